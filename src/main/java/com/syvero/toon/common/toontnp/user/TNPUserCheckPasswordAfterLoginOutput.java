package com.syvero.toon.common.toontnp.user;

/**
 * Answer to a password check on the account settings screen.
 */
public class TNPUserCheckPasswordAfterLoginOutput {
}
