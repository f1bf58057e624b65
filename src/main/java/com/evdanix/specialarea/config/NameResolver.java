/*
 * Callback that turns a context and an integer id into a String; AppConfig stores one.
 */
package com.evdanix.specialarea.config;

import android.content.Context;

public interface NameResolver {
    String resolve(Context context, int id);
}
