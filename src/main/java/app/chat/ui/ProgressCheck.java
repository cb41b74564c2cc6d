/*
 * Answers a question about a stored z.t0_2 when invoked, selected by $totalBytes: 0 returns d.h()
 * as an Integer, 1 whether f() is below d.h(), and any other value whether f() is above 0.
 */
package app.chat.ui;

import kotlin.jvm.functions.Function0;

public final class ProgressCheck implements Function0 {
    public final int $totalBytes;
    public final z.t0_2 $view;

    public ProgressCheck(z.t0_2 pagerState, int variant) {
        this.$totalBytes = variant;
        this.$view = pagerState;
    }

    @Override
    public final Object invoke() {
        switch (this.$totalBytes) {
            case 0:
                return Integer.valueOf(this.$view.d.h());
            case 1: {
                z.t0_2 pagerState = this.$view;
                // For example f() 2 and d.h() 5 give true, while f() 5 gives false.
                return Boolean.valueOf(pagerState.f() < pagerState.d.h());
            }
            default:
                return Boolean.valueOf(this.$view.f() > 0);
        }
    }
}
