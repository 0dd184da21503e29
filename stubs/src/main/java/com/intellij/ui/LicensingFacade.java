// Stand-in for the IDE platform's licensing facade: the licence state a client holds.
package com.intellij.ui;

public class LicensingFacade {
}
