package com.jetbrains.codeWithMe.model

/** The reflective member lookup of the connection layer, under the name this part uses. */
typealias MethodLookup = Reflect
