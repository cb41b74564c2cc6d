package app.chat.ui;

/**
 * Both modes pass the stored value boxed to the callback, so mode does not change behaviour.
 */
public final class IntCallbackAction implements xf.a_2 {
    public final int mode;
    public final xf.k callback;
    public final int value;

    /**
     * Argument order differs from the fields: i is the value and i2 the mode.
     */
    public IntCallbackAction(int i, int i2, xf.k callback) {
        this.mode = i2;
        this.callback = callback;
        this.value = i;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                Integer num = Integer.valueOf(this.value);
                this.callback.invoke(num);
                break;
            default:
                num = Integer.valueOf(this.value);
                this.callback.invoke(num);
                break;
        }
        return mf.z_2.a;
    }
}
