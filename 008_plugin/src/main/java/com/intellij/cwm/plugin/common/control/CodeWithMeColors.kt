package com.intellij.cwm.plugin.common.control

/** The colours that tell the users of a session apart, as buckets. */
object CodeWithMeColors {
  private const val BUCKET_COUNT = 8

  /** The bucket [userName] hashes to, or the next one after it that is not [occupied]; with none free, the hashed one. */
  @JvmStatic
  fun calculateColorBucketForUser(userName: String, occupied: MutableList<Int>): Int {
    // floorMod keeps negative hash codes in 0..7: a hash of -3 gives 5, where % would give -3.
    val preferred = Math.floorMod(userName.hashCode(), BUCKET_COUNT)
    // When all eight buckets are occupied, the hashed bucket is shared.
    return (0 until BUCKET_COUNT).map { (preferred + it) % BUCKET_COUNT }.firstOrNull { it !in occupied } ?: preferred
  }
}
