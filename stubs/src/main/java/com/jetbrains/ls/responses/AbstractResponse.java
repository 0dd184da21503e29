// Stand-in for the licence-server client's response: the server's message. The stand-in server refuses every request.
package com.jetbrains.ls.responses;

public abstract class AbstractResponse {
  private final String message;

  protected AbstractResponse(String message) {
    this.message = message;
  }

  public String getMessage() {
    return message;
  }
}
