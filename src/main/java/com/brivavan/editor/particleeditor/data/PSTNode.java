package com.brivavan.editor.particleeditor.data;

/**
 * A node of the particle editor's definition tree; the tree shows it by name.
 */
public class PSTNode {
	public String name;

	@Override
	public String toString() {
		return name;
	}
}
