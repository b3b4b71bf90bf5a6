/*
 * Sets the two base-class fields of a BookingDetailFragment, the session and the navigator,
 * through BaseFragment_MembersInjector. The values come from the Providers given to create or the
 * constructor, and the fragment itself adds no injected fields.
 */
package com.app.toothfairy.ui.home.fragment;

import com.app.toothfairy.core.Session;
import com.app.toothfairy.ui.base.BaseFragment_MembersInjector;
import com.app.toothfairy.ui.manager.Navigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BookingDetailFragment_MembersInjector implements MembersInjector<BookingDetailFragment> {
  private final Provider<Session> sessionProvider;

  private final Provider<Navigator> navigatorProvider;

  public BookingDetailFragment_MembersInjector(Provider<Session> sessionProvider,
      Provider<Navigator> navigatorProvider) {
    this.sessionProvider = sessionProvider;
    this.navigatorProvider = navigatorProvider;
  }

  public static MembersInjector<BookingDetailFragment> create(Provider<Session> sessionProvider,
      Provider<Navigator> navigatorProvider) {
    return new BookingDetailFragment_MembersInjector(sessionProvider, navigatorProvider);
  }

  @Override
  public void injectMembers(BookingDetailFragment instance) {
    // Both values are requested from their Providers on every call, in session-then-navigator
    // order. Nothing is cached in this class.
    BaseFragment_MembersInjector.injectSession(instance, sessionProvider.get());
    BaseFragment_MembersInjector.injectNavigator(instance, navigatorProvider.get());
  }
}
