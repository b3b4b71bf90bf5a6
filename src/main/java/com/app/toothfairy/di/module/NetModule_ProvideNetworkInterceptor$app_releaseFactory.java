/*
 * Supplies the "network" Interceptor by calling NetModule.provideNetworkInterceptor$app_release,
 * which needs nothing beyond the module. A null result throws a NullPointerException with the
 * given message.
 */
package com.app.toothfairy.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import okhttp3.Interceptor;

public final class NetModule_ProvideNetworkInterceptor$app_releaseFactory implements Factory<Interceptor> {
  private final NetModule module;

  public NetModule_ProvideNetworkInterceptor$app_releaseFactory(NetModule module) {
    this.module = module;
  }

  @Override
  public Interceptor get() {
    // Each get() makes a new logging interceptor through the module, since this factory caches
    // nothing.
    return proxyProvideNetworkInterceptor$app_release(module);
  }

  public static NetModule_ProvideNetworkInterceptor$app_releaseFactory create(NetModule module) {
    return new NetModule_ProvideNetworkInterceptor$app_releaseFactory(module);
  }

  public static Interceptor proxyProvideNetworkInterceptor$app_release(NetModule instance) {
    return Preconditions.checkNotNull(instance.provideNetworkInterceptor$app_release(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
