/*
 * Fills a TermsCondFragment with its session and navigator: injectMembers asks each stored
 * provider for one value and hands it to the matching BaseFragment_MembersInjector method, session
 * first.
 */
package com.app.toothfairy.ui.home.fragment;

import com.app.toothfairy.core.Session;
import com.app.toothfairy.ui.base.BaseFragment_MembersInjector;
import com.app.toothfairy.ui.manager.Navigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TermsCondFragment_MembersInjector implements MembersInjector<TermsCondFragment> {
  private final Provider<Session> sessionProvider;

  private final Provider<Navigator> navigatorProvider;

  /**
   * Only stores the providers; no value is requested and nothing is checked for null here.
   */
  public TermsCondFragment_MembersInjector(Provider<Session> sessionProvider,
      Provider<Navigator> navigatorProvider) {
    this.sessionProvider = sessionProvider;
    this.navigatorProvider = navigatorProvider;
  }

  public static MembersInjector<TermsCondFragment> create(Provider<Session> sessionProvider,
      Provider<Navigator> navigatorProvider) {
    return new TermsCondFragment_MembersInjector(sessionProvider, navigatorProvider);
  }

  /**
   * A null provider fails here with a NullPointerException when get() runs.
   */
  @Override
  public void injectMembers(TermsCondFragment instance) {
    BaseFragment_MembersInjector.injectSession(instance, sessionProvider.get());
    BaseFragment_MembersInjector.injectNavigator(instance, navigatorProvider.get());
  }
}
