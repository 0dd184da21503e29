// Stand-in for the rd framework's pretty printer of models.
package com.jetbrains.rd.util.string

/**
 * Plain toString here; rd's printToString lays out printable models through its pretty printer.
 */
fun Any?.printToString(): String = toString()
