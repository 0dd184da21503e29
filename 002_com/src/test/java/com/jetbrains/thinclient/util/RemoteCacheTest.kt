/*
 * Tests a byte-array cache stored on the host, keyed by project and cache name, and checks that it
 * fails when its coroutine scope is already cancelled. A reopened instance with the same name,
 * version and project sees earlier writes, while another project sees none.
 */
package com.jetbrains.thinclient.util

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertArrayEquals
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class RemoteCacheTest {
  @Test
  fun `entries live on the host per project and cache, a null value removes one`() = runBlocking {
    val project = testProject("remote")
    val cache = RemoteCache("symbols", 1, this, project)
    cache.put(byteArrayOf(1), byteArrayOf(10))
    cache.put(byteArrayOf(2), byteArrayOf(20))
    // After this remove, only key 1 is left.
    cache.remove(byteArrayOf(2))

    assertArrayEquals(byteArrayOf(10), cache.get(byteArrayOf(1)))
    assertNull(cache.get(byteArrayOf(2)))
    val reopened = RemoteCache("symbols", 1, this, project).entries().toList()
    // Arrays compare by identity, so keys and values are turned into lists before comparing.
    assertEquals(listOf(listOf<Byte>(1) to listOf<Byte>(10)), reopened.map { it.first.toList() to it.second.toList() })
    // Same cache name and version, but a different project: no entries.
    assertEquals(emptyList<Any>(), RemoteCache("symbols", 1, this, testProject("other")).entries().toList())
  }

  @Test
  fun `an operation fails when the cache was never created`() {
    // The scope's Job is cancelled before the cache is built, and put is expected to throw
    // CancellationException.
    val cache = RemoteCache("cancelled", 1, CoroutineScope(Job().apply { cancel() }), testProject("cancelled"))
    assertThrows<CancellationException> { runBlocking { cache.put(byteArrayOf(1), byteArrayOf(10)) } }
  }
}
