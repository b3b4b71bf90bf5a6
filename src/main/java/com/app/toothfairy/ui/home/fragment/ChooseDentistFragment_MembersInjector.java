/*
 * Wires a ChooseDentistFragment with a session and a navigator for its base class, plus a
 * LocationManager of its own. All three come from Providers kept since construction. injectMembers
 * first lets BaseFragment_MembersInjector set the inherited fields and then assigns the location
 * manager through injectLocationManager, so the fragment should not use these fields until the
 * call returns.
 */
package com.app.toothfairy.ui.home.fragment;

import com.app.toothfairy.core.Session;
import com.app.toothfairy.ui.base.BaseFragment_MembersInjector;
import com.app.toothfairy.ui.manager.Navigator;
import com.app.toothfairy.ui.util.map.LocationManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChooseDentistFragment_MembersInjector implements MembersInjector<ChooseDentistFragment> {
  private final Provider<Session> sessionProvider;

  private final Provider<Navigator> navigatorProvider;

  private final Provider<LocationManager> locationManagerProvider;

  public ChooseDentistFragment_MembersInjector(Provider<Session> sessionProvider,
      Provider<Navigator> navigatorProvider, Provider<LocationManager> locationManagerProvider) {
    this.sessionProvider = sessionProvider;
    this.navigatorProvider = navigatorProvider;
    this.locationManagerProvider = locationManagerProvider;
  }

  public static MembersInjector<ChooseDentistFragment> create(Provider<Session> sessionProvider,
      Provider<Navigator> navigatorProvider, Provider<LocationManager> locationManagerProvider) {
    return new ChooseDentistFragment_MembersInjector(sessionProvider, navigatorProvider, locationManagerProvider);
  }

  @Override
  public void injectMembers(ChooseDentistFragment instance) {
    BaseFragment_MembersInjector.injectSession(instance, sessionProvider.get());
    BaseFragment_MembersInjector.injectNavigator(instance, navigatorProvider.get());
    // Fetched only after both base-class values are set. A null LocationManager from the Provider
    // is stored as is.
    injectLocationManager(instance, locationManagerProvider.get());
  }

  /**
   * Callable with an already built LocationManager and no Provider. The field it writes must be
   * visible to this class in the same package.
   */
  public static void injectLocationManager(ChooseDentistFragment instance,
      LocationManager locationManager) {
    instance.locationManager = locationManager;
  }
}
