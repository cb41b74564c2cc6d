/*
 * Modifier node that only carries a mutable anchorBounds field, with no behavior.
 */
package app.ui.contextmenu;

import Q0.k;
import Q0.m_2;

public final class ContextMenuAnchor extends m_2 implements k {
    public A.e_2 anchorBounds;

}
