/*
 * Injects a SpecificDentistBookAppointmentFragment with three values. Session and navigator go
 * through the BaseFragment_MembersInjector helpers, and the validator is written straight into the
 * fragment's field by injectValidator. Each injectMembers call reads all three providers once, in
 * the order session, navigator, validator.
 */
package com.app.toothfairy.ui.home.fragment;

import com.app.toothfairy.core.Session;
import com.app.toothfairy.core.Validator;
import com.app.toothfairy.ui.base.BaseFragment_MembersInjector;
import com.app.toothfairy.ui.manager.Navigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SpecificDentistBookAppointmentFragment_MembersInjector implements MembersInjector<SpecificDentistBookAppointmentFragment> {
  private final Provider<Session> sessionProvider;

  private final Provider<Navigator> navigatorProvider;

  /**
   * Source of the fragment's validator field; it is read only at injection time.
   */
  private final Provider<Validator> validatorProvider;

  public SpecificDentistBookAppointmentFragment_MembersInjector(
      Provider<Session> sessionProvider, Provider<Navigator> navigatorProvider,
      Provider<Validator> validatorProvider) {
    this.sessionProvider = sessionProvider;
    this.navigatorProvider = navigatorProvider;
    this.validatorProvider = validatorProvider;
  }

  public static MembersInjector<SpecificDentistBookAppointmentFragment> create(
      Provider<Session> sessionProvider, Provider<Navigator> navigatorProvider,
      Provider<Validator> validatorProvider) {
    return new SpecificDentistBookAppointmentFragment_MembersInjector(sessionProvider, navigatorProvider, validatorProvider);
  }

  /**
   * Base-class values are set before the fragment's own validator, and a null provider stops the
   * sequence with a NullPointerException at its get() call.
   */
  @Override
  public void injectMembers(SpecificDentistBookAppointmentFragment instance) {
    BaseFragment_MembersInjector.injectSession(instance, sessionProvider.get());
    BaseFragment_MembersInjector.injectNavigator(instance, navigatorProvider.get());
    injectValidator(instance, validatorProvider.get());
  }

  /**
   * Writes the field directly, so the fragment's validator must be reachable from this package;
   * null is stored without a check.
   */
  public static void injectValidator(SpecificDentistBookAppointmentFragment instance,
      Validator validator) {
    instance.validator = validator;
  }
}
