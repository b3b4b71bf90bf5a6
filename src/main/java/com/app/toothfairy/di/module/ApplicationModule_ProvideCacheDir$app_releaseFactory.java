/*
 * Supplies a File: get() resolves the Application from applicationProvider and passes it to
 * ApplicationModule.provideCacheDir$app_release, then returns that result as is. The static proxy
 * serves callers that already hold an Application. If the module method returns null, checkNotNull
 * throws a NullPointerException with the given message instead of injecting null.
 */
package com.app.toothfairy.di.module;

import android.app.Application;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import java.io.File;
import javax.inject.Provider;

public final class ApplicationModule_ProvideCacheDir$app_releaseFactory implements Factory<File> {
  private final ApplicationModule module;

  private final Provider<Application> applicationProvider;

  public ApplicationModule_ProvideCacheDir$app_releaseFactory(ApplicationModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public File get() {
    // No File is kept here; each get() asks the module again.
    return proxyProvideCacheDir$app_release(module, applicationProvider.get());
  }

  public static ApplicationModule_ProvideCacheDir$app_releaseFactory create(ApplicationModule module, Provider<Application> applicationProvider) {
    return new ApplicationModule_ProvideCacheDir$app_releaseFactory(module, applicationProvider);
  }

  public static File proxyProvideCacheDir$app_release(ApplicationModule instance, Application application) {
    return Preconditions.checkNotNull(instance.provideCacheDir$app_release(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
