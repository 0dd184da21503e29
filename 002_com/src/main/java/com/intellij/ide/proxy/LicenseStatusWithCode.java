/*
 * Turns a license-server response into a LicenseStatus, attaching a code string when one can be
 * derived. fromResponse splits a long key into three parts. resolveReason rebuilds the key from
 * those parts and picks the code: a trial response yields its rejection reason's enum name, a
 * license response goes through checkLicense, and other responses yield null or a table string
 * depending on key bits. Argument and state checks throw through fail. Its messages, like the
 * other literal text here, come from decryptString, which reads the encodedStrings table built
 * once by the static initializer and caches results in decodedStrings.
 */
package com.intellij.ide.proxy;

import com.intellij.ide.licensing.LicenseStatus;
import com.intellij.ide.licensing.Marker;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.text.StringUtil;
import com.jetbrains.codeWithMe.model.Reflect;
import com.jetbrains.ls.responses.AbstractResponse;
import com.jetbrains.ls.responses.ObtainLicenseResponse;
import com.jetbrains.ls.responses.ObtainTrialResponse;
import com.jetbrains.ls.responses.TrialRejectedReason;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A LicenseStatus that also carries a non-null code string; fromResponse builds one when
 * resolveReason returns a non-null string and builds a plain LicenseStatus otherwise.
 */
public final class LicenseStatusWithCode extends LicenseStatus {
  /**
   * Set once by the constructor, which sends a null value to fail(1) before the assignment.
   */
  private final @NotNull String code;

  /**
   * The long argument is used only after being XORed with a constant and handed to the
   * LicenseStatus constructor; fromResponse passes its withCodeKey here.
   */
  public LicenseStatusWithCode(
    @NlsContexts.DetailedDescription @NotNull String message,
    @NlsContexts.DetailedDescription @Nullable String detail,
    @NotNull String code,
    long canTryAgain
  ) {
    super(message, detail, canTryAgain ^ 0x594d5ff9c920L);
    // Java requires the super call first, so these null checks run after the parent constructor
    // has already received the values; fail never returns, so a null never reaches the field.
    if (message == null) fail(0);
    if (code == null) fail(1);
    this.code = code;
  }

