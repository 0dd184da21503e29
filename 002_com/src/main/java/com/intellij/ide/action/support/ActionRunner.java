/*
 * Wraps a Runnable in a deferred task and hands it to this remote model proxy. The constructor
 * gets the Runnable from a reflective static call and puts it in at most one NamedTask inside a
 * SurveyEvent. It then passes that event, the ClientInfo and a title function built from the
 * ComponentContext to methods resolved through Reflect. The private helpers cover the steps around
 * this: building an AnActionEvent and Runnable for an action id, finding a DataContext for the
 * focused project, and querying or closing the focused dialog. Most helpers take a long key, and
 * its sign switches some of their checks. Strings come from a static 12-slot table that is decoded
 * lazily and cached.
 */
package com.intellij.ide.action.support;

import com.intellij.ide.session.ClientInfo;
import com.intellij.ide.consent.ComponentContext;
import com.intellij.ide.consent.ConnectionFactory;
import com.intellij.ide.consent.SessionDialog;
import com.intellij.ide.DataManager;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionUiKind;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.ex.ActionUtil;
import com.intellij.openapi.actionSystem.impl.SimpleDataContext;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.wm.WindowManager;
import com.intellij.util.PlatformUtils;

import com.jetbrains.codeWithMe.model.Reflect;

import java.awt.Window;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Several methods inherited from RemoteModelProxy are called reflectively on this instance from
 * the constructor, so their order of registration is fixed by the constructor body.
 */
class ActionRunner extends RemoteModelProxy implements RemoteRunnable {
  /**
   * Logger for this class, assigned as the last step of the static initializer after both string
   * tables exist.
   */
  private static final Logger LOG;
  /**
   * Per-slot encoded text built by the static initializer; decodeString reads one entry by slot
   * index and never changes the array.
   */
  private static final String[] PACKED_STRINGS;
  /**
   * Lazily filled twin of PACKED_STRINGS with the same 12 slots: a slot stays null until
   * decodeString first decodes it, then holds the interned result for all later calls.
   */
  private static final String[] STRING_CACHE;

