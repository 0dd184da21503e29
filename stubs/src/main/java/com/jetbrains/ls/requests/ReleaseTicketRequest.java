// Stand-in for the licence-server client's request to give a ticket back.
package com.jetbrains.ls.requests;

public class ReleaseTicketRequest extends AbstractRequest {
  private final long timestamp;
  private final String[] values;

  public ReleaseTicketRequest(long timestamp, String first, String second, String third, String fourth, String fifth, String sixth) {
    this.timestamp = timestamp;
    this.values = new String[]{first, second, third, fourth, fifth, sixth};
  }
}
