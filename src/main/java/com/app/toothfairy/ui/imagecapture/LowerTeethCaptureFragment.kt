/*
 * Gives TeethCaptureFragment the lower screen's layout and window shape; the base class calls
 * drawWindow while building the overlay and openPreview after saving the crop.
 */
package com.app.toothfairy.ui.imagecapture

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.os.Bundle
import com.app.toothfairy.R
import com.app.toothfairy.di.component.FragmentComponent

/** Lower teeth picture, index 1 of the list; the overlay's window is a rounded-top band over a bowl. */
class LowerTeethCaptureFragment : TeethCaptureFragment() {
    override val titleRes = R.string.lower_teeth
    override val imageIndex = 1
    override val filePrefix = "CapturedImagesLower"

    override fun inject(fragmentComponent: FragmentComponent) {
        fragmentComponent.inject(this)
    }

    override fun createLayout() = R.layout.fragment_lower_teeth_capture

    override fun drawWindow(canvas: Canvas, paint: Paint, r: RectF) {
        // The oval starts 200px above r. On an 1800px-tall screen r spans 600 to 1200 and h is
        // 400, so the half arc clears 800 to 1200.
        val h = r.top - 200
        canvas.drawArc(RectF(r.left, h, r.right, r.bottom), 0f, 180f, true, paint)
        val band = RectF(r.left, r.top, r.right, (h + r.bottom) / 2)
        canvas.drawRoundRect(band, 30f, 30f, paint)
        // Refilling the band from 30px down squares its lower corners, so only the top ones stay
        // rounded.
        canvas.drawRect(band.left, band.top + 30f, band.right, band.bottom, paint)
    }

    override fun openPreview(bundle: Bundle) {
        navigator.load(LowerTeethPreviewFragment::class.java).setBundle(bundle)?.add(true)
    }
}
