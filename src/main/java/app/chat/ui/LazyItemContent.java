/*
 * Renders one item of a lazy list: given the item scope, an index, a composer and a flag word, it
 * takes the item at that index from $content and passes it to ChatItemViews.renderItem with the
 * shared ChatColors, ChatViewModel and the current Boolean from $viewModel. It first fills in
 * change bits the caller left unset, then either renders or calls R on the composer instead.
 */
package app.chat.ui;

import androidx.compose.foundation.lazy.a_2;
import app.chat.items.ChatItemViews;
import kotlin.Unit;
import kotlin.jvm.functions.Function4;

public final class LazyItemContent implements Function4 {
    public final Vg.h_2 $content;
    public final ChatColors $view;
    public final ChatViewModel $style;
    public final g0.N0_2 $viewModel;

    public LazyItemContent(Vg.h_2 items, ChatColors chatColors, ChatViewModel chatViewModel, g0.N0_2 state) {
        this.$content = items;
        this.$view = chatColors;
        this.$style = chatViewModel;
        this.$viewModel = state;
    }

    @Override
    public final Object invoke(Object itemScope, Object index, Object composer, Object changed) {
        Unit unit;
        int flags;
        a_2 lazyItemScope = (a_2) itemScope;
        int intValue = ((Number) index).intValue();
        g0.n_2 currentComposer = (g0.n_2) composer;
        int intValue2 = ((Number) changed).intValue();
        // Adds the change bits for the item scope and the index when the caller did not supply them.
        if ((intValue2 & 6) == 0) {
            // The scope bits are 4 when the composer's g returns true for the scope and 2
            // otherwise; the index bits below are 32 or 16 by the same rule with e.
            int scopeBits;
            if (((g0.r) currentComposer).g(lazyItemScope)) {
                scopeBits = 4;
            } else {
                scopeBits = 2;
            }
            flags = scopeBits | intValue2;
        } else {
            flags = intValue2;
        }
        if ((intValue2 & 48) == 0) {
            int indexBits;
            if (((g0.r) currentComposer).e(intValue)) {
                indexBits = 32;
            } else {
                indexBits = 16;
            }
            flags |= indexBits;
        }
        g0.r composerImpl = (g0.r) currentComposer;
        // The item renders when (flags & 147) != 146 or when O allows it through bit 0; for
        // example scope 2 and index 16 with nothing else give 18, and 18 & 147 is 18, not 146.
        if (composerImpl.O(flags & 1, (flags & 147) != 146)) {
            // Every element of $content must implement Identifiable for this cast to succeed.
            Identifiable identifiable = (Identifiable) this.$content.get(intValue);
            // X with a fixed number is called before renderItem and q(false) after it, so the two
            // bracket the render and any added call belongs between them.
            composerImpl.X(1486619899);
            boolean booleanValue = (Boolean) this.$viewModel.getValue();
            ChatItemViews.renderItem(identifiable, this.$view, this.$style, booleanValue, composerImpl, 0);
            composerImpl.q(false);
            unit = Unit.INSTANCE;
        } else {
            composerImpl.R();
            unit = Unit.INSTANCE;
        }
        return unit;
    }
}
