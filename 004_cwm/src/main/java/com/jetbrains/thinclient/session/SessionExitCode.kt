package com.jetbrains.thinclient.session

/** How a guest's session ended, and the exit code that carries it. */
enum class SessionExitCode(private val code: Int) {
  CONNECTION_ACTIVE(0),
  CONNECTION_DISCONNECTED(1),
  GUEST_LIMIT_REACHED(2),
  HOST_LAUNCHED(3),
  NO_RETRIES_LEFT(4),
  SESSION_NOT_FOUND(5),
  CONNECTION_DECLINED(6),
  FREE_SESSION_ENDED(7),
  KICKED_BY_HOST(8),
  PEER_EXIT(9),
  HOST_EXIT(10),
  TIMEOUT_ERROR(11),
  GENERAL_ERROR(12),
  OTHER_CONTROLLER_LAUNCHED(13),
  CONNECTION_ACTIVE_UNKNOWN_CODE(-1),
  CONNECTION_DISCONNECTED_UNKNOWN_CODE(-2);

  fun exitCode(): Int = code

  /**
   * Entries are scanned in order, and the codes are unique, so at most one entry matches; 99 gives
   * CONNECTION_DISCONNECTED_UNKNOWN_CODE.
   */
  companion object {
    /** The entry of [exitCode]; a code no entry has counts as a disconnect. */
    fun of(exitCode: Int): SessionExitCode = entries.firstOrNull { it.code == exitCode } ?: CONNECTION_DISCONNECTED_UNKNOWN_CODE
  }
}
