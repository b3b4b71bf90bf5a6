/*
 * Gives a VideoPlanFragment its Session and Navigator by taking one value from each stored
 * provider and passing both to the BaseFragment_MembersInjector helpers, session first.
 */
package com.app.toothfairy.ui.home.fragment;

import com.app.toothfairy.core.Session;
import com.app.toothfairy.ui.base.BaseFragment_MembersInjector;
import com.app.toothfairy.ui.manager.Navigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VideoPlanFragment_MembersInjector implements MembersInjector<VideoPlanFragment> {
  private final Provider<Session> sessionProvider;

  private final Provider<Navigator> navigatorProvider;

  /**
   * Keeps the providers as given, without checking them for null, until injectMembers uses them.
   */
  public VideoPlanFragment_MembersInjector(Provider<Session> sessionProvider,
      Provider<Navigator> navigatorProvider) {
    this.sessionProvider = sessionProvider;
    this.navigatorProvider = navigatorProvider;
  }

  public static MembersInjector<VideoPlanFragment> create(Provider<Session> sessionProvider,
      Provider<Navigator> navigatorProvider) {
    return new VideoPlanFragment_MembersInjector(sessionProvider, navigatorProvider);
  }

  /**
   * Each call asks both providers for values again; a null provider fails here at get().
   */
  @Override
  public void injectMembers(VideoPlanFragment instance) {
    BaseFragment_MembersInjector.injectSession(instance, sessionProvider.get());
    BaseFragment_MembersInjector.injectNavigator(instance, navigatorProvider.get());
  }
}
