package com.intellij.ide.codewithme.ui;

/** A view of page content made of a table. */
final class StringTablePanel extends StringTable {
}
