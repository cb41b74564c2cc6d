/*
 * Error with a caller message, or a fixed default message when none is given.
 */
package app.core3;

public final class NotImplementedError extends Error
{

	public NotImplementedError(String message)
	{
		super(message);
	}

	public NotImplementedError()
	{
		super("An operation is not implemented.");
	}
}
