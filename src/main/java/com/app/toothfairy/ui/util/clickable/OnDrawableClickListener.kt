/*
 * A callback that receives the clicked view together with the CsDrawable that was touched on it.
 */
package com.app.toothfairy.ui.util.clickable

interface OnDrawableClickListener {
    fun onClick(view: android.view.View, csDrawable: CsDrawable)
}
