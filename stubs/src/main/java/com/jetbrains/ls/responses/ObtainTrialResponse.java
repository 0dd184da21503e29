// Stand-in for the licence-server client's answer to a trial request; the stand-in server rejects every trial.
package com.jetbrains.ls.responses;

public class ObtainTrialResponse extends AbstractResponse {
}
