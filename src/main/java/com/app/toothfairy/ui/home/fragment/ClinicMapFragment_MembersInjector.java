/*
 * Gives a ClinicMapFragment the session and navigator declared by its base class, using values
 * from the two Providers stored by the constructor. injectMembers delegates both writes to
 * BaseFragment_MembersInjector.
 */
package com.app.toothfairy.ui.home.fragment;

import com.app.toothfairy.core.Session;
import com.app.toothfairy.ui.base.BaseFragment_MembersInjector;
import com.app.toothfairy.ui.manager.Navigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ClinicMapFragment_MembersInjector implements MembersInjector<ClinicMapFragment> {
  private final Provider<Session> sessionProvider;

  private final Provider<Navigator> navigatorProvider;

  public ClinicMapFragment_MembersInjector(Provider<Session> sessionProvider,
      Provider<Navigator> navigatorProvider) {
    this.sessionProvider = sessionProvider;
    this.navigatorProvider = navigatorProvider;
  }

  public static MembersInjector<ClinicMapFragment> create(Provider<Session> sessionProvider,
      Provider<Navigator> navigatorProvider) {
    return new ClinicMapFragment_MembersInjector(sessionProvider, navigatorProvider);
  }

  @Override
  public void injectMembers(ClinicMapFragment instance) {
    // Both Providers are asked for a value on each call. Nothing is cached in this class, and null
    // results are passed on unchecked.
    BaseFragment_MembersInjector.injectSession(instance, sessionProvider.get());
    BaseFragment_MembersInjector.injectNavigator(instance, navigatorProvider.get());
  }
}
