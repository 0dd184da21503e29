package com.intellij.ide.codewithme.ui;

import com.intellij.ide.action.support.ActionSource;
import com.intellij.ide.codewithme.Presenter;
import com.intellij.ide.consent.DialogOptions;
import com.intellij.ide.codewithme.ui.model.ClientInfo;
import com.intellij.ide.action.support.DialogState;
import com.intellij.licensing.model.Completion;
import com.intellij.openapi.ui.MessageDialogBuilder;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBUI;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

import com.jetbrains.codeWithMe.model.Reflect;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class ConfirmPanel extends AbstractBannerPanel<DialogState> {
  @NotNull
  private final DialogOptions environment;
  @NotNull
  private final Presenter presenter;
  private static final String[] ENCODED;
  private static final String[] DECODED;

  // Builds the encoded string table that decode() reads from.
  static {
    String[] strings = new String[11];
    int count = 0;
    String source = "";
    int length = ""
      .length();
    char chunk = '\r';
    int offset = -1;
    next: while (true) {
      int seed = 57;
      offset++;
      String piece = source.substring(offset, offset + chunk);
      int stage = -1;
      while (true) {
        int mode = stage;
        int stageCopy = stage;
        char[] chars = piece.toCharArray();
        int charCount = chars.length;
        int index = 0;
        int limit = charCount;
        char[] buffer = chars;
        int mask = seed;
        int done;
        if (charCount <= 1) {
          done = 0;
        } else {
          done = 1;
        }
        while (true) {
          if (done != 0) {
            int limitCopy = limit;
            char[] bufferCopy = buffer;
            int maskCopy = mask;
            limit = limitCopy;
            if (limitCopy <= index) {
              String value = new String(buffer).intern();
              int limitAfter = limit;
              switch (mode) {
                case 0:
                  strings[count++] = value;
                  if ((offset += chunk) < length) {
                    chunk = source.charAt(offset);
                    break;
                  }
                  ENCODED = strings;
                  DECODED = new String[11];
                  break next;
                default:
                  strings[count++] = value;
                  if ((offset += chunk) < length) {
                    chunk = source.charAt(offset);
                    continue next;
                  }
                  source = "";
                  length = ""
                    .length();
                  chunk = '\u0006';
                  offset = -1;
                  break;
              }
              seed = 108;
              offset++;
              piece = source.substring(offset, offset + chunk);
              stage = 0;
              break;
            }
            done = 0;
            continue;
          }
          int currentMask = mask;
          char[] target = buffer;
          int position = index;
          while (true) {
            char[] out = target;
            int at = position;
            int charMask = currentMask;
            char original = target[position];
            int salt;
            switch (index % 7) {
              case 0:
                salt = 66;
                break;
              case 1:
                salt = 77;
                break;
              case 2:
                salt = 23;
                break;
              case 3:
                salt = 119;
                break;
              case 4:
                salt = 50;
                break;
              case 5:
                salt = 72;
                break;
              default:
                salt = 26;
                break;
            }
            out[at] = (char) (original ^ (charMask ^ salt));
            index++;
            if (mask != 0) {
              done = 1;
              break;
            }
            currentMask = mask;
            target = buffer;
            position = mask;
          }
        }
      }
    }
  }

  ConfirmPanel(@NotNull long key, @NotNull DialogState dialogState, @NotNull DialogOptions environment) {
    long superKey = key ^ 0x587f1cfb5a70L;
    int superHigh = (int) (superKey >>> 32);
    int superMiddle = (int) (superKey << 32 >>> 48);
    int superLow = (int) (superKey << 48 >>> 48);
    long factoryKey = key ^ 0x28596b492a1aL;
    long presenterKey = key ^ 0x59aaa1469e0fL;
    super(dialogState, superKey, null);
    try {
      this.environment = environment;
      Object[] factoryArgs = Reflect.args(factoryKey);
      Method factoryMethod = Reflect.method(7588912217336528019L, key);
      Object factory;
      try {
        factory = factoryMethod.invoke(null, factoryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] presenterArgs = Reflect.args(presenterKey);
      Method presenterMethod = Reflect.method(7611221636474678482L, key);
      Presenter createdPresenter;
      try {
        createdPresenter = (Presenter) presenterMethod.invoke(factory, presenterArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.presenter = createdPresenter;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  @NotNull
  JPanel createContentPanel(long key) {
    try {
      long panelKey = key ^ 0x4348c945e438L;
      long subscribeKey = key ^ 0x11c1ad5092efL;
      Object[] panelArgs = Reflect.args(panelKey);
      Method panelMethod = Reflect.method(-3631000219216758119L, key);
      JBPanel contentPanel;
      try {
        contentPanel = (JBPanel) panelMethod.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        DialogState clientState = (DialogState) Reflect.field(-3630241012550961417L, key).get(this);
        Object[] clientArgs = Reflect.args(subscribeKey,
                                           Reflect.field(-3645215939213283002L, key).get(null), (Consumer<ClientInfo>) client -> {
          try {
            long lambdaKey = 126449603566358L;
            Object[] refreshArgs = Reflect.args(lambdaKey ^ 0x224e61c85b56L, contentPanel);
            Method refreshMethod = Reflect.method(-2816760343543042617L, lambdaKey);
            try {
              refreshMethod.invoke(this, refreshArgs);
              return;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        });
        Method clientSubscribe = Reflect.method(-3647608550679190491L, key);
        try {
          clientSubscribe.invoke(clientState, clientArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        DialogState sourceState = (DialogState) Reflect.field(-3630241012550961417L, key).get(this);
        Object[] sourceArgs = Reflect.args(subscribeKey,
                                           Reflect.field(-3639953243598048215L, key).get(null),
                                           (Consumer<ActionSource>) actionSource -> {
          try {
            long lambdaKey = 104882003735276L;
            Object[] refreshArgs = Reflect.args(lambdaKey ^ 0xe2c88e8f2acL, contentPanel);
            Method refreshMethod = Reflect.method(8147846284642157629L, lambdaKey);
            try {
              refreshMethod.invoke(this, refreshArgs);
              return;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        });
        Method sourceSubscribe = Reflect.method(-3647608550679190491L, key);
        try {
          sourceSubscribe.invoke(sourceState, sourceArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        DialogState chatState = (DialogState) Reflect.field(-3630241012550961417L, key).get(this);
        Object[] chatArgs = Reflect.args(subscribeKey,
                                         Reflect.field(-3683840889644651061L, key).get(null),
                                         (Consumer<Boolean>) supportsChat -> {
          try {
            long lambdaKey = 127425818171083L;
            Object[] refreshArgs = Reflect.args(lambdaKey ^ 0x22ab94db168bL, contentPanel);
            Method refreshMethod = Reflect.method(-7695003037896089574L, lambdaKey);
            try {
              refreshMethod.invoke(this, refreshArgs);
              return;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        });
        Method chatSubscribe = Reflect.method(-3647608550679190491L, key);
        try {
          chatSubscribe.invoke(chatState, chatArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return contentPanel;
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void populatePanel(@NotNull long key, @NotNull JPanel contentPanel) {
    try {
      long readKey = key ^ 0x5fe731ba48e1L;
      long completionKey = key ^ 0x142738fb95f1L;
      long factoryKey = key ^ 0x5e819094fcfeL;
      long linkKey = key ^ 0x2383da8f43d1L;
      long fontKey = key ^ 0x595771dd093L;
      int fontHigh = (int) (fontKey >>> 32);
      int fontMiddle = (int) (fontKey << 32 >>> 48);
      int fontLow = (int) (fontKey << 48 >>> 48);
      long firstStepKey = key ^ 0x5af768eb6c99L;
      long secondStepKey = key ^ 0x3e336206a9a0L;
      long componentKey = key ^ 0x266bc0169109L;
      long addTextKey = key ^ 0x5dbd064c1007L;
      long buttonKey = key ^ 0x2b93380f1549L;
      int buttonHigh = (int) (buttonKey >>> 32);
      int buttonMiddle = (int) (buttonKey << 32 >>> 48);
      int buttonLow = (int) (buttonKey << 48 >>> 48);
      long removeTextKey = key ^ 0x37ab3537d017L;
      String[] flags = FlowGuard.state();
      Object clientValue;
      readClient: {
        IllegalArgumentException error;
        try {
          clientValue = contentPanel;
          if (flags == null) {
            break readClient;
          }
        } catch (IllegalArgumentException e) {
          try {
            throw passThrough(e);
          } catch (IllegalArgumentException rethrown) {
            error = rethrown;
            throw passThrough(error);
          }
        }
        DialogState clientState = (DialogState) Reflect.field(-9018196294842435151L, key).get(this);
        Object[] clientArgs = Reflect.args(Reflect.field(-9065831661959250432L, key).get(null), readKey);
        Method clientMethod = Reflect.method(-9068946094557739308L, key);
        try {
          clientValue = clientMethod.invoke(clientState, clientArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      ClientInfo client = (ClientInfo) clientValue;
      DialogState sourceState = (DialogState) Reflect.field(-9018196294842435151L, key).get(this);
      Object[] sourceArgs = Reflect.args(Reflect.field(-9062811972739073169L, key).get(null), readKey);
      Method sourceMethod = Reflect.method(-9068946094557739308L, key);
      Object sourceValue;
      try {
        sourceValue = sourceMethod.invoke(sourceState, sourceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ActionSource source = (ActionSource) sourceValue;
      DialogState chatState = (DialogState) Reflect.field(-9018196294842435151L, key).get(this);
      Object[] chatArgs = Reflect.args(Reflect.field(-8960338674933849459L, key).get(null), readKey);
      Method chatMethod = Reflect.method(-9068946094557739308L, key);
      Object chatValue;
      try {
        chatValue = chatMethod.invoke(chatState, chatArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Boolean supportsChat = (Boolean) chatValue;
      Object[] completionArgs = Reflect.args(completionKey);
      Method completionMethod = Reflect.method(-9065634485535991469L, key);
      Object completionValue;
      try {
        completionValue = completionMethod.invoke(client, completionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Completion completion = (Completion) completionValue;
      clearPanel: {
        checkCompletion: {
          IllegalArgumentException error;
          try {
            if (flags == null) {
              break clearPanel;
            }
            if (completion != null) {
              break checkCompletion;
            }
          } catch (IllegalArgumentException e) {
            try {
              throw passThrough(e);
            } catch (IllegalArgumentException rethrown) {
              error = rethrown;
              throw passThrough(error);
            }
          }
          try {
            // Nothing to show without a completion.
            return;
          } catch (IllegalArgumentException e) {
            error = e;
          }
          throw passThrough(error);
        }
        contentPanel.removeAll();
      }
      GroupLayout layout = new GroupLayout(contentPanel);
      contentPanel.setLayout(layout);
      GroupLayout.ParallelGroup horizontalGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
      layout.setHorizontalGroup(horizontalGroup);
      layout.setVerticalGroup(verticalGroup);
      ActionFactory factory = new ActionFactory(factoryKey,
                                                (DialogOptions) Reflect.field(-8953905723424439340L, key).get(this));
      Object[] linkArgs = Reflect.args(linkKey, source);
      Method linkMethod = Reflect.method(-8988535958106436698L, key);
      Object linkBuilder;
      try {
        linkBuilder = linkMethod.invoke(factory, linkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] fontArgs = Reflect.args(JBFont.regular().biggerOn(7.0F), fontHigh, fontMiddle, (short) fontLow);
      Method fontMethod = Reflect.method(-8953965729622721206L, key);
      Object fontBuilder;
      try {
        fontBuilder = fontMethod.invoke(linkBuilder, fontArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstStepArgs = Reflect.args(firstStepKey);
      Method firstStepMethod = Reflect.method(-8953757049419074884L, key);
      Object firstStep;
      try {
        firstStep = firstStepMethod.invoke(fontBuilder, firstStepArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondStepArgs = Reflect.args(secondStepKey);
      Method secondStepMethod = Reflect.method(-8953797860612051833L, key);
      Object secondStep;
      try {
        secondStep = secondStepMethod.invoke(firstStep, secondStepArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] componentArgs = Reflect.args(componentKey, completion, true);
      Method componentMethod = Reflect.method(-8988755117710037987L, key);
      JComponent textPanel;
      try {
        textPanel = (JComponent) componentMethod.invoke(secondStep, componentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      chatButtons: {
        try {
          horizontalGroup.addComponent(textPanel);
          verticalGroup.addComponent(textPanel).addGap(JBUI.scale(18));
          if (flags == null) {
            return;
          }
          if (!supportsChat) {
            break chatButtons;
          }
        } catch (IllegalArgumentException e) {
          throw passThrough(e);
        }
        Object addTexts = Reflect.field(-8954394804686839772L, key).get(this);
        Object[] addTextArgs = Reflect.args(source, addTextKey);
        Method addTextMethod = Reflect.method(-9105669250766631121L, key);
        Object addText;
        try {
          addText = addTextMethod.invoke(addTexts, addTextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] addButtonArgs = Reflect.args(addText, buttonHigh, buttonMiddle, (short) buttonLow);
        Method addButtonMethod = Reflect.method(-8971804513967277274L, key);
        JButton createdAddButton;
        try {
          createdAddButton = (JButton) addButtonMethod.invoke(this, addButtonArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        JButton addButton = createdAddButton;
        addButton.addActionListener(event -> {
          try {
            long listenerKey = 69963141099077L;
            long requestKey = listenerKey ^ 0x347484f31883L;
            DialogState requestState = (DialogState) Reflect.field(3232881595379324852L,
                                                                   listenerKey).get(this);
            Object[] requestArgs = Reflect.args(requestKey);
            Method requestMethod = Reflect.method(3295234910397352305L, listenerKey);
            try {
              requestMethod.invoke(requestState, requestArgs);
              return;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        });
        Object removeTexts = Reflect.field(-8954394804686839772L, key).get(this);
        Object[] removeTextArgs = Reflect.args(removeTextKey, source);
        Method removeTextMethod = Reflect.method(-9105526803243837153L, key);
        Object removeText;
        try {
          removeText = removeTextMethod.invoke(removeTexts, removeTextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] removeButtonArgs = Reflect.args(removeText, buttonHigh, buttonMiddle, (short) buttonLow);
        Method removeButtonMethod = Reflect.method(-8971804513967277274L, key);
        JButton createdRemoveButton;
        try {
          createdRemoveButton = (JButton) removeButtonMethod.invoke(this, removeButtonArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        JButton removeButton = createdRemoveButton;
        removeButton.addActionListener(event -> {
          try {
            long listenerKey = 24039029014810L;
            Object[] askArgs = Reflect.args(source, listenerKey ^ 0x6aa8be45e791L);
            Method askMethod = Reflect.method(208370376387659735L, listenerKey);
            try {
              askMethod.invoke(this, askArgs);
              return;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        });
        horizontalGroup.addGroup(layout.createSequentialGroup().addComponent(addButton).addGap(JBUI.scale(16))
                                   .addComponent(removeButton));
        verticalGroup.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(addButton)
                                 .addComponent(removeButton));
      }
      contentPanel.revalidate();
      contentPanel.repaint();
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void askYesNo(@Nullable ActionSource source, long key) {
    try {
      long nameKey = key ^ 0x71ddbc4d2e2aL;
      long yesKey = key ^ 0x2aba5a1c582dL;
      long noKey = key ^ 0x6a98d0ff0633L;
      long titleKey = key ^ 0x3f95a5dd9deeL;
      int titleHigh = (int) (titleKey >>> 32);
      int titleMiddle = (int) (titleKey << 32 >>> 48);
      int titleLow = (int) (titleKey << 48 >>> 48);
      long messageKey = key ^ 0x4e43b669a595L;
      long defaultYesKey = key ^ 0x1991b8c0b6dcL;
      long defaultNoKey = key ^ 0xcf4d7c618d0L;
      long endKey = key ^ 0x5b99384974e6L;
      String[] flags = FlowGuard.state();
      DialogState nameState = (DialogState) Reflect.field(-2012052975620759686L, key).get(this);
      Object[] nameArgs = Reflect.args(Reflect.field(-2012361112659848494L, key).get(null), nameKey);
      Method nameMethod = Reflect.method(-1950182157493264353L, key);
      Object nameValue;
      try {
        nameValue = nameMethod.invoke(nameState, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String sessionName = (String) nameValue;
      String[] flagsCopy = flags;
      Object yesTexts = Reflect.field(-1913828198991345937L, key).get(this);
      Object[] yesArgs = Reflect.args(source, yesKey);
      Method yesMethod = Reflect.method(-1911922193552779666L, key);
      String yesResult;
      try {
        yesResult = (String) yesMethod.invoke(yesTexts, yesArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String yesValue = yesResult;
      Object noTexts = Reflect.field(-1913828198991345937L, key).get(this);
      Object[] noArgs = Reflect.args(noKey, source);
      Method noMethod = Reflect.method(-1912057009372669909L, key);
      String noValue;
      try {
        noValue = (String) noMethod.invoke(noTexts, noArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      MessageDialogBuilder.YesNo dialog;
      String yesButtonText;
      chooseYes: {
        ownYes: {
          IllegalArgumentException error;
          try {
            Object titleTexts = Reflect.field(-1913828198991345937L, key).get(this);
            Object[] titleArgs = Reflect.args(titleHigh, source, titleMiddle, (short) titleLow);
            Method titleMethod = Reflect.method(-1772033378683403811L, key);
            String title;
            try {
              title = (String) titleMethod.invoke(titleTexts, titleArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object messageTexts = Reflect.field(-1913828198991345937L, key).get(this);
            Object[] messageArgs = Reflect.args(messageKey, source, sessionName);
            Method messageMethod = Reflect.method(-1772142458934368953L, key);
            String message;
            try {
              message = (String) messageMethod.invoke(messageTexts, messageArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            dialog = MessageDialogBuilder.yesNo(title, message);
            yesButtonText = yesValue;
            if (flagsCopy == null) {
              break chooseYes;
            }
            if (yesButtonText != null) {
              break ownYes;
            }
          } catch (IllegalArgumentException e) {
            try {
              throw passThrough(e);
            } catch (IllegalArgumentException rethrown) {
              error = rethrown;
              throw passThrough(error);
            }
          }
          try {
            Object defaultTexts = Reflect.field(-1913828198991345937L, key).get(this);
            Object[] defaultYesArgs = Reflect.args(defaultYesKey, source);
            Method defaultYesMethod = Reflect.method(-1771738025648373804L, key);
            try {
              yesButtonText = (String) defaultYesMethod.invoke(defaultTexts, defaultYesArgs);
              break chooseYes;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (IllegalArgumentException e) {
            error = e;
          }
          throw passThrough(error);
        }
        yesButtonText = yesValue;
      }
      MessageDialogBuilder.YesNo withYes;
      String noButtonText;
      chooseNo: {
        ownNo: {
          IllegalArgumentException error;
          try {
            withYes = (MessageDialogBuilder.YesNo) (Object) dialog.yesText(yesButtonText);
            noButtonText = noValue;
            if (flagsCopy == null) {
              break chooseNo;
            }
            if (noButtonText != null) {
              break ownNo;
            }
          } catch (IllegalArgumentException e) {
            try {
              throw passThrough(e);
            } catch (IllegalArgumentException rethrown) {
              error = rethrown;
              throw passThrough(error);
            }
          }
          try {
            Object[] defaultNoArgs = Reflect.args(decode(1148435340 - (char) -19004,
                                                         1148435340 - 24358, (int) key), defaultNoKey, new Object[0]);
            Method defaultNoMethod = Reflect.method(-1734142319312500073L, key);
            try {
              noButtonText = (String) defaultNoMethod.invoke(null, defaultNoArgs);
              break chooseNo;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (IllegalArgumentException e) {
            error = e;
          }
          throw passThrough(error);
        }
        noButtonText = noValue;
      }
      try {
        MessageDialogBuilder.YesNo confirmDialog = (MessageDialogBuilder.YesNo) (Object) withYes.noText(noButtonText);
        if (key >= 0L && confirmDialog.ask(this)) {
          DialogState endState = (DialogState) Reflect.field(-2012052975620759686L, key).get(this);
          Object[] endArgs = Reflect.args(endKey);
          Method endMethod = Reflect.method(-1911808586963126994L, key);
          try {
            endMethod.invoke(endState, endArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return;
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static IllegalArgumentException passThrough(IllegalArgumentException e) {
    return e;
  }

  // Decodes the string table entry selected by the keys and caches it.
  private static String decode(int id, int salt, int key) {
    int index = (id ^ key ^ 0xffffe343) & 0xffff;
    if (DECODED[index] == null) {
      char[] chars = ConfirmPanel.ENCODED[index].toCharArray();
      int seed;
      switch (chars[0] & 0xff) {
        case 0:
          seed = 208;
          break;
        case 1:
          seed = 203;
          break;
        case 2:
          seed = 209;
          break;
        case 3:
          seed = 163;
          break;
        case 4:
          seed = 251;
          break;
        case 5:
          seed = 176;
          break;
        case 6:
          seed = 49;
          break;
        case 7:
          seed = 201;
          break;
        case 8:
          seed = 234;
          break;
        case 9:
          seed = 149;
          break;
        case 10:
          seed = 93;
          break;
        case 11:
          seed = 10;
          break;
        case 12:
          seed = 99;
          break;
        case 13:
          seed = 71;
          break;
        case 14:
          seed = 114;
          break;
        case 15:
          seed = 127;
          break;
        case 16:
          seed = 57;
          break;
        case 17:
          seed = 124;
          break;
        case 18:
          seed = 180;
          break;
        case 19:
          seed = 116;
          break;
        case 20:
          seed = 170;
          break;
        case 21:
          seed = 152;
          break;
        case 22:
          seed = 104;
          break;
        case 23:
          seed = 237;
          break;
        case 24:
          seed = 194;
          break;
        case 25:
          seed = 17;
          break;
        case 26:
          seed = 210;
          break;
        case 27:
          seed = 140;
          break;
        case 28:
          seed = 240;
          break;
        case 29:
          seed = 146;
          break;
        case 30:
          seed = 126;
          break;
        case 31:
          seed = 84;
          break;
        case 32:
          seed = 165;
          break;
        case 33:
          seed = 153;
          break;
        case 34:
          seed = 101;
          break;
        case 35:
          seed = 220;
          break;
        case 36:
          seed = 204;
          break;
        case 37:
          seed = 166;
          break;
        case 38:
          seed = 36;
          break;
        case 39:
          seed = 198;
          break;
        case 40:
          seed = 82;
          break;
        case 41:
          seed = 162;
          break;
        case 42:
          seed = 136;
          break;
        case 43:
          seed = 254;
          break;
        case 44:
          seed = 129;
          break;
        case 45:
          seed = 183;
          break;
        case 46:
          seed = 177;
          break;
        case 47:
          seed = 182;
          break;
        case 48:
          seed = 133;
          break;
        case 49:
          seed = 147;
          break;
        case 50:
          seed = 184;
          break;
        case 51:
          seed = 118;
          break;
        case 52:
          seed = 145;
          break;
        case 53:
          seed = 227;
          break;
        case 54:
          seed = 214;
          break;
        case 55:
          seed = 207;
          break;
        case 56:
          seed = 121;
          break;
        case 57:
          seed = 141;
          break;
        case 58:
          seed = 92;
          break;
        case 59:
          seed = 158;
          break;
        case 60:
          seed = 212;
          break;
        case 61:
          seed = 221;
          break;
        case 62:
          seed = 42;
          break;
        case 63:
          seed = 185;
          break;
        case 64:
          seed = 202;
          break;
        case 65:
          seed = 70;
          break;
        case 66:
          seed = 111;
          break;
        case 67:
          seed = 137;
          break;
        case 68:
          seed = 94;
          break;
        case 69:
          seed = 4;
          break;
        case 70:
          seed = 88;
          break;
        case 71:
          seed = 122;
          break;
        case 72:
          seed = 5;
          break;
        case 73:
          seed = 113;
          break;
        case 74:
          seed = 105;
          break;
        case 75:
          seed = 37;
          break;
        case 76:
          seed = 34;
          break;
        case 77:
          seed = 195;
          break;
        case 78:
          seed = 6;
          break;
        case 79:
          seed = 72;
          break;
        case 80:
          seed = 172;
          break;
        case 81:
          seed = 98;
          break;
        case 82:
          seed = 132;
          break;
        case 83:
          seed = 117;
          break;
        case 84:
          seed = 181;
          break;
        case 85:
          seed = 193;
          break;
        case 86:
          seed = 139;
          break;
        case 87:
          seed = 12;
          break;
        case 88:
          seed = 148;
          break;
        case 89:
          seed = 96;
          break;
        case 90:
          seed = 156;
          break;
        case 91:
          seed = 245;
          break;
        case 92:
          seed = 175;
          break;
        case 93:
          seed = 191;
          break;
        case 94:
          seed = 73;
          break;
        case 95:
          seed = 28;
          break;
        case 96:
          seed = 65;
          break;
        case 97:
          seed = 58;
          break;
        case 98:
          seed = 200;
          break;
        case 99:
          seed = 18;
          break;
        case 100:
          seed = 205;
          break;
        case 101:
          seed = 80;
          break;
        case 102:
          seed = 24;
          break;
        case 103:
          seed = 199;
          break;
        case 104:
          seed = 123;
          break;
        case 105:
          seed = 20;
          break;
        case 106:
          seed = 159;
          break;
        case 107:
          seed = 19;
          break;
        case 108:
          seed = 7;
          break;
        case 109:
          seed = 173;
          break;
        case 110:
          seed = 31;
          break;
        case 111:
          seed = 157;
          break;
        case 112:
          seed = 86;
          break;
        case 113:
          seed = 128;
          break;
        case 114:
          seed = 54;
          break;
        case 115:
          seed = 76;
          break;
        case 116:
          seed = 244;
          break;
        case 117:
          seed = 249;
          break;
        case 118:
          seed = 115;
          break;
        case 119:
          seed = 38;
          break;
        case 120:
          seed = 75;
          break;
        case 121:
          seed = 52;
          break;
        case 122:
          seed = 85;
          break;
        case 123:
          seed = 77;
          break;
        case 124:
          seed = 62;
          break;
        case 125:
          seed = 138;
          break;
        case 126:
          seed = 79;
          break;
        case 127:
          seed = 242;
          break;
        case 128:
          seed = 40;
          break;
        case 129:
          seed = 97;
          break;
        case 130:
          seed = 174;
          break;
        case 131:
          seed = 169;
          break;
        case 132:
          seed = 23;
          break;
        case 133:
          seed = 187;
          break;
        case 134:
          seed = 89;
          break;
        case 135:
          seed = 8;
          break;
        case 136:
          seed = 224;
          break;
        case 137:
          seed = 48;
          break;
        case 138:
          seed = 87;
          break;
        case 139:
          seed = 1;
          break;
        case 140:
          seed = 134;
          break;
        case 141:
          seed = 252;
          break;
        case 142:
          seed = 243;
          break;
        case 143:
          seed = 125;
          break;
        case 144:
          seed = 32;
          break;
        case 145:
          seed = 29;
          break;
        case 146:
          seed = 67;
          break;
        case 147:
          seed = 119;
          break;
        case 148:
          seed = 247;
          break;
        case 149:
          seed = 59;
          break;
        case 150:
          seed = 110;
          break;
        case 151:
          seed = 63;
          break;
        case 152:
          seed = 2;
          break;
        case 153:
          seed = 39;
          break;
        case 154:
          seed = 248;
          break;
        case 155:
          seed = 219;
          break;
        case 156:
          seed = 218;
          break;
        case 157:
          seed = 46;
          break;
        case 158:
          seed = 216;
          break;
        case 159:
          seed = 64;
          break;
        case 160:
          seed = 228;
          break;
        case 161:
          seed = 100;
          break;
        case 162:
          seed = 66;
          break;
        case 163:
          seed = 55;
          break;
        case 164:
          seed = 11;
          break;
        case 165:
          seed = 253;
          break;
        case 166:
          seed = 106;
          break;
        case 167:
          seed = 60;
          break;
        case 168:
          seed = 27;
          break;
        case 169:
          seed = 217;
          break;
        case 170:
          seed = 238;
          break;
        case 171:
          seed = 16;
          break;
        case 172:
          seed = 61;
          break;
        case 173:
          seed = 233;
          break;
        case 174:
          seed = 68;
          break;
        case 175:
          seed = 144;
          break;
        case 176:
          seed = 26;
          break;
        case 177:
          seed = 235;
          break;
        case 178:
          seed = 22;
          break;
        case 179:
          seed = 232;
          break;
        case 180:
          seed = 160;
          break;
        case 181:
          seed = 112;
          break;
        case 182:
          seed = 47;
          break;
        case 183:
          seed = 155;
          break;
        case 184:
          seed = 226;
          break;
        case 185:
          seed = 230;
          break;
        case 186:
          seed = 50;
          break;
        case 187:
          seed = 51;
          break;
        case 188:
          seed = 107;
          break;
        case 189:
          seed = 161;
          break;
        case 190:
          seed = 53;
          break;
        case 191:
          seed = 95;
          break;
        case 192:
          seed = 189;
          break;
        case 193:
          seed = 178;
          break;
        case 194:
          seed = 143;
          break;
        case 195:
          seed = 90;
          break;
        case 196:
          seed = 186;
          break;
        case 197:
          seed = 102;
          break;
        case 198:
          seed = 197;
          break;
        case 199:
          seed = 168;
          break;
        case 200:
          seed = 0;
          break;
        case 201:
          seed = 196;
          break;
        case 202:
          seed = 109;
          break;
        case 203:
          seed = 41;
          break;
        case 204:
          seed = 13;
          break;
        case 205:
          seed = 241;
          break;
        case 206:
          seed = 150;
          break;
        case 207:
          seed = 179;
          break;
        case 208:
          seed = 164;
          break;
        case 209:
          seed = 78;
          break;
        case 210:
          seed = 229;
          break;
        case 211:
          seed = 9;
          break;
        case 212:
          seed = 131;
          break;
        case 213:
          seed = 25;
          break;
        case 214:
          seed = 130;
          break;
        case 215:
          seed = 135;
          break;
        case 216:
          seed = 154;
          break;
        case 217:
          seed = 45;
          break;
        case 218:
          seed = 215;
          break;
        case 219:
          seed = 206;
          break;
        case 220:
          seed = 91;
          break;
        case 221:
          seed = 246;
          break;
        case 222:
          seed = 30;
          break;
        case 223:
          seed = 142;
          break;
        case 224:
          seed = 108;
          break;
        case 225:
          seed = 56;
          break;
        case 226:
          seed = 223;
          break;
        case 227:
          seed = 44;
          break;
        case 228:
          seed = 33;
          break;
        case 229:
          seed = 69;
          break;
        case 230:
          seed = 14;
          break;
        case 231:
          seed = 239;
          break;
        case 232:
          seed = 222;
          break;
        case 233:
          seed = 167;
          break;
        case 234:
          seed = 236;
          break;
        case 235:
          seed = 190;
          break;
        case 236:
          seed = 151;
          break;
        case 237:
          seed = 171;
          break;
        case 238:
          seed = 120;
          break;
        case 239:
          seed = 3;
          break;
        case 240:
          seed = 250;
          break;
        case 241:
          seed = 81;
          break;
        case 242:
          seed = 74;
          break;
        case 243:
          seed = 192;
          break;
        case 244:
          seed = 15;
          break;
        case 245:
          seed = 83;
          break;
        case 246:
          seed = 103;
          break;
        case 247:
          seed = 255;
          break;
        case 248:
          seed = 188;
          break;
        case 249:
          seed = 213;
          break;
        case 250:
          seed = 21;
          break;
        case 251:
          seed = 225;
          break;
        case 252:
          seed = 35;
          break;
        case 253:
          seed = 43;
          break;
        case 254:
          seed = 211;
          break;
        default:
          seed = 231;
          break;
      }
      int base = seed;
      int mixed;
      int evenMask = ((mixed = salt ^ key) & 0xff) - base;
      if (evenMask < 0) {
        evenMask += 256;
      }
      int oddMask = ((mixed & 0xffff) >>> 8) - base;
      if (oddMask < 0) {
        oddMask += 256;
      }
      for (int pos = 0; pos < chars.length; pos++) {
        int parity = pos % 2;
        int at = pos;
        char ch = chars[at];
        if (parity == 0) {
          chars[at] = (char) (ch ^ evenMask);
          evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[pos]) & 0xff;
        } else {
          chars[at] = (char) (ch ^ oddMask);
          oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[pos]) & 0xff;
        }
      }
      DECODED[index] = new String(chars).intern();
    }
    return DECODED[index];
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
