/*
 * Collects billing results in pairs: each call adds the ProductDetails to one of the
 * BillingManager's lists and the ProductInfo to productInfos, then returns Unit.INSTANCE.
 */
package app.billing.sync;

import com.android.billingclient.api.ProductDetails;

import billing.ProductInfo;

import kotlin.Unit;

import java.util.ArrayList;

import kotlin.jvm.functions.Function2;

public final class PurchaseCallback implements Function2 {
   public final int mode;
   public final BillingManager billingManager;
   public final ArrayList productInfos;

   public PurchaseCallback(BillingManager billingManager, ArrayList productInfos, int mode) {
      this.mode = mode;
      this.billingManager = billingManager;
      this.productInfos = productInfos;
   }

   @Override
   public final Object invoke(Object first, Object second) {
      int mode = this.mode;
      ProductDetails details = (ProductDetails)first;
      ProductInfo info = (ProductInfo)second;
      // Mode 0 feeds subscriptionProductDetails and any other mode feeds inAppProductDetails;
      // productInfos grows by one either way, so callbacks of both modes built on one list mix
      // their infos in call order.
      switch(mode) {
      case 0:
         this.billingManager.subscriptionProductDetails.add(details);
         this.productInfos.add(info);
         break;
      default:
         this.billingManager.inAppProductDetails.add(details);
         this.productInfos.add(info);
      }

      return Unit.INSTANCE;
   }
}
