/*
 * Flow that wraps an upstream Flow. When it is collected, it passes each upstream value to a
 * ListCollector built from the downstream collector and the ClickAction transform.
 */
package com.valronia.video_compressor.remoteConfig;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

import action.ClickAction;
import collect.ListCollector;
import core.UnitValue;

public final class TransformedFlow implements Flow {
    public final Flow upstream;
    public final ClickAction transform;

    public TransformedFlow(Flow flow, ClickAction clickAction) {
        this.upstream = flow;
        this.transform = clickAction;
    }

    @Override // kotlinx.coroutines.flow.Flow
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        Object collect = this.upstream.collect(new ListCollector(5, flowCollector, this.transform), continuation);
        // If upstream collection suspends, the suspension marker goes back to the caller so the
        // coroutine can resume later. Otherwise collection has finished, and UnitValue.INSTANCE is
        // returned as the result.
        if (collect == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return collect;
        }
        return UnitValue.INSTANCE;
    }
}
