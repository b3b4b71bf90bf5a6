/*
 * Binds ViewModelFactory as the ViewModelProvider.Factory and adds each view model to a Dagger map
 * under its @ViewModelKey class. @Binds adds no wrapper, so each map entry is the view model's own
 * injectable binding.
 */
package com.app.toothfairy.di.module

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.app.toothfairy.di.ViewModelKey
import com.app.toothfairy.ui.viewmodel.AuthViewModel
import com.app.toothfairy.ui.viewmodel.UserViewModel
import com.app.toothfairy.ui.viewmodel.ViewModelFactory
import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

@Module
abstract class ViewModelModule {

    @Binds
    abstract fun bindViewModelFactory(factory: ViewModelFactory): ViewModelProvider.Factory

    /**
     * Method names do not matter here; only the key and the bound type decide the entry, and two
     * bindings with the same key fail at compile time.
     */
    @Binds
    @IntoMap
    @ViewModelKey(AuthViewModel::class)
    abstract fun bindLoginViewModel(loginViewModel: AuthViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(UserViewModel::class)
    abstract fun bindUserViewModel(userViewModel: UserViewModel): ViewModel



}
