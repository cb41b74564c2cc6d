/*
 * Wraps a ComposeIconHolder as a no-argument callback. Each invoke calls h0 on the held target and
 * returns mf.z_2.a.
 */
package app.ui.actions;

import app.conversion.ComposeIconHolder;

public final class UnitAction implements xf.a_2 {
    public final int kind;
    public final ComposeIconHolder target;

    public UnitAction(ComposeIconHolder composeIconHolder, int i) {
        this.kind = i;
        this.target = composeIconHolder;
    }

    @Override // xf.a_2
    public final Object invoke() {
        int i = this.kind;
        ComposeIconHolder composeIconHolder = this.target;
        // Both branches make the same h0 call, so the kind value does not change the outcome.
        switch (i) {
            case 0:
                composeIconHolder.h0();
                return mf.z_2.a;
            default:
                composeIconHolder.h0();
                return mf.z_2.a;
        }
    }
}
