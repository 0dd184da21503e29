/*
 * Runs a consent flow keyed by one long value, calling nearly every operation reflectively through
 * Reflect.resolve and Reflect.pack. perform gets an ApplicationContext and a ConsentDialog, then
 * uses Boolean results and ExecutionFlags.primary() to pick a path: show the dialog at once, show
 * a modal ConsentFrame and maybe apply its ConsentResult to a page, or reach a final step that may
 * show a ConsentPopup before the dialog. Each call gets its own key, made by XORing the incoming
 * key with a constant. Static helpers build the frame and dialog, run chains of calls on returned
 * objects, and fetch strings through decode. decode reads a table that the static initializer
 * fills and caches each result by index. Every reflective InvocationTargetException is unwrapped,
 * and every throwable leaves unchecked through rethrow.
 */
package com.intellij.ide.consent;

import com.intellij.openapi.application.ApplicationNamesInfo;
import com.intellij.openapi.ui.MessageDialogBuilder;
import com.intellij.util.ui.JBDimension;
import com.intellij.util.ui.JBUI;
import com.intellij.licensing.model.Completion;
import com.intellij.ide.sharing.ApplicationContext;
import com.intellij.ide.sharing.ClientInfo;
import com.intellij.ide.sharing.Descriptor;
import com.intellij.ide.eventlog.Holder;
import com.jetbrains.codeWithMe.model.Reflect;

import java.awt.Component;
import java.awt.Dimension;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

/**
 * Marked for removal. It implements ConsentAction only through perform, and all other members are
 * static helpers or the string tables they read.
 */
