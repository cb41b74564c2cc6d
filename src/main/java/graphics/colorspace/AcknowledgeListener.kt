/*
 * Implements several unrelated callback interfaces in one class and picks behavior by the kind
 * given to the constructor: numeric curves, consumers and mappers over cast values, extractor
 * factories, reflective lookup of optional decoder extractors, and a window-insets listener. A
 * kind chosen for one method falls to the else branch of every method without a case for it.
 */
package graphics.colorspace

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.media3.extractor.Extractor
import androidx.media3.extractor.ExtractorsFactory
import app.ui.SystemBars
import app.tasks2.BillingResult
import java.lang.reflect.Constructor
import java.util.concurrent.ExecutorService

class AcknowledgeListener(val kind: Int) :
    TransferFunction,
    Z6.q_2<Any?>,
    s2.g_2<Any?, Any?>,
    OnApplyWindowInsetsListener,
    ExtractorsFactory,
    P6.B_2<Any?> {

    /**
     * The argument is ignored; the instance gets kind 23, which createExtractors handles in its
     * else branch.
     */
    constructor(tempRect: R0.t0_2) : this(
        23
    )

    override fun transform(x: Double): Double {
        // Kinds 0 and 1 mirror negative inputs via copySign and invert each other: kind 1 maps 0.5
        // to about 0.214 (0.9479·0.5 + 0.0521 = 0.5261, raised to 2.4), and kind 0 maps 0.214 back
        // to about 0.5. Unlisted kinds return x unchanged.
        return when (kind) {
            0 -> {
                val magnitude = if (x < 0.0) -x else x
                Math.copySign(
                    if (magnitude >= 0.0031308049535603718)
                        (Math.pow(magnitude, 0.4166666666666667) - 0.05213270142180095) / 0.9478672985781991
                    else
                        magnitude / 0.07739938080495357,
                    x
                )
            }
            1 -> {
                val magnitude = if (x < 0.0) -x else x
                Math.copySign(
                    if (magnitude >= 0.04045)
                        Math.pow(0.9478672985781991 * magnitude + 0.05213270142180095, 2.4)
                    else
                        magnitude * 0.07739938080495357,
                    x
                )
            }
            2 -> TransferCurves.primaryEncode(TransferCurves.primaryParams, x)
            3 -> TransferCurves.primaryDecode(TransferCurves.primaryParams, x)
            4 -> TransferCurves.secondaryEncode(TransferCurves.secondaryParams, x)
            5 -> TransferCurves.secondaryDecode(TransferCurves.secondaryParams, x)
            else -> x
        }
    }

    /**
     * Kind 10 only reads b, so its one effect is the !! check throwing when b is null. Other kinds
     * shut down an ExecutorService, and a value of another type throws ClassCastException.
     */
    override fun accept(value: Any?) {
        when (kind) {
            10 -> (value as G2.c0_2).b!!
            else -> (value as ExecutorService).shutdown()
        }
    }

    override fun apply(value: Any?): Any? {
        return when (kind) {
            8 -> (value as Extractor).javaClass.simpleName
            // The nested instance has kind 11, whose branch reads c from a ui.L_2.
            9 -> com.google.common.collect.I_2.m(
                com.google.common.collect.q_2.u((value as G2.A_2).q().b, AcknowledgeListener(11))
            )
            11 -> (value as ui.L_2).c
            12 -> (value as l3.a_2).b
            else -> (value as l3.a_2).c
        }
    }

    override fun createExtractors(): Array<Extractor> {
        return when (kind) {
            21 -> arrayOf<Extractor>(P2.a_2())
            24 -> arrayOf<Extractor>(T2.c_2())
            else -> arrayOf<Extractor>(U2.b_2())
        }
    }

    // Looks up optional decoder extensions by reflection, so they are only used when bundled.
    fun loadExtensionConstructor(): Constructor<out Extractor>? {
        // Class.forName throws when an extension class is absent, and that is not caught here. For
        // kind 19, true == gives false when isAvailable returns anything but true.
        return when (kind) {
            19 -> if (true == Class.forName("androidx.media3.decoder.flac.FlacLibrary")
                    .getMethod("isAvailable").invoke(null)
            ) {
                Class.forName("androidx.media3.decoder.flac.FlacExtractor").asSubclass(Extractor::class.java)
                    .getConstructor(Int::class.javaPrimitiveType)
            } else {
                null
            }
            else -> Class.forName("androidx.media3.decoder.midi.MidiExtractor").asSubclass(Extractor::class.java)
                .getConstructor()
        }
    }

    /**
     * Only a positive top status-bar inset is stored and applied as the view's height.
     * requestLayout runs only when that height changes, and the insets are returned unconsumed.
     */
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val statusBarInset = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
        if (statusBarInset > 0) {
            SystemBars.sStatusBarInset = statusBarInset
            if (view.layoutParams.height != statusBarInset) {
                view.layoutParams.height = statusBarInset
                view.requestLayout()
            }
        }
        return insets
    }

    companion object {
        @JvmStatic
        fun validateBillingResult(
            billingResult: BillingResult,
            outToken: String
        ) {
            // Intentionally empty.
        }
    }
}
