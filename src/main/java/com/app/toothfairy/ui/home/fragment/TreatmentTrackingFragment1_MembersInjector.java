/*
 * Injects a TreatmentTrackingFragment1 by taking one Session and one Navigator from the stored
 * providers and passing them to the BaseFragment_MembersInjector helpers, in that order.
 */
package com.app.toothfairy.ui.home.fragment;

import com.app.toothfairy.core.Session;
import com.app.toothfairy.ui.base.BaseFragment_MembersInjector;
import com.app.toothfairy.ui.manager.Navigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TreatmentTrackingFragment1_MembersInjector implements MembersInjector<TreatmentTrackingFragment1> {
  private final Provider<Session> sessionProvider;

  private final Provider<Navigator> navigatorProvider;

  public TreatmentTrackingFragment1_MembersInjector(Provider<Session> sessionProvider,
      Provider<Navigator> navigatorProvider) {
    this.sessionProvider = sessionProvider;
    this.navigatorProvider = navigatorProvider;
  }

  /**
   * Does the same as the constructor; the providers are kept as given, so a null one is noticed
   * only inside injectMembers.
   */
  public static MembersInjector<TreatmentTrackingFragment1> create(
      Provider<Session> sessionProvider, Provider<Navigator> navigatorProvider) {
    return new TreatmentTrackingFragment1_MembersInjector(sessionProvider, navigatorProvider);
  }

  /**
   * Every call asks both providers again rather than reusing earlier values.
   */
  @Override
  public void injectMembers(TreatmentTrackingFragment1 instance) {
    BaseFragment_MembersInjector.injectSession(instance, sessionProvider.get());
    BaseFragment_MembersInjector.injectNavigator(instance, navigatorProvider.get());
  }
}
