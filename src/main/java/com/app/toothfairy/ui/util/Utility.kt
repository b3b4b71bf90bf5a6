/*
 * Stateless helpers shared by the UI: a centred dialog setup, string and Card-list storage in the
 * default SharedPreferences, UTC-to-device-zone time conversion with short relative-age labels,
 * and bitmap downscaling, rounding and EXIF-driven rotation. The only shared state is the default
 * preferences file; updateStringPref, updateCardListPref and clearList all write to it.
 * covertTimeInYrToText chains getUTCToLocal, getCurrentDate and covertTimeInYrToTextOld.
 * compressImage decodes the bounds, picks a target within 1080x1920, decodes a sampled bitmap,
 * scales it onto a canvas, applies the EXIF rotation and hands the result to
 * ImageUtils.createFile. The rotate helpers read the orientation tag and delegate to rotateImage,
 * which recycles the bitmap it is given.
 */
package com.app.toothfairy.ui.util

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.net.Uri
import android.os.Build
import android.preference.PreferenceManager
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager

import androidx.exifinterface.media.ExifInterface

import com.app.toothfairy.data.pojo.Card
import com.app.toothfairy.ui.util.videoToro.FileUtilsVideo
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken

import java.io.IOException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

class Utility {

    companion object {

        /**
         * requestWindowFeature must run before setContentView, because Android rejects window
         * features once content is added. The window is centred, its background made transparent,
         * and its width set to 75% of the screen width (1080 px gives 810 px), with height
         * wrapping the content.
         */
        fun setUpDialog(context: Context, dialog: Dialog, layout: Int, cancellable: Boolean) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(View.inflate(context, layout, null))
            dialog.setCancelable(cancellable)
            val window = dialog.window
            if (window != null) {
                window.setGravity(Gravity.CENTER)
                window.decorView.setBackgroundColor(0)
                dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
                val lp = WindowManager.LayoutParams()
                lp.copyFrom(window.attributes)
                lp.width = (context.resources.displayMetrics.widthPixels * 0.75).toInt()
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
                window.attributes = lp
            }

        }

        /**
         * Casts to Activity, so a non-Activity context throws ClassCastException. isShown is true
         * only while the root view and all its ancestors are visible and attached.
         */
        fun isActivityRunning(mContext: Context): Boolean {
            return (mContext as Activity).window.decorView.rootView.isShown
        }

        /**
         * commit writes synchronously on the calling thread, and its boolean result is ignored.
         */
        fun updateStringPref(context: Context, key: String, value: String) {
            val pref = PreferenceManager.getDefaultSharedPreferences(context)
            val editor = pref.edit()
            editor.putString(key, value)
            editor.commit()

        }

        /**
         * A missing key yields "" rather than null.
         */
        fun getStringPref(context: Context, key: String): String? {
            val pref = PreferenceManager.getDefaultSharedPreferences(context)
            return pref.getString(key, "")
        }

        /**
         * Gson serializes the whole list to one JSON string under key, and getCardListPref reads
         * it back.
         */
        fun updateCardListPref(context: Context, key: String,homeDataList: List<Card>) {
            val prefs = PreferenceManager.getDefaultSharedPreferences(context)
            val gson = GsonBuilder().create()
            val jsonFavorites = gson.toJson(homeDataList)
            val editor = prefs.edit()
            editor.putString(key, jsonFavorites)
            editor.commit()
        }

        /**
         * Clears every key in the default preferences, including strings saved by
         * updateStringPref, not only the card list.
         */
        fun clearList(context: Context) {
            val prefs = PreferenceManager.getDefaultSharedPreferences(context)
            val editor = prefs.edit()
            editor.clear()
            editor.commit()
        }

