// Part of the plain stand-in of the IDE host (see Host.kt): reads each part's descriptor META-INF/plugin.xml.
package local.host

import javax.xml.parsers.DocumentBuilderFactory
import org.w3c.dom.Element

/**
 * One registration of a descriptor: the host creates [className], which must be a [typeName].
 * [key] is the service type, listener topic, action id, extension point name or command the class is registered under.
 */
class Entry(val kind: String, val className: String, val typeName: String, val key: String, val level: String,
            val children: List<Entry> = emptyList())

/**
 * Descriptor format, one `<plugin id="...">` root per part:
 * `<service class= [interface=] [level="project"]/>`, `<activity class=/>` (a ProjectActivity),
 * `<listener topic="listener interface" class= [level="project"]/>`, `<action id= class=/>`,
 * `<group id= class=>` with its `<action>`s, `<extensionPoint name= interface=/>`, `<extension point= class=/>`,
 * `<starter command= class=/>` (an ApplicationStarter).
 */
object Descriptors {
  const val PATH = "META-INF/plugin.xml"

  fun load(loader: ClassLoader): List<Entry> {
    val roots = loader.getResources(PATH).toList().map { url ->
      url.openStream().use { DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(it).documentElement }
    }
    val points = roots.flatMap { elements(it) }.filter { it.tagName == "extensionPoint" }
      .associate { it.getAttribute("name") to it.getAttribute("interface") }
    return roots.flatMap { root ->
      val entries = elements(root).mapNotNull { entry(it, points) }
      println("plugin ${root.getAttribute("id")}: ${entries.size} registrations")
      entries
    }
  }

  private fun entry(e: Element, points: Map<String, String>): Entry? {
    val cls = e.getAttribute("class")
    val level = e.getAttribute("level").ifEmpty { "application" }
    return when (e.tagName) {
      "service" -> e.getAttribute("interface").ifEmpty { cls }.let { Entry("service", cls, it, it, level) }
      "activity" -> Entry("activity", cls, "com.intellij.openapi.startup.ProjectActivity", cls, "project")
      "listener" -> Entry("listener", cls, e.getAttribute("topic"), e.getAttribute("topic"), level)
      "action" -> Entry("action", cls, "com.intellij.openapi.actionSystem.AnAction", e.getAttribute("id"), level)
      "group" -> Entry("group", cls, "com.intellij.openapi.actionSystem.ActionGroup", e.getAttribute("id"), level,
                       elements(e).mapNotNull { entry(it, points) })
      "extension" -> points[e.getAttribute("point")]?.let { Entry("extension", cls, it, e.getAttribute("point"), level) }
        ?: null.also { println("no extension point ${e.getAttribute("point")} for $cls") }
      "starter" -> Entry("starter", cls, "com.intellij.openapi.application.ApplicationStarter", e.getAttribute("command"), level)
      else -> null
    }
  }

  private fun elements(parent: Element): List<Element> =
    (0 until parent.childNodes.length).map { parent.childNodes.item(it) }.filterIsInstance<Element>()
}
