/*
 * Supplies a MiddleTeethIntroFragment with the Session and Navigator declared on BaseFragment, as
 * a Dagger MembersInjector. Providers are captured at construction and stay fixed, while
 * injectMembers draws from them each time a fragment needs its dependencies.
 */
package com.app.toothfairy.ui.imagecapture;

import com.app.toothfairy.core.Session;
import com.app.toothfairy.ui.base.BaseFragment_MembersInjector;
import com.app.toothfairy.ui.manager.Navigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MiddleTeethIntroFragment_MembersInjector implements MembersInjector<MiddleTeethIntroFragment> {
  private final Provider<Session> sessionProvider;

  private final Provider<Navigator> navigatorProvider;

  public MiddleTeethIntroFragment_MembersInjector(Provider<Session> sessionProvider,
      Provider<Navigator> navigatorProvider) {
    this.sessionProvider = sessionProvider;
    this.navigatorProvider = navigatorProvider;
  }

  public static MembersInjector<MiddleTeethIntroFragment> create(
      Provider<Session> sessionProvider, Provider<Navigator> navigatorProvider) {
    return new MiddleTeethIntroFragment_MembersInjector(sessionProvider, navigatorProvider);
  }

  @Override
  public void injectMembers(MiddleTeethIntroFragment instance) {
    BaseFragment_MembersInjector.injectSession(instance, sessionProvider.get());
    BaseFragment_MembersInjector.injectNavigator(instance, navigatorProvider.get());
  }
}
