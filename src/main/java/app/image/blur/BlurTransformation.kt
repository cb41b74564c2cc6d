/*
 * Blurs a bitmap as a Glide transformation: it copies the source into RenderScript allocations,
 * runs the intrinsic blur into a new ARGB_8888 bitmap of the same size, and frees every
 * RenderScript object before returning. The disk cache key is built only from the fixed ID and
 * radius, so cached results match as long as neither constant changes.
 */
package app.image.blur

import android.content.Context
import android.graphics.Bitmap
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.nio.charset.StandardCharsets
import java.security.MessageDigest

// Blurs the image with RenderScript at a fixed radius.
class BlurTransformation(val context: Context) : BitmapTransformation() {
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // The key is the UTF-8 bytes of the joined string, "blur transformation25", so changing ID
        // or RADIUS gives a new cache key.
        val data: ByteArray = (ID + RADIUS).toByteArray(StandardCharsets.UTF_8)
        messageDigest.update(data)
    }

    public override fun transform(bitmapPool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // The output has the source bitmap's size, matching the input allocation; the blur assumes
        // both match.
        val outputBitmap: Bitmap = Bitmap.createBitmap(toTransform.width, toTransform.height, Bitmap.Config.ARGB_8888)

        // A fresh RenderScript context is created on each call and destroyed at the end, so
        // nothing is shared between calls.
        val renderScript: RenderScript = RenderScript.create(context)
        val script: ScriptIntrinsicBlur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript))

        val inAllocation: Allocation = Allocation.createFromBitmap(renderScript, toTransform)
        val outAllocation: Allocation = Allocation.createFromBitmap(renderScript, outputBitmap)

        script.setRadius(RADIUS.toFloat())
        script.setInput(inAllocation)
        script.forEach(outAllocation)
        outAllocation.copyTo(outputBitmap)
        inAllocation.destroy()
        outAllocation.destroy()
        script.destroy()
        renderScript.destroy()
        return outputBitmap
    }

    companion object {
        const val ID: String = "blur transformation"
        const val RADIUS: Int = 25
    }
}
