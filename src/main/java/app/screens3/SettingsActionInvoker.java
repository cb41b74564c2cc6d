/*
 * Turns a two-argument callback into one drawing call on a ProcessingLogger, with the stored
 * variant choosing which section to draw. Variants 0 to 9 map in order to title and brand,
 * version, description, features, contact, links, policy, share, rate and credits, and any other
 * value draws the footer. Each branch passes the call's composer and b_2.j(1), and invoke always
 * returns z_2.a.
 */
package app.screens3;

import app.ui.state.ProcessingLogger;

import app.core3.z_2;

import xf.n_2;

public final class SettingsActionInvoker implements n_2 {
    // selects which section of the target is drawn
    public final int variant;
    public final ProcessingLogger target;

    public SettingsActionInvoker(ProcessingLogger processingLogger, int i2, int variant) {
        this.variant = variant;
        this.target = processingLogger;
    }

    @Override
    public final Object invoke(Object composer, Object obj2) {
        int variant = this.variant;
        // The composer is cast without a check, so any other object type makes invoke throw
        // ClassCastException. The second argument must be an Integer for the same reason, since it
        // is unboxed and its value is dropped.
        g0.n_2 composerArg = (g0.n_2) composer;
        ((Integer) obj2).intValue();
        // The variant is fixed at construction, so one instance always draws the same section. For
        // example, variant 3 draws the feature list, and variant 11 or -1 draws the footer.
        switch (variant) {
            case 0:
                {
                    int changed = g0.b_2.j(1);
                    target.showTitleAndBrand(composerArg, changed);
                    break;
                }
            case 1:
                {
                    int changed = g0.b_2.j(1);
                    target.showVersionInfo(composerArg, changed);
                    break;
                }
            case 2:
                {
                    int changed = g0.b_2.j(1);
                    target.showDescription(composerArg, changed);
                    break;
                }
            case 3:
                {
                    int changed = g0.b_2.j(1);
                    target.showFeatureList(composerArg, changed);
                    break;
                }
            case 4:
                {
                    int changed = g0.b_2.j(1);
                    target.showContactSection(composerArg, changed);
                    break;
                }
            case 5:
                {
                    int changed = g0.b_2.j(1);
                    target.showLinksSection(composerArg, changed);
                    break;
                }
            case 6:
                {
                    int changed = g0.b_2.j(1);
                    target.showPolicySection(composerArg, changed);
                    break;
                }
            case 7:
                {
                    int changed = g0.b_2.j(1);
                    target.showShareSection(composerArg, changed);
                    break;
                }
            case 8:
                {
                    int changed = g0.b_2.j(1);
                    target.showRateSection(composerArg, changed);
                    break;
                }
            case 9:
                {
                    int changed = g0.b_2.j(1);
                    target.showCreditsSection(composerArg, changed);
                    break;
                }
            default:
                {
                    int changed = g0.b_2.j(1);
                    target.showFooter(composerArg, changed);
                    break;
                }
        }
        return z_2.a;
    }
}
