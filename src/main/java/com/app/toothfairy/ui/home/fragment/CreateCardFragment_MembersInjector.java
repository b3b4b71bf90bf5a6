/*
 * Injects the base-class session and navigator into a CreateCardFragment. The two Providers are
 * kept from construction, and injectMembers forwards their values to
 * BaseFragment_MembersInjector's static setters.
 */
package com.app.toothfairy.ui.home.fragment;

import com.app.toothfairy.core.Session;
import com.app.toothfairy.ui.base.BaseFragment_MembersInjector;
import com.app.toothfairy.ui.manager.Navigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CreateCardFragment_MembersInjector implements MembersInjector<CreateCardFragment> {
  private final Provider<Session> sessionProvider;

  private final Provider<Navigator> navigatorProvider;

  public CreateCardFragment_MembersInjector(Provider<Session> sessionProvider,
      Provider<Navigator> navigatorProvider) {
    this.sessionProvider = sessionProvider;
    this.navigatorProvider = navigatorProvider;
  }

  public static MembersInjector<CreateCardFragment> create(Provider<Session> sessionProvider,
      Provider<Navigator> navigatorProvider) {
    return new CreateCardFragment_MembersInjector(sessionProvider, navigatorProvider);
  }

  @Override
  public void injectMembers(CreateCardFragment instance) {
    // Values are requested from the Providers on every call and forwarded as they come, including
    // null.
    BaseFragment_MembersInjector.injectSession(instance, sessionProvider.get());
    BaseFragment_MembersInjector.injectNavigator(instance, navigatorProvider.get());
  }
}
