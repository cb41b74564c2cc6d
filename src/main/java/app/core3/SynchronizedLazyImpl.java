/*
 * Computes a value on the first getValue call by running initializer and caches it in n, which
 * holds the UNINITIALIZED_VALUE sentinel until then.
 */
package app.core3;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import kotlin.jvm.functions.Function0;

public final class SynchronizedLazyImpl implements Lazy, Serializable {
	public volatile Function0 initializer;
	// Named "n" because valueUpdater looks the field up by that name.
	public volatile Object n = Uninitialized.UNINITIALIZED_VALUE;
	/**
	 * Compare-and-sets n only away from the sentinel, so exactly one computed value is ever
	 * stored.
	 */
	public static final AtomicReferenceFieldUpdater valueUpdater = AtomicReferenceFieldUpdater.newUpdater(SynchronizedLazyImpl.class, Object.class, "n");

	@Override
	public final
	Object getValue(){
		Object objRef = n;
		Uninitialized uninitialized = Uninitialized.UNINITIALIZED_VALUE;
		if(objRef!=uninitialized){
			return objRef;
		}
		Function0 invokeAction = this.initializer;
		if(invokeAction!=null){
			// Concurrent first callers may each run the initializer; only the first successful
			// compare-and-set publishes its result, and the others return that result.
			Object objRefInit=invokeAction.invoke();
			AtomicReferenceFieldUpdater atomicUpdater=valueUpdater;
			do{
				if(atomicUpdater.compareAndSet(this,uninitialized,objRefInit)){
					// Later callers find n set, or the initializer null, and skip running it.
					initializer=null;
					return objRefInit;
				}
			}while(atomicUpdater.get(this)==uninitialized);
		}
		// Reached when another thread published first or the initializer was already cleared.
		return n;
	}

	@Override
	public final
	boolean isInitialized(){
		if(n!=Uninitialized.UNINITIALIZED_VALUE){
			return true;
		}
		return false;
	}

	@Override
	public final
	String toString(){
		if(isInitialized()){
			return java.lang.String.valueOf(getValue());
		}
		return "Lazy value not initialized yet.";
	}
}
