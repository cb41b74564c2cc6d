package text.paint

import drawstyle.DrawStyle
import drawstyle.Fill
import drawstyle.Stroke
import android.graphics.Paint
import android.graphics.Shader
import android.text.TextPaint
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import app.render.TaggedHolder
import colors.withAlpha
import textstyle.TextDecoration
import geometry.Size
import graphics.Brush
import graphics.Color
import graphics.ColorDefaults
import graphics.Shadow
import graphics.ShaderBrush
import graphics.SolidColor

/**
 * [TextPaint] that remembers the last applied [Brush], color, shadow, draw style
 * and text decoration, so that values equal to the current ones are not applied again.
 */
internal class AndroidTextPaint(
    flags: Int
) : TextPaint(flags) {

    // Lazily created wrapper through which blend mode, shader and stroke settings are applied
    private var delegate: TaggedHolder? = null

    /**
     * The same holder is returned on every call after the first one.
     */
    fun getDelegate(): TaggedHolder {
        val currentDelegate = delegate
        return if (currentDelegate != null) {
            currentDelegate
        } else {
            val newDelegate = TaggedHolder(this)
            delegate = newDelegate
            newDelegate
        }
    }

    // Last applied text decoration; an equal decoration is skipped
    private var textDecoration: TextDecoration? = null

    fun setTextDecoration(decoration: TextDecoration?) {
        decoration ?: return
        // A null decoration returns early and leaves the previous underline and strike-through
        // state in place.
        if (textDecoration == decoration) return
        textDecoration = decoration

        // The mask test is a subset check: the OR leaves the mask unchanged only when every
        // Underline bit is already set, so a combined decoration turns on both underline and
        // strike-through.
        val underline = decoration.mask or TextDecoration.Underline.mask ==
            decoration.mask
        setUnderlineText(underline)

        val lineThrough = decoration.mask or TextDecoration.LineThrough.mask ==
            decoration.mask
        setStrikeThruText(lineThrough)
    }

    // Last applied native blend mode; an equal mode is skipped
    private var blendMode = 0

    fun setNativeBlendMode(nativeBlendMode: Int) {
        // The cache starts at 0, so a first request for mode 0 is never passed on to the delegate.
        if (nativeBlendMode == blendMode) return

        getDelegate().setBlendMode2(nativeBlendMode)
        blendMode = nativeBlendMode
    }

    // Last applied shadow; an equal shadow is skipped
    private var shadow: Shadow? = null

    fun setShadow(value: Shadow?) {
        if (value != null && shadow != value) {
            shadow = value

            if (value == Shadow.None) {
                clearShadowLayer()
            } else {
                // A zero blur radius is passed on as Float.MIN_VALUE
                val shadowRadius = if (value.blurRadius == 0f) {
                    Float.MIN_VALUE
                } else {
                    value.blurRadius
                }
                setShadowLayer(
                    shadowRadius,
                    value.offset.x,
                    value.offset.y,
                    ColorDefaults.toArgb(value.color)
                )
            }
        }
    }

    // Last applied color; an equal color is skipped
    private var color: Color? = null

    fun setComposeColor(value: Color) {
        val current = color
        // Colors are compared by their packed value, so a null cache, as left by setBrush, always
        // forces the color to be written again.
        if (current == null || current.value != value.value) {
            // Unspecified colors are ignored
            if (value != Color.Unspecified) {
                setColor(ColorDefaults.toArgb(value))
                // A solid color replaces any shader brush, so the cached brush, size and shader
                // state are dropped, otherwise the next setBrush call with the same brush would be
                // skipped.
                shaderState = null
                brush = null
                shaderSize = null
                setShader(null)
                color = value
            }
        }
    }

    private var brush: Brush? = null
    private var shaderState: State<Shader?>? = null
    private var shaderSize: Size? = null

    fun setBrush(brush: Brush?, size: Size, alpha: Float) {
        if (brush == null) {
            shaderState = null
            this.brush = null
            shaderSize = null
            setShader(null)
            return
        }

        if (brush is SolidColor) {
            // A solid brush becomes a plain color with its alpha scaled, and no shader is set.
            val modulatedColor = brush.value.withAlpha(alpha)
            setComposeColor(modulatedColor)
            return
        }

        val currentBrush = this.brush
        val currentShaderSize = shaderSize
        // The shader is rebuilt only when the brush or the size changes; an unspecified size keeps
        // the previous shader state, which may be null.
        if (currentBrush != brush || currentShaderSize == null ||
            currentShaderSize != size
        ) {
            // If the size is unspecified there is no shader to be created
            if (size != Size.Unspecified) {
                this.brush = brush
                shaderSize = size
                // derivedStateOf caches the created shader, so reading the value again reuses it
                // until a new state is made here.
                shaderState = derivedStateOf {
                    (brush as ShaderBrush).createShader(size)
                }
            }
        }

        getDelegate().setShader2(shaderState?.value)
        // Clear the cached color and always apply the alpha again
        color = null

        RunRecord.applyAlpha(this, alpha)
    }

    private var drawStyle: DrawStyle? = null

    fun setDrawStyle(style: DrawStyle?) {
        if (style != null && drawStyle != style) {
            drawStyle = style

            when (style) {
                is Fill -> {
                    setStyle(Paint.Style.FILL)
                }

                is Stroke -> {
                    getDelegate().setStyle2(1)
                    getDelegate().setStrokeWidth2(style.width)
                    (getDelegate().target).strokeMiter = style.miter
                    getDelegate().setStrokeJoin2(style.join)
                    getDelegate().setStrokeCap2(style.cap)
                    (getDelegate().target).pathEffect = null
                }
            }
        }
    }
}
