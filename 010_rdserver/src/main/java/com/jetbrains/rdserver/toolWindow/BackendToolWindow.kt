/*
 * Implements a server-side ToolWindowEx for one client project session, backed by a BeToolWindow
 * model. Visibility, anchor, split mode, stripe title and the close-contents rule are read from
 * that model. Show, hide, activate and remove are passed to the project's
 * BackendServerToolWindowManager under the session's client id. Content comes from an optional
 * ToolWindowFactory: init sets availability and starts the factory's manage coroutine, and
 * createContentIfNeeded builds the content once. Most state changes run only while
 * BackendToolWindowHost.guardToken() is non-null. Many setters do nothing, so the window is always
 * reported as docked, tabbed and not auto-hidden.
 */
package com.jetbrains.rdserver.toolWindow

import com.intellij.codeWithMe.ClientId
import com.intellij.codeWithMe.asContextElement
import com.intellij.ide.impl.ContentManagerWatcher
import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.ActionCallback
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.wm.ToolWindowAnchor
import com.intellij.openapi.wm.ToolWindowContentUiType
import com.intellij.openapi.wm.ToolWindowFactory
import com.intellij.openapi.wm.ToolWindowManager
import com.intellij.openapi.wm.ToolWindowType
import com.intellij.openapi.wm.ex.ToolWindowEx
import com.intellij.openapi.wm.impl.InternalDecorator
import com.intellij.openapi.wm.impl.ToolWindowManagerImpl
import com.intellij.ui.content.ContentManager
import com.intellij.ui.content.ContentManagerListener
import com.intellij.util.cancelOnDispose
import com.intellij.util.ui.ComponentWithEmptyText
import com.intellij.util.ui.StatusText
import com.jetbrains.ide.model.uiautomation.BeToolWindow
import com.jetbrains.ide.model.uiautomation.BeToolWindowState
import com.jetbrains.rd.ide.model.IconModel
import com.jetbrains.rd.ide.toolWindows.toIdeaAnchor
import com.jetbrains.rd.ui.icons.toModel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.valueOrDefault
import java.awt.Rectangle
import java.awt.event.InputEvent
import java.util.function.Supplier
import javax.swing.Icon
import javax.swing.JComponent
import kotlinx.coroutines.launch

/**
 * The lifetime supplies the coroutine scope for the factory's manage job, and toolWindowFactory
 * may be null, in which case init and content creation only set their flags.
 */
