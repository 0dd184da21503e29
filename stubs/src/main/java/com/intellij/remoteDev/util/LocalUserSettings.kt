// Stand-in for the remote-development local user settings: the user name, kept for the process.
package com.intellij.remoteDev.util

object LocalUserSettings {
  @Volatile
  private var name: String = System.getProperty("user.name") ?: ""

  fun getUserName(): String = name

  fun setUserName(userName: String) {
    name = userName
  }
}
