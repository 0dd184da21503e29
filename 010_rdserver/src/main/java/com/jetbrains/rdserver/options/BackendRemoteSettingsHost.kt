/*
 * Publishes one remote settings session per project key in the protocol model and serves the
 * frontend's requests against it. Each ConfigurableModel entry in the session is matched to a
 * local Configurable. That configurable's Swing component is created once, cached in an identity
 * map and transferred to the frontend, and its apply, reset and modified-check signals run under
 * the local client id. Refreshes are coalesced through an atomic flag and run on the EDT, and a
 * session still held by the client is replaced only after it reports canBeDisposed. Log,
 * message-key and window-key strings are decoded by index from the tables in the companion and in
 * NewSessionStrings.
 */
package com.jetbrains.rdserver.options

import com.intellij.codeWithMe.ClientId
import com.intellij.ide.DataManager
import com.intellij.ide.plugins.DynamicPluginListener
import com.intellij.ide.plugins.IdeaPluginDescriptor
import com.intellij.openapi.actionSystem.DataProvider
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.EDT
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.options.Configurable
import com.intellij.openapi.options.ConfigurableGroup
import com.intellij.openapi.options.ConfigurationException
import com.intellij.openapi.options.UnnamedConfigurable
import com.intellij.openapi.options.ex.ConfigurableCardPanel
import com.intellij.openapi.options.ex.Settings
import com.intellij.openapi.options.newEditor.SettingsTreeView
import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.ui.Messages
import com.intellij.openapi.util.Key
import com.intellij.openapi.util.text.HtmlBuilder
import com.intellij.openapi.util.text.HtmlChunk
import com.jetbrains.codeWithMe.model.BeControlConfigurableComponentContent
import com.jetbrains.codeWithMe.model.ConfigurableComponent
import com.jetbrains.codeWithMe.model.ConfigurableModel
import com.jetbrains.codeWithMe.model.EmptyConfigurableComponentContent
import com.jetbrains.codeWithMe.model.RemoteSettingsModel
import com.jetbrains.codeWithMe.model.RemoteSettingsSession
import com.jetbrains.codeWithMe.model.RemoteSettingsSessionKey
import com.jetbrains.codeWithMe.model.TopComponentControllerModel
import com.jetbrains.codeWithMe.model.TopComponentModel
import com.jetbrains.codeWithMe.model.remoteSettingsModel
import com.jetbrains.rd.platform.rdProjectId
import com.jetbrains.rd.ui.bedsl.dsl.label
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.viewNotNull
import com.jetbrains.rdserver.SplitBackendBundle
import com.jetbrains.rdserver.core.protocol
import com.jetbrains.rdserver.lux.util.createDirectTransferComponent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jetbrains.concurrency.Promise
import org.jetbrains.concurrency.resolvedPromise
import java.awt.Component
import java.util.IdentityHashMap
import java.util.concurrent.atomic.AtomicBoolean
import javax.swing.JComponent
import javax.swing.JDialog
import javax.swing.JPanel
import javax.swing.SwingUtilities

// Backend side of the remote settings: a RemoteSettingsSession is published per key in RemoteSettingsModel.
// The session contains a map of ConfigurableModel instances driven by the frontend;
// the backend applies, resets and checks the corresponding configurables on request.
class BackendRemoteSettingsHost(private val lifetime: Lifetime, private val project: Project?, private val session: ClientAppSession) {
  /**
   * Built from the project's rd id, which is null for an application-level host; it addresses this
   * host's single entry in remoteSettingsSessions.
   */
  private val key: RemoteSettingsSessionKey
  /**
   * True from the moment a refresh coroutine is queued until it starts running, so requestRefresh
   * can drop duplicate calls made in between.
   */
  private val isRefreshRequested = AtomicBoolean(false)

  /**
   * Keys are compared by reference, not equals. getComponent writes entries and disposeComponents
   * empties the map, so each configurable has at most one live component between dialog closes.
   */
  private val initializedConfigurables = IdentityHashMap<Configurable, JComponent>()

