// Stand-in for the licence-server client's ReleaseTicketResponse; like every response of this stand-in, a refusal.
package com.jetbrains.ls.responses;

public class ReleaseTicketResponse extends AbstractFloatingResponse {
}
