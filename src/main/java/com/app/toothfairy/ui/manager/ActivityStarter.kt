/*
 * Hands out a fresh ActivityBuilder, bound to the injected activity, on each make call.
 */
package com.app.toothfairy.ui.manager

import com.app.toothfairy.ui.base.BaseActivity
import javax.inject.Inject

class ActivityStarter @Inject constructor(private val context: BaseActivity) {

    fun make(activityClass: Class<out BaseActivity?>): ActivityBuilder = ActivityBuilder(context, activityClass)
}
