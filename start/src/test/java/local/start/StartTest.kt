package local.start

import local.host.Descriptors
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class StartTest {
  private val loader = StartTest::class.java.classLoader

  @Test
  fun startLoadsEveryPartsDescriptorAndResolvesEveryClassToItsRegisteredType() {
    val parts = loader.getResources(Descriptors.PATH).toList().size
    assertEquals(11, parts, "the host's descriptor and one per hosted part")
    val entries = Descriptors.load(loader).flatMap { listOf(it) + it.children }
    for (entry in entries) {
      // Not initialized: the classes with hidden string tables fail only in their static initializers.
      val type = Class.forName(entry.typeName, false, loader)
      assertTrue(type.isAssignableFrom(Class.forName(entry.className, false, loader)), "${entry.className} is a ${entry.typeName}")
    }
  }
}
