/*
 * Fills a HomeActivity with four dependencies by resolving Dagger providers and passing each
 * result to the static BaseActivity_MembersInjector helpers. The constructor and the create
 * factory only keep the providers, and resolution waits until injectMembers. The sequence of
 * fetches and assignments is the same as in the other activity injectors in this package.
 */
package com.app.toothfairy;

import com.app.toothfairy.core.Session;
import com.app.toothfairy.ui.base.BaseActivity_MembersInjector;
import com.app.toothfairy.ui.manager.ActivityStarter;
import com.app.toothfairy.ui.manager.FragmentNavigationFactory;
import com.app.toothfairy.ui.util.map.LocationManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeActivity_MembersInjector implements MembersInjector<HomeActivity> {
  private final Provider<Session> sessionProvider;

  private final Provider<FragmentNavigationFactory> navigationFactoryProvider;

  private final Provider<ActivityStarter> activityStarterProvider;

  private final Provider<LocationManager> locationManagerProvider;

  /**
   * Keeps references only; nothing is resolved and no argument is checked here.
   */
  public HomeActivity_MembersInjector(Provider<Session> sessionProvider,
      Provider<FragmentNavigationFactory> navigationFactoryProvider,
      Provider<ActivityStarter> activityStarterProvider,
      Provider<LocationManager> locationManagerProvider) {
    this.sessionProvider = sessionProvider;
    this.navigationFactoryProvider = navigationFactoryProvider;
    this.activityStarterProvider = activityStarterProvider;
    this.locationManagerProvider = locationManagerProvider;
  }

  /**
   * Same result as calling the constructor directly.
   */
  public static MembersInjector<HomeActivity> create(
      Provider<Session> sessionProvider,
      Provider<FragmentNavigationFactory> navigationFactoryProvider,
      Provider<ActivityStarter> activityStarterProvider,
      Provider<LocationManager> locationManagerProvider) {
    return new HomeActivity_MembersInjector(
        sessionProvider,
        navigationFactoryProvider,
        activityStarterProvider,
        locationManagerProvider);
  }

  /**
   * Each provider's get() is called exactly once per invocation, in the order session, navigation
   * factory, activity starter, location manager; an exception from any get() leaves the later
   * fields unassigned.
   */
  @Override
  public void injectMembers(HomeActivity instance) {
    BaseActivity_MembersInjector.injectSession(instance, sessionProvider.get());
    BaseActivity_MembersInjector.injectNavigationFactory(
        instance, navigationFactoryProvider.get());
    BaseActivity_MembersInjector.injectActivityStarter(
        instance, activityStarterProvider.get());
    BaseActivity_MembersInjector.injectLocationManager(
        instance, locationManagerProvider.get());
  }
}
