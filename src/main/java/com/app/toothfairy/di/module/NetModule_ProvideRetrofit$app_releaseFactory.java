/*
 * Supplies Retrofit: get() resolves the OkHttpClient from clientProvider and hands it to
 * NetModule.provideRetrofit$app_release. Every interceptor on that client therefore applies to
 * calls made through the resulting Retrofit. A null result throws a NullPointerException with the
 * given message.
 */
package com.app.toothfairy.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

public final class NetModule_ProvideRetrofit$app_releaseFactory implements Factory<Retrofit> {
  private final NetModule module;

  private final Provider<OkHttpClient> clientProvider;

  public NetModule_ProvideRetrofit$app_releaseFactory(NetModule module, Provider<OkHttpClient> clientProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
  }

  @Override
  public Retrofit get() {
    // The client is resolved at each get() and never stored by the factory.
    return proxyProvideRetrofit$app_release(module, clientProvider.get());
  }

  public static NetModule_ProvideRetrofit$app_releaseFactory create(NetModule module, Provider<OkHttpClient> clientProvider) {
    return new NetModule_ProvideRetrofit$app_releaseFactory(module, clientProvider);
  }

  public static Retrofit proxyProvideRetrofit$app_release(NetModule instance, OkHttpClient client) {
    return Preconditions.checkNotNull(instance.provideRetrofit$app_release(client), "Cannot return null from a non-@Nullable @Provides method");
  }
}
