package com.intellij.ide.proxy.json;

/**
 * Reads one named string value of a document.
 */
final class ResultKey extends ValueFilter {
  final String name;
  final DecodeContext context;

  ResultKey(String name, int keyHigh, DecodeContext context, int keyMiddle, short keyLow) {
    this.name = name;
    this.context = context;
  }
}
