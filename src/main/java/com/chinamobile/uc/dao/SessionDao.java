/*
 * Declares an empty class with no fields or methods.
 */
package com.chinamobile.uc.dao;

public class SessionDao {
}
