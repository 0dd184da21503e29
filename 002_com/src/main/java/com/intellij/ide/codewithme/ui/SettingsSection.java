package com.intellij.ide.codewithme.ui;

import javax.swing.JPanel;

/** A section of the sharing settings page. */
final class SettingsSection extends JPanel {
}
