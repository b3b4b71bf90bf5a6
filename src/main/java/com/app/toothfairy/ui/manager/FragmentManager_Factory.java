/*
 * Builds the app's own FragmentManager for Dagger from two providers. One supplies an androidx
 * FragmentManager, which is written fully qualified because its simple name clashes with the class
 * being built, and the other supplies an Integer placeholder value.
 */
package com.app.toothfairy.ui.manager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FragmentManager_Factory implements Factory<FragmentManager> {
  private final Provider<androidx.fragment.app.FragmentManager> fragmentManagerProvider;

  private final Provider<Integer> placeHolderProvider;

  public FragmentManager_Factory(
      Provider<androidx.fragment.app.FragmentManager> fragmentManagerProvider,
      Provider<Integer> placeHolderProvider) {
    this.fragmentManagerProvider = fragmentManagerProvider;
    this.placeHolderProvider = placeHolderProvider;
  }

  @Override
  public FragmentManager get() {
    return new FragmentManager(fragmentManagerProvider.get(), placeHolderProvider.get().intValue());
  }

  public static FragmentManager_Factory create(
      Provider<androidx.fragment.app.FragmentManager> fragmentManagerProvider,
      Provider<Integer> placeHolderProvider) {
    return new FragmentManager_Factory(fragmentManagerProvider, placeHolderProvider);
  }
}
