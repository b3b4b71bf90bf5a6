/*
 * Supplies the "aes" Interceptor: get() resolves an AESCryptoInterceptor from interceptorProvider
 * and passes it to NetModule.provideAesCryptoInterceptor$app_release, which returns that same
 * object typed as Interceptor. The static proxy lets a caller that already holds the interceptor
 * skip the provider. A null result throws a NullPointerException with the given message.
 */
package com.app.toothfairy.di.module;

import com.app.toothfairy.core.AESCryptoInterceptor;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.Interceptor;

public final class NetModule_ProvideAesCryptoInterceptor$app_releaseFactory implements Factory<Interceptor> {
  private final NetModule module;

  private final Provider<AESCryptoInterceptor> interceptorProvider;

  public NetModule_ProvideAesCryptoInterceptor$app_releaseFactory(NetModule module, Provider<AESCryptoInterceptor> interceptorProvider) {
    this.module = module;
    this.interceptorProvider = interceptorProvider;
  }

  @Override
  public Interceptor get() {
    // The interceptor is resolved at each get(); this factory caches nothing.
    return proxyProvideAesCryptoInterceptor$app_release(module, interceptorProvider.get());
  }

  public static NetModule_ProvideAesCryptoInterceptor$app_releaseFactory create(NetModule module, Provider<AESCryptoInterceptor> interceptorProvider) {
    return new NetModule_ProvideAesCryptoInterceptor$app_releaseFactory(module, interceptorProvider);
  }

  public static Interceptor proxyProvideAesCryptoInterceptor$app_release(NetModule instance, AESCryptoInterceptor interceptor) {
    return Preconditions.checkNotNull(instance.provideAesCryptoInterceptor$app_release(interceptor), "Cannot return null from a non-@Nullable @Provides method");
  }
}
