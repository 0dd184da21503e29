// Stand-in for the licence-server client's ProlongTicketResponse; like every response of this stand-in, a refusal.
package com.jetbrains.ls.responses;

public class ProlongTicketResponse extends AbstractFloatingResponse {
}
