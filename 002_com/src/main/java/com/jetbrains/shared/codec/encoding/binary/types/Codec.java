package com.jetbrains.shared.codec.encoding.binary.types;

/** Reads and writes the values of one type. */
public interface Codec {
}