        /**
         * A missing key or an empty stored string gives a new empty list. Otherwise the stored
         * JSON is deserialized into Card objects.
         */
        fun getCardListPref(context: Context,key: String): ArrayList<Card> {
            val prefs = PreferenceManager.getDefaultSharedPreferences(context)
            val gson = Gson()
            val jsonFavorites = prefs.getString(key, "")!!
            var homeDataList = ArrayList<Card>()
            if (jsonFavorites != "") {
                // The anonymous TypeToken subclass keeps the List<Card> type argument at runtime,
                // so Gson builds Card elements instead of generic maps.
                val type = object : TypeToken<List<Card>>() {}.type
                homeDataList = gson.fromJson(jsonFavorites, type)
            }
            return homeDataList
        }


        /**
         * Input must match the yyyy-MM-dd'T'HH:mm:ss.SSS'Z' pattern, or the ParseException from
         * getUTCToLocal reaches the caller.
         */
        @Throws(ParseException::class)
        fun covertTimeInYrToText(dataDate: String): String? {
            val serverDate = getUTCToLocal(dataDate)
            val currentDate = getCurrentDate()
            return covertTimeInYrToTextOld(serverDate!!, currentDate)
        }

        /**
         * Buckets the elapsed time between the two dates. For example, 90 minutes gives seconds
         * 5400 and minutes 90, so hours 1 yields "1h". 45 days takes the over-30 branch: 45/30 =
         * "1mo". 400 days gives 400/360 = "1y". Months count as 30 days and years as 360.
         */
        fun covertTimeInYrToTextOld(serverDate: Date, currentDate: Date): String? {
            var convTime: String? = null
            try {
                val diffTime = currentDate.time - serverDate.time
                val seconds = TimeUnit.MILLISECONDS.toSeconds(diffTime)
                val minutes = TimeUnit.MILLISECONDS.toMinutes(diffTime)
                val hours = TimeUnit.MILLISECONDS.toHours(diffTime)
                val days = TimeUnit.MILLISECONDS.toDays(diffTime)

                // Gaps under 3 seconds, and negative gaps from a serverDate in the future, both
                // fall here and give "Just now".
                if (seconds < 60) {
                    convTime = if (seconds.toInt() >= 3)
                        seconds.toString() + "s"
                    else
                        "Just now"
                } else if (minutes < 60) {
                    convTime = minutes.toString() + "m"
                } else if (hours < 24) {
                    convTime = hours.toString() + "h"
                } else if (days >= 7) {
                    if (days > 360) {
                        convTime = (days/360).toString() + "y"
                    } else if (days > 30) {
                        convTime = (days/30).toString() + "mo"
                    } else {
                        convTime = (days/7).toString() + "w"
                    }

                } else if (days < 7) {
                    convTime = days.toString() + "d"
                }
            } catch (j: ParseException) {
                j.printStackTrace()
                Log.e("ConvTimeE", j.message!!)
            }

            return convTime
        }


        fun getCurrentDate(): Date {
            val date = Date()
            return date
        }

        /**
         * The 'Z' is matched as literal text, so the zone comes from sourceFormat.timeZone (UTC)
         * and not from the string itself.
         */
        @Throws(ParseException::class)
        fun getUTCToLocal(utcDateTime: String): Date? {
            val sourceFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH)
            sourceFormat.timeZone = TimeZone.getTimeZone("UTC")
            val parsed = sourceFormat.parse(utcDateTime)

