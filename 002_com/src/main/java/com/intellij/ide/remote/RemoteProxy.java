/*
 * Forwards RemoteService calls through reflection. Most methods look up a field of this instance
 * and a method, each chosen by a constant combined with the caller's rdID, then invoke that method
 * on the field's value. When the target throws, InvocationTargetException is unwrapped so the
 * target's own exception surfaces, and every Throwable leaves unchecked through sneakyThrow. A
 * static enabled flag, set true while the class initializes, gates currentActionEvent and the
 * branches of wrapHandle. Message text for fail comes from a small string table that the static
 * initializer builds and decode unpacks lazily.
 */
package com.intellij.ide.remote;

import com.intellij.ide.action.support.ExperimentProbe;
import com.intellij.ide.action.support.Flags;
import com.intellij.ide.action.support.Participant;
import com.intellij.ide.remote.action.support.RemoteService;
import com.intellij.ide.action.support.Resolver;
import com.intellij.ide.action.support.ExperimentSurvey;
import com.intellij.ide.action.support.ExperimentGroup;
import com.intellij.ide.action.support.ExperimentCondition;
import com.intellij.ide.action.support.RemoteSubscription;
import com.intellij.ide.action.support.SelectionModel;
import com.intellij.ide.action.support.ExperimentListener;
import com.intellij.ide.action.support.ActionTarget;
import com.intellij.ide.action.support.SettingsController;
import com.intellij.ide.action.support.ExperimentCallback;
import com.intellij.ide.action.support.SessionModel;
import com.intellij.ide.consent.ConnectionFactory;
import com.intellij.ide.eventlog.Descriptor;
import com.intellij.ide.eventlog.SharingConfig;
import com.jetbrains.codeWithMe.model.Reflect;

import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Subclasses pick the concrete service type M; the class itself implements RemoteService by
 * forwarding each call reflectively.
 */
public abstract class RemoteProxy<M extends RemoteService> implements RemoteService {
  /**
   * The service passed to the constructor, kept for subclasses to read directly.
   */
  protected final M delegate;
  /**
   * Shared by all instances and subclasses because it is static; setEnabled flips it for everyone
   * at once.
   */
  private static boolean enabled;
  /**
   * Holds the packed entries, four of them, filled once by the static initializer. decode indexes
   * this array by its computed slot.
   */
  private static final String[] encodedStrings;
  /**
   * Same length as encodedStrings; a null slot means that entry has not been unpacked yet.
   */
  private static final String[] stringCache;

  // Builds the encoded string table read by decode(int, int, int)
  static {
    String[] decoded = new String[4];
    int count = 0;
    // Runs before any other static code completes, so isEnabled reports true from the moment the
    // class is usable.
    setEnabled(true);
    String data = "";
    int dataLength = ""
      .length();
    // The first chunk's length is given here; each later chunk's length is read from the data
    // itself.
    char chunkLength = '*';
    int offset = -1;
    int key = 3;
    boolean lastBlock = false;
    while (true) {
      // Pre-incrementing skips the length character that precedes each chunk, so only the payload
      // is copied.
      offset++;
      char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
      int index = 0;
      do {
        // The mask repeats every 7 characters and is further XORed with the block's key, so the
        // same character decodes differently at different positions.
        int mask = switch (index % 7) {
          case 0 -> 45;
          case 1 -> 118;
          case 2 -> 13;
          case 3 -> 5;
          case 4 -> 26;
          case 5 -> 16;
          default -> 63;
        };
        chars[index] = (char)(chars[index] ^ (key ^ mask));
        index++;
      }
      while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      // Advances past the chunk just read. If data remains, the character at the new offset is the
      // next chunk's length, and the loop restarts.
      if ((offset += chunkLength) < dataLength) {
        chunkLength = data.charAt(offset);
        continue;
      }
      // The lastBlock flag lets the second block, with its own key and first chunk length, run
      // exactly once before the loop exits.
      if (lastBlock) {
        break;
      }
      data = "";
      dataLength = ""
        .length();
      chunkLength = '\t';
      offset = -1;
      key = 95;
      lastBlock = true;
    }
    // Published only after both blocks are processed, so decode never sees a partially built
    // table.
    encodedStrings = decoded;
    stringCache = new String[4];
  }

