/*
 * Empty class with no fields or methods; only its type carries meaning.
 */
package com.evdanix.ssx.lib_common.ssx.holder;

public class MenuHolder {
}
