/*
 * Holds one loaded script: a command for each line, with rows of integer and string parameters
 * indexed by currentScriptLine, along with its local and temporary variable tables and a method
 * table by name. The interpreter reads the current line's parameters through the get*Value
 * methods. inMethod and outMethod save and restore the temporary table around each method call, so
 * they must be called in pairs.
 */
package com.brivavan.engine.script;

import com.brivavan.engine.map.sprite.Role;
import com.brivavan.engine.script.bean.Const;
import com.brivavan.engine.script.bean.Method;

import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

/**
 * 类说明:脚本数据结构类,存放脚本中的变量,方法指针等
 */
public class Script {
	public static final String initMethod = "main";
	/**
	 * Integer parameters at or above this value are variable references, not literals.
	 */
	private static int varRefOffset = 0x100000;
	public String name;// 脚本名称
	public short[] cmdScript;// 命令短脚本
	public int[][] intScript;// 参数整型短脚本
	public String[][] strScript;// 参数字符串短脚本
	public int scriptSize; // 脚本大小
	public int currentScriptLine;// 当前脚本行号
	public Vector localVar;// 脚本局部变量表
	public Vector tempVar;// 方法内临时变量表
	public Stack tempVarStack;// 临时变量堆栈
	public Hashtable method;// 脚本方法表
	public boolean alive; // 存活
	public boolean multiMode;
	public long pauseTime;
	public boolean isPaused;
	public boolean isQuickScript = false;
	public boolean isMonitorScript = false;

	public Role owner;

	public Script(Role owner) {
		this.localVar = new Vector();
		this.tempVar = new Vector();
		this.tempVarStack = new Stack();
		this.method = new Hashtable();
		this.owner = owner;
	}

	/** 从短脚本中获取一个参数布尔值 */
	public boolean getBoolValue(int index) {
		return intScript[currentScriptLine][index] != 0;
	}

	/** 从短脚本中获取一个参数整数值,如果值不小于引用偏移量则视为变量引用,返回引用值 */
	public int getIntValue(int index) {
		int value = intScript[currentScriptLine][index];
		// With localVar holding 2 entries, a value of 0x100002 gives idx 2, which is not below 2,
		// so it reads tempVar element 0.
		if (value >= varRefOffset) {
			// 首先尝试在局部变量表中找
			int idx = value - varRefOffset;
			if (idx < localVar.size()) {
				value = ((Const) localVar.elementAt(idx)).getValue();
			}
			// 然后尝试在临时变量表中找
			else {
				value = ((Const) tempVar.elementAt(idx - localVar.size()))
						.getValue();
			}
		}
		return value;
	}

	/** 从短脚本中获取一个参数字符串值 */
	public String getStrValue(int index) {
		return strScript[currentScriptLine][index];
	}

	/** 从' tempVar '中获取一个对应名称的变量 */
	public Const getTempVar(String name) {
		for (int i = 0; i < tempVar.size(); i++) {
			Const constVar = (Const) tempVar.elementAt(i);
			if (constVar.name.equals(name)) {
				return constVar;
			}
		}
		return null;
	}

	/** 净化脚本的环境,清除数组,变量表等 */
	public void release() {
		cmdScript = null;

		if (intScript != null) {
			for (int i = 0; i < intScript.length; i++) {
				intScript[i] = null;
			}
			intScript = null;
		}

		if (strScript != null) {
			for (int i = 0; i < strScript.length; i++) {
				strScript[i] = null;
			}
			strScript = null;
		}

		tempVar.removeAllElements();
		localVar.removeAllElements();

	}

	/** 按入栈方法帧保护当前脚本环境 */
	public void inMethod() {
		// The caller's temporary variables are pushed so the called method starts with an empty
		// table.
		tempVarStack.addElement(tempVar);
		tempVar = new Vector();
	}

	public Method getMethod(String name) {
		return (Method) method.get(name);
	}

	/** 按出栈方法帧恢复上一脚本环境 */
	public void outMethod() {
		tempVar.removeAllElements();
		// Pops the table saved by inMethod. Calling this without a matching inMethod makes
		// Stack.pop throw EmptyStackException.
		tempVar = (Vector) tempVarStack.pop();
	}

	/** 脚本当前执行行复位 */
	public void resetScript() {
		Method curMethod = getMethod(initMethod);
		if (null == curMethod) {
			currentScriptLine = 0;
		} else {
			currentScriptLine = curMethod.entranceLine;
		}
	}

	/** 打印脚本当前行参数列表(Debug) */
	public String toString() {
		StringBuffer sb = new StringBuffer();

		sb.append("参数：");
		// Reads the current line's rows, so it needs the script arrays, which release sets to
		// null.
		for (int i = 0; i < this.intScript[currentScriptLine].length; i++) {
			sb.append(this.intScript[currentScriptLine][i]);
			sb.append(" ");
		}

		for (int i = 0; i < this.strScript[currentScriptLine].length; i++) {
			sb.append("\"");
			sb.append(this.strScript[currentScriptLine][i]);
			sb.append("\"");
			sb.append(" ");
		}

		return sb.toString();
	}
}
