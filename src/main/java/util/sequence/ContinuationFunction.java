/*
 * Base type for a call that takes one argument plus a Continuation and returns an Object result.
 */
package util.sequence;

import kotlin.coroutines.Continuation;

public abstract class ContinuationFunction {
    public abstract Object invoke(Object svc, Continuation continuation);
}
