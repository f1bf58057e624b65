/*
 * Event holding two strings, pos and sence, exactly as passed.
 */
package com.evdanix.duiba.base_core.eventbus

class XianNengEvent(val pos: String, val sence: String)
