/*
 * Builds Compose-based layouts for a preview screen, a player timer and a rating form, and also
 * routes list lookups and a loading flag. PreviewModeTabs and ControlsCard choose one of two
 * bodies from variant. Most layout methods OR a bit from composer.i(this) into the caller's
 * changed flags to form dirty. They then either emit a node with its children or call composer.R()
 * when composer.O returns false. After either branch, each stores a lambda capturing this holder
 * and the caller's changed value into the scope from composer.s(), when that scope is non-null.
 * The four Any? fields are the only shared state; they are never assigned inside the class, and
 * each member casts them to the type it needs.
 */
package layout.measure

import Eg.G_2
import F.X_2
import F.a0_2
import R0.n0_2
import callbacks.CallbackLambda
import colors.AppColors
import com.draranor.compose_rating_module.common.core.values.icon.IconSize
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.PreviewMode
import app.tasks4.C1_2
import app.tasks4.y1_2
import dimens.Dimens
import enhance.EnhanceState
import enhancelambdas.EnhanceLambda
import g0.n_2
import java.util.ArrayList
import java.util.HashMap
import keyboard.FocusLambda
import kg.o_2
import kg.p_2
import kg.q_2
import kg.t_2
import kotlinx.coroutines.flow.MutableStateFlow
import l3.k
import labels.LabelRenderer
import loading.LoadingState
import player.PlayerState
import preview.PreviewModeState
import previewlambdas.PreviewLambda
import rating.RatingCallback
import rating.RatingLambda
import rating.RatingViewModel
import ratingcolors.RatingColors
import ratingdimens.RatingDimens
import ratingoptions.OptionLambda
import ratingstrings.RatingStrings
import ratingtypography.RatingTextStyles
import screens.PreviewScreen
import app.autofill.e_2
import timer.TimerLambda
import typography.TextStyles
import x.u0_2
import app.matrix.D_2

/**
 * The instance state the members here read is limited to the five public fields, so one object
 * serves whichever screen filled them.
 */
class ComposeNodeHolder : q_2, o_2, p_2, k, e_2, u0_2 {
    // Selects which of the merged bodies a member runs.
    @JvmField
    var variant: Int = 0
    /**
     * Cast by the reading member: to PreviewModeState in variant 23 of PreviewModeTabs, to
     * EnhanceState in its other body, and to widgets.Widgets for text in the rating methods.
     */
    @JvmField
    var source: Any? = null
    /**
     * Read only by ElapsedTime, which casts it to LabelRenderer.
     */
    @JvmField
    var components: Any? = null
    /**
     * Cast to LoadingState by F0, PlayerState by ElapsedTime, t_2 by G0 and widgets.Widgets for
     * the icon in RatingOption; a null or mismatched value makes the cast throw.
     */
    @JvmField
    var model: Any? = null
    /**
     * Cast to PreviewScreen by the tab and card bodies, to d2.a_2 by G0 and to RatingViewModel by
     * FeedbackInput.
     */
    @JvmField
    var host: Any? = null

