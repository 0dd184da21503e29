/*
 * Runs a staged trial-survey experiment over a list of experiment items and exposes stage actions
 * through the Context interface. The constructor checks the item list, subscribes callbacks in
 * both directions between this runner, the listener and each item, and records an initial
 * selection so that later changes can be detected. The stage methods find an item by type and pass
 * it to enqueueTask, which keeps earlier values in a deque and schedules scheduleTick through a
 * Runnable. startTrialSurvey picks a survey request from option and consent state and reports the
 * outcome, while collectTasks turns items into Action entries bound to a Context. Most calls go
 * through Reflect with numeric ids and keys, and their exceptions are unwrapped and re-thrown
 * unchanged.
 */
package com.intellij.ide.action.support;

import com.intellij.ide.session.ApplicationContext;
import com.intellij.ide.session.ClientInfo;
import com.intellij.ide.action.ReportBuilder;
import com.intellij.ide.consent2.ConsentSource;
import com.intellij.ide.action.consent.ConsentState;
import com.intellij.ide.action.support.ConsentInfoSource;
import com.intellij.ide.consent.ConnectionFactory;
import com.intellij.ide.action.support.PhaseOwner;
import com.intellij.ide.consent.RemoteSessionProxy;
import com.intellij.ide.action.view.ViewResult;
import com.intellij.platform.experiment.ab.impl.ABExperimentOption;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.value.model.ChoiceValue;
import com.jetbrains.codeWithMe.model.Reflect;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.Executor;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Supplier;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

/**
 * Extends AbstractWorker and implements Context, so collectTasks can bind an instance's own stage
 * methods (pauseFirstStage and the rest) into actions. Every method and constructor wraps its
 * whole body in a catch-all that hands the throwable to rethrow, so checked exceptions from
 * reflective calls leave without being declared or wrapped.
 */
class TrialExperimentRunner extends AbstractWorker implements Context {
  /**
   * Assigned a new empty ArrayList in the constructor, not the list passed in. The constructor and
   * its lambdas work on the argument list directly.
   */
  private final List<ExperimentItem> items;
  private final @NotNull ExperimentSettings settings;
  private final @NotNull Executor executor;
  /**
   * Starts empty and is final, so code that uses it must change its contents rather than replace
   * it.
   */
  private final @NotNull Deque<ExperimentItem> pending = new ArrayDeque<>();
  /**
   * Built once in the constructor from proxyKey, the consent service, the consent info source and
   * the product info, after the item validation call has passed.
   */
  private final @NotNull RemoteSessionProxy proxy;
  /**
   * Holds the still-encoded entries filled by the static initializer. decodeString reads an entry
   * only the first time its index is requested.
   */
  private static final String[] strings;
  /**
   * Parallel to strings with the same 31 slots. A slot stays null until decodeString first decodes
   * that index, and later calls return the stored value.
   */
  private static final String[] stringCache;

  // Decodes the encrypted string table.
  static {
    // The table has 31 slots and count moves forward once per decoded chunk, so a 32nd chunk would
    // throw ArrayIndexOutOfBoundsException.
    String[] decoded = new String[31];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    // Each chunk is preceded in the data by one char that holds its length. This value covers the
    // first chunk, and offset starts at -1 so that the increment below reaches index 0.
    char chunkLength = '\u001b';
    int offset = -1;
    outer:
    while (true) {
      // XOR base for every chunk of the first pass. It is set again on each continue to the outer
      // label, and the second pass uses a different base.
      int seed = 44;
      offset++;
      String chunk = data.substring(offset, offset + chunkLength);
      // Mode -1 sends a finished chunk to the default branch of the switch below, which is the
      // first pass. Mode 0 marks the second pass, whose end publishes the table.
      int mode = -1;
      while (true) {
        int currentMode = mode;
        char[] chars = chunk.toCharArray();
        int length = chars.length;
        int position = 0;
        int xorKey = seed;
        // A chunk of one char skips the end test and is XORed at once. A longer chunk first fails
        // the end test, which clears checkEnd. Either way each char is XORed exactly once before
        // the test passes and ends the chunk. A chunk of length zero would fail at chars[0].
        boolean checkEnd = length > 1;
        while (true) {
          if (checkEnd) {
            // All chars of the chunk have been processed. Interning the result makes equal strings
            // from different chunks share one instance.
            if (length <= position) {
              String value = new String(chars).intern();
              switch (currentMode) {
                case 0:
                  decoded[count++] = value;
                  // Moves offset past the chunk onto the char that holds the next chunk's length.
                  // Reaching dataLength means this data source is used up.
                  if ((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    // This break leaves only the switch, so the lines after it read the next chunk
                    // with the second-pass seed and mode 0.
                    break;
                  }
                  // Reached only when the second pass runs out of data. At that point both static
                  // final fields are assigned and the initializer stops.
                  strings = decoded;
                  stringCache = new String[31];
                  break outer;
                default:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    // The first pass goes on to another chunk: the outer loop resets the seed to
                    // the first-pass base and moves offset past the length char.
                    continue outer;
                  }
                  // The first source is used up, so decoding moves to the second data source.
                  // chunkLength is set to that source's first chunk length and offset goes back to
                  // -1.
                  data = "";
                  dataLength = "".length();
                  chunkLength = '\r';
                  offset = -1;
                  break;
              }
              // Shared by both branches that continue into the second pass. The increment steps
              // over the length char, or moves offset from -1 to 0 after a source switch, before
              // the next chunk is cut.
              seed = 78;
              offset++;
              chunk = data.substring(offset, offset + chunkLength);
              mode = 0;
              break;
            }
            checkEnd = false;
            continue;
          }
          // mask is the per-chunk seed, and index names the char to change in this step.
          int mask = xorKey;
          int index = position;
          while (true) {
            char c = chars[index];
            int salt;
            // The salt depends on the position within the chunk modulo 7, so the pattern repeats
            // every seven chars. For example, position 9 gives 9 % 7 = 2 and uses the case 2 salt,
            // the same as positions 2 and 16.
            switch (position % 7) {
              case 0:
                salt = 42;
                break;
              case 1:
                salt = 115;
                break;
              case 2:
                salt = 31;
                break;
              case 3:
                salt = 85;
                break;
              case 4:
                salt = 90;
                break;
              case 5:
                salt = 127;
                break;
              default:
                salt = 91;
                break;
            }
            // Each char is XORed with seed ^ salt. XOR reverses itself, so applying the same mask
            // to an encoded char gives back the stored char.
            chars[index] = (char) (c ^ (mask ^ salt));
            position++;
            // xorKey holds the seed, which is nonzero for both passes, so this loop always leaves
            // after one char and control returns to the end test. The two assignments after it run
            // only when the seed is 0.
            if (xorKey != 0) {
              checkEnd = true;
              break;
            }
            mask = xorKey;
            index = xorKey;
          }
        }
      }
    }
  }

