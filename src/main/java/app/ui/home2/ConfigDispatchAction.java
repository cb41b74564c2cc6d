/*
 * A Compose content callback that draws one file item on the icon holder: mode 0 draws it as a
 * media item, and any other mode draws it as an item card. The item and its tag are captured at
 * construction and passed unchanged on every invocation, together with the current Composer.
 */
package app.ui.home2;

import androidx.compose.runtime.Composer;

import app.conversion.ComposeIconHolder;

import app.time.FileItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ConfigDispatchAction implements Function2 {

    public final int mode;

    public final ComposeIconHolder target;

    public final FileItem config;

    public final String tag;

    public ConfigDispatchAction(ComposeIconHolder iconHost, FileItem config, String tag, int unused, int index) {

        this.mode = index;

        this.target = iconHost;

        this.config = config;

        this.tag = tag;

    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int selector = this.mode;

        Composer composer = (Composer) composerArg;

        ((Integer) changedArg).intValue();

        switch (selector) {

            case 0:

                target.drawMediaItem(config, tag, composer, g0.b_2.j(1));

                break;

            default:

                target.drawItemCard(config, tag, composer, g0.b_2.j(1));
        }

        return Unit.INSTANCE;
    }
}