  /**
   * The null checks on clientInfo and componentContext run before the superclass constructor is
   * reached, and they report argument index 0 or 1 through throwInvalidArgument. After
   * construction, the event, the client info, the context and the title function have been passed
   * on in that order.
   */
  ActionRunner(@NotNull int n, @NotNull ClientInfo clientInfo, int n2, @NotNull ComponentContext componentContext, short s) throws IllegalAccessException {
    // Packs the three numeric parameters into one 64-bit key: n fills the high 32 bits, the low 16
    // bits of n2 fill bits 16 to 31, and the low 16 bits of s fill bits 0 to 15. For n = 1, n2 =
    // 2, s = 3 the key is 0x0000000100020003; a negative n makes the key negative.
    long l = (long)n << 32 | (long)n2 << 48 >>> 32 | (long)s << 48 >>> 48;
    // Each XOR with a fixed constant derives a separate sub-key that is forwarded to one
    // particular call below, so changing a constant changes the key that callee receives.
    long l2 = l ^ 0x553b7d14513fL;
    long l3 = l ^ 0x4aac48efa465L;
    long l4 = l ^ 0x1751a81d1026L;
    long l5 = l ^ 0x3a52b678b2bfL;
    long l6 = l ^ 0x4c5b4887bf1cL;
    if (clientInfo == null) {
      ActionRunner.throwInvalidArgument(0);
    }
    if (componentContext == null) {
      ActionRunner.throwInvalidArgument(1);
    }
    // The ConnectionFactory passed up is read from a static field looked up by key; get(null) is
    // only valid because that field is static.
    super(l2, (ConnectionFactory)Reflect.field(-1372094987701634026L, l).get(null));
    try {
      // The decoded string and l3 form the argument list of a static call whose result is cast to
      // Runnable and may be null.
      Object[] objArray = Reflect.args(ActionRunner.decodeString(-1000850520 + -(char) -23289, -1000850520 + -(char) -29983, (int)l), l3);
      Method method = Reflect.method(-1327734653996953331L, l);
      Runnable runnable;
      try {
        runnable = (Runnable)method.invoke(null, objArray);
      } catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
      NamedTask namedTask = null;
      try {
        // A task is built only for a non-null Runnable; otherwise the event carries an empty task
        // array.
        if (runnable != null) {
          Object[] objArray2 = Reflect.args(ActionRunner.decodeString(-1000850520 + -(char) -23288, 1000850520 + (char) -29143, (int)l), l4, new Object[0]);
          Method method2 = Reflect.method(-1217927815069760927L, l);
          String string = null;
          try {
            string = (String)method2.invoke(null, objArray2);
          } catch (InvocationTargetException invocationTargetException) {
            throw invocationTargetException.getTargetException();
          }
          // The task ignores its argument. Before running the captured Runnable, it makes one more
          // static call whose key is derived from a fixed local constant instead of the
          // constructor key, so that call gets the same key on every construction. Any failure
          // inside the task is rethrown unchanged.
          namedTask = new NamedTask(string, ignored -> {
            try {
              long taskKey = 106296035440152L;
              Object[] taskArgs = Reflect.args(taskKey ^ 0x4412a184b4bL);
              Method taskMethod = Reflect.method(-727042943607521212L, taskKey);
              try {
                taskMethod.invoke(null, taskArgs);
              } catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
              }
              runnable.run();
            } catch (Throwable throwable) {
              throw ActionRunner.rethrow(throwable);
            }
          });
        }
      } catch (IllegalArgumentException illegalArgumentException) {
        throw ActionRunner.wrapException(illegalArgumentException);
      }
      NamedTask namedTask2 = namedTask;
      // Starts empty and becomes a one-element array only when a task exists, so the event never
      // holds a null entry.
      NamedTask[] namedTaskArray = {};
      try {
        if (namedTask2 != null) {
          NamedTask[] namedTaskArray2 = new NamedTask[1];
          namedTaskArray2[0] = namedTask2;
          namedTaskArray = namedTaskArray2;
        }
      } catch (IllegalArgumentException illegalArgumentException) {
        throw ActionRunner.wrapException(illegalArgumentException);
      }
      NamedTask[] namedTaskArray3 = namedTaskArray;
      Object[] objArray3 = Reflect.args(ActionRunner.decodeString(-1000850520 + -(char) -23291, -1000850520 + -(char) -17778, (int)l), l4, new Object[0]);
      Method method3 = Reflect.method(-1217927815069760927L, l);
      String string = null;
      try {
        string = (String)method3.invoke(null, objArray3);
      } catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
      // The event is created with the boolean flag false and zero or one task.
      SurveyEvent surveyEvent = new SurveyEvent(string, false, namedTaskArray3);
      Object[] objArray4 = Reflect.args(Reflect.field(-1437258340619064602L, l).get(null), surveyEvent, l5);
      Method method4 = Reflect.method(-1419252754025032686L, l);
      try {
        method4.invoke(this, objArray4);
      } catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
      Object[] objArray5 = Reflect.args(Reflect.field(-1439083592539531950L, l).get(null), clientInfo, l5);
      Method method5 = Reflect.method(-1419252754025032686L, l);
      try {
        method5.invoke(this, objArray5);
      } catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
      Object object = Reflect.field(-1376778087907026396L, l).get(null);
      Object object2 = Reflect.field(-1439083592539531950L, l).get(null);
      Object[] objArray6 = Reflect.args(componentContext);
      Method method6 = Reflect.method(-1369770454705526702L, l);
      try {
        method6.invoke(null, objArray6);
      } catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
      // The title function calls componentContext.getTitle once for each ClientInfo it is applied
      // to. It runs lazily, whenever the callee applies it, and captures componentContext for the
      // life of this object.
      Object[] objArray7 = Reflect.args(object, object2, (Function<ClientInfo, String>) clientInfo2 -> componentContext.getTitle(clientInfo2), l6);
      Method method7 = Reflect.method(-1373983026049984470L, l);
      try {
        method7.invoke(this, objArray7);
      } catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
    } catch (Throwable throwable) {
      // Any Throwable, checked or not, leaves the constructor unchanged because rethrow hides its
      // checked status from the compiler.
      throw ActionRunner.rethrow(throwable);
    }
  }

  /**
   * With Flags.isActive() true, the method returns null unless the focused dialog is a
   * SessionDialog; instanceof is false for no focused dialog, so that also yields null. Otherwise
   * the answer is the Boolean from a reflective instance call on the dialog with the sub-key l2.
   */
  private static @Nullable Boolean queryFocusedDialog(long l) {
    try {
      long l2 = l ^ 0x5669af76e97cL;
      boolean bl = Flags.isActive();
      DialogWrapper dialogWrapper = DialogWrapper.findInstanceFromFocus();
      DialogWrapper dialogWrapper2 = dialogWrapper;
      try {
        if (bl) {
          if (!(dialogWrapper2 instanceof SessionDialog)) {
            return null;
          }
        }
      } catch (IllegalArgumentException illegalArgumentException) {
        throw ActionRunner.wrapException(illegalArgumentException);
      }
      SessionDialog sessionDialog = (SessionDialog)dialogWrapper2;
      Object[] objArray = Reflect.args(l2);
      Method method = Reflect.method(4433506154770686262L, l);
      boolean bl2;
      try {
        bl2 = (Boolean)method.invoke(sessionDialog, objArray);
      } catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
      return bl2;
    } catch (Throwable throwable) {
      throw ActionRunner.rethrow(throwable);
    }
  }

  /**
   * Closes the focused dialog unless a reflective static gate call returns Boolean.FALSE. A TRUE
   * or null result does not stop it, because FALSE.equals(null) is false.
   */
  private static void closeFocusedDialog(long l) {
    try {
      long l2 = l ^ 0x50cb2775833aL;
      // The flag is kept as an int because, for a negative key, it becomes the exit code passed to
      // close.
      int n = Flags.isActive() ? 1 : 0;
      try {
        Boolean bl = Boolean.FALSE;
        Object[] objArray = Reflect.args(l2);
        Method method = Reflect.method(-4709810222335733997L, l);
        Boolean bl2;
        try {
          bl2 = (Boolean)method.invoke(null, objArray);
        } catch (InvocationTargetException invocationTargetException) {
          throw invocationTargetException.getTargetException();
        }
        if (bl.equals(bl2)) {
          return;
        }
      } catch (IllegalArgumentException illegalArgumentException) {
        throw ActionRunner.wrapException(illegalArgumentException);
      }
      DialogWrapper dialogWrapper = DialogWrapper.findInstanceFromFocus();
      DialogWrapper dialogWrapper2 = dialogWrapper;
      int n2 = n;
      try {
        // With a non-negative key, no focused dialog while the flag is active means there is
        // nothing to close; otherwise the exit code is forced to 0, DialogWrapper's OK code. With
        // a negative key, the exit code stays at the flag value, so l = -5 with the flag active
        // calls close(1, true).
        if (l >= 0L) {
          if (n2 != 0) {
            if (dialogWrapper2 == null) {
              return;
            }
          }
          n2 = 0;
        }
      } catch (IllegalArgumentException illegalArgumentException) {
        throw ActionRunner.wrapException(illegalArgumentException);
      }
      dialogWrapper2.close(n2, true);
    } catch (Throwable throwable) {
      throw ActionRunner.rethrow(throwable);
    }
  }

  /**
   * Resolves a Runnable for an action id through a reflective static call. Any Exception from that
   * lookup is logged and turns into null, so callers see a missing Runnable rather than a failure.
   */
  private static @Nullable Runnable loadRunnable(@NotNull String string, long l) {
    try {
      long l2 = l ^ 0x14a8be63f97L;
      boolean bl = Flags.isEnabled();
      String actionId = string;
      try {
        // The guard call with argument index 2 runs only when Flags.isEnabled() is false and the
        // id is null; with the flag on, a null id goes straight to the lookup.
        if (!bl && actionId == null) {
          Object[] objArray = Reflect.args(2);
          Method method = Reflect.method(5325625110788117937L, l);
          try {
            method.invoke(null, objArray);
          } catch (InvocationTargetException invocationTargetException) {
            throw invocationTargetException.getTargetException();
          }
        }
      } catch (Exception exception) {
        throw ActionRunner.wrapException(exception);
      }
      // Catching Exception covers the unwrapped target as well. An Error thrown by the invoked
      // method escapes this catch and reaches the outer rethrow.
      try {
        Object[] objArray = Reflect.args(actionId, l2);
        Method method = Reflect.method(5325761867836440640L, l);
        try {
          return (Runnable)method.invoke(null, objArray);
        } catch (InvocationTargetException invocationTargetException) {
          throw invocationTargetException.getTargetException();
        }
      } catch (Exception exception) {
        // The logger used here is read reflectively from a static field rather than from LOG.
        Logger logger = (Logger)Reflect.field(5325804567809790678L, l).get(null);
        logger.error(exception);
        return null;
      }
    } catch (Throwable throwable) {
      throw ActionRunner.rethrow(throwable);
    }
  }

  /**
   * Builds a Runnable that performs the action with the given id. It returns null when there is no
   * application (for a non-negative key), when running as a JetBrains Client or a reflective gate
   * returns FALSE, when the action is unknown or when the action is not enabled and visible.
   * Nothing is performed until the returned Runnable runs.
   */
  private static @Nullable Runnable createActionRunnable(@NotNull String string, long l) {
    try {
      long l2 = l ^ 0x1b10f35d4be6L;
      long l3 = l ^ 0x26da79541a74L;
      boolean bl = Flags.isActive();
      try {
        // A null id triggers a reflective call with argument index 3, before any other check runs.
        if (string == null) {
          Object[] objArray = Reflect.args(3);
          Method method = Reflect.method(8538660623553866278L, l);
          try {
            method.invoke(null, objArray);
          } catch (InvocationTargetException invocationTargetException) {
            throw invocationTargetException.getTargetException();
          }
        }
      } catch (IllegalArgumentException illegalArgumentException) {
        throw ActionRunner.wrapException(illegalArgumentException);
      }
      try {
        // The application check comes before any use of ActionManager, which needs a running
        // application.
        if (l >= 0L && ApplicationManager.getApplication() == null) {
          return null;
        }
      } catch (IllegalArgumentException illegalArgumentException) {
        throw ActionRunner.wrapException(illegalArgumentException);
      }
      boolean jetBrainsClient = PlatformUtils.isJetBrainsClient();
      if (l >= 0L && bl) {
        try {
          if (jetBrainsClient) {
            return null;
          }
        } catch (IllegalArgumentException illegalArgumentException) {
          throw ActionRunner.wrapException(illegalArgumentException);
        }
        Boolean bl2 = Boolean.FALSE;
        Object[] objArray = Reflect.args(l2);
        Method method = Reflect.method(8538595463421757391L, l);
        Boolean bl3;
        try {
          bl3 = (Boolean)method.invoke(null, objArray);
        } catch (InvocationTargetException invocationTargetException) {
          throw invocationTargetException.getTargetException();
        }
        jetBrainsClient = bl2.equals(bl3);
      }
      try {
        if (jetBrainsClient) {
          return null;
        }
      } catch (IllegalArgumentException illegalArgumentException) {
        throw ActionRunner.wrapException(illegalArgumentException);
      }
      ActionManager actionManager = ActionManager.getInstance();
      // getAction yields null for an id that has no registered action.
      AnAction anAction = actionManager.getAction(string);
      Object object = anAction;
      try {
        // Only a positive key rejects a missing action here and replaces the context with the
        // result of a static call keyed by l3.
        if (l > 0L) {
          if (object == null) {
            return null;
          }
          Object[] objArray = Reflect.args(l3);
          Method method = Reflect.method(8538705630902567419L, l);
          try {
            object = method.invoke(null, objArray);
          } catch (InvocationTargetException invocationTargetException) {
            throw invocationTargetException.getTargetException();
          }
        }
      } catch (IllegalArgumentException illegalArgumentException) {
        throw ActionRunner.wrapException(illegalArgumentException);
      }
      DataContext dataContext = (DataContext)object;
      try {
        if (dataContext == null) {
          return null;
        }
      } catch (IllegalArgumentException illegalArgumentException) {
        throw ActionRunner.wrapException(illegalArgumentException);
      }
      // The decoded string is the action place. The event is built with no presentation argument,
      // no input event and ActionUiKind.NONE.
      String string2 = ActionRunner.decodeString(123599010 + 5294, -123599010 - 32678, (int)l);
      AnActionEvent anActionEvent = AnActionEvent.createEvent(anAction, dataContext, null, string2, ActionUiKind.NONE, null);
      try {
        // With a positive key and the flag off, the update and visibility check are skipped.
        if (l <= 0L || bl) {
          // With a positive key and the flag on, updateAction refreshes the presentation before it
          // is tested. With a non-positive key, the test reads the presentation as created,
          // without an update.
          if (l > 0L) {
            ActionUtil.updateAction(anAction, anActionEvent);
          }
          if (!anActionEvent.getPresentation().isEnabledAndVisible()) {
            return null;
          }
        }
      } catch (IllegalArgumentException illegalArgumentException) {
        throw ActionRunner.wrapException(illegalArgumentException);
      }
      // The one event built above is captured and reused on every run of the returned Runnable.
      return () -> ActionUtil.performAction(anAction, anActionEvent);
    } catch (Throwable throwable) {
      throw ActionRunner.rethrow(throwable);
    }
  }

  /**
   * Finds the project behind the most recently focused window and wraps it in a project-only
   * DataContext. With the flag active, it returns null when no project can be found or the project
   * is disposed.
   */
  private static @Nullable DataContext getFocusedDataContext(long l) {
    try {
      int n = Flags.isActive() ? 1 : 0;
      Project project = null;
      Window window = WindowManager.getInstance().getMostRecentFocusedWindow();
      try {
        if (n == 0) {
          project = (Project)window;
        } else if (window != null) {
          // The project is taken from the window's own data context through
          // CommonDataKeys.PROJECT; a null window leaves project null.
          DataContext dataContext = DataManager.getInstance().getDataContext(window);
          project = CommonDataKeys.PROJECT.getData(dataContext);
        }
      } catch (IllegalArgumentException illegalArgumentException) {
        throw ActionRunner.wrapException(illegalArgumentException);
      }
      try {
        // Fallback for a positive key with the flag on: when the focused window gives no project,
        // the first open project is used. For example, with two projects open and focus on a
        // window without one, projectArray[0] is chosen; with none open, the result is null.
        if (l > 0L && n != 0 && project == null) {
          ProjectManager projectManager = ProjectManager.getInstance();
          Project[] projectArray = projectManager.getOpenProjects();
          if (projectArray.length == 0) {
            return null;
          }
          project = projectArray[0];
        }
      } catch (IllegalArgumentException illegalArgumentException) {
        throw ActionRunner.wrapException(illegalArgumentException);
      }
      try {
        // With the flag off this check is skipped, so the method does not test for a disposed
        // project.
        if (n != 0 && project.isDisposed()) {
          return null;
        }
      } catch (IllegalArgumentException illegalArgumentException) {
        throw ActionRunner.wrapException(illegalArgumentException);
      }
      // The returned context carries only the project, not the focused component's data.
      DataContext dataContext = SimpleDataContext.getProjectContext(project);
      return dataContext;
    } catch (Throwable throwable) {
      throw ActionRunner.rethrow(throwable);
    }
  }

  /**
   * Always throws an IllegalArgumentException whose message is a decoded format string filled with
   * three decoded parts. n picks the strings for slots 0 and 2; slot 1 is the same for every n.
   * The decode key is a fixed local, so the text does not depend on any caller's key.
   */
  private static void throwInvalidArgument(int n) {
    try {
      long l = 34987469757258L;
      boolean bl = Flags.isActive();
      String string = ActionRunner.decodeString(666097740 + (char) -13498, -666097740 + -(char) -429, (int)l);
      Object[] objectArray = new Object[3];
      try {
        if (bl) {
          // For slot 0, index 1 has its own string, 2 and 3 share one, and all others, including
          // the constructor's 0, use the default. With the flag off, slots 0 and 2 are left null.
          switch (n) {
            case 1:
              objectArray[0] = ActionRunner.decodeString(666097740 + (char) -13500, 666097740 + (char) -22116, (int)l);
              break;
            case 2:
            case 3:
              objectArray[0] = ActionRunner.decodeString(666097740 + (char) -13499, -666097740 + -(char) -14686, (int)l);
              break;
            default:
              objectArray[0] = ActionRunner.decodeString(666097740 + (char) -13497, -666228810 - -(char) -8107, (int)l);
              break;
          }
        }
        objectArray[1] = ActionRunner.decodeString(666097740 + (char) -13486, 666228810 - (char) -4334, (int)l);
        if (bl) {
          // For slot 2, indexes 2 and 3 each have their own string, and every other index,
          // including 0 and 1 from the constructor, uses the default.
          switch (n) {
            case 2:
              objectArray[2] = ActionRunner.decodeString(666097740 + (char) -13488, 666228810 - (char) -2144, (int)l);
              break;
            case 3:
              objectArray[2] = ActionRunner.decodeString(666097740 + (char) -13487, -666097740 + -(char) -9052, (int)l);
              break;
            default:
              objectArray[2] = ActionRunner.decodeString(666097740 + (char) -13485, 666228810 - (char) -3970, (int)l);
              break;
          }
        }
      } catch (IllegalArgumentException illegalArgumentException) {
        throw ActionRunner.wrapException(illegalArgumentException);
      }
      // The outer catch sees this exception and passes it on unchanged through rethrow.
      throw new IllegalArgumentException(String.format(string, objectArray));
    } catch (Throwable throwable) {
      throw ActionRunner.rethrow(throwable);
    }
  }

  /**
   * Returns its argument unchanged, so throw wrapException(e) rethrows the same exception object
   * with its original stack trace.
   */
  private static Exception wrapException(Exception exception) {
    return exception;
  }

  /**
   * Returns the table string for a slot, decoding it on first use. n and n3 select the slot, and
   * n2 and n3 seed the two running keys. Callers pass their key truncated to int as n3, so the
   * same n selects a different slot under a different key.
   */
  private static String decodeString(int n, int n2, int n3) {
    // Only the low 16 bits of n ^ n3 ^ 0x78DC are kept, and the result must fall in 0 to 11 to
    // index the 12-slot tables.
    int n4 = (n ^ n3 ^ 0x78DC) & 0xFFFF;
    if (STRING_CACHE[n4] == null) {
      char[] cArray = PACKED_STRINGS[n4].toCharArray();
      int n5;
      // The low byte of the first packed character selects a fixed starting value n5 through this
      // 256-case table; the first character is itself still decoded by the loop below.
      switch (cArray[0] & 0xFF) {
        case 0: n5 = 66; break;
        case 1: n5 = 103; break;
        case 2: n5 = 95; break;
        case 3: n5 = 186; break;
        case 4: n5 = 194; break;
        case 5: n5 = 195; break;
        case 6: n5 = 119; break;
        case 7: n5 = 199; break;
        case 8: n5 = 85; break;
        case 9: n5 = 3; break;
        case 10: n5 = 140; break;
        case 11: n5 = 249; break;
        case 12: n5 = 16; break;
        case 13: n5 = 69; break;
        case 14: n5 = 58; break;
        case 15: n5 = 241; break;
        case 16: n5 = 167; break;
        case 17: n5 = 96; break;
        case 18: n5 = 74; break;
        case 19: n5 = 204; break;
        case 20: n5 = 202; break;
        case 21: n5 = 208; break;
        case 22: n5 = 214; break;
        case 23: n5 = 149; break;
        case 24: n5 = 22; break;
        case 25: n5 = 246; break;
        case 26: n5 = 18; break;
        case 27: n5 = 15; break;
        case 28: n5 = 237; break;
        case 29: n5 = 225; break;
        case 30: n5 = 203; break;
        case 31: n5 = 240; break;
        case 32: n5 = 139; break;
        case 33: n5 = 148; break;
        case 34: n5 = 98; break;
        case 35: n5 = 104; break;
        case 36: n5 = 174; break;
        case 37: n5 = 161; break;
        case 38: n5 = 19; break;
        case 39: n5 = 111; break;
        case 40: n5 = 32; break;
        case 41: n5 = 129; break;
        case 42: n5 = 71; break;
        case 43: n5 = 57; break;
        case 44: n5 = 24; break;
        case 45: n5 = 23; break;
        case 46: n5 = 173; break;
        case 47: n5 = 232; break;
        case 48: n5 = 44; break;
        case 49: n5 = 5; break;
        case 50: n5 = 70; break;
        case 51: n5 = 37; break;
        case 52: n5 = 147; break;
        case 53: n5 = 166; break;
        case 54: n5 = 122; break;
        case 55: n5 = 128; break;
        case 56: n5 = 153; break;
        case 57: n5 = 222; break;
        case 58: n5 = 121; break;
        case 59: n5 = 107; break;
        case 60: n5 = 52; break;
        case 61: n5 = 181; break;
        case 62: n5 = 133; break;
        case 63: n5 = 6; break;
        case 64: n5 = 91; break;
        case 65: n5 = 115; break;
        case 66: n5 = 94; break;
        case 67: n5 = 185; break;
        case 68: n5 = 145; break;
        case 69: n5 = 172; break;
        case 70: n5 = 4; break;
        case 71: n5 = 245; break;
        case 72: n5 = 230; break;
        case 73: n5 = 81; break;
        case 74: n5 = 238; break;
        case 75: n5 = 253; break;
        case 76: n5 = 196; break;
        case 77: n5 = 212; break;
        case 78: n5 = 142; break;
        case 79: n5 = 114; break;
        case 80: n5 = 75; break;
        case 81: n5 = 170; break;
        case 82: n5 = 178; break;
        case 83: n5 = 38; break;
        case 84: n5 = 35; break;
        case 85: n5 = 88; break;
        case 86: n5 = 124; break;
        case 87: n5 = 50; break;
        case 88: n5 = 89; break;
        case 89: n5 = 150; break;
        case 90: n5 = 192; break;
        case 91: n5 = 76; break;
        case 92: n5 = 60; break;
        case 93: n5 = 116; break;
        case 94: n5 = 31; break;
        case 95: n5 = 180; break;
        case 96: n5 = 228; break;
        case 97: n5 = 42; break;
        case 98: n5 = 10; break;
        case 99: n5 = 184; break;
        case 100: n5 = 200; break;
        case 101: n5 = 51; break;
        case 102: n5 = 26; break;
        case 103: n5 = 182; break;
        case 104: n5 = 73; break;
        case 105: n5 = 179; break;
        case 106: n5 = 235; break;
        case 107: n5 = 100; break;
        case 108: n5 = 101; break;
        case 109: n5 = 243; break;
        case 110: n5 = 64; break;
        case 111: n5 = 244; break;
        case 112: n5 = 221; break;
        case 113: n5 = 68; break;
        case 114: n5 = 11; break;
        case 115: n5 = 53; break;
        case 116: n5 = 152; break;
        case 117: n5 = 45; break;
        case 118: n5 = 82; break;
        case 119: n5 = 25; break;
        case 120: n5 = 217; break;
        case 121: n5 = 2; break;
        case 122: n5 = 40; break;
        case 123: n5 = 105; break;
        case 124: n5 = 113; break;
        case 125: n5 = 201; break;
        case 126: n5 = 191; break;
        case 127: n5 = 138; break;
        case 128: n5 = 131; break;
        case 129: n5 = 197; break;
        case 130: n5 = 117; break;
        case 131: n5 = 190; break;
        case 132: n5 = 99; break;
        case 133: n5 = 79; break;
        case 134: n5 = 80; break;
        case 135: n5 = 234; break;
        case 136: n5 = 72; break;
        case 137: n5 = 1; break;
        case 138: n5 = 211; break;
        case 139: n5 = 213; break;
        case 140: n5 = 78; break;
        case 141: n5 = 136; break;
        case 142: n5 = 231; break;
        case 143: n5 = 33; break;
        case 144: n5 = 56; break;
        case 145: n5 = 216; break;
        case 146: n5 = 59; break;
        case 147: n5 = 97; break;
        case 148: n5 = 163; break;
        case 149: n5 = 93; break;
        case 150: n5 = 125; break;
        case 151: n5 = 34; break;
        case 152: n5 = 177; break;
        case 153: n5 = 7; break;
        case 154: n5 = 13; break;
        case 155: n5 = 156; break;
        case 156: n5 = 130; break;
        case 157: n5 = 132; break;
        case 158: n5 = 226; break;
        case 159: n5 = 65; break;
        case 160: n5 = 205; break;
        case 161: n5 = 137; break;
        case 162: n5 = 123; break;
        case 163: n5 = 62; break;
        case 164: n5 = 157; break;
        case 165: n5 = 239; break;
        case 166: n5 = 248; break;
        case 167: n5 = 160; break;
        case 168: n5 = 175; break;
        case 169: n5 = 83; break;
        case 170: n5 = 236; break;
        case 171: n5 = 110; break;
        case 172: n5 = 155; break;
        case 173: n5 = 27; break;
        case 174: n5 = 168; break;
        case 175: n5 = 92; break;
        case 176: n5 = 120; break;
        case 177: n5 = 29; break;
        case 178: n5 = 189; break;
        case 179: n5 = 255; break;
        case 180: n5 = 144; break;
        case 181: n5 = 55; break;
        case 182: n5 = 209; break;
        case 183: n5 = 198; break;
        case 184: n5 = 193; break;
        case 185: n5 = 36; break;
        case 186: n5 = 46; break;
        case 187: n5 = 112; break;
        case 188: n5 = 87; break;
        case 189: n5 = 0; break;
        case 190: n5 = 41; break;
        case 191: n5 = 159; break;
        case 192: n5 = 30; break;
        case 193: n5 = 63; break;
        case 194: n5 = 164; break;
        case 195: n5 = 135; break;
        case 196: n5 = 47; break;
        case 197: n5 = 134; break;
        case 198: n5 = 206; break;
        case 199: n5 = 9; break;
        case 200: n5 = 108; break;
        case 201: n5 = 86; break;
        case 202: n5 = 165; break;
        case 203: n5 = 49; break;
        case 204: n5 = 39; break;
        case 205: n5 = 251; break;
        case 206: n5 = 229; break;
        case 207: n5 = 227; break;
        case 208: n5 = 127; break;
        case 209: n5 = 143; break;
        case 210: n5 = 218; break;
        case 211: n5 = 210; break;
        case 212: n5 = 171; break;
        case 213: n5 = 233; break;
        case 214: n5 = 176; break;
        case 215: n5 = 215; break;
        case 216: n5 = 118; break;
        case 217: n5 = 223; break;
        case 218: n5 = 188; break;
        case 219: n5 = 126; break;
        case 220: n5 = 187; break;
        case 221: n5 = 151; break;
        case 222: n5 = 48; break;
        case 223: n5 = 146; break;
        case 224: n5 = 14; break;
        case 225: n5 = 20; break;
        case 226: n5 = 77; break;
        case 227: n5 = 183; break;
        case 228: n5 = 220; break;
        case 229: n5 = 247; break;
        case 230: n5 = 84; break;
        case 231: n5 = 252; break;
        case 232: n5 = 8; break;
        case 233: n5 = 224; break;
        case 234: n5 = 12; break;
        case 235: n5 = 109; break;
        case 236: n5 = 254; break;
        case 237: n5 = 102; break;
        case 238: n5 = 154; break;
        case 239: n5 = 158; break;
        case 240: n5 = 28; break;
        case 241: n5 = 54; break;
        case 242: n5 = 67; break;
        case 243: n5 = 106; break;
        case 244: n5 = 90; break;
        case 245: n5 = 43; break;
        case 246: n5 = 162; break;
        case 247: n5 = 242; break;
        case 248: n5 = 250; break;
        case 249: n5 = 141; break;
        case 250: n5 = 21; break;
        case 251: n5 = 169; break;
        case 252: n5 = 219; break;
        case 253: n5 = 17; break;
        case 254: n5 = 61; break;
        default: n5 = 207; break;
      }
      // n7 starts from the low byte of n2 ^ n3 and n8 from its second byte, each reduced by n5 and
      // wrapped into 0 to 255. For example, a low byte of 10 with n5 = 20 gives -10, which becomes
      // 246.
      int n6 = n2 ^ n3;
      int n7 = (n6 & 0xFF) - n5;
      if (n7 < 0) {
        n7 += 256;
      }
      int n8 = ((n6 & 0xFFFF) >>> 8) - n5;
      if (n8 < 0) {
        n8 += 256;
      }
      // Even positions use n7 and odd positions use n8. After each character, its key is rotated
      // right by 3 within 8 bits and XORed with the decoded character. A key of 9 (00001001)
      // rotates to 33 (00100001) before that XOR, so each character depends on every earlier one
      // of the same parity.
      for (int i = 0; i < cArray.length; ++i) {
        if (i % 2 == 0) {
          cArray[i] = (char)(cArray[i] ^ n7);
          n7 = ((n7 >>> 3 | n7 << 5) ^ cArray[i]) & 0xFF;
        } else {
          cArray[i] = (char)(cArray[i] ^ n8);
          n8 = ((n8 >>> 3 | n8 << 5) ^ cArray[i]) & 0xFF;
        }
      }
      // Interning makes equal decoded strings share one instance, and caching means each slot is
      // decoded at most once.
      STRING_CACHE[n4] = new String(cArray).intern();
    }
    return STRING_CACHE[n4];
  }

  /**
   * T is inferred as RuntimeException at each call site and the cast is erased, so any Throwable,
   * including a checked one, propagates unchanged without a throws clause. The RuntimeException
   * return type only lets callers write throw rethrow(t) for flow analysis; the method never
   * returns.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
    throw (T)throwable;
  }

  static {
    // Unpacks the two encoded string parts into the table read by decodeString.
    String[] stringArray = new String[12];
    // Counts the strings produced across both parts; both parts together must yield exactly 12,
    // the size of stringArray.
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    // The first part starts with a fixed chunk length; every later chunk length is read from the
    // packed text itself.
    char chunkLength = '\u001a';
    int offset = -1;
    int seed = 95;
    boolean lastPart = false;
    while (true) {
      ++offset;
      char[] cArray = packed.substring(offset, offset + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask cycles with period 7 over the chunk positions and is combined with the part's
        // seed, so the same character decodes differently at different positions or in the other
        // part.
        switch (index % 7) {
          case 0: mask = 68; break;
          case 1: mask = 91; break;
          case 2: mask = 38; break;
          case 3: mask = 44; break;
          case 4: mask = 113; break;
          case 5: mask = 33; break;
          default: mask = 38; break;
        }
        cArray[index] = (char)(cArray[index] ^ (seed ^ mask));
        ++index;
      } while (index < cArray.length);
      stringArray[count++] = new String(cArray).intern();
      // After a chunk, offset points at the next length character. A position past the end means
      // the part is exhausted.
      if ((offset += chunkLength) < packedLength) {
        chunkLength = packed.charAt(offset);
        continue;
      }
      if (lastPart) {
        break;
      }
      // The second part restarts with its own first chunk length and seed; lastPart ends the loop
      // once this part is exhausted too.
      packed = "";
      packedLength = "".length();
      chunkLength = '\u0015';
      offset = -1;
      seed = 65;
      lastPart = true;
    }
    PACKED_STRINGS = stringArray;
    // The cache gets the same 12 slots as the packed table, so every slot index decodeString
    // accepts is valid in both arrays.
    STRING_CACHE = new String[12];
    LOG = Logger.getInstance(ActionRunner.class);
  }
}
