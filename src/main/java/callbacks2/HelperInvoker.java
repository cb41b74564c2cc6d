/*
 * Captures a shape, a size and a color, and when invoked with a ComposeContext as its first
 * argument redraws them through ExtraBillingParams.renderShape with a flag value from
 * ComposeUpdater.updateFlags(1). The second argument is not read and the result is always
 * EmptyResult.
 */
package callbacks2;

import billing.ExtraBillingParams;

import runtime.ComposeContext;

import runtime.ComposeUpdater;

import common.EmptyResult;

import fn.BiAction;

import shapes.ShapeFactory;

public final class HelperInvoker implements BiAction {

    public final ExtraBillingParams params;
    public final ShapeFactory shape;
    public final float size;
    public final long color;

    public HelperInvoker(ExtraBillingParams extraBillingParams, ShapeFactory shapeFactory, float f, long j, int changed) {
        this.params = extraBillingParams;
        this.shape = shapeFactory;
        this.size = f;
        this.color = j;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // A first argument of another type throws ClassCastException before anything is drawn.
        ComposeContext composer = (ComposeContext) obj;
        this.params.renderShape(this.shape, this.size, this.color, composer, ComposeUpdater.updateFlags(1));
        return EmptyResult.INSTANCE;
    }
}
