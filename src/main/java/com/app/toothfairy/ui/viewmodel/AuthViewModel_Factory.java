/*
 * A Dagger factory for AuthViewModel. It keeps the AuthRepository provider and calls it on every
 * get(), so each view model receives whatever repository the provider gives at that moment.
 */
package com.app.toothfairy.ui.viewmodel;

import com.app.toothfairy.data.repository.AuthRepository;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class AuthViewModel_Factory implements Factory<AuthViewModel> {
  private final Provider<AuthRepository> authRepositoryProvider;

  public AuthViewModel_Factory(Provider<AuthRepository> authRepositoryProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
  }

  @Override
  public AuthViewModel get() {
    return new AuthViewModel(authRepositoryProvider.get());
  }

  public static AuthViewModel_Factory create(Provider<AuthRepository> authRepositoryProvider) {
    return new AuthViewModel_Factory(authRepositoryProvider);
  }
}
