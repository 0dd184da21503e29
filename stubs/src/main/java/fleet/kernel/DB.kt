// Stand-in for the kernel database of package fleet.kernel: its clock advances as changes arrive; a caller can wait for a given clock.
package fleet.kernel

import com.jetbrains.rhizomedb.DbContext
import fleet.util.CompressedVectorClock
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.time.Duration.Companion.seconds

class VectorClock(val counters: Map<Int, Long>) {
  fun compressed(): CompressedVectorClock = CompressedVectorClock(counters)
}

class DB {
  val clock = MutableStateFlow(VectorClock(emptyMap()))
}

fun db(): DB = DbContext.bound ?: error("No database is bound")

/** The transactor of the current coroutine: it applies changes to its database. */
class Transactor(val db: DB) : AbstractCoroutineContextElement(Transactor) {
  companion object Key : CoroutineContext.Key<Transactor>
}

class TimedOutWaitingForClockException(clock: CompressedVectorClock) : RuntimeException("Timed out waiting for $clock")

/** Waits until the bound database has seen every change of this clock. */
suspend fun CompressedVectorClock.await() {
  val reached = withTimeoutOrNull(30.seconds) { db().clock.first { precedesOrEquals(it.compressed()) } }
  if (reached == null) throw TimedOutWaitingForClockException(this)
}
