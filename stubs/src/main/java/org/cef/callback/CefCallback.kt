// Stand-in for the embedded browser's callback that lets a request go on.
package org.cef.callback

interface CefCallback {
  fun Continue()
  fun cancel()
}
