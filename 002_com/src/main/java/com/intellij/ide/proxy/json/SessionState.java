/*
 * Walks a JSON byte array token by token with a Jackson parser and reports objects, arrays and
 * scalar values to a ValueFilter, whose Boolean answers decide whether a subtree is entered,
 * skipped, or whether the whole walk ends. parseDocument opens the parser and hands off to readers
 * for objects, fields, named values and arrays, which call one another recursively. Every hand-off
 * and filter callback goes through a Method looked up by Reflect.resolveMethod from an id and a
 * long key, and the arguments packed at each site follow the parameter lists of these readers.
 * Each reader derives its callees' keys by XORing its own key with constants, and a StopException
 * thrown at any depth unwinds to parseDocument as a normal early end.
 */
package com.intellij.ide.proxy.json;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import com.intellij.ide.proxy.ApplicationContext;
import com.jetbrains.codeWithMe.model.Reflect;
import org.jetbrains.annotations.ApiStatus;

/**
 * Has only static members; the two string arrays near the end are filled once by the static
 * initializer and read by decodeName.
 */
@ApiStatus.Internal
public final class SessionState
{

      /**
       * Passes data, context and key XOR a constant to a static method resolved from an id and the
       * caller's key, and returns its result. Unwrapping InvocationTargetException lets the
       * target's own exception reach the caller, which is why Throwable is declared.
       */
      public static Object invokeDecode(byte[] data, DecodeContext context,
        long key) throws Throwable {

        Object[] reflectedArgs = Reflect.packArgs(data, context, key ^ 0x9645643a62L,
          null);
        Method method = Reflect.resolveMethod(8512125262610679290L, key);
        try {
          // A null receiver works only if the resolved method is static.
          return method.invoke(null, reflectedArgs);
        } catch (InvocationTargetException e1) {
          throw e1.getTargetException();
        }

      }


      /**
       * Splits key XOR a constant into three parts, wraps them with name and context in a
       * ResultKey, passes that and data to a resolved static method, then reads a String field
       * from the ResultKey that method returns.
       */
      public static Object decodeString(byte[] data, DecodeContext context,
        long key, String name) throws Throwable {

        long tmp = key ^ 0x5b80fe4d52d5L;
        // For tmp 0x0000_0001_0002_FFFF, indexedValue is 1 (bits 32 to 63), charCode is 2 (bits 16
        // to 31, unsigned) and low is (short) 0xFFFF, which is -1 (bits 0 to 15, signed).
        int indexedValue = (int) (tmp >>> 32);
        int charCode = (int) (tmp << 32 >>> 48);
        short low = (short) (int) (tmp << 48 >>> 48);
        long tmp1 = key ^ 0x157ad538dbbbL;
        // A second split, of key XOR another constant, gives the leading int, int, short triple in
        // the same order that decodeGroup and parseDocument take as high, middle, low.
        Object[] reflectedArgs = Reflect.packArgs((int) (tmp1 >>> 32), (int) (tmp1 << 32 >>> 48),
          (short) (int) (tmp1 << 48 >>> 48), data, new ResultKey(name, indexedValue,
          context, charCode, low));
        Method method = Reflect.resolveMethod(5445820511136334187L, key);
        Object tmp2;
        try {
          tmp2 = method.invoke(null, reflectedArgs);
        } catch (InvocationTargetException e1) {
          throw e1.getTargetException();
        }
        // Throws ClassCastException if the resolved method returns anything but a ResultKey.
        ResultKey renamedValue = (ResultKey) tmp2;
        // The field is looked up from an id and the key, read from the returned object, and cast
        // to String.
        return (String) Reflect.resolveField(5445723060412456655L, key).get(renamedValue);

      }


