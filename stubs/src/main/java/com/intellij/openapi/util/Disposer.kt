// Stand-in for the IDE platform's Disposer under its usual package; the tree itself is com.intellij.openapi.Disposer.
package com.intellij.openapi.util

typealias Disposer = com.intellij.openapi.Disposer