  init {
    key = RemoteSettingsSessionKey(project?.rdProjectId)
  }

  /**
   * Looked up through the client session's protocol on every call, so no model reference is held
   * by the host.
   */
  internal fun getModel(): RemoteSettingsModel {
    return session.protocol.remoteSettingsModel
  }

  /**
   * Returns the cached component if there is one. With createIfNeeded false it returns null rather
   * than building the UI. The Settings override in createNewSession also routes here, so frontend
   * models and settings lookups share one component per configurable.
   */
  internal fun getComponent(configurable: Configurable, createIfNeeded: Boolean): JComponent? {
    // components are created once per configurable and cached until the dialog is closed
    val component = initializedConfigurables[configurable]
    if (component != null || !createIfNeeded) return component
    val configurableComponent = ConfigurableCardPanel.createConfigurableComponent(configurable)
    initializedConfigurables[configurable] = configurableComponent
    return configurableComponent
  }

  /**
   * Releases each cached configurable's UI and then clears the map, so the next getComponent call
   * builds a fresh component.
   */
  private fun disposeComponents() {
    for (configurable in initializedConfigurables.keys) {
      configurable.disposeUIResources()
    }
    initializedConfigurables.clear()
  }

  /**
   * Runs in the host lifetime's scope: first drops any cached components on the EDT, then listens
   * for plugin changes, then asks for the first refresh. The returned Job lets the caller wait for
   * or cancel this setup.
   */
  fun bind(): Job {
    return lifetime.coroutineScope.launch {
      withContext(Dispatchers.EDT) {
        disposeComponents()
      }
      // Loading or unloading a plugin changes which configurables exist, so both events rebuild
      // the session. The nested disposable ends the subscription together with the lifetime.
      ApplicationManager.getApplication().messageBus.connect(lifetime.createNestedDisposable()).subscribe(DynamicPluginListener.TOPIC, object : DynamicPluginListener {
        override fun pluginLoaded(pluginDescriptor: IdeaPluginDescriptor) {
          requestRefresh()
        }

        override fun pluginUnloaded(pluginDescriptor: IdeaPluginDescriptor, isUpdate: Boolean) {
          requestRefresh()
        }

      })
      requestRefresh()
    }
  }

  /**
   * compareAndSet lets only the first caller queue a coroutine. For example, three plugin events
   * before the EDT picks up the work give a single refresh. The flag is cleared before refreshing,
   * so a request that arrives during the refresh queues one more.
   */
  internal fun requestRefresh() {
    if (!isRefreshRequested.compareAndSet(false, true)) return
    lifetime.coroutineScope.launch(Dispatchers.EDT) {
      isRefreshRequested.set(false)
      refreshRemoteSettingsModel()
    }
  }

  /**
   * Picks one of four cases from the state of the currently published session for this key.
   */
  private suspend fun refreshRemoteSettingsModel() {
    // Shared by this method's decryptString calls; each call combines it with its own id and salt
    // to find and decode a log string.
    val seed = 108753333500994L.toInt()
    // a new session replaces the old one only when the client has released it;
    // otherwise the old one is marked for disposal and the refresh is repeated once it can be disposed.
    val oldSession = getModel().remoteSettingsSessions[key]
    // Nothing is published yet, so the new session goes in directly.
    if (oldSession == null) {
      LOG.trace(decryptString(466609200 - 19217, 466609200 + 2777, seed))
      getModel().remoteSettingsSessions[key] = createNewSession()
      return
    }

    // The client has released the old session, so it is overwritten at once.
    if (oldSession.canBeDisposed.value) {
      LOG.trace(decryptString(466609200 - 19224, 466609200 - 12517, seed))
      getModel().remoteSettingsSessions[key] = createNewSession()
      return
    }

    // A listener from an earlier pass already waits for the release and will request the refresh
    // itself.
    if (oldSession.plannedToDispose.value) {
      LOG.trace(decryptString(466609200 - 19222, 466609200 - 23988, seed))
      return
    }

    LOG.trace(decryptString(466609200 - 19223, -466609200 - -14047, seed))
    // The session is marked first and then watched over the host lifetime. Once canBeDisposed
    // turns true, requestRefresh runs again and this time takes the canBeDisposed branch above.
    oldSession.plannedToDispose.set(true)
    oldSession.canBeDisposed.advise(lifetime) { isCanBeDisposed: Boolean ->
      val lambdaSeed = 18856287931397L.toInt()
      LOG.trace(decryptString(1381477800 + 31655, -1381477800 + -42359, lambdaSeed) + isCanBeDisposed)
      if (isCanBeDisposed) {
        LOG.trace(decryptString(1381477800 + 31654, -1381477800 - 27074, lambdaSeed))
        requestRefresh()
      }
    }
  }

