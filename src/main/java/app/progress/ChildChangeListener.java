/*
 * Forwards view hierarchy changes to one of two owners, chosen by mode. In mode 0, the first child
 * added to the watched container makes the listener remove itself from the panel's ad container,
 * clear the panel's hierarchyListener field and hide three panel views; removals are ignored. In
 * any other mode, additions and removals are passed on to the CoordinatorLayout's own listener,
 * and on a removal the layout first recomputes its children.
 */
package app.progress;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * Hierarchy listener serving two owners, picked by {@link #mode}: mode 0 serves a
 * {@link PanelProgressView}, any other mode forwards to a {@link CoordinatorLayout}.
 */
public final class ChildChangeListener implements ViewGroup.OnHierarchyChangeListener {
    public final int mode;
    public final Object target;

    public ChildChangeListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    private void ignoreChildChange(View parent, View child) {
    }

    @Override
    public void onChildViewAdded(View parent, View child) {
        switch (mode) {
            case 0: {
                PanelProgressView view = (PanelProgressView) target;
                // Clearing the field lets a later watchChildren call install a fresh listener.
                if (view.hierarchyListener != null) {
                    view.binding.adContainer.setOnHierarchyChangeListener(null);
                    view.hierarchyListener = null;
                }
                view.binding.resultAnimation.setVisibility(View.GONE);
                view.binding.detailText.setVisibility(View.GONE);
                view.binding.hintText.setVisibility(View.GONE);
                return;
            }
            default: {
                // The layout's own listener may be null, and then nothing is forwarded.
                ViewGroup.OnHierarchyChangeListener listener =
                        ((CoordinatorLayout) target).mOnHierarchyChangeListener;
                if (listener != null) {
                    listener.onChildViewAdded(parent, child);
                }
                return;
            }
        }
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {
        switch (mode) {
            case 0:
                break;
            default: {
                CoordinatorLayout layout = (CoordinatorLayout) target;
                // The layout reacts to the removal before its own listener hears of it.
                layout.onChildViewsChanged(2);
                ViewGroup.OnHierarchyChangeListener listener = layout.mOnHierarchyChangeListener;
                if (listener != null) {
                    listener.onChildViewRemoved(parent, child);
                }
                break;
            }
        }
    }
}
