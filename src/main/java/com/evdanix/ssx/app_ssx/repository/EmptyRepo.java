/*
 * Declares a repository class that has no fields or methods.
 */
package com.evdanix.ssx.app_ssx.repository;

public class EmptyRepo {
}
