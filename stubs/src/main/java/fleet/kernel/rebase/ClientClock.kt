// Stand-in for fleet's client clock of a database.
package fleet.kernel.rebase

import fleet.kernel.DB
import fleet.kernel.VectorClock

val DB.clientClock: VectorClock? get() = clock.value.takeIf { it.counters.isNotEmpty() }
