package com.jetbrains.config.xml;

/** A property of a class that XmlSerializer maps to an XML element. */
public class XmlProperty {
}
