/*
 * Paints the source bitmap through a clamped BitmapShader into a bitmap of the same size taken
 * from Glide's pool, so only the painted shape keeps pixels and the rest stays transparent. One id
 * string, built from radius, margin and corner type, drives equals, hashCode and the disk cache
 * key, so instances with equal settings share cached results.
 */
package com.app.toothfairy.ui.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * Glide transformation that rounds the given corners of the bitmap by radius pixels, drawn inset
 * by margin pixels.
 */
class RoundedCornersTransformation(
    @Suppress("UNUSED_PARAMETER") context: Context?,
    private val radius: Int,
    private val margin: Int,
    private val cornerType: CornerType
) : BitmapTransformation() {

    /**
     * TOP is the only type; transform draws the top-rounded shape without reading cornerType,
     * which still goes into the id.
     */
    enum class CornerType { TOP }

    private val id = "com.app.toothfairy.RoundedCornersTransformation($radius,$margin,$cornerType)"

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val width = toTransform.width
        val height = toTransform.height
        // Glide's pool hands back a transparent bitmap, and setHasAlpha makes sure the unpainted
        // corners are drawn see-through.
        val bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888)
        bitmap.setHasAlpha(true)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.shader = BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        val canvas = Canvas(bitmap)
        // The top edge reuses left, so the margin insets all four sides; a 200x100 source with
        // margin 4 gives a rounded rect from (4,4) to (196,96).
        val left = margin.toFloat()
        val right = (width - margin).toFloat()
        val bottom = (height - margin).toFloat()
        val r = radius.toFloat()
        // TOP: a rounded rectangle, its lower corners squared off by a plain one over its lower part.
        canvas.drawRoundRect(RectF(left, left, right, bottom), r, r, paint)
        // This rectangle starts radius pixels below the top, so with radius 10 and margin 4 it
        // covers y 14 to 96 and only the top corners stay curved.
        canvas.drawRect(RectF(left, left + r, right, bottom), paint)
        return bitmap
    }

    override fun equals(other: Any?) = other is RoundedCornersTransformation && other.id == id

    override fun hashCode() = id.hashCode()

    /**
     * Key.CHARSET fixes the byte encoding, so equal ids always feed the same bytes to the digest.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(id.toByteArray(Key.CHARSET))
    }
}
