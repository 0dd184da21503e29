// Stand-in for the licence-server client's ObtainTicketResponse; like every response of this stand-in, a refusal.
package com.jetbrains.ls.responses;

public class ObtainTicketResponse extends AbstractFloatingResponse {
}
