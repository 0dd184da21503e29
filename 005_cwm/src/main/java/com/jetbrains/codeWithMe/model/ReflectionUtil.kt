package com.jetbrains.codeWithMe.model

/** The reflective lookup of 003 under the name this part uses. */
typealias ReflectionUtil = Reflect
