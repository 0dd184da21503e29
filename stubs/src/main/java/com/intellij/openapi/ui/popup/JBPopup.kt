// Stand-in for the IDE platform's popup.
package com.intellij.openapi.ui.popup

import com.intellij.openapi.Disposable

interface JBPopup : Disposable
