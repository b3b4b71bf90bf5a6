/*
 * Fills a ForgotPassFragment's injected fields from Dagger providers. The base-fragment setters
 * handle session and navigator, then the validator is written directly. Nothing is cached between
 * calls: each injectMembers call pulls one value from every provider, so the providers' scopes
 * decide whether fragments share instances.
 */
package com.app.toothfairy.ui.auth.fragment;

import com.app.toothfairy.core.Session;
import com.app.toothfairy.core.Validator;
import com.app.toothfairy.ui.base.BaseFragment_MembersInjector;
import com.app.toothfairy.ui.manager.Navigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ForgotPassFragment_MembersInjector
    implements MembersInjector<ForgotPassFragment> {
  private final Provider<Session> sessionProvider;

  private final Provider<Navigator> navigatorProvider;

  private final Provider<Validator> validatorProvider;

  public ForgotPassFragment_MembersInjector(Provider<Session> sessionProvider,
      Provider<Navigator> navigatorProvider, Provider<Validator> validatorProvider) {
    this.sessionProvider = sessionProvider;
    this.navigatorProvider = navigatorProvider;
    this.validatorProvider = validatorProvider;
  }

  public static MembersInjector<ForgotPassFragment> create(Provider<Session> sessionProvider,
      Provider<Navigator> navigatorProvider, Provider<Validator> validatorProvider) {
    // Static factory that only forwards to the constructor; it is the entry point a Dagger
    // component uses to obtain this injector.
    return new ForgotPassFragment_MembersInjector(sessionProvider, navigatorProvider,
        validatorProvider);
  }

  @Override
  public void injectMembers(ForgotPassFragment instance) {
    // Base fields come first so the fragment's inherited state is filled before its own validator,
    // matching the class hierarchy.
    BaseFragment_MembersInjector.injectSession(instance, sessionProvider.get());
    BaseFragment_MembersInjector.injectNavigator(instance, navigatorProvider.get());
    injectValidator(instance, validatorProvider.get());
  }

  /**
   * Direct field write; validator must remain visible to this package, and a null argument simply
   * leaves the fragment without a validator.
   */
  public static void injectValidator(ForgotPassFragment instance, Validator validator) {
    instance.validator = validator;
  }
}
