package com.jetbrains.rdserver

/** The host user's own settings for its sessions. */
object BackendUserSettings {
  /** The name the host shows to its guests: the name of the account it runs under. */
  @JvmStatic
  fun getHostUserName(): String = System.getProperty("user.name")
}
