/*
 * Supplies a NotificationFragment with a Session and a Navigator from Dagger providers. Both go
 * into fields the base fragment declares, through BaseFragment_MembersInjector, and nothing is
 * injected at the NotificationFragment level.
 */
package com.app.toothfairy.ui.home.fragment;

import com.app.toothfairy.core.Session;
import com.app.toothfairy.ui.base.BaseFragment_MembersInjector;
import com.app.toothfairy.ui.manager.Navigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NotificationFragment_MembersInjector implements MembersInjector<NotificationFragment> {
  private final Provider<Session> sessionProvider;

  private final Provider<Navigator> navigatorProvider;

  public NotificationFragment_MembersInjector(Provider<Session> sessionProvider,
      Provider<Navigator> navigatorProvider) {
    this.sessionProvider = sessionProvider;
    this.navigatorProvider = navigatorProvider;
  }

  public static MembersInjector<NotificationFragment> create(Provider<Session> sessionProvider,
      Provider<Navigator> navigatorProvider) {
    return new NotificationFragment_MembersInjector(sessionProvider, navigatorProvider);
  }

  @Override
  public void injectMembers(NotificationFragment instance) {
    // Every call asks each provider once, session first.
    BaseFragment_MembersInjector.injectSession(instance, sessionProvider.get());
    BaseFragment_MembersInjector.injectNavigator(instance, navigatorProvider.get());
  }
}