    /**
     * Draws a bordered row of mode buttons bound to the current mode; variant picks a two-button
     * or a three-button set.
     */
    fun PreviewModeTabs(composerParam: n_2, changed: Int) {
        when (variant) {
            // Variant 23 reads its mode from PreviewModeState and offers ORIGINAL and NOISE_LESS
            // with one Divider between them.
            23 -> {
                val composer = composerParam as g0.r
                composer.Z(-1131862684)
                // Bit 4 is set when composer.i(this) returns true, and bit 2 otherwise. With
                // changed = 0, a true result gives dirty = 4, so dirty and 3 is 0 and the second
                // argument of composer.O is true; a false result gives dirty = 2 and makes it
                // false.
                val dirty = (if (composer.i(this)) 4 else 2) or changed
                // When composer.O returns false the whole row is skipped and only composer.R()
                // runs.
                if (composer.O(dirty and 1, (dirty and 3) != 2)) {
                    // The value read through d_2.b is cast to PreviewMode at each ModeButton call,
                    // so a mode of another type throws there, not here.
                    val selectedMode = androidx.compose.runtime.d_2.b((source as PreviewModeState).mode, composer)
                    val modifier = s0.o_2.e
                    val rowModifier = androidx.compose.foundation.layout.a_2.k(
                        androidx.compose.foundation.a_2.b(
                            androidx.compose.foundation.layout.a_2.l(
                                androidx.compose.foundation.a_2.b(
                                    androidx.compose.foundation.layout.c_2.e(modifier, 1.0f),
                                    AppColors.current().bgAppPrimary, D_2.a
                                ),
                                Dimens.large, Dimens.medium
                            ),
                            AppColors.current().neutralSeptenary, N.e_2.b(Dimens.small)
                        ),
                        Dimens.extraSmall
                    )
                    val rowPolicy = X_2.a(F.k.e, s0.c_2.k, composer, 54)
                    // The hash of composer.T is taken before the node is opened and compared with
                    // composer.L() further down.
                    val compositeKey = composer.T.hashCode()
                    val localMap = composer.m()
                    val materialized = s0.a_2.c(composer, rowModifier)
                    val factory = Q0.i_2.b
                    composer.b0()
                    // composer.S chooses between composer.l(factory) and composer.l0(); the same
                    // flag also forces the s2 call below.
                    if (composer.S) {
                        composer.l(factory)
                    } else {
                        composer.l0()
                    }
                    g0.b_2.h(composer, rowPolicy, Q0.i_2.e)
                    g0.b_2.h(composer, localMap, Q0.i_2.d)
                    val setCompositeKey = Q0.i_2.f
                    // The s2 call is skipped only when composer.S is false and composer.L()
                    // returns a value equal to compositeKey.
                    if (composer.S || composer.L() != compositeKey) {
                        s2.c_2.t(compositeKey, composer, compositeKey, setCompositeKey)
                    }
                    // The materialized modifier is applied after the policy, the local map and the
                    // key, and before any child is emitted.
                    g0.b_2.h(composer, materialized, Q0.i_2.c)
                    (host as PreviewScreen).ModeButton(a0_2.a(modifier, 1.0f), PreviewMode.ORIGINAL, selectedMode.value as PreviewMode, composer, 48)
                    (host as PreviewScreen).Divider(composer, 0)
                    (host as PreviewScreen).ModeButton(a0_2.a(modifier, 1.0f), PreviewMode.NOISE_LESS, selectedMode.value as PreviewMode, composer, 48)
                    // Paired with composer.b0() above: both run only in the taken branch, with all
                    // the buttons emitted between them.
                    composer.q(true)
                } else {
                    composer.R()
                }
                // Runs after either branch, so a skipped row still stores a new PreviewLambda; it
                // captures the caller's changed, not dirty.
                val scope = composer.s()
                if (scope != null) {
                    scope.d = PreviewLambda(this, changed, 5)
                }
                return
            }
            else -> {
                // Reads EnhanceState and shows ORIGINAL, ENHANCED_V1 and ENHANCED_V3 with a
                // Divider between each neighbouring pair; host is kept as screen for the Divider
                // calls but cast again for each ModeButton.
                val screen = host as PreviewScreen
                val composer = composerParam as g0.r
                composer.Z(488917025)
                val dirty = (if (composer.i(this)) 4 else 2) or changed
                if (composer.O(dirty and 1, (dirty and 3) != 2)) {
                    // mode is cast to MutableStateFlow before d_2.b sees it, so a mode of another
                    // type throws here.
                    val selectedMode = androidx.compose.runtime.d_2.b((source as EnhanceState).mode as MutableStateFlow<*>, composer)
                    val modifier = s0.o_2.e
                    val rowModifier = androidx.compose.foundation.layout.a_2.k(
                        androidx.compose.foundation.a_2.b(
                            androidx.compose.foundation.layout.a_2.l(
                                androidx.compose.foundation.a_2.b(
                                    androidx.compose.foundation.layout.c_2.e(modifier, 1.0f),
                                    AppColors.current().bgAppPrimary, D_2.a
                                ),
                                Dimens.large, Dimens.medium
                            ),
                            AppColors.current().neutralSeptenary, N.e_2.b(Dimens.small)
                        ),
                        Dimens.extraSmall
                    )
                    val rowPolicy = X_2.a(F.k.e, s0.c_2.k, composer, 54)
                    val compositeKey = composer.T.hashCode()
                    val localMap = composer.m()
                    val materialized = s0.a_2.c(composer, rowModifier)
                    val factory = Q0.i_2.b
                    composer.b0()
                    if (composer.S) {
                        composer.l(factory)
                    } else {
                        composer.l0()
                    }
                    g0.b_2.h(composer, rowPolicy, Q0.i_2.e)
                    g0.b_2.h(composer, localMap, Q0.i_2.d)
                    val setCompositeKey = Q0.i_2.f
                    if (composer.S || composer.L() != compositeKey) {
                        s2.c_2.t(compositeKey, composer, compositeKey, setCompositeKey)
                    }
                    g0.b_2.h(composer, materialized, Q0.i_2.c)
                    (host as PreviewScreen).ModeButton(a0_2.a(modifier, 1.0f), PreviewMode.ORIGINAL, selectedMode.value as PreviewMode, composer, 48)
                    screen.Divider(composer, 0)
                    (host as PreviewScreen)
                        .ModeButton(a0_2.a(modifier, 1.0f), PreviewMode.ENHANCED_V1, selectedMode.value as PreviewMode, composer, 48)
                    screen.Divider(composer, 0)
                    (host as PreviewScreen)
                        .ModeButton(a0_2.a(modifier, 1.0f), PreviewMode.ENHANCED_V3, selectedMode.value as PreviewMode, composer, 48)
                    composer.q(true)
                } else {
                    composer.R()
                }
                val scope = composer.s()
                if (scope != null) {
                    // EnhanceLambda with 0 belongs to this body, as PreviewLambda with 5 belongs
                    // to variant 23.
                    scope.d = EnhanceLambda(this, changed, 0)
                }
                return
            }
        }
    }

