/*
 * Declares an empty subclass that adds no members, so all behavior comes unchanged from
 * AuthenticatorService.
 */
package com.welvibex.nativesso.accountmanager;

public class AuthenticatorServicePpr extends AuthenticatorService
{
}
