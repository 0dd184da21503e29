package com.jetbrains.config.xml;

/**
 * An OAuth provider of the account service configuration.
 */
public interface OAuthProviderDescriptor {}
