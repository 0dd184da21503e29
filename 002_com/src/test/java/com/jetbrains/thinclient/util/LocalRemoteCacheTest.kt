package com.jetbrains.thinclient.util

import kotlinx.coroutines.delay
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
    first.remove("b")

    // The local entry exists already, so its value must win over the remote one.
    val emptyLocal = MapCache().apply { map["a"] = "kept" }
    val second = LocalRemoteCache(emptyLocal, RemoteCache("names", 1, this, project), StringExternalizer, StringExternalizer, this)
    assertEquals("kept", second.get("a"))
    assertEquals(null, second.get("b"))
    // Filling runs in the background; this polls up to 50 × 20 ms = 1 s.
    repeat(50) { if (emptyLocal.map.size < 1) delay(20) }
    assertEquals(mapOf("a" to "kept"), emptyLocal.map)

    val third = MapCache()
    LocalRemoteCache(third, RemoteCache("names", 1, this, project), StringExternalizer, StringExternalizer, this)
    repeat(50) { if (third.map.isEmpty()) delay(20) }
    // b was removed on both sides, so only a is copied.
    assertEquals(mapOf("a" to "1"), third.map)
  }
}
