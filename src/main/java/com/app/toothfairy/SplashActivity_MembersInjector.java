/*
 * Fills a SplashActivity with four dependencies from Dagger providers, passing each one through
 * the static BaseActivity_MembersInjector helpers. The providers are kept unresolved from
 * construction, whether directly or via create, until injectMembers is called. Each call then
 * resolves all four in a fixed order, the same order used by the other activity injectors in this
 * package.
 */
package com.app.toothfairy;

import com.app.toothfairy.core.Session;
import com.app.toothfairy.ui.base.BaseActivity_MembersInjector;
import com.app.toothfairy.ui.manager.ActivityStarter;
import com.app.toothfairy.ui.manager.FragmentNavigationFactory;
import com.app.toothfairy.ui.util.map.LocationManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SplashActivity_MembersInjector implements MembersInjector<SplashActivity> {
  private final Provider<Session> sessionProvider;

  private final Provider<FragmentNavigationFactory> navigationFactoryProvider;

  private final Provider<ActivityStarter> activityStarterProvider;

  private final Provider<LocationManager> locationManagerProvider;

  /**
   * Only stores the providers; no get() call happens during construction.
   */
  public SplashActivity_MembersInjector(Provider<Session> sessionProvider,
      Provider<FragmentNavigationFactory> navigationFactoryProvider,
      Provider<ActivityStarter> activityStarterProvider,
      Provider<LocationManager> locationManagerProvider) {
    this.sessionProvider = sessionProvider;
    this.navigationFactoryProvider = navigationFactoryProvider;
    this.activityStarterProvider = activityStarterProvider;
    this.locationManagerProvider = locationManagerProvider;
  }

  public static MembersInjector<SplashActivity> create(
      Provider<Session> sessionProvider,
      Provider<FragmentNavigationFactory> navigationFactoryProvider,
      Provider<ActivityStarter> activityStarterProvider,
      Provider<LocationManager> locationManagerProvider) {
    return new SplashActivity_MembersInjector(
        sessionProvider,
        navigationFactoryProvider,
        activityStarterProvider,
        locationManagerProvider);
  }

  /**
   * Calls get() once per provider on each invocation, in the order session, navigation factory,
   * activity starter, location manager.
   */
  @Override
  public void injectMembers(SplashActivity instance) {
    BaseActivity_MembersInjector.injectSession(instance, sessionProvider.get());
    BaseActivity_MembersInjector.injectNavigationFactory(
        instance, navigationFactoryProvider.get());
    BaseActivity_MembersInjector.injectActivityStarter(
        instance, activityStarterProvider.get());
    // If this get() throws, the three earlier assignments have already been made on the activity.
    BaseActivity_MembersInjector.injectLocationManager(
        instance, locationManagerProvider.get());
  }
}