      /**
       * Packs high, middle and low into one long, then uses it to resolve two methods and to
       * derive a key kept in a new ArgHolder, a split triple for the first call, and the single
       * argument of the second call. The second call runs on the ArgHolder returned by the first,
       * and its result is returned as is.
       */
      public static Object decodeGroup(int high, int middle, byte[] data,
        short low, DecodeContext context, DecodeContext... contexts) throws Throwable {

        // With high 1, middle 2 and low 3 the result is 0x0000_0001_0002_0003. Middle and low give
        // only their low 16 bits, and the left-then-unsigned-right shifts drop sign extension, so
        // low -1 becomes 0xFFFF instead of filling the upper bits.
        long tmp = (long) high << 32 | (long) middle << 48 >>> 32 | (long) low << 48 >>>
          48;
        long key = tmp ^ 0x6f536d79c816L;
        long tmp1 = tmp ^ 0x16867add238dL;
        int hash = (int) (tmp1 >>> 32);
        int index = (int) (tmp1 << 32 >>> 48);
        short part = (short) (int) (tmp1 << 48 >>> 48);
        long tmp2 = tmp ^ 0x71ab83565f1L;
        Object[] reflectedArgs = Reflect.packArgs(hash, index, part, data, new ArgHolder(key,
          contexts, context));
        Method method = Reflect.resolveMethod(-5501864812189796003L, tmp);
        Object result;
        try {
          result = method.invoke(null, reflectedArgs);
        } catch (InvocationTargetException e1) {
          throw e1.getTargetException();
        }
        ArgHolder tmp3 = (ArgHolder) result;
        // tmp2 comes from the packed value alone, so it does not depend on what the first call
        // returned.
        Object[] reflectedArgs1 = Reflect.packArgs(tmp2);
        Method method1 = Reflect.resolveMethod(-5501763730715059509L, tmp);
        try {
          // The ArgHolder from the first call is the receiver, so this resolved method must be an
          // instance method that object accepts.
          return method1.invoke(tmp3, reflectedArgs1);
        } catch (InvocationTargetException e1) {
          throw e1.getTargetException();
        }

      }


      /**
       * Entry point of the walk: returns the same filter instance it was given, after callbacks
       * made on it. The high, middle, low triple is split again so the root hand-off gets its own
       * key parts.
       */
      private static ValueFilter parseDocument(int high, int middle, short low,
        byte[] data, ValueFilter filter) throws Throwable {

        long tmp = (long) high << 32 | (long) middle << 48 >>> 32 | (long) low << 48 >>>
          48;
        long tmp1 = tmp ^ 0x707367934df7L;
        int indexedValue = (int) (tmp1 >>> 32);
        int index = (int) (tmp1 << 32 >>> 48);
        short part = (short) (int) (tmp1 << 48 >>> 48);
        // A non-null result skips all token work, and the parser is only opened and closed.
        ApplicationContext[] tracer = StateTable.getContexts();

        try {
          JsonParser parser = new JsonFactory().createParser(data);
          try {
            // nextToken moves onto the first token. Null means empty input, so no callback runs.
            // The readers expect the parser already on the token they inspect, which is why this
            // advance happens before the hand-off.
            if (tracer == null && parser.nextToken() != null) {
              // The arguments follow readObject's parameter list, with a null name for the root
              // value.
              Object[] reflectedArgs = Reflect.packArgs(null, parser, indexedValue, index, (short) part, filter);
              Method method = Reflect.resolveMethod(-8058990929293913527L, tmp);
              try {
                method.invoke(null, reflectedArgs);
              } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
              }
            }
          } catch (Throwable failure) {
            // close the parser without hiding the original failure
            if (middle > 0 && (tracer != null || parser != null)) {
              try {
                parser.close();
              } catch (Throwable closeFailure) {
                failure.addSuppressed(closeFailure);
              }
            }
            throw failure;
          }
          // Normal path: the parser is closed once the hand-off returns.
          if (tracer != null || parser != null) {
            parser.close();
          }
        } catch (StopException stop) {
        }