            val destinationFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH)
            destinationFormat.timeZone = TimeZone.getDefault()
            // Formats the parsed instant in the device zone and parses it back with the same
            // pattern and zone, so the returned Date keeps the parsed instant at millisecond
            // precision.
            return if (parsed != null) destinationFormat.parse(
                destinationFormat.format(
                    parsed
                )
            ) else null
        }

        /**
         * Parses a space-separated UTC timestamp and formats it for display in the device zone as
         * month, day and 12-hour time with an AM/PM marker, in English.
         */
        @Throws(ParseException::class)
        fun getUTCToLocalNotification(utcDateTime: String): String? {
            val sourceFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH)
            sourceFormat.timeZone = TimeZone.getTimeZone("UTC")
            val parsed = sourceFormat.parse(utcDateTime)

            val destinationFormat = SimpleDateFormat("MMM dd, hh:mm a", Locale.ENGLISH)
            destinationFormat.timeZone = TimeZone.getDefault()
            return if (parsed != null) destinationFormat.format(parsed) else null
        }

        /**
         * inputDate is epoch seconds as text, multiplied by 1000 for milliseconds; non-numeric
         * text throws NumberFormatException. Each format/parse round trip drops whatever the
         * pattern lacks. With inputDateFormat "yyyy-MM-dd HH:mm", the seconds are lost before the
         * device-zone pass.
         */
        @Throws(ParseException::class)
        fun getLocalDateFromUTCTimeStamp(inputDate: String, inputDateFormat: String,outputDateFormat: String): Date {
            // Both formatters use the default locale, unlike the English-locale helpers above.
            val sdfInput = SimpleDateFormat(inputDateFormat)
            val sdfOutput = SimpleDateFormat(outputDateFormat)
            sdfInput.timeZone = TimeZone.getTimeZone("UTC")
            val value = sdfInput.parse(sdfInput.format(Date(inputDate.toLong() * 1000)))
            sdfOutput.timeZone = TimeZone.getDefault()
            return sdfOutput.parse(sdfOutput.format(value))
        }

        /**
         * Same conversion as getUTCToLocalNotification, but the caller supplies both patterns.
         */
        @Throws(ParseException::class)
        fun getUTCToLocalForNotification(
            utcDateTime: String,
            inputDateFormat: String,
            outputDateFormat: String
        ): String? {
            val sourceFormat = SimpleDateFormat(inputDateFormat, Locale.ENGLISH)
            sourceFormat.timeZone = TimeZone.getTimeZone("UTC")
            val parsed = sourceFormat.parse(utcDateTime)

            val destinationFormat = SimpleDateFormat(outputDateFormat, Locale.ENGLISH)
            destinationFormat.timeZone = TimeZone.getDefault()
            return if (parsed != null) destinationFormat.format(parsed) else null
        }

        /**
         * Parses the text as UTC and formats the same instant in the device zone. Parse failures
         * propagate as ParseException.
         */
        @Throws(ParseException::class)
        fun getLocalTimeFromUTC(inputDate: String, inputDateFormat: String,outputDateFormat: String): String {
            val sdfInput = SimpleDateFormat(inputDateFormat)
            val sdfOutput = SimpleDateFormat(outputDateFormat)
            sdfInput.timeZone = TimeZone.getTimeZone("UTC")
            val value = sdfInput.parse(inputDate)
            sdfOutput.timeZone = TimeZone.getDefault()
            return sdfOutput.format(value)
        }

        /**
         * Unlike getLocalTimeFromUTC, a parse failure is caught here and the method returns null.
         * Input is parsed in the default locale, while output is formatted in English.
         */
        fun utcToLocal(dateString: String?, inputFormat: String?,outputFormat: String?): String? {
            val utcFormat = SimpleDateFormat(inputFormat)
            utcFormat.timeZone = TimeZone.getTimeZone("UTC")

            var gpsUTCDate: Date? = null
            var s: String? = null
            try {
                gpsUTCDate = utcFormat.parse(dateString)
                val desiredFormat= SimpleDateFormat(outputFormat, Locale.ENGLISH)
                desiredFormat.timeZone= TimeZone.getDefault()
                s=desiredFormat.format(gpsUTCDate)
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            return s

        }

        /**
         * Produces a copy no larger than 1080x1920 that keeps the aspect ratio, corrects it using
         * the file's EXIF orientation, and returns the absolute path of the saved file.
         */
        fun compressImage(filePath: String, context: Context): String {

            var scaledBitmap: Bitmap? = null

            val options = BitmapFactory.Options()

//      by setting this field as true, the actual bitmap pixels are not loaded in the memory. Just the bounds are loaded. If
//      you try the use the bitmap here, you will get null.
            options.inJustDecodeBounds = true
            var bmp = BitmapFactory.decodeFile(filePath, options)

            var actualHeight = options.outHeight
            var actualWidth = options.outWidth

//      max Height and width values of the compressed image is taken as 1920x1080

            val maxHeight = 1920f
            val maxWidth = 1080f
            var imgRatio = actualWidth.toFloat() / actualHeight
            val maxRatio = maxWidth / maxHeight

//      width and height values are set maintaining the aspect ratio of the image

            if (actualHeight > maxHeight || actualWidth > maxWidth) {
                if (imgRatio < maxRatio) {
                    imgRatio = maxHeight / actualHeight
                    actualWidth = (imgRatio * actualWidth).toInt()
                    actualHeight = maxHeight.toInt()
                } else if (imgRatio > maxRatio) {
                    imgRatio = maxWidth / actualWidth
                    actualHeight = (imgRatio * actualHeight).toInt()
                    actualWidth = maxWidth.toInt()
                } else {
                    actualHeight = maxHeight.toInt()
                    actualWidth = maxWidth.toInt()

                }
            }

//      setting inSampleSize value allows to load a scaled down version of the original image

            options.inSampleSize = FileUtilsVideo.calculateInSampleSize(options, actualWidth, actualHeight)

//      inJustDecodeBounds set to false to load the actual bitmap
            options.inJustDecodeBounds = false

//      this options allow android to claim the bitmap memory if it runs low on memory
            options.inPurgeable = true
            options.inInputShareable = true
            // A 16 KB scratch buffer for the decoder.
            options.inTempStorage = ByteArray(16 * 1024)

            try {
//          load the bitmap from its path
                bmp = BitmapFactory.decodeFile(filePath, options)
            } catch (exception: OutOfMemoryError) {
                exception.printStackTrace()

            }

            try {
                scaledBitmap = Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.ARGB_8888)
            } catch (exception: OutOfMemoryError) {
                exception.printStackTrace()
            }

            // After the sampled decode, outWidth and outHeight hold the decoded size, so these
            // ratios map the loaded bitmap onto the target. For 3000x4000 sampled by 2, the
            // decoded size is 1500x2000, and 1080/1500 = 1440/2000 = 0.72.
            val ratioX = actualWidth / options.outWidth.toFloat()
            val ratioY = actualHeight / options.outHeight.toFloat()
            val middleX = actualWidth / 2.0f
            val middleY = actualHeight / 2.0f

            val scaleMatrix = Matrix()
            // Scaling about the canvas centre, together with drawing the bitmap centred on that
            // point, makes the scaled image fill the target exactly.
            scaleMatrix.setScale(ratioX, ratioY, middleX, middleY)

            val canvas = Canvas(scaledBitmap!!)
            canvas.setMatrix(scaleMatrix)
            canvas.drawBitmap(bmp, middleX - bmp.width / 2, middleY - bmp.height / 2, Paint(Paint.FILTER_BITMAP_FLAG))

//      check the rotation of the image and display it properly
            val exif: ExifInterface

            try {
                exif = ExifInterface(filePath)

                // A missing tag defaults to 0, which leaves the matrix at identity. Tag values 6,
                // 3 and 8 map to 90, 180 and 270 degrees.
                val orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0)
                val matrix = Matrix()
                if (orientation == 6) {
                    matrix.postRotate(90f)
                } else if (orientation == 3) {
                    matrix.postRotate(180f)
                } else if (orientation == 8) {
                    matrix.postRotate(270f)
                }
                // A 90- or 270-degree rotation swaps the output width and height.
                scaledBitmap = Bitmap.createBitmap(scaledBitmap!!, 0, 0, scaledBitmap.width, scaledBitmap.height, matrix,
                        true)
            } catch (e: IOException) {
                e.printStackTrace()
            }


            // The file name comes from the current time in milliseconds, and the quality argument
            // is 100.
            return ImageUtils.createFile(context,scaledBitmap!!, "${System.currentTimeMillis()}.jpg",
                    100).absolutePath
        }

        /**
         * pixels is the corner radius in pixels, used for both axes.
         */
        fun getRoundedCornerBitmap(bitmap: Bitmap, pixels: Int): Bitmap {
            val output = Bitmap.createBitmap(bitmap.width, bitmap
                    .height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(output)

            val color = -0xbdbdbe
            val paint = Paint()
            val rect = Rect(0, 0, bitmap.width, bitmap.height)
            val rectF = RectF(rect)
            val roundPx = pixels.toFloat()

            paint.isAntiAlias = true
            // Starts from a fully transparent canvas, so whatever the mask does not cover stays
            // transparent.
            canvas.drawARGB(0, 0, 0, 0)
            paint.color = color
            canvas.drawRoundRect(rectF, roundPx, roundPx, paint)

            // SRC_IN keeps the bitmap's pixels only where the rounded rectangle was painted, which
            // cuts the corners away.
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
            canvas.drawBitmap(bitmap, rect, rect, paint)

            return output
        }

        /**
         * Only the three pure rotations are applied. Undefined, normal and mirrored orientations
         * return img unchanged. When a rotation happens, the original bitmap is recycled, so
         * callers must use only the returned one.
         */
        @Throws(IOException::class)
        fun rotateImageIfRequired(context: Context, img: Bitmap,
                                  selectedImage: Uri): Bitmap {
            var img = img
            val ei: ExifInterface
            // Above API 23, EXIF is read from the content resolver stream. Older versions read
            // from the Uri's path, which works only for file-path Uris.
            if (Build.VERSION.SDK_INT > 23) {
                val input = context.getContentResolver().openInputStream(selectedImage)!!
                // use closes the stream once ExifInterface has read it.
                ei = input.use { ExifInterface(it) }
            } else {
                ei = ExifInterface(selectedImage.path!!)
            }

            val orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_UNDEFINED)

            when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_90 -> img = rotateImage(img, 90)
                ExifInterface.ORIENTATION_ROTATE_180 -> img = rotateImage(img, 180)
                ExifInterface.ORIENTATION_ROTATE_270 -> img = rotateImage(img, 270)
            }
            return img
        }

        /**
         * Rotates in the opposite direction to rotateImageIfRequired, and also handles the two
         * mirrored-and-rotated orientations by mirroring first.
         */
        @Throws(IOException::class)
        fun frontRotateImageIfRequired(context: Context, img: Bitmap, selectedImage: Uri): Bitmap {
            var img = img
            val ei: ExifInterface
            if (Build.VERSION.SDK_INT > 23) {
                val input = context.getContentResolver().openInputStream(selectedImage)!!
                ei = input.use { ExifInterface(it) }
            } else {
                ei = ExifInterface(selectedImage.path!!)
            }

            val orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_UNDEFINED)

            when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_90 -> img = rotateImage(img, -90)
                ExifInterface.ORIENTATION_ROTATE_180 -> img = rotateImage(img, -180)
                ExifInterface.ORIENTATION_ROTATE_270 -> img = rotateImage(img, -270)
                // Transverse is mirrored and then turned 90 degrees, and transpose is mirrored and
                // then turned 270 degrees.
                ExifInterface.ORIENTATION_TRANSVERSE -> img = rotateImage1(img, +90)
                ExifInterface.ORIENTATION_TRANSPOSE -> img = rotateImage1(img, +270)
            }
            return img
        }

        /**
         * The rotation is applied with filtering. The input bitmap is recycled, so only the
         * returned bitmap may be used afterwards.
         */
        fun rotateImage(img: Bitmap, degree: Int): Bitmap {
            val matrix = Matrix()
            matrix.postRotate(degree.toFloat())
            val rotatedImg = Bitmap.createBitmap(img, 0, 0, img.width, img.height, matrix, true)
            img.recycle()
            return rotatedImg
        }

        // Mirrors the image horizontally, then rotates it
        fun rotateImage1(img: Bitmap, degree: Int): Bitmap {
            val matrix = Matrix()
            // A horizontal scale of -1 flips the image left to right. The mirrored copy is then
            // recycled inside rotateImage, while the caller's img is left as it is.
            matrix.preScale(-1f, 1f)
            var rotatedImg = Bitmap.createBitmap(img, 0, 0, img.width, img.height, matrix, true)
            rotatedImg = rotateImage(rotatedImg, degree)
            return rotatedImg
        }
    }
}
