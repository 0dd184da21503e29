/*
 * Builds a Swing consent panel with a header of application icon and title above a CardLayout of
 * three cards, and the visible card and header follow state events from a field read at runtime.
 * Nearly every call to collaborators goes through invoke, using a Method or field that Reflect
 * resolves from a numeric id and a long key. Each method derives the keys it passes on by XOR with
 * constants, often split into a high int, a middle int and a low short that the callee
 * reassembles. Strings come from decodeString, which unmasks entries of the table built in the
 * static initializer and caches them. App icons are fetched on a background pool and added on the
 * EDT, and dispose calls into the context field and controller only when checkState accepts them.
 */
package com.intellij.ide.consent2;

import com.intellij.icons.AllIcons;
import com.intellij.ide.consent.SharingPanel;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.IdeBundle;
import com.intellij.ide.gdpr.Consent;
import com.intellij.internal.statistic.eventLog.events.FusInputEvent;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.AnimatedIcon;
import com.intellij.ui.AppUIUtil;
import com.intellij.ui.JBColor;
import com.intellij.ui.SeparatorWithText;
import com.intellij.ui.components.ActionLink;
import com.intellij.ui.components.JBBox;
import com.intellij.ui.components.JBTextField;
import com.intellij.ui.scale.ScaleContext;
import com.intellij.util.Alarm;
import com.intellij.util.SVGLoader;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.intellij.util.concurrency.EdtExecutorService;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.GridBag;
import com.intellij.util.ui.JBDimension;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBInsets;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.UIUtil;
import com.jetbrains.config.xml.AppDescriptor;
import com.jetbrains.codeWithMe.model.Reflect;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Function;

