/*
 * Runs one of several purchase-screen actions against the PurchaseViewModel held in the owner's
 * viewModel field, with classId selecting the action. Several actions only clear the busy flag.
 * The others show or hide the dialog, refresh products, load an ad, or submit a product through
 * DataHolder. Every branch returns Unit.INSTANCE. owner.viewModel is cast on each call, so an
 * owner holding any other view model type throws ClassCastException.
 */
package app.billing;

import androidx.lifecycle.D_2;

import app.actions.IndexedLambda;
import app.adloader.AdLoader;
import app.ads.AdCallback;
import app.balance.BalanceHolder;
import app.common.CommonUtilsKt;
import app.data.DataHolder;
import app.purchase.PurchaseSwitchMaps;
import app.purchase.PurchaseViewModel;
import app.screens2.MediaScreenHandler;
import app.state.AuthManager;
import app.support.RewardDurationHelper;
import app.sync.SyncManager;
import app.text.Strings;
import app.ui.state.ProcessingLogger;

import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.ModelType;
import com.draranor.noise_reducer_v3.newAppV1V3.network.data.model.CustomBillingProductItem;
import com.draranor.noise_reducer_v3.newAppV1V3.network.data.model.ProductModel;
import com.valronia.video_compressor.noise_reducer_v3.data.enums.AppModeType;

import mf.Unit;
import mf.o_2;
import nf.CollectionsKt;
import xf.Function0;

public final class BillingActionRunner implements Function0 {
    /**
     * Selects the branch in invoke. Values 0, 3 and 5 behave identically, and any value outside 0
     * to 6 falls to the default, which hides the dialog.
     */
    public final int classId;
    public final ProcessingLogger owner;

    public BillingActionRunner(ProcessingLogger processingLogger, int classId) {
        this.classId = classId;
        this.owner = processingLogger;
    }

    @Override
    public final Object invoke() {
        switch (this.classId) {
            case 0:
                ((PurchaseViewModel) this.owner.viewModel).setBusy(false);
                return Unit.INSTANCE;
            case 1:
                PurchaseViewModel viewModel1 = (PurchaseViewModel) this.owner.viewModel;
                viewModel1.loading.setValue(Boolean.FALSE);
                // loading is cleared in every case, but the dialog is shown only when the screen
                // is active and the user is not signed in.
                if (viewModel1.isActive) {
                    D_2 balance = BalanceHolder.balance;
                    if (!AuthManager.isSignedIn) {
                        viewModel1.dialogVisible.setValue(Boolean.TRUE);
                    }
                }
                return Unit.INSTANCE;
            case 2:
                PurchaseViewModel viewModel2 = (PurchaseViewModel) this.owner.viewModel;
                AdCallback callback = viewModel2.adCallback;
                viewModel2.setBusy(false);
                ModelType modelType2 = viewModel2.modelType;
                // A null modelType yields -1 and so always takes the else branch. Only a type
                // mapped to 1 loads the ad with neither token nor custom data.
                if ((modelType2 == null ? -1 : PurchaseSwitchMaps.$SwitchMap$com$draranor$noise_reducer_v3$newAppV1V3$data$enums$ModelType[modelType2.ordinal()]) == 1) {
                    AdLoader.load(null, null, callback);
                } else {
                    D_2 balance = BalanceHolder.balance;
                    String token = AuthManager.sessionToken;
                    String customData;
                    // Custom data is built only when adSettings is set. Otherwise an empty string
                    // is passed, so AdLoader never receives null custom data from this branch.
                    if (RewardDurationHelper.adSettings != null) {
                        o_2 lazyValue = CommonUtilsKt.lazyValue;
                        customData = Strings.concat("platform_android__environment_", AppModeType.RELEASE.getTitle(), "__bundleId_com.examplecorp.video-compressor-video-converter");
                        if (customData == null) {
                            customData = "";
                        }
                    } else {
                        customData = "";
                    }
                    AdLoader.load(token, customData, callback);
                }
                return Unit.INSTANCE;
            case 3:
                ((PurchaseViewModel) this.owner.viewModel).setBusy(false);
                return Unit.INSTANCE;
            case 4:
                PurchaseViewModel viewModel4 = (PurchaseViewModel) this.owner.viewModel;
                // With no products loaded, this action refreshes instead of purchasing and leaves
                // the busy flag as it was.
                if (viewModel4.products.isEmpty()) {
                    viewModel4.refresh();
                } else {
                    viewModel4.setBusy(false);
                    ModelType type = viewModel4.modelType;
                    // For a type mapped to 1, the selected custom product is converted to a
                    // ProductModel. If nothing is selected, nothing is submitted and only the busy
                    // flag changes.
                    if ((type == null ? -1 : PurchaseSwitchMaps.$SwitchMap$com$draranor$noise_reducer_v3$newAppV1V3$data$enums$ModelType[type.ordinal()]) == 1) {
                        CustomBillingProductItem customBillingProductItem = (CustomBillingProductItem) viewModel4.selectedProduct.getValue();
                        if (customBillingProductItem != null) {
                            String title = customBillingProductItem.getTitle();
                            String sku = customBillingProductItem.getSku();
                            String payLoad = customBillingProductItem.getPayLoad();
                            SyncManager syncManager = viewModel4.syncManager;
                            long originalPriceAmountMicros = customBillingProductItem.getOriginalPriceAmountMicros();
                            syncManager.getClass();
                            // The price in micro units is converted through SyncManager.toSeconds
                            // and stored as the ProductModel's amount.
                            double amount = SyncManager.toSeconds(originalPriceAmountMicros);
                            String priceCurrencyCode = customBillingProductItem.getPriceCurrencyCode();
                            ProductModel productDetails = new ProductModel(null, sku, title, null, null, null, Double.valueOf(amount), priceCurrencyCode, payLoad, 57, null);
                            DataHolder holder = DataHolder.INSTANCE;
                            ModelType type2 = viewModel4.modelType;
                            DataHolder.submit(productDetails, type2 != null ? type2.getValue() : null, new MediaScreenHandler(viewModel4, 14), new IndexedLambda(10));
                        }
                    } else {
                        // Other types, including a null modelType, submit the element
                        // CollectionsKt.F0 returns from products. A null result submits nothing.
                        ProductModel productModel = (ProductModel) CollectionsKt.F0(viewModel4.products);
                        if (productModel != null) {
                            DataHolder holder = DataHolder.INSTANCE;
                            ModelType type3 = viewModel4.modelType;
                            DataHolder.submit(productModel, type3 != null ? type3.getValue() : null, new MediaScreenHandler(viewModel4, 14), new IndexedLambda(10));
                        }
                    }
                }
                return Unit.INSTANCE;
            case 5:
                ((PurchaseViewModel) this.owner.viewModel).setBusy(false);
                return Unit.INSTANCE;
            case 6:
                ((PurchaseViewModel) this.owner.viewModel).refresh();
                return Unit.INSTANCE;
            default:
                ((PurchaseViewModel) this.owner.viewModel).dialogVisible.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
        }
    }
}
