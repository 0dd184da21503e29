/*
 * Reacts to dynamic plugin load and unload events by passing the affected plugin ids through a
 * chain of calls that are resolved reflectively from numeric keys, each method deriving the next
 * keys from its own key argument. Each event maps the descriptor's plugin id to a set and hands
 * it, with an XOR-derived key, to an instance call whose arguments fit updateState; updateState
 * gets a stamp and passes it on in the shape of applyState, which can schedule refreshPluginIds as
 * a Runnable. refreshPluginIds copies a shared set field under that set's monitor and hands the
 * copy, with a split key, to a call shaped like processPlugins. That call gates its work on an
 * atomic flag, calls into the owning vD and may hand the ids back again. The event and state
 * methods catch every Throwable and rethrow it through sneakyThrow, so checked failures escape
 * undeclared.
 */
package com.intellij.ide.A.A;

import com.intellij.ide.A.n;
import com.intellij.ide.plugins.DynamicPluginListener;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.openapi.extensions.PluginId;
import com.jetbrains.codeWithMe.model.q;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.NotNull;

// Every call goes through q: q.d(id, key) resolves a method, q.c(id, key) a field,
// q.a(...) packs the arguments, and the target is then invoked reflectively.
public class vP implements DynamicPluginListener {
  /**
   * Set from the owner argument; the methods below never use this name and reach their owner
   * through a q.c field lookup instead.
   */
  final vD host;
  /**
   * Assigned once in the constructor from the result of a reflective call that receives a fresh
   * HashSet, so its concrete type and locking behavior come from that call's result.
   */
  private final Set<PluginId> pluginIds;
  /**
   * Both flags start false and are final, so later state changes happen through calls on the
   * AtomicBoolean objects, which the methods below reach only through q.c field lookups.
   */
  private final AtomicBoolean syncing;
  private final AtomicBoolean pending;

  /**
   * Takes the lookup key split into two ints and a short; keyMiddle and keyLow contribute only
   * their low 16 bits.
   */
  protected vP(int keyHigh, int keyMiddle, vD owner, short keyLow) {
    try {
      // Packs the three key parts into one lookup key.
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      host = owner;
      syncing = new AtomicBoolean(false);
      pending = new AtomicBoolean(false);
      // The fresh HashSet is the only argument; whatever the static call returns is cast to Set
      // and becomes pluginIds.
      Object[] args = q.a(new HashSet<PluginId>());
      Method method = q.d(7562407446586367846L, key);
      Set<PluginId> ids;
      try {
        // Static invocation, so the receiver is null; a result that is not a Set fails here with
        // ClassCastException.
        ids = (Set<PluginId>) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        // Unwraps the reflective wrapper so callers see the callee's own exception; the same
        // unwrap follows every invoke in this class.
        throw e.getTargetException();
      }
      pluginIds = ids;
    } catch (Throwable undeclared) {
      // Any throwable, checked or not, leaves the constructor unchanged; sneakyThrow never
      // returns, and the throw keyword is there only for the compiler.
      throw sneakyThrow(undeclared);
    }
  }

