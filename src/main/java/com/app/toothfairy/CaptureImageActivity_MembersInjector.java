/*
 * Fills a CaptureImageActivity with a Session, a FragmentNavigationFactory, an ActivityStarter and
 * a LocationManager. All four come from Dagger providers that are held unresolved until
 * injectMembers. That method pulls one value from each provider per call and hands it to the
 * shared BaseActivity_MembersInjector helpers. The wiring matches the other activity injectors in
 * this package, differing only in the activity type.
 */
package com.app.toothfairy;

import com.app.toothfairy.core.Session;
import com.app.toothfairy.ui.base.BaseActivity_MembersInjector;
import com.app.toothfairy.ui.manager.ActivityStarter;
import com.app.toothfairy.ui.manager.FragmentNavigationFactory;
import com.app.toothfairy.ui.util.map.LocationManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CaptureImageActivity_MembersInjector implements MembersInjector<CaptureImageActivity> {
  private final Provider<Session> sessionProvider;

  private final Provider<FragmentNavigationFactory> navigationFactoryProvider;

  private final Provider<ActivityStarter> activityStarterProvider;

  private final Provider<LocationManager> locationManagerProvider;

  /**
   * Stores the providers without calling them, so building the injector has no side effects on the
   * dependency graph.
   */
  public CaptureImageActivity_MembersInjector(Provider<Session> sessionProvider,
      Provider<FragmentNavigationFactory> navigationFactoryProvider,
      Provider<ActivityStarter> activityStarterProvider,
      Provider<LocationManager> locationManagerProvider) {
    this.sessionProvider = sessionProvider;
    this.navigationFactoryProvider = navigationFactoryProvider;
    this.activityStarterProvider = activityStarterProvider;
    this.locationManagerProvider = locationManagerProvider;
  }

  public static MembersInjector<CaptureImageActivity> create(
      Provider<Session> sessionProvider,
      Provider<FragmentNavigationFactory> navigationFactoryProvider,
      Provider<ActivityStarter> activityStarterProvider,
      Provider<LocationManager> locationManagerProvider) {
    return new CaptureImageActivity_MembersInjector(
        sessionProvider,
        navigationFactoryProvider,
        activityStarterProvider,
        locationManagerProvider);
  }

  /**
   * Every call re-queries all four providers, so injecting the same activity twice may hand it
   * different objects unless the bindings are scoped.
   */
  @Override
  public void injectMembers(CaptureImageActivity instance) {
    // Assigned first, before navigation, starter and location manager.
    BaseActivity_MembersInjector.injectSession(instance, sessionProvider.get());
    BaseActivity_MembersInjector.injectNavigationFactory(
        instance, navigationFactoryProvider.get());
    BaseActivity_MembersInjector.injectActivityStarter(
        instance, activityStarterProvider.get());
    BaseActivity_MembersInjector.injectLocationManager(
        instance, locationManagerProvider.get());
  }
}