class BackendToolWindow(private val _id: String,
                        val session: ClientProjectSession,
                        private val _model: BeToolWindow,
                        private val toolWindowFactory: ToolWindowFactory?,
                        private val lifetime: Lifetime) : ToolWindowEx {

  override fun getId(): String {
    return _id
  }

  override fun getProject(): Project {
    return session.project
  }

  /**
   * Owns backendContentManager, which the init block registers under it. It also cancels the
   * manage coroutine started by init when it is disposed.
   */
  private val disposable: Disposable = Disposer.newDisposable()

  override fun getDisposable(): Disposable {
    return disposable
  }

  override fun isDisposed(): Boolean {
    return Disposer.isDisposed(disposable)
  }

  /**
   * Its component is both what getComponent returns and what the init block adds to the header
   * decorator.
   */
  private val backendContentManager = BackendContentManager(this)
  override fun getComponent(): JComponent {
    return backendContentManager.component
  }

  override fun getContentManager(): ContentManager {
    // Every read of the content manager first gives the factory its one chance to create content,
    // so callers never see an unfilled manager while a token is present.
    createContentIfNeeded()
    return backendContentManager
  }

  // Without a host token the manager is returned even before the content is created
  override fun getContentManagerIfCreated(): ContentManager? {
    if (BackendToolWindowHost.guardToken() != null && !contentCreated) {
      return null
    }
    return backendContentManager
  }

  private val decorator = BackendToolwindowHeaderDecorator(this)
  override fun getDecorator(): InternalDecorator {
    return decorator
  }

  override fun getDecoration(): ToolWindowEx.ToolWindowDecoration {
    // Icon and gear actions are whatever was last set; both stay null until setIcon or
    // setAdditionalGearActions is called.
    return ToolWindowEx.ToolWindowDecoration(icon, additionalGearActions)
  }

  override fun getEmptyText(): StatusText? {
    // Goes through getContentManager, so asking for the empty text can also trigger content
    // creation.
    return (getContentManager().component as ComponentWithEmptyText).emptyText
  }

  override fun getAnchor(): ToolWindowAnchor {
    return _model.position.toIdeaAnchor()
  }

  override fun setAnchor(anchor: ToolWindowAnchor, runnable: Runnable?) {
  }

  override fun canCloseContents(): Boolean {
    return _model.canCloseContents
  }

  override fun isSplitMode(): Boolean {
    return _model.sideTool
  }

  override fun setSplitMode(isSplit: Boolean, runnable: Runnable?) {
  }

  override fun getReady(requestor: Any): ActionCallback {
    return ActionCallback.DONE
  }

  override fun isVisible(): Boolean {
    // A missing state value counts as Hidden, so only an explicit state other than Hidden makes
    // the window visible.
    return _model.state.valueOrDefault(BeToolWindowState.Hidden) != BeToolWindowState.Hidden
  }

  override fun isActive(): Boolean {
    // Without a token, active simply mirrors visibility; with one, the manager's answer is also
    // required and is computed under the session's client id.
    if (BackendToolWindowHost.guardToken() == null) return isVisible()
    return isVisible() && ClientId.withClientId(session.clientId) {
      toolWindowManager.isActiveToolWindow(getId())
    }
  }

  override fun activate(runnable: Runnable?, autoFocusContents: Boolean, forced: Boolean) {
    ClientId.withClientId(session.clientId) {
      (toolWindowManager as ToolWindowManagerImpl).activateToolWindow(getId(), runnable, autoFocusContents)
    }
  }

  override fun show(runnable: Runnable?) {
    ClientId.withClientId(session.clientId) {
      toolWindowManager.showToolWindow(getId())
    }
    // The runnable is queued with invokeLater after the manager call instead of running inline; a
    // null runnable is ignored.
    callLater(runnable)
  }

  override fun hide(runnable: Runnable?) {
    ClientId.withClientId(session.clientId) {
      toolWindowManager.hideToolWindow(getId(), false)
    }
    callLater(runnable)
  }

  override fun remove() {
    ClientId.withClientId(session.clientId) {
      toolWindowManager.unregisterToolWindow(getId())
    }
  }

  override fun isAutoHide(): Boolean {
    return false
  }

  override fun setAutoHide(state: Boolean) {

  }

  override fun getType(): ToolWindowType {
    return ToolWindowType.DOCKED
  }

  override fun setType(type: ToolWindowType, runnable: Runnable?) {
  }

  override fun getInternalType(): ToolWindowType {
    return ToolWindowType.DOCKED
  }

  private var icon: Icon? = null
  override fun getIcon(): Icon? {
    return icon
  }

  override fun setIcon(icon: Icon) {
    if (BackendToolWindowHost.guardToken() != null) {
      // With a token, an equal icon returns early and keeps the cached model, while a new icon is
      // stored. Without a token the icon is not stored, but the cache is still cleared below.
      if (icon == this.icon) return
      this.icon = icon
    }
    iconModelCache = null
  }

  private var iconModelCache: IconModel? = null
  val iconModel: IconModel?
    get() {
      // Without a token the cache is returned as is and never computed. With one, the current icon
      // is converted once and reused until setIcon clears the cache; a null icon yields null.
      if (BackendToolWindowHost.guardToken() == null) return iconModelCache
      if (iconModelCache == null) {
        val currentIcon = icon ?: return iconModelCache
        iconModelCache = currentIcon.toModel()
      }
      return iconModelCache
    }

  override fun getTitle(): String? {
    // The title is the selected content's display name, so reading it may create content and gives
    // null when nothing is selected.
    if (BackendToolWindowHost.guardToken() == null) return null
    val selectedContent = getContentManager().selectedContent ?: return null
    return selectedContent.displayName
  }

  override fun setTitle(title: String?) {
  }

  override fun getStripeTitle(): String {
    return _model.title.text.value
  }

  override fun getStripeTitleProvider(): Supplier<String> {
    // The supplier reads stripeTitle on every call, so it follows later changes to the model's
    // title text.
    return Supplier { stripeTitle }
  }

  override fun setStripeTitle(title: String) {
  }

  override fun setStripeTitleProvider(title: Supplier<String>) {
  }

  private var available = true
  override fun isAvailable(): Boolean {
    return available
  }

  override fun setAvailable(value: Boolean) {
    setAvailable(value, null)
  }

  override fun setAvailable(value: Boolean, runnable: Runnable?) {
    // Only a real change under a token is stored. Turning availability off also hides the window
    // through the manager, while the runnable is queued in every case.
    if (BackendToolWindowHost.guardToken() != null && available != value) {
      available = value
      if (!value) {
        toolWindowManager.hideToolWindow(getId(), false)
      }
    }
    callLater(runnable)
  }

  override fun setContentUiType(type: ToolWindowContentUiType, runnable: Runnable?) {
  }

  override fun setDefaultContentUiType(type: ToolWindowContentUiType) {
  }

  override fun getContentUiType(): ToolWindowContentUiType {
    return ToolWindowContentUiType.TABBED
  }

  override fun installWatcher(contentManager: ContentManager) {
    ContentManagerWatcher.watchContentManager(this, contentManager)
  }

  override fun addContentManagerListener(listener: ContentManagerListener) {
    backendContentManager.addContentManagerListener(listener)
  }

  override fun setDefaultState(anchor: ToolWindowAnchor?, type: ToolWindowType?, floatingBounds: Rectangle?) {
  }

  override fun setToHideOnEmptyContent(hideOnEmpty: Boolean) {
  }

  override fun isShowStripeButton(): Boolean {
    if (BackendToolWindowHost.guardToken() == null) return true
    // With a token, the host-side tool window decides, if the manager has one for this id;
    // otherwise the stripe button is shown.
    val hostToolWindow = toolWindowManager.getHostToolWindow(getId()) ?: return true
    return hostToolWindow.isShowStripeButton()
  }

  override fun setShowStripeButton(value: Boolean) {
  }

  override fun showContentPopup(inputEvent: InputEvent) {
  }

  internal var titleActions: List<AnAction>? = null

  override fun setTitleActions(actions: List<AnAction>) {
    this.titleActions = actions
  }

  override fun stretchWidth(value: Int) {
  }

  override fun stretchHeight(value: Int) {
  }

  /**
   * Looked up on every access; the cast requires the project's ToolWindowManager to be a
   * BackendServerToolWindowManager.
   */
  private val toolWindowManager: BackendServerToolWindowManager
    get() = ToolWindowManager.getInstance(getProject()) as BackendServerToolWindowManager

  private var initialized = false
  internal fun init() {
    // Returning here without setting the flag lets a later call with a token still run the setup.
    if (BackendToolWindowHost.guardToken() == null) return
    if (initialized) return
    // The flag is set before the factory check, so once a token is present a window without a
    // factory is also never set up again.
    initialized = true
    if (toolWindowFactory == null) return
    ClientId.withClientId(session.clientId) {
      setAvailable(toolWindowFactory.shouldBeAvailable(getProject()))
      toolWindowFactory.init(this@BackendToolWindow)
      // The coroutine runs later in the lifetime's scope, carrying the client id as a context
      // element, so the token is checked again inside it. cancelOnDispose ties the job to this
      // window's disposable.
      lifetime.coroutineScope.launch(session.clientId.asContextElement()) {
        if (BackendToolWindowHost.guardToken() != null) {
          toolWindowFactory.manage(this@BackendToolWindow, toolWindowManager)
        }
      }
      .cancelOnDispose(disposable)
    }
  }

  private var contentCreated = false
  internal fun createContentIfNeeded() {
    // Same one-shot pattern as init: without a token nothing is recorded, so creation is retried
    // on a later call.
    if (BackendToolWindowHost.guardToken() == null) return
    if (contentCreated) return
    contentCreated = true

    if (toolWindowFactory == null) return
    ClientId.withClientId(session.clientId) {
      toolWindowFactory.createToolWindowContent(getProject(), this@BackendToolWindow)
    }
  }

  private var additionalGearActions: ActionGroup? = null
  override fun setAdditionalGearActions(additionalGearActions: ActionGroup?) {
    this.additionalGearActions = additionalGearActions
  }

  override fun setTabActions(vararg actions: AnAction) {
    // Replaces, rather than adds to, the actions in westActionGroup.
    westActionGroup.removeAll()
    westActionGroup.addAll(*actions)
  }

  override fun setTabDoubleClickActions(actions: List<AnAction>) {
  }

  internal val westActionGroup = DefaultActionGroup()

  private fun callLater(runnable: Runnable?) {
    if (runnable != null) {
      ApplicationManager.getApplication().invokeLater(runnable)
    }
  }

  /**
   * Runs after all property initializers, so backendContentManager and decorator already exist.
   * Disposing this window disposes the content manager, and the content component becomes the
   * decorator's child.
   */
  init {
    Disposer.register(disposable, backendContentManager)
    decorator.add(getComponent())
  }
}
