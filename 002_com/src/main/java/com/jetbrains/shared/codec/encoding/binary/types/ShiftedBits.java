package com.jetbrains.shared.codec.encoding.binary.types;

/** A bit string derived from the bytes of another (see BitString.derive). */
class ShiftedBits extends BitString {
  ShiftedBits(long seed, byte[] data, boolean validate) {
    // This constructor takes seed, data, validate, while the superclass takes data, seed,
    // validate.
    super(data, seed, validate);
  }
}
