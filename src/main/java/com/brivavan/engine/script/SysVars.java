/*
 * Entries are identified by their index, so the order of the four names must stay fixed.
 */
package com.brivavan.engine.script;

/**
 * Names of the script variables bound to engine state (see Const): [1] is Global.money and [3]
 * always reads 0.
 */
public class SysVars {
	public static final String[] vars = { "time", "money", "level", "zero" };
}
