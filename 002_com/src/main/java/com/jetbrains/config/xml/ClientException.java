package com.jetbrains.config.xml;

/** A licence-server exchange that failed or was refused. */
public class ClientException extends Exception {
  // Branch flag of the obfuscated client code: 0 keeps every check.
  private static int flag;

  public ClientException(String message) {
    super(message);
  }

  public static int controlFlag() {
    return flag;
  }

  public static int secondaryFlag() {
    return flag;
  }

  public static int branchFlag() {
    return flag;
  }

  public static int mode() {
    return flag;
  }
}
