/*
 * When invoked, reads the output path from the stored CompletedStatus and passes it to the stored
 * one-argument callback, then returns Unit.
 */
package aichat.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class StringCallbackAction implements Function0 {
    public final Function1 $durationRaw;
    public final CompletedStatus $state;
    public final int $this_with$iv;

    public StringCallbackAction(Function1 durationRaw, CompletedStatus state, int index) {
        this.$this_with$iv = index;
        this.$durationRaw = durationRaw;
        this.$state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.$this_with$iv) {
            case 0: {
                // The path is fetched when invoke runs, not captured by the constructor, and is
                // handed to the callback without any null check.
                String path = this.$state.getOutputPath();
                this.$durationRaw.invoke(path);
                return Unit.INSTANCE;
            }

            default: {
                String path = this.$state.getOutputPath();
                this.$durationRaw.invoke(path);
                return Unit.INSTANCE;
            }
        }
    }
}