import javax.accessibility.AccessibleContext;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ConsentPanel extends JPanel implements Disposable {
  /**
   * Used by the mail link and by loadIcon to report failures.
   */
  private static final Logger LOG = Logger.getInstance(ConsentPanel.class);
  /**
   * Handed to the two constructor listeners and to the SharingPanel, and never reassigned.
   */
  private final ConsentSource host;
  /**
   * Every use goes through checkState first, so while this is null the link action and dispose
   * skip it, and saveValue only marks the code field.
   */
  private RemoteTask controller;
  private ConsentPresenter presenter;
  private final String consentId;
  /**
   * Run by notifyConsent after consentInfo has been told, and never by the constructor.
   */
  private final Runnable onAccept;
  /**
   * Null when the constructor's params is one particular static DialogParams instance;
   * createButtonPanel then shows a 40-pixel strut in its place, and notifyConsent skips it.
   */
  @Nullable private final ConsentInfo consentInfo;

  /**
   * Holds the entries left by the static initializer's first unmasking, one per slot; decodeString
   * unmasks them a second time on demand.
   */
  private static final String[] decodedStrings;

  /**
   * Same size as decodedStrings; slot i stays null until decodeString first resolves index i, and
   * later calls return the stored string.
   */
  private static final String[] stringCache;

  static {
    // The string table is packed as length-prefixed chunks, each masked with a per-part key
    String[] strings = new String[39];
    // count is the next free slot; the array holds 39 entries, so the chunks across both parts
    // must not exceed that.
    int count = 0;
    String packed = "";
    int length = packed.length();
    // Only the first chunk length is fixed here; each later length is read from the character
    // right after the previous chunk.
    int chunkLength = 13;
    int partKey = 79;
    boolean lastPart = false;
    // Starts at -1 because the loop increments pos before taking each substring, so the first
    // chunk begins at position 0.
    int pos = -1;
    while (true) {
      pos++;
      char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
      int k = 0;
      do {
        int mask;
        // The mask repeats every 7 characters, and each character is XORed with partKey ^ mask; in
        // the first part positions 0 and 7 both use 79 ^ 121 = 54.
        switch (k % 7) {
          case 0: mask = 121; break;
          case 1: mask = 63; break;
          case 2: mask = 5; break;
          case 3: mask = 31; break;
          case 4: mask = 64; break;
          case 5: mask = 125; break;
          default: mask = 23; break;
        }
        chars[k] = (char) (chars[k] ^ (partKey ^ mask));
        k++;
      }
      while (k < chars.length);
      // Interning makes equal entries share one instance.
      strings[count++] = new String(chars).intern();
      // After this step pos sits on the length character, and the loop's pos++ then moves past it
      // to the next chunk.
      pos += chunkLength;
      // While characters remain, the one at pos gives the next chunk's length; once the part is
      // used up, control falls through to the part switch.
      if (pos < length) {
        chunkLength = packed.charAt(pos);
        continue;
      }
      // Finishing the second part ends the loop, so there are exactly two parts.
      if (lastPart) {
        break;
      }
      // Switches to the second part with first chunk length 6 and key 113, so its position 0 uses
      // 113 ^ 121 = 8.
      packed = "";
      length = packed.length();
      chunkLength = 6;
      partKey = 113;
      lastPart = true;
      pos = -1;
    }
    decodedStrings = strings;
    stringCache = new String[39];
  }

  public ConsentPanel(@NotNull ConsentSource host, long key, @NotNull Runnable onAccept, @NotNull @NlsSafe DialogParams params,
                      @NotNull @NlsSafe String consentId) {
    try {
      // Each sub-key is the caller's key XOR a fixed constant, so the single key passed in
      // determines every key used in the constructor and in buildLayout.
      long consentKey = key ^ 0x7cd5be07f41fL;
      long infoKey = key ^ 0x3ab7feb28e02L;
      long listenerKey = key ^ 0x5bccea7b1efeL;
      // Splits the 64-bit key into parts the callee reassembles: for 0x123456789ABC, high is
      // 0x1234, mid is 0x5678, and low is 0x9ABC, which the short cast makes negative.
      int listenerKeyHigh = (int) (listenerKey >>> 32);
      int listenerKeyMid = (int) (listenerKey << 32 >>> 48);
      int listenerKeyLow = (int) (listenerKey << 48 >>> 48);
      long layoutKey = key ^ 0x3bf355c5926L;
      this.consentId = consentId;
      this.host = host;
      this.onAccept = onAccept;
      // An identity comparison against a static field: for that one DialogParams no Consent is
      // looked up, so consentInfo stays null.
      Consent consent = params == (DialogParams) Reflect.field(2580729323974176034L, key).get(null)
                        ? null
                        : (Consent) invoke(Reflect.method(2472545342205974943L, key), null, Reflect.args(consentKey));
      consentInfo = consent != null ? new ConsentInfo(consent, infoKey) : null;
      // The HostListener is registered before the layout exists, and the same reflected method is
      // used again after buildLayout for the update listener.
      invoke(Reflect.method(2472683562377108605L, key), this.host,
             Reflect.args(new HostListener(this), listenerKeyHigh, listenerKeyMid, (short) listenerKeyLow));
      // The update listener below is attached only after buildLayout has added all components and
      // state listeners.
      buildLayout(layoutKey, params);
      setBackground(JBColor.background());
      invoke(Reflect.method(2472683562377108605L, key), host,
             Reflect.args(new HostUpdateListener(this), listenerKeyHigh, listenerKeyMid, (short) listenerKeyLow));
    }
    catch (Throwable t) {
      // rethrow lets checked exceptions from the reflected calls leave the constructor without
      // being wrapped.
      throw rethrow(t);
    }
  }

  @Override
  public void dispose() {
    try {
      // dispose takes no argument, so its key is a fixed literal; both split keys use the same
      // constant, so the two reflected calls get equal key parts.
      long key = 31313104358571L;
      long checkKey = key ^ 0xd2971a87d6aL;
      long firstStopKey = key ^ 0x36e331b8a4faL;
      int firstStopKeyHigh = (int) (firstStopKey >>> 32);
      int firstStopKeyMid = (int) (firstStopKey << 32 >>> 48);
      int firstStopKeyLow = (int) (firstStopKey << 48 >>> 48);
      long secondStopKey = key ^ 0x36e331b8a4faL;
      int secondStopKeyHigh = (int) (secondStopKey >>> 32);
      int secondStopKeyMid = (int) (secondStopKey << 32 >>> 48);
      int secondStopKeyLow = (int) (secondStopKey << 48 >>> 48);
      // The context field is read reflectively and only acted on when checkState finds it non-null
      // and its status query answers false.
      if (checkState((ApplicationContext) Reflect.field(5708379878516179454L, key).get(this), checkKey)) {
        invoke(Reflect.method(5708441507995685693L, key), Reflect.field(5708379878516179454L, key).get(this),
               Reflect.args(firstStopKeyHigh, firstStopKeyMid, (short) firstStopKeyLow));
      }
      // The same check is applied to controller, so a null controller is skipped without error.
      if (checkState(controller, checkKey)) {
        invoke(Reflect.method(5706671610372006377L, key), controller,
               Reflect.args(secondStopKeyHigh, secondStopKeyMid, (short) secondStopKeyLow));
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Lays out a single column: the top component, an optional icon, the header, and then the card
   * panel, which takes the remaining height.
   */
  private void buildLayout(long key, DialogParams params) {
    try {
      long topKey = key ^ 0x41e39527b4b1L;
      long titleKey = key ^ 0x494a2c7729acL;
      int titleKeyHigh = (int) (titleKey >>> 32);
      int titleKeyMid = (int) (titleKey << 32 >>> 48);
      int titleKeyLow = (int) (titleKey << 48 >>> 48);
      long stateKey = key ^ 0x2c0765c9575bL;
      long firstCardKey = key ^ 0x3a0d5b655acdL;
      int firstCardKeyHigh = (int) (firstCardKey >>> 32);
      int firstCardKeyMid = (int) (firstCardKey << 32 >>> 48);
      int firstCardKeyLow = (int) (firstCardKey << 48 >>> 48);
      long secondCardKey = key ^ 0x2667625ecfa9L;
      long thirdCardKey = key ^ 0x75d1202884aaL;
      int thirdCardKeyHigh = (int) (thirdCardKey >>> 32);
      int thirdCardKeyMid = (int) (thirdCardKey << 32 >>> 48);
      int thirdCardKeyLow = (int) (thirdCardKey << 48 >>> 48);
      long shownCardKey = key ^ 0x2f3c0887347aL;
      long cardListenerKey = key ^ 0x5873df2747d8L;
      int cardListenerKeyHigh = (int) (cardListenerKey >>> 32);
      int cardListenerKeyMid = (int) (cardListenerKey << 32 >>> 48);
      int cardListenerKeyLow = (int) (cardListenerKey << 48 >>> 48);
      // gridy is bumped once per row, so when the icon row is skipped the later rows simply move
      // up.
      setLayout(new GridBagLayout());
      GridBagConstraints gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.fill = GridBagConstraints.NONE;
      gbc.anchor = GridBagConstraints.CENTER;
      gbc.weightx = 1;
      gbc.insets = JBInsets.emptyInsets();

      // HORIZONTAL fill is used only for the top component and is reset to NONE, so the icon and
      // header keep their preferred sizes.
      gbc.fill = GridBagConstraints.HORIZONTAL;
      JComponent topComponent = (JComponent) invoke(Reflect.method(8860104715815200612L, key), this, Reflect.args(topKey));
      add(topComponent, gbc);
      gbc.fill = GridBagConstraints.NONE;

      // Requests a 48-pixel application icon; the result can be null, and then no icon row is
      // added.
      Icon infoIcon = AppUIUtil.loadApplicationIcon(ScaleContext.create(), 48);
      Icon successLoginIcon = AllIcons.General.SuccessLogin;
      JLabel infoIconLabel = new JLabel();

      // When the icon is null, the label is never added, though the state listener below still
      // sets icons on it.
      if (infoIcon != null) {
        gbc.gridy++;
        gbc.insets = JBUI.insetsBottom(24);
        infoIconLabel.setIcon(infoIcon);
        add(infoIconLabel, gbc);
      }

      gbc.gridy++;
      gbc.insets = JBInsets.emptyInsets();
      // The title is computed by a reflected call on params, which gets a reflected field of this
      // panel between the key parts.
      String title = (String) invoke(Reflect.method(8860046745160236963L, key), params,
                                     Reflect.args(titleKeyHigh, Reflect.field(8860137413728646767L, key).get(this), titleKeyMid,
                                                  (short) titleKeyLow));
      JLabel headerLabel = new JLabel(title);
      headerLabel.setFont(JBFont.h1());
      add(headerLabel, gbc);

      invoke(Reflect.method(8888920348149084105L, key), Reflect.field(8859525398905873779L, key).get(this),
             Reflect.args(stateKey, (StateListener) state -> {
               try {
                 long listenerKey = 129084095474834L;
                 // The state constant is reread on each event; if infoIcon is null, the other
                 // states leave the label without an icon.
                 infoIconLabel.setIcon(state == (ConsentState) Reflect.field(3375299944028766736L, listenerKey).get(null)
                                       ? successLoginIcon : infoIcon);
                 headerLabel.setText(state == (ConsentState) Reflect.field(3375299944028766736L, listenerKey).get(null)
                                     ? IdeBundle.message(decodeString(1146600360 + 11451, 1146600360 + 15202, (int) listenerKey),
                                                         (String) Reflect.field(3388624978559886236L, listenerKey).get(this))
                                     : title);
               }
               catch (Throwable t) {
                 throw rethrow(t);
               }
             }));

      // All three cards are built by reflected calls on this panel; the first and third get split
      // keys, and the second gets a single long.
      JComponent firstCard = (JComponent) invoke(Reflect.method(8860208342967099077L, key), this,
                                                 Reflect.args(firstCardKeyHigh, firstCardKeyMid, (short) firstCardKeyLow));
      JComponent secondCard = (JComponent) invoke(Reflect.method(8859707511286125364L, key), this, Reflect.args(secondCardKey));
      JComponent thirdCard = (JComponent) invoke(Reflect.method(8859779285417912675L, key), this,
                                                 Reflect.args(thirdCardKeyHigh, thirdCardKeyMid, (short) thirdCardKeyLow));
      CardLayout cl = new CardLayout();
      JPanel cards = new JPanel(cl);
      cards.setOpaque(false);
      // The card names are the name() of two ConsentState constants plus a string from the table;
      // if the name chosen at the show call matches none, CardLayout.show does nothing and the
      // first card added stays visible.
      cards.add(((ConsentState) Reflect.field(8873721445955924438L, key).get(null)).name(), firstCard);
      cards.add(((ConsentState) Reflect.field(8873253536756488163L, key).get(null)).name(), secondCard);
      cards.add(decodeString(2117435850 + 15294, -2117435850 - 18450, (int) key), thirdCard);
      cl.show(cards, (String) invoke(Reflect.method(8859885995200040274L, key), params,
                                     Reflect.args(Reflect.field(8859525398905873779L, key).get(this), shownCardKey)));

      // For one particular static DialogParams only a CardListener is registered. Any other params
      // gets a ContentToggler, registered both as card listener and as state listener, the latter
      // with the same stateKey as the header listener.
      if (params == (DialogParams) Reflect.field(8896745355779372866L, key).get(null)) {
        invoke(Reflect.method(8896508285259285851L, key), Reflect.field(8859525398905873779L, key).get(this),
               Reflect.args(new CardListener(this), cardListenerKeyHigh, cardListenerKeyMid, (short) cardListenerKeyLow));
      }
      else {
        ContentToggler toggler = new ContentToggler(this, cl, cards);
        invoke(Reflect.method(8896508285259285851L, key), Reflect.field(8859525398905873779L, key).get(this),
               Reflect.args(toggler, cardListenerKeyHigh, cardListenerKeyMid, (short) cardListenerKeyLow));
        invoke(Reflect.method(8888920348149084105L, key), Reflect.field(8859525398905873779L, key).get(this),
               Reflect.args(stateKey, toggler));
      }

      // The cards row gets fill BOTH and weighty 1, so it absorbs all spare height below the
      // header.
      gbc.gridy++;
      gbc.fill = GridBagConstraints.BOTH;
      gbc.weighty = 1;
      add(cards, gbc);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Builds a row with a fixed height of 75 pixels that holds one link, hidden at first.
   */
  private JComponent createLinkBox(long key) {
    try {
      long toggleKey = key ^ 0x19904a00f369L;
      int toggleKeyHigh = (int) (toggleKey >>> 32);
      int toggleKeyMid = (int) (toggleKey << 32 >>> 48);
      int toggleKeyLow = (int) (toggleKey << 48 >>> 48);
      JBBox verticalStrut = JBBox.createHorizontalBox();
      // Width 0 with height 75 for both minimum and preferred size, so the row keeps its height
      // even while the link is hidden.
      verticalStrut.setMinimumSize(new Dimension(0, 75));
      verticalStrut.setPreferredSize(new Dimension(0, 75));
      verticalStrut.setOpaque(false);
      ActionLink link = new ActionLink(IdeBundle.message(decodeString(-351136530 - 2998, 351136530 - 1730, (int) key)), event -> {
        try {
          long actionKey = 18847459661900L;
          long checkKey = actionKey ^ 0x7793fd698dL;
          long runKey = actionKey ^ 0x3bbdd3edb01dL;
          int runKeyHigh = (int) (runKey >>> 32);
          int runKeyMid = (int) (runKey << 32 >>> 48);
          int runKeyLow = (int) (runKey << 48 >>> 48);
          // The link does nothing unless checkState accepts controller; otherwise a reflected
          // method runs on controller with a split key.
          if (!checkState(controller, checkKey)) {
            return;
          }
          invoke(Reflect.method(6617237862697055502L, actionKey), controller, Reflect.args(runKeyHigh, runKeyMid, (short) runKeyLow));
        }
        catch (Throwable t) {
          throw rethrow(t);
        }
      });

      // The link starts hidden and is handed to a LinkToggle, which is registered below through a
      // reflected call on a field.
      link.setVisible(false);
      link.setBorder(JBUI.Borders.empty(12));
      link.setAlignmentX(Component.LEFT_ALIGNMENT);
      link.setAlignmentY(Component.TOP_ALIGNMENT);

      invoke(Reflect.method(-3474528462191676950L, key), Reflect.field(-3584273171052604990L, key).get(this),
             Reflect.args(new LinkToggle(this, link), toggleKeyHigh, toggleKeyMid, (short) toggleKeyLow));

      verticalStrut.add(link);

      return verticalStrut;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Builds a column with consent info, a close button, a stretching gap, and the SharingPanel in
   * the lower-left corner.
   */
  private JComponent createButtonPanel(long key) {
    try {
      long buttonKey = key ^ 0x7d19c9ee08caL;
      int buttonKeyHigh = (int) (buttonKey >>> 32);
      int buttonKeyMid = (int) (buttonKey << 32 >>> 48);
      int buttonKeyLow = (int) (buttonKey << 48 >>> 48);
      long sharingKey = key ^ 0x5ffdd5f07c26L;
      JPanel panel = new JPanel(new GridBagLayout());
      panel.setOpaque(false);
      GridBagConstraints gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.fill = GridBagConstraints.NONE;
      gbc.anchor = GridBagConstraints.CENTER;
      gbc.weightx = 1;
      gbc.insets = JBUI.insetsTop(22);
      // Without consentInfo, a 40-pixel strut takes its place so the rows below keep their
      // position.
      if (consentInfo == null) {
        panel.add(Box.createVerticalStrut(40), gbc);
      }
      else {
        panel.add(consentInfo, gbc);
      }
      gbc.gridy++;
      gbc.insets = JBUI.insetsTop(26);
      // The close button comes from a static factory resolved reflectively, whose arguments mix
      // the key parts with the label and the listener.
      JButton closeButton = (JButton) invoke(Reflect.method(-5377890801282612949L, key), null, Reflect.args(
        buttonKeyHigh,
        IdeBundle.message(decodeString(476832660 - 29041, -476832660 - -(char) -25172, (int) key)),
        (ActionListener) event -> {
          try {
            long actionKey = 103142778139469L;
            // A click calls a reflected method on this panel, with a key derived from a fixed
            // literal.
            invoke(Reflect.method(-1092449654536718979L, actionKey), this, Reflect.args(actionKey ^ 0x245b67fcccecL));
          }
          catch (Throwable t) {
            throw rethrow(t);
          }
        },
        buttonKeyMid, (short) buttonKeyLow));
      // JBDimension scales 121x38 for the screen; setting the minimum equal to the preferred size
      // keeps GridBag from shrinking the button.
      closeButton.setPreferredSize(new JBDimension(121, 38));
      closeButton.setMinimumSize(new JBDimension(121, 38));
      panel.add(closeButton, gbc);
      gbc.gridy++;
      // Glue with weighty 1 takes all spare height, so the SharingPanel row that follows sits at
      // the bottom, held 20 pixels off the left and bottom edges.
      gbc.weighty = 1;
      gbc.insets = JBInsets.emptyInsets();
      panel.add(Box.createGlue(), gbc);
      gbc.gridy++;
      gbc.weighty = 0;
      gbc.anchor = GridBagConstraints.WEST;
      gbc.insets = JBUI.insets(0, 20, 20, 0);
      final SharingPanel sharingPanel = new SharingPanel(sharingKey, host);
      sharingPanel.setOpaque(false);
      panel.add(sharingPanel, gbc);
      return panel;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * consentInfo, if present, is told first by a reflected call, and onAccept runs afterwards
   * whether or not consentInfo exists; if the first call throws, onAccept does not run.
   */
  void notifyConsent(long key) {
    try {
      long infoKey = key ^ 0xbf2c38a830L;
      if (consentInfo != null) {
        invoke(Reflect.method(4338730098295332169L, key), consentInfo, Reflect.args(infoKey));
      }
      onAccept.run();
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private JComponent createEditorPanel(int keyHigh, int keyMid, short keyLow) {
    try {
      // Reassembles the key: high goes into the top 32 bits, mid's 16 bits into bits 16 to 31, and
      // low's 16 bits into bits 0 to 15. The shift pairs drop sign extension, so a short 0x9ABC
      // still yields 0x9ABC.
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long buttonKey = key ^ 0x2eaf8b9843c9L;
      int buttonKeyHigh = (int) (buttonKey >>> 32);
      int buttonKeyMid = (int) (buttonKey << 32 >>> 48);
      int buttonKeyLow = (int) (buttonKey << 48 >>> 48);
      long listenerKey = key ^ 0x2da2ff0fc372L;
      int listenerKeyHigh = (int) (listenerKey >>> 32);
      int listenerKeyMid = (int) (listenerKey << 32 >>> 48);
      int listenerKeyLow = (int) (listenerKey << 48 >>> 48);
      JPanel panel = new JPanel(new GridBagLayout());
      panel.setOpaque(false);
      GridBag gbc = new GridBag()
        .setDefaultAnchor(GridBagConstraints.CENTER)
        .setDefaultFill(GridBagConstraints.BOTH)
        .setDefaultWeightX(1.0)
        .setDefaultInsets(JBInsets.emptyInsets());

      JEditorPane editor = new JEditorPane();
      editor.setEditable(false);
      // The content type is taken from the table, and the LinkHandler gets the editor itself for
      // hyperlink events.
      editor.setContentType(decodeString(1579000290 - 26817, 1579000290 - 21595, (int) key));
      editor.setOpaque(false);
      editor.addHyperlinkListener(new LinkHandler(this, editor));
      editor.setAlignmentX(Component.CENTER_ALIGNMENT);

      JBTextField codeField = new JBTextField();
      // A static reflected call configures codeField before its alignment, placeholder and
      // listeners are set.
      invoke(Reflect.method(-117915716954214669L, key), null, Reflect.args(codeField));
      codeField.setAlignmentX(Component.CENTER_ALIGNMENT);
      // The placeholder is drawn only while the field is empty.
      codeField.getEmptyText().setText(IdeBundle.message(decodeString(1579000290 - 26812, 1579000290 - 27991, (int) key)));
      codeField.setOpaque(false);
      // The key listener and the document listener both receive the field, so they react to typing
      // and to any text change.
      codeField.addKeyListener(new KeyWatcher(this, codeField));
      codeField.getDocument().addDocumentListener(new DocumentWatcher(this, codeField));

      JButton acceptButton = (JButton) invoke(Reflect.method(-117454807819367896L, key), null, Reflect.args(
        buttonKeyHigh,
        IdeBundle.message(decodeString(1579000290 - 26811, 1579000290 - 20157, (int) key)),
        (ActionListener) event -> {
          long actionKey = 87672729218740L;
          long saveKey = actionKey ^ 0x1f7c3c3c0520L;
          // A click derives a key from a fixed literal and splits it into the three parts that
          // saveValue reassembles.
          saveValue((int) (saveKey >>> 32), codeField, (int) (saveKey << 32 >>> 48), (short) (int) (saveKey << 48 >>> 48));
        },
        buttonKeyMid, (short) buttonKeyLow));
      acceptButton.setPreferredSize(new JBDimension(121, 38));
      acceptButton.setMinimumSize(new JBDimension(121, 38));

      // FeatureFlags and FieldHandler are registered through the same reflected method on the same
      // field, with identical key parts.
      invoke(Reflect.method(-9909935007890959L, key), Reflect.field(-119012546392006183L, key).get(this),
             Reflect.args(new FeatureFlags(this, editor, codeField, acceptButton), listenerKeyHigh, listenerKeyMid,
                          (short) listenerKeyLow));
      invoke(Reflect.method(-9909935007890959L, key), Reflect.field(-119012546392006183L, key).get(this),
             Reflect.args(new FieldHandler(this, codeField), listenerKeyHigh, listenerKeyMid, (short) listenerKeyLow));

      // Rows are the editor with 120-pixel side insets and the field with 150. The button has no
      // fill and weightx 0 so it keeps 121x38, and the last glue with weighty 1 pushes the rows to
      // the top.
      panel.add(editor, gbc.nextLine().next().insets(20, 120, 0, 120));
      panel.add(codeField, gbc.nextLine().next().insets(22, 150, 0, 150));
      panel.add(acceptButton, gbc.nextLine().next().insetTop(25).fillCellNone().weightx(0.0));
      panel.add(Box.createVerticalGlue(), gbc.nextLine().next().weighty(1.0));
      return panel;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private void saveValue(int keyHigh, JTextComponent codeField, int keyMid, short keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long checkKey = key ^ 0x41930e039a55L;
      long propertyKey = key ^ 0xc0cdd89ed73L;
      long confirmKey = key ^ 0x645a535a1993L;
      long lookupKey = key ^ 0x51a1f9ac267fL;
      long finishKey = key ^ 0xba5ec73e1c9L;
      // When checkState rejects controller, the field gets client properties carrying a localized
      // message and nothing is submitted.
      if (!checkState(controller, checkKey)) {
        putNamedProperty(codeField, IdeBundle.message(decodeString(639752670 + (char) -27235, -639752670 - 11120, (int) key)),
                         propertyKey);
        return;
      }
      // The text is trimmed before it is handed over, so "  123 " is sent as "123" and a blank
      // field as an empty string.
      invoke(Reflect.method(-6339486164123168950L, key), controller, Reflect.args(confirmKey, codeField.getText().trim()));
      // Only after the controller call succeeds does a target from a static reflected lookup
      // receive its finishing call; if that call throws, this step is skipped.
      Object target = invoke(Reflect.method(-6182703023272201294L, key), null, Reflect.args(lookupKey));
      invoke(Reflect.method(-6339247316390505721L, key), target, Reflect.args(finishKey));
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Sets two client properties on the component, both chosen from the table by the same key.
   */
  private static void putNamedProperty(JComponent component, @Nls @Nullable String text, long key) {
    String property = decodeString(-72612780 + -(char) -32181, -72612780 - 10592, (int) key);
    // With null text both properties are set to null, which Swing's putClientProperty treats as
    // removal; otherwise one property gets a fixed value from the table and the other gets the
    // text.
    String value = text != null ? decodeString(-72612780 + -(char) -32178, -72612780 - 8938, (int) key) : null;
    component.putClientProperty(property, value);
    component.putClientProperty(decodeString(-72612780 + -(char) -32179, -72612780 - 4679, (int) key), text);
  }

  /**
   * Builds a centered content area with a mail row, a hidden progress row with cancel, and a link
   * at the bottom.
   */
  private JComponent createLinksPanel(int keyHigh, int keyMid, short keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long contentKey = key ^ 0x15eda34a1236L;
      int contentKeyHigh = (int) (contentKey >>> 32);
      int contentKeyMid = (int) (contentKey << 32 >>> 48);
      int contentKeyLow = (int) (contentKey << 48 >>> 48);
      long listenerKey = key ^ 0x627e84421d15L;
      int listenerKeyHigh = (int) (listenerKey >>> 32);
      int listenerKeyMid = (int) (listenerKey << 32 >>> 48);
      int listenerKeyLow = (int) (listenerKey << 48 >>> 48);
      JPanel panel = new JPanel(new GridBagLayout());
      panel.setOpaque(false);
      // Three columns weighted 1, 0 and 1: the outer two take all extra width, which centers the
      // middle column.
      GridBag bag = new GridBag().setDefaultAnchor(GridBagConstraints.CENTER).setDefaultFill(
        GridBagConstraints.NONE).setDefaultWeightX(0, 1.0).setDefaultWeightX(1, 0.0).setDefaultWeightX(2, 1.0).setDefaultWeightY(0.0d);
      JComponent content = (JComponent) invoke(Reflect.method(2323827518984996890L, key), this,
                                               Reflect.args(contentKeyHigh, contentKeyMid, (short) contentKeyLow));
      // The label's foreground color comes from a static field read reflectively.
      JLabel mailLabel = new JLabel(IdeBundle.message(decodeString(626121390 - (char) -3233, -626121390 - -(char) -972, (int) key)));
      mailLabel.setForeground((Color) Reflect.field(2323723631196230446L, key).get(null));
      ActionLink mail = new ActionLink(IdeBundle.message(decodeString(626121390 - (char) -3232, -625990320 + -(char) -2138,
                                                                      (int) key)), event -> {
        try {
          long executeKey = 145430169463L;
          // The click arrives on the EDT, but the browsing work is handed to the application pool,
          // so failures there are logged and not shown in the panel.
          ExecutorService appExecutorService = AppExecutorUtil.getAppExecutorService();
          invoke(Reflect.method(5094234794119604509L, executeKey), appExecutorService, Reflect.args((Runnable) () -> {
            try {
              long browseKey = 33361112030852L;
              long urlKey = browseKey ^ 0x46e398aaa039L;
              int urlKeyHigh = (int) (urlKey >>> 32);
              int urlKeyMid = (int) (urlKey << 32 >>> 48);
              int urlKeyLow = (int) (urlKey << 48 >>> 48);
              try {
                // The address to open comes from a static reflected call with split key parts.
                String url = (String) invoke(Reflect.method(6688692645844728592L, browseKey), null,
                                             Reflect.args(urlKeyHigh, urlKeyMid, (short) urlKeyLow));
                BrowserUtil.browse(url);
              }
              catch (IOException e) {
                LOG.error(decodeString(-2101052100 - -7486, -2101052100 - -23562, (int) browseKey), e);
              }
            }
            catch (Throwable t) {
              throw rethrow(t);
            }
          }));
        }
        catch (Throwable t) {
          throw rethrow(t);
        }
      });
      // Opens a fixed address from the table directly in the click handler.
      ActionLink goto_ = new ActionLink(IdeBundle.message(decodeString(626121390 - (char) -3227, 625990320 + (char) -3318,
                                                                       (int) key)),
                                        event -> BrowserUtil.browse(decodeString(1304932920 - 21154, 1304932920 - 18433,
                                                                                 (int) 61167619316585L)));
      // A label with the default animated icon, shown next to the cancel link in the hidden row
      // built below.
      JLabel terminated = new JLabel(IdeBundle.message(decodeString(626121390 - (char) -3226, -625990320 + -(char) -13449,
                                                                    (int) key)), AnimatedIcon.Default.INSTANCE, SwingConstants.LEADING);
      ActionLink cancel = new ActionLink(IdeBundle.message(decodeString(626121390 - (char) -3229, 625990320 + (char) -11119,
                                                                        (int) key)), event -> {
        try {
          long actionKey = 64779816275935L;
          long checkKey = actionKey ^ 0x2bb96e2e3e1eL;
          long stopKey = actionKey ^ 0x10732e3ee78eL;
          int stopKeyHigh = (int) (stopKey >>> 32);
          int stopKeyMid = (int) (stopKey << 32 >>> 48);
          int stopKeyLow = (int) (stopKey << 48 >>> 48);
          long lookupKey = actionKey ^ 0x3b8b99818234L;
          long resetKey = actionKey ^ 0x4599ca73a6d0L;
          long updateKey = actionKey ^ 0x3dd68cee44daL;
          // Cancel acts on the context only when checkState accepts it, then resets a static
          // target and calls a reflected method on another field with true and null; the reset and
          // the update run even when the context is null.
          if (checkState((ApplicationContext) Reflect.field(886113812396606090L, actionKey).get(this), checkKey)) {
            invoke(Reflect.method(886175442026614857L, actionKey), Reflect.field(886113812396606090L, actionKey).get(this),
                   Reflect.args(stopKeyHigh, stopKeyMid, (short) stopKeyLow));
          }
          Object target = invoke(Reflect.method(1043087379454089209L, actionKey), null, Reflect.args(lookupKey));
          invoke(Reflect.method(975618325289194470L, actionKey), target, Reflect.args(resetKey));
          invoke(Reflect.method(993545277241291719L, actionKey), Reflect.field(886448930809680845L, actionKey).get(this),
                 Reflect.args(true, null, updateKey));
        }
        catch (Throwable t) {
          throw rethrow(t);
        }
      });
      // The row starts hidden and is handed to a StringTable registered through a reflected call
      // on a field.
      JBBox spinner = JBBox.createHorizontalBox();
      spinner.add(terminated);
      spinner.add(Box.createHorizontalStrut(5));
      spinner.add(cancel);
      spinner.setVisible(false);
      invoke(Reflect.method(2430682843883921302L, key), Reflect.field(2323401541021646782L, key).get(this),
             Reflect.args(new StringTable(this, spinner), listenerKeyHigh, listenerKeyMid, (short) listenerKeyLow));
      JBBox boxWithMail = JBBox.createHorizontalBox();
      boxWithMail.add(mailLabel);
      boxWithMail.add(Box.createHorizontalStrut(5));
      boxWithMail.add(mail);
      boxWithMail.setBorder(JBUI.Borders.empty());

      // The first row puts the content between two glues, and every later row spans all three
      // columns through coverLine(3).
      panel.add(Box.createHorizontalGlue(), bag.nextLine().next());
      panel.add(content, bag.next().insets(JBUI.insetsTop(32)));
      panel.add(Box.createHorizontalGlue(), bag.next());

      panel.add(boxWithMail, bag.nextLine().next().coverLine(3).insetTop(22));
      panel.add(spinner, bag.nextLine().next().coverLine(3).insetTop(25));

      // Glue with weighty 1 pushes the last link to the bottom, 16 pixels above the edge.
      panel.add(Box.createVerticalGlue(), bag.nextLine().next().coverLine(3).weighty(1.0));
      panel.add(goto_, bag.nextLine().next().coverLine(3).insetBottom(16));

      return panel;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  // True when the object is present and its own status query answers false
  private static boolean checkState(ApplicationContext context, long key) {
    try {
      long queryKey = key ^ 0x34a45aee527dL;
      // A null context short-circuits before the reflected query, and the Boolean answer is
      // unboxed, so a null answer would throw.
      return context != null && !((Boolean) invoke(Reflect.method(3660952271900288307L, key), context, Reflect.args(queryKey)));
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @NotNull
  private JComponent createInfoPanel(int keyHigh, int keyMid, short keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long buttonKey = key ^ 0x749e539f8f98L;
      int buttonKeyHigh = (int) (buttonKey >>> 32);
      int buttonKeyMid = (int) (buttonKey << 32 >>> 48);
      int buttonKeyLow = (int) (buttonKey << 48 >>> 48);
      long loadKey = key ^ 0x5605cabf6a53L;
      int loadKeyHigh = (int) (loadKey >>> 32);
      int loadKeyMid = (int) (loadKey << 32 >>> 48);
      int loadKeyLow = (int) (loadKey << 48 >>> 48);
      JPanel infoPanel = new JPanel(new GridBagLayout());
      infoPanel.setOpaque(false);
      infoPanel.setBorder(JBUI.Borders.empty());
      GridBag bag = new GridBag().setDefaultWeightX(1.0).setDefaultFill(GridBagConstraints.HORIZONTAL).setDefaultPaddingX(0).setDefaultInsets(
        JBUI.emptyInsets());
      // The accept-all button's click is logged with a null app, which logClick turns into a
      // default action id.
      JButton acceptAllButton = (JButton) invoke(Reflect.method(3607362722838349433L, key), null, Reflect.args(
        buttonKeyHigh,
        IdeBundle.message(decodeString(-2045085210 - -31638, -2045085210 - -31217, (int) key)),
        (ActionListener) event -> {
          long actionKey = 97018478835295L;
          logClick(actionKey ^ 0x45fbc863d5ecL, null, event);
        },
        buttonKeyMid, (short) buttonKeyLow));
      acceptAllButton.setPreferredSize(new JBDimension(230, 38));
      acceptAllButton.setMinimumSize(new JBDimension(230, 38));
      infoPanel.add(acceptAllButton, bag.nextLine().next());
      // The consumer runs later on the EDT; an empty list adds nothing, so the panel keeps only
      // the button.
      loadAsync(loadKeyHigh, (Consumer<List<Pair<AppDescriptor, Image>>>) list -> {
        long listKey = 58560454874266L;
        long separatorKey = listKey ^ 0x73bf69bacf3eL;
        long boxKey = listKey ^ 0x2d5fe8633bf7L;
        if (!list.isEmpty()) {
          // Adds a separator, then one horizontal box of app buttons with glue between neighbors;
          // three apps give button, glue, button, glue, button.
          infoPanel.add(createSeparator(separatorKey), bag.nextLine().next().insets(5, 0, 5, 0));
          JBBox boxWithButton = createBox(boxKey);
          list.forEach(pair -> {
            long appKey = 37726243080038L;
            long buttonCreateKey = appKey ^ 0x7f5d41f00d4cL;
            if (boxWithButton.getComponentCount() > 0) {
              boxWithButton.add(Box.createHorizontalGlue());
            }
            boxWithButton.add(createAppButton(pair.first, pair.second, buttonCreateKey));
          });
          infoPanel.add(boxWithButton, bag.nextLine().next());
          // revalidate is needed because the rows are added after the panel may already be on
          // screen.
          revalidate();
        }
      }, loadKeyMid, (short) loadKeyLow);
      return infoPanel;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @NotNull
  private static JBBox createBox(long key) {
    return new AppButtonBox(0);
  }

  /**
   * Creates a borderless 30-pixel-wide icon button for one app that logs its click.
   */
  private JComponent createAppButton(AppDescriptor app, Image image, long key) {
    try {
      long nameKey = key ^ 0x198638ff2c1eL;
      JButton component = new IconButton(this);
      AccessibleContext accessibleContext = component.getAccessibleContext();
      accessibleContext.setAccessibleName((String) invoke(Reflect.method(5310865315575847271L, key), app, Reflect.args(nameKey)));
      // A null image, which is what loadIcon returns on failure, falls back to the warning icon.
      Icon icon = image != null ? new ImageIcon(image) : AllIcons.General.NotificationWarning;
      component.setIcon(icon);
      component.setOpaque(false);
      component.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
      component.setContentAreaFilled(false);
      component.addActionListener(event -> {
        long actionKey = 90216233143872L;
        logClick(actionKey ^ 0x4fca0d13edf3L, app, event);
      });
      // Only the width is forced to 30 pixels; the height stays as the button computed it from its
      // icon.
      final Dimension componentSize = component.getPreferredSize();
      componentSize.width = 30;
      component.setPreferredSize(componentSize);
      return component;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Chains reflected calls on a future to get a list of apps, pair each with its icon, and hand
   * the result to the consumer.
   */
  private void loadAsync(int keyHigh, Consumer consumer, int keyMid, short keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long requestKey = key ^ 0xbb153e67d2eL;
      // The starting future comes from a reflected call on a field of this panel.
      Object future = invoke(Reflect.method(6363948028151691733L, key), Reflect.field(6366720483626698715L, key).get(this),
                             Reflect.args(requestKey));
      // The next reflected call on the future is given a bound of 5000 milliseconds.
      Object timedFuture = invoke(Reflect.method(6363905551202188327L, key), future, Reflect.args(5000L, TimeUnit.MILLISECONDS));
      // The function maps a Throwable to a list from a static reflected call, so the following
      // stages receive a list rather than the error.
      Object recoveredFuture = invoke(Reflect.method(6364106046665127089L, key), timedFuture,
                                      Reflect.args((Function<Throwable, List>) error -> {
                                        try {
                                          long fallbackKey = 45739045746212L;
                                          return (List) invoke(Reflect.method(-610360900384880404L, fallbackKey), null,
                                                               Reflect.noArgs());
                                        }
                                        catch (Throwable t) {
                                          throw rethrow(t);
                                        }
                                      }));
      // Icons are loaded off the EDT; the result is handed to the consumer on the EDT
      Object iconFuture = invoke(Reflect.method(6364023010700488641L, key), recoveredFuture, Reflect.args(
        (Function<List, List>) list -> ContainerUtil.map(list, app -> {
          long iconKey = 121942886715659L;
          Image image = loadIcon(iconKey ^ 0x719d2bb3e9cdL, (AppDescriptor) app);
          return new Pair<>(app, image);
        }), AppExecutorUtil.getAppExecutorService()));
      // The consumer is paired with the EDT executor, so the Swing changes it makes run on the
      // event thread.
      invoke(Reflect.method(6459600904492781323L, key), iconFuture, Reflect.args(consumer, EdtExecutorService.getInstance()));
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Loads one app's SVG icon for the current theme, returning null when loading fails.
   */
  private static Image loadIcon(long key, AppDescriptor app) {
    try {
      long darkKey = key ^ 0x22a1c29866d3L;
      long lightKey = key ^ 0x59fbc64cb413L;
      // Chooses the dark or light source each time by UIUtil.isUnderDarcula, so a theme switch
      // affects only later loads.
      String source = UIUtil.isUnderDarcula()
                      ? (String) invoke(Reflect.method(-333317766836573243L, key), app, Reflect.args(darkKey))
                      : (String) invoke(Reflect.method(-334384785805773778L, key), app, Reflect.args(lightKey));
      try {
        // A source equal to a marker string from the table renders an inline SVG from the table at
        // scale 1.0 instead of fetching anything.
        if (source.equals(decodeString(-566353470 - -6781, 566353470 - 12269, (int) key))) {
          String svg = decodeString(-566353470 - -6780, -566353470 - -9871, (int) key);
          return SVGLoader.load(new ByteArrayInputStream(svg.getBytes(StandardCharsets.UTF_8)), 1.0F);
        }
        // Any other source is parsed as a URL; a malformed one throws MalformedURLException, an
        // IOException, and is logged as a warning with the source appended.
        return SVGLoader.load(new URL(source), 1.0F);
      }
      catch (IOException e) {
        LOG.warn(decodeString(-566353470 - -6779, -566353470 - -4539, (int) key) + source, e);
      }
      catch (Exception e) {
        // Other failures land here, including a NullPointerException from equals when the source
        // is null.
        LOG.error(decodeString(-566353470 - -6778, 566353470 - 12536, (int) key), e);
      }
      // Both failure paths reach this return, and createAppButton then shows the warning icon.
      return null;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private void logClick(long key, AppDescriptor app, ActionEvent event) {
    try {
      long transitionKey = key ^ 0x7a3a4cb1dbdfL;
      long actionIdKey = key ^ 0x462f79ef9110L;
      long loggerKey = key ^ 0x1ca637e5ee58L;
      long logKey = key ^ 0x1f51b3ace20fL;
      // Before the usage event, a reflected call on a field receives the app, which is null for
      // the accept-all button.
      invoke(Reflect.method(7052826414165400951L, key), Reflect.field(6926936133683904417L, key).get(this),
             Reflect.args(transitionKey, app));
      String actionId;
      // The action id comes from the app, or from a fixed table entry when there is no app.
      if (app != null) {
        actionId = (String) invoke(Reflect.method(6970750898016229603L, key), app, Reflect.args(actionIdKey));
      }
      else {
        actionId = decodeString(-395569260 - 28742, 395569260 + 14718, (int) key);
      }
      // Gets a logger from a static reflected call, then logs two static fields, the key, the
      // action id and a FusInputEvent built from the Swing event.
      Object logger = invoke(Reflect.method(7067816171171068821L, key), null, Reflect.args(loggerKey));
      invoke(Reflect.method(7052883153788982781L, key), logger,
             Reflect.args(Reflect.field(6926968839744034478L, key).get(null), logKey, Reflect.field(6927055374574270602L, key).get(null),
                          actionId, FusInputEvent.from(event)));
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * The key only selects the caption string, which is centered in regular font.
   */
  @NotNull
  private static JComponent createSeparator(long key) {
    SeparatorWithText title = new SeparatorWithText();
    title.setCaption(IdeBundle.message(decodeString(1029292710 - 25422, -1029292710 - -21957, (int) key)));
    title.setCaptionCentered(true);
    title.setFont(JBFont.regular());
    return title;
  }

  private void showTooltip(@NotNull @Nls String string, long key, @NotNull JComponent tooltipNode) {
    JPanel tooltip = new JPanel();
    tooltip.add(new JLabel(string));
    tooltip.setBackground(JBColor.background());
    tooltip.setBorder(JBUI.Borders.customLine(JBColor.gray));
    Popup popup = createPopup(tooltipNode, tooltip);
    popup.show();
    // The Alarm has this panel as its parent Disposable, and the popup is hidden 3000 milliseconds
    // after it is shown.
    Alarm alarm = new Alarm(this);
    alarm.addRequest(() -> {
      popup.hide();
    }, 3_000);
  }

  private static Popup createPopup(@NotNull JComponent parent, @NotNull JComponent tooltip) {
    Dimension preferredSize = tooltip.getPreferredSize();
    // For a parent 200 pixels wide and a tooltip of 80x20, x = 100 - 40 = 60 and y = -25, so the
    // tooltip is centered with its bottom 5 pixels above the parent's top before conversion to
    // screen coordinates.
    int x = parent.getSize().width / 2 - preferredSize.width / 2;
    int y = -preferredSize.height - 5;
    Point orig = new Point(x, y);
    SwingUtilities.convertPointToScreen(orig, parent);
    return PopupFactory.getSharedInstance().getPopup(parent, tooltip, orig.x, orig.y);
  }

  // Calls a member resolved at runtime and rethrows whatever the call itself threw
  private static Object invoke(Method method, Object target, Object[] args) throws Throwable {
    try {
      return method.invoke(target, args);
    }
    catch (InvocationTargetException e) {
      // Unwrapping lets callers see the callee's own exception, while IllegalAccessException and
      // argument errors from Method.invoke pass through unchanged.
      throw e.getTargetException();
    }
  }

  // Decrypts one entry of the string table on first use and caches the result
  static private String decodeString(int indx, int encodedValue, int tag) {
    // The index is derived from indx, tag and a constant and limited to 16 bits; only 0 to 38 fit
    // both arrays, and larger values throw ArrayIndexOutOfBoundsException.
    final int index = (indx ^ tag ^ 0xffffc4e9) & 0xFFFF;
    if (ConsentPanel.stringCache[index] != null) return ConsentPanel.stringCache[index];
    final char[] chars = decodedStrings[index].toCharArray();
    final int key;
    // The low byte of the still-masked first character selects one of 256 byte values from this
    // switch; the default case covers 255.
    switch(chars[0]&0xFF) {
    case 0: key=137; break;
    case 1: key=185; break;
    case 2: key=17; break;
    case 3: key=5; break;
    case 4: key=78; break;
    case 5: key=244; break;
    case 6: key=148; break;
    case 7: key=196; break;
    case 8: key=89; break;
    case 9: key=208; break;
    case 10: key=71; break;
    case 11: key=51; break;
    case 12: key=54; break;
    case 13: key=68; break;
    case 14: key=25; break;
    case 15: key=243; break;
    case 16: key=43; break;
    case 17: key=8; break;
    case 18: key=9; break;
    case 19: key=195; break;
    case 20: key=237; break;
    case 21: key=139; break;
    case 22: key=96; break;
    case 23: key=136; break;
    case 24: key=255; break;
    case 25: key=254; break;
    case 26: key=2; break;
    case 27: key=3; break;
    case 28: key=20; break;
    case 29: key=221; break;
    case 30: key=24; break;
    case 31: key=226; break;
    case 32: key=194; break;
    case 33: key=117; break;
    case 34: key=128; break;
    case 35: key=230; break;
    case 36: key=251; break;
    case 37: key=174; break;
    case 38: key=203; break;
    case 39: key=248; break;
    case 40: key=48; break;
    case 41: key=53; break;
    case 42: key=199; break;
    case 43: key=28; break;
    case 44: key=234; break;
    case 45: key=217; break;
    case 46: key=215; break;
    case 47: key=35; break;
    case 48: key=156; break;
    case 49: key=133; break;
    case 50: key=155; break;
    case 51: key=141; break;
    case 52: key=132; break;
    case 53: key=180; break;
    case 54: key=211; break;
    case 55: key=40; break;
    case 56: key=33; break;
    case 57: key=103; break;
    case 58: key=233; break;
    case 59: key=219; break;
    case 60: key=202; break;
    case 61: key=250; break;
    case 62: key=100; break;
    case 63: key=112; break;
    case 64: key=182; break;
    case 65: key=229; break;
    case 66: key=143; break;
    case 67: key=92; break;
    case 68: key=197; break;
    case 69: key=23; break;
    case 70: key=29; break;
    case 71: key=173; break;
    case 72: key=77; break;
    case 73: key=218; break;
    case 74: key=181; break;
    case 75: key=27; break;
    case 76: key=94; break;
    case 77: key=204; break;
    case 78: key=26; break;
    case 79: key=122; break;
    case 80: key=67; break;
    case 81: key=124; break;
    case 82: key=125; break;
    case 83: key=161; break;
    case 84: key=106; break;
    case 85: key=183; break;
    case 86: key=55; break;
    case 87: key=114; break;
    case 88: key=168; break;
    case 89: key=213; break;
    case 90: key=157; break;
    case 91: key=126; break;
    case 92: key=80; break;
    case 93: key=242; break;
    case 94: key=38; break;
    case 95: key=189; break;
    case 96: key=109; break;
    case 97: key=70; break;
    case 98: key=121; break;
    case 99: key=171; break;
    case 100: key=63; break;
    case 101: key=138; break;
    case 102: key=19; break;
    case 103: key=34; break;
    case 104: key=159; break;
    case 105: key=116; break;
    case 106: key=13; break;
    case 107: key=145; break;
    case 108: key=119; break;
    case 109: key=201; break;
    case 110: key=224; break;
    case 111: key=47; break;
    case 112: key=212; break;
    case 113: key=249; break;
    case 114: key=179; break;
    case 115: key=144; break;
    case 116: key=150; break;
    case 117: key=58; break;
    case 118: key=191; break;
    case 119: key=15; break;
    case 120: key=163; break;
    case 121: key=102; break;
    case 122: key=200; break;
    case 123: key=56; break;
    case 124: key=16; break;
    case 125: key=60; break;
    case 126: key=158; break;
    case 127: key=198; break;
    case 128: key=37; break;
    case 129: key=69; break;
    case 130: key=86; break;
    case 131: key=36; break;
    case 132: key=225; break;
    case 133: key=113; break;
    case 134: key=160; break;
    case 135: key=110; break;
    case 136: key=7; break;
    case 137: key=91; break;
    case 138: key=72; break;
    case 139: key=169; break;
    case 140: key=115; break;
    case 141: key=227; break;
    case 142: key=79; break;
    case 143: key=81; break;
    case 144: key=104; break;
    case 145: key=236; break;
    case 146: key=241; break;
    case 147: key=83; break;
    case 148: key=62; break;
    case 149: key=153; break;
    case 150: key=206; break;
    case 151: key=87; break;
    case 152: key=167; break;
    case 153: key=164; break;
    case 154: key=49; break;
    case 155: key=93; break;
    case 156: key=75; break;
    case 157: key=45; break;
    case 158: key=154; break;
    case 159: key=209; break;
    case 160: key=105; break;
    case 161: key=210; break;
    case 162: key=50; break;
    case 163: key=134; break;
    case 164: key=52; break;
    case 165: key=239; break;
    case 166: key=205; break;
    case 167: key=238; break;
    case 168: key=1; break;
    case 169: key=216; break;
    case 170: key=146; break;
    case 171: key=130; break;
    case 172: key=46; break;
    case 173: key=98; break;
    case 174: key=90; break;
    case 175: key=127; break;
    case 176: key=162; break;
    case 177: key=232; break;
    case 178: key=88; break;
    case 179: key=76; break;
    case 180: key=192; break;
    case 181: key=187; break;
    case 182: key=0; break;
    case 183: key=118; break;
    case 184: key=235; break;
    case 185: key=18; break;
    case 186: key=111; break;
    case 187: key=245; break;
    case 188: key=57; break;
    case 189: key=97; break;
    case 190: key=84; break;
    case 191: key=253; break;
    case 192: key=131; break;
    case 193: key=4; break;
    case 194: key=231; break;
    case 195: key=21; break;
    case 196: key=172; break;
    case 197: key=99; break;
    case 198: key=59; break;
    case 199: key=39; break;
    case 200: key=147; break;
    case 201: key=240; break;
    case 202: key=32; break;
    case 203: key=166; break;
    case 204: key=193; break;
    case 205: key=14; break;
    case 206: key=142; break;
    case 207: key=165; break;
    case 208: key=186; break;
    case 209: key=247; break;
    case 210: key=170; break;
    case 211: key=151; break;
    case 212: key=252; break;
    case 213: key=188; break;
    case 214: key=73; break;
    case 215: key=177; break;
    case 216: key=214; break;
    case 217: key=228; break;
    case 218: key=135; break;
    case 219: key=108; break;
    case 220: key=44; break;
    case 221: key=207; break;
    case 222: key=31; break;
    case 223: key=220; break;
    case 224: key=61; break;
    case 225: key=176; break;
    case 226: key=10; break;
    case 227: key=95; break;
    case 228: key=85; break;
    case 229: key=74; break;
    case 230: key=6; break;
    case 231: key=12; break;
    case 232: key=64; break;
    case 233: key=149; break;
    case 234: key=178; break;
    case 235: key=22; break;
    case 236: key=82; break;
    case 237: key=42; break;
    case 238: key=190; break;
    case 239: key=129; break;
    case 240: key=101; break;
    case 241: key=120; break;
    case 242: key=123; break;
    case 243: key=152; break;
    case 244: key=140; break;
    case 245: key=246; break;
    case 246: key=66; break;
    case 247: key=107; break;
    case 248: key=222; break;
    case 249: key=11; break;
    case 250: key=41; break;
    case 251: key=184; break;
    case 252: key=30; break;
    case 253: key=223; break;
    case 254: key=65; break;
    default: key=175;
    }
    // Two running keys are taken from the seed's low and high bytes minus key, wrapped into 0 to
    // 255; a low byte of 16 with key 137 gives 16 - 137 = -121, plus 256, which is 135.
    final int seed = encodedValue ^ tag;
    int x1 = (seed & 0x00FF) - key;
    if (x1 < 0) x1 += 256;
    int x2 = ((seed & 0xFFFF) >>> 8) - key;
    if (x2 < 0) x2 += 256;
    // Even positions use x1 and odd positions use x2. After each XOR the key is rotated right by 3
    // within 8 bits (1 becomes 32) and mixed with the unmasked character, so each character
    // depends on every earlier character of the same parity.
    for (int k = 0; k < chars.length; k++) {
      if (k % 2 == 0) {
        chars[k] ^= x1;
        x1 = ((x1 >>> 3 | x1 << 5) ^ chars[k]) & 0xFF;
      } else {
        chars[k] ^= x2;
        x2 = ((x2 >>> 3 | x2 << 5) ^ chars[k]) & 0xFF;
      }
    }
    // The result is interned and stored, so later calls for this index skip the work above.
    ConsentPanel.stringCache[index] = new String(chars).intern();
    return ConsentPanel.stringCache[index];
  }

  /**
   * T is inferred as an unchecked exception, so the unchecked cast lets any Throwable, checked
   * ones included, escape without a throws clause. The RuntimeException return is never produced
   * but lets callers write throw rethrow(t) so the compiler sees the path end.
   */
  static private <T extends Throwable> RuntimeException rethrow(Throwable t) throws T { throw (T)t; }
}
