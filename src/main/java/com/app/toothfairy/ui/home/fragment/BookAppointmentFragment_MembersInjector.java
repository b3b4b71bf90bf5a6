/*
 * Gives a BookAppointmentFragment its session, navigator and validator. The three Providers are
 * stored once by the constructor, and injectMembers reads each of them on every call. The
 * base-class pair is handed to BaseFragment_MembersInjector before injectValidator writes the
 * fragment's own field, so the order of steps in injectMembers matches the class hierarchy.
 */
package com.app.toothfairy.ui.home.fragment;

import com.app.toothfairy.core.Session;
import com.app.toothfairy.core.Validator;
import com.app.toothfairy.ui.base.BaseFragment_MembersInjector;
import com.app.toothfairy.ui.manager.Navigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BookAppointmentFragment_MembersInjector implements MembersInjector<BookAppointmentFragment> {
  private final Provider<Session> sessionProvider;

  private final Provider<Navigator> navigatorProvider;

  private final Provider<Validator> validatorProvider;

  public BookAppointmentFragment_MembersInjector(Provider<Session> sessionProvider,
      Provider<Navigator> navigatorProvider, Provider<Validator> validatorProvider) {
    this.sessionProvider = sessionProvider;
    this.navigatorProvider = navigatorProvider;
    this.validatorProvider = validatorProvider;
  }

  public static MembersInjector<BookAppointmentFragment> create(Provider<Session> sessionProvider,
      Provider<Navigator> navigatorProvider, Provider<Validator> validatorProvider) {
    return new BookAppointmentFragment_MembersInjector(sessionProvider, navigatorProvider, validatorProvider);
  }

  @Override
  public void injectMembers(BookAppointmentFragment instance) {
    BaseFragment_MembersInjector.injectSession(instance, sessionProvider.get());
    BaseFragment_MembersInjector.injectNavigator(instance, navigatorProvider.get());
    // Last step. If the Provider returns null, the field ends up null because nothing here checks
    // the value.
    injectValidator(instance, validatorProvider.get());
  }

  public static void injectValidator(BookAppointmentFragment instance, Validator validator) {
    // Direct assignment, so validator must be non-private in BookAppointmentFragment. Passing a
    // null instance fails with NullPointerException.
    instance.validator = validator;
  }
}
