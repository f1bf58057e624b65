/*
 * Callback for row actions, carrying the position, the item and an integer action type.
 */
package com.evdanix.ai_class.ui.mycertificate.bean;

public interface CertificateItemListener<T> {
    void onItemAction(int position, T model, int type);
}
