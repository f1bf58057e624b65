/*
 * Declares an empty class with no fields, methods or constructors of its own.
 */
package com.evdanix.duia_offline.switches;

public class OfflineReserved {
}
