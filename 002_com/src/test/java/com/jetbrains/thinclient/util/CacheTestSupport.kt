/*
 * In-memory test helpers: a String externalizer over DataOutput's modified UTF-8, a ManagedCache
 * backed by a ConcurrentHashMap, and a bare Project with a fresh message bus and no services.
 */
package com.jetbrains.thinclient.util

import com.intellij.openapi.project.Project
import com.intellij.util.io.DataExternalizer
import com.intellij.util.io.cache.ManagedCache
import com.intellij.util.messages.MessageBus
import java.io.DataInput
import java.io.DataOutput
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow

internal object StringExternalizer : DataExternalizer<String> {
  /**
   * writeUTF fails for strings whose encoded form exceeds 65535 bytes.
   */
  override fun save(out: DataOutput, value: String) = out.writeUTF(value)
  override fun read(input: DataInput): String = input.readUTF()
}

internal class MapCache : ManagedCache<String, String> {
  val map = ConcurrentHashMap<String, String>()
  /**
   * Snapshots the map when called, so puts made while the flow is collected are not seen.
   */
  override suspend fun entries(): Flow<Pair<String, String>> = map.toList().asFlow()
  override suspend fun put(key: String, value: String) { map[key] = value }
  override suspend fun get(key: String): String? = map[key]
  override suspend fun remove(key: String) { map.remove(key) }
}

internal fun testProject(name: String) = object : Project {
  override val name = name
  override val basePath: String? = null
  override val messageBus = MessageBus()
  override fun <T : Any> getService(serviceClass: Class<T>): T? = null
}
