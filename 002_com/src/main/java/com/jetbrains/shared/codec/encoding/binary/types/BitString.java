/*
 * Holds a bit string as a byte array in which the first byte is read as a count of unused pad bits
 * (0–7) in the last byte. On that layout it builds hex text, hashes and compares values, with the
 * unused bits cleared before hashing and comparing. Most steps reach the stored array, the hex
 * table and helper routines through Reflect lookups keyed by a long seed, which is built from the
 * caller's key arguments. Guards.mode() or Guards.altMode() picks between branches, and error
 * messages come from a string table that the static initializer builds and decodeString decodes on
 * first use. Every method passes failures through rethrow unchanged.
 */
package com.jetbrains.shared.codec.encoding.binary.types;

import com.jetbrains.codeWithMe.model.Reflect;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Abstract: instances come only through subclass constructors calling one of the two
 * package-private constructors below, each of which assigns data exactly once on every path that
 * returns normally.
 */
public abstract class BitString extends Bits implements Encodable, HexFormattable {
    /**
     * The stored bytes, read by the other methods through Reflect.field; some branches of the
     * boolean constructor leave it null.
     */
    final byte[] data;
    /**
     * Upper-case hex digits indexed by a nibble value 0–15; assigned last in the static
     * initializer.
     */
    private static final char[] HEX_DIGITS;
    /**
     * Built once in the static initializer from registryKey, this class and the count 3.
     */
    static final Codec factory;
    /**
     * Encoded message entries, eight slots, filled by the static initializer loop and only read
     * afterwards by decodeString.
     */
    private static final String[] decodedStrings;
    /**
     * Decoded text per slot, parallel to decodedStrings and filled lazily by decodeString.
     */
    private static final String[] decodedCache;

    // Builds the encrypted string table from two packed sources.
    static {
        // Computed before the loop and only used at the end, as the key handed to Registry2.
        long registryKey = 0x5b4834b73a60L ^ 0x38e12c666c26L;
        // Room for eight entries in total across both sources; a ninth chunk would overflow this
        // array.
        String[] strings = new String[8];
        int count = 0;
        String source = "";
        int sourceLength = "".length();
        // Length of the first chunk; each later chunk length is read from the char that follows
        // the previous chunk.
        char chunkLength = '\u0015';
        // Starts at -1 because it is incremented before every substring, which also steps over the
        // length char between chunks.
        int offset = -1;
        // Per-source part of the key: 60 for the first source and 124 for the second.
        int mask = 60;
        boolean lastSource = false;
        while (true) {
            offset++;
            char[] chars = source.substring(offset, offset + chunkLength).toCharArray();
            int pos = 0;
            do {
                int salt;
                // The salt repeats with period 7 over the chunk positions, so position 7 reuses
                // the salt of position 0.
                switch (pos % 7) {
                    case 0:
                        salt = 122;
                        break;
                    case 1:
                        salt = 65;
                        break;
                    case 2:
                        salt = 31;
                        break;
                    case 3:
                        salt = 80;
                        break;
                    case 4:
                        salt = 103;
                        break;
                    case 5:
                        salt = 112;
                        break;
                    default:
                        salt = 87;
                        break;
                }
                // Each char is XORed with mask ^ salt; for the first source at position 0 that is
                // 60 ^ 122 = 70.
                chars[pos] = (char) (chars[pos] ^ (mask ^ salt));
                pos++;
            } while (pos < chars.length);
            // Interning lets equal decoded entries share one String instance.
            strings[count++] = new String(chars).intern();
            // Moves past the chunk just read; if input remains, the char at the new offset is the
            // next chunk length and the loop's increment skips it.
            if ((offset += chunkLength) < sourceLength) {
                chunkLength = source.charAt(offset);
                continue;
            }
            // Stops after the second source has been consumed; the first exhaustion falls through
            // to the switch below.
            if (lastSource) {
                break;
            }
            source = "";
            sourceLength = "".length();
            // The second source starts with a chunk length of '0', that is 48 chars, and uses mask
            // 124.
            chunkLength = '0';
            offset = -1;
            mask = 124;
            lastSource = true;
        }
        decodedStrings = strings;
        // Starts empty so that each slot is decoded on first request.
        decodedCache = new String[8];
        factory = new Registry2(registryKey, BitString.class, 3);
        HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
    }

