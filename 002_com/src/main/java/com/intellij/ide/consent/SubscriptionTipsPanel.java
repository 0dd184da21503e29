/*
 * Builds a Swing panel with two checkboxes and a collapsible HTML description, all labelled from
 * ConsentBundle, and reports the ticked choices as a list of strings. The constructor uses the
 * ClientInfo and ConsentOptions to decide whether anything is shown at all. If it returns early,
 * the panel stays empty and getTips later answers null. Every bundle key and result string comes
 * from decodeString, which picks one of eleven entries that the static initializer fills into
 * encodedStrings and caches the transformed text in decodedStrings. Most methods take a long key;
 * the constructor and getTips XOR it with fixed constants and split the results into the key
 * arguments passed to callees.
 */
package com.intellij.ide.consent;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.application.ApplicationInfo;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ex.ApplicationInfoEx;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.text.HtmlBuilder;
import com.intellij.openapi.util.text.HtmlChunk;
import com.intellij.ui.BrowserHyperlinkListener;
import com.intellij.ui.DarculaColors;
import com.intellij.ui.JBColor;
import com.intellij.ui.components.JBBox;
import com.intellij.util.ui.GridBag;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.SwingHelper;
import com.intellij.util.ui.UIUtil;

import com.intellij.ide.consent.ClientInfo;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The constructor sets enabled, initialized and tipsShown and nothing changes them afterwards, so
 * later answers depend only on what the user ticks.
 */
class SubscriptionTipsPanel extends JPanel {

  /**
   * Added to the layout only when subscriptionTipsAvailable holds; isChecked reads it only while
   * initialized is true.
   */
  private final JCheckBox subscriptionCheckBox;
  /**
   * Added once the constructor passes its availability checks; isTipsSelected reads it only while
   * tipsShown is true.
   */
  private final JCheckBox tipsCheckBox;
  /**
   * Set when tipsCheckBox is placed in the layout, so isTipsSelected returns false for a panel
   * that was left empty.
   */
  private boolean tipsShown = false;
  /**
   * True only when subscriptionCheckBox was actually added, so a checkbox that exists but is not
   * shown never counts as checked.
   */
  private boolean initialized = false;
  /**
   * Stays false when the constructor returned early; getTips then returns null, which differs from
   * the empty list it returns when the panel is shown but nothing is ticked.
   */
  private boolean enabled = false;
  /**
   * Callbacks run in registration order each time the arrow label toggles the description pane.
   */
  private final List<Runnable> listeners = new ArrayList<>();
  /**
   * Holds the eleven entries filled by the static initializer; decodeString selects one with the
   * low 16 bits of its computed index.
   */
  private static final String[] encodedStrings;
  /**
   * Lazy cache parallel to encodedStrings: slot i stays null until decodeString first transforms
   * entry i, then holds the interned result.
   */
  private static final String[] decodedStrings;

