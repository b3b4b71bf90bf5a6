/*
 * Hosts one fragment chosen by the caller. On first creation it reads a BaseFragment class from
 * the first_page extra and loads it with the intent's extras as its bundle. If there is no such
 * extra, the activity stays empty.
 */
package com.app.toothfairy

import android.os.Bundle
import android.widget.RelativeLayout

import com.app.toothfairy.di.component.ActivityComponent
import com.app.toothfairy.ui.base.BaseActivity
import com.app.toothfairy.ui.base.BaseFragment

class IsolatedActivity : BaseActivity() {

    override fun provideLoadingView(): RelativeLayout {
        return findViewById(R.id.progress)
    }

    override fun inject(activityComponent: ActivityComponent) = activityComponent.inject(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If activity is just loaded, we add the fragment.
        if (savedInstanceState == null) {
            // A missing first_page, or a value that is not a Class, ends onCreate with no fragment
            // added.
            val fragmentClazz: Class<out BaseFragment> = intent.getSerializableExtra("first_page") as? Class<out BaseFragment>
                    ?: return

            // extras!! cannot fail here, because first_page was just read from those extras.
            load(fragmentClazz).setBundle(intent.extras!!)?.add(false)
        }
    }

    override fun findContentView() = R.layout.activity_isolated

    override fun findFragmentPlaceHolder() = R.id.placeHolder
}
