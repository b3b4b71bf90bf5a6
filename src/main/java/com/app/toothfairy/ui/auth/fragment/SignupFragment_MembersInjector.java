/*
 * Fills a SignupFragment's injected fields from four Dagger providers. The session and navigator
 * are set by the base-fragment injector's static setters, then the validator and
 * ViewModelProvider.Factory here. Every injectMembers call takes one value from each provider, so
 * sharing follows the providers' scopes. All four fields stay null until injection, which
 * therefore has to precede any use.
 */
package com.app.toothfairy.ui.auth.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.app.toothfairy.core.Session;
import com.app.toothfairy.core.Validator;
import com.app.toothfairy.ui.base.BaseFragment_MembersInjector;
import com.app.toothfairy.ui.manager.Navigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SignupFragment_MembersInjector
    implements MembersInjector<SignupFragment> {
  private final Provider<Session> sessionProvider;

  private final Provider<Navigator> navigatorProvider;

  private final Provider<Validator> validatorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public SignupFragment_MembersInjector(Provider<Session> sessionProvider,
      Provider<Navigator> navigatorProvider, Provider<Validator> validatorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.sessionProvider = sessionProvider;
    this.navigatorProvider = navigatorProvider;
    this.validatorProvider = validatorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  /**
   * Static factory forwarding all four providers to the constructor unchanged; argument order must
   * match the constructor's.
   */
  public static MembersInjector<SignupFragment> create(Provider<Session> sessionProvider,
      Provider<Navigator> navigatorProvider, Provider<Validator> validatorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new SignupFragment_MembersInjector(sessionProvider, navigatorProvider, validatorProvider,
        viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(SignupFragment instance) {
    // Base-class fields are filled first through the shared base injector, then this fragment's
    // own two fields.
    BaseFragment_MembersInjector.injectSession(instance, sessionProvider.get());
    BaseFragment_MembersInjector.injectNavigator(instance, navigatorProvider.get());
    injectValidator(instance, validatorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectValidator(SignupFragment instance, Validator validator) {
    instance.validator = validator;
  }

  /**
   * Assigns the factory field directly; the fragment's ViewModel lookup depends on this having
   * been called.
   */
  public static void injectViewModelFactory(SignupFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
