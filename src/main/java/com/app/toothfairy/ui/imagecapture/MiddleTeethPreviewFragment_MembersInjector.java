/*
 * Injects the BaseFragment Session and Navigator into a MiddleTeethPreviewFragment for Dagger. The
 * constructor and create only record the two providers, and injectMembers performs the lookups and
 * field writes for one fragment per call.
 */
package com.app.toothfairy.ui.imagecapture;

import com.app.toothfairy.core.Session;
import com.app.toothfairy.ui.base.BaseFragment_MembersInjector;
import com.app.toothfairy.ui.manager.Navigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MiddleTeethPreviewFragment_MembersInjector implements MembersInjector<MiddleTeethPreviewFragment> {
  private final Provider<Session> sessionProvider;

  private final Provider<Navigator> navigatorProvider;

  public MiddleTeethPreviewFragment_MembersInjector(Provider<Session> sessionProvider,
      Provider<Navigator> navigatorProvider) {
    this.sessionProvider = sessionProvider;
    this.navigatorProvider = navigatorProvider;
  }

  public static MembersInjector<MiddleTeethPreviewFragment> create(
      Provider<Session> sessionProvider, Provider<Navigator> navigatorProvider) {
    return new MiddleTeethPreviewFragment_MembersInjector(sessionProvider, navigatorProvider);
  }

  @Override
  public void injectMembers(MiddleTeethPreviewFragment instance) {
    BaseFragment_MembersInjector.injectSession(instance, sessionProvider.get());
    BaseFragment_MembersInjector.injectNavigator(instance, navigatorProvider.get());
  }
}