    /**
     * Sets the loaded value of the LoadingState in model; repeated calls leave it true.
     */
    override fun F0() {
        (model as LoadingState).loaded.value = true
    }

    /**
     * Renders the player position as hours, minutes and seconds in one label.
     */
    fun ElapsedTime(composerParam: n_2, changed: Int) {
        val composer = composerParam as g0.r
        composer.Z(-1351158133)
        val dirty: Int
        // composer.i(this) is consulted only when the 2 and 4 bits of changed are both clear.
        // Otherwise the caller's flags are used unchanged, whereas the other methods always OR in
        // the check.
        if ((changed and 6) == 0) {
            dirty = (if (composer.i(this)) 4 else 2) or changed
        } else {
            dirty = changed
        }
        if (composer.O(dirty and 1, (dirty and 3) != 2)) {
            val position = androidx.compose.runtime.d_2.b((model as PlayerState).position, composer)
            val label = components as LabelRenderer
            // The position is divided by 1000 and truncated: 3723500 gives 3723, so hours 1,
            // minutes 3723 % 3600 / 60 = 2, seconds 3 and the label 01:02:03.
            val totalSeconds = ((position.value as Number).toFloat() / 1000).toInt()
            val hours = totalSeconds / 3600
            val minutes = totalSeconds % 3600 / 60
            val seconds = totalSeconds % 60
            // Hours are never wrapped, and %02d is only a minimum width, so 100 hours prints as
            // 100:00:00.
            label.Label(String.format("%02d:%02d:%02d", hours, minutes, seconds), TextStyles.body,
                AppColors.current().neutralPrimary, 0, 0, null, 0L, composer, 48, 120)
        } else {
            composer.R()
        }
        val scope = composer.s()
        if (scope != null) {
            // TimerLambda captures changed, not the merged dirty value.
            scope.d = TimerLambda(this, changed, 4)
        }
    }

    // Returns the handler for this key suffixed with the index, creating its entry list on first use.
    @Suppress("UNCHECKED_CAST")
    override fun G0(index: Int, target: rg.b_2, options: Sf.a_2): G_2 {
        // Appending "@" and the index to the base key's a value gives each index its own key. With
        // index 3 the suffix is "@3", and a second call with the same base and index reuses the
        // list already stored.
        val baseKey = model as t_2
        val key = t_2(baseKey.a + "@" + index)
        val registry = host as d2.a_2
        // The cast is unchecked, so the real key and value types in registry.w are not verified
        // here.
        val entries = registry.w as HashMap<t_2, MutableList<Any?>>
        var list = entries[key]
        if (list == null) {
            list = ArrayList()
            entries[key] = list
        }
        // W0 receives the same list object that the map holds under key, shared with every later
        // call for that key.
        return (registry.n as Ba.f_2).W0(target, options, list)
    }

