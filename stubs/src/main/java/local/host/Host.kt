// Plain stand-in of the IDE host: loads every part's descriptor on the class path, reports each registered class that
// fails to load, creates services when asked for, hands listeners their events, runs the startup activities for a
// project folder, actions by id and the starter of a command-line command. It does nothing more.
package local.host

import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionUiKind
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.ex.ActionManagerEx
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.application.Application
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.ApplicationStarter
import com.intellij.openapi.components.ComponentManagerEx
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.startup.ProjectActivity
import com.intellij.openapi.util.UserDataHolder
import com.intellij.openapi.util.UserDataHolderBase
import com.intellij.util.messages.MessageBus
import com.jetbrains.rd.framework.Protocol
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking

/** Usage: `Host <project folder> [action id ...]` or `Host <command> [argument ...]`. */
fun main(args: Array<String>) {
  val host = Host(Thread.currentThread().contextClassLoader)
  val first = args.firstOrNull() ?: return println("usage: Host <project folder> [action id ...] | <command> [argument ...]")
  val starter = host.starter(first)
  when {
    starter != null -> host.runStarter(starter, args.drop(1))
    !Files.isDirectory(Path.of(first)) -> println("no starter or project folder $first")
    else -> {
      val project = host.openProject(Path.of(first))
      args.drop(1).forEach { host.runAction(it, project) }
    }
  }
  host.scope.cancel()
}

/** The services and message bus of the application or of a project. */
abstract class Components(private val level: String) : ComponentManagerEx {
  abstract val host: Host

  /** The coroutine scope handed to the classes of this level; it ends with the application or project. */
  abstract val scope: CoroutineScope
  private val services = HashMap<String, Any>()
  override val messageBus = MessageBus()

  override fun <T : Any> getService(serviceClass: Class<T>): T? {
    val entry = host.entries.firstOrNull { it.kind == "service" && it.level == level && it.key == serviceClass.name } ?: return null
    return serviceClass.cast(synchronized(services) { services.getOrPut(entry.key) { host.create(entry, this) } })
  }

  override suspend fun <T : Any> getServiceAsync(keyClass: Class<T>): T =
    getService(keyClass) ?: throw IllegalStateException("no service ${keyClass.name}")

  protected fun subscribeListeners() {
    for (entry in host.entries.filter { it.kind == "listener" && it.level == level && host.resolve(it) != null }) {
      host.attempt("listener ${entry.className}") { messageBus.subscribe(entry.key, host.create(entry, this)) }
    }
  }
}

/** A project opened at [folder]; the default project has none. */
class HostProject(override val host: Host, folder: Path?) : Components("project"), Project {
  override val name = folder?.toAbsolutePath()?.normalize()?.fileName?.toString() ?: "default"
  override val basePath = folder?.toAbsolutePath()?.normalize()?.toString()
  override val scope = CoroutineScope(SupervisorJob(host.scope.coroutineContext.job))

  init {
    subscribeListeners()
  }
}

class Host(private val loader: ClassLoader) : Components("application"), Application, UserDataHolder by UserDataHolderBase() {
  override val host get() = this
  override val scope = CoroutineScope(SupervisorJob())

  /** The host's end of the rd connection, handed to the classes that take a Protocol. */
  val protocol = Protocol("host")

  /** Every registration of every descriptor, a group's actions included. */
  val entries: List<Entry> = Descriptors.load(loader).flatMap { listOf(it) + it.children }
  private val classes = HashMap<Entry, Class<*>?>()
  private val actions = HashMap<String, AnAction>()
  private val extensions = HashMap<String, List<Any>>()
  val openProjects = CopyOnWriteArrayList<Project>()

  init {
    ApplicationManager.setApplication(this)
    entries.forEach { resolve(it) }
    subscribeListeners()
  }

  /** The class of [entry], loaded and initialized, if it is the type it is registered as; otherwise reported and null. */
  fun resolve(entry: Entry): Class<*>? = synchronized(classes) {
    if (entry in classes) return classes[entry]
    val cls = try {
      val type = Class.forName(entry.typeName, false, loader)
      Class.forName(entry.className, true, loader).takeIf { type.isAssignableFrom(it) }
        ?: null.also { println("${entry.className} is not a ${entry.typeName}") }
    }
    catch (e: Throwable) {
      println("cannot load ${entry.className}: ${describe(e)}")
      null
    }
    classes[entry] = cls
    cls
  }

