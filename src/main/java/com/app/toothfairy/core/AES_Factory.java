/*
 * Dagger factory that makes a new AES on every get call, built from the key string its provider
 * returns then.
 */
package com.app.toothfairy.core;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AES_Factory implements Factory<AES> {
  private final Provider<String> keyProvider;

  public AES_Factory(Provider<String> keyProvider) {
    this.keyProvider = keyProvider;
  }

  @Override
  public AES get() {
    return new AES(keyProvider.get());
  }

  public static AES_Factory create(Provider<String> keyProvider) {
    return new AES_Factory(keyProvider);
  }
}
