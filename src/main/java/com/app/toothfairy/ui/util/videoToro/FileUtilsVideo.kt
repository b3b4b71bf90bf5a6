package com.app.toothfairy.ui.util.videoToro

import android.graphics.BitmapFactory

object FileUtilsVideo {
    /** The largest power of two that keeps both sides of the decoded image at least the requested size. */
    fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
        var inSampleSize = 1
        while (options.outHeight / (inSampleSize * 2) >= reqHeight && options.outWidth / (inSampleSize * 2) >= reqWidth)
            inSampleSize *= 2
        return inSampleSize
    }
}
