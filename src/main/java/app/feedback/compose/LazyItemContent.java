/*
 * Supplies the per-row content for indexed lazy lists. invoke receives an item scope, a row index,
 * a composer and changed bits, and works out whether the row needs composing. If so, it fetches
 * $items at that index and renders the element through the receiver in $this_itemsIndexed.
 * $r8$classId picks the types: 0 renders a LanguageItem and 1 a LanguagesName, both via
 * ComposeContent; 2 renders a MediaItem via MediaScreen; 3 a LanguageEntry and any other id a
 * LanguageOption toggle, both via ComponentHolder. All five branches share the same flag
 * arithmetic and return z_2.a.
 */
package app.feedback.compose;

import actions.ComposeAction;

import app.compose.lambdas.ComposeContent;

import app.localization4.LanguageEntry;

import app.media.ui.MediaScreen;

import app.overlay.ComponentHolder;

import com.valronia.video_compressor.noise_reducer_v3.data.enums.LanguagesName;

import g0.N0_2;
import g0.m_2;
import g0.n_2;
import g0.r;

import items.LanguageItem;
import items.MediaItem;

import java.util.List;

import mf.z_2;

import rating.LanguageOption;

import xf.p_2;

public final class LazyItemContent implements p_2 {
    public final int $r8$classId;
    /**
     * Must hold the element type the chosen branch casts to, and every index passed to invoke must
     * lie within its size, or get throws.
     */
    public final List $items;
    /**
     * Typed Object because the receiver differs by id: ComposeContent for ids 0 and 1, MediaScreen
     * for 2, ComponentHolder otherwise. A mismatched receiver fails with ClassCastException only
     * when a row is first rendered.
     */
    public final Object $this_itemsIndexed;

