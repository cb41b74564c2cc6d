/*
 * Fixed texts of a purchase dialog; DialogManager puts purchase on the positive button and watchAd
 * on the negative one, each posting its own event value.
 */
package lib.app.core.dialogs.purchase;

/** Title, message and the two button texts (buy, watch an ad) of a purchase dialog. */
public class PurchaseInfo {
    public final String title;
    public final String message;
    public final String purchase;
    public final String watchAd;

    public PurchaseInfo(String title, String message, String purchase, String watchAd) {
        this.title = title;
        this.message = message;
        this.purchase = purchase;
        this.watchAd = watchAd;
    }
}
