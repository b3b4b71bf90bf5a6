/*
 * Fills an IsolatedActivity with a Session, navigation factory, activity starter and location
 * manager supplied by Dagger providers. The injector stores the providers when it is built and
 * reads them only inside injectMembers. Each value is passed to a matching static helper on
 * BaseActivity_MembersInjector, just as the sibling activity injectors do.
 */
package com.app.toothfairy;

import com.app.toothfairy.core.Session;
import com.app.toothfairy.ui.base.BaseActivity_MembersInjector;
import com.app.toothfairy.ui.manager.ActivityStarter;
import com.app.toothfairy.ui.manager.FragmentNavigationFactory;
import com.app.toothfairy.ui.util.map.LocationManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class IsolatedActivity_MembersInjector implements MembersInjector<IsolatedActivity> {
  private final Provider<Session> sessionProvider;

  private final Provider<FragmentNavigationFactory> navigationFactoryProvider;

  private final Provider<ActivityStarter> activityStarterProvider;

  private final Provider<LocationManager> locationManagerProvider;

  /**
   * Providers are stored as passed; a null provider is not detected until injectMembers calls
   * get() on it.
   */
  public IsolatedActivity_MembersInjector(Provider<Session> sessionProvider,
      Provider<FragmentNavigationFactory> navigationFactoryProvider,
      Provider<ActivityStarter> activityStarterProvider,
      Provider<LocationManager> locationManagerProvider) {
    this.sessionProvider = sessionProvider;
    this.navigationFactoryProvider = navigationFactoryProvider;
    this.activityStarterProvider = activityStarterProvider;
    this.locationManagerProvider = locationManagerProvider;
  }

  public static MembersInjector<IsolatedActivity> create(
      Provider<Session> sessionProvider,
      Provider<FragmentNavigationFactory> navigationFactoryProvider,
      Provider<ActivityStarter> activityStarterProvider,
      Provider<LocationManager> locationManagerProvider) {
    return new IsolatedActivity_MembersInjector(
        sessionProvider,
        navigationFactoryProvider,
        activityStarterProvider,
        locationManagerProvider);
  }

  /**
   * Asks each provider for a new value on every call, so the objects the activity receives depend
   * on the bindings' scopes.
   */
  @Override
  public void injectMembers(IsolatedActivity instance) {
    BaseActivity_MembersInjector.injectSession(instance, sessionProvider.get());
    BaseActivity_MembersInjector.injectNavigationFactory(
        instance, navigationFactoryProvider.get());
    BaseActivity_MembersInjector.injectActivityStarter(
        instance, activityStarterProvider.get());
    // Last assignment; an exception thrown by any earlier get() means this line never runs.
    BaseActivity_MembersInjector.injectLocationManager(
        instance, locationManagerProvider.get());
  }
}
