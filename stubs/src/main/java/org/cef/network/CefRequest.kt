// Stand-ins for the embedded browser's request, its body and its response.
package org.cef.network

class CefPostDataElement(val bytes: ByteArray)

class CefPostData(val elements: List<CefPostDataElement>)

open class CefRequest(val url: String, val method: String = "GET", private val headers: Map<String, String> = emptyMap(),
                      val postData: CefPostData? = null) {
  fun getHeaderMap(into: MutableMap<String, String>) {
    into.putAll(headers)
  }
}

class CefResponse {
  var status: Int = 0
  var mimeType: String? = null
  val headers = LinkedHashMap<String, String>()

  fun setHeaderByName(name: String, value: String, overwrite: Boolean) {
    if (overwrite || name !in headers) headers[name] = value
  }
}
