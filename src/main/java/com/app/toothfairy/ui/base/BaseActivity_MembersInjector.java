/*
 * Fills a BaseActivity's four injected fields from Dagger providers: session, fragment-navigation
 * factory, activity starter and location manager. injectMembers takes one value from each provider
 * and passes it to a matching public static setter, each of which only writes one field. Because
 * the setters are static and public, other injectors can reuse them to fill these inherited fields
 * on subclasses. Nothing is held between calls apart from the providers, so each activity gets
 * whatever its providers hand out, shared or new.
 */
package com.app.toothfairy.ui.base;

import com.app.toothfairy.core.Session;
import com.app.toothfairy.ui.manager.ActivityStarter;
import com.app.toothfairy.ui.manager.FragmentNavigationFactory;
import com.app.toothfairy.ui.util.map.LocationManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseActivity_MembersInjector
    implements MembersInjector<BaseActivity> {
  /**
   * Each provider is kept unresolved, so get() runs per injected activity rather than once when
   * this injector is built.
   */
  private final Provider<Session> sessionProvider;

  private final Provider<FragmentNavigationFactory> navigationFactoryProvider;

  private final Provider<ActivityStarter> activityStarterProvider;

  private final Provider<LocationManager> locationManagerProvider;

  public BaseActivity_MembersInjector(Provider<Session> sessionProvider,
      Provider<FragmentNavigationFactory> navigationFactoryProvider,
      Provider<ActivityStarter> activityStarterProvider,
      Provider<LocationManager> locationManagerProvider) {
    this.sessionProvider = sessionProvider;
    this.navigationFactoryProvider = navigationFactoryProvider;
    this.activityStarterProvider = activityStarterProvider;
    this.locationManagerProvider = locationManagerProvider;
  }

  public static MembersInjector<BaseActivity> create(Provider<Session> sessionProvider,
      Provider<FragmentNavigationFactory> navigationFactoryProvider,
      Provider<ActivityStarter> activityStarterProvider,
      Provider<LocationManager> locationManagerProvider) {
    return new BaseActivity_MembersInjector(sessionProvider, navigationFactoryProvider,
        activityStarterProvider, locationManagerProvider);
  }

  @Override
  public void injectMembers(BaseActivity instance) {
    // The four fields are independent, so this order has no effect beyond which provider's get()
    // runs first.
    injectSession(instance, sessionProvider.get());
    injectNavigationFactory(instance, navigationFactoryProvider.get());
    injectActivityStarter(instance, activityStarterProvider.get());
    injectLocationManager(instance, locationManagerProvider.get());
  }

  /**
   * Direct write into the activity; the field must stay non-private so this package can reach it.
   */
  public static void injectSession(BaseActivity instance, Session session) {
    instance.session = session;
  }

  public static void injectNavigationFactory(BaseActivity instance,
      FragmentNavigationFactory navigationFactory) {
    instance.navigationFactory = navigationFactory;
  }

  public static void injectActivityStarter(BaseActivity instance,
      ActivityStarter activityStarter) {
    instance.activityStarter = activityStarter;
  }

  /**
   * Assigns the location manager; the activity sees null here until injection has run.
   */
  public static void injectLocationManager(BaseActivity instance,
      LocationManager locationManager) {
    instance.locationManager = locationManager;
  }
}
