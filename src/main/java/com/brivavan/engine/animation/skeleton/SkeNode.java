/*
 * A skeleton node holding its position, length, angle and child nodes.
 */
package com.brivavan.engine.animation.skeleton;

import java.util.ArrayList;

public class SkeNode {
	public float x, y;
    public float len;
    public float angle;
    public ArrayList children;
    
    public SkeNode() {
    	children = new ArrayList();
    }
}
