/*
 * Hands a CardFragment the session and navigator that its base class expects. The constructor
 * keeps the two Providers, create wraps that constructor, and injectMembers reads both Providers
 * and passes the results to BaseFragment_MembersInjector.
 */
package com.app.toothfairy.ui.home.fragment;

import com.app.toothfairy.core.Session;
import com.app.toothfairy.ui.base.BaseFragment_MembersInjector;
import com.app.toothfairy.ui.manager.Navigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CardFragment_MembersInjector implements MembersInjector<CardFragment> {
  private final Provider<Session> sessionProvider;

  private final Provider<Navigator> navigatorProvider;

  public CardFragment_MembersInjector(Provider<Session> sessionProvider,
      Provider<Navigator> navigatorProvider) {
    this.sessionProvider = sessionProvider;
    this.navigatorProvider = navigatorProvider;
  }

  public static MembersInjector<CardFragment> create(Provider<Session> sessionProvider,
      Provider<Navigator> navigatorProvider) {
    return new CardFragment_MembersInjector(sessionProvider, navigatorProvider);
  }

  @Override
  public void injectMembers(CardFragment instance) {
    // Provider values are fetched here on every injection, not stored in this class, and are
    // forwarded without any null check.
    BaseFragment_MembersInjector.injectSession(instance, sessionProvider.get());
    BaseFragment_MembersInjector.injectNavigator(instance, navigatorProvider.get());
  }
}
