// Stand-in for the rd model of an icon: its size and ARGB pixels, row by row.
package com.jetbrains.rd.ide.model

class IconModel(val width: Int, val height: Int, val pixels: IntArray)
