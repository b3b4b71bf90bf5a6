/*
 * The app's singleton Dagger graph, assembled from ApplicationModule, NetModule, ServiceModule and
 * ViewModelModule. Its provision methods hand shared objects such as the Context, Gson,
 * UserRepository and the view-model factory to code outside injection, and its inject methods fill
 * the members of App and SocketManager instances created elsewhere.
 */
package com.app.toothfairy.di.component

import android.content.Context
import android.content.res.Resources
import androidx.lifecycle.ViewModelProvider
import com.app.toothfairy.core.Session
import com.app.toothfairy.core.Validator
import com.app.toothfairy.data.repository.UserRepository
import com.app.toothfairy.di.App
import com.app.toothfairy.di.module.ApplicationModule
import com.app.toothfairy.di.module.NetModule
import com.app.toothfairy.di.module.ServiceModule
import com.app.toothfairy.di.module.ViewModelModule
import com.app.toothfairy.ui.socket.SocketManager
import com.app.toothfairy.ui.util.map.LocationManager
import com.google.gson.Gson
import dagger.Component
import java.io.File
import java.util.Locale
import javax.inject.Named
import javax.inject.Singleton

@Singleton
@Component(modules = [ApplicationModule::class, NetModule::class, ServiceModule::class, ViewModelModule::class])
interface ApplicationComponent {
    fun context(): Context
    @Named("cache")
    fun provideCacheDir(): File
    fun provideResources(): Resources
    fun provideCurrentLocale(): Locale
    fun provideViewModelFactory(): ViewModelProvider.Factory
    fun inject(app: App)
    fun provideUserRepository(): UserRepository
    fun validator(): Validator
    fun session(): Session
    fun locationManager(): LocationManager
    fun inject(socketManager: SocketManager)
    fun provideGson(): Gson
}
