/*
 * Populates an AppointmentFragment with a session, a navigator and a validator taken from the
 * Providers passed to create or the constructor. injectMembers delegates the first two to
 * BaseFragment_MembersInjector and then calls injectValidator, so the fragment should not touch
 * these fields until that call returns.
 */
package com.app.toothfairy.ui.home.fragment;

import com.app.toothfairy.core.Session;
import com.app.toothfairy.core.Validator;
import com.app.toothfairy.ui.base.BaseFragment_MembersInjector;
import com.app.toothfairy.ui.manager.Navigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AppointmentFragment_MembersInjector implements MembersInjector<AppointmentFragment> {
  private final Provider<Session> sessionProvider;

  private final Provider<Navigator> navigatorProvider;

  private final Provider<Validator> validatorProvider;

  public AppointmentFragment_MembersInjector(Provider<Session> sessionProvider,
      Provider<Navigator> navigatorProvider, Provider<Validator> validatorProvider) {
    this.sessionProvider = sessionProvider;
    this.navigatorProvider = navigatorProvider;
    this.validatorProvider = validatorProvider;
  }

  public static MembersInjector<AppointmentFragment> create(Provider<Session> sessionProvider,
      Provider<Navigator> navigatorProvider, Provider<Validator> validatorProvider) {
    return new AppointmentFragment_MembersInjector(sessionProvider, navigatorProvider, validatorProvider);
  }

  @Override
  public void injectMembers(AppointmentFragment instance) {
    BaseFragment_MembersInjector.injectSession(instance, sessionProvider.get());
    BaseFragment_MembersInjector.injectNavigator(instance, navigatorProvider.get());
    // The validator is fetched and assigned only after the base-class values are set. A null from
    // the Provider is stored unchanged.
    injectValidator(instance, validatorProvider.get());
  }

  public static void injectValidator(AppointmentFragment instance, Validator validator) {
    // Works on its own with a ready Validator and needs no Provider. It requires validator to be
    // visible to this class in the same package.
    instance.validator = validator;
  }
}
