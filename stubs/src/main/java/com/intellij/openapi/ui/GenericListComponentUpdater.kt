// Stand-in for the IDE platform's background updater of a list popup.
package com.intellij.openapi.ui

interface GenericListComponentUpdater<T>
