/*
 * Sets the BaseFragment-level Session and Navigator on a LowerTeethPreviewFragment for Dagger.
 * Construction or create only keeps the two providers. injectMembers is where values are pulled
 * and written, once for each fragment passed in.
 */
package com.app.toothfairy.ui.imagecapture;

import com.app.toothfairy.core.Session;
import com.app.toothfairy.ui.base.BaseFragment_MembersInjector;
import com.app.toothfairy.ui.manager.Navigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LowerTeethPreviewFragment_MembersInjector implements MembersInjector<LowerTeethPreviewFragment> {
  private final Provider<Session> sessionProvider;

  private final Provider<Navigator> navigatorProvider;

  public LowerTeethPreviewFragment_MembersInjector(Provider<Session> sessionProvider,
      Provider<Navigator> navigatorProvider) {
    this.sessionProvider = sessionProvider;
    this.navigatorProvider = navigatorProvider;
  }

  public static MembersInjector<LowerTeethPreviewFragment> create(
      Provider<Session> sessionProvider, Provider<Navigator> navigatorProvider) {
    return new LowerTeethPreviewFragment_MembersInjector(sessionProvider, navigatorProvider);
  }

  @Override
  public void injectMembers(LowerTeethPreviewFragment instance) {
    BaseFragment_MembersInjector.injectSession(instance, sessionProvider.get());
    BaseFragment_MembersInjector.injectNavigator(instance, navigatorProvider.get());
  }
}
