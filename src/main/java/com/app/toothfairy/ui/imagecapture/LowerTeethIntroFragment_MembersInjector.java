/*
 * Hands a LowerTeethIntroFragment the Session and Navigator its BaseFragment parent holds,
 * following Dagger's MembersInjector contract. The providers are stored by the constructor,
 * directly or through create, and are only queried when injectMembers is given a fragment.
 */
package com.app.toothfairy.ui.imagecapture;

import com.app.toothfairy.core.Session;
import com.app.toothfairy.ui.base.BaseFragment_MembersInjector;
import com.app.toothfairy.ui.manager.Navigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LowerTeethIntroFragment_MembersInjector implements MembersInjector<LowerTeethIntroFragment> {
  private final Provider<Session> sessionProvider;

  private final Provider<Navigator> navigatorProvider;

  public LowerTeethIntroFragment_MembersInjector(Provider<Session> sessionProvider,
      Provider<Navigator> navigatorProvider) {
    this.sessionProvider = sessionProvider;
    this.navigatorProvider = navigatorProvider;
  }

  public static MembersInjector<LowerTeethIntroFragment> create(
      Provider<Session> sessionProvider, Provider<Navigator> navigatorProvider) {
    return new LowerTeethIntroFragment_MembersInjector(sessionProvider, navigatorProvider);
  }

  @Override
  public void injectMembers(LowerTeethIntroFragment instance) {
    BaseFragment_MembersInjector.injectSession(instance, sessionProvider.get());
    BaseFragment_MembersInjector.injectNavigator(instance, navigatorProvider.get());
  }
}
