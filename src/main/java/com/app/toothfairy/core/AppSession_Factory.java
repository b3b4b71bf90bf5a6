/*
 * Dagger factory that assembles an AppSession from three providers: preferences, an Android
 * Context and an API key string. Each get call fetches all three and builds a fresh AppSession.
 * Any sharing comes from caching layered on top, as the application component does by wrapping
 * this factory in DoubleCheck.
 */
package com.app.toothfairy.core;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppSession_Factory implements Factory<AppSession> {
  private final Provider<AppPreferences> appPreferencesProvider;

  private final Provider<Context> contextProvider;

  private final Provider<String> apiKeyProvider;

  public AppSession_Factory(Provider<AppPreferences> appPreferencesProvider,
      Provider<Context> contextProvider, Provider<String> apiKeyProvider) {
    this.appPreferencesProvider = appPreferencesProvider;
    this.contextProvider = contextProvider;
    this.apiKeyProvider = apiKeyProvider;
  }

  @Override
  public AppSession get() {
    return new AppSession(appPreferencesProvider.get(), contextProvider.get(), apiKeyProvider.get());
  }

  public static AppSession_Factory create(Provider<AppPreferences> appPreferencesProvider,
      Provider<Context> contextProvider, Provider<String> apiKeyProvider) {
    return new AppSession_Factory(appPreferencesProvider, contextProvider, apiKeyProvider);
  }
}
