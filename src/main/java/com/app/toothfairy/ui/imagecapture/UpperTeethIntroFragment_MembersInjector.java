/*
 * Gives an UpperTeethIntroFragment the Session and Navigator its BaseFragment parent holds,
 * following Dagger's MembersInjector contract. The providers are kept from construction or create,
 * and are queried only inside injectMembers.
 */
package com.app.toothfairy.ui.imagecapture;

import com.app.toothfairy.core.Session;
import com.app.toothfairy.ui.base.BaseFragment_MembersInjector;
import com.app.toothfairy.ui.manager.Navigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UpperTeethIntroFragment_MembersInjector implements MembersInjector<UpperTeethIntroFragment> {
  private final Provider<Session> sessionProvider;

  private final Provider<Navigator> navigatorProvider;

  public UpperTeethIntroFragment_MembersInjector(Provider<Session> sessionProvider,
      Provider<Navigator> navigatorProvider) {
    this.sessionProvider = sessionProvider;
    this.navigatorProvider = navigatorProvider;
  }

  public static MembersInjector<UpperTeethIntroFragment> create(
      Provider<Session> sessionProvider, Provider<Navigator> navigatorProvider) {
    return new UpperTeethIntroFragment_MembersInjector(sessionProvider, navigatorProvider);
  }

  @Override
  public void injectMembers(UpperTeethIntroFragment instance) {
    BaseFragment_MembersInjector.injectSession(instance, sessionProvider.get());
    BaseFragment_MembersInjector.injectNavigator(instance, navigatorProvider.get());
  }
}
