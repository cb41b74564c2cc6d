/*
 * Builds an ordered list of phases for a pipeline base class from shared FeedbackReporter
 * instances. The constructor's variant picks the list: 1 gives Receive, Parse, Transform, State,
 * After, and any other value gives Before, State, After. The State and After of the longer list
 * are separate objects from those of the shorter one, even though their names match.
 */
package app.http;

import app.feedback.FeedbackReporter;

import common.PhaseBase;

public final class HttpPipelinePhase extends PhaseBase {
    public static final FeedbackReporter phaseBefore = new FeedbackReporter("Before", 5);
    public static final FeedbackReporter phaseState = new FeedbackReporter("State", 5);
    public static final FeedbackReporter phaseAfter = new FeedbackReporter("After", 5);
    public static final FeedbackReporter phaseReceive = new FeedbackReporter("Receive", 5);
    public static final FeedbackReporter phaseParse = new FeedbackReporter("Parse", 5);
    public static final FeedbackReporter phaseTransform = new FeedbackReporter("Transform", 5);
    public static final FeedbackReporter phaseStateLate = new FeedbackReporter("State", 5);
    public static final FeedbackReporter phaseAfterLate = new FeedbackReporter("After", 5);
    public final int variant;
    public final boolean ordered;

    public HttpPipelinePhase(int variant) {
        // The array is built inline because the super call must come first; variant 0 and variant
        // 2 both yield the three-phase list.
        super(variant == 1 ? new FeedbackReporter[]{phaseReceive, phaseParse, phaseTransform, phaseStateLate, phaseAfterLate} : new FeedbackReporter[]{phaseBefore, phaseState, phaseAfter});
        this.variant = variant;
        // Always true, so isOrdered reports every instance as ordered.
        this.ordered = true;
    }

    @Override
    public final boolean isOrdered() {
        return this.ordered;
    }
}
