package com.jetbrains.config.xml;

/** Makes the document builders of XmlSerializer's pool. */
public class DocumentBuilderFactoryProvider {
}
