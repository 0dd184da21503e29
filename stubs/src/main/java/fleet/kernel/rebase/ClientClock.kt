// Stand-in for the client clock of a database, in package fleet.kernel.rebase.
package fleet.kernel.rebase

import fleet.kernel.DB
import fleet.kernel.VectorClock

val DB.clientClock: VectorClock? get() = clock.value.takeIf { it.counters.isNotEmpty() }
