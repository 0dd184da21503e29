/*
 * Builds a settings page as a stack of rows: an HTML description, a button row whose first button
 * calls start on an ExperimentCondition, a progress label shown or hidden by session state
 * updates, and check box rows that stay in sync with the condition in both directions. Most
 * collaborators are reached through call, which resolves a Method from a numeric id and a key and
 * invokes it. Texts come from decrypt, which decodes entries of a table that the static
 * initializer fills and caches each result. Each method derives sub-keys by XORing its key with
 * constants and passes them on. Null checks report through fail, and every caught Throwable is
 * rethrown unchecked through sneakyThrow.
 */
package com.intellij.ide.codewithme.ui;

import com.intellij.ide.codewithme.SharingMessages;
import com.intellij.ide.consent.AccessCheckBox;
import com.intellij.ide.codewithme.ui.model.ConfigurationModel;
import com.intellij.ide.action.support.ExperimentCondition;
import com.intellij.ide.action.support.ParticipantInfo;
import com.intellij.ide.codewithme.ui.model.SessionState;
import com.jetbrains.codeWithMe.model.Reflect;
import com.intellij.ui.AnimatedIcon;
import com.intellij.ui.BrowserHyperlinkListener;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.GridBag;
import com.intellij.util.ui.HTMLEditorKitBuilder;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.StyleSheetUtil;
import com.intellij.util.ui.SwingHelper;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.text.html.StyleSheet;

import org.jetbrains.annotations.NotNull;

/**
 * Settings panel with a description, a button row and check box rows.
 */
class SharingSettingsPage extends AbstractBannerPanel<ExperimentCondition> {
  /**
   * Holds the 31 entries filled once by the static initializer, each still in encoded form;
   * decrypt picks one by its computed index.
   */
  private static final String[] encryptedStrings;
  /**
   * Per-index cache for decrypt: an entry stays null until its first lookup and then holds the
   * interned decoded text, so each entry is decoded at most once.
   */
  private static final String[] decryptedStrings;

  static {
    // Fills the 31-slot table from two packed blocks, one after the other. A block is read as a
    // run of chunks, and every chunk after the first is preceded by one char that gives its
    // length.
    String[] table = new String[31];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    // Length of the first chunk in the first block; the block's later chunk lengths are read from
    // the packed text itself.
    char chunkLength = '\u001f';
    int position = -1;
    // Per-block seed, XORed with a mask that repeats every seven chars; the second block uses 101
    // instead of 111.
    int seed = 111;
    boolean secondPart = false;
    while (true) {
      position++;
      // Incrementing position from -1 (or past a length char) makes it point at the first char of
      // the chunk, which is then copied out for in-place XOR.
      char[] chars = packed.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // Mask chosen by the char's position within the chunk modulo 7, so chars 0, 7, 14 and so
        // on share mask 80.
        switch (index % 7) {
          case 0: mask = 80; break;
          case 1: mask = 73; break;
          case 2: mask = 7; break;
          case 3: mask = 62; break;
          case 4: mask = 79; break;
          case 5: mask = 118; break;
          default: mask = 46; break;
        }
        // Each char is XORed with seed ^ mask; with seed 111 and mask 80 the applied value is 111
        // ^ 80 = 63.
        chars[index] = (char) (chars[index] ^ (seed ^ mask));
        index++;
      } while (index < chars.length);
      table[count++] = new String(chars).intern();
      // Moves past the chunk just read; if text remains, the char found there is the next chunk's
      // length, and the loop's position++ then skips over it.
      if ((position += chunkLength) < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      // The second time a block runs out, loading ends; the first time, the loader switches to the
      // second block.
      if (secondPart) {
        break;
      }
      // switch to the second packed block
      packed = "";
      packedLength = packed.length();
      chunkLength = '\u001a';
      position = -1;
      // Resetting position to -1 and setting the first chunk length to 26 makes the second block
      // parse exactly like the first, only with seed 101.
      seed = 101;
      secondPart = true;
    }
    encryptedStrings = table;
    // The cache has the same size as the table, so any index that is valid for one is valid for
    // the other.
    decryptedStrings = new String[31];
  }

  /**
   * Validates the condition before the superclass sees it, and passes the superclass a derived key
   * together with a title text fetched from SharingMessages under a key that comes from decrypt.
   */
  SharingSettingsPage(@NotNull long key, @NotNull ExperimentCondition condition) {
    super(checkCondition(condition), key ^ 0x544cb85598a8L,
          SharingMessages.message(decrypt(-2075886660 + -(char) -20273, 2075886660 + (char) -10858, (int) key),
                                  key ^ 0x753de809769aL, new Object[0]));
  }

  @NotNull
  private static ExperimentCondition checkCondition(@NotNull ExperimentCondition condition) {
    // fail never returns normally, so a null condition never reaches the superclass; id 0 takes
    // the default branches there and ends in IllegalArgumentException.
    if (condition == null) fail(0);
    return condition;
  }

