// Stand-in for the rd models of the IDE protocol: embedded browser and DnD.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.impl.RdCall

data class RdCefHeader(val name: String, val value: String)
data class RdCefFrame(val id: String, val url: String?)
data class RdCefRequest(val url: String, val method: String, val headers: List<RdCefHeader>)
data class RdCefResourceRequest(val request: RdCefRequest, val frame: RdCefFrame?)

class RdCefResponse(val status: Int, val errorCode: Int, val statusText: String, val mimeType: String, val headers: List<RdCefHeader>,
                    val length: Int, val redirectUrl: String?) {
  val nextDataChunk = RdCall<Int, ByteArray>()
}

class RdCefBrowser {
  val resourceRequest = RdCall<RdCefResourceRequest, RdCefResponse>()
}

enum class RdDndActionType { Copy, Move }
enum class RdDndOrderType { None, Before, After }
