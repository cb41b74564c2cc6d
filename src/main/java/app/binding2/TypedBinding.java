/*
 * Implemented by objects that expose their BindingType through getType.
 */
package app.binding2;

import app.types.BindingType;

public interface TypedBinding {
    BindingType getType();
}
