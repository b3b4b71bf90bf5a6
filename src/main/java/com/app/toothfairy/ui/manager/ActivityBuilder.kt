/*
 * Wraps one Intent that setPage, addBundle and byFinishingAll fill in before start() sends it from
 * the given activity. Each setter returns the builder, so calls chain.
 */
package com.app.toothfairy.ui.manager

import android.content.Intent
import android.os.Bundle
import com.app.toothfairy.ui.base.BaseActivity
import com.app.toothfairy.ui.base.BaseFragment

/**
 * Builds the Intent for an activity; start() launches it, for a result when forResult was called.
 */
class ActivityBuilder(private val activity: BaseActivity, activityClass: Class<out BaseActivity?>) {
    private val intent = Intent(activity, activityClass)
    /**
     * -1 means no result is wanted. forResult with zero or more switches start() to
     * startActivityForResult.
     */
    private var requestCode = -1

    fun setPage(pageClass: Class<out BaseFragment>): ActivityBuilder = apply { intent.putExtra("first_page", pageClass) }

    fun addBundle(bundle: Bundle): ActivityBuilder = apply { intent.putExtras(bundle) }

    /**
     * Both flags together clear the existing task before the new activity starts.
     */
    fun byFinishingAll(): ActivityBuilder =
            apply { intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK) }

    fun forResult(requestCode: Int): ActivityBuilder = apply { this.requestCode = requestCode }

    fun start() {
        if (requestCode >= 0) activity.startActivityForResult(intent, requestCode) else activity.startActivity(intent)
    }
}
