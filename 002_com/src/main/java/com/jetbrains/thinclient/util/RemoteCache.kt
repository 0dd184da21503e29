/*
 * Backs a byte-array key-value managed cache with a remote cache service, keyed by the cache name
 * plus a '$' suffix and the project's id. Construction starts an asynchronous request in the given
 * scope that creates the remote cache and yields its existing entries as a flow. Every read, write
 * and removal first awaits that request, so no call reaches the remote side before creation
 * finishes.
 */
package com.jetbrains.thinclient.util

import com.intellij.openapi.project.Project
import com.intellij.platform.managed.cache.CacheId
import com.intellij.platform.managed.cache.RemoteManagedCacheApi
import com.intellij.platform.managed.cache.RemoteManagedCacheBuildParams
import com.intellij.platform.project.projectId
import com.intellij.util.io.cache.ManagedCache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow

internal class RemoteCache(
  cacheName: String, serDeVersion: Int, coroutineScope: CoroutineScope, project: Project,
) : ManagedCache<ByteArray, ByteArray> {
  private val cacheId = CacheId(cacheName + '$', project.projectId())
  /**
   * Runs at construction; if creation fails or the scope is cancelled, every later await rethrows
   * that failure.
   */
  private val remoteContentDeferred: Deferred<Flow<Pair<ByteArray, ByteArray>>> = coroutineScope.async {
    RemoteManagedCacheApi.getInstance().createCacheAndProvideEntries(
      this@RemoteCache.cacheId, RemoteManagedCacheBuildParams(+serDeVersion)
    )
  }

  /**
   * Each call returns the same flow obtained when the cache was created.
   */
  override suspend fun entries(): Flow<Pair<ByteArray, ByteArray>> = remoteContentDeferred.await()

  // The remote cache must be created before any entry is read or written.
  private suspend fun ensureReadyForWork() {
    remoteContentDeferred.await()
  }

  override suspend fun put(key: ByteArray, value: ByteArray) {
    ensureReadyForWork()
    RemoteManagedCacheApi.getInstance().put(cacheId, key, value)
  }

  override suspend fun get(key: ByteArray): ByteArray? {
    ensureReadyForWork()
    return RemoteManagedCacheApi.getInstance().get(cacheId, key)
  }

  override suspend fun remove(key: ByteArray) {
    ensureReadyForWork()
    // A null value removes the entry.
    RemoteManagedCacheApi.getInstance().put(cacheId, key, null)
  }
}
