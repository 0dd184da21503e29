/*
 * Builds display strings and yes/no answers about items by calling out through
 * java.lang.reflect.Method objects that q.d returns for a fixed constant plus the caller's long
 * key. The Boolean, Date or String results are then shaped into text formatted from patterns held
 * in a static table, which the static initializer fills once and a(int, int, int) decodes entry by
 * entry into the cache b. Keys move between methods either as one long or split into an int, an
 * int and a short, and each method XORs its key with constants to get sub-keys. A null argument
 * leads to a call carrying one of the indices v(int) handles. Each instance method rethrows any
 * Throwable unchanged through rethrow$.
 */
package com.intellij.ide.A.O;

import com.intellij.BundleBase;
import com.intellij.ide.A.A.A0;
import com.intellij.ide.A.A.A1;
import com.intellij.ide.A.A.AC;
import com.intellij.ide.A.A.vH;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.text.DateFormatUtil;
import com.intellij.licensing.A.A;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Besides the static tables a and b, which all instances share, each instance carries only the vO
 * it was constructed with.
 */
public class vS implements B {
    /**
     * Final and assigned only in the constructor; the instance methods below never name it
     * directly and reach objects held by this instance only through q.c(...).get(this).
     */
    @NotNull
    private final vO v;
    // encrypted string table and its lazily decoded counterpart
    private static final String[] a;
    /**
     * Must stay the same length as a (33 slots): a(int, int, int) fills slot i of b from slot i of
     * a, so the two arrays are index-aligned and a slot of b stays null until its first lookup.
     */
    private static final String[] b;

    // splits the packed data into length-prefixed parts and unmasks each part
    static {
        // Sized to match the 33-slot cache b; both blocks append to it through the shared count,
        // so the second block's parts continue right after the first block's.
        String[] table = new String[33];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        // The first part of each block has a fixed length (24 here, 12 in the second block); every
        // later part length is read from the data itself, from the char that sits just before that
        // part.
        int partLength = 24;
        // Starts at -1 because the loop increments position before each substring, so the first
        // part begins at 0 and each later part begins one char after its length char.
        int position = -1;
        // Combined with the salt below, this seed gives a mask of 93 ^ 67 = 30 for char 0 of every
        // part in the first block; the second block's seed 103 gives 103 ^ 67 = 36 for the same
        // position.
        int seed = 93;
        boolean lastBlock = false;
        while (true) {
            position++;
            // Copies exactly partLength chars starting at position into a fresh array, so the
            // masking below changes only this copy and never the packed data.
            char[] chars = data.substring(position, position + partLength).toCharArray();
            int index = 0;
            do {
                int salt;
                // The salt cycles with period 7 over the char's index within its part, so chars 0,
                // 7, 14 and so on share one mask, as do 1, 8, 15, and the cycle restarts at index
                // 0 for every part.
                switch (index % 7) {
                    case 0:
                        salt = 67;
                        break;
                    case 1:
                        salt = 88;
                        break;
                    case 2:
                        salt = 72;
                        break;
                    case 3:
                        salt = 51;
                        break;
                    case 4:
                        salt = 63;
                        break;
                    case 5:
                        salt = 21;
                        break;
                    default:
                        salt = 114;
                        break;
                }
                // XOR with the same mask twice gives back the input, so one routine both masks and
                // unmasks; only the low 8 bits of seed ^ salt are non-zero, so the upper byte of
                // each char passes through unchanged.
                chars[index] = (char) (chars[index] ^ (seed ^ salt));
                index++;
            } while (index < chars.length);
            // intern() returns the canonical String for this text, so parts with equal content end
            // up as one shared object in the table.
            table[count++] = new String(chars).intern();
            position += partLength;
            // position now points at the char right after the part just read; while that lies
            // inside the data, its value becomes the next part's length and the loop stays in the
            // current block.
            if (position < dataLength) {
                partLength = data.charAt(position);
                continue;
            }
            // Reached only once both blocks are exhausted; this is the single place where the
            // final fields a and b are assigned, which Java requires to happen exactly once in the
            // static initializer.
            if (lastBlock) {
                a = table;
                b = new String[33];
                break;
            }
            // Switches to the second block: position goes back to -1 so the next increment starts
            // at 0, the first part length becomes 12 and the seed 103, and lastBlock makes the
            // next exhaustion finish the loop.
            data = "";
            dataLength = "".length();
            partLength = 12;
            position = -1;
            seed = 103;
            lastBlock = true;
        }
    }

    public vS(@NotNull vO owner, long key) {
        // v(0) ends in a throw and never returns normally, so the assignment below runs only for a
        // non-null owner; the key argument plays no part in construction.
        if (owner == null) {
            v(0);
        }
        this.v = owner;
    }

