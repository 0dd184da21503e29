// Stand-in for the IDE platform's usage-statistics input event.
package com.intellij.internal.statistic.eventLog.events;

public class FusInputEvent {
}
