/*
 * Builds the per-activity Dagger graph. Its builder takes the ApplicationComponent, whose exposed
 * bindings this graph may use, and the running BaseActivity, which ActivityModule turns into
 * Navigator, FragmentManager and placeholder bindings. Activities call inject to get their fields
 * filled, and plus(FragmentModule) opens a child FragmentComponent that shares all of these
 * bindings.
 */
package com.app.toothfairy.di.component

import com.app.toothfairy.AuthenticationActivity
import com.app.toothfairy.CaptureImageActivity
import com.app.toothfairy.HomeActivity
import com.app.toothfairy.IsolatedActivity
import com.app.toothfairy.SplashActivity
import com.app.toothfairy.core.Session
import com.app.toothfairy.di.PerActivity
import com.app.toothfairy.di.module.ActivityModule
import com.app.toothfairy.di.module.FragmentModule
import com.app.toothfairy.ui.base.BaseActivity
import com.app.toothfairy.ui.manager.Navigator
import dagger.BindsInstance
import dagger.Component

@PerActivity
@Component(dependencies = [ApplicationComponent::class], modules = [ActivityModule::class])
interface ActivityComponent {

    @Component.Builder
    interface Builder {
        fun bindApplicationComponent(component: ApplicationComponent): Builder
        @BindsInstance
        fun bindActivity(baseActivity: BaseActivity): Builder
        /**
         * Both bind calls must come before build(), because Dagger's generated builder throws
         * IllegalStateException when a required dependency or bound instance was never set.
         */
        fun build(): ActivityComponent
    }

    fun inject(activity: IsolatedActivity)
    fun inject(activity: SplashActivity)
    fun inject(activity: AuthenticationActivity)
    fun inject(activity: HomeActivity)
    fun inject(activity: CaptureImageActivity)
    fun session(): Session
    fun activity(): BaseActivity
    fun navigator(): Navigator
    operator fun plus(fragmentModule: FragmentModule): FragmentComponent

}
