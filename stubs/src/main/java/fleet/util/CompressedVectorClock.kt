// Stand-in for the vector clock of package fleet.util: a counter per replica; one clock precedes another when no counter is ahead.
package fleet.util

import kotlinx.serialization.Serializable
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

@Serializable
data class CompressedVectorClock(val counters: Map<Int, Long>) {
  fun precedesOrEquals(other: CompressedVectorClock): Boolean = counters.all { (replica, count) -> (other.counters[replica] ?: 0) >= count }
}

/** Marks a coroutine whose RPC calls carry no causality clock. */
class WithoutCausalityContextElement : AbstractCoroutineContextElement(WithoutCausalityContextElement) {
  companion object : CoroutineContext.Key<WithoutCausalityContextElement>
}
