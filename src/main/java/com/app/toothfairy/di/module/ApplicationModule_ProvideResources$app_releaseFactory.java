/*
 * Supplies Resources: get() resolves the Application from applicationProvider and passes it to
 * ApplicationModule.provideResources$app_release. create() stores the module and the provider. The
 * static proxy serves callers that already hold an Application. A null result throws a
 * NullPointerException with the given message instead of being injected.
 */
package com.app.toothfairy.di.module;

import android.app.Application;
import android.content.res.Resources;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ApplicationModule_ProvideResources$app_releaseFactory implements Factory<Resources> {
  private final ApplicationModule module;

  private final Provider<Application> applicationProvider;

  public ApplicationModule_ProvideResources$app_releaseFactory(ApplicationModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Resources get() {
    // The Application is resolved on every get() and never held by the factory.
    return proxyProvideResources$app_release(module, applicationProvider.get());
  }

  public static ApplicationModule_ProvideResources$app_releaseFactory create(ApplicationModule module, Provider<Application> applicationProvider) {
    return new ApplicationModule_ProvideResources$app_releaseFactory(module, applicationProvider);
  }

  public static Resources proxyProvideResources$app_release(ApplicationModule instance, Application application) {
    return Preconditions.checkNotNull(instance.provideResources$app_release(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
