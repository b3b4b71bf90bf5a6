/*
 * Fills a ProfileFragment's four dependencies. Session and navigator go through the
 * BaseFragment_MembersInjector helpers, while validator and view-model factory are written
 * straight into the fragment's own fields by the static inject methods below. Each injectMembers
 * call reads every provider once, in the order session, navigator, validator, factory.
 */
package com.app.toothfairy.ui.home.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.app.toothfairy.core.Session;
import com.app.toothfairy.core.Validator;
import com.app.toothfairy.ui.base.BaseFragment_MembersInjector;
import com.app.toothfairy.ui.manager.Navigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProfileFragment_MembersInjector implements MembersInjector<ProfileFragment> {
  private final Provider<Session> sessionProvider;

  private final Provider<Navigator> navigatorProvider;

  private final Provider<Validator> validatorProvider;

  /**
   * Holds the source of the fragment's viewModelFactory; get() runs only during injectMembers, not
   * at construction.
   */
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public ProfileFragment_MembersInjector(Provider<Session> sessionProvider,
      Provider<Navigator> navigatorProvider, Provider<Validator> validatorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.sessionProvider = sessionProvider;
    this.navigatorProvider = navigatorProvider;
    this.validatorProvider = validatorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<ProfileFragment> create(Provider<Session> sessionProvider,
      Provider<Navigator> navigatorProvider, Provider<Validator> validatorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new ProfileFragment_MembersInjector(sessionProvider, navigatorProvider, validatorProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(ProfileFragment instance) {
    BaseFragment_MembersInjector.injectSession(instance, sessionProvider.get());
    BaseFragment_MembersInjector.injectNavigator(instance, navigatorProvider.get());
    // Runs after the two base-class injections, so by this point the session and navigator are
    // already in place.
    injectValidator(instance, validatorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Assigns the field directly, so ProfileFragment.validator must be visible to this package; a
   * null validator is stored as it is.
   */
  public static void injectValidator(ProfileFragment instance, Validator validator) {
    instance.validator = validator;
  }

  /**
   * Static like injectValidator, so any caller can set the factory field without an injector
   * instance and without going through a provider.
   */
  public static void injectViewModelFactory(ProfileFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
