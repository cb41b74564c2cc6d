/*
 * Stores six untyped arguments and a flag word and replays one of two calls chosen by $export.
 * With 0 the first four become Strings, the fifth an Integer and the sixth ChatColors for
 * RendererUtilsKt.renderDetailsSection; otherwise the first is an o0.b_2 whose k method gets the
 * other five as they are. Every cast happens only in invoke, so the caller must pass values
 * matching the branch.
 */
package app.chat.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TextFieldLambda implements Function2 {
    public final int $export;
    public final Object $fileName;
    public final Object $resField;
    public final Object $formatLabel;
    public final Object $fontSpec;
    public final Object $viewModel;
    public final Object $style;
    public final int $totalBytes;

    public TextFieldLambda(Object first, Object second, Object third, Object fourth, Object fifth, Object sixth, int changedFlags, int variant) {
        this.$export = variant;
        this.$fileName = first;
        this.$resField = second;
        this.$formatLabel = third;
        this.$fontSpec = fourth;
        this.$viewModel = fifth;
        this.$style = sixth;
        this.$totalBytes = changedFlags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        Unit unit;
        switch (this.$export) {
            case 0: {
                String fileName = (String) this.$fileName;
                String size = (String) this.$resField;
                String outputPath = (String) this.$formatLabel;
                String resField = (String) this.$fontSpec;
                Integer formatLabel = (Integer) this.$viewModel;
                ChatColors state = (ChatColors) this.$style;
                g0.n_2 currentComposer = (g0.n_2) composer;
                ((Integer) changed).intValue();
                // $totalBytes is ORed with 1 before g0.b_2.j, so a stored 8 is passed in as 9.
                RendererUtilsKt.renderDetailsSection(fileName, size, outputPath, resField, formatLabel, state, currentComposer, g0.b_2.j(this.$totalBytes | 1));
                unit = Unit.INSTANCE;
                break;
            }
            default: {
                o0.b_2 fileName2 = (o0.b_2) this.$fileName;
                g0.n_2 currentComposer = (g0.n_2) composer;
                ((Integer) changed).intValue();
                // The order differs here: j gets the stored flags as they are and 1 is ORed onto
                // its result.
                int updateChangedFlags = g0.b_2.j(this.$totalBytes) | 1;
                fileName2.k(this.$resField, this.$formatLabel, this.$fontSpec, this.$viewModel, this.$style, currentComposer, updateChangedFlags);
                unit = Unit.INSTANCE;
                break;
            }
        }
        return unit;
    }
}
