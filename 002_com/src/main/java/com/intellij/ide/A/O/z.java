package com.intellij.ide.A.O;

import com.intellij.diagnostic.LoadingState;
import com.intellij.ide.A.A.Aj;
import com.intellij.ide.AppLifecycleListener;
import com.intellij.ide.ui.InProductNotificationDialog;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationAction;
import com.intellij.notification.NotificationType;
import com.intellij.notification.Notifications;
import com.intellij.notification.NotificationsManager;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.util.JDOMUtil;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.intellij.util.ui.EdtInvocationManager;
import com.intellij.licensing.A.A;
import com.jetbrains.codeWithMe.model.q;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.jdom.Element;
import org.jdom.Namespace;
import org.jetbrains.annotations.NotNull;

public final class z {
  public static void v(long valueKey, JTextArea textArea) {
    try {
      Object[] forwardArgs = q.a(KeyStroke.getKeyStroke(a(-2087158680 + -(char) -29275,
                                                          -2087158680 + -(char) -3227, (int) valueKey)));
      Method forwardTarget = q.d(-4047870102605338965L, valueKey);
      Set forwardKeys;
      try {
        forwardKeys = (Set) forwardTarget.invoke(null, forwardArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      textArea.setFocusTraversalKeys(0, forwardKeys);
      Object[] backwardArgs = q.a(KeyStroke.getKeyStroke(a(-2087158680 + -(char) -29274,
                                                           2087158680 + (char) -13737, (int) valueKey)));
      Method backwardTarget = q.d(-4047870102605338965L, valueKey);
      Set backwardKeys;
      try {
        backwardKeys = (Set) backwardTarget.invoke(null, backwardArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      textArea.setFocusTraversalKeys(1, backwardKeys);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }


  public static void v(@NlsContexts.NotificationTitle String title,
                       @NlsContexts.NotificationContent long valueKey,
                       @NlsContexts.NotificationContent String content,
                       NotificationType type) {
    try {
      long parseKey = valueKey ^ 0xe3c6897c6b1L;
      long postKey = valueKey ^ 0x104d71eaa238L;
      long settingsKey = valueKey ^ 0x6d4cf6e813d6L;
      long titleKey = valueKey ^ 0x658eee787b1cL;
      int titleKeyHigh = (int) (titleKey >>> 32);
      int titleKeyMid = (int) (titleKey << 32 >>> 48);
      int titleKeyLow = (int) (titleKey << 48 >>> 48);
      long contentKey = valueKey ^ 0x3dbceca3e1e8L;
      long typeKey = valueKey ^ 0x48c94aeaf821L;
      int guard = A();
      Object[] parseArgs = q.a(title, parseKey, content);
      Method parseTarget = q.d(-2260687882174697167L, valueKey);
      com.intellij.ide.A.A.vt record;
      int branchGuard;
      try {
        record = (com.intellij.ide.A.A.vt) parseTarget.invoke(null, parseArgs);
        branchGuard = guard;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object settings;
      InvocationTargetException invocationFailure;
      settingsReady:
      {
        loadSettings:
        {
          IllegalArgumentException failure;
          recordPresent:
          {
            IllegalArgumentException pending;
            rethrowFailure:
            {
              try {
                settings = record;
                if (valueKey <= 0L) {
                  break settingsReady;
                }
                if (branchGuard != 0) {
                  break loadSettings;
                }
                if (settings != null) {
                  break recordPresent;
                }
              }
              catch (IllegalArgumentException e) {
                try {
                  throw a(e);
                }
                catch (IllegalArgumentException rethrown) {
                  pending = rethrown;
                  break rethrowFailure;
                }
              }
              try {
                try {
                  // without a stored record the notification is posted as given
                  Object[] plainArgs = q.a(title, content, type, postKey,
                                           (Function<Notification, Notification>) notification -> notification);
                  Method plainTarget = q.d(-2089658762087215210L, valueKey);
                  try {
                    plainTarget.invoke(null, plainArgs);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  if (branchGuard != 0) {
                    break recordPresent;
                  }
                  return;
                }
                catch (IllegalArgumentException e) {
                  pending = e;
                }
              }
              catch (IllegalArgumentException e) {
                failure = e;
                throw a(failure);
              }
            }
            try {
              throw a(pending);
            }
            catch (IllegalArgumentException e) {
              failure = e;
              throw a(failure);
            }
          }
          try {
            settings = record;
            break loadSettings;
          }
          catch (IllegalArgumentException e) {
            failure = e;
          }
          throw a(failure);
        }
        Object[] settingsArgs = q.a(settingsKey);
        Method settingsTarget = q.d(-2258941707946852462L, valueKey);
        Object settingsOwner = settings;
        try {
          settings = settingsTarget.invoke(settingsOwner, settingsArgs);
        }
        catch (InvocationTargetException e) {
          invocationFailure = e;
          throw invocationFailure.getTargetException();
        }
      }
      Aj settingsValue;
      try {
        if (false) {
          throw (InvocationTargetException) null;
        }
        settingsValue = (Aj) settings;
      }
      catch (InvocationTargetException e) {
        invocationFailure = e;
        throw invocationFailure.getTargetException();
      }
      String noticeTitle;
      String noticeContent;
      NotificationType noticeType;
      typeReady:
      {
        Object typeSource;
        InvocationTargetException typeFailure;
        typeLoaded:
        {
          readType:
          {
            settingsPresent:
            {
              IllegalArgumentException failure;
              try {
                Object[] titleArgs = q.a(titleKeyHigh, titleKeyMid, (short) titleKeyLow);
                Method titleTarget = q.d(-2260408331079332812L, valueKey);
                try {
                  noticeTitle = (String) titleTarget.invoke(record, titleArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] contentArgs = q.a(contentKey);
                Method contentTarget = q.d(-2260458383681333908L, valueKey);
                try {
                  noticeContent = (String) contentTarget.invoke(record, contentArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                typeSource = settingsValue;
                if (valueKey <= 0L) {
                  break typeLoaded;
                }
                if (branchGuard != 0) {
                  break readType;
                }
                if (typeSource != null) {
                  break settingsPresent;
                }
              }
              catch (IllegalArgumentException e) {
                try {
                  throw a(e);
                }
                catch (IllegalArgumentException rethrown) {
                  failure = rethrown;
                  throw a(failure);
                }
              }
              try {
                noticeType = type;
                break typeReady;
              }
              catch (IllegalArgumentException e) {
                failure = e;
              }
              throw a(failure);
            }
            typeSource = settingsValue;
          }
          Object[] typeArgs = q.a(typeKey);
          Method typeTarget = q.d(-2260276021126049069L, valueKey);
          Object typeOwner = typeSource;
          try {
            typeSource = typeTarget.invoke(typeOwner, typeArgs);
          }
          catch (InvocationTargetException e) {
            typeFailure = e;
            throw typeFailure.getTargetException();
          }
        }
        try {
          if (false) {
            throw (InvocationTargetException) null;
          }
          noticeType = (NotificationType) typeSource;
          break typeReady;
        }
        catch (InvocationTargetException e) {
          typeFailure = e;
        }
        throw typeFailure.getTargetException();
      }
      Object[] noticeArgs = q.a(noticeTitle, noticeContent, noticeType, postKey,
                                (Function<Notification, Notification>) notification -> {
        try {
          long actionSeed = 105937759258755L;
          long listKey = actionSeed ^ 0x166afc7bb9f1L;
          int listKeyHigh = (int) (listKey >>> 32);
          int listKeyMid = (int) (listKey << 32 >>> 48);
          int listKeyLow = (int) (listKey << 48 >>> 48);
          long itemKey = actionSeed ^ 0x2ad128701544L;
          int itemKeyHigh = (int) (itemKey >>> 32);
          int itemKeyMid = (int) (itemKey << 32 >>> 48);
          int itemKeyLow = (int) (itemKey << 48 >>> 48);
          int actionGuard = A();
          Object[] listArgs = q.a(listKeyHigh, listKeyMid, (short) listKeyLow);
          Method listTarget = q.d(5377742599754814984L, actionSeed);
          Object actionList;
          try {
            actionList = listTarget.invoke(record, listArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] iteratorArgs = q.d();
          Method iteratorTarget = q.d(5322402916424236555L, actionSeed);
          Iterator iterator;
          int loopGuard;
          try {
            iterator = (Iterator) iteratorTarget.invoke(actionList, iteratorArgs);
            loopGuard = actionGuard;
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Notification result;
          while (true) {
            Object[] hasNextArgs = q.d();
            Method hasNextTarget = q.d(5320648373099059527L, actionSeed);
            boolean hasNext;
            try {
              hasNext = (Boolean) hasNextTarget.invoke(iterator, hasNextArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!hasNext) {
              break;
            }
            Object[] nextArgs = q.d();
            Method nextTarget = q.d(5320271263611490425L, actionSeed);
            Object next;
            try {
              next = nextTarget.invoke(iterator, nextArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            com.intellij.ide.A.A.X spec = (com.intellij.ide.A.A.X) next;
            try {
              Object[] actionArgs = q.a(itemKeyHigh, itemKeyMid, (short) itemKeyLow);
              Method actionTarget = q.d(5377413453435465580L, actionSeed);
              NotificationAction action;
              try {
                action = (NotificationAction) actionTarget.invoke(spec, actionArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              result = notification.addAction(action);
              if (loopGuard != 0) {
                return result;
              }
              if (loopGuard == 0) {
                continue;
              }
            }
            catch (IllegalArgumentException e) {
              throw a(e);
            }
            break;
          }
          result = notification;
          return result;
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Method noticeTarget = q.d(-2089658762087215210L, valueKey);
      try {
        noticeTarget.invoke(null, noticeArgs);
        return;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static com.intellij.ide.A.A.vt v(@NlsContexts.NotificationTitle String title,
                                           long valueKey,
                                           String serializedValue) {
    @NlsSafe int state = v();
    try {
      @NlsSafe Element element = JDOMUtil.load(serializedValue);
      if (a(-1585684860 - 20320, -1585684860 - 20861, (int) valueKey).equals(element.getName())) {
        Namespace namespace = element.getNamespace();
        String firstText = element.getChildText(a(-1585684860 - 20319, -1585684860 - 17685, (int) valueKey), namespace);
        String text;
        firstChecked:
        {
          try {
            text = firstText;
            if (state == 0) {
              break firstChecked;
            }
            if (text == null) {
              return null;
            }
          }
          catch (Throwable e) {
            throw a(e);
          }
          text = element.getChildText(a(-1585684860 - 20322, 1585684860 + 11552, (int) valueKey), namespace);
        }
        String secondText = text;
        String kindText = element.getChildText(a(-1585684860 - 20321, -1585684860 - 15175, (int) valueKey),
                                               namespace);
        Aj kind;
        kindResolved:
        {
          int matched;
          int guard;
          Throwable failure;
          guardLoaded:
          {
            secondMatched:
            {
              Throwable pending;
              firstMissed:
              {
                try {
                  matched = a(-1585684860 - 20324, -1585684860 - -5023, (int) valueKey).equals(kindText) ? 1 : 0;
                  guard = state;
                  if (valueKey <= 0L) {
                    break guardLoaded;
                  }
                  if (guard == 0) {
                    break secondMatched;
                  }
                  if (matched == 0) {
                    break firstMissed;
                  }
                }
                catch (Throwable e) {
                  throw a(e);
                }
                kind = (Aj) q.c(2744649893579353650L, valueKey).get(null);
                try {
                  matched = state;
                  if (valueKey < 0L) {
                    break secondMatched;
                  }
                  if (matched != 0) {
                    break kindResolved;
                  }
                }
                catch (Throwable e) {
                  pending = e;
                  throw a(pending);
                }
              }
              try {
                matched = a(-1585684860 - 20323, 1585684860 - 3003, (int) valueKey).equals(kindText) ? 1 : 0;
                break secondMatched;
              }
              catch (Throwable e) {
                pending = e;
              }
              throw a(pending);
            }
            try {
              guard = state;
            }
            catch (Throwable e) {
              failure = e;
              throw a(failure);
            }
          }
          thirdMatched:
          {
            Throwable pending;
            secondMissed:
            {
              try {
                if (guard == 0) {
                  break thirdMatched;
                }
                if (matched == 0) {
                  break secondMissed;
                }
              }
              catch (Throwable e) {
                failure = e;
                throw a(failure);
              }
              kind = (Aj) q.c(2744417727933084377L, valueKey).get(null);
              try {
                matched = state;
                if (valueKey < 0L) {
                  break thirdMatched;
                }
                if (matched != 0) {
                  break kindResolved;
                }
              }
              catch (Throwable e) {
                pending = e;
                throw a(pending);
              }
            }
            try {
              matched = a(-1585684860 - 20310, 1585684860 + 19045, (int) valueKey).equals(kindText) ? 1 : 0;
              break thirdMatched;
            }
            catch (Throwable e) {
              pending = e;
            }
            throw a(pending);
          }
          if (matched != 0) {
            kind = (Aj) q.c(2744481731428196574L, valueKey).get(null);
            if (state != 0) {
              break kindResolved;
            }
          }
          kind = null;
        }
        Element actionsElement = element.getChild(a(-1585684860 - 20309, -1585684860 - -7342, (int) valueKey), namespace);
        Object source = actionsElement;
        List actions;
        actionsReady:
        {
          InvocationTargetException invocationFailure;
          if (valueKey > 0L) {
            if (source != null) {
              actions = new ArrayList<>();
              List children = actionsElement.getChildren(a(-1585684860 - 20312, 1585684860 + 17159, (int) valueKey),
                                                         namespace);
              Object[] iteratorArgs = q.d();
              Method iteratorTarget = q.d(2693996144184340741L, valueKey);
              Iterator iterator;
              try {
                iterator = (Iterator) iteratorTarget.invoke(children, iteratorArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              do {
                Object[] hasNextArgs = q.d();
                Method hasNextTarget = q.d(2693629857332082160L, valueKey);
                boolean hasNext;
                try {
                  hasNext = (Boolean) hasNextTarget.invoke(iterator, hasNextArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (!hasNext) {
                  break;
                }
                Object[] nextArgs = q.d();
                Method nextTarget = q.d(2693831055696624846L, valueKey);
                Object next;
                try {
                  next = nextTarget.invoke(iterator, nextArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Element child = (Element) next;
                String childFirstText = child.getChildText(a(-1585684860 - 20311, 1585684860 - 5103,
                                                             (int) valueKey), namespace);
                String childText;
                childTextReady:
                {
                  Throwable childFailure;
                  rethrowFailure:
                  {
                    Throwable childPending;
                    try {
                      if (state == 0) {
                        break actionsReady;
                      }
                      try {
                        childText = childFirstText;
                        if (state != 0) {
                          try {
                            if (childText == null) {
                              continue;
                            }
                            childText = child.getChildText(a(-1585684860 - 20314,
                                                             -1585684860 - 6640, (int) valueKey), namespace);
                          }
                          catch (Throwable e) {
                            childFailure = e;
                            break rethrowFailure;
                          }
                        }
                        break childTextReady;
                      }
                      catch (Throwable e) {
                        childPending = e;
                      }
                    }
                    catch (Throwable e) {
                      try {
                        throw a(e);
                      }
                      catch (Throwable rethrown) {
                        childPending = rethrown;
                      }
                    }
                    try {
                      throw a(childPending);
                    }
                    catch (Throwable e) {
                      childFailure = e;
                    }
                  }
                  throw a(childFailure);
                }
                String childSecondText = childText;
                try {
                  if (valueKey >= 0L && childSecondText != null) {
                    List actionList = actions;
                    Object[] addArgs = q.a(new I(childFirstText, childSecondText));
                    Method addTarget = q.d(2710018106658411050L, valueKey);
                    try {
                      addTarget.invoke(actionList, addArgs);
                    }
                    catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  }
                }
                catch (Throwable e) {
                  throw a(e);
                }
              }
              while (state != 0);
              if (valueKey < 0L || state != 0) {
                break actionsReady;
              }
            }
            Object[] emptyArgs = q.d();
            Method emptyTarget = q.d(2708855434498497276L, valueKey);
            try {
              source = emptyTarget.invoke(null, emptyArgs);
            }
            catch (InvocationTargetException e) {
              invocationFailure = e;
              throw invocationFailure.getTargetException();
            }
          }
          try {
            if (false) {
              throw (InvocationTargetException) null;
            }
            actions = (List) source;
            break actionsReady;
          }
          catch (InvocationTargetException e) {
            invocationFailure = e;
          }
          throw invocationFailure.getTargetException();
        }
        return new P(kind, secondText, title, firstText, actions);
      }
      return null;
    }
    catch (Throwable e) {
      return null;
    }
  }

  public static void v(A serverActionCode, com.intellij.ide.A.A.vt record, long valueKey) {
    try {
      long checkKey = valueKey ^ 0x361ded0950f3L;
      long stateKey = valueKey ^ 0x50c2114aa358L;
      long titleKey = valueKey ^ 0x5b14d8315b1bL;
      int titleKeyHigh = (int) (titleKey >>> 32);
      int titleKeyMid = (int) (titleKey << 32 >>> 48);
      int titleKeyLow = (int) (titleKey << 48 >>> 48);
      long contentKey = valueKey ^ 0x326daeac1efL;
      long settingsKey = valueKey ^ 0x53d6c0a133d1L;
      long typeKey = valueKey ^ 0x76537ca3d826L;
      long postKey = valueKey ^ 0x2ed747a3823fL;
      int guard = A();
      com.intellij.ide.A.A.vt source;
      int titlePart;
      noticeReady:
      {
        loadTitle:
        {
          IllegalArgumentException failure;
          showNotice:
          {
            int dialogState;
            stateLoaded:
            {
              IllegalArgumentException pending;
              IllegalArgumentException escalated;
              rethrowPending:
              {
                try {
                  Object[] checkArgs = q.a(checkKey);
                  Method checkTarget = q.d(-4570822087100267700L, valueKey);
                  try {
                    dialogState = ((Boolean) checkTarget.invoke(serverActionCode, checkArgs)).booleanValue() ? 1 : 0;
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  if (guard != 0) {
                    break stateLoaded;
                  }
                  if (dialogState == 0) {
                    break showNotice;
                  }
                }
                catch (IllegalArgumentException e) {
                  try {
                    throw a(e);
                  }
                  catch (IllegalArgumentException rethrown) {
                    pending = rethrown;
                    break rethrowPending;
                  }
                }
                try {
                  try {
                    source = record;
                    titlePart = guard;
                    if (valueKey < 0L) {
                      break noticeReady;
                    }
                    if (titlePart != 0) {
                      break loadTitle;
                    }
                  }
                  catch (IllegalArgumentException e) {
                    pending = e;
                    break rethrowPending;
                  }
                  Object[] stateArgs = q.a(stateKey);
                  Method stateTarget = q.d(-4566105728012206730L, valueKey);
                  com.intellij.ide.A.A.vt stateOwner = source;
                  try {
                    dialogState = (Integer) stateTarget.invoke(stateOwner, stateArgs);
                    break stateLoaded;
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
                catch (IllegalArgumentException e) {
                  escalated = e;
                  throw a(escalated);
                }
              }
              try {
                throw a(pending);
              }
              catch (IllegalArgumentException e) {
                escalated = e;
              }
              throw a(escalated);
            }
            IllegalArgumentException dialogFailure;
            dialogRethrow:
            {
              try {
                if (valueKey > 0L) {
                  if (dialogState < 0) {
                    break showNotice;
                  }
                  dialogState = InProductNotificationDialog.enabled() ? 1 : 0;
                }
                if (dialogState == 0) {
                  break showNotice;
                }
              }
              catch (IllegalArgumentException e) {
                try {
                  throw a(e);
                }
                catch (IllegalArgumentException rethrown) {
                  dialogFailure = rethrown;
                  break dialogRethrow;
                }
              }
              try {
                try {
                  Application application = ApplicationManager.getApplication();
                  Object[] laterArgs = q.a((Runnable) () -> {
                    try {
                      long dialogSeed = 51628671326618L;
                      Object[] idArgs = q.a(dialogSeed ^ 0x215d52753840L);
                      Method idTarget = q.d(6609488299952907886L, dialogSeed);
                      int recordId;
                      try {
                        recordId = (Integer) idTarget.invoke(record, idArgs);
                      }
                      catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      Object[] timeArgs = q.d();
                      Method timeTarget = q.d(6347319925799822983L, dialogSeed);
                      long timestamp;
                      try {
                        timestamp = (Long) timeTarget.invoke(null, timeArgs);
                      }
                      catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      InProductNotificationDialog dialog = new InProductNotificationDialog(null, recordId, timestamp);
                      dialog.show();
                      dialog.handleAction();
                    }
                    catch (Throwable thrown) {
                      throw sneakyThrow(thrown);
                    }
                  }, ModalityState.nonModal());
                  Method laterTarget = q.d(-4386827929017427814L, valueKey);
                  try {
                    laterTarget.invoke(application, laterArgs);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  if (guard != 0) {
                    break showNotice;
                  }
                  return;
                }
                catch (IllegalArgumentException e) {
                  dialogFailure = e;
                }
              }
              catch (IllegalArgumentException e) {
                failure = e;
                throw a(failure);
              }
            }
            try {
              throw a(dialogFailure);
            }
            catch (IllegalArgumentException e) {
              failure = e;
              throw a(failure);
            }
          }
          try {
            source = record;
            break loadTitle;
          }
          catch (IllegalArgumentException e) {
            failure = e;
          }
          throw a(failure);
        }
        titlePart = titleKeyHigh;
      }
      Object[] titleArgs = q.a(titlePart, titleKeyMid, (short) titleKeyLow);
      Method titleTarget = q.d(-4564868798604645325L, valueKey);
      com.intellij.ide.A.A.vt titleOwner = source;
      Object noticeTitle;
      try {
        noticeTitle = titleTarget.invoke(titleOwner, titleArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] contentArgs = q.a(contentKey);
      Method contentTarget = q.d(-4564957282574011029L, valueKey);
      Object noticeContent;
      try {
        noticeContent = contentTarget.invoke(record, contentArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] settingsArgs = q.a(settingsKey);
      Method settingsTarget = q.d(-4566193835963949163L, valueKey);
      Object settings;
      try {
        settings = settingsTarget.invoke(record, settingsArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] typeArgs = q.a(typeKey);
      Method typeTarget = q.d(-4564718776750443820L, valueKey);
      Object noticeType;
      try {
        noticeType = typeTarget.invoke(settings, typeArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] noticeArgs = q.a(noticeTitle, noticeContent, noticeType, postKey,
                                (Function<Notification, Notification>) notification -> {
        try {
          long actionSeed = 61297028136743L;
          long listKey = actionSeed ^ 0x418ca16f8e55L;
          int listKeyHigh = (int) (listKey >>> 32);
          int listKeyMid = (int) (listKey << 32 >>> 48);
          int listKeyLow = (int) (listKey << 48 >>> 48);
          long itemKey = actionSeed ^ 0x7d37756422e0L;
          int itemKeyHigh = (int) (itemKey >>> 32);
          int itemKeyMid = (int) (itemKey << 32 >>> 48);
          int itemKeyLow = (int) (itemKey << 48 >>> 48);
          int actionGuard = A();
          Object[] listArgs = q.a(listKeyHigh, listKeyMid, (short) listKeyLow);
          Method listTarget = q.d(9008821587281650092L, actionSeed);
          Object actionList;
          try {
            actionList = listTarget.invoke(record, listArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] iteratorArgs = q.d();
          Method iteratorTarget = q.d(9113225876353059247L, actionSeed);
          Iterator iterator;
          int loopGuard;
          try {
            iterator = (Iterator) iteratorTarget.invoke(actionList, iteratorArgs);
            loopGuard = actionGuard;
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Notification result;
          while (true) {
            Object[] hasNextArgs = q.d();
            Method hasNextTarget = q.d(9111602724230688483L, actionSeed);
            boolean hasNext;
            try {
              hasNext = (Boolean) hasNextTarget.invoke(iterator, hasNextArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!hasNext) {
              break;
            }
            Object[] nextArgs = q.d();
            Method nextTarget = q.d(9111117813381867485L, actionSeed);
            Object next;
            try {
              next = nextTarget.invoke(iterator, nextArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            com.intellij.ide.A.A.X spec = (com.intellij.ide.A.A.X) next;
            try {
              Object[] actionArgs = q.a(itemKeyHigh, itemKeyMid, (short) itemKeyLow);
              Method actionTarget = q.d(9008394345823951048L, actionSeed);
              NotificationAction action;
              try {
                action = (NotificationAction) actionTarget.invoke(spec, actionArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              result = notification.addAction(action);
              if (loopGuard != 0) {
                return result;
              }
              if (loopGuard == 0) {
                continue;
              }
            }
            catch (IllegalArgumentException e) {
              throw a(e);
            }
            break;
          }
          result = notification;
          return result;
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Method noticeTarget = q.d(-4393484674433060975L, valueKey);
      try {
        noticeTarget.invoke(null, noticeArgs);
        return;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static void v(@NlsContexts.NotificationTitle String title,
                       @NlsContexts.NotificationContent String content,
                       NotificationType type,
                       long key,
                       Function actionsMapping) {
    try {
      Object[] args = q.a((vr) application -> {
        try {
          long expireSeed = 127226609247069L;
          long expireKey = expireSeed ^ 0x7dae3d2fdcd2L;
          long noticeKey = expireSeed ^ 0x69545de78067L;
          // expire earlier notifications with the same type, title and content
          Object[] expireArgs = q.a((Predicate<Notification>) notification -> {
            try {
              long compareKey = 134381297659446L;
              int state = v();
              boolean matches;
              rejected:
              {
                typeCompared:
                {
                  IllegalArgumentException failure;
                  try {
                    Object[] typeArgs = q.a(type, notification.getType());
                    Method equalsTarget = q.d(-1188207585219755494L, compareKey);
                    try {
                      matches = (Boolean) equalsTarget.invoke(null, typeArgs);
                    }
                    catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    if (state == 0) {
                      break typeCompared;
                    }
                    if (!matches) {
                      break rejected;
                    }
                  }
                  catch (IllegalArgumentException e) {
                    try {
                      throw a(e);
                    }
                    catch (IllegalArgumentException rethrown) {
                      failure = rethrown;
                      throw a(failure);
                    }
                  }
                  try {
                    Object[] titleArgs = q.a(title, notification.getTitle());
                    Method equalsTarget = q.d(-1188207585219755494L, compareKey);
                    try {
                      matches = (Boolean) equalsTarget.invoke(null, titleArgs);
                      break typeCompared;
                    }
                    catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  }
                  catch (IllegalArgumentException e) {
                    failure = e;
                  }
                  throw a(failure);
                }
                contentCompared:
                {
                  IllegalArgumentException failure;
                  try {
                    if (state == 0) {
                      break contentCompared;
                    }
                    if (!matches) {
                      break rejected;
                    }
                  }
                  catch (IllegalArgumentException e) {
                    try {
                      throw a(e);
                    }
                    catch (IllegalArgumentException rethrown) {
                      failure = rethrown;
                      throw a(failure);
                    }
                  }
                  try {
                    Object[] contentArgs = q.a(content, notification.getContent());
                    Method equalsTarget = q.d(-1188207585219755494L, compareKey);
                    try {
                      matches = (Boolean) equalsTarget.invoke(null, contentArgs);
                      break contentCompared;
                    }
                    catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  }
                  catch (IllegalArgumentException e) {
                    failure = e;
                  }
                  throw a(failure);
                }
                try {
                  if (state == 0) {
                    return matches;
                  }
                  if (matches) {
                    return true;
                  }
                }
                catch (IllegalArgumentException e) {
                  throw a(e);
                }
              }
              matches = false;
              return matches;
            }
            catch (Throwable thrown) {
              throw sneakyThrow(thrown);
            }
          }, expireKey);
          Method expireTarget = q.d(-6811272068469515690L, expireSeed);
          try {
            expireTarget.invoke(null, expireArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] mapArgs = q.a(new vv(noticeKey, title, content, type));
          Method mapTarget = q.d(-6706157160009748585L, expireSeed);
          Object mapped;
          try {
            mapped = mapTarget.invoke(actionsMapping, mapArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Notifications.Bus.notify((Notification) mapped);
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }, key ^ 0x15e9331b51fL);
      Method target = q.d(4694919518000197559L, key);
      try {
        target.invoke(null, args);
        return;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static void v(Predicate filter, long valueKey) {
    try {
      int guard = A();
      vv[] notifications = NotificationsManager.getNotificationsManager()
        .getNotificationsOfType(vv.class, null);
      int loopGuard = guard;
      int count = notifications.length;
      int index = 0;
      while (index < count) {
        vv notification = notifications[index];
        int current;
        checked:
        {
          advanced:
          {
            handled:
            {
              IllegalArgumentException failure;
              try {
                current = loopGuard;
                if (valueKey < 0L) {
                  break checked;
                }
                if (current != 0) {
                  break advanced;
                }
                Object[] testArgs = q.a(notification);
                Method testTarget = q.d(9089374088945544556L, valueKey);
                boolean matches;
                try {
                  matches = (Boolean) testTarget.invoke(filter, testArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (!matches) {
                  break handled;
                }
              }
              catch (IllegalArgumentException e) {
                try {
                  throw a(e);
                }
                catch (IllegalArgumentException rethrown) {
                  failure = rethrown;
                  throw a(failure);
                }
              }
              try {
                notification.expire();
                break handled;
              }
              catch (IllegalArgumentException e) {
                failure = e;
              }
              throw a(failure);
            }
            index++;
          }
          current = loopGuard;
        }
        if (current != 0) {
          break;
        }
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static void v(int packedPropsHigh, int packedPropsLow, short packedPropsLower, Consumer creationStateConsumer, Runnable runnable) {
    try {
      long valueKey = (long) packedPropsHigh << 32 | (long) packedPropsLow << 48 >>> 32 | (long) packedPropsLower << 48 >>> 48;
      Object[] args = q.a(new x(creationStateConsumer, runnable), valueKey ^ 0x12c5ba82c120L);
      Method target = q.d(3825992560313129864L, valueKey);
      try {
        target.invoke(null, args);
        return;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static void A(@NotNull vr methodHint, long secretKey) {
    try {
      if (secretKey < 0L) {
        return;
      }
      SwingUtilities.invokeLater(() -> {
        try {
          long readySeed = 58653240995391L;
          long retryKey = readySeed ^ 0x429a976bb3f2L;
          long runKey = readySeed ^ 0x50e6668886bdL;
          int guard = A();
          Application application = ApplicationManager.getApplication();
          int branchGuard = guard;
          boolean checkResult;
          decided:
          {
            IllegalArgumentException failure;
            ready:
            {
              Application current;
              retry:
              {
                notReady:
                {
                  IllegalArgumentException pending;
                  IllegalArgumentException escalated;
                  rethrowPending:
                  {
                    try {
                      current = application;
                      if (branchGuard != 0) {
                        break retry;
                      }
                      if (current == null) {
                        break notReady;
                      }
                    }
                    catch (IllegalArgumentException e) {
                      try {
                        throw a(e);
                      }
                      catch (IllegalArgumentException rethrown) {
                        pending = rethrown;
                        break rethrowPending;
                      }
                    }
                    try {
                      try {
                        checkResult = LoadingState.APP_READY.isOccurred();
                        if (branchGuard != 0) {
                          break decided;
                        }
                      }
                      catch (IllegalArgumentException e) {
                        pending = e;
                        break rethrowPending;
                      }
                      if (!checkResult) {
                        break notReady;
                      }
                      break ready;
                    }
                    catch (IllegalArgumentException e) {
                      escalated = e;
                      throw a(escalated);
                    }
                  }
                  try {
                    throw a(pending);
                  }
                  catch (IllegalArgumentException e) {
                    escalated = e;
                  }
                  throw a(escalated);
                }
                current = application;
              }
              try {
                // not ready yet: try again later, sooner once the application exists
                Object[] retryArgs = q.a(current == null ? 3000L : 100L,
                                         (Runnable) () -> {
                  try {
                    long rescheduleKey = 6081430709811L;
                    Object[] rescheduleArgs = q.a(methodHint, rescheduleKey ^ 0x7565dab49391L);
                    Method rescheduleTarget = q.d(7469712932821403961L, rescheduleKey);
                    try {
                      rescheduleTarget.invoke(null, rescheduleArgs);
                      return;
                    }
                    catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  }
                  catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                  }
                }, retryKey);
                Method retryTarget = q.d(3177965270159268072L, readySeed);
                try {
                  retryTarget.invoke(null, retryArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (branchGuard == 0) {
                  return;
                }
              }
              catch (IllegalArgumentException e) {
                failure = e;
                throw a(failure);
              }
            }
            try {
              checkResult = application.isDisposed();
              break decided;
            }
            catch (IllegalArgumentException e) {
              failure = e;
            }
            throw a(failure);
          }
          IllegalArgumentException runFailure;
          try {
            if (checkResult) {
              Object[] disposedArgs = q.a(runKey);
              Method disposedTarget = q.d(3178007799103517533L, readySeed);
              try {
                disposedTarget.invoke(methodHint, disposedArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (branchGuard == 0) {
                return;
              }
            }
          }
          catch (IllegalArgumentException e) {
            try {
              throw a(e);
            }
            catch (IllegalArgumentException rethrown) {
              runFailure = rethrown;
              throw a(runFailure);
            }
          }
          try {
            Object[] runArgs = q.a(application);
            Method runTarget = q.d(3453901529846132723L, readySeed);
            try {
              runTarget.invoke(methodHint, runArgs);
              return;
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          catch (IllegalArgumentException e) {
            runFailure = e;
          }
          throw a(runFailure);
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static void v(@NotNull int longPackedPropsHigh,
                       int longPackedPropsLow,
                       short longPackedPropsLower,
                       @NotNull Runnable runnable) {
    try {
      long valueKey = (long) longPackedPropsHigh << 32 | (long) longPackedPropsLow << 48 >>> 32 | (long) longPackedPropsLower << 48 >>> 48;
      IllegalArgumentException failure;
      scheduleLater:
      {
        try {
          LoadingState state = LoadingState.APP_READY;
          if (longPackedPropsLow < 0) {
            return;
          }
          if (!state.isOccurred()) {
            break scheduleLater;
          }
          Application application = ApplicationManager.getApplication();
          if (longPackedPropsLow < 0) {
            return;
          }
          if (application == null) {
            break scheduleLater;
          }
        }
        catch (IllegalArgumentException e) {
          try {
            throw a(e);
          }
          catch (IllegalArgumentException rethrown) {
            failure = rethrown;
            throw a(failure);
          }
        }
        ExecutorService executor = AppExecutorUtil.getAppExecutorService();
        Object[] executeArgs = q.a(runnable);
        Method executeTarget = q.d(-7655429495005382035L, valueKey);
        try {
          executeTarget.invoke(executor, executeArgs);
          return;
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      try {
        ScheduledExecutorService scheduler = AppExecutorUtil.getAppScheduledExecutorService();
        Object[] scheduleArgs = q.a((Runnable) () -> {
          try {
            long retrySeed = 21592741878567L;
            long retryKey = retrySeed ^ 0x3b639d2d0f20L;
            Object[] retryArgs = q.a((int) (retryKey >>> 32), (int) (retryKey << 32 >>> 48),
                                     (short) (int) (retryKey << 48 >>> 48), runnable);
            Method retryTarget = q.d(-7411491297657668561L, retrySeed);
            try {
              retryTarget.invoke(null, retryArgs);
              return;
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        }, 3000L, TimeUnit.MILLISECONDS);
        Method scheduleTarget = q.d(-7679871549087084923L, valueKey);
        try {
          scheduleTarget.invoke(scheduler, scheduleArgs);
          return;
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      catch (IllegalArgumentException e) {
        failure = e;
      }
      throw a(failure);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static void O(@NotNull int longPackedPropsHigh,
                       int longPackedPropsLow,
                       @NotNull Runnable runnable,
                       short longPackedPropsLower) {
    try {
      long valueKey = (long) longPackedPropsHigh << 32 | (long) longPackedPropsLow << 48 >>> 32 | (long) longPackedPropsLower << 48 >>> 48;
      long delayKey = valueKey ^ 0xa6d8305379eL;
      IllegalArgumentException failure;
      done:
      {
        waitReady:
        {
          Application application;
          loaded:
          {
            try {
              LoadingState state = LoadingState.APP_READY;
              if (longPackedPropsLower > 0) {
                break done;
              }
              if (!state.isOccurred()) {
                break waitReady;
              }
              application = ApplicationManager.getApplication();
              if (longPackedPropsHigh <= 0) {
                break loaded;
              }
              if (application == null) {
                break waitReady;
              }
            }
            catch (IllegalArgumentException e) {
              try {
                throw a(e);
              }
              catch (IllegalArgumentException rethrown) {
                failure = rethrown;
                throw a(failure);
              }
            }
            application = ApplicationManager.getApplication();
          }
          Application current = application;
          Application app;
          try {
            app = current;
            if (longPackedPropsHigh > 0) {
              if (app.isDisposed()) {
                runnable.run();
                return;
              }
              app = current;
            }
          }
          catch (IllegalArgumentException e) {
            throw a(e);
          }
          app.getMessageBus().simpleConnect().subscribe(AppLifecycleListener.TOPIC, new v2(runnable));
          return;
        }
        try {
          // the application is not ready yet: check again later
          Object[] retryArgs = q.a(3000L, (Runnable) () -> {
            try {
              long retrySeed = 1999193227040L;
              long retryKey = retrySeed ^ 0x7c7e28c51573L;
              Object[] loadArgs = q.a((int) (retryKey >>> 32),
                                      (int) (retryKey << 32 >>> 48), runnable, (short) (int) (retryKey << 48 >>> 48));
              Method loadTarget = q.d(-4731528650711007886L, retrySeed);
              try {
                loadTarget.invoke(null, loadArgs);
                return;
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            catch (Throwable thrown) {
              throw sneakyThrow(thrown);
            }
          }, delayKey);
          Method retryTarget = q.d(-6307803219842982780L, valueKey);
          try {
            retryTarget.invoke(null, retryArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (IllegalArgumentException e) {
          failure = e;
          throw a(failure);
        }
      }
      try {
        return;
      }
      catch (IllegalArgumentException e) {
        failure = e;
      }
      throw a(failure);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static boolean v(long methodNameHash, Runnable runnable) {
    try {
      Object[] args = q.a(runnable, methodNameHash ^ 0x52fa4aab3876L, ModalityState.nonModal());
      Method target = q.d(-7656258632211198867L, methodNameHash);
      try {
        return (Boolean) target.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static boolean v(Runnable runnable, @NotNull long valueKey, @NotNull ModalityState modalityState) {
    try {
      long holderKey = valueKey ^ 0xd7f53884285L;
      long resultKey = valueKey ^ 0x6b1444dc8341L;
      com.jetbrains.A.v.b result = new com.jetbrains.A.v.b<>(holderKey, Boolean.TRUE);
      EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
        try {
          long rejectSeed = 117755705052983L;
          long rejectKey = rejectSeed ^ 0x35a9fbf4b4fL;
          int state = v();
          Application application = ApplicationManager.getApplication();
          int branchGuard = state;
          IllegalArgumentException failure;
          runNow:
          {
            try {
              try {
                if (application == null || ModalityState.current().accepts(modalityState)) {
                  break runNow;
                }
              }
              catch (IllegalArgumentException e) {
                throw a(e);
              }
              // the current modality does not accept the requested one: report false instead of running
              Object[] rejectArgs = q.a(Boolean.FALSE, rejectKey);
              Method rejectTarget = q.d(5562665547756910556L, rejectSeed);
              try {
                rejectTarget.invoke(result, rejectArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (branchGuard != 0) {
                return;
              }
            }
            catch (IllegalArgumentException e) {
              try {
                throw a(e);
              }
              catch (IllegalArgumentException rethrown) {
                failure = rethrown;
                throw a(failure);
              }
            }
          }
          try {
            runnable.run();
            return;
          }
          catch (IllegalArgumentException e) {
            failure = e;
          }
          throw a(failure);
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Object[] resultArgs = q.a(resultKey);
      Method resultTarget = q.d(-5908269356688894936L, valueKey);
      Object value;
      try {
        value = resultTarget.invoke(result, resultArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (Boolean) value;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static void v(int state) {
    z.v = state;
  }

  public static int v() {
    return v;
  }

  // Branch selector for the guarded paths: 69 while the state is unset, 0 otherwise.
  public static int A() {
    try {
      int state = v();
      try {
        if (state == 0) {
          return 69;
        }
        return 0;
      }
      catch (IllegalArgumentException e) {
        throw a(e);
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static Throwable a(Throwable e) {
    return e;
  }

  // Decodes the constant at the slot selected by the key pair and caches it.
  private static String a(int slot, int seed, int key) {
    int index = (slot ^ key ^ 0x2b12) & 0xffff;
    if (b[index] == null) {
      char[] chars = a[index].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0x0: shift = 0x2b; break;
        case 0x1: shift = 0xf1; break;
        case 0x2: shift = 0xa2; break;
        case 0x3: shift = 0x97; break;
        case 0x4: shift = 0x6c; break;
        case 0x5: shift = 0x27; break;
        case 0x6: shift = 0x42; break;
        case 0x7: shift = 0x0b; break;
        case 0x8: shift = 0xf9; break;
        case 0x9: shift = 0xfb; break;
        case 0xa: shift = 0xab; break;
        case 0xb: shift = 0xd6; break;
        case 0xc: shift = 0x9e; break;
        case 0xd: shift = 0xe2; break;
        case 0xe: shift = 0x30; break;
        case 0xf: shift = 0x2a; break;
        case 0x10: shift = 0x87; break;
        case 0x11: shift = 0x63; break;
        case 0x12: shift = 0xd9; break;
        case 0x13: shift = 0xe7; break;
        case 0x14: shift = 0xf4; break;
        case 0x15: shift = 0xdd; break;
        case 0x16: shift = 0x8f; break;
        case 0x17: shift = 0x24; break;
        case 0x18: shift = 0xbf; break;
        case 0x19: shift = 0x09; break;
        case 0x1a: shift = 0xec; break;
        case 0x1b: shift = 0x51; break;
        case 0x1c: shift = 0xa8; break;
        case 0x1d: shift = 0x92; break;
        case 0x1e: shift = 0x01; break;
        case 0x1f: shift = 0x47; break;
        case 0x20: shift = 0xe6; break;
        case 0x21: shift = 0xe4; break;
        case 0x22: shift = 0x5b; break;
        case 0x23: shift = 0xc4; break;
        case 0x24: shift = 0x7e; break;
        case 0x25: shift = 0x61; break;
        case 0x26: shift = 0x70; break;
        case 0x27: shift = 0x48; break;
        case 0x28: shift = 0xa4; break;
        case 0x29: shift = 0xf2; break;
        case 0x2a: shift = 0x46; break;
        case 0x2b: shift = 0xd0; break;
        case 0x2c: shift = 0x59; break;
        case 0x2d: shift = 0xd5; break;
        case 0x2e: shift = 0x57; break;
        case 0x2f: shift = 0xa0; break;
        case 0x30: shift = 0x0a; break;
        case 0x31: shift = 0x19; break;
        case 0x32: shift = 0x90; break;
        case 0x33: shift = 0x32; break;
        case 0x34: shift = 0x1d; break;
        case 0x35: shift = 0x76; break;
        case 0x36: shift = 0xc0; break;
        case 0x37: shift = 0x6f; break;
        case 0x38: shift = 0xd3; break;
        case 0x39: shift = 0xef; break;
        case 0x3a: shift = 0xfc; break;
        case 0x3b: shift = 0x81; break;
        case 0x3c: shift = 0x98; break;
        case 0x3d: shift = 0x66; break;
        case 0x3e: shift = 0x1c; break;
        case 0x3f: shift = 0x12; break;
        case 0x40: shift = 0x8b; break;
        case 0x41: shift = 0x80; break;
        case 0x42: shift = 0xa9; break;
        case 0x43: shift = 0x2d; break;
        case 0x44: shift = 0x08; break;
        case 0x45: shift = 0x45; break;
        case 0x46: shift = 0x04; break;
        case 0x47: shift = 0x2c; break;
        case 0x48: shift = 0xcc; break;
        case 0x49: shift = 0x99; break;
        case 0x4a: shift = 0x7d; break;
        case 0x4b: shift = 0x64; break;
        case 0x4c: shift = 0x38; break;
        case 0x4d: shift = 0xb3; break;
        case 0x4e: shift = 0x4c; break;
        case 0x4f: shift = 0x13; break;
        case 0x50: shift = 0x17; break;
        case 0x51: shift = 0x26; break;
        case 0x52: shift = 0x77; break;
        case 0x53: shift = 0xa1; break;
        case 0x54: shift = 0xb8; break;
        case 0x55: shift = 0x3e; break;
        case 0x56: shift = 0x35; break;
        case 0x57: shift = 0x2f; break;
        case 0x58: shift = 0x8d; break;
        case 0x59: shift = 0x85; break;
        case 0x5a: shift = 0x9b; break;
        case 0x5b: shift = 0xc7; break;
        case 0x5c: shift = 0x4a; break;
        case 0x5d: shift = 0x75; break;
        case 0x5e: shift = 0xba; break;
        case 0x5f: shift = 0x29; break;
        case 0x60: shift = 0x02; break;
        case 0x61: shift = 0xb2; break;
        case 0x62: shift = 0x7b; break;
        case 0x63: shift = 0xbd; break;
        case 0x64: shift = 0x5e; break;
        case 0x65: shift = 0x83; break;
        case 0x66: shift = 0x74; break;
        case 0x67: shift = 0x65; break;
        case 0x68: shift = 0xed; break;
        case 0x69: shift = 0x62; break;
        case 0x6a: shift = 0x4d; break;
        case 0x6b: shift = 0x53; break;
        case 0x6c: shift = 0xeb; break;
        case 0x6d: shift = 0xb1; break;
        case 0x6e: shift = 0x43; break;
        case 0x6f: shift = 0xc2; break;
        case 0x70: shift = 0x9a; break;
        case 0x71: shift = 0x72; break;
        case 0x72: shift = 0xe5; break;
        case 0x73: shift = 0xc1; break;
        case 0x74: shift = 0xa5; break;
        case 0x75: shift = 0x18; break;
        case 0x76: shift = 0xce; break;
        case 0x77: shift = 0x00; break;
        case 0x78: shift = 0x07; break;
        case 0x79: shift = 0x21; break;
        case 0x7a: shift = 0x8c; break;
        case 0x7b: shift = 0x0d; break;
        case 0x7c: shift = 0x67; break;
        case 0x7d: shift = 0x06; break;
        case 0x7e: shift = 0xb4; break;
        case 0x7f: shift = 0x69; break;
        case 0x80: shift = 0x15; break;
        case 0x81: shift = 0xcb; break;
        case 0x82: shift = 0x3b; break;
        case 0x83: shift = 0xdf; break;
        case 0x84: shift = 0xc3; break;
        case 0x85: shift = 0x1a; break;
        case 0x86: shift = 0x91; break;
        case 0x87: shift = 0x5c; break;
        case 0x88: shift = 0x4f; break;
        case 0x89: shift = 0xac; break;
        case 0x8a: shift = 0x4b; break;
        case 0x8b: shift = 0x8a; break;
        case 0x8c: shift = 0x9c; break;
        case 0x8d: shift = 0x0c; break;
        case 0x8e: shift = 0x23; break;
        case 0x8f: shift = 0x96; break;
        case 0x90: shift = 0xcf; break;
        case 0x91: shift = 0x03; break;
        case 0x92: shift = 0x40; break;
        case 0x93: shift = 0x2e; break;
        case 0x94: shift = 0xd2; break;
        case 0x95: shift = 0xd8; break;
        case 0x96: shift = 0xf5; break;
        case 0x97: shift = 0x84; break;
        case 0x98: shift = 0xd7; break;
        case 0x99: shift = 0x22; break;
        case 0x9a: shift = 0xae; break;
        case 0x9b: shift = 0x5a; break;
        case 0x9c: shift = 0x28; break;
        case 0x9d: shift = 0x6e; break;
        case 0x9e: shift = 0xe9; break;
        case 0x9f: shift = 0x11; break;
        case 0xa0: shift = 0xd1; break;
        case 0xa1: shift = 0x0f; break;
        case 0xa2: shift = 0x93; break;
        case 0xa3: shift = 0xde; break;
        case 0xa4: shift = 0xc9; break;
        case 0xa5: shift = 0xf0; break;
        case 0xa6: shift = 0x9d; break;
        case 0xa7: shift = 0x3c; break;
        case 0xa8: shift = 0xda; break;
        case 0xa9: shift = 0x52; break;
        case 0xaa: shift = 0x6d; break;
        case 0xab: shift = 0xb9; break;
        case 0xac: shift = 0x41; break;
        case 0xad: shift = 0x9f; break;
        case 0xae: shift = 0x31; break;
        case 0xaf: shift = 0x71; break;
        case 0xb0: shift = 0x68; break;
        case 0xb1: shift = 0xcd; break;
        case 0xb2: shift = 0x36; break;
        case 0xb3: shift = 0xaf; break;
        case 0xb4: shift = 0x79; break;
        case 0xb5: shift = 0x50; break;
        case 0xb6: shift = 0xc6; break;
        case 0xb7: shift = 0xb7; break;
        case 0xb8: shift = 0x49; break;
        case 0xb9: shift = 0xe0; break;
        case 0xba: shift = 0xfe; break;
        case 0xbb: shift = 0xa6; break;
        case 0xbc: shift = 0x58; break;
        case 0xbd: shift = 0xe1; break;
        case 0xbe: shift = 0x60; break;
        case 0xbf: shift = 0x39; break;
        case 0xc0: shift = 0x73; break;
        case 0xc1: shift = 0xf3; break;
        case 0xc2: shift = 0x37; break;
        case 0xc3: shift = 0x95; break;
        case 0xc4: shift = 0x34; break;
        case 0xc5: shift = 0xea; break;
        case 0xc6: shift = 0x54; break;
        case 0xc7: shift = 0x82; break;
        case 0xc8: shift = 0xa7; break;
        case 0xc9: shift = 0x3d; break;
        case 0xca: shift = 0xfa; break;
        case 0xcb: shift = 0xf7; break;
        case 0xcc: shift = 0xf6; break;
        case 0xcd: shift = 0x94; break;
        case 0xce: shift = 0x1e; break;
        case 0xcf: shift = 0x8e; break;
        case 0xd0: shift = 0xc8; break;
        case 0xd1: shift = 0x10; break;
        case 0xd2: shift = 0xaa; break;
        case 0xd3: shift = 0xff; break;
        case 0xd4: shift = 0x86; break;
        case 0xd5: shift = 0x25; break;
        case 0xd6: shift = 0x55; break;
        case 0xd7: shift = 0x16; break;
        case 0xd8: shift = 0x6a; break;
        case 0xd9: shift = 0xa3; break;
        case 0xda: shift = 0x3a; break;
        case 0xdb: shift = 0x05; break;
        case 0xdc: shift = 0x1b; break;
        case 0xdd: shift = 0x4e; break;
        case 0xde: shift = 0xbb; break;
        case 0xdf: shift = 0xee; break;
        case 0xe0: shift = 0x7f; break;
        case 0xe1: shift = 0x3f; break;
        case 0xe2: shift = 0xd4; break;
        case 0xe3: shift = 0xfd; break;
        case 0xe4: shift = 0x56; break;
        case 0xe5: shift = 0x6b; break;
        case 0xe6: shift = 0xb5; break;
        case 0xe7: shift = 0x89; break;
        case 0xe8: shift = 0x78; break;
        case 0xe9: shift = 0xb0; break;
        case 0xea: shift = 0x88; break;
        case 0xeb: shift = 0xe8; break;
        case 0xec: shift = 0x1f; break;
        case 0xed: shift = 0xb6; break;
        case 0xee: shift = 0x33; break;
        case 0xef: shift = 0x7c; break;
        case 0xf0: shift = 0x14; break;
        case 0xf1: shift = 0xdc; break;
        case 0xf2: shift = 0x0e; break;
        case 0xf3: shift = 0xbe; break;
        case 0xf4: shift = 0x20; break;
        case 0xf5: shift = 0xc5; break;
        case 0xf6: shift = 0xbc; break;
        case 0xf7: shift = 0xad; break;
        case 0xf8: shift = 0x7a; break;
        case 0xf9: shift = 0xe3; break;
        case 0xfa: shift = 0x44; break;
        case 0xfb: shift = 0xdb; break;
        case 0xfc: shift = 0xf8; break;
        case 0xfd: shift = 0x5f; break;
        case 0xfe: shift = 0xca; break;
        default: shift = 0x5d; break;
      }
      int mixed = seed ^ key;
      int lowKey = (mixed & 0xff) - shift;
      if (lowKey < 0) {
        lowKey += 256;
      }
      int highKey = ((mixed & 0xffff) >>> 8) - shift;
      if (highKey < 0) {
        highKey += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        char c = chars[i];
        if (i % 2 == 0) {
          chars[i] = (char) (c ^ lowKey);
          lowKey = ((lowKey >>> 3 | lowKey << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char) (c ^ highKey);
          highKey = ((highKey >>> 3 | highKey << 5) ^ chars[i]) & 0xff;
        }
      }
      b[index] = new String(chars).intern();
    }
    return b[index];
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
    throw (T) t;
  }

  private static int v;
  private static final String[] a;
  private static final String[] b;

  // Fills the constant table from the packed data.
  static {
    String[] decoded = new String[21];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '\u000b';
    v(90);
    int offset = -1;
    nextChunk:
    while (true) {
      int seed = 105;
      offset++;
      String chunk = packed.substring(offset, offset + chunkLength);
      int stage = -1;
      while (true) {
        int currentStage = stage;
        char[] chars = chunk.toCharArray();
        int position = 0;
        int limit = chars.length;
        int currentSeed = seed;
        int checkEnd;
        if (chars.length <= 1) {
          checkEnd = 0;
        }
        else {
          checkEnd = 1;
        }
        while (true) {
          if (checkEnd != 0) {
            if (limit <= position) {
              String value = new String(chars).intern();
              switch (currentStage) {
                case 0:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    break;
                  }
                  a = decoded;
                  b = new String[21];
                  break nextChunk;
                default:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    continue nextChunk;
                  }
                  packed = "";
                  packedLength = "".length();
                  chunkLength = '\u0018';
                  offset = -1;
                  break;
              }
              seed = 30;
              offset++;
              chunk = packed.substring(offset, offset + chunkLength);
              stage = 0;
              break;
            }
            checkEnd = 0;
            continue;
          }
          int xorSeed = currentSeed;
          char[] target = chars;
          int index = position;
          while (true) {
            char current = target[index];
            int mask;
            switch (position % 7) {
              case 0: mask = 43; break;
              case 1: mask = 55; break;
              case 2: mask = 105; break;
              case 3: mask = 109; break;
              case 4: mask = 83; break;
              case 5: mask = 96; break;
              default: mask = 110; break;
            }
            target[index] = (char) (current ^ (xorSeed ^ mask));
            position++;
            if (currentSeed != 0) {
              checkEnd = 1;
              break;
            }
            xorSeed = currentSeed;
            target = chars;
            index = currentSeed;
          }
        }
      }
    }
  }
}
