/*
 * Maps small integer selectors to strings held DES-encrypted in two layers and decrypted on first
 * use. The static initializer builds a key from the class seed, unpacks and decrypts packed text
 * into the nine-slot encodedStrings table, and allocates the decodedStrings cache. lookup mixes
 * its long argument with the seed and a per-case constant, then calls decryptString. decryptString
 * picks a slot, decrypts it again with a key made from that same long, decodes the bytes and
 * memoizes the text. Cipher objects used after initialization are kept per thread id in a shared
 * map.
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

public class v_2 {
    /**
     * The value returned by the chained q8 call. It is XORed into every lookup argument and into
     * the table key, so both decryption layers depend on it.
     */
    private static final long seed = q8.decoder(-3859786196034718989L, 4318174781113217679L, null).decode(179741248713588L);
    /**
     * Holds the second-layer ciphertext for each slot. Each char stands for one byte, which is
     * read back through ISO-8859-1.
     */
    private static final String[] encodedStrings;
    /**
     * Parallel to encodedStrings. A null slot means that entry has not been decrypted yet.
     */
    private static final String[] decodedStrings;
    /**
     * Maps a boxed thread id to {Cipher, SecretKeyFactory, zero IV}, so a thread reuses the
     * objects it created on an earlier miss.
     */
    private static final Map threadCipherState = new HashMap(13);

    /**
     * The XOR of q and seed is combined with each case's 64-bit constant. The result is both the
     * DES key source and, through its low 15 bits, part of the slot index in decryptString. The
     * order of the cases has no effect.
     */
    public static String lookup(final long q, final int p) {
        final long q2 = v_2.seed ^ q;
        try {
            switch (p) {
                case 0: {
                    return decryptString(27862, 0x402ABF12A1D4B686L ^ q2);
                }
                case 2: {
                    return decryptString(8753, 0x95C7CCA81C87865L ^ q2);
                }
                case 1: {
                    return decryptString(20432, 0x56499F0419EB9583L ^ q2);
                }
                case 3: {
                    return decryptString(27534, 0x74F8C6DD605D31DFL ^ q2);
                }
                case 4: {
                    return decryptString(17364, 0x1547E23ABCE09981L ^ q2);
                }
                case 5: {
                    return decryptString(9746, 0x3B37B9D34016FC40L ^ q2);
                }
                case 6: {
                    return decryptString(29145, 0xCD118D90E32B8FL ^ q2);
                }
                case 7: {
                    return decryptString(26928, 0x73D4F9938731B367L ^ q2);
                }
            }
            // This is reached only when p matches no case. The message prefix is itself read from
            // a table slot, so an unknown p still causes a decryption.
            throw new IllegalArgumentException(decryptString(3776, 0x560461126F085498L ^ q2) + p);
        }
        catch (IllegalArgumentException e) {
            throw e;
        }
    }
    /**
     * Decodes modified UTF-8. A lead byte below 192 becomes one char, 192 to 223 starts a two-byte
     * pair, and 224 and above starts a triple. result is sized to the byte count because every
     * char consumes at least one byte. For example, bytes C3 A9 give ((0xC3 & 0x1F) << 6) | (0xA9
     * & 0x3F) = 0xE9.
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
            // The branches pre-increment p only for continuation bytes, so this step moves past
            // the last byte consumed.
            ++p;
        }
        return new String(result, 0, resultIndex);
    }
    /**
     * The slot index is nameIndex ^ (seed & 0x7FFF) ^ 0x11D0, so callers must pass values that
     * land in 0 to 8. On a miss, the method builds a key from seed, decrypts the slot with a zero
     * IV and caches the decoded text. On a hit, it returns the cached string without using the
     * cipher.
     */
    private static String decryptString(final int nameIndex, final long seed) {
        try {
            final int encodedStringIndex = (nameIndex ^ (int)(seed & 0x7FFFL) ^ 0x11D0);
            if (v_2.decodedStrings[encodedStringIndex] == null) {
                Object[] cipherState;
                try {
                    final Long id = Thread.currentThread().getId();
                    cipherState = (Object[])v_2.threadCipherState.get(id);
                    if (cipherState == null) {
                        cipherState = new Object[] { Cipher.getInstance("DES/CBC/PKCS5Padding"), SecretKeyFactory.getInstance("DES"), new IvParameterSpec(new byte[8]) };
                        v_2.threadCipherState.put(id, cipherState);
                    }
                }
                catch (Exception e) {
                    // Failures to obtain the DES algorithms are wrapped with a fixed class-path
                    // message.
                    throw new RuntimeException("com/intellij/v/a/v", e);
                }
                // Stores the key big-endian: key[i] is byte i counted from the top of seed. For
                // example, 0x0102030405060708 gives 01 02 03 04 05 06 07 08.
                final byte[] key = new byte[8];
                key[0] = (byte)(seed >>> 56);
                for (int i = 1; i < 8; ++i) {
                    key[i] = (byte)(seed << i * 8 >>> 56);
                }
                final DESKeySpec keySpec = new DESKeySpec(key);
                final SecretKey keyInstance = ((SecretKeyFactory)cipherState[1]).generateSecret(keySpec);
                ((Cipher)cipherState[0]).init(2, keyInstance, (IvParameterSpec)cipherState[2]);
                final byte[] enc = v_2.encodedStrings[encodedStringIndex].getBytes("ISO-8859-1");
                final byte[] utf = ((Cipher)cipherState[0]).doFinal(enc);
                v_2.decodedStrings[encodedStringIndex] = decodeModifiedUtf8(utf);
            }
            return v_2.decodedStrings[encodedStringIndex];
        }
        catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }
    /**
     * Casting to the type variable lets a checked Throwable escape without a throws clause. The
     * method always throws, and the RuntimeException return type only allows callers to write
     * throw sneakyThrow(t).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
    static {
        try {
            // The table key is seed XORed with a fixed constant, turned into bytes the same way as
            // in decryptString.
            final long encStrTableSeed = v_2.seed ^ 0x43FF34AD6D8L;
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
            final String[] encodedStringTable = new String[9];
            int insertPos = 0;
            String encodedStringTableChunk = "";
            int chunkLength = "".length();
            int thisChunkLength = 32;
            // readPos starts at -1 so that the pre-increment reads from 0 for the first chunk. On
            // later rounds the increment steps over the length char.
            int readPos = -1;
            // the first chunk has a fixed length, every later one is preceded by its length
            while (true) {
                readPos++;
                final byte[] utf = cipher.doFinal(encodedStringTableChunk.substring(readPos, readPos + thisChunkLength).getBytes("ISO-8859-1"));
                encodedStringTable[insertPos++] = decodeModifiedUtf8(utf).intern();
                // After a chunk, readPos rests on the next length char. If it is short of the end,
                // that char's code gives the next length. For example, a 32-char chunk from 0
                // leaves readPos at 32; if that char is 16, the next chunk spans 33 to 48.
                if ((readPos += thisChunkLength) >= chunkLength) {
                    break;
                }
                thisChunkLength = encodedStringTableChunk.charAt(readPos);
            }
            // The read state is reset but insertPos is not, so the second pass continues filling
            // the table after the first pass's entries.
            encodedStringTableChunk = "";
            chunkLength = "".length();
            thisChunkLength = 32;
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
            // The cache has the same size as the table, so any slot index valid for one is valid
            // for the other.
            decodedStrings = new String[9];
        }
        catch (Throwable t) {
            // Throwing here fails class initialization, and a non-Error surfaces as
            // ExceptionInInitializerError.
            throw sneakyThrow(t);
        }
    }
}