  protected RemoteProxy(M delegate) {
    this.delegate = delegate;
  }

  public RemoteService readField(long rdID) {
    try {
      // The field is chosen by combining the constant with rdID. Any lookup or cast failure,
      // including ClassCastException, is rethrown unchecked.
      return (RemoteService)Reflect.field(844595574098705201L, rdID).get(this);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }


  /**
   * @return ActionEvent if available
   */
  @Nullable
  protected ActionEvent currentActionEvent(long rdID) {
    // Reads the event the AWT dispatch thread is currently processing; off that thread
    // EventQueue.getCurrentEvent returns null.
    boolean isEnabled = RemoteProxy.isEnabled();
    AWTEvent e = EventQueue.getCurrentEvent();
    // When enabled, any non-ActionEvent, including null, yields null instead of a failed cast.
    if (isEnabled && !(e instanceof ActionEvent)) {
      return null;
    }
    return (ActionEvent)e;
  }

  @Override
  @NotNull
  public ConnectionFactory getModel(long rdID) {
    try {
      Object object = Reflect.field(-154070597227917995L, rdID).get(this);
      // rdID ^ 0 equals rdID, so the target receives the caller's id unchanged.
      Object[] args = Reflect.args(rdID ^ 0);
      Method method = Reflect.method(-380615465639591531L, rdID);
      ConnectionFactory rc;
      try {
        // The reflected method runs on the value of a field of this instance, not on this itself.
        rc = (ConnectionFactory)method.invoke(object, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The null guard applies only for non-negative rdID; it calls a reflected static method with
      // argument 0, and resolveTarget uses 1 in the same position.
      if (rdID >= 0L && rc == null) {
        Object[] failArgs = Reflect.args(0);
        Method failMethod = Reflect.method(-163309583500373308L, rdID);
        try {
          failMethod.invoke(null, failArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return rc;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NotNull
  protected SharingConfig resolveTarget(long rdID) {
    try {
      // The XORed key, not rdID itself, is what the reflected instance method receives.
      long key = rdID ^ 0x679c8dfdbfc0L;
      // A static int array indexed by enum ordinal, mapping each ConnectionFactory constant to a
      // case number of the switch below.
      int[] switchMap = (int[])Reflect.field(4790666751361210385L, rdID).get(null);
      Object[] args = Reflect.args(key);
      Method method = Reflect.method(4790201740957823976L, rdID);
      ConnectionFactory cf;
      try {
        cf = (ConnectionFactory)method.invoke(this, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      SharingConfig rc;
      // A null cf fails here with NullPointerException, rethrown unchecked. Ordinals mapped to
      // anything other than 1 or 2 throw MatchException.
      switch (switchMap[cf.ordinal()]) {
        case 1: {
          rc = (SharingConfig)Reflect.field(4980981197125921003L, rdID).get(null);
          break;
        }
        case 2: {
          rc = (SharingConfig)Reflect.field(4959552899577615585L, rdID).get(null);
          break;
        }
        default:
          throw new MatchException(null, null);
      }
      if (rdID >= 0L && rc == null) {
        Object[] failArgs = Reflect.args(1);
        Method failMethod = Reflect.method(4790608789750852868L, rdID);
        try {
          failMethod.invoke(null, failArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return rc;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Nullable
  public Descriptor createHandle(int uid1, int uid2, short uid4) {
    try {
      // Packs three values into one long. uid1 fills bits 32–63, the low 16 bits of uid2 fill bits
      // 16–31, and the low 16 bits of uid4 fill bits 0–15. Example: uid1=1, uid2=2, uid4=3 gives
      // 0x0000000100020003. The left-then-unsigned-right shifts discard sign extension.
      long rdID = (long)uid1 << 32 | (long)uid2 << 48 >>> 32 | (long)uid4 << 48 >>> 48;
      long b = rdID ^ 0x38464d79cf19L;
      Object object = Reflect.field(6889363940831358738L, rdID).get(this);
      // Splits b back into the same three parts, placing the field value second. This matches the
      // int, service, int, short order that wrapHandle takes.
      Object[] args = Reflect.args((int)(b >>> 32), object, (int)(b << 32 >>> 48), (short)(int)(b << 48 >>> 48));
      Method method = Reflect.method(6891746879943647925L, rdID);
      try {
        return (Descriptor)method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // Tries the known service kinds in turn; depending on the key bits a match returns a stored handle
  // or the service is converted and wrapped again through a reflective call.
  @Nullable
  protected static Descriptor wrapHandle(
    @Nullable int uid1,
    @Nullable RemoteService uid2,
    int uid3,
    short uid4
  ) {
    try {
      // Same packing as createHandle: uid1 high, low 16 bits of uid3 in the middle, low 16 bits of
      // uid4 at the bottom.
      long rdID = (long)uid1 << 32 | (long)uid3 << 48 >>> 32 | (long)uid4 << 48 >>> 48;
      // a is used only as the second argument of the conversion calls on uid2.
      long a = rdID ^ 0x17b0d5705cbeL;
      // b equals rdID, so b1, b2 and b3 recover uid1, uid3's low 16 bits and uid4's low 16 bits.
      // Example: uid3=0x12345 gives b2=0x2345, and (short)b3 restores a negative uid4 exactly.
      long b = rdID ^ 0L;
      int b1 = (int)(b >>> 32);
      int b2 = (int)(b << 32 >>> 48);
      int b3 = (int)(b << 48 >>> 48);
      boolean isEnabled = RemoteProxy.isEnabled();
      // Each later block first returns if the pending test matched, then runs the next instanceof
      // test. A block skipped by its sign condition leaves matches unchanged, so a later block
      // acts on the earlier test. Example: enabled, uid1>=0, uid2 a SettingsController and
      // uid4>=0: the next block is skipped, and with uid3>0 the following block returns the same
      // field.
      boolean matches = uid2 instanceof ExperimentProbe;
      if (isEnabled) {
        if (matches) {
          return (Descriptor)Reflect.field(-8004496896511651235L, rdID).get(null);
        }
        matches = uid2 instanceof ExperimentGroup;
      }
      if (uid1 >= 0 && isEnabled) {
        if (matches) {
          return (Descriptor)Reflect.field(-7627941568170144423L, rdID).get(null);
        }
        matches = uid2 instanceof SettingsController;
      }
      if (uid4 < 0 && isEnabled) {
        if (matches) {
          return (Descriptor)Reflect.field(-7627806864433797436L, rdID).get(null);
        }
        matches = uid2 instanceof ExperimentCallback;
      }
      if (uid3 > 0 && isEnabled) {
        if (matches) {
          return (Descriptor)Reflect.field(-7627806864433797436L, rdID).get(null);
        }
        matches = uid2 instanceof ExperimentCondition;
      }
      if (uid4 <= 0 && isEnabled) {
        if (matches) {
          return (Descriptor)Reflect.field(-8004542802350130842L, rdID).get(null);
        }
        matches = uid2 instanceof SessionModel;
      }
      if (uid1 > 0 && isEnabled) {
        if (matches) {
          return (Descriptor)Reflect.field(-7627869682775115665L, rdID).get(null);
        }
        matches = uid2 instanceof ExperimentSurvey;
      }
      if (uid3 > 0 && isEnabled) {
        if (matches) {
          return (Descriptor)Reflect.field(-8004434116321384501L, rdID).get(null);
        }
        matches = uid2 instanceof Participant;
      }
      if (uid3 >= 0 && isEnabled) {
        if (matches) {
          return (Descriptor)Reflect.field(-7512011991971818477L, rdID).get(null);
        }
        matches = uid2 instanceof ExperimentListener;
      }
      if (uid3 >= 0 && isEnabled) {
        if (matches) {
          return (Descriptor)Reflect.field(-7512011991971818477L, rdID).get(null);
        }
        matches = uid2 instanceof ActionTarget;
      }
      if (uid4 < 0 && isEnabled) {
        if (matches) {
          // A static field and the key a are passed to a reflected instance method of uid2. Its
          // result, cast to RemoteService, is wrapped again by a static method using the split key
          // parts.
          Object[] args = Reflect.args(Reflect.field(-7593834582378050187L, rdID).get(null), a);
          Method method = Reflect.method(-7603226516009102709L, rdID);
          Object ev;
          try {
            ev = method.invoke(uid2, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] args2 = Reflect.args(b1, (RemoteService)ev, b2, (short)b3);
          Method method2 = Reflect.method(-8017147292047151700L, rdID);
          try {
            return (Descriptor)method2.invoke(null, args2);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        matches = uid2 instanceof SelectionModel;
      }
      // Entered unless both uid4 and uid3 are negative.
      if (!(uid4 < 0 && uid3 < 0) && isEnabled) {
        if (matches) {
          Object[] args = Reflect.args(Reflect.field(-7554863981035486716L, rdID).get(null), a);
          Method method = Reflect.method(-7603226516009102709L, rdID);
          Object ev;
          try {
            ev = method.invoke(uid2, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] args2 = Reflect.args(b1, (RemoteService)ev, b2, (short)b3);
          Method method2 = Reflect.method(-8017147292047151700L, rdID);
          try {
            return (Descriptor)method2.invoke(null, args2);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        matches = uid2 instanceof Resolver;
      }
      // When disabled, no block ran, so matches still holds the first test against
      // ExperimentProbe. Otherwise it holds the last test that ran; a false value means no kind
      // fit.
      if (!matches) {
        return null;
      }
      // Same conversion-and-rewrap path as the two blocks above, using a different static field as
      // the first argument.
      Object[] args = Reflect.args(Reflect.field(-7599060598074572639L, rdID).get(null), a);
      Method method = Reflect.method(-7603226516009102709L, rdID);
      Object object2;
      try {
        object2 = method.invoke(uid2, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      RemoteService handle1 = (RemoteService)object2;
      Object[] args2 = Reflect.args(b1, handle1, b2, (short)b3);
      Method method2 = Reflect.method(-8017147292047151700L, rdID);
      try {
        return (Descriptor)method2.invoke(null, args2);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public void notifyListeners(Flags flag, Object value, long rdID) {
    try {
      // The target is the value of a field of this instance; the arguments keep the declared
      // order, with rdID passed unchanged.
      var field = Reflect.field(6367966574661626070L, rdID).get(this);
      Object[] args = Reflect.args(flag, value, rdID ^ 0);
      Method method = Reflect.method(6821461975705202136L, rdID);
      try {
        method.invoke(field, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public Object readValue(Flags flag, long rdID) {
    try {
      // Whatever the reflected method returns is handed back uncast, and a void target would yield
      // null.
      var field = Reflect.field(-3729860142948483915L, rdID).get(this);
      Object[] args = Reflect.args(flag, rdID ^ 0);
      Method method = Reflect.method(-3835379730328973771L, rdID);
      try {
        return method.invoke(field, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public RemoteSubscription bindProperty(Flags remout, Flags remin, Function fn, long rdID) {
    try {
      // The returned object is cast to RemoteSubscription, so a target returning another type
      // fails with ClassCastException, rethrown unchecked.
      var field = Reflect.field(6196101883375609205L, rdID).get(this);
      Object[] args = Reflect.args(remout, remin, fn, rdID ^ 0);
      Method method = Reflect.method(6168314614369587100L, rdID);
      try {
        return (RemoteSubscription)method.invoke(field, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public RemoteSubscription combineProperties(Flags flag1, Flags flag2, long rdID, Flags flag, BiFunction fn) {
    try {
      // rdID sits third in this signature and is forwarded in the same position.
      var field = Reflect.field(8292494634276111261L, rdID).get(this);
      Object[] args = Reflect.args(flag1, flag2, rdID ^ 0, flag, fn);
      Method method = Reflect.method(8318871738576463516L, rdID);
      try {
        return (RemoteSubscription)method.invoke(field, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public RemoteSubscription subscribe(long rdID, Flags flag, Consumer cs) {
    try {
      // rdID comes first here, matching its place in this method's own parameter list.
      var field = Reflect.field(6445975535086758397L, rdID).get(this);
      Object[] args = Reflect.args(rdID ^ 0, flag, cs);
      Method method = Reflect.method(6885448134299121354L, rdID);
      try {
        return (RemoteSubscription)method.invoke(field, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public RemoteSubscription subscribeBoth(Flags remout, Flags remin, long rdID, Consumer cs) {
    try {
      var field = Reflect.field(2636443414471316511L, rdID).get(this);
      Object[] args = Reflect.args(remout, remin, rdID ^ 0, cs);
      // Same forwarding pattern as subscribe, with both flags passed ahead of rdID.
      var save = Reflect.method(2490862596068378444L, rdID);
      try {
        return (RemoteSubscription)save.invoke(field, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static void fail(int i) {
    // Cast to int, the key keeps only its low 32 bits, and decode receives that value.
    long key = 124795338047691L;
    boolean disabled = RemoteProxy.isDisabled();
    // The decoded text serves as the String.format pattern, with args supplying the values.
    String message = decode(768332340 - (char)-24709, 768332340 - (char)-15118, (int)key);
    Object[] args = new Object[2];
    args[0] = decode(768332340 - (char)-24708, -768332340 - -21401, (int)key);
    // The second format argument is set only while enabled; otherwise it stays null, which
    // String.format renders as the text null.
    if (!disabled) {
      if (i == 1) {
        args[1] = decode(768332340 - (char)-24710, 768332340 - (char)-26999, (int)key);
      }
      else {
        args[1] = decode(768332340 - (char)-24711, -768332340 - -(char)-25435, (int)key);
      }
    }
    // Reached on every call, so fail never returns normally.
    throw new IllegalStateException(String.format(message, args));
  }

  public static void setEnabled(boolean bool) {
    // Not synchronized; other threads read the static field through isEnabled.
    enabled = bool;
  }

  public static boolean isEnabled() {
    return enabled;
  }

  public static boolean isDisabled() {
    // Exact negation of isEnabled.
    return !RemoteProxy.isEnabled();
  }

  // Unscrambles one entry of the string table on first use and caches the result
  private static String decode(int index, int seed, int key) {
    // The slot must fall within the four-entry table, or the array access throws
    // ArrayIndexOutOfBoundsException.
    int slot = (index ^ key ^ 0x7272) & 0xffff;
    if (stringCache[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      // The low byte of the entry's first character selects a shift value from this 256-case
      // table.
      int shift = switch (chars[0] & 0xff) {
        case 0 -> 222;
        case 1 -> 82;
        case 2 -> 215;
        case 3 -> 214;
        case 4 -> 9;
        case 5 -> 172;
        case 6 -> 41;
        case 7 -> 79;
        case 8 -> 6;
        case 9 -> 112;
        case 10 -> 137;
        case 11 -> 221;
        case 12 -> 249;
        case 13 -> 66;
        case 14 -> 101;
        case 15 -> 76;
        case 16 -> 28;
        case 17 -> 194;
        case 18 -> 219;
        case 19 -> 17;
        case 20 -> 53;
        case 21 -> 156;
        case 22 -> 167;
        case 23 -> 165;
        case 24 -> 48;
        case 25 -> 119;
        case 26 -> 11;
        case 27 -> 54;
        case 28 -> 230;
        case 29 -> 78;
        case 30 -> 226;
        case 31 -> 13;
        case 32 -> 245;
        case 33 -> 202;
        case 34 -> 209;
        case 35 -> 212;
        case 36 -> 36;
        case 37 -> 122;
        case 38 -> 210;
        case 39 -> 8;
        case 40 -> 131;
        case 41 -> 15;
        case 42 -> 224;
        case 43 -> 34;
        case 44 -> 243;
        case 45 -> 247;
        case 46 -> 129;
        case 47 -> 145;
        case 48 -> 178;
        case 49 -> 93;
        case 50 -> 24;
        case 51 -> 71;
        case 52 -> 171;
        case 53 -> 124;
        case 54 -> 213;
        case 55 -> 185;
        case 56 -> 114;
        case 57 -> 62;
        case 58 -> 152;
        case 59 -> 203;
        case 60 -> 56;
        case 61 -> 86;
        case 62 -> 138;
        case 63 -> 168;
        case 64 -> 241;
        case 65 -> 115;
        case 66 -> 232;
        case 67 -> 253;
        case 68 -> 164;
        case 69 -> 21;
        case 70 -> 73;
        case 71 -> 147;
        case 72 -> 51;
        case 73 -> 0;
        case 74 -> 218;
        case 75 -> 29;
        case 76 -> 3;
        case 77 -> 16;
        case 78 -> 31;
        case 79 -> 237;
        case 80 -> 196;
        case 81 -> 238;
        case 82 -> 125;
        case 83 -> 207;
        case 84 -> 182;
        case 85 -> 223;
        case 86 -> 110;
        case 87 -> 251;
        case 88 -> 166;
        case 89 -> 97;
        case 90 -> 12;
        case 91 -> 99;
        case 92 -> 201;
        case 93 -> 153;
        case 94 -> 184;
        case 95 -> 106;
        case 96 -> 188;
        case 97 -> 162;
        case 98 -> 38;
        case 99 -> 234;
        case 100 -> 220;
        case 101 -> 204;
        case 102 -> 144;
        case 103 -> 240;
        case 104 -> 134;
        case 105 -> 52;
        case 106 -> 39;
        case 107 -> 1;
        case 108 -> 63;
        case 109 -> 208;
        case 110 -> 7;
        case 111 -> 228;
        case 112 -> 88;
        case 113 -> 96;
        case 114 -> 87;
        case 115 -> 142;
        case 116 -> 163;
        case 117 -> 89;
        case 118 -> 136;
        case 119 -> 190;
        case 120 -> 173;
        case 121 -> 57;
        case 122 -> 128;
        case 123 -> 95;
        case 124 -> 90;
        case 125 -> 231;
        case 126 -> 132;
        case 127 -> 45;
        case 128 -> 170;
        case 129 -> 64;
        case 130 -> 235;
        case 131 -> 123;
        case 132 -> 30;
        case 133 -> 161;
        case 134 -> 150;
        case 135 -> 206;
        case 136 -> 176;
        case 137 -> 175;
        case 138 -> 47;
        case 139 -> 205;
        case 140 -> 69;
        case 141 -> 92;
        case 142 -> 183;
        case 143 -> 100;
        case 144 -> 67;
        case 145 -> 158;
        case 146 -> 33;
        case 147 -> 94;
        case 148 -> 233;
        case 149 -> 133;
        case 150 -> 14;
        case 151 -> 65;
        case 152 -> 180;
        case 153 -> 149;
        case 154 -> 192;
        case 155 -> 5;
        case 156 -> 141;
        case 157 -> 102;
        case 158 -> 169;
        case 159 -> 118;
        case 160 -> 181;
        case 161 -> 146;
        case 162 -> 198;
        case 163 -> 50;
        case 164 -> 91;
        case 165 -> 187;
        case 166 -> 120;
        case 167 -> 55;
        case 168 -> 197;
        case 169 -> 174;
        case 170 -> 191;
        case 171 -> 151;
        case 172 -> 26;
        case 173 -> 250;
        case 174 -> 77;
        case 175 -> 81;
        case 176 -> 19;
        case 177 -> 44;
        case 178 -> 32;
        case 179 -> 225;
        case 180 -> 130;
        case 181 -> 254;
        case 182 -> 23;
        case 183 -> 4;
        case 184 -> 155;
        case 185 -> 244;
        case 186 -> 227;
        case 187 -> 195;
        case 188 -> 60;
        case 189 -> 159;
        case 190 -> 143;
        case 191 -> 42;
        case 192 -> 135;
        case 193 -> 154;
        case 194 -> 179;
        case 195 -> 248;
        case 196 -> 98;
        case 197 -> 160;
        case 198 -> 121;
        case 199 -> 217;
        case 200 -> 72;
        case 201 -> 177;
        case 202 -> 140;
        case 203 -> 105;
        case 204 -> 43;
        case 205 -> 83;
        case 206 -> 85;
        case 207 -> 211;
        case 208 -> 186;
        case 209 -> 189;
        case 210 -> 25;
        case 211 -> 70;
        case 212 -> 68;
        case 213 -> 103;
        case 214 -> 239;
        case 215 -> 10;
        case 216 -> 252;
        case 217 -> 22;
        case 218 -> 148;
        case 219 -> 242;
        case 220 -> 139;
        case 221 -> 37;
        case 222 -> 58;
        case 223 -> 75;
        case 224 -> 117;
        case 225 -> 113;
        case 226 -> 236;
        case 227 -> 255;
        case 228 -> 2;
        case 229 -> 200;
        case 230 -> 127;
        case 231 -> 229;
        case 232 -> 18;
        case 233 -> 27;
        case 234 -> 199;
        case 235 -> 49;
        case 236 -> 80;
        case 237 -> 216;
        case 238 -> 84;
        case 239 -> 126;
        case 240 -> 35;
        case 241 -> 111;
        case 242 -> 116;
        case 243 -> 59;
        case 244 -> 104;
        case 245 -> 61;
        case 246 -> 20;
        case 247 -> 46;
        case 248 -> 193;
        case 249 -> 157;
        case 250 -> 40;
        case 251 -> 109;
        case 252 -> 108;
        case 253 -> 107;
        case 254 -> 246;
        default -> 74;
      };
      // The low byte of seed ^ key gives the even-position key, and the next byte gives the
      // odd-position key. Each has the shift subtracted and wraps into 0–255.
      int mixed = seed ^ key;
      int even = (mixed & 0xff) - shift;
      if (even < 0) {
        even += 256;
      }
      int odd = ((mixed & 0xffff) >>> 8) - shift;
      if (odd < 0) {
        odd += 256;
      }
      for (int j = 0; j < chars.length; j++) {
        if (j % 2 == 0) {
          chars[j] = (char)(chars[j] ^ even);
          // The key rotates right by 3 within 8 bits and is XORed with the character just
          // produced, so each character depends on all earlier ones in its parity. Example:
          // even=0x01 rotates to 0x20 before that XOR.
          even = ((even >>> 3 | even << 5) ^ chars[j]) & 0xff;
        }
        else {
          chars[j] = (char)(chars[j] ^ odd);
          odd = ((odd >>> 3 | odd << 5) ^ chars[j]) & 0xff;
        }
      }
      // Cached after the first decode, so later calls for the same slot skip the loop entirely.
      stringCache[slot] = new String(chars).intern();
    }
    return stringCache[slot];
  }

  // Rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // Type erasure turns the cast into a no-op, so checked exceptions escape undeclared. The
    // RuntimeException return type lets callers write throw sneakyThrow(t), although the method
    // never returns normally.
    throw (T)thrown;
  }
}
