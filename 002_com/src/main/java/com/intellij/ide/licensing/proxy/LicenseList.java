package com.intellij.ide.licensing.proxy;

/**
 * The licences of an account as the account service answers them.
 */
public final class LicenseList {
}
