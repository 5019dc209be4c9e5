/*
 * Empty class, declaring no fields or methods of its own.
 */
package com.chinamobile.uc.vo;

public class NotifyMO {
}
