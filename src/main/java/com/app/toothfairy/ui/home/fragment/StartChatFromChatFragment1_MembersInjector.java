/*
 * Supplies a StartChatFromChatFragment1 with a Session and a Navigator by taking one value from
 * each stored provider and passing it to the BaseFragment_MembersInjector helpers.
 */
package com.app.toothfairy.ui.home.fragment;

import com.app.toothfairy.core.Session;
import com.app.toothfairy.ui.base.BaseFragment_MembersInjector;
import com.app.toothfairy.ui.manager.Navigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StartChatFromChatFragment1_MembersInjector implements MembersInjector<StartChatFromChatFragment1> {
  private final Provider<Session> sessionProvider;

  private final Provider<Navigator> navigatorProvider;

  /**
   * Keeps the providers themselves, unchecked for null; values are fetched later.
   */
  public StartChatFromChatFragment1_MembersInjector(Provider<Session> sessionProvider,
      Provider<Navigator> navigatorProvider) {
    this.sessionProvider = sessionProvider;
    this.navigatorProvider = navigatorProvider;
  }

  public static MembersInjector<StartChatFromChatFragment1> create(
      Provider<Session> sessionProvider, Provider<Navigator> navigatorProvider) {
    return new StartChatFromChatFragment1_MembersInjector(sessionProvider, navigatorProvider);
  }

  /**
   * Session is injected before navigator, and both providers are read again on every call.
   */
  @Override
  public void injectMembers(StartChatFromChatFragment1 instance) {
    BaseFragment_MembersInjector.injectSession(instance, sessionProvider.get());
    BaseFragment_MembersInjector.injectNavigator(instance, navigatorProvider.get());
  }
}
