/*
 * Wraps a remote session action whose work is done almost entirely through methods and fields that
 * Reflect looks up from long ids and a per-call seed. The constructor splits its seed into the
 * int, int and short parts the superclass expects. It asks isEnabled whether to pass the prepared
 * string on, and stores two flags from reflected static checks. onStartupComplete rebuilds a seed
 * from its arguments, resolves an action and builds or falls back to a policy; it then either runs
 * the superclass handling or hands notifyPeer to the application. Strings come from a seven-slot
 * table filled in the static block and finished lazily by decodeString, and each reflected failure
 * is unwrapped and rethrown unchecked through rethrow.
 */
package com.intellij.ide.proxy;

import com.intellij.ide.remote.Context;
import com.intellij.ide.remote.ResolvedAction;
import com.intellij.ide.consent.ActionResult;
import com.intellij.ide.consent.Key2;
import com.intellij.licensing.model.Completion;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.util.NlsContexts;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import com.jetbrains.codeWithMe.model.Reflect;
import org.jetbrains.annotations.NotNull;

final class RemoteAction extends RemoteSessionProxy {
  /**
   * Set once in the constructor from the Boolean returned by the first reflected static check.
   */
  private final boolean hostOnly;
  /**
   * Set once in the constructor from the Boolean returned by the second reflected static check.
   */
  private final boolean guestOnly;
  final ProjectSession projectSession;
  /**
   * Seven entries filled by the static block; decodeString reads them by index and never changes
   * them.
   */
  private static final String[] encodedStrings;
  /**
   * Cache parallel to encodedStrings: a slot stays null until decodeString finishes that string,
   * after which the interned result is reused.
   */
  private static final String[] decodedStrings;

  // Decrypts the packed string table into encodedStrings.
  static {
    // Room for exactly seven chunks; count is the next free slot.
    String[] strings = new String[7];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = ')';
    // Each chunk's length comes from the char just before it, and offset starts at -1 so the first
    // increment lands on the first chunk.
    int offset = -1;
    outer:
    while (true) {
      int key = 63;
      offset++;
      String chunk = packed.substring(offset, offset + chunkLength);
      int mode = -1;
      while (true) {
        char[] chars = chunk.toCharArray();
        int index = 0;
        do {
          int mask;
          // The mask cycles through seven values by position, so chars 0 and 7 share mask 41; each
          // char is XORed with key ^ mask, and applying the same XOR again undoes it.
          switch (index % 7) {
            case 0:
              mask = 41;
              break;
            case 1:
              mask = 13;
              break;
            case 2:
              mask = 114;
              break;
            case 3:
              mask = 100;
              break;
            case 4:
              mask = 73;
              break;
            case 5:
              mask = 23;
              break;
            default:
              mask = 75;
              break;
          }
          chars[index] = (char)(chars[index] ^ (key ^ mask));
          index++;
        }
        while (index < chars.length);
        String decoded = new String(chars).intern();
        // Mode -1 marks chunks from the first packed source and 0 those from the second; once the
        // first source is used up the loop switches source, resets offset and uses key 50.
        if (mode == 0) {
          strings[count++] = decoded;
          if ((offset += chunkLength) < packedLength) {
            chunkLength = packed.charAt(offset);
          }
          else {
            // Reached once the second source is used up; decodedStrings gets the same seven slots
            // so indexes line up between the two arrays.
            encodedStrings = strings;
            decodedStrings = new String[7];
            break outer;
          }
        }
        else {
          strings[count++] = decoded;
          if ((offset += chunkLength) < packedLength) {
            chunkLength = packed.charAt(offset);
            continue outer;
          }
          packed = "";
          packedLength = "".length();
          chunkLength = '\u0016';
          offset = -1;
        }
        key = 50;
        offset++;
        chunk = packed.substring(offset, offset + chunkLength);
        mode = 0;
      }
    }
  }

