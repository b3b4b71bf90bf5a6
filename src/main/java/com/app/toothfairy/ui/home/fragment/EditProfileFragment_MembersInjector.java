/*
 * Supplies an EditProfileFragment with its Session, Navigator and Validator from three Dagger
 * providers. injectMembers fills the two fields kept by the base fragment through
 * BaseFragment_MembersInjector, then sets the fragment's own validator. Each provider is asked
 * once per call, in that order.
 */
package com.app.toothfairy.ui.home.fragment;

import com.app.toothfairy.core.Session;
import com.app.toothfairy.core.Validator;
import com.app.toothfairy.ui.base.BaseFragment_MembersInjector;
import com.app.toothfairy.ui.manager.Navigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EditProfileFragment_MembersInjector implements MembersInjector<EditProfileFragment> {
  private final Provider<Session> sessionProvider;

  private final Provider<Navigator> navigatorProvider;

  private final Provider<Validator> validatorProvider;

  public EditProfileFragment_MembersInjector(Provider<Session> sessionProvider,
      Provider<Navigator> navigatorProvider, Provider<Validator> validatorProvider) {
    this.sessionProvider = sessionProvider;
    this.navigatorProvider = navigatorProvider;
    this.validatorProvider = validatorProvider;
  }

  /**
   * Static factory with the same effect as the constructor, taking the providers in the same
   * order.
   */
  public static MembersInjector<EditProfileFragment> create(
      Provider<Session> sessionProvider, Provider<Navigator> navigatorProvider,
      Provider<Validator> validatorProvider) {
    return new EditProfileFragment_MembersInjector(sessionProvider, navigatorProvider, validatorProvider);
  }

  @Override
  public void injectMembers(EditProfileFragment instance) {
    BaseFragment_MembersInjector.injectSession(instance, sessionProvider.get());
    BaseFragment_MembersInjector.injectNavigator(instance, navigatorProvider.get());
    injectValidator(instance, validatorProvider.get());
  }

  /**
   * Static, so a validator can be set directly without a provider; the value is written with no
   * check.
   */
  public static void injectValidator(EditProfileFragment instance, Validator validator) {
    instance.validator = validator;
  }
}
