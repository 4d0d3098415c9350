package com.jetbrains.entities;

/**
 * Two-way map between entity names and character codes.
 */
interface EntityLookup {
	void add(String name, int value);

	/** The code of the named entity, or -1 when the name is unknown. */
	int value(String name);

	/** The name of the entity for the code, or null when it has none. */
	String name(int value);
}
