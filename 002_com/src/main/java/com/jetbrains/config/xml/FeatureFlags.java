package com.jetbrains.config.xml;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.jetbrains.codeWithMe.model.Reflect;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FeatureFlags {
    private final String name;
    private final String url;
    private final String description;
    private final List<FeatureEntry> entries;
    private final String version;

    private FeatureFlags(String name, String url, String description, String version, List<FeatureEntry> entries) {
        this.name = name;
        this.url = url;
        this.description = description;
        this.version = version;
        this.entries = Collections.unmodifiableList(entries);
    }



    public static FeatureFlags load(NodeList elements, long key) throws Exception {
        try {
            long textKey = key ^ 0x3adaa452e47fL;
            int textKeyHigh = (int) (textKey >>> 32);
            int textKeyMid = (int) (textKey << 32 >>> 48);
            int textKeyLow = (int) (textKey << 48 >>> 48);
            long entriesKey = key ^ 0x37daf7d6d72bL;
            int entriesKeyHigh = (int) (entriesKey >>> 32);
            int entriesKeyMid = (int) (entriesKey << 32 >>> 48);
            int entriesKeyLow = (int) (entriesKey << 48 >>> 48);
            String name = null;
            String url = null;
            String description = null;
            String version = null;
            List<FeatureEntry> entries = null;
            for (int i = 0; i < elements.getLength(); i++) {
                Node e = elements.item(i);
                if (e instanceof Element) {
                    Element el = (Element) e;
                    String tagName = el.getTagName();
                    if (decodeString(-2134999230 + -(char) -30649, -2134999230 + -(char) -25519, (int) key).equalsIgnoreCase(tagName)) {
                        Object[] args = Reflect.elementArgs(textKeyHigh, el, textKeyMid, (short) textKeyLow);
                        Method method = Reflect.method(-2636715975004157845L, key);
                        try {
                            name = (String) method.invoke(null, args);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                    } else if (decodeString(-2134999230 + -(char) -30648, 2134999230 + (char) -20789, (int) key).equalsIgnoreCase(tagName)) {
                        Object[] args = Reflect.elementArgs(textKeyHigh, el, textKeyMid, (short) textKeyLow);
                        Method method = Reflect.method(-2636715975004157845L, key);
                        try {
                            url = (String) method.invoke(null, args);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                    } else if (decodeString(-2134999230 + -(char) -30643, 2134999230 + (char) -2169, (int) key).equalsIgnoreCase(tagName)) {
                        Object[] args = Reflect.elementArgs(textKeyHigh, el, textKeyMid, (short) textKeyLow);
                        Method method = Reflect.method(-2636715975004157845L, key);
                        try {
                            description = (String) method.invoke(null, args);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                    } else if (decodeString(-2134999230 + -(char) -30642, -2134999230 + -(char) -26169, (int) key).equalsIgnoreCase(tagName)) {
                        Object[] args = Reflect.elementArgs(textKeyHigh, el, textKeyMid, (short) textKeyLow);
                        Method method = Reflect.method(-2636715975004157845L, key);
                        try {
                            version = (String) method.invoke(null, args);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                    } else if (decodeString(-2134999230 + -(char) -30645, -2134999230 + -(char) -13344, (int) key).equalsIgnoreCase(tagName)) {
                        Object[] args = Reflect.nodeListArgs(entriesKeyHigh, entriesKeyMid, el.getChildNodes(), (short) entriesKeyLow);
                        Method method = Reflect.method(-2636594301999214327L, key);
                        try {
                            entries = (List<FeatureEntry>) method.invoke(null, args);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                    }
                }
            }
            if (name == null) {
                throw new Exception(decodeString(-2134999230 + -(char) -30644, -2134999230 + -(char) -5336, (int) key));
            }
            if (url == null) {
                throw new Exception(decodeString(-2134999230 + -(char) -30639, 2134999230 + (char) -2230, (int) key));
            }
            if (description == null) {
                throw new Exception(decodeString(-2134999230 + -(char) -30638, -2134999230 + -(char) -1550, (int) key));
            }
            if (version == null) {
                throw new Exception(decodeString(-2134999230 + -(char) -30641, -2134999230 + -(char) -22448, (int) key));
            }
            FeatureFlags res = new FeatureFlags(name, url, description, version, entries);
            return res;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }



    private static List<FeatureEntry> parseEntries(int keyHigh, int keyMid, NodeList elements, short keyLow) {
        long key = (((long) keyHigh << 32L) | (((long) keyMid << 48) >>> 32) | (((long) keyLow << 48L) >>> 48L));
        List<FeatureEntry> res = new ArrayList<>();
        for (int i = 0; i < elements.getLength(); i++) {
            Node e = elements.item(i);
            if (e instanceof Element) {
                Element el = (Element) e;
                if (decodeString(2003536020 - 26302, -2003536020 - -5300, (int) key).equalsIgnoreCase(el.getTagName())) {
                    String enabled = el.getAttribute(decodeString(2003536020 - 26301, -2003536020 - -7272, (int) key));
                    // an entry is skipped only when this attribute is set to something other than true
                    if (enabled != null && !enabled.isEmpty() && !Boolean.parseBoolean(enabled)) {
                        continue;
                    }
                    String code = el.getAttribute(decodeString(2003536020 - 26304, -2003536020 - -20759, (int) key));
                    String last = el.getAttribute(decodeString(2003536020 - 26303, 2003536020 - 29050, (int) key));
                    if (code != null && last != null) {
                        FeatureEntry entry = new FeatureEntry(code,
                                el.getAttribute(decodeString(2003536020 - 26306, -2003536020 - -28030, (int) key)),
                                el.getAttribute(decodeString(2003536020 - 26305, 2003536020 - 24697, (int) key)),
                                last);
                        res.add(entry);
                    }
                }
            }
        }
        return res;
    }

    public String getVersion(int keyHigh, int keyMid, short keyLow) {
        try {
            return (String) Reflect.field(7447926341130048032L, (((long) keyHigh << 32L) | (((long) keyMid << 48) >>> 32) | (((long) keyLow << 48L) >>> 48L))).get(this);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public List getEntries(long key) {
        try {
            return (List) Reflect.field(6358863854167423003L, key).get(this);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public String getName(long key) {
        try {
            return (String) Reflect.field(8382380785662794874L, key).get(this);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public String getDescription(int keyHigh, int keyMid, short keyLow) {
        try {
            return (String) Reflect.field(-9013448561439370479L, (((long) keyHigh << 32L) | (((long) keyMid << 48) >>> 32) | (((long) keyLow << 48L) >>> 48L))).get(this);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public String getUrl(long key) {
        try {
            return (String) Reflect.field(2368606409143509561L, key).get(this);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }



    private static final String[] encryptedStrings;
    private static final String[] decodedStrings;

    // Unpacks the encrypted string table from two packed sources
    static {
        String[] strings = new String[15];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = 8;
        int mask = 37;
        boolean secondPart = false;
        int offset = -1;
        while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int i = 0;
            do {
                int c;
                switch (i % 7) {
                    case 0: {
                        c = 51;
                        break;
                    }
                    case 1: {
                        c = 113;
                        break;
                    }
                    case 2: {
                        c = 108;
                        break;
                    }
                    case 3: {
                        c = 48;
                        break;
                    }
                    case 4: {
                        c = 48;
                        break;
                    }
                    case 5: {
                        c = 47;
                        break;
                    }
                    default: {
                        c = 92;
                        break;
                    }
                }
                chars[i] = (char) (chars[i] ^ (mask ^ c));
                i++;
            } while (i < chars.length);
            strings[count++] = new String(chars).intern();
            if ((offset += chunkLength) < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            if (secondPart) {
                break;
            }
            packed = "";
            packedLength = packed.length();
            chunkLength = '%';
            offset = -1;
            mask = 22;
            secondPart = true;
        }
        encryptedStrings = strings;
        decodedStrings = new String[15];
    }

    private static Exception checked(Exception e) {
        return e;
    }

    // Decrypts the string table entry selected by id and key, caching the result
    private static String decodeString(int id, int salt, int key) {
        int index = (id ^ key ^ 0x28f8) & 0xffff;
        if (decodedStrings[index] == null) {
            char[] chars = encryptedStrings[index].toCharArray();
            int seed;
            switch (chars[0] & 0xff) {
                case 0: {
                    seed = 131;
                    break;
                }
                case 1: {
                    seed = 208;
                    break;
                }
                case 2: {
                    seed = 244;
                    break;
                }
                case 3: {
                    seed = 74;
                    break;
                }
                case 4: {
                    seed = 203;
                    break;
                }
                case 5: {
                    seed = 156;
                    break;
                }
                case 6: {
                    seed = 94;
                    break;
                }
                case 7: {
                    seed = 51;
                    break;
                }
                case 8: {
                    seed = 239;
                    break;
                }
                case 9: {
                    seed = 17;
                    break;
                }
                case 10: {
                    seed = 220;
                    break;
                }
                case 11: {
                    seed = 9;
                    break;
                }
                case 12: {
                    seed = 161;
                    break;
                }
                case 13: {
                    seed = 240;
                    break;
                }
                case 14: {
                    seed = 173;
                    break;
                }
                case 15: {
                    seed = 247;
                    break;
                }
                case 16: {
                    seed = 253;
                    break;
                }
                case 17: {
                    seed = 200;
                    break;
                }
                case 18: {
                    seed = 37;
                    break;
                }
                case 19: {
                    seed = 166;
                    break;
                }
                case 20: {
                    seed = 126;
                    break;
                }
                case 21: {
                    seed = 121;
                    break;
                }
                case 22: {
                    seed = 242;
                    break;
                }
                case 23: {
                    seed = 67;
                    break;
                }
                case 24: {
                    seed = 206;
                    break;
                }
                case 25: {
                    seed = 178;
                    break;
                }
                case 26: {
                    seed = 160;
                    break;
                }
                case 27: {
                    seed = 143;
                    break;
                }
                case 28: {
                    seed = 77;
                    break;
                }
                case 29: {
                    seed = 186;
                    break;
                }
                case 30: {
                    seed = 97;
                    break;
                }
                case 31: {
                    seed = 201;
                    break;
                }
                case 32: {
                    seed = 224;
                    break;
                }
                case 33: {
                    seed = 189;
                    break;
                }
                case 34: {
                    seed = 127;
                    break;
                }
                case 35: {
                    seed = 5;
                    break;
                }
                case 36: {
                    seed = 82;
                    break;
                }
                case 37: {
                    seed = 65;
                    break;
                }
                case 38: {
                    seed = 31;
                    break;
                }
                case 39: {
                    seed = 249;
                    break;
                }
                case 40: {
                    seed = 7;
                    break;
                }
                case 41: {
                    seed = 231;
                    break;
                }
                case 42: {
                    seed = 213;
                    break;
                }
                case 43: {
                    seed = 108;
                    break;
                }
                case 44: {
                    seed = 185;
                    break;
                }
                case 45: {
                    seed = 44;
                    break;
                }
                case 46: {
                    seed = 109;
                    break;
                }
                case 47: {
                    seed = 168;
                    break;
                }
                case 48: {
                    seed = 18;
                    break;
                }
                case 49: {
                    seed = 191;
                    break;
                }
                case 50: {
                    seed = 115;
                    break;
                }
                case 51: {
                    seed = 105;
                    break;
                }
                case 52: {
                    seed = 196;
                    break;
                }
                case 53: {
                    seed = 0;
                    break;
                }
                case 54: {
                    seed = 172;
                    break;
                }
                case 55: {
                    seed = 102;
                    break;
                }
                case 56: {
                    seed = 153;
                    break;
                }
                case 57: {
                    seed = 45;
                    break;
                }
                case 58: {
                    seed = 110;
                    break;
                }
                case 59: {
                    seed = 158;
                    break;
                }
                case 60: {
                    seed = 211;
                    break;
                }
                case 61: {
                    seed = 71;
                    break;
                }
                case 62: {
                    seed = 114;
                    break;
                }
                case 63: {
                    seed = 235;
                    break;
                }
                case 64: {
                    seed = 78;
                    break;
                }
                case 65: {
                    seed = 86;
                    break;
                }
                case 66: {
                    seed = 113;
                    break;
                }
                case 67: {
                    seed = 234;
                    break;
                }
                case 68: {
                    seed = 157;
                    break;
                }
                case 69: {
                    seed = 72;
                    break;
                }
                case 70: {
                    seed = 195;
                    break;
                }
                case 71: {
                    seed = 132;
                    break;
                }
                case 72: {
                    seed = 243;
                    break;
                }
                case 73: {
                    seed = 30;
                    break;
                }
                case 74: {
                    seed = 139;
                    break;
                }
                case 75: {
                    seed = 229;
                    break;
                }
                case 76: {
                    seed = 68;
                    break;
                }
                case 77: {
                    seed = 183;
                    break;
                }
                case 78: {
                    seed = 219;
                    break;
                }
                case 79: {
                    seed = 3;
                    break;
                }
                case 80: {
                    seed = 198;
                    break;
                }
                case 81: {
                    seed = 55;
                    break;
                }
                case 82: {
                    seed = 134;
                    break;
                }
                case 83: {
                    seed = 25;
                    break;
                }
                case 84: {
                    seed = 210;
                    break;
                }
                case 85: {
                    seed = 61;
                    break;
                }
                case 86: {
                    seed = 170;
                    break;
                }
                case 87: {
                    seed = 90;
                    break;
                }
                case 88: {
                    seed = 135;
                    break;
                }
                case 89: {
                    seed = 174;
                    break;
                }
                case 90: {
                    seed = 232;
                    break;
                }
                case 91: {
                    seed = 81;
                    break;
                }
                case 92: {
                    seed = 24;
                    break;
                }
                case 93: {
                    seed = 197;
                    break;
                }
                case 94: {
                    seed = 164;
                    break;
                }
                case 95: {
                    seed = 106;
                    break;
                }
                case 96: {
                    seed = 103;
                    break;
                }
                case 97: {
                    seed = 28;
                    break;
                }
                case 98: {
                    seed = 79;
                    break;
                }
                case 99: {
                    seed = 255;
                    break;
                }
                case 100: {
                    seed = 205;
                    break;
                }
                case 101: {
                    seed = 41;
                    break;
                }
                case 102: {
                    seed = 192;
                    break;
                }
                case 103: {
                    seed = 12;
                    break;
                }
                case 104: {
                    seed = 29;
                    break;
                }
                case 105: {
                    seed = 236;
                    break;
                }
                case 106: {
                    seed = 47;
                    break;
                }
                case 107: {
                    seed = 129;
                    break;
                }
                case 108: {
                    seed = 159;
                    break;
                }
                case 109: {
                    seed = 137;
                    break;
                }
                case 110: {
                    seed = 26;
                    break;
                }
                case 111: {
                    seed = 15;
                    break;
                }
                case 112: {
                    seed = 34;
                    break;
                }
                case 113: {
                    seed = 63;
                    break;
                }
                case 114: {
                    seed = 245;
                    break;
                }
                case 115: {
                    seed = 16;
                    break;
                }
                case 116: {
                    seed = 188;
                    break;
                }
                case 117: {
                    seed = 202;
                    break;
                }
                case 118: {
                    seed = 21;
                    break;
                }
                case 119: {
                    seed = 53;
                    break;
                }
                case 120: {
                    seed = 23;
                    break;
                }
                case 121: {
                    seed = 144;
                    break;
                }
                case 122: {
                    seed = 246;
                    break;
                }
                case 123: {
                    seed = 62;
                    break;
                }
                case 124: {
                    seed = 119;
                    break;
                }
                case 125: {
                    seed = 57;
                    break;
                }
                case 126: {
                    seed = 233;
                    break;
                }
                case 127: {
                    seed = 194;
                    break;
                }
                case 128: {
                    seed = 179;
                    break;
                }
                case 129: {
                    seed = 118;
                    break;
                }
                case 130: {
                    seed = 124;
                    break;
                }
                case 131: {
                    seed = 111;
                    break;
                }
                case 132: {
                    seed = 199;
                    break;
                }
                case 133: {
                    seed = 35;
                    break;
                }
                case 134: {
                    seed = 241;
                    break;
                }
                case 135: {
                    seed = 212;
                    break;
                }
                case 136: {
                    seed = 177;
                    break;
                }
                case 137: {
                    seed = 223;
                    break;
                }
                case 138: {
                    seed = 1;
                    break;
                }
                case 139: {
                    seed = 93;
                    break;
                }
                case 140: {
                    seed = 145;
                    break;
                }
                case 141: {
                    seed = 20;
                    break;
                }
                case 142: {
                    seed = 217;
                    break;
                }
                case 143: {
                    seed = 182;
                    break;
                }
                case 144: {
                    seed = 209;
                    break;
                }
                case 145: {
                    seed = 36;
                    break;
                }
                case 146: {
                    seed = 13;
                    break;
                }
                case 147: {
                    seed = 133;
                    break;
                }
                case 148: {
                    seed = 88;
                    break;
                }
                case 149: {
                    seed = 69;
                    break;
                }
                case 150: {
                    seed = 104;
                    break;
                }
                case 151: {
                    seed = 58;
                    break;
                }
                case 152: {
                    seed = 32;
                    break;
                }
                case 153: {
                    seed = 218;
                    break;
                }
                case 154: {
                    seed = 43;
                    break;
                }
                case 155: {
                    seed = 84;
                    break;
                }
                case 156: {
                    seed = 204;
                    break;
                }
                case 157: {
                    seed = 96;
                    break;
                }
                case 158: {
                    seed = 221;
                    break;
                }
                case 159: {
                    seed = 27;
                    break;
                }
                case 160: {
                    seed = 130;
                    break;
                }
                case 161: {
                    seed = 171;
                    break;
                }
                case 162: {
                    seed = 165;
                    break;
                }
                case 163: {
                    seed = 50;
                    break;
                }
                case 164: {
                    seed = 116;
                    break;
                }
                case 165: {
                    seed = 85;
                    break;
                }
                case 166: {
                    seed = 54;
                    break;
                }
                case 167: {
                    seed = 250;
                    break;
                }
                case 168: {
                    seed = 91;
                    break;
                }
                case 169: {
                    seed = 151;
                    break;
                }
                case 170: {
                    seed = 46;
                    break;
                }
                case 171: {
                    seed = 80;
                    break;
                }
                case 172: {
                    seed = 215;
                    break;
                }
                case 173: {
                    seed = 138;
                    break;
                }
                case 174: {
                    seed = 214;
                    break;
                }
                case 175: {
                    seed = 207;
                    break;
                }
                case 176: {
                    seed = 175;
                    break;
                }
                case 177: {
                    seed = 230;
                    break;
                }
                case 178: {
                    seed = 237;
                    break;
                }
                case 179: {
                    seed = 125;
                    break;
                }
                case 180: {
                    seed = 152;
                    break;
                }
                case 181: {
                    seed = 216;
                    break;
                }
                case 182: {
                    seed = 167;
                    break;
                }
                case 183: {
                    seed = 140;
                    break;
                }
                case 184: {
                    seed = 42;
                    break;
                }
                case 185: {
                    seed = 48;
                    break;
                }
                case 186: {
                    seed = 163;
                    break;
                }
                case 187: {
                    seed = 75;
                    break;
                }
                case 188: {
                    seed = 162;
                    break;
                }
                case 189: {
                    seed = 154;
                    break;
                }
                case 190: {
                    seed = 222;
                    break;
                }
                case 191: {
                    seed = 11;
                    break;
                }
                case 192: {
                    seed = 38;
                    break;
                }
                case 193: {
                    seed = 141;
                    break;
                }
                case 194: {
                    seed = 70;
                    break;
                }
                case 195: {
                    seed = 73;
                    break;
                }
                case 196: {
                    seed = 227;
                    break;
                }
                case 197: {
                    seed = 181;
                    break;
                }
                case 198: {
                    seed = 10;
                    break;
                }
                case 199: {
                    seed = 64;
                    break;
                }
                case 200: {
                    seed = 14;
                    break;
                }
                case 201: {
                    seed = 184;
                    break;
                }
                case 202: {
                    seed = 40;
                    break;
                }
                case 203: {
                    seed = 87;
                    break;
                }
                case 204: {
                    seed = 4;
                    break;
                }
                case 205: {
                    seed = 228;
                    break;
                }
                case 206: {
                    seed = 8;
                    break;
                }
                case 207: {
                    seed = 147;
                    break;
                }
                case 208: {
                    seed = 22;
                    break;
                }
                case 209: {
                    seed = 89;
                    break;
                }
                case 210: {
                    seed = 238;
                    break;
                }
                case 211: {
                    seed = 150;
                    break;
                }
                case 212: {
                    seed = 101;
                    break;
                }
                case 213: {
                    seed = 155;
                    break;
                }
                case 214: {
                    seed = 120;
                    break;
                }
                case 215: {
                    seed = 112;
                    break;
                }
                case 216: {
                    seed = 49;
                    break;
                }
                case 217: {
                    seed = 190;
                    break;
                }
                case 218: {
                    seed = 59;
                    break;
                }
                case 219: {
                    seed = 39;
                    break;
                }
                case 220: {
                    seed = 60;
                    break;
                }
                case 221: {
                    seed = 99;
                    break;
                }
                case 222: {
                    seed = 92;
                    break;
                }
                case 223: {
                    seed = 123;
                    break;
                }
                case 224: {
                    seed = 169;
                    break;
                }
                case 225: {
                    seed = 176;
                    break;
                }
                case 226: {
                    seed = 100;
                    break;
                }
                case 227: {
                    seed = 180;
                    break;
                }
                case 228: {
                    seed = 66;
                    break;
                }
                case 229: {
                    seed = 146;
                    break;
                }
                case 230: {
                    seed = 107;
                    break;
                }
                case 231: {
                    seed = 148;
                    break;
                }
                case 232: {
                    seed = 225;
                    break;
                }
                case 233: {
                    seed = 248;
                    break;
                }
                case 234: {
                    seed = 95;
                    break;
                }
                case 235: {
                    seed = 136;
                    break;
                }
                case 236: {
                    seed = 187;
                    break;
                }
                case 237: {
                    seed = 52;
                    break;
                }
                case 238: {
                    seed = 2;
                    break;
                }
                case 239: {
                    seed = 226;
                    break;
                }
                case 240: {
                    seed = 6;
                    break;
                }
                case 241: {
                    seed = 33;
                    break;
                }
                case 242: {
                    seed = 76;
                    break;
                }
                case 243: {
                    seed = 142;
                    break;
                }
                case 244: {
                    seed = 19;
                    break;
                }
                case 245: {
                    seed = 149;
                    break;
                }
                case 246: {
                    seed = 83;
                    break;
                }
                case 247: {
                    seed = 122;
                    break;
                }
                case 248: {
                    seed = 252;
                    break;
                }
                case 249: {
                    seed = 98;
                    break;
                }
                case 250: {
                    seed = 251;
                    break;
                }
                case 251: {
                    seed = 117;
                    break;
                }
                case 252: {
                    seed = 56;
                    break;
                }
                case 253: {
                    seed = 254;
                    break;
                }
                case 254: {
                    seed = 193;
                    break;
                }
                default: {
                    seed = 128;
                }
            }
            int mixed = salt ^ key;
            int evenKey = (mixed & 0xff) - seed;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - seed;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (chars[i] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            decodedStrings[index] = new String(chars).intern();
        }
        return decodedStrings[index];
    }

    private static String readText(int keyHigh, Element element, int keyMid, short keyLow) {
        Node node = element.getFirstChild();
        String str = null;
        if (node != null) {
            str = node.getNodeValue();
        }
        return str != null ? str.trim() : null;
    }

    // Throws the given throwable without requiring it to be declared
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
