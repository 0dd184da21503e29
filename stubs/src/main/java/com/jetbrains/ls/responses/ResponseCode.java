// Stand-in for the licence-server client's response codes.
package com.jetbrains.ls.responses;

public enum ResponseCode {
  OK, ERROR
}
