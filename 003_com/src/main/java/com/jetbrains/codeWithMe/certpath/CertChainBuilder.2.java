package com.jetbrains.codeWithMe.certpath;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collection;

public class CertChainBuilder {

  private static final String collectionStoreName;
  private static final String storeTypeName;
  private static final String prefixKey;
  // Encoded string table, decoded lazily by decodeString
  private static final String[] encodedStrings;
  // Cache of already decoded strings, indexed like encodedStrings
  private static final String[] decodedStrings;

  /**
   * Writes every element in iteration order, then appends one fixed suffix from the string table,
   * encoded as UTF-8. An empty collection yields just that suffix.
   */
  private static byte[] concatBytes(Collection<byte[]> elements) {
    try {
      ByteArrayOutputStream result = new ByteArrayOutputStream();
      for (byte[] element : elements) {
        result.write(element);
      }
      // The suffix is decoded on every call. After the first call, decodeString returns the cached
      // string for this slot.
      result.write(decodeString(-454157550 - -(char) -805,
                                454157550 - (char) -6590, (int) 125168685988571L).getBytes(StandardCharsets.UTF_8));
      return result.toByteArray();
    }
    catch (IOException e) {
      // ByteArrayOutputStream does not actually fail on write, so this wrapper only satisfies the
      // checked IOException declared by OutputStream.write(byte[]).
      throw new RuntimeException(e);
    }
  }

  /**
   * Returns its argument unchanged, including null.
   */
  private static Exception asException(Exception objectEx) {
    return objectEx;
  }

