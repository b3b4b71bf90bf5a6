/*
 * Supplies a Locale worked out from Resources: get() takes Resources from resourcesProvider and
 * passes them to ApplicationModule.provideCurrentLocale$app_release. The factory therefore depends
 * on a Resources provider rather than on the Application. A null Locale from the module throws a
 * NullPointerException with the given message.
 */
package com.app.toothfairy.di.module;

import android.content.res.Resources;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import java.util.Locale;
import javax.inject.Provider;

public final class ApplicationModule_ProvideCurrentLocale$app_releaseFactory implements Factory<Locale> {
  private final ApplicationModule module;

  private final Provider<Resources> resourcesProvider;

  public ApplicationModule_ProvideCurrentLocale$app_releaseFactory(ApplicationModule module, Provider<Resources> resourcesProvider) {
    this.module = module;
    this.resourcesProvider = resourcesProvider;
  }

  @Override
  public Locale get() {
    // Resources are fetched again at each get(), so nothing from an earlier call is reused.
    return proxyProvideCurrentLocale$app_release(module, resourcesProvider.get());
  }

  public static ApplicationModule_ProvideCurrentLocale$app_releaseFactory create(ApplicationModule module, Provider<Resources> resourcesProvider) {
    return new ApplicationModule_ProvideCurrentLocale$app_releaseFactory(module, resourcesProvider);
  }

  public static Locale proxyProvideCurrentLocale$app_release(ApplicationModule instance, Resources resources) {
    return Preconditions.checkNotNull(instance.provideCurrentLocale$app_release(resources), "Cannot return null from a non-@Nullable @Provides method");
  }
}
