/*
 * Holds startup-time helpers that check product, consent, plugin and window state, most of which
 * resolve their targets through Reflect.method by a numeric id and a long key, and call them with
 * arguments built by Reflect.args. Each public check takes a caller-supplied long key, derives
 * per-call keys from it by xor with fixed constants, and passes some of them split into a high
 * int, a middle int and a low short. The static initializer fills a table of encoded strings and
 * resolves the shared service Product; decode later turns table entries into cached strings on
 * demand. Int values from FlowFlags.current or FlowFlags.alternate pick between branches in most
 * methods, so the same method can return a value directly or run further checks. Reflective
 * failures are unwrapped to their cause and rethrown unchecked through sneakyThrow.
 */
package com.intellij.ide.consent;

import com.intellij.ide.consent.Product;
import com.intellij.ide.consent.ProductCondition;
import com.intellij.ide.consent.ProductState;
import com.intellij.ide.consent.status.Status;
import com.intellij.ide.gdpr.localConsents.LocalConsentOptions;
import com.intellij.ide.gdpr.trace.TraceConsentManager;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.ide.plugins.PluginManager;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.platform.ide.bootstrap.StartupUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.verify.model.StateSnapshot;
import com.jetbrains.codeWithMe.model.Reflect;

import java.awt.Frame;
import java.awt.Window;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import kotlinx.coroutines.CompletableDeferred;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.Unmodifiable;

public final class StartupHelper {
    /**
     * The Product returned by the static reflective call in the initializer. If that call throws,
     * class initialization fails, and any later use of this class fails with it.
     */
    @NotNull
    public static final Product service;
    /**
     * Table filled once by the static initializer. decode reads entries by index and does not
     * write to it.
     */
    private static final String[] encodedStrings;
    /**
     * Lazily filled cache with the same 26 slots as encodedStrings. A null slot means that entry
     * has not been decoded yet.
     */
    private static final String[] decodedStrings;

