/*
 * Fills the gson and session fields of a SocketManager that already exists. The constructor and
 * create only keep the two providers, and each injectMembers call asks both providers for a value.
 * The static injectGson and injectSession each set one field and can be called without an
 * injector.
 */
package com.app.toothfairy.ui.socket;

import com.app.toothfairy.core.Session;
import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SocketManager_MembersInjector implements MembersInjector<SocketManager> {
  private final Provider<Gson> gsonProvider;

  private final Provider<Session> sessionProvider;

  public SocketManager_MembersInjector(Provider<Gson> gsonProvider, Provider<Session> sessionProvider) {
    this.gsonProvider = gsonProvider;
    this.sessionProvider = sessionProvider;
  }

  public static MembersInjector<SocketManager> create(Provider<Gson> gsonProvider, Provider<Session> sessionProvider) {
    return new SocketManager_MembersInjector(gsonProvider, sessionProvider);
  }

  @Override
  public void injectMembers(SocketManager instance) {
    // Gson is set before Session; whether each get() returns a new or a shared object is up to the
    // provider.
    injectGson(instance, gsonProvider.get());
    injectSession(instance, sessionProvider.get());
  }

  public static void injectGson(SocketManager instance, Gson gson) {
    instance.gson = gson;
  }

  public static void injectSession(SocketManager instance, Session session) {
    instance.session = session;
  }
}
