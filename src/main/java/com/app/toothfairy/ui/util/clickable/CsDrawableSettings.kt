package com.app.toothfairy.ui.util.clickable

import android.content.Context

/** App-wide settings of the clickable drawables: the context and package they resolve resources in. */
object CsDrawableSettings {
    lateinit var context: Context
    lateinit var packageName: String

    fun init(context: Context, packageName: String) {
        this.context = context.applicationContext
        this.packageName = packageName
    }
}
