/*
 * Maps ProductType ordinals to case numbers: IN_APP to 1, SUBSCRIPTION to 2, and any other
 * constant to 0.
 */
package app.billing.sync;

import com.draranor.billing.model.ProductType;

// Ordinal lookup table used when switching on ProductType.
public abstract class BillingProductTypeMap {
   public static final int[] $SwitchMap$com$draranor$billing$model$ProductType;

   static {
      int[] map = new int[ProductType.values().length];
      // A constant missing from the enum at run time throws NoSuchFieldError; catching it leaves
      // that slot 0 and the table still builds.
      try {
         map[ProductType.IN_APP.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }
      try {
         map[ProductType.SUBSCRIPTION.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }
      $SwitchMap$com$draranor$billing$model$ProductType = map;
   }
}
