/*
 * Supplies a Gson instance by calling ApplicationModule.provideGson$app_release, with no
 * dependency besides the module. A null from the module method throws a NullPointerException
 * carrying the given message.
 */
package com.app.toothfairy.di.module;

import com.google.gson.Gson;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideGson$app_releaseFactory implements Factory<Gson> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideGson$app_releaseFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public Gson get() {
    // Each get() calls the module again; this factory caches nothing.
    return proxyProvideGson$app_release(module);
  }

  public static ApplicationModule_ProvideGson$app_releaseFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideGson$app_releaseFactory(module);
  }

  public static Gson proxyProvideGson$app_release(ApplicationModule instance) {
    return Preconditions.checkNotNull(instance.provideGson$app_release(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
