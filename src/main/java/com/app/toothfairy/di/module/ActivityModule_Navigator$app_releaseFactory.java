/*
 * A Dagger factory that asks ActivityModule for a Navigator built from the BaseActivity its
 * provider yields.
 */
package com.app.toothfairy.di.module;

import com.app.toothfairy.ui.base.BaseActivity;
import com.app.toothfairy.ui.manager.Navigator;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ActivityModule_Navigator$app_releaseFactory implements Factory<Navigator> {
  private final ActivityModule module;

  private final Provider<BaseActivity> activityProvider;

  public ActivityModule_Navigator$app_releaseFactory(ActivityModule module, Provider<BaseActivity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  /**
   * Each call fetches the activity and calls the module method again; nothing is kept between
   * calls.
   */
  @Override
  public Navigator get() {
    return proxyNavigator$app_release(module, activityProvider.get());
  }

  public static ActivityModule_Navigator$app_releaseFactory create(ActivityModule module, Provider<BaseActivity> activityProvider) {
    return new ActivityModule_Navigator$app_releaseFactory(module, activityProvider);
  }

  /**
   * Usable without a factory instance. A null result from the module method becomes a
   * NullPointerException with the shown message.
   */
  public static Navigator proxyNavigator$app_release(ActivityModule instance, BaseActivity activity) {
    return Preconditions.checkNotNull(instance.navigator$app_release(activity), "Cannot return null from a non-@Nullable @Provides method");
  }
}
