/*
 * Recursively walks the parsed tree through each node's child and next links, building fresh
 * collections as it goes.
 */
package com.my.game.zuma.level.json;

import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns JSON text into plain Java values: arrays become Lists, objects Maps, integers Longs (so
 * they print without ".0"), other numbers Doubles.
 */
public class JSONUtils {

	public static List listFromJSONString(String s) {
		// The root must be a JSON array, otherwise the cast throws ClassCastException.
		return (List) toObject(new JsonReader().parse(s));
	}

	private static Object toObject(JsonValue v) {
		if (v.isArray()) {
			List list = new ArrayList();
			for (JsonValue c = v.child; c != null; c = c.next) {
				list.add(toObject(c));
			}
			return list;
		}
		if (v.isObject()) {
			Map map = new HashMap();
			for (JsonValue c = v.child; c != null; c = c.next) {
				// HashMap drops key order, and a repeated name keeps only its last value.
				map.put(c.name, toObject(c));
			}
			return map;
		}
		// Checked before isDouble, so 3 stays a Long and only values such as 3.5 become Doubles.
		if (v.isLong()) {
			return v.asLong();
		}
		if (v.isDouble()) {
			return v.asDouble();
		}
		if (v.isBoolean()) {
			return v.asBoolean();
		}
		return v.asString();
	}
}
