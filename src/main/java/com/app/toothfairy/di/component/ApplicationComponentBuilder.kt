/*
 * Binds the Application and an api-key string as instances in the graph; build() then returns the
 * ApplicationComponent.
 */
package com.app.toothfairy.di.component

import android.app.Application
import dagger.BindsInstance
import javax.inject.Named

interface ApplicationComponentBuilder {
    @BindsInstance
    fun application(application: Application): ApplicationComponentBuilder
    @BindsInstance
    fun apiKey(@Named("api-key") apiKey: String): ApplicationComponentBuilder
    fun build(): ApplicationComponent
}