  /**
   * Builds the session on the Default dispatcher. A non-controller client gets an empty session
   * with no configurables and no handlers. For the controller, it loads the configurables and
   * wires the Settings object, the dialog apply and cancel signals and a view over the
   * per-configurable models.
   */
  internal suspend fun createNewSession(): RemoteSettingsSession {
    return withContext(Dispatchers.Default) {
      if (!session.isController) {
        return@withContext RemoteSettingsSession(emptyList(), emptyList())
      }
      val configurableStorage = BackendConfigurablesStorage(project)
      val result = RemoteSettingsSession(configurableStorage.configurablesInfos, configurableStorage.groupInfos)
      // configurables opened by the client; checked and applied on RemoteSettingsSession::apply,
      // dropped on RemoteSettingsSession::cancel.
      val probablyChangedConfigurables = LinkedHashSet<UnnamedConfigurable>()
      // A single unnamed group wraps every configurable from the storage; both mySettings and the
      // spotlights manager see exactly this group.
      val group = object : ConfigurableGroup {
        override fun getDisplayName(): String = ""
        override fun getConfigurables(): Array<Configurable> = configurableStorage.configurables
      }
      val groups = listOf(group)
      // A minimal Settings: select resolves at once and search text is ignored. Every component
      // lookup through it marks that configurable as possibly changed before returning the shared
      // cached component.
      val mySettings = object : Settings(groups) {
        override fun selectImpl(configurable: Configurable?): Promise<in Any> = resolvedPromise()

        override fun setSearchText(option: String?) {}

        override fun getConfigurableWithInitializedUiComponentImpl(configurable: Configurable,
                                                                   initializeUiComponentIfNotYet: Boolean): JComponent? {
          probablyChangedConfigurables.add(configurable)
          return getComponent(configurable, initializeUiComponentIfNotYet)
        }
      }

      // An invisible anchor whose data provider answers Settings.KEY with mySettings. It is passed
      // as the frontend responder, so UI that asks the data context for Settings gets this object.
      // The provider is registered only while the lifetime is alive and removed when it ends.
      val root = JPanel()
      lifetime.bracketIfAlive({
                                DataManager.registerDataProvider(root, DataProvider { dataId: String? ->
                                  if (Settings.KEY.`is`(dataId)) mySettings
                                  else null
                                })
                              }
                              ) {
        DataManager.removeDataProvider(root)
      }

      // Shared by dialog apply and cancel, so the next dialog starts with no touched configurables
      // and no cached components.
      fun cleanupOnDialogClose() {
        probablyChangedConfigurables.clear()
        disposeComponents()
      }

      // Changes are checked and applied before cleanup, because cleanup disposes the components
      // that hold the edited values.
      result.apply.advise(lifetime) { _: Unit ->
        applyChangesIfNeed(probablyChangedConfigurables)
        cleanupOnDialogClose()
      }
      result.cancel.advise(lifetime) { _: Unit ->
        cleanupOnDialogClose()
      }

      // Lazy, so the spotlights manager is built only when the first content component is shown.
      val spotlightsManager = lazy { BackendSpotlightsManager(project, listOf(group), result, lifetime, lifetime.coroutineScope) }
      // Each map entry gets its own lifetime that ends when the entry is removed. An id unknown to
      // the storage gets error content instead of a binding.
      result.configurablesModels.view(lifetime) { configurableModelLifetime: Lifetime, configurableId: String, configurableModel: ConfigurableModel ->
        val configurable = configurableStorage.getConfigurable(configurableId)
        if (configurable == null) {
          showConfigurableNotFoundError(configurableId, configurableModel, configurableModelLifetime)
          return@view
        }
        // Marked as touched even if the frontend never shows its UI, so dialog apply still checks
        // it.
        probablyChangedConfigurables.add(configurable)
        initConfigurableModel(configurableModel, configurable, configurableModelLifetime, spotlightsManager, root)
      }
      LOG.trace(NewSessionStrings.decryptString(-2081915880 - -59635, 2081915880 - 46653, 117224755504054L.toInt()))
      result
    }
  }

