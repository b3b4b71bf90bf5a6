/*
 * Gives a SettingFragment its Session and Navigator. injectMembers takes one value from each
 * stored provider and hands it to the BaseFragment_MembersInjector helpers, session first.
 */
package com.app.toothfairy.ui.home.fragment;

import com.app.toothfairy.core.Session;
import com.app.toothfairy.ui.base.BaseFragment_MembersInjector;
import com.app.toothfairy.ui.manager.Navigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingFragment_MembersInjector implements MembersInjector<SettingFragment> {
  private final Provider<Session> sessionProvider;

  private final Provider<Navigator> navigatorProvider;

  /**
   * Stores the providers without checking them for null; they are first used inside injectMembers.
   */
  public SettingFragment_MembersInjector(Provider<Session> sessionProvider,
      Provider<Navigator> navigatorProvider) {
    this.sessionProvider = sessionProvider;
    this.navigatorProvider = navigatorProvider;
  }

  public static MembersInjector<SettingFragment> create(Provider<Session> sessionProvider,
      Provider<Navigator> navigatorProvider) {
    return new SettingFragment_MembersInjector(sessionProvider, navigatorProvider);
  }

  /**
   * Each call fetches fresh values through get() instead of reusing earlier ones.
   */
  @Override
  public void injectMembers(SettingFragment instance) {
    BaseFragment_MembersInjector.injectSession(instance, sessionProvider.get());
    BaseFragment_MembersInjector.injectNavigator(instance, navigatorProvider.get());
  }
}
