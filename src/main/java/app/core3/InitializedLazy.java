/*
 * Lazy holder whose value is given at construction, so isInitialized is always true and toString
 * prints that value.
 */
package app.core3;

import java.io.Serializable;

public final class InitializedLazy implements Lazy, Serializable {
	public final Object value;
	public InitializedLazy(Object value){
		this.value=value;
	}
	@Override
	public final
	Object getValue(){
		return value;
	}
	@Override
	public final
	boolean isInitialized(){
		return true;
	}
	@Override
	public final
	String toString(){
		return java.lang.String.valueOf(value);
	}
}