  /**
   * Creates or reuses the component under the local client id and binds the model's signals to the
   * configurable. Every handler lives only as long as the model entry.
   */
  private fun initConfigurableModel(configurableModel: ConfigurableModel,
                                    configurable: Configurable,
                                    configurableModelLifetime: Lifetime,
                                    spotlightsManager: Lazy<BackendSpotlightsManager>,
                                    dataContextPanel: JComponent) {
    val configurableComponent = ClientId.withExplicitClientId(ClientId.localId) { getComponent(configurable, true) }
    // A ConfigurationException is logged as a warning and shown in a dialog; any other exception
    // is left to propagate from the handler.
    configurableModel.apply.advise(configurableModelLifetime) {
      try {
        ClientId.withExplicitClientId(ClientId.localId) { configurable.apply() }
      }
      catch (e: ConfigurationException) {
        LOG.warn(e)
        showOnApplyExceptionMessage(e, configurable)
      }
    }
    configurableModel.reset.advise(configurableModelLifetime) {
      ClientId.withExplicitClientId(ClientId.localId) { configurable.reset() }
    }
    // The answer is written back into the model's isModified property for the frontend to read.
    configurableModel.checkIsModified.advise(configurableModelLifetime) {
      val modified: Boolean = ClientId.withExplicitClientId(ClientId.localId) { configurable.isModified() }
      configurableModel.isModified.set(modified)
    }
    // Content is rebuilt for each non-null holder the frontend supplies, each with its own
    // lifetime.
    configurableModel.contentComponent.viewNotNull(configurableModelLifetime) { contentLt: Lifetime, contentHolder: ConfigurableComponent ->
      createComponent(contentHolder, configurable, configurableComponent, contentLt, spotlightsManager.value, dataContextPanel)
    }
    // Only configurables that offer a top component provider get the top-component binding.
    val topComponentProvider = configurable.asTopComponentProvider()
    if (topComponentProvider != null) {
      configurableModel.topComponentModel.viewNotNull(configurableModelLifetime) { componentModelLifetime: Lifetime, topComponentModel: TopComponentModel ->
        createComponent(topComponentModel, topComponentProvider, componentModelLifetime)
      }
    }
  }

  /**
   * Logs an error naming the missing id, then fills each non-null content holder the frontend
   * supplies later with a label carrying the same message.
   */
  private fun showConfigurableNotFoundError(configurableId: String,
                                            configurableModel: ConfigurableModel,
                                            lifetime: Lifetime) {
    val msg = SplitBackendBundle.message(decryptString(1924500810 - 947, 1924500810 + 21559, 94912111815873L.toInt()), configurableId)
    LOG.error(msg)

    configurableModel.contentComponent.advise(lifetime) { contentHolder ->
      if (contentHolder != null) {
        contentHolder.content.set(BeControlConfigurableComponentContent(label(msg)))
      }
    }
  }

