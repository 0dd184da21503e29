// Stand-in for the rd framework's optional property, here always holding a value.
package com.jetbrains.rd.util.reactive

class OptProperty<T : Any>(initialValue: T) : IProperty<T> by Property(initialValue)