@Deprecated(since = "2024.3", forRemoval = true)
public class PrimaryImpl implements ConsentAction {
  /**
   * Gets its result purely from side effects: depending on the branch, it shows the dialog, the
   * frame or the popup. universe is the key every resolved call depends on, and its sign also
   * changes which comparisons the frame path uses.
   */
  @Override
  public void perform(final ComponentContext context, final long universe) {
    try {
      // Each key is universe XOR a fixed constant, so the callee's argument changes with universe;
      // editing a constant changes what that callee receives.
      final long applicationKey = universe ^ 0x7e2e3c4517c9L;
      final long dialogKey = universe ^ 0x18a8916ff78L;
      final long requiredKey = universe ^ 0x36317c6a667eL;
      final long showKey = universe ^ 0x907e2da862L;
      final long fallbackKey = universe ^ 0x3d2f40dc324cL;
      final long frameKey = universe ^ 0xc8365591fb2L;
      final long frameShowKey = universe ^ 0xb55b35e7d91L;
      final long allowedKey = universe ^ 0x7bc7bd989e13L;
      final long resultKey = universe ^ 0x7a3c0dd7aca6L;
      final long clientKey = universe ^ 0x136ec2ecf624L;
      // Splits the key into three parts: the top 32 bits, bits 16 to 31, and the low 16 bits. For
      // example, 0x123456789ABC gives 0x1234, 0x5678 and 0x9ABC. The low part is later cast to
      // short, so 0x9ABC arrives as a negative value.
      final int clientKeyHigh = (int) (clientKey >>> 32);
      final int clientKeyMiddle = (int) (clientKey << 32 >>> 48);
      final int clientKeyLow = (int) (clientKey << 48 >>> 48);
      final long applicableKey = universe ^ 0x4ef57fcdc1eeL;
      final int applicableKeyHigh = (int) (applicableKey >>> 32);
      final int applicableKeyMiddle = (int) (applicableKey << 32 >>> 48);
      final int applicableKeyLow = (int) (applicableKey << 48 >>> 48);
      final long popupKey = universe ^ 0x3d5c5f39e479L;

      // An invoke with a null receiver means the resolved method must be static; the packed array
      // must match its parameter list exactly.
      final Object[] applicationArgs = Reflect.pack(applicationKey);
      final Method applicationMethod = Reflect.resolve(6089549507538387264L, universe);
      final ApplicationContext applicationContext;
      try {
        // Unwrapping InvocationTargetException makes the target's own exception propagate. The
        // outer catch then passes it on unchecked through rethrow.
        applicationContext = (ApplicationContext) applicationMethod.invoke(null, applicationArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The flag is read once and reused by every later branch, so all decisions in this call see
      // the same value.
      final int flag = ExecutionFlags.primary();
      final Object[] dialogArgs = Reflect.pack(context, dialogKey);
      final Method dialogMethod = Reflect.resolve(6209182800642002584L, universe);
      final ConsentDialog dialog;
      try {
        dialog = (ConsentDialog) dialogMethod.invoke(null, dialogArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      final Object[] requiredArgs = Reflect.pack(requiredKey);
      final Method requiredMethod = Reflect.resolve(6088542564514216503L, universe);
      boolean required;
      try {
        // The result is unboxed from Boolean, so a null return from the resolved method would end
        // in a NullPointerException here.
        required = (Boolean) requiredMethod.invoke(applicationContext, requiredArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // With a nonzero flag, a true required shows the dialog and stops at once. Otherwise
      // required is replaced by the result of a second, static call before the frame decision.
      if (flag != 0) {
        if (required) {
          final Object[] showArgs = Reflect.pack(showKey);
          final Method showMethod = Reflect.resolve(6209096087766091059L, universe);
          try {
            showMethod.invoke(dialog, showArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return;
        }
        final Object[] fallbackArgs = Reflect.pack(fallbackKey);
        final Method fallbackMethod = Reflect.resolve(6217992719294414111L, universe);
        try {
          required = (Boolean) fallbackMethod.invoke(null, fallbackArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      if (required) {
        // The frame comes from a static factory taking context and a key. It is shown before the
        // allowed check, so any modal input is finished by then.
        final Object[] frameArgs = Reflect.pack(context, frameKey);
        final Method frameMethod = Reflect.resolve(6209268271581854261L, universe);
        final ConsentFrame frame;
        try {
          frame = (ConsentFrame) frameMethod.invoke(null, frameArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        final Object[] frameShowArgs = Reflect.pack(frameShowKey);
        final Method frameShowMethod = Reflect.resolve(6209240751820004872L, universe);
        try {
          frameShowMethod.invoke(frame, frameShowArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        final Object[] allowedArgs = Reflect.pack(allowedKey, context);
        final Method allowedMethod = Reflect.resolve(6208866618321374756L, universe);
        int choice;
        try {
          // The Boolean becomes 1 or 0 so that it can be compared with the int flag and, later,
          // with the frame's int exit code.
          choice = ((Boolean) allowedMethod.invoke(null, allowedArgs)) ? 1 : 0;
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Trace: with universe non-negative and a nonzero flag, a true allowed result returns, and
        // otherwise the exit code must equal 3 to return. With a zero flag, choice stays 0 or 1
        // and can never equal 3, so flow continues. With a negative universe, the method returns
        // only when choice equals flag.
        int expected = flag;
        if (universe >= 0L) {
          if (flag != 0) {
            if (choice != 0) return;
            choice = frame.getExitCode();
          }
          expected = 3;
        }
        if (choice == expected) return;

        final Object[] resultArgs = Reflect.pack(resultKey);
        final Method resultMethod = Reflect.resolve(6208821894892246225L, universe);
        final ConsentResult result;
        try {
          result = (ConsentResult) resultMethod.invoke(frame, resultArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The result is applied only for a non-negative universe with a nonzero flag. In every
        // other case the code skips to the flag check below.
        if (universe >= 0L && flag != 0) {
          if (result != null) {
            final Object[] clientArgs = Reflect.pack(clientKeyHigh, clientKeyMiddle, (short) clientKeyLow);
            final Method clientMethod = Reflect.resolve(6336114334003183647L, universe);
            final Object client;
            try {
              client = clientMethod.invoke(context, clientArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            final Object[] wrapArgs = Reflect.pack(client);
            final Method wrapMethod = Reflect.resolve(6314052197564571511L, universe);
            final Object wrappedClient;
            try {
              wrappedClient = wrapMethod.invoke(null, wrapArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // The mapping function turns each ClientInfo into a ConsentPage by a call on dialog.
            // It uses a fixed local key instead of universe, so its argument does not depend on
            // this call's key.
            final Object[] mapArgs = Reflect.pack((Function<ClientInfo, ConsentPage>) info -> {
              try {
                final long pageKey = 113258671601366L;
                final Object[] pageArgs = Reflect.pack(info, pageKey ^ 0x4eaaf8240420L);
                final Method pageMethod = Reflect.resolve(8433982841365958042L, pageKey);
                try {
                  return (ConsentPage) pageMethod.invoke(dialog, pageArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (Throwable thrown) {
                // A lambda cannot throw checked throwables, so any failure is passed through
                // rethrow unchanged.
                throw rethrow(thrown);
              }
            });
            final Method mapMethod = Reflect.resolve(6314327890743856033L, universe);
            final Object mappedPage;
            try {
              // The client lookup, the static wrap and this map call form a chain; each step is
              // invoked on the previous step's result.
              mappedPage = mapMethod.invoke(wrappedClient, mapArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // The consumer passes the frame's result to each page it receives; result is
            // effectively final, which lets the lambda capture it.
            final Object[] applyArgs = Reflect.pack((Consumer<ConsentPage>) page -> {
              try {
                final long applyKey = 65576757381870L;
                final Object[] resultApplyArgs = Reflect.pack(applyKey ^ 0xae41152dc73L, result);
                final Method applyMethod = Reflect.resolve(5274747585927749504L, applyKey);
                try {
                  applyMethod.invoke(page, resultApplyArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (Throwable thrown) {
                throw rethrow(thrown);
              }
            });
            final Method ifPresentMethod = Reflect.resolve(6314211073974272602L, universe);
            try {
              ifPresentMethod.invoke(mappedPage, applyArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          // The dialog is shown whether or not a result was applied, because this step runs even
          // when result is null.
          final Object[] showArgs = Reflect.pack(showKey);
          final Method showMethod = Reflect.resolve(6209096087766091059L, universe);
          try {
            showMethod.invoke(dialog, showArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // A nonzero flag ends the frame path here. A zero flag falls through to the client and
        // popup step, as does a false required.
        if (flag != 0) return;
      }

      final Object[] clientArgs = Reflect.pack(clientKeyHigh, clientKeyMiddle, (short) clientKeyLow);
      final Method clientMethod = Reflect.resolve(6336114334003183647L, universe);
      final ClientInfo externalApp;
      try {
        // This is the same lookup as in the frame path, but here the result is cast to ClientInfo,
        // so a different type would throw ClassCastException.
        externalApp = (ClientInfo) clientMethod.invoke(context, clientArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      final Object[] allowedArgs = Reflect.pack(allowedKey, context);
      final Method allowedMethod = Reflect.resolve(6208866618321374756L, universe);
      final boolean allowed;
      try {
        allowed = (Boolean) allowedMethod.invoke(null, allowedArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean showPopup;
      // The popup decision: with a zero flag it follows allowed; with a nonzero flag, a true
      // allowed suppresses it, and a false allowed defers to the static applicability call.
      if (flag == 0) {
        showPopup = allowed;
      }
      else if (allowed) {
        showPopup = false;
      }
      else {
        final Object[] applicableArgs = Reflect.pack(externalApp, applicableKeyHigh, applicableKeyMiddle, (short) applicableKeyLow);
        final Method applicableMethod = Reflect.resolve(6217624300028561168L, universe);
        try {
          showPopup = (Boolean) applicableMethod.invoke(null, applicableArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (showPopup) {
        final Object[] nameArgs = Reflect.pack(externalApp);
        final Method nameMethod = Reflect.resolve(6324477208470104627L, universe);
        final String appName;
        try {
          // The display name comes from a call on context with the ClientInfo, and the popup is
          // built from popupKey and that name.
          appName = (String) nameMethod.invoke(context, nameArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        new ConsentPopup(popupKey, appName).show();
      }
      // Every path that gets this far ends by showing the dialog, after any popup.
      final Object[] showArgs = Reflect.pack(showKey);
      final Method showMethod = Reflect.resolve(6209096087766091059L, universe);
      try {
        showMethod.invoke(dialog, showArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      // Any throwable, including the unwrapped targets above, leaves perform unchecked and
      // unchanged.
      throw rethrow(thrown);
    }
  }

  /**
   * Gets its result through a chain: client from context, a static wrap, a descriptor lookup, a
   * Completion, a Boolean check, and finally a default of false. The same resolve id serves all
   * three mapping steps, each invoked on the previous step's result.
   */
  private static boolean isAllowed(final long key, final ComponentContext context) {
    try {
      final long clientKey = key ^ 0x68a97f746837L;
      // Same three-part split of a key as in perform, with the low 16 bits passed as a short.
      final Object[] clientArgs = Reflect.pack((int) (clientKey >>> 32), (int) (clientKey << 32 >>> 48),
                                               (short) (int) (clientKey << 48 >>> 48));
      final Method clientMethod = Reflect.resolve(-3891921873656750580L, key);
      final Object client;
      try {
        client = clientMethod.invoke(context, clientArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      final Object[] wrapArgs = Reflect.pack(client);
      final Method wrapMethod = Reflect.resolve(-3912644277342781084L, key);
      final Object wrappedClient;
      try {
        wrappedClient = wrapMethod.invoke(null, wrapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      final Object[] descriptorArgs = Reflect.pack((Function<ClientInfo, Descriptor>) info -> {
        try {
          final long lookupKey = 88742262332119L;
          final Object[] lookupArgs = Reflect.pack(info, lookupKey ^ 0x20eed902744L);
          // The lookup uses a fixed local key; the key passed to it is that constant XOR another
          // constant, not derived from key.
          final Method lookupMethod = Reflect.resolve(-2824563203692385228L, lookupKey);
          try {
            return (Descriptor) lookupMethod.invoke(context, lookupArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      final Method descriptorMethod = Reflect.resolve(-3912638495474477646L, key);
      final Object mappedDescriptor;
      try {
        mappedDescriptor = descriptorMethod.invoke(wrappedClient, descriptorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The second mapping turns each Descriptor into a Completion by a no-argument-key call on
      // the descriptor itself.
      final Object[] completionArgs = Reflect.pack((Function<Descriptor, Completion>) descriptor -> {
        try {
          final long levelKey = 22707119653722L;
          final Object[] levelArgs = Reflect.pack(levelKey ^ 0x511702b306bcL);
          final Method levelMethod = Reflect.resolve(153143433096607127L, levelKey);
          try {
            return (Completion) levelMethod.invoke(descriptor, levelArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      final Method completionMethod = Reflect.resolve(-3912638495474477646L, key);
      final Object mappedCompletion;
      try {
        mappedCompletion = completionMethod.invoke(mappedDescriptor, completionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      final Object[] stateArgs = Reflect.pack((Function<Completion, Boolean>) completion -> {
        try {
          final long checkKey = 4494777138870L;
          final long checkArgKey = checkKey ^ 0x3304b6f7aeacL;
          // The flag is read inside the lambda, so it is read each time the lambda runs rather
          // than once per isAllowed call.
          final int flag = ExecutionFlags.primary();
          boolean value;
          try {
            final Object[] checkArgs = Reflect.pack(checkArgKey);
            final Method checkMethod = Reflect.resolve(4597394661208903892L, checkKey);
            try {
              value = (Boolean) checkMethod.invoke(completion, checkArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // A nonzero flag inverts the check, so the same Completion gives opposite answers
            // depending on the flag.
            if (flag != 0) {
              value = !value;
            }
          } catch (IllegalStateException e) {
            // unwrap returns the same exception, so this catch rethrows it unchanged; the outer
            // catch then routes it through rethrow.
            throw unwrap(e);
          }
          return value;
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      final Method stateMethod = Reflect.resolve(-3912638495474477646L, key);
      final Object mappedState;
      try {
        mappedState = stateMethod.invoke(mappedCompletion, stateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // false is passed as the fallback of the last call, so the chain yields false when a step
      // produces nothing to map. The cast to Boolean then unboxes it for the return.
      final Object[] defaultArgs = Reflect.pack(Boolean.valueOf(false));
      final Method defaultMethod = Reflect.resolve(-3967660059749421337L, key);
      final Object result;
      try {
        result = defaultMethod.invoke(mappedState, defaultArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (Boolean) result;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Takes the packed width but at least 670, and keeps the packed height: a packed 600 by 400
   * frame becomes 670 by 400. It is modal and not resizable, so perform's show waits for the user.
   */
  private static ConsentFrame createFrame(final ComponentContext context, final long key) {
    final ConsentFrame consentFrame = new ConsentFrame(key ^ 0x749a62b49ed9L, context);
    consentFrame.pack();
    final Dimension size = consentFrame.getSize();
    consentFrame.setSize(Math.max(size.width, 670), size.height);
    consentFrame.setModal(true);
    consentFrame.setResizable(false);
    return consentFrame;
  }

  /**
   * Builds a modal dialog whose title is a string fetched by decoded id. It then computes a size
   * of at least 800 by 540 scaled pixels; with scale 1, a preferred 700 by 600 becomes 800 by 600.
   */
  private static @NotNull ConsentDialog createDialog(final ComponentContext context, final long key) {
    try {
      final long dialogKey = key ^ 0x2d5e19c1060eL;
      final long titleKey = key ^ 0x15a4920354d4L;
      final int flag = ExecutionFlags.secondary();
      final ConsentDialog consentDialog = new ConsentDialog(dialogKey, context);
      consentDialog.setModal(true);
      // The decode id and mask are constant sums, and only the low 32 bits of key reach decode.
      final Object[] titleArgs = Reflect.pack(decode(-28704330 - 4877, 28704330 + 1924, (int) key), titleKey,
                                              new Object[0]);
      final Method titleMethod = Reflect.resolve(-6058731350789372269L, key);
      final String title;
      try {
        title = (String) titleMethod.invoke(null, titleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      consentDialog.setTitle(title);
      consentDialog.pack();
      final Dimension preferredSize = consentDialog.getPreferredSize();
      preferredSize.width = Math.max(JBUI.scale(800), preferredSize.width);
      preferredSize.height = Math.max(JBUI.scale(540), preferredSize.height);
      // A negative key returns the packed dialog without applying the computed size.
      if (key < 0L) return consentDialog;
      final int width = preferredSize.width;
      // A zero secondary flag sets the computed size and an 800 by 540 minimum. A nonzero flag
      // instead passes only the width to a static call and leaves the size as packed.
      if (flag == 0) {
        consentDialog.setSize(width, preferredSize.height);
        consentDialog.getWindow().setMinimumSize(new JBDimension(800, 540));
        return consentDialog;
      }
      final Object[] widthArgs = Reflect.pack(width);
      final Method widthMethod = Reflect.resolve(-6245190983720292809L, key);
      try {
        widthMethod.invoke(null, widthArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return consentDialog;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Returns a name from a static call with a derived key and the context. For a non-negative key,
   * a null name first triggers a static call with argument 1 before returning.
   */
  static @Nls @NotNull String resolveString(final long key, final ComponentContext context) {
    try {
      final long nameKey = key ^ 0x409b30541839L;
      try {
        final Object[] nameArgs = Reflect.pack(nameKey, context);
        final Method nameMethod = Reflect.resolve(6426351626146811363L, key);
        final String name;
        try {
          name = (String) nameMethod.invoke(null, nameArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (key >= 0L && name == null) {
          final Object[] failArgs = Reflect.pack(1);
          final Method failMethod = Reflect.resolve(6383845865285410804L, key);
          try {
            failMethod.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return name;
      } catch (IllegalStateException e) {
        throw unwrap(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Fetches four strings through the same resolved method, each with a different decoded id; the
   * title also receives the full product name as a format argument. It then shows a message with
   * the buttons ordered cancel then confirm.
   */
  private static boolean showConfirmation(final long key, final Component component) {
    try {
      final long messageKey = key ^ 0x797014d5f930L;
      final String fullProductName = ApplicationNamesInfo.getInstance().getFullProductName();
      final Object[] messageArgs = Reflect.pack(decode(2023720800 - 17428, 2023720800 - 6414, (int) key), messageKey,
                                                new Object[0]);
      final Method messageMethod = Reflect.resolve(436676795416963959L, key);
      final String message;
      try {
        message = (String) messageMethod.invoke(null, messageArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      final Object[] titleArgs = Reflect.pack(decode(2023720800 - 17425, -2023720800 - -22892, (int) key), messageKey,
                                              new Object[]{fullProductName});
      final Method titleMethod = Reflect.resolve(436676795416963959L, key);
      final String title;
      try {
        title = (String) titleMethod.invoke(null, titleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      final Object[] confirmArgs = Reflect.pack(decode(2023720800 - 17426, -2023720800 - -12204, (int) key), messageKey,
                                                new Object[0]);
      final Method confirmMethod = Reflect.resolve(436676795416963959L, key);
      final String confirmButton;
      try {
        confirmButton = (String) confirmMethod.invoke(null, confirmArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      final Object[] cancelArgs = Reflect.pack(decode(2023720800 - 17431, -2023720800 - -7003, (int) key), messageKey,
                                               new Object[0]);
      final Method cancelMethod = Reflect.resolve(436676795416963959L, key);
      final String cancelButton;
      try {
        cancelButton = (String) cancelMethod.invoke(null, cancelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // show returns the label of the clicked button, so the result is true only when that label
      // equals the confirm text. A closed dialog or the cancel button gives false.
      return confirmButton.equals(new MessageDialogBuilder.Message(title,
                                                                   message).buttons(new String[]{cancelButton, confirmButton})
                                    .show(null, component));
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Returns the Holder produced by a static call with context and a derived key; the cast fails
   * with ClassCastException on any other type.
   */
  static Holder findState(final long key, final ComponentContext context) {
    try {
      final Object[] stateArgs = Reflect.pack(context, key ^ 0x9750b89fbdaL);
      final Method stateMethod = Reflect.resolve(-4664875951054446263L, key);
      try {
        return (Holder) stateMethod.invoke(null, stateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  static void runAction(final ComponentContext context, final long key) {
    try {
      final long actionKey = key ^ 0x448f8eb82a4L;
      // The derived key goes out in three parts, with the same split as in perform.
      final Object[] actionArgs = Reflect.pack(context, (int) (actionKey >>> 32), (int) (actionKey << 32 >>> 48),
                                               (short) (int) (actionKey << 48 >>> 48));
      final Method actionMethod = Reflect.resolve(3354832497654206074L, key);
      try {
        actionMethod.invoke(null, actionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Triggers a static call with a derived key and the context and returns nothing; any failure
   * propagates unchecked.
   */
  static void initialize(final long key, final ComponentContext context) {
    try {
      final Object[] initArgs = Reflect.pack(key ^ 0x25f12aa5d552L, context);
      final Method initMethod = Reflect.resolve(6015234715675009746L, key);
      try {
        initMethod.invoke(null, initArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Filled once by the static initializer with 9 entries. decode reads it by index and never
   * changes it.
   */
  private static final String[] encodedStrings;

  /**
   * Same length as encodedStrings; each slot stays null until decode first fills it, and then
   * holds the decoded string.
   */
  private static final String[] decodedStrings;

  // Start offsets for decode, selected by the first character of an entry
  private static final int[] DECODE_OFFSETS = {
    231, 46, 93, 232, 119, 248, 145, 3, 178, 13,
    240, 42, 89, 63, 250, 9, 124, 27, 75, 221,
    174, 186, 97, 222, 234, 22, 187, 212, 182, 95,
    54, 25, 87, 167, 114, 90, 17, 148, 5, 183,
    94, 49, 58, 111, 15, 77, 36, 60, 162, 10,
    81, 144, 146, 115, 237, 82, 72, 220, 129, 152,
    14, 132, 34, 181, 207, 196, 138, 28, 32, 251,
    99, 74, 105, 173, 121, 147, 65, 59, 69, 252,
    109, 141, 79, 48, 86, 98, 106, 1, 26, 218,
    200, 113, 133, 243, 175, 50, 150, 249, 206, 4,
    161, 165, 136, 139, 229, 40, 33, 184, 64, 56,
    169, 29, 160, 156, 2, 55, 137, 246, 163, 238,
    16, 104, 195, 78, 83, 236, 24, 193, 201, 31,
    217, 224, 92, 209, 190, 235, 255, 57, 110, 52,
    6, 23, 203, 116, 168, 0, 219, 191, 228, 47,
    84, 180, 39, 70, 67, 117, 41, 44, 159, 239,
    91, 8, 253, 158, 103, 155, 171, 123, 66, 254,
    11, 170, 211, 118, 102, 208, 135, 122, 125, 37,
    247, 172, 130, 233, 244, 143, 226, 154, 198, 20,
    127, 128, 223, 185, 108, 53, 112, 199, 38, 176,
    43, 7, 19, 88, 225, 213, 142, 216, 205, 230,
    188, 149, 194, 177, 45, 214, 140, 30, 71, 21,
    164, 153, 134, 18, 80, 68, 179, 61, 12, 76,
    242, 204, 166, 101, 202, 241, 51, 120, 151, 197,
    245, 35, 189, 100, 215, 192, 107, 62, 131, 73,
    126, 210, 85, 157, 227, 96
  };

  // Unpacks the two packed string tables into encodedStrings
  static {
    // The table has room for 9 entries, so the packed sources together must hold at most 9 chunks,
    // or count runs past the array.
    final String[] table = new String[9];
    final int[] rotation = {86, 37, 49, 89, 98, 27, 32};
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '\u0015';
    // offset starts at -1 because the loop increments it first; it therefore points one past each
    // length character. For example, a first chunk of 21 characters occupies positions 0 to 20,
    // the next length is read at 21, and the next chunk starts at 22.
    int offset = -1;
    int seed = 25;
    boolean lastTable = false;
    while (true) {
      offset++;
      final char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
      int position = 0;
      // a chunk of one character is still scrambled once
      do {
        // Each character is XORed with seed XOR a rotation value picked by position modulo 7. For
        // example, with seed 25 at position 0, the mask is 25 ^ 86 = 79.
        chars[position] = (char) (chars[position] ^ (seed ^ rotation[position % 7]));
        position++;
      } while (position < chars.length);
      // Interning means equal strings share one instance; count keeps increasing across both
      // sources, so entries from the second follow those of the first.
      table[count++] = new String(chars).intern();
      if ((offset += chunkLength) < packedLength) {
        chunkLength = packed.charAt(offset);
        continue;
      }
      // The first time the end is reached, the code switches to the second source with a new seed
      // and a new first length. The second time, the loop ends.
      if (lastTable) break;
      lastTable = true;
      packed = "";
      packedLength = "".length();
      chunkLength = '\u0013';
      offset = -1;
      seed = 86;
    }
    encodedStrings = table;
    decodedStrings = new String[9];
  }

  /**
   * Always throws IllegalStateException, with a message formatted from decoded strings. With a
   * nonzero secondary flag, params[1] stays null, which String.format prints as null; with a zero
   * flag, it depends on whether index is 1.
   */
  private static void fail(final int index) {
    final long key = 52190469753298L;
    final int flag = ExecutionFlags.secondary();
    final String format = decode(-1972865640 - -(char) -10151, -1972865640 - -(char) -5595, (int) key);
    final Object[] params = new Object[2];
    params[0] = decode(-1972865640 - -(char) -10150, 1972865640 - (char) -16121, (int) key);

    if (flag == 0) {
      if (index == 1) {
        params[1] = decode(-1972865640 - -(char) -10140, -1972865640 - -(char) -8629, (int) key);
      }
      else {
        params[1] = decode(-1972865640 - -(char) -10149, -1972865640 - -(char) -18, (int) key);
      }
    }

    throw new IllegalStateException(String.format(format, params));
  }

  /**
   * Returns its argument unchanged, so throw unwrap(e) rethrows the same exception.
   */
  private static IllegalStateException unwrap(final IllegalStateException exception) {
    return exception;
  }

  // Decodes an entry of the string table once and caches it
  private static String decode(final int id, final int mask, final int key) {
    // The index must land in 0 to 8 or the array access throws. For example, a combined value of
    // 0x10003 masks to index 3.
    final int index = (id ^ key ^ 0x4426) & 0xffff;
    if (decodedStrings[index] == null) {
      final char[] chars = encodedStrings[index].toCharArray();
      // The low byte of the first character picks the start from a 256-entry table, so any byte
      // value has an entry.
      final int start = DECODE_OFFSETS[chars[0] & 0xff];
      final int seed = mask ^ key;
      // Each key is a byte of seed minus start, wrapped into 0 to 255. For example, 16 minus 40
      // gives -24, and adding 256 makes it 232.
      int evenKey = (seed & 0xff) - start;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((seed & 0xffff) >>> 8) - start;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate keys, so each decoded character depends on the earlier
      // characters of the same parity.
      for (int k = 0; k < chars.length; k++) {
        if (k % 2 == 0) {
          chars[k] = (char) (chars[k] ^ evenKey);
          // The key is rotated right by 3 within 8 bits, then XORed with the just-decoded
          // character. For example, 232 is 11101000 and rotates to 29.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[k]) & 0xff;
        }
        else {
          chars[k] = (char) (chars[k] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[k]) & 0xff;
        }
      }
      // Decoding happens once per index; later calls with the same index return the cached string
      // without reading encodedStrings.
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  // Throws any exception without declaring it
  private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
    // T is inferred as RuntimeException at each call site, so callers need no throws clause.
    // Because of erasure the cast does not check anything, and the original throwable is thrown as
    // is. The method never returns, and its return type only lets callers write throw rethrow(e).
    throw (T) thrown;
  }
}
