package com.intellij.ide.proxy;

/**
 * A licence held by an account.
 */
public interface LicensedAsset {
}
