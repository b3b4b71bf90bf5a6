/*
 * Carries one fragment into FragmentComponent; the instance given at construction is what the
 * @PerFragment provider returns to its dependents.
 */
package com.app.toothfairy.di.module

import com.app.toothfairy.di.PerFragment
import com.app.toothfairy.ui.base.BaseFragment
import dagger.Module
import dagger.Provides

@Module
class FragmentModule(private val baseFragment: BaseFragment) {

    @PerFragment
    @Provides
    internal fun provideBaseFragment(): BaseFragment {
        return baseFragment;
    }

}
