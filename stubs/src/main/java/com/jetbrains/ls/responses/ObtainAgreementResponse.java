// Stand-in for the licence-server client's agreement response; the stand-in server refuses every request.
package com.jetbrains.ls.responses;

public class ObtainAgreementResponse {
}
