/*
 * Supplies a VideoDetailFragment with a Session and a Navigator by pulling one value from each
 * stored provider and passing it to the matching BaseFragment_MembersInjector method.
 */
package com.app.toothfairy.ui.home.fragment;

import com.app.toothfairy.core.Session;
import com.app.toothfairy.ui.base.BaseFragment_MembersInjector;
import com.app.toothfairy.ui.manager.Navigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VideoDetailFragment_MembersInjector implements MembersInjector<VideoDetailFragment> {
  private final Provider<Session> sessionProvider;

  private final Provider<Navigator> navigatorProvider;

  /**
   * Stores the providers unchecked; no value is requested until injectMembers runs.
   */
  public VideoDetailFragment_MembersInjector(Provider<Session> sessionProvider,
      Provider<Navigator> navigatorProvider) {
    this.sessionProvider = sessionProvider;
    this.navigatorProvider = navigatorProvider;
  }

  public static MembersInjector<VideoDetailFragment> create(Provider<Session> sessionProvider,
      Provider<Navigator> navigatorProvider) {
    return new VideoDetailFragment_MembersInjector(sessionProvider, navigatorProvider);
  }

  /**
   * Session is set before navigator, and each call reads both providers again through get().
   */
  @Override
  public void injectMembers(VideoDetailFragment instance) {
    BaseFragment_MembersInjector.injectSession(instance, sessionProvider.get());
    BaseFragment_MembersInjector.injectNavigator(instance, navigatorProvider.get());
  }
}
