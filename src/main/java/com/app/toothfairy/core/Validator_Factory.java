/*
 * Dagger factory that creates a new Validator on every get, handing it the Context from the
 * provider. The application component wraps it in DoubleCheck, so one instance is reused there.
 */
package com.app.toothfairy.core;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class Validator_Factory implements Factory<Validator> {
  private final Provider<Context> contextProvider;

  public Validator_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public Validator get() {
    return new Validator(contextProvider.get());
  }

  public static Validator_Factory create(Provider<Context> contextProvider) {
    return new Validator_Factory(contextProvider);
  }
}
