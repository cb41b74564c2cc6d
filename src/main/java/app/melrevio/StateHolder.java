/*
 * Holds process-wide static state: a text flow, a count flow starting at 0, a reassignable text
 * string, and a coroutine scope that stays null until assigned.
 */
package app.melrevio;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

/**
 * Shared text and count state flows.
 */
public abstract class StateHolder {

    public static final MutableStateFlow textState = StateFlowKt.MutableStateFlow("");
    /**
     * textFlow and textState name the same MutableStateFlow, so an update through either is seen
     * by both; countFlow and countState share one flow the same way.
     */
    public static final MutableStateFlow textFlow = textState;
    public static final MutableStateFlow countState = StateFlowKt.MutableStateFlow(0);
    public static final MutableStateFlow countFlow = countState;
    public static String text = "";
    public static CoroutineScope scope;
}
