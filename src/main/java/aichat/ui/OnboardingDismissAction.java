/*
 * Action 0 records the not_now label and any other value records removed_by_back, both under the
 * same sheet event name. Either way, recreateActivity then runs with the stored sheet state.
 */
package aichat.ui;

import android.content.Context;
import app.analytics.IvaAppearanceLogger;

/**
 * Logs which way the onboarding sheet was dismissed.
 */
public final class OnboardingDismissAction implements xf.a_2 {

    /**
     * Selects the label: 0 for the not-now path, and any other value for the back path.
     */
    public final int action;
    public final Context context;
    public final g0.Y_2 sheetState;

    public OnboardingDismissAction(Context context, g0.Y_2 sheetState, int action) {
        this.action = action;
        this.context = context;
        this.sheetState = sheetState;
    }

    @Override
    public Object invoke() {
        switch (action) {
            case 0:
                IvaAppearanceLogger.logImpression(context, "iva_onboarding_sheet", "not_now");
                IvaChatScreens.recreateActivity(sheetState);
                break;
            default:
                IvaAppearanceLogger.logImpression(context, "iva_onboarding_sheet", "removed_by_back");
                IvaChatScreens.recreateActivity(sheetState);
                break;
        }
        return mf.z_2.a;
    }
}
