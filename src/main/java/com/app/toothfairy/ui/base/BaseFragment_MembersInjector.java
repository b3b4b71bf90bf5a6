/*
 * Fills the session and navigator fields that every fragment inheriting from BaseFragment carries.
 * injectMembers gets one value from each provider and passes it to a public static setter, and the
 * auth fragments' injectors call those same setters for their inherited fields.
 */
package com.app.toothfairy.ui.base;

import com.app.toothfairy.core.Session;
import com.app.toothfairy.ui.manager.Navigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseFragment_MembersInjector
    implements MembersInjector<BaseFragment> {
  private final Provider<Session> sessionProvider;

  private final Provider<Navigator> navigatorProvider;

  public BaseFragment_MembersInjector(Provider<Session> sessionProvider,
      Provider<Navigator> navigatorProvider) {
    this.sessionProvider = sessionProvider;
    this.navigatorProvider = navigatorProvider;
  }

  public static MembersInjector<BaseFragment> create(Provider<Session> sessionProvider,
      Provider<Navigator> navigatorProvider) {
    return new BaseFragment_MembersInjector(sessionProvider, navigatorProvider);
  }

  @Override
  public void injectMembers(BaseFragment instance) {
    // Session is set before navigator, though neither setter reads the other field.
    injectSession(instance, sessionProvider.get());
    injectNavigator(instance, navigatorProvider.get());
  }

  /**
   * Static and public so subclass injectors can fill this inherited field without holding a
   * BaseFragment injector.
   */
  public static void injectSession(BaseFragment instance, Session session) {
    instance.session = session;
  }

  public static void injectNavigator(BaseFragment instance, Navigator navigator) {
    instance.navigator = navigator;
  }
}
