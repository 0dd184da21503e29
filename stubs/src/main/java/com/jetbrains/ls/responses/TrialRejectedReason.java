// Stand-in for the licence-server client's reasons for rejecting a trial.
package com.jetbrains.ls.responses;

public enum TrialRejectedReason {
}
