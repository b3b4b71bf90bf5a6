/*
 * Supplies a Context: get() resolves the Application from applicationProvider and passes it to
 * ApplicationModule.provideApplicationContext$app_release. create() builds the factory from the
 * module and the provider. The static proxy lets a caller that already holds an Application skip
 * the provider. A null from the module method throws a NullPointerException with the given
 * message.
 */
package com.app.toothfairy.di.module;

import android.app.Application;
import android.content.Context;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ApplicationModule_ProvideApplicationContext$app_releaseFactory implements Factory<Context> {
  private final ApplicationModule module;

  private final Provider<Application> applicationProvider;

  public ApplicationModule_ProvideApplicationContext$app_releaseFactory(ApplicationModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Context get() {
    // The Application is fetched from the provider at each get(), never in the constructor, and
    // the factory does not keep it.
    return proxyProvideApplicationContext$app_release(module, applicationProvider.get());
  }

  public static ApplicationModule_ProvideApplicationContext$app_releaseFactory create(ApplicationModule module, Provider<Application> applicationProvider) {
    return new ApplicationModule_ProvideApplicationContext$app_releaseFactory(module, applicationProvider);
  }

  public static Context proxyProvideApplicationContext$app_release(ApplicationModule instance, Application application) {
    return Preconditions.checkNotNull(instance.provideApplicationContext$app_release(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
