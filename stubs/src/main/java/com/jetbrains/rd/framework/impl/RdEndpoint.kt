// Stand-in for the rd framework's synchronous endpoint: the other end's request runs the handler set here.
package com.jetbrains.rd.framework.impl

class RdEndpoint<TReq, TRes> {
  private var handler: ((TReq) -> TRes)? = null

  fun set(handler: (TReq) -> TRes) {
    this.handler = handler
  }

  fun sync(request: TReq): TRes = (handler ?: error("No handler is set for the endpoint"))(request)
}
