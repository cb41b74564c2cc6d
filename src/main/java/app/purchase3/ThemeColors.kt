/*
 * Holds two fixed PurchaseV2Palette instances, one dark and one light, plus a themeIcons value
 * built from five entries. All of them are created once in the companion's init. currentColors
 * chooses a palette from ThemeController's color scheme: DARK gives the dark palette, and every
 * other scheme gives the light one.
 */
package app.purchase3

import app.theme.ColorScheme
import app.theme.ThemeController
import com.valronia.video_compressor.noise_reducer_v3.data.enums.Theme
import app.matrix.D_2

class ThemeColors private constructor() {
	companion object {
		@JvmField
		val darkColors: PurchaseV2Palette

		@JvmField
		val lightColors: PurchaseV2Palette

		@JvmField
		val themeIcons: e1.l

		init {
			// Both palettes take twelve colors in the same order. The sixth color goes through
			// D_2.c as an Int, and the others go through D_2.d as a Long.
			darkColors = PurchaseV2Palette(
				D_2.d(4278584581L),
				D_2.d(4294966002L),
				D_2.d(4292793542L),
				D_2.d(4290490271L),
				D_2.d(4293440842L),
				D_2.c(787002698),
				D_2.d(4293440842L),
				D_2.d(4291400236L),
				D_2.d(4280489994L),
				D_2.d(4281016602L),
				D_2.d(4292069304L),
				D_2.d(4287398002L)
			)
			// The seventh to ninth entries here match the dark palette, so changing one theme
			// there does not change the other.
			lightColors = PurchaseV2Palette(

				D_2.d(4294966777L),
				D_2.d(4279241993L),
				D_2.d(4283056696L),
				D_2.d(4284898382L),
				D_2.d(4290807310L),
				D_2.c(869900839),
				D_2.d(4293440842L),
				D_2.d(4291400236L),
				D_2.d(4280489994L),
				D_2.d(4293978070L),
				D_2.d(4284108869L),
				D_2.d(4288450690L)
			)
			// The first two entries share one resource id and differ only in their e1.s_2 value.
			themeIcons = zf.a_2.e(
				Ef.E_2.c(
					2131296276,
					e1.s_2.z,
					12
				),
				Ef.E_2.c(
					2131296276,
					e1.s_2.A,
					12
				),
				Ef.E_2.c(
					2131296277,
					e1.s_2.B,
					12
				),
				Ef.E_2.c(
					2131296274,
					e1.s_2.C,
					12
				),
				Ef.E_2.c(
					2131296275,
					e1.s_2.D,
					12
				)
			)
		}

		@JvmStatic
		fun currentColors(): PurchaseV2Palette {
			// Any scheme other than ColorScheme.DARK falls back to Theme.LIGHT.
			val theme =
				if ((ThemeController.getColorScheme() == ColorScheme.DARK)) Theme.DARK else Theme.LIGHT
			return if (theme == Theme.DARK) darkColors else lightColors
		}
	}
}
