package com.jetbrains.A.v.v.v.w;

/** A cipher input of the wrong length. */
public class z extends RuntimeException {
  public z(String message) {
    super(message);
  }
}
