// Stand-in for the rd platform's job bound to a lifetime: when the lifetime ends the job gets [timeout] to finish, then onCancel.
package com.jetbrains.rd.platform.codeWithMe.util

import com.jetbrains.rd.util.lifetime.Lifetime
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.time.Duration

@OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
fun Lifetime.launchAndJoinOnTerminationWithSoftCancellation(
  name: String,
  timeout: Duration,
  onCancel: (Job) -> Unit,
  dispatcher: CoroutineDispatcher,
  block: suspend CoroutineScope.() -> Unit,
): Job {
  val job = GlobalScope.launch(dispatcher + kotlinx.coroutines.CoroutineName(name)) { block() }
  onTermination {
    val finished = runBlocking { withTimeoutOrNull(timeout) { job.join() } } != null
    if (!finished) onCancel(job)
  }
  return job
}
