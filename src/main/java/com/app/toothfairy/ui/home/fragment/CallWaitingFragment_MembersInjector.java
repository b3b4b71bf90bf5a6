/*
 * Injects the session and navigator into a CallWaitingFragment by passing values from its two
 * stored Providers to BaseFragment_MembersInjector. The fragment has no injected fields of its
 * own, so injectMembers consists only of these two base-class steps.
 */
package com.app.toothfairy.ui.home.fragment;

import com.app.toothfairy.core.Session;
import com.app.toothfairy.ui.base.BaseFragment_MembersInjector;
import com.app.toothfairy.ui.manager.Navigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CallWaitingFragment_MembersInjector implements MembersInjector<CallWaitingFragment> {
  private final Provider<Session> sessionProvider;

  private final Provider<Navigator> navigatorProvider;

  public CallWaitingFragment_MembersInjector(Provider<Session> sessionProvider,
      Provider<Navigator> navigatorProvider) {
    this.sessionProvider = sessionProvider;
    this.navigatorProvider = navigatorProvider;
  }

  public static MembersInjector<CallWaitingFragment> create(Provider<Session> sessionProvider,
      Provider<Navigator> navigatorProvider) {
    return new CallWaitingFragment_MembersInjector(sessionProvider, navigatorProvider);
  }

  @Override
  public void injectMembers(CallWaitingFragment instance) {
    // The session is set before the navigator, and each value is fetched from its Provider at this
    // point rather than at construction.
    BaseFragment_MembersInjector.injectSession(instance, sessionProvider.get());
    BaseFragment_MembersInjector.injectNavigator(instance, navigatorProvider.get());
  }
}
