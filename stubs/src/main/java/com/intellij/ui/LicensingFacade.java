// Stand-in for the IDE platform's view of the current licence: the stand-in host has none.
package com.intellij.ui;

public class LicensingFacade {
}
