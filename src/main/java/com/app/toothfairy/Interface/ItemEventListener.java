/*
 * Callback that reports an item together with a string naming the event.
 */
package com.app.toothfairy.Interface;

public interface ItemEventListener<T> {
    void onItemEventFired(T item, String eventType);
}
