package com.intellij.ide.proxy.json;

/**
 * Reads a group of values of a document into its contexts.
 */
final class ArgHolder extends ValueFilter {
  final DecodeContext[] contexts;
  final DecodeContext context;

  ArgHolder(long key, DecodeContext[] contexts, DecodeContext context) {
    this.contexts = contexts;
    this.context = context;
  }
}
