// Stand-in for the rd platform's reading of a browser request's body.
package com.jetbrains.rd.platform.codeWithMe.cef

import org.cef.network.CefPostData

fun CefPostData?.asByteArray(): ByteArray? = this?.elements?.fold(ByteArray(0)) { acc, e -> acc + e.bytes }
