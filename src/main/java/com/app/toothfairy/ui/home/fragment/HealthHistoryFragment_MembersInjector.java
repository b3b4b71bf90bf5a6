/*
 * Fills a HealthHistoryFragment with a Session and a Navigator taken from Dagger providers. The
 * fragment gets nothing of its own here; both values go through BaseFragment_MembersInjector into
 * the base fragment's fields.
 */
package com.app.toothfairy.ui.home.fragment;

import com.app.toothfairy.core.Session;
import com.app.toothfairy.ui.base.BaseFragment_MembersInjector;
import com.app.toothfairy.ui.manager.Navigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HealthHistoryFragment_MembersInjector implements MembersInjector<HealthHistoryFragment> {
  private final Provider<Session> sessionProvider;

  private final Provider<Navigator> navigatorProvider;

  public HealthHistoryFragment_MembersInjector(Provider<Session> sessionProvider,
      Provider<Navigator> navigatorProvider) {
    this.sessionProvider = sessionProvider;
    this.navigatorProvider = navigatorProvider;
  }

  public static MembersInjector<HealthHistoryFragment> create(Provider<Session> sessionProvider,
      Provider<Navigator> navigatorProvider) {
    return new HealthHistoryFragment_MembersInjector(sessionProvider, navigatorProvider);
  }

  @Override
  public void injectMembers(HealthHistoryFragment instance) {
    // Each call draws one value from each provider, session before navigator.
    BaseFragment_MembersInjector.injectSession(instance, sessionProvider.get());
    BaseFragment_MembersInjector.injectNavigator(instance, navigatorProvider.get());
  }
}
