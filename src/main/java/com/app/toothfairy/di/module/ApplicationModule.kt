/*
 * Supplies app-wide bindings taken from the Application instance: context, cache directory,
 * resources and locale. It also provides a Gson, a named key string, and Session bound to
 * AppSession. All except the cache File are @Singleton, so that provider runs again on every
 * injection.
 */
package com.app.toothfairy.di.module

import android.app.Application
import android.content.Context
import android.content.res.Resources
import android.os.Build
import com.app.toothfairy.core.AppSession
import com.app.toothfairy.core.Session
import com.google.gson.Gson
import dagger.Module
import dagger.Provides
import java.io.File
import java.util.Locale
import javax.inject.Named
import javax.inject.Singleton

@Module
class ApplicationModule {

    @Singleton
    @Provides
    internal fun provideApplicationContext(application: Application): Context = application

    @Provides
    @Named("cache")
    internal fun provideCacheDir(application: Application): File = application.cacheDir

    @Provides
    @Singleton
    internal fun getSession(session: AppSession): Session = session

    @Provides
    @Singleton
    internal fun provideResources(application: Application): Resources = application.resources


    @Provides
    @Singleton
    internal fun provideCurrentLocale(resources: Resources): Locale {
        // API 24 moved locales into a LocaleList, where index 0 is the top preferred locale, while
        // older versions read the single locale field. Because the result is @Singleton, the
        // locale is read once per component.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            resources.configuration.locales.get(0)
        } else {
            resources.configuration.locale
        }
    }

    @Provides
    @Singleton
    internal fun provideGson() = Gson()

    @Provides
    @Named("aes-key")
    @Singleton
    internal fun provideAESKey(): String = "AES_KEY_PLACEHOLDER_32_CHARS_XXX"

}
