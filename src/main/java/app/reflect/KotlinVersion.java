/*
 * Sets VERSION_PART_COUNT to 0 and, while the class loads, splits a fixed string with f_2.a and
 * passes each part to f_2.a.
 */
package app.reflect;

import I5.f_2;

public abstract class KotlinVersion {

	public static final int VERSION_PART_COUNT;

	static {
		VERSION_PART_COUNT = 0;
		final String[] parts = f_2.a.split("2.19.2");
		f_2.a(parts[0]);
		// The length checks stop parts[1] to parts[3] from being read when the split yields fewer
		// pieces.
		if (parts.length > 1) f_2.a(parts[1]);
		if (parts.length > 2) f_2.a(parts[2]);
		if (parts.length > 3) {
			String extra = parts[3];
		}
	}
}