  /**
   * Reads a field of this instance, located through Reflect by a fixed id and the caller's key.
   * With a positive key a null value goes to fail(2), which throws; a zero or negative key lets a
   * null value be returned. Any failure, including reflective access errors, is rethrown unchanged
   * by sneakyThrow.
   */
  public @NotNull String readProductCode(long canTryAgain) {
    try {
      String value = (String) Reflect.field(2607155577001812381L, canTryAgain).get(this);
      if (canTryAgain > 0L && value == null) {
        fail(2);
      }
      return value;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Dispatches to a method of this instance, chosen through Reflect from a fixed id and the key
   * built from the three parts, and returns its String result, which may be null.
   */
  public @NlsContexts.DetailedDescription @Nullable String formatMessage(int keyHigh, int keyMid, short keyLow) {
    try {
      // The three parts form one 64-bit key
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      // A second key derived by XOR supplies the arguments of the target call. It is split the
      // same way the parts were joined: bits 32 to 63 as an int, bits 16 to 31 as an int, and bits
      // 0 to 15 as a short.
      long innerKey = key ^ 0x66b58b5edc7aL;
      Object[] args = Reflect.args((int) (innerKey >>> 32), (int) (innerKey << 32 >>> 48),
        (short) (int) (innerKey << 48 >>> 48));
      Method target = Reflect.method(5437399598564892073L, key);
      try {
        return (String) target.invoke(this, args);
      } catch (InvocationTargetException e) {
        // Unwrapping InvocationTargetException makes the caller see the exception the target threw
        // rather than the reflective wrapper; sneakyThrow then passes it on even when it is a
        // checked exception.
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Builds the status for a license or trial response: the response message becomes the detail,
   * and a derived code decides between LicenseStatusWithCode and a plain LicenseStatus. The long
   * argument is the master key, and every other key here is derived from it by XOR with a distinct
   * constant.
   */
  public static @NotNull LicenseStatus fromResponse(
    @NlsContexts.DetailedDescription @NotNull String type,
    @NotNull long canTryAgain,
    @NotNull AbstractResponse rawResponse
  ) {
    long reasonKey = canTryAgain ^ 0x3c74cbda6c3L;
    // Splits reasonKey into the form resolveReason expects. For example, 0x0000000100020003 gives
    // keyHigh 1, keyMid 2 and keyLow 3, and resolveReason reassembles exactly that value. keyMid
    // is always in 0..65535, so resolveReason's delaySec is never negative on this path.
    int keyHigh = (int) (reasonKey >>> 32);
    int keyMid = (int) (reasonKey << 32 >>> 48);
    int keyLow = (int) (reasonKey << 48 >>> 48);
    // withCodeKey goes to this class's constructor and statusKey to the LicenseStatus constructor,
    // so neither receives the master key itself.
    long withCodeKey = canTryAgain ^ 0x539d473fe562L;
    long statusKey = canTryAgain ^ 0xad018c62c42L;
    // Whether FlowGuard.markers() returns null steers branches here, in resolveReason and in fail;
    // the blank-message rule below applies only when it is null.
    Marker[] markers = FlowGuard.markers();
    if (type == null) {
      fail(3);
    }
    // A null response is sent to fail(4) only when the key is positive and markers are null.
    if (canTryAgain > 0L && markers == null && rawResponse == null) {
      fail(4);
    }
    String reason = rawResponse.getMessage();
    if (markers == null) {
      // With markers null, an empty or whitespace-only message becomes a null detail; any other
      // message is read again from the response.
      reason = StringUtil.isEmptyOrSpaces(reason) ? null : rawResponse.getMessage();
    }
    // The result is a trial rejection reason name, a decoded table string, or null; null selects
    // the plain LicenseStatus below.
    String productCode = resolveReason(keyHigh, rawResponse, keyMid, (short) keyLow);
    if (productCode != null) {
      return new LicenseStatusWithCode(type, reason, productCode, withCodeKey);
    }
    return new LicenseStatus(type, reason, statusKey);
  }

  /**
   * Decides the code string for a response from its type and from key bits. txId, delaySec and
   * warnings are the three parts of one key (bits 32 to 63, 16 to 31 and 0 to 15), reassembled on
   * the first line. The sign of txId, and whether delaySec is zero or positive, choose the
   * branches.
   */
  private static @Nullable String resolveReason(
    @NotNull int txId,
    @NotNull AbstractResponse response,
    int delaySec,
    short warnings
  ) {
    try {
      long key = (long) txId << 32 | (long) delaySec << 48 >>> 32 | (long) warnings << 48 >>> 48;
      // checkKey is the key checkLicense uses for its reflective lookups and its decoded argument.
      long checkKey = key ^ 0x928e529731fL;
      Marker[] markers = FlowGuard.markers();
      // A null response with null markers is sent to fail(5) before any instanceof test or cast.
      if (markers == null && response == null) {
        fail(5);
      }
      // accepted first means the response is a trial response, is then reused for the
      // license-response type test, and finally holds the checkLicense result; its meaning depends
      // on the step reached.
      boolean accepted = response instanceof ObtainTrialResponse;
      boolean decided = false;
      if (delaySec >= 0) {
        // With markers null, a trial response returns here: the rejection reason is read through a
        // no-argument method found by id, and its enum constant name is the code, or null when
        // there is no reason.
        if (markers == null) {
          if (accepted) {
            ObtainTrialResponse trialResponse = (ObtainTrialResponse) response;
            Object[] noArgs = Reflect.noArgs();
            Method getReason = Reflect.method(-7881500280537563401L, key);
            TrialRejectedReason reason;
            try {
              reason = (TrialRejectedReason) getReason.invoke(trialResponse, noArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (reason == null) {
              return null;
            }
            return reason.name();
          }
          // A non-trial response is tested for being a license response, so that the verification
          // step below can cast it.
          accepted = response instanceof ObtainLicenseResponse;
        }
        // A negative txId, meaning the top bit of the key is set, skips verification; accepted
        // then keeps its type-test value.
        decided = txId < 0;
      }
      // Here a response that is not a license response gives null, and a license response replaces
      // accepted with the result of checkLicense.
      if (!decided && markers == null) {
        if (!accepted) {
          return null;
        }
        accepted = checkLicense(checkKey, (ObtainLicenseResponse) response);
      }
      // The code is a decoded table string whose slot depends on accepted and on the key. When
      // delaySec is positive, a rejected response returns null and an accepted one uses a
      // different fixed id in place of 1.
      int id = accepted ? 1 : 0;
      if (delaySec > 0) {
        if (!accepted) {
          return null;
        }
        id = -764531310 + -(char) -20240;
      }
      // (int) key keeps only the low 32 bits, which are the delaySec and warnings parts, for
      // decryptString's slot choice and seed mixing.
      return decryptString(id, 764662380 - (char) -5137, (int) key);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Verifies the message of a license response in three reflective steps. A static factory found
   * by id is called with a decoded string to make a verifier object, the verifier is applied to
   * the response message, and a no-argument method on that result gives the Boolean outcome. txId
   * is the key for every lookup and for the decoded argument.
   */
  private static boolean checkLicense(long txId, ObtainLicenseResponse response) {
    try {
      try {
        Object[] createArgs = Reflect.args(decryptString(927189180 + 18176, 927189180 + 28525, (int) txId));
        Method create = Reflect.method(-2197388319759146514L, txId);
        Object verifier;
        try {
          // The null receiver means the factory must be static, because Method.invoke throws
          // NullPointerException for an instance method with no receiver.
          verifier = create.invoke(null, createArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] verifyArgs = Reflect.args(response.getMessage());
        Method verify = Reflect.method(-1950431241096212626L, txId);
        Object verification;
        try {
          verification = verify.invoke(verifier, verifyArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] noArgs = Reflect.noArgs();
        Method isOk = Reflect.method(-1954166204079656725L, txId);
        try {
          // A null Boolean fails on unboxing; that NullPointerException is caught below and, like
          // any other failure in the three steps, becomes false.
          return (Boolean) isOk.invoke(verification, noArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (Throwable e) {
        ((Logger) Reflect.field(-1972415838272285746L, txId).get(null)).error(e);
        // A failure is logged through a Logger read from a static field found by id and is then
        // reported as false rather than propagated; only errors raised while logging reach the
        // outer catch.
        return false;
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Builds a formatted message from decoded strings and always throws. The index names the call
   * site: 0 and 1 are the constructor's message and code checks, 2 is readProductCode, 3 and 4 are
   * in fromResponse, and 5 is in resolveReason. With markers null, index 2 throws
   * IllegalStateException and the others throw IllegalArgumentException.
   */
  private static void fail(int index) {
    // Casting the long literal keeps its low 32 bits as the decoding key shared by every string
    // below.
    int key = (int) 88995415985050L;
    Marker[] markers = FlowGuard.markers();
    String format;
    if (index == 2) {
      format = decryptString(601349160 + 1301, 601349160 - 15737, key);
    } else {
      format = decryptString(601349160 + 1300, 601349160 - 21278, key);
    }
    // With markers null, the array holds two arguments for index 2 and three for every other
    // index.
    int size = markers != null ? index : (index == 2 ? 2 : 3);
    Object[] args = new Object[size];

    if (markers == null) {
      // args[0] depends on the call site: one string for index 1, one for index 2, a shared one
      // for 4 and 5, and a default for 0 and 3.
      switch (index) {
        case 1:
          args[0] = decryptString(601349160 + 1299, 601349160 + 4266, key);
          break;
        case 2:
          args[0] = decryptString(601349160 + 1296, -601349160 - 3819, key);
          break;
        case 4:
        case 5:
          args[0] = decryptString(601349160 + 1297, 601349160 - 3864, key);
          break;
        default:
          args[0] = decryptString(601349160 + 1298, 601349160 - 18011, key);
          break;
      }
    }

    // args[1] is one string for every index except 2, which gets its own; the second check also
    // overwrites args[1] whenever markers are present.
    if (index != 2) {
      args[1] = decryptString(601349160 + 1294, 601349160 - 8141, key);
    }
    if (index == 2 || markers != null) {
      args[1] = decryptString(601349160 + 1295, -601349160 - 2885, key);
    }

    // args[2] is one string for indexes 3 and 4, another for 5, and a default for 0 and 1; index 2
    // gets no third argument.
    switch (index) {
      case 2:
        break;
      case 3:
      case 4:
        args[2] = decryptString(601349160 + 1293, 601349160 - 6391, key);
        break;
      case 5:
        args[2] = decryptString(601349160 + 1290, -601349160 - 8631, key);
        break;
      default:
        args[2] = decryptString(601349160 + 1292, -601349160 - 4545, key);
        break;
    }
    if (markers != null) {
      if (index != 3 && index != 4 && index != 5) {
        args[2] = decryptString(601349160 + 1293, 601349160 - 6391, key);
      }
      if (index != 5) {
        args[2] = decryptString(601349160 + 1290, -601349160 - 8631, key);
      }
    }

    String message = String.format(format, args);
    RuntimeException error;
    // readProductCode's index 2 gives IllegalStateException, and the argument checks give
    // IllegalArgumentException.
    if (index == 2) {
      error = new IllegalStateException(message);
    } else {
      error = new IllegalArgumentException(message);
    }
    throw error;
  }

  // Decodes an entry of the string table once and caches it
  private static String decryptString(int id, int seed, int key) {
    // The slot comes from the low 16 bits of id XOR key XOR a constant and must land in 0..12, the
    // size of both tables; the same id and key always give the same slot.
    int index = (id ^ key ^ 0xffffeaa4) & 0xffff;
    // A null cache entry means not yet decoded; decoding is deterministic, so two threads decoding
    // the same slot at once store equal interned strings.
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int shift;
      // The low byte of the first encoded char picks a shift from a fixed 256-way table; values 0
      // to 254 have their own arms and 255 falls to the default.
      switch (chars[0] & 0xff) {
        case 0:
          shift = 138;
          break;
        case 1:
          shift = 86;
          break;
        case 2:
          shift = 232;
          break;
        case 3:
          shift = 229;
          break;
        case 4:
          shift = 150;
          break;
        case 5:
          shift = 201;
          break;
        case 6:
          shift = 4;
          break;
        case 7:
          shift = 165;
          break;
        case 8:
          shift = 124;
          break;
        case 9:
          shift = 202;
          break;
        case 10:
          shift = 152;
          break;
        case 11:
          shift = 148;
          break;
        case 12:
          shift = 87;
          break;
        case 13:
          shift = 100;
          break;
        case 14:
          shift = 145;
          break;
        case 15:
          shift = 250;
          break;
        case 16:
          shift = 94;
          break;
        case 17:
          shift = 107;
          break;
        case 18:
          shift = 14;
          break;
        case 19:
          shift = 219;
          break;
        case 20:
          shift = 7;
          break;
        case 21:
          shift = 117;
          break;
        case 22:
          shift = 58;
          break;
        case 23:
          shift = 95;
          break;
        case 24:
          shift = 228;
          break;
        case 25:
          shift = 160;
          break;
        case 26:
          shift = 79;
          break;
        case 27:
          shift = 187;
          break;
        case 28:
          shift = 62;
          break;
        case 29:
          shift = 226;
          break;
        case 30:
          shift = 34;
          break;
        case 31:
          shift = 29;
          break;
        case 32:
          shift = 171;
          break;
        case 33:
          shift = 23;
          break;
        case 34:
          shift = 53;
          break;
        case 35:
          shift = 113;
          break;
        case 36:
          shift = 241;
          break;
        case 37:
          shift = 166;
          break;
        case 38:
          shift = 115;
          break;
        case 39:
          shift = 235;
          break;
        case 40:
          shift = 61;
          break;
        case 41:
          shift = 55;
          break;
        case 42:
          shift = 119;
          break;
        case 43:
          shift = 181;
          break;
        case 44:
          shift = 190;
          break;
        case 45:
          shift = 156;
          break;
        case 46:
          shift = 212;
          break;
        case 47:
          shift = 169;
          break;
        case 48:
          shift = 216;
          break;
        case 49:
          shift = 103;
          break;
        case 50:
          shift = 243;
          break;
        case 51:
          shift = 72;
          break;
        case 52:
          shift = 194;
          break;
        case 53:
          shift = 40;
          break;
        case 54:
          shift = 164;
          break;
        case 55:
          shift = 106;
          break;
        case 56:
          shift = 82;
          break;
        case 57:
          shift = 186;
          break;
        case 58:
          shift = 238;
          break;
        case 59:
          shift = 90;
          break;
        case 60:
          shift = 98;
          break;
        case 61:
          shift = 184;
          break;
        case 62:
          shift = 170;
          break;
        case 63:
          shift = 39;
          break;
        case 64:
          shift = 174;
          break;
        case 65:
          shift = 225;
          break;
        case 66:
          shift = 129;
          break;
        case 67:
          shift = 206;
          break;
        case 68:
          shift = 42;
          break;
        case 69:
          shift = 84;
          break;
        case 70:
          shift = 154;
          break;
        case 71:
          shift = 195;
          break;
        case 72:
          shift = 110;
          break;
        case 73:
          shift = 157;
          break;
        case 74:
          shift = 175;
          break;
        case 75:
          shift = 140;
          break;
        case 76:
          shift = 214;
          break;
        case 77:
          shift = 128;
          break;
        case 78:
          shift = 168;
          break;
        case 79:
          shift = 189;
          break;
        case 80:
          shift = 236;
          break;
        case 81:
          shift = 240;
          break;
        case 82:
          shift = 209;
          break;
        case 83:
          shift = 50;
          break;
        case 84:
          shift = 196;
          break;
        case 85:
          shift = 135;
          break;
        case 86:
          shift = 213;
          break;
        case 87:
          shift = 105;
          break;
        case 88:
          shift = 63;
          break;
        case 89:
          shift = 31;
          break;
        case 90:
          shift = 197;
          break;
        case 91:
          shift = 60;
          break;
        case 92:
          shift = 132;
          break;
        case 93:
          shift = 198;
          break;
        case 94:
          shift = 163;
          break;
        case 95:
          shift = 205;
          break;
        case 96:
          shift = 111;
          break;
        case 97:
          shift = 21;
          break;
        case 98:
          shift = 224;
          break;
        case 99:
          shift = 230;
          break;
        case 100:
          shift = 16;
          break;
        case 101:
          shift = 71;
          break;
        case 102:
          shift = 73;
          break;
        case 103:
          shift = 191;
          break;
        case 104:
          shift = 248;
          break;
        case 105:
          shift = 121;
          break;
        case 106:
          shift = 147;
          break;
        case 107:
          shift = 133;
          break;
        case 108:
          shift = 144;
          break;
        case 109:
          shift = 130;
          break;
        case 110:
          shift = 188;
          break;
        case 111:
          shift = 59;
          break;
        case 112:
          shift = 193;
          break;
        case 113:
          shift = 75;
          break;
        case 114:
          shift = 88;
          break;
        case 115:
          shift = 183;
          break;
        case 116:
          shift = 249;
          break;
        case 117:
          shift = 27;
          break;
        case 118:
          shift = 125;
          break;
        case 119:
          shift = 89;
          break;
        case 120:
          shift = 30;
          break;
        case 121:
          shift = 104;
          break;
        case 122:
          shift = 78;
          break;
        case 123:
          shift = 70;
          break;
        case 124:
          shift = 134;
          break;
        case 125:
          shift = 48;
          break;
        case 126:
          shift = 180;
          break;
        case 127:
          shift = 161;
          break;
        case 128:
          shift = 93;
          break;
        case 129:
          shift = 57;
          break;
        case 130:
          shift = 6;
          break;
        case 131:
          shift = 182;
          break;
        case 132:
          shift = 18;
          break;
        case 133:
          shift = 172;
          break;
        case 134:
          shift = 2;
          break;
        case 135:
          shift = 24;
          break;
        case 136:
          shift = 127;
          break;
        case 137:
          shift = 69;
          break;
        case 138:
          shift = 207;
          break;
        case 139:
          shift = 101;
          break;
        case 140:
          shift = 143;
          break;
        case 141:
          shift = 177;
          break;
        case 142:
          shift = 203;
          break;
        case 143:
          shift = 19;
          break;
        case 144:
          shift = 46;
          break;
        case 145:
          shift = 96;
          break;
        case 146:
          shift = 52;
          break;
        case 147:
          shift = 47;
          break;
        case 148:
          shift = 76;
          break;
        case 149:
          shift = 252;
          break;
        case 150:
          shift = 68;
          break;
        case 151:
          shift = 222;
          break;
        case 152:
          shift = 65;
          break;
        case 153:
          shift = 32;
          break;
        case 154:
          shift = 149;
          break;
        case 155:
          shift = 83;
          break;
        case 156:
          shift = 97;
          break;
        case 157:
          shift = 146;
          break;
        case 158:
          shift = 233;
          break;
        case 159:
          shift = 242;
          break;
        case 160:
          shift = 185;
          break;
        case 161:
          shift = 12;
          break;
        case 162:
          shift = 239;
          break;
        case 163:
          shift = 159;
          break;
        case 164:
          shift = 45;
          break;
        case 165:
          shift = 26;
          break;
        case 166:
          shift = 255;
          break;
        case 167:
          shift = 251;
          break;
        case 168:
          shift = 211;
          break;
        case 169:
          shift = 123;
          break;
        case 170:
          shift = 210;
          break;
        case 171:
          shift = 5;
          break;
        case 172:
          shift = 220;
          break;
        case 173:
          shift = 43;
          break;
        case 174:
          shift = 102;
          break;
        case 175:
          shift = 122;
          break;
        case 176:
          shift = 253;
          break;
        case 177:
          shift = 85;
          break;
        case 178:
          shift = 67;
          break;
        case 179:
          shift = 208;
          break;
        case 180:
          shift = 155;
          break;
        case 181:
          shift = 217;
          break;
        case 182:
          shift = 3;
          break;
        case 183:
          shift = 20;
          break;
        case 184:
          shift = 173;
          break;
        case 185:
          shift = 66;
          break;
        case 186:
          shift = 41;
          break;
        case 187:
          shift = 136;
          break;
        case 188:
          shift = 139;
          break;
        case 189:
          shift = 116;
          break;
        case 190:
          shift = 179;
          break;
        case 191:
          shift = 227;
          break;
        case 192:
          shift = 99;
          break;
        case 193:
          shift = 49;
          break;
        case 194:
          shift = 13;
          break;
        case 195:
          shift = 141;
          break;
        case 196:
          shift = 218;
          break;
        case 197:
          shift = 120;
          break;
        case 198:
          shift = 28;
          break;
        case 199:
          shift = 192;
          break;
        case 200:
          shift = 91;
          break;
        case 201:
          shift = 81;
          break;
        case 202:
          shift = 9;
          break;
        case 203:
          shift = 10;
          break;
        case 204:
          shift = 199;
          break;
        case 205:
          shift = 151;
          break;
        case 206:
          shift = 245;
          break;
        case 207:
          shift = 108;
          break;
        case 208:
          shift = 35;
          break;
        case 209:
          shift = 56;
          break;
        case 210:
          shift = 11;
          break;
        case 211:
          shift = 36;
          break;
        case 212:
          shift = 142;
          break;
        case 213:
          shift = 246;
          break;
        case 214:
          shift = 74;
          break;
        case 215:
          shift = 153;
          break;
        case 216:
          shift = 167;
          break;
        case 217:
          shift = 64;
          break;
        case 218:
          shift = 8;
          break;
        case 219:
          shift = 44;
          break;
        case 220:
          shift = 15;
          break;
        case 221:
          shift = 162;
          break;
        case 222:
          shift = 126;
          break;
        case 223:
          shift = 254;
          break;
        case 224:
          shift = 22;
          break;
        case 225:
          shift = 204;
          break;
        case 226:
          shift = 158;
          break;
        case 227:
          shift = 215;
          break;
        case 228:
          shift = 0;
          break;
        case 229:
          shift = 54;
          break;
        case 230:
          shift = 237;
          break;
        case 231:
          shift = 1;
          break;
        case 232:
          shift = 131;
          break;
        case 233:
          shift = 231;
          break;
        case 234:
          shift = 109;
          break;
        case 235:
          shift = 247;
          break;
        case 236:
          shift = 77;
          break;
        case 237:
          shift = 223;
          break;
        case 238:
          shift = 112;
          break;
        case 239:
          shift = 38;
          break;
        case 240:
          shift = 200;
          break;
        case 241:
          shift = 33;
          break;
        case 242:
          shift = 118;
          break;
        case 243:
          shift = 137;
          break;
        case 244:
          shift = 176;
          break;
        case 245:
          shift = 51;
          break;
        case 246:
          shift = 17;
          break;
        case 247:
          shift = 80;
          break;
        case 248:
          shift = 178;
          break;
        case 249:
          shift = 221;
          break;
        case 250:
          shift = 244;
          break;
        case 251:
          shift = 92;
          break;
        case 252:
          shift = 25;
          break;
        case 253:
          shift = 114;
          break;
        case 254:
          shift = 234;
          break;
        default:
          shift = 37;
          break;
      }

      // seed XOR key gives two starting states: the low byte for even positions and the next byte
      // for odd ones, each minus the shift and wrapped into 0..255. For example, a low byte of 16
      // with shift 138 gives 16 - 138 + 256 = 134.
      int mixed = seed ^ key;
      int even = (mixed & 0xff) - shift;
      if (even < 0) {
        even += 256;
      }
      int odd = ((mixed & 0xffff) >>> 8) - shift;
      if (odd < 0) {
        odd += 256;
      }

      // Each char is XORed with its lane's state. That state is then rotated right by 3 within 8
      // bits and mixed with the decoded char's low byte, so each result depends on every earlier
      // char in the same lane.
      for (int j = 0; j < chars.length; j++) {
        if (j % 2 == 0) {
          chars[j] = (char) (chars[j] ^ even);
          even = ((even >>> 3 | even << 5) ^ chars[j]) & 0xff;
        } else {
          chars[j] = (char) (chars[j] ^ odd);
          odd = ((odd >>> 3 | odd << 5) ^ chars[j]) & 0xff;
        }
      }

      // Interning and caching mean later calls for this slot return the same String instance
      // without decoding again.
      decodedStrings[index] = new String(chars).intern();
    }

    return decodedStrings[index];
  }

  /**
   * Rethrows any Throwable, checked ones included, without wrapping: the cast to T is erased, so
   * the compiler asks for no throws clause. It never returns; the RuntimeException return type
   * only lets callers write throw sneakyThrow(t) so the compiler sees the branch end.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  /**
   * Filled once by the static initializer with 13 encoded entries, each read by decryptString only
   * through its slot index.
   */
  private static final String[] encodedStrings;
  /**
   * A lazy cache parallel to encodedStrings; a slot stays null until decryptString first decodes
   * it.
   */
  private static final String[] decodedStrings;

  // Splits the packed strings into length-prefixed segments and unmasks each of them
  static {
    // Both packed strings together must yield at most 13 segments, because count indexes this
    // fixed-size array.
    String[] table = new String[13];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    // The first segment length is given directly; each later length is read from the char just
    // before its segment.
    char segmentLength = '\u001e';
    // Starts at -1 because position is incremented before each segment is taken, and that
    // increment also steps over the length char.
    int position = -1;

    next:
    while (true) {
      // Each packed string has its own mask: 31 for the first and 90 for the second, set before
      // the inner loop resumes.
      int mask = 31;
      position++;
      String segment = packed.substring(position, position + segmentLength);
      // phase is -1 while reading the first packed string and 0 while reading the second; it
      // decides where control goes when a string runs out.
      int phase = -1;

      while (true) {
        char[] chars = segment.toCharArray();
        int j = 0;
        do {
          int salt;
          // The salt repeats every seven chars, so each char is XORed with mask ^ salt for its
          // position modulo 7.
          switch (j % 7) {
            case 0:
              salt = 28;
              break;
            case 1:
              salt = 40;
              break;
            case 2:
              salt = 72;
              break;
            case 3:
              salt = 24;
              break;
            case 4:
              salt = 40;
              break;
            case 5:
              salt = 78;
              break;
            default:
              salt = 52;
              break;
          }
          chars[j] = (char) (chars[j] ^ (mask ^ salt));
          j++;
        } while (j < chars.length);

        table[count++] = new String(chars).intern();
        position += segmentLength;
        // If chars remain, the char at position gives the next segment's length. In the first
        // string the outer loop restarts with mask 31; in the second the inner loop continues with
        // mask 90.
        if (position < packedLength) {
          segmentLength = packed.charAt(position);
          if (phase != 0) {
            continue next;
          }
        } else if (phase == 0) {
          // The end of the second packed string finishes the table.
          break next;
        } else {
          // The end of the first string switches to the second one, whose first segment length is
          // given directly, as with the first string.
          packed = "";
          packedLength = "".length();
          segmentLength = '\u0011';
          position = -1;
        }

        mask = 90;
        position++;
        segment = packed.substring(position, position + segmentLength);
        phase = 0;
      }
    }

    // The tables are assigned only after both strings are processed; decodedStrings starts all
    // null, so each entry is decoded on first use.
    encodedStrings = table;
    decodedStrings = new String[13];
  }
}
