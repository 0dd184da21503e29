package com.jetbrains.config.xml;

/** The pending input block of a digest (see SessionState). */
public class BlockBuffer {
}