  /**
   * A null component, as for a configurable without UI, yields empty content. Otherwise the
   * spotlight painter is installed and the component is wrapped for direct transfer, with
   * dataContextPanel as the frontend responder.
   */
  private fun createComponent(contentHolder: ConfigurableComponent,
                              configurable: Configurable,
                              configurableComponent: JComponent?,
                              lifetime: Lifetime,
                              spotlightsManager: BackendSpotlightsManager,
                              dataContextPanel: JComponent) {
    if (configurableComponent == null) {
      contentHolder.content.set(EmptyConfigurableComponentContent())
    }
    else {
      spotlightsManager.installSpotlightPainter(configurableComponent, configurable, lifetime)
      val frontendConfigurableComponentControl = createDirectTransferComponent(
        lifetime = lifetime,
        session = session,
        component = configurableComponent,
        frontendResponderComponent = dataContextPanel,
      )

      // Only a component already inside a dialog's hierarchy has such an ancestor; in any other
      // case no window is marked.
      val windowAncestor = SwingUtilities.getWindowAncestor(configurableComponent)
      if (windowAncestor is JDialog) {
        // marks the dialog that hosts the settings UI
        windowAncestor.rootPane?.putClientProperty(SETTINGS_HOST_WINDOW_KEY, true)
      }

      contentHolder.content.set(BeControlConfigurableComponentContent(frontendConfigurableComponentControl))
    }
  }

  /**
   * The controller model is published before getCenterComponent runs, so the callbacks made during
   * that call land in a model the frontend can already see.
   */
  private fun createComponent(contentHolder: TopComponentModel,
                              topComponentProvider: Configurable.TopComponentProvider,
                              lifetime: Lifetime) {
    val componentModel = TopComponentControllerModel()
    contentHolder.topComponentControllerModel.set(componentModel)

    val backendTopComponent = topComponentProvider.getCenterComponent(
      object : Configurable.TopComponentController {
        override fun setLeftComponent(component: Component?) {
          // A null component clears the left component; any other is wrapped for direct transfer
          // under the same lifetime.
          componentModel.leftComponent.set(component?.let {
            createDirectTransferComponent(lifetime = lifetime, session = session, component = it)
          })
        }

        override fun showProject(hasProject: Boolean) {
          componentModel.showProject.set(hasProject)
        }

        override fun setProject(project: Project?) {
          componentModel.projectName.set(project?.name)
        }
      })

    val frontendTopComponent = createDirectTransferComponent(
      lifetime = lifetime,
      session = session,
      component = backendTopComponent,
    )

    contentHolder.topComponent.set(frontendTopComponent)
  }

  /**
   * Works in two passes: isModified on every touched configurable, then apply on the modified
   * ones. A failed check is counted, logged and treated as unmodified. A ConfigurationException
   * during apply is shown to the user and not counted; other apply failures are counted in
   * applyErrors.
   */
  private fun applyChangesIfNeed(probablyChangedConfigurables: Set<UnnamedConfigurable>) {
    val seed = 133606366814884L.toInt()
    val start = System.currentTimeMillis()
    var errors = 0
    var applyErrors = 0
    val modified = ArrayList<UnnamedConfigurable>()
    for (configurable in probablyChangedConfigurables) {
      var isModified = false
      try {
        isModified = ClientId.withExplicitClientId(ClientId.localId) { configurable.isModified() }
      }
      catch (e: Throwable) {
        errors++
        LOG.error(e)
      }
      if (isModified) modified.add(configurable)
    }
    val applyStart = System.currentTimeMillis()
    for (configurable in modified) {
      try {
        ClientId.withExplicitClientId(ClientId.localId) { configurable.apply() }
      }
      catch (e: ConfigurationException) {
        LOG.warn(e)
        showOnApplyExceptionMessage(e, configurable)
      }
      catch (e: Throwable) {
        applyErrors++
        LOG.error(e)
      }
    }
    val applyTime = System.currentTimeMillis() - applyStart
    val totalTime = System.currentTimeMillis() - start
    val message = decryptString(-1475848200 - -12280, 1475848200 - 39699, seed) + applyTime +
                  decryptString(-1475848200 - -12281, -1475848200 - -34070, seed) + totalTime +
                  decryptString(-1475848200 - -12286, 1475848200 - 42173, seed) + probablyChangedConfigurables.size +
                  decryptString(-1475848200 - -12287, 1475848200 - 19024, seed) + modified.size +
                  decryptString(-1475848200 - -12284, 1475848200 - 32428, seed) + applyErrors +
                  decryptString(-1475848200 - -12285, 1475848200 - 41941, seed) + errors
    // For example, apply taking 150 ms, or apply 50 ms within a total of 1200 ms, logs a warning;
    // apply 50 ms within a total of 800 ms logs only a trace.
    if (applyTime > 100 || totalTime > 1000) {
      LOG.warn(decryptString(-1475848200 - -12274, -1475848200 - -21529, seed) + message)
    }
    else {
      LOG.trace(message)
    }
  }

