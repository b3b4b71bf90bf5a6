/*
 * Fills the injected fields of an AddressFragment from three Providers captured at construction.
 * The session and navigator go through the static setters of BaseFragment_MembersInjector, and the
 * validator is written by injectValidator. injectMembers must run before the fragment reads any of
 * these fields, and every call asks each Provider for a value again.
 */
package com.app.toothfairy.ui.home.fragment;

import com.app.toothfairy.core.Session;
import com.app.toothfairy.core.Validator;
import com.app.toothfairy.ui.base.BaseFragment_MembersInjector;
import com.app.toothfairy.ui.manager.Navigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddressFragment_MembersInjector implements MembersInjector<AddressFragment> {
  private final Provider<Session> sessionProvider;

  private final Provider<Navigator> navigatorProvider;

  private final Provider<Validator> validatorProvider;

  public AddressFragment_MembersInjector(Provider<Session> sessionProvider,
      Provider<Navigator> navigatorProvider, Provider<Validator> validatorProvider) {
    this.sessionProvider = sessionProvider;
    this.navigatorProvider = navigatorProvider;
    this.validatorProvider = validatorProvider;
  }

  public static MembersInjector<AddressFragment> create(Provider<Session> sessionProvider,
      Provider<Navigator> navigatorProvider, Provider<Validator> validatorProvider) {
    return new AddressFragment_MembersInjector(sessionProvider, navigatorProvider, validatorProvider);
  }

  @Override
  public void injectMembers(AddressFragment instance) {
    BaseFragment_MembersInjector.injectSession(instance, sessionProvider.get());
    BaseFragment_MembersInjector.injectNavigator(instance, navigatorProvider.get());
    // Runs after both base-class values are set. Whatever validatorProvider.get() returns is
    // stored as is, with no null check.
    injectValidator(instance, validatorProvider.get());
  }

  public static void injectValidator(AddressFragment instance, Validator validator) {
    // A plain field write, so validator must not be private in AddressFragment. A null instance
    // throws NullPointerException here.
    instance.validator = validator;
  }
}
