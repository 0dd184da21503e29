package com.jetbrains.config.xml;

/** A pooled object that XmlSerializer takes and gives back (see DocumentBuilderPool). */
public class PoolEntry {
}
