/*
 * Declares an empty class with no fields or methods.
 */
package com.chinamobile.uc.constaction;

public class ConstActionFilter {
}
