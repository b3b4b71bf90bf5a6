/*
 * Fills in the session and navigator that a ComplaintFormFragment inherits, taking them from
 * Providers stored at construction. The fragment declares no injected fields of its own, so these
 * two delegated calls are the whole injection.
 */
package com.app.toothfairy.ui.home.fragment;

import com.app.toothfairy.core.Session;
import com.app.toothfairy.ui.base.BaseFragment_MembersInjector;
import com.app.toothfairy.ui.manager.Navigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ComplaintFormFragment_MembersInjector implements MembersInjector<ComplaintFormFragment> {
  private final Provider<Session> sessionProvider;

  private final Provider<Navigator> navigatorProvider;

  public ComplaintFormFragment_MembersInjector(Provider<Session> sessionProvider,
      Provider<Navigator> navigatorProvider) {
    this.sessionProvider = sessionProvider;
    this.navigatorProvider = navigatorProvider;
  }

  public static MembersInjector<ComplaintFormFragment> create(Provider<Session> sessionProvider,
      Provider<Navigator> navigatorProvider) {
    return new ComplaintFormFragment_MembersInjector(sessionProvider, navigatorProvider);
  }

  @Override
  public void injectMembers(ComplaintFormFragment instance) {
    // The session is set before the navigator. Each get() happens at injection time rather than
    // when the injector is built.
    BaseFragment_MembersInjector.injectSession(instance, sessionProvider.get());
    BaseFragment_MembersInjector.injectNavigator(instance, navigatorProvider.get());
  }
}
