// Stand-in for the licence-server client's response. This stand-in always refuses: every response is an ERROR.
package com.jetbrains.ls.responses;

public abstract class AbstractResponse {
  private final ResponseCode responseCode = ResponseCode.ERROR;
  private String message;

  public ResponseCode getResponseCode() {
    return responseCode;
  }

  public String getMessage() {
    return message;
  }
}