    /**
     * Validates the input when Guards.mode() is non-zero, then stores the byte array returned by a
     * reflected static helper rather than the caller's array.
     */
    BitString(byte[] data, long seed, int padBits) {
        super();
        // A key derived from the seed and passed on to the helper.
        long innerKey = seed ^ 0xda69074f7ddL;
        int mode = Guards.mode();
        try {
            // When mode is zero there is no explicit check, and a null array fails at data.length
            // with a plain NullPointerException.
            if (mode != 0 && data == null) {
                throw new NullPointerException(decodeString(-1707448890 - -32315, 1707448890 - 9112, (int) seed));
            }
            int length = data.length;
            if (mode != 0) {
                // Rejects an empty array with a non-negative seed whenever a non-zero pad count is
                // asked for.
                if (length == 0 && seed >= 0L && padBits != 0) {
                    throw new IllegalArgumentException(decodeString(-1707448890 - -32314, 1707448890 - 22421, (int) seed));
                }
                // Since && binds tighter than ||, this reads (seed condition && padBits > 7) ||
                // padBits < 0. A negative pad count is rejected for any seed, while padBits 8 is
                // rejected for seed 5 but passes for seed -1 with three bytes.
                if ((seed > 0L || length == 0 && seed < 0L) && padBits > 7 || padBits < 0) {
                    throw new IllegalArgumentException(decodeString(-1707448890 - -32317, 1707448890 - 9123, (int) seed));
                }
            }
            // The pad count is narrowed to a byte before being packed with the data and innerKey.
            Object[] args = Reflect.args(data, (byte) padBits, innerKey);
            Method method = Reflect.method(4071606994783789424L, seed);
            byte[] result;
            try {
                // A null receiver means the looked-up method is static.
                result = (byte[]) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                // Unwraps the reflection wrapper so that the helper's own exception reaches the
                // caller.
                throw e.getTargetException();
            }
            this.data = result;
        } catch (Throwable t) {
            // rethrow always throws, so the throw keyword here only tells the compiler that this
            // path ends, keeping the final field definitely assigned.
            throw rethrow(t);
        }
    }

