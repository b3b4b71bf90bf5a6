/*
 * Dagger members injector for App. injectMembers fetches a Session from the provider and writes it
 * straight into the App's session field. The static injectSession lets a component assign that
 * field without building this injector.
 */
package com.app.toothfairy.di;

import com.app.toothfairy.core.Session;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class App_MembersInjector implements MembersInjector<App> {
  private final Provider<Session> sessionProvider;

  public App_MembersInjector(Provider<Session> sessionProvider) {
    this.sessionProvider = sessionProvider;
  }

  public static MembersInjector<App> create(Provider<Session> sessionProvider) {
    return new App_MembersInjector(sessionProvider);
  }

  @Override
  public void injectMembers(App instance) {
    injectSession(instance, sessionProvider.get());
  }

  public static void injectSession(App instance, Session session) {
    instance.session = session;
  }
}
