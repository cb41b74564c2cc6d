/*
 * Lets a product-scoped composable be stored as a two-argument function: invoke casts the first
 * argument to a Composer and calls one of six owner members on the captured product, chosen by
 * kind.
 */
package app.purchase2;

import com.draranor.noise_reducer_v3.newAppV1V3.network.data.model.ProductModel;

import app.runtime.ComposeUpdater;
import app.runtime.Composer;

import app.ui.state.ProcessingLogger;

import app.lang.Unit;

import app.functions.SuspendFunction2;

public final class ProductAction implements SuspendFunction2 {
    public final int kind;
    public final ProcessingLogger owner;
    public final ProductModel product;

    public ProductAction(ProcessingLogger owner, ProductModel product, int flags, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.product = product;
    }

    @Override
    public final Object invoke(Object composer, Object unused) {
        int kind = this.kind;
        // The second argument is unboxed right after this cast, so a non-Integer throws
        // ClassCastException and null throws NullPointerException.
        Composer state = (Composer) composer;
        ((Integer) unused).intValue();

        // Kinds 0 to 4 each name one member; 5, 9 or any negative kind fall through to
        // PurchaseButton.
        switch (kind) {
            case 0:
                // Every branch forwards the fixed value 1, not a caller-supplied flag.
                owner.ProductCard(product, state, ComposeUpdater.updateChangedFlags(1));
                break;
            case 1:
                owner.ProductPrice(product, state, ComposeUpdater.updateChangedFlags(1));
                break;
            case 2:
                owner.ProductTitle(product, state, ComposeUpdater.updateChangedFlags(1));
                break;
            case 3:
                owner.DiscountBadge(product, state, ComposeUpdater.updateChangedFlags(1));
                break;
            case 4:
                owner.TrialInfo(product, state, ComposeUpdater.updateChangedFlags(1));
                break;
            default:
                owner.PurchaseButton(product, state, ComposeUpdater.updateChangedFlags(1));
        }
        return Unit.INSTANCE;
        
    }
}
