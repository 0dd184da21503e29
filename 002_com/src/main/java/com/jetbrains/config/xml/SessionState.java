/*
 * Keeps a running hash over byte input in 128-byte blocks and either produces an output array from
 * it or tests that output byte by byte. Its own members and those of HashState and other
 * collaborators are reached through Reflect lookups, each keyed by a long id plus a per-call key,
 * so every method first derives its sub-keys from that key by XOR. The constructor builds a
 * HashState and copies eight starting words into it. update buffers input and compresses full
 * blocks through readWords, which mixes one block into eight chaining words over twelve rounds.
 * finalizeBlock runs update on its own input, pads and compresses the last block, and doFinal and
 * testAll call it before writeState or anyMatch read the words.
 */
package com.jetbrains.config.xml;

import com.jetbrains.codeWithMe.model.Reflect;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.function.Predicate;

final class SessionState {
   /**
    * Per-hash state; the constructor stores a new HashState in a field of this object, and update
    * casts a field value back to HashState, so the counter, buffered bytes and fill count live in
    * such an object rather than in this class.
    */
   private HashState state;
   /**
    * Final and created with each instance; the methods here reach fields of this object only
    * through Reflect lookups by id, so no use of it appears by name.
    */
   private final BlockBuffer buffer = new BlockBuffer();
   /**
    * Allocated as 128 bytes, the size of one input block, in the static initializer, and not
    * written anywhere in this class.
    */
   private static final byte[] block;
   /**
    * Set once in the static initializer to the negation of desiredAssertionStatus, so it is true
    * when assertions are off for this class.
    */
   static final boolean assertionsDisabled;
   /**
    * Encoded strings unpacked by the static initializer; decodeString picks one by a computed
    * index and decodes it on first use.
    */
   private static final String[] encodedStrings;
   /**
    * Cache parallel to encodedStrings: a null slot means that string has not been decoded yet, and
    * a filled slot is returned as is on later calls.
    */
   private static final String[] decodedStrings;

