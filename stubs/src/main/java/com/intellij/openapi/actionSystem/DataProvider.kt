// Stand-in for the IDE platform's data provider: a value by data id.
package com.intellij.openapi.actionSystem

fun interface DataProvider {
  fun getData(dataId: String): Any?
}