  /**
   * Builds HTML from a header line, which carries the display name when the configurable is a
   * Configurable, a line break and the exception's HTML message, then shows it as an error dialog.
   */
  private fun showOnApplyExceptionMessage(e: ConfigurationException,
                                          configurable: UnnamedConfigurable) {
    val seed = 6925774657495L.toInt()
    val htmlBuilder = HtmlBuilder()
    var project: Project? = null
    if (configurable is Configurable) {
      htmlBuilder
        .append(SplitBackendBundle.message(decryptString(-2007599190 - -15086, -2007599190 - -6424, seed), configurable.getDisplayName())).br()
      project = SettingsTreeView.prepareProject(null, configurable)
    }
    else {
      htmlBuilder
        .append(SplitBackendBundle.message(decryptString(-2007599190 - -15088, 2007599190 - 21132, seed))).br()
    }
    htmlBuilder.append(e.messageHtml)
    // The project may still be null after this fallback when the client has no project sessions.
    if (project == null) {
      // fall back to any client project to show the error dialog on
      project = session.projectSessions.firstOrNull()?.project
    }
    Messages.showMessageDialog(
      project,
      htmlBuilder
        .wrapWith(HtmlChunk.html())
        .toString(),
      e.title,
      Messages.getErrorIcon()
    )
  }

