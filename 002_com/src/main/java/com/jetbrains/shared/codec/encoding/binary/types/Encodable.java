package com.jetbrains.shared.codec.encoding.binary.types;

/** A value that has a binary encoding. */
public interface Encodable {
}
