/*
 * Decodes, crops, scales and saves bitmaps into the app cache directory as JPEG or PNG. The path
 * and bitmap overloads center-crop to a square on the shorter side. The thumbnail variants use one
 * third of that side and prefix "thumb" to the name. Every writer ends in createFile or
 * createFilePNG, which overwrite any earlier file of the same name.
 */
package com.app.toothfairy.ui.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.media.ThumbnailUtils
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Image utility class
 */
object ImageUtils {

    /**
     * Generate icon from 4 box images
     */
    fun generateIcon(parts: List<Bitmap>): Bitmap {
        // The output is sized from the first part alone, so the parts are expected to share its
        // size, with at most four of them.
        val bitmap = Bitmap.createBitmap(parts[0].width * 2, parts[0].height * 2, Bitmap.Config.ARGB_8888)

        val canvas = Canvas(bitmap)
        val paint = Paint()

        // The index fills a 2x2 grid row by row. For 100x100 parts, index 1 lands at (100,0) and
        // index 3 at (100,100) on a 200x200 canvas.
        parts.forEachIndexed { index, part ->
            canvas.drawBitmap(part, (part.width * (index % 2)).toFloat(), (part.height * (index / 2)).toFloat(), paint)
        }
        return bitmap
    }

    /**
     * Generate crop and resize image
     */
    fun generateProfileImage(context: Context, path: String, name: String): File {
        val bitmap = BitmapFactory.decodeFile(path)

        // This takes the shorter side: 400x300 gives 300, so extractThumbnail crops a centered
        // 300x300 square.
        val bounds = if (bitmap.width > bitmap.height) bitmap.height else bitmap.width

        val thumbnail = ThumbnailUtils.extractThumbnail(bitmap, bounds, bounds)

        return createFile(context, thumbnail, name, 100)
    }

    /**
     * Generate image file
     */
    fun generateImage(context: Context, path: String, name: String): File {
        val bitmap = BitmapFactory.decodeFile(path)
        return createFile(context, bitmap, name, 100)
    }

    /**
     * Generate crop and resize thumbnail image
     */
    fun generateProfileImageThumbnail(context: Context, path: String, name: String): File {
        val bitmap = BitmapFactory.decodeFile(path)

        val size = if (bitmap.width > bitmap.height) bitmap.height else bitmap.width

        // A 900x1200 photo gives 900/3 = 300, so the thumbnail is a centered 300x300 square.
        val bounds = size / 3

        val thumbnail = ThumbnailUtils.extractThumbnail(bitmap, bounds, bounds)

        // The path overload saves thumbnails at quality 25, while the bitmap overload uses 50.
        return createFile(context, thumbnail, "thumb" + name, 25)
    }

    /**
     * Generate crop and resize image
     */
    fun generateProfileImage(context: Context, bitmap: Bitmap, name: String): File {
        val bounds = if (bitmap.width > bitmap.height) bitmap.height else bitmap.width

        val thumbnail = ThumbnailUtils.extractThumbnail(bitmap, bounds, bounds)

        return createFile(context, thumbnail, name, 100)
    }

    /**
     * Generate crop and resize thumbnail image
     */
    fun generateProfileImageThumbnail(context: Context, bitmap: Bitmap, name: String): File {
        val size = if (bitmap.width > bitmap.height) bitmap.height else bitmap.width

        val bounds = size / 3

        val thumbnail = ThumbnailUtils.extractThumbnail(bitmap, bounds, bounds)

        return createFile(context, thumbnail, "thumb" + name, 50)
    }

    /**
     * Create image file
     */
    fun createFile(context: Context, bitmap: Bitmap, name: String, quality: Int): File {

        // Files are named "<name>.jpg" in the cache directory, and a repeated name overwrites the
        // earlier image.
        val file = File(context.cacheDir, "$name.jpg")

        try {
            val fos = FileOutputStream(file)
            // When compress returns false, this throws so that the catch block still removes the
            // file.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos)) throw IOException("Bitmap compression failed")

            fos.flush()
            fos.close()
        } catch (e: Exception) {
            e.printStackTrace()
            // The file is deleted before the exception is rethrown, so the caller sees the failure
            // and no damaged image stays under that name.
            file.delete()
            throw e
        }
        return file
    }


    /**
     * Create image file
     */
    fun createFilePNG(context: Context, bitmap: Bitmap, name: String, quality: Int): File {

        val file = File(context.cacheDir, "$name.png")

        try {
            val fos = FileOutputStream(file)
            // PNG is lossless, so Android ignores the quality value for this format.
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, quality, fos)) throw IOException("Bitmap compression failed")

            fos.flush()
            fos.close()
        } catch (e: Exception) {
            e.printStackTrace()
            file.delete()
            throw e
        }
        return file
    }

    /**
     * Get resized bitmap
     */
    fun getScaledBitmap(resource: Bitmap, width: Int): Bitmap {

        val bounds = resource.width
        // The height scales by width/original width and is rounded down. A 1000x750 image scaled
        // to 400 wide becomes 750*0.4 = 300 high.
        return Bitmap.createScaledBitmap(resource, width, Math.floor((resource.height * (width.toDouble() / bounds))).toInt(), true)
    }

}
