/*
 * A no-argument callback that forwards to the target's action handler. Opcode 0 calls
 * onProcessSelected and any other opcode calls onRemoveSelected; both return Unit.INSTANCE.
 */
package app.media.lambdas;

import app.processing5.Metadata2;

import app.ui.components.MediaActionHandler;

import app.core3.Unit;

import xf.a_2;

public final class CallbackLambda implements a_2 {

	public final Metadata2 target;

	public final int opcode;

	public CallbackLambda(Metadata2 target, int opcode) {
		this.opcode = opcode;
		this.target = target;
	}

	@Override
	public final Object invoke() {
		switch (opcode) {
		case 0: {
			// The handler is read again on every invoke, so a handler set or cleared after
			// construction takes effect. A null handler makes the call a no-op.
			MediaActionHandler handler = (MediaActionHandler) target.actionHandler;
			if (handler != null) {
				handler.onProcessSelected();
			}
			return Unit.INSTANCE;
		}
		default: {
			MediaActionHandler handler = (MediaActionHandler) target.actionHandler;
			if (handler != null) {
				handler.onRemoveSelected();
			}
			return Unit.INSTANCE;
		}
		}
	}
}
