package com.intellij.ide.proxy.product;

import java.io.File;

/**
 * Where a product of a session is recorded: the session's name and file.
 */
public final class ProductRecord {
  final ProductItem item;
  final String name;
  final File sessionFile;

  public ProductRecord(long key, ProductItem item, String name, File sessionFile) {
    this.item = item;
    this.name = name;
    this.sessionFile = sessionFile;
  }
}
