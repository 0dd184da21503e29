/*
 * Collects a machine's hardware identifiers and turns a machine id into a prefixed device id
 * string. buildDeviceId anonymizes the given id through MachineIdManager, runs its UTF-8 bytes
 * through two reflectively resolved calls, and prepends one of two decoded prefixes chosen by a
 * boolean reflected check. The private helpers read an identifier pair from the running OS (a WMI
 * query, IOKit properties or two files) and test the pair against decoded patterns and prefixes. A
 * 48-bit seed is passed between methods either as a long or split into an int, int, short triple.
 * Each step XORs the seed with its own constant, and the seed is used both to resolve reflected
 * members and to pick entries from the shared decoded-string tables. Most methods catch any
 * Throwable and rethrow it unchanged through sneakyThrow, so checked exceptions leave them without
 * being declared.
 */
package com.intellij.ide.proxy;

import com.intellij.internal.statistic.eventLog.fus.MachineIdManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Pair;
import com.intellij.util.system.OS;
import com.jetbrains.codeWithMe.model.Reflect;
import com.intellij.ide.support.ApplicationContext;
import com.sun.jna.Native;
import com.sun.jna.platform.mac.IOKit;
import com.sun.jna.platform.mac.IOKitUtil;
import com.sun.jna.platform.win32.COM.WbemcliUtil;
import com.sun.jna.platform.win32.Ole32;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Holds only static state; both string tables are filled once, in the static initializer, and are
 * shared by every call.
 */
final class MachineIdentifiers {
  private static final Logger LOG;
  /**
   * Encoded entries written by the static initializer; decodeString reads them and never changes
   * them.
   */
  private static final String[] decodedStrings;
  /**
   * Same length as decodedStrings, so one index k addresses both; a null slot means that entry has
   * not been decoded yet.
   */
  private static final String[] decodedCache;

  // Unpacks the two packed string tables into decodedStrings.
  static {
    // There are 27 slots, and count advances once per segment, so the two packed blocks together
    // must hold at most 27 segments.
    String[] strings = new String[27];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    // Only the first segment's length is given here; each later segment's length is read from the
    // char just before that segment.
    char segmentLength = '\u0019';
    // Starts at -1 because the loop pre-increments, so the first segment begins at index 0 and
    // each later one begins just after its length char.
    int position = -1;
    int salt = 83;
    boolean lastBlock = false;
    while (true) {
      position++;
      char[] chars = packed.substring(position, position + segmentLength).toCharArray();
      int index = 0;
      do {
        int key;
        // The key cycles over seven values by char position, e.g. index 8 takes case 1 (8 % 7 =
        // 1), so in the first block that char is XORed with 83 ^ 52 = 103.
        switch (index % 7) {
          case 0:
            key = 120;
            break;
          case 1:
            key = 52;
            break;
          case 2:
            key = 18;
            break;
          case 3:
            key = 14;
            break;
          case 4:
            key = 103;
            break;
          case 5:
            key = 118;
            break;
          default:
            key = 22;
            break;
        }
        chars[index] = (char)(chars[index] ^ (salt ^ key));
        index++;
      }
      while (index < chars.length);
      strings[count++] = new String(chars).intern();
      // After this step, position points at the next segment's length char, or past the end when
      // the block is used up.
      position += segmentLength;
      if (position < packedLength) {
        segmentLength = packed.charAt(position);
        continue;
      }
      // The second block gets its own first length and salt, and lastBlock makes running out of it
      // end the loop; entries from both blocks go into the one array in order.
      if (lastBlock) {
        break;
      }
      packed = "";
      packedLength = "".length();
      segmentLength = '\n';
      position = -1;
      salt = 49;
      lastBlock = true;
    }
    decodedStrings = strings;
    // Allocated at the same size as decodedStrings, so a cache slot always has a matching encoded
    // entry.
    decodedCache = new String[27];
    LOG = Logger.getInstance(MachineIdentifiers.class);
  }

