/*
 * Contract for looking up a service instance by its class, typed as that class.
 */
package com.evdanix.specialarea.model;

public interface ServiceLocator {
    <T> T getService(Class<T> service);
}
