/*
 * Dagger factory that builds a UserLiveDataSource around the UserService obtained from its
 * provider. Every get call returns a new object, while create only wraps the provider and fetches
 * nothing.
 */
package com.app.toothfairy.data.datasource;

import com.app.toothfairy.data.service.UserService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserLiveDataSource_Factory implements Factory<UserLiveDataSource> {
  private final Provider<UserService> userServiceProvider;

  public UserLiveDataSource_Factory(Provider<UserService> userServiceProvider) {
    this.userServiceProvider = userServiceProvider;
  }

  @Override
  public UserLiveDataSource get() {
    return new UserLiveDataSource(userServiceProvider.get());
  }

  public static UserLiveDataSource_Factory create(Provider<UserService> userServiceProvider) {
    return new UserLiveDataSource_Factory(userServiceProvider);
  }
}
