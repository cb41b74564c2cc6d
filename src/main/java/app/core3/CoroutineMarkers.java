package app.core3;

import kotlin.Result;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public abstract class CoroutineMarkers {
    /**
     * The coroutine suspended marker passed through Result.constructor_impl, computed once at
     * class load.
     */
    public static final Object suspendedMarker;

    static {
        suspendedMarker = IntrinsicsKt.getCOROUTINE_SUSPENDED(); // Result's constructor-impl keeps the value as it is
    }
}
