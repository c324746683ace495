/*
 * Declares an empty subclass that reuses AuthenticatorService as it is, defining no members of its
 * own.
 */
package com.welvibex.nativesso.accountmanager;

public class AuthenticatorServiceUat extends AuthenticatorService
{
}
