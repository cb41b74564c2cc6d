/*
 * Wraps another q_2 source. Each subscription through b wraps the observer and this wrapper in an
 * ActionHandler and passes it to source.a.
 */
package app.rx;

import Le.q_2;
import Le.r;

import app.ui.core.ActionHandler;

import com.google.firebase.inappmessaging.internal.k;

public final class SourceWrapper extends q_2 {
    public final q_2 source;

    public SourceWrapper(q_2 source, k dependency) {
        this.source = source;
    }

    @Override
    public final void b(r observer) {
        this.source.a(new ActionHandler(this, observer));
    }
}
