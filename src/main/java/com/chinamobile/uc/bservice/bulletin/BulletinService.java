/*
 * Empty public class with no fields, constructors or methods of its own.
 */
package com.chinamobile.uc.bservice.bulletin;

public class BulletinService
{
}
