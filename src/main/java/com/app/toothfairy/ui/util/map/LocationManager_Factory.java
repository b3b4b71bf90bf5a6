/*
 * A Dagger factory that builds a new LocationManager on every get(); it needs no providers because
 * the constructor takes no arguments.
 */
package com.app.toothfairy.ui.util.map;

import dagger.internal.Factory;

public final class LocationManager_Factory implements Factory<LocationManager> {
  @Override
  public LocationManager get() {
    return new LocationManager();
  }

  public static LocationManager_Factory create() {
    return new LocationManager_Factory();
  }
}
