// Stand-in for the IDE platform's usage statistics: a plug-in lists the display ids of its notification balloons.
package com.intellij.internal.statistic.collectors.fus.ui

interface BalloonIdsHolder {
  fun getBalloonIds(): List<String>
}
