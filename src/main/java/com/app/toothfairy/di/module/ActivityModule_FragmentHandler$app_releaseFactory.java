/*
 * A Dagger factory that obtains a FragmentHandler from ActivityModule and feeds it the app's own
 * ui.manager.FragmentManager, not the androidx one.
 */
package com.app.toothfairy.di.module;

import com.app.toothfairy.ui.manager.FragmentHandler;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ActivityModule_FragmentHandler$app_releaseFactory implements Factory<FragmentHandler> {
  private final ActivityModule module;

  private final Provider<com.app.toothfairy.ui.manager.FragmentManager> fragmentManagerProvider;

  public ActivityModule_FragmentHandler$app_releaseFactory(ActivityModule module, Provider<com.app.toothfairy.ui.manager.FragmentManager> fragmentManagerProvider) {
    this.module = module;
    this.fragmentManagerProvider = fragmentManagerProvider;
  }

  /**
   * Each call asks the provider for the manager and calls the module method anew; nothing is
   * cached here.
   */
  @Override
  public FragmentHandler get() {
    return proxyFragmentHandler$app_release(module, fragmentManagerProvider.get());
  }

  public static ActivityModule_FragmentHandler$app_releaseFactory create(ActivityModule module, Provider<com.app.toothfairy.ui.manager.FragmentManager> fragmentManagerProvider) {
    return new ActivityModule_FragmentHandler$app_releaseFactory(module, fragmentManagerProvider);
  }

  /**
   * Usable without a factory instance. A null result from the module method throws a
   * NullPointerException with the message shown.
   */
  public static FragmentHandler proxyFragmentHandler$app_release(ActivityModule instance, com.app.toothfairy.ui.manager.FragmentManager fragmentManager) {
    return Preconditions.checkNotNull(instance.fragmentHandler$app_release(fragmentManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