  static {
    // Chunks are read from a data string in which each chunk is preceded by one char giving its
    // length; the first chunk's length is set directly below.
    String[] strings = new String[11];
    int count = 0;
    String data = "";
    int dataLength = ""
      .length();
    char chunkLength = '\u0015';
    // Starts at -1 because offset is incremented before the first substring, so the first chunk
    // begins at index 0.
    int offset = -1;
    outer:
    while (true) {
      // Key for chunks of the first data string; once that string is used up the loop switches to
      // a second string and key 107.
      int xorKey = 120;
      offset++;
      String chunk = data.substring(offset, offset + chunkLength);
      // Selects the switch branch after a chunk is transformed: -1 reaches the default branch for
      // the first data string, 0 reaches case 0 for the second.
      int pass = -1;
      while (true) {
        int currentPass = pass;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int position = 0;
        int decodeKey = xorKey;
        int checkDone;
        if (charCount <= 1) {
          checkDone = 0;
        }
        else {
          checkDone = 1;
        }
        // Alternates between a completion check and transforming one char; when position reaches
        // charCount the finished string is interned and handed to the switch.
        while (true) {
          if (checkDone != 0) {
            if (charCount <= position) {
              String value = new String(chars).intern();
              // The default branch stores the string and moves to the next chunk of the first data
              // string, or switches to the second string once the first is used up. Case 0 does
              // the same for the second string and, when that one is used up, publishes the arrays
              // and leaves the initializer.
              switch (currentPass) {
                case 0:
                  strings[count++] = value;
                  // The char after a chunk holds the next chunk's length; offset now points at it,
                  // and the later offset++ steps past it.
                  if ((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    break;
                  }
                  // Only this path assigns the two static finals, and it ends the outer loop.
                  encodedStrings = strings;
                  decodedStrings = new String[11];
                  break outer;
                default:
                  strings[count++] = value;
                  if ((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    continue outer;
                  }
                  data = "";
                  dataLength = ""
                    .length();
                  chunkLength = '\u0017';
                  offset = -1;
                  break;
              }
              // Chunks of the second data string use key 107 instead of 120.
              xorKey = 107;
              offset++;
              chunk = data.substring(offset, offset + chunkLength);
              pass = 0;
              break;
            }
            checkDone = 0;
            continue;
          }
          int currentKey = decodeKey;
          int index = position;
          while (true) {
            char current = chars[index];
            int mask;
            // The mask cycles with position % 7 and each char is XORed with key ^ mask. For
            // example, position 9 gives 9 % 7 = 2 and mask 12, so with key 120 the char is XORed
            // with 120 ^ 12 = 116.
            switch (position % 7) {
              case 0:
                mask = 50;
                break;
              case 1:
                mask = 41;
                break;
              case 2:
                mask = 12;
                break;
              case 3:
                mask = 71;
                break;
              case 4:
                mask = 100;
                break;
              case 5:
                mask = 71;
                break;
              default:
                mask = 80;
                break;
            }
            chars[index] = (char) (current ^ (currentKey ^ mask));
            position++;
            // decodeKey is 120 or 107 here, never zero, so each pass transforms exactly one char
            // and goes back to the completion check.
            if (decodeKey != 0) {
              checkDone = 1;
              break;
            }
            currentKey = decodeKey;
            index = decodeKey;
          }
        }
      }
    }
  }

  /**
   * Looks up a theme color by a name obtained from decodeString; JBColor.namedColor falls back to
   * the given JBColor, whose first color is for light themes and DarculaColors.BLUE for dark ones.
   */
  @NotNull
  private static JBColor getLinkColor(long key) {
    // The long key is narrowed to its low 32 bits, and decodeString mixes it into both the slot
    // index and the seed.
    return JBColor.namedColor(decodeString(1628282610 + (char) -16264, -1628282610 + -(char) -29033, (int) key),
                              new JBColor(new Color(2388147), DarculaColors.BLUE));
  }

  SubscriptionTipsPanel(ConsentOptions options, long key, ClientInfo clientInfo) {
    super(new GridBagLayout());
    // Each callee gets a key derived by XOR with its own constant, and XOR is reversible, so key
    // equals messageKey ^ 0x1acf23b5a2d0L.
    final long messageKey = key ^ 0x1acf23b5a2d0L;
    final long clientKey = key ^ 0x1d8ffa4cff58L;
    // Splits clientKey into its upper 32 bits, bits 16 to 31 and bits 0 to 15. For example,
    // 0x0000123456789ABCL gives 0x1234, 0x5678 and 0x9ABC, and the last becomes -25924 once cast
    // to short.
    final int clientKeyHigh = (int) (clientKey >>> 32);
    final int clientKeyMiddle = (int) (clientKey << 32 >>> 48);
    final int clientKeyLow = (int) (clientKey << 48 >>> 48);
    final long appInfoKey = key ^ 0x523ed53dbfe1L;
    final long supportKey = key ^ 0xf9144360b62L;
    final long paneKey = key ^ 0x178774f03c02L;
    final long arrowKey = key ^ 0x5f8bbc4012ecL;

    // Both checkboxes are created before any early return because final fields must be assigned on
    // every path out of the constructor; the tips label also gets the product name for this
    // client.
    tipsCheckBox = new JCheckBox(ConsentBundle.message(decodeString(1342156800 - (char) -31965, 1342156800 - 26588, (int) key),
                                                       messageKey, options.getProductName(clientInfo)));
    subscriptionCheckBox = new JCheckBox(ConsentBundle.message(decodeString(1342156800 - (char) -31966, 1342156800 - (char) -31312,
                                                                            (int) key), messageKey));

    // Stays true for a non-current client that passes isSupported, so both checkboxes are shown
    // for it.
    boolean subscriptionTipsAvailable = true;
    // Only the current client consults ApplicationInfo; any other client is checked through
    // options.isSupported instead.
    if (clientInfo.equals(options.getCurrentClient(clientKeyHigh, clientKeyMiddle, (short) clientKeyLow))) {
      final ApplicationInfoEx appInfo = getAppInfo(appInfoKey);
      // Returning here leaves enabled false, so getTips answers null for this panel.
      if (appInfo.getSubscriptionFormId() == null) {
        // no subscription form for this product: the panel stays empty
        return;
      }
      // May still be false, in which case only the tips checkbox is added below.
      subscriptionTipsAvailable = appInfo.areSubscriptionTipsAvailable();
    }
    else if (!options.isSupported(clientInfo, supportKey)) {
      // Same early exit as above: nothing is added and enabled stays false.
      return;
    }
    // Reached only when the panel is about to be populated.
    enabled = true;

    // Every row anchors north-west, fills horizontally and takes all extra width, so each
    // component stretches to the panel width.
    final GridBag gridBag = new GridBag().setDefaultAnchor(GridBagConstraints.NORTHWEST)
      .setDefaultWeightX(1.0)
      .setDefaultFill(GridBagConstraints.HORIZONTAL);

    if (subscriptionTipsAvailable) {
      // The bottom inset of 15 separates it from the tips checkbox; initialized records that it is
      // visible.
      add(this.subscriptionCheckBox, gridBag.nextLine().insetBottom(15));
      initialized = true;
    }
    add(this.tipsCheckBox, gridBag.nextLine());
    tipsShown = true;

    // Hidden until the arrow opens it; links inside it open through BrowserHyperlinkListener.
    final JEditorPane descriptionPane =
      createDescriptionPane(paneKey, ConsentBundle.message(decodeString(1342156800 - (char) -31967, 1342156800 - (char) -28648,
                                                                        (int) key), messageKey));
    descriptionPane.addHyperlinkListener(new BrowserHyperlinkListener());
    descriptionPane.setVisible(false);

    // One flag shared by the arrow callback and SubscriptionLinkListener; an AtomicBoolean lets
    // the lambda change the state even though the captured variable must stay final.
    final AtomicBoolean isOpened = new AtomicBoolean(false);
    final JEditorPane title =
      createDescriptionPane(paneKey, ConsentBundle.message(decodeString(1342156800 - (char) -31960, 1342156800 - 25660, (int) key),
                                                           messageKey));
    // The title's link handler receives the panel, the shared flag and the description pane.
    title.addHyperlinkListener(new SubscriptionLinkListener(this, isOpened, descriptionPane));
    title.setFont(JBUI.Fonts.smallFont());

    // Each click flips isOpened, copies it to the description pane's visibility and then notifies
    // listeners. Starting from closed, one click sets true and shows the pane, and a second click
    // hides it again.
    final ArrowLabel show = ArrowLabel.create(
      null,
      AllIcons.General.ArrowDown,
      arrowKey,
      () -> {
        isOpened.set(!isOpened.get());
        descriptionPane.setVisible(isOpened.get());
        listeners.forEach(Runnable::run);
      }
    );

    // Arrow and title sit side by side in one row.
    final Box titlePane = JBBox.createHorizontalBox();
    titlePane.add(show);
    titlePane.add(title);

    // The title row and then the description go below the checkboxes, with top insets of 15 and
    // 10.
    add(titlePane, gridBag.nextLine().insetTop(15));
    add(descriptionPane, gridBag.nextLine().insetTop(10));
  }

  /**
   * False whenever the tips checkbox was never added, whatever its selection state.
   */
  boolean isTipsSelected(long key) {
    return tipsShown && tipsCheckBox.isSelected();
  }

  /**
   * True only if the subscription checkbox was added and is ticked.
   */
  boolean isChecked(int keyHigh, int keyMiddle, short keyLow) {
    return initialized && subscriptionCheckBox.isSelected();
  }

  /**
   * Listeners are kept for the panel's lifetime; duplicates are allowed, and each registration
   * runs once per toggle.
   */
  void addListener(long key, Runnable listener) {
    listeners.add(listener);
  }

  /**
   * Returns null for a disabled panel; otherwise returns a new list of at most two strings from
   * decodeString, the tips entry first and then the subscription entry.
   */
  @Nullable
  List getTips(long key) {
    // Derived keys are computed before the enabled check and passed on to the two predicates.
    final long tipsKey = key ^ 0x939dd868b53L;
    final long checkedKey = key ^ 0x2ab3c330577fL;
    // Same three-way split as in the constructor: upper 32 bits, bits 16 to 31 and bits 0 to 15 of
    // checkedKey.
    final int checkedKeyHigh = (int) (checkedKey >>> 32);
    final int checkedKeyMiddle = (int) (checkedKey << 32 >>> 48);
    final int checkedKeyLow = (int) (checkedKey << 48 >>> 48);
    if (!enabled) {
      return null;
    }
    // An empty list means the panel was shown but neither box is ticked.
    final List<String> result = new ArrayList<>();
    if (isTipsSelected(tipsKey)) {
      result.add(decodeString(-172357050 - -20133, 172357050 - 6726, (int) key));
    }
    if (isChecked(checkedKeyHigh, checkedKeyMiddle, (short) checkedKeyLow)) {
      result.add(decodeString(-172357050 - -20130, 172357050 - 22294, (int) key));
    }
    return result;
  }

  /**
   * Builds an HTML viewer pane whose markup is a style element holding the small-font CSS
   * declaration, followed by footerText inside a body.
   */
  private static JEditorPane createDescriptionPane(long key, @NlsContexts.DetailedDescription String footerText) {
    final long colorKey = key ^ 0x26945a014fb4L;
    final JEditorPane title = new SwingHelper.HtmlViewerBuilder().create();
    final HtmlBuilder builder = new HtmlBuilder();
    // The tag name comes from decodeString; the CSS uses the disabled-label color for text and the
    // themed link color for links.
    final HtmlChunk.Element style = HtmlChunk.tag(decodeString(990889200 - (char) -19433, 990889200 - 23796, (int) key));
    final JBFont font = JBUI.Fonts.smallFont();
    final Color labelDisabledForeground = UIUtil.getLabelDisabledForeground();
    final JBColor linkColor = getLinkColor(colorKey);
    builder.append(style.addRaw(UIUtil.getCssFontDeclaration(font, labelDisabledForeground, linkColor, null)));
    // HtmlChunk.raw inserts footerText without escaping, so markup in the bundle message, such as
    // links, is rendered rather than shown as text.
    builder.append(HtmlChunk.raw(footerText).wrapWith(HtmlChunk.body()));
    // The builder is wrapped in an html element before setText, giving html containing style and
    // then body.
    title.setText(builder.wrapWith(HtmlChunk.html()).toString());
    return title;
  }

  /**
   * Prefers the running application's ApplicationInfo and falls back to
   * ApplicationInfoImpl.getShadowInstance when there is no application or no instance. The result
   * is cast to ApplicationInfoEx for the subscription queries.
   */
  private static ApplicationInfoEx getAppInfo(long key) {
    ApplicationInfo appInfo = null;
    if (ApplicationManager.getApplication() != null) {
      appInfo = ApplicationInfo.getInstance();
    }
    if (appInfo == null) {
      appInfo = ApplicationInfoImpl.getShadowInstance();
    }
    return (ApplicationInfoEx) appInfo;
  }

  /**
   * Transforms one entry of encodedStrings on first use and caches it, so repeated calls that
   * reach the same slot return the same interned string.
   */
  private static String decodeString(int indexPart, int seedPart, int key) {
    // indexPart, key and a constant are combined by XOR, and only the low 16 bits select the slot;
    // for example, a result of 0x10003 gives slot 3.
    int index = (indexPart ^ key ^ 0x7057) & 0xffff;
    // The transform below runs only while the slot is still empty; later calls skip straight to
    // the cached value.
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int shift;
      // The low byte of the entry's first char picks shift from a fixed 256-way table, where the
      // default branch covers the value 255.
      switch (chars[0] & 0xff) {
        case 0:
          shift = 68;
          break;
        case 1:
          shift = 205;
          break;
        case 2:
          shift = 241;
          break;
        case 3:
          shift = 58;
          break;
        case 4:
          shift = 163;
          break;
        case 5:
          shift = 201;
          break;
        case 6:
          shift = 45;
          break;
        case 7:
          shift = 66;
          break;
        case 8:
          shift = 39;
          break;
        case 9:
          shift = 196;
          break;
        case 10:
          shift = 249;
          break;
        case 11:
          shift = 191;
          break;
        case 12:
          shift = 55;
          break;
        case 13:
          shift = 25;
          break;
        case 14:
          shift = 234;
          break;
        case 15:
          shift = 4;
          break;
        case 16:
          shift = 12;
          break;
        case 17:
          shift = 233;
          break;
        case 18:
          shift = 23;
          break;
        case 19:
          shift = 71;
          break;
        case 20:
          shift = 231;
          break;
        case 21:
          shift = 43;
          break;
        case 22:
          shift = 236;
          break;
        case 23:
          shift = 95;
          break;
        case 24:
          shift = 74;
          break;
        case 25:
          shift = 75;
          break;
        case 26:
          shift = 124;
          break;
        case 27:
          shift = 203;
          break;
        case 28:
          shift = 37;
          break;
        case 29:
          shift = 160;
          break;
        case 30:
          shift = 200;
          break;
        case 31:
          shift = 250;
          break;
        case 32:
          shift = 181;
          break;
        case 33:
          shift = 208;
          break;
        case 34:
          shift = 100;
          break;
        case 35:
          shift = 221;
          break;
        case 36:
          shift = 169;
          break;
        case 37:
          shift = 215;
          break;
        case 38:
          shift = 143;
          break;
        case 39:
          shift = 9;
          break;
        case 40:
          shift = 16;
          break;
        case 41:
          shift = 77;
          break;
        case 42:
          shift = 187;
          break;
        case 43:
          shift = 98;
          break;
        case 44:
          shift = 14;
          break;
        case 45:
          shift = 126;
          break;
        case 46:
          shift = 166;
          break;
        case 47:
          shift = 70;
          break;
        case 48:
          shift = 11;
          break;
        case 49:
          shift = 219;
          break;
        case 50:
          shift = 222;
          break;
        case 51:
          shift = 85;
          break;
        case 52:
          shift = 165;
          break;
        case 53:
          shift = 159;
          break;
        case 54:
          shift = 99;
          break;
        case 55:
          shift = 121;
          break;
        case 56:
          shift = 239;
          break;
        case 57:
          shift = 199;
          break;
        case 58:
          shift = 184;
          break;
        case 59:
          shift = 117;
          break;
        case 60:
          shift = 195;
          break;
        case 61:
          shift = 136;
          break;
        case 62:
          shift = 137;
          break;
        case 63:
          shift = 216;
          break;
        case 64:
          shift = 24;
          break;
        case 65:
          shift = 69;
          break;
        case 66:
          shift = 64;
          break;
        case 67:
          shift = 18;
          break;
        case 68:
          shift = 189;
          break;
        case 69:
          shift = 194;
          break;
        case 70:
          shift = 144;
          break;
        case 71:
          shift = 138;
          break;
        case 72:
          shift = 115;
          break;
        case 73:
          shift = 27;
          break;
        case 74:
          shift = 50;
          break;
        case 75:
          shift = 190;
          break;
        case 76:
          shift = 157;
          break;
        case 77:
          shift = 42;
          break;
        case 78:
          shift = 63;
          break;
        case 79:
          shift = 114;
          break;
        case 80:
          shift = 8;
          break;
        case 81:
          shift = 1;
          break;
        case 82:
          shift = 57;
          break;
        case 83:
          shift = 168;
          break;
        case 84:
          shift = 105;
          break;
        case 85:
          shift = 10;
          break;
        case 86:
          shift = 158;
          break;
        case 87:
          shift = 20;
          break;
        case 88:
          shift = 247;
          break;
        case 89:
          shift = 38;
          break;
        case 90:
          shift = 31;
          break;
        case 91:
          shift = 178;
          break;
        case 92:
          shift = 225;
          break;
        case 93:
          shift = 59;
          break;
        case 94:
          shift = 162;
          break;
        case 95:
          shift = 130;
          break;
        case 96:
          shift = 110;
          break;
        case 97:
          shift = 229;
          break;
        case 98:
          shift = 245;
          break;
        case 99:
          shift = 3;
          break;
        case 100:
          shift = 155;
          break;
        case 101:
          shift = 46;
          break;
        case 102:
          shift = 226;
          break;
        case 103:
          shift = 22;
          break;
        case 104:
          shift = 96;
          break;
        case 105:
          shift = 103;
          break;
        case 106:
          shift = 140;
          break;
        case 107:
          shift = 198;
          break;
        case 108:
          shift = 147;
          break;
        case 109:
          shift = 227;
          break;
        case 110:
          shift = 204;
          break;
        case 111:
          shift = 108;
          break;
        case 112:
          shift = 94;
          break;
        case 113:
          shift = 36;
          break;
        case 114:
          shift = 128;
          break;
        case 115:
          shift = 91;
          break;
        case 116:
          shift = 197;
          break;
        case 117:
          shift = 254;
          break;
        case 118:
          shift = 251;
          break;
        case 119:
          shift = 87;
          break;
        case 120:
          shift = 173;
          break;
        case 121:
          shift = 35;
          break;
        case 122:
          shift = 141;
          break;
        case 123:
          shift = 252;
          break;
        case 124:
          shift = 211;
          break;
        case 125:
          shift = 220;
          break;
        case 126:
          shift = 255;
          break;
        case 127:
          shift = 193;
          break;
        case 128:
          shift = 62;
          break;
        case 129:
          shift = 76;
          break;
        case 130:
          shift = 17;
          break;
        case 131:
          shift = 51;
          break;
        case 132:
          shift = 86;
          break;
        case 133:
          shift = 52;
          break;
        case 134:
          shift = 172;
          break;
        case 135:
          shift = 238;
          break;
        case 136:
          shift = 212;
          break;
        case 137:
          shift = 47;
          break;
        case 138:
          shift = 49;
          break;
        case 139:
          shift = 152;
          break;
        case 140:
          shift = 2;
          break;
        case 141:
          shift = 145;
          break;
        case 142:
          shift = 29;
          break;
        case 143:
          shift = 28;
          break;
        case 144:
          shift = 217;
          break;
        case 145:
          shift = 109;
          break;
        case 146:
          shift = 192;
          break;
        case 147:
          shift = 101;
          break;
        case 148:
          shift = 26;
          break;
        case 149:
          shift = 175;
          break;
        case 150:
          shift = 6;
          break;
        case 151:
          shift = 228;
          break;
        case 152:
          shift = 235;
          break;
        case 153:
          shift = 182;
          break;
        case 154:
          shift = 129;
          break;
        case 155:
          shift = 92;
          break;
        case 156:
          shift = 188;
          break;
        case 157:
          shift = 253;
          break;
        case 158:
          shift = 246;
          break;
        case 159:
          shift = 133;
          break;
        case 160:
          shift = 7;
          break;
        case 161:
          shift = 104;
          break;
        case 162:
          shift = 113;
          break;
        case 163:
          shift = 209;
          break;
        case 164:
          shift = 223;
          break;
        case 165:
          shift = 15;
          break;
        case 166:
          shift = 81;
          break;
        case 167:
          shift = 179;
          break;
        case 168:
          shift = 232;
          break;
        case 169:
          shift = 19;
          break;
        case 170:
          shift = 164;
          break;
        case 171:
          shift = 13;
          break;
        case 172:
          shift = 102;
          break;
        case 173:
          shift = 146;
          break;
        case 174:
          shift = 33;
          break;
        case 175:
          shift = 156;
          break;
        case 176:
          shift = 107;
          break;
        case 177:
          shift = 53;
          break;
        case 178:
          shift = 48;
          break;
        case 179:
          shift = 131;
          break;
        case 180:
          shift = 72;
          break;
        case 181:
          shift = 123;
          break;
        case 182:
          shift = 218;
          break;
        case 183:
          shift = 44;
          break;
        case 184:
          shift = 67;
          break;
        case 185:
          shift = 32;
          break;
        case 186:
          shift = 54;
          break;
        case 187:
          shift = 171;
          break;
        case 188:
          shift = 202;
          break;
        case 189:
          shift = 89;
          break;
        case 190:
          shift = 242;
          break;
        case 191:
          shift = 185;
          break;
        case 192:
          shift = 180;
          break;
        case 193:
          shift = 106;
          break;
        case 194:
          shift = 79;
          break;
        case 195:
          shift = 83;
          break;
        case 196:
          shift = 210;
          break;
        case 197:
          shift = 0;
          break;
        case 198:
          shift = 148;
          break;
        case 199:
          shift = 60;
          break;
        case 200:
          shift = 139;
          break;
        case 201:
          shift = 125;
          break;
        case 202:
          shift = 132;
          break;
        case 203:
          shift = 176;
          break;
        case 204:
          shift = 240;
          break;
        case 205:
          shift = 214;
          break;
        case 206:
          shift = 82;
          break;
        case 207:
          shift = 167;
          break;
        case 208:
          shift = 21;
          break;
        case 209:
          shift = 150;
          break;
        case 210:
          shift = 118;
          break;
        case 211:
          shift = 30;
          break;
        case 212:
          shift = 84;
          break;
        case 213:
          shift = 97;
          break;
        case 214:
          shift = 112;
          break;
        case 215:
          shift = 93;
          break;
        case 216:
          shift = 120;
          break;
        case 217:
          shift = 151;
          break;
        case 218:
          shift = 248;
          break;
        case 219:
          shift = 122;
          break;
        case 220:
          shift = 41;
          break;
        case 221:
          shift = 90;
          break;
        case 222:
          shift = 149;
          break;
        case 223:
          shift = 243;
          break;
        case 224:
          shift = 88;
          break;
        case 225:
          shift = 34;
          break;
        case 226:
          shift = 153;
          break;
        case 227:
          shift = 230;
          break;
        case 228:
          shift = 40;
          break;
        case 229:
          shift = 237;
          break;
        case 230:
          shift = 183;
          break;
        case 231:
          shift = 161;
          break;
        case 232:
          shift = 127;
          break;
        case 233:
          shift = 244;
          break;
        case 234:
          shift = 119;
          break;
        case 235:
          shift = 186;
          break;
        case 236:
          shift = 213;
          break;
        case 237:
          shift = 5;
          break;
        case 238:
          shift = 170;
          break;
        case 239:
          shift = 73;
          break;
        case 240:
          shift = 224;
          break;
        case 241:
          shift = 174;
          break;
        case 242:
          shift = 134;
          break;
        case 243:
          shift = 206;
          break;
        case 244:
          shift = 142;
          break;
        case 245:
          shift = 135;
          break;
        case 246:
          shift = 80;
          break;
        case 247:
          shift = 177;
          break;
        case 248:
          shift = 207;
          break;
        case 249:
          shift = 154;
          break;
        case 250:
          shift = 116;
          break;
        case 251:
          shift = 61;
          break;
        case 252:
          shift = 56;
          break;
        case 253:
          shift = 111;
          break;
        case 254:
          shift = 65;
          break;
        default:
          shift = 78;
          break;
      }
      // seed mixes seedPart with the same key; its low byte seeds even positions and its second
      // byte seeds odd positions.
      int seed = seedPart ^ key;
      // The subtraction is wrapped back into 0..255; for example, a low byte of 16 with shift 40
      // gives -24, which is corrected to 232.
      int evenKey = (seed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((seed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Each char is XORed with the running key for its parity, and that key is then rotated right
      // by 3 within one byte and mixed with the output char. As a result, every output depends on
      // all earlier chars of the same parity, the first char included.
      for (int i = 0; i < chars.length; i++) {
        char current = chars[i];
        if (i % 2 == 0) {
          chars[i] = (char) (current ^ evenKey);
          // For example, evenKey 1 rotates to 32, and if the output char is 65 the next evenKey is
          // 32 ^ 65 = 97.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char) (current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // Interning makes equal results share one instance, even across different slots.
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }
}
