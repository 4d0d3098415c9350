/*
 * Keeps two hash maps filled side by side so lookups work both ways; each add writes both, and a
 * repeated name or code replaces its earlier entry.
 */
package com.jetbrains.entities;

import java.util.HashMap;
import java.util.Map;

class EntityLookupImpl implements EntityLookup {
	private final Map<String, Integer> codes = new HashMap<>();
	private final Map<Integer, String> names = new HashMap<>();

	@Override
	public void add(String name, int value) {
		codes.put(name, value);
		names.put(value, name);
	}

	@Override
	public int value(String name) {
		Integer value = codes.get(name);
		// The null check turns an unknown name into -1 instead of failing when the missing value
		// is unboxed.
		return value == null ? -1 : value;
	}

	@Override
	public String name(int value) {
		return names.get(value);
	}
}
