/*
 * Supplies the "header" Interceptor: get() resolves the Session from sessionProvider and passes it
 * to NetModule.provideHeaderInterceptor$app_release. The lambda that method returns keeps that
 * Session and reads its values at each request. The static proxy serves a caller that already
 * holds a Session. A null result throws a NullPointerException with the given message.
 */
package com.app.toothfairy.di.module;

import com.app.toothfairy.core.Session;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.Interceptor;

public final class NetModule_ProvideHeaderInterceptor$app_releaseFactory implements Factory<Interceptor> {
  private final NetModule module;

  private final Provider<Session> sessionProvider;

  public NetModule_ProvideHeaderInterceptor$app_releaseFactory(NetModule module, Provider<Session> sessionProvider) {
    this.module = module;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public Interceptor get() {
    // The Session is resolved once per get() and then captured by the interceptor that is
    // returned.
    return proxyProvideHeaderInterceptor$app_release(module, sessionProvider.get());
  }

  public static NetModule_ProvideHeaderInterceptor$app_releaseFactory create(NetModule module, Provider<Session> sessionProvider) {
    return new NetModule_ProvideHeaderInterceptor$app_releaseFactory(module, sessionProvider);
  }

  public static Interceptor proxyProvideHeaderInterceptor$app_release(NetModule instance, Session session) {
    return Preconditions.checkNotNull(instance.provideHeaderInterceptor$app_release(session), "Cannot return null from a non-@Nullable @Provides method");
  }
}