  // Per-string key offsets, indexed by the low byte of the first encoded char.
  private static final int[] KEY_OFFSETS = {
    56, 193, 22, 101, 143, 105, 60, 119, 44, 107,
    223, 121, 249, 158, 187, 117, 102, 238, 34, 194,
    51, 122, 135, 225, 235, 124, 23, 129, 199, 31,
    28, 11, 25, 6, 64, 36, 9, 220, 176, 68,
    147, 205, 47, 3, 173, 145, 230, 26, 189, 97,
    55, 190, 204, 160, 127, 38, 126, 74, 167, 42,
    177, 195, 96, 109, 30, 84, 19, 15, 132, 224,
    79, 65, 120, 148, 8, 62, 182, 168, 43, 171,
    57, 77, 54, 108, 10, 73, 178, 63, 61, 214,
    170, 162, 253, 180, 200, 33, 128, 210, 233, 93,
    133, 172, 72, 50, 137, 40, 92, 7, 106, 212,
    53, 82, 113, 255, 118, 85, 70, 181, 208, 142,
    213, 91, 69, 116, 196, 2, 175, 123, 243, 20,
    17, 39, 138, 125, 112, 155, 216, 151, 89, 104,
    83, 103, 174, 254, 78, 222, 41, 149, 229, 239,
    87, 71, 131, 100, 179, 215, 246, 46, 217, 5,
    52, 221, 240, 12, 192, 48, 49, 164, 202, 75,
    81, 111, 250, 95, 27, 59, 232, 209, 16, 226,
    211, 203, 110, 218, 185, 115, 24, 241, 136, 35,
    183, 134, 141, 144, 227, 206, 207, 21, 76, 4,
    80, 66, 98, 184, 139, 99, 198, 0, 13, 45,
    191, 29, 237, 201, 154, 163, 14, 244, 157, 146,
    251, 186, 188, 130, 58, 152, 231, 161, 248, 37,
    242, 114, 159, 1, 90, 228, 252, 88, 94, 165,
    219, 197, 234, 166, 247, 150, 153, 140, 67, 18,
    86, 156, 236, 245, 169, 32
  };

