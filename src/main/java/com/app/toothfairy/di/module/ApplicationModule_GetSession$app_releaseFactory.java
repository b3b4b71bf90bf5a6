/*
 * A Dagger factory that turns the AppSession from its provider into the Session binding through
 * ApplicationModule.
 */
package com.app.toothfairy.di.module;

import com.app.toothfairy.core.AppSession;
import com.app.toothfairy.core.Session;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ApplicationModule_GetSession$app_releaseFactory implements Factory<Session> {
  private final ApplicationModule module;

  /**
   * Supplies the AppSession that the module method receives at each get.
   */
  private final Provider<AppSession> sessionProvider;

  public ApplicationModule_GetSession$app_releaseFactory(ApplicationModule module, Provider<AppSession> sessionProvider) {
    this.module = module;
    this.sessionProvider = sessionProvider;
  }

  /**
   * Each call fetches an AppSession and calls the module method anew; nothing is cached in this
   * factory.
   */
  @Override
  public Session get() {
    return proxyGetSession$app_release(module, sessionProvider.get());
  }

  public static ApplicationModule_GetSession$app_releaseFactory create(ApplicationModule module, Provider<AppSession> sessionProvider) {
    return new ApplicationModule_GetSession$app_releaseFactory(module, sessionProvider);
  }

  /**
   * Usable without a factory instance. A null result from getSession throws a NullPointerException
   * with the shown message.
   */
  public static Session proxyGetSession$app_release(ApplicationModule instance, AppSession session) {
    return Preconditions.checkNotNull(instance.getSession$app_release(session), "Cannot return null from a non-@Nullable @Provides method");
  }
}
