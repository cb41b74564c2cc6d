/*
 * Callback for showing, hiding or directly setting a view's visibility.
 */
package app.ui.callbacks2;

public interface VisibilityCallback {
    void onHide();

    void onShow();

    void setVisible(boolean visible);
}
