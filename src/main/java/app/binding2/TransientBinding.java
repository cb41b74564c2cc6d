/*
 * A DialogEvent carrying a BindingType, whose text form is "{Transient} : " followed by that type.
 */
package app.binding2;

import app.types.BindingType;

public final class TransientBinding extends DialogEvent {
    @Override
    public final String toString() {
        return "{Transient} : " + getType();
    }

    public TransientBinding(BindingType bindingType) {
        super(bindingType);
    }
}
