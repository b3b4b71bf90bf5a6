/*
 * Runtime-retained javax.inject scope annotation named PerActivity for Dagger bindings.
 */
package com.app.toothfairy.di;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface PerActivity {
}
