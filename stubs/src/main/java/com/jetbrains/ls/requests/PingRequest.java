// Stand-in for the licence-server client's ping request.
package com.jetbrains.ls.requests;

public class PingRequest extends AbstractRequest {
}
