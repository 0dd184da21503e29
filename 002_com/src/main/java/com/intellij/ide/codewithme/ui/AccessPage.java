/*
 * AccessPage builds a centred page for a host participant: a column holding one component made
 * from an (int, int, short) key triple and one made from a long key, both produced by reflectively
 * resolved methods on this page. Two private builders return panels that are rebuilt each time a
 * consumer handed to the participant is called: one shows an icon, the host name and a message,
 * and the other shows one button per invitation plus a close button. Every step passes a long key
 * along, XORed with a fixed constant and sometimes split into 32/16/16-bit parts. The argument
 * checks format their messages from a string table that is decoded once per entry and then cached.
 */
package com.intellij.ide.codewithme.ui;

import com.intellij.ide.action.support.Invitation;
import com.intellij.ide.action.support.Participant;
import com.intellij.ui.AppUIUtil;
import com.intellij.ui.components.JBPanel;
import com.intellij.ui.scale.ScaleContext;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBUI;

import com.jetbrains.codeWithMe.model.q;

import java.awt.Component;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletionStage;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.jetbrains.annotations.NotNull;

class AccessPage extends AbstractBannerPanel<Participant> {
  /**
   * The participant is checked before super runs, so a null host throws IllegalArgumentException
   * before any superclass code sees it; the key is XORed with a constant before it is handed on.
   */
  AccessPage(@NotNull Participant hostParticipant, long key) {
    super(checkParticipant(hostParticipant), key ^ 0x9f91007f064L, null);
  }

  /**
   * Returns true whatever the participant's state, so the banner is shown every time.
   */
  @Override
  protected boolean isBannerEnabled() {
    return true;
  }

