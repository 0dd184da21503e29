package com.jetbrains.A.v.v.v.w.O;

import com.intellij.ide.A.n;
import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.CryptoServicePurpose;
import org.bouncycastle.crypto.params.RSAKeyParameters;
import org.bouncycastle.crypto.params.RSAPrivateCrtKeyParameters;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.crypto.DataLengthException;
import com.jetbrains.codeWithMe.model.q;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;

class A {
  private RSAKeyParameters v_2;
  private boolean A;
  private static final String[] a;
  private static final String[] b;

  private static DataLengthException a(DataLengthException error) {
    return error;
  }

  // Decodes the XOR-encoded string table into a; b caches the decrypted strings.
  static {
    String[] decoded = new String[4];
    int index = 0;
    String data = "";
    int dataLength = ""
      .length();
    char partLength = '\u0003';
    int offset = -1;
    decode:
    while (true) {
      int seed = 24;
      offset++;
      String part = data.substring(offset, offset + partLength);
      int pass = -1;
      while (true) {
        int mode = pass;
        int modeCopy = pass;
        char[] chars = part.toCharArray();
        int charCount = chars.length;
        int position = 0;
        int limit = charCount;
        char[] target = chars;
        int shift = seed;
        int started;
        if (charCount <= 1) {
          started = 0;
        } else {
          started = 1;
        }
        while (true) {
          if (started != 0) {
            int limitCopy = limit;
            char[] targetCopy = target;
            int seedValue = shift;
            limit = limitCopy;
            if (limitCopy <= position) {
              String value = new String(target).intern();
              int limitValue = limit;
              switch (mode) {
                case 0:
                  decoded[index++] = value;
                  if ((offset += partLength) < dataLength) {
                    partLength = data.charAt(offset);
                    break;
                  }
                  a = decoded;
                  b = new String[4];
                  break decode;
                default:
                  decoded[index++] = value;
                  if ((offset += partLength) < dataLength) {
                    partLength = data.charAt(offset);
                    continue decode;
                  }
                  data = "";
                  dataLength = ""
                    .length();
                  partLength = '\u001f';
                  offset = -1;
                  break;
              }
              seed = 27;
              offset++;
              part = data.substring(offset, offset + partLength);
              pass = 0;
              break;
            }
            started = 0;
            continue;
          }
          int xorSeed = shift;
          char[] buffer = target;
          int bufferIndex = position;
          while (true) {
            char[] out = buffer;
            int outIndex = bufferIndex;
            int outSeed = xorSeed;
            char ch = buffer[bufferIndex];
            int mask;
            switch (position % 7) {
              case 0: mask = 46; break;
              case 1: mask = 123; break;
              case 2: mask = 30; break;
              case 3: mask = 27; break;
              case 4: mask = 35; break;
              case 5: mask = 18; break;
              default: mask = 102; break;
            }
            out[outIndex] = (char) (ch ^ (outSeed ^ mask));
            position++;
            if (shift != 0) {
              started = 1;
              break;
            }
            xorSeed = shift;
            buffer = target;
            bufferIndex = shift;
          }
        }
      }
    }
  }

