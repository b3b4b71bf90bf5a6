/*
 * Callback that passes an item, a boolean flag and a status string.
 */
package com.app.toothfairy.Interface;

public interface OnItemClickStatusTextListener<T> {
     void itemsCheckd(T item, boolean flag, String status);
}
