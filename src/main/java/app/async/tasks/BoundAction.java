/*
 * Captures a target, label and value so that invoking the action later passes all three to
 * RequestLogger.log and returns z_2.a.
 */
package app.async.tasks;

import mf.z_2;

public final class BoundAction implements xf.a_2 {
    public final Object target;
    public final String label;
    public final long value;

    public BoundAction(Object target, String label, long value) {
        this.target = target;
        this.label = label;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        RequestLogger.log(this.target, this.label, this.value);
        return z_2.a;
    }
}
