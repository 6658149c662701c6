package com.brivavan.engine.map;

/**
 * Marks a map the MapManager can show.
 */
public interface Map {
}