  /**
   * Returns a decoded prefix followed by a string computed from machineId; an empty machineId is
   * rejected with IllegalArgumentException before any work is done.
   */
  static String buildDeviceId(long seed, String machineId) {
    try {
      // The derived seed is split into a high 32-bit part and two 16-bit parts, e.g.
      // 0x0001_0002_0003 gives high 1, middle 2 and low 3; the private methods rebuild the same
      // long from such a triple.
      long checkSeed = seed ^ 0x532f0348a3f8L;
      int high = (int)(checkSeed >>> 32);
      int middle = (int)(checkSeed << 32 >>> 48);
      int low = (int)(checkSeed << 48 >>> 48);
      ApplicationContext[] flags = ContextHolder.contexts();
      String implId;
      // When ContextHolder.contexts() returns null the id is anonymized and digested; a non-null
      // result passes machineId through unchanged.
      if (flags != null) {
        implId = machineId;
      }
      else if (!machineId.isEmpty()) {
        // From here on only the anonymized form is used on this path, never the raw id.
        implId = MachineIdManager.INSTANCE.getAnonymizedMachineId(machineId);
      }
      else {
        throw new IllegalArgumentException(decodeString(2144436270 - 13479, -2144436270 - -4809, (int)seed));
      }

      String idHex;
      if (flags != null) {
        idHex = implId;
      }
      else if (implId != null) {
        // The UTF-8 bytes go as the single argument of a static reflected call (target null), and
        // its result becomes the receiver of a second reflected call with no arguments, whose
        // String result is idHex.
        Object[] bytesArguments = Reflect.args(implId.getBytes(StandardCharsets.UTF_8));
        Object digest = invoke(Reflect.method(9007823489749878098L, seed), null, bytesArguments);
        Object[] noArguments = Reflect.noArgs();
        idHex = (String)invoke(Reflect.method(9176618689472211648L, seed), digest, noArguments);
      }
      else {
        // Used when the anonymizer returns null, so the result still has a body after its prefix.
        idHex = decodeString(2144436270 - 13480, -2144436270 - -16029, (int)seed);
      }

      // The cast to short matters because Method.invoke only widens boxed arguments; an Integer
      // passed for a short parameter would fail with IllegalArgumentException.
      Object[] checkArguments = Reflect.args(high, middle, (short)low);
      // The boolean from the reflected check picks which of the two decoded prefixes goes in front
      // of idHex.
      return (Boolean)invoke(Reflect.method(9007987995694773794L, seed), null, checkArguments) ?
             decodeString(2144436270 - 13481, -2144436270 - -7740, (int)seed) + idHex :
             decodeString(2144436270 - 13482, 2144436270 - 6534, (int)seed) + idHex;
    }
    catch (Throwable t) {
      // Any failure, including those unwrapped by invoke, reaches the caller as the original
      // throwable.
      throw sneakyThrow(t);
    }
  }

