/*
 * Two-argument callback that draws a StatusContent with the composer from its first argument.
 * switchId 0 calls render and any other id calls renderAlternate. Both pass the constant 9 through
 * g0.b_2.j.
 */
package functions2;

import mf.z_2;

import xf.n_2;

public final class ApplyStatusLambda implements n_2 {
    public final int switchId;
    public final StatusContent target;

    public ApplyStatusLambda(StatusContent target, int i, int switchId) {
        this.switchId = switchId;
        this.target = target;
    }

    @Override
    public final Object invoke(Object composerArg, Object flagsArg) {
        int switchId = this.switchId;
        g0.n_2 composer = (g0.n_2) composerArg;
        ((Integer) flagsArg).getClass();
        switch (switchId) {
            case 0:
                this.target.render(composer, g0.b_2.j(9));
                return z_2.a;
            default:
                this.target.renderAlternate(composer, g0.b_2.j(9));
                return z_2.a;
        }
    }
}
