/*
 * Presents a typed local cache and a byte-keyed remote cache as one ManagedCache. Writes and
 * removals go to the local cache under a mutex, then to the remote one. Reads try the local cache
 * first and otherwise decode the remote value. At construction, a coroutine in the given scope
 * copies remote entries into the local cache, skipping keys that were written here.
 */
package com.jetbrains.thinclient.util

import com.intellij.util.io.DataExternalizer
import com.intellij.util.io.cache.ManagedCache
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class LocalRemoteCache<K, V>(
    private val localCache: ManagedCache<K, V>,
    private val remoteCache: ManagedCache<ByteArray, ByteArray>,
    private val keySerializer: DataExternalizer<K>,
    private val valueSerializer: DataExternalizer<V>,
    coroutineScope: CoroutineScope
) : ManagedCache<K, V> {
    /**
     * Lists only the local cache, so remote entries that the background copy has not reached yet
     * are not included.
     */
    override suspend fun entries(): Flow<Pair<K, V>> {
        return localCache.entries()
    }

    // Guards the local cache against the background copy; keys put or removed here are not copied
    private val localWriteLock = Mutex()
    /**
     * Every put and remove adds its key here, and keys stay for the life of the cache, so a later
     * remote entry for a removed key is still skipped.
     */
    private val locallyWrittenKeys = HashSet<K>()

    init {
        // Copy the remote entries into the local cache in the background
        coroutineScope.launch {
            remoteCache.entries().collect(EntryCollector())
        }
    }

    override suspend fun put(key: K, value: V) {
        // The key is recorded and written locally in one locked step, so the collector sees both
        // or neither. The remote write follows outside the lock.
        localWriteLock.withLock { locallyWrittenKeys.add(key); localCache.put(key, value) }
        remoteCache.put(keyToBytes(key), valueToBytes(value))
    }

    override suspend fun get(key: K): V? {
        val local = localCache.get(key)
        if (local != null) return local
        // A remote hit is decoded and returned but not stored in the local cache.
        return remoteCache.get(keyToBytes(key))?.let { valueFromBytes(it) }
    }

    override suspend fun remove(key: K) {
        localWriteLock.withLock { locallyWrittenKeys.add(key); localCache.remove(key) }
        remoteCache.remove(keyToBytes(key))
    }

    private fun keyToBytes(data: K): ByteArray {
        return getBytes(data, keySerializer)
    }

    private fun keyFromBytes(bytes: ByteArray): K {
        return keySerializer.read(DataInputStream(ByteArrayInputStream(bytes)))
    }

    private fun valueFromBytes(bytes: ByteArray): V {
        return valueSerializer.read(DataInputStream(ByteArrayInputStream(bytes)))
    }

    private fun valueToBytes(value: V): ByteArray {
        return getBytes(value, valueSerializer)
    }

    private fun <T> getBytes(data: T, serializer: DataExternalizer<T>): ByteArray {
        val byteArrayOutputStream = ByteArrayOutputStream()
        val dataOutputStream = DataOutputStream(byteArrayOutputStream)
        serializer.save(dataOutputStream, data)
        return byteArrayOutputStream.toByteArray()
    }

    private inner class EntryCollector : FlowCollector<Pair<ByteArray, ByteArray>> {
        // Only keys that are missing locally and were not put or removed here are filled in
        override suspend fun emit(value: Pair<ByteArray, ByteArray>) {
            // Decoding happens before taking the lock, so the lock is held only for the check and
            // the put.
            val key = keyFromBytes(value.first)
            val valueFromBytes = valueFromBytes(value.second)
            localWriteLock.withLock {
                if (key !in locallyWrittenKeys && localCache.get(key) == null) localCache.put(key, valueFromBytes)
            }
        }

    }

}
