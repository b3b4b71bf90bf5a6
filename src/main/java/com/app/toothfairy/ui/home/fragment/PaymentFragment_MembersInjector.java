/*
 * Supplies a PaymentFragment with a Session, a Navigator and a Validator from three Dagger
 * providers. injectMembers sets the two base-fragment fields through BaseFragment_MembersInjector,
 * then assigns the fragment's own validator. Each provider is queried once per call, in that
 * order.
 */
package com.app.toothfairy.ui.home.fragment;

import com.app.toothfairy.core.Session;
import com.app.toothfairy.core.Validator;
import com.app.toothfairy.ui.base.BaseFragment_MembersInjector;
import com.app.toothfairy.ui.manager.Navigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PaymentFragment_MembersInjector implements MembersInjector<PaymentFragment> {
  private final Provider<Session> sessionProvider;

  private final Provider<Navigator> navigatorProvider;

  private final Provider<Validator> validatorProvider;

  public PaymentFragment_MembersInjector(Provider<Session> sessionProvider,
      Provider<Navigator> navigatorProvider, Provider<Validator> validatorProvider) {
    this.sessionProvider = sessionProvider;
    this.navigatorProvider = navigatorProvider;
    this.validatorProvider = validatorProvider;
  }

  /**
   * Static factory with the same effect as the constructor, taking the providers in the same
   * order.
   */
  public static MembersInjector<PaymentFragment> create(
      Provider<Session> sessionProvider, Provider<Navigator> navigatorProvider,
      Provider<Validator> validatorProvider) {
    return new PaymentFragment_MembersInjector(sessionProvider, navigatorProvider, validatorProvider);
  }

  @Override
  public void injectMembers(PaymentFragment instance) {
    BaseFragment_MembersInjector.injectSession(instance, sessionProvider.get());
    BaseFragment_MembersInjector.injectNavigator(instance, navigatorProvider.get());
    injectValidator(instance, validatorProvider.get());
  }

  /**
   * Static, so a validator can be assigned directly without a provider; the value is stored with
   * no check.
   */
  public static void injectValidator(PaymentFragment instance, Validator validator) {
    instance.validator = validator;
  }
}
