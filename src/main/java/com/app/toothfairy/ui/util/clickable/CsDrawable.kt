package com.app.toothfairy.ui.util.clickable

import android.graphics.drawable.Drawable

/** A drawable placed on one side of a ClickableDrawable view. */
class CsDrawable(val drawable: Drawable)
