/*
 * View holder that adds nothing to BaseViewHolder beyond its constructor.
 */
package app.ui;

import android.view.View;

public final class ThumbnailViewHolder extends BaseViewHolder {

    public ThumbnailViewHolder(View view) {
        super(view);
    }
}
