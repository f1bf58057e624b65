/*
 * Per-position selection, change and check notifications for list items of type T.
 */
package com.evdanix.tool_core.callback;

public interface ItemCallback<T> {

    void onItemSelected(int position, boolean selected);

    void onItemChanged(T item, int position, boolean selected);

    void onItemChecked(int position, boolean checked);
}
