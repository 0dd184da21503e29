package com.intellij.ide.codewithme.ui;

import com.intellij.icons.AllIcons;
import com.intellij.ide.consent.DialogOptions;
import com.intellij.ide.codewithme.ui.PanelKind;
import com.intellij.ide.codewithme.ui.model.Page;
import com.intellij.ide.codewithme.ui.model.PageContent;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;
import com.intellij.ui.JBColor;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.JBUI;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;

import com.jetbrains.codeWithMe.model.Reflect;
import org.jetbrains.annotations.NotNull;

// Fields and methods are resolved reflectively by numeric keys.
class NavigationPanel<T extends Page> extends BasePanel<T> implements PanelListener {

  @NotNull private final DialogOptions host;
  @NotNull private final JComponent headerComponent;
  @NotNull private final JComponent contentComponent;
  @NotNull private final Disposable disposable;
  private static final String[] packedStrings;
  private static final String[] stringCache;

  // Unpacks the encrypted string table used by decrypt.
  static {
    String[] values = new String[11];
    int count = 0;
    String packed = "";
    int packedLength = ""
      .length();
    char chunkLength = '\u000b';
    int position = -1;
    outer:
    while (true) {
      int key = 85;
      position++;
      String chunk = packed.substring(position, position + chunkLength);
      int mode = -1;
      while (true) {
        int currentMode = mode;
        char[] chars = chunk.toCharArray();
        int end = chars.length;
        int index = 0;
        int chunkKey = key;
        int checkEnd;
        if (chars.length <= 1) {
          checkEnd = 0;
        } else {
          checkEnd = 1;
        }
        while (true) {
          if (checkEnd != 0) {
            if (end <= index) {
              String value = new String(chars).intern();
              switch (currentMode) {
                case 0:
                  values[count++] = value;
                  if ((position += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(position);
                    break;
                  }
                  packedStrings = values;
                  stringCache = new String[11];
                  break outer;
                default:
                  values[count++] = value;
                  if ((position += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(position);
                    continue outer;
                  }
                  packed = "";
                  packedLength = ""
                    .length();
                  chunkLength = '\u0012';
                  position = -1;
                  break;
              }
              key = 6;
              position++;
              chunk = packed.substring(position, position + chunkLength);
              mode = 0;
              break;
            }
            checkEnd = 0;
            continue;
          }
          int target = index;
          while (true) {
            int mask;
            switch (index % 7) {
              case 0:
                mask = 63;
                break;
              case 1:
                mask = 52;
                break;
              case 2:
                mask = 64;
                break;
              case 3:
                mask = 30;
                break;
              case 4:
                mask = 57;
                break;
              case 5:
                mask = 71;
                break;
              default:
                mask = 31;
                break;
            }
            chars[target] = (char) (chars[target] ^ (chunkKey ^ mask));
            index++;
            if (chunkKey != 0) {
              checkEnd = 1;
              break;
            }
            target = chunkKey;
          }
        }
      }
    }
  }

  NavigationPanel(@NotNull long key, @NotNull Page page, @NotNull DialogOptions options) throws IllegalAccessException {
    super(key ^ 0x6f7ce9d6cdadL, (PanelKind) Reflect.field(-4523251707667387997L, key).get(null), page);
    long headerKey = key ^ 0x7814f3526f4aL;
    long contentKey = key ^ 0x6a0f044fc494L;
    long actionsKey = key ^ 0x7a04456843fL;
    long contentBuildKey = key ^ 0x65cde8aec2d7L;
    try {
      Object[] headerArgs = Reflect.args(headerKey);
      Method headerFactory = Reflect.method(-4560871414654086582L, key);
      JComponent header;
      try {
        header = (JComponent) headerFactory.invoke(null, headerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.headerComponent = header;
      Object[] contentArgs = Reflect.args(contentKey);
      Method contentFactory = Reflect.method(-4560051205805969386L, key);
      JComponent content;
      try {
        content = (JComponent) contentFactory.invoke(null, contentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.contentComponent = content;
      this.disposable = Disposer.newDisposable();
      this.host = options;
      ((JComponent) Reflect.field(-4560807636586074495L, key).get(this))
        .setBorder(JBUI.Borders.empty(8, 40, 0, 40));
      ((JComponent) Reflect.field(-4560107890317037573L, key).get(this))
        .setBorder(JBUI.Borders.empty(0, 4));
      GroupLayout layout = new GroupLayout(this);

      setLayout(layout);

      GroupLayout.SequentialGroup horizontal = layout.createSequentialGroup();
      GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();

      layout.setHorizontalGroup(horizontal);
      layout.setVerticalGroup(vertical);

      Object[] actionsArgs = Reflect.args(actionsKey);
      Method buildActions = Reflect.method(-4559900588533001293L, key);
      try {
        buildActions.invoke(this, actionsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] contentBuildArgs = Reflect.args(contentBuildKey);
      Method buildContent = Reflect.method(-4559983438594145926L, key);
      try {
        buildContent.invoke(this, contentBuildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      horizontal
        .addGap(JBUI.scale(4))
        .addGroup(
          layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent((JComponent) Reflect.field(-4560807636586074495L, key).get(this))
            .addComponent((JComponent) Reflect.field(-4560107890317037573L, key).get(this))
        )
        .addGap(JBUI.scale(4));
      vertical
        .addComponent((JComponent) Reflect.field(-4560807636586074495L, key).get(this), GroupLayout.DEFAULT_SIZE,
          GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addComponent((JComponent) Reflect.field(-4560107890317037573L, key).get(this));
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  void onShown(long key) {
  }

  @Override
  public void removeNotify() {
    try {
      Disposer.dispose((Disposable) Reflect.field(919317020929115801L, 68458992176945L)
        .get(this));
      super.removeNotify();
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void invokeAction(int high, int middle, short low) {
    try {
      long key = (long) high << 32 | (long) middle << 48 >>> 32 | (long) low << 48 >>> 48;
      long argsKey = key ^ 0x4096be553aaaL;
      Page target = (Page) Reflect.field(-4073857950966318049L, key).get(this);
      Object[] args = Reflect.args(argsKey);
      Method action = Reflect.method(-4160975492520504767L, key);
      try {
        action.invoke(target, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  private static JComponent createPanel(long key) {
    try {
      long argsKey = key ^ 0x36a02468731L;
      String[] flags = StringTable.flags();
      Object[] args = Reflect.args(argsKey);
      Method factory = Reflect.method(-5866685447828448880L, key);
      JBPanel panel;
      try {
        panel = (JBPanel) factory.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JBPanel result = panel;
      if (key < 0L) {
        return result;
      }
      int errorIndex = 0;
      if (flags != null) {
        result.setVisible(false);
        result = panel;
        if (result != null) {
          return result;
        }
        errorIndex = 2;
      }
      Object[] errorArgs = Reflect.args(errorIndex);
      Method reportError = Reflect.method(-5765486268234586189L, key);
      try {
        reportError.invoke(null, errorArgs);
        return result;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void rebuildActions(long key) {
    try {
      long argsKey = key ^ 0x2e57d1571a93L;
      Page target = (Page) Reflect.field(5035856293095538315L, key).get(this);
      Object[] args = Reflect.args(argsKey,
        Reflect.field(5043897714255161734L, key).get(null),
        (Consumer<Runnable>) backAction -> {
          try {
            long lambdaKey = 80137978530625L;
            long valueKey = lambdaKey ^ 0x3b63fff4b51aL;
            long buttonKey = lambdaKey ^ 0x323e9dcade48L;
            int buttonKeyHigh = (int) (buttonKey >>> 32);
            int buttonKeyMiddle = (int) (buttonKey << 32 >>> 48);
            int buttonKeyLow = (int) (buttonKey << 48 >>> 48);
            ((JComponent) Reflect.field(5237903303400318597L, lambdaKey).get(this)).removeAll();
            GroupLayout layout = new GroupLayout((JComponent) Reflect.field(5237903303400318597L,
              lambdaKey).get(this));
            ((JComponent) Reflect.field(5237903303400318597L, lambdaKey).get(this))
              .setLayout(layout);
            String[] flags = StringTable.flags();
            GroupLayout.SequentialGroup horizontal = layout.createSequentialGroup();
            GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
            layout.setHorizontalGroup(horizontal);
            layout.setVerticalGroup(vertical);
            if (flags != null && backAction == null) {
              ((JComponent) Reflect.field(5237903303400318597L, lambdaKey).get(this))
                .setVisible(false);
            } else {
              if (flags != null) {
                ((JComponent) Reflect.field(5237903303400318597L, lambdaKey).get(this))
                  .setVisible(true);
              }
              Object[] valueArgs = Reflect.args(decrypt(-1816236990 - 7107, -1816236990 - 8272,
                (int) lambdaKey), valueKey, new Object[0]);
              Method valueLookup = Reflect.method(5342712991636432733L, lambdaKey);
              Object buttonValue;
              try {
                buttonValue = valueLookup.invoke(null, valueArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] buttonArgs = Reflect.args(buttonValue, buttonKeyHigh, buttonKeyMiddle, (short) buttonKeyLow);
              Method buttonFactory = Reflect.method(5223233260036698151L, lambdaKey);
              JButton button;
              try {
                button = (JButton) buttonFactory.invoke(this, buttonArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              button.putClientProperty(decrypt(-1816236990 - 7108, 1816236990 + 10295, (int) lambdaKey),
                new JBColor(671088640, 872415231));
              button.setIcon(AllIcons.Actions.Back);
              button.addActionListener(event -> backAction.run());
              horizontal.addComponent(button);
              vertical.addComponent(button);
              if (flags == null) {
                ((JComponent) Reflect.field(5237903303400318597L, lambdaKey).get(this))
                  .setVisible(false);
              }
            }
            ((JComponent) Reflect.field(5237903303400318597L, lambdaKey).get(this)).revalidate();
            ((JComponent) Reflect.field(5237903303400318597L, lambdaKey).get(this)).repaint();
          } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        });
      Method register = Reflect.method(4980181633086876761L, key);
      try {
        register.invoke(target, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  private static JComponent createEmptyPanel(long key) {
    try {
      long argsKey = key ^ 0x1171f55b2cefL;
      Object[] args = Reflect.args(argsKey);
      Method factory = Reflect.method(381480717078950478L, key);
      JBPanel panel;
      try {
        panel = (JBPanel) factory.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (key > 0L && panel == null) {
        Object[] errorArgs = Reflect.args(3);
        Method reportError = Reflect.method(298067512461986925L, key);
        try {
          reportError.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return panel;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void rebuildContent(long key) {
    try {
      long argsKey = key ^ 0x4c3a7daf5c7bL;
      Page target = (Page) Reflect.field(219153505475606627L, key).get(this);
      Object[] args = Reflect.args(argsKey,
        Reflect.field(220807542132316408L, key).get(null),
        (Consumer<PageContent>) content -> {
          try {
            long lambdaKey = 54451449920789L;
            long viewKey = lambdaKey ^ 0x79b18bc944deL;
            long configureKey = lambdaKey ^ 0x4bb064440bf8L;
            String[] flags = StringTable.flags();
            ((JComponent) Reflect.field(9144352044268179883L, lambdaKey).get(this)).removeAll();
            GroupLayout layout = new GroupLayout((JComponent) Reflect.field(9144352044268179883L,
              lambdaKey).get(this));
            ((JComponent) Reflect.field(9144352044268179883L, lambdaKey).get(this))
              .setLayout(layout);
            GroupLayout.SequentialGroup horizontal = layout.createSequentialGroup();
            GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
            layout.setHorizontalGroup(horizontal);
            layout.setVerticalGroup(vertical);
            if (flags == null) {
              return;
            }
            if (content != null) {
              Object[] viewArgs = Reflect.args(content,
                Reflect.field(9144075820048669946L, lambdaKey).get(this), viewKey,
                Reflect.field(9144029298264257725L, lambdaKey).get(this));
              Method viewFactory = Reflect.method(9099433774455625639L, lambdaKey);
              StringTable view;
              try {
                view = (StringTable) viewFactory.invoke(null, viewArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (flags != null) {
                if (view instanceof StringTablePanel) {
                  StringTablePanel panel = (StringTablePanel) view;
                  Object[] configureArgs = Reflect.args(true, configureKey);
                  Method configure = Reflect.method(9144160933273394361L, lambdaKey);
                  try {
                    configure.invoke(panel, configureArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
                horizontal.addComponent(view, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE);
              }
              vertical.addComponent(view, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE);
            }
            ((JComponent) Reflect.field(9144352044268179883L, lambdaKey).get(this)).revalidate();
            ((JComponent) Reflect.field(9144352044268179883L, lambdaKey).get(this)).repaint();
          } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        });
      Method register = Reflect.method(285216213366811313L, key);
      try {
        register.invoke(target, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static void formatError(int index) {
    long key = 96825931477891L;
    String[] flags = StringTable.flags();
    String format;
    switch (index) {
      case 2:
      case 3:
        format = decrypt(188740800 + 13310, 188740800 + 26911, (int) key);
        break;
      default:
        format = decrypt(188740800 + 13311, -188740800 - 18127, (int) key);
        break;
    }
    int size = index;
    if (flags != null) {
      switch (index) {
        case 2:
        case 3:
          size = 2;
          break;
        default:
          size = 3;
          break;
      }
    }
    Object[] args = new Object[size];
    if (flags != null) {
      switch (index) {
        case 1:
          args[0] = decrypt(188740800 + 13304, 188740800 + 4516, (int) key);
          break;
        case 2:
        case 3:
          args[0] = decrypt(188740800 + 13307, -188740800 - 4495, (int) key);
          break;
        default:
          args[0] = decrypt(188740800 + 13305, 188740800 + (char) -31338, (int) key);
          break;
      }
    }
    switch (index) {
      case 2:
        args[1] = decrypt(188740800 + 13301, 188740800 + 26140, (int) key);
        if (flags == null) {
          args[1] = decrypt(188740800 + 13300, 188740800 + 28294, (int) key);
        }
        break;
      case 3:
        args[1] = decrypt(188740800 + 13300, 188740800 + 28294, (int) key);
        break;
      default:
        args[1] = decrypt(188740800 + 13306, -188740800 - 5137, (int) key);
        if (flags == null) {
          args[1] = decrypt(188740800 + 13301, 188740800 + 26140, (int) key);
          args[1] = decrypt(188740800 + 13300, 188740800 + 28294, (int) key);
        }
        break;
    }
    switch (index) {
      case 2:
      case 3:
        break;
      default:
        args[2] = decrypt(188740800 + 13303, 188740800 + 29607, (int) key);
        break;
    }
    String message = String.format(format, args);
    RuntimeException error;
    switch (index) {
      case 2:
      case 3:
        error = new IllegalStateException(message);
        break;
      default:
        error = new IllegalArgumentException(message);
        break;
    }
    throw error;
  }

  private static String decrypt(int id, int seed, int salt) {
    int slot = (id ^ salt ^ 0x1b3e) & 0xffff;
    if (stringCache[slot] == null) {
      char[] chars = packedStrings[slot].toCharArray();
      int offset;
      switch (chars[0] & 0xff) {
        case 0: offset = 253; break;
        case 1: offset = 65; break;
        case 2: offset = 231; break;
        case 3: offset = 73; break;
        case 4: offset = 83; break;
        case 5: offset = 75; break;
        case 6: offset = 182; break;
        case 7: offset = 87; break;
        case 8: offset = 32; break;
        case 9: offset = 34; break;
        case 10: offset = 229; break;
        case 11: offset = 115; break;
        case 12: offset = 102; break;
        case 13: offset = 242; break;
        case 14: offset = 198; break;
        case 15: offset = 52; break;
        case 16: offset = 8; break;
        case 17: offset = 12; break;
        case 18: offset = 217; break;
        case 19: offset = 184; break;
        case 20: offset = 106; break;
        case 21: offset = 137; break;
        case 22: offset = 90; break;
        case 23: offset = 189; break;
        case 24: offset = 74; break;
        case 25: offset = 208; break;
        case 26: offset = 239; break;
        case 27: offset = 130; break;
        case 28: offset = 97; break;
        case 29: offset = 221; break;
        case 30: offset = 227; break;
        case 31: offset = 84; break;
        case 32: offset = 70; break;
        case 33: offset = 103; break;
        case 34: offset = 172; break;
        case 35: offset = 127; break;
        case 36: offset = 119; break;
        case 37: offset = 179; break;
        case 38: offset = 191; break;
        case 39: offset = 61; break;
        case 40: offset = 39; break;
        case 41: offset = 18; break;
        case 42: offset = 99; break;
        case 43: offset = 205; break;
        case 44: offset = 144; break;
        case 45: offset = 224; break;
        case 46: offset = 96; break;
        case 47: offset = 178; break;
        case 48: offset = 218; break;
        case 49: offset = 149; break;
        case 50: offset = 214; break;
        case 51: offset = 143; break;
        case 52: offset = 185; break;
        case 53: offset = 177; break;
        case 54: offset = 194; break;
        case 55: offset = 237; break;
        case 56: offset = 241; break;
        case 57: offset = 200; break;
        case 58: offset = 161; break;
        case 59: offset = 190; break;
        case 60: offset = 158; break;
        case 61: offset = 47; break;
        case 62: offset = 133; break;
        case 63: offset = 72; break;
        case 64: offset = 3; break;
        case 65: offset = 94; break;
        case 66: offset = 131; break;
        case 67: offset = 236; break;
        case 68: offset = 226; break;
        case 69: offset = 86; break;
        case 70: offset = 249; break;
        case 71: offset = 64; break;
        case 72: offset = 11; break;
        case 73: offset = 19; break;
        case 74: offset = 192; break;
        case 75: offset = 46; break;
        case 76: offset = 20; break;
        case 77: offset = 36; break;
        case 78: offset = 157; break;
        case 79: offset = 111; break;
        case 80: offset = 63; break;
        case 81: offset = 25; break;
        case 82: offset = 14; break;
        case 83: offset = 165; break;
        case 84: offset = 0; break;
        case 85: offset = 114; break;
        case 86: offset = 121; break;
        case 87: offset = 176; break;
        case 88: offset = 80; break;
        case 89: offset = 37; break;
        case 90: offset = 183; break;
        case 91: offset = 15; break;
        case 92: offset = 17; break;
        case 93: offset = 139; break;
        case 94: offset = 166; break;
        case 95: offset = 222; break;
        case 96: offset = 2; break;
        case 97: offset = 136; break;
        case 98: offset = 247; break;
        case 99: offset = 164; break;
        case 100: offset = 150; break;
        case 101: offset = 206; break;
        case 102: offset = 33; break;
        case 103: offset = 207; break;
        case 104: offset = 71; break;
        case 105: offset = 170; break;
        case 106: offset = 156; break;
        case 107: offset = 88; break;
        case 108: offset = 146; break;
        case 109: offset = 197; break;
        case 110: offset = 45; break;
        case 111: offset = 28; break;
        case 112: offset = 169; break;
        case 113: offset = 201; break;
        case 114: offset = 138; break;
        case 115: offset = 116; break;
        case 116: offset = 104; break;
        case 117: offset = 23; break;
        case 118: offset = 167; break;
        case 119: offset = 245; break;
        case 120: offset = 40; break;
        case 121: offset = 215; break;
        case 122: offset = 154; break;
        case 123: offset = 168; break;
        case 124: offset = 55; break;
        case 125: offset = 195; break;
        case 126: offset = 89; break;
        case 127: offset = 113; break;
        case 128: offset = 128; break;
        case 129: offset = 26; break;
        case 130: offset = 248; break;
        case 131: offset = 78; break;
        case 132: offset = 193; break;
        case 133: offset = 58; break;
        case 134: offset = 24; break;
        case 135: offset = 238; break;
        case 136: offset = 155; break;
        case 137: offset = 85; break;
        case 138: offset = 67; break;
        case 139: offset = 91; break;
        case 140: offset = 216; break;
        case 141: offset = 188; break;
        case 142: offset = 213; break;
        case 143: offset = 147; break;
        case 144: offset = 141; break;
        case 145: offset = 100; break;
        case 146: offset = 132; break;
        case 147: offset = 187; break;
        case 148: offset = 30; break;
        case 149: offset = 48; break;
        case 150: offset = 180; break;
        case 151: offset = 204; break;
        case 152: offset = 246; break;
        case 153: offset = 13; break;
        case 154: offset = 92; break;
        case 155: offset = 250; break;
        case 156: offset = 254; break;
        case 157: offset = 212; break;
        case 158: offset = 68; break;
        case 159: offset = 112; break;
        case 160: offset = 124; break;
        case 161: offset = 62; break;
        case 162: offset = 122; break;
        case 163: offset = 145; break;
        case 164: offset = 110; break;
        case 165: offset = 129; break;
        case 166: offset = 50; break;
        case 167: offset = 60; break;
        case 168: offset = 108; break;
        case 169: offset = 49; break;
        case 170: offset = 44; break;
        case 171: offset = 21; break;
        case 172: offset = 10; break;
        case 173: offset = 228; break;
        case 174: offset = 223; break;
        case 175: offset = 125; break;
        case 176: offset = 153; break;
        case 177: offset = 209; break;
        case 178: offset = 1; break;
        case 179: offset = 142; break;
        case 180: offset = 252; break;
        case 181: offset = 171; break;
        case 182: offset = 234; break;
        case 183: offset = 159; break;
        case 184: offset = 5; break;
        case 185: offset = 233; break;
        case 186: offset = 101; break;
        case 187: offset = 126; break;
        case 188: offset = 95; break;
        case 189: offset = 255; break;
        case 190: offset = 57; break;
        case 191: offset = 29; break;
        case 192: offset = 9; break;
        case 193: offset = 105; break;
        case 194: offset = 225; break;
        case 195: offset = 43; break;
        case 196: offset = 81; break;
        case 197: offset = 148; break;
        case 198: offset = 232; break;
        case 199: offset = 4; break;
        case 200: offset = 230; break;
        case 201: offset = 251; break;
        case 202: offset = 235; break;
        case 203: offset = 140; break;
        case 204: offset = 243; break;
        case 205: offset = 181; break;
        case 206: offset = 152; break;
        case 207: offset = 54; break;
        case 208: offset = 22; break;
        case 209: offset = 220; break;
        case 210: offset = 120; break;
        case 211: offset = 174; break;
        case 212: offset = 199; break;
        case 213: offset = 41; break;
        case 214: offset = 196; break;
        case 215: offset = 240; break;
        case 216: offset = 135; break;
        case 217: offset = 98; break;
        case 218: offset = 160; break;
        case 219: offset = 27; break;
        case 220: offset = 51; break;
        case 221: offset = 31; break;
        case 222: offset = 109; break;
        case 223: offset = 16; break;
        case 224: offset = 6; break;
        case 225: offset = 38; break;
        case 226: offset = 76; break;
        case 227: offset = 53; break;
        case 228: offset = 69; break;
        case 229: offset = 186; break;
        case 230: offset = 173; break;
        case 231: offset = 219; break;
        case 232: offset = 162; break;
        case 233: offset = 77; break;
        case 234: offset = 175; break;
        case 235: offset = 210; break;
        case 236: offset = 117; break;
        case 237: offset = 42; break;
        case 238: offset = 134; break;
        case 239: offset = 163; break;
        case 240: offset = 211; break;
        case 241: offset = 118; break;
        case 242: offset = 79; break;
        case 243: offset = 107; break;
        case 244: offset = 202; break;
        case 245: offset = 123; break;
        case 246: offset = 59; break;
        case 247: offset = 35; break;
        case 248: offset = 151; break;
        case 249: offset = 203; break;
        case 250: offset = 93; break;
        case 251: offset = 56; break;
        case 252: offset = 244; break;
        case 253: offset = 66; break;
        case 254: offset = 82; break;
        default: offset = 7; break;
      }
      int shift = offset;
      int mixed;
      int evenKey = ((mixed = seed ^ salt) & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int index = 0; index < chars.length; index++) {
        int parity = index % 2;
        int position = index;
        char current = chars[position];
        if (parity == 0) {
          chars[position] = (char) (current ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
        } else {
          chars[position] = (char) (current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
        }
      }
      stringCache[slot] = new String(chars).intern();
    }
    return stringCache[slot];
  }

  // Rethrows any throwable without declaring it.
  private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
    throw (E) thrown;
  }
}