  companion object {
    // strings of this class are stored encoded and decoded on first use
    private val SEGMENT_KEYS = intArrayOf(67, 31, 15, 120, 79, 46, 27)
    private val CHAR_KEYS = intArrayOf(
      101, 35, 114, 151, 231, 230, 124, 73, 209, 83, 49, 48, 158, 108, 17, 87,
      186, 79, 223, 188, 153, 192, 28, 106, 77, 130, 218, 155, 122, 54, 96, 172,
      99, 59, 142, 121, 29, 115, 126, 39, 43, 50, 3, 161, 174, 232, 71, 132,
      100, 213, 167, 12, 251, 11, 234, 216, 20, 63, 58, 9, 127, 228, 88, 92,
      10, 110, 64, 140, 178, 141, 75, 148, 94, 187, 38, 76, 116, 177, 60, 143,
      30, 120, 243, 104, 7, 159, 146, 80, 185, 6, 163, 119, 67, 147, 191, 226,
      27, 219, 170, 25, 200, 78, 44, 70, 15, 168, 180, 32, 26, 217, 33, 69,
      16, 211, 138, 13, 2, 109, 156, 165, 252, 242, 37, 160, 204, 62, 123, 34,
      89, 202, 117, 245, 190, 253, 249, 139, 41, 194, 19, 214, 236, 255, 74, 149,
      184, 215, 24, 182, 193, 240, 53, 95, 97, 81, 65, 150, 183, 133, 66, 21,
      201, 46, 22, 195, 40, 175, 166, 118, 248, 135, 145, 45, 199, 42, 125, 113,
      250, 14, 154, 164, 68, 206, 8, 31, 239, 233, 179, 55, 47, 189, 56, 224,
      61, 237, 247, 198, 196, 212, 162, 23, 157, 207, 176, 220, 129, 222, 227, 85,
      84, 0, 131, 112, 128, 102, 235, 221, 82, 1, 51, 91, 208, 173, 98, 152,
      18, 225, 4, 229, 238, 93, 203, 181, 205, 171, 246, 254, 86, 136, 5, 105,
      111, 52, 169, 72, 144, 134, 57, 197, 244, 36, 210, 90, 137, 107, 241, 103)
    /**
     * Filled once at class initialisation. The second decodeSegments call starts at the count the
     * first one returned, so its segments follow the first call's in the 30 slots.
     */
    private val ENCRYPTED_STRINGS: Array<String?> = arrayOfNulls<String>(30).also { strings ->
      val count = decodeSegments("", 8, 42, SEGMENT_KEYS, strings, 0)
      decodeSegments("", 11, 11, SEGMENT_KEYS, strings, count)
    }
    /**
     * Same size as ENCRYPTED_STRINGS; each slot is decoded on first use and reused afterwards.
     */
    private val DECRYPTED_STRINGS = arrayOfNulls<String>(30)

    /**
     * Set on the root pane of a dialog that hosts a transferred settings component in
     * createComponent.
     */
    val SETTINGS_HOST_WINDOW_KEY: Key<Boolean> = Key.create<Boolean>(decryptString(1170455100 - 29397, -1170455100 - -19203, 113332472472098L.toInt()))
    private val LOG = logger<BackendRemoteSettingsHost>()

    /**
     * Binds the shared decrypt routine to this class's mask and tables.
     */
    private fun decryptString(id: Int, salt: Int, seed: Int): String =
      decrypt(id, salt, seed, 0x255e, CHAR_KEYS, ENCRYPTED_STRINGS, DECRYPTED_STRINGS)
  }
}

// encoded strings used while creating a new session
private object NewSessionStrings {
  /**
   * Keys and caches separate from the companion's, used only by the trace call in
   * createNewSession.
   */
  private val SEGMENT_KEYS = intArrayOf(54, 38, 16, 70, 93, 28, 21)
  private val CHAR_KEYS = intArrayOf(
    12, 200, 113, 149, 212, 50, 216, 247, 221, 190, 85, 195, 55, 172, 243, 33,
    47, 40, 125, 51, 171, 235, 140, 194, 129, 224, 249, 89, 142, 167, 95, 71,
    150, 20, 14, 84, 191, 29, 105, 54, 100, 128, 225, 6, 193, 134, 144, 232,
    79, 126, 155, 35, 42, 106, 138, 137, 146, 188, 120, 82, 153, 48, 169, 59,
    217, 219, 143, 16, 234, 214, 130, 175, 102, 25, 111, 248, 166, 250, 199, 236,
    154, 164, 238, 7, 208, 127, 73, 32, 151, 91, 185, 3, 170, 39, 21, 45,
    119, 242, 229, 174, 152, 61, 237, 76, 181, 86, 46, 206, 74, 147, 179, 205,
    196, 77, 117, 241, 4, 67, 203, 187, 27, 36, 182, 116, 57, 5, 228, 156,
    165, 10, 107, 233, 17, 184, 245, 22, 202, 255, 115, 75, 2, 211, 31, 246,
    163, 207, 26, 176, 141, 240, 97, 220, 180, 44, 80, 70, 251, 87, 94, 148,
    197, 63, 38, 110, 230, 83, 158, 223, 1, 118, 159, 11, 192, 92, 226, 49,
    162, 218, 139, 41, 30, 23, 56, 109, 239, 122, 157, 15, 13, 52, 72, 177,
    231, 78, 99, 186, 90, 124, 114, 227, 93, 68, 34, 9, 201, 103, 168, 28,
    81, 123, 198, 112, 66, 253, 133, 213, 19, 204, 178, 104, 210, 96, 24, 58,
    209, 65, 131, 108, 145, 98, 88, 244, 252, 254, 37, 64, 0, 43, 53, 161,
    136, 8, 135, 132, 160, 60, 189, 173, 69, 183, 222, 101, 18, 62, 121, 215)
  private val ENCRYPTED_STRINGS: Array<String?> = arrayOfNulls<String>(2).also { strings ->
    decodeSegments("", 29, 120, SEGMENT_KEYS, strings, 0)
  }
  private val DECRYPTED_STRINGS = arrayOfNulls<String>(2)

