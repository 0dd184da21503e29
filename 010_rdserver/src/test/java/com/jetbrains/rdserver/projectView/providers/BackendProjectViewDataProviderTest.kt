/*
 * Checks that BackendProjectViewDataProvider publishes, under ModuleGroup.ARRAY_DATA_KEY, only the
 * module groups found among the selected project view nodes. A map-backed DataSnapshot supplies
 * the client session and the selection. A DataSink stores every value as a supplier, so eager and
 * lazy values are read the same way.
 */
package com.jetbrains.rdserver.projectView.providers

import com.intellij.ide.projectView.ProjectViewNode
import com.intellij.ide.projectView.impl.ModuleGroup
import com.intellij.ide.util.treeView.AbstractTreeNode
import com.intellij.openapi.actionSystem.DataKey
import com.intellij.openapi.actionSystem.DataSink
import com.intellij.openapi.actionSystem.DataSnapshot
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.client.ClientType
import com.intellij.openapi.project.Project
import com.jetbrains.rdserver.TestProject
import com.jetbrains.rdserver.actions.BackendDataKeys
import com.jetbrains.rdserver.actions.timestamps.BackendProjectViewSelection
import com.jetbrains.rdserver.remoteSession
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class BackendProjectViewDataProviderTest {
  /**
   * A childless node that can wrap any value.
   */
  private class Node(project: Project, value: Any) : ProjectViewNode<Any>(project, value) {
    override fun getChildren(): Collection<AbstractTreeNode<*>> = emptyList()
  }

  @Test
  fun `the module groups an action gets are the selected ones`() {
    val project = TestProject("groups")
    val session = ClientProjectSession(project, remoteSession("viewer", ClientType.GUEST))
    val group = ModuleGroup(listOf("tools"))
    // The selection mixes a module group node with a plain string node, and only the group should
    // come out.
    val selection = BackendProjectViewSelection(listOf(Node(project, group), Node(project, "readme")))
    val provided = HashMap<DataKey<*>, () -> Any?>()
    BackendProjectViewDataProvider().dataSnapshot(object : DataSink {
      // An eager value is wrapped so it can be read like a lazy one.
      override fun <T : Any> set(key: DataKey<T>, data: T?) { provided[key] = { data } }
      override fun <T : Any> lazy(key: DataKey<T>, data: () -> T?) { provided[key] = data }
    }, object : DataSnapshot {
      @Suppress("UNCHECKED_CAST")
      override fun <T : Any> get(key: DataKey<T>): T? = mapOf(BackendDataKeys.PROJECT_SESSION to session, BackendDataKeys.PROJECT_VIEW_SELECTION to selection)[key] as T?
    })
    // getValue fails if the key was never provided. The supplier's array is turned into a list for
    // comparison.
    assertEquals(listOf(group), (provided.getValue(ModuleGroup.ARRAY_DATA_KEY)() as Array<*>).toList())
  }
}
