package com.jetbrains.shared.codec.encoding.binary.types;

/** A value that could not be encoded or decoded. */
public class CodecException extends RuntimeException {
  private final long key;

  /**
   * The cause goes to RuntimeException, so it shows in the stack trace of this exception.
   */
  public CodecException(String message, long key, Throwable cause) {
    super(message, cause);
    this.key = key;
  }
}
