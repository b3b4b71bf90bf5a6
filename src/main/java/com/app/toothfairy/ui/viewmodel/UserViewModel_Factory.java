/*
 * A Dagger factory for UserViewModel. It keeps the UserRepository provider and calls it on every
 * get(), so each view model receives whatever repository the provider gives at that moment.
 */
package com.app.toothfairy.ui.viewmodel;

import com.app.toothfairy.data.repository.UserRepository;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class UserViewModel_Factory implements Factory<UserViewModel> {
  private final Provider<UserRepository> userRepositoryProvider;

  public UserViewModel_Factory(Provider<UserRepository> userRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public UserViewModel get() {
    return new UserViewModel(userRepositoryProvider.get());
  }

  public static UserViewModel_Factory create(Provider<UserRepository> userRepositoryProvider) {
    return new UserViewModel_Factory(userRepositoryProvider);
  }
}
