/*
 * Provides the two composable bodies of the job monitor activity, chosen by index. Index 0 picks a
 * color scheme and passes it, together with index 1 content wrapped by o0.c_2.e, to
 * app.tasks4.O_2.b. Index 1 reads the activity's job state and notification flag, keeps five
 * callbacks bound to the activity, and renders JobScreen with them. Both branches skip their work
 * and call composer.R() when composer.O returns false.
 */
package aichat.ui;

import com.valronia.video_compressor.screens.aiChat.IvaJobMonitorActivity;

public final class JobMonitorContent implements xf.n_2 {
    /**
     * 0 selects the color-scheme wrapper, and any other value selects the job screen.
     */
    public final int index;
    public final IvaJobMonitorActivity activity;

    public JobMonitorContent(IvaJobMonitorActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        switch (this.index) {
            case 0: {
                // Applies a dark or light color scheme that follows the system theme.
                g0.r composer = (g0.r) composerObj;
                int changed = (Integer) changedObj;
                // The second argument is true unless the low two flag bits equal 2. For example,
                // changed 2 gives false and changed 3 gives true.
                if (composer.O(changed & 1, (changed & 3) != 2)) {
                    d0.v_2 colorScheme;
                    // When app.support2.D_2.c returns true, the scheme is built field by field
                    // from f0.e_2 values. Otherwise d0.x_2.d() supplies it.
                    if (app.support2.D_2.c(composer)) {
                        colorScheme = new d0.v_2(f0.e_2.z, f0.e_2.j, f0.e_2.A, f0.e_2.k, f0.e_2.e, f0.e_2.E,
                                f0.e_2.n, f0.e_2.F, f0.e_2.o, f0.e_2.R, f0.e_2.t, f0.e_2.S, f0.e_2.u, f0.e_2.a,
                                f0.e_2.g, f0.e_2.I, f0.e_2.r, f0.e_2.Q, f0.e_2.s, f0.e_2.z, f0.e_2.f, f0.e_2.d,
                                f0.e_2.b, f0.e_2.h, f0.e_2.c, f0.e_2.i, f0.e_2.x, f0.e_2.y, f0.e_2.D, f0.e_2.J,
                                f0.e_2.P, f0.e_2.K, f0.e_2.L, f0.e_2.M, f0.e_2.N, f0.e_2.O, f0.e_2.B, f0.e_2.C,
                                f0.e_2.l, f0.e_2.m, f0.e_2.G, f0.e_2.H, f0.e_2.p, f0.e_2.q, f0.e_2.T, f0.e_2.U,
                                f0.e_2.v, f0.e_2.w);
                    } else {
                        colorScheme = d0.x_2.d();
                    }
                    // The nested content is a new instance with index 1 that shares this activity,
                    // so the wrapper and the job screen act on the same activity.
                    app.tasks4.O_2.b(colorScheme, null, null, o0.c_2.e(694972389, new JobMonitorContent(this.activity, 1), composer), composer, 3072, 6);
                } else {
                    composer.R();
                }
                return mf.z_2.a;
            }

            default: {
                g0.r composer = (g0.r) composerObj;
                int changed = (Integer) changedObj;
                if (composer.O(changed & 1, (changed & 3) != 2)) {
                    IvaJobMonitorActivity activity = this.activity;
                    // Both values are read through a g0.G0_2 cast. A jobState value that is not a
                    // JobStatus fails here with a cast exception, and a null flag fails when it is
                    // unboxed.
                    JobStatus state = (JobStatus) ((g0.G0_2) activity.jobState).getValue();
                    boolean fromNotification = (Boolean) ((g0.G0_2) activity.isFromNotification).getValue();

                    // Each callback is remembered and rebuilt only when the activity instance changes.
                    boolean stopChanged = composer.i(activity);
                    Object onStop = composer.L();
                    g0.a0_2 empty = g0.m_2.a;
                    // The stored object is reused unless i(activity) is true or L() returned the
                    // g0.m_2.a marker. In those cases a fresh reference is built and passed to i0.
                    if (stopChanged || onStop == empty) {
                        // Each reference names an activity method and its JVM descriptor.
                        // onStopTapped and openOutputsTab take no argument and use H3.u_2, while
                        // openOutput and shareOutput take a String and use Fg.b_2.
                        H3.u_2 reference = new H3.u_2(0, activity, IvaJobMonitorActivity.class, "onStopTapped",
                                "onStopTapped()V", 0, 10);
                        composer.i0(reference);
                        onStop = reference;
                    }

                    boolean openChanged = composer.i(activity);
                    Object onOpen = composer.L();
                    if (openChanged || onOpen == empty) {
                        Fg.b_2 reference = new Fg.b_2(1, activity, IvaJobMonitorActivity.class, "openOutput",
                                "openOutput(Ljava/lang/String;)V", 0, 14);
                        composer.i0(reference);
                        onOpen = reference;
                    }

                    boolean shareChanged = composer.i(activity);
                    Object onShare = composer.L();
                    if (shareChanged || onShare == empty) {
                        Fg.b_2 reference = new Fg.b_2(1, activity, IvaJobMonitorActivity.class, "shareOutput",
                                "shareOutput(Ljava/lang/String;)V", 0, 15);
                        composer.i0(reference);
                        onShare = reference;
                    }

                    boolean tabChanged = composer.i(activity);
                    Object onOpenOutputs = composer.L();
                    if (tabChanged || onOpenOutputs == empty) {
                        H3.u_2 reference = new H3.u_2(0, activity, IvaJobMonitorActivity.class, "openOutputsTab",
                                "openOutputsTab()V", 0, 11);
                        composer.i0(reference);
                        onOpenOutputs = reference;
                    }

                    boolean closeChanged = composer.i(activity);
                    Object onClose = composer.L();
                    if (closeChanged || onClose == empty) {
                        // Close is the only callback not built from a method name: it is a d0.n1_2
                        // over the activity with 27.
                        onClose = new d0.n1_2(activity, 27);
                        composer.i0(onClose);
                    }

                    // The callbacks are cast to the types JobScreen takes: xf.a_2 for stop,
                    // outputs tab and close, and xf.k for open and share, which receive a String
                    // path.
                    CompressionViews.JobScreen(state, fromNotification, (xf.a_2) onStop, (xf.k) onOpen, (xf.k) onShare,
                            (xf.a_2) onOpenOutputs, (xf.a_2) onClose, composer, 0);
                } else {
                    composer.R();
                }
                return mf.z_2.a;
            }
        }
    }
}
