/*
 * Gives a PlanSelectionFragment its Session and Navigator by taking one value from each stored
 * Provider and passing both to the BaseFragment_MembersInjector helpers, session first. The
 * providers are kept rather than their values, so every injectMembers call asks them again.
 */
package com.app.toothfairy.ui.home.fragment;

import com.app.toothfairy.core.Session;
import com.app.toothfairy.ui.base.BaseFragment_MembersInjector;
import com.app.toothfairy.ui.manager.Navigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PlanSelectionFragment_MembersInjector implements MembersInjector<PlanSelectionFragment> {
  private final Provider<Session> sessionProvider;

  private final Provider<Navigator> navigatorProvider;

  public PlanSelectionFragment_MembersInjector(Provider<Session> sessionProvider,
      Provider<Navigator> navigatorProvider) {
    this.sessionProvider = sessionProvider;
    this.navigatorProvider = navigatorProvider;
  }

  public static MembersInjector<PlanSelectionFragment> create(Provider<Session> sessionProvider,
      Provider<Navigator> navigatorProvider) {
    return new PlanSelectionFragment_MembersInjector(sessionProvider, navigatorProvider);
  }

  /**
   * Providers are not null-checked at construction; a null one fails here with a
   * NullPointerException when get() is called.
   */
  @Override
  public void injectMembers(PlanSelectionFragment instance) {
    BaseFragment_MembersInjector.injectSession(instance, sessionProvider.get());
    BaseFragment_MembersInjector.injectNavigator(instance, navigatorProvider.get());
  }
}
