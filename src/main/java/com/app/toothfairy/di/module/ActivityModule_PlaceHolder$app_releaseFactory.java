/*
 * A Dagger factory for the Integer that ActivityModule's placeHolder method derives from a
 * BaseActivity.
 */
package com.app.toothfairy.di.module;

import com.app.toothfairy.ui.base.BaseActivity;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Typed as Factory<Integer>, so the bound value is a boxed Integer, not an int.
 */
public final class ActivityModule_PlaceHolder$app_releaseFactory implements Factory<Integer> {
  private final ActivityModule module;

  private final Provider<BaseActivity> baseActivityProvider;

  public ActivityModule_PlaceHolder$app_releaseFactory(ActivityModule module, Provider<BaseActivity> baseActivityProvider) {
    this.module = module;
    this.baseActivityProvider = baseActivityProvider;
  }

  /**
   * Returns the Integer from a fresh module call each time.
   */
  @Override
  public Integer get() {
    return proxyPlaceHolder$app_release(module, baseActivityProvider.get());
  }

  public static ActivityModule_PlaceHolder$app_releaseFactory create(ActivityModule module, Provider<BaseActivity> baseActivityProvider) {
    return new ActivityModule_PlaceHolder$app_releaseFactory(module, baseActivityProvider);
  }

  /**
   * checkNotNull turns a null result into a NullPointerException; a non-null Integer passes
   * through unchanged.
   */
  public static Integer proxyPlaceHolder$app_release(ActivityModule instance, BaseActivity baseActivity) {
    return Preconditions.checkNotNull(instance.placeHolder$app_release(baseActivity), "Cannot return null from a non-@Nullable @Provides method");
  }
}
