/*
 * Routes a two-argument n_2 call to content rendering on a Metadata2. Opcode 0 calls renderContent
 * and any opcode other than 0 or 1 calls renderAlternateContent, both with b_2.j(1). Opcode 1
 * instead asks the composer through r.O whether to render, and calls R on it when not.
 */
package app.media.lambdas;

import app.processing5.Metadata2;

import g0.Composer;
import g0.b_2;
import g0.r;

import app.core3.Unit;

import xf.n_2;

public final class ComposeStateLambda implements n_2 {

	public final Metadata2 target;

	public final int opcode;

	public ComposeStateLambda(Metadata2 target, int flags, int opcode) {
		this.opcode = opcode;
		this.target = target;
	}

	/**
	 * This constructor always selects opcode 1, the branch that checks the composer before
	 * rendering.
	 */
	public ComposeStateLambda(Metadata2 target) {
		this.opcode = 1;
		this.target = target;
	}

	@Override
	public final Object invoke(Object v0, Object v1) {
		switch (opcode) {
		case 0: {
			// Casting v1 to Integer only checks its type; the value is not used in this branch.
			v1 = (Integer) v1;

			int i = b_2.j(1);

			target.renderContent((Composer) v0, i);
			return Unit.INSTANCE;
		}
		case 1: {
			{
				int i = (int) v1;
				// Example: i = 2 gives (2 & 3) == 2, so changed is false and lowBit is 0; i = 3
				// gives changed true and lowBit 1.
				boolean changed = (i & 3) != 2;
				int lowBit = i & 1;
				r composer = (r) v0;
				// When O returns true, renderContent gets a fixed 0 instead of a b_2.j value;
				// otherwise R is called on the composer and nothing is rendered.
				if (composer.O(lowBit, changed)) {
					target.renderContent(composer, 0);
				} else {
					composer.R();
				}
				return Unit.INSTANCE;
			}
		}
		default: {
			v1 = (Integer) v1;

			int i = b_2.j(1);

			target.renderAlternateContent((Composer) v0, i);
			return Unit.INSTANCE;
		}
		}
	}
}
