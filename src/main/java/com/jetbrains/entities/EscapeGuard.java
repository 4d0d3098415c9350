package com.jetbrains.entities;

/**
 * Opaque guard of the escaping loops: a non-null value keeps them on their real path.
 */
final class EscapeGuard {
	private static final int[] FLAGS = new int[0];

	static int[] getFlags() {
		return FLAGS;
	}
}
