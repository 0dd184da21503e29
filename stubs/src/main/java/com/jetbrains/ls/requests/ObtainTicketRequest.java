// Stand-in for the licence-server client's request for a floating-licence ticket.
package com.jetbrains.ls.requests;

public class ObtainTicketRequest extends AbstractRequest {
  private final long timestamp;
  private final String hostName;
  private final int key2;
  private final int key3;
  private final boolean cl;
  private final String machineId;
  private final String userName;
  private final String productCode;
  private final String version;

  public ObtainTicketRequest(long timestamp, String hostName, int key2, int key3, boolean cl, String machineId, String userName,
                             String productCode, String version) {
    this.timestamp = timestamp;
    this.hostName = hostName;
    this.key2 = key2;
    this.key3 = key3;
    this.cl = cl;
    this.machineId = machineId;
    this.userName = userName;
    this.productCode = productCode;
    this.version = version;
  }
}
