/*
 * A Dagger factory that asks ActivityModule for the androidx FragmentManager of the BaseActivity
 * its provider yields.
 */
package com.app.toothfairy.di.module;

import androidx.fragment.app.FragmentManager;
import com.app.toothfairy.ui.base.BaseActivity;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ActivityModule_FragmentManager$app_releaseFactory implements Factory<FragmentManager> {
  private final ActivityModule module;

  /**
   * Supplies the activity at each get, not at construction.
   */
  private final Provider<BaseActivity> baseActivityProvider;

  public ActivityModule_FragmentManager$app_releaseFactory(ActivityModule module, Provider<BaseActivity> baseActivityProvider) {
    this.module = module;
    this.baseActivityProvider = baseActivityProvider;
  }

  /**
   * Each call fetches the activity and calls the module again; no instance is kept.
   */
  @Override
  public FragmentManager get() {
    return proxyFragmentManager$app_release(module, baseActivityProvider.get());
  }

  public static ActivityModule_FragmentManager$app_releaseFactory create(ActivityModule module, Provider<BaseActivity> baseActivityProvider) {
    return new ActivityModule_FragmentManager$app_releaseFactory(module, baseActivityProvider);
  }

  public static FragmentManager proxyFragmentManager$app_release(ActivityModule instance, BaseActivity baseActivity) {
    return Preconditions.checkNotNull(instance.fragmentManager$app_release(baseActivity), "Cannot return null from a non-@Nullable @Provides method");
  }
}
