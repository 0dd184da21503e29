/*
 * Checks that the descriptors on the class path load and fit together. It expects eleven
 * descriptor resources. For each entry and its children, it checks that the class implements its
 * declared type and that Host can supply every constructor parameter at the entry's level.
 */
package local.start

import local.host.Descriptors
import local.host.Host
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class StartTest {
  private val loader = StartTest::class.java.classLoader

  @Test
  fun startLoadsEveryPartsDescriptorAndResolvesEveryClassToItsRegisteredTypeWithAConstructorTheHostCanCall() {
    val parts = loader.getResources(Descriptors.PATH).toList().size
    assertEquals(11, parts, "the host's descriptor and one per hosted part")
    // Children are checked alongside their parents, but only one level deep.
    val entries = Descriptors.load(loader).flatMap { listOf(it) + it.children }
    for (entry in entries) {
      // Not initialized: the classes with hidden string tables fail only in their static initializers.
      val type = Class.forName(entry.typeName, false, loader)
      val cls = Class.forName(entry.className, false, loader)
      assertTrue(type.isAssignableFrom(cls), "${entry.className} is a ${entry.typeName}")
      for (parameter in Host.constructorOf(cls).parameterTypes) {
        assertTrue(Host.handsIn(parameter, entry.level, entries), "the host hands ${entry.className} a ${parameter.name}")
      }
    }
  }
}
