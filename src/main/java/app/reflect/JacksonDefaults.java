/*
 * Exposes a constant that is always 0; loading the class also calls j_2.I with
 * ModuleEntries.ENTRIES.
 */
package app.reflect;

import we.j_2;

public abstract class JacksonDefaults {

	public static final int DEFAULT_VALUE;

	static {
		DEFAULT_VALUE = 0;
		j_2.I(ModuleEntries.ENTRIES);
	}
}
