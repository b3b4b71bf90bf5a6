/*
 * Supplies a CallFullScreenFragment with only the session and navigator that its base class
 * declares. The values are taken from the Providers stored at construction and written by
 * BaseFragment_MembersInjector's static setters when injectMembers is called.
 */
package com.app.toothfairy.ui.home.fragment;

import com.app.toothfairy.core.Session;
import com.app.toothfairy.ui.base.BaseFragment_MembersInjector;
import com.app.toothfairy.ui.manager.Navigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CallFullScreenFragment_MembersInjector implements MembersInjector<CallFullScreenFragment> {
  private final Provider<Session> sessionProvider;

  private final Provider<Navigator> navigatorProvider;

  public CallFullScreenFragment_MembersInjector(Provider<Session> sessionProvider,
      Provider<Navigator> navigatorProvider) {
    this.sessionProvider = sessionProvider;
    this.navigatorProvider = navigatorProvider;
  }

  public static MembersInjector<CallFullScreenFragment> create(Provider<Session> sessionProvider,
      Provider<Navigator> navigatorProvider) {
    return new CallFullScreenFragment_MembersInjector(sessionProvider, navigatorProvider);
  }

  @Override
  public void injectMembers(CallFullScreenFragment instance) {
    // A fresh get() is made on each Provider per call. Whether the same object comes back depends
    // on how that Provider is bound.
    BaseFragment_MembersInjector.injectSession(instance, sessionProvider.get());
    BaseFragment_MembersInjector.injectNavigator(instance, navigatorProvider.get());
  }
}
