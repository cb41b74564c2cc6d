/*
 * Replays one of seven text or content composables with a captured Object and a long, picking the
 * call by variant. Cases 0 to 3 check the incoming flags and may skip drawing, while cases 4 and
 * up always call through with constant flags. The Object is a String in cases 0 to 5 and
 * composable content in the default case.
 */
package app.chat.ui;

import app.tasks4.TextComponent;
import content.ContentColorProvider;
import labels.ColoredLabel;
import screens.StatusChip;
import widgets.ResultUtils;

public final class TextLambda implements functions.SuspendFunction2 {
    public final int variant;
    public final Object text;
    public final long size;

    /**
     * Always selects variant 4, the colored label.
     */
    public TextLambda(String str, long j, int i) {
        this.variant = 4;
        this.text = str;
        this.size = j;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        long j = this.size;
        switch (this.variant) {
            case 0:
                runtime.Composer composer = (runtime.Composer) obj;
                int changed = ((Integer) obj2).intValue();
                // Only the value 2 in the two low bits makes shouldRun false: changed 2 or 6 gives
                // false, while changed 0, 1 or 3 gives true. shouldExecute then decides whether to
                // draw or skip to the group end.
                boolean shouldRun = (changed & 3) != 2;
                runtime.ComposerImpl composerImpl = (runtime.ComposerImpl) composer;
                if (composerImpl.shouldExecute(changed & 1, shouldRun)) {
                    // Draws the text with bodyStyle and the stored long as its third argument;
                    // cases 0 and 2 make this same call.
                    TextComponent.text((String) this.text, null, j, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, TextStyles.bodyStyle, composerImpl, 0, 12582912, 131066);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return core.Unit.INSTANCE;
            case 1:
                runtime.Composer composer2 = (runtime.Composer) obj;
                int changed2 = ((Integer) obj2).intValue();
                boolean shouldRun2 = (changed2 & 3) != 2;
                runtime.ComposerImpl composerImpl1 = (runtime.ComposerImpl) composer2;
                if (composerImpl1.shouldExecute(changed2 & 1, shouldRun2)) {
                    // Passes 18 as the size, the stored long in the slot LabelLambda uses for
                    // color, and zero spacing; cases 1 and 3 make this same call.
                    ResultUtils.text((String) this.text, 18, j, 0.0f, composerImpl1, 0, 8);
                } else {
                    composerImpl1.skipToGroupEnd();
                }
                return core.Unit.INSTANCE;
            case 2:
                runtime.Composer composer3 = (runtime.Composer) obj;
                int changed3 = ((Integer) obj2).intValue();
                boolean shouldRun3 = (changed3 & 3) != 2;
                runtime.ComposerImpl composerImpl2 = (runtime.ComposerImpl) composer3;
                if (composerImpl2.shouldExecute(changed3 & 1, shouldRun3)) {
                    TextComponent.text((String) this.text, null, j, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, TextStyles.bodyStyle, composerImpl2, 0, 12582912, 131066);
                } else {
                    composerImpl2.skipToGroupEnd();
                }
                return core.Unit.INSTANCE;
            case 3:
                runtime.Composer composer4 = (runtime.Composer) obj;
                int changed4 = ((Integer) obj2).intValue();
                boolean shouldRun4 = (changed4 & 3) != 2;
                runtime.ComposerImpl composerImpl3 = (runtime.ComposerImpl) composer4;
                if (composerImpl3.shouldExecute(changed4 & 1, shouldRun4)) {
                    ResultUtils.text((String) this.text, 18, j, 0.0f, composerImpl3, 0, 8);
                } else {
                    composerImpl3.skipToGroupEnd();
                }
                return core.Unit.INSTANCE;
            case 4:
                runtime.Composer composer5 = (runtime.Composer) obj;
                ((Integer) obj2).getClass();
                // Cases 4 and 5 pass the string last and the long second, with flags from the
                // constant 1.
                ColoredLabel.label(runtime.ComposeUpdater.updateChangedFlags(1), j, composer5, (String) this.text);
                return core.Unit.INSTANCE;
            case 5:
                runtime.Composer composer6 = (runtime.Composer) obj;
                ((Integer) obj2).getClass();
                StatusChip.chip(runtime.ComposeUpdater.updateChangedFlags(1), j, composer6, (String) this.text);
                return core.Unit.INSTANCE;
            default:
                // The Object must be composable content here, so only the third constructor can
                // feed this case.
                functions.SuspendFunction2 content = (functions.SuspendFunction2) this.text;
                runtime.Composer composer7 = (runtime.Composer) obj;
                ((Integer) obj2).getClass();
                int changedFlags = runtime.ComposeUpdater.updateChangedFlags(1);
                ContentColorProvider.provide(j, content, composer7, changedFlags);
                return core.Unit.INSTANCE;
        }
    }

    /**
     * Takes the variant from the third argument; the trailing byte only sets this constructor's
     * signature apart from the first.
     */
    public TextLambda(String str, long j, int i, byte b) {
        this.variant = i;
        this.text = str;
        this.size = j;
    }

    /**
     * Accepts any Object and takes the variant from the third argument. It is the only way to
     * supply the content the default case needs.
     */
    public TextLambda(Object obj, int i, int i2, long j) {
        this.variant = i2;
        this.size = j;
        this.text = obj;
    }
}
