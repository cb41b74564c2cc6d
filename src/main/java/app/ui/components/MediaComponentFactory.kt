/*
 * Supplies bitmap creation and recycling, a wall-clock reading, per-call digest or builder objects
 * and several fixed-result callbacks through one open class, and also holds Compose helpers for
 * showing images and building styled modifiers. The integer kind given at construction changes
 * only what c() returns. Image display flows from drawIconSection into loadAndShowImage, which
 * builds a request, gets a painter and hands it to drawPainter. The companion's builders create a
 * fresh Modifier, Typeface or byte array on every call and share no state.
 */
package app.ui.components

import D.j_2
import F4.m_2
import O2.A_2
import android.graphics.Bitmap
import android.graphics.Typeface
import android.os.Bundle
import android.os.Parcel
import android.util.Log
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.media3.common.b_2
import com.google.common.collect.I_2
import com.valronia.video_compressor.noise_reducer_v3.core.values.icon.IconSize
import app.ui.theme.Dimens
import h5.y_2
import java.io.InputStream
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.ArrayList
import kotlin.math.min
import l3.k
import l5.s_2
import l5.x_2
import l5.z_2
import palette.AppColors
import screen.ScreenMetrics
import sg.r
import sizes.Sizes
import z.t_2
import z0.p_2

/**
 * Read only by c(): kind 10 selects one result type, and every other value, including 0 or
 * negative numbers, selects the SHA-256 path.
 */
open class MediaComponentFactory(@JvmField val kind: Int) : C5.a_2, i5.a_2, j3.h_2, j6.a_2, l3.i_2, s_2, r {
    override fun C0(x_: x_2): l5.r {
        return z_2(x_.b(l5.h_2::class.java, InputStream::class.java), 1)
    }

    /**
     * Allocates a new bitmap on each call with no pooling; k behaves the same, and a bitmap passed
     * to b is recycled and can no longer be drawn.
     */
    override fun a(i1: Int, i2: Int, config: Bitmap.Config): Bitmap  {
        return Bitmap.createBitmap(i1, i2, config)
    }

    override fun b(bitmap: Bitmap)  {
        bitmap.recycle()
    }

    /**
     * Builds a new object on each call, so callers never share state; for example kind 10 gives a
     * fresh y_2 and kind 3 gives a new SHA-256 digest wrapped in j5.f_2.
     */
    override fun c(): Any {
        when (this.kind) {
            10 -> {
                return y_2()
            }
            else -> return try {
                j5.f_2(MessageDigest.getInstance("SHA-256"))
            } catch (e: NoSuchAlgorithmException) {
                // Wrapping the checked exception lets c() keep a signature with no throws clause.
                throw RuntimeException(e)
            }
        }
    }

    override fun d()  {
    }

    override fun e(i1: Int)  {
    }

    /**
     * Reports 1 here while h always answers false and g always throws IllegalStateException, so
     * callers must not expect g to return.
     */
    override fun f(b_: b_2): Int {
        return 1
    }

    override fun g(b_: b_2): k {
        throw IllegalStateException("This SubtitleParser.Factory doesn't support any formats.")
    }

    /**
     * Wall-clock time, so values can jump backwards when the device clock is changed.
     */
    override fun getTime(): Long {
        return System.currentTimeMillis()
    }

    override fun h(b_: b_2): Boolean {
        return false
    }

    override fun i(o_: O2.o_2): Long {
        return -1L
    }

    override fun j(): A_2 {
        return O2.r(-9223372036854775807L)
    }

    override fun k(i1: Int, i2: Int, config: Bitmap.Config): Bitmap {
        return Bitmap.createBitmap(i1, i2, config)
    }

    override fun n(l1: Long) {
    }

    @Composable
    fun drawDrawableResource(name: String, modifier: Modifier, colorFilter: ColorFilter? = null) {
        val context = LocalContext.current

        // The looked-up name comes from Vg.m_2.a2, which receives the raw name twice, so the
        // drawable searched for may differ from the name in the warning.
        val clearerName = Vg.m_2.a2(name, name)

        // Get resource ID by name
        val _resId = context.resources.getIdentifier(clearerName, "drawable", context.packageName)

        // getIdentifier returns 0 when no drawable matches; in that case the method only logs and
        // draws nothing.
        if (_resId == 0) {
            Log.w("FillHeightImage", "Drawable not found for: $name")
        }

        if (_resId != 0) {
            Image(
                painterResource(_resId),
                null,
                modifier = modifier,
                colorFilter = colorFilter
            )
        }
    }

    @Composable
    fun drawIconSection(
        iconName: String?,
        iconSize: IconSize,
        backgroundColor: p_2 = p_2.g,
        padding: Dp = Dimens.iconPadding,
        cornerRadius: Dp
    ) {
        Box(modifier = Modifier.wrapContentSize()) {
            // Order of modifiers matters: background and clip use the same rounded shape before
            // padding, so the padding insets the image inside the coloured rounded area and the
            // content is clipped to its corners.
            loadAndShowImage(
                iconName,
                iconSize.value.value.toDouble(),
                modifier = Modifier
                    .size(iconSize.value)
                    .background(backgroundColor, RoundedCornerShape(cornerRadius))
                    .clip(RoundedCornerShape(cornerRadius))
                    .padding(padding)
            )
        }
    }

