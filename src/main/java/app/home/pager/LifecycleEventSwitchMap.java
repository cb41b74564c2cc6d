/*
 * Builds a table from Lifecycle.Event ordinals to small case numbers for a switch: ON_START maps
 * to 1, ON_STOP to 2, and every other event stays 0.
 */
package app.home.pager;

import androidx.lifecycle.Lifecycle;

public abstract /* synthetic */ class LifecycleEventSwitchMap {
    public static final /* synthetic */ int[] $SwitchMap$androidx$lifecycle$Lifecycle$Event;

    static {
        // Sized by the enum's length so every ordinal is a valid index.
        int[] iArr = new int[Lifecycle.Event.values().length];
        // NoSuchFieldError is caught so the table still builds if the runtime enum lacks a
        // constant; that entry then stays 0.
        try {
            iArr[Lifecycle.Event.ON_START.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[Lifecycle.Event.ON_STOP.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        $SwitchMap$androidx$lifecycle$Lifecycle$Event = iArr;
    }
}