  // Decodes the table entry selected by index and salt, caching the interned result.
  private static String decodeString(int index, int key, int salt) {
    // Only the low 16 bits of index ^ salt ^ constant pick the slot, so different argument triples
    // can map to the same entry. The result must fall inside both tables, or the lookup throws
    // ArrayIndexOutOfBoundsException.
    int slot = (index ^ salt ^ 0xffffad27) & 0xffff;
    // A null cache entry means the slot has not been decoded yet. Decoding is deterministic, so
    // two threads racing here both store an equal interned string.
    if (decodedStrings[slot] == null) {
      // The entry must be non-empty, because charArray[0] is read unconditionally. An empty entry
      // throws ArrayIndexOutOfBoundsException.
      char[] charArray = encodedStrings[slot].toCharArray();
      int offset;
      // The low byte of the first char picks a base offset from a fixed 256-way table. Every value
      // 0..255 is covered: 0..254 have explicit cases, and the default catches 255. Changing any
      // case changes how every entry with that lead byte decodes.
      switch (charArray[0] & 0xff) {
        case 0:
          offset = 53;
          break;
        case 1:
          offset = 152;
          break;
        case 2:
          offset = 220;
          break;
        case 3:
          offset = 133;
          break;
        case 4:
          offset = 50;
          break;
        case 5:
          offset = 7;
          break;
        case 6:
          offset = 23;
          break;
        case 7:
          offset = 150;
          break;
        case 8:
          offset = 164;
          break;
        case 9:
          offset = 111;
          break;
        case 10:
          offset = 110;
          break;
        case 11:
          offset = 140;
          break;
        case 12:
          offset = 206;
          break;
        case 13:
          offset = 78;
          break;
        case 14:
          offset = 41;
          break;
        case 15:
          offset = 4;
          break;
        case 16:
          offset = 238;
          break;
        case 17:
          offset = 76;
          break;
        case 18:
          offset = 222;
          break;
        case 19:
          offset = 169;
          break;
        case 20:
          offset = 65;
          break;
        case 21:
          offset = 60;
          break;
        case 22:
          offset = 58;
          break;
        case 23:
          offset = 29;
          break;
        case 24:
          offset = 38;
          break;
        case 25:
          offset = 24;
          break;
        case 26:
          offset = 191;
          break;
        case 27:
          offset = 186;
          break;
        case 28:
          offset = 217;
          break;
        case 29:
          offset = 42;
          break;
        case 30:
          offset = 80;
          break;
        case 31:
          offset = 193;
          break;
        case 32:
          offset = 241;
          break;
        case 33:
          offset = 33;
          break;
        case 34:
          offset = 48;
          break;
        case 35:
          offset = 85;
          break;
        case 36:
          offset = 125;
          break;
        case 37:
          offset = 54;
          break;
        case 38:
          offset = 175;
          break;
        case 39:
          offset = 146;
          break;
        case 40:
          offset = 116;
          break;
        case 41:
          offset = 109;
          break;
        case 42:
          offset = 16;
          break;
        case 43:
          offset = 188;
          break;
        case 44:
          offset = 182;
          break;
        case 45:
          offset = 63;
          break;
        case 46:
          offset = 143;
          break;
        case 47:
          offset = 123;
          break;
        case 48:
          offset = 162;
          break;
        case 49:
          offset = 119;
          break;
        case 50:
          offset = 136;
          break;
        case 51:
          offset = 5;
          break;
        case 52:
          offset = 194;
          break;
        case 53:
          offset = 113;
          break;
        case 54:
          offset = 25;
          break;
        case 55:
          offset = 192;
          break;
        case 56:
          offset = 131;
          break;
        case 57:
          offset = 88;
          break;
        case 58:
          offset = 22;
          break;
        case 59:
          offset = 89;
          break;
        case 60:
          offset = 144;
          break;
        case 61:
          offset = 201;
          break;
        case 62:
          offset = 100;
          break;
        case 63:
          offset = 87;
          break;
        case 64:
          offset = 46;
          break;
        case 65:
          offset = 9;
          break;
        case 66:
          offset = 173;
          break;
        case 67:
          offset = 27;
          break;
        case 68:
          offset = 104;
          break;
        case 69:
          offset = 112;
          break;
        case 70:
          offset = 215;
          break;
        case 71:
          offset = 219;
          break;
        case 72:
          offset = 126;
          break;
        case 73:
          offset = 210;
          break;
        case 74:
          offset = 35;
          break;
        case 75:
          offset = 102;
          break;
        case 76:
          offset = 154;
          break;
        case 77:
          offset = 189;
          break;
        case 78:
          offset = 99;
          break;
        case 79:
          offset = 254;
          break;
        case 80:
          offset = 190;
          break;
        case 81:
          offset = 135;
          break;
        case 82:
          offset = 213;
          break;
        case 83:
          offset = 129;
          break;
        case 84:
          offset = 253;
          break;
        case 85:
          offset = 147;
          break;
        case 86:
          offset = 156;
          break;
        case 87:
          offset = 174;
          break;
        case 88:
          offset = 168;
          break;
        case 89:
          offset = 47;
          break;
        case 90:
          offset = 237;
          break;
        case 91:
          offset = 200;
          break;
        case 92:
          offset = 212;
          break;
        case 93:
          offset = 161;
          break;
        case 94:
          offset = 39;
          break;
        case 95:
          offset = 49;
          break;
        case 96:
          offset = 227;
          break;
        case 97:
          offset = 95;
          break;
        case 98:
          offset = 98;
          break;
        case 99:
          offset = 196;
          break;
        case 100:
          offset = 134;
          break;
        case 101:
          offset = 64;
          break;
        case 102:
          offset = 149;
          break;
        case 103:
          offset = 214;
          break;
        case 104:
          offset = 163;
          break;
        case 105:
          offset = 228;
          break;
        case 106:
          offset = 77;
          break;
        case 107:
          offset = 51;
          break;
        case 108:
          offset = 233;
          break;
        case 109:
          offset = 28;
          break;
        case 110:
          offset = 209;
          break;
        case 111:
          offset = 205;
          break;
        case 112:
          offset = 72;
          break;
        case 113:
          offset = 94;
          break;
        case 114:
          offset = 208;
          break;
        case 115:
          offset = 236;
          break;
        case 116:
          offset = 151;
          break;
        case 117:
          offset = 82;
          break;
        case 118:
          offset = 159;
          break;
        case 119:
          offset = 26;
          break;
        case 120:
          offset = 1;
          break;
        case 121:
          offset = 67;
          break;
        case 122:
          offset = 247;
          break;
        case 123:
          offset = 177;
          break;
        case 124:
          offset = 32;
          break;
        case 125:
          offset = 68;
          break;
        case 126:
          offset = 75;
          break;
        case 127:
          offset = 234;
          break;
        case 128:
          offset = 197;
          break;
        case 129:
          offset = 226;
          break;
        case 130:
          offset = 31;
          break;
        case 131:
          offset = 250;
          break;
        case 132:
          offset = 21;
          break;
        case 133:
          offset = 137;
          break;
        case 134:
          offset = 138;
          break;
        case 135:
          offset = 235;
          break;
        case 136:
          offset = 44;
          break;
        case 137:
          offset = 74;
          break;
        case 138:
          offset = 251;
          break;
        case 139:
          offset = 69;
          break;
        case 140:
          offset = 18;
          break;
        case 141:
          offset = 81;
          break;
        case 142:
          offset = 62;
          break;
        case 143:
          offset = 207;
          break;
        case 144:
          offset = 12;
          break;
        case 145:
          offset = 122;
          break;
        case 146:
          offset = 2;
          break;
        case 147:
          offset = 165;
          break;
        case 148:
          offset = 230;
          break;
        case 149:
          offset = 19;
          break;
        case 150:
          offset = 170;
          break;
        case 151:
          offset = 176;
          break;
        case 152:
          offset = 225;
          break;
        case 153:
          offset = 14;
          break;
        case 154:
          offset = 45;
          break;
        case 155:
          offset = 221;
          break;
        case 156:
          offset = 93;
          break;
        case 157:
          offset = 34;
          break;
        case 158:
          offset = 127;
          break;
        case 159:
          offset = 211;
          break;
        case 160:
          offset = 141;
          break;
        case 161:
          offset = 203;
          break;
        case 162:
          offset = 172;
          break;
        case 163:
          offset = 103;
          break;
        case 164:
          offset = 20;
          break;
        case 165:
          offset = 184;
          break;
        case 166:
          offset = 17;
          break;
        case 167:
          offset = 117;
          break;
        case 168:
          offset = 158;
          break;
        case 169:
          offset = 79;
          break;
        case 170:
          offset = 181;
          break;
        case 171:
          offset = 43;
          break;
        case 172:
          offset = 148;
          break;
        case 173:
          offset = 56;
          break;
        case 174:
          offset = 223;
          break;
        case 175:
          offset = 101;
          break;
        case 176:
          offset = 91;
          break;
        case 177:
          offset = 114;
          break;
        case 178:
          offset = 84;
          break;
        case 179:
          offset = 199;
          break;
        case 180:
          offset = 105;
          break;
        case 181:
          offset = 8;
          break;
        case 182:
          offset = 70;
          break;
        case 183:
          offset = 145;
          break;
        case 184:
          offset = 185;
          break;
        case 185:
          offset = 6;
          break;
        case 186:
          offset = 204;
          break;
        case 187:
          offset = 232;
          break;
        case 188:
          offset = 224;
          break;
        case 189:
          offset = 195;
          break;
        case 190:
          offset = 231;
          break;
        case 191:
          offset = 90;
          break;
        case 192:
          offset = 243;
          break;
        case 193:
          offset = 139;
          break;
        case 194:
          offset = 244;
          break;
        case 195:
          offset = 124;
          break;
        case 196:
          offset = 248;
          break;
        case 197:
          offset = 187;
          break;
        case 198:
          offset = 115;
          break;
        case 199:
          offset = 255;
          break;
        case 200:
          offset = 202;
          break;
        case 201:
          offset = 160;
          break;
        case 202:
          offset = 66;
          break;
        case 203:
          offset = 71;
          break;
        case 204:
          offset = 166;
          break;
        case 205:
          offset = 153;
          break;
        case 206:
          offset = 36;
          break;
        case 207:
          offset = 86;
          break;
        case 208:
          offset = 118;
          break;
        case 209:
          offset = 132;
          break;
        case 210:
          offset = 218;
          break;
        case 211:
          offset = 183;
          break;
        case 212:
          offset = 59;
          break;
        case 213:
          offset = 15;
          break;
        case 214:
          offset = 13;
          break;
        case 215:
          offset = 96;
          break;
        case 216:
          offset = 61;
          break;
        case 217:
          offset = 108;
          break;
        case 218:
          offset = 179;
          break;
        case 219:
          offset = 73;
          break;
        case 220:
          offset = 178;
          break;
        case 221:
          offset = 246;
          break;
        case 222:
          offset = 245;
          break;
        case 223:
          offset = 3;
          break;
        case 224:
          offset = 155;
          break;
        case 225:
          offset = 252;
          break;
        case 226:
          offset = 216;
          break;
        case 227:
          offset = 229;
          break;
        case 228:
          offset = 57;
          break;
        case 229:
          offset = 120;
          break;
        case 230:
          offset = 37;
          break;
        case 231:
          offset = 171;
          break;
        case 232:
          offset = 55;
          break;
        case 233:
          offset = 142;
          break;
        case 234:
          offset = 11;
          break;
        case 235:
          offset = 106;
          break;
        case 236:
          offset = 107;
          break;
        case 237:
          offset = 239;
          break;
        case 238:
          offset = 121;
          break;
        case 239:
          offset = 198;
          break;
        case 240:
          offset = 97;
          break;
        case 241:
          offset = 242;
          break;
        case 242:
          offset = 40;
          break;
        case 243:
          offset = 240;
          break;
        case 244:
          offset = 0;
          break;
        case 245:
          offset = 157;
          break;
        case 246:
          offset = 10;
          break;
        case 247:
          offset = 249;
          break;
        case 248:
          offset = 180;
          break;
        case 249:
          offset = 92;
          break;
        case 250:
          offset = 30;
          break;
        case 251:
          offset = 128;
          break;
        case 252:
          offset = 167;
          break;
        case 253:
          offset = 83;
          break;
        case 254:
          offset = 130;
          break;
        default:
          offset = 52;
          break;
      }
      int base = offset;
      int mixedKey;
      // The even-position key is the low byte of key ^ salt minus the base, wrapped into 0..255.
      // For example, a low byte of 10 with base 53 gives -43, which becomes 213.
      int evenKey = ((mixedKey = key ^ salt) & 0xff) - base;
      // Without this wrap, a negative key would XOR set high bits into the char and corrupt the
      // result.
      if (evenKey < 0) {
        evenKey += 256;
      }
      // The odd-position key uses bits 8..15 of key ^ salt, minus the same base and wrapped the
      // same way. Bits above 15 of key ^ salt never affect decoding.
      int oddKey = ((mixedKey & 0xffff) >>> 8) - base;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use two independent rolling keys. Each key advances only on its own
      // parity, so reordering or skipping positions breaks every later char of that parity.
      for (int position = 0; position < charArray.length; position++) {
        int parity = position % 2;
        int current = position;
        char ch = charArray[current];
        if (parity == 0) {
          // Only the low 8 bits of a char are altered, because the key is always 0..255. Any
          // higher bits pass through unchanged.
          charArray[current] = (char) (ch ^ evenKey);
          // The next key is the previous key rotated right by 3 within a byte, XORed with the char
          // just decoded, then masked to a byte. For example, key 1 rotates to 32. The update must
          // read the already-written charArray[position], not the original ch, to stay in step
          // with how the table was built.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ charArray[position]) & 0xff;
        } else {
          charArray[current] = (char) (ch ^ oddKey);
          // Same rolling update as the even branch, applied to the odd-position key.
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ charArray[position]) & 0xff;
        }
      }
      // The string is interned so equal decoded strings share one instance. It is cached so the
      // table entry is decoded at most once per slot, barring races.
      decodedStrings[slot] = new String(charArray).intern();
    }
    // Repeat calls with arguments mapping to the same slot return the identical instance.
    return decodedStrings[slot];
  }

  // Throws any throwable without declaring it as checked.
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    // The unchecked cast lets a checked Throwable escape without a throws clause, because T is
    // inferred by the caller. The RuntimeException return type is never produced; it only lets
    // callers write "throw rethrow$(e)".
    throw (T) thrown;
  }
}