    public LazyItemContent(List list, Object receiver, int classId) {
        this.$r8$classId = classId;
        this.$items = list;
        this.$this_itemsIndexed = receiver;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        switch (this.$r8$classId) {
            case 0:
                {
                    androidx.compose.foundation.lazy.a_2 itemScope = (androidx.compose.foundation.lazy.a_2) obj;
                    int index = ((Number) obj2).intValue();
                    n_2 composer = (n_2) obj3;
                    int changed = ((Number) obj4).intValue();
                    ComposeContent composeContent = (ComposeContent) this.$this_itemsIndexed;
                    // Records which of the item scope and index changed since the last composition.
                    int flags;
                    // Bits 1 and 2 (mask 6) concern the item scope; when the caller left them
                    // clear, composer.g(itemScope) chooses between 4 and 2. For example, changed 0
                    // with g false gives flags 2.
                    if ((changed & 6) == 0) {
                        flags = (((r) composer).g(itemScope) ? 4 : 2) | changed;
                    } else {
                        flags = changed;
                    }
                    // Bits 4 and 5 (mask 0x30) do the same for the index: e(index) adds 32 when
                    // true and 16 otherwise. Continuing the example, flags becomes 18.
                    if ((changed & 0x30) == 0) {
                        flags |= ((r) composer).e(index) ? 32 : 16;
                    }
                    // 0x93 keeps bits 0, 1, 4 and 7, and 146 is 0x92, so shouldCompose is false
                    // only when bits 1, 4 and 7 are set and bit 0 is clear. With changed 128 and
                    // both checks false, flags is 2|128|16 = 146 and shouldCompose is false. With
                    // changed 0, flags 18 masks to 18, so it is true.
                    boolean shouldCompose = (flags & 0x93) != 146;
                    int forceFlag = flags & 1;
                    r composerImpl = (r) composer;
                    // O receives bit 0 of the flags alongside shouldCompose; when it returns
                    // false, nothing is fetched or rendered and R is called instead.
                    if (composerImpl.O(forceFlag, shouldCompose)) {
                        LanguageItem languageItem = (LanguageItem) this.$items.get(index);
                        composerImpl.X(1149172023);
                        // Only the first row gets renderResetPrompt drawn before its language
                        // item. Both branches make exactly one X call, so the number of X calls
                        // and q(false) calls in this block match whichever branch runs.
                        if (index == 0) {
                            composerImpl.X(1149186375);
                            composeContent.renderResetPrompt(composerImpl, 0);
                        } else {
                            composerImpl.X(1146634889);
                        }
                        composerImpl.q(false);
                        // renderLanguageItem runs for every row, including row 0 after the reset
                        // prompt.
                        composeContent.renderLanguageItem(languageItem, composerImpl, 0);
                        composerImpl.q(false);
                    } else {
                        composerImpl.R();
                    }
                    return z_2.a;
                }
            case 1:
                {
                    androidx.compose.foundation.lazy.a_2 itemScope = (androidx.compose.foundation.lazy.a_2) obj;
                    int index = ((Number) obj2).intValue();
                    n_2 composer = (n_2) obj3;
                    int changed = ((Number) obj4).intValue();
                    int flags;
                    if ((changed & 6) == 0) {
                        flags = (((r) composer).g(itemScope) ? 4 : 2) | changed;
                    } else {
                        flags = changed;
                    }
                    if ((changed & 0x30) == 0) {
                        flags |= ((r) composer).e(index) ? 32 : 16;
                    }
                    boolean shouldCompose = (flags & 0x93) != 146;
                    int forceFlag = flags & 1;
                    r composerImpl = (r) composer;
                    if (composerImpl.O(forceFlag, shouldCompose)) {
                        LanguagesName languagesName = (LanguagesName) this.$items.get(index);
                        composerImpl.X(-327116694);
                        ((ComposeContent) this.$this_itemsIndexed).renderLanguageOption(languagesName, index, composerImpl, flags & 0x70);
                        composerImpl.q(false);
                    } else {
                        composerImpl.R();
                    }
                    return z_2.a;
                }
            case 2:
                {
                    androidx.compose.foundation.lazy.a_2 itemScope = (androidx.compose.foundation.lazy.a_2) obj;
                    int index = ((Number) obj2).intValue();
                    n_2 composer = (n_2) obj3;
                    int changed = ((Number) obj4).intValue();
                    int flags;
                    if ((changed & 6) == 0) {
                        flags = (((r) composer).g(itemScope) ? 4 : 2) | changed;
                    } else {
                        flags = changed;
                    }
                    if ((changed & 0x30) == 0) {
                        flags |= ((r) composer).e(index) ? 32 : 16;
                    }
                    boolean shouldCompose = (flags & 0x93) != 146;
                    int forceFlag = flags & 1;
                    r composerImpl = (r) composer;
                    if (composerImpl.O(forceFlag, shouldCompose)) {
                        // Each branch casts the element to its own type; for id 2 the list must
                        // contain MediaItem values.
                        MediaItem mediaItem = (MediaItem) this.$items.get(index);
                        composerImpl.X(131164758);
                        ((MediaScreen) this.$this_itemsIndexed).renderMediaItem(mediaItem, composerImpl, 0);
                        composerImpl.q(false);
                    } else {
                        composerImpl.R();
                    }
                    return z_2.a;
                }
            case 3:
                {
                    androidx.compose.foundation.lazy.a_2 itemScope = (androidx.compose.foundation.lazy.a_2) obj;
                    int index = ((Number) obj2).intValue();
                    n_2 composer = (n_2) obj3;
                    int changed = ((Number) obj4).intValue();
                    int flags;
                    if ((changed & 6) == 0) {
                        flags = (((r) composer).g(itemScope) ? 4 : 2) | changed;
                    } else {
                        flags = changed;
                    }
                    if ((changed & 0x30) == 0) {
                        flags |= ((r) composer).e(index) ? 32 : 16;
                    }
                    boolean shouldCompose = (flags & 0x93) != 146;
                    int forceFlag = flags & 1;
                    r composerImpl = (r) composer;
                    if (composerImpl.O(forceFlag, shouldCompose)) {
                        LanguageEntry languageEntry = (LanguageEntry) this.$items.get(index);
                        composerImpl.X(-509894461);
                        ((ComponentHolder) this.$this_itemsIndexed).renderOverlayItem(languageEntry, composerImpl, 0);
                        composerImpl.q(false);
                    } else {
                        composerImpl.R();
                    }
                    return z_2.a;
                }
            default:
                {
                    androidx.compose.foundation.lazy.a_2 itemScope = (androidx.compose.foundation.lazy.a_2) obj;
                    int index = ((Number) obj2).intValue();
                    n_2 composer = (n_2) obj3;
                    int changed = ((Number) obj4).intValue();
                    int flags;
                    if ((changed & 6) == 0) {
                        flags = (((r) composer).g(itemScope) ? 4 : 2) | changed;
                    } else {
                        flags = changed;
                    }
                    if ((changed & 0x30) == 0) {
                        flags |= ((r) composer).e(index) ? 32 : 16;
                    }
                    boolean shouldCompose = (flags & 0x93) != 146;
                    int forceFlag = flags & 1;
                    r composerImpl = (r) composer;
                    if (composerImpl.O(forceFlag, shouldCompose)) {
                        LanguageOption languageOption = (LanguageOption) this.$items.get(index);
                        composerImpl.X(2086868310);
                        // The toggle's on or off value comes from languageOption.enabledFlow via
                        // d_2.b.
                        N0_2 enabledState = androidx.compose.runtime.d_2.b(languageOption.enabledFlow, composerImpl);
                        ComponentHolder componentHolder = (ComponentHolder) this.$this_itemsIndexed;
                        String str = languageOption.label;
                        // Unboxing throws NullPointerException if the state currently holds null.
                        boolean zBooleanValue = (Boolean) enabledState.getValue();
                        boolean zChanged = composerImpl.i(languageOption);
                        Object objRememberedValue = composerImpl.L();
                        // Creates the click action once and reuses it until the option changes.
                        if (zChanged || objRememberedValue == m_2.a) {
                            objRememberedValue = new ComposeAction(languageOption, 5);
                            composerImpl.i0(objRememberedValue);
                        }
                        // The stored value is cast to xf.a_2, so whatever sits in that slot, here
                        // the ComposeAction built above, must implement it.
                        componentHolder.renderLabelToggle(str, zBooleanValue, (xf.a_2) objRememberedValue, composerImpl, 0);
                        composerImpl.q(false);
                    } else {
                        composerImpl.R();
                    }
                    return z_2.a;
                }
        }
    }
}
