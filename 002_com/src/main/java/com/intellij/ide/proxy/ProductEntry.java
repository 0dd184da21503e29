/*
 * Groups a session with one product item and that item's record. All three references are final
 * and set once in the constructor.
 */
package com.intellij.ide.proxy;

import com.intellij.ide.proxy.product.ProductItem;
import com.intellij.ide.proxy.product.ProductRecord;

/**
 * A product of a session with its record.
 */
final class ProductEntry {
  final SessionBase session;
  final ProductItem item;
  final ProductRecord record;

  ProductEntry(SessionBase session, ProductItem item, ProductRecord record, long key) {
    this.session = session;
    this.item = item;
    this.record = record;
  }
}
