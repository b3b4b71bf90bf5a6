/*
 * Fills an AuthenticationActivity with four dependencies taken from Dagger providers. The
 * providers are stored at construction, either directly or through create, and none of them is
 * read until injectMembers runs. Each injectMembers call asks every provider for a value and
 * passes it to the static BaseActivity_MembersInjector helpers, which are the same four helpers
 * every other activity injector in this package calls.
 */
package com.app.toothfairy;

import com.app.toothfairy.core.Session;
import com.app.toothfairy.ui.base.BaseActivity_MembersInjector;
import com.app.toothfairy.ui.manager.ActivityStarter;
import com.app.toothfairy.ui.manager.FragmentNavigationFactory;
import com.app.toothfairy.ui.util.map.LocationManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AuthenticationActivity_MembersInjector implements MembersInjector<AuthenticationActivity> {
  /**
   * Read once per injectMembers call; whether activities share one Session depends on how the
   * provider's binding is scoped.
   */
  private final Provider<Session> sessionProvider;

  private final Provider<FragmentNavigationFactory> navigationFactoryProvider;

  private final Provider<ActivityStarter> activityStarterProvider;

  private final Provider<LocationManager> locationManagerProvider;

  public AuthenticationActivity_MembersInjector(Provider<Session> sessionProvider,
      Provider<FragmentNavigationFactory> navigationFactoryProvider,
      Provider<ActivityStarter> activityStarterProvider,
      Provider<LocationManager> locationManagerProvider) {
    this.sessionProvider = sessionProvider;
    this.navigationFactoryProvider = navigationFactoryProvider;
    this.activityStarterProvider = activityStarterProvider;
    this.locationManagerProvider = locationManagerProvider;
  }

  /**
   * Only forwards to the constructor. Providers are kept as given, so a null provider throws only
   * later, inside injectMembers.
   */
  public static MembersInjector<AuthenticationActivity> create(
      Provider<Session> sessionProvider,
      Provider<FragmentNavigationFactory> navigationFactoryProvider,
      Provider<ActivityStarter> activityStarterProvider,
      Provider<LocationManager> locationManagerProvider) {
    return new AuthenticationActivity_MembersInjector(
        sessionProvider,
        navigationFactoryProvider,
        activityStarterProvider,
        locationManagerProvider);
  }

  /**
   * Runs in a fixed order: session, navigation factory, activity starter, then location manager;
   * each get() happens right before its assignment.
   */
  @Override
  public void injectMembers(AuthenticationActivity instance) {
    BaseActivity_MembersInjector.injectSession(instance, sessionProvider.get());
    BaseActivity_MembersInjector.injectNavigationFactory(
        instance, navigationFactoryProvider.get());
    BaseActivity_MembersInjector.injectActivityStarter(
        instance, activityStarterProvider.get());
    BaseActivity_MembersInjector.injectLocationManager(
        instance, locationManagerProvider.get());
  }
}