  // Decrypts the table entry selected by index and key, caching the result.
  private static String a(int index, int seed, int key) {
    int slot = (index ^ key ^ 0xffff81fb) & 0xffff;
    if (b[slot] == null) {
      char[] chars = a[slot].toCharArray();
      int mask;
      switch (chars[0] & 0xff) {
        case   0: mask = 221; break;
        case   1: mask = 150; break;
        case   2: mask = 147; break;
        case   3: mask = 81; break;
        case   4: mask = 234; break;
        case   5: mask = 216; break;
        case   6: mask = 35; break;
        case   7: mask = 57; break;
        case   8: mask = 124; break;
        case   9: mask = 172; break;
        case  10: mask = 245; break;
        case  11: mask = 224; break;
        case  12: mask = 58; break;
        case  13: mask = 52; break;
        case  14: mask = 241; break;
        case  15: mask = 251; break;
        case  16: mask = 177; break;
        case  17: mask = 218; break;
        case  18: mask = 48; break;
        case  19: mask = 49; break;
        case  20: mask = 26; break;
        case  21: mask = 240; break;
        case  22: mask = 142; break;
        case  23: mask = 128; break;
        case  24: mask = 236; break;
        case  25: mask = 1; break;
        case  26: mask = 199; break;
        case  27: mask = 133; break;
        case  28: mask = 23; break;
        case  29: mask = 219; break;
        case  30: mask = 46; break;
        case  31: mask = 186; break;
        case  32: mask = 66; break;
        case  33: mask = 159; break;
        case  34: mask = 112; break;
        case  35: mask = 203; break;
        case  36: mask = 143; break;
        case  37: mask = 205; break;
        case  38: mask = 55; break;
        case  39: mask = 87; break;
        case  40: mask = 235; break;
        case  41: mask = 253; break;
        case  42: mask = 99; break;
        case  43: mask = 217; break;
        case  44: mask = 237; break;
        case  45: mask = 29; break;
        case  46: mask = 13; break;
        case  47: mask = 98; break;
        case  48: mask = 211; break;
        case  49: mask = 197; break;
        case  50: mask = 30; break;
        case  51: mask = 132; break;
        case  52: mask = 121; break;
        case  53: mask = 38; break;
        case  54: mask = 4; break;
        case  55: mask = 34; break;
        case  56: mask = 130; break;
        case  57: mask = 100; break;
        case  58: mask = 178; break;
        case  59: mask = 61; break;
        case  60: mask = 168; break;
        case  61: mask = 79; break;
        case  62: mask = 190; break;
        case  63: mask = 181; break;
        case  64: mask = 149; break;
        case  65: mask = 146; break;
        case  66: mask = 138; break;
        case  67: mask = 101; break;
        case  68: mask = 214; break;
        case  69: mask = 244; break;
        case  70: mask = 215; break;
        case  71: mask = 17; break;
        case  72: mask = 135; break;
        case  73: mask = 230; break;
        case  74: mask = 220; break;
        case  75: mask = 47; break;
        case  76: mask = 40; break;
        case  77: mask = 137; break;
        case  78: mask = 161; break;
        case  79: mask = 75; break;
        case  80: mask = 200; break;
        case  81: mask = 90; break;
        case  82: mask = 69; break;
        case  83: mask = 208; break;
        case  84: mask = 117; break;
        case  85: mask = 14; break;
        case  86: mask = 141; break;
        case  87: mask = 229; break;
        case  88: mask = 232; break;
        case  89: mask = 60; break;
        case  90: mask = 88; break;
        case  91: mask = 238; break;
        case  92: mask = 63; break;
        case  93: mask = 194; break;
        case  94: mask = 31; break;
        case  95: mask = 204; break;
        case  96: mask = 145; break;
        case  97: mask = 243; break;
        case  98: mask = 59; break;
        case  99: mask = 84; break;
        case 100: mask = 82; break;
        case 101: mask = 120; break;
        case 102: mask = 189; break;
        case 103: mask = 94; break;
        case 104: mask = 18; break;
        case 105: mask = 19; break;
        case 106: mask = 83; break;
        case 107: mask = 10; break;
        case 108: mask = 206; break;
        case 109: mask = 152; break;
        case 110: mask = 20; break;
        case 111: mask = 110; break;
        case 112: mask = 170; break;
        case 113: mask = 97; break;
        case 114: mask = 0; break;
        case 115: mask = 123; break;
        case 116: mask = 127; break;
        case 117: mask = 109; break;
        case 118: mask = 62; break;
        case 119: mask = 171; break;
        case 120: mask = 163; break;
        case 121: mask = 116; break;
        case 122: mask = 198; break;
        case 123: mask = 24; break;
        case 124: mask = 33; break;
        case 125: mask = 104; break;
        case 126: mask = 252; break;
        case 127: mask = 227; break;
        case 128: mask = 247; break;
        case 129: mask = 166; break;
        case 130: mask = 122; break;
        case 131: mask = 157; break;
        case 132: mask = 239; break;
        case 133: mask = 21; break;
        case 134: mask = 11; break;
        case 135: mask = 191; break;
        case 136: mask = 209; break;
        case 137: mask = 32; break;
        case 138: mask = 248; break;
        case 139: mask = 113; break;
        case 140: mask = 25; break;
        case 141: mask = 160; break;
        case 142: mask = 89; break;
        case 143: mask = 53; break;
        case 144: mask = 105; break;
        case 145: mask = 225; break;
        case 146: mask = 72; break;
        case 147: mask = 42; break;
        case 148: mask = 188; break;
        case 149: mask = 184; break;
        case 150: mask = 86; break;
        case 151: mask = 45; break;
        case 152: mask = 246; break;
        case 153: mask = 119; break;
        case 154: mask = 76; break;
        case 155: mask = 131; break;
        case 156: mask = 70; break;
        case 157: mask = 193; break;
        case 158: mask = 115; break;
        case 159: mask = 156; break;
        case 160: mask = 2; break;
        case 161: mask = 169; break;
        case 162: mask = 185; break;
        case 163: mask = 134; break;
        case 164: mask = 129; break;
        case 165: mask = 108; break;
        case 166: mask = 226; break;
        case 167: mask = 250; break;
        case 168: mask = 195; break;
        case 169: mask = 71; break;
        case 170: mask = 140; break;
        case 171: mask = 223; break;
        case 172: mask = 102; break;
        case 173: mask = 164; break;
        case 174: mask = 106; break;
        case 175: mask = 179; break;
        case 176: mask = 27; break;
        case 177: mask = 255; break;
        case 178: mask = 175; break;
        case 179: mask = 154; break;
        case 180: mask = 73; break;
        case 181: mask = 74; break;
        case 182: mask = 93; break;
        case 183: mask = 36; break;
        case 184: mask = 210; break;
        case 185: mask = 114; break;
        case 186: mask = 183; break;
        case 187: mask = 95; break;
        case 188: mask = 41; break;
        case 189: mask = 44; break;
        case 190: mask = 136; break;
        case 191: mask = 187; break;
        case 192: mask = 242; break;
        case 193: mask = 65; break;
        case 194: mask = 167; break;
        case 195: mask = 202; break;
        case 196: mask = 148; break;
        case 197: mask = 192; break;
        case 198: mask = 6; break;
        case 199: mask = 37; break;
        case 200: mask = 165; break;
        case 201: mask = 15; break;
        case 202: mask = 64; break;
        case 203: mask = 176; break;
        case 204: mask = 233; break;
        case 205: mask = 107; break;
        case 206: mask = 196; break;
        case 207: mask = 222; break;
        case 208: mask = 155; break;
        case 209: mask = 8; break;
        case 210: mask = 85; break;
        case 211: mask = 9; break;
        case 212: mask = 213; break;
        case 213: mask = 43; break;
        case 214: mask = 54; break;
        case 215: mask = 78; break;
        case 216: mask = 96; break;
        case 217: mask = 68; break;
        case 218: mask = 173; break;
        case 219: mask = 201; break;
        case 220: mask = 22; break;
        case 221: mask = 39; break;
        case 222: mask = 91; break;
        case 223: mask = 212; break;
        case 224: mask = 139; break;
        case 225: mask = 249; break;
        case 226: mask = 7; break;
        case 227: mask = 103; break;
        case 228: mask = 228; break;
        case 229: mask = 12; break;
        case 230: mask = 3; break;
        case 231: mask = 50; break;
        case 232: mask = 111; break;
        case 233: mask = 56; break;
        case 234: mask = 180; break;
        case 235: mask = 254; break;
        case 236: mask = 67; break;
        case 237: mask = 80; break;
        case 238: mask = 207; break;
        case 239: mask = 162; break;
        case 240: mask = 174; break;
        case 241: mask = 126; break;
        case 242: mask = 92; break;
        case 243: mask = 182; break;
        case 244: mask = 28; break;
        case 245: mask = 5; break;
        case 246: mask = 77; break;
        case 247: mask = 158; break;
        case 248: mask = 144; break;
        case 249: mask = 151; break;
        case 250: mask = 16; break;
        case 251: mask = 153; break;
        case 252: mask = 231; break;
        case 253: mask = 51; break;
        case 254: mask = 125; break;
        default: mask = 118; break;
      }
      int base = mask;
      int mixed;
      int even = ((mixed = seed ^ key) & 0xff) - base;
      if (even < 0) {
        even += 256;
      }
      int odd = ((mixed & 0xffff) >>> 8) - base;
      if (odd < 0) {
        odd += 256;
      }
      for (int pos = 0; pos < chars.length; pos++) {
        int parity = pos % 2;
        int at = pos;
        char ch = chars[at];
        if (parity == 0) {
          chars[at] = (char) (ch ^ even);
          even = ((even >>> 3 | even << 5) ^ chars[pos]) & 0xff;
        } else {
          chars[at] = (char) (ch ^ odd);
          odd = ((odd >>> 3 | odd << 5) ^ chars[pos]) & 0xff;
        }
      }
      b[slot] = new String(chars).intern();
    }
    return b[slot];
  }

