/*
 * Gives a MiddleTeethCaptureFragment its inherited Session and Navigator through Dagger's
 * MembersInjector interface. The injector holds only the two providers, and injectMembers reads
 * one value from each and passes it to the BaseFragment injector helpers.
 */
package com.app.toothfairy.ui.imagecapture;

import com.app.toothfairy.core.Session;
import com.app.toothfairy.ui.base.BaseFragment_MembersInjector;
import com.app.toothfairy.ui.manager.Navigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MiddleTeethCaptureFragment_MembersInjector implements MembersInjector<MiddleTeethCaptureFragment> {
  private final Provider<Session> sessionProvider;

  private final Provider<Navigator> navigatorProvider;

  public MiddleTeethCaptureFragment_MembersInjector(Provider<Session> sessionProvider,
      Provider<Navigator> navigatorProvider) {
    this.sessionProvider = sessionProvider;
    this.navigatorProvider = navigatorProvider;
  }

  public static MembersInjector<MiddleTeethCaptureFragment> create(
      Provider<Session> sessionProvider, Provider<Navigator> navigatorProvider) {
    return new MiddleTeethCaptureFragment_MembersInjector(sessionProvider, navigatorProvider);
  }

  @Override
  public void injectMembers(MiddleTeethCaptureFragment instance) {
    BaseFragment_MembersInjector.injectSession(instance, sessionProvider.get());
    BaseFragment_MembersInjector.injectNavigator(instance, navigatorProvider.get());
  }
}
