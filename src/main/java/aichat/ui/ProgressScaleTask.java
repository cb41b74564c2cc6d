/*
 * Runnable that sets both the progress scale and the progress offset on IvaJobManager, scale
 * first, using the values captured at construction. Both mode branches run the same two setters,
 * so mode does not change behavior.
 */
package aichat.ui;

public final class ProgressScaleTask implements Runnable {
    public final int mode;
    public final IvaJobManager engine;
    public final double scale;
    public final int offset;

    /**
     * The offset is an int and the scale is a double, so the scale can be fractional while the
     * offset stays whole.
     */
    public ProgressScaleTask(final IvaJobManager engine, final double scale, final int offset, final int mode) {
        this.mode = mode;
        this.engine = engine;
        this.scale = scale;
        this.offset = offset;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            default: {
                final double scale = this.scale;
                final IvaJobManager engine = this.engine;
                engine.setProgressScale(scale);
                engine.setProgressOffset(this.offset);
                break;
            }
            case 0: {
                final double scale2 = this.scale;
                final IvaJobManager engine2 = this.engine;
                engine2.setProgressScale(scale2);
                engine2.setProgressOffset(this.offset);
                break;
            }
        }
    }
}
