package com.intellij.ide.consent;

import com.intellij.ide.action.support.ParticipantInfo;
import javax.swing.JCheckBox;

/** The check box that grants a participant access. */
public class AccessCheckBox extends JCheckBox {
  private final ParticipantInfo participant;

  /**
   * No label text is set here, and the box starts unchecked.
   */
  public AccessCheckBox(ParticipantInfo participant, long key) {
    this.participant = participant;
  }
}
