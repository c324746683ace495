/*
 * Declares a subclass with no body, so every method and field comes unchanged from
 * AuthenticatorService.
 */
package com.welvibex.nativesso.accountmanager;

public class AuthenticatorServiceSit extends AuthenticatorService
{
}
