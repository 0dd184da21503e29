package com.intellij.platform.split.connection.settings.transport.timing

import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds

/** One tunable value of the connection layer, with the default it starts from. */
class ConnectionSetting<T>(val name: String, val defaultValue: T) {
  /**
   * Volatile: a set is seen by readers on other threads. There is no read-modify-write.
   */
  @Volatile
  private var current: T = defaultValue

  fun get(): T = current

  fun set(value: T) {
    current = value
  }
}

/**
 * Timeouts, intervals and limits of the connection layer.
 */
object ConnectionSettings {
  private val TRANSPORT_TIMEOUT = ConnectionSetting("transportTimeout", 30.seconds)
  private val READINESS_TIMEOUT = ConnectionSetting("readinessTimeout", 10.seconds)
  private val SOFT_CANCELLATION_TIMEOUT = ConnectionSetting("softCancellationTimeout", 5.seconds)
  private val WIRE_CHECK_INTERVAL = ConnectionSetting("wireCheckInterval", 1.minutes)
  /**
   * 256 MiB = 268435456 bytes. The value is a Long, so larger limits do not overflow an Int.
   */
  private val WIRE_MAX_MEMORY_BYTES = ConnectionSetting("wireMaxMemoryBytes", 256L * 1024 * 1024)
  private val CONNECTION_IDLE_TIMEOUT = ConnectionSetting("connectionIdleTimeout", 60.seconds)
  private val PINGS_INTERVAL = ConnectionSetting("pingsInterval", 1000.milliseconds)
  private val TRANSPORT_LIFETIME_TERMINATION_DELAY = ConnectionSetting("transportLifetimeTerminationDelay", 10.seconds)

  /** How long an await request waits for any transport. */
  fun transportTimeout(): ConnectionSetting<Duration> = TRANSPORT_TIMEOUT

  /** How long one transport may take to report readiness. */
  fun readinessTimeout(): ConnectionSetting<Duration> = READINESS_TIMEOUT

  /** How long a job may finish its work after its lifetime ended, before it is cancelled. */
  fun softCancellationTimeout(): ConnectionSetting<Duration> = SOFT_CANCELLATION_TIMEOUT

  fun wireCheckInterval(): ConnectionSetting<Duration> = WIRE_CHECK_INTERVAL

  fun wireMaxMemoryBytes(): ConnectionSetting<Long> = WIRE_MAX_MEMORY_BYTES

  fun connectionIdleTimeoutSetting(): ConnectionSetting<Duration> = CONNECTION_IDLE_TIMEOUT

  fun pingsIntervalSetting(): ConnectionSetting<Duration> = PINGS_INTERVAL

  fun transportLifetimeTerminationDelaySetting(): ConnectionSetting<Duration> = TRANSPORT_LIFETIME_TERMINATION_DELAY

  /**
   * Only these three settings have update shortcuts. The rest change only through their
   * ConnectionSetting.set.
   */
  fun updateConnectionIdleTimeout(value: Duration) = CONNECTION_IDLE_TIMEOUT.set(value)

  fun updatePingsInterval(value: Duration) = PINGS_INTERVAL.set(value)

  fun updateTransportLifetimeTerminationDelay(value: Duration) = TRANSPORT_LIFETIME_TERMINATION_DELAY.set(value)
}
