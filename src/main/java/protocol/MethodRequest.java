/*
 * Deserialized request holding a method name and its parameters, which it returns through the
 * MethodInvocation getters. The constructor receives a mask of the properties that were read.
 */
package protocol;

import kotlinx.serialization.Serializable;

@Serializable
public final class MethodRequest implements MethodInvocation {
    public final MethodRequestParams params;
    public final MethodName method;
    public static final ListResultSerializer Companion = new ListResultSerializer();


    public MethodRequest(int seenMask, MethodRequestParams params, MethodName method) {
        // Both properties are required.
        if (3 != (seenMask & 3)) {
            // For example, mask 1 gives 1 & 3 = 1, which triggers this call, while mask 3 or 7
            // passes. If the call returns, throw null raises a NullPointerException.
            mh.c0_2.l(seenMask, 3, MethodRequestGeneratedSerializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.method = method;
        this.params = params;
    }

    @Override
    public final MethodName getMethod() {
        return this.method;
    }

    @Override
    public final RequestParams getParams() {
        return this.params;
    }
}
