/*
 * Injects a RatingFragment by taking one Session and one Navigator from the stored providers and
 * handing them to the BaseFragment_MembersInjector helpers, in that order.
 */
package com.app.toothfairy.ui.home.fragment;

import com.app.toothfairy.core.Session;
import com.app.toothfairy.ui.base.BaseFragment_MembersInjector;
import com.app.toothfairy.ui.manager.Navigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RatingFragment_MembersInjector implements MembersInjector<RatingFragment> {
  private final Provider<Session> sessionProvider;

  private final Provider<Navigator> navigatorProvider;

  public RatingFragment_MembersInjector(Provider<Session> sessionProvider,
      Provider<Navigator> navigatorProvider) {
    this.sessionProvider = sessionProvider;
    this.navigatorProvider = navigatorProvider;
  }

  /**
   * Does the same as the constructor; the providers are stored unchecked, so a null one shows up
   * only when injectMembers calls get().
   */
  public static MembersInjector<RatingFragment> create(Provider<Session> sessionProvider,
      Provider<Navigator> navigatorProvider) {
    return new RatingFragment_MembersInjector(sessionProvider, navigatorProvider);
  }

  /**
   * Both providers are read again on every call.
   */
  @Override
  public void injectMembers(RatingFragment instance) {
    BaseFragment_MembersInjector.injectSession(instance, sessionProvider.get());
    BaseFragment_MembersInjector.injectNavigator(instance, navigatorProvider.get());
  }
}