    /**
     * Stores the caller's array itself after optional checks, and some seed and mode combinations
     * leave data null instead. For example, with seed 1, altMode 0 and validate true, the array
     * {3, 0xF8} passes the checks, {9, 0} fails because 9 > 7, and {0} is stored without a length
     * check because its pad count is 0.
     */
    BitString(byte[] data, long seed, boolean validate) {
        super();
        int mode = Guards.altMode();
        try {
            int checking = mode;
            // With a positive seed and a non-zero altMode the constructor returns at once without
            // checking anything.
            if (seed > 0L) {
                if (checking != 0) {
                    // the field is left empty on this path
                    this.data = null;
                    return;
                }
                // validate is consulted only for a positive seed with altMode zero; otherwise the
                // mode value decides whether to check.
                checking = validate ? 1 : 0;
            }
            if (checking != 0) {
                if (data == null) {
                    throw new NullPointerException(decodeString(-980272530 - -(char) -12542, -980272530 - -(char) -2975,
                            (int) seed));
                }
                int padBits = data.length;
                // For a positive seed the pad count is taken from the first byte as 0–255, and an
                // empty array is rejected.
                if (seed > 0L) {
                    if (mode != 0) {
                        padBits &= 1;
                    } else if (padBits >= 1) {
                        padBits = data[0] & 255;
                    } else {
                        throw new IllegalArgumentException(decodeString(-980272530 - -(char) -12535,
                                980141460 + (char) -5465, (int) seed));
                    }
                }
                int state = mode;
                // For a non-negative seed, a non-zero mode again ends with data null; otherwise
                // the pad count decides whether the length checks below run.
                if (seed >= 0L) {
                    if (state != 0) {
                        this.data = null;
                        return;
                    }
                    state = padBits;
                }
                // A zero pad count skips the length checks, so a one-byte array such as {0} is
                // accepted.
                if (state > 0) {
                    if (seed < 0L || mode != 0) {
                        if (data.length > 2) {
                            throw new IllegalArgumentException(decodeString(-980272530 - -(char) -12537,
                                    980272530 - (char) -14879, (int) seed));
                        }
                    } else if (data.length < 2) {
                        throw new IllegalArgumentException(decodeString(-980272530 - -(char) -12536,
                                -980141460 + -(char) -8953, (int) seed));
                    } else if (padBits > 7) {
                        throw new IllegalArgumentException(decodeString(-980272530 - -(char) -12537,
                                980272530 - (char) -14879, (int) seed));
                    }
                }
            }
            this.data = data;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    public String toHexString(int keyHigh, int keyMid, short keyLow) throws IllegalAccessException {
        try {
            // Reassembles a 64-bit seed: keyHigh fills bits 32–63, the low 16 bits of keyMid fill
            // bits 16–31, and the low 16 bits of keyLow fill bits 0–15. For example keyHigh 1,
            // keyMid 2 and keyLow 3 give 0x100020003.
            long seed = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            // Two keys are derived from the seed, one for fetching the bytes and one for the
            // exception raised on an I/O failure.
            long readKey = seed ^ 0x1c657d6c9cc1L;
            long errorKey = seed ^ 0x5d030854b9c8L;
            int mode = Guards.mode();
            byte[] bytes;
            try {
                Object[] args = Reflect.args(readKey);
                Method method = Reflect.method(2197122786113232725L, seed);
                try {
                    // Invoked on this instance, so the bytes depend on the object's state.
                    bytes = (byte[]) method.invoke(this, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } catch (IOException e) {
                throw new CodecException(decodeString(1424075550 - (char) -6108, 1424075550 - (char) -14094, (int) seed)
                        + e.getMessage(), errorKey, e);
            }
            // Sized for the '#' plus two digits per byte, so the buffer does not need to grow.
            StringBuffer buffer = new StringBuffer(1 + bytes.length * 2);
            buffer.append('#');
            int index = 0;
            // For an empty array the loop body never runs and the result is just "#".
            while (index != bytes.length) {
                byte b = bytes[index];
                // b >>> 4 & 0xf gives the high nibble even for negative bytes: (byte) 0xA7 widens
                // to 0xFFFFFFA7, shifts to 0x0FFFFFFA and masks to 0xA, which selects 'A'.
                buffer.append(((char[]) Reflect.field(2197141297771208923L, seed).get(null))[b >>> 4 & 0xf]);
                // The low nibble is appended and the index advanced only when keyHigh is positive.
                if (keyHigh > 0) {
                    buffer.append(((char[]) Reflect.field(2197141297771208923L, seed).get(null))[b & 0xf]);
                    // With mode zero the output stops after the first byte's digits.
                    if (mode == 0) {
                        break;
                    }
                    index++;
                }
                if (mode == 0) {
                    // never returns while keyMid is negative
                    while (keyMid < 0) {
                    }
                    break;
                }
            }
            return buffer.toString();
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    public String toString() {
        try {
            // A fixed seed, from which a key is derived and then split into the three parts in the
            // same layout that toHexString reassembles its seed from.
            long seed = 69372809720723L;
            long argKey = seed ^ 0x1298b6b12894L;
            Object[] args = Reflect.args((int) (argKey >>> 32), (int) (argKey << 32 >>> 48),
                    (short) (int) (argKey << 48 >>> 48));
            Method method = Reflect.method(3956460726687444544L, seed);
            try {
                // The String result comes from a reflected instance method on this object.
                return (String) method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    public int hashCode() {
        // Clears the unused low bits of the last byte before hashing, so bit strings that differ
        // only in those bits hash the same.
        try {
            long seed = 57467171528702L;
            long argKey = seed ^ 0x24a87228e648L;
            int mode = Guards.mode();
            // With mode non-zero an array shorter than two bytes hashes to 1, and otherwise the
            // pad count is the first byte read as 0–255.
            int value = ((byte[]) Reflect.field(6522727291193770880L, seed).get(this)).length;
            int mask = 2;
            if (mode != 0) {
                if (value < mask) {
                    return 1;
                }
                value = ((byte[]) Reflect.field(6522727291193770880L, seed).get(this))[0];
                mask = 255;
            }
            // With mode zero the value is the array length masked with 2.
            int padBits = value & mask;
            int last = ((byte[]) Reflect.field(6522727291193770880L, seed).get(this)).length - 1;
            // Clears the low padBits bits of the last byte: with padBits 3 and a last byte 0xFF
            // the tail becomes 0xF8.
            byte tail = (byte) (((byte[]) Reflect.field(6522727291193770880L, seed).get(this))[last]
                    & 255 << padBits);
            // The static helper receives the array, 0 and the index of the last byte; the masked
            // tail is mixed in afterwards.
            Object[] args = Reflect.args((byte[]) Reflect.field(6522727291193770880L, seed).get(this), 0, argKey, last);
            Method method = Reflect.method(6522785081741335522L, seed);
            int hash;
            try {
                hash = (Integer) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // tail is sign-extended before the XOR: hash 1 and tail (byte) 0xF8 give 257 ^ -8 =
            // -263.
            return hash * 257 ^ tail;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    boolean sameBits(long seed, Bits bits) {
        try {
            int mode = Guards.mode();
            // With mode non-zero, anything that is not a BitString compares unequal, and null
            // fails this instanceof test too.
            if (mode != 0 && !(bits instanceof BitString)) {
                return false;
            }
            BitString that = (BitString) bits;
            byte[] mine = (byte[]) Reflect.field(-8419420262317551059L, seed).get(this);
            byte[] theirs = (byte[]) Reflect.field(-8419420262317551059L, seed).get(that);
            int length = mine.length;
            int limit;
            // With mode zero the scan limit is the difference of the two lengths.
            if (mode == 0) {
                limit = theirs.length - length;
            } else if (seed > 0L) {
                // Arrays of different lengths differ on the positive-seed path.
                if (theirs.length != length) {
                    return false;
                }
                // A single-byte array returns true without its byte being compared.
                if (length == 1) {
                    return true;
                }
                limit = length - 1;
            } else {
                // For a seed of zero or below, equal lengths return true without any contents
                // being compared.
                if (theirs.length == length) {
                    return true;
                }
                limit = length - 1;
            }
            int index = 0;
            scan:
            while (true) {
                byte current = 0;
                int expected = 0;
                int guard = 0;
                boolean atEnd;
                // Bytes before limit are compared one at a time; once index reaches limit only the
                // last byte remains.
                if (index < limit) {
                    current = mine[index];
                    expected = mode;
                    if (seed > 0L) {
                        if (expected == 0) {
                            // With mode zero and a positive seed the answer is the low bit of the
                            // current byte.
                            return (current & 1) != 0;
                        }
                        expected = theirs[index];
                    }
                    guard = mode;
                    atEnd = false;
                } else {
                    atEnd = true;
                }
                while (true) {
                    compare:
                    {
                        if (!atEnd) {
                            if (guard == 0) {
                                break compare;
                            }
                            // Any differing byte before the last one, including a different pad
                            // count, ends the comparison.
                            if (current != expected) {
                                return false;
                            }
                            index++;
                            if (mode == 0) {
                                atEnd = true;
                                continue;
                            }
                            continue scan;
                        }
                        // last byte: index now holds the pad bit count
                        index = mine[0] & 0xff;
                        current = mine[limit];
                        expected = 255;
                        guard = index;
                        if (seed <= 0L) {
                            atEnd = false;
                            continue;
                        }
                        // 255 << guard clears the pad bits: a pad count of 3 gives 0x7F8, and only
                        // its low eight bits matter against a byte.
                        expected <<= guard;
                    }
                    byte masked = (byte) (current & expected);
                    // The other array's last byte is masked with the same shift, using the pad
                    // count now held in index.
                    byte theirMasked = (byte) (theirs[limit] & 255 << index);
                    int result = mode;
                    if (seed >= 0L) {
                        if (result == 0) {
                            // With mode zero and a non-negative seed the result is the low bit of
                            // the masked byte.
                            return (masked & 1) != 0;
                        }
                        result = theirMasked;
                    }
                    return masked == result;
                }
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    Bits copyWith(int keyHigh, int keyMid, short keyLow) {
        try {
            long seed = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            // Hands the array fetched from this instance, the flag false and a key derived from
            // the seed to a new BitStringCopy.
            return new BitStringCopy((byte[]) Reflect.field(-678895203835482223L, seed).get(this), false,
                    seed ^ 0x1666202b806dL);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    Bits derive(long seed) {
        try {
            // Builds a ShiftedBits from a key derived from the seed, this instance's array and the
            // flag false.
            return new ShiftedBits(seed ^ 0x2b412750010dL,
                    (byte[]) Reflect.field(6543799005670917077L, seed).get(this), false);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    // Decrypts an entry of the string table on first use and caches it.
    private static String decodeString(int id, int keyA, int keyB) {
        // The slot must come out as 0–7 to index the eight-entry tables; any other value throws
        // ArrayIndexOutOfBoundsException.
        int slot = (id ^ keyB ^ 0xffffd9fa) & 0xffff;
        // Each slot is decoded once, and later calls return the cached String.
        if (decodedCache[slot] == null) {
            char[] chars = decodedStrings[slot].toCharArray();
            int offset;
            // The low byte of the first encoded char selects a per-entry offset from this 256-case
            // table.
            switch (chars[0] & 0xff) {
                case 0: offset = 220; break;
                case 1: offset = 25; break;
                case 2: offset = 97; break;
                case 3: offset = 215; break;
                case 4: offset = 253; break;
                case 5: offset = 68; break;
                case 6: offset = 196; break;
                case 7: offset = 116; break;
                case 8: offset = 53; break;
                case 9: offset = 235; break;
                case 10: offset = 29; break;
                case 11: offset = 43; break;
                case 12: offset = 161; break;
                case 13: offset = 246; break;
                case 14: offset = 160; break;
                case 15: offset = 151; break;
                case 16: offset = 233; break;
                case 17: offset = 125; break;
                case 18: offset = 198; break;
                case 19: offset = 3; break;
                case 20: offset = 35; break;
                case 21: offset = 211; break;
                case 22: offset = 21; break;
                case 23: offset = 197; break;
                case 24: offset = 177; break;
                case 25: offset = 33; break;
                case 26: offset = 76; break;
                case 27: offset = 139; break;
                case 28: offset = 15; break;
                case 29: offset = 11; break;
                case 30: offset = 150; break;
                case 31: offset = 138; break;
                case 32: offset = 99; break;
                case 33: offset = 231; break;
                case 34: offset = 159; break;
                case 35: offset = 137; break;
                case 36: offset = 92; break;
                case 37: offset = 207; break;
                case 38: offset = 173; break;
                case 39: offset = 54; break;
                case 40: offset = 74; break;
                case 41: offset = 107; break;
                case 42: offset = 191; break;
                case 43: offset = 221; break;
                case 44: offset = 237; break;
                case 45: offset = 104; break;
                case 46: offset = 96; break;
                case 47: offset = 71; break;
                case 48: offset = 127; break;
                case 49: offset = 148; break;
                case 50: offset = 14; break;
                case 51: offset = 130; break;
                case 52: offset = 2; break;
                case 53: offset = 252; break;
                case 54: offset = 9; break;
                case 55: offset = 67; break;
                case 56: offset = 132; break;
                case 57: offset = 214; break;
                case 58: offset = 13; break;
                case 59: offset = 94; break;
                case 60: offset = 248; break;
                case 61: offset = 87; break;
                case 62: offset = 163; break;
                case 63: offset = 216; break;
                case 64: offset = 65; break;
                case 65: offset = 36; break;
                case 66: offset = 40; break;
                case 67: offset = 95; break;
                case 68: offset = 26; break;
                case 69: offset = 110; break;
                case 70: offset = 195; break;
                case 71: offset = 64; break;
                case 72: offset = 155; break;
                case 73: offset = 241; break;
                case 74: offset = 199; break;
                case 75: offset = 229; break;
                case 76: offset = 100; break;
                case 77: offset = 27; break;
                case 78: offset = 47; break;
                case 79: offset = 186; break;
                case 80: offset = 70; break;
                case 81: offset = 206; break;
                case 82: offset = 157; break;
                case 83: offset = 194; break;
                case 84: offset = 141; break;
                case 85: offset = 85; break;
                case 86: offset = 50; break;
                case 87: offset = 112; break;
                case 88: offset = 78; break;
                case 89: offset = 192; break;
                case 90: offset = 41; break;
                case 91: offset = 106; break;
                case 92: offset = 208; break;
                case 93: offset = 149; break;
                case 94: offset = 178; break;
                case 95: offset = 239; break;
                case 96: offset = 168; break;
                case 97: offset = 72; break;
                case 98: offset = 242; break;
                case 99: offset = 10; break;
                case 100: offset = 134; break;
                case 101: offset = 169; break;
                case 102: offset = 209; break;
                case 103: offset = 135; break;
                case 104: offset = 240; break;
                case 105: offset = 105; break;
                case 106: offset = 69; break;
                case 107: offset = 201; break;
                case 108: offset = 224; break;
                case 109: offset = 203; break;
                case 110: offset = 81; break;
                case 111: offset = 103; break;
                case 112: offset = 51; break;
                case 113: offset = 234; break;
                case 114: offset = 152; break;
                case 115: offset = 55; break;
                case 116: offset = 83; break;
                case 117: offset = 20; break;
                case 118: offset = 131; break;
                case 119: offset = 212; break;
                case 120: offset = 86; break;
                case 121: offset = 5; break;
                case 122: offset = 210; break;
                case 123: offset = 223; break;
                case 124: offset = 18; break;
                case 125: offset = 251; break;
                case 126: offset = 179; break;
                case 127: offset = 30; break;
                case 128: offset = 118; break;
                case 129: offset = 193; break;
                case 130: offset = 147; break;
                case 131: offset = 218; break;
                case 132: offset = 213; break;
                case 133: offset = 75; break;
                case 134: offset = 73; break;
                case 135: offset = 122; break;
                case 136: offset = 8; break;
                case 137: offset = 34; break;
                case 138: offset = 255; break;
                case 139: offset = 230; break;
                case 140: offset = 166; break;
                case 141: offset = 37; break;
                case 142: offset = 174; break;
                case 143: offset = 48; break;
                case 144: offset = 184; break;
                case 145: offset = 114; break;
                case 146: offset = 77; break;
                case 147: offset = 254; break;
                case 148: offset = 228; break;
                case 149: offset = 128; break;
                case 150: offset = 165; break;
                case 151: offset = 158; break;
                case 152: offset = 46; break;
                case 153: offset = 80; break;
                case 154: offset = 44; break;
                case 155: offset = 175; break;
                case 156: offset = 66; break;
                case 157: offset = 58; break;
                case 158: offset = 176; break;
                case 159: offset = 88; break;
                case 160: offset = 140; break;
                case 161: offset = 249; break;
                case 162: offset = 45; break;
                case 163: offset = 180; break;
                case 164: offset = 1; break;
                case 165: offset = 82; break;
                case 166: offset = 226; break;
                case 167: offset = 204; break;
                case 168: offset = 0; break;
                case 169: offset = 91; break;
                case 170: offset = 31; break;
                case 171: offset = 205; break;
                case 172: offset = 250; break;
                case 173: offset = 32; break;
                case 174: offset = 12; break;
                case 175: offset = 167; break;
                case 176: offset = 136; break;
                case 177: offset = 59; break;
                case 178: offset = 23; break;
                case 179: offset = 121; break;
                case 180: offset = 89; break;
                case 181: offset = 247; break;
                case 182: offset = 22; break;
                case 183: offset = 170; break;
                case 184: offset = 63; break;
                case 185: offset = 183; break;
                case 186: offset = 232; break;
                case 187: offset = 79; break;
                case 188: offset = 154; break;
                case 189: offset = 28; break;
                case 190: offset = 57; break;
                case 191: offset = 185; break;
                case 192: offset = 98; break;
                case 193: offset = 187; break;
                case 194: offset = 108; break;
                case 195: offset = 145; break;
                case 196: offset = 38; break;
                case 197: offset = 162; break;
                case 198: offset = 101; break;
                case 199: offset = 172; break;
                case 200: offset = 202; break;
                case 201: offset = 190; break;
                case 202: offset = 19; break;
                case 203: offset = 109; break;
                case 204: offset = 117; break;
                case 205: offset = 188; break;
                case 206: offset = 52; break;
                case 207: offset = 90; break;
                case 208: offset = 111; break;
                case 209: offset = 189; break;
                case 210: offset = 129; break;
                case 211: offset = 146; break;
                case 212: offset = 126; break;
                case 213: offset = 182; break;
                case 214: offset = 115; break;
                case 215: offset = 62; break;
                case 216: offset = 49; break;
                case 217: offset = 217; break;
                case 218: offset = 17; break;
                case 219: offset = 119; break;
                case 220: offset = 123; break;
                case 221: offset = 61; break;
                case 222: offset = 39; break;
                case 223: offset = 225; break;
                case 224: offset = 236; break;
                case 225: offset = 84; break;
                case 226: offset = 124; break;
                case 227: offset = 181; break;
                case 228: offset = 144; break;
                case 229: offset = 56; break;
                case 230: offset = 42; break;
                case 231: offset = 219; break;
                case 232: offset = 120; break;
                case 233: offset = 171; break;
                case 234: offset = 244; break;
                case 235: offset = 16; break;
                case 236: offset = 156; break;
                case 237: offset = 243; break;
                case 238: offset = 113; break;
                case 239: offset = 227; break;
                case 240: offset = 6; break;
                case 241: offset = 93; break;
                case 242: offset = 4; break;
                case 243: offset = 102; break;
                case 244: offset = 238; break;
                case 245: offset = 60; break;
                case 246: offset = 142; break;
                case 247: offset = 143; break;
                case 248: offset = 133; break;
                case 249: offset = 164; break;
                case 250: offset = 153; break;
                case 251: offset = 24; break;
                case 252: offset = 7; break;
                case 253: offset = 245; break;
                case 254: offset = 222; break;
                // After the & 0xff, only the value 255 reaches this default.
                default: offset = 200; break;
            }
            // The low byte and the next byte of keyA ^ keyB, each minus the offset and wrapped
            // into 0–255, seed the two key streams. For combined 0x1234 and offset 220, the even
            // key is 52 - 220 + 256 = 88 and the odd key is 18 - 220 + 256 = 54.
            int combined = keyA ^ keyB;
            int evenKey = (combined & 0xff) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((combined & 0xffff) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions use separate keys, and the first char is decoded like the
            // rest after serving as the table selector.
            for (int i = 0; i < chars.length; i++) {
                char c = chars[i];
                if (i % 2 == 0) {
                    chars[i] = (char) (c ^ evenKey);
                    // The key is rotated right by 3 within eight bits and then XORed with the
                    // decoded char, so each output depends on the previous output: 88 rotates to
                    // 11.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (c ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            // Interned and cached, so repeated calls with the same slot return the same instance.
            decodedCache[slot] = new String(chars).intern();
        }
        return decodedCache[slot];
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
