// Stand-in for the IDE platform's status bar of a frame.
package com.intellij.openapi.wm

interface StatusBar
