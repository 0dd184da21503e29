package com.intellij.platform.split.connection.impl.channel.frames

/** A frame of another kind than the one awaited arrived. */
class UnexpectedFrameException(expected: Class<*>, actual: SplitFrame) :
  Exception("expected ${expected.simpleName}, received $actual")
