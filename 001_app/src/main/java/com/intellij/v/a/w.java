/*
 * Resolves integer selectors to strings that are DES-encrypted twice and decrypted lazily. The
 * static initializer decrypts packed text into a ten-slot encodedStrings table using a key made
 * from the class seed, and allocates a matching decodedStrings cache. lookup mixes its long
 * argument with the seed and a constant chosen by the selector, then calls decryptString.
 * decryptString derives a slot index and a key from that value, decrypts the slot and memoizes the
 * decoded text. Cipher objects for that step are kept per thread id in a shared map.
 */
package com.intellij.v.a;

import com.intellij.ide.A.w.q8;

import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class w {
    /**
     * Result of the chained q8 call. It is XORed into each lookup argument and into the table key,
     * so both layers depend on it.
     */
    private static final long seed = q8.decoder(-7625729913395043210L, -6419877507917524452L, null).decode(179649747139306L);
    /**
     * Second-layer ciphertext per slot, stored one byte per char and recovered through ISO-8859-1.
     */
    private static final String[] encodedStrings;
    /**
     * Lazily filled plaintext per slot. null marks an entry that is not yet decrypted.
     */
    private static final String[] decodedStrings;
    /**
     * Maps a boxed thread id to {Cipher, SecretKeyFactory, zero IV}, so later misses on that
     * thread reuse the same objects.
     */
    private static final Map threadCipherState = new HashMap(13);

    /**
     * The accepted selectors are 1 and 4 through 11. Each case XORs (seed ^ q) with its own
     * constant, and the result is the key source for decryptString and, through its low 15 bits,
     * part of its slot index.
     */
    public static String lookup(final long q, final int p) {
        final long q2 = w.seed ^ q;
        try {
            switch (p) {
                case 5: {
                    return decryptString(29909, 0x32EADA5C91BD82ADL ^ q2);
                }
                case 4: {
                    return decryptString(6255, 0x7D5A2AA51776E14L ^ q2);
                }
                case 7: {
                    return decryptString(839, 0x4096AC5FE2EBF539L ^ q2);
                }
                case 6: {
                    return decryptString(28510, 0x3139948989BE1927L ^ q2);
                }
                case 9: {
                    return decryptString(16320, 0x71175D605556C9BCL ^ q2);
                }
                case 8: {
                    return decryptString(1747, 0x19191B72B3E970ACL ^ q2);
                }
                case 10: {
                    return decryptString(15346, 0x2886C7EC5F5CCD8FL ^ q2);
                }
                case 1: {
                    return decryptString(19773, 0x5F23D19AA8453B47L ^ q2);
                }
                case 11: {
                    return decryptString(11460, 0x6CEFBA422565DAB6L ^ q2);
                }
            }
            // Only an unmatched p gets here. The message prefix is decrypted from another slot,
            // and p is appended to it.
            throw new IllegalArgumentException(decryptString(8528, 0x72F2432A22B9D723L ^ q2) + p);
        }
        catch (IllegalArgumentException e) {
            throw e;
        }
    }
    /**
     * Modified UTF-8 decoding: a lead byte below 192 is one char, 192 to 223 begins a pair, and
     * 224 or above begins a triple. Because each char takes at least one byte, a char array the
     * length of the input is enough. Example: E2 82 AC gives (2 << 12) | (2 << 6) | 0x2C = 0x20AC.
     */
    private static String decodeModifiedUtf8(final byte[] byteStr) {
        final int strLen = byteStr.length;
        final char[] result = new char[strLen];
        int p = 0;
        int resultIndex = 0;
        while (p < strLen) {
            final int c = byteStr[p] & 0xFF;
            if (c < 192) {
                result[resultIndex++] = (char)c;
            }
            else if (c < 224) {
                char c2 = (char)(c & 0x1F);
                c2 <<= 6;
                c2 |= (char)(byteStr[++p] & 0x3F);
                result[resultIndex++] = c2;
            }
            else if (p < strLen - 2) {
                char c2 = (char)(c & 0xF);
                c2 <<= 12;
                c2 |= (char)((byteStr[++p] & 0x3F) << 6);
                c2 |= (char)(byteStr[++p] & 0x3F);
                result[resultIndex++] = c2;
            }
            // The branches consume continuation bytes with ++p, so this single step moves past the
            // whole sequence.
            ++p;
        }
        return new String(result, 0, resultIndex);
    }
    /**
     * The slot is nameIndex ^ (seed & 0x7FFF) ^ 0x4329, which must fall in 0 to 9 for the ten-slot
     * arrays. A miss builds an 8-byte big-endian key from seed, decrypts the slot's bytes with a
     * zero IV and caches the decoded string. Later calls for that slot return the cache without
     * using the cipher.
     */
    private static String decryptString(final int nameIndex, final long seed) {
        try {
            final int encodedStringIndex = (nameIndex ^ (int)(seed & 0x7FFFL) ^ 0x4329);
            if (w.decodedStrings[encodedStringIndex] == null) {
                Object[] cipherState;
                try {
                    final Long id = Thread.currentThread().getId();
                    cipherState = (Object[])w.threadCipherState.get(id);
                    if (cipherState == null) {
                        cipherState = new Object[] { Cipher.getInstance("DES/CBC/PKCS5Padding"), SecretKeyFactory.getInstance("DES"), new IvParameterSpec(new byte[8]) };
                        w.threadCipherState.put(id, cipherState);
                    }
                }
                catch (Exception e) {
                    // Wraps failures to obtain the DES algorithms in a RuntimeException carrying a
                    // fixed class path.
                    throw new RuntimeException("com/intellij/v/a/w", e);
                }
                // key[i] takes bits 63-8i down to 56-8i of seed. For example, 0xA1B2C3D4E5F60718
                // gives A1 B2 C3 D4 E5 F6 07 18.
                final byte[] key = new byte[8];
                key[0] = (byte)(seed >>> 56);
                for (int i = 1; i < 8; ++i) {
                    key[i] = (byte)(seed << i * 8 >>> 56);
                }
                final DESKeySpec keySpec = new DESKeySpec(key);
                final SecretKey keyInstance = ((SecretKeyFactory)cipherState[1]).generateSecret(keySpec);
                ((Cipher)cipherState[0]).init(2, keyInstance, (IvParameterSpec)cipherState[2]);
                final byte[] enc = w.encodedStrings[encodedStringIndex].getBytes("ISO-8859-1");
                final byte[] utf = ((Cipher)cipherState[0]).doFinal(enc);
                w.decodedStrings[encodedStringIndex] = decodeModifiedUtf8(utf);
            }
            return w.decodedStrings[encodedStringIndex];
        }
        catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }
    /**
     * The unchecked cast lets any Throwable, checked or not, propagate without a throws clause.
     * The declared return type exists only so callers can write throw sneakyThrow(t).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
    static {
        try {
            // Derives the table key from seed and a fixed constant, then lays it out big-endian as
            // in decryptString.
            final long encStrTableSeed = w.seed ^ 0x39095371382DL;
            final Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            final SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            final byte[] key = new byte[8];
            key[0] = (byte)(encStrTableSeed >>> 56);
            for (int i = 1; i < 8; ++i) {
                key[i] = (byte)(encStrTableSeed << i * 8 >>> 56);
            }
            final DESKeySpec keySpec = new DESKeySpec(key);
            final SecretKey keyInstance = keyFactory.generateSecret(keySpec);
            cipher.init(2, keyInstance, new IvParameterSpec(new byte[8]));
            final String[] encodedStringTable = new String[10];
            int insertPos = 0;
            String encodedStringTableChunk = "";
            int chunkLength = "".length();
            int thisChunkLength = 16;
            // Starting at -1 makes the first pre-increment read from index 0. On later chunks the
            // same increment skips the length char.
            int readPos = -1;
            // the first chunk has a fixed length, every later one is preceded by its length
            while (true) {
                readPos++;
                final byte[] utf = cipher.doFinal(encodedStringTableChunk.substring(readPos, readPos + thisChunkLength).getBytes("ISO-8859-1"));
                encodedStringTable[insertPos++] = decodeModifiedUtf8(utf).intern();
                // readPos now points at the char after the chunk. If that is before the end, its
                // code becomes the next chunk length. For example, a 16-char chunk at 0 leaves
                // readPos at 16; if that char is 24, the next chunk covers 17 to 40.
                if ((readPos += thisChunkLength) >= chunkLength) {
                    break;
                }
                thisChunkLength = encodedStringTableChunk.charAt(readPos);
            }
            // Resets the reader for the second packed string while keeping insertPos, so its
            // entries follow the first pass's entries in the table.
            encodedStringTableChunk = "";
            chunkLength = "".length();
            thisChunkLength = 16;
            readPos = -1;
            while (true) {
                readPos++;
                final byte[] utf = cipher.doFinal(encodedStringTableChunk.substring(readPos, readPos + thisChunkLength).getBytes("ISO-8859-1"));
                encodedStringTable[insertPos++] = decodeModifiedUtf8(utf).intern();
                if ((readPos += thisChunkLength) >= chunkLength) {
                    break;
                }
                thisChunkLength = encodedStringTableChunk.charAt(readPos);
            }
            encodedStrings = encodedStringTable;
            // Sized to match the table, so every index decryptString computes for one array also
            // fits the other.
            decodedStrings = new String[10];
        }
        catch (Throwable t) {
            // Failing here aborts class initialization, and a non-Error is reported as
            // ExceptionInInitializerError.
            throw sneakyThrow(t);
        }
    }
}