    /**
     * With a positive key, rejects a null subject through the index-1 call, then invokes a method
     * with the subject on an object read from this instance and takes its result as the returned
     * String. With a key of zero or more, a null text leads to the index-2 call, one of the two
     * indices v(int) turns into an IllegalStateException case rather than an
     * IllegalArgumentException.
     */
    @Override
    @NlsSafe
    @NotNull
    public String A(@NotNull com.intellij.ide.A.Y subject, long key) {
        try {
            Object result = subject;
            // Only a positive key runs the null check and the lookup below; otherwise result keeps
            // the subject reference handed in.
            if (key > 0L) {
                try {
                    if (result == null) {
                        Object[] args = com.jetbrains.codeWithMe.model.q.a(1);
                        Method method = com.jetbrains.codeWithMe.model.q.d(-594522941565267355L, key);
                        try {
                            method.invoke(null, args);
                        } catch (InvocationTargetException e) {
                            // getTargetException unwraps the reflection wrapper, so callers see
                            // the exception the invoked method threw itself; the same unwrapping
                            // follows every reflective invoke in this class.
                            throw e.getTargetException();
                        }
                    }
                } catch (IllegalArgumentException e) {
                    // a(IllegalArgumentException) returns its argument unchanged, so this rethrows
                    // the very exception that was caught, with its original stack trace.
                    throw a(e);
                }
                // The method is invoked on the object obtained through q.c(...).get(this), not on
                // this, so the receiver depends on what that object holds at call time.
                Object owner = com.jetbrains.codeWithMe.model.q.c(-596325964915022679L, key).get(this);
                Object[] args = com.jetbrains.codeWithMe.model.q.a(subject);
                Method method = com.jetbrains.codeWithMe.model.q.d(-718749541287883792L, key);
                try {
                    result = method.invoke(owner, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            String text = (String) result;
            // Checked only after the cast, so a null coming back from the lookup is reported
            // through the index-2 call instead of being returned from a method marked @NotNull.
            if (key >= 0L && text == null) {
                Object[] args = com.jetbrains.codeWithMe.model.q.a(2);
                Method method = com.jetbrains.codeWithMe.model.q.d(-594522941565267355L, key);
                try {
                    method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return text;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    @Nullable
    public String v(@NotNull com.intellij.ide.A.Y subject, long key) {
        try {
            // Worked split: if argumentKey is 0x123456789ABC, keyHigh is the top 32 bits (0x1234),
            // keyMiddle bits 16 to 31 (0x5678) and keyLow the low 16 bits (0x9ABC); because of the
            // >>> shifts keyMiddle and keyLow always land in 0 to 65535.
            long argumentKey = key ^ 0x720635567af3L;
            int keyHigh = (int) (argumentKey >>> 32);
            int keyMiddle = (int) (argumentKey << 32 >>> 48);
            int keyLow = (int) (argumentKey << 48 >>> 48);
            try {
                if (subject == null) {
                    Object[] args = com.jetbrains.codeWithMe.model.q.a(3);
                    Method method = com.jetbrains.codeWithMe.model.q.d(5886645002260853867L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
            Object owner = com.jetbrains.codeWithMe.model.q.c(5888219335253377703L, key).get(this);
            // keyLow is narrowed to short here, so 0x9ABC travels as the negative value -25924;
            // the int, int, object, short order matches the parameter order the A(int, int, A,
            // short) method below expects.
            Object[] args = com.jetbrains.codeWithMe.model.q.a(keyHigh, keyMiddle, subject, (short) keyLow);
            Method method = com.jetbrains.codeWithMe.model.q.d(5888415811947473708L, key);
            try {
                return (String) method.invoke(owner, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Answers with one of two table patterns or null, depending on up to three Boolean checks on
     * the item, each a method invoked on this with the item and its own sub-key. For a positive
     * key and mode 0: a true first or second check returns the first pattern, a true third check
     * returns the second pattern, and all three false gives null. A null item first leads to the
     * index-4 call.
     */
    @Override
    @Nullable
    public String v(@NotNull long key, @NotNull A item) {
        try {
            // Each check gets its own sub-key by XOR with a different constant, while all
            // formatting calls below share formatKey.
            long firstKey = key ^ 0x157348853baeL;
            long secondKey = key ^ 0x2ffc2cd860c9L;
            long formatKey = key ^ 0x1cacf2505499L;
            long thirdKey = key ^ 0x353fd88732c3L;
            int mode = z.A();
            try {
                if (item == null) {
                    Object[] args = com.jetbrains.codeWithMe.model.q.a(4);
                    Method method = com.jetbrains.codeWithMe.model.q.d(-6248269972212101997L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
            int flag;
            // The item comes before the long, the same order as the protected boolean checks below
            // take, and the Boolean result is folded into flag as 1 or 0 for the later tests.
            Object[] firstArgs = com.jetbrains.codeWithMe.model.q.a(item, firstKey);
            Method firstMethod = com.jetbrains.codeWithMe.model.q.d(-6246827167647928891L, key);
            try {
                flag = ((Boolean) firstMethod.invoke(this, firstArgs)).booleanValue() ? 1 : 0;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Set only when key is exactly zero (key >= 0 and key <= 0); it then skips the third
            // check, leaving the second check's answer in flag.
            boolean skipLastCheck = false;
            if (key >= 0L) {
                if (mode == 0) {
                    if (flag != 0) {
                        // The id is -1642438170 + 33650 = -1642404520, since (char) -31886 is
                        // 33650; the same id and mask reappear in the later early return, so a hit
                        // in the first or second check yields the same text.
                        Object[] args = com.jetbrains.codeWithMe.model.q.a(a(-1642438170 - -(char) -31886,
                                -1642438170 - -26463, (int) key), formatKey, new Object[0]);
                        Method method = com.jetbrains.codeWithMe.model.q.d(-6078163054678358306L, key);
                        try {
                            return (String) method.invoke(null, args);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    // Reached only when the first check is false; its result overwrites flag, so
                    // from here on only the second check counts.
                    Object[] args = com.jetbrains.codeWithMe.model.q.a(item, secondKey);
                    Method method = com.jetbrains.codeWithMe.model.q.d(-6246864182760650218L, key);
                    try {
                        flag = ((Boolean) method.invoke(this, args)).booleanValue() ? 1 : 0;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                skipLastCheck = key <= 0L;
            }
            // For a positive key this runs after the first two checks: a true second check returns
            // the first pattern, otherwise the third check decides flag.
            if (!skipLastCheck && mode == 0) {
                if (flag != 0) {
                    Object[] args = com.jetbrains.codeWithMe.model.q.a(a(-1642438170 - -(char) -31886,
                            -1642438170 - -26463, (int) key), formatKey, new Object[0]);
                    Method method = com.jetbrains.codeWithMe.model.q.d(-6078163054678358306L, key);
                    try {
                        return (String) method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                Object[] args = com.jetbrains.codeWithMe.model.q.a(item, thirdKey);
                Method method = com.jetbrains.codeWithMe.model.q.d(-6246694698395994191L, key);
                try {
                    flag = ((Boolean) method.invoke(this, args)).booleanValue() ? 1 : 0;
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // With a key of zero or more, a false flag means no check passed and null is returned;
            // otherwise flag is replaced by an id for the table lookup below.
            if (key >= 0L) {
                if (flag == 0) {
                    return null;
                }
                // The new id, -1642404519, is one more than the even id used for the first
                // pattern, so the two table indices (id ^ key ^ 0x4f9a) & 0xffff differ only in
                // their lowest bit.
                flag = -1642438170 - -(char) -31885;
            }
            // The mask 1642438170 - 14093 differs from the one used for the first pattern, so the
            // entry is decoded with its own key stream; no arguments are supplied, only the
            // pattern and formatKey.
            Object[] args = com.jetbrains.codeWithMe.model.q.a(a(flag, 1642438170 - 14093, (int) key), formatKey,
                    new Object[0]);
            Method method = com.jetbrains.codeWithMe.model.q.d(-6078163054678358306L, key);
            try {
                return (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Passes a derived key to a method invoked on the item itself and returns its answer; when
     * mode is 0 a null item first leads to the index-5 call.
     */
    protected boolean v(@NotNull A item, long key) {
        try {
            long argumentKey = key ^ 0x1328c434031dL;
            int mode = z.A();
            try {
                if (mode == 0 && item == null) {
                    Object[] args = com.jetbrains.codeWithMe.model.q.a(5);
                    Method method = com.jetbrains.codeWithMe.model.q.d(-7861109136454584515L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
            Object[] args = com.jetbrains.codeWithMe.model.q.a(argumentKey);
            Method method = com.jetbrains.codeWithMe.model.q.d(-7818520866289069918L, key);
            try {
                // The reflective result is unboxed to boolean, so the invoked method must return a
                // non-null Boolean, or the unboxing throws a NullPointerException that leaves
                // through rethrow$.
                return (Boolean) method.invoke(item, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Same shape as v(A, long), but mode comes from z.v() and the null check fires only when that
     * mode is non-zero; the result is unboxed the same way, so it must be a non-null Boolean.
     */
    protected boolean O_3(@NotNull A item, long key) {
        try {
            long argumentKey = key ^ 0x31569a00f05dL;
            int mode = z.v();
            try {
                if (mode != 0 && item == null) {
                    Object[] args = com.jetbrains.codeWithMe.model.q.a(6);
                    Method method = com.jetbrains.codeWithMe.model.q.d(-3926997671418090406L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
            Object[] args = com.jetbrains.codeWithMe.model.q.a(argumentKey);
            Method method = com.jetbrains.codeWithMe.model.q.d(-4028232182283423606L, key);
            try {
                return (Boolean) method.invoke(item, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Gives true only when the item is a vH whose value, read from the holder obtained from the
     * item, equals Boolean.TRUE; with mode 0 every other item gives false without any lookup. A
     * null item with mode 0 first leads to the index-7 call.
     */
    protected boolean A(@NotNull A item, long key) {
        try {
            long holderKey = key ^ 0x72d4c4187f26L;
            long valueKey = key ^ 0x7fb517733a02L;
            int mode = z.A();
            try {
                if (mode == 0 && item == null) {
                    Object[] args = com.jetbrains.codeWithMe.model.q.a(7);
                    Method method = com.jetbrains.codeWithMe.model.q.d(-7238803372536889776L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
            // With mode 0 only vH instances pass this test; for them the cast below always
            // succeeds.
            if (mode != 0 || item instanceof vH) {
                vH remote = (vH) item;
                // The comparison runs as expected.equals(value) rather than value.equals(...), so
                // a null or non-Boolean value simply counts as false instead of throwing.
                Boolean expected = Boolean.TRUE;
                Object[] holderArgs = com.jetbrains.codeWithMe.model.q.a(holderKey);
                Method holderMethod = com.jetbrains.codeWithMe.model.q.d(-7387296529063044321L, key);
                Object holder;
                try {
                    holder = holderMethod.invoke(remote, holderArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // A fresh A0 is passed together with valueKey on each call; the holder's method
                // decides what value that request yields.
                Object[] valueArgs = com.jetbrains.codeWithMe.model.q.a(valueKey, new A0());
                Method valueMethod = com.jetbrains.codeWithMe.model.q.d(-7387077249949826023L, key);
                Object value;
                try {
                    value = valueMethod.invoke(holder, valueArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                boolean equals = expected.equals(value);
                if (mode != 0) {
                    return equals;
                }
                if (equals) {
                    return true;
                }
            }
            return false;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Builds a name for the item and formats it into a table pattern. For a vH item with mode 0
     * and non-negative keyMiddle, the name is a prefix and an optional separator plus suffix read
     * from the item's holder; otherwise the item itself supplies the name. A positive keyLow
     * returns the pattern unformatted; a null formatting result leads to the index-9 call.
     */
    @Override
    @NlsSafe
    @NotNull
    public String A(@NotNull int keyHigh, int keyMiddle, @NotNull A item, short keyLow) {
        try {
            // Reverses the split shown in v(Y, long): with keyHigh 0x1234, keyMiddle 0x5678 and
            // keyLow (short) 0x9ABC, the shifts give 0x123400000000 | 0x56780000 | 0x9ABC =
            // 0x123456789ABC; the << 48 >>> 48 step strips the sign extension of a negative short.
            long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long holderKey = key ^ 0x483eca0221eL;
            long valueKey = key ^ 0x9e23fcb673aL;
            // nameKey is split the same way so it can be handed as int, int and short to the name
            // method in the else branch below.
            long nameKey = key ^ 0x4fe9998702dL;
            int nameKeyHigh = (int) (nameKey >>> 32);
            int nameKeyMiddle = (int) (nameKey << 32 >>> 48);
            int nameKeyLow = (int) (nameKey << 48 >>> 48);
            long formatKey = key ^ 0x5fc4026f3b62L;
            int mode = z.A();
            try {
                if (mode == 0 && item == null) {
                    Object[] args = com.jetbrains.codeWithMe.model.q.a(8);
                    Method method = com.jetbrains.codeWithMe.model.q.d(-4128977357011573912L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
            String name;
            int patternId;
            // When keyMiddle comes from a split like the one in v(Y, long) it lies in 0 to 65535,
            // so the keyMiddle >= 0 test holds and the choice rests on mode and on whether the
            // item is a vH.
            if (keyMiddle >= 0 && mode == 0 && item instanceof vH) {
                vH remote = (vH) item;
                Object[] holderArgs = com.jetbrains.codeWithMe.model.q.a(holderKey);
                Method holderMethod = com.jetbrains.codeWithMe.model.q.d(-4304461967902325209L, key);
                A1 holder;
                try {
                    holder = (A1) holderMethod.invoke(remote, holderArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] firstArgs = com.jetbrains.codeWithMe.model.q.a(valueKey, new com.intellij.ide.A.A.j());
                Method firstMethod = com.jetbrains.codeWithMe.model.q.d(-4304418465941858015L, key);
                Object firstValue;
                try {
                    firstValue = firstMethod.invoke(holder, firstArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // String.valueOf turns a null value into the four-letter text "null", which
                // StringUtil.isEmpty does not treat as empty, so a missing suffix still gets the
                // separator; only an empty string drops it.
                String suffix = String.valueOf(firstValue);
                Object[] secondArgs = com.jetbrains.codeWithMe.model.q.a(valueKey, new com.intellij.ide.A.A.P());
                Method secondMethod = com.jetbrains.codeWithMe.model.q.d(-4304418465941858015L, key);
                Object secondValue;
                try {
                    secondValue = secondMethod.invoke(holder, secondArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                String prefix = String.valueOf(secondValue);
                String separated;
                if (StringUtil.isEmpty(suffix)) {
                    separated = "";
                } else {
                    // The separator's id, 1847955930 - 1849 = 1847954081, is one above the even
                    // pattern id 1847954080 used below, so their table indices differ only in the
                    // lowest bit.
                    separated = a(1847955930 - 1849, 1847955930 - 1745, (int) key) + suffix;
                }
                name = prefix + separated;
                // keyMiddle is non-negative here, so a keyMiddle of exactly 0 selects id mode (0
                // on this path) and any positive keyMiddle selects id 1847954080.
                patternId = keyMiddle <= 0 ? mode : 1847955930 - 1850;
            } else {
                // A negative keyMiddle would pass mode in place of nameKeyHigh; the name method on
                // the item gets the split nameKey parts in int, int, short order.
                Object[] args = com.jetbrains.codeWithMe.model.q.a(keyMiddle < 0 ? mode : nameKeyHigh, nameKeyMiddle,
                        (short) nameKeyLow);
                Method method = com.jetbrains.codeWithMe.model.q.d(-4276532083840994581L, key);
                try {
                    name = (String) method.invoke(item, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                patternId = 1847955930 - 1850;
            }
            String pattern = a(patternId, -1847955930 - 6256, (int) key);
            // keyLow arrives as a short, so values 0x8000 to 0xFFFF are negative here; only 1 to
            // 32767 return the bare pattern without formatting it with the name.
            if (keyLow > 0) {
                return pattern;
            }
            int errorIndex = 1;
            if (mode == 0) {
                // The name is the single format argument, and formatKey is passed with it to the
                // static method returned by q.d.
                Object[] args = com.jetbrains.codeWithMe.model.q.a(pattern, formatKey, new Object[]{name});
                Method method = com.jetbrains.codeWithMe.model.q.d(-4297201987637663451L, key);
                try {
                    pattern = (String) method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (pattern != null) {
                    return pattern;
                }
                // A null from formatting switches the index to 9, which v(int) groups with 2 as an
                // IllegalStateException case; with a non-zero mode the index stays 1.
                errorIndex = 9;
            }
            Object[] args = com.jetbrains.codeWithMe.model.q.a(errorIndex);
            Method method = com.jetbrains.codeWithMe.model.q.d(-4128977357011573912L, key);
            try {
                method.invoke(null, args);
                return pattern;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Reads a start date and an end date for the item through two methods invoked on this, then
     * picks and formats one of them. For positive keyHigh and keyMiddle with mode 0: a null start
     * or end date returns null; otherwise a comparison between the current time and the end date
     * decides which entry is formatted. A null item first leads to the index-10 call.
     */
    @Override
    @NlsSafe
    @Nullable
    public String f(@NotNull int keyHigh, int keyMiddle, short keyLow, @NotNull A item) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long startKey = key ^ 0x573ec65283acL;
            long endKey = key ^ 0x1b3a5dc7cb4eL;
            long formatKey = key ^ 0x2c901392779L;
            int mode = z.A();
            try {
                if (item == null) {
                    Object[] args = com.jetbrains.codeWithMe.model.q.a(10);
                    Method method = com.jetbrains.codeWithMe.model.q.d(-2690423635094028429L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
            // The start lookup takes the item before its key and the end lookup takes the key
            // first, matching the parameter orders of A_3(A, long) and v_3(long, A) below.
            Object[] startArgs = com.jetbrains.codeWithMe.model.q.a(item, startKey);
            Method startMethod = com.jetbrains.codeWithMe.model.q.d(-2689085538375170294L, key);
            Date startDate;
            try {
                startDate = (Date) startMethod.invoke(this, startArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] endArgs = com.jetbrains.codeWithMe.model.q.a(endKey, item);
            Method endMethod = com.jetbrains.codeWithMe.model.q.d(-2689208383366482662L, key);
            Date endDate;
            try {
                endDate = (Date) endMethod.invoke(this, endArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object subject = startDate;
            boolean compare = true;
            // With a positive keyMiddle and mode 0, a missing start date ends the method with null
            // before any comparison; subject then becomes the end date for the null check that
            // follows.
            if (keyMiddle > 0) {
                if (mode == 0) {
                    if (subject == null) {
                        return null;
                    }
                    subject = endDate;
                }
                // A non-positive keyHigh turns off the comparison step below.
                compare = keyHigh > 0;
            }
            if (compare) {
                if (mode == 0) {
                    if (subject == null) {
                        return null;
                    }
                    // new Date() is the current time, and the comparison method is invoked on it
                    // with the end date as argument; its Boolean result becomes subject.
                    subject = new Date();
                }
                Object[] compareArgs = com.jetbrains.codeWithMe.model.q.a(endDate);
                Method compareMethod = com.jetbrains.codeWithMe.model.q.d(-2661526017097094867L, key);
                Object receiver = subject;
                try {
                    subject = compareMethod.invoke(receiver, compareArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // The comparison's Boolean becomes 1 or 0; with a non-positive keyMiddle that 0 or 1
            // is used directly as the table id below.
            int patternId = ((Boolean) subject).booleanValue() ? 1 : 0;
            if (keyMiddle > 0) {
                if (patternId != 0) {
                    // A true comparison formats entry 1836291772 with the start date run through
                    // DateFormatUtil.formatDate.
                    Object[] args = com.jetbrains.codeWithMe.model.q.a(a(1836290700 + 1072, -1836290700 - 12458,
                            (int) key), formatKey, new Object[]{DateFormatUtil.formatDate(startDate)});
                    Method method = com.jetbrains.codeWithMe.model.q.d(-2862573565220801218L, key);
                    try {
                        return (String) method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // A false comparison moves to id 1836291773, one above the previous even id, and
                // the end date becomes the format argument below.
                patternId = 1836290700 + 1073;
            }
            Object[] args = com.jetbrains.codeWithMe.model.q.a(a(patternId, -1836290700 - 13246, (int) key), formatKey,
                    new Object[]{DateFormatUtil.formatDate(endDate)});
            Method method = com.jetbrains.codeWithMe.model.q.d(-2862573565220801218L, key);
            try {
                return (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Returns whatever Date a method invoked on the item gives for a derived key; the null check
     * fires only when the mode from z.v() is non-zero, and null is a possible result.
     */
    @Nullable
    protected Date A_3(@NotNull A item, long key) {
        try {
            long argumentKey = key ^ 0x4cfeba76a54bL;
            int mode = z.v();
            try {
                if (mode != 0 && item == null) {
                    Object[] args = com.jetbrains.codeWithMe.model.q.a(11);
                    Method method = com.jetbrains.codeWithMe.model.q.d(6414787006239685855L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
            Object[] args = com.jetbrains.codeWithMe.model.q.a(argumentKey);
            Method method = com.jetbrains.codeWithMe.model.q.d(6377972482305280852L, key);
            try {
                return (Date) method.invoke(item, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Looks up a Date for a vH item in two steps: it gets the item's holder and its id string,
     * then asks the holder for the value matching an AC built from queryKey and that id. With mode
     * 0 any other item yields null at once; a null item first leads to the index-12 call.
     */
    @Nullable
    protected Date v_3(@NotNull long key, @NotNull A item) {
        try {
            long holderKey = key ^ 0x42b4b231f54bL;
            long idKey = key ^ 0x78a73609972bL;
            long queryKey = key ^ 0x300c9bc281adL;
            long valueKey = key ^ 0x4fd5615ab06fL;
            int mode = z.A();
            try {
                if (item == null) {
                    Object[] args = com.jetbrains.codeWithMe.model.q.a(12);
                    Method method = com.jetbrains.codeWithMe.model.q.d(1290187624486564925L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
            Date date = null;
            // date is still null here, so non-vH items get null without any reflective call, which
            // also keeps the cast below from seeing them while mode is 0.
            if (mode == 0 && !(item instanceof vH)) {
                return date;
            }
            vH remote = (vH) item;
            Object[] holderArgs = com.jetbrains.codeWithMe.model.q.a(holderKey);
            Method holderMethod = com.jetbrains.codeWithMe.model.q.d(1375353334785970546L, key);
            A1 holder;
            try {
                holder = (A1) holderMethod.invoke(remote, holderArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] idArgs = com.jetbrains.codeWithMe.model.q.a(idKey);
            Method idMethod = com.jetbrains.codeWithMe.model.q.d(1374506464872808760L, key);
            String id;
            try {
                id = (String) idMethod.invoke(remote, idArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // AC receives queryKey and the id just read, so the holder's answer depends on both
            // this call's key and the item's own id.
            Object[] valueArgs = com.jetbrains.codeWithMe.model.q.a(valueKey, new AC(queryKey, id));
            Method valueMethod = com.jetbrains.codeWithMe.model.q.d(1375537430672084596L, key);
            Object value;
            try {
                value = valueMethod.invoke(holder, valueArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The holder's value is cast to Date, so it must be a Date or null; anything else
            // throws a ClassCastException that leaves through rethrow$.
            date = (Date) value;
            return date;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Rebuilds the long key from its three parts, derives a sub-key and returns whatever String a
     * method invoked on the item gives for it; the null check fires only when the mode from z.v()
     * is non-zero.
     */
    @Override
    @NlsSafe
    @Nullable
    public String w(@NotNull A item, int keyHigh, int keyMiddle, short keyLow) {
        try {
            // The same reassembly as in A(int, int, A, short): keyHigh fills bits 32 and up,
            // keyMiddle bits 16 to 31 and keyLow bits 0 to 15.
            long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long argumentKey = key ^ 0x4fdd381a027fL;
            int mode = z.v();
            try {
                if (mode != 0 && item == null) {
                    Object[] args = com.jetbrains.codeWithMe.model.q.a(13);
                    Method method = com.jetbrains.codeWithMe.model.q.d(5380056436231253875L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
            Object[] args = com.jetbrains.codeWithMe.model.q.a(argumentKey);
            Method method = com.jetbrains.codeWithMe.model.q.d(5409015577634883953L, key);
            try {
                return (String) method.invoke(item, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Reads a value from the holder of a vH item, turns it into text and, for a positive key with
     * mode 0, formats it as the single argument of a table pattern; a missing value then gives
     * null instead. A null item with mode 0 first leads to the index-14 call.
     */
    @Override
    @NlsSafe
    @Nullable
    public String O(@NotNull A item, long key) {
        try {
            long holderKey = key ^ 0x61d67184c1feL;
            long valueKey = key ^ 0x6cb7a2ef84daL;
            long formatKey = key ^ 0x3a919f4bd882L;
            int mode = z.A();
            try {
                if (mode == 0 && item == null) {
                    Object[] args = com.jetbrains.codeWithMe.model.q.a(14);
                    Method method = com.jetbrains.codeWithMe.model.q.d(2689363306981179528L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
            String text = null;
            // With mode 0 only vH items read a value; for other items text stays null, so a
            // positive key returns null below.
            if (mode != 0 || item instanceof vH) {
                vH remote = (vH) item;
                Object[] holderArgs = com.jetbrains.codeWithMe.model.q.a(holderKey);
                Method holderMethod = com.jetbrains.codeWithMe.model.q.d(2856161708414870983L, key);
                A1 holder;
                try {
                    holder = (A1) holderMethod.invoke(remote, holderArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] valueArgs = com.jetbrains.codeWithMe.model.q.a(valueKey, new com.intellij.ide.A.A.W());
                Method valueMethod = com.jetbrains.codeWithMe.model.q.d(2856345819278457537L, key);
                Object value;
                try {
                    value = valueMethod.invoke(holder, valueArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // With mode 0 a null value keeps text null rather than calling toString on it.
                if (mode == 0 && value == null) {
                    text = null;
                } else {
                    text = value.toString();
                }
                if (key >= 0L && mode != 0) {
                    text = null;
                }
            }
            String pattern = text;
            int count = mode;
            // For a positive key with mode 0, null text ends the method; otherwise the table entry
            // replaces the pattern and the argument array gets exactly one slot for the text.
            if (key > 0L) {
                if (mode == 0) {
                    if (text == null) {
                        return null;
                    }
                    pattern = a(-217969410 + -(char) -23623, 217969410 + (char) -24882, (int) key);
                }
                count = 1;
            }
            Object[] params = new Object[count];
            params[0] = text;
            // The static method returned by q.d receives the pattern, formatKey and the
            // one-element argument array, and its String is returned as is.
            Object[] args = com.jetbrains.codeWithMe.model.q.a(pattern, formatKey, params);
            Method method = com.jetbrains.codeWithMe.model.q.d(2863481062307515077L, key);
            try {
                return (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Produces text only when the item passes a check, a boolean method invoked on this with the
     * item and enabledKey. It then goes from a statically obtained instance to a service, asks
     * that service for text about the subject, and formats it into a table pattern; a failed check
     * gives null. A null item leads to the index-15 call and, for a key of zero or more, a null
     * subject to the index-16 call.
     */
    @Override
    @Nullable
    public String v(@NotNull long key, @NotNull A item, @NotNull com.intellij.ide.A.Y subject) {
        try {
            long enabledKey = key ^ 0x5bc02f200affL;
            long instanceKey = key ^ 0x290d6f882caL;
            long serviceKey = key ^ 0x73631cf736dfL;
            long textKey = key ^ 0x6e7bb9abb76bL;
            long formatKey = key ^ 0x6890f1a83eafL;
            try {
                if (item == null) {
                    Object[] args = com.jetbrains.codeWithMe.model.q.a(15);
                    Method method = com.jetbrains.codeWithMe.model.q.d(-4359524379697699163L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
            Object result = subject;
            // For a key of zero or more, a null subject is rejected before the check runs; the
            // check itself receives only the item and enabledKey.
            if (key >= 0L) {
                try {
                    if (result == null) {
                        Object[] args = com.jetbrains.codeWithMe.model.q.a(16);
                        Method method = com.jetbrains.codeWithMe.model.q.d(-4359524379697699163L, key);
                        try {
                            method.invoke(null, args);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                } catch (IllegalArgumentException e) {
                    throw a(e);
                }
                Object[] args = com.jetbrains.codeWithMe.model.q.a(item, enabledKey);
                Method method = com.jetbrains.codeWithMe.model.q.d(-4361496393076400096L, key);
                try {
                    result = method.invoke(this, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // The check's result is unboxed, so it must be a non-null Boolean.
            boolean enabled = (Boolean) result;
            if (enabled) {
                // Invoked with a null receiver, so this lookup is a static method; its result is
                // the receiver of the service lookup that follows.
                Object[] instanceArgs = com.jetbrains.codeWithMe.model.q.a(instanceKey);
                Method instanceMethod = com.jetbrains.codeWithMe.model.q.d(-4503298646593858493L, key);
                Object instance;
                try {
                    instance = instanceMethod.invoke(null, instanceArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] serviceArgs = com.jetbrains.codeWithMe.model.q.a(serviceKey);
                Method serviceMethod = com.jetbrains.codeWithMe.model.q.d(-4508007530271177726L, key);
                Object service;
                try {
                    service = serviceMethod.invoke(instance, serviceArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The subject, the literal false and textKey are the three arguments for the text
                // lookup on the service.
                Object[] textArgs = com.jetbrains.codeWithMe.model.q.a(subject, false, textKey);
                Method textMethod = com.jetbrains.codeWithMe.model.q.d(-4507204431175452774L, key);
                String text;
                try {
                    text = (String) textMethod.invoke(service, textArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The fetched text passes through BundleBase.replaceMnemonicAmpersand before it
                // becomes the only format argument.
                Object[] args = com.jetbrains.codeWithMe.model.q.a(a(-1646108130 - -11595, -1646108130 - -22317,
                        (int) key), formatKey, new Object[]{BundleBase.replaceMnemonicAmpersand(text)});
                Method method = com.jetbrains.codeWithMe.model.q.d(-4498969739648422680L, key);
                try {
                    return (String) method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return null;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    // throws the formatted exception for the given check index
    private static void v(int index) {
        // Builds an exception message from table patterns and throws it: indices 2 and 9 give an
        // IllegalStateException with a two-argument message, every other index an
        // IllegalArgumentException with three arguments. The key is fixed, so (int) key is always
        // 495477006 (0x1D88610E), and for id 495444600 + 19492 the table index is 0x2E9C ^ 0x610E
        // ^ 0x4F9A = 8, so that format comes from slot 8 and the +19493 format from slot 9.
        long key = 5218880741646L;
        int mode = z.A();
        String format;
        switch (index) {
            case 2:
            case 9:
                format = a(495444600 + 19493, 495444600 + 29711, (int) key);
                break;
            default:
                format = a(495444600 + 19492, 495444600 + 9016, (int) key);
                break;
        }
        // With mode 0 the array gets 2 slots for indices 2 and 9 and 3 for all others, one per
        // argument the chosen format receives.
        int size = index;
        if (mode == 0) {
            switch (index) {
                case 2:
                case 9:
                    size = 2;
                    break;
                default:
                    size = 3;
                    break;
            }
        }
        Object[] params = new Object[size];
        // The first argument is shared by groups of indices: 1 and 3; 2 and 9; 4 to 7 and 15; 8
        // and 10 to 14; 16 alone; and any other index, 0 included, gets the default entry.
        if (mode == 0) {
            switch (index) {
                case 1:
                case 3:
                    params[0] = a(495444600 + 19495, 495444600 + 18287, (int) key);
                    break;
                case 2:
                case 9:
                    params[0] = a(495444600 + 19488, -495444600 - 13447, (int) key);
                    break;
                case 4:
                case 5:
                case 6:
                case 7:
                case 15:
                    params[0] = a(495444600 + 19489, -495444600 - 22095, (int) key);
                    break;
                case 8:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                    params[0] = a(495444600 + 19490, -495444600 - 14574, (int) key);
                    break;
                case 16:
                    params[0] = a(495444600 + 19491, 495444600 + 32174, (int) key);
                    break;
                default:
                    params[0] = a(495444600 + 19494, 495444600 + (char) -28217, (int) key);
                    break;
            }
        }
        // With mode 0 each case breaks after one assignment, so index 2 and index 9 each get their
        // own second argument and every other index shares the default one.
        switch (index) {
            default:
                params[1] = a(495444600 + 19468, 495444600 + 20027, (int) key);
                if (mode == 0) {
                    break;
                }
            case 2:
                params[1] = a(495444600 + 19469, -495444600 - 13202, (int) key);
                if (mode == 0) {
                    break;
                }
            case 9:
                params[1] = a(495444600 + 19470, -495444600 - 15061, (int) key);
        }
        // With mode 0 each index from 1 to 16 gets its own third argument, except that 15 and 16
        // share one and indices 2 and 9 break without writing, which matches their two-slot array.
        switch (index) {
            default:
                params[2] = a(495444600 + 19471, 495444600 + 11876, (int) key);
                if (mode == 0) {
                    break;
                }
            case 1:
                params[2] = a(495444600 + 19464, 495444600 + 30658, (int) key);
                if (mode == 0) {
                    break;
                }
            case 2:
            case 9:
                if (mode == 0) {
                    break;
                }
            case 3:
                params[2] = a(495444600 + 19465, -495444600 + -(char) -31181, (int) key);
                if (mode == 0) {
                    break;
                }
            case 4:
                params[2] = a(495444600 + 19466, -495444600 - 32611, (int) key);
                if (mode == 0) {
                    break;
                }
            case 5:
                params[2] = a(495444600 + 19467, 495444600 + 14010, (int) key);
                if (mode == 0) {
                    break;
                }
            case 6:
                params[2] = a(495444600 + 19476, -495444600 - 30895, (int) key);
                if (mode == 0) {
                    break;
                }
            case 7:
                params[2] = a(495444600 + 19477, 495444600 + (char) -26732, (int) key);
                if (mode == 0) {
                    break;
                }
            case 8:
                params[2] = a(495444600 + 19478, -495444600 - 20153, (int) key);
                if (mode == 0) {
                    break;
                }
            case 10:
                params[2] = a(495444600 + 19479, 495444600 + (char) -28349, (int) key);
                if (mode == 0) {
                    break;
                }
            case 11:
                params[2] = a(495444600 + 19472, -495444600 + -(char) -32268, (int) key);
                if (mode == 0) {
                    break;
                }
            case 12:
                params[2] = a(495444600 + 19473, 495444600 + 20686, (int) key);
                if (mode == 0) {
                    break;
                }
            case 13:
                params[2] = a(495444600 + 19474, -495444600 - 15163, (int) key);
                if (mode == 0) {
                    break;
                }
            case 14:
                params[2] = a(495444600 + 19475, -495444600 - 17102, (int) key);
                if (mode == 0) {
                    break;
                }
            case 15:
            case 16:
                params[2] = a(495444600 + 19516, -495444600 - 10328, (int) key);
        }
        // String.format fills the format's placeholders from params in order; the exception type
        // chosen below does not affect the message.
        String message = String.format(format, params);
        RuntimeException exception;
        switch (index) {
            case 2:
            case 9:
                exception = new IllegalStateException(message);
                break;
            default:
                exception = new IllegalArgumentException(message);
                break;
        }
        throw exception;
    }

    /**
     * Returns its argument unchanged, so each throw a(e) in the methods above rethrows the caught
     * exception itself with its original stack trace.
     */
    private static IllegalArgumentException a(IllegalArgumentException e) {
        return e;
    }

    // decodes the table entry selected by id and key, caching the result
    private static String a(int id, int mask, int key) {
        // Only the low 16 bits of id ^ key ^ 0x4f9a choose the slot, and the tables have 33 slots,
        // so each id and key pair used must land in 0 to 32; the cache is keyed by that index
        // alone, so the mask and key of the first call for an index decide the text every later
        // call gets.
        int index = (id ^ key ^ 0x4f9a) & 0xffff;
        if (b[index] == null) {
            char[] chars = a[index].toCharArray();
            int seed;
            // The seed depends only on the low byte of the first stored char, which is itself
            // decoded below like every other position.
            switch (chars[0] & 0xff) {
                case 0:
                    seed = 36;
                    break;
                case 1:
                    seed = 94;
                    break;
                case 2:
                    seed = 167;
                    break;
                case 3:
                    seed = 161;
                    break;
                case 4:
                    seed = 80;
                    break;
                case 5:
                    seed = 200;
                    break;
                case 6:
                    seed = 183;
                    break;
                case 7:
                    seed = 240;
                    break;
                case 8:
                    seed = 143;
                    break;
                case 9:
                    seed = 15;
                    break;
                case 10:
                    seed = 239;
                    break;
                case 11:
                    seed = 218;
                    break;
                case 12:
                    seed = 177;
                    break;
                case 13:
                    seed = 168;
                    break;
                case 14:
                    seed = 88;
                    break;
                case 15:
                    seed = 215;
                    break;
                case 16:
                    seed = 33;
                    break;
                case 17:
                    seed = 81;
                    break;
                case 18:
                    seed = 58;
                    break;
                case 19:
                    seed = 78;
                    break;
                case 20:
                    seed = 127;
                    break;
                case 21:
                    seed = 122;
                    break;
                case 22:
                    seed = 0;
                    break;
                case 23:
                    seed = 180;
                    break;
                case 24:
                    seed = 199;
                    break;
                case 25:
                    seed = 32;
                    break;
                case 26:
                    seed = 233;
                    break;
                case 27:
                    seed = 222;
                    break;
                case 28:
                    seed = 69;
                    break;
                case 29:
                    seed = 82;
                    break;
                case 30:
                    seed = 8;
                    break;
                case 31:
                    seed = 198;
                    break;
                case 32:
                    seed = 123;
                    break;
                case 33:
                    seed = 103;
                    break;
                case 34:
                    seed = 79;
                    break;
                case 35:
                    seed = 136;
                    break;
                case 36:
                    seed = 234;
                    break;
                case 37:
                    seed = 118;
                    break;
                case 38:
                    seed = 7;
                    break;
                case 39:
                    seed = 116;
                    break;
                case 40:
                    seed = 238;
                    break;
                case 41:
                    seed = 192;
                    break;
                case 42:
                    seed = 159;
                    break;
                case 43:
                    seed = 147;
                    break;
                case 44:
                    seed = 41;
                    break;
                case 45:
                    seed = 22;
                    break;
                case 46:
                    seed = 172;
                    break;
                case 47:
                    seed = 212;
                    break;
                case 48:
                    seed = 137;
                    break;
                case 49:
                    seed = 3;
                    break;
                case 50:
                    seed = 164;
                    break;
                case 51:
                    seed = 242;
                    break;
                case 52:
                    seed = 111;
                    break;
                case 53:
                    seed = 217;
                    break;
                case 54:
                    seed = 27;
                    break;
                case 55:
                    seed = 202;
                    break;
                case 56:
                    seed = 59;
                    break;
                case 57:
                    seed = 160;
                    break;
                case 58:
                    seed = 152;
                    break;
                case 59:
                    seed = 85;
                    break;
                case 60:
                    seed = 150;
                    break;
                case 61:
                    seed = 131;
                    break;
                case 62:
                    seed = 171;
                    break;
                case 63:
                    seed = 133;
                    break;
                case 64:
                    seed = 193;
                    break;
                case 65:
                    seed = 87;
                    break;
                case 66:
                    seed = 194;
                    break;
                case 67:
                    seed = 134;
                    break;
                case 68:
                    seed = 28;
                    break;
                case 69:
                    seed = 48;
                    break;
                case 70:
                    seed = 205;
                    break;
                case 71:
                    seed = 153;
                    break;
                case 72:
                    seed = 196;
                    break;
                case 73:
                    seed = 47;
                    break;
                case 74:
                    seed = 112;
                    break;
                case 75:
                    seed = 155;
                    break;
                case 76:
                    seed = 12;
                    break;
                case 77:
                    seed = 89;
                    break;
                case 78:
                    seed = 254;
                    break;
                case 79:
                    seed = 148;
                    break;
                case 80:
                    seed = 156;
                    break;
                case 81:
                    seed = 126;
                    break;
                case 82:
                    seed = 101;
                    break;
                case 83:
                    seed = 14;
                    break;
                case 84:
                    seed = 2;
                    break;
                case 85:
                    seed = 220;
                    break;
                case 86:
                    seed = 18;
                    break;
                case 87:
                    seed = 252;
                    break;
                case 88:
                    seed = 4;
                    break;
                case 89:
                    seed = 35;
                    break;
                case 90:
                    seed = 108;
                    break;
                case 91:
                    seed = 246;
                    break;
                case 92:
                    seed = 189;
                    break;
                case 93:
                    seed = 135;
                    break;
                case 94:
                    seed = 248;
                    break;
                case 95:
                    seed = 181;
                    break;
                case 96:
                    seed = 225;
                    break;
                case 97:
                    seed = 104;
                    break;
                case 98:
                    seed = 208;
                    break;
                case 99:
                    seed = 174;
                    break;
                case 100:
                    seed = 99;
                    break;
                case 101:
                    seed = 213;
                    break;
                case 102:
                    seed = 16;
                    break;
                case 103:
                    seed = 237;
                    break;
                case 104:
                    seed = 207;
                    break;
                case 105:
                    seed = 53;
                    break;
                case 106:
                    seed = 52;
                    break;
                case 107:
                    seed = 62;
                    break;
                case 108:
                    seed = 46;
                    break;
                case 109:
                    seed = 71;
                    break;
                case 110:
                    seed = 17;
                    break;
                case 111:
                    seed = 145;
                    break;
                case 112:
                    seed = 9;
                    break;
                case 113:
                    seed = 19;
                    break;
                case 114:
                    seed = 139;
                    break;
                case 115:
                    seed = 30;
                    break;
                case 116:
                    seed = 163;
                    break;
                case 117:
                    seed = 144;
                    break;
                case 118:
                    seed = 64;
                    break;
                case 119:
                    seed = 110;
                    break;
                case 120:
                    seed = 190;
                    break;
                case 121:
                    seed = 92;
                    break;
                case 122:
                    seed = 140;
                    break;
                case 123:
                    seed = 179;
                    break;
                case 124:
                    seed = 235;
                    break;
                case 125:
                    seed = 245;
                    break;
                case 126:
                    seed = 184;
                    break;
                case 127:
                    seed = 73;
                    break;
                case 128:
                    seed = 25;
                    break;
                case 129:
                    seed = 146;
                    break;
                case 130:
                    seed = 24;
                    break;
                case 131:
                    seed = 97;
                    break;
                case 132:
                    seed = 244;
                    break;
                case 133:
                    seed = 191;
                    break;
                case 134:
                    seed = 42;
                    break;
                case 135:
                    seed = 70;
                    break;
                case 136:
                    seed = 223;
                    break;
                case 137:
                    seed = 211;
                    break;
                case 138:
                    seed = 241;
                    break;
                case 139:
                    seed = 226;
                    break;
                case 140:
                    seed = 6;
                    break;
                case 141:
                    seed = 165;
                    break;
                case 142:
                    seed = 227;
                    break;
                case 143:
                    seed = 206;
                    break;
                case 144:
                    seed = 224;
                    break;
                case 145:
                    seed = 149;
                    break;
                case 146:
                    seed = 74;
                    break;
                case 147:
                    seed = 100;
                    break;
                case 148:
                    seed = 124;
                    break;
                case 149:
                    seed = 66;
                    break;
                case 150:
                    seed = 236;
                    break;
                case 151:
                    seed = 56;
                    break;
                case 152:
                    seed = 201;
                    break;
                case 153:
                    seed = 182;
                    break;
                case 154:
                    seed = 175;
                    break;
                case 155:
                    seed = 188;
                    break;
                case 156:
                    seed = 253;
                    break;
                case 157:
                    seed = 117;
                    break;
                case 158:
                    seed = 23;
                    break;
                case 159:
                    seed = 210;
                    break;
                case 160:
                    seed = 84;
                    break;
                case 161:
                    seed = 43;
                    break;
                case 162:
                    seed = 107;
                    break;
                case 163:
                    seed = 51;
                    break;
                case 164:
                    seed = 114;
                    break;
                case 165:
                    seed = 29;
                    break;
                case 166:
                    seed = 37;
                    break;
                case 167:
                    seed = 40;
                    break;
                case 168:
                    seed = 130;
                    break;
                case 169:
                    seed = 5;
                    break;
                case 170:
                    seed = 45;
                    break;
                case 171:
                    seed = 228;
                    break;
                case 172:
                    seed = 95;
                    break;
                case 173:
                    seed = 243;
                    break;
                case 174:
                    seed = 67;
                    break;
                case 175:
                    seed = 31;
                    break;
                case 176:
                    seed = 93;
                    break;
                case 177:
                    seed = 21;
                    break;
                case 178:
                    seed = 1;
                    break;
                case 179:
                    seed = 162;
                    break;
                case 180:
                    seed = 106;
                    break;
                case 181:
                    seed = 216;
                    break;
                case 182:
                    seed = 154;
                    break;
                case 183:
                    seed = 65;
                    break;
                case 184:
                    seed = 49;
                    break;
                case 185:
                    seed = 121;
                    break;
                case 186:
                    seed = 230;
                    break;
                case 187:
                    seed = 55;
                    break;
                case 188:
                    seed = 90;
                    break;
                case 189:
                    seed = 187;
                    break;
                case 190:
                    seed = 151;
                    break;
                case 191:
                    seed = 57;
                    break;
                case 192:
                    seed = 221;
                    break;
                case 193:
                    seed = 195;
                    break;
                case 194:
                    seed = 60;
                    break;
                case 195:
                    seed = 209;
                    break;
                case 196:
                    seed = 142;
                    break;
                case 197:
                    seed = 102;
                    break;
                case 198:
                    seed = 109;
                    break;
                case 199:
                    seed = 158;
                    break;
                case 200:
                    seed = 229;
                    break;
                case 201:
                    seed = 186;
                    break;
                case 202:
                    seed = 157;
                    break;
                case 203:
                    seed = 54;
                    break;
                case 204:
                    seed = 173;
                    break;
                case 205:
                    seed = 231;
                    break;
                case 206:
                    seed = 178;
                    break;
                case 207:
                    seed = 169;
                    break;
                case 208:
                    seed = 138;
                    break;
                case 209:
                    seed = 10;
                    break;
                case 210:
                    seed = 113;
                    break;
                case 211:
                    seed = 77;
                    break;
                case 212:
                    seed = 125;
                    break;
                case 213:
                    seed = 86;
                    break;
                case 214:
                    seed = 68;
                    break;
                case 215:
                    seed = 115;
                    break;
                case 216:
                    seed = 91;
                    break;
                case 217:
                    seed = 251;
                    break;
                case 218:
                    seed = 76;
                    break;
                case 219:
                    seed = 166;
                    break;
                case 220:
                    seed = 214;
                    break;
                case 221:
                    seed = 39;
                    break;
                case 222:
                    seed = 98;
                    break;
                case 223:
                    seed = 26;
                    break;
                case 224:
                    seed = 120;
                    break;
                case 225:
                    seed = 249;
                    break;
                case 226:
                    seed = 219;
                    break;
                case 227:
                    seed = 50;
                    break;
                case 228:
                    seed = 44;
                    break;
                case 229:
                    seed = 75;
                    break;
                case 230:
                    seed = 72;
                    break;
                case 231:
                    seed = 204;
                    break;
                case 232:
                    seed = 105;
                    break;
                case 233:
                    seed = 170;
                    break;
                case 234:
                    seed = 141;
                    break;
                case 235:
                    seed = 96;
                    break;
                case 236:
                    seed = 247;
                    break;
                case 237:
                    seed = 20;
                    break;
                case 238:
                    seed = 13;
                    break;
                case 239:
                    seed = 185;
                    break;
                case 240:
                    seed = 63;
                    break;
                case 241:
                    seed = 61;
                    break;
                case 242:
                    seed = 132;
                    break;
                case 243:
                    seed = 83;
                    break;
                case 244:
                    seed = 129;
                    break;
                case 245:
                    seed = 119;
                    break;
                case 246:
                    seed = 250;
                    break;
                case 247:
                    seed = 11;
                    break;
                case 248:
                    seed = 255;
                    break;
                case 249:
                    seed = 176;
                    break;
                case 250:
                    seed = 128;
                    break;
                case 251:
                    seed = 34;
                    break;
                case 252:
                    seed = 203;
                    break;
                case 253:
                    seed = 197;
                    break;
                case 254:
                    seed = 232;
                    break;
                default:
                    seed = 38;
                    break;
            }
            // Only the low 16 bits of mask ^ key are used: the low byte starts the key for even
            // positions and the next byte the key for odd ones, each reduced by seed modulo 256;
            // for example, mixed 0x1234 with seed 0x40 gives evenKey 0x34 - 0x40 + 256 = 244 and
            // oddKey 0x12 - 0x40 + 256 = 210.
            int mixed = mask ^ key;
            int evenKey = (mixed & 0xff) - seed;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - seed;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions run two separate key streams, so changing one char alters the
            // decoding of every later char of the same parity but leaves the other stream
            // untouched.
            for (int position = 0; position < chars.length; position++) {
                char c = chars[position];
                if (position % 2 == 0) {
                    chars[position] = (char) (c ^ evenKey);
                    // (k >>> 3 | k << 5) & 0xff rotates the 8-bit key right by 3, turning 1 into
                    // 32, and the just-decoded char is then mixed in, so each key depends on all
                    // earlier plaintext of its parity.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[position] = (char) (c ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
                }
            }
            // Caches the interned text in b, so later lookups of this index skip the decoding
            // whatever mask and key they pass.
            b[index] = new String(chars).intern();
        }
        return b[index];
    }

    /**
     * The cast to T is unchecked and erased at run time, so the Throwable is rethrown as it is,
     * checked exceptions included, without being wrapped; the RuntimeException return type only
     * lets callers write throw rethrow$(...) so the compiler treats the path as ending there.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