  /**
   * Runs the same three steps as pluginUnloaded and differs only in its lookup ids, its key
   * constants and the int code passed for a null descriptor.
   */
  @Override
  public void pluginLoaded(@NotNull IdeaPluginDescriptor pluginDescriptor) {
    try {
      long key = 105391342914771L;
      // updateKey is not used for a lookup here; it is handed on as the key argument of the final
      // call, where it drives that method's own lookups.
      long updateKey = key ^ 0x4720ba0e8694L;
      try {
        // @NotNull is only an annotation, so null is still tested at runtime; the static call gets
        // code 0, an argument that fits fail's int parameter.
        if (pluginDescriptor == null) {
          Object[] args = q.a(0);
          Method method = q.d(-8207017010747058088L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException illegalArgumentException) {
        // wrapIllegal returns its argument, so the exception is rethrown as the same instance.
        throw wrapIllegal(illegalArgumentException);
      }
      // The plugin id is the only argument; the static call's result is kept as Object and passed
      // on without a cast.
      Object[] args = q.a(pluginDescriptor.getPluginId());
      Method method = q.d(-8155702032761507927L, key);
      Object ids;
      try {
        ids = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The argument order (result, updateKey) fits updateState(Set, long), and the call goes to
      // this rather than to a static target.
      Object[] updateArgs = q.a(ids, updateKey);
      Method update = q.d(-8208741109865475212L, key);
      try {
        update.invoke(this, updateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  @Override
  public void pluginUnloaded(@NotNull IdeaPluginDescriptor pluginDescriptor, boolean isUpdate) {
    try {
      long key = 10052595133971L;
      long updateKey = key ^ 0x11de62dca454L;
      try {
        if (pluginDescriptor == null) {
          // Passes code 1 where pluginLoaded passes 0, so the null-descriptor call can tell the
          // two events apart.
          Object[] args = q.a(1);
          Method method = q.d(-5991327386811532648L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException illegalArgumentException) {
        throw wrapIllegal(illegalArgumentException);
      }
      Object[] args = q.a(pluginDescriptor.getPluginId());
      Method method = q.d(-6047922220607238807L, key);
      Object ids;
      try {
        ids = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Same hand-off as in pluginLoaded: the id-derived result and a key XORed from this method's
      // constant go to an instance call on this.
      Object[] updateArgs = q.a(ids, updateKey);
      Method update = q.d(-5992910610986126924L, key);
      try {
        update.invoke(this, updateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  /**
   * Takes a set and the caller's key, obtains a numeric stamp from a field's object, then forwards
   * the set and the stamp with a key of its own.
   */
  void updateState(Set<PluginId> ids, long key) {
    try {
      // applyKey is the key the next stage derives its lookups from.
      long applyKey = key ^ 0x5272ea7db778L;
      // q.c resolves a field and get(this) reads it from this instance; that value is the receiver
      // of the stamp call.
      Object target = q.c(616715716767429190L, key).get(this);
      Object[] args = q.a(ids);
      Method method = q.d(616672418430781517L, key);
      long stamp;
      try {
        // The result is cast to Long and unboxed, so a null return throws NullPointerException and
        // a non-Long throws ClassCastException.
        stamp = (Long) method.invoke(target, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The order (applyKey, ids, stamp) fits applyState(long, Set, long).
      Object[] applyArgs = q.a(applyKey, ids, stamp);
      Method apply = q.d(596091792947381557L, key);
      try {
        apply.invoke(this, applyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  /**
   * Decides whether to schedule refreshPluginIds: it runs a first boolean check on ids and, unless
   * the guard path or an early return intervenes, a second call with true; a false final value
   * schedules the refresh.
   */
  void applyState(long key, Set<PluginId> ids, long stamp) {
    try {
      long scheduleKey = key ^ 0x3d4ad70e20f2L;
      // Only guard's nullness is used in this method; it chooses which branches of the labeled
      // block run.
      n[] guard = vD.v_19();
      boolean booleanValue;
      decided:
      {
        try {
          Object target = q.c(-4613468809680251148L, key).get(this);
          Object[] args = q.a(ids);
          Method method = q.d(-4613846301542244601L, key);
          try {
            booleanValue = (Boolean) method.invoke(target, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // With a non-null guard the first result is kept and the second call skipped, so
          // scheduling then depends on this check alone: false schedules and true does nothing.
          if (guard != null) {
            break decided;
          }
          // With a null guard a false first result ends the method without scheduling anything.
          if (!booleanValue) {
            return;
          }
        } catch (IllegalArgumentException illegalArgumentException) {
          throw wrapIllegal(illegalArgumentException);
        }
        try {
          Object target = q.c(-4613932630657944740L, key).get(this);
          // Reached only with a null guard and a true first result; the call passes true and its
          // result replaces booleanValue.
          Object[] args = q.a(true);
          Method method = q.d(-4875830629381136145L, key);
          try {
            booleanValue = (Boolean) method.invoke(target, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (IllegalArgumentException illegalArgumentException) {
          throw wrapIllegal(illegalArgumentException);
        }
      }
      try {
        // Trace with a null guard: first call true and second call false leave booleanValue false,
        // so the refresh is scheduled; a true second call skips it.
        if (!booleanValue) {
          // The method reference is cast to Runnable so q.a packs it as a single argument, with
          // stamp before it and scheduleKey after it.
          Object[] args = q.a(stamp, (Runnable) this::refreshPluginIds, scheduleKey);
          Method method = q.d(-4676397487043736600L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException illegalArgumentException) {
        throw wrapIllegal(illegalArgumentException);
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  /**
   * Handles one batch of ids. It may return early, calls into the owner only when a static check
   * passes, and its finally block can hand the ids back in the shape of updateState; keyHigh > 0
   * allows that hand-back, keyLow's sign decides how the owner call is prepared and whether the
   * flag is reset, and keyMiddle > 0 with a non-null guard forces the hand-back on.
   */
  private void processPlugins(Set<PluginId> ids, int keyHigh, int keyMiddle, short keyLow) {
    try {
      // Same packing as the constructor, so callers must pass the three parts the way
      // refreshPluginIds splits them.
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long checkKey = key ^ 0x353d1fa6fe58L;
      // Splits checkKey back into three parts, bits 32..63, 16..31 and 0..15; for example
      // 0x0000000100020003 gives 1, 2 and 3.
      int checkHigh = (int) (checkKey >>> 32);
      int checkMiddle = (int) (checkKey << 32 >>> 48);
      // checkLow holds 0..65535 as an int and is later cast to short, so values from 32768 up
      // become negative.
      int checkLow = (int) (checkKey << 48 >>> 48);
      long argsKey = key ^ 0x96fd58759eL;
      long requeueKey = key ^ 0x6e84205cac0dL;
      n[] guard = vD.v_19();
      boolean booleanValue;
      try {
        // q.d() with no arguments supplies the argument array for the call on ids itself.
        Object[] array = q.d();
        Method method = q.d(-6398437779094092112L, key);
        try {
          booleanValue = (Boolean) method.invoke(ids, array);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // With a null guard a true result returns at once and false leaves booleanValue false, so
        // requeue starts false; with a non-null guard the raw result seeds requeue.
        if (guard == null) {
          if (booleanValue) {
            return;
          }
          booleanValue = false;
        }
      } catch (IllegalArgumentException illegalArgumentException) {
        throw wrapIllegal(illegalArgumentException);
      }
      // requeue is what the finally block reads, and each path below may overwrite it before the
      // method ends.
      boolean requeue = booleanValue;
      try {
        done:
        {
          boolean wasSyncing;
          requeueIt:
          {
            alreadySyncing:
            {
              try {
                Object flag = q.c(-6592669770688167478L, key).get(this);
                Object[] args = q.a(true);
                Method method = q.d(-6403928355877045350L, key);
                try {
                  // The flag is called with true; a true result jumps to alreadySyncing, which
                  // sets requeue to true without running the check or the owner call and without
                  // resetting the flag.
                  wasSyncing = (Boolean) method.invoke(flag, args);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // A non-null guard jumps straight to requeue = wasSyncing and skips both the owner
                // call and the flag reset.
                if (guard != null) {
                  break requeueIt;
                }
                if (wasSyncing) {
                  break alreadySyncing;
                }
              } catch (IllegalArgumentException illegalArgumentException) {
                throw wrapIllegal(illegalArgumentException);
              }
              keepFlag:
              {
                resetFlag:
                {
                  try {
                    boolean result;
                    store:
                    {
                      markDone:
                      {
                        vD owner;
                        Object[] ownerArgs;
                        callOwner:
                        {
                          buildArgs:
                          {
                            Object[] checkArgs = q.a(checkHigh, checkMiddle, (short) checkLow);
                            Method check = q.d(-6589383704042416420L, key);
                            try {
                              // With a non-null guard this result becomes requeue directly; with a
                              // null guard, false goes to markDone, which sets requeue to true.
                              result = (Boolean) check.invoke(null, checkArgs);
                            } catch (InvocationTargetException e) {
                              throw e.getTargetException();
                            }
                            if (guard != null) {
                              break store;
                            }
                            if (!result) {
                              break markDone;
                            }
                            // ownerArgs briefly holds guard, so the null test below doubles as a
                            // guard test.
                            owner = (vD) q.c(-6592586879893365173L, key).get(this);
                            ownerArgs = guard;
                            // A positive keyLow skips building arguments, so the owner call
                            // receives ownerArgs as it stands, which is guard at this point.
                            if (keyLow > 0) {
                              break callOwner;
                            }
                            // With a null guard a value read from the owner's state is compared by
                            // identity with a static Ap value; any other object jumps to markDone,
                            // which sets requeue to true without calling the owner.
                            if (ownerArgs == null) {
                              Object state = q.c(-6376650983228110647L, key).get(owner);
                              Object[] stateArgs = q.d();
                              Method getter = q.d(-6402317168208288044L, key);
                              Object current;
                              try {
                                current = getter.invoke(state, stateArgs);
                              } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                              }
                              if (current != (Ap) q.c(-6376548253016788856L, key).get(null)) {
                                break markDone;
                              }
                              owner = (vD) q.c(-6592586879893365173L, key).get(this);
                            }
                          }
                          // The normal path sends the owner the pair (argsKey, ids).
                          ownerArgs = q.a(argsKey, ids);
                        }
                        Method ownerCall = q.d(-6592434278490222255L, key);
                        try {
                          ownerCall.invoke(owner, ownerArgs);
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                        // A non-negative keyLow leaves through keepFlag and skips the flag reset;
                        // a negative keyLow with a null guard leaves through resetFlag and gets
                        // the reset; otherwise requeue is set to true and the reset still runs.
                        if (keyLow >= 0) {
                          break keepFlag;
                        }
                        if (guard == null) {
                          break resetFlag;
                        }
                      }
                      result = true;
                    }
                    requeue = result;
                  } catch (Throwable failure) {
                    // On any failure inside the block the flag is called with false before the
                    // failure propagates.
                    Object flag = q.c(-6592669770688167478L, key).get(this);
                    Object[] args = q.a(false);
                    Method method = q.d(-6356555573085655231L, key);
                    try {
                      method.invoke(flag, args);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    throw failure;
                  }
                }
                // Normal-path reset, the same false call as in the catch block, reached after
                // markDone, store, resetFlag and the fall-through.
                Object flag = q.c(-6592669770688167478L, key).get(this);
                Object[] args = q.a(false);
                Method method = q.d(-6356555573085655231L, key);
                try {
                  method.invoke(flag, args);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              // Reached after keepFlag or a reset; only a positive keyMiddle with a non-null guard
              // goes on to set requeue to true, otherwise requeue keeps its last value.
              if (keyMiddle <= 0 || guard == null) {
                break done;
              }
            }
            // Reached from a true wasSyncing or from the keyMiddle path above, and both end with
            // requeue true.
            wasSyncing = true;
          }
          requeue = wasSyncing;
        }
      } finally {
        // Hands the plugin ids back for another round when needed.
        if (keyHigh > 0 && requeue) {
          // This runs even when the body throws, so a requeue already true still hands the ids
          // back; (ids, requeueKey) fits updateState(Set, long).
          Object[] args = q.a(ids, requeueKey);
          Method method = q.d(-6589442629128111635L, key);
          try {
            method.invoke(this, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  /**
   * Passed as a Runnable by applyState; it makes a false call on one flag, copies the shared set,
   * makes a no-argument call on it inside the same lock, and passes the copy on.
   */
  private void refreshPluginIds() {
    try {
      long key = 41930856576312L;
      long processKey = key ^ 0x505c06131372L;
      // processKey is split into the three-part form that processPlugins packs again, so the key
      // it rebuilds equals processKey.
      int keyHigh = (int) (processKey >>> 32);
      int keyMiddle = (int) (processKey << 32 >>> 48);
      int keyLow = (int) (processKey << 48 >>> 48);
      Object flag = q.c(-5188313771537417381L, key).get(this);
      Object[] args = q.a(false);
      Method method = q.d(-5423835615917491149L, key);
      try {
        // This false call on the flag comes before the set is copied.
        method.invoke(flag, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Set<PluginId> idCopy;
      // Locks on the set object itself, so the copy and the following call on the set run as one
      // step for any code that locks the same object; the field is looked up three times and has
      // to return the same instance each time for that to hold.
      synchronized ((Set<?>) q.c(-5188491856914669837L, key).get(this)) {
        // The copy, not the shared set, is what gets processed, so processing runs outside the
        // lock.
        idCopy = new HashSet<PluginId>((Set<PluginId>) q.c(-5188491856914669837L, key).get(this));
        Object queued = q.c(-5188491856914669837L, key).get(this);
        Object[] clearArgs = q.d();
        Method clear = q.d(-5192373190575342985L, key);
        try {
          clear.invoke(queued, clearArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // keyLow is cast to short to fit the parameter; values 32768 to 65535 become negative, which
      // flips processPlugins' keyLow > 0 and keyLow >= 0 branches.
      Object[] processArgs = q.a(idCopy, keyHigh, keyMiddle, (short) keyLow);
      Method process = q.d(-5192358096566368184L, key);
      try {
        process.invoke(this, processArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  /**
   * Builds a message from table entries and throws IllegalArgumentException on every path; it
   * never returns normally.
   */
  private static void fail(int kind) {
    final long key = 113583484025204L;

    // With a non-null guard the third argument is never filled and stays null when formatted.
    n[] guard = vD.v_19();
    String format;
    Object[] args;
    formatted:
    {
      second:
      {
        try {
          // Each decode call combines a fixed id, a salt and the low 32 bits of key, which the int
          // cast keeps.
          format = decode(1221048120 + (char) -32512, 1221048120 + (char) -31535, (int) key);
          args = new Object[3];
          args[0] = decode(1221048120 + (char) -32511, -1221048120 - 22516, (int) key);
          args[1] = decode(1221048120 + (char) -32510, -1221048120 - 21872, (int) key);
          if (guard != null) {
            break formatted;
          }
          // kind 1 takes its third argument from a different entry than every other kind, and
          // since the decode inputs are fixed expressions, a kind always yields the same text.
          switch (kind) {
            case 1:
              break second;
            default:
              break;
          }
          args[2] = decode(1221048120 + (char) -32509, 1221048120 + 25318, (int) key);
          if (guard != null) {
            break second;
          }
          break formatted;
        } catch (IllegalArgumentException illegalArgumentException) {
          throw wrapIllegal(illegalArgumentException);
        }
      }
      try {
        args[2] = decode(1221048120 + (char) -32508, 1221048120 + (char) -27051, (int) key);
      } catch (IllegalArgumentException illegalArgumentException) {
        throw wrapIllegal(illegalArgumentException);
      }
    }
    throw new IllegalArgumentException(String.format(format, args));
  }

  /**
   * Returns its argument unchanged, so each throw wrapIllegal(...) rethrows the original exception
   * with its original stack trace.
   */
  private static IllegalArgumentException wrapIllegal(IllegalArgumentException exception) {
    return exception;
  }

  // Decodes the table entry picked by id and key once and caches it.
  private static String decode(int id, int salt, int key) {
    // slot is the low 16 bits of id ^ key ^ the constant, and the same slot indexes both encoded
    // and decoded.
    int slot = (id ^ key ^ 0xffff814c) & 0xffff;
    // A cached entry is returned without looking at salt, so the first salt used for a slot
    // decides its text.
    if (decoded[slot] == null) {
      char[] chars = encoded[slot].toCharArray();
      int k;
      // The low byte of the first char picks a base value from a fixed table; cases 0..254 are
      // listed and 255 falls to default, and an empty entry would throw at chars[0].
      switch (chars[0] & 0xff) {
        case 0:
          k = 0x94;
          break;
        case 1:
          k = 0xb9;
          break;
        case 2:
          k = 0x23;
          break;
        case 3:
          k = 0x2d;
          break;
        case 4:
          k = 0xe9;
          break;
        case 5:
          k = 0x98;
          break;
        case 6:
          k = '\u0071';
          break;
        case 7:
          k = '&';
          break;
        case 8:
          k = 0x18;
          break;
        case 9:
          k = 0xea;
          break;
        case 10:
          k = 0x3f;
          break;
        case 11:
          k = 0xd2;
          break;
        case 12:
          k = 0xc8;
          break;
        case 13:
          k = 0xf1;
          break;
        case 14:
          k = 50;
          break;
        case 15:
          k = 0x30;
          break;
        case 16:
          k = 0xff;
          break;
        case 17:
          k = 0x0f;
          break;
        case 18:
          k = 0x00;
          break;
        case 19:
          k = 0x52;
          break;
        case 20:
          k = 0xbd;
          break;
        case 21:
          k = '_';
          break;
        case 22:
          k = 21;
          break;
        case 23:
          k = 23;
          break;
        case 24:
          k = 'C';
          break;
        case 25:
          k = 0xad;
          break;
        case 26:
          k = 0xfe;
          break;
        case 27:
          k = 0xcb;
          break;
        case 28:
          k = 0xe7;
          break;
        case 29:
          k = 0xbb;
          break;
        case 30:
          k = 0x95;
          break;
        case 31:
          k = 'j';
          break;
        case 32:
          k = 0xe3;
          break;
        case 33:
          k = '\'';
          break;
        case 34:
          k = 'f';
          break;
        case 35:
          k = 'N';
          break;
        case 36:
          k = 0xc4;
          break;
        case 37:
          k = 0xb2;
          break;
        case 38:
          k = 0x93;
          break;
        case 39:
          k = 0x83;
          break;
        case 40:
          k = 0xd1;
          break;
        case 41:
          k = 0x11;
          break;
        case 42:
          k = '!';
          break;
        case 43:
          k = 0xda;
          break;
        case 44:
          k = 'B';
          break;
        case 45:
          k = 0x0d;
          break;
        case 46:
          k = 0xac;
          break;
        case 47:
          k = '}';
          break;
        case 48:
          k = 0x34;
          break;
        case 49:
          k = 0x03;
          break;
        case 50:
          k = 0xf6;
          break;
        case 51:
          k = 'b';
          break;
        case 52:
          k = 'c';
          break;
        case 53:
          k = 0xd4;
          break;
        case 54:
          k = 0x87;
          break;
        case 55:
          k = 0x0a;
          break;
        case 56:
          k = 0x13;
          break;
        case 57:
          k = 0x33;
          break;
        case 58:
          k = 0xf2;
          break;
        case 59:
          k = '+';
          break;
        case 60:
          k = 0xcc;
          break;
        case 61:
          k = 0x9b;
          break;
        case 62:
          k = 0xe6;
          break;
        case 63:
          k = '@';
          break;
        case 64:
          k = 'P';
          break;
        case 65:
          k = 'o';
          break;
        case 66:
          k = 0xa6;
          break;
        case 67:
          k = 0xf8;
          break;
        case 68:
          k = 0x12;
          break;
        case 69:
          k = 0xb5;
          break;
        case 70:
          k = 'O';
          break;
        case 71:
          k = 'm';
          break;
        case 72:
          k = 0x01;
          break;
        case 73:
          k = 0xe5;
          break;
        case 74:
          k = 0xf0;
          break;
        case 75:
          k = 'u';
          break;
        case 76:
          k = 0x8b;
          break;
        case 77:
          k = 'Z';
          break;
        case 78:
          k = 'w';
          break;
        case 79:
          k = 0x8d;
          break;
        case 80:
          k = 'h';
          break;
        case 81:
          k = 0x92;
          break;
        case 82:
          k = 'V';
          break;
        case 83:
          k = 0xef;
          break;
        case 84:
          k = 'r';
          break;
        case 85:
          k = 0xd0;
          break;
        case 86:
          k = 'v';
          break;
        case 87:
          k = 0x29;
          break;
        case 88:
          k = 0xa0;
          break;
        case 89:
          k = 0xb0;
          break;
        case 90:
          k = 0xf5;
          break;
        case 91:
          k = 0x9e;
          break;
        case 92:
          k = 0x3d;
          break;
        case 93:
          k = 0xd5;
          break;
        case 94:
          k = 'Q';
          break;
        case 95:
          k = 0x89;
          break;
        case 96:
          k = 0xa1;
          break;
        case 97:
          k = 'd';
          break;
        case 98:
          k = 0xdd;
          break;
        case 99:
          k = 0xdb;
          break;
        case 100:
          k = 'e';
          break;
        case 101:
          k = 0xd6;
          break;
        case 102:
          k = 0x25;
          break;
        case 103:
          k = 0x8e;
          break;
        case 104:
          k = 0x5b;
          break;
        case 105:
          k = 0x35;
          break;
        case 106:
          k = 0x4a;
          break;
        case 107:
          k = 0xa3;
          break;
        case 108:
          k = 0xfd;
          break;
        case 109:
          k = 0x37;
          break;
        case 110:
          k = 0xbc;
          break;
        case 111:
          k = 0xed;
          break;
        case 112:
          k = 'X';
          break;
        case 113:
          k = 0x3a;
          break;
        case 114:
          k = 0x8c;
          break;
        case 115:
          k = '\u007f';
          break;
        case 116:
          k = 0x9c;
          break;
        case 117:
          k = 's';
          break;
        case 118:
          k = 0xca;
          break;
        case 119:
          k = 'F';
          break;
        case 120:
          k = 0xd9;
          break;
        case 121:
          k = 0xbf;
          break;
        case 122:
          k = 0xfc;
          break;
        case 123:
          k = 0xc6;
          break;
        case 124:
          k = 0xa5;
          break;
        case 125:
          k = 0x38;
          break;
        case 126:
          k = 0xeb;
          break;
        case 127:
          k = 0xee;
          break;
        case 128:
          k = 0x36;
          break;
        case 129:
          k = 'z';
          break;
        case 130:
          k = 0xc2;
          break;
        case 131:
          k = 0xd7;
          break;
        case 132:
          k = 0x06;
          break;
        case 133:
          k = 0xd3;
          break;
        case 134:
          k = 0xce;
          break;
        case 135:
          k = '~';
          break;
        case 136:
          k = 'a';
          break;
        case 137:
          k = 'p';
          break;
        case 138:
          k = 0x84;
          break;
        case 139:
          k = 'L';
          break;
        case 140:
          k = 0x08;
          break;
        case 141:
          k = 0x0b;
          break;
        case 142:
          k = 'T';
          break;
        case 143:
          k = 0xa2;
          break;
        case 144:
          k = 'i';
          break;
        case 145:
          k = 0xb7;
          break;
        case 146:
          k = 0x86;
          break;
        case 147:
          k = 0x16;
          break;
        case 148:
          k = 0xa8;
          break;
        case 149:
          k = '\"';
          break;
        case 150:
          k = 'k';
          break;
        case 151:
          k = 'G';
          break;
        case 152:
          k = 0xde;
          break;
        case 153:
          k = 0x19;
          break;
        case 154:
          k = 0xb4;
          break;
        case 155:
          k = 'I';
          break;
        case 156:
          k = 0xf4;
          break;
        case 157:
          k = 0x02;
          break;
        case 158:
          k = 0xae;
          break;
        case 159:
          k = '|';
          break;
        case 160:
          k = 0x9a;
          break;
        case 161:
          k = 0x8f;
          break;
        case 162:
          k = 0x3b;
          break;
        case 163:
          k = '`';
          break;
        case 164:
          k = 0xaa;
          break;
        case 165:
          k = 0xb3;
          break;
        case 166:
          k = 'U';
          break;
        case 167:
          k = 0xe4;
          break;
        case 168:
          k = 0xec;
          break;
        case 169:
          k = 0x0c;
          break;
        case 170:
          k = 'l';
          break;
        case 171:
          k = 0xd8;
          break;
        case 172:
          k = 0x5c;
          break;
        case 173:
          k = 0x82;
          break;
        case 174:
          k = 0xc1;
          break;
        case 175:
          k = 'K';
          break;
        case 176:
          k = 0x97;
          break;
        case 177:
          k = 0xe1;
          break;
        case 178:
          k = 0xe2;
          break;
        case 179:
          k = '{';
          break;
        case 180:
          k = 'E';
          break;
        case 181:
          k = 0xf9;
          break;
        case 182:
          k = 0x99;
          break;
        case 183:
          k = 0x10;
          break;
        case 184:
          k = 'A';
          break;
        case 185:
          k = 0xa4;
          break;
        case 186:
          k = 'g';
          break;
        case 187:
          k = 0x96;
          break;
        case 188:
          k = 0xf3;
          break;
        case 189:
          k = 0xe0;
          break;
        case 190:
          k = 0xa9;
          break;
        case 191:
          k = 0x1f;
          break;
        case 192:
          k = 0x9d;
          break;
        case 193:
          k = 0x85;
          break;
        case 194:
          k = 0x09;
          break;
        case 195:
          k = ' ';
          break;
        case 196:
          k = 0xc3;
          break;
        case 197:
          k = 'M';
          break;
        case 198:
          k = 0xe8;
          break;
        case 199:
          k = 0xfb;
          break;
        case 200:
          k = 0x91;
          break;
        case 201:
          k = 'S';
          break;
        case 202:
          k = 0x88;
          break;
        case 203:
          k = 0xb1;
          break;
        case 204:
          k = 0xcf;
          break;
        case 205:
          k = 0xdf;
          break;
        case 206:
          k = '$';
          break;
        case 207:
          k = 0x1c;
          break;
        case 208:
          k = 0x14;
          break;
        case 209:
          k = 'n';
          break;
        case 210:
          k = 0xb6;
          break;
        case 211:
          k = '1';
          break;
        case 212:
          k = 0xc9;
          break;
        case 213:
          k = 0x90;
          break;
        case 214:
          k = '<';
          break;
        case 215:
          k = 0x04;
          break;
        case 216:
          k = 0xaf;
          break;
        case 217:
          k = 0x1a;
          break;
        case 218:
          k = 0xba;
          break;
        case 219:
          k = 'W';
          break;
        case 220:
          k = 0xab;
          break;
        case 221:
          k = 0xb8;
          break;
        case 222:
          k = '^';
          break;
        case 223:
          k = 'H';
          break;
        case 224:
          k = 0x1d;
          break;
        case 225:
          k = '.';
          break;
        case 226:
          k = ']';
          break;
        case 227:
          k = 0x80;
          break;
        case 228:
          k = '9';
          break;
        case 229:
          k = 0xc0;
          break;
        case 230:
          k = 0xc5;
          break;
        case 231:
          k = 0xdc;
          break;
        case 232:
          k = 0xfa;
          break;
        case 233:
          k = 0x07;
          break;
        case 234:
          k = 0xc7;
          break;
        case 235:
          k = 0x8a;
          break;
        case 236:
          k = 'x';
          break;
        case 237:
          k = '>';
          break;
        case 238:
          k = '/';
          break;
        case 239:
          k = 'Y';
          break;
        case 240:
          k = 0xcd;
          break;
        case 241:
          k = 0x9f;
          break;
        case 242:
          k = 0xf7;
          break;
        case 243:
          k = 0x1e;
          break;
        case 244:
          k = 0x1b;
          break;
        case 245:
          k = 0xbe;
          break;
        case 246:
          k = '(';
          break;
        case 247:
          k = 0xa7;
          break;
        case 248:
          k = 't';
          break;
        case 249:
          k = ',';
          break;
        case 250:
          k = 'D';
          break;
        case 251:
          k = '*';
          break;
        case 252:
          k = '\u0081';
          break;
        case 253:
          k = 0x0e;
          break;
        case 254:
          k = 'y';
          break;
        default:
          k = 0x05;
          break;
        }
      int m = k;
      // evenKey is the low byte of salt ^ key minus the base, wrapped into 0..255; for example a
      // low byte of 0x10 with a base of 0x20 gives -16, then 240.
      int evenKey = ((salt ^ key) & 0xff) - m;
      if (evenKey < 0) {
        evenKey += 0x100;
      }
      // oddKey does the same with bits 8..15 of salt ^ key.
      int oddKey = (((salt ^ key) & 0xffff) >>> 8) - m;
      if (oddKey < 0) {
        oddKey += 0x100;
      }
      // Even and odd positions keep separate running keys; after each XOR the key is rotated right
      // by 3 within 8 bits and mixed with the new char, so 0x01 rotates to 0x20, and each char
      // depends on every earlier char of the same parity.
      for (int pos = 0; pos < chars.length; pos++) {
        if (pos % 2 == 0) {
          chars[pos] = (char) (chars[pos] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
        }
        else {
          chars[pos] = (char) (chars[pos] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
        }
      }
      // Stored interned, so later calls for this slot return this same instance.
      decoded[slot] = new String(chars).intern();
    }
    return decoded[slot];
  }

  // Rethrows a checked throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  /**
   * Filled once by the static initializer and indexed by slot in decode.
   */
  private static final String[] encoded;

  /**
   * Lazy cache with the same indexing as encoded; it starts empty and fills entry by entry in
   * decode.
   */
  private static final String[] decoded;

  // Unpacks the encoded string table: two groups of length-prefixed chunks, each with its own key.
  static {
    // Holds at most five chunks across both groups; a sixth would overflow the array.
    String[] strings = new String[0x5];
    int count = 0x0;
    String packed = "";
    int packedLength = packed.length();
    // The first chunk's length is preset rather than read; each later length is the char right
    // after the previous chunk.
    char chunkLength = (char) 0x3e;
    // offset starts at -1 because each loop turn first steps past a length char, which puts the
    // first chunk at 0.
    int offset = -0x1;
    int groupKey = 0x6f;
    boolean lastGroup = false;
    while (true) {
      offset++;
      char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
      int pos = 0;
      // The do-while touches chars[0] before testing the length, so every chunk must hold at least
      // one char.
      do {
        int f = pos % 0x7;
        // Each char is XORed with groupKey combined with a value picked by position modulo 7; for
        // example position 8 gives f = 1, so with groupKey 0x6f the mask is 0x6f ^ 0x1a = 0x75.
        chars[pos] = (char) (chars[pos] ^ (groupKey ^ (f == 0 ? 0x1 : f == 1 ? 0x1a : f == 2 ? 0x31 : f == 3 ? 0x40 : f == 4 ? 0x61 : f == 5 ? 0x63 : 0x40)));
        pos++;
      } while (pos < chars.length);
      strings[count++] = new String(chars).intern();
      // offset now points at the next length char if one remains; otherwise the current group is
      // finished.
      if ((offset += chunkLength) < packedLength) {
        chunkLength = packed.charAt(offset);
        continue;
      }
      // After the second group the loop ends; after the first, the state is reset with the second
      // group's preset length 0xc and key 0x25.
      if (lastGroup) {
        break;
      }
      packed = "";
      packedLength = packed.length();
      chunkLength = (char) 0xc;
      offset = -0x1;
      groupKey = 0x25;
      lastGroup = true;
    }
    encoded = strings;
    // Same size as strings, so each slot that decode uses must stay within 0..4.
    decoded = new String[0x5];
  }
}
