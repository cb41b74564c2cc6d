/*
 * Shared singleton instance whose string form is the text kotlin.Unit.
 */
package app.core3;

public final class Unit
{

	public static final Unit INSTANCE = new Unit();

	@Override
	public final
	String toString(){
		return "kotlin.Unit";
	}
}
