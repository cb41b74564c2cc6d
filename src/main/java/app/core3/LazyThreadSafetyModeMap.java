/*
 * Builds a table from each LazyThreadSafetyMode ordinal to a case number: SYNCHRONIZED 1,
 * PUBLICATION 2, NONE 3.
 */
package app.core3;

import kotlin.LazyThreadSafetyMode;

public abstract class LazyThreadSafetyModeMap
{
	public static final int[] $SwitchMap$kotlin$LazyThreadSafetyMode;

	static
	{
		// Sized by the runtime enum; a constant missing at runtime leaves its slot 0.
		int[] mapping = new int[LazyThreadSafetyMode.values().length];
		try
		{
			mapping[LazyThreadSafetyMode.SYNCHRONIZED.ordinal()] = 1;
		}
		catch (NoSuchFieldError e)
		{
		}
		try
		{
			mapping[LazyThreadSafetyMode.PUBLICATION.ordinal()] = 2;
		}
		catch (NoSuchFieldError e)
		{
		}
		try
		{
			mapping[LazyThreadSafetyMode.NONE.ordinal()] = 3;
		}
		catch (NoSuchFieldError e)
		{
		}
		$SwitchMap$kotlin$LazyThreadSafetyMode = mapping;
	}
}
