/*
 * Fills an AuthFragment's injected fields from Dagger providers. The session and navigator go
 * through the base-fragment injector's static setters, and the validator is assigned here. Each
 * injectMembers call asks every provider for a fresh get(), so whether instances are shared
 * depends on the providers' scoping, not on this class.
 */
package com.app.toothfairy.ui.auth.fragment;

import com.app.toothfairy.core.Session;
import com.app.toothfairy.core.Validator;
import com.app.toothfairy.ui.base.BaseFragment_MembersInjector;
import com.app.toothfairy.ui.manager.Navigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AuthFragment_MembersInjector
    implements MembersInjector<AuthFragment> {
  private final Provider<Session> sessionProvider;

  private final Provider<Navigator> navigatorProvider;

  private final Provider<Validator> validatorProvider;

  public AuthFragment_MembersInjector(Provider<Session> sessionProvider,
      Provider<Navigator> navigatorProvider, Provider<Validator> validatorProvider) {
    this.sessionProvider = sessionProvider;
    this.navigatorProvider = navigatorProvider;
    this.validatorProvider = validatorProvider;
  }

  public static MembersInjector<AuthFragment> create(Provider<Session> sessionProvider,
      Provider<Navigator> navigatorProvider, Provider<Validator> validatorProvider) {
    return new AuthFragment_MembersInjector(sessionProvider, navigatorProvider, validatorProvider);
  }

  @Override
  public void injectMembers(AuthFragment instance) {
    // Inherited fields are filled by reusing BaseFragment_MembersInjector's setters, so a change
    // to the base fragment's fields is picked up here without edits.
    BaseFragment_MembersInjector.injectSession(instance, sessionProvider.get());
    BaseFragment_MembersInjector.injectNavigator(instance, navigatorProvider.get());
    injectValidator(instance, validatorProvider.get());
  }

  /**
   * Static so another injector or a test can set only the validator; it writes the field directly,
   * which must stay non-private for this package to reach it.
   */
  public static void injectValidator(AuthFragment instance, Validator validator) {
    instance.validator = validator;
  }
}