    /**
     * Draws a full-width bordered card holding Header, a gap built from Dimens.small, and Footer;
     * the two bodies differ only in their group integer and the lambda stored at the end.
     */
    fun ControlsCard(composerParam: n_2, changed: Int) {
        when (variant) {
            23 -> {
                val screen = host as PreviewScreen
                val composer = composerParam as g0.r
                composer.Z(-623293481)
                val dirty = (if (composer.i(this)) 4 else 2) or changed
                if (composer.O(dirty and 1, (dirty and 3) != 2)) {
                    val modifier = s0.o_2.e
                    val background = androidx.compose.foundation.a_2.b(
                        androidx.compose.foundation.layout.a_2.m(
                            androidx.compose.foundation.layout.c_2.e(modifier, 1.0f), Dimens.large, 0.0f, 2
                        ),
                        AppColors.current().bgAppPrimary, D_2.a
                    )
                    val borderColor = AppColors.current().neutralQuinary
                    val stroke = Dimens.stroke
                    val radius = Dimens.medium
                    // Dimens.medium serves both as the rounded border shape and as the second
                    // argument to a_2.k, so changing radius changes both.
                    val cardModifier = androidx.compose.foundation.layout.a_2.k(
                        z.p_2.a(background, stroke, borderColor, N.e_2.b(radius)), radius
                    )
                    // FeedbackSection builds its column with the same F.k.c, s0.c_2.m and flag 0.
                    val columnPolicy = F.w_2.a(F.k.c, s0.c_2.m, composer, 0)
                    val compositeKey = composer.T.hashCode()
                    val localMap = composer.m()
                    val materialized = s0.a_2.c(composer, cardModifier)
                    val factory = Q0.i_2.b
                    composer.b0()
                    if (composer.S) {
                        composer.l(factory)
                    } else {
                        composer.l0()
                    }
                    g0.b_2.h(composer, columnPolicy, Q0.i_2.e)
                    g0.b_2.h(composer, localMap, Q0.i_2.d)
                    val setCompositeKey = Q0.i_2.f
                    if (composer.S || composer.L() != compositeKey) {
                        s2.c_2.t(compositeKey, composer, compositeKey, setCompositeKey)
                    }
                    g0.b_2.h(composer, materialized, Q0.i_2.c)
                    screen.Header(composer, 0)
                    F.e_2.b(composer, androidx.compose.foundation.layout.c_2.f(modifier, Dimens.small))
                    screen.Footer(composer, 0)
                    composer.q(true)
                } else {
                    composer.R()
                }
                val scope = composer.s()
                if (scope != null) {
                    // PreviewLambda with 4 goes with this body, and EnhanceLambda with 6 with the
                    // other.
                    scope.d = PreviewLambda(this, changed, 4)
                }
                return
            }
            else -> {
                val screen = host as PreviewScreen
                val composer = composerParam as g0.r
                composer.Z(246884500)
                val dirty = (if (composer.i(this)) 4 else 2) or changed
                if (composer.O(dirty and 1, (dirty and 3) != 2)) {
                    val modifier = s0.o_2.e
                    val background = androidx.compose.foundation.a_2.b(
                        androidx.compose.foundation.layout.a_2.m(
                            androidx.compose.foundation.layout.c_2.e(modifier, 1.0f), Dimens.large, 0.0f, 2
                        ),
                        AppColors.current().bgAppPrimary, D_2.a
                    )
                    val borderColor = AppColors.current().neutralQuinary
                    val stroke = Dimens.stroke
                    val radius = Dimens.medium
                    val cardModifier = androidx.compose.foundation.layout.a_2.k(
                        z.p_2.a(background, stroke, borderColor, N.e_2.b(radius)), radius
                    )
                    val columnPolicy = F.w_2.a(F.k.c, s0.c_2.m, composer, 0)
                    val compositeKey = composer.T.hashCode()
                    val localMap = composer.m()
                    val materialized = s0.a_2.c(composer, cardModifier)
                    val factory = Q0.i_2.b
                    composer.b0()
                    if (composer.S) {
                        composer.l(factory)
                    } else {
                        composer.l0()
                    }
                    g0.b_2.h(composer, columnPolicy, Q0.i_2.e)
                    g0.b_2.h(composer, localMap, Q0.i_2.d)
                    val setCompositeKey = Q0.i_2.f
                    if (composer.S || composer.L() != compositeKey) {
                        s2.c_2.t(compositeKey, composer, compositeKey, setCompositeKey)
                    }
                    g0.b_2.h(composer, materialized, Q0.i_2.c)
                    screen.Header(composer, 0)
                    F.e_2.b(composer, androidx.compose.foundation.layout.c_2.f(modifier, Dimens.small))
                    screen.Footer(composer, 0)
                    composer.q(true)
                } else {
                    composer.R()
                }
                val scope = composer.s()
                if (scope != null) {
                    scope.d = EnhanceLambda(this, changed, 6)
                }
                return
            }
        }
    }