  /**
   * Wires the runner to its items and listener in a fixed order: validate the items, create the
   * proxy, subscribe event forwarding in both directions, register the listener and items with an
   * instance field, apply state, subscribe per-item callbacks, register a phase-owner handler,
   * then record the initial selection and watch for changes. IllegalAccessException is declared
   * because Reflect.field(...).get can throw it.
   */
  TrialExperimentRunner(
    @NotNull ApplicationContext application,
    @NotNull ClientInfo productInfo,
    @NotNull ConsentInfoSource consentInfoSource,
    @NotNull ConsentSource consentService,
    @NotNull ExperimentSettings settings,
    @NotNull ExperimentListener experimentListener,
    @NotNull List<ExperimentItem> items,
    @NotNull Executor executor,
    long key
  ) throws IllegalAccessException {
    // The superclass gets the key XORed with its own constant, plus a ConnectionFactory read from
    // a static field through Reflect, so that field must be readable before construction can
    // start.
    super(
      application,
      key ^ 0x61df9d8f4b6L,
      productInfo,
      consentInfoSource,
      consentService,
      (ConnectionFactory) Reflect.field(5918305391087647419L, key).get(null)
    );
    // Each derived key is the constructor key XORed with a fixed constant. registerKey and
    // listenerKey use the same constant, so their values are equal.
    long validateKey = key ^ 0x7dc407ec80baL;
    long proxyKey = key ^ 0x6f0c92d08140L;
    long registerKey = key ^ 0xc1b67c10db4L;
    long listenerKey = key ^ 0xc1b67c10db4L;
    long stateKey = key ^ 0x6d7baa8f48e9L;
    long resetKey = key ^ 0x375ff0310c9fL;
    long lookupKey = key ^ 0x677585df98fcL;
    long valueKey = key ^ 0x2cb58c9e45ecL;
    // Read once here. It chooses how the item loop ends and how the initial value is computed, and
    // the constructor may store its negation before returning.
    boolean primary = Flags.isPrimary();
    try {
      // Assigned before any reflective call, so any method called on this during the rest of
      // construction already sees them.
      this.settings = settings;
      this.executor = executor;
      // Every call below is resolved reflectively by a numeric key.
      Object[] args = Reflect.args(validateKey, items);
      Method method = Reflect.method(5971056501950393570L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        // Invoke wraps whatever the target throws in InvocationTargetException. Re-throwing
        // getTargetException passes the callee's own exception through, and the outer catch then
        // sends it through rethrow unchanged. Every reflective call in this class follows this
        // pattern.
        throw e.getTargetException();
      }
      this.proxy = new RemoteSessionProxy(proxyKey, consentService, consentInfoSource, productInfo);
      this.items = new ArrayList<>();
      // Subscribes on this, through registerKey and a static field id, a consumer that forwards
      // each ExperimentEvent to a method of experimentListener. The lambda uses its own literal
      // key rather than the constructor key.
      args = Reflect.args(registerKey, Reflect.field(5918489066200616706L, key).get(null),
        (Consumer<ExperimentEvent>) event -> {
          try {
            long innerKey = 32685979847805L;
            Object[] innerArgs = Reflect.args(Reflect.field(-3602098956504247518L, innerKey).get(null), event,
              innerKey ^ 0x43383e1890bfL);
            Method innerMethod = Reflect.method(-3596704027332133529L, innerKey);
            try {
              innerMethod.invoke(experimentListener, innerArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable t) {
            // Consumer.accept declares no checked exceptions. rethrow lets any throwable, checked
            // or not, leave the lambda as is.
            throw rethrow(t);
          }
        });
      method = Reflect.method(5914798552146862956L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The reverse direction: a consumer subscribed on experimentListener that forwards its
      // events to a method of this runner. Together with the previous subscription, events pass
      // both ways between the two objects.
      args = Reflect.args(listenerKey, Reflect.field(5918489066200616706L, key).get(null),
        (Consumer<ExperimentEvent>) event -> {
          try {
            long innerKey = 40384601345878L;
            Object[] innerArgs = Reflect.args(Reflect.field(5560255684821700617L, innerKey).get(null), event,
              innerKey ^ 0x7a38b7fe1394L);
            Method innerMethod = Reflect.method(5577300536510739769L, innerKey);
            try {
              innerMethod.invoke(this, innerArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable t) {
            throw rethrow(t);
          }
        });
      method = Reflect.method(5925059819991432062L, key);
      try {
        method.invoke(experimentListener, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The listener and then, using the same field id, the argument item list are handed to the
      // object held in one instance field of this runner, in that order.
      Object listeners = Reflect.field(5970979439218933130L, key).get(this);
      args = Reflect.args(experimentListener);
      method = Reflect.method(5905042698122962499L, key);
      try {
        method.invoke(listeners, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object itemTarget = Reflect.field(5970979439218933130L, key).get(this);
      args = Reflect.args(items);
      method = Reflect.method(5889555027218895840L, key);
      try {
        method.invoke(itemTarget, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Passes productInfo and stateKey to a method on this, the same parameter pair that
      // applyExperimentState takes.
      args = Reflect.args(productInfo, stateKey);
      method = Reflect.method(5971184201316013766L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The iterator comes from the argument list, not from the items field, which is still empty
      // at this point.
      args = Reflect.noArgs();
      method = Reflect.method(5840035293671146860L, key);
      Iterator iterator;
      try {
        iterator = (Iterator) method.invoke(items, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Each pass either handles one item or, once the iterator is used up, runs the phase-owner
      // registration below and breaks. That while(true) therefore runs the registration at most
      // once.
      while (true) {
        args = Reflect.noArgs();
        method = Reflect.method(5839114851825762713L, key);
        boolean hasNext;
        try {
          hasNext = (Boolean) method.invoke(iterator, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (hasNext) {
          args = Reflect.noArgs();
          method = Reflect.method(5839883399230392487L, key);
          Object next;
          try {
            next = method.invoke(iterator, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          ExperimentItem item = (ExperimentItem) next;
          // Before any subscription, each item receives a call with a static field id, false and
          // resetKey.
          args = Reflect.args(Reflect.field(5918524413433959768L, key).get(null), Boolean.valueOf(false), resetKey);
          method = Reflect.method(5923786954676052295L, key);
          try {
            method.invoke(item, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Four subscriptions follow for each item, all made through the same method id with
          // listenerKey: selection-state changes, a Boolean flag, ExperimentEvent values and
          // ViewResult values. Each is forwarded to its own method on this runner.
          args = Reflect.args(listenerKey, Reflect.field(5922948949924654621L, key).get(null),
            (Consumer<SelectionState>) state -> {
              try {
                long innerKey = 115525344000619L;
                Object[] innerArgs = Reflect.args(Reflect.field(8648189449672393771L, innerKey).get(null), state,
                  innerKey ^ 0x3793a53826a9L);
                Method innerMethod = Reflect.method(8672737587927400452L, innerKey);
                try {
                  innerMethod.invoke(this, innerArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (Throwable t) {
                throw rethrow(t);
              }
            });
          method = Reflect.method(5925059819991432062L, key);
          try {
            method.invoke(item, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          args = Reflect.args(listenerKey, Reflect.field(5918524413433959768L, key).get(null),
            (Consumer<Boolean>) enabled -> {
              try {
                long innerKey = 17991680108920L;
                Object[] innerArgs = Reflect.args(Reflect.field(-6122737048138240899L, innerKey).get(null), enabled,
                  innerKey ^ 0x4edf719cf5baL);
                Method innerMethod = Reflect.method(-6104425137888324841L, innerKey);
                try {
                  innerMethod.invoke(this, innerArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (Throwable t) {
                throw rethrow(t);
              }
            });
          method = Reflect.method(5925059819991432062L, key);
          try {
            method.invoke(item, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          args = Reflect.args(listenerKey, Reflect.field(5918489066200616706L, key).get(null),
            (Consumer<ExperimentEvent>) event -> {
              try {
                long innerKey = 57256799339988L;
                Object[] innerArgs = Reflect.args(Reflect.field(-8670573066354812277L, innerKey).get(null), event,
                  innerKey ^ 0x6a915100d916L);
                Method innerMethod = Reflect.method(-8654618997919072325L, innerKey);
                try {
                  innerMethod.invoke(this, innerArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (Throwable t) {
                throw rethrow(t);
              }
            });
          method = Reflect.method(5925059819991432062L, key);
          try {
            method.invoke(item, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          args = Reflect.args(listenerKey, Reflect.field(5924700865991281629L, key).get(null),
            (Consumer<ViewResult>) result -> {
              try {
                long innerKey = 2946927731084L;
                Object[] innerArgs = Reflect.args(Reflect.field(-6635579612915631604L, innerKey).get(null), result,
                  innerKey ^ 0x5c2c50bbfd4eL);
                Method innerMethod = Reflect.method(-6648250533396833309L, innerKey);
                try {
                  innerMethod.invoke(this, innerArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (Throwable t) {
                throw rethrow(t);
              }
            });
          method = Reflect.method(5925059819991432062L, key);
          try {
            method.invoke(item, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // When the flag is false, control continues to the next item until the iterator is used
          // up. When it is true and the key is non-negative, the while loop breaks after the first
          // item and skips the phase-owner registration. When it is true and the key is negative,
          // the first item falls through to the registration, then the loop ends.
          boolean flag = primary;
          if (key >= 0L) {
            if (flag) {
              break;
            }
            flag = primary;
          }
          if (!flag) {
            continue;
          }
        }
        // Registered on this through registerKey. Each PhaseOwner it receives gets a connection
        // supplier, is then reported to experimentListener, and is finally passed to every item of
        // the argument list.
        args = Reflect.args(registerKey, Reflect.field(5925455442852857557L, key).get(null),
          (Consumer<PhaseOwner>) owner -> {
            try {
              long innerKey = 35590434008081L;
              long supplierKey = innerKey ^ 0x139ef525744bL;
              long ownerKey = innerKey ^ 0x7edcf90270d3L;
              Object[] innerArgs = Reflect.args(Reflect.field(3357294885580843252L, innerKey).get(null),
                (Supplier<ConnectionFactory>) () -> {
                  try {
                    return (ConnectionFactory) Reflect.field(8399587163962137608L, 60188630742766L).get(null);
                  } catch (Throwable t) {
                    throw rethrow(t);
                  }
                }, supplierKey);
              Method innerMethod = Reflect.method(3348324342601782263L, innerKey);
              try {
                innerMethod.invoke(owner, innerArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              innerArgs = Reflect.args(Reflect.field(3348210645707602585L, innerKey).get(null), owner, ownerKey);
              innerMethod = Reflect.method(3348933586768911627L, innerKey);
              try {
                innerMethod.invoke(experimentListener, innerArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // Uses the captured constructor argument, not the items field, so every originally
              // supplied item receives the owner.
              items.forEach((Consumer<ExperimentItem>) listItem -> {
                try {
                  long nestedKey = 19750593221749L;
                  Object[] nestedArgs = Reflect.args(Reflect.field(-3021059381326265603L, nestedKey).get(null), owner,
                    nestedKey ^ 0x4f74f93888b7L);
                  Method nestedMethod = Reflect.method(-3017978056548113041L, nestedKey);
                  try {
                    nestedMethod.invoke(listItem, nestedArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                } catch (Throwable t) {
                  throw rethrow(t);
                }
              });
            } catch (Throwable t) {
              throw rethrow(t);
            }
          });
        method = Reflect.method(5914798552146862956L, key);
        try {
          method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        break;
      }
      // Looks up the current selection state on this with lookupKey. The result may be null, which
      // the branches below handle.
      args = Reflect.args(Reflect.field(5922948949924654621L, key).get(null), lookupKey);
      method = Reflect.method(5913843542112747344L, key);
      Object found;
      try {
        found = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      SelectionState selection = (SelectionState) found;
      ChoiceValue value;
      Object selected = selection;
      // The initial value is computed in one of three ways: with the flag true, the SelectionState
      // object itself is cast to ChoiceValue; with the flag false, a null selection gives null;
      // otherwise the value is read from the selection by a reflective call.
      if (primary) {
        value = (ChoiceValue) selected;
      } else if (selected == null) {
        value = null;
      } else {
        args = Reflect.args(valueKey);
        method = Reflect.method(5921492323970926926L, key);
        try {
          selected = method.invoke(selection, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        value = (ChoiceValue) selected;
      }
      // An effectively final copy so that the change handler below can capture it.
      ChoiceValue initialValue = value;
      // On each selection change, this handler finds the active item and derives the changed
      // value. If the item is relevant and the value differs from the one recorded at
      // construction, it sets a flag on this to true.
      args = Reflect.args(registerKey, Reflect.field(5922948949924654621L, key).get(null),
        (Consumer<SelectionState>) changed -> {
          try {
            long innerKey = 115396824004091L;
            long itemKey = innerKey ^ 0x665bed723d5aL;
            long checkKey = innerKey ^ 0x69389f069983L;
            long readKey = innerKey ^ 0x2d9be433e04aL;
            long flagKey = innerKey ^ 0x3671989ca939L;
            boolean innerPrimary = Flags.isPrimary();
            Object[] innerArgs = Reflect.args(Reflect.field(-614400202664186735L, innerKey).get(null), itemKey);
            Method innerMethod = Reflect.method(-597799592797168906L, innerKey);
            Object activeResult;
            try {
              // The active item is looked up on this by a static field id and itemKey and cast to
              // ExperimentItem. A null result fails both instanceof checks below.
              activeResult = innerMethod.invoke(this, innerArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            ExperimentItem activeItem = (ExperimentItem) activeResult;
            ChoiceValue changedValue;
            Object candidate = changed;
            if (innerPrimary) {
              changedValue = (ChoiceValue) candidate;
            } else if (candidate == null) {
              changedValue = null;
            } else {
              // With the flag false, a non-null state is first asked whether it is empty. An empty
              // state counts as null, and only a non-empty one has its value read.
              innerArgs = Reflect.args(checkKey);
              innerMethod = Reflect.method(-609528800437538498L, innerKey);
              boolean empty;
              try {
                empty = (Boolean) innerMethod.invoke(candidate, innerArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (empty) {
                changedValue = null;
              } else {
                innerArgs = Reflect.args(readKey);
                innerMethod = Reflect.method(-609291296442356504L, innerKey);
                try {
                  candidate = innerMethod.invoke(changed, innerArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                changedValue = (ChoiceValue) candidate;
              }
            }
            // Only an ExperimentGroup counts as relevant, plus an ExperimentListener when the flag
            // is false. For any other active item the change is ignored.
            boolean relevant = activeItem instanceof ExperimentGroup;
            if (!innerPrimary && !relevant) {
              relevant = activeItem instanceof ExperimentListener;
            }
            if (!relevant) {
              return;
            }
            ChoiceValue compared = changedValue;
            // With the flag false, a null value never marks a change, even if the initial value
            // was not null.
            if (!innerPrimary && compared == null) {
              return;
            }
            // This compares references, not equals. Two distinct ChoiceValue objects with equal
            // content still set the flag, and the same object read again does not.
            if (compared != initialValue) {
              innerArgs = Reflect.args(Reflect.field(-611130867530010370L, innerKey).get(null), Boolean.valueOf(true),
                flagKey);
              innerMethod = Reflect.method(-591166716378886252L, innerKey);
              try {
                innerMethod.invoke(this, innerArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
          } catch (Throwable t) {
            throw rethrow(t);
          }
        });
      method = Reflect.method(5914798552146862956L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // When an ApplicationContext is current, the constructor returns here and the flag keeps its
      // value. Only without one is its negation stored.
      if (ApplicationContext.current() != null) {
        return;
      }
      Flags.setPrimary(!primary);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Checks the task list before anything else is wired. The checks performed depend on the
   * secondary flag and the sign of the key.
   */
  private static void validateTasks(long key, List<ExperimentItem> tasks) {
    try {
      boolean secondary = Flags.isSecondary();
      Object[] args = Reflect.noArgs();
      Method method = Reflect.method(-3351849399106220638L, key);
      boolean result;
      try {
        // A boolean is read from the list through a no-argument reflective call. Every later check
        // builds on this result.
        result = (Boolean) method.invoke(tasks, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean check = secondary;
      // With a positive key and the flag set: a true result throws IllegalArgumentException,
      // otherwise at least one ExperimentProbe is required. For example, key 5 with the flag set
      // and a false result moves on to the probe check.
      if (key > 0L) {
        if (check) {
          if (result) {
            throw new IllegalArgumentException(decodeString(2047706610 - 14936, -2047706610 - -25399, (int) key));
          }
          result = ContainerUtil.exists(tasks, task -> task instanceof ExperimentProbe);
        }
      }
      // With the flag set, the previous result must be true or IllegalStateException is thrown.
      // The check then moves on to whether any ExperimentGroup exists.
      if (check) {
        if (!result) {
          throw new IllegalStateException(decodeString(2047706610 - 14935, -2047706610 - -3346, (int) key));
        }
        result = ContainerUtil.exists(tasks, task -> task instanceof ExperimentGroup);
      }
      // The last check always runs. With the flag cleared it is the only one, so the method throws
      // just when the reflective result is false.
      if (!result) {
        throw new IllegalStateException(decodeString(2047706610 - 14938, -2047706610 - -21032, (int) key));
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Makes three calls in order to one method on this with the same stateKey, each pairing a static
   * field id with a value: false, then the product info, then the first ExperimentListener in a
   * list field.
   */
  private void applyExperimentState(ClientInfo productInfo, long key) {
    try {
      long stateKey = key ^ 0x5a245abe4476L;
      Object[] args = Reflect.args(Reflect.field(1930847846999399857L, key).get(null), Boolean.valueOf(false),
        stateKey);
      Method method = Reflect.method(1910842723184747227L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = Reflect.args(Reflect.field(1931544435004302235L, key).get(null), productInfo, stateKey);
      method = Reflect.method(1910842723184747227L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // ContainerUtil.find returns the first match or null, so null is passed when the list holds
      // no ExperimentListener.
      args = Reflect.args(Reflect.field(1888796121051365854L, key).get(null),
        (ExperimentItem) ContainerUtil.find((List) Reflect.field(1888208162054567267L, key).get(this),
          item -> item instanceof ExperimentListener), stateKey);
      method = Reflect.method(1910842723184747227L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Stores a new item while keeping the previous value. Under some conditions it first schedules a
   * tick Runnable, then hands the current value to the queue, then passes the new item through the
   * same field id.
   */
  private void enqueueTask(@NotNull long key, @NotNull ExperimentItem item) {
    try {
      long scheduleKey = key ^ 0x3420e2fc7aa6L;
      long currentKey = key ^ 0x640a9712eec5L;
      boolean secondary = Flags.isSecondary();
      Object queue = (Deque) Reflect.field(2657448663516024399L, key).get(this);
      // This block runs when the key is negative or the flag is set. A non-negative key also needs
      // a no-argument call on the queue, whose result takes the queue's place before the Boolean
      // cast below.
      if (key < 0L || secondary) {
        if (key >= 0L) {
          Object[] args = Reflect.noArgs();
          Method method = Reflect.method(2657624144665288856L, key);
          try {
            queue = method.invoke(queue, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        boolean idle = (Boolean) queue;
        if (idle) {
          // When idle, a Runnable is scheduled through a method on this using scheduleKey. When
          // run, it calls a method with a key split into int, int and short, the same shape as
          // scheduleTick.
          Object[] args = Reflect.args(Reflect.field(2657588929163561112L, key).get(null), (Runnable) () -> {
            try {
              long innerKey = 54982741738175L;
              long tickKey = innerKey ^ 0x4fe346e31ffcL;
              // The split keeps bits 32 to 63 as the high int, bits 16 to 31 as the middle int and
              // bits 0 to 15 as the short. For example, 0x0000123456789ABC gives 0x1234, 0x5678
              // and 0x9ABC.
              Object[] innerArgs = Reflect.args((int) (tickKey >>> 32), (int) (tickKey << 32 >>> 48),
                (short) (int) (tickKey << 48 >>> 48));
              Method innerMethod = Reflect.method(4627990595598498065L, innerKey);
              try {
                innerMethod.invoke(this, innerArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable t) {
              throw rethrow(t);
            }
          }, scheduleKey);
          Method method = Reflect.method(2617932038507011083L, key);
          try {
            method.invoke(this, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // The queue is read again from the field after scheduling, so the next steps use its
        // current value.
        queue = (Deque) Reflect.field(2657448663516024399L, key).get(this);
      }
      // The current value is read first, then passed to the queue. Only after that does the call
      // below pass in the new item through the same static field id, so the earlier value is kept
      // before it can change.
      Object[] args = Reflect.args(Reflect.field(2658869891052158734L, key).get(null), currentKey);
      Method method = Reflect.method(2606231928593140073L, key);
      Object current;
      try {
        current = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = Reflect.args((ExperimentItem) current);
      method = Reflect.method(2657815159493527218L, key);
      try {
        method.invoke(queue, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = Reflect.args(Reflect.field(2658869891052158734L, key).get(null), item, scheduleKey);
      method = Reflect.method(2617932038507011083L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Takes its key as three parts, rebuilds it, removes the next item from the queue and applies it
   * through a method on this. If the middle part is positive, it may then apply null as well.
   */
  private void scheduleTick(int keyHigh, int keyMiddle, short keyLow) {
    try {
      // Undoes the split made by callers. The high int is shifted to bits 32 to 63, keyMiddle is
      // masked to 16 bits at 16 to 31, and keyLow is masked to 16 bits at 0 to 15. For example,
      // 0x1234, 0x5678 and (short) 0x9ABC give back 0x0000123456789ABC, even though the short is
      // negative.
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long runKey = key ^ 0x23609e060181L;
      boolean primary = Flags.isPrimary();
      Object target = Reflect.field(6899834949350671401L, key).get(null);
      Object queue = Reflect.field(6901256507632907624L, key).get(this);
      Object[] args = Reflect.noArgs();
      Method method = Reflect.method(6900927003674162069L, key);
      Object next;
      try {
        // The queue is read through a static-id field and its no-argument method gives the next
        // entry. That entry is cast to ExperimentItem and applied with runKey.
        next = method.invoke(queue, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = Reflect.args(target, (ExperimentItem) next, runKey);
      method = Reflect.method(6878074229391714092L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A middle part of zero or less ends the tick after one entry has been applied.
      if (keyMiddle <= 0) {
        return;
      }
      // With the flag false, the follow-up call is made only once the queue reports empty. With
      // the flag true, it is always made.
      if (!primary) {
        Object pendingQueue = Reflect.field(6901256507632907624L, key).get(this);
        args = Reflect.noArgs();
        method = Reflect.method(6901432539491916735L, key);
        boolean empty;
        try {
          empty = (Boolean) method.invoke(pendingQueue, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!empty) {
          return;
        }
      }
      // The same apply method is called with a different static field id and a null value.
      args = Reflect.args(Reflect.field(6901397321824891839L, key).get(null), null, runKey);
      method = Reflect.method(6878074229391714092L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public CompletionStage<Void> startTrialSurvey() {
    try {
      long key = 13261688377811L;
      long phaseKey = key ^ 0x7cca3db76892L;
      long updateKey = key ^ 0x528dc816cd11L;
      long selectionKey = key ^ 0x2a7bdf85972L;
      long valueKey = key ^ 0x4967b4b98462L;
      long requestKey = key ^ 0x2aa5343c7176L;
      long fallbackKey = key ^ 0x18686966e2eeL;
      int fallbackHigh = (int) (fallbackKey >>> 32);
      int fallbackMiddle = (int) (fallbackKey << 32 >>> 48);
      int fallbackLow = (int) (fallbackKey << 48 >>> 48);
      boolean primary = Flags.isPrimary();
      // state holds, in turn, the option object, the connection value read below, or the
      // selection's value. The consent check compares whichever one is left by reference.
      Object state = ABExperimentOption.SHOW_TRIAL_SURVEY;
      readState:
      {
        // With the flag set, every reading step is skipped, so state stays the option object when
        // the accepted check is made.
        if (primary) {
          break readState;
        }
        // Only an enabled option leads to reading the connection value with phaseKey.
        if (((ABExperimentOption) state).isEnabled()) {
          Object[] args = Reflect.args(phaseKey);
          Method method = Reflect.method(-7831326020265397685L, key);
          try {
            state = (ConnectionFactory) method.invoke(this, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (primary) {
            break readState;
          }
          // An identity match with the static field finds the first SessionModel in a list field,
          // passes it to an update call, and returns at once the future that a static call gives
          // for a null argument. In that case no survey is requested and no handler is attached.
          if (state == (ConnectionFactory) Reflect.field(-7805742318859240651L, key).get(null)) {
            SessionModel session = (SessionModel) ContainerUtil.find(
              (List) Reflect.field(-7830831797806433276L, key).get(this), item -> item instanceof SessionModel);
            args = Reflect.args(Reflect.field(-7831387322316781383L, key).get(null), session, updateKey);
            method = Reflect.method(-7790200425520976964L, key);
            try {
              method.invoke(this, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            args = Reflect.args(null);
            method = Reflect.method(-7799959407535441173L, key);
            try {
              return (CompletableFuture) method.invoke(null, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
        // Reached when the option is disabled or the connection value did not match: state becomes
        // the value of the selection looked up with selectionKey.
        Object[] args = Reflect.args(Reflect.field(-7805560169570549798L, key).get(null), selectionKey);
        Method method = Reflect.method(-7810274692002349346L, key);
        Object found;
        try {
          found = method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        SelectionState selection = (SelectionState) found;
        args = Reflect.args(valueKey);
        method = Reflect.method(-7808335519680919360L, key);
        try {
          state = method.invoke(selection, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // A reference comparison with a static ConsentState field. Any other state, including null
      // or the option object, means not accepted.
      boolean accepted = state == (ConsentState) Reflect.field(-7812056488600748207L, key).get(null);
      CompletableFuture future;
      requestSurvey:
      {
        // With the flag false, the result of a static call is passed to the update method first.
        // If consent was accepted, the survey is requested from an instance field with a context
        // from another static call, and the fallback is skipped.
        if (!primary) {
          Object target = Reflect.field(-7801097248461295725L, key).get(null);
          Object[] args = Reflect.noArgs();
          Method method = Reflect.method(-7805949406266624370L, key);
          Object result;
          try {
            result = method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          args = Reflect.args(target, result, updateKey);
          method = Reflect.method(-7790200425520976964L, key);
          try {
            method.invoke(this, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (accepted) {
            Object requester = Reflect.field(-7831258632170957494L, key).get(this);
            args = Reflect.noArgs();
            method = Reflect.method(-8038737969148924133L, key);
            Object requestContext;
            try {
              requestContext = method.invoke(null, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            args = Reflect.args(requestKey, requestContext);
            method = Reflect.method(-7831703824890021831L, key);
            try {
              future = (CompletableFuture) method.invoke(requester, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            break requestSurvey;
          }
        }
        // Used when the flag is set or consent was not accepted: the same requester is called with
        // the split fallbackKey instead of a context.
        Object requester = Reflect.field(-7831258632170957494L, key).get(this);
        Object[] args = Reflect.args(fallbackHigh, fallbackMiddle, (short) fallbackLow);
        Method method = Reflect.method(-7831644129737644844L, key);
        try {
          future = (CompletableFuture) method.invoke(requester, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      CompletableFuture surveyFuture = future;
      // The handler's flow depends on the secondary flag. With the flag set and no error, it
      // records an outcome chosen by accepted, reports the wrapped value and triggers a tick, then
      // returns. With the flag set and an error, it first reports a wrapped null, then falls
      // through. Without the flag, it always takes the error report path, even when error is null.
      Object[] args = Reflect.args((BiFunction<ChoiceValue, Throwable, Void>) (value, error) -> {
        try {
          long innerKey = 96570314561873L;
          long outcomeKey = innerKey ^ 0x2704f4c7126L;
          long reportKey = innerKey ^ 0x956f564c593L;
          long tickKey = innerKey ^ 0x5ccf3486a960L;
          int tickHigh = (int) (tickKey >>> 32);
          int tickMiddle = (int) (tickKey << 32 >>> 48);
          int tickLow = (int) (tickKey << 48 >>> 48);
          long errorKey = innerKey ^ 0x3a441d7a528bL;
          boolean secondary = Flags.isSecondary();
          if (secondary) {
            if (error == null) {
              ViewResult outcome;
              // Which ViewResult is recorded depends only on the accepted value captured earlier,
              // not on the value the survey completes with.
              if (accepted) {
                outcome = (ViewResult) Reflect.field(-7265145120872422513L, innerKey).get(null);
              } else {
                outcome = (ViewResult) Reflect.field(-7218032132054372159L, innerKey).get(null);
              }
              Object[] innerArgs = Reflect.args(outcome, outcomeKey);
              Method innerMethod = Reflect.method(-7265476070213472195L, innerKey);
              try {
                innerMethod.invoke(this, innerArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object target = Reflect.field(-7260166841230825711L, innerKey).get(null);
              innerArgs = Reflect.args(value);
              innerMethod = Reflect.method(-7268721586975068420L, innerKey);
              Object wrapped;
              try {
                wrapped = innerMethod.invoke(null, innerArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              innerArgs = Reflect.args(target, wrapped, reportKey);
              innerMethod = Reflect.method(-7250234479371115714L, innerKey);
              try {
                innerMethod.invoke(this, innerArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // The tick call gets a static field id, null and innerKey's derived key split into
              // int, int and short parts.
              innerArgs = Reflect.args(Reflect.field(-7266987896222142887L, innerKey).get(null), null, tickHigh,
                tickMiddle, (short) tickLow);
              innerMethod = Reflect.method(-7265864274744401613L, innerKey);
              try {
                innerMethod.invoke(this, innerArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              return null;
            }
            Object target = Reflect.field(-7260166841230825711L, innerKey).get(null);
            Object[] innerArgs = Reflect.args(null);
            Method innerMethod = Reflect.method(-7268721586975068420L, innerKey);
            Object wrapped;
            try {
              wrapped = innerMethod.invoke(null, innerArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            innerArgs = Reflect.args(target, wrapped, reportKey);
            innerMethod = Reflect.method(-7250234479371115714L, innerKey);
            try {
              innerMethod.invoke(this, innerArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          // Wraps the error together with errorKey through a static call and reports it with
          // reportKey. This is reached directly when the flag is false, and after the null report
          // when the flag is set and an error occurred.
          Object target = Reflect.field(-7266987896222142887L, innerKey).get(null);
          Object[] innerArgs = Reflect.args(errorKey, error);
          Method innerMethod = Reflect.method(-7265571043876559919L, innerKey);
          Object wrapped;
          try {
            wrapped = innerMethod.invoke(null, innerArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          innerArgs = Reflect.args(target, wrapped, reportKey);
          innerMethod = Reflect.method(-7250234479371115714L, innerKey);
          try {
            innerMethod.invoke(this, innerArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return null;
        } catch (Throwable t) {
          throw rethrow(t);
        }
      }, Reflect.field(-7831576047617747090L, key).get(this));
      Method method = Reflect.method(-7806019905244707585L, key);
      try {
        return (CompletableFuture) method.invoke(surveyFuture, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Finds the first ExperimentProbe in a list field and passes it with a decoded message to a
   * static method. Whatever that returns is handed, with enqueueKey, to the enqueue method on
   * this.
   */
  @Override
  public void pauseFirstStage() {
    try {
      long key = 22569812841817L;
      long enqueueKey = key ^ 0x7e24617e733dL;
      Object[] args = Reflect.args(
        (ExperimentItem) ContainerUtil.find((List) Reflect.field(6330182497661171854L, key).get(this),
          item -> item instanceof ExperimentProbe),
        decodeString(240251310 + (char) -9095, 240251310 + (char) -7494, (int) key));
      Method method = Reflect.method(6331295159244026408L, key);
      Object found;
      try {
        found = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = Reflect.args(enqueueKey, (ExperimentItem) found);
      method = Reflect.method(6331390661246614894L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Same shape as pauseFirstStage, but it looks for an ExperimentTarget and uses its own fixed key
   * and field ids.
   */
  @Override
  public void pauseSecondStage() {
    try {
      long key = 9937564905714L;
      long enqueueKey = key ^ 0x63ab55d59696L;
      Object[] args = Reflect.args(
        (ExperimentItem) ContainerUtil.find((List) Reflect.field(-5588317333361337051L, key).get(this),
          item -> item instanceof ExperimentTarget),
        decodeString(989447430 - (char) -26245, 989447430 - (char) -20051, (int) key));
      Method method = Reflect.method(-5587178334652459133L, key);
      Object found;
      try {
        found = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = Reflect.args(enqueueKey, (ExperimentItem) found);
      method = Reflect.method(-5587133367633078075L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Same shape again for the first ExperimentCallback. collectTasks binds this method to the
   * action it creates for callback items.
   */
  @Override
  public void pauseThirdStage() {
    try {
      long key = 77253029779172L;
      long enqueueKey = key ^ 0x2ce04fb6f080L;
      Object[] args = Reflect.args(
        (ExperimentItem) ContainerUtil.find((List) Reflect.field(-3142384761776522445L, key).get(this),
          item -> item instanceof ExperimentCallback),
        decodeString(546955110 + 28214, 546955110 + 19871, (int) key));
      Method method = Reflect.method(-3143488749138382443L, key);
      Object found;
      try {
        found = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = Reflect.args(enqueueKey, (ExperimentItem) found);
      method = Reflect.method(-3143287660532138285L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Unlike the other stage methods, this one uses the caller's key. Every field id, method id and
   * the decoded message index depend on it, so the key must match the ids used here.
   */
  @Override
  public void pauseStage(long key) {
    try {
      long enqueueKey = key ^ 0x46f6ed1f1a66L;
      Object[] args = Reflect.args(
        (ExperimentItem) ContainerUtil.find((List) Reflect.field(4504280929109037525L, key).get(this),
          item -> item instanceof ExperimentCondition),
        decodeString(-2110489140 + -(char) -10669, -2110489140 + -(char) -17103, (int) key));
      Method method = Reflect.method(4505428895188818803L, key);
      Object found;
      try {
        found = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = Reflect.args(enqueueKey, (ExperimentItem) found);
      method = Reflect.method(4505471616476845109L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Builds a message from a builder obtained from one instance field and client info looked up on
   * this, then passes the message to the object in another instance field.
   */
  @Override
  public void finishRun() {
    try {
      long key = 138028561294085L;
      long builderKey = key ^ 0x15fbc648952eL;
      long infoKey = key ^ 0x7321409caba4L;
      long messageKey = key ^ 0x6dad6c670fcdL;
      Object receiver = Reflect.field(7027503683540801113L, key).get(this);
      Object source = Reflect.field(7022513373647477190L, key).get(this);
      Object[] args = Reflect.args(builderKey);
      Method method = Reflect.method(7098008990777944051L, key);
      Object builder;
      try {
        builder = method.invoke(source, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = Reflect.args(Reflect.field(7025404593309489194L, key).get(null), infoKey);
      method = Reflect.method(7010456497614031880L, key);
      Object info;
      try {
        info = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The info is cast to ClientInfo, so a lookup that returns any other type fails here with
      // ClassCastException.
      args = Reflect.args((ClientInfo) info, messageKey, false);
      method = Reflect.method(7126782786115269032L, key);
      Object message;
      try {
        message = method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = Reflect.args(message);
      method = Reflect.method(7026008215999394940L, key);
      try {
        method.invoke(receiver, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Finds the first ExperimentGroup and enqueues it. If the key is non-negative and the secondary
   * flag is set, it goes on only when the group's selection value matches a static ConsentState.
   * It then calls the group with a three-part step key.
   */
  @Override
  public void onTick(long key) {
    try {
      long enqueueKey = key ^ 0x54d9947c416bL;
      long selectionKey = key ^ 0x30d3036eafaeL;
      long valueKey = key ^ 0x7b130a2f72beL;
      long stepKey = key ^ 0x107ad7b06696L;
      int stepHigh = (int) (stepKey >>> 32);
      int stepMiddle = (int) (stepKey << 32 >>> 48);
      int stepLow = (int) (stepKey << 48 >>> 48);
      int secondary = Flags.isSecondary() ? 1 : 0;
      Object[] args = Reflect.args(
        (ExperimentGroup) ContainerUtil.find((List) Reflect.field(7318201564210858712L, key).get(this),
          item -> item instanceof ExperimentGroup),
        decodeString(-78642000 - -(char) -2107, 78642000 - (char) -31374, (int) key));
      Method method = Reflect.method(7317062531609116798L, key);
      Object found;
      try {
        found = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ExperimentGroup group = (ExperimentGroup) found;
      // first starts as the flag as 0 or 1. Only a non-negative key replaces it with stepHigh. For
      // example, a negative key with the flag set passes 1, stepMiddle and stepLow.
      int first = secondary;
      args = Reflect.args(enqueueKey, group);
      method = Reflect.method(7317140752374845240L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (key >= 0L) {
        if (first != 0) {
          args = Reflect.args(Reflect.field(7309665542327617798L, key).get(null), selectionKey);
          method = Reflect.method(7308162040087749019L, key);
          Object selected;
          try {
            selected = method.invoke(group, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          SelectionState selection = (SelectionState) selected;
          args = Reflect.args(valueKey);
          method = Reflect.method(7313575605584035356L, key);
          Object value;
          try {
            value = method.invoke(selection, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // A reference comparison. Any other value, including null, ends the tick after the group
          // has been enqueued.
          if (value != (ConsentState) Reflect.field(7298701636031760781L, key).get(null)) {
            return;
          }
        }
        first = stepHigh;
      }
      args = Reflect.args(first, stepMiddle, (short) stepLow);
      method = Reflect.method(7317211987477569791L, key);
      try {
        method.invoke(group, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Follows the same build-and-send order as finishRun, through different field and method ids.
   * The builder's result is cast to String before it is sent.
   */
  @Override
  public void reportResult(long key) {
    try {
      long builderKey = key ^ 0x282c0557096fL;
      long infoKey = key ^ 0x4ef6838337e5L;
      long messageKey = key ^ 0x3534a00b88dbL;
      Object source = Reflect.field(-201035379901495929L, key).get(this);
      Object[] args = Reflect.args(builderKey);
      Method method = Reflect.method(-90058496807617614L, key);
      ReportBuilder builder;
      try {
        builder = (ReportBuilder) method.invoke(source, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = Reflect.args(Reflect.field(-198583247666183061L, key).get(null), infoKey);
      method = Reflect.method(-213049218183294903L, key);
      Object info;
      try {
        info = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = Reflect.args((ClientInfo) info, false, messageKey);
      method = Reflect.method(-89110760946907094L, key);
      String message;
      try {
        message = (String) method.invoke(builder, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object receiver = Reflect.field(-160009134787442152L, key).get(this);
      args = Reflect.args(message);
      method = Reflect.method(-162031828893358019L, key);
      try {
        method.invoke(receiver, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Turns the item list into actions bound to the given context. Each action calls one of the
   * context's methods, so the same list can serve any Context implementation.
   */
  static List<Action> collectTasks(@NotNull long key, @NotNull Context context, List<ExperimentItem> items) {
    try {
      long messageKey = key ^ 0x588a106ae4cfL;
      long titleKey = key ^ 0x14c709eac3b3L;
      long taskKey = key ^ 0x26f33e5423d7L;
      boolean secondary = Flags.isSecondary();
      ArrayList<Action> tasks = new ArrayList<>();
      boolean hasCallback = false;
      Object[] args = Reflect.noArgs();
      Method method = Reflect.method(2000367886740033445L, key);
      Iterator iterator;
      try {
        iterator = (Iterator) method.invoke(items, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean enabled;
      boolean complete;
      while (true) {
        args = Reflect.noArgs();
        method = Reflect.method(2000151098579880784L, key);
        boolean hasNext;
        try {
          hasNext = (Boolean) method.invoke(iterator, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // A used-up iterator ends the walk. With a non-positive key the list is returned at once,
        // otherwise the finish-action check below decides whether to add one more action.
        if (!hasNext) {
          if (key <= 0L) {
            return tasks;
          }
          complete = hasCallback;
          enabled = secondary;
          break;
        }
        args = Reflect.noArgs();
        method = Reflect.method(2000211574319104622L, key);
        Object next;
        try {
          next = method.invoke(iterator, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        ExperimentItem item = (ExperimentItem) next;
        boolean matches = item instanceof SessionModel;
        // With a non-positive key or the flag cleared, the walk stops at the first item without
        // adding anything: complete records whether that item is a SessionModel. An empty list
        // never gets here.
        if (key <= 0L || !secondary) {
          complete = matches;
          enabled = secondary;
          break;
        }
        // A SessionModel gets a supplier action whose title and description are read from decoded
        // message keys and whose supplier is context::startTrialSurvey.
        if (matches) {
          args = Reflect.args(decodeString(-2082440160 + -(char) -1473, 2082440160 + (char) -3635, (int) key),
            messageKey, new Object[0]);
          method = Reflect.method(2013182431687145096L, key);
          Object title;
          try {
            title = method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          args = Reflect.args(decodeString(-2082440160 + -(char) -1472, -2082440160 + -(char) -11097, (int) key),
            messageKey, new Object[0]);
          method = Reflect.method(2013182431687145096L, key);
          Object description;
          try {
            description = method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          args = Reflect.args(title, description, (Supplier<CompletionStage<Void>>) context::startTrialSurvey);
          method = Reflect.method(1735365278569821105L, key);
          Object task;
          try {
            task = method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          args = Reflect.args(task);
          method = Reflect.method(1962355416895351946L, key);
          try {
            method.invoke(tasks, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // These type checks are separate ifs rather than else branches, so an item of several of
        // these types adds one action per matching type.
        if (item instanceof ExperimentProbe) {
          ExperimentProbe probe = (ExperimentProbe) item;
          args = Reflect.args(titleKey);
          method = Reflect.method(1735464787858831423L, key);
          Object title;
          try {
            title = method.invoke(probe, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The probe supplies its own title through a reflective call with titleKey, unlike the
          // other actions, whose titles come from decoded message keys.
          args = Reflect.args(title, (Runnable) context::pauseFirstStage, taskKey);
          method = Reflect.method(1735565906610817936L, key);
          Object task;
          try {
            task = method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          args = Reflect.args(task);
          method = Reflect.method(1962355416895351946L, key);
          try {
            method.invoke(tasks, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if (item instanceof ExperimentTarget) {
          args = Reflect.args(decodeString(-2082440160 + -(char) -1475, -2082440160 + -(char) -24986, (int) key),
            messageKey, new Object[0]);
          method = Reflect.method(2013182431687145096L, key);
          Object title;
          try {
            title = method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          args = Reflect.args(title, (Runnable) context::pauseSecondStage, taskKey);
          method = Reflect.method(1735565906610817936L, key);
          Object task;
          try {
            task = method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          args = Reflect.args(task);
          method = Reflect.method(1962355416895351946L, key);
          try {
            method.invoke(tasks, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if (item instanceof ExperimentCallback) {
          args = Reflect.args(decodeString(-2082440160 + -(char) -1474, 2082440160 + (char) -31332, (int) key),
            messageKey, new Object[0]);
          method = Reflect.method(2013182431687145096L, key);
          Object title;
          try {
            title = method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          args = Reflect.args(title, (Runnable) context::pauseThirdStage, taskKey);
          method = Reflect.method(1735565906610817936L, key);
          Object task;
          try {
            task = method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          args = Reflect.args(task);
          method = Reflect.method(1962355416895351946L, key);
          try {
            method.invoke(tasks, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Any callback item stops the finish action from being added at the end.
          hasCallback = true;
        }
      }
      // The finish action is added only when the flag is set and no callback item was seen. For
      // example, a list with one probe and one target gets two actions plus the finish action.
      if (!enabled || complete) {
        return tasks;
      }
      args = Reflect.args(decodeString(-2082440160 + -(char) -1477, -2082440160 + -(char) -30097, (int) key),
        messageKey, new Object[0]);
      method = Reflect.method(2013182431687145096L, key);
      Object title;
      try {
        title = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = Reflect.args(title, (Runnable) context::finishRun);
      method = Reflect.method(1735580869041899033L, key);
      Object task;
      try {
        task = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = Reflect.args(task);
      method = Reflect.method(1962355416895351946L, key);
      try {
        ((Boolean) method.invoke(tasks, args)).booleanValue();
        return tasks;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Wraps the supplier as a SupplierTask. The argument order differs from this method's own
   * parameter order.
   */
  private static Action newSupplierTask(String title, String description, Supplier<CompletionStage<Void>> supplier) {
    return new SupplierTask(supplier, title, description);
  }

  /**
   * Wraps the runnable and title as a RunnableTask.
   */
  private static Action newRunnableTask(@NotNull String title, @NotNull Runnable runnable, long key) {
    return new RunnableTask(runnable, title);
  }

  /**
   * The NamedTask callback ignores its argument and just runs the runnable.
   */
  private static Action newNamedTask(@Nls String title, Runnable runnable) {
    return new NamedTask(title, ignored -> runnable.run());
  }

  /**
   * Returns the decoded string at an index derived from the first and third arguments, decoding it
   * only on the first request and serving it from stringCache afterwards. The second argument,
   * XORed with the key, seeds two running keys that decode even and odd positions separately.
   */
  private static String decodeString(int shortname, int length, int key) {
    // Only the low 16 bits are kept, so the index lies in 0 to 65535. Anything above 30 throws
    // ArrayIndexOutOfBoundsException on the 31-slot arrays.
    int coder = (shortname ^ key ^ 0xffff9b7d) & 0xffff;
    if (stringCache[coder] == null) {
      char[] chars = strings[coder].toCharArray();
      int coderState;
      // The low byte of the stored first char selects a fixed offset from this table, which is
      // subtracted from both running keys.
      switch (chars[0] & 0xff) {
        case 0:
          coderState = 85;
          break;
        case 1:
          coderState = 199;
          break;
        case 2:
          coderState = 217;
          break;
        case 3:
          coderState = 92;
          break;
        case 4:
          coderState = 55;
          break;
        case 5:
          coderState = 122;
          break;
        case 6:
          coderState = 132;
          break;
        case 7:
          coderState = 86;
          break;
        case 8:
          coderState = 127;
          break;
        case 9:
          coderState = 185;
          break;
        case 10:
          coderState = 179;
          break;
        case 11:
          coderState = 183;
          break;
        case 12:
          coderState = 156;
          break;
        case 13:
          coderState = 87;
          break;
        case 14:
          coderState = 117;
          break;
        case 15:
          coderState = 67;
          break;
        case 16:
          coderState = 251;
          break;
        case 17:
          coderState = 39;
          break;
        case 18:
          coderState = 107;
          break;
        case 19:
          coderState = 148;
          break;
        case 20:
          coderState = 195;
          break;
        case 21:
          coderState = 111;
          break;
        case 22:
          coderState = 72;
          break;
        case 23:
          coderState = 42;
          break;
        case 24:
          coderState = 24;
          break;
        case 25:
          coderState = 18;
          break;
        case 26:
          coderState = 160;
          break;
        case 27:
          coderState = 216;
          break;
        case 28:
          coderState = 246;
          break;
        case 29:
          coderState = 59;
          break;
        case 30:
          coderState = 81;
          break;
        case 31:
          coderState = 116;
          break;
        case 32:
          coderState = 103;
          break;
        case 33:
          coderState = 82;
          break;
        case 34:
          coderState = 123;
          break;
        case 35:
          coderState = 10;
          break;
        case 36:
          coderState = 96;
          break;
        case 37:
          coderState = 78;
          break;
        case 38:
          coderState = 173;
          break;
        case 39:
          coderState = 165;
          break;
        case 40:
          coderState = 56;
          break;
        case 41:
          coderState = 231;
          break;
        case 42:
          coderState = 101;
          break;
        case 43:
          coderState = 151;
          break;
        case 44:
          coderState = 142;
          break;
        case 45:
          coderState = 181;
          break;
        case 46:
          coderState = 100;
          break;
        case 47:
          coderState = 105;
          break;
        case 48:
          coderState = 125;
          break;
        case 49:
          coderState = 244;
          break;
        case 50:
          coderState = 219;
          break;
        case 51:
          coderState = 187;
          break;
        case 52:
          coderState = 29;
          break;
        case 53:
          coderState = 138;
          break;
        case 54:
          coderState = 89;
          break;
        case 55:
          coderState = 207;
          break;
        case 56:
          coderState = 162;
          break;
        case 57:
          coderState = 73;
          break;
        case 58:
          coderState = 233;
          break;
        case 59:
          coderState = 6;
          break;
        case 60:
          coderState = 60;
          break;
        case 61:
          coderState = 158;
          break;
        case 62:
          coderState = 3;
          break;
        case 63:
          coderState = 110;
          break;
        case 64:
          coderState = 201;
          break;
        case 65:
          coderState = 206;
          break;
        case 66:
          coderState = 8;
          break;
        case 67:
          coderState = 31;
          break;
        case 68:
          coderState = 21;
          break;
        case 69:
          coderState = 23;
          break;
        case 70:
          coderState = 66;
          break;
        case 71:
          coderState = 152;
          break;
        case 72:
          coderState = 108;
          break;
        case 73:
          coderState = 141;
          break;
        case 74:
          coderState = 212;
          break;
        case 75:
          coderState = 250;
          break;
        case 76:
          coderState = 47;
          break;
        case 77:
          coderState = 62;
          break;
        case 78:
          coderState = 240;
          break;
        case 79:
          coderState = 40;
          break;
        case 80:
          coderState = 50;
          break;
        case 81:
          coderState = 17;
          break;
        case 82:
          coderState = 237;
          break;
        case 83:
          coderState = 252;
          break;
        case 84:
          coderState = 238;
          break;
        case 85:
          coderState = 213;
          break;
        case 86:
          coderState = 196;
          break;
        case 87:
          coderState = 2;
          break;
        case 88:
          coderState = 232;
          break;
        case 89:
          coderState = 22;
          break;
        case 90:
          coderState = 164;
          break;
        case 91:
          coderState = 109;
          break;
        case 92:
          coderState = 190;
          break;
        case 93:
          coderState = 129;
          break;
        case 94:
          coderState = 68;
          break;
        case 95:
          coderState = 153;
          break;
        case 96:
          coderState = 139;
          break;
        case 97:
          coderState = 113;
          break;
        case 98:
          coderState = 83;
          break;
        case 99:
          coderState = 228;
          break;
        case 100:
          coderState = 149;
          break;
        case 101:
          coderState = 133;
          break;
        case 102:
          coderState = 84;
          break;
        case 103:
          coderState = 200;
          break;
        case 104:
          coderState = 169;
          break;
        case 105:
          coderState = 255;
          break;
        case 106:
          coderState = 245;
          break;
        case 107:
          coderState = 161;
          break;
        case 108:
          coderState = 33;
          break;
        case 109:
          coderState = 235;
          break;
        case 110:
          coderState = 167;
          break;
        case 111:
          coderState = 163;
          break;
        case 112:
          coderState = 220;
          break;
        case 113:
          coderState = 172;
          break;
        case 114:
          coderState = 26;
          break;
        case 115:
          coderState = 44;
          break;
        case 116:
          coderState = 43;
          break;
        case 117:
          coderState = 180;
          break;
        case 118:
          coderState = 202;
          break;
        case 119:
          coderState = 209;
          break;
        case 120:
          coderState = 191;
          break;
        case 121:
          coderState = 147;
          break;
        case 122:
          coderState = 249;
          break;
        case 123:
          coderState = 70;
          break;
        case 124:
          coderState = 65;
          break;
        case 125:
          coderState = 197;
          break;
        case 126:
          coderState = 154;
          break;
        case 127:
          coderState = 77;
          break;
        case 128:
          coderState = 13;
          break;
        case 129:
          coderState = 76;
          break;
        case 130:
          coderState = 143;
          break;
        case 131:
          coderState = 205;
          break;
        case 132:
          coderState = 0;
          break;
        case 133:
          coderState = 4;
          break;
        case 134:
          coderState = 20;
          break;
        case 135:
          coderState = 94;
          break;
        case 136:
          coderState = 182;
          break;
        case 137:
          coderState = 128;
          break;
        case 138:
          coderState = 53;
          break;
        case 139:
          coderState = 150;
          break;
        case 140:
          coderState = 166;
          break;
        case 141:
          coderState = 241;
          break;
        case 142:
          coderState = 204;
          break;
        case 143:
          coderState = 63;
          break;
        case 144:
          coderState = 189;
          break;
        case 145:
          coderState = 224;
          break;
        case 146:
          coderState = 239;
          break;
        case 147:
          coderState = 95;
          break;
        case 148:
          coderState = 16;
          break;
        case 149:
          coderState = 48;
          break;
        case 150:
          coderState = 97;
          break;
        case 151:
          coderState = 49;
          break;
        case 152:
          coderState = 136;
          break;
        case 153:
          coderState = 74;
          break;
        case 154:
          coderState = 234;
          break;
        case 155:
          coderState = 229;
          break;
        case 156:
          coderState = 210;
          break;
        case 157:
          coderState = 91;
          break;
        case 158:
          coderState = 159;
          break;
        case 159:
          coderState = 221;
          break;
        case 160:
          coderState = 69;
          break;
        case 161:
          coderState = 9;
          break;
        case 162:
          coderState = 222;
          break;
        case 163:
          coderState = 215;
          break;
        case 164:
          coderState = 178;
          break;
        case 165:
          coderState = 118;
          break;
        case 166:
          coderState = 131;
          break;
        case 167:
          coderState = 198;
          break;
        case 168:
          coderState = 36;
          break;
        case 169:
          coderState = 37;
          break;
        case 170:
          coderState = 119;
          break;
        case 171:
          coderState = 242;
          break;
        case 172:
          coderState = 102;
          break;
        case 173:
          coderState = 120;
          break;
        case 174:
          coderState = 112;
          break;
        case 175:
          coderState = 145;
          break;
        case 176:
          coderState = 211;
          break;
        case 177:
          coderState = 126;
          break;
        case 178:
          coderState = 247;
          break;
        case 179:
          coderState = 170;
          break;
        case 180:
          coderState = 144;
          break;
        case 181:
          coderState = 193;
          break;
        case 182:
          coderState = 130;
          break;
        case 183:
          coderState = 226;
          break;
        case 184:
          coderState = 99;
          break;
        case 185:
          coderState = 218;
          break;
        case 186:
          coderState = 214;
          break;
        case 187:
          coderState = 45;
          break;
        case 188:
          coderState = 194;
          break;
        case 189:
          coderState = 28;
          break;
        case 190:
          coderState = 54;
          break;
        case 191:
          coderState = 203;
          break;
        case 192:
          coderState = 230;
          break;
        case 193:
          coderState = 90;
          break;
        case 194:
          coderState = 223;
          break;
        case 195:
          coderState = 192;
          break;
        case 196:
          coderState = 25;
          break;
        case 197:
          coderState = 114;
          break;
        case 198:
          coderState = 5;
          break;
        case 199:
          coderState = 175;
          break;
        case 200:
          coderState = 186;
          break;
        case 201:
          coderState = 124;
          break;
        case 202:
          coderState = 248;
          break;
        case 203:
          coderState = 75;
          break;
        case 204:
          coderState = 19;
          break;
        case 205:
          coderState = 58;
          break;
        case 206:
          coderState = 93;
          break;
        case 207:
          coderState = 98;
          break;
        case 208:
          coderState = 64;
          break;
        case 209:
          coderState = 12;
          break;
        case 210:
          coderState = 106;
          break;
        case 211:
          coderState = 38;
          break;
        case 212:
          coderState = 146;
          break;
        case 213:
          coderState = 157;
          break;
        case 214:
          coderState = 177;
          break;
        case 215:
          coderState = 80;
          break;
        case 216:
          coderState = 27;
          break;
        case 217:
          coderState = 134;
          break;
        case 218:
          coderState = 7;
          break;
        case 219:
          coderState = 236;
          break;
        case 220:
          coderState = 121;
          break;
        case 221:
          coderState = 155;
          break;
        case 222:
          coderState = 254;
          break;
        case 223:
          coderState = 208;
          break;
        case 224:
          coderState = 88;
          break;
        case 225:
          coderState = 171;
          break;
        case 226:
          coderState = 35;
          break;
        case 227:
          coderState = 30;
          break;
        case 228:
          coderState = 71;
          break;
        case 229:
          coderState = 104;
          break;
        case 230:
          coderState = 15;
          break;
        case 231:
          coderState = 57;
          break;
        case 232:
          coderState = 168;
          break;
        case 233:
          coderState = 176;
          break;
        case 234:
          coderState = 32;
          break;
        case 235:
          coderState = 52;
          break;
        case 236:
          coderState = 174;
          break;
        case 237:
          coderState = 188;
          break;
        case 238:
          coderState = 1;
          break;
        case 239:
          coderState = 46;
          break;
        case 240:
          coderState = 253;
          break;
        case 241:
          coderState = 41;
          break;
        case 242:
          coderState = 225;
          break;
        case 243:
          coderState = 79;
          break;
        case 244:
          coderState = 184;
          break;
        case 245:
          coderState = 227;
          break;
        case 246:
          coderState = 137;
          break;
        case 247:
          coderState = 51;
          break;
        case 248:
          coderState = 135;
          break;
        case 249:
          coderState = 243;
          break;
        case 250:
          coderState = 14;
          break;
        case 251:
          coderState = 11;
          break;
        case 252:
          coderState = 140;
          break;
        case 253:
          coderState = 61;
          break;
        case 254:
          coderState = 34;
          break;
        default:
          coderState = 115;
          break;
      }
      int offset = coderState;
      int mixed = length ^ key;
      // Each starting key is one byte of length ^ key minus the offset, wrapped into 0 to 255. For
      // example, a low byte of 16 and an offset of 20 give 16 - 20 = -4, then 252.
      int evenKey = (mixed & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions each use their own running key, so a change at one position affects
      // only the later chars of the same parity.
      for (int i = 0; i < chars.length; i++) {
        char c = chars[i];
        if (i % 2 == 0) {
          chars[i] = (char) (c ^ evenKey);
          // The key is rotated right by 3 within 8 bits and XORed with the decoded char. For
          // example, 129 (10000001) rotates to 48 (00110000) before the XOR.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // Interned and cached, so repeated calls for one index return the same instance without
      // decoding again.
      stringCache[coder] = new String(chars).intern();
    }
    return stringCache[coder];
  }

  /**
   * The cast to T is unchecked and erased, so the original throwable propagates unchanged whether
   * checked or not. The RuntimeException return type lets callers write throw rethrow(t), which
   * ends the branch for the compiler.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
