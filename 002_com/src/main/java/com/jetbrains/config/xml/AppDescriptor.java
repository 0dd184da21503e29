package com.jetbrains.config.xml;

/** An application offered on the consent panel: its name and icon. */
public final class AppDescriptor {
}
