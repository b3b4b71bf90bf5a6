/*
 * Contract for objects that expose a dependency component of type C.
 */
package com.app.toothfairy.di

interface HasComponent<C : Any> {

    val component: C
}
