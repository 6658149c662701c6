/*
 * Plain two-field record whose start and end rule is applied by the code that reads it.
 */
package com.my.game.zuma.core;

/**
 * A covered stretch of rail (a tunnel): balls with start < POS < end can't be hit. end 0 means
 * no block.
 */
public class Block {
	public int start, end;
}
