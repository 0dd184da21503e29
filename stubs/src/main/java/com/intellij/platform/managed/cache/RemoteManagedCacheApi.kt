// Stand-in for the IDE platform's remote managed-cache RPC: the host side keeps each cache in memory.
package com.intellij.platform.managed.cache

import com.intellij.platform.project.ProjectId
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import java.nio.ByteBuffer
import java.util.concurrent.ConcurrentHashMap

data class CacheId(val name: String, val projectId: ProjectId)

data class RemoteManagedCacheBuildParams(val serDeVersion: Int)

interface RemoteManagedCacheApi {
  /** Creates the cache (emptied when [params] differ from the existing one's) and returns its entries. */
  suspend fun createCacheAndProvideEntries(cacheId: CacheId, params: RemoteManagedCacheBuildParams): Flow<Pair<ByteArray, ByteArray>>
  suspend fun put(cacheId: CacheId, key: ByteArray, value: ByteArray?)
  suspend fun get(cacheId: CacheId, key: ByteArray): ByteArray?

  companion object {
    private val instance: RemoteManagedCacheApi = InMemoryRemoteManagedCache()

    fun getInstance(): RemoteManagedCacheApi = instance
  }
}

private class InMemoryRemoteManagedCache : RemoteManagedCacheApi {
  private class Cache(val params: RemoteManagedCacheBuildParams) {
    val entries = ConcurrentHashMap<ByteBuffer, ByteArray>()
  }

  private val caches = ConcurrentHashMap<CacheId, Cache>()

  private fun cache(cacheId: CacheId) = caches[cacheId] ?: error("Cache $cacheId is not created")

  override suspend fun createCacheAndProvideEntries(cacheId: CacheId, params: RemoteManagedCacheBuildParams): Flow<Pair<ByteArray, ByteArray>> {
    val cache = caches.compute(cacheId) { _, old -> if (old != null && old.params == params) old else Cache(params) }!!
    return cache.entries.map { (key, value) -> key.array().copyOf() to value.copyOf() }.asFlow()
  }

  override suspend fun put(cacheId: CacheId, key: ByteArray, value: ByteArray?) {
    val entries = cache(cacheId).entries
    if (value == null) entries.remove(ByteBuffer.wrap(key.copyOf())) else entries[ByteBuffer.wrap(key.copyOf())] = value.copyOf()
  }

  override suspend fun get(cacheId: CacheId, key: ByteArray): ByteArray? = cache(cacheId).entries[ByteBuffer.wrap(key)]?.copyOf()
}
