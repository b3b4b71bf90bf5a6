/*
 * Enum singleton that builds and holds the app-wide Dagger ApplicationComponent. Only this file
 * can reassign it.
 */
package com.app.toothfairy.di

import android.app.Application

import com.app.toothfairy.di.component.ApplicationComponent
import com.app.toothfairy.di.component.DaggerApplicationComponent

enum class Injector {
    INSTANCE;

    lateinit var applicationComponent: ApplicationComponent
        internal set


    /**
     * Must run before applicationComponent is read. Each call replaces the existing component.
     */
    fun initAppComponent(application: Application, apiKey: String) {
        applicationComponent = DaggerApplicationComponent.builder().application(application).apiKey(apiKey).build()
    }
}