    /**
     * Draws one clickable rating row: a mark icon, a gap of RatingDimens.small, and the option
     * text. The icon name, text style and colour are all switched by selected.
     */
    fun RatingOption(text: String, selected: Boolean, onClick: xf.a_2, composerParam: n_2, changed: Int) {
        val composer = composerParam as g0.r
        composer.Z(1494820550)
        // Each argument adds one of two bits: text 4 or 2, selected 32 or 16, onClick 256 or 128,
        // this 2048 or 1024, OR-ed with changed.
        val dirty = changed or (if (composer.g(text)) 4 else 2) or (if (composer.h(selected)) 32 else 16) or
            (if (composer.i(onClick)) 256 else 128) or (if (composer.i(this)) 2048 else 1024)
        // 0x493 is 1171 and 1170 is 1024 + 128 + 16 + 2. With changed = 0, the row is skipped only
        // when all four checks return false; any true check, or the value 1 in changed, makes the
        // masked value differ.
        if (composer.O(dirty and 1, (dirty and 0x493) != 1170)) {
            // 0x380 covers 128, 256 and 512, so onClickChanged holds only when composer.i(onClick)
            // returned true and changed carries neither 128 nor 512; a true check with changed = 0
            // gives exactly 256.
            val onClickChanged = (dirty and 0x380) == 256
            var remembered = composer.L()
            // Otherwise whatever composer.L() returned is used as the click action.
            if (onClickChanged || remembered === g0.m_2.a) {
                remembered = CallbackLambda(20, onClick)
                composer.i0(remembered)
            }
            val clickAction = remembered as xf.a_2
            val modifier = s0.o_2.e
            // The outer CallbackLambda(23, ...) is built anew on every run; only the inner one
            // around onClick is kept across runs.
            val rowModifier = androidx.compose.foundation.a_2.e(
                androidx.compose.foundation.layout.a_2.k(
                    androidx.compose.foundation.layout.c_2.e(modifier, 1.0f), RatingDimens.medium
                ),
                D.j_2(), null, false, null, CallbackLambda(23, clickAction), 28
            )
            val alignment = s0.c_2.k
            val rowPolicy = X_2.a(F.k.a, alignment, composer, 48)
            val compositeKey = composer.T.hashCode()
            val localMap = composer.m()
            val materialized = s0.a_2.c(composer, rowModifier)
            val factory = Q0.i_2.b
            composer.b0()
            if (composer.S) {
                composer.l(factory)
            } else {
                composer.l0()
            }
            g0.b_2.h(composer, rowPolicy, Q0.i_2.e)
            g0.b_2.h(composer, localMap, Q0.i_2.d)
            val setCompositeKey = Q0.i_2.f
            if (composer.S || composer.L() != compositeKey) {
                s2.c_2.t(compositeKey, composer, compositeKey, setCompositeKey)
            }
            g0.b_2.h(composer, materialized, Q0.i_2.c)
            val icons = model as widgets.Widgets
            // Both file names go to Icon as is, with IconSize.MD and the shared iconTint in either
            // state.
            val iconName = if (selected) "ic_rating_selected_mark.png" else "ic_rating_not_selected_mark.png"
            icons.Icon(iconName, IconSize.MD, RatingColors.current().iconTint, 0L, 0.0f,
                0.0f, composer, 48)
            F.e_2.b(composer, androidx.compose.foundation.layout.c_2.o(modifier, RatingDimens.small))
            val texts = source as widgets.Widgets
            val palette = RatingColors.current()
            val textColor = if (selected) palette.primary else palette.secondary
            // dirty and 0xe carries the text argument's bit, 4 or 2, into Text, OR-ed with 0x6000.
            texts.Text(text, if (selected) RatingTextStyles.bodyBold else RatingTextStyles.body, textColor, 0, 2, null, 0L,
                composer, (dirty and 0xe) or 0x6000, 104)
            composer.q(true)
        } else {
            composer.R()
        }
        val scope = composer.s()
        if (scope != null) {
            // OptionLambda receives the same four arguments and changed, not dirty.
            scope.d = OptionLambda(this, text, selected, onClick, changed, 8)
        }
    }

