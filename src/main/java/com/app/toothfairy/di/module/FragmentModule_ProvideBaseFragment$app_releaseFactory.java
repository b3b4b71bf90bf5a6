/*
 * Supplies a BaseFragment by calling FragmentModule.provideBaseFragment$app_release on the stored
 * module; no other dependency is needed. A null from the module method throws a
 * NullPointerException with the given message, so injection sites never receive null.
 */
package com.app.toothfairy.di.module;

import com.app.toothfairy.ui.base.BaseFragment;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FragmentModule_ProvideBaseFragment$app_releaseFactory implements Factory<BaseFragment> {
  private final FragmentModule module;

  public FragmentModule_ProvideBaseFragment$app_releaseFactory(FragmentModule module) {
    this.module = module;
  }

  @Override
  public BaseFragment get() {
    // Each call goes back to the module; the factory keeps no fragment of its own.
    return proxyProvideBaseFragment$app_release(module);
  }

  public static FragmentModule_ProvideBaseFragment$app_releaseFactory create(FragmentModule module) {
    return new FragmentModule_ProvideBaseFragment$app_releaseFactory(module);
  }

  public static BaseFragment proxyProvideBaseFragment$app_release(FragmentModule instance) {
    return Preconditions.checkNotNull(instance.provideBaseFragment$app_release(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
