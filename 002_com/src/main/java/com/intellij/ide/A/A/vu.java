package com.intellij.ide.A.A;

/** The licence-session service: it opens a session per host endpoint and closes it (reached only through Reflect keys). */
public class vu {
}
