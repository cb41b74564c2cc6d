package app.ui.contextmenu;

import Q0.C0_2;

import Rc.s_2;

import app.filter.q_2;

/**
 * Modifier node that holds the context menu items.
 */
public final class ContextMenuSettings extends q_2 implements C0_2 {
    public s_2 menuItems;

    /**
     * Always returns U.c_2.a, whatever menuItems holds.
     */
    @Override
    public final Object g() {
        return U.c_2.a;
    }
}
