/*
 * Fills the Session and Navigator that an UpperTeethCaptureFragment inherits from BaseFragment,
 * through Dagger's MembersInjector contract. Only the two providers are stored, and they are not
 * read until injectMembers receives a fragment instance.
 */
package com.app.toothfairy.ui.imagecapture;

import com.app.toothfairy.core.Session;
import com.app.toothfairy.ui.base.BaseFragment_MembersInjector;
import com.app.toothfairy.ui.manager.Navigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UpperTeethCaptureFragment_MembersInjector implements MembersInjector<UpperTeethCaptureFragment> {
  private final Provider<Session> sessionProvider;

  private final Provider<Navigator> navigatorProvider;

  public UpperTeethCaptureFragment_MembersInjector(Provider<Session> sessionProvider,
      Provider<Navigator> navigatorProvider) {
    this.sessionProvider = sessionProvider;
    this.navigatorProvider = navigatorProvider;
  }

  public static MembersInjector<UpperTeethCaptureFragment> create(
      Provider<Session> sessionProvider, Provider<Navigator> navigatorProvider) {
    return new UpperTeethCaptureFragment_MembersInjector(sessionProvider, navigatorProvider);
  }

  @Override
  public void injectMembers(UpperTeethCaptureFragment instance) {
    BaseFragment_MembersInjector.injectSession(instance, sessionProvider.get());
    BaseFragment_MembersInjector.injectNavigator(instance, navigatorProvider.get());
  }
}
