/*
 * Forwards layout coordinates up a chain of modifier nodes: each node runs its own callback, then
 * hands the same coordinates to the nearest parent found for it, until there is none.
 */
package app.support2;

import app.auth.MultiLambda;
import app.filter.ModifierNode;
import layout.measure.DragTarget;
import layout.measure.ViewHelper;
import placement.LayoutCoordinates;

public final class ChainedCallbackNode extends ModifierNode implements DragTarget {
    public static final CallbackKey KEY = new CallbackKey();
    public MultiLambda callback;

    /**
     * Recursion depth equals the number of chained ancestors; callback must already be set because
     * it is invoked without a check.
     */
    public final void propagateCallback(LayoutCoordinates layoutCoordinates) {
        this.callback.invoke(layoutCoordinates);
        ChainedCallbackNode chainedCallbackNode = (ChainedCallbackNode) ViewHelper.findParent(this);
        if (chainedCallbackNode != null) {
            chainedCallbackNode.propagateCallback(layoutCoordinates);
        }
    }

    @Override // layout.measure.DragTarget
    public final Object getKey() {
        return KEY;
    }
}