        // Reached both on normal completion and after a StopException, whose catch is empty, so an
        // early stop is not an error to the caller.
        return filter;

      }


      /**
       * Expects the parser on START_OBJECT. The filter is asked, with name and startKey, whether
       * to enter. If it agrees, the parser steps inside and fields are handed off with fieldsKey.
       * If not, the object is skipped. A second filter call at END_OBJECT can end the walk. Any
       * other starting token goes to a reporting call with reportKey.
       */
      private static void readObject(String name, JsonParser parser, int high,
        int middle, short low, ValueFilter filter) throws IOException {

        try {
          long tmp3 = (long) high << 32 | (long) middle << 48 >>> 32 | (long) low <<
            48 >>> 48;
          // Four keys from one packed value, one for each call made below.
          long startKey = tmp3 ^ 0x5c6aa37a2a1cL;
          long fieldsKey = tmp3 ^ 0x79477c3099f2L;
          long endKey = tmp3 ^ 0x158ba3929954L;
          long reportKey = tmp3 ^ 0x5d85463874caL;
          ApplicationContext[] reflected = StateTable.getContexts();
          JsonToken token = parser.currentToken();
          if (reflected == null && token == JsonToken.START_OBJECT) {
            Object[] reflectedArgs = Reflect.packArgs(name, startKey);
            Method method = Reflect.resolveMethod(-2459303074259089367L, tmp3);
            boolean accepted;
            try {
              // Unboxing fails with NullPointerException if the callback returns null.
              accepted = (Boolean) method.invoke(filter, reflectedArgs);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
            if (accepted) {
              parser.nextToken();
              Object[] fieldArgs = Reflect.packArgs(parser, fieldsKey, filter);
              Method fieldsMethod = Reflect.resolveMethod(-2459802505393094363L, tmp3);
              try {
                fieldsMethod.invoke(null, fieldArgs);
              } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
              }
            } else {
              // skipChildren on START_OBJECT moves to the matching END_OBJECT, so both branches
              // meet with the object's end as current token.
              parser.skipChildren();
            }
            token = parser.currentToken();
            // With middle <= 0 the method returns still on END_OBJECT, and the end callback is not
            // made.
            if (middle <= 0) {
              return;
            }
            if (token == JsonToken.END_OBJECT) {
              Object[] endArgs = Reflect.packArgs(name, endKey);
              Method endMethod = Reflect.resolveMethod(-2459679250092469671L, tmp3);
              boolean endAccepted;
              try {
                endAccepted = (Boolean) endMethod.invoke(filter, endArgs);
              } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
              }
              if (!endAccepted) {
                // A false answer at the end of an object stops the whole walk, not just this
                // object.
                throw new StopException();
              }
              // Consuming END_OBJECT here lets the enclosing field or array loop continue from the
              // next sibling token.
              parser.nextToken();
              return;
            }
          }
          // Reached when the object did not start with START_OBJECT, did not end on END_OBJECT, or
          // the contexts were non-null. The current token goes to the reporting method.
          Object[] reflectedArgs = Reflect.packArgs(reportKey, token);
          Method method = Reflect.resolveMethod(-2459656502526010584L, tmp3);
          try {
            method.invoke(null, reflectedArgs);
          } catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
        } catch (Throwable e2) {
          // rethrow lets any Throwable from invoke leave a method that declares only IOException,
          // without wrapping it.
          throw rethrow(e2);
        }

      }


      /**
       * Loops over an object's fields. For each FIELD_NAME it reads the name, moves to the value
       * and hands off (valueKey, name, parser, filter), the parameter shape of readNamedValue.
       * That handler must leave the parser on the next field or on END_OBJECT. END_OBJECT ends the
       * loop unconsumed, so readObject can run its end callback.
       */
      private static void readFields(JsonParser parser, long key,
        ValueFilter filter) throws IOException {

        try {
          long valueKey = key ^ 0x63368219a691L;
          long tmp2 = key ^ 0x24c23a08ed38L;
          ApplicationContext[] tracer = StateTable.getContexts();
          do {
            JsonToken token = parser.currentToken();
            if (token == JsonToken.FIELD_NAME) {
              String name = parser.currentName();
              parser.nextToken();
              Object[] reflectedArgs = Reflect.packArgs(valueKey, name, parser, filter);
              Method method = Reflect.resolveMethod(4913301369656520801L, key);
              try {
                method.invoke(null, reflectedArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // With a non-negative key and non-null contexts, only the first field is handled.
              if (key >= 0L && tracer != null) {
                return;
              }
              // continue in a do-while jumps to the condition, so the loop repeats only while the
              // contexts are null.
              continue;
            }
            if (tracer == null && token == JsonToken.END_OBJECT) {
              return;
            }
            // With a non-negative key, END_ARRAY also ends the loop.
            if (key >= 0L && tracer == null && token == JsonToken.END_ARRAY) {
              return;
            }
            // Any other token, such as a scalar where a field name should be, goes to the
            // reporting method with tmp2.
            Object[] reflectedArgs = Reflect.packArgs(tmp2, token);
            Method method = Reflect.resolveMethod(4913412032851968730L, key);
            try {
              method.invoke(null, reflectedArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } while (tracer == null);
        } catch (Throwable e2) {
          throw rethrow(e2);
        }

      }


      /**
       * Dispatches one value by its token. A scalar goes to the filter with name and text, and a
       * false answer ends the walk. With key > 0 an object goes to a handler shaped like
       * readObject, using a fresh split triple. An array goes to a handler shaped like readArray
       * with arrayKey. Anything else yields a message built from a string table entry plus the
       * token name.
       */
      private static void readNamedValue(long key, String name,
        JsonParser parser, ValueFilter filter) throws IOException {

        try {
          long acceptKey = key ^ 0x1e58c474c4c8L;
          long tmp3 = key ^ 0x1a71fe293f63L;
          // Same three-way split as in decodeString: bits 32 to 63, bits 16 to 31 unsigned, and
          // bits 0 to 15.
          int hash = (int) (tmp3 >>> 32);
          int index = (int) (tmp3 << 32 >>> 48);
          int part = (int) (tmp3 << 48 >>> 48);
          long arrayKey = key ^ 0x6f36fc8a0d62L;
          ApplicationContext[] tracer = StateTable.getContexts();
          JsonToken token = parser.currentToken();
          // isScalarValue is true for string, number, boolean and null tokens; getText gives their
          // text, for example "true" or "12.5".
          if (tracer == null && token.isScalarValue()) {
            Object[] reflectedArgs = Reflect.packArgs(name, parser.getText(), acceptKey);
            Method method = Reflect.resolveMethod(-2108518217600994329L, key);
            boolean accepted;
            try {
              accepted = (Boolean) method.invoke(filter, reflectedArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!accepted) {
              throw new StopException();
            }
            // Advancing past the scalar keeps the rule that each value handler leaves the parser
            // on the token after its value.
            parser.nextToken();
            return;
          }
          // With key > 0 and null contexts, objects are handled just below and the test after that
          // looks for START_ARRAY; otherwise the test looks for START_OBJECT.
          JsonToken expected = JsonToken.START_OBJECT;
          if (key > 0L && tracer == null) {
            if (token == expected) {
              Object[] objectArgs = Reflect.packArgs(name, parser, hash, index, (short) part,
                filter);
              Method objectMethod = Reflect.resolveMethod(-2108568151335821091L, key);
              try {
                objectMethod.invoke(null, objectArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              return;
            }
            expected = JsonToken.START_ARRAY;
          }
          if (token == expected) {
            // readArray XORs the same constant into its key to build its element key.
            Object[] arrayArgs = Reflect.packArgs(name, parser, arrayKey, filter);
            Method arrayMethod = Reflect.resolveMethod(-2108439286900839944L, key);
            try {
              arrayMethod.invoke(null, arrayArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // With non-null contexts, control falls through to the message call below.
            if (tracer == null) {
              return;
            }
          }

          // name() gives the enum constant, such as VALUE_STRING, which is appended after the
          // table entry.
          String tokenName = token.name();
          // The entry is chosen by constant sums together with the low 32 bits of key as salt, so
          // the chosen entry depends on the key.
          Object[] reflectedArgs = Reflect.packArgs(decodeName(394520700 + 19996, -394520700 - 8485, (int) key) +
            tokenName);
          Method method = Reflect.resolveMethod(-2108327163597671773L, key);
          try {
            method.invoke(null, reflectedArgs);
          } catch (InvocationTargetException e2) {
            throw e2.getTargetException();
          }
        } catch (Throwable e2) {
          throw rethrow(e2);
        }

      }


      /**
       * Mirrors readObject for arrays. The filter is asked whether to enter. If it agrees, each
       * element is handed off with a null name and tmp4 until END_ARRAY is current. If not, the
       * array is skipped. A final filter call at END_ARRAY can end the walk.
       */
      private static void readArray(String name, JsonParser parser, long key,
        ValueFilter filter) throws IOException {

        try {
          long tmp3 = key ^ 0x18ada5629facL;
          long tmp4 = key ^ 0x6f36fc8a0d62L;
          long tmp5 = key ^ 0x49c9ee5f8ea0L;
          long reportKey = key ^ 0x28c2449b46cbL;
          ApplicationContext[] tracer = StateTable.getContexts();
          JsonToken token = parser.currentToken();
          if (tracer == null && token == JsonToken.START_ARRAY) {
            Object[] reflectedArgs = Reflect.packArgs(tmp3, name);
            Method method = Reflect.resolveMethod(-1162696601196940718L, key);
            boolean accepted;
            try {
              accepted = (Boolean) method.invoke(filter, reflectedArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (accepted) {
              parser.nextToken();
              // Each element hand-off must advance the parser past its value, or this loop never
              // reaches END_ARRAY.
              while (parser.currentToken() != JsonToken.END_ARRAY) {
                Object[] itemArgs = Reflect.packArgs(tmp4, null, parser, filter);
                Method itemMethod = Reflect.resolveMethod(-1162912147718366318L, key);
                try {
                  itemMethod.invoke(null, itemArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
            } else {
              // skipChildren on START_ARRAY moves to the matching END_ARRAY.
              parser.skipChildren();
            }
            token = parser.currentToken();
            // With a negative key the method returns still on END_ARRAY, without the end callback.
            if (key < 0L) {
              return;
            }
            if (token == JsonToken.END_ARRAY) {
              Object[] endArgs = Reflect.packArgs(tmp5, name);
              Method endMethod = Reflect.resolveMethod(-1162732820422889889L, key);
              boolean endAccepted;
              try {
                endAccepted = (Boolean) endMethod.invoke(filter, endArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (!endAccepted) {
                throw new StopException();
              }
              // Consuming END_ARRAY lets the caller continue with the array's next sibling.
              parser.nextToken();
              return;
            }
          }
          // Reached when the array did not start with START_ARRAY, did not end on END_ARRAY, or
          // the contexts were non-null.
          Object[] reflectedArgs = Reflect.packArgs(reportKey, token);
          Method method = Reflect.resolveMethod(-1162775094345979607L, key);
          try {
            method.invoke(null, reflectedArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable e2) {
          throw rethrow(e2);
        }

      }


      /**
       * Builds a message from a table entry chosen through key, followed by the token's enum name,
       * and passes it to a resolved static method.
       */
      private static void reportUnexpectedToken(long key, JsonToken token) throws IOException {

        try {
          String tokenName = token.name();
          Object[] reflectedArgs = Reflect.packArgs(decodeName(-1349103510 + -(char) -11462, 1349234580 - (char) -19704, (int) key) +
            tokenName);
          Method method = Reflect.resolveMethod(-6263116844523751158L, key);
          try {
            method.invoke(null, reflectedArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable e2) {
          throw rethrow(e2);
        }

      }


      /**
       * Never returns normally.
       */
      private static void failParse(String message) throws IOException {
        throw new JsonErrorException(message);
      }


      /**
       * Returns its argument unchanged.
       */
      private static Throwable passThrough(Throwable error) {
        return error;
      }


    /**
     * Masked table entries, set once by the static initializer.
     */
    private static final String[] strings;
    /**
     * Unmasked entries, filled lazily by decodeName, at the same indexes as strings.
     */
    private static final String[] stringCache;

      // decodes an entry of the string table once and caches it
      private static String decodeName(int id, int seed, int salt) {
        // Only the low 16 bits survive, so index ranges from 0 to 65535 and must fall inside the
        // two-entry table. For example, a XOR result ending in 0x0001 gives index 1.
        int index = (id ^ salt ^ 0xffffd0ac) & 0xFFFF;
        if (stringCache[index] == null) {
            char[] buffer = strings[index].toCharArray();
            // The low byte of the entry's first char picks a starting byte from this switch, and
            // 255 falls to the default.
            int key = switch (buffer[0] & 0xff) {
                case 0 -> 4;
                case 1 -> 175;
                case 2 -> 128;
                case 3 -> 156;
                case 4 -> 212;
                case 5 -> 59;
                case 6 -> 137;
                case 7 -> 241;
                case 8 -> 238;
                case 9 -> 186;
                case 10 -> 45;
                case 11 -> 182;
                case 12 -> 132;
                case 13 -> 14;
                case 14 -> 192;
                case 15 -> 58;
                case 16 -> 93;
                case 17 -> 60;
                case 18 -> 169;
                case 19 -> 180;
                case 20 -> 141;
                case 21 -> 43;
                case 22 -> 149;
                case 23 -> 23;
                case 24 -> 69;
                case 25 -> 6;
                case 26 -> 127;
                case 27 -> 133;
                case 28 -> 12;
                case 29 -> 167;
                case 30 -> 56;
                case 31 -> 153;
                case 32 -> 0;
                case 33 -> 99;
                case 34 -> 242;
                case 35 -> 230;
                case 36 -> 92;
                case 37 -> 202;
                case 38 -> 68;
                case 39 -> 65;
                case 40 -> 81;
                case 41 -> 64;
                case 42 -> 173;
                case 43 -> 95;
                case 44 -> 123;
                case 45 -> 131;
                case 46 -> 97;
                case 47 -> 185;
                case 48 -> 7;
                case 49 -> 46;
                case 50 -> 18;
                case 51 -> 213;
                case 52 -> 42;
                case 53 -> 224;
                case 54 -> 142;
                case 55 -> 44;
                case 56 -> 252;
                case 57 -> 9;
                case 58 -> 38;
                case 59 -> 2;
                case 60 -> 75;
                case 61 -> 168;
                case 62 -> 106;
                case 63 -> 177;
                case 64 -> 245;
                case 65 -> 47;
                case 66 -> 208;
                case 67 -> 229;
                case 68 -> 200;
                case 69 -> 236;
                case 70 -> 26;
                case 71 -> 107;
                case 72 -> 121;
                case 73 -> 222;
                case 74 -> 66;
                case 75 -> 146;
                case 76 -> 164;
                case 77 -> 226;
                case 78 -> 24;
                case 79 -> 72;
                case 80 -> 122;
                case 81 -> 254;
                case 82 -> 94;
                case 83 -> 29;
                case 84 -> 198;
                case 85 -> 227;
                case 86 -> 162;
                case 87 -> 239;
                case 88 -> 234;
                case 89 -> 19;
                case 90 -> 231;
                case 91 -> 235;
                case 92 -> 53;
                case 93 -> 217;
                case 94 -> 105;
                case 95 -> 37;
                case 96 -> 54;
                case 97 -> 243;
                case 98 -> 232;
                case 99 -> 22;
                case 100 -> 218;
                case 101 -> 5;
                case 102 -> 51;
                case 103 -> 255;
                case 104 -> 98;
                case 105 -> 84;
                case 106 -> 203;
                case 107 -> 183;
                case 108 -> 178;
                case 109 -> 228;
                case 110 -> 204;
                case 111 -> 117;
                case 112 -> 206;
                case 113 -> 70;
                case 114 -> 181;
                case 115 -> 140;
                case 116 -> 219;
                case 117 -> 210;
                case 118 -> 201;
                case 119 -> 216;
                case 120 -> 244;
                case 121 -> 221;
                case 122 -> 116;
                case 123 -> 161;
                case 124 -> 55;
                case 125 -> 113;
                case 126 -> 78;
                case 127 -> 240;
                case 128 -> 79;
                case 129 -> 159;
                case 130 -> 108;
                case 131 -> 50;
                case 132 -> 33;
                case 133 -> 85;
                case 134 -> 165;
                case 135 -> 250;
                case 136 -> 118;
                case 137 -> 220;
                case 138 -> 207;
                case 139 -> 214;
                case 140 -> 143;
                case 141 -> 166;
                case 142 -> 187;
                case 143 -> 138;
                case 144 -> 17;
                case 145 -> 86;
                case 146 -> 3;
                case 147 -> 40;
                case 148 -> 48;
                case 149 -> 157;
                case 150 -> 160;
                case 151 -> 119;
                case 152 -> 96;
                case 153 -> 100;
                case 154 -> 209;
                case 155 -> 73;
                case 156 -> 179;
                case 157 -> 144;
                case 158 -> 28;
                case 159 -> 193;
                case 160 -> 197;
                case 161 -> 15;
                case 162 -> 10;
                case 163 -> 62;
                case 164 -> 205;
                case 165 -> 251;
                case 166 -> 188;
                case 167 -> 223;
                case 168 -> 110;
                case 169 -> 158;
                case 170 -> 211;
                case 171 -> 155;
                case 172 -> 148;
                case 173 -> 87;
                case 174 -> 136;
                case 175 -> 152;
                case 176 -> 124;
                case 177 -> 115;
                case 178 -> 129;
                case 179 -> 39;
                case 180 -> 41;
                case 181 -> 246;
                case 182 -> 196;
                case 183 -> 170;
                case 184 -> 30;
                case 185 -> 112;
                case 186 -> 13;
                case 187 -> 120;
                case 188 -> 11;
                case 189 -> 191;
                case 190 -> 77;
                case 191 -> 67;
                case 192 -> 126;
                case 193 -> 139;
                case 194 -> 145;
                case 195 -> 171;
                case 196 -> 233;
                case 197 -> 63;
                case 198 -> 114;
                case 199 -> 195;
                case 200 -> 31;
                case 201 -> 8;
                case 202 -> 20;
                case 203 -> 89;
                case 204 -> 80;
                case 205 -> 154;
                case 206 -> 176;
                case 207 -> 111;
                case 208 -> 135;
                case 209 -> 215;
                case 210 -> 25;
                case 211 -> 76;
                case 212 -> 61;
                case 213 -> 101;
                case 214 -> 88;
                case 215 -> 32;
                case 216 -> 83;
                case 217 -> 16;
                case 218 -> 147;
                case 219 -> 189;
                case 220 -> 102;
                case 221 -> 57;
                case 222 -> 174;
                case 223 -> 27;
                case 224 -> 35;
                case 225 -> 194;
                case 226 -> 1;
                case 227 -> 163;
                case 228 -> 199;
                case 229 -> 184;
                case 230 -> 253;
                case 231 -> 52;
                case 232 -> 248;
                case 233 -> 21;
                case 234 -> 71;
                case 235 -> 103;
                case 236 -> 74;
                case 237 -> 109;
                case 238 -> 249;
                case 239 -> 90;
                case 240 -> 190;
                case 241 -> 247;
                case 242 -> 237;
                case 243 -> 151;
                case 244 -> 172;
                case 245 -> 36;
                case 246 -> 91;
                case 247 -> 134;
                case 248 -> 34;
                case 249 -> 49;
                case 250 -> 130;
                case 251 -> 82;
                case 252 -> 150;
                case 253 -> 225;
                case 254 -> 125;
                default -> 104;
            };

            // Example: if (seed ^ salt) & 0xff is 10 and the switch gives 20, keyA is -10 + 256 =
            // 246. keyB does the same with bits 8 to 15.
            int keyA = ((seed ^ salt) & 0xff) - key;
            if (keyA < 0) keyA += 256;
            int keyB = (((seed ^ salt) & 0xffff) >>> 8) - key;
            if (keyB < 0) keyB += 256;

            // Even positions use keyA and odd positions keyB. After each char its key is rotated
            // right by 3 within a byte and XORed with the new char, so a char depends on all
            // earlier chars of the same parity and an entry must be processed from its start. For
            // example, key 1 rotates to 32, since 1 >>> 3 is 0 and 1 << 5 is 32.
            for (int i = 0; i < buffer.length; i++) {
                if (i % 2 == 0) {
                    buffer[i] = (char) (buffer[i] ^ keyA);
                    keyA = (((keyA >>> 3) | (keyA << 5)) ^ buffer[i]) & 0xff;
                } else {
                    buffer[i] = (char) (buffer[i] ^ keyB);
                    keyB = (((keyB >>> 3) | (keyB << 5)) ^ buffer[i]) & 0xff;
                }
            }

            // Caching means the loop runs once per index; intern makes repeated lookups share one
            // String instance.
            stringCache[index] = new String(buffer).intern();
        }
        return stringCache[index];
    }

    /**
     * The cast to T is erased, and at call sites T is inferred as RuntimeException, so checked
     * exceptions pass through undeclared and unwrapped. It never returns; the return type only
     * lets callers write throw rethrow(e).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
      throw (T) t;
    }


      // the table holds entries as a length char followed by that many masked chars
      static {
        // Sized for exactly two entries; more chunks in stream would overflow results.
        String[] results = new String[2];

          int j = 0;
          String stream = "";

          int c = stream.length();
          // The first chunk's length is fixed here because it has no length char in front of it. i
          // starts at -1 so the first i++ makes it 0.
          char to = '\u0011';
          int i = -1;
          while (true) {
              i++;
              int xorNum = 63;

              // The end index of substring is exclusive, so the chunk is exactly to chars long.
              char[] buffer = stream.substring(i, i + to).toCharArray();
              int k = 0;
              do {
                  // The mask cycles every 7 positions: 63 XOR one of seven values, so positions k
                  // and k + 7 share a mask. For example, position 0 uses 63 ^ 110, which is 81.
                  int condMask = switch (k % 7) {
                      case 0 -> 110;
                      case 1 -> 25;
                      case 2 -> 11;
                      case 3 -> 22;
                      case 4 -> 114;
                      case 5 -> 36;
                      default -> 3;

                  };
                  int mask = xorNum;
                  mask = mask ^ condMask;
                  int resIndexMask = buffer[k] ^ mask;
                  buffer[k] = (char) resIndexMask;
                  k++;
              } while (k < buffer.length);
              String sResult = new String(buffer).intern();

              results[j++] = sResult;
              // After a chunk, i points at the next length char. Reaching or passing the end stops
              // the loop, and otherwise the next iteration's i++ steps past that length char.
              if ((i += to) >= c) {

                  break;
              }
              to = stream.charAt(i);
          }
          strings = results;
          // The cache starts empty and has one slot per table entry.
          stringCache = new String[2];
      }

}
