package app.conversion

import Eg.E_2
import F.X_2
import F.a0_2
import F.q_2
import Gh.I_2
import Gh.K_2
import a0.P_2
import bitrate.BitrateController
import colors.AppColorScheme
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.PreviewMode
import com.draranor.noise_reducer_v3.newAppV1V3.data.enums.ProcessType
import com.draranor.noise_reducer_v3.newAppV1V3.data.models.ProcessingModel
import dimens.Dimens
import g0.Y_2
import g0.m_2
import g0.n_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import preview.PreviewRenderer
import screen.ScreenScale
import settings.SettingData
import strings.AppStrings
import theme.AppColors
import typography.AppTypography
import viewmodel.ItemViewModel
import z0.D_2
import java.io.IOException
import java.net.Socket
import java.util.LinkedHashMap

class ComposeIconHolder(
    @JvmField val kind: Int,
) : Eg.g_2, Gh.J_2, Wf.S_2 {

    @JvmField
    var state: Any? = null

    @JvmField
    var target: Any? = null

    @JvmField
    var connection: Any? = null

    @JvmField
    var parent: Any? = null

    @Throws(IOException::class)
    override fun cancel() {
        (parent as Socket).close()
    }

    fun RenderItem(composerParam: n_2, changed: Int) {
        val composer = composerParam as g0.r
        composer.Z(-655811677)
        // Bit 4 marks this holder as changed and 2 as unchanged, so the render body is skipped
        // only when the caller's bits report no change and the composer allows skipping.
        val dirty = changed or (if (composer.i(this)) 4 else 2)
        if (composer.O(dirty and 1, (dirty and 3) != 2)) {
            val modifier = s0.o_2.e
            val columnModifier = androidx.compose.foundation.layout.c_2.e(modifier, 1.0f)
            val columnPolicy = X_2.a(F.k.e, s0.c_2.j, composer, 6)
            val columnHash = composer.T.hashCode()
            val columnLocals = composer.m()
            val columnMaterialized = s0.a_2.c(composer, columnModifier)
            val constructor = Q0.i_2.b
            composer.b0()
            if (composer.S) {
                composer.l(constructor)
            } else {
                composer.l0()
            }
            val setMeasurePolicy = Q0.i_2.e
            g0.b_2.h(composer, columnPolicy, setMeasurePolicy)
            val setLocals = Q0.i_2.d
            g0.b_2.h(composer, columnLocals, setLocals)
            val setHash = Q0.i_2.f
            if (composer.S || composer.L() != columnHash) {
                s2.c_2.t(columnHash, composer, columnHash, setHash)
            }
            val setModifier = Q0.i_2.c
            g0.b_2.h(composer, columnMaterialized, setModifier)

            val changedThis = composer.i(this)
            var onClick = composer.L()
            // The click lambda is remembered and rebuilt only when this holder changes or nothing
            // has been stored yet, so recomposition reuses one instance.
            if (changedThis || onClick === m_2.a) {
                onClick = L7.b_2(this, 1)
                composer.i0(onClick)
            }
            val clickAction = onClick as xf.a_2

            // Clickable box with a scaled border and rounded corners
            val wrapped = androidx.compose.foundation.layout.c_2.r(modifier, null, 3)
            val widthScale = ScreenScale.widthScale
            val heightScale = ScreenScale.heightScale
            // The smaller of the two screen scales is used for the corners, border width and
            // padding, so the button keeps its proportions on screens that are wider or taller
            // than the reference.
            val minScale = Math.min(widthScale, heightScale).toFloat()
            val cornerSize = 8f
            val boxModifier = androidx.compose.foundation.a_2.f(
                z.p_2.a(
                    ye.b_2.a(wrapped, N.e_2.b(minScale * cornerSize)),
                    Math.min(widthScale, heightScale).toFloat() * 1,
                    AppColors.palette.accentColor,
                    N.e_2.b(Math.min(widthScale, heightScale).toFloat() * cornerSize)
                ),
                false, null,
                A.j_2(10, clickAction), 15
            )
            val boxPolicy = q_2.d(s0.c_2.a, false)
            val boxHash = composer.T.hashCode()
            val boxLocals = composer.m()
            val boxMaterialized = s0.a_2.c(composer, boxModifier)
            composer.b0()
            if (composer.S) {
                composer.l(constructor)
            } else {
                composer.l0()
            }
            g0.b_2.h(composer, boxPolicy, setMeasurePolicy)
            g0.b_2.h(composer, boxLocals, setLocals)
            if (composer.S || composer.L() != boxHash) {
                s2.c_2.t(boxHash, composer, boxHash, setHash)
            }
            g0.b_2.h(composer, boxMaterialized, setModifier)

            val buttonText = AppStrings.current().buttonText
            val textStyle = AppTypography.buttonStyle
            val textColor = AppColors.palette.accentColor
            P_2.b(
                buttonText,
                androidx.compose.foundation.layout.a_2.l(
                    modifier, Math.min(widthScale, heightScale).toFloat() * 28,
                    Math.min(widthScale, heightScale).toFloat() * 12
                ),
                textColor, 0L, 0L, null, 0L, 0, false, 0, 0, textStyle, composer, 0, 1572864, 65528
            )
            // Two groups are closed here, matching the box opened inside the column.
            composer.q(true)
            composer.q(true)
        } else {
            composer.R()
        }
        // Registers a restart lambda so this item can recompose on its own with the same change
        // bits.
        composer.s()?.d = L7.a_2(this, changed, 5)
    }

    fun DeleteButton(composerParam: n_2, changed: Int) {
        val composer = composerParam as g0.r
        composer.Z(650224748)
        // The caller's change bits are used as they are when they already describe this parameter;
        // otherwise the holder's own change state is merged in.
        val dirty = if ((changed and 6) == 0) {
            (if (composer.i(this)) 4 else 2) or changed
        } else {
            changed
        }
        if (composer.O(dirty and 1, (dirty and 3) != 2)) {
            val changedThis = composer.i(this)
            var onClick = composer.L()
            if (changedThis || onClick === m_2.a) {
                onClick = R8.g_2(this, 1)
                composer.i0(onClick)
            }
            renderIconButton(
                "Delete", "ic_media_picker_trash.png", onClick as xf.a_2, composer,
                ((dirty shl 9) and 0x1c00) or 0x30
            )
        } else {
            composer.R()
        }
        composer.s()?.d = R8.f_2(this, changed, 4)
    }

    override fun f(): I_2? {
        return connection as Hh.d_2?
    }

    fun getScope(): CoroutineScope? {
        // Lazily creates a main-dispatcher scope with its own Job and stores it in the shared
        // field, so repeated calls return the same scope until stop clears it.
        if ((connection as CoroutineScope?) == null) {
            connection = CoroutineScope(Dispatchers.Main + Job())
        }
        return connection as CoroutineScope?
    }

    fun RenderPreview(composerParam: n_2, changed: Int) {
        val processingModel = parent as ProcessingModel?
        val renderer = connection as PreviewRenderer?
        val composer = composerParam as g0.r
        composer.Z(-1628274048)
        val dirty = (if (composer.i(this)) 4 else 2) or changed
        if (composer.O(dirty and 1, (dirty and 3) != 2)) {
            val currentPreviewMode = androidx.compose.runtime.d_2.b((state as ItemViewModel).previewMode, composer)
            // Shown before the branch selection because the early return skips every group below
            // it; the restart lambda is registered first so the scope can still recompose later.
            if (currentPreviewMode.value as PreviewMode? == PreviewMode.NOISE_LESS) {
                composer.s()?.d = La.e_2(this, changed, 4)
                return
            }
            when (currentPreviewMode.value as PreviewMode) {
                PreviewMode.VOCAL -> {
                    composer.X(-551255536)
                    val outputPath = processingModel!!.outputPath
                    // Both outcomes open a group, so the group count stays equal whether or not a
                    // path exists; the same holds for the music branch.
                    if (outputPath == null) {
                        composer.X(-551255537)
                    } else {
                        composer.X(-551255536)
                        renderer!!.RenderVocalPreview(outputPath, composer, 0)
                    }
                    composer.q(false)
                    composer.q(false)
                }

                PreviewMode.MUSIC -> {
                    composer.X(-551155344)
                    val musicPath = processingModel!!.musicPath
                    if (musicPath == null) {
                        composer.X(-551155345)
                    } else {
                        composer.X(-551155344)
                        renderer!!.RenderMusicPreview(musicPath, composer, 0)
                    }
                    composer.q(false)
                    composer.q(false)
                }

                else -> {
                    composer.X(-1403249920)
                    renderer!!.RenderOriginalPreview(composer, 0)
                    composer.q(false)
                }
            }
        } else {
            composer.R()
        }
        composer.s()?.d = La.e_2(this, changed, 5)
    }

    // Maps the node's stored flag number to the matching enum entry.
    fun getEnumValue(node: Wf.M_2, property: Ef.u_2<*>): Enum<*> {
        val entries = target as qf.a_2<*>
        // The stored integer is read from the node, resolved to an entry that carries a number,
        // and that number is used as the index into the enum entries.
        val number = ((state as h0.J_2<*>).e(
            ((parent as kotlin.jvm.internal.o_2).get(node) as Number).toInt()
        ) as sg.q_2).number
        return (entries as qf.b_2<*>).get(number) as Enum<*>
    }

    override fun getSource(): K_2? {
        return target as Hh.e_2?
    }

    fun RenderControls(composerParam: n_2, changed: Int) {
        val renderer = connection as PreviewRenderer?
        val composer = composerParam as g0.r
        composer.Z(2115221281)
        val dirty = (if (composer.i(this)) 4 else 2) or changed
        if (composer.O(dirty and 1, (dirty and 3) != 2)) {
            val rowModifier = androidx.compose.foundation.layout.a_2.m(
                androidx.compose.foundation.a_2.b(
                    androidx.compose.foundation.layout.c_2.e(s0.o_2.e, 1.0f),
                    AppColorScheme.current().neutralSenary, D_2.a
                ),
                Dimens.screenPadding, 0.0f, 2
            )
            val rowPolicy = X_2.a(F.k.g, s0.c_2.k, composer, 54)
            val rowHash = composer.T.hashCode()
            val rowLocals = composer.m()
            val rowMaterialized = s0.a_2.c(composer, rowModifier)
            val constructor = Q0.i_2.b
            composer.b0()
            if (composer.S) {
                composer.l(constructor)
            } else {
                composer.l0()
            }
            g0.b_2.h(composer, rowPolicy, Q0.i_2.e)
            g0.b_2.h(composer, rowLocals, Q0.i_2.d)
            val setHash = Q0.i_2.f
            if (composer.S || composer.L() != rowHash) {
                s2.c_2.t(rowHash, composer, rowHash, setHash)
            }
            g0.b_2.h(composer, rowMaterialized, Q0.i_2.c)
            renderer!!.RenderStartContent(composer, 0)
            renderer.RenderEndContent(composer, 0)
            composer.q(true)
        } else {
            composer.R()
        }
        composer.s()?.d = La.e_2(this, changed, 2)
    }

    fun stop() {
        (state as Y_2<Boolean>).value = false
        // getScope creates a fresh scope when none is stored, so calling stop always leaves a
        // scope to check; the stored field is cleared afterwards so the next getScope starts a new
        // Job.
        val currentScope = getScope()
        if (currentScope != null && currentScope.isActive) {
            getScope()?.cancel()
        }
        connection = null
    }

    fun PreviewModes(composerParam: n_2, changed: Int) {
        val renderer = connection as PreviewRenderer?
        val composer = composerParam as g0.r
        composer.Z(-1056271695)
        val dirty = (if (composer.i(this)) 4 else 2) or changed
        if (composer.O(dirty and 1, (dirty and 3) != 2)) {
            val currentPreviewMode = androidx.compose.runtime.d_2.b((state as ItemViewModel).previewMode, composer)
            val modifier = s0.o_2.e
            val rowModifier = androidx.compose.foundation.layout.a_2.k(
                androidx.compose.foundation.a_2.b(
                    androidx.compose.foundation.layout.a_2.l(
                        androidx.compose.foundation.a_2.b(
                            androidx.compose.foundation.layout.c_2.e(modifier, 1.0f),
                            AppColorScheme.current().bgAppPrimary, D_2.a
                        ),
                        Dimens.tabBarHorizontalPadding, Dimens.tabBarVerticalPadding
                    ),
                    AppColorScheme.current().neutralSeptenary, N.e_2.b(Dimens.tabBarCornerRadius)
                ),
                Dimens.tabBarPadding
            )
            val rowPolicy = X_2.a(F.k.e, s0.c_2.k, composer, 54)
            val rowHash = composer.T.hashCode()
            val rowLocals = composer.m()
            val rowMaterialized = s0.a_2.c(composer, rowModifier)
            val constructor = Q0.i_2.b
            composer.b0()
            if (composer.S) {
                composer.l(constructor)
            } else {
                composer.l0()
            }
            g0.b_2.h(composer, rowPolicy, Q0.i_2.e)
            g0.b_2.h(composer, rowLocals, Q0.i_2.d)
            val setHash = Q0.i_2.f
            if (composer.S || composer.L() != rowHash) {
                s2.c_2.t(rowHash, composer, rowHash, setHash)
            }
            g0.b_2.h(composer, rowMaterialized, Q0.i_2.c)
            (connection as PreviewRenderer).RenderPreviewModeTab(
                a0_2.a(modifier, 1.0f), PreviewMode.ORIGINAL, currentPreviewMode.value as PreviewMode, composer, 48
            )
            renderer!!.RenderTabDivider(composer, 0)
            (connection as PreviewRenderer).RenderPreviewModeTab(
                a0_2.a(modifier, 1.0f), PreviewMode.VOCAL, currentPreviewMode.value as PreviewMode, composer, 48
            )
            renderer.RenderTabDivider(composer, 0)
            (connection as PreviewRenderer).RenderPreviewModeTab(
                a0_2.a(modifier, 1.0f), PreviewMode.MUSIC, currentPreviewMode.value as PreviewMode, composer, 48
            )
            composer.q(true)
        } else {
            composer.R()
        }
        composer.s()?.d = La.e_2(this, changed, 0)
    }

    // True when this holder or one of its parents holds the given value.
    fun supports(action: Nf.Q_2): Boolean {
        // The check walks up the parent chain recursively: it is true as soon as any holder's
        // state equals the action, and false once a holder without a parent is reached without a
        // match.
        if ((state as Nf.Q_2) != action) {
            val parentHolder = parent as ComposeIconHolder?
            if (if (parentHolder != null) !parentHolder.supports(action) else true) {
                return false
            }
        }
        return true
    }

    override fun j(classId: rg.b_2): Eg.f_2? {
        // Returns null when the class id has no stored proto; the target callback is invoked only
        // for ids that are found.
        val classProto = (connection as LinkedHashMap<rg.b_2, mg.i_2>)[classId] ?: return null
        val nameResolver = parent as og.h_2?
        val metadataVersion = state as ng.a_2?
        (target as E_2).invoke(classId)
        val sourceElement = Nf.N_2.g
        return Eg.f_2(nameResolver, classProto, metadataVersion, sourceElement)
    }

    fun updateSliderLabel(sliderValue: Float, isDenoiseProcess: Boolean): SettingData {
        // Clamps the slider to 5..100, so for example 2.0 becomes 5.0 and 140.0 becomes 100.0
        // before any label or bitrate is derived from it.
        val value = sliderValue.coerceIn(5.0f, 100.0f)
        val updated = (connection as SettingData).copy(sliderValue = value)
        connection = updated
        if (isDenoiseProcess) {
            // Denoise labels show the clamped value as a whole percent, so 57.8 becomes "57%"
            // because toInt truncates.
            connection = updated.copy(sliderLabel = "${value.toInt()}%")
        } else {
            // For other processes the label is replaced only when a BitrateController is present;
            // without one, the returned setting keeps its new slider value but its previous label.
            val bitrateController = parent as BitrateController?
            if (bitrateController != null) {
                // The controller is updated first so that the label reads the bitrate it derives
                // from the truncated slider value.
                bitrateController.applySliderValue(value.toInt())
                connection = (connection as SettingData).copy(
                    sliderLabel = "${bitrateController.bitrate} Kbps"
                )
            }
        }
        return connection as SettingData
    }

    fun RenderLabel(outputPath: String, composerParam: n_2, changed: Int) {
        val composer = composerParam as g0.r
        composer.Z(-1455217220)
        // The label text is compared with the previous composition only when the caller has not
        // already supplied its change state.
        val dirty = if ((changed and 6) == 0) {
            changed or (if (composer.g(outputPath)) 4 else 2)
        } else {
            changed
        }
        if (composer.O(dirty and 1, (dirty and 3) != 2)) {
            val textStyle = AppTypography.labelStyle
            P_2.b(
                outputPath, null, AppColors.palette.labelColor, 0L, 0L, null, 0L, 0, false, 5, 0,
                textStyle, composer, dirty and 0xe, 1575936, 57338
            )
        } else {
            composer.R()
        }
        composer.s()?.d = Ba.h_2(this, changed, 7, outputPath)
    }
}
