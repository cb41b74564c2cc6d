/*
 * Adapts a two-argument n_2 call into a render call on a Metadata2 target. The opcode picks the
 * method: 0 goes to renderItem and any other value goes to renderItemRow. Both pass the stored
 * index, the Composer taken from v0, and b_2.j applied to the flags. Each call returns
 * Unit.INSTANCE.
 */
package app.media.lambdas;

import app.processing5.Metadata2;

import g0.Composer;
import g0.b_2;

import app.core3.Unit;

import xf.n_2;

public final class ArgLambda implements n_2 {

	/**
	 * index picks the item being rendered. flags is always combined with 1 before use.
	 */
	public final int flags, index;

	public final int opcode;

	/**
	 * Typed as Object but cast to Metadata2 on every call, so any other type throws
	 * ClassCastException.
	 */
	public final Object target;

	public ArgLambda(int index, int flags, int opcode, Object target) {
		this.opcode = opcode;
		this.target = target;
		this.index = index;
		this.flags = flags;
	}

	@Override
	public final Object invoke(Object v0, Object v1) {
		switch (opcode) {
		case 0: {
			// The cast throws ClassCastException unless v1 is an Integer; its value is then
			// ignored.
			v1 = (Integer) v1;

			// OR with 1 sets the lowest bit, so flags 6 gives 7 and flags 7 stays 7.
			int i = b_2.j(flags | 1);

			((Metadata2) target).renderItem(index, (Composer) v0, i);
			return Unit.INSTANCE;
		}
		default: {
			((Integer) v1).intValue();

			int i = b_2.j(flags | 1);
			
			((Metadata2) target).renderItemRow(index, (Composer) v0, i);
			return Unit.INSTANCE;
		}
		}
	}
}
