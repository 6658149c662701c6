/*
 * Entries are identified by their index, so a new name must be appended rather than inserted
 * before the existing ones.
 */
package com.brivavan.engine.script;

/**
 * Names of the global script variables the interpreter itself writes: [0] receives the key taken
 * by waitKey, [2] the answer of a choice or list box (0 confirm, 1 cancel, or the list index).
 */
public class ScGlobalVars {
	public static final String[] vars = { "key", "ret", "select" };
}
