/*
 * Shows consent dialogs and runs consent requests for a client session, with most calls routed
 * through methods and fields looked up by numeric key from Reflect and invoked through invk. Each
 * public entry derives a long argument by XOR-ing its key parameter with a constant, sometimes
 * splits it into int, int and short parts that a callee rebuilds, checks its required strings,
 * then calls the looked-up target. Dialog entries get a DialogWrapper from such a call and show
 * it; request entries return a CompletableFuture filled either from an Owner on the application
 * executor or from a handler started later on the Swing event thread. A string table, decoded once
 * in the static initializer and then per entry in decodeString, supplies the dialog title and the
 * error messages. Most methods pass any Throwable on unchanged through sneakyThrow.
 */
package com.intellij.ide.consent2;

import com.intellij.ide.proxy.ConsentContext;
import com.intellij.ide.proxy.ClientSession;
import com.intellij.ide.proxy.ConsentResult;
import com.intellij.ide.proxy.Owner;
import com.intellij.ide.consent.ConsentInfo;
import com.intellij.ide.IdeBundle;
import com.intellij.ide.gdpr.Consent;
import com.intellij.ide.gdpr.ConsentOptions;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.platform.ide.bootstrap.SplashManagerKt;
import com.intellij.ui.JBColor;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.jetbrains.codeWithMe.model.Reflect;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * All members are static, and the only state is the two string arrays filled during class
 * initialization.
 */
public final class ConsentDialogs {
    /**
     * Entries produced by the static initializer's first pass, with 15 slots in the order the
     * segments appear; decodeString applies a second per-entry pass before an entry is used.
     */
    private static final String[] encodedStrings;
    /**
     * Cache that runs parallel to encodedStrings; a null slot means that entry has not been
     * decoded yet, and decodeString fills it on first request.
     */
    private static final String[] decodedStrings;

    // Unpacks the string table; it is stored in two segments with different keys
    static {
        // Collects the segments from both data sets in order; count advances once per segment, so
        // the two sets together must yield at most 15 entries.
        String[] decoded = new String[15];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        // Length of the first segment; each later length is the character that directly follows
        // the previous segment in the data.
        char segmentLength = '\u0012';
        // Starts at -1 because each segment read first increments it, so the first segment begins
        // at index 0.
        int position = -1;
        outer:
        while (true) {
            // Key for the first data set; the second set switches to 111 at the bottom of the
            // inner loop.
            int key = 104;
            position++;
            String segment = data.substring(position, position + segmentLength);
            // -1 marks the first data set (default branch) and 0 the second; the stage decides
            // what happens when a set runs out of data.
            int stage = -1;
            while (true) {
                char[] chars = segment.toCharArray();
                int index = 0;
                do {
                    int mask;
                    // The mask repeats every seven characters: index 0 uses 70, index 6 uses 55,
                    // and index 7 wraps back to 70. It is combined with the segment key before the
                    // XOR, so with key 104 character 0 is XOR-ed with 104 ^ 70 = 46.
                    switch (index % 7) {
                        case 0:
                            mask = 70;
                            break;
                        case 1:
                            mask = 82;
                            break;
                        case 2:
                            mask = 41;
                            break;
                        case 3:
                            mask = 26;
                            break;
                        case 4:
                            mask = 90;
                            break;
                        case 5:
                            mask = 122;
                            break;
                        default:
                            mask = 55;
                            break;
                    }
                    chars[index] = (char) (chars[index] ^ (key ^ mask));
                    index++;
                } while (index < chars.length);
                // Interned so that equal entries share one String instance.
                String value = new String(chars).intern();
                switch (stage) {
                    case 0:
                        // Second data set: store the entry; if data remains, read the next length
                        // and leave the switch to the shared step below, which skips that length
                        // character.
                        decoded[count++] = value;
                        // Moves onto the length character. For example, a first segment of length
                        // 18 covers indexes 0 to 17, the length character sits at 18, and the next
                        // segment starts at 19 after the increment.
                        if ((position += segmentLength) < dataLength) {
                            segmentLength = data.charAt(position);
                            break;
                        }
                        // Second set exhausted: publish the collected entries and create an empty
                        // decode cache of the same size, which ends initialization.
                        encodedStrings = decoded;
                        decodedStrings = new String[15];
                        break outer;
                    default:
                        // First data set: store the entry; if data remains, read the next length
                        // and restart the outer loop, which resets the key to 104 and skips the
                        // length character.
                        decoded[count++] = value;
                        if ((position += segmentLength) < dataLength) {
                            segmentLength = data.charAt(position);
                            continue outer;
                        }
                        // First set exhausted: switch to the second data string, reset position to
                        // -1 and give its first segment length 20, then continue below with stage
                        // 0.
                        data = "";
                        dataLength = ""
                                .length();
                        segmentLength = '\u0014';
                        position = -1;
                        break;
                }
                // Shared step for the second set: key 111, skip the length character (or move from
                // -1 to 0 at the start of the set) and cut the next segment.
                key = 111;
                position++;
                segment = data.substring(position, position + segmentLength);
                stage = 0;
            }
        }
    }