  /**
   * Assembles the page on a GridBagLayout. Its four rows, added in this order, are the
   * description, the panel from createLayoutPanel's looked-up counterpart, the control section,
   * and the configuration row, which takes the remaining height.
   */
  @Override
  @NotNull
  JPanel createContentPanel(long key) {
    try {
      // Each sub-key is the incoming key XORed with its own constant, so every callee gets a
      // distinct value that is still derived from this one key.
      long panelKey = key ^ 0x4ecdfd975731L;
      long messageKey = key ^ 0x78624c5315dL;
      long buttonKey = key ^ 0x485b24100a67L;
      long layoutPanelKey = key ^ 0x6c0b75d74076L;
      long listenerKey = key ^ 0x11c1ad5092efL;
      long secondButtonKey = key ^ 0x7eaed9803768L;
      // keys passed on as three parts
      long buttonRowKey = key ^ 0x346de7004d09L;
      // Splits a 64-bit key into bits 32 to 63, bits 16 to 31 and bits 0 to 15. For example, key
      // 0x123456789ABC gives high 0x1234, middle 0x5678 and low 0x9ABC, and the callee reassembles
      // these parts.
      int buttonRowHigh = (int) (buttonRowKey >>> 32);
      int buttonRowMiddle = (int) (buttonRowKey << 32 >>> 48);
      int buttonRowLow = (int) (buttonRowKey << 48 >>> 48);
      long componentPanelKey = key ^ 0xeb2941c9cb2L;
      int componentPanelHigh = (int) (componentPanelKey >>> 32);
      int componentPanelMiddle = (int) (componentPanelKey << 32 >>> 48);
      int componentPanelLow = (int) (componentPanelKey << 48 >>> 48);
      long controlRowKey = key ^ 0x75b2abe277d2L;
      long sectionKey = key ^ 0x3db95d909b0bL;
      long configurationRowKey = key ^ 0x37f5525e20fL;

      // Root panel created by a looked-up method, given its sub-key and a fresh GridBagLayout.
      JBPanel panel = (JBPanel) call(-3630260799400433800L, key, null, Reflect.args(panelKey, new GridBagLayout()));
      // Sets defaults for every row: fill in both directions, anchor at the top left, and
      // horizontal weight 1, so each row stretches to the panel's width.
      GridBag panelBag = new GridBag()
        .setDefaultFill(GridBagConstraints.BOTH)
        .setDefaultAnchor(GridBagConstraints.NORTHWEST)
        .setDefaultWeightX(1.0);

      Object buttonText = call(-3575262386121399526L, key, null,
                               Reflect.args(decrypt(1217378160 - 10821, 1217378160 - 7459, (int) key), messageKey, new Object[0]));
      ExperimentCondition condition = (ExperimentCondition) Reflect.field(-3630241012550961417L, key).get(this);
      call(-3637068119057659607L, key, null, Reflect.args(condition));
      // The button's Runnable captures the condition read from the field just above, so pressing
      // the button calls start on that object.
      JButton startSessionButton = (JButton) call(-3745193255193724119L, key, this,
                                                  Reflect.args(buttonKey, buttonText, (Runnable) () -> condition.start()));

      // The description is an HTML viewer; its stylesheets and editor kit are set before its text
      // so that the HTML is parsed with those styles.
      JEditorPane description = new SwingHelper.HtmlViewerBuilder().create();

      StyleSheet styleSheet = StyleSheetUtil.getDefaultStyleSheet();
      styleSheet.addStyleSheet(StyleSheetUtil.loadStyleSheet(decrypt(1217378160 - 10824, -1217378160 - -4448, (int) key)));
      styleSheet.addStyleSheet(StyleSheetUtil.loadStyleSheet(decrypt(1217378160 - 10823, 1217378160 - 12553, (int) key)));
      // The default stylesheet is extended with two loaded sheets before the kit is built, so
      // rules from the loaded sheets sit on top of the defaults.
      description.setEditorKit(new HTMLEditorKitBuilder().withStyleSheet(styleSheet).build());

      String descriptionText = (String) call(-3575262386121399526L, key, null,
                                             Reflect.args(decrypt(1217378160 - 10818, -1217378160 - -3925, (int) key), messageKey, new Object[0]));
      // The text comes from the same message lookup as the button text; BrowserHyperlinkListener
      // then handles clicks on links in it.
      description.setText(descriptionText);
      description.addHyperlinkListener(new BrowserHyperlinkListener());

      JPanel layoutPanel = (JPanel) call(-3818092736651992092L, key, this, Reflect.args(layoutPanelKey));

      // progress indicator
      String progressText = (String) call(-3575262386121399526L, key, null,
                                          Reflect.args(decrypt(1217378160 - 10817, 1217378160 + 10466, (int) key), messageKey, new Object[0]));
      // Progress row: an animated icon before the text, placed 14 pixels below the row above it.
      JLabel progressLabel = new JLabel(progressText, AnimatedIcon.Default.INSTANCE, SwingConstants.LEADING);
      progressLabel.setBorder(JBUI.Borders.emptyTop(14));
      // Starts hidden; only the state listener registered next can show it.
      progressLabel.setVisible(false);
      ExperimentCondition listenerTarget = (ExperimentCondition) Reflect.field(-3630241012550961417L, key).get(this);
      // Registers a listener on the condition that receives SessionState values and sets the
      // label's visibility from each update; the lambda carries its own fixed key because it runs
      // later, outside this call.
      call(-3647608550679190491L, key, listenerTarget,
           Reflect.args(listenerKey, Reflect.field(-3645215939213283002L, key).get(null), (Consumer<SessionState>) state -> {
             try {
               long stateKey = 43926542971588L;
               String[] flags = StringTable.current();
               boolean visible;
               // When StringTable.current() returns non-null and a null state arrives, the label
               // is hidden; otherwise a boolean that a looked-up method returns for the state
               // decides visibility.
               if (flags != null && state == null) {
                 visible = false;
               } else {
                 visible = (Boolean) call(8121621569509422593L, stateKey, state, Reflect.args(stateKey ^ 0x263804481ebcL));
               }
               progressLabel.setVisible(visible);
             } catch (Throwable t) {
               throw sneakyThrow(t);
             }
           }));

      // The button row holds exactly two entries: the start button first, then a second button
      // from a looked-up factory.
      JComponent[] buttons = new JComponent[2];
      buttons[0] = startSessionButton;
      buttons[1] = (JButton) call(-3603502107561618952L, key, this, Reflect.args(secondButtonKey));
      // The row key travels as its three parts, with the low 16 bits narrowed to short to fit the
      // callee's signature.
      Object buttonRow = call(-3629422861677239285L, key, null,
                              Reflect.args(buttonRowHigh, buttonRowMiddle, (short) buttonRowLow, buttons));
      // Stacks the button row above the progress label; the argument order and the three key parts
      // match createComponentPanel's parameters.
      JPanel componentPanel = (JPanel) call(-3818158903072208377L, key, null,
                                            Reflect.args(buttonRow, progressLabel, componentPanelHigh, componentPanelMiddle, (short) componentPanelLow));

      Object settings = Reflect.field(-3630819702130320002L, key).get(this);
      ConfigurationModel model = (ConfigurationModel) Reflect.field(-3630241012550961417L, key).get(this);
      // The control section combines the settings object, the model, an empty JBPanel and the
      // control row built around the start button; the two nulls and the false are forwarded as
      // they stand.
      JBPanel sectionPanel = new JBPanel();
      Object controlRow = call(-3817994364230689938L, key, this,
                               Reflect.args((ExperimentCondition) Reflect.field(-3630241012550961417L, key).get(this), controlRowKey, startSessionButton));
      SettingsSection controlSection = (SettingsSection) call(-3674957853478802357L, key, null,
                                                              Reflect.args(settings, model, sectionPanel, sectionKey, controlRow, null, null, false));

      // content
      panel.add(description, panelBag.nextLine().next().coverLine());
      // nextLine().next() begins a new row, and coverLine() spans that row's full width, so the
      // description and this panel each take a whole row.
      panel.add(layoutPanel, panelBag.nextLine().next().coverLine());
      // Unlike the rows around it, this row is not given coverLine().
      panel.add(controlSection, panelBag.nextLine().next());
      ConfigurationModel configurationModel = (ConfigurationModel) Reflect.field(-3630241012550961417L, key).get(this);
      Object firstText = call(-3575262386121399526L, key, null,
                              Reflect.args(decrypt(1217378160 - 10820, 1217378160 + 6043, (int) key), messageKey, new Object[0]));
      Object secondText = call(-3575262386121399526L, key, null,
                               Reflect.args(decrypt(1217378160 - 10819, -1217378160 - -8893, (int) key), messageKey, new Object[0]));
      SettingsSection configurationRow = (SettingsSection) call(-3630513133703065007L, key, this,
                                                                Reflect.args(configurationModel, componentPanel, configurationRowKey,
                                                                             firstText, true, secondText, true, null, false));

      // The last row gets a 16-pixel top inset and a vertical weight of 1.0, so it absorbs any
      // extra height and the rows above keep their preferred sizes.
      panel.add(configurationRow, panelBag.nextLine().next().coverLine().insetTop(16).weighty(1.0));
      // Guarded by the key's sign as well as by the result, this passes check number 1 to a
      // looked-up method only when the key is positive and the panel is null.
      if (key > 0L && panel == null) {
        call(-3818047700320632435L, key, null, Reflect.args(1));
      }
      return panel;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Returns a panel whose GroupLayout lays its components out in a single row: a sequential
   * horizontal group and a vertical group aligned on baselines.
   */
  private @NotNull JPanel createLayoutPanel(long key) {
    try {
      // The root comes from a looked-up factory, not from a constructor.
      JBPanel newRoot = (JBPanel) call(-8220630065165141265L, key, null, Reflect.args(key ^ 0x2f43bc92a44eL));
      GroupLayout layout = new GroupLayout(newRoot);
      // Both groups start empty and no component is added here, so the panel has no content when
      // it is returned.
      GroupLayout.SequentialGroup horizontalGroup = layout.createSequentialGroup();
      GroupLayout.ParallelGroup verticalGroup = layout.createParallelGroup(GroupLayout.Alignment.BASELINE);
      layout.setHorizontalGroup(horizontalGroup);
      layout.setVerticalGroup(verticalGroup);

      // The layout was built for newRoot, and GroupLayout only lays out the container it was
      // created for, so this pairing must match.
      newRoot.setLayout(layout);
      if (key >= 0L && newRoot == null) {
        call(-8397526847026167301L, key, null, Reflect.args(2));
      }
      return newRoot;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Stacks main above accessory with their left edges aligned, letting spare height collect below
   * both of them.
   */
  private static @NotNull JPanel createComponentPanel(@NotNull JComponent main,
                                                      @NotNull JComponent accessory,
                                                      int keyHigh, int keyMiddle, short keyLow) {
    try {
      // Rebuilds the 64-bit key from its parts. The middle part is shifted up 48 bits and back
      // down 32, which puts its 16 bits at positions 16 to 31. The low part, a short that may be
      // negative, is sign-extended and then masked with <<48>>>48; for example, 0x9ABC comes back
      // as 0x9ABC and not as a negative value.
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long panelKey = key ^ 0x4dfa5d59788aL;
      String[] flags = StringTable.current();
      Object current = main;
      // When StringTable.current() returns non-null, main is checked (check 3) and the candidate
      // root moves on to accessory.
      if (flags != null) {
        if (main == null) {
          call(6319007034003479871L, key, null, Reflect.args(3));
        }
        current = accessory;
      }
      // A positive low key part makes the root a new panel from a looked-up factory; 0x9ABC as a
      // short is negative, so that value would skip this branch.
      if (keyLow > 0) {
        if (current == null) {
          call(6319007034003479871L, key, null, Reflect.args(4));
        }
        current = call(5849637409970759211L, key, null, Reflect.args(panelKey));
      }
      JBPanel newRoot = (JBPanel) current;
      // The layout is installed before any group is filled, so components are added to a layout
      // that already belongs to the panel.
      GroupLayout layout = new GroupLayout(newRoot);
      newRoot.setLayout(layout);
      GroupLayout.ParallelGroup horizontalGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();

      layout.setHorizontalGroup(horizontalGroup);
      layout.setVerticalGroup(verticalGroup);

      // GroupLayout needs every component to appear in both the horizontal and the vertical group;
      // main and accessory are therefore added to each.
      horizontalGroup.addComponent(main).addComponent(accessory);
      // The trailing gap has a minimum of 0 and can grow to Short.MAX_VALUE, so it takes all spare
      // height and keeps both components at the top.
      verticalGroup.addComponent(main).addComponent(accessory).addGap(0, 0, Short.MAX_VALUE);
      if (keyLow >= 0 && newRoot == null) {
        call(6319007034003479871L, key, null, Reflect.args(5));
      }
      return newRoot;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Builds a column of rows bound to the condition: a looked-up method adds the check box rows,
   * and a status row follows only if participant info is found; the start button's enabled state
   * follows the condition.
   */
  private @NotNull JComponent createControlRow(@NotNull ExperimentCondition condition,
                                               @NotNull long key,
                                               @NotNull JButton button) {
    try {
      long panelKey = key ^ 0x36fa62a793eaL;
      long listenerKey = key ^ 0x647306b2e53dL;
      long checkBoxRowKey = key ^ 0xf97f64e8fb6L;
      long participantKey = key ^ 0xf1de4ac7075L;
      long statusRowKey = key ^ 0x26c2879256fL;
      // Checks 6 and 7 cover the condition and the button; the button is checked only when the key
      // is positive.
      if (condition == null) {
        call(-4840836977223387553L, key, null, Reflect.args(6));
      }
      Object current = button;
      // With a positive key the root is a new panel from a looked-up factory, otherwise the value
      // held in current is used.
      if (key > 0L) {
        if (button == null) {
          call(-4840836977223387553L, key, null, Reflect.args(7));
        }
        current = call(-5021956432390894261L, key, null, Reflect.args(panelKey));
      }
      JBPanel newRoot = (JBPanel) current;
      GroupLayout layout = new GroupLayout(newRoot);
      GroupLayout.ParallelGroup horizontalGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();

      layout.setHorizontalGroup(horizontalGroup);
      layout.setVerticalGroup(verticalGroup);

      newRoot.setLayout(layout);

      // Registers a Consumer<Boolean> on the condition so that each update enables or disables the
      // start button.
      call(-4993538796290796553L, key, condition,
           Reflect.args(listenerKey, Reflect.field(-4957352727748511702L, key).get(null),
                        (Consumer<Boolean>) (enabled) -> button.setEnabled(enabled)));

      // Forwards the layout and both groups, so the looked-up method appends its rows to this
      // panel's column in call order.
      call(-4840758139873190869L, key, this,
           Reflect.args(condition, layout, horizontalGroup, verticalGroup, checkBoxRowKey));

      // The ParticipantInfo looked up from the condition decides whether a status row exists at
      // all; the same object is then handed on to build that row.
      ParticipantInfo ppCheckBoxInfo = (ParticipantInfo) call(-4994226551874748864L, key, condition,
                                                              Reflect.args(Reflect.field(-4954811336006755744L, key).get(null), participantKey));
      // The status row is added only for a non-negative key and a non-null result, and it is
      // appended after the rows added above.
      if (key >= 0L && ppCheckBoxInfo != null) {
        call(-4840719299213861761L, key, null,
             Reflect.args(condition, layout, horizontalGroup, verticalGroup, statusRowKey, ppCheckBoxInfo));
      }

      if (key > 0L && newRoot == null) {
        call(-4840836977223387553L, key, null, Reflect.args(8));
      }
      return newRoot;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Adds one row to a column built by the caller: a labeled check box next to an AccessCheckBox,
   * set 14 scaled pixels below the previous row. The check box mirrors a value held by the
   * condition and writes user clicks back to it.
   */
  private void addCheckBoxRow(@NotNull ExperimentCondition condition,
                              @NotNull GroupLayout layout,
                              @NotNull GroupLayout.ParallelGroup horizontalGroup,
                              @NotNull GroupLayout.SequentialGroup verticalGroup,
                              long key) {
    try {
      long labelKey = key ^ 0x7da37969c939L;
      long checkBoxKey = key ^ 0x1cd58ed2ebc3L;
      int checkBoxHigh = (int) (checkBoxKey >>> 32);
      int checkBoxMiddle = (int) (checkBoxKey << 32 >>> 48);
      int checkBoxLow = (int) (checkBoxKey << 48 >>> 48);
      long selectionKey = key ^ 0x6be4f0fc6a8bL;
      long registerKey = key ^ 0x423f1e9ad9caL;
      long statusKey = key ^ 0x8a12e2ffc3L;
      long accessKey = key ^ 0x76fa3e8efc49L;
      if (condition == null) {
        call(3704188691255179753L, key, null, Reflect.args(9));
      }
      // Parameter checks 9 to 12, in parameter order; some run only for a positive key, others
      // also for zero.
      if (key > 0L && layout == null) {
        call(3704188691255179753L, key, null, Reflect.args(10));
      }
      if (key >= 0L && horizontalGroup == null) {
        call(3704188691255179753L, key, null, Reflect.args(11));
      }
      Object current = verticalGroup;
      if (key > 0L) {
        if (verticalGroup == null) {
          call(3704188691255179753L, key, null, Reflect.args(12));
        }
        // With a positive key the label text comes from a looked-up message method called with a
        // decrypt result and the label sub-key.
        current = call(3892913174940736382L, key, null,
                       Reflect.args(decrypt(354675420 - 30102, -354675420 - -(char) -24719, (int) key), labelKey, new Object[0]));
      }
      String label = (String) current;
      // A trailing space is appended to the label, and the check box key is passed in its three
      // parts.
      final JCheckBox checkBox = (JCheckBox) call(3874393108895913681L, key, null,
                                                  Reflect.args(label + " ", checkBoxHigh, checkBoxMiddle, (short) checkBoxLow));

      // Condition-to-UI direction: each update calls setSelected. setSelected does not fire
      // ActionEvents, so it never triggers the listener below and there is no update loop.
      call(3820580238316411969L, key, condition,
           Reflect.args(selectionKey, Reflect.field(3784710760386721692L, key).get(null),
                        (Consumer<Boolean>) (selected) -> checkBox.setSelected(selected)));

      // UI-to-condition direction: a user click sends the new isSelected value to the condition,
      // under a fixed key because the lambda runs later.
      checkBox.addActionListener((event) -> {
        try {
          long listenerKey = 117039921357756L;
          call(-2173963777114991962L, listenerKey, condition,
               Reflect.args(Reflect.field(-2280059246563417278L, listenerKey).get(null),
                            Boolean.valueOf(checkBox.isSelected()), listenerKey ^ 0x34f008c0bf7eL));
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });

      // Hands the check box to a looked-up instance method together with its own sub-key.
      call(3863459256536071269L, key, this, Reflect.args(checkBox, registerKey));

      final ParticipantInfo statusInfo = (ParticipantInfo) call(3821021703595684342L, key, condition,
                                                                Reflect.args(Reflect.field(3785952348678365683L, key).get(null), statusKey));
      // The AccessCheckBox is built from participant info that the condition returns.
      final AccessCheckBox accessCheckBox = new AccessCheckBox(statusInfo, accessKey);
      // Both components are added to both groups, as GroupLayout requires: side by side
      // horizontally, and baseline-aligned in one vertical slot.
      horizontalGroup.addGroup(layout.createSequentialGroup().addComponent(checkBox).addComponent(accessCheckBox));
      // JBUI.scale converts the 14-pixel gap for the current screen scale, so the spacing stays
      // the same at any display scaling.
      verticalGroup.addGap(JBUI.scale(14))
          .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(checkBox).addComponent(accessCheckBox));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Builds the status row the same way as the check box row, except that its ParticipantInfo is
   * passed in rather than looked up, and it sits only 3 scaled pixels below the row before it.
   */
  private static void addStatusCheckBox(@NotNull ExperimentCondition condition,
                                        @NotNull GroupLayout layout,
                                        @NotNull GroupLayout.ParallelGroup horizontalGroup,
                                        @NotNull GroupLayout.SequentialGroup verticalGroup,
                                        @NotNull long key,
                                        @NotNull ParticipantInfo statusInfo) {
    try {
      long labelKey = key ^ 0x7058a75e63e0L;
      long checkBoxKey = key ^ 0x112e50e5411aL;
      int checkBoxHigh = (int) (checkBoxKey >>> 32);
      int checkBoxMiddle = (int) (checkBoxKey << 32 >>> 48);
      int checkBoxLow = (int) (checkBoxKey << 48 >>> 48);
      long selectionKey = key ^ 0x661f2ecbc052L;
      long accessKey = key ^ 0x7b01e0b95690L;
      if (condition == null) {
        call(-7368199022902832336L, key, null, Reflect.args(13));
      }
      if (key > 0L && layout == null) {
        call(-7368199022902832336L, key, null, Reflect.args(14));
      }
      if (key >= 0L && horizontalGroup == null) {
        call(-7368199022902832336L, key, null, Reflect.args(15));
      }
      if (key > 0L && verticalGroup == null) {
        call(-7368199022902832336L, key, null, Reflect.args(16));
      }
      Object current = statusInfo;
      // Check 17 covers statusInfo. The label lookup replaces current only for a non-negative key.
      if (key >= 0L) {
        if (statusInfo == null) {
          call(-7368199022902832336L, key, null, Reflect.args(17));
        }
        current = call(-7142873850190990937L, key, null,
                       Reflect.args(decrypt(-887868180 - -(char) -21838, -887868180 - -(char) -31210, (int) key), labelKey, new Object[0]));
      }
      String label = (String) current;
      final JCheckBox checkBox = (JCheckBox) call(-6981263341981139960L, key, null,
                                                  Reflect.args(label + " ", checkBoxHigh, checkBoxMiddle, (short) checkBoxLow));

      call(-6927555990199093608L, key, condition,
           Reflect.args(selectionKey, Reflect.field(-7038094569743756053L, key).get(null),
                        (Consumer<Boolean>) (selected) -> checkBox.setSelected(selected)));

      // Writes user clicks back to the condition; as in the other row, setSelected from the
      // selection listener above never fires it.
      checkBox.addActionListener((event) -> {
        try {
          long listenerKey = 29404961354862L;
          call(-5330300729018563212L, listenerKey, condition,
               Reflect.args(Reflect.field(-5222289765427872450L, listenerKey).get(null),
                            Boolean.valueOf(checkBox.isSelected()), listenerKey ^ 0x443c1269e8acL));
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });

      final AccessCheckBox accessCheckBox = new AccessCheckBox(statusInfo, accessKey);
      horizontalGroup.addGroup(layout.createSequentialGroup().addComponent(checkBox).addComponent(accessCheckBox));
      // The gap is much smaller than the 14 pixels used for the check box row, so this row sits
      // close beneath it.
      verticalGroup.addGap(JBUI.scale(3))
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(checkBox).addComponent(accessCheckBox));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // Looks up a method by id and invokes it, rethrowing the exception of the invoked method.
  private static Object call(long methodId, long key, Object target, Object[] arguments) throws Throwable {
    // The Method is resolved from the id and the key together, so the same id with a different key
    // may resolve to a different method.
    Method method = Reflect.method(methodId, key);
    try {
      return method.invoke(target, arguments);
    } catch (InvocationTargetException e) {
      // Unwraps the reflection wrapper so callers see the invoked method's own exception; other
      // reflective failures propagate unchanged.
      throw e.getTargetException();
    }
  }

  // Builds the message for a failed null check and throws it.
  private static void fail(int id) {
    // Builds the message for a null check and throws it: ids 1, 2, 5 and 8 give
    // IllegalStateException, and all other ids give IllegalArgumentException. The pattern used is
    // chosen by the same grouping.
    long key = 101558642760586L;
    String[] flags = StringTable.current();
    String format;
    // Fixed key used for every text lookup in this method, independent of the key of the failing
    // caller.
    switch (id) {
      case 1: case 2: case 5: case 8:
        format = decrypt(-153876180 + -(char) -4225, 153876180 + (char) -11974, (int) key);
        break;
      default:
        format = decrypt(-153876180 + -(char) -4224, 153876180 + (char) -19323, (int) key);
        break;
    }
    // When StringTable.current() returns non-null, the message takes two arguments for ids 1, 2, 5
    // and 8 and three for every other id.
    int size = id;
    if (flags != null) {
      switch (id) {
        case 1: case 2: case 5: case 8: size = 2; break;
        default: size = 3; break;
      }
    }
    // When StringTable.current() returns non-null, each of the switches below stops at its first
    // matching case. The first argument is picked per failing check, and checks 10 and 14, 11 and
    // 15, and 12 and 16, raised at the same parameter positions of the two row builders, share
    // their entries.
    Object[] args = new Object[size];
    if (flags != null) {
      switch (id) {
        case 1: case 2: case 5: case 8: args[0] = decrypt(-153876180 + -(char) -4223, 154007250 - (char) -1431, (int) key); break;
        case 3: args[0] = decrypt(-153876180 + -(char) -4220, -153876180 + -(char) -1464, (int) key); break;
        case 4: args[0] = decrypt(-153876180 + -(char) -4221, -154007250 - -(char) -1662, (int) key); break;
        case 7: args[0] = decrypt(-153876180 + -(char) -4234, 153876180 + (char) -6584, (int) key); break;
        case 10: case 14: args[0] = decrypt(-153876180 + -(char) -4235, 153876180 + (char) -23288, (int) key); break;
        case 11: case 15: args[0] = decrypt(-153876180 + -(char) -4232, -153876180 + -(char) -21180, (int) key); break;
        case 12: case 16: args[0] = decrypt(-153876180 + -(char) -4233, 153876180 + (char) -23687, (int) key); break;
        case 17: args[0] = decrypt(-153876180 + -(char) -4230, 153876180 + (char) -9321, (int) key); break;
        default: args[0] = decrypt(-153876180 + -(char) -4222, 153876180 + (char) -307, (int) key); break;
      }
    }
    // Second argument: ids 1, 2, 5 and 8 each have their own entry, and every other id takes the
    // default.
    switch (id) {
      default: args[1] = decrypt(-153876180 + -(char) -4231, 153876180 + (char) -19468, (int) key); if (flags != null) break;
      case 1: args[1] = decrypt(-153876180 + -(char) -4228, -153876180 + -(char) -26375, (int) key); if (flags != null) break;
      case 2: args[1] = decrypt(-153876180 + -(char) -4229, 153876180 + (char) -26409, (int) key); if (flags != null) break;
      case 5: args[1] = decrypt(-153876180 + -(char) -4242, 153876180 + (char) -29395, (int) key); if (flags != null) break;
      case 8: args[1] = decrypt(-153876180 + -(char) -4243, 153876180 + (char) -589, (int) key);
    }
    // Third argument, grouped by the method that raised the check: 3 and 4, 6 and 7, 9 to 12, and
    // 13 to 17. Ids 1, 2, 5 and 8 have no third slot and set nothing.
    switch (id) {
      default: args[2] = decrypt(-153876180 + -(char) -4240, -153876180 + -(char) -13647, (int) key); if (flags != null) break;
      case 1: case 2: case 5: case 8: if (flags != null) break;
      case 3: case 4: args[2] = decrypt(-153876180 + -(char) -4241, -153876180 + -(char) -4022, (int) key); if (flags != null) break;
      case 6: case 7: args[2] = decrypt(-153876180 + -(char) -4238, 153876180 + (char) -25840, (int) key); if (flags != null) break;
      case 9: case 10: case 11: case 12: args[2] = decrypt(-153876180 + -(char) -4239, 153876180 + (char) -30166, (int) key); if (flags != null) break;
      case 13: case 14: case 15: case 16: case 17: args[2] = decrypt(-153876180 + -(char) -4236, 153876180 + (char) -17606, (int) key);
    }
    // The arguments fill the chosen pattern through String.format.
    String message = String.format(format, args);
    switch (id) {
      case 1: case 2: case 5: case 8: throw new IllegalStateException(message);
      default: throw new IllegalArgumentException(message);
    }
  }

  /**
   * Returns the text for one table entry. The entry is chosen by id XOR key XOR 0x422c, and seed
   * XOR key gives the two starting byte keys. The index must land in 0 to 30, the size of both
   * tables.
   */
  private static String decrypt(int id, int seed, int key) {
    // Only the low 16 bits decide the index, so ids that differ only above bit 15 select the same
    // entry.
    int index = (id ^ key ^ 0x422c) & 0xffff;
    // A cache hit skips decoding completely, and a later call with a different seed still gets the
    // text cached by the first call.
    if (decryptedStrings[index] == null) {
      char[] chars = encryptedStrings[index].toCharArray();
      int shift;
      // The starting offset comes from the low byte of the entry's first encoded char, through a
      // 256-way table.
      switch (chars[0] & 0xff) {
        case 0: shift = 93; break;
        case 1: shift = 64; break;
        case 2: shift = 185; break;
        case 3: shift = 63; break;
        case 4: shift = 156; break;
        case 5: shift = 116; break;
        case 6: shift = 96; break;
        case 7: shift = 31; break;
        case 8: shift = 94; break;
        case 9: shift = 211; break;
        case 10: shift = 182; break;
        case 11: shift = 169; break;
        case 12: shift = 103; break;
        case 13: shift = 240; break;
        case 14: shift = 170; break;
        case 15: shift = 32; break;
        case 16: shift = 235; break;
        case 17: shift = 136; break;
        case 18: shift = 49; break;
        case 19: shift = 107; break;
        case 20: shift = 66; break;
        case 21: shift = 135; break;
        case 22: shift = 192; break;
        case 23: shift = 231; break;
        case 24: shift = 212; break;
        case 25: shift = 101; break;
        case 26: shift = 210; break;
        case 27: shift = 84; break;
        case 28: shift = 157; break;
        case 29: shift = 239; break;
        case 30: shift = 80; break;
        case 31: shift = 143; break;
        case 32: shift = 20; break;
        case 33: shift = 148; break;
        case 34: shift = 209; break;
        case 35: shift = 203; break;
        case 36: shift = 207; break;
        case 37: shift = 50; break;
        case 38: shift = 89; break;
        case 39: shift = 41; break;
        case 40: shift = 226; break;
        case 41: shift = 17; break;
        case 42: shift = 57; break;
        case 43: shift = 86; break;
        case 44: shift = 91; break;
        case 45: shift = 121; break;
        case 46: shift = 155; break;
        case 47: shift = 213; break;
        case 48: shift = 79; break;
        case 49: shift = 44; break;
        case 50: shift = 7; break;
        case 51: shift = 21; break;
        case 52: shift = 120; break;
        case 53: shift = 224; break;
        case 54: shift = 14; break;
        case 55: shift = 178; break;
        case 56: shift = 62; break;
        case 57: shift = 73; break;
        case 58: shift = 254; break;
        case 59: shift = 127; break;
        case 60: shift = 142; break;
        case 61: shift = 4; break;
        case 62: shift = 134; break;
        case 63: shift = 247; break;
        case 64: shift = 177; break;
        case 65: shift = 145; break;
        case 66: shift = 118; break;
        case 67: shift = 55; break;
        case 68: shift = 176; break;
        case 69: shift = 187; break;
        case 70: shift = 221; break;
        case 71: shift = 42; break;
        case 72: shift = 147; break;
        case 73: shift = 237; break;
        case 74: shift = 151; break;
        case 75: shift = 202; break;
        case 76: shift = 146; break;
        case 77: shift = 168; break;
        case 78: shift = 106; break;
        case 79: shift = 194; break;
        case 80: shift = 195; break;
        case 81: shift = 214; break;
        case 82: shift = 99; break;
        case 83: shift = 75; break;
        case 84: shift = 139; break;
        case 85: shift = 208; break;
        case 86: shift = 216; break;
        case 87: shift = 38; break;
        case 88: shift = 181; break;
        case 89: shift = 238; break;
        case 90: shift = 125; break;
        case 91: shift = 58; break;
        case 92: shift = 47; break;
        case 93: shift = 26; break;
        case 94: shift = 144; break;
        case 95: shift = 25; break;
        case 96: shift = 109; break;
        case 97: shift = 215; break;
        case 98: shift = 3; break;
        case 99: shift = 154; break;
        case 100: shift = 6; break;
        case 101: shift = 27; break;
        case 102: shift = 175; break;
        case 103: shift = 110; break;
        case 104: shift = 242; break;
        case 105: shift = 163; break;
        case 106: shift = 105; break;
        case 107: shift = 137; break;
        case 108: shift = 51; break;
        case 109: shift = 246; break;
        case 110: shift = 204; break;
        case 111: shift = 12; break;
        case 112: shift = 171; break;
        case 113: shift = 67; break;
        case 114: shift = 180; break;
        case 115: shift = 255; break;
        case 116: shift = 87; break;
        case 117: shift = 11; break;
        case 118: shift = 43; break;
        case 119: shift = 166; break;
        case 120: shift = 70; break;
        case 121: shift = 54; break;
        case 122: shift = 129; break;
        case 123: shift = 1; break;
        case 124: shift = 153; break;
        case 125: shift = 241; break;
        case 126: shift = 196; break;
        case 127: shift = 165; break;
        case 128: shift = 133; break;
        case 129: shift = 85; break;
        case 130: shift = 10; break;
        case 131: shift = 123; break;
        case 132: shift = 82; break;
        case 133: shift = 81; break;
        case 134: shift = 59; break;
        case 135: shift = 124; break;
        case 136: shift = 188; break;
        case 137: shift = 140; break;
        case 138: shift = 111; break;
        case 139: shift = 69; break;
        case 140: shift = 141; break;
        case 141: shift = 52; break;
        case 142: shift = 108; break;
        case 143: shift = 46; break;
        case 144: shift = 248; break;
        case 145: shift = 138; break;
        case 146: shift = 5; break;
        case 147: shift = 113; break;
        case 148: shift = 128; break;
        case 149: shift = 183; break;
        case 150: shift = 15; break;
        case 151: shift = 77; break;
        case 152: shift = 230; break;
        case 153: shift = 167; break;
        case 154: shift = 228; break;
        case 155: shift = 218; break;
        case 156: shift = 250; break;
        case 157: shift = 36; break;
        case 158: shift = 18; break;
        case 159: shift = 251; break;
        case 160: shift = 205; break;
        case 161: shift = 160; break;
        case 162: shift = 88; break;
        case 163: shift = 158; break;
        case 164: shift = 233; break;
        case 165: shift = 159; break;
        case 166: shift = 244; break;
        case 167: shift = 78; break;
        case 168: shift = 201; break;
        case 169: shift = 122; break;
        case 170: shift = 95; break;
        case 171: shift = 19; break;
        case 172: shift = 76; break;
        case 173: shift = 227; break;
        case 174: shift = 184; break;
        case 175: shift = 24; break;
        case 176: shift = 161; break;
        case 177: shift = 61; break;
        case 178: shift = 65; break;
        case 179: shift = 220; break;
        case 180: shift = 172; break;
        case 181: shift = 60; break;
        case 182: shift = 236; break;
        case 183: shift = 162; break;
        case 184: shift = 29; break;
        case 185: shift = 191; break;
        case 186: shift = 189; break;
        case 187: shift = 68; break;
        case 188: shift = 132; break;
        case 189: shift = 56; break;
        case 190: shift = 119; break;
        case 191: shift = 193; break;
        case 192: shift = 2; break;
        case 193: shift = 229; break;
        case 194: shift = 39; break;
        case 195: shift = 219; break;
        case 196: shift = 30; break;
        case 197: shift = 173; break;
        case 198: shift = 72; break;
        case 199: shift = 117; break;
        case 200: shift = 92; break;
        case 201: shift = 174; break;
        case 202: shift = 16; break;
        case 203: shift = 222; break;
        case 204: shift = 28; break;
        case 205: shift = 131; break;
        case 206: shift = 197; break;
        case 207: shift = 102; break;
        case 208: shift = 104; break;
        case 209: shift = 152; break;
        case 210: shift = 199; break;
        case 211: shift = 206; break;
        case 212: shift = 164; break;
        case 213: shift = 34; break;
        case 214: shift = 115; break;
        case 215: shift = 98; break;
        case 216: shift = 234; break;
        case 217: shift = 22; break;
        case 218: shift = 71; break;
        case 219: shift = 8; break;
        case 220: shift = 179; break;
        case 221: shift = 23; break;
        case 222: shift = 186; break;
        case 223: shift = 252; break;
        case 224: shift = 217; break;
        case 225: shift = 45; break;
        case 226: shift = 200; break;
        case 227: shift = 35; break;
        case 228: shift = 74; break;
        case 229: shift = 245; break;
        case 230: shift = 253; break;
        case 231: shift = 149; break;
        case 232: shift = 232; break;
        case 233: shift = 249; break;
        case 234: shift = 13; break;
        case 235: shift = 126; break;
        case 236: shift = 0; break;
        case 237: shift = 130; break;
        case 238: shift = 223; break;
        case 239: shift = 150; break;
        case 240: shift = 243; break;
        case 241: shift = 9; break;
        case 242: shift = 37; break;
        case 243: shift = 33; break;
        case 244: shift = 48; break;
        case 245: shift = 225; break;
        case 246: shift = 190; break;
        case 247: shift = 114; break;
        case 248: shift = 198; break;
        case 249: shift = 53; break;
        case 250: shift = 112; break;
        case 251: shift = 100; break;
        case 252: shift = 40; break;
        case 253: shift = 83; break;
        case 254: shift = 97; break;
        default: shift = 90; break;
      }

      // The low byte of seed ^ key starts the key for even positions, and the next byte starts the
      // key for odd positions.
      int mixed = seed ^ key;
      // The subtraction wraps into 0 to 255: a low byte of 16 with offset 93 gives -77, which
      // becomes 179.
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // The mask with 0xffff followed by >>> 8 isolates bits 8 to 15 before the same wrap-around
      // subtraction.
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }

      // Even and odd positions use separate running keys; the first char is decoded as well, after
      // its encoded value has chosen the offset.
      for (int position = 0; position < chars.length; position++) {
        if (position % 2 == 0) {
          chars[position] = (char) (chars[position] ^ evenKey);
          // The key is rotated right by 3 within 8 bits and then XORed with the char just decoded,
          // so each output char depends on all earlier chars of the same parity; for example, key
          // 1 rotates to 32.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char) (chars[position] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }

      // Interning makes repeated lookups of one entry return the same String instance.
      decryptedStrings[index] = new String(chars).intern();
    }
    return decryptedStrings[index];
  }

  /**
   * The unchecked cast to T lets any Throwable, including checked ones, leave a method that does
   * not declare it; at the call sites T is inferred as RuntimeException.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // Always throws. The RuntimeException return type exists only so that callers can write throw
    // sneakyThrow(t), which tells the compiler that the path ends there.
    throw (T) thrown;
  }
}
