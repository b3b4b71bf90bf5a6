/*
 * Supplies a SelectDentistFragment with its session and navigator: injectMembers pulls one value
 * from each stored provider and passes it to the matching BaseFragment_MembersInjector method.
 */
package com.app.toothfairy.ui.home.fragment;

import com.app.toothfairy.core.Session;
import com.app.toothfairy.ui.base.BaseFragment_MembersInjector;
import com.app.toothfairy.ui.manager.Navigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SelectDentistFragment_MembersInjector implements MembersInjector<SelectDentistFragment> {
  private final Provider<Session> sessionProvider;

  private final Provider<Navigator> navigatorProvider;

  /**
   * Only the providers are kept; no Session or Navigator is obtained until injectMembers runs.
   */
  public SelectDentistFragment_MembersInjector(Provider<Session> sessionProvider,
      Provider<Navigator> navigatorProvider) {
    this.sessionProvider = sessionProvider;
    this.navigatorProvider = navigatorProvider;
  }

  public static MembersInjector<SelectDentistFragment> create(Provider<Session> sessionProvider,
      Provider<Navigator> navigatorProvider) {
    return new SelectDentistFragment_MembersInjector(sessionProvider, navigatorProvider);
  }

  /**
   * Session is injected before navigator, and a null provider fails here with a
   * NullPointerException.
   */
  @Override
  public void injectMembers(SelectDentistFragment instance) {
    BaseFragment_MembersInjector.injectSession(instance, sessionProvider.get());
    BaseFragment_MembersInjector.injectNavigator(instance, navigatorProvider.get());
  }
}