    static {
        try {
            // Class-wide key. Its low 32 bits go to decode, and the whole value goes to
            // Reflect.method in the initializer. lookupKey is derived from it by xor and passed as
            // an argument to the service lookup.
            long key = 1127454128266L;
            long lookupKey = key ^ 0x1af481680e7fL;
            // The 26 slots must cover exactly the chunks in both blocks, because each chunk is
            // written at count++ with no bound check.
            String[] strings = new String[26];
            int count = 0;
            String data = "";
            int dataLength = data.length();
            // Length of the first chunk only. Each later length is read from the character that
            // directly follows the previous chunk.
            int chunkLength = 4;
            // Starts at -1 because the substring call pre-increments it. With a first length of 4,
            // the first chunk is characters 0 to 3, offset then moves to 4 where the next length
            // sits, and the next chunk starts at 5.
            int offset = -1;
            // Base of the per-block xor. Each character is xored with chunkKey ^ mask, where the
            // mask depends on the character's position in the chunk modulo 7.
            int chunkKey = 67;
            boolean lastBlock = false;
            // The string table is stored in two blocks of length-prefixed, xor-masked chunks.
            while (true) {
                char[] chars = data.substring(++offset, offset + chunkLength).toCharArray();
                int index = 0;
                do {
                    int mask;
                    switch (index % 7) {
                        case 0:
                            mask = 78;
                            break;
                        case 1:
                            mask = 99;
                            break;
                        case 2:
                            mask = 90;
                            break;
                        case 3:
                            mask = 64;
                            break;
                        case 4:
                            mask = 48;
                            break;
                        case 5:
                            mask = 30;
                            break;
                        default:
                            mask = 8;
                            break;
                    }
                    // Example of the mask cycle: at position 8, 8 % 7 is 1, so the mask is 99, and
                    // the character is xored with 67 ^ 99 = 32 while the first block is active.
                    chars[index] = (char) (chars[index] ^ (chunkKey ^ mask));
                    index++;
                } while (index < chars.length);
                // Interned so equal decoded text shares one String instance.
                strings[count++] = new String(chars).intern();
                // While data remains, the character at the new offset becomes the next chunk
                // length and the loop continues with the same block.
                if ((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    continue;
                }
                // The first time a block runs out, the loop switches to the second block. The
                // second time, the table is complete.
                if (lastBlock) {
                    break;
                }
                // The second block restarts scanning with its own data, a first chunk length of 24
                // and chunkKey 90. Setting lastBlock makes the next exhaustion end the loop.
                data = "";
                dataLength = data.length();
                chunkLength = 24;
                offset = -1;
                chunkKey = 90;
                lastBlock = true;
            }
            encodedStrings = strings;
            decodedStrings = new String[26];
            // Two strings from decode, each picked by an id and salt computed from constant
            // arithmetic, plus lookupKey, form the arguments of the static call whose result
            // becomes service.
            Object[] args = Reflect.args(decode(-2122285440 - -6082, -2122285440 - -24363, (int) key),
                    decode(-2122285440 - -6093, 2122285440 - 5083, (int) key), lookupKey);
            // The target Method is chosen by a numeric id together with the class key, not by
            // name.
            Method method = Reflect.method(-5020904915976486004L, key);
            Product product;
            try {
                // The receiver is null, so the looked-up method is invoked as a static method.
                product = (Product) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                // Replaces the reflective wrapper with the exception the invoked method actually
                // threw, so callers see the real cause.
                throw e.getTargetException();
            }
            service = product;
        } catch (Throwable t) {
            // The throw in front of sneakyThrow tells the compiler this path ends. That keeps the
            // final fields definitely assigned, while letting a checked Throwable leave the
            // initializer undeclared.
            throw sneakyThrow(t);
        }
    }

    /**
     * Looks up a manager, runs one of two initializers on context, and then releases through the
     * manager. The release runs even when the initializer throws, because it sits in a finally
     * block.
     */
    public static void initialize(long key, ComponentContext context) {
        try {
            // managerKey, contextKey and releaseKey are each the caller key xored with its own
            // constant. The same caller key therefore yields three different argument keys.
            long managerKey = key ^ 0x6081fb96eae7L;
            long contextKey = key ^ 0x64facb832fbL;
            long releaseKey = key ^ 0x51e052a6d033L;
            // Splits the 48 significant bits into parts. For a value 0x123456789ABC, the high part
            // is 0x1234, the middle part is 0x5678 and the low part is 0x9ABC.
            int releaseHigh = (int) (releaseKey >>> 32);
            int releaseMiddle = (int) (releaseKey << 32 >>> 48);
            int releaseLow = (int) (releaseKey << 48 >>> 48);
            Object[] args = Reflect.args(managerKey);
            Method method = Reflect.method(7397885297794137898L, key);
            try {
                // The result of this first manager call is discarded. The finally block repeats
                // the same lookup and call to obtain the object it releases on.
                method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            try {
                // Expected text for the case-insensitive name comparison below, taken from the
                // string table through decode.
                String expected = decode(-605543400 + -(char) -9643, 605674470 - (char) -6903, (int) key);
                Object[] nameArgs = Reflect.args(decode(-605543400 + -(char) -9642,
                        -605543400 + -(char) -10565, (int) key));
                Method nameMethod = Reflect.method(7405393322482172209L, key);
                String actual;
                try {
                    actual = (String) nameMethod.invoke(null, nameArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // A case-insensitive match picks PrimaryImpl. Any other result, including a null
                // name from the query, picks FallbackImpl, because equalsIgnoreCase returns false
                // for null.
                Object initializer = expected.equalsIgnoreCase(actual) ? new PrimaryImpl() : new FallbackImpl();
                Object[] initArgs = Reflect.args(context, contextKey);
                Method initMethod = Reflect.method(7339023762757354096L, key);
                try {
                    // Instance call on the chosen initializer, with the shared context and
                    // contextKey as arguments.
                    initMethod.invoke(initializer, initArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } finally {
                // Runs after both normal completion and failure of the try block. An exception
                // thrown here replaces any exception already leaving the try block.
                Object[] managerArgs = Reflect.args(managerKey);
                Method managerMethod = Reflect.method(7397885297794137898L, key);
                Object manager;
                try {
                    manager = managerMethod.invoke(null, managerArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The low part is cast to short, which keeps its 16 bits even when the value reads
                // as negative. For example, 0x9ABC becomes -25924.
                Object[] releaseArgs = Reflect.args(releaseHigh, releaseMiddle, (short) releaseLow);
                Method releaseMethod = Reflect.method(7398225698937519143L, key);
                try {
                    releaseMethod.invoke(manager, releaseArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Scans all windows for a visible Frame. Dialogs and other non-Frame windows do not count,
     * even when visible.
     */
    public static boolean hasVisibleFrame(long key) {
        int flag = FlowFlags.current();
        Window[] windows = Window.getWindows();
        int index = 0;
        while (index < windows.length) {
            Window window = windows[index];
            if (key > 0L && flag != 0) {
                // Returns on the first match, so later windows are not examined.
                if (window instanceof Frame && window.isVisible()) {
                    return true;
                }
                index++;
            }
            if (flag == 0) {
                break;
            }
        }
        return false;
    }

    /**
     * Reports the completion state of StartupUtil.isInitialStart. The flow flag decides whether
     * that state is returned as is or negated.
     */
    public static boolean isInitialStartCompleted(long key) {
        int flag = FlowFlags.current();
        final CompletableDeferred deferred = StartupUtil.isInitialStart;
        // Guards the dereference below. When the deferred is null and the key and flag conditions
        // hold, the answer is false.
        if (key >= 0L && flag != 0 && deferred == null) {
            return false;
        }
        // A Kotlin Deferred counts as completed once it has finished in any way, including with an
        // exception or by cancellation.
        boolean completed = deferred.isCompleted();
        // With a zero flag the completion state is returned directly; any other flag value returns
        // its negation.
        if (flag == 0) {
            return completed;
        }
        return !completed;
    }

    /**
     * Compares by identity with a static field read reflectively. A distinct Product that is equal
     * by equals still yields false.
     */
    public static boolean isServiceInstance(long key, @NotNull Product product) {
        try {
            return product == (Product) Reflect.field(-8332551014524356103L, key).get(null);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Compares a queried name against decoded expected text. The flow flag decides whether that
     * comparison alone is the answer, or whether a non-match falls back to a reflective state
     * check on product and context.
     */
    public static boolean matchesEnabledState(long key, @NotNull Product product, @NotNull ComponentContext context) {
        try {
            // Derived only for the fallback state check, which receives it as its last argument.
            long stateKey = key ^ 0x3732243ae8eaL;
            int flag = FlowFlags.alternate();
            String expected = decode(922077450 - 26660, 922077450 - 29789, (int) key);
            Object[] args = Reflect.args(decode(922077450 - 26659, -922077450 - -(char) -20765, (int) key));
            Method method = Reflect.method(5756226144094103574L, key);
            String actual;
            try {
                actual = (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Case-insensitive, and false when the query returns null.
            boolean matches = expected.equalsIgnoreCase(actual);
            // A nonzero alternate flag makes the name comparison the whole answer.
            if (flag != 0) {
                return matches;
            }
            // With a zero flag, a name match short-circuits to true. Only a non-match reaches the
            // state check.
            if (matches) {
                return true;
            }
            // Static call taking the product, the context and stateKey. Its Boolean result is
            // unboxed as the return value.
            Object[] stateArgs = Reflect.args(product, context, stateKey);
            Method stateMethod = Reflect.method(5510940775749675820L, key);
            try {
                return (Boolean) stateMethod.invoke(null, stateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Asks context for its current Product and compares it with product by equals. With a zero
     * alternate flag and a positive key, an equal product gives false. An unequal product gives
     * the negation of an enabled-state query on context.
     */
    public static boolean isSameService(@NotNull Product product, @NotNull ComponentContext context, long key) {
        try {
            long productKey = key ^ 0x26c0a77c0512L;
            // Same high/middle/low split of a derived key as in initialize, here used as the
            // arguments of the current-product query.
            int productHigh = (int) (productKey >>> 32);
            int productMiddle = (int) (productKey << 32 >>> 48);
            int productLow = (int) (productKey << 48 >>> 48);
            long enabledKey = key ^ 0x34de1906f128L;
            int flag = FlowFlags.alternate();
            Object[] args = Reflect.args(productHigh, productMiddle, (short) productLow);
            Method method = Reflect.method(-6568407951968193751L, key);
            Product current;
            try {
                // Instance call on context, not a static call.
                current = (Product) method.invoke(context, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            boolean result = product.equals(current);
            // Example with a zero flag and a positive key: equal products return false at once.
            // Unequal products run the enabled query, and the final line returns its negation.
            if (key > 0L && flag == 0) {
                if (result) {
                    return false;
                }
                Object[] enabledArgs = Reflect.args(product, enabledKey);
                Method enabledMethod = Reflect.method(-6622023309549044149L, key);
                try {
                    result = (Boolean) enabledMethod.invoke(context, enabledArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // A nonzero alternate flag returns the plain equals result, without the enabled query
            // and without negation.
            if (flag != 0) {
                return result;
            }
            return !result;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Rebuilds a long key from three parts, then asks a ProductState for product whether a flag
     * check passes. The state is obtained from context when keyMiddle is non-negative.
     */
    public static boolean checkFlagged(@NotNull Product product, int keyHigh, @NotNull ComponentContext context,
            int keyMiddle, short keyLow) {
        try {
            // Inverse of the split used elsewhere. For parts 0x1234, 0x5678 and (short) 0x9ABC,
            // the shifts drop the sign extension of the short and the upper bits of the middle
            // int, giving back 0x123456789ABC.
            long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long stateKey = key ^ 0x24f5021cdfadL;
            long flagKey = key ^ 0x142cb72839b8L;
            int flagHigh = (int) (flagKey >>> 32);
            int flagMiddle = (int) (flagKey << 32 >>> 48);
            int flagLow = (int) (flagKey << 48 >>> 48);
            int flag = FlowFlags.current();
            Object value = context;
            // A middle part produced by the split elsewhere lies between 0 and 65535, so with such
            // input this lookup always runs.
            if (keyMiddle >= 0) {
                Object[] args = Reflect.args(product, stateKey);
                Method method = Reflect.method(2315980784819393757L, key);
                try {
                    value = method.invoke(context, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            ProductState state = (ProductState) value;
            int first = flag;
            // When keyMiddle is positive, the first query argument is flagKey's high half.
            // Otherwise the flow flag value takes its place.
            if (keyMiddle > 0) {
                // A missing state with a nonzero flag answers false instead of invoking on null.
                if (flag != 0 && state == null) {
                    return false;
                }
                first = flagHigh;
            }
            Object[] args = Reflect.args(first, flagMiddle, (short) flagLow);
            Method method = Reflect.method(2575066765348203127L, key);
            try {
                // Instance call on state, whose Boolean result is unboxed as the answer.
                return (Boolean) method.invoke(state, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Maps the context's product state to one Status constant, each read reflectively from a
     * static field by id. The checks go in order: missing product or state, active, then a chain
     * of up to five snapshot checks where the first match decides.
     */
    @NotNull
    static Status resolveHandler(@NotNull ComponentContext context, long key) {
        try {
            long productKey = key ^ 0x3979e70de5b0L;
            int productHigh = (int) (productKey >>> 32);
            int productMiddle = (int) (productKey << 32 >>> 48);
            int productLow = (int) (productKey << 48 >>> 48);
            long stateKey = key ^ 0x1f03542bbbf0L;
            long activeKey = key ^ 0x7d8d36fc5e38L;
            long snapshotKey = key ^ 0x809b9c04385L;
            long enabledKey = key ^ 0x24ce4015d412L;
            long firstCheckKey = key ^ 0x40e8c322126L;
            long secondCheckKey = key ^ 0x6b8941bc0043L;
            long thirdCheckKey = key ^ 0x7e2d82f57577L;
            long fourthCheckKey = key ^ 0x3c3f7a7c7c35L;
            int flag = FlowFlags.current();
            // Same three-part split of productKey, used as the arguments of the product query on
            // context.
            Object[] args = Reflect.args(productHigh, productMiddle, (short) productLow);
            Method method = Reflect.method(4934340443696812939L, key);
            Product product;
            try {
                product = (Product) method.invoke(context, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The resulting status constants are read reflectively.
            Object stateValue = product;
            if (key > 0L) {
                if (product == null) {
                    // A null product returns this constant, and the null-state case below reuses
                    // the same constant.
                    return (Status) Reflect.field(4951296802127534214L, key).get(null);
                }
                Object[] stateArgs = Reflect.args(product, stateKey);
                Method stateMethod = Reflect.method(4934044919959203968L, key);
                try {
                    stateValue = stateMethod.invoke(context, stateArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            ProductState state = (ProductState) stateValue;
            if (key >= 0L && flag != 0 && state == null) {
                return (Status) Reflect.field(4951296802127534214L, key).get(null);
            }
            // With a nonzero flag, an active state returns its own constant before any snapshot is
            // taken.
            if (flag != 0) {
                Object[] activeArgs = Reflect.args(activeKey);
                Method activeMethod = Reflect.method(5180904354240931027L, key);
                boolean active;
                try {
                    active = (Boolean) activeMethod.invoke(state, activeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (active) {
                    return (Status) Reflect.field(4950996081910461660L, key).get(null);
                }
            }
            // The snapshot is obtained from state and then queried by each of the remaining
            // checks.
            Object[] snapshotArgs = Reflect.args(snapshotKey);
            Method snapshotMethod = Reflect.method(5123207666798915758L, key);
            StateSnapshot snapshot;
            try {
                snapshot = (StateSnapshot) snapshotMethod.invoke(state, snapshotArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object enabledValue = snapshot;
            if (key > 0L) {
                // A missing snapshot returns the same constant as a missing product or state.
                if (flag != 0 && snapshot == null) {
                    return (Status) Reflect.field(4951296802127534214L, key).get(null);
                }
                Object[] enabledArgs = Reflect.args(enabledKey);
                Method enabledMethod = Reflect.method(4931511225268668333L, key);
                try {
                    enabledValue = enabledMethod.invoke(snapshot, enabledArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // Example with a positive key and a nonzero flag: if the enabled check is false and
            // the first check is true, the next block returns its constant. If all checks before
            // the fourth are false, the fourth check alone picks between the last two constants.
            boolean matched = (Boolean) enabledValue;
            if (key > 0L && flag != 0) {
                // Each block returns its constant when the previous check matched. Otherwise it
                // overwrites matched with the next check on snapshot, so only one check result is
                // carried forward.
                if (matched) {
                    return (Status) Reflect.field(4950922280675637049L, key).get(null);
                }
                Object[] checkArgs = Reflect.args(firstCheckKey);
                Method checkMethod = Reflect.method(4931865816585663035L, key);
                try {
                    matched = (Boolean) checkMethod.invoke(snapshot, checkArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            if (key >= 0L && flag != 0) {
                if (matched) {
                    return (Status) Reflect.field(4950663081333935619L, key).get(null);
                }
                Object[] checkArgs = Reflect.args(secondCheckKey);
                Method checkMethod = Reflect.method(4931541327774476786L, key);
                try {
                    matched = (Boolean) checkMethod.invoke(snapshot, checkArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            if (key >= 0L && flag != 0) {
                if (matched) {
                    return (Status) Reflect.field(4951072225122988580L, key).get(null);
                }
                Object[] checkArgs = Reflect.args(thirdCheckKey);
                Method checkMethod = Reflect.method(4932078674444646162L, key);
                try {
                    matched = (Boolean) checkMethod.invoke(snapshot, checkArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            if (key != 0L && flag != 0) {
                if (matched) {
                    return (Status) Reflect.field(4950626834433259822L, key).get(null);
                }
                Object[] checkArgs = Reflect.args(fourthCheckKey);
                Method checkMethod = Reflect.method(4931676087895702754L, key);
                try {
                    matched = (Boolean) checkMethod.invoke(snapshot, checkArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // Reached after every earlier check was false, or when the key and flag conditions
            // skipped the chain. The last result picks between the final two constants.
            if (matched) {
                return (Status) Reflect.field(4950822015336997295L, key).get(null);
            }
            return (Status) Reflect.field(4951142503032957555L, key).get(null);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Asks the application for a boolean readiness value through a no-argument reflective call. A
     * nonzero alternate flag returns it directly. Otherwise a not-ready result answers true, and a
     * ready result defers to a static int query.
     */
    public static boolean isApplicationReady(long key) {
        try {
            long queryKey = key ^ 0x7756eea06b18L;
            int flag = FlowFlags.alternate();
            final Application application = ApplicationManager.getApplication();
            // The reflective target takes no arguments, so an empty argument array is passed.
            Object[] args = Reflect.noArgs();
            Method method = Reflect.method(-8810869595529728959L, key);
            boolean ready;
            try {
                ready = ((Boolean) method.invoke(application, args)).booleanValue();
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (flag != 0) {
                return ready;
            }
            // With a zero flag the readiness value is inverted at this point: false returns true
            // at once, and only true reaches the query.
            if (!ready) {
                return true;
            }
            Object[] queryArgs = Reflect.args(queryKey);
            Method queryMethod = Reflect.method(-8722528701832266194L, key);
            int result;
            try {
                result = (Integer) queryMethod.invoke(null, queryArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Any nonzero int from the query counts as true, including negative values.
            return result != 0;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Rebuilds the key from its parts in the same way as checkFlagged. It then obtains a source
     * object from a static call and passes it, together with a derived key and product, to a
     * static Boolean check.
     */
    public static boolean checkFor(int keyHigh, @NotNull Product product, int keyMiddle, short keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long sourceKey = key ^ 0x428b13762750L;
            long checkKey = key ^ 0x57fdb5b14a9bL;
            Object[] args = Reflect.args(sourceKey);
            Method method = Reflect.method(7213449002808259033L, key);
            Object source;
            try {
                source = method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Argument order is source, then checkKey, then product.
            Object[] checkArgs = Reflect.args(source, checkKey, product);
            Method checkMethod = Reflect.method(7485696240399301070L, key);
            try {
                return (Boolean) checkMethod.invoke(null, checkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Combines a product check with an optional condition. With a zero flag only the product check
     * counts. Otherwise a failed product check or a null condition gives false, and a present
     * condition's result is negated.
     */
    public static boolean isAllowed(@Nullable ProductCondition condition, long key, @NotNull Product product) {
        try {
            long productKey = key ^ 0x6ffb88357532L;
            int productHigh = (int) (productKey >>> 32);
            int productMiddle = (int) (productKey << 32 >>> 48);
            int productLow = (int) (productKey << 48 >>> 48);
            long conditionKey = key ^ 0x5d69e6e81c7cL;
            int flag = FlowFlags.current();
            Object[] args = Reflect.args(productHigh, productMiddle, (short) productLow);
            Method method = Reflect.method(3255361566083411710L, key);
            boolean matches;
            try {
                // Instance call on product, with the split productKey as arguments.
                matches = (Boolean) method.invoke(product, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (flag == 0) {
                return matches;
            }
            if (!matches) {
                return false;
            }
            Object value = condition;
            if (key > 0L) {
                // A null condition denies rather than allows when the key is positive.
                if (condition == null) {
                    return false;
                }
                Object[] conditionArgs = Reflect.args(conditionKey);
                Method conditionMethod = Reflect.method(3349748402722521141L, key);
                try {
                    value = conditionMethod.invoke(condition, conditionArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // The condition's result counts as a block, so true from it yields false here.
            boolean blocked = (Boolean) value;
            return !blocked;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Builds a localized version message. The version name comes from the context's product, or
     * from the application info when no name is produced. A blank version yields a message without
     * arguments, and a long one is shortened before it is placed into the message.
     */
    @Nls
    @NotNull
    static String buildVersionMessage(long key, @NotNull ComponentContext context) {
        try {
            long productKey = key ^ 0x34613261e0a6L;
            int productHigh = (int) (productKey >>> 32);
            int productMiddle = (int) (productKey << 32 >>> 48);
            int productLow = (int) (productKey << 48 >>> 48);
            long messageKey = key ^ 0x3321eb98bd2eL;
            int flag = FlowFlags.alternate();
            // With a nonzero alternate flag, value stays context and the lookup chain below is
            // skipped.
            Object value = context;
            if (flag == 0) {
                Object[] args = Reflect.args(productHigh, productMiddle, (short) productLow);
                Method method = Reflect.method(4714214813440956061L, key);
                Object product;
                try {
                    product = method.invoke(context, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The product is wrapped by a static call. The wrapper is then given a mapping
                // Function and finally a fallback Supplier, each step through its own looked-up
                // method.
                Object[] wrapArgs = Reflect.args(product);
                Method wrapMethod = Reflect.method(4693351191400237557L, key);
                Object wrapped;
                try {
                    wrapped = wrapMethod.invoke(null, wrapArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] mapperArgs = Reflect.args((Function<Product, String>) item -> {
                    try {
                        // The lambda uses a fixed key of its own, not the enclosing method's key,
                        // and invokes the looked-up method on the captured context with each item.
                        long lambdaKey = 50906931318367L;
                        Object[] itemArgs = Reflect.args(item);
                        Method nameMethod = Reflect.method(-3716235635603033701L, lambdaKey);
                        try {
                            return (String) nameMethod.invoke(context, itemArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable t) {
                        throw sneakyThrow(t);
                    }
                });
                Method mapMethod = Reflect.method(4693552136580767011L, key);
                Object mapped;
                try {
                    mapped = mapMethod.invoke(wrapped, mapperArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The fallback reads the version name from ApplicationInfoImpl's shadow instance.
                Object[] fallbackArgs = Reflect.args((Supplier<String>) () -> ApplicationInfoImpl.getShadowInstance()
                        .getVersionName());
                Method fallbackMethod = Reflect.method(4729051539639068622L, key);
                try {
                    value = fallbackMethod.invoke(mapped, fallbackArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            String version = (String) value;
            // id becomes 1 for a null, empty or whitespace-only version and 0 otherwise. It is
            // later reused as the version length.
            int id = StringUtil.isEmptyOrSpaces(version) ? 1 : 0;
            int salt = flag;
            if (key >= 0L) {
                if (flag == 0) {
                    if (id != 0) {
                        String message = decode(-2016249810 - 2672, -2016249810 - -1843, (int) key);
                        // A blank version is formatted with an empty argument array, so the
                        // message has nothing to substitute.
                        Object[] args = Reflect.args(message, messageKey, new Object[0]);
                        Method method = Reflect.method(4760631819155976041L, key);
                        try {
                            return (String) method.invoke(null, args);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    if (key <= 0L) {
                        return version;
                    }
                    // From here id holds the version length and is compared against salt.
                    id = version.length();
                }
                // Threshold for shortening. A 25-character name stays whole, while a 26-character
                // name keeps only its first 24 characters before the suffix is added.
                salt = 25;
            }
            if (key > 0L) {
                // Long version names are cut to 24 characters plus a suffix.
                if (id > salt) {
                    version = version.substring(0, 24) + decode(-2016249810 - 2671, 2016249810 + 20021, (int) key);
                }
                // id and salt are reset to pick the message template from the string table,
                // whatever values they held before.
                id = -2016249810 - 2674;
                salt = -2016249810 - 355;
            }
            String message = decode(id, salt, (int) key);
            if (key > 0L && flag == 0) {
                // The possibly shortened version is the single format argument of the message.
                Object[] args = Reflect.args(message, messageKey, new Object[]{version});
                Method method = Reflect.method(4760631819155976041L, key);
                try {
                    message = (String) method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return message;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Filters all installed plugin descriptors with isDisabledProductPlugin. The list is produced
     * by ContainerUtil.filter and is not modified afterwards.
     */
    @NotNull
    public static @Unmodifiable List getProductPlugins(long key) {
        return ContainerUtil.filter(PluginManager.getPlugins(), descriptor -> isDisabledProductPlugin(descriptor));
    }

    /**
     * Grants the non-commercial trace data permission when the consent manager says trace consent
     * can be collected. This method only ever sets the permission to true.
     */
    public static void collectTraceConsent(long key) {
        int flag = FlowFlags.current();
        final TraceConsentManager manager = TraceConsentManager.getInstance();
        // A null manager returns early only when the key and flag conditions hold.
        if (key > 0L && flag != 0 && manager == null) {
            return;
        }
        if (manager.canCollectTraceConsent()) {
            LocalConsentOptions.INSTANCE.setTraceDataCollectionNonComPermission(true);
        }
    }

    /**
     * With a nonzero flag, enabled descriptors are excluded. Any remaining descriptor is kept only
     * if it has a product code.
     */
    private static boolean isDisabledProductPlugin(final IdeaPluginDescriptor descriptor) {
        int flag = FlowFlags.current();
        if (flag != 0 && descriptor.isEnabled()) {
            return false;
        }
        return descriptor.getProductCode() != null;
    }

    /**
     * Returns table entry number index, decoded with a key derived from salt and key, and caches
     * it. Later calls with the same index return the cached string whatever salt and key they
     * pass.
     */
    private static String decode(int id, int salt, int key) {
        // Only the low 16 bits select the entry, and the result must fall inside the 26-entry
        // tables.
        int index = (id ^ key ^ 0x2ecf) & 0xffff;
        if (decodedStrings[index] == null) {
            char[] chars = encodedStrings[index].toCharArray();
            int seed;
            // The seed is picked by the low byte of the first encoded character, so every entry
            // carries its own seed choice.
            switch (chars[0] & 0xff) {
                case 0: seed = 25; break;
                case 1: seed = 41; break;
                case 2: seed = 239; break;
                case 3: seed = 1; break;
                case 4: seed = 225; break;
                case 5: seed = 87; break;
                case 6: seed = 61; break;
                case 7: seed = 98; break;
                case 8: seed = 193; break;
                case 9: seed = 242; break;
                case 10: seed = 6; break;
                case 11: seed = 92; break;
                case 12: seed = 21; break;
                case 13: seed = 36; break;
                case 14: seed = 251; break;
                case 15: seed = 3; break;
                case 16: seed = 227; break;
                case 17: seed = 93; break;
                case 18: seed = 34; break;
                case 19: seed = 26; break;
                case 20: seed = 88; break;
                case 21: seed = 211; break;
                case 22: seed = 53; break;
                case 23: seed = 100; break;
                case 24: seed = 56; break;
                case 25: seed = 205; break;
                case 26: seed = 11; break;
                case 27: seed = 52; break;
                case 28: seed = 75; break;
                case 29: seed = 83; break;
                case 30: seed = 240; break;
                case 31: seed = 101; break;
                case 32: seed = 162; break;
                case 33: seed = 195; break;
                case 34: seed = 4; break;
                case 35: seed = 124; break;
                case 36: seed = 19; break;
                case 37: seed = 145; break;
                case 38: seed = 216; break;
                case 39: seed = 51; break;
                case 40: seed = 35; break;
                case 41: seed = 139; break;
                case 42: seed = 157; break;
                case 43: seed = 247; break;
                case 44: seed = 17; break;
                case 45: seed = 151; break;
                case 46: seed = 163; break;
                case 47: seed = 236; break;
                case 48: seed = 165; break;
                case 49: seed = 23; break;
                case 50: seed = 32; break;
                case 51: seed = 62; break;
                case 52: seed = 171; break;
                case 53: seed = 164; break;
                case 54: seed = 57; break;
                case 55: seed = 134; break;
                case 56: seed = 10; break;
                case 57: seed = 99; break;
                case 58: seed = 16; break;
                case 59: seed = 85; break;
                case 60: seed = 74; break;
                case 61: seed = 187; break;
                case 62: seed = 38; break;
                case 63: seed = 232; break;
                case 64: seed = 217; break;
                case 65: seed = 112; break;
                case 66: seed = 106; break;
                case 67: seed = 222; break;
                case 68: seed = 237; break;
                case 69: seed = 196; break;
                case 70: seed = 135; break;
                case 71: seed = 229; break;
                case 72: seed = 64; break;
                case 73: seed = 128; break;
                case 74: seed = 68; break;
                case 75: seed = 233; break;
                case 76: seed = 228; break;
                case 77: seed = 155; break;
                case 78: seed = 154; break;
                case 79: seed = 105; break;
                case 80: seed = 180; break;
                case 81: seed = 79; break;
                case 82: seed = 221; break;
                case 83: seed = 0; break;
                case 84: seed = 138; break;
                case 85: seed = 188; break;
                case 86: seed = 104; break;
                case 87: seed = 208; break;
                case 88: seed = 110; break;
                case 89: seed = 97; break;
                case 90: seed = 184; break;
                case 91: seed = 167; break;
                case 92: seed = 78; break;
                case 93: seed = 202; break;
                case 94: seed = 147; break;
                case 95: seed = 252; break;
                case 96: seed = 22; break;
                case 97: seed = 218; break;
                case 98: seed = 50; break;
                case 99: seed = 18; break;
                case 100: seed = 5; break;
                case 101: seed = 20; break;
                case 102: seed = 160; break;
                case 103: seed = 65; break;
                case 104: seed = 30; break;
                case 105: seed = 214; break;
                case 106: seed = 243; break;
                case 107: seed = 73; break;
                case 108: seed = 181; break;
                case 109: seed = 169; break;
                case 110: seed = 45; break;
                case 111: seed = 156; break;
                case 112: seed = 95; break;
                case 113: seed = 42; break;
                case 114: seed = 9; break;
                case 115: seed = 72; break;
                case 116: seed = 8; break;
                case 117: seed = 54; break;
                case 118: seed = 122; break;
                case 119: seed = 142; break;
                case 120: seed = 91; break;
                case 121: seed = 170; break;
                case 122: seed = 131; break;
                case 123: seed = 90; break;
                case 124: seed = 246; break;
                case 125: seed = 24; break;
                case 126: seed = 13; break;
                case 127: seed = 146; break;
                case 128: seed = 118; break;
                case 129: seed = 14; break;
                case 130: seed = 137; break;
                case 131: seed = 46; break;
                case 132: seed = 168; break;
                case 133: seed = 220; break;
                case 134: seed = 204; break;
                case 135: seed = 148; break;
                case 136: seed = 113; break;
                case 137: seed = 130; break;
                case 138: seed = 250; break;
                case 139: seed = 70; break;
                case 140: seed = 255; break;
                case 141: seed = 71; break;
                case 142: seed = 192; break;
                case 143: seed = 66; break;
                case 144: seed = 82; break;
                case 145: seed = 198; break;
                case 146: seed = 152; break;
                case 147: seed = 253; break;
                case 148: seed = 143; break;
                case 149: seed = 174; break;
                case 150: seed = 209; break;
                case 151: seed = 226; break;
                case 152: seed = 81; break;
                case 153: seed = 178; break;
                case 154: seed = 231; break;
                case 155: seed = 127; break;
                case 156: seed = 111; break;
                case 157: seed = 241; break;
                case 158: seed = 48; break;
                case 159: seed = 223; break;
                case 160: seed = 94; break;
                case 161: seed = 39; break;
                case 162: seed = 234; break;
                case 163: seed = 40; break;
                case 164: seed = 84; break;
                case 165: seed = 37; break;
                case 166: seed = 116; break;
                case 167: seed = 207; break;
                case 168: seed = 161; break;
                case 169: seed = 153; break;
                case 170: seed = 172; break;
                case 171: seed = 86; break;
                case 172: seed = 249; break;
                case 173: seed = 185; break;
                case 174: seed = 140; break;
                case 175: seed = 254; break;
                case 176: seed = 194; break;
                case 177: seed = 47; break;
                case 178: seed = 44; break;
                case 179: seed = 109; break;
                case 180: seed = 197; break;
                case 181: seed = 115; break;
                case 182: seed = 27; break;
                case 183: seed = 248; break;
                case 184: seed = 200; break;
                case 185: seed = 189; break;
                case 186: seed = 210; break;
                case 187: seed = 2; break;
                case 188: seed = 121; break;
                case 189: seed = 183; break;
                case 190: seed = 144; break;
                case 191: seed = 69; break;
                case 192: seed = 201; break;
                case 193: seed = 103; break;
                case 194: seed = 238; break;
                case 195: seed = 102; break;
                case 196: seed = 58; break;
                case 197: seed = 119; break;
                case 198: seed = 230; break;
                case 199: seed = 203; break;
                case 200: seed = 206; break;
                case 201: seed = 126; break;
                case 202: seed = 132; break;
                case 203: seed = 159; break;
                case 204: seed = 179; break;
                case 205: seed = 76; break;
                case 206: seed = 166; break;
                case 207: seed = 149; break;
                case 208: seed = 80; break;
                case 209: seed = 96; break;
                case 210: seed = 177; break;
                case 211: seed = 67; break;
                case 212: seed = 63; break;
                case 213: seed = 176; break;
                case 214: seed = 191; break;
                case 215: seed = 224; break;
                case 216: seed = 215; break;
                case 217: seed = 7; break;
                case 218: seed = 12; break;
                case 219: seed = 114; break;
                case 220: seed = 108; break;
                case 221: seed = 213; break;
                case 222: seed = 55; break;
                case 223: seed = 129; break;
                case 224: seed = 60; break;
                case 225: seed = 235; break;
                case 226: seed = 125; break;
                case 227: seed = 33; break;
                case 228: seed = 107; break;
                case 229: seed = 117; break;
                case 230: seed = 158; break;
                case 231: seed = 43; break;
                case 232: seed = 77; break;
                case 233: seed = 29; break;
                case 234: seed = 175; break;
                case 235: seed = 219; break;
                case 236: seed = 123; break;
                case 237: seed = 120; break;
                case 238: seed = 173; break;
                case 239: seed = 141; break;
                case 240: seed = 136; break;
                case 241: seed = 133; break;
                case 242: seed = 89; break;
                case 243: seed = 245; break;
                case 244: seed = 150; break;
                case 245: seed = 199; break;
                case 246: seed = 28; break;
                case 247: seed = 186; break;
                case 248: seed = 212; break;
                case 249: seed = 244; break;
                case 250: seed = 190; break;
                case 251: seed = 49; break;
                case 252: seed = 15; break;
                case 253: seed = 31; break;
                case 254: seed = 182; break;
                default: seed = 59; break;
            }
            // Example with mixed = 0x1234 and a seed of 0x40: the even key is 0x34 - 0x40 = -12,
            // wrapped to 244. The odd key is 0x12 - 0x40 = -46, wrapped to 210.
            int mixed = salt ^ key;
            int evenKey = (mixed & 0xff) - seed;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - seed;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions use separate rolling keys fed by the decoded characters.
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ evenKey);
                    // Rotates the 8-bit key right by 3 before mixing in the decoded character. For
                    // example, 0x0B rotates to 0x61. Each character's result therefore depends on
                    // every earlier character in the same parity.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (chars[i] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            // Interned and stored, so later calls for this index skip decoding.
            decodedStrings[index] = new String(chars).intern();
        }
        return decodedStrings[index];
    }

    /**
     * The cast to T is erased at run time, so any Throwable, checked or not, is thrown unchanged.
     * The declared RuntimeException return type lets callers write throw sneakyThrow(t) so that
     * the compiler treats the path as ended.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
