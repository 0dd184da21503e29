package com.jetbrains.codeWithMe.certpath;

/**
 * Receives the key, the signed bytes and the signature of a token check; its methods are reached only through
 * reflection keys.
 */
final class ByteSink {
}
