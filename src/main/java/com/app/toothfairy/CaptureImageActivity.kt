/*
 * Shows a full-screen capture overlay. On creation, crop paints a half-transparent white bitmap
 * the size of the display. It then clears a rounded window across the middle third and sets the
 * result on imageViewCropper. No loading view or fragment placeholder is supplied.
 */
package com.app.toothfairy

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatImageView

import com.app.toothfairy.di.component.ActivityComponent
import com.app.toothfairy.ui.base.BaseActivity

class CaptureImageActivity : BaseActivity() {

    /**
     * Returning null means this screen supplies no loading view.
     */
    override fun provideLoadingView(): RelativeLayout? {
        return null
    }

    override fun inject(activityComponent: ActivityComponent) = activityComponent.inject(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        crop()
    }

    private fun crop() {
        val metrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)
        // The overlay matches the display in pixels, so the cut-out below is measured in screen
        // pixels. ARGB_8888 keeps an alpha channel so the window can become fully transparent.
        val bitmap: Bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);

        val paint = Paint()
        // Alpha 128 of 255 makes the white wash about half opaque over whatever lies behind the
        // image view.
        paint.setARGB(128, 255, 255, 255);
        val canvas = Canvas(bitmap);
        canvas.drawPaint(paint);

        //make area transparent.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)

        //cut out a rounded rectangle.
        val rect = RectF(
                40f,
                (bitmap.height / 3).toFloat(),
                bitmap.width - 40f,
                (bitmap.height / 3 * 2).toFloat())
        // With CLEAR, drawing erases pixels to transparent instead of painting them. On a 1080 by
        // 1920 display the window is (40, 640, 1040, 1280), with 30 px corners. The bottom edge is
        // (height / 3) * 2 in integer maths, so a height of 1000 gives 333 and 666.
        canvas.drawRoundRect(rect, 30f, 30f, paint);
        // R.id.imageViewCropper must be in the view hierarchy once super.onCreate has returned.
        findViewById<AppCompatImageView>(R.id.imageViewCropper)
                .setImageBitmap(bitmap)
    }

    private fun cropImage(bmp: Bitmap) {
        val bitmap: Bitmap = bmp.copy(Bitmap.Config.ARGB_8888, true)
        val metrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)
        Log.e("HEIGHT", "${metrics.heightPixels}      " + metrics.widthPixels.toString())
        Log.e("ORIGINAL HEIGHT", "${bitmap?.height}      " + bitmap?.width.toString())
        val croppedBitmap = Bitmap
                .createBitmap(
                        bitmap,
                        20,
                        bmp.height / 3,
                        bmp.width - 40,
                        bmp.height / 3)
        findViewById<AppCompatImageView>(R.id.imageViewCropper)
                .setImageBitmap(croppedBitmap)
    }

    override fun findContentView() = R.layout.activity_capture_image

    override fun findFragmentPlaceHolder(): Int {
        return 0
    }
}
