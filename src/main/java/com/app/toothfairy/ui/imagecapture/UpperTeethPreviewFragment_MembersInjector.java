/*
 * Sets the inherited Session and Navigator on an UpperTeethPreviewFragment for Dagger.
 * Construction or create just keeps the two providers, while injectMembers pulls a value from each
 * and writes it into one fragment per call.
 */
package com.app.toothfairy.ui.imagecapture;

import com.app.toothfairy.core.Session;
import com.app.toothfairy.ui.base.BaseFragment_MembersInjector;
import com.app.toothfairy.ui.manager.Navigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UpperTeethPreviewFragment_MembersInjector implements MembersInjector<UpperTeethPreviewFragment> {
  private final Provider<Session> sessionProvider;

  private final Provider<Navigator> navigatorProvider;

  public UpperTeethPreviewFragment_MembersInjector(Provider<Session> sessionProvider,
      Provider<Navigator> navigatorProvider) {
    this.sessionProvider = sessionProvider;
    this.navigatorProvider = navigatorProvider;
  }

  public static MembersInjector<UpperTeethPreviewFragment> create(
      Provider<Session> sessionProvider, Provider<Navigator> navigatorProvider) {
    return new UpperTeethPreviewFragment_MembersInjector(sessionProvider, navigatorProvider);
  }

  @Override
  public void injectMembers(UpperTeethPreviewFragment instance) {
    BaseFragment_MembersInjector.injectSession(instance, sessionProvider.get());
    BaseFragment_MembersInjector.injectNavigator(instance, navigatorProvider.get());
  }
}
