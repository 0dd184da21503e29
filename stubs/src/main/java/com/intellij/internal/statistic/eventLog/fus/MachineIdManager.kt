// Stand-in for the IDE platform's machine id: a hash of this machine's user and OS with the caller's purpose.
package com.intellij.internal.statistic.eventLog.fus

import java.security.MessageDigest

object MachineIdManager {
  fun getAnonymizedMachineId(purpose: String): String? {
    val machine = System.getProperty("os.name") + "/" + System.getProperty("os.arch") + "/" + System.getProperty("user.name")
    val digest = MessageDigest.getInstance("SHA-256").digest("$machine/$purpose".toByteArray())
    return digest.joinToString("") { "%02x".format(it) }
  }
}
