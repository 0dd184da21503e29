// Stand-in for the IDE platform's markers of where an action runs in a split IDE: a Frontend one is left to the frontend.
package com.intellij.openapi.actionSystem

import com.intellij.openapi.actionSystem.remoting.ActionRemoteBehavior

interface ActionRemoteBehaviorSpecification {
  interface Frontend : com.intellij.openapi.actionSystem.remoting.ActionRemoteBehaviorSpecification {
    override val behavior: ActionRemoteBehavior get() = ActionRemoteBehavior.FrontendOnly
  }
}
