/*
 * Supplies the String from ApplicationModule.provideAESKey$app_release to injection sites. Both
 * get() and the static proxy go through that module method, and a null result throws a
 * NullPointerException with the given message instead of being injected.
 */
package com.app.toothfairy.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideAESKey$app_releaseFactory implements Factory<String> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideAESKey$app_releaseFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    // Nothing is cached here, so each get() calls the module method again.
    return proxyProvideAESKey$app_release(module);
  }

  public static ApplicationModule_ProvideAESKey$app_releaseFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideAESKey$app_releaseFactory(module);
  }

  public static String proxyProvideAESKey$app_release(ApplicationModule instance) {
    return Preconditions.checkNotNull(instance.provideAESKey$app_release(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
