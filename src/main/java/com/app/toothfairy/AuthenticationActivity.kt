/*
 * Hosts sign-in. The layout, fragment placeholder and progress view are supplied through the
 * BaseActivity overrides, and the screen starts with AuthFragment.
 */
package com.app.toothfairy

import android.os.Bundle
import android.widget.RelativeLayout

import com.app.toothfairy.di.component.ActivityComponent
import com.app.toothfairy.ui.auth.fragment.AuthFragment
import com.app.toothfairy.ui.base.BaseActivity

class AuthenticationActivity : BaseActivity() {

    /**
     * The progress view from activity_authentication is used as the loading view.
     */
    override fun provideLoadingView(): RelativeLayout {
        return findViewById(R.id.progress)
    }

    override fun inject(activityComponent: ActivityComponent) = activityComponent.inject(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // AuthFragment is added only on first creation; a restored one is kept.
        if (savedInstanceState == null) {
            load(AuthFragment::class.java).add(false)
        }
    }

    override fun findContentView() = R.layout.activity_authentication

    override fun findFragmentPlaceHolder() = R.id.placeHolder
}