  RemoteAction(ProjectSession projectSession, String name, @NotNull ClientInfo clientInfo, @NotNull Key2 key2, long seed,
               @NlsContexts.DetailedDescription @NotNull ActionResult detail, @NlsContexts.DetailedDescription Descriptor2 longDescription, String prepared) {
    // The XORed seed is split into bits 32 to 63 as an int, bits 16 to 31 as an int and bits 0 to
    // 15 as a short; for 0x0000000100020003 that gives 1, 2 and 3. The superclass gets null when
    // isEnabled passes and the prepared string otherwise.
    super(projectSession, name, (int)((seed ^ 0x398d463e0c6bL) >>> 32), (int)((seed ^ 0x398d463e0c6bL) << 32 >>> 48), clientInfo,
          (short)((seed ^ 0x398d463e0c6bL) << 48 >>> 48), key2, detail, longDescription, isEnabled(seed ^ 0xabbfd5d3a52L, prepared) ? null : prepared);
    this.projectSession = projectSession;
    try {
      // Each reflected call unwraps InvocationTargetException so the caller sees the exception the
      // target threw, and the outer catch passes it on unchecked.
      Object[] hostOnlyArgs = Reflect.args(seed ^ 0x19aa97054d1eL, prepared);
      Method hostOnlyCheck = Reflect.method(-1129141213751932857L, seed);
      boolean hostOnlyValue;
      try {
        hostOnlyValue = (Boolean)hostOnlyCheck.invoke(null, hostOnlyArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.hostOnly = hostOnlyValue;
      // The argument order is the reverse of hostOnlyArgs, with the prepared string first and a
      // differently XORed seed second.
      Object[] guestOnlyArgs = Reflect.args(prepared, seed ^ 0x56637bfff714L);
      Method guestOnlyCheck = Reflect.method(-1129121876413038049L, seed);
      boolean guestOnlyValue;
      try {
        guestOnlyValue = (Boolean)guestOnlyCheck.invoke(null, guestOnlyArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.guestOnly = guestOnlyValue;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public void onStartupComplete(int startup, boolean state, int enabled, short action) {
    try {
      // Rebuilds the seed from startup in bits 32 to 63, the low 16 bits of enabled in bits 16 to
      // 31 and the low 16 bits of action in bits 0 to 15; startup 1, enabled 2 and action 3 give
      // 0x0000000100020003.
      long seed = (long)startup << 32 | (long)enabled << 48 >>> 32 | (long)action << 48 >>> 48;
      long resolveSeed = seed ^ 0x3af7c6c09ad7L;
      long packed = seed ^ 0x777fb8d81d2dL;
      int packedHigh = (int)(packed >>> 32);
      int packedMiddle = (int)(packed << 32 >>> 48);
      int packedLow = (int)(packed << 48 >>> 48);
      long policySeed = seed ^ 0x6a8253716227L;
      long checkSeed = seed ^ 0x2ef42db79972L;
      // XOR with zero leaves the seed unchanged, so superStartup equals startup while superEnabled
      // and superAction are read back as unsigned 16-bit values; enabled -1 reaches the superclass
      // as 65535.
      long superSeed = seed ^ 0L;
      int superStartup = (int)(superSeed >>> 32);
      int superEnabled = (int)(superSeed << 32 >>> 48);
      int superAction = (int)(superSeed << 48 >>> 48);
      Context[] contexts = ContextRegistry.contexts();
      delegate:
      {
        // Any non-null registry result ends the call here, so neither the superclass handling nor
        // notifyPeer runs.
        if (contexts != null) {
          return;
        }
        // A true state skips resolution and the policy check and goes straight to the superclass
        // handling.
        if (state) {
          break delegate;
        }
        Object target = this;
        Object[] resolveArgs = contexts;
        // For a positive action, the resolve target becomes an object reached through two
        // reflected fields, and the args become one built from resolveSeed. Otherwise the method
        // is invoked on this with the registry array as args.
        if (action > 0) {
          if (resolveArgs == null && startup >= 0) {
            // With the first flag field clear, a non-positive enabled returns without any
            // handling, and a clear second flag goes straight to the superclass.
            if (!Reflect.field(7377040670831592052L, seed).getBoolean(target)) {
              if (enabled <= 0) {
                return;
              }
              if (contexts != null || !Reflect.field(7377132635467421360L, seed).getBoolean(this)) {
                break delegate;
              }
            }
            target = this;
          }
          Object sessionHolder = Reflect.field(7377216271237926093L, seed).get(target);
          target = Reflect.field(7282862672171547054L, seed).get(sessionHolder);
          resolveArgs = Reflect.args(resolveSeed);
        }
        Method resolveMethod = Reflect.method(7294306982246292913L, seed);
        ResolvedAction resolved;
        try {
          // A null result is accepted here; it only decides whether the completion lookup runs
          // when enabled is positive.
          resolved = (ResolvedAction)resolveMethod.invoke(target, resolveArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        ActionPolicy policy = null;
        boolean policyCreated = false;
        Object[] completionArgs = contexts;
        // Since contexts is null by now, the completion lookup runs when enabled is non-positive
        // or resolution produced an action; a positive enabled swaps in an empty argument array.
        if (enabled <= 0 || completionArgs != null || resolved != null) {
          if (enabled > 0) {
            completionArgs = Reflect.emptyArgs();
          }
          Method completionMethod = Reflect.method(7283565880189384431L, seed);
          Completion completion;
          try {
            completion = (Completion)completionMethod.invoke(resolved, completionArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // A non-null completion leads to a policy built by the owner from policySeed, the
          // resolved action and a descriptor. The descriptor comes from the session with the
          // packed seed split into int, int and short.
          if (completion != null) {
            Object owner = Reflect.field(7377216271237926093L, seed).get(this);
            Object sessionHolder = Reflect.field(7377216271237926093L, seed).get(this);
            Object session = Reflect.field(7282862672171547054L, seed).get(sessionHolder);
            Object[] descriptorArgs = Reflect.args(packedHigh, packedMiddle, (short)packedLow);
            Method descriptorMethod = Reflect.method(7295203974263447066L, seed);
            Object descriptor;
            try {
              descriptor = descriptorMethod.invoke(session, descriptorArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] policyArgs = Reflect.args(policySeed, descriptor, resolved);
            Method policyMethod = Reflect.method(7284404883793958535L, seed);
            try {
              policy = (ActionPolicy)policyMethod.invoke(owner, policyArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            policyCreated = true;
          }
        }
        // Without a completion, or when the lookup was skipped, the policy falls back to a static
        // field read with a null receiver.
        if (!policyCreated) {
          policy = (ActionPolicy)Reflect.field(7284116176887074714L, seed).get(null);
        }

        Object allowed = contexts;
        // The policy check runs only for a positive startup and gets an argument array built from
        // checkSeed.
        if (startup > 0) {
          if (allowed != null) {
            return;
          }
          Object[] checkArgs = Reflect.args(checkSeed);
          Method checkMethod = Reflect.method(7283027807261036731L, seed);
          try {
            allowed = checkMethod.invoke(policy, checkArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // A true check result delegates to the superclass; anything else defers notifyPeer and
        // returns.
        if ((Boolean)allowed) {
          break delegate;
        }

        // Hands notifyPeer to the application instead of running the default handling.
        Application application = ApplicationManager.getApplication();
        // The method reference binds this, so the deferred run reads this instance's fields when
        // it executes.
        Object[] laterArgs = Reflect.args((Runnable)this::notifyPeer);
        Method laterMethod = Reflect.method(7312958620728891325L, seed);
        try {
          laterMethod.invoke(application, laterArgs);
          return;
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Passes the rebuilt seed parts, so the superclass sees the same startup and the 16-bit
      // forms of enabled and action.
      super.onStartupComplete(superStartup, state, superEnabled, (short)superAction);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Runs two reflected static checks on the action, each with its own XORed seed and its own
   * argument order, and returns true as soon as either passes. When the registry returns a
   * non-null array, the first check's answer is returned as is and the second never runs.
   */
  private static boolean isEnabled(long seed, String action) {
    try {
      long firstSeed = seed ^ 0x13116a58774cL;
      long secondSeed = seed ^ 0x5cd886a2cd46L;
      Context[] contexts = ContextRegistry.contexts();
      boolean enabled;
      try {
        Object[] firstArgs = Reflect.args(firstSeed, action);
        Method firstCheck = Reflect.method(-3889290697415773675L, seed);
        try {
          enabled = (Boolean)firstCheck.invoke(null, firstArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (contexts != null) {
          return enabled;
        }
        if (enabled) {
          return true;
        }
      }
      catch (IllegalArgumentException e) {
        // unwrap returns its argument, so this rethrows the same IllegalArgumentException.
        throw unwrap(e);
      }
      try {
        Object[] secondArgs = Reflect.args(action, secondSeed);
        Method secondCheck = Reflect.method(-3889272685718767539L, seed);
        try {
          enabled = (Boolean)secondCheck.invoke(null, secondArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (contexts != null) {
          return enabled;
        }
        if (enabled) {
          return true;
        }
        return false;
      }
      catch (IllegalArgumentException e) {
        throw unwrap(e);
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static boolean checkFlag(long seed, String action) {
    try {
      // The low 32 bits of seed act as the mix for decodeString, so both the table slot and the
      // key depend on the caller's seed; the resulting string and the action go to a reflected
      // static check.
      Object[] args = Reflect.args(decodeString(-419161860 + -(char)-15687, 419161860 + (char)-9214, (int)seed), action);
      Method check = Reflect.method(-4753572134868806753L, seed);
      try {
        return (Boolean)check.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static boolean checkProperty(String action, long seed) {
    try {
      // Same shape as checkFlag, with the arguments in the opposite order and different constants
      // for decodeString.
      Object[] args = Reflect.args(decodeString(200930310 - 1982, 200930310 - 25330, (int)seed), action);
      Method check = Reflect.method(292070548321184149L, seed);
      try {
        return (Boolean)check.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private void notifyPeer() {
    try {
      // The seed is a constant here; the three values derived from it feed the state, trigger and
      // notify calls.
      long seed = 17244884414583L;
      long stateSeed = seed ^ 0x67dda220465cL;
      long triggerSeed = seed ^ 0x618b967b2a3aL;
      long notifySeed = seed ^ 0xe87da6482f6L;
      // The same field is read again below, once to yield the remote state and once as the holder
      // of the trigger source.
      Object owner = Reflect.field(-5580509831975167966L, seed).get(this);
      Object[] stateArgs = Reflect.args(stateSeed);
      Method stateMethod = Reflect.method(-5647901900458790457L, seed);
      Object remoteState;
      try {
        remoteState = stateMethod.invoke(owner, stateArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object triggerOwner = Reflect.field(-5580509831975167966L, seed).get(this);
      Object triggerSource = Reflect.field(-5620837853477376703L, seed).get(triggerOwner);
      Object[] triggerArgs = Reflect.args(triggerSeed);
      Method triggerMethod = Reflect.method(-5628479060314663570L, seed);
      Object trigger;
      try {
        trigger = triggerMethod.invoke(triggerSource, triggerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The notify call gets the trigger, notifySeed, a literal false and the current value of a
      // boolean field of this.
      Object[] notifyArgs = Reflect.args(trigger, notifySeed, false,
                                         Reflect.field(-5579960174599224737L, seed).getBoolean(this));
      Method notifyMethod = Reflect.method(-5624851052101468103L, seed);
      try {
        notifyMethod.invoke(remoteState, notifyArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Returns its argument unchanged, so callers throw the very exception they caught.
   */
  static private IllegalArgumentException unwrap(IllegalArgumentException e) {
    return e;
  }

  private static String decodeString(int id, int key, int mix) {
    // Only results 0 to 6 fall inside the seven-slot arrays; if id ^ mix is 0xffffe9f3, the index
    // is 3.
    int index = (id ^ mix ^ 0xffffe9f0) & 0xffff;
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      // The first encoded char's low byte picks one of 256 offsets, so any char value stays in
      // range.
      int keyOffset = KEY_OFFSETS[chars[0] & 0xff];
      int combined = key ^ mix;
      // Subtraction wraps into 0 to 255; a low byte of 10 with offset 56 gives -46, which becomes
      // 210.
      int evenKey = (combined & 0xff) - keyOffset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // Bits 8 to 15 of combined give the odd key the same way.
      int oddKey = ((combined & 0xffff) >>> 8) - keyOffset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char)(chars[i] ^ evenKey);
          // After each char the key is rotated right by 3 within 8 bits and XORed with the char
          // just produced, so each key depends on all earlier output at that parity; 0x12 rotates
          // to 0x42 before the XOR.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char)(chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // The cache slot means each string is worked out once per class load, and interning lets
      // equal results share one instance.
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  // Throws any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <X extends Throwable> RuntimeException rethrow(Throwable thrown) throws X {
    // The cast is unchecked and erased, so any Throwable, checked or not, leaves here as is. The
    // RuntimeException return type only lets callers write throw rethrow(t) so the compiler treats
    // the path as ending, and no value is ever returned.
    throw (X)thrown;
  }
}