  /**
   * Returns true as soon as one identifier check matches, and false when no identifier pair can be
   * read.
   */
  private static boolean isVirtualEnvironment(int p1, int p2, short p3) {
    try {
      // Rebuilds the long that callers split into a triple; for p1 = 1, p2 = 2, p3 = 3 the seed is
      // 0x0000_0001_0002_0003. Only the low 16 bits of p2 and p3 count, and p1 supplies the top 32
      // bits, so its sign is the seed's sign.
      long seed = (long)p1 << 32 | (long)p2 << 48 >>> 32 | (long)p3 << 48 >>> 48;
      long idsSeed = seed ^ 0x3be4c88fece7L;
      int high = (int)(idsSeed >>> 32);
      int middle = (int)(idsSeed << 32 >>> 48);
      int low = (int)(idsSeed << 48 >>> 48);
      ApplicationContext[] flags = ContextHolder.contexts();
      // The triple has the same (int, int, short) shape that readOsMachineIds takes.
      Object[] idArguments = Reflect.args(high, middle, (short)low);
      Pair platformIds = (Pair)invoke(Reflect.method(-2379166850209622393L, seed), null, idArguments);
      // With no pair there is nothing to test, so the answer is false rather than an exception.
      if (flags == null && platformIds == null) {
        return false;
      }

      // The pair's first element is treated as the uuid and its second as the serial, the order
      // the readers below build their pairs in.
      String uuid = (String)(flags != null ? platformIds : platformIds.first);
      String serial = (String)platformIds.second;

      // Six decoded strings build one object through a static reflected call; that object is then
      // the receiver of the test applied to the uuid.
      Object[] uuidMatcherArguments = Reflect.args(decodeString(2090435430 + 25877, -2090435430 - 13140, (int)seed),
                                                   decodeString(2090435430 + 25876, -2090435430 - 21769, (int)seed),
                                                   decodeString(2090435430 + 25875, -2090435430 - 11944, (int)seed),
                                                   decodeString(2090435430 + 25874, 2090435430 + 3842, (int)seed),
                                                   decodeString(2090435430 + 25873, -2090435430 - 17845, (int)seed),
                                                   decodeString(2090435430 + 25872, 2090435430 + 17402, (int)seed));
      Object uuidMatcher = invoke(Reflect.method(-2379052232404997641L, seed), null, uuidMatcherArguments);
      Object[] uuidArguments = Reflect.args(uuid);
      // The same reflected method id is used for the serial test below, so both checks run one
      // operation against differently built objects.
      boolean matched = (Boolean)invoke(Reflect.method(-2352070327923236970L, seed), uuidMatcher, uuidArguments);
      if (flags != null) {
        return matched;
      }
      // A uuid match ends the method, so the serial is never examined in that case.
      if (matched) {
        return true;
      }

      // The serial test is built the same way as the uuid test, but from four decoded strings.
      Object[] serialMatcherArguments = Reflect.args(decodeString(2090435430 + 25871, 2090435430 + 5487, (int)seed),
                                                     decodeString(2090435430 + 25870, 2090435430 + 31435, (int)seed),
                                                     decodeString(2090435430 + 25869, 2090435430 + 21674, (int)seed),
                                                     decodeString(2090435430 + 25868, 2090435430 + 3799, (int)seed));
      Object serialMatcher = invoke(Reflect.method(-2379529190524889288L, seed), null, serialMatcherArguments);
      Object[] serialArguments = Reflect.args(serial);
      matched = (Boolean)invoke(Reflect.method(-2352070327923236970L, seed), serialMatcher, serialArguments);
      if (flags != null) {
        return matched;
      }
      if (matched) {
        return true;
      }

      // The sign of p1 decides which of the prefix checks run.
      matched = uuid.startsWith(decodeString(2090435430 + 25867, -2090435430 - 891, (int)seed));
      // Trace: when p1 < 0 the result is just the uuid prefix test above; when p1 == 0 the first
      // pair of checks is skipped and that same result feeds the serial check; when p1 > 0 every
      // check runs in turn.
      if (p1 >= 0) {
        if (flags == null && p1 > 0) {
          // Both the uuid prefix and this serial prefix must hold for an early true.
          if (matched && serial.startsWith(decodeString(2090435430 + 25866, 2090435430 + 28384, (int)seed))) {
            return true;
          }
          // matched is replaced by a second uuid prefix test, which gates the next serial check.
          matched = uuid.startsWith(decodeString(2090435430 + 25865, 2090435430 + 6979, (int)seed));
        }
        if (flags == null) {
          // Either a serial prefix or a serial substring is enough once the uuid test has passed.
          if (matched && (serial.startsWith(decodeString(2090435430 + 25864, -2090435430 - -610, (int)seed)) ||
                          serial.contains(decodeString(2090435430 + 25863, 2090435430 + 25414, (int)seed)))) {
            return true;
          }
          // Last test: the serial prefix alone decides the result when nothing earlier returned.
          matched = serial.startsWith(decodeString(2090435430 + 25862, -2090435430 - 13427, (int)seed));
        }
      }
      return matched;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Picks an identifier reader by the current OS and returns its pair, or null for an OS with no
   * matching case or when reading fails.
   */
  private static Pair readOsMachineIds(int p1, int p2, short p3) {
    try {
      long seed = (long)p1 << 32 | (long)p2 << 48 >>> 32 | (long)p3 << 48 >>> 48;
      // Three seeds come from separate constants, but each call uses only one: the first is split
      // into a triple, while the other two are passed whole as a long.
      long windowsWmiSeed = seed ^ 0x1c3a9d25c84dL;
      int high = (int)(windowsWmiSeed >>> 32);
      int middle = (int)(windowsWmiSeed << 32 >>> 48);
      int low = (int)(windowsWmiSeed << 48 >>> 48);
      long linuxSeed = seed ^ 0x56e3361d888cL;
      long macioKitSeed = seed ^ 0x3138edf02bc9L;
      try {
        // A static int array is fetched through a reflected field and indexed by OS.CURRENT's
        // ordinal; it must have an entry for every ordinal, or the out-of-range access is caught
        // below and becomes a logged null.
        switch (((int[])Reflect.field(3611315150432308463L, seed).get(null))[OS.CURRENT.ordinal()]) {
          case 1: {
            Object[] arguments = Reflect.args(high, middle, (short)low);
            return (Pair)invoke(Reflect.method(3610268050300449851L, seed), null, arguments);
          }
          case 2: {
            Object[] arguments = Reflect.args(linuxSeed);
            return (Pair)invoke(Reflect.method(3610286052670650547L, seed), null, arguments);
          }
          case 3: {
            Object[] arguments = Reflect.args(macioKitSeed);
            return (Pair)invoke(Reflect.method(3610400679467429915L, seed), null, arguments);
          }
          default:
            return null;
        }
      }
      catch (Throwable e) {
        ((Logger)Reflect.field(3610414697333671676L, seed).get(null)).debug(e);
        return null;
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Reads one row of two text properties through a WMI query; returns null when there is no row or
   * either value is not a String.
   */
  private static Pair queryWindowsWmi(int p1, int p2, short p3) throws Exception {
    try {
      long seed = (long)p1 << 32 | (long)p2 << 48 >>> 32 | (long)p3 << 48 >>> 48;
      ApplicationContext[] flags = ContextHolder.contexts();
      // COM must be initialized on the calling thread before WMI is queried; 2 is the
      // apartment-threaded flag.
      Ole32.INSTANCE.CoInitializeEx(null, 2);
      WbemcliUtil.WmiResult wmiResult =
        new WbemcliUtil.WmiQuery(decodeString(691263180 - 2571, 691263180 - 5385, (int)seed), WmiPropertyKey.class).execute(2000);
      Object uuidObj;
      if (flags != null) {
        uuidObj = wmiResult;
      }
      else {
        // An empty result ends the method before row 0 is read, which would otherwise be out of
        // range.
        if (wmiResult.getResultCount() <= 0) {
          return null;
        }
        // Both property keys come from static fields resolved by Reflect.field, and only the first
        // row is read.
        uuidObj = wmiResult.getValue((WmiPropertyKey)Reflect.field(-408135014180791695L, seed).get(null), 0);
      }
      Object serialObj = wmiResult.getValue((WmiPropertyKey)Reflect.field(-408026618661004424L, seed).get(null), 0);

      // WbemcliUtil returns each value as Object, so a missing or non-text property is turned into
      // null here rather than failing the String cast below.
      if (flags == null && !(uuidObj instanceof String)) {
        return null;
      }
      if (flags == null && !(serialObj instanceof String)) {
        return null;
      }
      // The uuid goes first and the serial second, the order isVirtualEnvironment reads them in.
      return new Pair((String)uuidObj, (String)serialObj);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Reads two byte-array properties from one IOKit service and returns them as an identifier pair;
   * the sign of p1 decides whether a missing serial is accepted.
   */
  private static Pair queryMacIoKit(long p1) {
    try {
      ApplicationContext[] flags = ContextHolder.contexts();
      // getMatchingService returns null when no service matches the decoded name, and that case
      // ends the method before any property is read.
      IOKit.IOService platformExpert = IOKitUtil.getMatchingService(decodeString(-2113110540 + -(char)-3597, 2113110540 + (char)-25950, (int)p1));
      if (flags == null && platformExpert == null) {
        return null;
      }

      byte[] uuidBytes = platformExpert.getByteArrayProperty(decodeString(-2113110540 + -(char)-3598, 2113110540 + (char)-12247, (int)p1));
      // Native.toString decodes the bytes as UTF-8 and stops at the first NUL byte; a missing
      // property gives a null uuid.
      String uuid = flags == null && uuidBytes == null ? null : Native.toString(uuidBytes, StandardCharsets.UTF_8);

      byte[] serialBytes = platformExpert.getByteArrayProperty(decodeString(-2113110540 + -(char)-3599, 2113110540 + (char)-23826, (int)p1));
      String serialNumber = flags == null && serialBytes == null ? null : Native.toString(serialBytes, StandardCharsets.UTF_8);

      // Release the object
      platformExpert.release();
      // Trace with uuid "abc" and a null serial: p1 = 5 checks the serial and returns null, while
      // p1 = -5 checks only the uuid and returns a pair whose serial is null.
      String checked = uuid;
      if (p1 >= 0 && flags == null) {
        if (uuid == null) {
          return null;
        }
        checked = serialNumber;
      }

      return checked != null ? new Pair(uuid, serialNumber) : null;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Reads two files from a decoded directory and returns their trimmed contents as a pair; a
   * missing or unreadable file throws instead of returning null.
   */
  private static Pair readLinuxMachineFiles(long p) throws Exception {
    Path testFileMachineId = Path.of(decodeString(1508222490 + (char)-30417, -1508222490 + -(char)-25580, (int)p));
    // trim drops the trailing newline and any surrounding spaces, so later prefix tests see only
    // the bare value.
    String uuid = Files.readString(testFileMachineId.resolve(decodeString(1508222490 + (char)-30418, -1508222490 + -(char)-13771, (int)p))).trim();
    String serial = Files.readString(testFileMachineId.resolve(decodeString(1508222490 + (char)-30415, 1508222490 + (char)-11893, (int)p))).trim();
    return new Pair(uuid, serial);
  }

  /**
   * Unwraps InvocationTargetException so callers catch the invoked method's own throwable;
   * reflective errors such as IllegalAccessException propagate unchanged.
   */
  private static Object invoke(Method method, Object target, Object[] arguments) throws Throwable {
    try {
      return method.invoke(target, arguments);
    }
    catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  /**
   * Returns the decoded form of one table entry: t and k2 choose the slot, and k1 ^ k2 seeds the
   * decoding key.
   */
  private static String decodeString(int t, int k1, int k2) {
    // The mask keeps the low 16 bits, but the result must still fall in 0..26 or the table access
    // throws.
    int k = (t ^ k2 ^ 13614) & 65535;
    // Decoding happens only on the first request for a slot; later calls with the same k return
    // the cached string whatever k1 they pass.
    if (decodedCache[k] == null) {
      char[] str = decodedStrings[k].toCharArray();
      int m;
      // The low byte of the first encoded char selects m from a fixed table of 256 cases.
      switch (str[0] & 255) {
        case 0:
          m = 91;
          break;
        case 1:
          m = 254;
          break;
        case 2:
          m = 158;
          break;
        case 3:
          m = 220;
          break;
        case 4:
          m = 26;
          break;
        case 5:
          m = 128;
          break;
        case 6:
          m = 153;
          break;
        case 7:
          m = 49;
          break;
        case 8:
          m = 88;
          break;
        case 9:
          m = 115;
          break;
        case 10:
          m = 229;
          break;
        case 11:
          m = 223;
          break;
        case 12:
          m = 11;
          break;
        case 13:
          m = 79;
          break;
        case 14:
          m = 98;
          break;
        case 15:
          m = 134;
          break;
        case 16:
          m = 106;
          break;
        case 17:
          m = 20;
          break;
        case 18:
          m = 226;
          break;
        case 19:
          m = 101;
          break;
        case 20:
          m = 140;
          break;
        case 21:
          m = 113;
          break;
        case 22:
          m = 8;
          break;
        case 23:
          m = 30;
          break;
        case 24:
          m = 19;
          break;
        case 25:
          m = 217;
          break;
        case 26:
          m = 28;
          break;
        case 27:
          m = 218;
          break;
        case 28:
          m = 186;
          break;
        case 29:
          m = 176;
          break;
        case 30:
          m = 123;
          break;
        case 31:
          m = 70;
          break;
        case 32:
          m = 246;
          break;
        case 33:
          m = 164;
          break;
        case 34:
          m = 237;
          break;
        case 35:
          m = 36;
          break;
        case 36:
          m = 156;
          break;
        case 37:
          m = 117;
          break;
        case 38:
          m = 10;
          break;
        case 39:
          m = 148;
          break;
        case 40:
          m = 212;
          break;
        case 41:
          m = 253;
          break;
        case 42:
          m = 61;
          break;
        case 43:
          m = 62;
          break;
        case 44:
          m = 230;
          break;
        case 45:
          m = 137;
          break;
        case 46:
          m = 238;
          break;
        case 47:
          m = 15;
          break;
        case 48:
          m = 7;
          break;
        case 49:
          m = 32;
          break;
        case 50:
          m = 240;
          break;
        case 51:
          m = 151;
          break;
        case 52:
          m = 34;
          break;
        case 53:
          m = 66;
          break;
        case 54:
          m = 133;
          break;
        case 55:
          m = 21;
          break;
        case 56:
          m = 190;
          break;
        case 57:
          m = 0;
          break;
        case 58:
          m = 97;
          break;
        case 59:
          m = 122;
          break;
        case 60:
          m = 13;
          break;
        case 61:
          m = 139;
          break;
        case 62:
          m = 188;
          break;
        case 63:
          m = 174;
          break;
        case 64:
          m = 64;
          break;
        case 65:
          m = 141;
          break;
        case 66:
          m = 129;
          break;
        case 67:
          m = 78;
          break;
        case 68:
          m = 236;
          break;
        case 69:
          m = 43;
          break;
        case 70:
          m = 144;
          break;
        case 71:
          m = 4;
          break;
        case 72:
          m = 73;
          break;
        case 73:
          m = 136;
          break;
        case 74:
          m = 46;
          break;
        case 75:
          m = 168;
          break;
        case 76:
          m = 53;
          break;
        case 77:
          m = 234;
          break;
        case 78:
          m = 50;
          break;
        case 79:
          m = 169;
          break;
        case 80:
          m = 125;
          break;
        case 81:
          m = 68;
          break;
        case 82:
          m = 227;
          break;
        case 83:
          m = 162;
          break;
        case 84:
          m = 210;
          break;
        case 85:
          m = 57;
          break;
        case 86:
          m = 224;
          break;
        case 87:
          m = 232;
          break;
        case 88:
          m = 94;
          break;
        case 89:
          m = 177;
          break;
        case 90:
          m = 23;
          break;
        case 91:
          m = 200;
          break;
        case 92:
          m = 112;
          break;
        case 93:
          m = 204;
          break;
        case 94:
          m = 54;
          break;
        case 95:
          m = 58;
          break;
        case 96:
          m = 132;
          break;
        case 97:
          m = 1;
          break;
        case 98:
          m = 104;
          break;
        case 99:
          m = 59;
          break;
        case 100:
          m = 85;
          break;
        case 101:
          m = 150;
          break;
        case 102:
          m = 196;
          break;
        case 103:
          m = 44;
          break;
        case 104:
          m = 9;
          break;
        case 105:
          m = 74;
          break;
        case 106:
          m = 119;
          break;
        case 107:
          m = 35;
          break;
        case 108:
          m = 120;
          break;
        case 109:
          m = 105;
          break;
        case 110:
          m = 231;
          break;
        case 111:
          m = 87;
          break;
        case 112:
          m = 165;
          break;
        case 113:
          m = 206;
          break;
        case 114:
          m = 80;
          break;
        case 115:
          m = 92;
          break;
        case 116:
          m = 183;
          break;
        case 117:
          m = 45;
          break;
        case 118:
          m = 159;
          break;
        case 119:
          m = 225;
          break;
        case 120:
          m = 182;
          break;
        case 121:
          m = 172;
          break;
        case 122:
          m = 31;
          break;
        case 123:
          m = 245;
          break;
        case 124:
          m = 247;
          break;
        case 125:
          m = 118;
          break;
        case 126:
          m = 213;
          break;
        case 127:
          m = 194;
          break;
        case 128:
          m = 121;
          break;
        case 129:
          m = 60;
          break;
        case 130:
          m = 89;
          break;
        case 131:
          m = 207;
          break;
        case 132:
          m = 180;
          break;
        case 133:
          m = 48;
          break;
        case 134:
          m = 214;
          break;
        case 135:
          m = 5;
          break;
        case 136:
          m = 167;
          break;
        case 137:
          m = 72;
          break;
        case 138:
          m = 211;
          break;
        case 139:
          m = 33;
          break;
        case 140:
          m = 242;
          break;
        case 141:
          m = 205;
          break;
        case 142:
          m = 203;
          break;
        case 143:
          m = 47;
          break;
        case 144:
          m = 99;
          break;
        case 145:
          m = 157;
          break;
        case 146:
          m = 12;
          break;
        case 147:
          m = 114;
          break;
        case 148:
          m = 2;
          break;
        case 149:
          m = 131;
          break;
        case 150:
          m = 75;
          break;
        case 151:
          m = 90;
          break;
        case 152:
          m = 189;
          break;
        case 153:
          m = 195;
          break;
        case 154:
          m = 135;
          break;
        case 155:
          m = 16;
          break;
        case 156:
          m = 166;
          break;
        case 157:
          m = 110;
          break;
        case 158:
          m = 235;
          break;
        case 159:
          m = 201;
          break;
        case 160:
          m = 108;
          break;
        case 161:
          m = 255;
          break;
        case 162:
          m = 179;
          break;
        case 163:
          m = 249;
          break;
        case 164:
          m = 181;
          break;
        case 165:
          m = 143;
          break;
        case 166:
          m = 138;
          break;
        case 167:
          m = 184;
          break;
        case 168:
          m = 127;
          break;
        case 169:
          m = 209;
          break;
        case 170:
          m = 77;
          break;
        case 171:
          m = 173;
          break;
        case 172:
          m = 83;
          break;
        case 173:
          m = 198;
          break;
        case 174:
          m = 215;
          break;
        case 175:
          m = 111;
          break;
        case 176:
          m = 222;
          break;
        case 177:
          m = 37;
          break;
        case 178:
          m = 152;
          break;
        case 179:
          m = 29;
          break;
        case 180:
          m = 228;
          break;
        case 181:
          m = 146;
          break;
        case 182:
          m = 56;
          break;
        case 183:
          m = 63;
          break;
        case 184:
          m = 163;
          break;
        case 185:
          m = 193;
          break;
        case 186:
          m = 102;
          break;
        case 187:
          m = 250;
          break;
        case 188:
          m = 55;
          break;
        case 189:
          m = 107;
          break;
        case 190:
          m = 160;
          break;
        case 191:
          m = 192;
          break;
        case 192:
          m = 147;
          break;
        case 193:
          m = 42;
          break;
        case 194:
          m = 25;
          break;
        case 195:
          m = 185;
          break;
        case 196:
          m = 82;
          break;
        case 197:
          m = 142;
          break;
        case 198:
          m = 22;
          break;
        case 199:
          m = 171;
          break;
        case 200:
          m = 65;
          break;
        case 201:
          m = 248;
          break;
        case 202:
          m = 124;
          break;
        case 203:
          m = 69;
          break;
        case 204:
          m = 239;
          break;
        case 205:
          m = 17;
          break;
        case 206:
          m = 191;
          break;
        case 207:
          m = 116;
          break;
        case 208:
          m = 41;
          break;
        case 209:
          m = 27;
          break;
        case 210:
          m = 155;
          break;
        case 211:
          m = 170;
          break;
        case 212:
          m = 243;
          break;
        case 213:
          m = 244;
          break;
        case 214:
          m = 187;
          break;
        case 215:
          m = 84;
          break;
        case 216:
          m = 93;
          break;
        case 217:
          m = 100;
          break;
        case 218:
          m = 86;
          break;
        case 219:
          m = 241;
          break;
        case 220:
          m = 51;
          break;
        case 221:
          m = 126;
          break;
        case 222:
          m = 219;
          break;
        case 223:
          m = 202;
          break;
        case 224:
          m = 14;
          break;
        case 225:
          m = 103;
          break;
        case 226:
          m = 199;
          break;
        case 227:
          m = 18;
          break;
        case 228:
          m = 145;
          break;
        case 229:
          m = 38;
          break;
        case 230:
          m = 208;
          break;
        case 231:
          m = 40;
          break;
        case 232:
          m = 130;
          break;
        case 233:
          m = 233;
          break;
        case 234:
          m = 95;
          break;
        case 235:
          m = 252;
          break;
        case 236:
          m = 81;
          break;
        case 237:
          m = 221;
          break;
        case 238:
          m = 71;
          break;
        case 239:
          m = 154;
          break;
        case 240:
          m = 175;
          break;
        case 241:
          m = 178;
          break;
        case 242:
          m = 6;
          break;
        case 243:
          m = 197;
          break;
        case 244:
          m = 67;
          break;
        case 245:
          m = 251;
          break;
        case 246:
          m = 161;
          break;
        case 247:
          m = 109;
          break;
        case 248:
          m = 149;
          break;
        case 249:
          m = 76;
          break;
        case 250:
          m = 24;
          break;
        case 251:
          m = 96;
          break;
        case 252:
          m = 52;
          break;
        case 253:
          m = 216;
          break;
        case 254:
          m = 39;
          break;
        default:
          m = 3;
          break;
      }
      int key = k1 ^ k2;
      int p1 = key & 255;
      // The key's low and high bytes start the two running keys, each reduced by m modulo 256;
      // with p1 = 10 and m = 91, z1 = -81 + 256 = 175.
      int p2 = (key & '\uffff') >>> 8;
      int z1 = p1 - m;
      if (z1 < 0) {
        z1 += 256;
      }
      int z2 = p2 - m;
      if (z2 < 0) {
        z2 += 256;
      }
      for (int i = 0; i < str.length; ++i) {
        // Even and odd positions use separate running keys, so each decoded char depends on every
        // earlier char of the same parity.
        if (i % 2 == 0) {
          str[i] = (char)(str[i] ^ z1);
          // The key is rotated right by 3 within 8 bits and XORed with the char just decoded; for
          // z1 = 1 and 'A' (65), the rotation gives 32 and 32 ^ 65 = 97.
          z1 = ((z1 >>> 3 | z1 << 5) ^ str[i]) & 255;
        }
        else {
          str[i] = (char)(str[i] ^ z2);
          z2 = ((z2 >>> 3 | z2 << 5) ^ str[i]) & 255;
        }
      }
      // The interned result is stored so that every later lookup of this slot returns the same
      // String instance.
      decodedCache[k] = (new String(str)).intern();
    }
    return decodedCache[k];
  }

  /**
   * T is inferred as RuntimeException at each call site, so the cast is unchecked and the original
   * throwable is thrown as it is; the RuntimeException return type lets callers write throw
   * sneakyThrow(t) and have Java's flow analysis treat the catch block as ending.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T)thrown;
  }
}