    /**
     * Stacks a bold title, a small gap, a block whose content is a RatingCallback, a large gap and
     * FeedbackInput in one column.
     */
    fun FeedbackSection(composerParam: n_2, changed: Int) {
        val composer = composerParam as g0.r
        composer.Z(56188360)
        val dirty = changed or (if (composer.i(this)) 4 else 2)
        if (composer.O(dirty and 1, (dirty and 3) != 2)) {
            val columnPolicy = F.w_2.a(F.k.c, s0.c_2.m, composer, 0)
            val compositeKey = composer.T.hashCode()
            val localMap = composer.m()
            val modifier = s0.o_2.e
            val materialized = s0.a_2.c(composer, modifier)
            val factory = Q0.i_2.b
            composer.b0()
            if (composer.S) {
                composer.l(factory)
            } else {
                composer.l0()
            }
            g0.b_2.h(composer, columnPolicy, Q0.i_2.e)
            g0.b_2.h(composer, localMap, Q0.i_2.d)
            val setCompositeKey = Q0.i_2.f
            if (composer.S || composer.L() != compositeKey) {
                s2.c_2.t(compositeKey, composer, compositeKey, setCompositeKey)
            }
            g0.b_2.h(composer, materialized, Q0.i_2.c)
            (source as widgets.Widgets).Text(RatingStrings.current().feedbackTitle, RatingTextStyles.bodyBold,
                RatingColors.current().primary, 0, 2, null, 0L, composer, 24624, 104)
            F.e_2.b(composer, androidx.compose.foundation.layout.c_2.f(modifier, RatingDimens.small))
            // The RatingCallback is rebuilt when composer.i(this) reports true or when
            // composer.L() returns g0.m_2.a itself; otherwise the returned value is used as
            // content.
            val holderChanged = composer.i(this)
            var remembered = composer.L()
            if (holderChanged || remembered === g0.m_2.a) {
                remembered = RatingCallback(this, 0)
                composer.i0(remembered)
            }
            val content = remembered as xf.k
            // content is the tenth argument, passed alongside s0.c_2.n as the alignment.
            I0.c_2.I(modifier, null, null, false, null, s0.c_2.n, null, false, null, content, composer, 196614, 478)
            F.e_2.b(composer, androidx.compose.foundation.layout.c_2.f(modifier, RatingDimens.large))
            // Only the dirty and 0xe bits are passed on; with changed = 0 and a true
            // composer.i(this), FeedbackInput receives 4.
            FeedbackInput(composer, dirty and 0xe)
            composer.q(true)
        } else {
            composer.R()
        }
        val scope = composer.s()
        if (scope != null) {
            scope.d = RatingLambda(this, changed, 5)
        }
    }

