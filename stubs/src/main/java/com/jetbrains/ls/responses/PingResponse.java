// Stand-in for the licence-server client's PingResponse; like every response of this stand-in, a refusal.
package com.jetbrains.ls.responses;

public class PingResponse extends AbstractFloatingResponse {
}
