/*
 * Supplies the OkHttpClient: get() resolves the header, network and AES interceptors from their
 * three providers and passes them to NetModule.provideClient$app_release. All three providers have
 * the same type, Provider<Interceptor>, so only their positions tell them apart. A null client
 * throws a NullPointerException with the given message.
 */
package com.app.toothfairy.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public final class NetModule_ProvideClient$app_releaseFactory implements Factory<OkHttpClient> {
  private final NetModule module;

  private final Provider<Interceptor> headerInterceptorProvider;

  private final Provider<Interceptor> networkInterceptorProvider;

  private final Provider<Interceptor> aesCryptoInterceptorProvider;

  /**
   * The providers come in the order header, network, AES, which is the order of provideClient's
   * parameters, not the order the client adds the interceptors (header, AES, network). Swapping
   * two arguments still compiles but puts the wrong interceptor in each slot.
   */
  public NetModule_ProvideClient$app_releaseFactory(NetModule module, Provider<Interceptor> headerInterceptorProvider, Provider<Interceptor> networkInterceptorProvider, Provider<Interceptor> aesCryptoInterceptorProvider) {
    this.module = module;
    this.headerInterceptorProvider = headerInterceptorProvider;
    this.networkInterceptorProvider = networkInterceptorProvider;
    this.aesCryptoInterceptorProvider = aesCryptoInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    return proxyProvideClient$app_release(module, headerInterceptorProvider.get(), networkInterceptorProvider.get(), aesCryptoInterceptorProvider.get());
  }

  public static NetModule_ProvideClient$app_releaseFactory create(NetModule module, Provider<Interceptor> headerInterceptorProvider, Provider<Interceptor> networkInterceptorProvider, Provider<Interceptor> aesCryptoInterceptorProvider) {
    return new NetModule_ProvideClient$app_releaseFactory(module, headerInterceptorProvider, networkInterceptorProvider, aesCryptoInterceptorProvider);
  }

  public static OkHttpClient proxyProvideClient$app_release(NetModule instance, Interceptor headerInterceptor, Interceptor networkInterceptor, Interceptor aesCryptoInterceptor) {
    return Preconditions.checkNotNull(instance.provideClient$app_release(headerInterceptor, networkInterceptor, aesCryptoInterceptor), "Cannot return null from a non-@Nullable @Provides method");
  }
}
