/*
 * Fills an ImageFullScreenFragment with a Session and a Navigator obtained from Dagger providers.
 * Both values are set through BaseFragment_MembersInjector into the base fragment's fields; the
 * fragment itself receives nothing extra.
 */
package com.app.toothfairy.ui.home.fragment;

import com.app.toothfairy.core.Session;
import com.app.toothfairy.ui.base.BaseFragment_MembersInjector;
import com.app.toothfairy.ui.manager.Navigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ImageFullScreenFragment_MembersInjector implements MembersInjector<ImageFullScreenFragment> {
  private final Provider<Session> sessionProvider;

  private final Provider<Navigator> navigatorProvider;

  public ImageFullScreenFragment_MembersInjector(Provider<Session> sessionProvider,
      Provider<Navigator> navigatorProvider) {
    this.sessionProvider = sessionProvider;
    this.navigatorProvider = navigatorProvider;
  }

  public static MembersInjector<ImageFullScreenFragment> create(Provider<Session> sessionProvider,
      Provider<Navigator> navigatorProvider) {
    return new ImageFullScreenFragment_MembersInjector(sessionProvider, navigatorProvider);
  }

  @Override
  public void injectMembers(ImageFullScreenFragment instance) {
    // Draws one value from each provider on every call, session first, then navigator.
    BaseFragment_MembersInjector.injectSession(instance, sessionProvider.get());
    BaseFragment_MembersInjector.injectNavigator(instance, navigatorProvider.get());
  }
}
