/*
 * Dagger factory that builds an AuthLiveDataSource from an AuthenticationService provider. get
 * constructs a new instance on each call and pulls the service at that point. create only stores
 * the provider, so nothing is resolved until get runs.
 */
package com.app.toothfairy.data.datasource;

import com.app.toothfairy.data.service.AuthenticationService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthLiveDataSource_Factory implements Factory<AuthLiveDataSource> {
  private final Provider<AuthenticationService> authenticationServiceProvider;

  public AuthLiveDataSource_Factory(
      Provider<AuthenticationService> authenticationServiceProvider) {
    this.authenticationServiceProvider = authenticationServiceProvider;
  }

  @Override
  public AuthLiveDataSource get() {
    return new AuthLiveDataSource(authenticationServiceProvider.get());
  }

  public static AuthLiveDataSource_Factory create(
      Provider<AuthenticationService> authenticationServiceProvider) {
    return new AuthLiveDataSource_Factory(authenticationServiceProvider);
  }
}
