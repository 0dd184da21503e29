// Stand-in for rhizome's database context: the database bound for the process, if any.
package com.jetbrains.rhizomedb

import fleet.kernel.DB

object DbContext {
  @Volatile
  var bound: DB? = null

  fun isBound(): Boolean = bound != null
}
