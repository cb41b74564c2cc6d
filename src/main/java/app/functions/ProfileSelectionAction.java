package app.functions;

/**
 * Two-argument callback that renders the owning screen; the index argument is not stored.
 */
public final class ProfileSelectionAction implements xf.n_2 {
    public final int kind;
    public final ProfileScreen owner;

    public ProfileSelectionAction(ProfileScreen screen, int index, int kind) {
        this.kind = kind;
        this.owner = screen;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        int kind = this.kind;
        g0.n_2 composer = (g0.n_2) o;
        ((Integer) o1).getClass();
        // Every kind value leads to the same render call.
        switch (kind) {
            case 0:
                {
                    int changed = g0.b_2.j(9);
                    owner.render(composer, changed);
                    break;
                }
            default:
                {
                    int changed = g0.b_2.j(9);
                    owner.render(composer, changed);
                    break;
                }
        }
        return mf.z_2.a;
    }
}
