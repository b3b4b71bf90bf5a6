/*
 * Gives a UserPlanFragment its Session and Navigator. injectMembers fetches one value from each
 * stored provider and hands it to the BaseFragment_MembersInjector helpers, session before
 * navigator.
 */
package com.app.toothfairy.ui.home.fragment;

import com.app.toothfairy.core.Session;
import com.app.toothfairy.ui.base.BaseFragment_MembersInjector;
import com.app.toothfairy.ui.manager.Navigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UserPlanFragment_MembersInjector implements MembersInjector<UserPlanFragment> {
  private final Provider<Session> sessionProvider;

  private final Provider<Navigator> navigatorProvider;

  /**
   * Keeps the providers, not their values, and does not check them for null.
   */
  public UserPlanFragment_MembersInjector(Provider<Session> sessionProvider,
      Provider<Navigator> navigatorProvider) {
    this.sessionProvider = sessionProvider;
    this.navigatorProvider = navigatorProvider;
  }

  public static MembersInjector<UserPlanFragment> create(Provider<Session> sessionProvider,
      Provider<Navigator> navigatorProvider) {
    return new UserPlanFragment_MembersInjector(sessionProvider, navigatorProvider);
  }

  /**
   * A null provider surfaces here as a NullPointerException from get().
   */
  @Override
  public void injectMembers(UserPlanFragment instance) {
    BaseFragment_MembersInjector.injectSession(instance, sessionProvider.get());
    BaseFragment_MembersInjector.injectNavigator(instance, navigatorProvider.get());
  }
}
