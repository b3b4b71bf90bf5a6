/*
 * Gives TeethCaptureFragment the upper screen's layout and window shape; the base class calls
 * drawWindow while building the overlay and openPreview after saving the crop.
 */
package com.app.toothfairy.ui.imagecapture

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.os.Bundle
import com.app.toothfairy.R
import com.app.toothfairy.di.component.FragmentComponent

/** Upper teeth picture, index 0 of the list; the overlay's window is a dome over a rounded-bottom band. */
class UpperTeethCaptureFragment : TeethCaptureFragment() {
    override val titleRes = R.string.upper_teeth
    override val imageIndex = 0
    override val filePrefix = "CapturedImagesUpper"

    override fun inject(fragmentComponent: FragmentComponent) {
        fragmentComponent.inject(this)
    }

    override fun createLayout() = R.layout.fragment_upper_teeth_capture

    override fun drawWindow(canvas: Canvas, paint: Paint, r: RectF) {
        // The oval ends 200px below r. On an 1800px-tall screen r spans 600 to 1200 and h is 1400,
        // so the half arc clears 600 to 1000.
        val h = r.bottom + 200
        canvas.drawArc(RectF(r.left, r.top, r.right, h), 0f, -180f, true, paint)
        val band = RectF(r.left, (h + r.top) / 2, r.right, r.bottom)
        canvas.drawRoundRect(band, 30f, 30f, paint)
        // Refilling the band up to 30px from its bottom squares its upper corners, so only the
        // lower ones stay rounded.
        canvas.drawRect(band.left, band.top, band.right, band.bottom - 30f, paint)
    }

    override fun openPreview(bundle: Bundle) {
        navigator.load(UpperTeethPreviewFragment::class.java).setBundle(bundle)?.add(true)
    }
}
