/*
 * A named script integer whose reads and writes may be redirected by name: when the name equals
 * SysVars.vars[1] it reads and writes Global.money, when it equals SysVars.vars[3] it reads as 0,
 * and otherwise it uses its own field. Every arithmetic operation reads through getValue and
 * writes back through setValue.
 */
package com.brivavan.engine.script.bean;

import com.brivavan.engine.Global;
import com.brivavan.engine.script.SysVars;

public class Const implements Calcable{
	public String name;
	int value;
	
	public Const(String name, int value) {
		this.name = name;
		this.value = value;
	}

	@Override
	public void add(int v) {
		setValue(getValue()+v);
	}

	@Override
	public void div(int v) {
		setValue(getValue()/v);
	}

	@Override
	public int getValue() {
		for (int i = 0; i < SysVars.vars.length; i++) {
			if(name.equals(SysVars.vars[i])){
				switch (i) {
				case 1: return Global.money;
				
				case 3: return 0;
				
				default: break;
				}
			}
		}
		return value;
	}

	@Override
	public void mul(int v) {
		setValue(getValue()*v);
	}

	@Override
	public void setValue(int v) {
		value = v;
		for (int i = 0; i < SysVars.vars.length; i++) {
			if(name.equals(SysVars.vars[i])){
				switch (i) {
				case 1: Global.money = v; break;
				
				}
			}
		}
	}

	@Override
	public void sub(int v) {
		setValue(getValue() - v);
	}
	
	/**
	 * Prints the stored field, not getValue.
	 */
	public String toString(){
		return name+" "+value;
	}

}
