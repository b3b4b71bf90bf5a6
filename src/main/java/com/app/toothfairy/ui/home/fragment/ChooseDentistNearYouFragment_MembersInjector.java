/*
 * Injects a ChooseDentistNearYouFragment with four values taken from Providers captured at
 * construction. BaseFragment_MembersInjector sets the inherited session and navigator, then
 * injectViewModelFactory and injectLocationManager write the fragment's own fields. create and the
 * constructor take the Providers in the same order as injectMembers uses them. The fragment should
 * not read any of these fields before injectMembers returns.
 */
package com.app.toothfairy.ui.home.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.app.toothfairy.core.Session;
import com.app.toothfairy.ui.base.BaseFragment_MembersInjector;
import com.app.toothfairy.ui.manager.Navigator;
import com.app.toothfairy.ui.util.map.LocationManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChooseDentistNearYouFragment_MembersInjector implements MembersInjector<ChooseDentistNearYouFragment> {
  private final Provider<Session> sessionProvider;

  private final Provider<Navigator> navigatorProvider;

  /**
   * Supplies the ViewModelProvider.Factory that the fragment can hand to ViewModelProvider to
   * build its view models. It is read once per injectMembers call.
   */
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<LocationManager> locationManagerProvider;

  public ChooseDentistNearYouFragment_MembersInjector(Provider<Session> sessionProvider,
      Provider<Navigator> navigatorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<LocationManager> locationManagerProvider) {
    this.sessionProvider = sessionProvider;
    this.navigatorProvider = navigatorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.locationManagerProvider = locationManagerProvider;
  }

  public static MembersInjector<ChooseDentistNearYouFragment> create(
      Provider<Session> sessionProvider, Provider<Navigator> navigatorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<LocationManager> locationManagerProvider) {
    return new ChooseDentistNearYouFragment_MembersInjector(sessionProvider, navigatorProvider, viewModelFactoryProvider, locationManagerProvider);
  }

  @Override
  public void injectMembers(ChooseDentistNearYouFragment instance) {
    BaseFragment_MembersInjector.injectSession(instance, sessionProvider.get());
    BaseFragment_MembersInjector.injectNavigator(instance, navigatorProvider.get());
    // The factory is set before the location manager. Each value comes straight from its
    // Provider's get(), with no null check.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectLocationManager(instance, locationManagerProvider.get());
  }

  public static void injectViewModelFactory(ChooseDentistNearYouFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    // A plain field write, so viewModelFactory must not be private in the fragment. A null
    // instance throws NullPointerException.
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectLocationManager(ChooseDentistNearYouFragment instance,
      LocationManager locationManager) {
    // Same rules as the factory setter. It can also be called directly with a ready
    // LocationManager.
    instance.locationManager = locationManager;
  }
}
