package modules.videotools.core.screens.purchasethree;

import android.app.Activity;

import modules.videotools.core.composition.presentation.Navigator;
import modules.videotools.core.screens.purchase.PurchaseModel;
import modules.videotools.core.screens.purchase.PurchaseScreenPresenter;

/** Presenter of paywall variant 3; its screen never starts the feature rotation. */
public class PurchaseScreenThreePresenter extends PurchaseScreenPresenter {
    public PurchaseScreenThreePresenter(Activity activity, Navigator navigator, PurchaseModel model) {
        super(activity, navigator, model);
    }
}
