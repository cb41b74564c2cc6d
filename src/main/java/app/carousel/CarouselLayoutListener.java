/*
 * Reacts to layout changes of a view, with the work chosen by an integer kind fixed at
 * construction. Kind 0 posts a task for a carousel layout manager when the view's size changes.
 * Kind 1 refreshes a showing popup and moves it to follow the resized view. Any other kind works
 * out whether a padding helper's content still fits its container and flips the helper's compact
 * flag to match. That branch posts an update task when the flag changes, and a second task on
 * width changes while the flag is not compact. The target must have the type that its kind casts
 * to.
 */
package app.carousel;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import app.tasks3.TaskRunnable;

import com.google.android.material.carousel.CarouselLayoutManager;

import ui2.CarouselPaddingHelper;
import ui2.CarouselPopupController;
import ui2.CarouselUpdateTask;

public final class CarouselLayoutListener implements View.OnLayoutChangeListener {
    /**
     * Only 0 and 1 are matched explicitly, so every other value, negative ones included, reaches
     * the padding-helper branch.
     */
    public final int kind;
    /**
     * The wrong type for the chosen kind makes onLayoutChange throw ClassCastException on the
     * first layout change.
     */
    public final Object target;

    public CarouselLayoutListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        switch (this.kind) {
            case 0:
                CarouselLayoutManager carouselLayoutManager = (CarouselLayoutManager) this.target;
                // Only sizes are compared, so a pure move posts nothing. For example, left going
                // from 0 to 10 and right from 100 to 110 keeps the width at 100.
                if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
                    // Posting queues the task to run after this layout callback returns, rather
                    // than inside it.
                    view.post(new TaskRunnable(carouselLayoutManager, 16));
                    return;
                }
                return;
            case 1:
                CarouselPopupController popupController = (CarouselPopupController) this.target;
                int popupOffset = popupController.popupOffset;
                PopupWindow popupWindow = popupController.popupWindow;
                // A popup that is not showing is left alone, even after a resize.
                if ((right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) && popupWindow.isShowing()) {
                    popupController.refreshPopup();
                    // Passing -1 for width and height keeps the popup's current size. For example,
                    // a controller width of 300, a popup width of 200 and an offset of 8 give x =
                    // 92, and y = -(popup height) - 8.
                    popupWindow.update(view, popupController.getWidth() - popupWindow.getWidth() - popupOffset, -popupWindow.getHeight() - popupOffset, -1, -1);
                    return;
                }
                return;
            default:
                // Switch to compact mode when the content no longer fits inside the container.
                CarouselPaddingHelper helper = (CarouselPaddingHelper) this.target;
                View container = helper.container;
                // The space inside the container's padding. For example, width 500 with 20 padding
                // on each side gives 460.
                int availableWidth = container.getWidth() - container.getPaddingLeft() - container.getPaddingRight();
                int availableHeight = container.getHeight() - container.getPaddingBottom() - container.getPaddingTop();
                View contentView = helper.contentView;
                int contentWidth = CarouselPaddingHelper.measureWidth(contentView);
                int horizontalPadding = 0;
                if (contentView != null) {
                    horizontalPadding = contentView.getPaddingLeft() + contentView.getPaddingRight();
                }
                // The content's measured width minus its own horizontal padding.
                int innerWidth = contentWidth - horizontalPadding;
                int contentHeight = 0;
                if (contentView != null) {
                    contentHeight = contentView.getHeight();
                    ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
                    if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layoutParams;
                        contentHeight += params.topMargin + params.bottomMargin;
                    }
                }
                int verticalPadding = 0;
                if (contentView != null) {
                    verticalPadding = contentView.getPaddingTop() + contentView.getPaddingBottom();
                }
                int innerHeight = contentHeight - verticalPadding;
                int leadingWidth = CarouselPaddingHelper.measureWidth(helper.leadingView);
                // Whichever is larger wins: the content's inner width, or the leading and trailing
                // widths side by side.
                int max = Math.max(innerWidth, CarouselPaddingHelper.measureWidth(helper.trailingView) + leadingWidth);
                View edgeView = helper.edgeView;
                int edgeHeight = 0;
                if (edgeView != null) {
                    edgeHeight = edgeView.getHeight();
                    ViewGroup.LayoutParams layoutParams = edgeView.getLayoutParams();
                    if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layoutParams;
                        edgeHeight += params.topMargin + params.bottomMargin;
                    }
                }
                // Both comparisons are strict, so an exact fit counts as compact. For example,
                // with 400 by 300 available, max 350, edge height 40 and inner height 200, the
                // checks are 400 > 350 and 300 > 280, so the view is not compact. With a height of
                // 270 it becomes compact.
                boolean needsCompact = !(availableWidth > max && availableHeight > edgeHeight * 2 + innerHeight);
                // The task is posted only when the flag actually changes, so repeated layouts with
                // the same outcome queue nothing.
                if (helper.compact != needsCompact) {
                    helper.compact = needsCompact;
                    view.post(new CarouselUpdateTask(helper, 1));
                }
                boolean widthChanged = false;
                if (right - left != oldRight - oldLeft) {
                    widthChanged = true;
                }
                // The flag read here is the one just updated above, so a pass that switches to
                // compact skips the width task.
                if (!helper.compact && widthChanged) {
                    view.post(new CarouselUpdateTask(helper, 2));
                    return;
                }
                return;
        }
    }
}
