/*
 * Builds ActivityStarter instances for Dagger from a provider of the hosting BaseActivity: create
 * wraps the provider, and get constructs the object.
 */
package com.app.toothfairy.ui.manager;

import com.app.toothfairy.ui.base.BaseActivity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ActivityStarter_Factory implements Factory<ActivityStarter> {
  private final Provider<BaseActivity> contextProvider;

  public ActivityStarter_Factory(Provider<BaseActivity> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ActivityStarter get() {
    return new ActivityStarter(contextProvider.get());
  }

  public static ActivityStarter_Factory create(Provider<BaseActivity> contextProvider) {
    return new ActivityStarter_Factory(contextProvider);
  }
}
