/*
 * Produces FragmentNavigationFactory objects for Dagger, wrapping a FragmentHandler provider that
 * the constructor or create stores.
 */
package com.app.toothfairy.ui.manager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FragmentNavigationFactory_Factory implements Factory<FragmentNavigationFactory> {
  private final Provider<FragmentHandler> fragmentHandlerProvider;

  public FragmentNavigationFactory_Factory(Provider<FragmentHandler> fragmentHandlerProvider) {
    this.fragmentHandlerProvider = fragmentHandlerProvider;
  }

  @Override
  public FragmentNavigationFactory get() {
    return new FragmentNavigationFactory(fragmentHandlerProvider.get());
  }

  public static FragmentNavigationFactory_Factory create(
      Provider<FragmentHandler> fragmentHandlerProvider) {
    return new FragmentNavigationFactory_Factory(fragmentHandlerProvider);
  }
}
