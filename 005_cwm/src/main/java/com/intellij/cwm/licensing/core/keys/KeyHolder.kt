package com.intellij.cwm.licensing.core.keys

/** The holder of the licensing keys, looked up by the licence checks. */
interface KeyHolder
