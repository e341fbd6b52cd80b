/*
 * Draws a linear shadow gradient as the view's background, fading from transparent to the shadow
 * colour toward the edge chosen by the gravity attribute. Every constructor funnels into
 * applyAttributes, which builds the drawable. Drawables are cached by colour, size and gravity in
 * a companion LruCache of 10 entries shared by all instances.
 */
package com.sylalor.lautnusantara.util

import android.content.Context
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.graphics.drawable.PaintDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RectShape
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import androidx.collection.LruCache
import com.sylalor.lautnusantara.R
import kotlin.math.max
import kotlin.math.min

class ShadowView : View {
    constructor(context: Context) : super(context) {
        applyAttributes(context, null, 0, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        applyAttributes(context, attrs, 0, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        applyAttributes(context, attrs, defStyleAttr, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        applyAttributes(context, attrs, defStyleAttr, defStyleRes)
    }

    private fun applyAttributes(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) {
        val typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.ShadowView, defStyleAttr, defStyleRes)
        var gravity = Gravity.TOP
        try {
            typedArray?.apply {
                gravity = getInt(R.styleable.ShadowView_gravity, Gravity.TOP)
            }
        } finally {
            // Recycling in finally returns the TypedArray even if reading the attribute throws.
            typedArray?.recycle()
        }
        background = createShadowDrawable(0x44000000, 8, gravity)
    }

    private fun createShadowDrawable(shadowColor: Int, size: Int, gravity: Int): Drawable? {
        // Packs the three inputs into one Int key; arithmetic overflow just wraps.
        val cacheKey = shadowColor * 31 * 31 + size * 31 + gravity
        val cachedDrawable = drawableCache.get(cacheKey)

        if (cachedDrawable != null) {
            // Cached drawables are returned as the same instance, so several views can share one.
            return cachedDrawable
        }

        // At least two stops are needed because the alpha ramp divides by shadowSize - 1.
        val shadowSize = max(size, 2)
        val startX: Float
        val startY: Float
        val endX: Float
        val endY: Float

        // Coordinates are fractions of the bounds, scaled later by GradientShaderFactory. With
        // TOP, startY 1 and endY 0 run from bottom to top and X stays 0, so the darkest stop sits
        // at the top edge.
        startX = when (gravity and Gravity.HORIZONTAL_GRAVITY_MASK) {
            Gravity.LEFT -> 1.0F
            Gravity.RIGHT -> 0.0F
            else -> 0.0F
        }

        endX = when (gravity and Gravity.HORIZONTAL_GRAVITY_MASK) {
            Gravity.LEFT -> 0.0F
            Gravity.RIGHT -> 1.0F
            else -> 0.0F
        }

        startY = when (gravity and Gravity.VERTICAL_GRAVITY_MASK) {
            Gravity.TOP -> 1.0F
            Gravity.BOTTOM -> 0.0F
            else -> 0.0F
        }

        endY = when (gravity and Gravity.VERTICAL_GRAVITY_MASK) {
            Gravity.TOP -> 0.0F
            Gravity.BOTTOM -> 1.0F
            else -> 0.0F
        }

        val drawable = PaintDrawable()
        drawable.setShape(RectShape())
        // Stop i gets the colour's alpha times (i / (size - 1))³, so with 8 stops stop 0 is
        // transparent, stop 4 has about 19% and stop 7 has full alpha; red, green and blue stay
        // fixed.
        val colorSpread = IntArray(shadowSize) { i ->
            Color.argb(
                (Color.alpha(shadowColor) * clamp(0F, 1F, Math.pow((i * 1F / (shadowSize - 1)).toDouble(), 3.0).toFloat())).toInt(),
                Color.red(shadowColor),
                Color.green(shadowColor),
                Color.blue(shadowColor)
            )
        }
        drawable.setShaderFactory(GradientShaderFactory(startX, startY, endX, endY, colorSpread))
        drawableCache.put(cacheKey, drawable)

        return drawable
    }

    private fun clamp(min: Float, max: Float, v: Float): Float = max(min, min(v, max))

    companion object {
        private val drawableCache = LruCache<Int, Drawable>(10)
    }

    class GradientShaderFactory(
        private val startX: Float,
        private val startY: Float,
        private val endX: Float,
        private val endY: Float,
        private val colors: IntArray
    ) : ShapeDrawable.ShaderFactory() {

        /**
         * Called with the shape's pixel size; CLAMP paints the end colours beyond the gradient
         * line.
         */
        override fun resize(width: Int, height: Int): Shader = LinearGradient(
            startX * width,
            startY * height,
            endX * width,
            endY * height,
            colors,
            null,
            Shader.TileMode.CLAMP
        )
    }
}
