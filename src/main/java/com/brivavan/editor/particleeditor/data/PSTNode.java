/*
 * Carries a single public name field and no other state or behaviour.
 */
package com.brivavan.editor.particleeditor.data;

/**
 * A node of the particle editor's definition tree.
 */
public class PSTNode {
	public String name;
}
