/*
 * Immutable pair of a BindingTarget and an AppComponentHolder, both set once in the constructor
 * and read through public final fields.
 */
package jvm.model;

import app.feature.media.AppComponentHolder;
import app.ui.home.BindingTarget;

public final class ServiceBinding {

    public final BindingTarget target;

    public final AppComponentHolder componentHolder;

    public ServiceBinding(BindingTarget target, AppComponentHolder appComponentHolder) {
        this.target = target;
        this.componentHolder = appComponentHolder;
    }
}
