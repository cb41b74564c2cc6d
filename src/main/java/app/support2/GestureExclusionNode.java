/*
 * Keeps one rectangle in the view's system gesture exclusion list: the node's bounds in the root,
 * rounded to whole pixels. The rectangle is replaced on each layout and removed on reset.
 */
package app.support2;

import android.graphics.Rect;

import app.collections.RectList;
import app.filter.ModifierNode;
import app.geometry.Size2;
import layout.measure.AdConfig;
import layout.measure.LayoutAware;
import layout.measure.ViewHelper;
import numbers.ResultUtils;
import placement.LayoutNodes;

import java.util.List;

public final class GestureExclusionNode extends ModifierNode implements LayoutAware {
    public Rect gestureExclusionRect;

    @Override // app.filter.ModifierNode
    public final void onReset() {
        updateExclusionRects(null);
    }

    @Override // layout.measure.LayoutAware
    public final void onLayout(AdConfig adConfig) {
        Size2 boundsInRoot = LayoutNodes.nodeOf(adConfig).boundsInRoot(adConfig, true);
        updateExclusionRects(new Rect(ResultUtils.roundToInt(boundsInRoot.left), ResultUtils.roundToInt(boundsInRoot.top), ResultUtils.roundToInt(boundsInRoot.right), ResultUtils.roundToInt(boundsInRoot.bottom)));
    }

    /**
     * Rebuilds the list from the view's current rects so that other entries are kept. The rect
     * this node added last is removed, the new one is added unless it is null or empty, and it is
     * stored for the next call. Passing null only withdraws this node's rect.
     */
    public final void updateExclusionRects(Rect rect) {
        RectList rectList = new RectList(new Rect[16]);
        List<Rect> systemGestureExclusionRects = ViewHelper.getView(this).getSystemGestureExclusionRects();
        rectList.addAllAt(rectList.size, systemGestureExclusionRects);
        Rect rect2 = this.gestureExclusionRect;
        if (rect2 != null) {
            rectList.remove(rect2);
        }
        if (rect != null && !rect.isEmpty()) {
            rectList.add(rect);
        }
        ViewHelper.getView(this).setSystemGestureExclusionRects(rectList.toList());
        this.gestureExclusionRect = rect;
    }
}
