package com.jetbrains.config.xml;

/** What XmlSerializer carries while it writes one object. */
public class SerializationContext {
}
