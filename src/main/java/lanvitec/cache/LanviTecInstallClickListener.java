/*
 * Reports a click to LanviTecViewFactory.handleClick with the stored Context and product plus a
 * source label. Kinds 0, 1 and 2 send "install_button" and any other kind sends "root_view", so
 * the same class serves both install buttons and whole-view taps.
 */
package lanvitec.cache;

import android.content.Context;
import android.view.View;

import org.draranor.cross_promo.model.LanviTecProduct;

public final class LanviTecInstallClickListener implements View.OnClickListener {

    /**
     * Kind only chooses the label; it does not change which product or Context is used.
     */
    public final int kind;
    public final LanviTecViewFactory factory;
    public final Context context;
    public final LanviTecProduct product;

    public LanviTecInstallClickListener(LanviTecViewFactory lanviTecViewFactory, Context context, LanviTecProduct lanviTecProduct, int kind) {
        this.kind = kind;
        this.factory = lanviTecViewFactory;
        this.context = context;
        this.product = lanviTecProduct;
    }

    @Override
    public final void onClick(View view) {
        LanviTecProduct lanviTecProduct = this.product;
        LanviTecViewFactory lanviTecViewFactory = this.factory;
        Context context = this.context;
        // For example, kind 3 or -1 reaches the default branch and reports "root_view".
        switch (this.kind) {
            case 0:
                lanviTecViewFactory.handleClick(context, lanviTecProduct, "install_button");
                break;
            case 1:
                lanviTecViewFactory.handleClick(context, lanviTecProduct, "install_button");
                break;
            case 2:
                lanviTecViewFactory.handleClick(context, lanviTecProduct, "install_button");
                break;
            default:
                lanviTecViewFactory.handleClick(context, lanviTecProduct, "root_view");
                break;
        }
    }
}
