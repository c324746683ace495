/*
 * Declares an empty subclass whose behavior comes wholly from AuthenticatorService, with no
 * overrides or added fields.
 */
package com.welvibex.nativesso.accountmanager;

public class AuthenticatorServiceProd extends AuthenticatorService
{
}
