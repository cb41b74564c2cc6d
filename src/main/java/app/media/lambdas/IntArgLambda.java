/*
 * Dispatches a two-argument n_2 call to a MediaScreen render method chosen by opcode. Opcodes 0
 * and 1 both call renderSelectionActions, 2 calls renderBatchBody, and any other value calls
 * renderMainContent. Every branch passes the Composer from v0 and b_2.j(flags | 1).
 */
package app.media.lambdas;

import app.media.ui.MediaScreen;

import g0.Composer;
import g0.b_2;

import app.core3.Unit;

import xf.n_2;

public final class IntArgLambda implements n_2 {

	/**
	 * Always OR-ed with 1 first, so bit 0 is set before b_2.j sees it; for example 4 becomes 5.
	 */
	public final int flags;
	public final MediaScreen target;

	public final int opcode;

	public IntArgLambda(MediaScreen target, int flags, int opcode) {
		this.opcode = opcode;
		this.target = target;
		this.flags = flags;
	}

	@Override
	public final Object invoke(Object v0, Object v1) {
		switch (opcode) {
		case 0: {
			v1 = (Integer) v1;

			int i = b_2.j(flags | 1);

			target.renderSelectionActions((Composer) v0, i);
			return Unit.INSTANCE;
		}
		// Does the same work as case 0, so opcodes 0 and 1 behave the same.
		case 1: {
			v1 = (Integer) v1;

			int i = b_2.j(flags | 1);

			target.renderSelectionActions((Composer) v0, i);
			return Unit.INSTANCE;
		}
		case 2: {
			((Integer) v1).intValue();

			int i = b_2.j(flags | 1);

			target.renderBatchBody((Composer) v0, i);
			return Unit.INSTANCE;
		}
		default: {
			((Integer) v1).intValue();

			int i = b_2.j(flags | 1);

			target.renderMainContent((Composer) v0, i);
			return Unit.INSTANCE;
		}
		}
	}
}