   /**
    * Derives every sub-key from one starting key, asks a collaborator reached through Reflect for
    * a size and builds a HashState from it, then, when more than one is counted, decides whether
    * to set a boolean field of the new state, and finally copies the starting words in.
    */
   SessionState() {
      try {
         long key = 125645505529991L;
         long sizeKey = key ^ 0x6cc5820137dbL;
         // sizeKey is cut into a 32-bit high part, a 16-bit middle part and a 16-bit low part so
         // it can be passed as (int, int, short); update and doFinal rebuild a key from such
         // parts. Example: 0x0000000100020003 gives high 1, mid 2 and low 3.
         int sizeHigh = (int)(sizeKey >>> 32);
         int sizeMid = (int)(sizeKey << 32 >>> 48);
         int sizeLow = (int)(sizeKey << 48 >>> 48);
         long stateKey = key ^ 0x6a72b0858be4L;
         long countKey = key ^ 0x74eeb21fb3deL;
         long indexKey = key ^ 0x9fb1fbb1ed4L;
         long offsetKey = key ^ 0x167b69db067L;
         long limitKey = key ^ 0x44feadc245b5L;
         long copyKey = key ^ 0x1578d8b43cb0L;
         int size;
         try {
            // The field value fetched from this object is the receiver of the call, and the
            // Integer it returns becomes the size handed to the HashState constructor below.
            size = (Integer)Reflect.method(-8334043065885430104L, key)
               .invoke(Reflect.field(-8337659220180640720L, key).get(this), Reflect.args(sizeHigh, sizeMid, (short)sizeLow));
         } catch (InvocationTargetException e) {
            // invoke wraps whatever the called method throws in InvocationTargetException;
            // unwrapping it here lets the caller see the original exception, which the outer catch
            // then passes on through rethrow.
            throw e.getTargetException();
         }

         // The new HashState gets the size just read and its own derived key, and is stored into a
         // field of this object before any later step reads it.
         Reflect.field(-8338006764623232898L, key).set(this, new HashState(size, stateKey));
         int count;
         try {
            // Count comes from the same method id that checkIndex calls again further down, so
            // both reads use one accessor on the same collaborator.
            count = (Integer)Reflect.method(-8334362933463215094L, key).invoke(Reflect.field(-8337659220180640720L, key).get(this), Reflect.args(countKey));
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         // With a count of 0 or 1 none of the index, offset or limit calls happen, and the boolean
         // field on the new state keeps its value from construction.
         if (count > 1) {
            int index;
            try {
               index = (Integer)Reflect.method(-8334413430116104793L, key).invoke(Reflect.field(-8337659220180640720L, key).get(this), Reflect.args(indexKey));
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }

            long offset;
            try {
               offset = (Long)Reflect.method(-8334250423188112707L, key).invoke(Reflect.field(-8337659220180640720L, key).get(this), Reflect.args(offsetKey));
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }

            // flagged and checkIndex are early exits: leaving checkIndex means index was not the
            // last position, so the limit test runs; leaving flagged skips the rest of the branch.
            flagged: {
               checkIndex: {
                  int current;
                  try {
                     current = (Integer)Reflect.method(-8334362933463215094L, key).invoke(Reflect.field(-8337659220180640720L, key).get(this), Reflect.args(countKey));
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }

                  // Count is read a second time just before this comparison. Example: count 4 with
                  // index 3 takes the set-the-flag path; index 2 leaves checkIndex and goes to the
                  // limit test.
                  if (index != current - 1) {
                     break checkIndex;
                  }

                  // Sets a boolean field on the HashState stored above; the same field id is set
                  // again when offset matches limit - 1.
                  Reflect.field(-8338205288949161590L, key).setBoolean(Reflect.field(-8338006764623232898L, key).get(this), true);
                  // Passing on needs either the static boolean read here to be true or offset to
                  // be zero; otherwise construction ends with an AssertionError whose message
                  // comes from decodeString.
                  if (Reflect.field(-8334298649975114916L, key).getBoolean(null) || offset == 0L) {
                     break flagged;
                  }

                  throw new AssertionError(decodeString(532282474, 532276825, (int)key));
               }

               int limit;
               try {
                  // Reached only when index is not count - 1, so limit is looked up only in that
                  // case.
                  limit = (Integer)Reflect.method(-8334650669435694412L, key).invoke(Reflect.field(-8337659220180640720L, key).get(this), Reflect.args(limitKey));
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }

               // offset is a long and limit - 1 an int widened to long for the comparison.
               // Example: limit 10 sets the flag only when offset is 9.
               if (offset == limit - 1) {
                  Reflect.field(-8338205288949161590L, key).setBoolean(Reflect.field(-8338006764623232898L, key).get(this), true);
               }
            }
         }

         try {
            // Called last, once the HashState has been stored, with a single long whose type
            // matches copyState's parameter.
            Reflect.method(-8334725688520292901L, key).invoke(this, Reflect.args(copyKey));
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable t) {
         // Any throwable, checked or not, leaves the constructor through rethrow unchanged, so an
         // exception from a lookup reaches the caller as itself rather than wrapped.
         throw rethrow(t);
      }
   }

   /**
    * Copies eight longs from an array returned by a collaborator into a long array held by another
    * object reached through this, so the target array must have room for at least eight entries
    * from index 0.
    */
   private void copyState(long key) {
      try {
         long sourceKey = key ^ 0x753079227ec0L;
         long[] source;
         try {
            // The collaborator is a field value of this object, and the method is called with
            // sourceKey as its single argument; the returned long array is the copy source.
            source = (long[])Reflect.method(-5694513398804763900L, key).invoke(Reflect.field(-5694033831969202048L, key).get(this), Reflect.args(sourceKey));
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         try {
            // A static method is called with the source, start 0, the target array, start 0 and a
            // count of 8; a source or target shorter than eight entries makes that call fail.
            Reflect.method(-5742517159197499164L, key)
               .invoke(null, Reflect.args(source, 0, (long[])Reflect.field(-5694278820598421890L, key).get(Reflect.field(-5694407558532416306L, key).get(this)), 0, 8));
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   /**
    * Appends length bytes of data from offset to a HashState's 128-byte block buffer, compressing
    * full blocks through the method whose arguments match readWords and adding 128 to the byte
    * counter for each one. The key arrives split as (keyHigh, keyMid, keyLow), and the signs of
    * those parts also steer which path each pass takes. The buffer is compressed only when more
    * input is waiting, so a block filled by the last input bytes stays buffered for finalizeBlock.
    */
   private void update(byte[] data, int offset, int keyHigh, int keyMid, short keyLow, int length) {
      try {
         // keyHigh fills bits 32 to 63, the low 16 bits of keyMid fill bits 16 to 31 and the low
         // 16 bits of keyLow fill bits 0 to 15; the left then unsigned right shifts drop sign
         // extension. Example: high 1, mid 2 and low -1 give 0x000000010002FFFF.
         long key = (long)keyHigh << 32 | (long)keyMid << 48 >>> 32 | (long)keyLow << 48 >>> 48;
         long compressKey = key ^ 0x13362407aaaL;
         // Null data fails at once with an IllegalArgumentException whose message comes from
         // decodeString, before counter or buffer are read or changed.
         if (data == null) {
            throw new IllegalArgumentException(decodeString(-1229685339, 1229713836, (int)key));
         }

         // counter is a two-word byte count on the state object, counter[0] holding the low 64
         // bits and counter[1] the carries out of it; blockBytes is the block buffer, and the int
         // field read below holds how many of its bytes are filled.
         long[] counter = (long[])Reflect.field(975020360354230480L, key).get(Reflect.field(974778242430501296L, key).get(this));
         byte[] blockBytes = (byte[])Reflect.field(974527525991628840L, key).get(Reflect.field(974778242430501296L, key).get(this));

         while (true) {
            // A zero or negative length returns here, so an empty update leaves the counter,
            // buffer and fill count as they were.
            if (length <= 0) {
               return;
            }

            // space starts as the current fill count; later steps reuse the same variable for the
            // input left and then for the room left in the buffer.
            int space = Reflect.field(974575545394708252L, key).getInt(Reflect.field(974778242430501296L, key).get(this));
            copy: {
               useLength: {
                  if (keyHigh >= 0) {
                     // Direct compression from data is tried only when the buffer is empty, so
                     // already buffered bytes are never passed over by a block taken straight from
                     // the input.
                     if (space == 0) {
                        // whole blocks are compressed straight from the input
                        while (true) {
                           // The test is length <= 128, not < 128, so the last full block is held
                           // back and copied into the buffer where finalizeBlock can compress it
                           // with its flags. Example: 256 bytes on an empty buffer compress one
                           // block here, then the second 128 bytes fill the buffer and the call
                           // returns.
                           if (length <= 128 || keyLow < 0) {
                              break useLength;
                           }

                           // The counter counts bytes, so each compressed block adds 128 before
                           // the block is mixed in; readWords folds counter words into its vector,
                           // so the add has to come first.
                           counter[0] += 128L;
                           long high = counter[1];
                           long carry;
                           if (counter[0] >= 0L) {
                              carry = 0L;
                           } else {
                              carry = Reflect.field(974575545394708252L, key).getInt(Reflect.field(974778242430501296L, key).get(this)) > -counter[0] ? 1L : 0L;
                           }

                           counter[1] = high + carry;
                           try {
                              // Compresses 128 bytes straight from data at offset without copying
                              // them into the buffer; the arguments (long, byte[], int) match
                              // readWords.
                              Reflect.method(974632193968815810L, key).invoke(this, Reflect.args(compressKey, data, offset));
                           } catch (InvocationTargetException e) {
                              throw e.getTargetException();
                           }

                           length -= 128;
                           offset += 128;
                           // A negative keyMid leaves the direct loop after one block, and the
                           // remaining input goes through the copy step below.
                           if (keyMid < 0) {
                              break;
                           }
                        }
                     }

                     // The fill count is read again here; the direct loop compresses from data and
                     // does not change it.
                     space = Reflect.field(974575545394708252L, key).getInt(Reflect.field(974778242430501296L, key).get(this));
                  }

                  if (keyHigh < 0) {
                     break copy;
                  }

                  // Only a buffer filled to exactly 128 bytes is compressed; any smaller fill goes
                  // on to the copy step to take more input.
                  if (space != 128) {
                     break useLength;
                  }

                  // a full buffered block is compressed before more input is taken
                  counter[0] += 128L;
                  // counter[1] takes a carry when the low word wraps to zero. Example: counter[0]
                  // = -128, which is 2^64 - 128 unsigned, becomes 0 and counter[1] rises by one.
                  counter[1] += counter[0] == 0L ? 1L : 0L;
                  try {
                     Reflect.method(974632193968815810L, key).invoke(this, Reflect.args(compressKey, blockBytes, 0));
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }

                  // The buffer is marked empty after its block is mixed in, so the next pass can
                  // use the direct path if enough input is left.
                  Reflect.field(974575545394708252L, key).setInt(Reflect.field(974778242430501296L, key).get(this), 0);
                  if (keyHigh < 0) {
                     break useLength;
                  }

                  // Back to the loop top, which checks the remaining length before anything else,
                  // so a buffer emptied with no input left just returns.
                  continue;
               }

               // When no direct block or buffer compression applies, space first holds the input
               // length still to be stored.
               space = length;
            }

            // With a positive keyLow, no remaining input returns at once, and otherwise space
            // becomes the room left in the buffer. Example: 100 bytes buffered leave room for 28.
            if (keyLow > 0) {
               if (space == 0) {
                  return;
               }

               space = 128 - Reflect.field(974575545394708252L, key).getInt(Reflect.field(974778242430501296L, key).get(this));
            }

            // count is the smaller of the input left and the room left when keyMid is positive;
            // otherwise the whole remaining length is taken. Example: length 50 with room 28
            // copies 28 bytes now and 22 on the next pass, after the full buffer is compressed.
            int count = length;
            if (keyMid > 0) {
               count = count > space ? space : length;
            }

            try {
               // A static method called with (data, offset, blockBytes, fill, count) appends count
               // input bytes after the bytes already in the buffer.
               Reflect.method(950266989531307418L, key)
                  .invoke(null, Reflect.args(data, offset, blockBytes, Reflect.field(974575545394708252L, key).getInt(Reflect.field(974778242430501296L, key).get(this)), count));
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }

            HashState current = (HashState)Reflect.field(974778242430501296L, key).get(this);
            // The fill count is raised by the number of bytes just copied, on the HashState read
            // afresh from this object, before offset and length move on by the same amount.
            int filled = Reflect.field(974575545394708252L, key).getInt(current) + count;
            Reflect.field(974575545394708252L, key).setInt(current, filled);
            length -= count;
            offset += count;
            if (keyHigh < 0) {
               return;
            }
         }
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   /**
    * Finalizes with input as the last bytes and returns a new array holding the output, sized by
    * an int field of a state object reached through this. The two calls have argument lists
    * matching finalizeBlock and then writeState, so the last input and the padding are mixed in
    * before any byte is written out.
    */
   private byte[] doFinal(int keyHigh, int keyMid, short keyLow, byte[] input) {
      try {
         // Same three-part key rebuild as in update, so callers pass the key split the same way.
         long key = (long)keyHigh << 32 | (long)keyMid << 48 >>> 32 | (long)keyLow << 48 >>> 48;
         long finalizeKey = key ^ 0x281597190e8dL;
         long writeKey = key ^ 0x22b7d117fbbfL;
         try {
            Reflect.method(-2394850948539869896L, key).invoke(this, Reflect.args(input, finalizeKey));
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         // The output length is read from the same field to size the array and, below, as the
         // count writeState writes, so the array is filled from index 0 to its end. Example: a
         // length of 64 gives a 64-byte array with all eight words written.
         byte[] digest = new byte[Reflect.field(-2394871895813436974L, key).getInt(Reflect.field(-2387095964672568600L, key).get(this))];
         try {
            Reflect.method(-2395242614148875430L, key)
               .invoke(this, Reflect.args(digest, 0, writeKey, Reflect.field(-2394871895813436974L, key).getInt(Reflect.field(-2387095964672568600L, key).get(this))));
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         return digest;
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   /**
    * Finalizes like doFinal, then instead of building an array checks the output bytes against
    * predicate through the method whose arguments match anyMatch, passing the output length read
    * from an int field of a state object. The Boolean from that call is the result, and no output
    * array is allocated.
    */
   private boolean testAll(byte[] data, long key, Predicate predicate) {
      try {
         long finalizeKey = key ^ 0x5137e2c9d8a5L;
         long matchKey = key ^ 0xbe34a92d614L;
         try {
            // The arguments (data, finalizeKey) match finalizeBlock, so data is hashed as the last
            // input before any byte is tested.
            Reflect.method(642817250903376656L, key).invoke(this, Reflect.args(data, finalizeKey));
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         try {
            // The Boolean result is unboxed for the return; the length argument tells anyMatch how
            // many output bytes to test.
            return (Boolean)Reflect.method(642442207387918676L, key)
               .invoke(this, Reflect.args(predicate, matchKey, Reflect.field(642833396408098810L, key).getInt(Reflect.field(646035633537320128L, key).get(this))));
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   /**
    * Feeds data through update, pads the rest of the buffered block, adds the buffered byte count
    * to the counter, sets the two flag words and compresses the buffer one last time. The labeled
    * blocks choose, from the sign of key, which array and index receive the final flag store
    * before the compression call.
    */
   private void finalizeBlock(byte[] data, long key) {
      try {
         long updateKey = key ^ 0x676e192cddd5L;
         // updateKey is split into (int, int, short) parts because update takes its key in that
         // form and rebuilds it with shifts.
         int updateHigh = (int)(updateKey >>> 32);
         int updateMid = (int)(updateKey << 32 >>> 48);
         int updateLow = (int)(updateKey << 48 >>> 48);
         long compressKey = key ^ 0x665d7b6ca77fL;
         long[] flags;
         int flagIndex;
         long flagValue;
         store: {
            Field target;
            Object owner;
            readTarget: {
               try {
                  // All of data is appended from index 0; data.length is evaluated before the
                  // call, so null data throws NullPointerException here rather than update's
                  // IllegalArgumentException.
                  Reflect.method(-3437244715598995383L, key).invoke(this, Reflect.args(data, 0, updateHigh, updateMid, (short)updateLow, data.length));
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }

               // pads the rest of the buffered block with zeros
               try {
                  // The copy length is 128 minus the fill count. Example: a buffer holding 100
                  // bytes takes 28 bytes at positions 100 to 127, and a buffer already holding 128
                  // takes none.
                  Reflect.method(-3394199383763861425L, key)
                     .invoke(
                        null,
                        Reflect.args(
                           (byte[])Reflect.field(-3437323288522469767L, key).get(null),
                           0,
                           (byte[])Reflect.field(-3435313093733868035L, key).get(Reflect.field(-3435546352196166555L, key).get(this)),
                           Reflect.field(-3435397531123293495L, key).getInt(Reflect.field(-3435546352196166555L, key).get(this)),
                           128 - Reflect.field(-3435397531123293495L, key).getInt(Reflect.field(-3435546352196166555L, key).get(this))
                        )
                     );
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }

               owner = Reflect.field(-3435546352196166555L, key).get(this);
               target = Reflect.field(-3435397531123293495L, key);
               if (key <= 0L) {
                  break readTarget;
               }

               // Only the bytes still buffered are added now, because update counted each
               // compressed block as it went; an empty buffer adds nothing. Example: 100 buffered
               // bytes after two compressed blocks make counter[0] equal 356.
               if (target.getInt(owner) > 0) {
                  long[] counter = (long[])Reflect.field(-3435524462785385211L, key).get(Reflect.field(-3435546352196166555L, key).get(this));
                  counter[0] = counter[0] + Reflect.field(-3435397531123293495L, key).getInt(Reflect.field(-3435546352196166555L, key).get(this));
                  long[] carried = (long[])Reflect.field(-3435524462785385211L, key).get(Reflect.field(-3435546352196166555L, key).get(this));
                  // The carry into counter[1] follows the same wrap-to-zero rule as update, with
                  // counter[0] read again after the addition.
                  carried[1] = carried[1]
                     + (((long[])Reflect.field(-3435524462785385211L, key).get(Reflect.field(-3435546352196166555L, key).get(this)))[0] == 0L ? 1L : 0L);
               }

               // flags[0] is set to -1, all 64 bits on; readWords XORs two flag words into
               // vector[14] and vector[15], so the values stored here change the final
               // compression.
               flags = (long[])Reflect.field(-3437133322275315861L, key).get(Reflect.field(-3435546352196166555L, key).get(this));
               flagIndex = 0;
               flagValue = -1L;
               if (key <= 0L) {
                  break store;
               }

               flags[flagIndex] = flagValue;
               owner = Reflect.field(-3435546352196166555L, key).get(this);
               target = Reflect.field(-3437133322275315861L, key);
            }

            flags = (long[])target.get(owner);
            flagIndex = 1;
            // flags[1] is -1 when a boolean field of the state object is true and 0 when it is
            // false.
            flagValue = Reflect.field(-3435206677932556911L, key).getBoolean(Reflect.field(-3435546352196166555L, key).get(this)) ? -1L : 0L;
         }

         flags[flagIndex] = flagValue;
         try {
            // The padded buffer is compressed from index 0 only after the counter and flags are
            // set, so this last compression sees the final byte count and both flag words.
            Reflect.method(-3435136287759703273L, key)
               .invoke(this, Reflect.args(compressKey, (byte[])Reflect.field(-3435313093733868035L, key).get(Reflect.field(-3435546352196166555L, key).get(this)), 0));
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   /**
    * Writes the first length bytes of the output words, read from a long array of a state object,
    * to out from offset, least significant byte of each word first. Whole words are written by the
    * first loop and the bytes of one partial word by the tail loop, so length need not be a
    * multiple of eight.
    */
   private void writeState(byte[] out, int offset, long key, int length) {
      try {
         // Example: length 20 gives two whole words, 16 bytes, and a 4-byte tail taken from
         // words[2].
         int fullWords = length >>> 3;
         long word = 0L;
         int position = offset;
         long[] words = (long[])Reflect.field(2693376336921687015L, key).get(Reflect.field(2693282773832804695L, key).get(this));
         int index = 0;

         // whole words are written little-endian
         while (index < fullWords) {
            long value = words[index];
            // Each stored byte is the low 8 bits of value, shifted right by 8 after every store.
            // Example: 0x0807060504030201 is written as 01 02 03 04 05 06 07 08.
            out[position] = (byte)((int)value);
            out[position + 1] = (byte)((int)(value >>>= 8));
            out[position + 2] = (byte)((int)(value >>>= 8));
            out[position + 3] = (byte)((int)(value >>>= 8));
            out[position + 4] = (byte)((int)(value >>>= 8));
            out[position + 5] = (byte)((int)(value >>>= 8));
            out[position + 6] = (byte)((int)(value >>>= 8));
            word = value >>> 8;
            out[position + 7] = (byte)((int)word);
            position += 8;
            ++index;
            // The condition is true whenever key is zero or negative, and then the loop ends after
            // the first word.
            if (key < 0L || key <= 0L) {
               break;
            }
         }

         int shiftBase;
         int shiftBy;
         tail: {
            shiftBase = length;
            shiftBy = 64;
            if (key < 0L) {
               break tail;
            }

            // A length of exactly 64 returns here after all eight words, so no word past the
            // eighth is read.
            if (shiftBase == shiftBy) {
               return;
            }

            word = words[fullWords];
            shiftBase = fullWords;
            shiftBy = 3;
         }

         // With the defaults (length, 64) kept, Java masks an int shift distance to its low five
         // bits, so length << 64 is just length and the tail loop does nothing; otherwise
         // fullWords << 3 is the byte where the tail begins. Example: length 20 starts the tail at
         // byte 16.
         int byteIndex = shiftBase << shiftBy;
         while (byteIndex < length) {
            // Tail bytes are indexed from offset rather than position, because byteIndex already
            // counts from the start of the output.
            out[offset + byteIndex] = (byte)((int)word);
            word >>>= 8;
            ++byteIndex;
            if (key < 0L) {
               break;
            }
         }
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   /**
    * Applies predicate to each of the first length output bytes, lowest byte of each word first,
    * and reports whether the bytes pass; the first failing byte returns false. The value from
    * ClientException.mode() is read once and decides at several points whether the scan goes on or
    * returns at once with the low bit of current.
    */
   private boolean anyMatch(Predicate predicate, long key, int length) {
      try {
         int flag = ClientException.mode();
         // Example: length 64 gives eight full words and no tail, and length 20 gives two full
         // words and four tail bytes.
         int fullWords = length >>> 3;
         long[] words = (long[])Reflect.field(-2385891901829216156L, key).get(Reflect.field(-2386021462257544492L, key).get(this));
         int wordIndex = 0;

         wordLoop:
         while (true) {
            int current = wordIndex;

            restart:
            while (true) {
               // stage 0 scans the full word at wordIndex; stage 1 moves on to the tail checks
               // once wordIndex reaches fullWords.
               int stage = current < fullWords ? 0 : 1;

               stageLoop:
               while (true) {
                  int check;
                  afterTail: {
                     afterWords: {
                        if (stage == 0) {
                           long word = words[wordIndex];
                           current = 0;
                           check = flag;

                           byteLoop:
                           while (key > 0L) {
                              if (check == 0) {
                                 break afterWords;
                              }

                              int byteIndex = current;
                              while (true) {
                                 int step;
                                 if (byteIndex < 8) {
                                    // The low byte of word is boxed to Byte for the test, and
                                    // current becomes 1 or 0 from the result.
                                    current = predicate.test((byte)((int)word)) ? 1 : 0;
                                    step = 0;
                                 } else {
                                    step = 1;
                                 }

                                 while (true) {
                                    if (step != 0) {
                                       // After eight bytes the scan moves to the next word and,
                                       // with a non-negative key, either restarts the word loop or
                                       // goes to the tail when the flag is zero.
                                       ++wordIndex;
                                       current = flag;
                                       if (key >= 0L) {
                                          if (current == 0) {
                                             stage = 1;
                                             continue stageLoop;
                                          }

                                          continue wordLoop;
                                       }

                                       step = 0;
                                       continue;
                                    }

                                    if (flag == 0) {
                                       continue restart;
                                    }

                                    check = flag;
                                    if (key < 0L) {
                                       continue byteLoop;
                                    }

                                    if (check == 0) {
                                       return (current & 1) != 0;
                                    }

                                    // A failing byte ends the scan with false, and the bytes after
                                    // it are not tested.
                                    if (current == 0) {
                                       return false;
                                    }

                                    // Shifting word right by 8 brings the next byte down, so bytes
                                    // are tested in the same order writeState writes them.
                                    ++byteIndex;
                                    word >>>= 8;
                                    if (flag != 0) {
                                       break;
                                    }

                                    step = 1;
                                 }
                              }
                           }

                           break afterTail;
                        }

                        if (key <= 0L) {
                           stage = 0;
                           continue;
                        }

                        // On this path current takes the length so that it can be compared with 64
                        // below.
                        current = length;
                     }

                     check = flag;
                  }

                  if (key >= 0L) {
                     if (check == 0) {
                        return (current & 1) != 0;
                     }

                     // With a non-negative key and a nonzero flag, current is compared with 64,
                     // and a length of 64 returns true because all eight full words have passed
                     // and there is no tail.
                     check = 64;
                  }

                  if (current == check) {
                     return true;
                  }

                  // the bytes of the last, partial word
                  long word = words[fullWords];
                  // Tail bytes start at fullWords * 8. Example: length 20 tests bytes 16 to 19,
                  // taken from the low four bytes of words[2].
                  int byteIndex = fullWords << 3;
                  while (true) {
                     int step = byteIndex < length ? 0 : 1;
                     while (true) {
                        if (step == 0) {
                           boolean matched = predicate.test((byte)((int)word));
                           int guard = flag;
                           if (key > 0L) {
                              if (guard == 0) {
                                 return matched;
                              }

                              guard = flag;
                           }

                           if (guard == 0) {
                              return matched;
                           }

                           // As with the full words, a failing tail byte returns false at once.
                           if (!matched) {
                              return false;
                           }

                           word >>>= 8;
                           ++byteIndex;
                           if (flag == 0) {
                              step = 1;
                              continue;
                           }

                           break;
                        }

                        // Once byteIndex reaches length with a positive key, every tail byte has
                        // passed and the result is true.
                        if (key > 0L) {
                           return true;
                        }

                        step = 0;
                     }
                  }
               }
            }
         }
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   /**
    * Compresses one 128-byte block of data from offset into the eight chaining words: it reads
    * sixteen 64-bit message words, fills a sixteen-word working vector, runs twelve rounds on it
    * and XORs both halves back into the chain. The counter and flag arrays are only read here, so
    * update and finalizeBlock set them before calling.
    */
   private void readWords(long key, byte[] data, int offset) {
      try {
         // words, vector, chain, counter and flags are all arrays of one object fetched from this
         // by the same field id.
         long[] words = (long[])Reflect.field(8588535083151415031L, key).get(Reflect.field(8587549300183661338L, key).get(this));
         try {
            // The static reader is called at offsets 0, 8 and so on to 120, so data needs at least
            // offset + 128 bytes; words[i] comes from bytes offset + 8 * i.
            words[0] = (Long)Reflect.method(8588600871839470967L, key).invoke(null, Reflect.args(data, offset));
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         try {
            words[1] = (Long)Reflect.method(8588600871839470967L, key).invoke(null, Reflect.args(data, offset + 8));
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         try {
            words[2] = (Long)Reflect.method(8588600871839470967L, key).invoke(null, Reflect.args(data, offset + 16));
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         try {
            words[3] = (Long)Reflect.method(8588600871839470967L, key).invoke(null, Reflect.args(data, offset + 24));
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         try {
            words[4] = (Long)Reflect.method(8588600871839470967L, key).invoke(null, Reflect.args(data, offset + 32));
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         try {
            words[5] = (Long)Reflect.method(8588600871839470967L, key).invoke(null, Reflect.args(data, offset + 40));
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         try {
            words[6] = (Long)Reflect.method(8588600871839470967L, key).invoke(null, Reflect.args(data, offset + 48));
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         try {
            words[7] = (Long)Reflect.method(8588600871839470967L, key).invoke(null, Reflect.args(data, offset + 56));
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         try {
            words[8] = (Long)Reflect.method(8588600871839470967L, key).invoke(null, Reflect.args(data, offset + 64));
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         try {
            words[9] = (Long)Reflect.method(8588600871839470967L, key).invoke(null, Reflect.args(data, offset + 72));
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         try {
            words[10] = (Long)Reflect.method(8588600871839470967L, key).invoke(null, Reflect.args(data, offset + 80));
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         try {
            words[11] = (Long)Reflect.method(8588600871839470967L, key).invoke(null, Reflect.args(data, offset + 88));
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         try {
            words[12] = (Long)Reflect.method(8588600871839470967L, key).invoke(null, Reflect.args(data, offset + 96));
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         try {
            words[13] = (Long)Reflect.method(8588600871839470967L, key).invoke(null, Reflect.args(data, offset + 104));
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         try {
            words[14] = (Long)Reflect.method(8588600871839470967L, key).invoke(null, Reflect.args(data, offset + 112));
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         try {
            words[15] = (Long)Reflect.method(8588600871839470967L, key).invoke(null, Reflect.args(data, offset + 120));
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         // vector is scratch space and is overwritten in full below, so its old contents never
         // reach the result.
         long[] vector = (long[])Reflect.field(8590403145131701033L, key).get(Reflect.field(8587549300183661338L, key).get(this));
         long[] chain = (long[])Reflect.field(8587704220277973418L, key).get(Reflect.field(8587549300183661338L, key).get(this));
         long[] counter = (long[])Reflect.field(8587791546964740730L, key).get(Reflect.field(8587549300183661338L, key).get(this));
         long[] flags = (long[])Reflect.field(8589419098137671700L, key).get(Reflect.field(8587549300183661338L, key).get(this));
         // The first half of the vector starts as the current chaining words, so each block's
         // result depends on every block before it.
         vector[0] = chain[0];
         vector[1] = chain[1];
         vector[2] = chain[2];
         vector[3] = chain[3];
         vector[4] = chain[4];
         vector[5] = chain[5];
         vector[6] = chain[6];
         vector[7] = chain[7];
         // The second half starts from fixed constants, and the last four are XORed with
         // counter[0], counter[1], flags[0] and flags[1], so the same block gives a different
         // result at another byte count or with other flags.
         vector[8] = 7640891576956012808L;
         vector[9] = -4942790177534073029L;
         vector[10] = 4354685564936845355L;
         vector[11] = -6534734903238641935L;
         vector[12] = counter[0] ^ 5840696475078001361L;
         vector[13] = counter[1] ^ -7276294904515717601L;
         vector[14] = flags[0] ^ 2270897969802886507L;
         vector[15] = flags[1] ^ 6620516685276468089L;

         // twelve rounds; the first two message orders are used again at the end
         try {
            // Each round changes vector in place and leaves words as they are, so the same message
            // array serves all twelve calls and only their order decides the result.
            Reflect.method(8590461748950994856L, key).invoke(this, Reflect.args(vector, words));
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         try {
            Reflect.method(8590506605983980699L, key).invoke(this, Reflect.args(vector, words));
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         try {
            Reflect.method(8590591105773028354L, key).invoke(this, Reflect.args(vector, words));
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         try {
            Reflect.method(8590082324514136240L, key).invoke(this, Reflect.args(vector, words));
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         try {
            Reflect.method(8590143591858584228L, key).invoke(this, Reflect.args(vector, words));
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         try {
            Reflect.method(8590244457919447725L, key).invoke(this, Reflect.args(vector, words));
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         try {
            Reflect.method(8590317512229339917L, key).invoke(this, Reflect.args(vector, words));
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         try {
            Reflect.method(8589831869943057722L, key).invoke(this, Reflect.args(vector, words));
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         try {
            Reflect.method(8589861467840329352L, key).invoke(this, Reflect.args(vector, words));
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         try {
            Reflect.method(8589968671380262018L, key).invoke(this, Reflect.args(vector, words));
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         try {
            Reflect.method(8590461748950994856L, key).invoke(this, Reflect.args(vector, words));
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         try {
            Reflect.method(8590506605983980699L, key).invoke(this, Reflect.args(vector, words));
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         // Each chaining word is XORed with its own vector word and the one eight places later, so
         // the old chain value is kept mixed with both halves of the new state.
         chain[0] ^= vector[0] ^ vector[8];
         chain[1] ^= vector[1] ^ vector[9];
         chain[2] ^= vector[2] ^ vector[10];
         chain[3] ^= vector[3] ^ vector[11];
         chain[4] ^= vector[4] ^ vector[12];
         chain[5] ^= vector[5] ^ vector[13];
         chain[6] ^= vector[6] ^ vector[14];
         chain[7] ^= vector[7] ^ vector[15];
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   // each round mixes the four columns, then the four diagonals
   private void mixRound1(long[] v, long[] m) {
      // Column step on v0, v4, v8, v12 with m[0] and m[1]: add, XOR, rotate by 32; add, XOR,
      // rotate right by 24; add with the second word, XOR, rotate right by 16; add, XOR, rotate
      // left by 1. long addition wraps modulo 2^64, and the mixing relies on that wrap.
      v[0] += v[4] + m[0];
      v[12] ^= v[0];
      // Rotation by 32 swaps the two halves. Example: 0x0000000100000002 becomes
      // 0x0000000200000001.
      v[12] = v[12] << 32 | v[12] >>> 32;
      v[8] += v[12];
      v[4] ^= v[8];
      // Rotates right by 24: bits shifted out at the bottom re-enter at the top. Example:
      // 0x0000000001000000 becomes 0x0000000000000001.
      v[4] = v[4] >>> 24 | v[4] << 40;
      v[0] += v[4] + m[1];
      v[12] ^= v[0];
      // Rotates right by 16. Example: 0x0000000000010000 becomes 0x0000000000000001.
      v[12] = v[12] >>> 16 | v[12] << 48;
      v[8] += v[12];
      v[4] ^= v[8];
      // Rotates left by one, which equals rotating right by 63. Example: 0x8000000000000001
      // becomes 0x0000000000000003.
      v[4] = v[4] << 1 | v[4] >>> 63;
      // Second column: v1, v5, v9, v13 with m[2] and m[3]; the columns share no vector word, so
      // their order among themselves does not change the result.
      v[1] += v[5] + m[2];
      v[13] ^= v[1];
      v[13] = v[13] << 32 | v[13] >>> 32;
      v[9] += v[13];
      v[5] ^= v[9];
      v[5] = v[5] >>> 24 | v[5] << 40;
      v[1] += v[5] + m[3];
      v[13] ^= v[1];
      v[13] = v[13] >>> 16 | v[13] << 48;
      v[9] += v[13];
      v[5] ^= v[9];
      v[5] = v[5] << 1 | v[5] >>> 63;
      // Third column: v2, v6, v10, v14 with m[4] and m[5].
      v[2] += v[6] + m[4];
      v[14] ^= v[2];
      v[14] = v[14] << 32 | v[14] >>> 32;
      v[10] += v[14];
      v[6] ^= v[10];
      v[6] = v[6] >>> 24 | v[6] << 40;
      v[2] += v[6] + m[5];
      v[14] ^= v[2];
      v[14] = v[14] >>> 16 | v[14] << 48;
      v[10] += v[14];
      v[6] ^= v[10];
      v[6] = v[6] << 1 | v[6] >>> 63;
      // Fourth column: v3, v7, v11, v15 with m[6] and m[7].
      v[3] += v[7] + m[6];
      v[15] ^= v[3];
      v[15] = v[15] << 32 | v[15] >>> 32;
      v[11] += v[15];
      v[7] ^= v[11];
      v[7] = v[7] >>> 24 | v[7] << 40;
      v[3] += v[7] + m[7];
      v[15] ^= v[3];
      v[15] = v[15] >>> 16 | v[15] << 48;
      v[11] += v[15];
      v[7] ^= v[11];
      v[7] = v[7] << 1 | v[7] >>> 63;
      // Diagonal steps begin here and read the column results, so they must follow the columns:
      // v0, v5, v10, v15 with m[8] and m[9].
      v[0] += v[5] + m[8];
      v[15] ^= v[0];
      v[15] = v[15] << 32 | v[15] >>> 32;
      v[10] += v[15];
      v[5] ^= v[10];
      v[5] = v[5] >>> 24 | v[5] << 40;
      v[0] += v[5] + m[9];
      v[15] ^= v[0];
      v[15] = v[15] >>> 16 | v[15] << 48;
      v[10] += v[15];
      v[5] ^= v[10];
      v[5] = v[5] << 1 | v[5] >>> 63;
      // Second diagonal: v1, v6, v11, v12 with m[10] and m[11].
      v[1] += v[6] + m[10];
      v[12] ^= v[1];
      v[12] = v[12] << 32 | v[12] >>> 32;
      v[11] += v[12];
      v[6] ^= v[11];
      v[6] = v[6] >>> 24 | v[6] << 40;
      v[1] += v[6] + m[11];
      v[12] ^= v[1];
      v[12] = v[12] >>> 16 | v[12] << 48;
      v[11] += v[12];
      v[6] ^= v[11];
      v[6] = v[6] << 1 | v[6] >>> 63;
      // Third diagonal: v2, v7, v8, v13 with m[12] and m[13].
      v[2] += v[7] + m[12];
      v[13] ^= v[2];
      v[13] = v[13] << 32 | v[13] >>> 32;
      v[8] += v[13];
      v[7] ^= v[8];
      v[7] = v[7] >>> 24 | v[7] << 40;
      v[2] += v[7] + m[13];
      v[13] ^= v[2];
      v[13] = v[13] >>> 16 | v[13] << 48;
      v[8] += v[13];
      v[7] ^= v[8];
      v[7] = v[7] << 1 | v[7] >>> 63;
      // Fourth diagonal: v3, v4, v9, v14 with m[14] and m[15], which completes this round's use of
      // the sixteen message words in plain order.
      v[3] += v[4] + m[14];
      v[14] ^= v[3];
      v[14] = v[14] << 32 | v[14] >>> 32;
      v[9] += v[14];
      v[4] ^= v[9];
      v[4] = v[4] >>> 24 | v[4] << 40;
      v[3] += v[4] + m[15];
      v[14] ^= v[3];
      v[14] = v[14] >>> 16 | v[14] << 48;
      v[9] += v[14];
      v[4] ^= v[9];
      v[4] = v[4] << 1 | v[4] >>> 63;
   }

   /**
    * Same four column steps and four diagonal steps as mixRound1, with the message words taken in
    * pairs in the order 14, 10, 4, 8, 9, 15, 13, 6, 1, 12, 0, 2, 11, 7, 5, 3; the first word of
    * each pair is added before the 32 and 24 rotations, the second before the 16 and 1 rotations.
    */
   private void mixRound2(long[] v, long[] m) {
      v[0] += v[4] + m[14];
      v[12] ^= v[0];
      v[12] = v[12] << 32 | v[12] >>> 32;
      v[8] += v[12];
      v[4] ^= v[8];
      v[4] = v[4] >>> 24 | v[4] << 40;
      v[0] += v[4] + m[10];
      v[12] ^= v[0];
      v[12] = v[12] >>> 16 | v[12] << 48;
      v[8] += v[12];
      v[4] ^= v[8];
      v[4] = v[4] << 1 | v[4] >>> 63;
      v[1] += v[5] + m[4];
      v[13] ^= v[1];
      v[13] = v[13] << 32 | v[13] >>> 32;
      v[9] += v[13];
      v[5] ^= v[9];
      v[5] = v[5] >>> 24 | v[5] << 40;
      v[1] += v[5] + m[8];
      v[13] ^= v[1];
      v[13] = v[13] >>> 16 | v[13] << 48;
      v[9] += v[13];
      v[5] ^= v[9];
      v[5] = v[5] << 1 | v[5] >>> 63;
      v[2] += v[6] + m[9];
      v[14] ^= v[2];
      v[14] = v[14] << 32 | v[14] >>> 32;
      v[10] += v[14];
      v[6] ^= v[10];
      v[6] = v[6] >>> 24 | v[6] << 40;
      v[2] += v[6] + m[15];
      v[14] ^= v[2];
      v[14] = v[14] >>> 16 | v[14] << 48;
      v[10] += v[14];
      v[6] ^= v[10];
      v[6] = v[6] << 1 | v[6] >>> 63;
      v[3] += v[7] + m[13];
      v[15] ^= v[3];
      v[15] = v[15] << 32 | v[15] >>> 32;
      v[11] += v[15];
      v[7] ^= v[11];
      v[7] = v[7] >>> 24 | v[7] << 40;
      v[3] += v[7] + m[6];
      v[15] ^= v[3];
      v[15] = v[15] >>> 16 | v[15] << 48;
      v[11] += v[15];
      v[7] ^= v[11];
      v[7] = v[7] << 1 | v[7] >>> 63;
      // Diagonal steps begin here with m[1] and m[12] on v0, v5, v10, v15, reading the column
      // results just computed.
      v[0] += v[5] + m[1];
      v[15] ^= v[0];
      v[15] = v[15] << 32 | v[15] >>> 32;
      v[10] += v[15];
      v[5] ^= v[10];
      v[5] = v[5] >>> 24 | v[5] << 40;
      v[0] += v[5] + m[12];
      v[15] ^= v[0];
      v[15] = v[15] >>> 16 | v[15] << 48;
      v[10] += v[15];
      v[5] ^= v[10];
      v[5] = v[5] << 1 | v[5] >>> 63;
      v[1] += v[6] + m[0];
      v[12] ^= v[1];
      v[12] = v[12] << 32 | v[12] >>> 32;
      v[11] += v[12];
      v[6] ^= v[11];
      v[6] = v[6] >>> 24 | v[6] << 40;
      v[1] += v[6] + m[2];
      v[12] ^= v[1];
      v[12] = v[12] >>> 16 | v[12] << 48;
      v[11] += v[12];
      v[6] ^= v[11];
      v[6] = v[6] << 1 | v[6] >>> 63;
      v[2] += v[7] + m[11];
      v[13] ^= v[2];
      v[13] = v[13] << 32 | v[13] >>> 32;
      v[8] += v[13];
      v[7] ^= v[8];
      v[7] = v[7] >>> 24 | v[7] << 40;
      v[2] += v[7] + m[7];
      v[13] ^= v[2];
      v[13] = v[13] >>> 16 | v[13] << 48;
      v[8] += v[13];
      v[7] ^= v[8];
      v[7] = v[7] << 1 | v[7] >>> 63;
      v[3] += v[4] + m[5];
      v[14] ^= v[3];
      v[14] = v[14] << 32 | v[14] >>> 32;
      v[9] += v[14];
      v[4] ^= v[9];
      v[4] = v[4] >>> 24 | v[4] << 40;
      v[3] += v[4] + m[3];
      v[14] ^= v[3];
      v[14] = v[14] >>> 16 | v[14] << 48;
      v[9] += v[14];
      v[4] ^= v[9];
      v[4] = v[4] << 1 | v[4] >>> 63;
   }

   /**
    * Same column-then-diagonal structure, with message words in the order 11, 8, 12, 0, 5, 2, 15,
    * 13, 10, 14, 3, 6, 7, 1, 9, 4.
    */
   private void mixRound3(long[] v, long[] m) {
      v[0] += v[4] + m[11];
      v[12] ^= v[0];
      v[12] = v[12] << 32 | v[12] >>> 32;
      v[8] += v[12];
      v[4] ^= v[8];
      v[4] = v[4] >>> 24 | v[4] << 40;
      v[0] += v[4] + m[8];
      v[12] ^= v[0];
      v[12] = v[12] >>> 16 | v[12] << 48;
      v[8] += v[12];
      v[4] ^= v[8];
      v[4] = v[4] << 1 | v[4] >>> 63;
      v[1] += v[5] + m[12];
      v[13] ^= v[1];
      v[13] = v[13] << 32 | v[13] >>> 32;
      v[9] += v[13];
      v[5] ^= v[9];
      v[5] = v[5] >>> 24 | v[5] << 40;
      v[1] += v[5] + m[0];
      v[13] ^= v[1];
      v[13] = v[13] >>> 16 | v[13] << 48;
      v[9] += v[13];
      v[5] ^= v[9];
      v[5] = v[5] << 1 | v[5] >>> 63;
      v[2] += v[6] + m[5];
      v[14] ^= v[2];
      v[14] = v[14] << 32 | v[14] >>> 32;
      v[10] += v[14];
      v[6] ^= v[10];
      v[6] = v[6] >>> 24 | v[6] << 40;
      v[2] += v[6] + m[2];
      v[14] ^= v[2];
      v[14] = v[14] >>> 16 | v[14] << 48;
      v[10] += v[14];
      v[6] ^= v[10];
      v[6] = v[6] << 1 | v[6] >>> 63;
      v[3] += v[7] + m[15];
      v[15] ^= v[3];
      v[15] = v[15] << 32 | v[15] >>> 32;
      v[11] += v[15];
      v[7] ^= v[11];
      v[7] = v[7] >>> 24 | v[7] << 40;
      v[3] += v[7] + m[13];
      v[15] ^= v[3];
      v[15] = v[15] >>> 16 | v[15] << 48;
      v[11] += v[15];
      v[7] ^= v[11];
      v[7] = v[7] << 1 | v[7] >>> 63;
      // Diagonals start with m[10] and m[14] on v0, v5, v10, v15; changing the word order here
      // would change every later round's input.
      v[0] += v[5] + m[10];
      v[15] ^= v[0];
      v[15] = v[15] << 32 | v[15] >>> 32;
      v[10] += v[15];
      v[5] ^= v[10];
      v[5] = v[5] >>> 24 | v[5] << 40;
      v[0] += v[5] + m[14];
      v[15] ^= v[0];
      v[15] = v[15] >>> 16 | v[15] << 48;
      v[10] += v[15];
      v[5] ^= v[10];
      v[5] = v[5] << 1 | v[5] >>> 63;
      v[1] += v[6] + m[3];
      v[12] ^= v[1];
      v[12] = v[12] << 32 | v[12] >>> 32;
      v[11] += v[12];
      v[6] ^= v[11];
      v[6] = v[6] >>> 24 | v[6] << 40;
      v[1] += v[6] + m[6];
      v[12] ^= v[1];
      v[12] = v[12] >>> 16 | v[12] << 48;
      v[11] += v[12];
      v[6] ^= v[11];
      v[6] = v[6] << 1 | v[6] >>> 63;
      v[2] += v[7] + m[7];
      v[13] ^= v[2];
      v[13] = v[13] << 32 | v[13] >>> 32;
      v[8] += v[13];
      v[7] ^= v[8];
      v[7] = v[7] >>> 24 | v[7] << 40;
      v[2] += v[7] + m[1];
      v[13] ^= v[2];
      v[13] = v[13] >>> 16 | v[13] << 48;
      v[8] += v[13];
      v[7] ^= v[8];
      v[7] = v[7] << 1 | v[7] >>> 63;
      v[3] += v[4] + m[9];
      v[14] ^= v[3];
      v[14] = v[14] << 32 | v[14] >>> 32;
      v[9] += v[14];
      v[4] ^= v[9];
      v[4] = v[4] >>> 24 | v[4] << 40;
      v[3] += v[4] + m[4];
      v[14] ^= v[3];
      v[14] = v[14] >>> 16 | v[14] << 48;
      v[9] += v[14];
      v[4] ^= v[9];
      v[4] = v[4] << 1 | v[4] >>> 63;
   }

   /**
    * Same structure again, message words in the order 7, 9, 3, 1, 13, 12, 11, 14, 2, 6, 5, 10, 4,
    * 0, 15, 8.
    */
   private void mixRound4(long[] v, long[] m) {
      v[0] += v[4] + m[7];
      v[12] ^= v[0];
      v[12] = v[12] << 32 | v[12] >>> 32;
      v[8] += v[12];
      v[4] ^= v[8];
      v[4] = v[4] >>> 24 | v[4] << 40;
      v[0] += v[4] + m[9];
      v[12] ^= v[0];
      v[12] = v[12] >>> 16 | v[12] << 48;
      v[8] += v[12];
      v[4] ^= v[8];
      v[4] = v[4] << 1 | v[4] >>> 63;
      v[1] += v[5] + m[3];
      v[13] ^= v[1];
      v[13] = v[13] << 32 | v[13] >>> 32;
      v[9] += v[13];
      v[5] ^= v[9];
      v[5] = v[5] >>> 24 | v[5] << 40;
      v[1] += v[5] + m[1];
      v[13] ^= v[1];
      v[13] = v[13] >>> 16 | v[13] << 48;
      v[9] += v[13];
      v[5] ^= v[9];
      v[5] = v[5] << 1 | v[5] >>> 63;
      v[2] += v[6] + m[13];
      v[14] ^= v[2];
      v[14] = v[14] << 32 | v[14] >>> 32;
      v[10] += v[14];
      v[6] ^= v[10];
      v[6] = v[6] >>> 24 | v[6] << 40;
      v[2] += v[6] + m[12];
      v[14] ^= v[2];
      v[14] = v[14] >>> 16 | v[14] << 48;
      v[10] += v[14];
      v[6] ^= v[10];
      v[6] = v[6] << 1 | v[6] >>> 63;
      v[3] += v[7] + m[11];
      v[15] ^= v[3];
      v[15] = v[15] << 32 | v[15] >>> 32;
      v[11] += v[15];
      v[7] ^= v[11];
      v[7] = v[7] >>> 24 | v[7] << 40;
      v[3] += v[7] + m[14];
      v[15] ^= v[3];
      v[15] = v[15] >>> 16 | v[15] << 48;
      v[11] += v[15];
      v[7] ^= v[11];
      v[7] = v[7] << 1 | v[7] >>> 63;
      // Diagonals start with m[2] and m[6] on v0, v5, v10, v15.
      v[0] += v[5] + m[2];
      v[15] ^= v[0];
      v[15] = v[15] << 32 | v[15] >>> 32;
      v[10] += v[15];
      v[5] ^= v[10];
      v[5] = v[5] >>> 24 | v[5] << 40;
      v[0] += v[5] + m[6];
      v[15] ^= v[0];
      v[15] = v[15] >>> 16 | v[15] << 48;
      v[10] += v[15];
      v[5] ^= v[10];
      v[5] = v[5] << 1 | v[5] >>> 63;
      v[1] += v[6] + m[5];
      v[12] ^= v[1];
      v[12] = v[12] << 32 | v[12] >>> 32;
      v[11] += v[12];
      v[6] ^= v[11];
      v[6] = v[6] >>> 24 | v[6] << 40;
      v[1] += v[6] + m[10];
      v[12] ^= v[1];
      v[12] = v[12] >>> 16 | v[12] << 48;
      v[11] += v[12];
      v[6] ^= v[11];
      v[6] = v[6] << 1 | v[6] >>> 63;
      v[2] += v[7] + m[4];
      v[13] ^= v[2];
      v[13] = v[13] << 32 | v[13] >>> 32;
      v[8] += v[13];
      v[7] ^= v[8];
      v[7] = v[7] >>> 24 | v[7] << 40;
      v[2] += v[7] + m[0];
      v[13] ^= v[2];
      v[13] = v[13] >>> 16 | v[13] << 48;
      v[8] += v[13];
      v[7] ^= v[8];
      v[7] = v[7] << 1 | v[7] >>> 63;
      v[3] += v[4] + m[15];
      v[14] ^= v[3];
      v[14] = v[14] << 32 | v[14] >>> 32;
      v[9] += v[14];
      v[4] ^= v[9];
      v[4] = v[4] >>> 24 | v[4] << 40;
      v[3] += v[4] + m[8];
      v[14] ^= v[3];
      v[14] = v[14] >>> 16 | v[14] << 48;
      v[9] += v[14];
      v[4] ^= v[9];
      v[4] = v[4] << 1 | v[4] >>> 63;
   }

   /**
    * Same structure, message words in the order 9, 0, 5, 7, 2, 4, 10, 15, 14, 1, 11, 12, 6, 8, 3,
    * 13.
    */
   private void mixRound5(long[] v, long[] m) {
      v[0] += v[4] + m[9];
      v[12] ^= v[0];
      v[12] = v[12] << 32 | v[12] >>> 32;
      v[8] += v[12];
      v[4] ^= v[8];
      v[4] = v[4] >>> 24 | v[4] << 40;
      v[0] += v[4] + m[0];
      v[12] ^= v[0];
      v[12] = v[12] >>> 16 | v[12] << 48;
      v[8] += v[12];
      v[4] ^= v[8];
      v[4] = v[4] << 1 | v[4] >>> 63;
      v[1] += v[5] + m[5];
      v[13] ^= v[1];
      v[13] = v[13] << 32 | v[13] >>> 32;
      v[9] += v[13];
      v[5] ^= v[9];
      v[5] = v[5] >>> 24 | v[5] << 40;
      v[1] += v[5] + m[7];
      v[13] ^= v[1];
      v[13] = v[13] >>> 16 | v[13] << 48;
      v[9] += v[13];
      v[5] ^= v[9];
      v[5] = v[5] << 1 | v[5] >>> 63;
      v[2] += v[6] + m[2];
      v[14] ^= v[2];
      v[14] = v[14] << 32 | v[14] >>> 32;
      v[10] += v[14];
      v[6] ^= v[10];
      v[6] = v[6] >>> 24 | v[6] << 40;
      v[2] += v[6] + m[4];
      v[14] ^= v[2];
      v[14] = v[14] >>> 16 | v[14] << 48;
      v[10] += v[14];
      v[6] ^= v[10];
      v[6] = v[6] << 1 | v[6] >>> 63;
      v[3] += v[7] + m[10];
      v[15] ^= v[3];
      v[15] = v[15] << 32 | v[15] >>> 32;
      v[11] += v[15];
      v[7] ^= v[11];
      v[7] = v[7] >>> 24 | v[7] << 40;
      v[3] += v[7] + m[15];
      v[15] ^= v[3];
      v[15] = v[15] >>> 16 | v[15] << 48;
      v[11] += v[15];
      v[7] ^= v[11];
      v[7] = v[7] << 1 | v[7] >>> 63;
      // Diagonals start with m[14] and m[1] on v0, v5, v10, v15.
      v[0] += v[5] + m[14];
      v[15] ^= v[0];
      v[15] = v[15] << 32 | v[15] >>> 32;
      v[10] += v[15];
      v[5] ^= v[10];
      v[5] = v[5] >>> 24 | v[5] << 40;
      v[0] += v[5] + m[1];
      v[15] ^= v[0];
      v[15] = v[15] >>> 16 | v[15] << 48;
      v[10] += v[15];
      v[5] ^= v[10];
      v[5] = v[5] << 1 | v[5] >>> 63;
      v[1] += v[6] + m[11];
      v[12] ^= v[1];
      v[12] = v[12] << 32 | v[12] >>> 32;
      v[11] += v[12];
      v[6] ^= v[11];
      v[6] = v[6] >>> 24 | v[6] << 40;
      v[1] += v[6] + m[12];
      v[12] ^= v[1];
      v[12] = v[12] >>> 16 | v[12] << 48;
      v[11] += v[12];
      v[6] ^= v[11];
      v[6] = v[6] << 1 | v[6] >>> 63;
      v[2] += v[7] + m[6];
      v[13] ^= v[2];
      v[13] = v[13] << 32 | v[13] >>> 32;
      v[8] += v[13];
      v[7] ^= v[8];
      v[7] = v[7] >>> 24 | v[7] << 40;
      v[2] += v[7] + m[8];
      v[13] ^= v[2];
      v[13] = v[13] >>> 16 | v[13] << 48;
      v[8] += v[13];
      v[7] ^= v[8];
      v[7] = v[7] << 1 | v[7] >>> 63;
      v[3] += v[4] + m[3];
      v[14] ^= v[3];
      v[14] = v[14] << 32 | v[14] >>> 32;
      v[9] += v[14];
      v[4] ^= v[9];
      v[4] = v[4] >>> 24 | v[4] << 40;
      v[3] += v[4] + m[13];
      v[14] ^= v[3];
      v[14] = v[14] >>> 16 | v[14] << 48;
      v[9] += v[14];
      v[4] ^= v[9];
      v[4] = v[4] << 1 | v[4] >>> 63;
   }

   /**
    * Same structure, message words in the order 2, 12, 6, 10, 0, 11, 8, 3, 4, 13, 7, 5, 15, 14, 1,
    * 9.
    */
   private void mixRound6(long[] v, long[] m) {
      v[0] += v[4] + m[2];
      v[12] ^= v[0];
      v[12] = v[12] << 32 | v[12] >>> 32;
      v[8] += v[12];
      v[4] ^= v[8];
      v[4] = v[4] >>> 24 | v[4] << 40;
      v[0] += v[4] + m[12];
      v[12] ^= v[0];
      v[12] = v[12] >>> 16 | v[12] << 48;
      v[8] += v[12];
      v[4] ^= v[8];
      v[4] = v[4] << 1 | v[4] >>> 63;
      v[1] += v[5] + m[6];
      v[13] ^= v[1];
      v[13] = v[13] << 32 | v[13] >>> 32;
      v[9] += v[13];
      v[5] ^= v[9];
      v[5] = v[5] >>> 24 | v[5] << 40;
      v[1] += v[5] + m[10];
      v[13] ^= v[1];
      v[13] = v[13] >>> 16 | v[13] << 48;
      v[9] += v[13];
      v[5] ^= v[9];
      v[5] = v[5] << 1 | v[5] >>> 63;
      v[2] += v[6] + m[0];
      v[14] ^= v[2];
      v[14] = v[14] << 32 | v[14] >>> 32;
      v[10] += v[14];
      v[6] ^= v[10];
      v[6] = v[6] >>> 24 | v[6] << 40;
      v[2] += v[6] + m[11];
      v[14] ^= v[2];
      v[14] = v[14] >>> 16 | v[14] << 48;
      v[10] += v[14];
      v[6] ^= v[10];
      v[6] = v[6] << 1 | v[6] >>> 63;
      v[3] += v[7] + m[8];
      v[15] ^= v[3];
      v[15] = v[15] << 32 | v[15] >>> 32;
      v[11] += v[15];
      v[7] ^= v[11];
      v[7] = v[7] >>> 24 | v[7] << 40;
      v[3] += v[7] + m[3];
      v[15] ^= v[3];
      v[15] = v[15] >>> 16 | v[15] << 48;
      v[11] += v[15];
      v[7] ^= v[11];
      v[7] = v[7] << 1 | v[7] >>> 63;
      // Diagonals start with m[4] and m[13] on v0, v5, v10, v15.
      v[0] += v[5] + m[4];
      v[15] ^= v[0];
      v[15] = v[15] << 32 | v[15] >>> 32;
      v[10] += v[15];
      v[5] ^= v[10];
      v[5] = v[5] >>> 24 | v[5] << 40;
      v[0] += v[5] + m[13];
      v[15] ^= v[0];
      v[15] = v[15] >>> 16 | v[15] << 48;
      v[10] += v[15];
      v[5] ^= v[10];
      v[5] = v[5] << 1 | v[5] >>> 63;
      v[1] += v[6] + m[7];
      v[12] ^= v[1];
      v[12] = v[12] << 32 | v[12] >>> 32;
      v[11] += v[12];
      v[6] ^= v[11];
      v[6] = v[6] >>> 24 | v[6] << 40;
      v[1] += v[6] + m[5];
      v[12] ^= v[1];
      v[12] = v[12] >>> 16 | v[12] << 48;
      v[11] += v[12];
      v[6] ^= v[11];
      v[6] = v[6] << 1 | v[6] >>> 63;
      v[2] += v[7] + m[15];
      v[13] ^= v[2];
      v[13] = v[13] << 32 | v[13] >>> 32;
      v[8] += v[13];
      v[7] ^= v[8];
      v[7] = v[7] >>> 24 | v[7] << 40;
      v[2] += v[7] + m[14];
      v[13] ^= v[2];
      v[13] = v[13] >>> 16 | v[13] << 48;
      v[8] += v[13];
      v[7] ^= v[8];
      v[7] = v[7] << 1 | v[7] >>> 63;
      v[3] += v[4] + m[1];
      v[14] ^= v[3];
      v[14] = v[14] << 32 | v[14] >>> 32;
      v[9] += v[14];
      v[4] ^= v[9];
      v[4] = v[4] >>> 24 | v[4] << 40;
      v[3] += v[4] + m[9];
      v[14] ^= v[3];
      v[14] = v[14] >>> 16 | v[14] << 48;
      v[9] += v[14];
      v[4] ^= v[9];
      v[4] = v[4] << 1 | v[4] >>> 63;
   }

   /**
    * Same structure, message words in the order 12, 5, 1, 15, 14, 13, 4, 10, 0, 7, 6, 3, 9, 2, 8,
    * 11.
    */
   private void mixRound7(long[] v, long[] m) {
      v[0] += v[4] + m[12];
      v[12] ^= v[0];
      v[12] = v[12] << 32 | v[12] >>> 32;
      v[8] += v[12];
      v[4] ^= v[8];
      v[4] = v[4] >>> 24 | v[4] << 40;
      v[0] += v[4] + m[5];
      v[12] ^= v[0];
      v[12] = v[12] >>> 16 | v[12] << 48;
      v[8] += v[12];
      v[4] ^= v[8];
      v[4] = v[4] << 1 | v[4] >>> 63;
      v[1] += v[5] + m[1];
      v[13] ^= v[1];
      v[13] = v[13] << 32 | v[13] >>> 32;
      v[9] += v[13];
      v[5] ^= v[9];
      v[5] = v[5] >>> 24 | v[5] << 40;
      v[1] += v[5] + m[15];
      v[13] ^= v[1];
      v[13] = v[13] >>> 16 | v[13] << 48;
      v[9] += v[13];
      v[5] ^= v[9];
      v[5] = v[5] << 1 | v[5] >>> 63;
      v[2] += v[6] + m[14];
      v[14] ^= v[2];
      v[14] = v[14] << 32 | v[14] >>> 32;
      v[10] += v[14];
      v[6] ^= v[10];
      v[6] = v[6] >>> 24 | v[6] << 40;
      v[2] += v[6] + m[13];
      v[14] ^= v[2];
      v[14] = v[14] >>> 16 | v[14] << 48;
      v[10] += v[14];
      v[6] ^= v[10];
      v[6] = v[6] << 1 | v[6] >>> 63;
      v[3] += v[7] + m[4];
      v[15] ^= v[3];
      v[15] = v[15] << 32 | v[15] >>> 32;
      v[11] += v[15];
      v[7] ^= v[11];
      v[7] = v[7] >>> 24 | v[7] << 40;
      v[3] += v[7] + m[10];
      v[15] ^= v[3];
      v[15] = v[15] >>> 16 | v[15] << 48;
      v[11] += v[15];
      v[7] ^= v[11];
      v[7] = v[7] << 1 | v[7] >>> 63;
      // Diagonals start with m[0] and m[7] on v0, v5, v10, v15.
      v[0] += v[5] + m[0];
      v[15] ^= v[0];
      v[15] = v[15] << 32 | v[15] >>> 32;
      v[10] += v[15];
      v[5] ^= v[10];
      v[5] = v[5] >>> 24 | v[5] << 40;
      v[0] += v[5] + m[7];
      v[15] ^= v[0];
      v[15] = v[15] >>> 16 | v[15] << 48;
      v[10] += v[15];
      v[5] ^= v[10];
      v[5] = v[5] << 1 | v[5] >>> 63;
      v[1] += v[6] + m[6];
      v[12] ^= v[1];
      v[12] = v[12] << 32 | v[12] >>> 32;
      v[11] += v[12];
      v[6] ^= v[11];
      v[6] = v[6] >>> 24 | v[6] << 40;
      v[1] += v[6] + m[3];
      v[12] ^= v[1];
      v[12] = v[12] >>> 16 | v[12] << 48;
      v[11] += v[12];
      v[6] ^= v[11];
      v[6] = v[6] << 1 | v[6] >>> 63;
      v[2] += v[7] + m[9];
      v[13] ^= v[2];
      v[13] = v[13] << 32 | v[13] >>> 32;
      v[8] += v[13];
      v[7] ^= v[8];
      v[7] = v[7] >>> 24 | v[7] << 40;
      v[2] += v[7] + m[2];
      v[13] ^= v[2];
      v[13] = v[13] >>> 16 | v[13] << 48;
      v[8] += v[13];
      v[7] ^= v[8];
      v[7] = v[7] << 1 | v[7] >>> 63;
      v[3] += v[4] + m[8];
      v[14] ^= v[3];
      v[14] = v[14] << 32 | v[14] >>> 32;
      v[9] += v[14];
      v[4] ^= v[9];
      v[4] = v[4] >>> 24 | v[4] << 40;
      v[3] += v[4] + m[11];
      v[14] ^= v[3];
      v[14] = v[14] >>> 16 | v[14] << 48;
      v[9] += v[14];
      v[4] ^= v[9];
      v[4] = v[4] << 1 | v[4] >>> 63;
   }

   /**
    * Same structure, message words in the order 13, 11, 7, 14, 12, 1, 3, 9, 5, 0, 15, 4, 8, 6, 2,
    * 10.
    */
   private void mixRound8(long[] v, long[] m) {
      v[0] += v[4] + m[13];
      v[12] ^= v[0];
      v[12] = v[12] << 32 | v[12] >>> 32;
      v[8] += v[12];
      v[4] ^= v[8];
      v[4] = v[4] >>> 24 | v[4] << 40;
      v[0] += v[4] + m[11];
      v[12] ^= v[0];
      v[12] = v[12] >>> 16 | v[12] << 48;
      v[8] += v[12];
      v[4] ^= v[8];
      v[4] = v[4] << 1 | v[4] >>> 63;
      v[1] += v[5] + m[7];
      v[13] ^= v[1];
      v[13] = v[13] << 32 | v[13] >>> 32;
      v[9] += v[13];
      v[5] ^= v[9];
      v[5] = v[5] >>> 24 | v[5] << 40;
      v[1] += v[5] + m[14];
      v[13] ^= v[1];
      v[13] = v[13] >>> 16 | v[13] << 48;
      v[9] += v[13];
      v[5] ^= v[9];
      v[5] = v[5] << 1 | v[5] >>> 63;
      v[2] += v[6] + m[12];
      v[14] ^= v[2];
      v[14] = v[14] << 32 | v[14] >>> 32;
      v[10] += v[14];
      v[6] ^= v[10];
      v[6] = v[6] >>> 24 | v[6] << 40;
      v[2] += v[6] + m[1];
      v[14] ^= v[2];
      v[14] = v[14] >>> 16 | v[14] << 48;
      v[10] += v[14];
      v[6] ^= v[10];
      v[6] = v[6] << 1 | v[6] >>> 63;
      v[3] += v[7] + m[3];
      v[15] ^= v[3];
      v[15] = v[15] << 32 | v[15] >>> 32;
      v[11] += v[15];
      v[7] ^= v[11];
      v[7] = v[7] >>> 24 | v[7] << 40;
      v[3] += v[7] + m[9];
      v[15] ^= v[3];
      v[15] = v[15] >>> 16 | v[15] << 48;
      v[11] += v[15];
      v[7] ^= v[11];
      v[7] = v[7] << 1 | v[7] >>> 63;
      // Diagonals start with m[5] and m[0] on v0, v5, v10, v15.
      v[0] += v[5] + m[5];
      v[15] ^= v[0];
      v[15] = v[15] << 32 | v[15] >>> 32;
      v[10] += v[15];
      v[5] ^= v[10];
      v[5] = v[5] >>> 24 | v[5] << 40;
      v[0] += v[5] + m[0];
      v[15] ^= v[0];
      v[15] = v[15] >>> 16 | v[15] << 48;
      v[10] += v[15];
      v[5] ^= v[10];
      v[5] = v[5] << 1 | v[5] >>> 63;
      v[1] += v[6] + m[15];
      v[12] ^= v[1];
      v[12] = v[12] << 32 | v[12] >>> 32;
      v[11] += v[12];
      v[6] ^= v[11];
      v[6] = v[6] >>> 24 | v[6] << 40;
      v[1] += v[6] + m[4];
      v[12] ^= v[1];
      v[12] = v[12] >>> 16 | v[12] << 48;
      v[11] += v[12];
      v[6] ^= v[11];
      v[6] = v[6] << 1 | v[6] >>> 63;
      v[2] += v[7] + m[8];
      v[13] ^= v[2];
      v[13] = v[13] << 32 | v[13] >>> 32;
      v[8] += v[13];
      v[7] ^= v[8];
      v[7] = v[7] >>> 24 | v[7] << 40;
      v[2] += v[7] + m[6];
      v[13] ^= v[2];
      v[13] = v[13] >>> 16 | v[13] << 48;
      v[8] += v[13];
      v[7] ^= v[8];
      v[7] = v[7] << 1 | v[7] >>> 63;
      v[3] += v[4] + m[2];
      v[14] ^= v[3];
      v[14] = v[14] << 32 | v[14] >>> 32;
      v[9] += v[14];
      v[4] ^= v[9];
      v[4] = v[4] >>> 24 | v[4] << 40;
      v[3] += v[4] + m[10];
      v[14] ^= v[3];
      v[14] = v[14] >>> 16 | v[14] << 48;
      v[9] += v[14];
      v[4] ^= v[9];
      v[4] = v[4] << 1 | v[4] >>> 63;
   }

   /**
    * Same structure, message words in the order 6, 15, 14, 9, 11, 3, 0, 8, 12, 2, 13, 7, 1, 4, 10,
    * 5.
    */
   private void mixRound9(long[] v, long[] m) {
      v[0] += v[4] + m[6];
      v[12] ^= v[0];
      v[12] = v[12] << 32 | v[12] >>> 32;
      v[8] += v[12];
      v[4] ^= v[8];
      v[4] = v[4] >>> 24 | v[4] << 40;
      v[0] += v[4] + m[15];
      v[12] ^= v[0];
      v[12] = v[12] >>> 16 | v[12] << 48;
      v[8] += v[12];
      v[4] ^= v[8];
      v[4] = v[4] << 1 | v[4] >>> 63;
      v[1] += v[5] + m[14];
      v[13] ^= v[1];
      v[13] = v[13] << 32 | v[13] >>> 32;
      v[9] += v[13];
      v[5] ^= v[9];
      v[5] = v[5] >>> 24 | v[5] << 40;
      v[1] += v[5] + m[9];
      v[13] ^= v[1];
      v[13] = v[13] >>> 16 | v[13] << 48;
      v[9] += v[13];
      v[5] ^= v[9];
      v[5] = v[5] << 1 | v[5] >>> 63;
      v[2] += v[6] + m[11];
      v[14] ^= v[2];
      v[14] = v[14] << 32 | v[14] >>> 32;
      v[10] += v[14];
      v[6] ^= v[10];
      v[6] = v[6] >>> 24 | v[6] << 40;
      v[2] += v[6] + m[3];
      v[14] ^= v[2];
      v[14] = v[14] >>> 16 | v[14] << 48;
      v[10] += v[14];
      v[6] ^= v[10];
      v[6] = v[6] << 1 | v[6] >>> 63;
      v[3] += v[7] + m[0];
      v[15] ^= v[3];
      v[15] = v[15] << 32 | v[15] >>> 32;
      v[11] += v[15];
      v[7] ^= v[11];
      v[7] = v[7] >>> 24 | v[7] << 40;
      v[3] += v[7] + m[8];
      v[15] ^= v[3];
      v[15] = v[15] >>> 16 | v[15] << 48;
      v[11] += v[15];
      v[7] ^= v[11];
      v[7] = v[7] << 1 | v[7] >>> 63;
      // Diagonals start with m[12] and m[2] on v0, v5, v10, v15.
      v[0] += v[5] + m[12];
      v[15] ^= v[0];
      v[15] = v[15] << 32 | v[15] >>> 32;
      v[10] += v[15];
      v[5] ^= v[10];
      v[5] = v[5] >>> 24 | v[5] << 40;
      v[0] += v[5] + m[2];
      v[15] ^= v[0];
      v[15] = v[15] >>> 16 | v[15] << 48;
      v[10] += v[15];
      v[5] ^= v[10];
      v[5] = v[5] << 1 | v[5] >>> 63;
      v[1] += v[6] + m[13];
      v[12] ^= v[1];
      v[12] = v[12] << 32 | v[12] >>> 32;
      v[11] += v[12];
      v[6] ^= v[11];
      v[6] = v[6] >>> 24 | v[6] << 40;
      v[1] += v[6] + m[7];
      v[12] ^= v[1];
      v[12] = v[12] >>> 16 | v[12] << 48;
      v[11] += v[12];
      v[6] ^= v[11];
      v[6] = v[6] << 1 | v[6] >>> 63;
      v[2] += v[7] + m[1];
      v[13] ^= v[2];
      v[13] = v[13] << 32 | v[13] >>> 32;
      v[8] += v[13];
      v[7] ^= v[8];
      v[7] = v[7] >>> 24 | v[7] << 40;
      v[2] += v[7] + m[4];
      v[13] ^= v[2];
      v[13] = v[13] >>> 16 | v[13] << 48;
      v[8] += v[13];
      v[7] ^= v[8];
      v[7] = v[7] << 1 | v[7] >>> 63;
      v[3] += v[4] + m[10];
      v[14] ^= v[3];
      v[14] = v[14] << 32 | v[14] >>> 32;
      v[9] += v[14];
      v[4] ^= v[9];
      v[4] = v[4] >>> 24 | v[4] << 40;
      v[3] += v[4] + m[5];
      v[14] ^= v[3];
      v[14] = v[14] >>> 16 | v[14] << 48;
      v[9] += v[14];
      v[4] ^= v[9];
      v[4] = v[4] << 1 | v[4] >>> 63;
   }

   /**
    * Same structure, message words in the order 10, 2, 8, 4, 7, 6, 1, 5, 15, 11, 9, 14, 3, 12, 13,
    * 0.
    */
   private void mixRound10(long[] v, long[] m) {
      v[0] += v[4] + m[10];
      v[12] ^= v[0];
      v[12] = v[12] << 32 | v[12] >>> 32;
      v[8] += v[12];
      v[4] ^= v[8];
      v[4] = v[4] >>> 24 | v[4] << 40;
      v[0] += v[4] + m[2];
      v[12] ^= v[0];
      v[12] = v[12] >>> 16 | v[12] << 48;
      v[8] += v[12];
      v[4] ^= v[8];
      v[4] = v[4] << 1 | v[4] >>> 63;
      v[1] += v[5] + m[8];
      v[13] ^= v[1];
      v[13] = v[13] << 32 | v[13] >>> 32;
      v[9] += v[13];
      v[5] ^= v[9];
      v[5] = v[5] >>> 24 | v[5] << 40;
      v[1] += v[5] + m[4];
      v[13] ^= v[1];
      v[13] = v[13] >>> 16 | v[13] << 48;
      v[9] += v[13];
      v[5] ^= v[9];
      v[5] = v[5] << 1 | v[5] >>> 63;
      v[2] += v[6] + m[7];
      v[14] ^= v[2];
      v[14] = v[14] << 32 | v[14] >>> 32;
      v[10] += v[14];
      v[6] ^= v[10];
      v[6] = v[6] >>> 24 | v[6] << 40;
      v[2] += v[6] + m[6];
      v[14] ^= v[2];
      v[14] = v[14] >>> 16 | v[14] << 48;
      v[10] += v[14];
      v[6] ^= v[10];
      v[6] = v[6] << 1 | v[6] >>> 63;
      v[3] += v[7] + m[1];
      v[15] ^= v[3];
      v[15] = v[15] << 32 | v[15] >>> 32;
      v[11] += v[15];
      v[7] ^= v[11];
      v[7] = v[7] >>> 24 | v[7] << 40;
      v[3] += v[7] + m[5];
      v[15] ^= v[3];
      v[15] = v[15] >>> 16 | v[15] << 48;
      v[11] += v[15];
      v[7] ^= v[11];
      v[7] = v[7] << 1 | v[7] >>> 63;
      // Diagonals start with m[15] and m[11] on v0, v5, v10, v15.
      v[0] += v[5] + m[15];
      v[15] ^= v[0];
      v[15] = v[15] << 32 | v[15] >>> 32;
      v[10] += v[15];
      v[5] ^= v[10];
      v[5] = v[5] >>> 24 | v[5] << 40;
      v[0] += v[5] + m[11];
      v[15] ^= v[0];
      v[15] = v[15] >>> 16 | v[15] << 48;
      v[10] += v[15];
      v[5] ^= v[10];
      v[5] = v[5] << 1 | v[5] >>> 63;
      v[1] += v[6] + m[9];
      v[12] ^= v[1];
      v[12] = v[12] << 32 | v[12] >>> 32;
      v[11] += v[12];
      v[6] ^= v[11];
      v[6] = v[6] >>> 24 | v[6] << 40;
      v[1] += v[6] + m[14];
      v[12] ^= v[1];
      v[12] = v[12] >>> 16 | v[12] << 48;
      v[11] += v[12];
      v[6] ^= v[11];
      v[6] = v[6] << 1 | v[6] >>> 63;
      v[2] += v[7] + m[3];
      v[13] ^= v[2];
      v[13] = v[13] << 32 | v[13] >>> 32;
      v[8] += v[13];
      v[7] ^= v[8];
      v[7] = v[7] >>> 24 | v[7] << 40;
      v[2] += v[7] + m[12];
      v[13] ^= v[2];
      v[13] = v[13] >>> 16 | v[13] << 48;
      v[8] += v[13];
      v[7] ^= v[8];
      v[7] = v[7] << 1 | v[7] >>> 63;
      v[3] += v[4] + m[13];
      v[14] ^= v[3];
      v[14] = v[14] << 32 | v[14] >>> 32;
      v[9] += v[14];
      v[4] ^= v[9];
      v[4] = v[4] >>> 24 | v[4] << 40;
      v[3] += v[4] + m[0];
      v[14] ^= v[3];
      v[14] = v[14] >>> 16 | v[14] << 48;
      v[9] += v[14];
      v[4] ^= v[9];
      v[4] = v[4] << 1 | v[4] >>> 63;
   }

   /**
    * Returns the string stored at an index computed from id and key, decoding it on first use and
    * caching the interned result in decodedStrings. mask and key together seed two 8-bit rolling
    * keys, one for even and one for odd character positions.
    */
   private static String decodeString(int id, int mask, int key) {
      // The index is the low 16 bits of id ^ key ^ 29933, so it lies in 0 to 65535; an index at or
      // past the array length throws ArrayIndexOutOfBoundsException.
      int index = (id ^ key ^ 29933) & '\uffff';
      if (decodedStrings[index] == null) {
         char[] chars = encodedStrings[index].toCharArray();
         int shift;
         // The low byte of the first encoded char selects a shift from a fixed table of 256
         // entries, with the default case covering 255.
         switch(chars[0] & 255) {
            case 0:
               shift = 45;
               break;
            case 1:
               shift = 241;
               break;
            case 2:
               shift = 163;
               break;
            case 3:
               shift = 205;
               break;
            case 4:
               shift = 5;
               break;
            case 5:
               shift = 188;
               break;
            case 6:
               shift = 123;
               break;
            case 7:
               shift = 176;
               break;
            case 8:
               shift = 13;
               break;
            case 9:
               shift = 68;
               break;
            case 10:
               shift = 87;
               break;
            case 11:
               shift = 100;
               break;
            case 12:
               shift = 186;
               break;
            case 13:
               shift = 119;
               break;
            case 14:
               shift = 230;
               break;
            case 15:
               shift = 154;
               break;
            case 16:
               shift = 187;
               break;
            case 17:
               shift = 210;
               break;
            case 18:
               shift = 33;
               break;
            case 19:
               shift = 195;
               break;
            case 20:
               shift = 118;
               break;
            case 21:
               shift = 143;
               break;
            case 22:
               shift = 56;
               break;
            case 23:
               shift = 144;
               break;
            case 24:
               shift = 156;
               break;
            case 25:
               shift = 1;
               break;
            case 26:
               shift = 228;
               break;
            case 27:
               shift = 161;
               break;
            case 28:
               shift = 64;
               break;
            case 29:
               shift = 107;
               break;
            case 30:
               shift = 24;
               break;
            case 31:
               shift = 57;
               break;
            case 32:
               shift = 231;
               break;
            case 33:
               shift = 3;
               break;
            case 34:
               shift = 36;
               break;
            case 35:
               shift = 216;
               break;
            case 36:
               shift = 166;
               break;
            case 37:
               shift = 97;
               break;
            case 38:
               shift = 175;
               break;
            case 39:
               shift = 53;
               break;
            case 40:
               shift = 181;
               break;
            case 41:
               shift = 173;
               break;
            case 42:
               shift = 84;
               break;
            case 43:
               shift = 133;
               break;
            case 44:
               shift = 140;
               break;
            case 45:
               shift = 153;
               break;
            case 46:
               shift = 37;
               break;
            case 47:
               shift = 85;
               break;
            case 48:
               shift = 7;
               break;
            case 49:
               shift = 26;
               break;
            case 50:
               shift = 65;
               break;
            case 51:
               shift = 126;
               break;
            case 52:
               shift = 249;
               break;
            case 53:
               shift = 150;
               break;
            case 54:
               shift = 223;
               break;
            case 55:
               shift = 157;
               break;
            case 56:
               shift = 201;
               break;
            case 57:
               shift = 90;
               break;
            case 58:
               shift = 79;
               break;
            case 59:
               shift = 214;
               break;
            case 60:
               shift = 49;
               break;
            case 61:
               shift = 113;
               break;
            case 62:
               shift = 44;
               break;
            case 63:
               shift = 130;
               break;
            case 64:
               shift = 212;
               break;
            case 65:
               shift = 93;
               break;
            case 66:
               shift = 202;
               break;
            case 67:
               shift = 55;
               break;
            case 68:
               shift = 141;
               break;
            case 69:
               shift = 10;
               break;
            case 70:
               shift = 75;
               break;
            case 71:
               shift = 147;
               break;
            case 72:
               shift = 185;
               break;
            case 73:
               shift = 125;
               break;
            case 74:
               shift = 246;
               break;
            case 75:
               shift = 215;
               break;
            case 76:
               shift = 179;
               break;
            case 77:
               shift = 47;
               break;
            case 78:
               shift = 46;
               break;
            case 79:
               shift = 164;
               break;
            case 80:
               shift = 6;
               break;
            case 81:
               shift = 136;
               break;
            case 82:
               shift = 160;
               break;
            case 83:
               shift = 149;
               break;
            case 84:
               shift = 169;
               break;
            case 85:
               shift = 142;
               break;
            case 86:
               shift = 89;
               break;
            case 87:
               shift = 14;
               break;
            case 88:
               shift = 132;
               break;
            case 89:
               shift = 115;
               break;
            case 90:
               shift = 172;
               break;
            case 91:
               shift = 232;
               break;
            case 92:
               shift = 39;
               break;
            case 93:
               shift = 165;
               break;
            case 94:
               shift = 82;
               break;
            case 95:
               shift = 189;
               break;
            case 96:
               shift = 177;
               break;
            case 97:
               shift = 196;
               break;
            case 98:
               shift = 16;
               break;
            case 99:
               shift = 83;
               break;
            case 100:
               shift = 28;
               break;
            case 101:
               shift = 253;
               break;
            case 102:
               shift = 148;
               break;
            case 103:
               shift = 168;
               break;
            case 104:
               shift = 190;
               break;
            case 105:
               shift = 112;
               break;
            case 106:
               shift = 94;
               break;
            case 107:
               shift = 167;
               break;
            case 108:
               shift = 40;
               break;
            case 109:
               shift = 20;
               break;
            case 110:
               shift = 104;
               break;
            case 111:
               shift = 203;
               break;
            case 112:
               shift = 178;
               break;
            case 113:
               shift = 244;
               break;
            case 114:
               shift = 204;
               break;
            case 115:
               shift = 225;
               break;
            case 116:
               shift = 162;
               break;
            case 117:
               shift = 137;
               break;
            case 118:
               shift = 70;
               break;
            case 119:
               shift = 209;
               break;
            case 120:
               shift = 194;
               break;
            case 121:
               shift = 206;
               break;
            case 122:
               shift = 192;
               break;
            case 123:
               shift = 234;
               break;
            case 124:
               shift = 207;
               break;
            case 125:
               shift = 238;
               break;
            case 126:
               shift = 0;
               break;
            case 127:
               shift = 131;
               break;
            case 128:
               shift = 155;
               break;
            case 129:
               shift = 9;
               break;
            case 130:
               shift = 254;
               break;
            case 131:
               shift = 227;
               break;
            case 132:
               shift = 127;
               break;
            case 133:
               shift = 72;
               break;
            case 134:
               shift = 151;
               break;
            case 135:
               shift = 198;
               break;
            case 136:
               shift = 29;
               break;
            case 137:
               shift = 116;
               break;
            case 138:
               shift = 43;
               break;
            case 139:
               shift = 48;
               break;
            case 140:
               shift = 180;
               break;
            case 141:
               shift = 25;
               break;
            case 142:
               shift = 138;
               break;
            case 143:
               shift = 193;
               break;
            case 144:
               shift = 174;
               break;
            case 145:
               shift = 220;
               break;
            case 146:
               shift = 88;
               break;
            case 147:
               shift = 41;
               break;
            case 148:
               shift = 139;
               break;
            case 149:
               shift = 95;
               break;
            case 150:
               shift = 67;
               break;
            case 151:
               shift = 32;
               break;
            case 152:
               shift = 51;
               break;
            case 153:
               shift = 78;
               break;
            case 154:
               shift = 17;
               break;
            case 155:
               shift = 98;
               break;
            case 156:
               shift = 240;
               break;
            case 157:
               shift = 250;
               break;
            case 158:
               shift = 134;
               break;
            case 159:
               shift = 171;
               break;
            case 160:
               shift = 102;
               break;
            case 161:
               shift = 122;
               break;
            case 162:
               shift = 199;
               break;
            case 163:
               shift = 109;
               break;
            case 164:
               shift = 54;
               break;
            case 165:
               shift = 135;
               break;
            case 166:
               shift = 4;
               break;
            case 167:
               shift = 59;
               break;
            case 168:
               shift = 217;
               break;
            case 169:
               shift = 77;
               break;
            case 170:
               shift = 124;
               break;
            case 171:
               shift = 184;
               break;
            case 172:
               shift = 21;
               break;
            case 173:
               shift = 251;
               break;
            case 174:
               shift = 12;
               break;
            case 175:
               shift = 242;
               break;
            case 176:
               shift = 248;
               break;
            case 177:
               shift = 23;
               break;
            case 178:
               shift = 15;
               break;
            case 179:
               shift = 152;
               break;
            case 180:
               shift = 42;
               break;
            case 181:
               shift = 62;
               break;
            case 182:
               shift = 158;
               break;
            case 183:
               shift = 191;
               break;
            case 184:
               shift = 61;
               break;
            case 185:
               shift = 229;
               break;
            case 186:
               shift = 221;
               break;
            case 187:
               shift = 99;
               break;
            case 188:
               shift = 8;
               break;
            case 189:
               shift = 226;
               break;
            case 190:
               shift = 128;
               break;
            case 191:
               shift = 52;
               break;
            case 192:
               shift = 103;
               break;
            case 193:
               shift = 235;
               break;
            case 194:
               shift = 91;
               break;
            case 195:
               shift = 197;
               break;
            case 196:
               shift = 30;
               break;
            case 197:
               shift = 86;
               break;
            case 198:
               shift = 22;
               break;
            case 199:
               shift = 50;
               break;
            case 200:
               shift = 146;
               break;
            case 201:
               shift = 108;
               break;
            case 202:
               shift = 101;
               break;
            case 203:
               shift = 18;
               break;
            case 204:
               shift = 208;
               break;
            case 205:
               shift = 247;
               break;
            case 206:
               shift = 63;
               break;
            case 207:
               shift = 114;
               break;
            case 208:
               shift = 92;
               break;
            case 209:
               shift = 237;
               break;
            case 210:
               shift = 145;
               break;
            case 211:
               shift = 224;
               break;
            case 212:
               shift = 19;
               break;
            case 213:
               shift = 110;
               break;
            case 214:
               shift = 27;
               break;
            case 215:
               shift = 239;
               break;
            case 216:
               shift = 106;
               break;
            case 217:
               shift = 218;
               break;
            case 218:
               shift = 38;
               break;
            case 219:
               shift = 34;
               break;
            case 220:
               shift = 58;
               break;
            case 221:
               shift = 182;
               break;
            case 222:
               shift = 80;
               break;
            case 223:
               shift = 69;
               break;
            case 224:
               shift = 35;
               break;
            case 225:
               shift = 111;
               break;
            case 226:
               shift = 245;
               break;
            case 227:
               shift = 60;
               break;
            case 228:
               shift = 219;
               break;
            case 229:
               shift = 233;
               break;
            case 230:
               shift = 129;
               break;
            case 231:
               shift = 236;
               break;
            case 232:
               shift = 183;
               break;
            case 233:
               shift = 255;
               break;
            case 234:
               shift = 213;
               break;
            case 235:
               shift = 74;
               break;
            case 236:
               shift = 31;
               break;
            case 237:
               shift = 71;
               break;
            case 238:
               shift = 211;
               break;
            case 239:
               shift = 73;
               break;
            case 240:
               shift = 222;
               break;
            case 241:
               shift = 159;
               break;
            case 242:
               shift = 76;
               break;
            case 243:
               shift = 11;
               break;
            case 244:
               shift = 120;
               break;
            case 245:
               shift = 81;
               break;
            case 246:
               shift = 66;
               break;
            case 247:
               shift = 121;
               break;
            case 248:
               shift = 252;
               break;
            case 249:
               shift = 243;
               break;
            case 250:
               shift = 200;
               break;
            case 251:
               shift = 170;
               break;
            case 252:
               shift = 117;
               break;
            case 253:
               shift = 96;
               break;
            case 254:
               shift = 105;
               break;
            default:
               shift = 2;
         }

         // low and high are the low and second bytes of mask ^ key, each reduced by the shift
         // modulo 256. Example: a low byte of 10 with shift 45 gives 10 - 45 + 256 = 221.
         int seed = mask ^ key;
         int low = (seed & 255) - shift;
         if (low < 0) {
            low += 256;
         }

         int high = ((seed & 65535) >>> 8) - shift;
         if (high < 0) {
            high += 256;
         }

         // even and odd characters each run their own rolling key
         for(int i = 0; i < chars.length; ++i) {
            char c = chars[i];
            if (i % 2 == 0) {
               chars[i] = (char)(c ^ low);
               // The next key byte rotates the current one right by 3 within 8 bits and XORs in
               // the decoded char, masked to 8 bits. Example: key 0x01 and decoded char 0x41 give
               // (0x20 ^ 0x41) & 0xFF = 0x61.
               low = ((low >>> 3 | low << 5) ^ chars[i]) & 255;
            } else {
               chars[i] = (char)(c ^ high);
               high = ((high >>> 3 | high << 5) ^ chars[i]) & 255;
            }
         }

         // Interning makes equal decoded strings share one instance, and the stored slot lets a
         // later call with the same index skip decoding.
         decodedStrings[index] = new String(chars).intern();
      }

      return decodedStrings[index];
   }

   /**
    * Throws thrown as it is, checked or not: the cast to T is unchecked and erased, so a checked
    * exception passes without a throws clause. The RuntimeException return type lets callers write
    * throw rethrow(t), so the compiler treats the call as ending the method; it never returns
    * normally.
    */
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T)thrown;
   }

   static {
      // Fills the encoded string table from a packed string, chunk by chunk: the first chunk
      // length is 29, and each later chunk length is the char just before that chunk.
      String[] strings = new String[2];
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      char chunkLength = '\u001d';
      int position = -1;

      // each chunk is prefixed by its length and xor-masked per character
      while (true) {
         ++position;
         char[] chars = packed.substring(position, position + chunkLength).toCharArray();
         int charIndex = 0;
         do {
            int mask;
            // Each char is XORed with 73 ^ mask, with the mask chosen by position modulo 7.
            // Example: a char at position 8 uses case 1, mask 22, and is XORed with 73 ^ 22 = 95.
            switch(charIndex % 7) {
               case 0:
                  mask = 19;
                  break;
               case 1:
                  mask = 22;
                  break;
               case 2:
                  mask = 6;
                  break;
               case 3:
                  mask = 77;
                  break;
               case 4:
                  mask = 78;
                  break;
               case 5:
                  mask = 9;
                  break;
               default:
                  mask = 19;
            }

            chars[charIndex] = (char)(chars[charIndex] ^ (73 ^ mask));
            ++charIndex;
         } while (charIndex < chars.length);

         strings[count++] = new String(chars).intern();
         // position moves past the chunk; reaching the packed length ends the loop, and otherwise
         // the char at position is the next chunk length, which the pre-increment at the loop top
         // then skips.
         if ((position += chunkLength) >= packedLength) {
            break;
         }

         chunkLength = packed.charAt(position);
      }

      encodedStrings = strings;
      // decodedStrings gets the same length as strings, two, so each encoded slot has a matching
      // cache slot.
      decodedStrings = new String[2];
      assertionsDisabled = !SessionState.class.desiredAssertionStatus();
      // block is allocated last, at 128 bytes, one input block.
      block = new byte[128];
   }
}
