/*
 * Injects a VideoGalleryFragment: injectMembers asks each stored provider for one value and hands
 * the Session, then the Navigator, to the BaseFragment_MembersInjector helpers.
 */
package com.app.toothfairy.ui.home.fragment;

import com.app.toothfairy.core.Session;
import com.app.toothfairy.ui.base.BaseFragment_MembersInjector;
import com.app.toothfairy.ui.manager.Navigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VideoGalleryFragment_MembersInjector implements MembersInjector<VideoGalleryFragment> {
  private final Provider<Session> sessionProvider;

  private final Provider<Navigator> navigatorProvider;

  /**
   * Only the providers are kept here, with no null check; their values are fetched later.
   */
  public VideoGalleryFragment_MembersInjector(Provider<Session> sessionProvider,
      Provider<Navigator> navigatorProvider) {
    this.sessionProvider = sessionProvider;
    this.navigatorProvider = navigatorProvider;
  }

  public static MembersInjector<VideoGalleryFragment> create(Provider<Session> sessionProvider,
      Provider<Navigator> navigatorProvider) {
    return new VideoGalleryFragment_MembersInjector(sessionProvider, navigatorProvider);
  }

  /**
   * Both providers are read again on every call, and a null one fails here with a
   * NullPointerException.
   */
  @Override
  public void injectMembers(VideoGalleryFragment instance) {
    BaseFragment_MembersInjector.injectSession(instance, sessionProvider.get());
    BaseFragment_MembersInjector.injectNavigator(instance, navigatorProvider.get());
  }
}
