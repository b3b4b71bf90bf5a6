/*
 * Supplies AuthenticationService: get() resolves Retrofit from retrofitProvider and passes it to
 * ServiceModule.provideAuthenticationService. The service thus depends on the Retrofit binding
 * and, through it, on the configured HTTP client. The static proxy serves callers that already
 * hold a Retrofit. A null result throws a NullPointerException with the given message.
 */
package com.app.toothfairy.di.module;

import com.app.toothfairy.data.service.AuthenticationService;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class ServiceModule_ProvideAuthenticationServiceFactory implements Factory<AuthenticationService> {
  private final ServiceModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ServiceModule_ProvideAuthenticationServiceFactory(ServiceModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AuthenticationService get() {
    // Retrofit is resolved at each get() and not held by the factory.
    return proxyProvideAuthenticationService(module, retrofitProvider.get());
  }

  public static ServiceModule_ProvideAuthenticationServiceFactory create(ServiceModule module, Provider<Retrofit> retrofitProvider) {
    return new ServiceModule_ProvideAuthenticationServiceFactory(module, retrofitProvider);
  }

  public static AuthenticationService proxyProvideAuthenticationService(ServiceModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.provideAuthenticationService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
