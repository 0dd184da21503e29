// Stand-in for the licence-server client's request to prolong a ticket.
package com.jetbrains.ls.requests;

public class ProlongTicketRequest extends AbstractRequest {
  private final long timestamp;
  private final String[] values;

  public ProlongTicketRequest(long timestamp, String first, String second, String third, String fourth, String fifth, String sixth) {
    this.timestamp = timestamp;
    this.values = new String[]{first, second, third, fourth, fifth, sixth};
  }
}
