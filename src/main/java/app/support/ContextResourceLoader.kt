/*
 * Gives one Context several loader roles: it picks a ModelLoader by kind, opens and closes raw
 * resources as InputStreams, and looks up the connectivity service. loadTypeface resolves a font
 * and applies its variation axes through a per-thread Paint. When the system font weight
 * adjustment is set, it also adds a 'wght' axis.
 */
package app.support

import android.content.Context
import android.content.res.Resources
import android.graphics.Paint
import android.graphics.Typeface
import android.net.ConnectivityManager
import android.os.Build
import app.dispatch.TypefaceResolver
import app.functions2.DispatchLambda
import font.ExportSessionHolder
import font.PaintHolder
import java.io.InputStream
import kotlin.concurrent.getOrSet
import loader.ModelLoader
import loader.PageHandle
import loader.ResourceDecoder
import loader.ResourceFactory
import loader.ResourceRequest
import loader.StreamLoader
import painter.PainterResources
import provider.AdHost
import ranges.FloatMath
import source.ResourceDataSource
import text.TextJoiner

class ContextResourceLoader(
    private val context: Context,
    private val kind: Int,
) : AdHost,
    ResourceFactory,
    ResourceDecoder,
    ResourceDataSource {

    /**
     * Uses the application context and kind 1, so createLoader returns a PageHandle.
     */
    constructor(context: Context) : this(context.applicationContext, 1)

    /**
     * Kind 1 and any unknown kind both produce PageHandle(context, 2).
     */
    override fun createLoader(request: ResourceRequest): ModelLoader = when (kind) {
        1 -> PageHandle(context, 2)
        2 -> StreamLoader(context, this)
        3 -> {
            // Resolves the request's loader for Integer models and InputStream data, then wraps
            // it.
            val inner = request.resolve(Int::class.javaObjectType, InputStream::class.java)
            StreamLoader(context, inner)
        }
        else -> PageHandle(context, 2)
    }

    override fun dataClass(): Class<InputStream> = InputStream::class.java

    fun loadTypeface(fontResource: ExportSessionHolder?): Typeface? {
        if (fontResource == null) return null
        // The !! throws NullPointerException if the resolver finds no typeface.
        val typeface = TypefaceResolver.load(context, fontResource.resourceId)!!
        val variation = fontResource.variation
        val sdk = Build.VERSION.SDK_INT
        // With no axes, the resolved typeface is returned as is and the Paint is never touched.
        return if (variation.axes.isEmpty()) {
            typeface
        } else {
            // The Paint is reused per thread, so the next line clears settings left by an earlier
            // call.
            val paint = PaintHolder.paintCache.getOrSet { Paint() }
            paint.fontVariationSettings = null
            paint.typeface = typeface
            val density = PainterResources.densityFor(context)
            // fontWeightAdjustment exists from API 31, and Int.MAX_VALUE marks it undefined; both
            // cases give 0.
            val weightFactor = if (
                sdk >= 31 &&
                context.resources.configuration.fontWeightAdjustment !=
                Int.MAX_VALUE
            ) {
                context.resources.configuration.fontWeightAdjustment
            } else {
                0
            }
            val axisText = if (weightFactor == 0) {
                TextJoiner.join(
                    axes = variation.axes,
                    renderer = DispatchLambda(density, 16),
                )
            } else {
                // The font weight adjustment is appended to the variation settings as a 'wght' axis.
                val joinedAxes = TextJoiner.join(
                    axes = variation.axes,
                    renderer = DispatchLambda(density, 16),
                )
                // The weight is 400 plus the adjustment, kept within 1 to 1000. For example, +300
                // gives 700.0, while -500 gives -100, which is raised to 1.0.
                val maxEntries = FloatMath.clamp((weightFactor + 400).toFloat(), 1f, 1000.0f)
                val separator = if (variation.axes.isEmpty()) "" else ","
                "$joinedAxes$separator'wght' $maxEntries"
            }
            // Setting valid variation settings makes the Paint derive a varied typeface, which is
            // why paint.typeface is returned.
            paint.fontVariationSettings = axisText
            paint.typeface
        }
    }

    override fun openResource(resId: Int, theme: Resources.Theme?, resources: Resources): InputStream =
        resources.openRawResource(resId)

    override fun closeResource(inputStream: InputStream) {
        inputStream.close()
    }

    /**
     * "connectivity" is Context.CONNECTIVITY_SERVICE, and the nullable cast yields null if the
     * service is absent.
     */
    override fun get(): ConnectivityManager? =
        context.getSystemService("connectivity") as ConnectivityManager?

    override fun getContext(): Context = context
}
