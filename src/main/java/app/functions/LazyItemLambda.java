/*
 * Renders one row of a lazy list. Invoke takes the scope, an index, the composer and changed bits,
 * and folds its own comparisons into dirty. It then either hands the VideoThumbnailItem at that
 * index to host.renderItemCard or calls composerImpl.R.
 */
package app.functions;

import app.compressor.VideoThumbnailItem;
import app.screens2.MediaScreenHandler;

import java.util.List;

/**
 * Lazy list item content that renders a thumbnail card for each item.
 */
public final class LazyItemLambda implements xf.p_2 {
    public final List items;
    public final MediaScreenHandler host;
    public final boolean multiSelect;
    public final List rows;
    public LazyItemLambda(List items, MediaScreenHandler host, boolean multiSelect, List rows) {
        this.items = items;
        this.host = host;
        this.multiSelect = multiSelect;
        this.rows = rows;
    }

    @Override
    public final Object invoke(Object scope, Object index, Object composer, Object value) {
        final androidx.compose.foundation.lazy.a_2 itemScope = (androidx.compose.foundation.lazy.a_2) scope;
        int itemIndex = ((Number) index).intValue();
        final g0.r composerImpl = (g0.r) composer;
        int changed = ((Number) value).intValue();
        int dirty = changed;
        // Bits 2 and 4 are added only when changed carries neither: 4 if composerImpl.g(itemScope)
        // is true, otherwise 2.
        if ((changed & 6) == 0) {
            dirty |= (composerImpl.g(itemScope) ? 4 : 2);
        }
        // Same rule for the index, using bits 16 and 32 and composerImpl.e.
        if ((changed & 48) == 0) {
            dirty |= (composerImpl.e(itemIndex) ? 32 : 16);
        }
        // Example: changed 0 with both checks false gives dirty 2 | 16 = 18, and 18 & 147 = 18,
        // not 146, so the second argument is true.
        if (composerImpl.O(dirty & 1, (dirty & 147) != 146)) {
            final VideoThumbnailItem item = (VideoThumbnailItem) items.get(itemIndex);
            composerImpl.X(-705923246);
            // Selection appears only in multi-select mode with at least two rows; an empty or
            // single-entry rows list hides it.
            boolean showSelection = multiSelect && (rows.size() > 1);
            // Reuse the remembered click action unless host or item changed
            boolean invalid = composerImpl.g(host) | composerImpl.g(item);
            Object onClick = composerImpl.L();
            if (invalid || onClick == g0.m_2.a) {
                onClick = new Eg.D_2(14, host, item);
                composerImpl.i0(onClick);
            }
            host.renderItemCard(item, showSelection, (xf.a_2) onClick, composerImpl, 0);
            composerImpl.q(false);
        } else {
            composerImpl.R();
        }
        return mf.z_2.a;
    }

}
