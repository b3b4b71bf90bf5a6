/*
 * Fills in the Session and Navigator that a LowerTeethCaptureFragment inherits from BaseFragment,
 * under Dagger's MembersInjector contract. The two providers are stored by the constructor or by
 * create, and nothing is read from them until injectMembers runs on a fragment instance.
 */
package com.app.toothfairy.ui.imagecapture;

import com.app.toothfairy.core.Session;
import com.app.toothfairy.ui.base.BaseFragment_MembersInjector;
import com.app.toothfairy.ui.manager.Navigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LowerTeethCaptureFragment_MembersInjector implements MembersInjector<LowerTeethCaptureFragment> {
  private final Provider<Session> sessionProvider;

  private final Provider<Navigator> navigatorProvider;

  public LowerTeethCaptureFragment_MembersInjector(Provider<Session> sessionProvider,
      Provider<Navigator> navigatorProvider) {
    this.sessionProvider = sessionProvider;
    this.navigatorProvider = navigatorProvider;
  }

  public static MembersInjector<LowerTeethCaptureFragment> create(
      Provider<Session> sessionProvider, Provider<Navigator> navigatorProvider) {
    return new LowerTeethCaptureFragment_MembersInjector(sessionProvider, navigatorProvider);
  }

  @Override
  public void injectMembers(LowerTeethCaptureFragment instance) {
    BaseFragment_MembersInjector.injectSession(instance, sessionProvider.get());
    BaseFragment_MembersInjector.injectNavigator(instance, navigatorProvider.get());
  }
}
