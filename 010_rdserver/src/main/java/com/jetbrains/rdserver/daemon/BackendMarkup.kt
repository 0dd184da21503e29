package com.jetbrains.rdserver.daemon

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.service
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.colors.TextAttributesKey
import com.intellij.openapi.project.Project
import com.jetbrains.rd.ide.model.HighlighterProperties
import com.jetbrains.rd.util.lifetime.Lifetime
import java.util.concurrent.ConcurrentHashMap

/** Sends the markup of a document or editor to a client; recovering resends all of it. */
class MarkupModelContributor {
  @Volatile
  var recoveries = 0
    private set

  fun recoverMarkupState() {
    recoveries++
  }
}

/** The markup contributors of a client session, by document and project, and by editor. */
class BackendMarkupHost(private val session: ClientAppSession) {
  /**
   * Keyed by document and project together, so the same document in two projects gets two
   * contributors.
   */
  private val documentContributors = ConcurrentHashMap<Pair<Document, Project>, MarkupModelContributor>()
  private val editorContributors = ConcurrentHashMap<Editor, MarkupModelContributor>()

  /**
   * Made on first use and kept; getContributor returns null until then.
   */
  fun contribute(document: Document, project: Project): MarkupModelContributor =
    documentContributors.computeIfAbsent(document to project) { MarkupModelContributor() }

  fun contribute(editor: Editor): MarkupModelContributor = editorContributors.computeIfAbsent(editor) { MarkupModelContributor() }

  fun getContributor(document: Document, project: Project): MarkupModelContributor? = documentContributors[document to project]

  fun getContributor(editor: Editor): MarkupModelContributor? = editorContributors[editor]

  companion object {
    fun getInstance(session: ClientAppSession): BackendMarkupHost = session.service()
  }
}

/** Holds back markup updates to a client while a reason is active. */
class MarkupSuppressor {
  /**
   * A set, so a reason counts once: two lifetimes with the same reason share it, and the first to
   * end lifts it.
   */
  private val reasons = ConcurrentHashMap.newKeySet<String>()

  val isSuppressed: Boolean get() = reasons.isNotEmpty()

  fun suppress(lifetime: Lifetime, reason: String) {
    // Nothing is added when the lifetime is already terminated; otherwise the reason is removed
    // when it terminates.
    lifetime.bracketIfAlive({ reasons.add(reason) }, { reasons.remove(reason) })
  }
}

class BackendMarkupSuppressors(private val session: ClientAppSession) {
  val globalSuppressor = MarkupSuppressor()

  companion object {
    fun getInstance(session: ClientAppSession): BackendMarkupSuppressors = session.service()
  }
}

object BackendHighlighterRegistrationsHost {
  /** Layer by key: hyperlinks above other highlighting. */
  fun createDefaultProperties(key: TextAttributesKey): HighlighterProperties =
    HighlighterProperties(if (key.externalName.contains("HYPERLINK")) HYPERLINK_LAYER else DEFAULT_LAYER, false, false)

  /**
   * A higher layer is drawn above a lower one.
   */
  private const val DEFAULT_LAYER = 5000
  private const val HYPERLINK_LAYER = 6000
}

/** The key as the client names it. */
fun TextAttributesKey.toModel(): String = externalName