    /**
     * Hands a consent id to a looked-up static method, together with the session, the value of a
     * looked-up static field and a key derived from seed.
     */
    public static void applyConsent(long seed, @NotNull @NlsSafe ClientSession myClientSession, @NotNull @NlsSafe String consentId) {
        try {
            // The target receives seed ^ 0x4f779772628b rather than seed itself, while seed keeps
            // selecting which method and field are looked up.
            long sk_seedspace = seed ^ 0x4f779772628bL;
            try {
                // Required-argument check: a null consentId is reported through a looked-up method
                // with code 0, and an IllegalArgumentException from it is passed through
                // unwrapException and sneakyThrow unchanged.
                if (consentId == null) {
                    Object[] v = Reflect.args(0);
                    Method m = Reflect.method(-5193715313870546414L, seed);
                    invk(m, null, v);
                }
            } catch (IllegalArgumentException e) {
                throw unwrapException(e);
            }
            // The field is read with get(null), so it must be static; its value becomes the third
            // argument.
            Object[] v = Reflect.args(sk_seedspace, myClientSession, Reflect.field(-5192910263693816351L, seed).get(null), consentId);
            Method m = Reflect.method(-5192859846395176741L, seed);
            invk(m, null, v);
        } catch (Throwable sk_ex) {
            throw sneakyThrow(sk_ex);
        }
    }

