/*
 * The one method receives the running Script, so the hook can read that script's state.
 */
package com.brivavan.engine.script;

/**
 * Game hook run by script command 71 on the current line of the script.
 */
public interface ExtendScInterface {
	public void execute(Script s);
}
