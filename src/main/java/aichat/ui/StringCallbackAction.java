package aichat.ui;

public final class StringCallbackAction implements xf.a_2 {
    public final xf.k $durationRaw;
    public final CompletedStatus $state;
    public final int $this_with$iv;

    public StringCallbackAction(xf.k durationRaw, CompletedStatus state, int index) {
        this.$this_with$iv = index;
        this.$durationRaw = durationRaw;
        this.$state = state;
    }

    @Override
    public final Object invoke() {
        // Both branches pass state.outputPath to the $durationRaw callback, so the index value
        // does not change behaviour.
        switch (this.$this_with$iv) {
            case 0: {
                String path = this.$state.outputPath;
                this.$durationRaw.invoke(path);
                return mf.z_2.a;
            }

            default: {
                String path = this.$state.outputPath;
                this.$durationRaw.invoke(path);
                return mf.z_2.a;
            }
        }
    }
}