    /**
     * Looks up a Consent, wraps it in a dialog for positive client ids, then shows that dialog
     * after hiding the splash.
     */
    public static void showConsentDialog(@NotNull @NlsSafe String id, long myClientId) {
        try {
            // Two derived keys: npil goes to the Consent lookup and pil to the dialog factory, so
            // each callee sees a different value derived from the same client id.
            long npil = myClientId ^ 0x54bbb007f35dL;
            long pil = myClientId ^ 0x287f0fbc66caL;
            try {
                if (id == null) {
                    Object[] v = Reflect.args(1);
                    Method m = Reflect.method(2670634798278953198L, myClientId);
                    invk(m, null, v);
                }
            } catch (IllegalArgumentException e) {
                throw unwrapException(e);
            }
            Object[] v = Reflect.args(npil);
            Method method = Reflect.method(2671222325763628765L, myClientId);
            // The lookup may yield null; for positive ids a null consent makes the method return
            // without showing anything.
            Consent consent = (Consent) invk(method, null, v);
            Object dialog = consent;
            // For positive ids a looked-up factory taking id, pil and the consent produces the
            // dialog object.
            if (myClientId > 0L) {
                if (dialog == null) {
                    return;
                }
                Object[] v1 = Reflect.args(id, pil, consent);
                Method m = Reflect.method(2671313104979731377L, myClientId);
                dialog = invk(m, null, v1);
            }
            DialogWrapper dialogWrapper = (DialogWrapper) dialog;
            // The splash is hidden first so that the dialog is not shown while the startup splash
            // is still up.
            SplashManagerKt.hideSplash();
            dialogWrapper.show();
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Two-step call: a looked-up method with no arguments produces a value, which is passed last,
     * after the derived key, session and params, to a second looked-up method; the first result is
     * not inspected here.
     */
    public static void runConsentStep(long j, ClientSession clientSession, DialogParams dialogParams) {
        try {
            long jArg = j ^ 0x58b56698d130L;
            Object[] v = Reflect.noArgs();
            Method m1 = Reflect.method(313759900289163267L, j);
            Object res1 = invk(m1, null, v);
            Object[] v1 = Reflect.args(jArg, clientSession, dialogParams, res1);
            Method m = Reflect.method(311969628892130144L, j);
            invk(m, null, v1);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Builds a dialog through a looked-up factory whose argument order matches createConsentDialog
     * (session, derived key, params, text), then hides the splash and shows the dialog.
     */
    public static void showConsentWrapper(long seed, ClientSession clientSession, @NotNull @NlsSafe DialogParams params, @NotNull @NlsSafe String consentText) {
        try {
            long sk_keyspace = seed ^ 0x19d445cdbd06L;
            try {
                // A null consentText is reported with code 2 before any dialog work starts.
                if (consentText == null) {
                    Object[] v = Reflect.args(2);
                    Method m = Reflect.method(-3069352649245640551L, seed);
                    invk(m, null, v);
                }
            } catch (IllegalArgumentException e) {
                throw unwrapException(e);
            }
            Object[] v = Reflect.args(clientSession, sk_keyspace, params, consentText);
            Method m = Reflect.method(-3068527722801289770L, seed);
            DialogWrapper dialogWrapper = (DialogWrapper) invk(m, null, v);
            SplashManagerKt.hideSplash();
            dialogWrapper.show();
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Fetches a value from a looked-up method with no arguments and passes it last, after source,
     * flag, text and derived key, to a second looked-up method. consentIdHash serves both as the
     * lookup seed and, XOR-ed with 0x71fc583257de, as an argument.
     */
    public static void notifyConsent(ConsentSource consentSource1, boolean flag, @Nullable long consentIdHash, @Nullable String consentText) {
        try {
            long idHashArg = consentIdHash ^ 0x71fc583257deL;
            Object[] v = Reflect.noArgs();
            Method m1 = Reflect.method(-7360073231890252414L, consentIdHash);
            Object res1 = invk(m1, null, v);
            Object[] v1 = Reflect.args(consentSource1, flag, consentText, idHashArg, res1);
            Method m = Reflect.method(-7362107429489728299L, consentIdHash);
            invk(m, null, v1);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Creates the dialog first, then invokes a looked-up method on source itself with skipUi,
     * appContext and a second derived key, and only after that calls show(), so that call runs
     * before the dialog is displayed.
     */
    public static void showConsentDialogFor(ConsentSource source, boolean skipUi, @Nullable String appContext, @NotNull @NlsSafe long permId, @NotNull @NlsSafe String consentId) {
        try {
            long pid = permId ^ 0x6e2fef52f15fL;
            // Splits pid into three parts that the receiver rebuilds: the high 32 bits, bits 16 to
            // 31, and the low 16 bits. For pid 0x123456789ABC this gives a = 0x1234, b = 0x5678
            // and c = 0x9ABC.
            int pid_int_a = (int) (pid >>> 32);
            int pid_int_b = (int) (pid << 32 >>> 48);
            // c travels as a short, so values from 0x8000 up become negative; the receiver masks
            // them back with << 48 >>> 48.
            int pid_int_c = (int) (pid << 48 >>> 48);
            long getconspid = permId ^ 0x261b33758718L;
            try {
                if (consentId == null) {
                    Object[] v = Reflect.args(3);
                    Method m = Reflect.method(-3600584068975352842L, permId);
                    invk(m, null, v);
                }
            } catch (IllegalArgumentException e) {
                throw unwrapException(e);
            }
            // Arguments are laid out like createDialog's parameters, with the looked-up static
            // field value in the DialogParams position and the split pid last.
            Object[] v = Reflect.args(source, Reflect.field(-3599613069561150914L, permId).get(null), consentId, pid_int_a, pid_int_b, (short) pid_int_c);
            Method m = Reflect.method(-3600526975720146242L, permId);
            DialogWrapper dialogWrapper = (DialogWrapper) invk(m, null, v);
            v = Reflect.args(skipUi, appContext, getconspid);
            m = Reflect.method(-3599550484410519547L, permId);
            invk(m, source, v);
            dialogWrapper.show();
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Asks the session for an Owner through a looked-up instance method, then wraps a
     * result-reading supplier into a CompletableFuture through a second looked-up method.
     */
    public static CompletableFuture requestConsentAsync(@Nullable String s, ClientSession clientSession, long permId, ConsentContext context, Map tags) {
        try {
            // The derived key is split into a, b and c in the same way as in showConsentDialogFor.
            long keyspace = permId ^ 0x5714685c9916L;
            int pid_int_a = (int) (keyspace >>> 32);
            int pid_int_b = (int) (keyspace << 32 >>> 48);
            int pid_int_c = (int) (keyspace << 48 >>> 48);
            Object[] v = Reflect.args(s, pid_int_a, context, tags, pid_int_b, (short) pid_int_c);
            Method m = Reflect.method(-1200274928517994067L, permId);
            // The method is invoked on clientSession, so the session must be non-null; the Owner
            // it returns is what the supplier later reads.
            Owner owner = (Owner) invk(m, clientSession, v);
            // The supplier is paired with the application's shared executor service and handed to
            // the looked-up method. It calls a no-argument method on owner, looked up with a fixed
            // seed instead of permId, and casts the result to ConsentResult.
            Object[] supplyArgs = Reflect.args((Supplier<ConsentResult>) () -> {
                try {
                    long long_var = 55067136104931L;
                    Object[] v1 = Reflect.noArgs();
                    Method resultMethod = Reflect.method(1769513078840673052L, long_var);
                    Object res = invk(resultMethod, owner, v1);
                    return (ConsentResult) res;
                } catch (Throwable t) {
                    // Exceptions inside the supplier are rethrown unchanged, so they surface
                    // wherever the supplier runs and not in this method.
                    throw sneakyThrow(t);
                }
            }, AppExecutorUtil.getAppExecutorService());
            Method m1 = Reflect.method(-1427703558998594706L, permId);
            return (CompletableFuture) invk(m1, null, supplyArgs);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Checks the prompt, then forwards in scheduleConsentRequest's parameter order with the
     * approval flag set to true and a null reason.
     */
    public static CompletableFuture requestConsent(ClientSession clientSession, ConsentContext consentContext, @NotNull @NlsSafe long permId, @NotNull @NlsSafe String prompt, Map tags) {
        try {
            long keyspace = permId ^ 0xe7af6f1604eL;
            try {
                if (prompt == null) {
                    // A null prompt is reported with code 5.
                    Object[] v = Reflect.args(5);
                    Method m = Reflect.method(4317048690893706775L, permId);
                    invk(m, null, v);
                }
            } catch (IllegalArgumentException e) {
                throw unwrapException(e);
            }
            Object[] v = Reflect.args(clientSession, consentContext, keyspace, true, null, prompt, tags);
            Method m = Reflect.method(4316828432458425238L, permId);
            return (CompletableFuture) invk(m, null, v);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Checks the prompt, then returns a new future at once and defers the dialog work to the Swing
     * event thread.
     */
    private static CompletableFuture scheduleConsentRequest(ClientSession clientSession, ConsentContext consentContext, long requestTypeCode, @Nullable boolean requireUserApproval,
            @Nullable @NotNull @NlsSafe String requestReason, @NotNull @NlsSafe String prompt, Map tags) {
        try {
            try {
                // A null prompt is reported only when requestTypeCode is non-negative; a negative
                // code skips the check.
                if (requestTypeCode >= 0L && prompt == null) {
                    Object[] v = Reflect.args(6);
                    Method m = Reflect.method(6604302987990513241L, requestTypeCode);
                    invk(m, null, v);
                }
            } catch (IllegalArgumentException e) {
                throw unwrapException(e);
            }
            // Returned to the caller before any UI work runs; the future is given to a
            // FutureCallback that is registered with the dialog handler on the event thread.
            CompletableFuture future = new CompletableFuture<>();
            // Handler creation and the dialog start run later on the Swing event dispatch thread,
            // so this method does not wait for them.
            SwingUtilities.invokeLater(() -> {
                try {
                    // Fixed seed for the lambda's own lookups; cpklsl, take1 and rt are derived
                    // from it and not from requestTypeCode.
                    long long_var = 137304985990873L;
                    long cpklsl = long_var ^ 0x6b74df947d47L;
                    long take1 = long_var ^ 0x98b90074860L;
                    int take1_a = (int) (take1 >>> 32);
                    int take1_b = (int) (take1 << 32 >>> 48);
                    int take1_c = (int) (take1 << 48 >>> 48);
                    long rt = long_var ^ 0x5dc7c881bac4L;
                    ConsentDialogHandler consentDialogHandler = new ConsentDialogHandler(clientSession, consentContext);
                    // The callback receives cpklsl and the future, while take1 travels as the a, b
                    // and c triple.
                    Object[] v = Reflect.args(new FutureCallback(cpklsl, future), take1_a, take1_b, (short) take1_c);
                    Method m = Reflect.method(8416927391306418915L, long_var);
                    invk(m, consentDialogHandler, v);
                    // The second call starts the request with the prepared handler, the approval
                    // flag, the reason, rt and the prompt.
                    v = Reflect.args(consentDialogHandler, requireUserApproval, requestReason, rt, prompt);
                    m = Reflect.method(8416847784098122191L, long_var);
                    invk(m, null, v);
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            });
            return future;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Version name as reported by ApplicationInfoImpl's shadow instance.
     */
    @NlsSafe
    private static String getAppVersion() {
        return ApplicationInfoImpl.getShadowInstance().getVersionName();
    }

    /**
     * Decides whether consent must be asked. A null result, a null info read from it, or a null id
     * read from that info answers true; otherwise a looked-up boolean method on the result, given
     * a derived key, decides.
     */
    private static boolean needsConsent(long seed, ConsentResult consentResult) {
        try {
            long x = seed ^ 0x572d14b03e78L;
            String[] sargs = EmptyValue.flags();
            Object info = consentResult;
            // With non-null flags, the info is read from the result right away, and a null result
            // answers true before any call.
            if (sargs != null) {
                if (info == null) {
                    return true;
                }
                Object[] v = Reflect.noArgs();
                Method m = Reflect.method(-4551808287127053458L, seed);
                info = invk(m, consentResult, v);
            }
            ConsentResult target;
            Object[] args;
            // The labeled blocks choose the route. A negative seed casts the current info straight
            // to the id. A non-negative seed with null flags takes the id from consentResult
            // through the second method. A non-negative seed with flags reads info again and then
            // takes the id from it.
            evaluate: {
                buildArgs: {
                    checkId: {
                        readInfo: {
                            if (seed < 0L) {
                                break checkId;
                            }
                            if (sargs == null) {
                                break readInfo;
                            }
                            if (info == null) {
                                return true;
                            }
                            target = consentResult;
                            args = sargs;
                            if (seed < 0L) {
                                break evaluate;
                            }
                            if (args == null) {
                                break buildArgs;
                            }
                            Object[] v = Reflect.noArgs();
                            Method m = Reflect.method(-4551808287127053458L, seed);
                            info = invk(m, target, v);
                        }
                        Object[] v = Reflect.noArgs();
                        Method m = Reflect.method(-4372594325627482835L, seed);
                        info = invk(m, (ConsentInfo) info, v);
                    }
                    // The value cast here is the id; null means there is nothing to check against,
                    // so consent is needed.
                    String consentId = (String) info;
                    if (consentId == null) {
                        return true;
                    }
                    target = consentResult;
                }
                args = Reflect.args(x);
            }
            // The final check runs on consentResult, with the derived key x as its argument.
            Method m = Reflect.method(-4551797229175263438L, seed);
            boolean result = (Boolean) invk(m, target, args);
            // With null flags the boolean is returned directly; otherwise the branches below
            // return the same value.
            if (sargs == null) {
                return result;
            }
            if (result) {
                return true;
            }
            return false;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Searches the EAP feedback consents. The list is the first element of the pair that
     * getConsents returns, an iterator over it comes from a looked-up method, and a boolean check
     * on the iterator decides between returning null and taking an element.
     */
    @Nullable
    static Consent findConsent(long x) {
        try {
            String[] arr = EmptyValue.flags();
            // getFirst() keeps the list part of the pair; the other element is not used.
            List first = (List) ConsentOptions.getInstance().getConsents(ConsentOptions.condEAPFeedbackConsent())
                    .getFirst();
            Object[] v6 = Reflect.noArgs();
            Method m = Reflect.method(-3094322004928708247L, x);
            Iterator iterator = (Iterator) invk(m, first, v6);
            Object consent = iterator;
            lookup: {
                Object[] v6a = arr;
                // The check runs with no arguments when x >= 0 and with the flags array as
                // arguments when x is negative; a non-negative x with null flags skips the check.
                if (x >= 0L) {
                    if (v6a == null) {
                        break lookup;
                    }
                    v6a = Reflect.noArgs();
                }
                Method m1 = Reflect.method(-3094659404981090916L, x);
                boolean res = (Boolean) invk(m1, iterator, v6a);
                // A false check means no matching consent, so null is returned, as the @Nullable
                // marks.
                if (!res) {
                    return null;
                }
                Object[] v6x = Reflect.noArgs();
                Method m2 = Reflect.method(-3094442790938243934L, x);
                consent = invk(m2, iterator, v6x);
            }
            return (Consent) consent;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Wraps the session in a ConsentDialogHandler bound to a context read from a looked-up static
     * field, and passes it with params, text and the split key to a looked-up factory.
     */
    private static DialogWrapper createConsentDialog(ClientSession clientSession, long seed, @NotNull @NlsSafe DialogParams params, @NotNull @NlsSafe String consentText) {
        try {
            long sk_keyspace = seed ^ 0x2821091b5736L;
            // Same three-way split as in showConsentDialogFor; the factory rebuilds the long from
            // these parts.
            int pid_int_a = (int) (sk_keyspace >>> 32);
            int pid_int_b = (int) (sk_keyspace << 32 >>> 48);
            int pid_int_c = (int) (sk_keyspace << 48 >>> 48);
            try {
                if (consentText == null) {
                    Object[] v = Reflect.args(7);
                    Method m = Reflect.method(7521400413002827167L, seed);
                    invk(m, null, v);
                }
            } catch (IllegalArgumentException e) {
                throw unwrapException(e);
            }
            Object[] v = Reflect.args(new ConsentDialogHandler(clientSession, (ConsentContext) Reflect.field(7714891600341037997L, seed).get(null)), params, consentText, pid_int_a, pid_int_b, (short) pid_int_c);
            Method m = Reflect.method(7521325581841243351L, seed);
            return (DialogWrapper) invk(m, null, v);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private static DialogWrapper createDialog(ConsentSource consentSource, DialogParams params, @NotNull @NlsSafe String consentText, int pid_int_a, int pid_int_b, short pid_int_c) {
        try {
            // Rebuilds the long from its parts: a fills bits 32 to 63, b bits 16 to 31 and c bits
            // 0 to 15, and << 48 >>> 48 removes sign extension. For example, a = 0x1234, b =
            // 0x5678 and c = (short) 0x9ABC give 0x123456789ABC.
            long pid = (long) pid_int_a << 32 | (long) pid_int_b << 48 >>> 32 | (long) pid_int_c << 48 >>> 48;
            long jkm = pid ^ 0x5ff80f42f9c8L;
            String[] sargs = EmptyValue.flags();
            // The null check runs only when the flags are non-null and has no inner try, so a
            // thrown exception goes straight to sneakyThrow.
            if (sargs != null && consentText == null) {
                Object[] v = Reflect.args(8);
                Method m = Reflect.method(4564198052698116777L, pid);
                invk(m, null, v);
            }
            // The supplier delays building the ConsentDialog until the callee asks for it; text,
            // jkm and supplier follow configureDialog's parameter order.
            Object[] v = Reflect.args(consentText, jkm, (Supplier<DialogWrapper>) () -> {
                long a5 = 0xbee4725336L;
                long outer_cor_js = 0x49b59f176a94L;
                // The constructor key is fixed (two constants XOR-ed) and split like pid, so it
                // does not depend on this call's arguments.
                long jkm_copy_event = outer_cor_js ^ a5;
                int jkm_copy_int_a = (int) (jkm_copy_event >>> 32);
                int jkm_copy_int_b = (int) (jkm_copy_event << 32 >>> 48);
                int jkm_copy_int_c = (int) (jkm_copy_event << 48 >>> 48);
                return new ConsentDialog(jkm_copy_int_a, consentSource, params, jkm_copy_int_b, consentText, (short) jkm_copy_int_c);
            });
            Method m = Reflect.method(4565003044676604351L, pid);
            return (DialogWrapper) invk(m, null, v);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Same shape as createDialog, except that the supplier yields a ConsentPrompt over the given
     * Consent, with a key XOR-ed from two literals.
     */
    private static DialogWrapper createConsentWrapper(@NotNull @NlsSafe String consentText, long j, Consent consentObj) {
        try {
            long sk_keyspace_js = j ^ 0x3e4653518545L;
            String[] sargs = EmptyValue.flags();
            if (sargs != null && consentText == null) {
                Object[] v = Reflect.args(9);
                Method m1 = Reflect.method(4889264652406140452L, j);
                invk(m1, null, v);
            }
            Object[] v = Reflect.args(consentText, sk_keyspace_js,
                    (Supplier<DialogWrapper>) () -> new ConsentPrompt(consentText, consentObj, 0x469cc22ffe2aL ^ 0x1da93c50cfddL));
            Method ms = Reflect.method(4888454722187816242L, j);
            return (DialogWrapper) invk(ms, null, v);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private static DialogWrapper configureDialog(@NotNull @NlsSafe String consentText, @NotNull long seed, @NotNull Supplier supplier) {
        try {
            String[] sargs = EmptyValue.flags();
            try {
                // A null text is reported only for positive seeds (code 10); with non-null flags a
                // null supplier is reported with code 11.
                if (seed > 0L && consentText == null) {
                    Object[] v2 = Reflect.args(10);
                    Method m = Reflect.method(-4134561699340801183L, seed);
                    invk(m, null, v2);
                }
            } catch (IllegalArgumentException e) {
                throw unwrapException(e);
            }
            Object v = supplier;
            if (sargs != null) {
                if (v == null) {
                    Object[] v2 = Reflect.args(11);
                    Method m = Reflect.method(-4134561699340801183L, seed);
                    invk(m, null, v2);
                }
                // The dialog is obtained by invoking a looked-up no-argument method on the
                // supplier, so the dialog is created here and not by the caller.
                Object[] v2 = Reflect.noArgs();
                Method m = Reflect.method(-4248551588735100508L, seed);
                v = invk(m, supplier, v2);
            }
            DialogWrapper dialogWrapper = (DialogWrapper) v;
            // The size is fixed at 600 by 500 before resizing is turned off, so the user cannot
            // change it afterwards.
            dialogWrapper.setSize(600, 500);
            // The content panel and the root pane both take the theme background from JBColor, so
            // the two surfaces match.
            dialogWrapper.getContentPanel().setBackground(JBColor.background());
            dialogWrapper.getRootPane().setBackground(JBColor.background());
            dialogWrapper.setResizable(false);
            // The title comes from an IdeBundle message whose key is a decoded table entry chosen
            // by seed; consentText is the only message parameter.
            dialogWrapper.setTitle(IdeBundle.message(decodeString(428074620 + 11133, 428074620 + 23707, (int) seed), new Object[]{consentText}));
            // The listener is given the wrapper itself and not just its window.
            dialogWrapper.getWindow().addWindowListener(new DialogWindowListener(dialogWrapper));
            return dialogWrapper;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Waits on the owner through a looked-up method that takes a timeout of 30000 milliseconds (30
     * seconds) and its unit; any exception that method raises is rethrown unchanged.
     */
    private static ConsentResult awaitResult(Owner owner) {
        try {
            long chN = 41595125877331L;
            Object[] v = Reflect.args(30000L, TimeUnit.MILLISECONDS);
            Method m = Reflect.method(-3801362683562547917L, chN);
            Object res = invk(m, owner, v);
            return (ConsentResult) res;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private static CompletionStage chainConsentRequest(ClientSession clientSession, ConsentContext consentContext, String str, Map tags, ConsentResult consentResult) {
        try {
            long seed = 65035814070240L;
            long bossbabys = seed ^ 0x6f7d907a521L;
            long fup = seed ^ 0xf4f76013e52L;
            String[] sargs = EmptyValue.flags();
            // With non-null flags, a looked-up check with needsConsent's layout (key, result)
            // decides whether to ask again; if so, the result's reason is read and a new request
            // is started in scheduleConsentRequest's order, with approval false.
            if (sargs != null) {
                Object[] v2 = Reflect.args(bossbabys, consentResult);
                Method m = Reflect.method(7346645712738125299L, seed);
                boolean flag = (Boolean) invk(m, null, v2);
                if (flag) {
                    Object[] v3 = Reflect.noArgs();
                    Method m2 = Reflect.method(7346543509125477296L, seed);
                    Object reason = invk(m2, consentResult, v3);
                    Object[] v4 = Reflect.args(clientSession, consentContext, fup, false, reason, str, tags);
                    Method m3 = Reflect.method(7346626239249907082L, seed);
                    return (CompletableFuture) invk(m3, null, v4);
                }
            }
            // Otherwise the existing result is wrapped by a looked-up single-argument method, so
            // both branches give the caller a future.
            Object[] v = Reflect.args(consentResult);
            Method m1 = Reflect.method(7346440917009812696L, seed);
            return (CompletableFuture) invk(m1, null, v);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Always throws: formats a decoded template with three decoded fragments chosen by messageCode
     * and raises the text as an IllegalArgumentException.
     */
    private static void throwConsentError(int messageCode) {
        long key = 139636338806208L;
        String[] sargs = EmptyValue.flags();
        String nextMessage = decodeString(1637850720 + (char) -1454, 1637981790 - (char) -19468, (int) key);
        Object[] messageArgs = new Object[3];
        // With null flags the first and third slots stay null when formatted.
        if (sargs != null) {
            // Code 11 has its own first fragment; every other code shares one.
            if (messageCode == 11) {
                messageArgs[0] = decodeString(1637850720 + (char) -1456, 1637981790 - (char) -18941, (int) key);
            } else {
                messageArgs[0] = decodeString(1637850720 + (char) -1455, 1637981790 - (char) -448, (int) key);
            }
        }
        // The middle fragment is the same for every code.
        messageArgs[1] = decodeString(1637850720 + (char) -1449, 1637850720 + (char) -6617, (int) key);
        if (sargs != null) {
            // Codes 7 and 8 share a fragment, as do 10 and 11; codes 1 to 6 and 9 each have their
            // own, and any other code takes the default.
            switch (messageCode) {
                case 1:
                    messageArgs[2] = decodeString(1637850720 + (char) -1451, 1637850720 + (char) -4221, (int) key);
                    break;
                case 2:
                    messageArgs[2] = decodeString(1637850720 + (char) -1452, 1637981790 - (char) -16341, (int) key);
                    break;
                case 3:
                    messageArgs[2] = decodeString(1637850720 + (char) -1445, -1637981790 - -(char) -1157, (int) key);
                    break;
                case 4:
                    messageArgs[2] = decodeString(1637850720 + (char) -1446, 1637981790 - (char) -11867, (int) key);
                    break;
                case 5:
                    messageArgs[2] = decodeString(1637850720 + (char) -1447, -1637981790 - -(char) -18783, (int) key);
                    break;
                case 6:
                    messageArgs[2] = decodeString(1637850720 + (char) -1448, 1637981790 - (char) -10445, (int) key);
                    break;
                case 7:
                case 8:
                    messageArgs[2] = decodeString(1637850720 + (char) -1441, -1637981790 - -(char) -12755, (int) key);
                    break;
                case 9:
                    messageArgs[2] = decodeString(1637850720 + (char) -1442, -1637850720 + -(char) -3873, (int) key);
                    break;
                case 10:
                case 11:
                    messageArgs[2] = decodeString(1637850720 + (char) -1443, 1637981790 - (char) -3484, (int) key);
                    break;
                default:
                    messageArgs[2] = decodeString(1637850720 + (char) -1450, -1637981790 - -(char) -17705, (int) key);
                    break;
            }
        }
        throw new IllegalArgumentException(String.format(nextMessage, messageArgs));
    }

    /**
     * Returns its argument unchanged, so callers rethrow the same IllegalArgumentException with
     * its message and stack trace intact.
     */
    private static IllegalArgumentException unwrapException(IllegalArgumentException e) {
        return e;
    }

    // Invokes the method and rethrows the original exception of the callee
    private static Object invk(Method method, Object target, Object[] args) throws Throwable {
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            // getTargetException yields the callee's own exception; IllegalAccessException and
            // argument mismatches raised by invoke itself are not caught here and propagate as
            // they are.
            throw e.getTargetException();
        }
    }

    // Decodes an entry of the string table on first use and caches it
    private static String decodeString(int id, int mixKey, int seed) {
        // Only the low 16 bits count, and the result must fall within the 15 slots. For example,
        // if id ^ seed ends in 0xd570, the index is 0xd570 ^ 0xd573 = 3.
        int index = (id ^ seed ^ 0xffffd573) & 0xffff;
        // Decoding runs only once per slot; later calls return the cached instance.
        if (decodedStrings[index] == null) {
            char[] chars = encodedStrings[index].toCharArray();
            int shift;
            // The low byte of the encoded first character selects a shift from a fixed 256-entry
            // table, and 255 falls to the default.
            switch (chars[0] & 0xff) {
                case 0: shift = 239; break;
                case 1: shift = 53; break;
                case 2: shift = 18; break;
                case 3: shift = 71; break;
                case 4: shift = 214; break;
                case 5: shift = 186; break;
                case 6: shift = 96; break;
                case 7: shift = 32; break;
                case 8: shift = 136; break;
                case 9: shift = 165; break;
                case 10: shift = 119; break;
                case 11: shift = 47; break;
                case 12: shift = 25; break;
                case 13: shift = 254; break;
                case 14: shift = 238; break;
                case 15: shift = 13; break;
                case 16: shift = 44; break;
                case 17: shift = 122; break;
                case 18: shift = 106; break;
                case 19: shift = 149; break;
                case 20: shift = 15; break;
                case 21: shift = 241; break;
                case 22: shift = 227; break;
                case 23: shift = 146; break;
                case 24: shift = 192; break;
                case 25: shift = 61; break;
                case 26: shift = 40; break;
                case 27: shift = 80; break;
                case 28: shift = 49; break;
                case 29: shift = 34; break;
                case 30: shift = 217; break;
                case 31: shift = 41; break;
                case 32: shift = 45; break;
                case 33: shift = 152; break;
                case 34: shift = 84; break;
                case 35: shift = 252; break;
                case 36: shift = 50; break;
                case 37: shift = 191; break;
                case 38: shift = 105; break;
                case 39: shift = 55; break;
                case 40: shift = 38; break;
                case 41: shift = 88; break;
                case 42: shift = 208; break;
                case 43: shift = 4; break;
                case 44: shift = 10; break;
                case 45: shift = 124; break;
                case 46: shift = 113; break;
                case 47: shift = 66; break;
                case 48: shift = 182; break;
                case 49: shift = 52; break;
                case 50: shift = 225; break;
                case 51: shift = 168; break;
                case 52: shift = 22; break;
                case 53: shift = 82; break;
                case 54: shift = 148; break;
                case 55: shift = 129; break;
                case 56: shift = 233; break;
                case 57: shift = 123; break;
                case 58: shift = 67; break;
                case 59: shift = 0; break;
                case 60: shift = 173; break;
                case 61: shift = 130; break;
                case 62: shift = 21; break;
                case 63: shift = 244; break;
                case 64: shift = 170; break;
                case 65: shift = 138; break;
                case 66: shift = 203; break;
                case 67: shift = 147; break;
                case 68: shift = 218; break;
                case 69: shift = 109; break;
                case 70: shift = 205; break;
                case 71: shift = 42; break;
                case 72: shift = 243; break;
                case 73: shift = 14; break;
                case 74: shift = 179; break;
                case 75: shift = 54; break;
                case 76: shift = 11; break;
                case 77: shift = 1; break;
                case 78: shift = 232; break;
                case 79: shift = 86; break;
                case 80: shift = 107; break;
                case 81: shift = 155; break;
                case 82: shift = 57; break;
                case 83: shift = 240; break;
                case 84: shift = 70; break;
                case 85: shift = 99; break;
                case 86: shift = 250; break;
                case 87: shift = 223; break;
                case 88: shift = 236; break;
                case 89: shift = 199; break;
                case 90: shift = 255; break;
                case 91: shift = 251; break;
                case 92: shift = 69; break;
                case 93: shift = 37; break;
                case 94: shift = 79; break;
                case 95: shift = 137; break;
                case 96: shift = 163; break;
                case 97: shift = 20; break;
                case 98: shift = 134; break;
                case 99: shift = 7; break;
                case 100: shift = 150; break;
                case 101: shift = 93; break;
                case 102: shift = 222; break;
                case 103: shift = 58; break;
                case 104: shift = 180; break;
                case 105: shift = 190; break;
                case 106: shift = 177; break;
                case 107: shift = 164; break;
                case 108: shift = 229; break;
                case 109: shift = 213; break;
                case 110: shift = 114; break;
                case 111: shift = 132; break;
                case 112: shift = 230; break;
                case 113: shift = 108; break;
                case 114: shift = 161; break;
                case 115: shift = 83; break;
                case 116: shift = 247; break;
                case 117: shift = 181; break;
                case 118: shift = 68; break;
                case 119: shift = 112; break;
                case 120: shift = 160; break;
                case 121: shift = 178; break;
                case 122: shift = 246; break;
                case 123: shift = 237; break;
                case 124: shift = 226; break;
                case 125: shift = 211; break;
                case 126: shift = 100; break;
                case 127: shift = 194; break;
                case 128: shift = 126; break;
                case 129: shift = 75; break;
                case 130: shift = 131; break;
                case 131: shift = 220; break;
                case 132: shift = 81; break;
                case 133: shift = 202; break;
                case 134: shift = 245; break;
                case 135: shift = 135; break;
                case 136: shift = 253; break;
                case 137: shift = 183; break;
                case 138: shift = 87; break;
                case 139: shift = 94; break;
                case 140: shift = 212; break;
                case 141: shift = 110; break;
                case 142: shift = 115; break;
                case 143: shift = 101; break;
                case 144: shift = 128; break;
                case 145: shift = 139; break;
                case 146: shift = 91; break;
                case 147: shift = 63; break;
                case 148: shift = 210; break;
                case 149: shift = 172; break;
                case 150: shift = 215; break;
                case 151: shift = 198; break;
                case 152: shift = 6; break;
                case 153: shift = 120; break;
                case 154: shift = 95; break;
                case 155: shift = 33; break;
                case 156: shift = 51; break;
                case 157: shift = 29; break;
                case 158: shift = 209; break;
                case 159: shift = 3; break;
                case 160: shift = 142; break;
                case 161: shift = 231; break;
                case 162: shift = 235; break;
                case 163: shift = 97; break;
                case 164: shift = 145; break;
                case 165: shift = 248; break;
                case 166: shift = 166; break;
                case 167: shift = 193; break;
                case 168: shift = 157; break;
                case 169: shift = 118; break;
                case 170: shift = 46; break;
                case 171: shift = 187; break;
                case 172: shift = 48; break;
                case 173: shift = 28; break;
                case 174: shift = 216; break;
                case 175: shift = 5; break;
                case 176: shift = 89; break;
                case 177: shift = 27; break;
                case 178: shift = 9; break;
                case 179: shift = 8; break;
                case 180: shift = 62; break;
                case 181: shift = 188; break;
                case 182: shift = 73; break;
                case 183: shift = 204; break;
                case 184: shift = 174; break;
                case 185: shift = 23; break;
                case 186: shift = 242; break;
                case 187: shift = 167; break;
                case 188: shift = 195; break;
                case 189: shift = 171; break;
                case 190: shift = 111; break;
                case 191: shift = 219; break;
                case 192: shift = 228; break;
                case 193: shift = 116; break;
                case 194: shift = 153; break;
                case 195: shift = 60; break;
                case 196: shift = 17; break;
                case 197: shift = 39; break;
                case 198: shift = 16; break;
                case 199: shift = 175; break;
                case 200: shift = 156; break;
                case 201: shift = 78; break;
                case 202: shift = 221; break;
                case 203: shift = 64; break;
                case 204: shift = 184; break;
                case 205: shift = 30; break;
                case 206: shift = 197; break;
                case 207: shift = 189; break;
                case 208: shift = 56; break;
                case 209: shift = 206; break;
                case 210: shift = 36; break;
                case 211: shift = 19; break;
                case 212: shift = 72; break;
                case 213: shift = 200; break;
                case 214: shift = 207; break;
                case 215: shift = 201; break;
                case 216: shift = 140; break;
                case 217: shift = 234; break;
                case 218: shift = 31; break;
                case 219: shift = 117; break;
                case 220: shift = 141; break;
                case 221: shift = 169; break;
                case 222: shift = 162; break;
                case 223: shift = 102; break;
                case 224: shift = 103; break;
                case 225: shift = 224; break;
                case 226: shift = 125; break;
                case 227: shift = 2; break;
                case 228: shift = 104; break;
                case 229: shift = 176; break;
                case 230: shift = 98; break;
                case 231: shift = 35; break;
                case 232: shift = 158; break;
                case 233: shift = 65; break;
                case 234: shift = 151; break;
                case 235: shift = 43; break;
                case 236: shift = 144; break;
                case 237: shift = 249; break;
                case 238: shift = 92; break;
                case 239: shift = 185; break;
                case 240: shift = 143; break;
                case 241: shift = 90; break;
                case 242: shift = 12; break;
                case 243: shift = 24; break;
                case 244: shift = 159; break;
                case 245: shift = 196; break;
                case 246: shift = 26; break;
                case 247: shift = 74; break;
                case 248: shift = 85; break;
                case 249: shift = 127; break;
                case 250: shift = 77; break;
                case 251: shift = 76; break;
                case 252: shift = 133; break;
                case 253: shift = 154; break;
                case 254: shift = 59; break;
                default: shift = 121; break;
            }
            // The low byte of mixKey ^ seed minus the shift, modulo 256, starts the even-position
            // key, and the next byte starts the odd-position key. For example, mixed bytes 0x0310
            // with shift 0x20 give evenKey 0x10 - 0x20 + 256 = 0xF0 and oddKey 0x03 - 0x20 + 256 =
            // 0xE3.
            int mixed = mixKey ^ seed;
            int evenKey = (mixed & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions keep separate running keys. After each character is decoded,
            // its key is rotated right by 3 within a byte and XOR-ed with that decoded character,
            // so every output depends on all earlier ones of the same parity; for example, key
            // 0x01 rotates to 0x20.
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (chars[i] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            // Interned and stored, so the next request for this index skips decoding.
            decodedStrings[index] = new String(chars).intern();
        }
        return decodedStrings[index];
    }

    /**
     * The unchecked cast to T lets any Throwable, checked ones included, leave methods that
     * declare none; the RuntimeException return type only lets callers write throw sneakyThrow(t),
     * and the method never returns normally.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