  /**
   * Same routine as the companion's decryptString, but with its own mask and two-slot tables.
   */
  fun decryptString(id: Int, salt: Int, seed: Int): String =
    decrypt(id, salt, seed, 0x46bd, CHAR_KEYS, ENCRYPTED_STRINGS, DECRYPTED_STRINGS)
}

// Splits an encoded blob into strings: each segment is followed by the length of the next one.
private fun decodeSegments(blob: String, firstLength: Int, seed: Int, segmentKeys: IntArray, target: Array<String?>, start: Int): Int {
  // The next slot to fill; start lets a second call append after an earlier one.
  var count = start
  var length = firstLength
  // Starts at -1 so the first increment lands on 0; each later increment steps past the length
  // character.
  var offset = -1
  while (true) {
    offset++
    val chars = blob.substring(offset, offset + length).toCharArray()
    for (index in chars.indices) {
      // Character i is xored with seed xor segmentKeys[i % 7], so the seven keys repeat every
      // seven characters.
      chars[index] = (chars[index].code xor (seed xor segmentKeys[index % 7])).toChar()
    }
    target[count++] = String(chars).intern()
    offset += length
    // Stops at the end of the blob; otherwise the character at offset gives the length of the next
    // segment.
    if (offset >= blob.length) return count
    length = blob[offset].code
  }
}

/**
 * Decodes one stored string, selected by id, the first time it is asked for, and caches the
 * result.
 */
private fun decrypt(id: Int, salt: Int, seed: Int, mask: Int, charKeys: IntArray,
                    encrypted: Array<String?>, cache: Array<String?>): String {
  // Only the low 16 bits of id xor seed xor mask are kept as the slot index; it must fall inside
  // the arrays.
  val index = (id xor seed xor mask) and 0xffff
  if (cache[index] == null) {
    val chars = encrypted[index]!!.toCharArray()
    // The low byte of the first stored character selects an entry from charKeys.
    val charKey = charKeys[chars[0].code and 0xff]
    val mixed = salt xor seed
    // The starting keys are the low byte and the second byte of salt xor seed, each minus charKey
    // and wrapped into 0–255. For example, 10 minus 30 gives 236.
    var even = (mixed and 0xff) - charKey
    if (even < 0) even += 256
    var odd = ((mixed and 0xffff) ushr 8) - charKey
    if (odd < 0) odd += 256
    for (position in chars.indices) {
      // Even and odd positions keep separate running keys. After each character, its key is
      // rotated right by three within eight bits and xored with the decoded character, so 129
      // rotates to 48 before that xor.
      if (position % 2 == 0) {
        chars[position] = (chars[position].code xor even).toChar()
        even = (((even ushr 3) or (even shl 5)) xor chars[position].code) and 0xff
      }
      else {
        chars[position] = (chars[position].code xor odd).toChar()
        odd = (((odd ushr 3) or (odd shl 5)) xor chars[position].code) and 0xff
      }
    }
    // Later calls that reach the same index return this cached value without decoding again.
    cache[index] = String(chars).intern()
  }
  return cache[index]!!
}
