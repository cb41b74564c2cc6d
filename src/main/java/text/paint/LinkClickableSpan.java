/*
 * Clickable text span that holds a PageHandle; a click only calls getClass on it, which throws
 * NullPointerException if the action is null.
 */
package text.paint;

import android.text.style.ClickableSpan;
import android.view.View;

import textlayout.PageHandle;

public final class LinkClickableSpan extends ClickableSpan {
    public final PageHandle action;

    public LinkClickableSpan(final PageHandle action) {
        this.action = action;
    }

    @Override
    public final void onClick(final View view) {
        this.action.getClass();
    }
}
