package com.jetbrains.rdserver.vfs

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.service
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.rd.ide.model.RdFileId
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/** The ids under which a client session knows files, given out on first use. */
class BackendFileIds(private val session: ClientAppSession) {
  private val nextId = AtomicInteger()
  private val ids = ConcurrentHashMap<VirtualFile, RdFileId>()

  /**
   * computeIfAbsent makes each file get exactly one id, even under concurrent calls. Ids start at
   * 1, and a file keeps its id for as long as this service exists.
   */
  fun bind(file: VirtualFile): RdFileId = ids.computeIfAbsent(file) { RdFileId(nextId.incrementAndGet()) }
}

/** This file's id for [session]. */
fun VirtualFile.bind(session: ClientAppSession): RdFileId? = session.service<BackendFileIds>().bind(this)
