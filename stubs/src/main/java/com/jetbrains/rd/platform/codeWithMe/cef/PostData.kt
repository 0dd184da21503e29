// Stand-in for the rd platform's reading of a browser request's body: the bytes of its elements, one after another.
package com.jetbrains.rd.platform.codeWithMe.cef

import org.cef.network.CefPostData
import org.cef.network.CefPostDataElement
import java.util.Vector

fun CefPostData?.asByteArray(): ByteArray? {
  this ?: return null
  val elements = Vector<CefPostDataElement>().also(::getElements)
  return elements.fold(ByteArray(0)) { acc, e -> acc + ByteArray(e.bytesCount).also { e.getBytes(it.size, it) } }
}