  /**
   * Gets a panel from a static reflective call and gives it a GroupLayout. It then fills the
   * layout with two components made by reflective calls on this instance, one from a split key and
   * one from a long key. Any exception from those calls reaches the caller unchanged through
   * sneakyThrow.
   */
  @Override
  @NotNull
  JPanel createContentPanel(long key) {
    try {
      // keys for the reflective calls are derived from the caller's key
      long panelKey = key ^ 0x4348c945e438L;
      long bannerKey = key ^ 0x37388be0463bL;
      // The derived key is split into its top 32 bits, bits 16 to 31 and bits 0 to 15. For
      // example, 0x0000123456789ABC splits into 0x1234, 0x5678 and 0x9ABC; the last becomes
      // negative once cast to short, and the receiver masks it back to 16 bits.
      int bannerKeyHigh = (int) (bannerKey >>> 32);
      int bannerKeyMid = (int) (bannerKey << 32 >>> 48);
      int bannerKeyLow = (int) (bannerKey << 48 >>> 48);
      long actionsKey = key ^ 0x8924c163b92L;
      Object[] panelArgs = q.a(panelKey);
      Method createPanel = q.d(-3631000219216758119L, key);
      JBPanel panel;
      try {
        // A null receiver means the resolved method is invoked as a static method.
        panel = (JBPanel) createPanel.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        // The reflective wrapper is removed so callers see the exception that the invoked method
        // threw, not InvocationTargetException.
        throw e.getTargetException();
      }
      // The layout must be set on the panel before components are added through its groups,
      // because GroupLayout only lays out components of its own host.
      GroupLayout layout = new GroupLayout(panel);
      panel.setLayout(layout);

      GroupLayout.SequentialGroup horizontal = layout.createSequentialGroup();
      GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
      layout.setHorizontalGroup(horizontal);
      layout.setVerticalGroup(vertical);

      Object[] bannerArgs = q.a(bannerKeyHigh, bannerKeyMid, (short) bannerKeyLow);
      Method createBanner = q.d(-3726920081830097339L, key);
      JComponent banner;
      try {
        // Invoked with this as receiver, so the component comes from an instance method of the
        // page and can use its state.
        banner = (JComponent) createBanner.invoke(this, bannerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] actionsArgs = q.a(actionsKey);
      Method createActions = q.d(-3726962128094678912L, key);
      JComponent actions;
      try {
        actions = (JComponent) createActions.invoke(this, actionsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Unbounded zero-minimum gaps on both sides take up the spare width, centring the two
      // components, which share a parallel group aligned on their centres.
      horizontal
        .addGap(0, 0, Short.MAX_VALUE)
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(banner)
                    .addComponent(actions))
        .addGap(0, 0, Short.MAX_VALUE);
      // The same unbounded gaps at top and bottom centre the column vertically; between them are a
      // scaled 40-pixel gap after the first component and a 14-pixel gap after the second.
      vertical
        .addGap(0, 0, Short.MAX_VALUE)
        .addComponent(banner)
        .addGap(JBUI.scale(40))
        .addComponent(actions)
        .addGap(JBUI.scale(14))
        .addGap(0, 0, Short.MAX_VALUE);
      // The extra reflective call with index 1 only happens when the key is non-negative and no
      // panel was obtained; with a negative key a null panel is returned as is.
      if (key >= 0L && panel == null) {
        Object[] errorArgs = q.a(1);
        Method reportNull = q.d(-3727132105981541522L, key);
        try {
          reportNull.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return panel;
    } catch (Throwable t) {
      // Any Throwable, checked or not, is rethrown unwrapped without a throws clause.
      throw sneakyThrow(t);
    }
  }

  /**
   * The key is ignored and the first index is always the default.
   */
  @Override
  int getDefaultIndex(long key) {
    return 0;
  }

  /**
   * Takes the key as three parts and rebuilds the long from them. It returns a panel at once, and
   * that panel is filled each time the consumer passed to the participant is called with a host
   * name.
   */
  @NotNull
  private JComponent createMessagePanel(int keyHigh, int keyMid, short keyLow) {
    try {
      // Reverses the split done by callers: the high int is shifted to bits 32 to 63, and the low
      // 16 bits of the middle int and of the short are placed at bits 16 to 31 and 0 to 15. Parts
      // 0x1234, 0x5678 and a short of 0x9ABC give back 0x0000123456789ABC.
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long panelKey = key ^ 0x747042a5a203L;
      long listenKey = key ^ 0x26f926b0d4d4L;
      Object[] panelArgs = q.a(panelKey);
      Method createPanel = q.d(-8383679742698029918L, key);
      JBPanel left;
      try {
        left = (JBPanel) createPanel.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The participant is read from a field of this instance through a reflective Field, not
      // taken from a parameter.
      Participant participant = (Participant) q.c(-8384017844329238324L, key).get(this);
      // The consumer may be called many times, and each call discards the previous contents and
      // lays out the panel again from the host name it receives.
      Object[] listenArgs = q.a(listenKey, q.c(-8384413394933187228L, key).get(null), (Consumer<String>) hostName -> {
        try {
          // Inside the consumer the key is a fixed constant rather than one derived from the outer
          // key, so the message lookup does not depend on the page's key.
          long k = 107298565375028L;
          long messageKey = k ^ 0x121708953a6fL;
          String[] flags = FlowGuard.tokens();
          // Clearing first and installing a fresh GroupLayout keeps repeated calls from stacking
          // components or leaving them in stale groups.
          left.removeAll();
          GroupLayout layout = new GroupLayout(left);
          left.setLayout(layout);
          GroupLayout.ParallelGroup horizontal = layout.createParallelGroup(GroupLayout.Alignment.CENTER);
          GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
          layout.setHorizontalGroup(horizontal);
          layout.setVerticalGroup(vertical);
          // When FlowGuard.tokens() returns null, the panel is left empty with the new layout, and
          // no revalidate or repaint follows.
          if (flags == null) {
            return;
          }

          // A null host name leaves the panel empty, but it is still revalidated and repainted
          // below, so earlier contents vanish from the screen.
          if (hostName != null) {
            // The application icon is loaded at size 48 in the scale context of this panel, so it
            // matches the panel's screen scaling.
            JLabel icon = new JLabel(AppUIUtil.loadApplicationIcon(ScaleContext.create(left), 48));
            JLabel title = new JLabel(hostName);
            // The message text comes from a static reflective call whose arguments are a decoded
            // string, a derived key and an empty argument array.
            Object[] messageArgs = q.a(decodeString(1692375840 + 11385, -1692375840 - 4792, (int) k), messageKey,
                                       new Object[0]);
            Method getMessage = q.d(-4228870857726154712L, k);
            String text;
            try {
              text = (String) getMessage.invoke(null, messageArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            JLabel message = new JLabel(text);
            // Only the title gets the larger bold font; the message keeps the default label font.
            title.setFont(JBFont.regular().biggerOn(17.0F).asBold());

            horizontal
              .addComponent(icon)
              .addComponent(title)
              .addComponent(message);
            // Vertical order is icon, title and message, with scaled gaps of 8 before the icon, 14
            // after it and 6 before the message. The horizontal parallel group centres all three.
            vertical
              .addGap(JBUI.scale(8))
              .addComponent(icon)
              .addGap(JBUI.scale(14))
              .addComponent(title)
              .addGap(JBUI.scale(6))
              .addComponent(message);
          }
          // Needed because components were removed and added after the panel may already be
          // showing; without it the old layout stays on screen.
          left.revalidate();
          left.repaint();
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      Method listen = q.d(-8405370150010314210L, key);
      try {
        // Hands the key, a value read from a static field and the consumer to a method invoked on
        // the participant.
        listen.invoke(participant, listenArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Same null check as in the content panel, gated on the high key part being non-negative and
      // passing index 2.
      if (keyHigh >= 0 && left == null) {
        Object[] errorArgs = q.a(2);
        Method reportNull = q.d(-8467429066878483115L, key);
        try {
          reportNull.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return left;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Returns a panel that is rebuilt from a list each time the consumer passed to the participant
   * is called. The panel gets one fixed-size button per invitation, with equal widths, followed by
   * a close button.
   */
  @NotNull
  private JComponent createButtonPanel(long key) {
    try {
      long panelKey = key ^ 0x4bda8553dfaaL;
      long listenKey = key ^ 0x1953e146a97dL;
      Object[] panelArgs = q.a(panelKey);
      Method createPanel = q.d(-716617580035571445L, key);
      JBPanel link;
      try {
        link = (JBPanel) createPanel.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Participant participant = (Participant) q.c(-716983173899203227L, key).get(this);
      // The list is used as a raw List; each element is cast to Invitation when it is read.
      Object[] listenArgs = q.a(listenKey, q.c(-719056433163957114L, key).get(null), (Consumer<List>) invitations -> {
        try {
          // As in the message consumer, the key is a fixed constant, and the title and button keys
          // are split into the same 32/16/16-bit parts.
          long k = 72539421662752L;
          long nameKey = k ^ 0x4d79532b3df8L;
          long titleKey = k ^ 0x302a12a381cfL;
          int titleKeyHigh = (int) (titleKey >>> 32);
          int titleKeyMid = (int) (titleKey << 32 >>> 48);
          int titleKeyLow = (int) (titleKey << 48 >>> 48);
          long buttonKey = k ^ 0x454bb9ddb6d6L;
          int buttonKeyHigh = (int) (buttonKey >>> 32);
          int buttonKeyMid = (int) (buttonKey << 32 >>> 48);
          int buttonKeyLow = (int) (buttonKey << 48 >>> 48);
          long firstSetupKey = k ^ 0x447f9b28deddL;
          long secondSetupKey = k ^ 0xde46dcc3088L;
          long closeKey = k ^ 0x66e4740f2026L;
          // Each call starts from an empty panel with a new layout, so a shorter list than last
          // time leaves no stale buttons behind.
          link.removeAll();
          GroupLayout layout = new GroupLayout(link);
          link.setLayout(layout);
          String[] flags = FlowGuard.tokens();
          GroupLayout.ParallelGroup horizontalGroup = layout.createParallelGroup(GroupLayout.Alignment.CENTER);
          GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
          layout.setHorizontalGroup(horizontalGroup);
          layout.setVerticalGroup(verticalGroup);

          // Collects only the invitation buttons, so only they take part in the width linking at
          // the end.
          ArrayList<JButton> buttons = new ArrayList<>();
          if (flags == null) {
            return;
          }
          // A null list leaves the panel empty, with no close button; the width linking below then
          // gets an empty array.
          if (invitations != null) {
            int index = 0;
            // Each pass either adds the button for the current index or, once the index reaches
            // the list size, adds the bottom gap and leaves the loop.
            while (true) {
              // The size is read again on each pass through a reflective call on the list, not
              // cached before the loop.
              Object[] sizeArgs = q.d();
              Method size = q.d(-2592363042849404497L, k);
              int count;
              try {
                count = (Integer) size.invoke(invitations, sizeArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (index < count) {
                Object[] getArgs = q.a(index);
                Method get = q.d(-2592291209384946030L, k);
                Object element;
                try {
                  element = get.invoke(invitations, getArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // An element that is not an Invitation fails here with ClassCastException, before
                // any button is made for it.
                Invitation invitation = (Invitation) element;
                Object[] nameArgs = q.a(nameKey);
                Method getName = q.d(-2494974971520182690L, k);
                String buttonName;
                try {
                  buttonName = (String) getName.invoke(invitation, nameArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] titleArgs = q.a(titleKeyHigh, titleKeyMid, (short) titleKeyLow);
                Method getTitle = q.d(-2494738330536965387L, k);
                String buttonTitle;
                try {
                  buttonTitle = (String) getTitle.invoke(invitation, titleArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                short buttonKeyShort = (short) buttonKeyLow;
                // Called statically with the invitation before its button is made.
                Object[] prepareArgs = q.a(invitation);
                Method prepare = q.d(-2548830479087200241L, k);
                try {
                  prepare.invoke(null, prepareArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // invitation.start() is not called while the panel is built; it runs only when the
                // button's creator or its action calls the supplier.
                Object[] buttonArgs = q.a(buttonName, buttonKeyHigh, buttonKeyMid, buttonKeyShort, buttonTitle,
                                          (Supplier<CompletionStage>) () -> invitation.start());
                Method createButton = q.d(-2513383656157927695L, k);
                JButton button;
                try {
                  button = (JButton) createButton.invoke(this, buttonArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (flags == null) {
                  break;
                }
                int width = index;
                if (flags != null) {
                  if (width == 0) {
                    // the first button gets two more setup calls
                    Object[] firstSetupArgs = q.a(button, firstSetupKey);
                    Method firstSetup = q.d(-2555829932150217728L, k);
                    try {
                      firstSetup.invoke(this, firstSetupArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Object[] secondSetupArgs = q.a(button, secondSetupKey);
                    Method secondSetup = q.d(-2531150112532458201L, k);
                    try {
                      secondSetup.invoke(this, secondSetupArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  }
                  // The button is added to the local list through a reflective add, so that the
                  // width linking covers it.
                  Object[] addArgs = q.a(button);
                  Method add = q.d(-2593584456739716863L, k);
                  try {
                    add.invoke(buttons, addArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  // The scaled 286 replaces the index that was held in width, and it is used as
                  // both the preferred and the maximum width.
                  width = JBUI.scale(286);
                }
                int height = JBUI.scale(46);
                // The minimum stays at the default size, while the preferred and maximum values
                // fix each button at 286 by 46 scaled pixels.
                horizontalGroup.addComponent(button, GroupLayout.DEFAULT_SIZE, width, width);
                verticalGroup.addComponent(button, GroupLayout.DEFAULT_SIZE, height, height);
                if (flags != null) {
                  Object[] totalArgs = q.d();
                  Method total = q.d(-2592363042849404497L, k);
                  int totalCount;
                  try {
                    totalCount = (Integer) total.invoke(invitations, totalArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  // A 6-pixel gap follows every button except the last. With three invitations,
                  // gaps follow indices 0 and 1 but not 2.
                  if (index < totalCount - 1) {
                    verticalGroup.addGap(JBUI.scale(6));
                  }
                  index++;
                }
                if (flags != null) {
                  continue;
                }
              }
              // Reached once the index equals the size, including at once for an empty list; it
              // puts a 24-pixel gap between the invitation buttons and the close button.
              verticalGroup.addGap(JBUI.scale(24));
              break;
            }

            // The close button comes from a static reflective call. It is not added to the buttons
            // list, so it keeps its own width.
            Object[] closeArgs = q.a(closeKey);
            Method createClose = q.d(-2513985557274570082L, k);
            JButton closeButton;
            try {
              closeButton = (JButton) createClose.invoke(null, closeArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            horizontalGroup.addComponent(closeButton);
            verticalGroup.addComponent(closeButton);
            verticalGroup.addGap(JBUI.scale(8));
          }
          // A zero-length JButton array sets the element type of the returned array, so it can be
          // cast to Component[].
          Object[] toArrayArgs = q.a(new JButton[0]);
          Method toArray = q.d(-2513718093748674601L, k);
          Object linked;
          try {
            linked = toArray.invoke(buttons, toArrayArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Linking the horizontal size gives every invitation button the width of the widest one;
          // an empty array links nothing.
          layout.linkSize(SwingConstants.HORIZONTAL, (Component[]) linked);

          link.revalidate();
          link.repaint();
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      Method listen = q.d(-652142563947389001L, key);
      try {
        listen.invoke(participant, listenArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Unlike the other builders, this check needs a strictly positive key, so a zero key returns
      // a null panel without the call that passes index 3.
      if (key > 0L && link == null) {
        Object[] errorArgs = q.a(3);
        Method reportNull = q.d(-588676831078352644L, key);
        try {
          reportNull.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return link;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Throws through throwError with index 0, which takes the default branches and ends in
   * IllegalArgumentException.
   */
  private static Participant checkParticipant(Participant participant) {
    if (participant == null) throwError(0);
    return participant;
  }

  /**
   * Builds a message with String.format from a decoded format string and decoded arguments, then
   * throws. Indices 1 to 3 lead to IllegalStateException and any other index to
   * IllegalArgumentException; the method never returns normally.
   */
  private static void throwError(int i) {
    long key = 139650493791227L;
    String[] flags = FlowGuard.tokens();
    String format;
    // Indices 1 to 3 share one format string and every other index uses a second one.
    switch (i) {
      case 1:
      case 2:
      case 3:
        format = decodeString(-367782420 + -(char) -8808, 367782420 + (char) -6516, (int) key);
        break;
      default:
        format = decodeString(-367782420 + -(char) -8811, 367782420 + (char) -6333, (int) key);
        break;
    }
    int length = i;
    if (flags != null) {
      // With tokens present, indices 1 to 3 get two format arguments and the others get three.
      switch (i) {
        case 1:
        case 2:
        case 3:
          length = 2;
          break;
        default:
          length = 3;
          break;
      }
    }
    // args[0] depends only on the group the index falls in, not on the exact index.
    Object[] args = new Object[length];
    if (flags != null) {
      switch (i) {
        case 1:
        case 2:
        case 3:
          args[0] = decodeString(-367782420 + -(char) -8806, -367782420 + -(char) -15259, (int) key);
          break;
        default:
          args[0] = decodeString(-367782420 + -(char) -8809, 367782420 + (char) -20396, (int) key);
          break;
      }
    }
    // without flags each case falls through to the next one
    switch (i) {
      // With tokens present, each case sets its own args[1] and stops, so the second argument
      // differs for each index from 1 to 3 and for the default.
      default:
        args[1] = decodeString(-367782420 + -(char) -8807, 367782420 + (char) -20296, (int) key);
        if (flags != null) {
          break;
        }
      case 1:
        args[1] = decodeString(-367782420 + -(char) -8804, 367913490 - (char) -1162, (int) key);
        if (flags != null) {
          break;
        }
      case 2:
        args[1] = decodeString(-367782420 + -(char) -8805, 367782420 + (char) -23071, (int) key);
        if (flags != null) {
          break;
        }
      case 3:
        args[1] = decodeString(-367782420 + -(char) -8818, 367782420 + (char) -13168, (int) key);
        break;
    }
    // Only the default group gets a third argument, matching its array length of three.
    switch (i) {
      case 1:
      case 2:
      case 3:
        break;
      default:
        args[2] = decodeString(-367782420 + -(char) -8819, 367782420 + (char) -1666, (int) key);
        break;
    }
    // The format string and arguments are both decoded here, so the message text is fixed by the
    // string table.
    String message = String.format(format, args);
    // The exception type follows the same grouping as the format.
    switch (i) {
      case 1:
      case 2:
      case 3:
        throw new IllegalStateException(message);
      default:
        throw new IllegalArgumentException(message);
    }
  }

  /**
   * Filled once by the static initialiser; each entry is decoded at most once by decodeString.
   */
  private static final String[] encodedStrings;
  /**
   * A cache of the same length as the encoded table; an entry is null until decodeString first
   * decodes that index.
   */
  private static final String[] decodedStrings;

  static {
    // Fills a table of at most ten strings from two packed data strings. Each chunk's length is
    // read from the char just before it, and each char of a chunk is XORed with the pass key
    // combined with one of seven masks chosen by index mod 7. The first pass ends by switching to
    // the second data string, and the second pass ends by publishing the table.
    String[] strings = new String[10];
    int count = 0;
    String data = "";
    int dataLength = ""
      .length();
    // The first chunk's length is given here, and every later length is read from the data itself.
    char chunkLength = '\u0015';
    int position = -1;
    OUTER:
    while (true) {
      int key = 56;
      position++;
      // position first skips the length char, then marks the start of the chunk's characters.
      String chunk = data.substring(position, position + chunkLength);
      int mode = -1;
      while (true) {
        char[] chars = chunk.toCharArray();
        int index = 0;
        // The mask cycles with the character's index, so equal characters at different offsets
        // give different results.
        do {
          int mask;
          switch (index % 7) {
            case 0:
              mask = 45;
              break;
            case 1:
              mask = 109;
              break;
            case 2:
              mask = 119;
              break;
            case 3:
              mask = 122;
              break;
            case 4:
              mask = 50;
              break;
            case 5:
              mask = 23;
              break;
            default:
              mask = 110;
              break;
          }
          chars[index] = (char) (chars[index] ^ (key ^ mask));
          index++;
        } while (index < chars.length);
        // Interning lets equal decoded strings share one instance.
        String decoded = new String(chars).intern();
        // mode -1 marks the first data string and mode 0 the second; only the second one, once
        // used up, stores the finished tables.
        switch (mode) {
          case 0:
            strings[count++] = decoded;
            if ((position += chunkLength) < dataLength) {
              chunkLength = data.charAt(position);
              break;
            }
            // The final fields are assigned only here, at the end of the second pass, which the
            // compiler requires to happen exactly once on this path.
            encodedStrings = strings;
            decodedStrings = new String[10];
            break OUTER;
          default:
            strings[count++] = decoded;
            if ((position += chunkLength) < dataLength) {
              chunkLength = data.charAt(position);
              continue OUTER;
            }
            // The first string is used up, so the state is reset for the second one, with its own
            // first chunk length and, below, key 22.
            data = "";
            dataLength = ""
              .length();
            chunkLength = '\u0012';
            position = -1;
            break;
        }
        // The second pass uses a different key, so each data string is decoded with its own key.
        key = 22;
        position++;
        chunk = data.substring(position, position + chunkLength);
        mode = 0;
      }
    }
  }

  /**
   * Returns the cached string for an index if there is one; otherwise it decodes the entry once,
   * caches it and returns it. The index comes from the first argument, and the XOR keys come from
   * the second argument, the entry's first char and the caller's key.
   */
  private static String decodeString(int indexPart, int seedPart, int key) {
    // Masking to 16 bits keeps the index non-negative before the table lookup; an index outside
    // the ten entries throws ArrayIndexOutOfBoundsException.
    int index = (indexPart ^ key ^ 0x3ad) & 0xffff;
    // Entries are decoded lazily and kept, so later calls with the same arguments return the same
    // interned instance.
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int seed;
      // The low byte of the first encoded char selects a seed from a fixed 256-entry table, and
      // each byte value has its own case.
      switch (chars[0] & 0xff) {
        case 0: seed = 145; break;
        case 1: seed = 130; break;
        case 2: seed = 216; break;
        case 3: seed = 151; break;
        case 4: seed = 175; break;
        case 5: seed = 102; break;
        case 6: seed = 138; break;
        case 7: seed = 41; break;
        case 8: seed = 160; break;
        case 9: seed = 171; break;
        case 10: seed = 119; break;
        case 11: seed = 52; break;
        case 12: seed = 191; break;
        case 13: seed = 45; break;
        case 14: seed = 202; break;
        case 15: seed = 108; break;
        case 16: seed = 232; break;
        case 17: seed = 56; break;
        case 18: seed = 72; break;
        case 19: seed = 248; break;
        case 20: seed = 146; break;
        case 21: seed = 81; break;
        case 22: seed = 83; break;
        case 23: seed = 249; break;
        case 24: seed = 184; break;
        case 25: seed = 188; break;
        case 26: seed = 253; break;
        case 27: seed = 139; break;
        case 28: seed = 177; break;
        case 29: seed = 140; break;
        case 30: seed = 115; break;
        case 31: seed = 155; break;
        case 32: seed = 68; break;
        case 33: seed = 70; break;
        case 34: seed = 161; break;
        case 35: seed = 213; break;
        case 36: seed = 159; break;
        case 37: seed = 114; break;
        case 38: seed = 88; break;
        case 39: seed = 217; break;
        case 40: seed = 42; break;
        case 41: seed = 65; break;
        case 42: seed = 182; break;
        case 43: seed = 36; break;
        case 44: seed = 241; break;
        case 45: seed = 74; break;
        case 46: seed = 18; break;
        case 47: seed = 157; break;
        case 48: seed = 187; break;
        case 49: seed = 153; break;
        case 50: seed = 181; break;
        case 51: seed = 124; break;
        case 52: seed = 226; break;
        case 53: seed = 230; break;
        case 54: seed = 125; break;
        case 55: seed = 212; break;
        case 56: seed = 126; break;
        case 57: seed = 152; break;
        case 58: seed = 95; break;
        case 59: seed = 63; break;
        case 60: seed = 97; break;
        case 61: seed = 55; break;
        case 62: seed = 14; break;
        case 63: seed = 112; break;
        case 64: seed = 80; break;
        case 65: seed = 205; break;
        case 66: seed = 242; break;
        case 67: seed = 236; break;
        case 68: seed = 156; break;
        case 69: seed = 220; break;
        case 70: seed = 235; break;
        case 71: seed = 7; break;
        case 72: seed = 190; break;
        case 73: seed = 110; break;
        case 74: seed = 66; break;
        case 75: seed = 109; break;
        case 76: seed = 147; break;
        case 77: seed = 237; break;
        case 78: seed = 238; break;
        case 79: seed = 62; break;
        case 80: seed = 50; break;
        case 81: seed = 16; break;
        case 82: seed = 149; break;
        case 83: seed = 85; break;
        case 84: seed = 168; break;
        case 85: seed = 169; break;
        case 86: seed = 223; break;
        case 87: seed = 77; break;
        case 88: seed = 104; break;
        case 89: seed = 198; break;
        case 90: seed = 180; break;
        case 91: seed = 255; break;
        case 92: seed = 103; break;
        case 93: seed = 183; break;
        case 94: seed = 142; break;
        case 95: seed = 197; break;
        case 96: seed = 144; break;
        case 97: seed = 30; break;
        case 98: seed = 194; break;
        case 99: seed = 176; break;
        case 100: seed = 167; break;
        case 101: seed = 47; break;
        case 102: seed = 135; break;
        case 103: seed = 1; break;
        case 104: seed = 94; break;
        case 105: seed = 128; break;
        case 106: seed = 13; break;
        case 107: seed = 244; break;
        case 108: seed = 200; break;
        case 109: seed = 73; break;
        case 110: seed = 64; break;
        case 111: seed = 27; break;
        case 112: seed = 78; break;
        case 113: seed = 225; break;
        case 114: seed = 71; break;
        case 115: seed = 137; break;
        case 116: seed = 165; break;
        case 117: seed = 199; break;
        case 118: seed = 117; break;
        case 119: seed = 211; break;
        case 120: seed = 131; break;
        case 121: seed = 158; break;
        case 122: seed = 234; break;
        case 123: seed = 57; break;
        case 124: seed = 208; break;
        case 125: seed = 67; break;
        case 126: seed = 172; break;
        case 127: seed = 34; break;
        case 128: seed = 38; break;
        case 129: seed = 246; break;
        case 130: seed = 185; break;
        case 131: seed = 9; break;
        case 132: seed = 243; break;
        case 133: seed = 129; break;
        case 134: seed = 122; break;
        case 135: seed = 252; break;
        case 136: seed = 101; break;
        case 137: seed = 19; break;
        case 138: seed = 239; break;
        case 139: seed = 164; break;
        case 140: seed = 90; break;
        case 141: seed = 28; break;
        case 142: seed = 224; break;
        case 143: seed = 79; break;
        case 144: seed = 127; break;
        case 145: seed = 132; break;
        case 146: seed = 209; break;
        case 147: seed = 105; break;
        case 148: seed = 23; break;
        case 149: seed = 148; break;
        case 150: seed = 107; break;
        case 151: seed = 192; break;
        case 152: seed = 43; break;
        case 153: seed = 54; break;
        case 154: seed = 5; break;
        case 155: seed = 31; break;
        case 156: seed = 96; break;
        case 157: seed = 29; break;
        case 158: seed = 233; break;
        case 159: seed = 35; break;
        case 160: seed = 24; break;
        case 161: seed = 99; break;
        case 162: seed = 25; break;
        case 163: seed = 75; break;
        case 164: seed = 91; break;
        case 165: seed = 33; break;
        case 166: seed = 116; break;
        case 167: seed = 84; break;
        case 168: seed = 76; break;
        case 169: seed = 231; break;
        case 170: seed = 203; break;
        case 171: seed = 247; break;
        case 172: seed = 186; break;
        case 173: seed = 4; break;
        case 174: seed = 89; break;
        case 175: seed = 40; break;
        case 176: seed = 32; break;
        case 177: seed = 10; break;
        case 178: seed = 60; break;
        case 179: seed = 150; break;
        case 180: seed = 113; break;
        case 181: seed = 111; break;
        case 182: seed = 163; break;
        case 183: seed = 227; break;
        case 184: seed = 134; break;
        case 185: seed = 204; break;
        case 186: seed = 15; break;
        case 187: seed = 201; break;
        case 188: seed = 82; break;
        case 189: seed = 195; break;
        case 190: seed = 173; break;
        case 191: seed = 92; break;
        case 192: seed = 26; break;
        case 193: seed = 22; break;
        case 194: seed = 219; break;
        case 195: seed = 106; break;
        case 196: seed = 206; break;
        case 197: seed = 222; break;
        case 198: seed = 196; break;
        case 199: seed = 189; break;
        case 200: seed = 87; break;
        case 201: seed = 100; break;
        case 202: seed = 69; break;
        case 203: seed = 179; break;
        case 204: seed = 118; break;
        case 205: seed = 250; break;
        case 206: seed = 20; break;
        case 207: seed = 0; break;
        case 208: seed = 49; break;
        case 209: seed = 251; break;
        case 210: seed = 221; break;
        case 211: seed = 214; break;
        case 212: seed = 17; break;
        case 213: seed = 123; break;
        case 214: seed = 210; break;
        case 215: seed = 98; break;
        case 216: seed = 61; break;
        case 217: seed = 133; break;
        case 218: seed = 2; break;
        case 219: seed = 254; break;
        case 220: seed = 120; break;
        case 221: seed = 229; break;
        case 222: seed = 59; break;
        case 223: seed = 51; break;
        case 224: seed = 215; break;
        case 225: seed = 6; break;
        case 226: seed = 8; break;
        case 227: seed = 11; break;
        case 228: seed = 136; break;
        case 229: seed = 178; break;
        case 230: seed = 166; break;
        case 231: seed = 162; break;
        case 232: seed = 240; break;
        case 233: seed = 170; break;
        case 234: seed = 12; break;
        case 235: seed = 21; break;
        case 236: seed = 53; break;
        case 237: seed = 93; break;
        case 238: seed = 48; break;
        case 239: seed = 228; break;
        case 240: seed = 46; break;
        case 241: seed = 121; break;
        case 242: seed = 207; break;
        case 243: seed = 58; break;
        case 244: seed = 218; break;
        case 245: seed = 37; break;
        case 246: seed = 44; break;
        case 247: seed = 245; break;
        case 248: seed = 154; break;
        case 249: seed = 3; break;
        case 250: seed = 193; break;
        case 251: seed = 143; break;
        case 252: seed = 141; break;
        case 253: seed = 39; break;
        case 254: seed = 174; break;
        default: seed = 86; break;
      }
      int mixed;
      // The low byte of seedPart XOR key, minus the seed and wrapped into 0 to 255, is the key for
      // even positions. For example, a byte of 10 with a seed of 200 gives -190, which becomes 66.
      int evenKey = ((mixed = seedPart ^ key) & 0xff) - seed;
      if (evenKey < 0) evenKey += 256;
      // The second byte of the same mixed value, adjusted the same way, is the key for odd
      // positions.
      int oddKey = ((mixed & 0xffff) >>> 8) - seed;
      if (oddKey < 0) oddKey += 256;
      // Even and odd positions are decoded with two separate key streams that change as they go.
      for (int i3 = 0; i3 < chars.length; i3++) {
        char c = chars[i3];
        if (i3 % 2 == 0) {
          chars[i3] = (char) (c ^ evenKey);
          // The key is rotated right by 3 within 8 bits (1 becomes 32) and then XORed with the
          // just-decoded char, so every later char at this parity depends on all earlier ones.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i3]) & 0xff;
        } else {
          chars[i3] = (char) (c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i3]) & 0xff;
        }
      }
      // Interning before caching makes the cached value the canonical instance for equal strings.
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  /**
   * Because T is inferred as RuntimeException at each call site, checked exceptions can be
   * rethrown without being declared. Erasure turns the cast into a plain throw.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // This method never returns; the RuntimeException return type only lets callers write throw
    // sneakyThrow(t), so the compiler treats that path as ending.
    throw (T) thrown;
  }
}
