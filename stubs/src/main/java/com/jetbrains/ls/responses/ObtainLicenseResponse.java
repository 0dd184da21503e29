// Stand-in for the licence-server client's answer to a licence request; the stand-in server grants no licence.
package com.jetbrains.ls.responses;

public class ObtainLicenseResponse extends AbstractResponse {
}
