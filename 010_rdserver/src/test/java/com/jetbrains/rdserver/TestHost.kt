/*
 * Builds the minimal application, project and remote session the backend tests run against.
 * TestApplication answers service lookups from its map and becomes the global application once
 * install is called. remoteSession registers each session it creates with ClientSessionsManager,
 * so code that looks sessions up by kind finds it.
 */
package com.jetbrains.rdserver

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.application.Application
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.client.ClientType
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.UserDataHolder
import com.intellij.openapi.util.UserDataHolderBase
import com.intellij.util.messages.MessageBus
import com.jetbrains.rd.framework.Protocol
import com.jetbrains.rdserver.core.RemoteAppSessionImpl

/** A test application whose services are the given instances, and remote sessions registered with the session manager. */
class TestApplication(private val services: Map<Class<*>, Any> = emptyMap()) : Application, UserDataHolder by UserDataHolderBase() {
  override val messageBus = MessageBus()

  /**
   * A class with no entry gives null rather than failing, and the cast checks the stored instance
   * against the requested class.
   */
  override fun <T : Any> getService(serviceClass: Class<T>): T? = services[serviceClass]?.let(serviceClass::cast)

  /**
   * Replaces the application that ApplicationManager returns, so call this before anything looks
   * one up.
   */
  fun install(): TestApplication = also { ApplicationManager.setApplication(it) }
}

class TestProject(override val name: String) : Project {
  override val basePath: String = "/projects/$name"
  override val messageBus = MessageBus()
  /**
   * Every service lookup on this project gives null.
   */
  override fun <T : Any> getService(serviceClass: Class<T>): T? = null
}

/**
 * The one name serves as client id, session name and protocol name.
 */
fun remoteSession(name: String, type: ClientType): RemoteAppSessionImpl =
  RemoteAppSessionImpl(ClientId(name), type, name, Protocol(name)).also { ClientSessionsManager.register(it) }