  public void v(boolean flag, CipherParameters params, long key) throws Throwable {
    long unwrapKey = key ^ 0x14c170bf600dL;
    long componentKey = key ^ 0x60abbc57515dL;
    long sizeKey = key ^ 0x64154b1589c9L;
    long stateKey = key ^ 0x13dd82be3483L;
    long selectKey = key ^ 0x7f2a7207ce6aL;
    long propertiesKey = key ^ 0x3e642ced4971L;
    long checkKey = key ^ 0x3e20298e424eL;
    String guard = v.v();
    int result;
    ready: {
      unwrapped: {
        try {
          result = params instanceof ParametersWithRandom ? 1 : 0;
          if (guard != null) {
            break ready;
          }
          if (result == 0) {
            break unwrapped;
          }
        } catch (DataLengthException e) {
          throw a(e);
        }
        ParametersWithRandom wrapper = (ParametersWithRandom) params;
        Object[] args = q.a(unwrapKey);
        Method method = q.d(3782388382510959685L, key);
        try {
          params = (CipherParameters) method.invoke(wrapper, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      q.c(3809361161608691373L, key).setBoolean(this, flag);
      RSAKeyParameters keyParams = (RSAKeyParameters) params;
      q.c(3809597433385815187L, key).set(this, keyParams);
      Object stored = q.c(3809597433385815187L, key).get(this);
      Object[] args = q.a(componentKey);
      Method method = q.d(3809433704379810765L, key);
      Object component;
      try {
        component = method.invoke(stored, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] sizeArgs = q.a(sizeKey, component);
      Method sizeMethod = q.d(3810507844912816897L, key);
      try {
        result = (Integer) sizeMethod.invoke(null, sizeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    int strength = result;
    Object current = q.c(3809597433385815187L, key).get(this);
    Object[] stateArgs = q.a(stateKey);
    Method stateMethod = q.d(3782561307189394765L, key);
    boolean state;
    try {
      state = (Boolean) stateMethod.invoke(current, stateArgs);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    Object[] selectArgs = q.a(selectKey, state, flag);
    Method selectMethod = q.d(3810711498746242926L, key);
    CryptoServicePurpose selected;
    try {
      selected = (CryptoServicePurpose) selectMethod.invoke(this, selectArgs);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    Object[] checkArgs = q.a(checkKey,
      new com.jetbrains.A.v.v.v.w.w.v(propertiesKey,
        a(-1710856710 + -(char) -19457, -1710856710 + -(char) -25064, (int) key), strength,
        (RSAKeyParameters) q.c(3809597433385815187L, key).get(this), selected));
    Method checkMethod = q.d(3810561160315549108L, key);
    try {
      checkMethod.invoke(null, checkArgs);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    if (n.v() == null) {
      v.v("");
    }
  }

  public int v(int high, int middle, short low) throws Throwable {
    long key = (long) high << 32 | (long) middle << 48 >>> 32 | (long) low << 48 >>> 48;
    long sizeKey = key ^ 0x5144e18bb6dL;
    String guard = v.v();
    Object stored = q.c(-2382952783876954461L, key).get(this);
    Object[] args = q.a(sizeKey);
    Method method = q.d(-2383047989842515459L, key);
    Object component;
    try {
      component = method.invoke(stored, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    Object[] noArgs = q.d();
    Method lengthMethod = q.d(-2785327143180894574L, key);
    int length;
    try {
      length = (Integer) lengthMethod.invoke(component, noArgs);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    int flagValue;
    compute: {
      DataLengthException error;
      try {
        flagValue = q.c(-2382979845122091875L, key).getBoolean(this) ? 1 : 0;
        if (guard != null) {
          return flagValue;
        }
        if (flagValue == 0) {
          break compute;
        }
      } catch (DataLengthException e) {
        try {
          throw a(e);
        } catch (DataLengthException inner) {
          error = inner;
          throw a(error);
        }
      }
      try {
        return (length + 7) / 8 - 1;
      } catch (DataLengthException e) {
        error = e;
      }
      throw a(error);
    }
    flagValue = (length + 7) / 8;
    return flagValue;
  }

  public int A(long key) throws Throwable {
    long sizeKey = key ^ 0x427955c88743L;
    String guard = v.v();
    Object stored = q.c(-2107602726695445875L, key).get(this);
    Object[] args = q.a(sizeKey);
    Method method = q.d(-2106575116616182317L, key);
    Object component;
    try {
      component = method.invoke(stored, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    Object[] noArgs = q.d();
    Method lengthMethod = q.d(-1912128968889023812L, key);
    int length;
    try {
      length = (Integer) lengthMethod.invoke(component, noArgs);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    int flagValue;
    compute: {
      DataLengthException error;
      try {
        flagValue = q.c(-2106643277447616333L, key).getBoolean(this) ? 1 : 0;
        if (guard != null) {
          return flagValue;
        }
        if (flagValue == 0) {
          break compute;
        }
      } catch (DataLengthException e) {
        try {
          throw a(e);
        } catch (DataLengthException inner) {
          error = inner;
          throw a(error);
        }
      }
      try {
        return (length + 7) / 8;
      } catch (DataLengthException e) {
        error = e;
      }
      throw a(error);
    }
    flagValue = (length + 7) / 8 - 1;
    return flagValue;
  }

  public BigInteger v(byte[] input, int offset, long key, int length) throws Throwable {
    long argsKey = key ^ 0x35e412fab264L;
    int keyHigh = (int) (argsKey >>> 32);
    int keyMiddle = (int) (argsKey << 32 >>> 48);
    int keyLow = (int) (argsKey << 48 >>> 48);
    long compareKey = key ^ 0x30f05ce20909L;
    String guard = v.v();
    DataLengthException thrown;
    DataLengthException caught;
    failed: {
      DataLengthException failure;
      failing: {
        DataLengthException problem;
        aborted: {
          int current;
          String check;
          checked: {
            lengthChecked: {
              int limit;
              sized: {
                withinLimit: {
                  DataLengthException error;
                  try {
                    current = length;
                    Object[] args = q.a(keyHigh, keyMiddle, (short) keyLow);
                    Method method = q.d(7820900095285570038L, key);
                    int blockSize;
                    try {
                      blockSize = (Integer) method.invoke(this, args);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    limit = blockSize + 1;
                    if (key <= 0L || guard != null) {
                      break sized;
                    }
                    if (current <= limit) {
                      break withinLimit;
                    }
                  } catch (DataLengthException e) {
                    try {
                      throw a(e);
                    } catch (DataLengthException inner) {
                      error = inner;
                      throw a(error);
                    }
                  }
                  try {
                    throw new DataLengthException(a(2058454350 - (char) -25696, -2058454350 - -(char) -30032, (int) key));
                  } catch (DataLengthException e) {
                    error = e;
                  }
                  throw a(error);
                }
                try {
                  current = length;
                  Object result = guard;
                  InvocationTargetException cause;
                  if (key >= 0L) {
                    if (result != null) {
                      break lengthChecked;
                    }
                    Object[] args = q.a(keyHigh, keyMiddle, (short) keyLow);
                    Method method = q.d(7820900095285570038L, key);
                    try {
                      result = method.invoke(this, args);
                    } catch (InvocationTargetException ex) {
                      cause = ex;
                      throw cause.getTargetException();
                    }
                  }
                  try {
                    if (false) {
                      throw (InvocationTargetException) null;
                    }
                    limit = ((Integer) result).intValue() + 1;
                    break sized;
                  } catch (InvocationTargetException ex) {
                    cause = ex;
                  }
                  throw cause.getTargetException();
                } catch (DataLengthException e) {
                  throw a(e);
                }
              }
              validated: {
                DataLengthException error;
                DataLengthException rethrown;
                rejected: {
                  try {
                    if (current != limit) {
                      break validated;
                    }
                    current = q.c(7820995055521343225L, key).getBoolean(this) ? 1 : 0;
                    check = guard;
                    if (key < 0L) {
                      break checked;
                    }
                    if (check != null) {
                      break lengthChecked;
                    }
                  } catch (DataLengthException e) {
                    try {
                      throw a(e);
                    } catch (DataLengthException inner) {
                      error = inner;
                      break rejected;
                    }
                  }
                  try {
                    try {
                      if (current != 0) {
                        break validated;
                      }
                    } catch (DataLengthException e) {
                      error = e;
                      break rejected;
                    }
                    throw new DataLengthException(a(2058454350 - (char) -25695, -2058454350 - -(char) -14833, (int) key));
                  } catch (DataLengthException e) {
                    rethrown = e;
                    throw a(rethrown);
                  }
                }
                try {
                  throw a(error);
                } catch (DataLengthException e) {
                  rethrown = e;
                }
                throw a(rethrown);
              }
              current = offset;
            }
            try {
              check = guard;
            } catch (DataLengthException e) {
              problem = e;
              break aborted;
            }
          }
          byte[] data;
          copied: {
            reuse: {
              allocate: {
                useLength: {
                  try {
                    if (check != null) {
                      break allocate;
                    }
                    if (current != 0) {
                      break useLength;
                    }
                  } catch (DataLengthException e) {
                    problem = e;
                    break aborted;
                  }
                  try {
                    try {
                      current = length;
                      if (guard != null) {
                        break allocate;
                      }
                    } catch (DataLengthException e) {
                      failure = e;
                      break failing;
                    }
                    if (current == input.length) {
                      break reuse;
                    }
                  } catch (DataLengthException e) {
                    thrown = e;
                    break failed;
                  }
                }
                try {
                  current = length;
                } catch (DataLengthException e) {
                  caught = e;
                  throw a(caught);
                }
              }
              data = new byte[current];
              try {
                Object[] args = q.a(input, offset, data, 0, length);
                Method method = q.d(7794891400057748615L, key);
                try {
                  method.invoke(null, args);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (guard == null) {
                  break copied;
                }
                n.v(new int[5]);
              } catch (DataLengthException e) {
                throw a(e);
              }
            }
            data = input;
          }
          BigInteger value = new BigInteger(1, data);
          DataLengthException error;
          try {
            BigInteger result = value;
            Object other = guard;
            if (key >= 0L) {
              if (other != null) {
                return result;
              }
              Object stored = q.c(7821126330392958151L, key).get(this);
              Object[] args = q.a(compareKey);
              Method method = q.d(7820926945624906649L, key);
              try {
                other = method.invoke(stored, args);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            Object[] args = q.a(other);
            Method method = q.d(7724699981661733231L, key);
            BigInteger target = result;
            int comparison;
            try {
              comparison = (Integer) method.invoke(target, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (comparison < 0) {
              result = value;
              return result;
            }
          } catch (DataLengthException e) {
            try {
              throw a(e);
            } catch (DataLengthException inner) {
              error = inner;
              throw a(error);
            }
          }
          try {
            throw new DataLengthException(a(2058454350 - (char) -25695, -2058454350 - -(char) -14833, (int) key));
          } catch (DataLengthException e) {
            error = e;
          }
          throw a(error);
        }
        try {
          throw a(problem);
        } catch (DataLengthException e) {
          failure = e;
        }
      }
      try {
        throw a(failure);
      } catch (DataLengthException e) {
        thrown = e;
      }
    }
    try {
      throw a(thrown);
    } catch (DataLengthException e) {
      caught = e;
    }
    throw a(caught);
  }

  public byte[] v(BigInteger number, long key) throws Throwable {
    long sizeKey = key ^ 0x3b493e6f7c88L;
    String guard = v.v();
    Object[] noArgs = q.d();
    Method method = q.d(-7040620544335564826L, key);
    byte[] bytes;
    try {
      bytes = (byte[]) method.invoke(number, noArgs);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    int current;
    String check;
    DataLengthException thrown;
    trimmed: {
      unchecked: {
        plain: {
          DataLengthException failure;
          DataLengthException caught;
          failing: {
            DataLengthException problem;
            aborted: {
              DataLengthException error;
              rejected: {
                try {
                  current = q.c(-7040383711037467589L, key).getBoolean(this) ? 1 : 0;
                  check = guard;
                  if (key < 0L) {
                    break trimmed;
                  }
                  if (check != null) {
                    break unchecked;
                  }
                  if (current == 0) {
                    break plain;
                  }
                } catch (DataLengthException e) {
                  try {
                    throw a(e);
                  } catch (DataLengthException inner) {
                    error = inner;
                    break rejected;
                  }
                }
                int size;
                int blockSize;
                byte[] result;
                compared: {
                  Object value;
                  InvocationTargetException cause;
                  fetched: {
                    measured: {
                      leading: {
                        try {
                          try {
                            size = bytes[0];
                            value = guard;
                            if (key < 0L) {
                              break fetched;
                            }
                            if (value != null) {
                              break measured;
                            }
                          } catch (DataLengthException e) {
                            error = e;
                            break rejected;
                          }
                          if (size != 0) {
                            break leading;
                          }
                        } catch (DataLengthException e) {
                          problem = e;
                          break aborted;
                        }
                        try {
                          try {
                            size = bytes.length;
                            Object[] args = q.a(sizeKey);
                            Method sizeMethod = q.d(-7041331355438759310L, key);
                            try {
                              blockSize = (Integer) sizeMethod.invoke(this, args);
                            } catch (InvocationTargetException ex) {
                              throw ex.getTargetException();
                            }
                            if (guard != null) {
                              break compared;
                            }
                          } catch (DataLengthException e) {
                            failure = e;
                            break failing;
                          }
                          if (size <= blockSize) {
                            break leading;
                          }
                        } catch (DataLengthException e) {
                          caught = e;
                          throw a(caught);
                        }
                        byte[] shortened = new byte[bytes.length - 1];
                        Object[] args = q.a(bytes, 1, shortened, 0, shortened.length);
                        Method copyMethod = q.d(-6994286287293936059L, key);
                        try {
                          copyMethod.invoke(null, args);
                          return shortened;
                        } catch (InvocationTargetException ex) {
                          throw ex.getTargetException();
                        }
                      }
                      try {
                        result = bytes;
                        if (guard != null) {
                          return result;
                        }
                        size = result.length;
                      } catch (DataLengthException e) {
                        throw a(e);
                      }
                    }
                    Object[] args = q.a(sizeKey);
                    Method sizeMethod = q.d(-7041331355438759310L, key);
                    try {
                      value = sizeMethod.invoke(this, args);
                    } catch (InvocationTargetException ex) {
                      cause = ex;
                      throw cause.getTargetException();
                    }
                  }
                  try {
                    if (false) {
                      throw (InvocationTargetException) null;
                    }
                    blockSize = (Integer) value;
                    break compared;
                  } catch (InvocationTargetException ex) {
                    cause = ex;
                  }
                  throw cause.getTargetException();
                }
                if (size < blockSize) {
                  Object[] args = q.a(sizeKey);
                  Method sizeMethod = q.d(-7041331355438759310L, key);
                  int padded;
                  try {
                    padded = (Integer) sizeMethod.invoke(this, args);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  byte[] paddedBytes = new byte[padded];
                  Object[] copyArgs = q.a(bytes, 0, paddedBytes, paddedBytes.length - bytes.length, bytes.length);
                  Method copyMethod = q.d(-6994286287293936059L, key);
                  try {
                    copyMethod.invoke(null, copyArgs);
                    return paddedBytes;
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
                result = bytes;
                return result;
              }
              try {
                throw a(error);
              } catch (DataLengthException e) {
                problem = e;
              }
            }
            try {
              throw a(problem);
            } catch (DataLengthException e) {
              failure = e;
            }
          }
          try {
            throw a(failure);
          } catch (DataLengthException e) {
            caught = e;
          }
          throw a(caught);
        }
        current = bytes[0];
      }
      try {
        check = guard;
      } catch (DataLengthException e) {
        thrown = e;
        throw a(thrown);
      }
    }
    byte[] output;
    done: {
      copyAll: {
        DataLengthException failure;
        skipLeading: {
          try {
            if (check != null) {
              break copyAll;
            }
            if (current != 0) {
              break skipLeading;
            }
          } catch (DataLengthException e) {
            thrown = e;
            throw a(thrown);
          }
          output = new byte[bytes.length - 1];
          try {
            Object[] args = q.a(bytes, 1, output, 0, output.length);
            Method copyMethod = q.d(-6994286287293936059L, key);
            try {
              copyMethod.invoke(null, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (key < 0L) {
              return output;
            }
            if (guard == null) {
              break done;
            }
          } catch (DataLengthException e) {
            failure = e;
            throw a(failure);
          }
        }
        try {
          current = bytes.length;
          break copyAll;
        } catch (DataLengthException e) {
          failure = e;
        }
        throw a(failure);
      }
      output = new byte[current];
      Object[] args = q.a(bytes, 0, output, 0, output.length);
      Method copyMethod = q.d(-6994286287293936059L, key);
      try {
        copyMethod.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    // Clears the intermediate array before returning.
    Object[] clearArgs = q.a(bytes, (byte) 0);
    Method clearMethod = q.d(-6995686599949588404L, key);
    try {
      clearMethod.invoke(null, clearArgs);
      return output;
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  public BigInteger v(int high, BigInteger input, int middle, short low) throws Throwable {
    long key = (long) high << 32 | (long) middle << 48 >>> 32 | (long) low << 48 >>> 48;
    long firstKey = key ^ 0x72c915fd6465L;
    int firstHigh = (int) (firstKey >>> 32);
    int firstMiddle = (int) (firstKey << 32 >>> 48);
    int firstLow = (int) (firstKey << 48 >>> 48);
    long secondKey = key ^ 0x7aef9f3d54efL;
    long thirdKey = key ^ 0x5525167c9453L;
    int thirdHigh = (int) (thirdKey >>> 32);
    int thirdMiddle = (int) (thirdKey << 32 >>> 48);
    int thirdLow = (int) (thirdKey << 48 >>> 48);
    long fourthKey = key ^ 0x566d98cdb8a3L;
    long fifthKey = key ^ 0x3af74e846841L;
    int fifthHigh = (int) (fifthKey >>> 32);
    int fifthMiddle = (int) (fifthKey << 32 >>> 48);
    int fifthLow = (int) (fifthKey << 48 >>> 48);
    long sixthKey = key ^ 0x5d2ee4718d6fL;
    long sharedKey = key ^ 0x4a2d225090d0L;
    long plainKey = key ^ 0x5f20f08f7574L;
    String guard = v.v();
    BigInteger output;
    plain: {
      RSAKeyParameters params;
      split: {
        DataLengthException error;
        try {
          params = (RSAKeyParameters) q.c(-769198367955464930L, key).get(this);
          if (guard != null) {
            break split;
          }
          if (!(params instanceof RSAPrivateCrtKeyParameters)) {
            break plain;
          }
        } catch (DataLengthException e) {
          try {
            throw a(e);
          } catch (DataLengthException inner) {
            error = inner;
            throw a(error);
          }
        }
        try {
          params = (RSAKeyParameters) q.c(-769198367955464930L, key).get(this);
          break split;
        } catch (DataLengthException e) {
          error = e;
        }
        throw a(error);
      }
      RSAPrivateCrtKeyParameters splitParams = (RSAPrivateCrtKeyParameters) params;
      Object[] args = q.a(firstHigh, firstMiddle, (short) firstLow);
      Method method = q.d(-769056384918452332L, key);
      BigInteger first;
      try {
        first = (BigInteger) method.invoke(splitParams, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        output = first;
        if (guard != null) {
          return output;
        }
        if (output == null) {
          break plain;
        }
      } catch (DataLengthException e) {
        throw a(e);
      }
      Object[] secondArgs = q.a(secondKey);
      Method secondMethod = q.d(-769126617564298550L, key);
      BigInteger secondValue;
      try {
        secondValue = (BigInteger) secondMethod.invoke(splitParams, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      BigInteger second = secondValue;
      Object[] thirdArgs = q.a(thirdHigh, thirdMiddle, (short) thirdLow);
      Method thirdMethod = q.d(-769424401400143100L, key);
      BigInteger thirdValue;
      try {
        thirdValue = (BigInteger) thirdMethod.invoke(splitParams, thirdArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      BigInteger third = thirdValue;
      Object[] fourthArgs = q.a(fourthKey);
      Method fourthMethod = q.d(-769504302464675752L, key);
      BigInteger fourthValue;
      try {
        fourthValue = (BigInteger) fourthMethod.invoke(splitParams, fourthArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      BigInteger fourth = fourthValue;
      Object[] fifthArgs = q.a(fifthHigh, fifthMiddle, (short) fifthLow);
      Method fifthMethod = q.d(-769303378657596965L, key);
      BigInteger fifthValue;
      try {
        fifthValue = (BigInteger) fifthMethod.invoke(splitParams, fifthArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      BigInteger fifth = fifthValue;
      Object[] sixthArgs = q.a(sixthKey);
      Method sixthMethod = q.d(-769373939870092879L, key);
      BigInteger sixthValue;
      try {
        sixthValue = (BigInteger) sixthMethod.invoke(splitParams, sixthArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      BigInteger sixth = sixthValue;
      Object[] firstReduceArgs = q.a(second);
      Method firstReduceMethod = q.d(-761839222194140952L, key);
      Object firstReduced;
      try {
        firstReduced = firstReduceMethod.invoke(input, firstReduceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstPartArgs = q.a(fourth, second);
      Method firstPartMethod = q.d(-944526207433482651L, key);
      BigInteger firstPartValue;
      try {
        firstPartValue = (BigInteger) firstPartMethod.invoke(firstReduced, firstPartArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      BigInteger firstPart = firstPartValue;
      Object[] secondReduceArgs = q.a(third);
      Method secondReduceMethod = q.d(-761839222194140952L, key);
      Object secondReduced;
      try {
        secondReduced = secondReduceMethod.invoke(input, secondReduceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondPartArgs = q.a(fifth, third);
      Method secondPartMethod = q.d(-944526207433482651L, key);
      BigInteger secondPartValue;
      try {
        secondPartValue = (BigInteger) secondPartMethod.invoke(secondReduced, secondPartArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      BigInteger secondPart = secondPartValue;
      Object[] combineArgs = q.a(secondPart);
      Method combineMethod = q.d(-789199091286445424L, key);
      BigInteger combinedValue;
      try {
        combinedValue = (BigInteger) combineMethod.invoke(firstPart, combineArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      BigInteger combined = combinedValue;
      Object[] scaleArgs = q.a(sixth);
      Method scaleMethod = q.d(-944224789995202778L, key);
      BigInteger scaledValue;
      try {
        scaledValue = (BigInteger) scaleMethod.invoke(combined, scaleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      BigInteger scaled = scaledValue;
      Object[] reduceArgs = q.a(second);
      Method reduceMethod = q.d(-942894126246964677L, key);
      BigInteger reducedValue;
      try {
        reducedValue = (BigInteger) reduceMethod.invoke(scaled, reduceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      BigInteger reduced = reducedValue;
      Object[] productArgs = q.a(third);
      Method productMethod = q.d(-944224789995202778L, key);
      Object product;
      try {
        product = productMethod.invoke(reduced, productArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] resultArgs = q.a(secondPart);
      Method resultMethod = q.d(-944168973207473595L, key);
      BigInteger resultValue;
      try {
        resultValue = (BigInteger) resultMethod.invoke(product, resultArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      BigInteger result = resultValue;
      Object[] sharedArgs = q.a(sharedKey);
      Method sharedMethod = q.d(-769841466784464320L, key);
      Object shared;
      try {
        shared = sharedMethod.invoke(splitParams, sharedArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] checkArgs = q.a(first, shared);
      Method checkMethod = q.d(-944526207433482651L, key);
      BigInteger check;
      try {
        check = (BigInteger) checkMethod.invoke(result, checkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Verifies the computed result against the input before returning it.
      DataLengthException error;
      try {
        Object verified = check;
        InvocationTargetException cause;
        if (high >= 0) {
          if (guard != null) {
            return (BigInteger) verified;
          }
          Object[] compareArgs = q.a(input);
          Method compareMethod = q.d(-942468269740543060L, key);
          Object candidate = verified;
          try {
            verified = compareMethod.invoke(candidate, compareArgs);
          } catch (InvocationTargetException ex) {
            cause = ex;
            throw cause.getTargetException();
          }
        }
        boolean matches;
        try {
          if (false) {
            throw (InvocationTargetException) null;
          }
          matches = (Boolean) verified;
        } catch (InvocationTargetException ex) {
          cause = ex;
          throw cause.getTargetException();
        }
        if (matches) {
          verified = result;
          return (BigInteger) verified;
        }
      } catch (DataLengthException e) {
        try {
          throw a(e);
        } catch (DataLengthException inner) {
          error = inner;
          throw a(error);
        }
      }
      try {
        throw new IllegalStateException(a(67238910 + 29815, 67238910 + 18948, (int) key));
      } catch (DataLengthException e) {
        error = e;
      }
      throw a(error);
    }
    Object stored = q.c(-769198367955464930L, key).get(this);
    Object[] args = q.a(plainKey);
    Method method = q.d(-761913158875282884L, key);
    Object primary;
    try {
      primary = method.invoke(stored, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    Object storedAgain = q.c(-769198367955464930L, key).get(this);
    Object[] sharedArgs = q.a(sharedKey);
    Method sharedMethod = q.d(-769841466784464320L, key);
    Object shared;
    try {
      shared = sharedMethod.invoke(storedAgain, sharedArgs);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    Object[] computeArgs = q.a(primary, shared);
    Method computeMethod = q.d(-944526207433482651L, key);
    try {
      output = (BigInteger) computeMethod.invoke(input, computeArgs);
      return output;
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  // Selects one of four static constants from the two flags.
  private CryptoServicePurpose v(long key, boolean primary, boolean secondary) throws IllegalAccessException {
    String guard = v.v();
    boolean firstState;
    firstDone: {
      firstFalse: {
        String check;
        DataLengthException error;
        firstCheck: {
          try {
            firstState = primary;
            check = guard;
            if (key < 0L) {
              break firstCheck;
            }
            if (check == null) {
              if (!firstState) {
                break firstFalse;
              }
              firstState = secondary;
            }
          } catch (DataLengthException e) {
            throw a(e);
          }
          try {
            check = guard;
          } catch (DataLengthException e) {
            error = e;
            throw a(error);
          }
        }
        try {
          if (check != null) {
            break firstDone;
          }
          if (!firstState) {
            break firstFalse;
          }
          firstState = true;
          break firstDone;
        } catch (DataLengthException e) {
          error = e;
        }
        throw a(error);
      }
      firstState = false;
    }
    boolean firstCase = firstState;
    boolean secondState;
    secondDone: {
      secondFalse: {
        String check;
        DataLengthException error;
        secondCheck: {
          try {
            secondState = primary;
            check = guard;
            if (key < 0L) {
              break secondCheck;
            }
            if (check == null) {
              if (secondState) {
                break secondFalse;
              }
              secondState = secondary;
            }
          } catch (DataLengthException e) {
            throw a(e);
          }
          try {
            check = guard;
          } catch (DataLengthException e) {
            error = e;
            throw a(error);
          }
        }
        try {
          if (check != null) {
            break secondDone;
          }
          if (!secondState) {
            break secondFalse;
          }
          secondState = true;
          break secondDone;
        } catch (DataLengthException e) {
          error = e;
        }
        throw a(error);
      }
      secondState = false;
    }
    boolean secondCase = secondState;
    boolean thirdState;
    thirdDone: {
      thirdFalse: {
        String check;
        DataLengthException error;
        thirdCheck: {
          try {
            thirdState = primary;
            check = guard;
            if (key <= 0L) {
              break thirdCheck;
            }
            if (check == null) {
              if (thirdState) {
                break thirdFalse;
              }
              thirdState = secondary;
            }
          } catch (DataLengthException e) {
            throw a(e);
          }
          try {
            check = guard;
          } catch (DataLengthException e) {
            error = e;
            throw a(error);
          }
        }
        try {
          if (check != null) {
            break thirdDone;
          }
          if (thirdState) {
            break thirdFalse;
          }
          thirdState = true;
          break thirdDone;
        } catch (DataLengthException e) {
          error = e;
        }
        throw a(error);
      }
      thirdState = false;
    }
    boolean thirdCase = thirdState;
    boolean choice;
    resolved: {
      DataLengthException failure;
      DataLengthException caught;
      failing: {
        String check;
        checked: {
          pending: {
            firstMiss: {
              DataLengthException error;
              try {
                choice = firstCase;
                check = guard;
                if (key < 0L) {
                  break checked;
                }
                if (check != null) {
                  break pending;
                }
                if (!choice) {
                  break firstMiss;
                }
              } catch (DataLengthException e) {
                try {
                  throw a(e);
                } catch (DataLengthException inner) {
                  error = inner;
                  throw a(error);
                }
              }
              try {
                return (CryptoServicePurpose) q.c(-393176684478123076L, key).get(null);
              } catch (DataLengthException e) {
                error = e;
              }
              throw a(error);
            }
            choice = secondCase;
          }
          try {
            if (key <= 0L) {
              break resolved;
            }
            check = guard;
          } catch (DataLengthException e) {
            failure = e;
            break failing;
          }
        }
        try {
          if (check != null) {
            break resolved;
          }
          if (!choice) {
            choice = thirdCase;
            break resolved;
          }
        } catch (DataLengthException e) {
          failure = e;
          break failing;
        }
        try {
          return (CryptoServicePurpose) q.c(-393345158033015322L, key).get(null);
        } catch (DataLengthException e) {
          caught = e;
          throw a(caught);
        }
      }
      try {
        throw a(failure);
      } catch (DataLengthException e) {
        caught = e;
      }
      throw a(caught);
    }
    try {
      if (choice) {
        return (CryptoServicePurpose) q.c(-393115365493456343L, key).get(null);
      }
    } catch (DataLengthException e) {
      throw a(e);
    }
    return (CryptoServicePurpose) q.c(-393224868427717834L, key).get(null);
  }
}
