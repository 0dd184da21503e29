/*
 * Tests a cache that writes through to both a local and a remote cache, and that copies remote
 * entries into its local cache in the background. Every remote here uses the cache name "names",
 * version 1 and the same test project, so later instances see earlier writes. The second test
 * gates a fake remote with deferreds, so local edits land before the copy and must survive it.
 */
package com.jetbrains.thinclient.util

import com.intellij.util.io.cache.ManagedCache
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class LocalRemoteCacheTest {
  @Test
  fun `writes go to both caches, a new local cache is filled from the remote one`() = runBlocking {
    val project = testProject("local-remote")
    val first = LocalRemoteCache(MapCache(), RemoteCache("names", 1, this, project), StringExternalizer, StringExternalizer, this)
    first.put("a", "1")
    first.put("b", "2")
    // After this remove, the remote holds only a→1.
    first.remove("b")

    val emptyLocal = MapCache().apply { map["a"] = "kept" }
    val second = LocalRemoteCache(emptyLocal, RemoteCache("names", 1, this, project), StringExternalizer, StringExternalizer, this)
    // A value already in the local cache is returned, not the remote's "1".
    assertEquals("kept", second.get("a"))
    assertEquals(null, second.get("b"))
    // Polls up to 50 times at 20 ms for the background copy.
    repeat(50) { if (emptyLocal.map.size < 1) delay(20) }
    // The copy does not overwrite the key that was already present locally.
    assertEquals(mapOf("a" to "kept"), emptyLocal.map)

    val third = MapCache()
    LocalRemoteCache(third, RemoteCache("names", 1, this, project), StringExternalizer, StringExternalizer, this)
    repeat(50) { if (third.map.isEmpty()) delay(20) }
    // A new empty local cache receives a→1 but not b, because b was removed from the remote.
    assertEquals(mapOf("a" to "1"), third.map)
  }

  @Test
  fun `a put or a remove during the background copy is not undone by it`() = runBlocking {
    // start holds the fake remote's flow until the local edits are done. copied signals that every
    // entry has been emitted.
    val start = CompletableDeferred<Unit>()
    val copied = CompletableDeferred<Unit>()
    // Encodes text with the same externalizer the cache uses, so keys and values decode to
    // strings.
    fun bytes(text: String) = ByteArrayOutputStream().also { StringExternalizer.save(DataOutputStream(it), text) }.toByteArray()
    val remote = object : ManagedCache<ByteArray, ByteArray> {
      override suspend fun entries() = flow {
        start.await()
        emit(bytes("a") to bytes("old"))
        emit(bytes("b") to bytes("old"))
        copied.complete(Unit)
      }
      override suspend fun put(key: ByteArray, value: ByteArray) {}
      override suspend fun get(key: ByteArray): ByteArray? = null
      override suspend fun remove(key: ByteArray) {}
    }
    val local = MapCache()
    val cache = LocalRemoteCache(local, remote, StringExternalizer, StringExternalizer, this)
    cache.put("a", "new")
    // Both edits happen before the copy starts emitting.
    cache.remove("b")
    start.complete(Unit)
    copied.await()
    // The copied "old" values neither replace "new" for a nor bring b back.
    assertEquals(mapOf("a" to "new"), local.map)
  }
}
