/*
 * Renders the custom quality section as a two-argument function whose body depends on kind, which
 * each constructor fixes. With kind 0, invoke casts its arguments to a ComposerImpl and an Int of
 * changed flags. It then lays out an outer column holding a title row, a spacer and a full-width
 * field whose content is a QualityFieldContent built from quality and viewModel. With kind 1,
 * invoke passes quality and showIcon to viewModel.renderQualityItem. The column and the row go
 * through the same setup sequence and share the constructor and setter values read before the
 * column is set up.
 */
package app.functions

import app.lambdas.QualityFieldContent
import app.navigation.ScreenDimens
import app.screens2.MediaScreenHandler
import app.theme.ThemeController
import app.ui.theme.Dimens
import com.valronia.video_compressor.screens.compressorProfileSettingScreen.viewModel.CustomQuality
import app.tasks4.I1_2
import app.tasks4.s1_2
import g0.Composer
import g0.ComposerImpl
import app.filter.Modifier

class CustomQualityContent : (Any?, Any?) -> Any?
{
    /**
     * Set only by the constructors: 1 for the four-argument form and 0 for the three-argument
     * form, so invoke only ever sees 0 or 1.
     */
    val kind: Int
    val viewModel: MediaScreenHandler
    val quality: CustomQuality
    val showIcon: Boolean

    // the last argument is not used
    constructor(viewModel: MediaScreenHandler, quality: CustomQuality, showIcon: Boolean, changed: Int) {
        kind = 1
        this.viewModel = viewModel
        this.quality = quality
        this.showIcon = showIcon
    }

    constructor(viewModel: MediaScreenHandler, showIcon: Boolean, quality: CustomQuality) {
        kind = 0
        this.viewModel = viewModel
        this.showIcon = showIcon
        this.quality = quality
    }

    override operator fun invoke(p1: Any?, p2: Any?): Any? {
        return when (kind) {
            0 -> {
                val composer = p1 as ComposerImpl
                val changed = p2 as Int
                // Bit test on changed: for changed = 2, (2 and 3) equals 2, so the second argument
                // is false; for changed = 0 or 3 it is true. When composer.O returns false, the
                // whole layout is skipped and composer.R runs instead.
                if (composer.O(changed and 1, (changed and 3) != 2)) {
                    val modifier = androidx.compose.foundation.layout.a_2.k(
                        Modifier,
                        Dimens.contentPadding
                    )
                    // Outer column: title row, spacer and the quality field
                    val columnPolicy = F.w_2.a(F.k.c, s0.c_2.m, composer, 0)
                    // Compared below with composer.L, so s2.c_2.t runs only when composer.S is set
                    // or the held value differs from this hash.
                    val columnKeyHash = composer.T.hashCode()
                    val columnLocals = composer.m()
                    val columnModifier = s0.a_2.c(composer, modifier)
                    // Read once and reused for the title row, together with setPolicy, setLocals,
                    // setKeyHash and setModifier, so the row repeats the column's setup steps in
                    // the same order.
                    val constructor = Q0.i_2.b
                    composer.b0()
                    if (composer.S) {
                        composer.l(constructor)
                    } else {
                        composer.l0()
                    }
                    val setPolicy = Q0.i_2.e
                    g0.b_2.h(composer, columnPolicy, setPolicy)
                    val setLocals = Q0.i_2.d
                    g0.b_2.h(composer, columnLocals, setLocals)
                    val setKeyHash = Q0.i_2.f
                    if (composer.S || composer.L() != columnKeyHash) {
                        s2.c_2.t(columnKeyHash, composer, columnKeyHash, setKeyHash)
                    }
                    val setModifier = Q0.i_2.c
                    g0.b_2.h(composer, columnModifier, setModifier)
                    // Title row with the optional icon
                    val rowPolicy = F.X_2.a(F.k.a, s0.c_2.k, composer, 48)
                    val rowKeyHash = composer.T.hashCode()
                    val rowLocals = composer.m()
                    val rowModifier = s0.a_2.c(composer, Modifier)
                    composer.b0()
                    if (composer.S) {
                        composer.l(constructor)
                    } else {
                        composer.l0()
                    }
                    g0.b_2.h(composer, rowPolicy, setPolicy)
                    g0.b_2.h(composer, rowLocals, setLocals)
                    if (composer.S || composer.L() != rowKeyHash) {
                        s2.c_2.t(rowKeyHash, composer, rowKeyHash, setKeyHash)
                    }
                    g0.b_2.h(composer, rowModifier, setModifier)
                    val title = V4.a_2.Q(composer, 2131952549)
                    val fontSize = com.bumptech.glide.e_2.y(13)
                    I1_2.c(title, null, ThemeController.colorScheme.textColor, fontSize, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer,
                        24576, 0, 262122)
                    // Each branch passes its own constant to composer.X, and both reach the single
                    // composer.q(false) below, so the same call sequence follows whichever branch
                    // runs.
                    if (showIcon) {
                        composer.X(-172699092)
                        // Both sizes use the smaller screen ratio: with heightRatio 1.0 and
                        // widthRatio 0.8, the spacer gets 0.8 × 5 = 4.0 and the icon 0.8 × 14 =
                        // 11.2.
                        val heightRatio = ScreenDimens.heightRatio
                        val widthRatio = ScreenDimens.widthRatio
                        F.e_2.b(composer, androidx.compose.foundation.layout.c_2.o(Modifier, Math.min(heightRatio, widthRatio).toFloat() * 5))
                        app.tasks4.I_2.a(Tg.f_2.J(2131231345, composer, 6), null,
                            androidx.compose.foundation.layout.c_2.l(Modifier, Math.min(heightRatio, widthRatio).toFloat() * 14),
                            ThemeController.colorScheme.iconTint, composer, 48, 0)
                    } else {
                        composer.X(-235889647)
                    }
                    composer.q(false)
                    // This q(true) comes after the title row's children and the last one comes
                    // after the field, so the spacer and the field are emitted between the two
                    // calls.
                    composer.q(true)
                    F.e_2.b(composer, androidx.compose.foundation.layout.c_2.f(Modifier, Dimens.sectionSpacing))
                    val shape = N.e_2.b(Dimens.cornerRadius)
                    val colorOutlineVariant = ThemeController.colorScheme.outlineVariant
                    // The field fills the full width (fraction 1.0f) at Dimens.fieldHeight. Its
                    // content is a QualityFieldContent whose first argument is 18, holding the
                    // same quality and viewModel this object was built with.
                    s1_2.a(androidx.compose.foundation.layout.c_2.f(androidx.compose.foundation.layout.c_2.e(Modifier,
                        1.0f), Dimens.fieldHeight), shape, colorOutlineVariant, 0L, 0.0f, 0.0f, null,
                        o0.c_2.e(1529896584, QualityFieldContent(18, quality, viewModel), composer), composer, 12582912, 120)
                    composer.q(true)
                } else {
                    composer.R()
                }
                Unit
            }

            else -> {
                // Here p1 is cast only to Composer rather than ComposerImpl, and the flags passed
                // on come from g0.b_2.j(1) instead of from p2.
                val composer = p1 as Composer
                viewModel.renderQualityItem(quality, showIcon, composer, g0.b_2.j(1))
                Unit
            }
        }
    }
}