    /**
     * Shows a hint above a bordered, fixed-height text field bound to the feedback value, with a
     * done action built from the focus manager.
     */
    fun FeedbackInput(composerParam: n_2, changed: Int) {
        val composer = composerParam as g0.r
        composer.Z(-1663433487)
        val dirty = changed or (if (composer.i(this)) 4 else 2)
        if (composer.O(dirty and 1, (dirty and 3) != 2)) {
            val feedback = androidx.compose.runtime.d_2.b((host as RatingViewModel).feedback, composer)
            var rememberedRequester = composer.L()
            val empty = g0.m_2.a
            // The x0.p_2 instance is created only when composer.L() returns g0.m_2.a; unlike the
            // two callbacks below, no argument check forces a new one.
            if (rememberedRequester === empty) {
                rememberedRequester = x0.p_2()
                composer.i0(rememberedRequester)
            }
            val focusRequester = rememberedRequester as x0.p_2
            // A change in this focus manager, as reported by composer.i, rebuilds the FocusLambda
            // below.
            val focusManager = composer.k(n0_2.i) as x0.h_2
            // Items are spaced by F.k.g(RatingDimens.medium) instead of by separate gap calls as
            // in FeedbackSection.
            val columnPolicy = F.w_2.a(F.k.g(RatingDimens.medium), s0.c_2.m, composer, 6)
            val compositeKey = composer.T.hashCode()
            val localMap = composer.m()
            val modifier = s0.o_2.e
            val materialized = s0.a_2.c(composer, modifier)
            val factory = Q0.i_2.b
            composer.b0()
            if (composer.S) {
                composer.l(factory)
            } else {
                composer.l0()
            }
            g0.b_2.h(composer, columnPolicy, Q0.i_2.e)
            g0.b_2.h(composer, localMap, Q0.i_2.d)
            val setCompositeKey = Q0.i_2.f
            if (composer.S || composer.L() != compositeKey) {
                s2.c_2.t(compositeKey, composer, compositeKey, setCompositeKey)
            }
            g0.b_2.h(composer, materialized, Q0.i_2.c)
            (source as widgets.Widgets).Text(RatingStrings.current().feedbackHint, RatingTextStyles.bodyBold, 0L, 0, 0, null,
                0L, composer, 48, 124)
            // feedback.value is cast to String, so a null or non-String value throws here.
            val value = feedback.value as String
            val borderColor = RatingColors.current().border
            val stroke = RatingDimens.stroke
            val radius = RatingDimens.large
            // The field modifier applies the border, then a clip with the same radius, then
            // RatingDimens.fieldHeight, and finally attaches focusRequester through
            // androidx.compose.ui.focus.
            val fieldModifier = androidx.compose.foundation.layout.c_2.f(
                ye.b_2.a(z.p_2.a(modifier, stroke, borderColor, N.e_2.b(radius)), N.e_2.b(radius)),
                RatingDimens.fieldHeight
            ).e(androidx.compose.ui.focus.a_2.a(modifier, focusRequester))
            // The capitalization, auto-correct and keyboard type values are copied from O.Z_2.e
            // into a new O.Z_2 together with 7.
            val defaults = O.Z_2.e
            val capitalization = defaults.a
            val autoCorrect = defaults.b
            val keyboardType = defaults.c
            val keyboardOptions = O.Z_2(capitalization, autoCorrect, keyboardType, 7)
            val managerChanged = composer.i(focusManager)
            var rememberedDone = composer.L()
            if (managerChanged || rememberedDone === empty) {
                rememberedDone = FocusLambda(focusManager, 1)
                composer.i0(rememberedDone)
            }
            val onDone = rememberedDone as xf.k
            val keyboardActions = O.Y_2(onDone, null, 62)
            val transparent = z0.p_2.g
            // primary fills the first two colour arguments, transparent the next two, z0.p_2.c the
            // sixth and accent the seventh and eighth.
            val fieldColors = y1_2.c(RatingColors.current().primary, RatingColors.current().primary, transparent, transparent,
                0L, z0.p_2.c, RatingColors.current().accent, RatingColors.current().accent, composer, 2147477196)
            // RatingCallback(this, 1) is rebuilt only when composer.i(this) reports true or
            // composer.L() returns g0.m_2.a.
            val holderChanged = composer.i(this)
            var rememberedChange = composer.L()
            if (holderChanged || rememberedChange === empty) {
                rememberedChange = RatingCallback(this, 1)
                composer.i0(rememberedChange)
            }
            // The slot built by o0.c_2.e wraps RatingLambda(this, 6), so each run of this method
            // builds that lambda anew.
            C1_2.a(value, rememberedChange as xf.k, fieldModifier, false, null,
                o0.c_2.e(-412393438, RatingLambda(this, 6), composer), null, null, keyboardOptions,
                keyboardActions, false, 2, 0, null, fieldColors, composer, 12582912, 100663296, 3833720)
            composer.q(true)
        } else {
            composer.R()
        }
        val scope = composer.s()
        if (scope != null) {
            // RatingLambda with 7 captures this holder and changed, as FeedbackSection's does with
            // 5.
            scope.d = RatingLambda(this, changed, 7)
        }
    }
}
