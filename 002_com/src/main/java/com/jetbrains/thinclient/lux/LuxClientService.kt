package com.jetbrains.thinclient.lux

import com.intellij.platform.split.connection.A.O.O.A
import com.intellij.platform.split.connection.A.v.N
import com.jetbrains.rd.ide.model.LxImage
import java.awt.image.BufferedImage
import java.util.concurrent.ConcurrentHashMap

/** The client's Lux state: the images the host sent for each panel, and the wire statistics if gathered. */
class LuxClientService {
  class ImageCache {
    private val images = ConcurrentHashMap<String, ConcurrentHashMap<Long, BufferedImage>>()

    fun put(luxId: String, image: LxImage, content: BufferedImage) {
      // Images are kept per panel by image id. A later put with the same id replaces the earlier
      // image.
      images.getOrPut(luxId) { ConcurrentHashMap() }[image.id] = content
    }

    fun getCachedImage(luxId: String, image: LxImage): BufferedImage? = images[luxId]?.get(image.id)

    fun clear(luxId: String) {
      // Drops all images of that panel at once.
      images.remove(luxId)
    }
  }

  /** Wire statistics gathered in [mode]; [v] with an id gives the figures of that entity. */
  class WireStats(private val mode: N) {
    private val perEntity = ConcurrentHashMap<Long, A>()

    fun v(): N = mode

    /**
     * The figures for an id are made on first request and kept as long as these stats exist.
     */
    fun v(rdid: Long): A = perEntity.getOrPut(rdid) { A(rdid) }
  }

  val imageCache = ImageCache()

  /**
   * Null while no statistics are gathered. Volatile so that a change is seen across threads.
   */
  @Volatile
  var wireStats: WireStats? = null

  companion object {
    private val instance = LuxClientService()

    fun getInstance(): LuxClientService = instance
  }
}
