/*
 * Binds the data layer. Repository interfaces resolve to their live data source classes, and
 * service interfaces are Retrofit proxies built from an injected Retrofit. All four bindings are
 * @Singleton, so each proxy is created once per application component.
 */
package com.app.toothfairy.di.module

import com.app.toothfairy.data.datasource.AuthLiveDataSource
import com.app.toothfairy.data.datasource.UserLiveDataSource
import com.app.toothfairy.data.repository.AuthRepository
import com.app.toothfairy.data.repository.UserRepository
import com.app.toothfairy.data.service.AuthenticationService
import com.app.toothfairy.data.service.UserService
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
class ServiceModule {

    @Provides
    @Singleton
    fun provideUserRepository(repository: UserLiveDataSource): UserRepository {
        return repository
    }

    @Provides
    @Singleton
    fun provideUserService(retrofit: Retrofit): UserService {
        return retrofit.create(UserService::class.java)
    }

    @Provides
    @Singleton
    fun provideAuthRepository(repository: AuthLiveDataSource): AuthRepository {
        return repository
    }

    @Provides
    @Singleton
    fun provideAuthenticationService(retrofit: Retrofit): AuthenticationService {
        return retrofit.create(AuthenticationService::class.java)
    }




}
