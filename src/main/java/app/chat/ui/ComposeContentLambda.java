/*
 * Defers one of four render calls until invoked with a composer and an Integer, with $totalBytes
 * selecting which. Branch 0 calls BannerAdController.show with the two ints, ChatColors and an
 * xf.k callback, 1 calls ComposeContent.render with a LanguagesName, 2 calls FeedbackSender.send
 * with an IconSize, and any other value calls ComponentHolder.renderIcon with the rating module's
 * IconSize. Since $screen and $export are typed Object, the second constructor's variant must
 * match the receiver and enum types passed in, or the casts in invoke fail.
 */
package app.chat.ui;

import app.ads.BannerAdController;
import app.compose.lambdas.ComposeContent;
import app.feedback.FeedbackSender;
import app.overlay.ComponentHolder;
import com.draranor.noise_reducer_v3.newAppV1V3.core.values.icon.IconSize;
import com.valronia.video_compressor.noise_reducer_v3.data.enums.LanguagesName;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposeContentLambda implements Function2 {
    public final int $totalBytes;
    public final int $completeImmediately;
    public final int $started;
    public final Object $screen;
    public final Object $export;

    /**
     * Always selects branch 0, which forwards completeImmediately and started as the first two
     * arguments of BannerAdController.show.
     */
    public ComposeContentLambda(int completeImmediately, int started, ChatColors chatColors, xf.k callback, int variant) {
        this.$totalBytes = 0;
        this.$completeImmediately = completeImmediately;
        this.$started = started;
        this.$screen = chatColors;
        this.$export = callback;
    }

    /**
     * variant becomes $totalBytes, so 1, 2 and anything else choose render, send or renderIcon;
     * target and enumValue must be the receiver and enum type that branch casts to.
     */
    public ComposeContentLambda(Object target, Enum enumValue, int completeImmediately, int started, int variant) {
        this.$totalBytes = variant;
        this.$screen = target;
        this.$export = enumValue;
        this.$completeImmediately = completeImmediately;
        this.$started = started;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        Unit unit;
        switch (this.$totalBytes) {
            case 0: {
                ChatColors chatColors = (ChatColors) this.$screen;
                xf.k callback = (xf.k) this.$export;
                g0.n_2 currentComposer = (g0.n_2) composer;
                ((Integer) changed).intValue();
                // Unlike the other branches, the flag argument is fixed at g0.b_2.j(1) and both
                // stored ints are passed as plain values.
                BannerAdController.show(this.$completeImmediately, this.$started, chatColors, callback, currentComposer, g0.b_2.j(1));
                unit = Unit.INSTANCE;
                break;
            }
            case 1: {
                ComposeContent composeContent = (ComposeContent) this.$screen;
                LanguagesName languagesName = (LanguagesName) this.$export;
                g0.n_2 currentComposer = (g0.n_2) composer;
                ((Integer) changed).intValue();
                // $started is ORed with 1 before g0.b_2.j, while $completeImmediately goes through
                // as a plain int argument.
                composeContent.render(languagesName, this.$completeImmediately, currentComposer, g0.b_2.j(this.$started | 1));
                unit = Unit.INSTANCE;
                break;
            }
            case 2: {
                FeedbackSender feedbackSender = (FeedbackSender) this.$screen;
                IconSize iconSize = (IconSize) this.$export;
                g0.n_2 currentComposer = (g0.n_2) composer;
                ((Integer) changed).intValue();
                // Here the roles swap: $completeImmediately is ORed with 1 and passed through
                // g0.b_2.j, and $started goes last unchanged; renderIcon below uses the same
                // layout.
                feedbackSender.send(iconSize, currentComposer, g0.b_2.j(this.$completeImmediately | 1), this.$started);
                unit = Unit.INSTANCE;
                break;
            }
            default: {
                ComponentHolder componentHolder = (ComponentHolder) this.$screen;
                // This IconSize comes from a different package than the one in branch 2, so
                // passing the other enum to the constructor fails this cast.
                com.draranor.compose_rating_module.common.core.values.icon.IconSize iconSize2 = (com.draranor.compose_rating_module.common.core.values.icon.IconSize) this.$export;
                g0.n_2 currentComposer = (g0.n_2) composer;
                ((Integer) changed).intValue();
                componentHolder.renderIcon(iconSize2, currentComposer, g0.b_2.j(this.$completeImmediately | 1), this.$started);
                unit = Unit.INSTANCE;
                break;
            }
        }
        return unit;
    }
}