    @Composable
    fun drawPainter(painter: m_2, modifier: Modifier, contentScale: ContentScale) {
        Image(
            painter,
            null,
            modifier = modifier,
            contentScale = contentScale
        )
    }

    @Composable
    fun loadAndShowImage(url: String?,
                         heightInPercent: Double,
                         modifier: Modifier) {
        val context = LocalContext.current

        // The request builder takes the url and a true flag before a() builds the request that
        // F4.o_2.f turns into a painter.
        val requestBuilder = P4.g_2(context)
        requestBuilder.c = url
        requestBuilder.b(true)
        val request = requestBuilder.a()

        val asyncImagePainter = F4.o_2.f(request)

        // Whether the progress indicator is shown over the image
        val imageLoadResult = remember { mutableStateOf(true) }

        // The size is scaled by the smaller of the two screen factors
        val intendedSize = min(ScreenMetrics.widthFactor, ScreenMetrics.heightFactor).toFloat() * heightInPercent.toInt()

        // With widthFactor 1.2, heightFactor 0.9 and heightInPercent 40.7, the size is 0.9 × 40 =
        // 36 dp, because toInt() drops the fraction.
        Box(modifier = Modifier.size(intendedSize.dp)) {
            drawPainter(asyncImagePainter, modifier, O0.j_2.a)

            // Recomputed on every recomposition from the painter's state J: true while that state
            // is an F4.f_2 or F4.e_2, false for any other state.
            imageLoadResult.value = asyncImagePainter.J.value is F4.f_2 || asyncImagePainter.J.value is F4.e_2

            // Drawn after the painter inside the Box, so the spinner sits on top of the image.
            if (imageLoadResult.value) {
                CircularProgressIndicator(
                    modifier = Modifier.align(s0.c_2.e),
                    color = p_2.f
                )
            }
        }
    }

    companion object {

        @JvmStatic
        fun buildPaddedBox(): Modifier {
            // Applies full width, then the border from buildSurface, then the panel background,
            // then inner padding equal to the corner radius, so content keeps clear of the rounded
            // corners.
            return Modifier
                .fillMaxWidth(1f)
                .then(buildSurface())
                .then(
                    Modifier.background(
                        color = AppColors.palette().panelBackground,
                        shape = RoundedCornerShape(Dimens.cornerRadius)
                    )
                )
                .padding(Dimens.cornerRadius)
        }

        @JvmStatic
        fun buildSurface(): Modifier {
            // Passes the panel border colour twice, together with the configured border width and
            // the same rounded shape used by buildPaddedBox.
            return t_2.b(
                Modifier,
                Dimens.borderWidth,
                RoundedCornerShape(Dimens.cornerRadius),
                AppColors.palette().panelBorder,
                AppColors.palette().panelBorder
            )
        }

        @JvmStatic
        fun buildTypeface(fontFamily: String?, fontWeight: e1.s_2, fontStyle: Int): Typeface {
            // Returns the shared default only for style 0, weight e1.s_2.z and no family name;
            // otherwise it builds from a base typeface with weight.e, and italic is on only when
            // fontStyle is 1.
            return if(fontStyle == 0 && fontWeight == e1.s_2.z && (fontFamily == null || fontFamily.isEmpty())){
                Typeface.DEFAULT
            }else{
                Typeface.create(if (fontFamily == null) Typeface.DEFAULT else Typeface.create(fontFamily, Typeface.NORMAL),
                    fontWeight.e, fontStyle == 1)
            }
        }

        @JvmStatic
        fun marshallBundles(
            bundles: I_2<*>,
            duration: Long
        ): ByteArray {
            // Each item is converted through sourceBundles and cast to Bundle, so a non-Bundle
            // result throws ClassCastException.
            val sourceBundles = j3.d_2(2)
            val bundleArrayList = ArrayList<Bundle>(bundles.size)
            for (item in bundles) {
                bundleArrayList.add(
                    sourceBundles.apply(item) as Bundle)
            }
            // The list is stored under key "c" and the duration under key "d", and any reader must
            // use the same keys.
            val result = Bundle()
            result.putParcelableArrayList("c", bundleArrayList)
            result.putLong("d", duration)
            val parcel = Parcel.obtain()
            parcel.writeBundle(result)
            val data = parcel.marshall()
            // marshall() runs before recycle(), because a recycled parcel goes back to the pool
            // and must not be read.
            parcel.recycle()
            return data
        }

        @JvmStatic
        fun clickableBox(onClick: () -> Unit, isObscured: Boolean): Modifier {
            // When isObscured is false, the box is fully transparent and its click handling is
            // disabled; when true, it is opaque and clickable without any ripple indication.
            return Modifier
                .size(Sizes.clickableArea)
                .graphicsLayer(alpha = if (isObscured) 1f else 0f)
                .clickable(
                    interactionSource = j_2(),
                    indication = null,
                    enabled = isObscured,
                    onClick = { onClick() }
                )
        }
    }
}
