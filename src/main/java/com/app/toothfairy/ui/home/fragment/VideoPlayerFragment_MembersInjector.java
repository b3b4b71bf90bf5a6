/*
 * Supplies a VideoPlayerFragment with a Session and a Navigator: injectMembers pulls one value
 * from each stored provider and hands it to the matching BaseFragment_MembersInjector method.
 */
package com.app.toothfairy.ui.home.fragment;

import com.app.toothfairy.core.Session;
import com.app.toothfairy.ui.base.BaseFragment_MembersInjector;
import com.app.toothfairy.ui.manager.Navigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VideoPlayerFragment_MembersInjector implements MembersInjector<VideoPlayerFragment> {
  private final Provider<Session> sessionProvider;

  private final Provider<Navigator> navigatorProvider;

  /**
   * Stores the providers unchecked; no Session or Navigator is obtained until injection.
   */
  public VideoPlayerFragment_MembersInjector(Provider<Session> sessionProvider,
      Provider<Navigator> navigatorProvider) {
    this.sessionProvider = sessionProvider;
    this.navigatorProvider = navigatorProvider;
  }

  public static MembersInjector<VideoPlayerFragment> create(Provider<Session> sessionProvider,
      Provider<Navigator> navigatorProvider) {
    return new VideoPlayerFragment_MembersInjector(sessionProvider, navigatorProvider);
  }

  /**
   * Session is injected before navigator, and both providers are read again on every call.
   */
  @Override
  public void injectMembers(VideoPlayerFragment instance) {
    BaseFragment_MembersInjector.injectSession(instance, sessionProvider.get());
    BaseFragment_MembersInjector.injectNavigator(instance, navigatorProvider.get());
  }
}
