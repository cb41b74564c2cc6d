/*
 * Carries the bound arguments of one renderActionButton call and replays them when n_2.invoke
 * runs, taking the Composer from v0. The stored changed value is OR-ed with 1 and passed through
 * b_2.j before the call.
 */
package app.media.lambdas;

import app.processing5.Metadata2;

import g0.Composer;
import g0.b_2;

import app.core3.Unit;

import xf.a_2;
import xf.n_2;

public final class FlagsLambda implements n_2 {

	public final int flags;

	public final boolean enabled;
	
	public final int changed;
	
	public final Metadata2 target;
	
	/**
	 * A no-argument callback that is passed on unchanged to renderActionButton.
	 */
	public final a_2 callback;

	public FlagsLambda(Metadata2 target, boolean enabled, int flags, a_2 callback, int changed) {
			this.target = target;
			this.enabled = enabled;
			this.flags = flags;
			this.callback = callback;
			this.changed = changed;
	}

	@Override
	public final Object invoke(Object v0, Object v1) {
		v1 = (Integer) v1;

		int i = b_2.j(changed | 1);

		// The call order differs from the constructor's order: flags, then the b_2.j result, then
		// the Composer, callback and enabled.
		target.renderActionButton(flags, i, (Composer) v0, callback, enabled);
		return Unit.INSTANCE;
	}
}
