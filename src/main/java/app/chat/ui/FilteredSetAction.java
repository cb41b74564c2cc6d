/*
 * Submit action that gathers the current count, name, chosen feedback reasons and enabled flag
 * from observable state holders and passes them, in that order, to a four-argument action. Reading
 * happens at invoke time, so the values reflect the latest state.
 */
package app.chat.ui;

import ads.BannerAdController;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

public final class FilteredSetAction implements xf.a_2 {
    public final xf.p_2 action;
    public final g0.Y_2 countState;
    public final g0.Y_2 nameState;
    public final g0.Y_2 selectedState;
    public final g0.Y_2 enabledState;

    @Override
    public final Object invoke() {
        int count = ((Number) this.countState.getValue()).intValue();
        String string = (String) this.nameState.getValue();
        Iterable reasons = FeedbackReasons.feedbackReasons;
        // Filtering walks FeedbackReasons.feedbackReasons rather than the selected set, so the
        // list keeps that catalogue's order and drops any selected text not in it; an empty
        // selection yields an empty list.
        Collection selected = new ArrayList();
        Iterator it = reasons.iterator();
        // Keep only the reasons that are in the selected set
        while (it.hasNext()) {
            Object reason = it.next();
            String text = (String) reason;
            if (((Set) this.selectedState.getValue()).contains(text)) {
                selected.add(reason);
            }
        }
        Boolean bl = BannerAdController.getBooleanValue(this.enabledState);
        this.action.invoke(Integer.valueOf(count), string, selected, bl);
        return mf.z_2.a;
    }

    public FilteredSetAction(xf.p_2 action, g0.Y_2 countState, g0.Y_2 set, g0.Y_2 selectedState, g0.Y_2 enabledState) {
        this.action = action;
        this.countState = countState;
        this.nameState = set;
        this.selectedState = selectedState;
        this.enabledState = enabledState;
    }
}