  /** Creates [entry]'s class through [constructorOf]; its parameters get what [handsIn] names, for [owner]. */
  fun create(entry: Entry, owner: Components): Any {
    val cls = resolve(entry) ?: throw IllegalStateException("cannot load ${entry.className}")
    val constructor = constructorOf(cls)
    val args = constructor.parameterTypes.map { type ->
      listOf(owner, this, protocol, owner.scope).firstOrNull { type.isInstance(it) }
        ?: owner.getService(type) ?: getService(type)
        ?: throw IllegalStateException("${entry.className}: the host has no ${type.name} to hand in")
    }
    try {
      return constructor.newInstance(*args.toTypedArray())
    }
    catch (e: InvocationTargetException) {
      throw e.targetException
    }
  }

  /** The action or group registered under [id], created once; a group gets the actions its descriptor lists. */
  fun action(id: String): AnAction? = synchronized(actions) {
    actions[id]?.let { return it }
    val entry = entries.firstOrNull { (it.kind == "action" || it.kind == "group") && it.key == id } ?: return null
    val action = create(entry, this) as AnAction
    actions[id] = action
    if (action is DefaultActionGroup) entry.children.forEach { child -> action(child.key)?.let { action.add(it) } }
    action
  }

  /** The id of [action], if the host created it for a registration. */
  fun actionId(action: AnAction): String? = synchronized(actions) { actions.entries.firstOrNull { it.value === action }?.key }

  @Suppress("UNCHECKED_CAST")
  fun <T : Any> extensions(point: String): List<T> = synchronized(extensions) {
    extensions.getOrPut(point) {
      entries.filter { it.kind == "extension" && it.key == point && resolve(it) != null }.map { create(it, this) }
    } as List<T>
  }

  fun starter(command: String): Entry? = entries.firstOrNull { it.kind == "starter" && it.key == command }

  fun runStarter(entry: Entry, args: List<String>) = attempt("starter ${entry.key}") {
    runBlocking { (create(entry, this@Host) as ApplicationStarter).start(args) }
    println("starter ${entry.key}: done")
  }

  /** Opens [folder] as a project and runs every startup activity for it, each in turn. */
  fun openProject(folder: Path): Project {
    val project = HostProject(this, folder)
    openProjects.add(project)
    println("project ${project.name} opened at ${project.basePath}")
    for (entry in entries.filter { it.kind == "activity" && resolve(it) != null }) {
      attempt("activity ${entry.className}") {
        runBlocking { (create(entry, project) as ProjectActivity).execute(project) }
        println("activity ${entry.className}: done")
      }
    }
    return project
  }

  /** Updates the action [id] and performs it if it stays enabled and visible. */
  fun runAction(id: String, project: Project?) = attempt("action $id") {
    val action = action(id) ?: return@attempt println("no action $id")
    val context = DataContext { if (it == AnActionEvent.PROJECT) project else null }
    val event = AnActionEvent(context, Presentation(), "host", ActionUiKind.MAIN_MENU, null)
    action.update(event)
    if (!event.presentation.isEnabledAndVisible) return@attempt println("action $id: disabled")
    action.actionPerformed(event)
    println("action $id: performed")
  }

  internal inline fun attempt(what: String, block: () -> Unit) {
    try {
      block()
    }
    catch (e: Throwable) {
      println("$what failed: ${describe(e)}")
    }
  }

  private fun describe(e: Throwable) = e.toString() + (e.cause?.let { ", caused by $it" } ?: "")

  companion object {
    /** The constructor the host calls: the one with the fewest parameters. */
    fun constructorOf(cls: Class<*>): Constructor<*> = cls.declaredConstructors.filter { !it.isSynthetic }.minBy { it.parameterCount }

    /**
     * Whether the host hands a constructor of a class registered at [level] a [type]: the application or project that
     * owns it, the host, the host's protocol, the owner's coroutine scope, or a service registered under [type] at that
     * level or the application's.
     */
    fun handsIn(type: Class<*>, level: String, entries: List<Entry>): Boolean =
      listOf(if (level == "project") HostProject::class.java else Host::class.java, Host::class.java, Protocol::class.java,
             CoroutineScope::class.java).any { type.isAssignableFrom(it) } ||
      entries.any { it.kind == "service" && it.key == type.name && (it.level == level || it.level == "application") }
  }
}

/** The action registry of the descriptors: their actions and groups by id. */
class HostActionManager(private val host: Host) : ActionManagerEx() {
  override fun getAction(id: String): AnAction? = host.action(id)

  override fun getId(action: AnAction): String? = host.actionId(action)

  override fun getActionIdList(prefix: String): List<String> =
    host.entries.filter { (it.kind == "action" || it.kind == "group") && it.key.startsWith(prefix) && host.resolve(it) != null }
      .map { it.key }.distinct()
}

/** The host's project manager: the projects the host has open, and a default project with no folder. */
class HostProjectManager(private val host: Host) : ProjectManager() {
  private val template by lazy { HostProject(host, null) }

  override fun getOpenProjects(): Array<Project> = host.openProjects.toTypedArray()

  override fun getDefaultProject(): Project = template
}
