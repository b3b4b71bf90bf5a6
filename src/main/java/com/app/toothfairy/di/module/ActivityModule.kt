/*
 * Derives activity-level bindings from the BaseActivity given to ActivityComponent's builder: that
 * same object cast to Navigator, its support FragmentManager and its placeholder container id,
 * each cached once per activity component.
 */
package com.app.toothfairy.di.module

import androidx.fragment.app.FragmentManager
import com.app.toothfairy.di.PerActivity
import com.app.toothfairy.ui.base.BaseActivity
import com.app.toothfairy.ui.manager.FragmentHandler
import com.app.toothfairy.ui.manager.Navigator
import dagger.Module
import dagger.Provides
import javax.inject.Named

@Module
class ActivityModule {

    /**
     * The cast throws ClassCastException on first use if the activity does not implement
     * Navigator.
     */
    @PerActivity
    @Provides
    internal fun navigator(activity: BaseActivity) = activity as Navigator

    @PerActivity
    @Provides
    internal fun fragmentManager(baseActivity: BaseActivity): FragmentManager = baseActivity.supportFragmentManager

    @PerActivity
    @Provides
    @Named("placeholder")
    internal fun placeHolder(baseActivity: BaseActivity): Int = baseActivity.findFragmentPlaceHolder()

    /**
     * The input is the app's own ui.manager FragmentManager, not the androidx one provided above.
     */
    @PerActivity
    @Provides
    internal fun fragmentHandler(fragmentManager: com.app.toothfairy.ui.manager.FragmentManager) = fragmentManager as FragmentHandler

}
