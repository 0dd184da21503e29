package com.jetbrains.shared.codec.encoding.binary.types;

/** A bit string made from the bytes of another (see BitString.copyWith). */
class BitStringCopy extends BitString {
  BitStringCopy(byte[] data, boolean validate, long seed) {
    // The superclass takes the seed before validate, the reverse of this constructor's order.
    super(data, seed, validate);
  }
}
