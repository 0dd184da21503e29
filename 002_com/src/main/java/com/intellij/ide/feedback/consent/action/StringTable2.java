/*
 * Builds the link actions of a panel and refreshes its items, reaching almost every field and
 * method through Reflect handles that are looked up by a long id together with a key, with
 * arguments packed by Reflect.args. addLinkActions creates up to three ActionLink2 objects. Their
 * texts come from a static lookup over decoded strings, and two of their payloads are built by
 * joining values taken from the IReport list of an instance field. refreshItems picks an item
 * list, records option values, and submits the list to a service. The callback it attaches then
 * updates properties once the Completion or the error arrives. Strings come from decodeString,
 * which reads the table that the static initializer fills when the class is initialised, so the
 * table exists before any constructor or method can ask for an entry.
 */
package com.intellij.ide.feedback.consent.action;

import com.intellij.icons.AllIcons;
import com.intellij.ide.feedback.FeedbackClient;
import com.intellij.ide.feedback.FeedbackReporter;
import com.intellij.ide.consent.ComponentContext;
import com.intellij.ide.consent.ConnectionFactory;
import com.intellij.ide.feedback.consent.IReport;
import com.intellij.ide.consent.RemoteSessionProxy;
import com.intellij.ide.feedback.state.ConsentState;
import com.intellij.licensing.model.Completion;
import com.jetbrains.codeWithMe.model.Reflect;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.function.BiConsumer;
import java.util.function.Function;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/**
 * Implements refreshItems for the Actionable side. Apart from executor, the state it touches is
 * set and read through reflective field handles rather than by plain field access, so renaming a
 * field by hand does not show which reflective id depended on it.
 */
public final class StringTable2 extends AbstractWorker implements Actionable {
    /**
     * Assigned once in the constructor from its parameter; no shown statement reads it by name.
     */
    private final @NotNull Executor executor;
    private @NotNull RemoteSessionProxy connector;
    /**
     * Entries unpacked by the static initializer that are still encoded; decodeString decodes them
     * on demand.
     */
    private static final String[] encodedStrings;
    /**
     * Cache parallel to encodedStrings with the same length and slot numbering; a null slot means
     * that entry has not been decoded yet.
     */
    private static final String[] decodedStrings;

    /**
     * Each seed comes from XORing key with its own fixed constant: one goes to the superclass, one
     * to the session proxy, one to the init arguments. The superclass constructor runs first, then
     * executor is set, then the proxy is stored, and only then is the init method invoked on this,
     * so that method sees the proxy already in place.
     */
    public StringTable2(@NotNull long key, @NotNull FeedbackClient client, @NotNull FeedbackReporter feedback, @NotNull ComponentContext componentContext, @NotNull ConsentState consentState, @NotNull Executor executor, @NotNull ConnectionFactory connectionFactory) {
        super(client, key ^ 0x3a16084331f9L, feedback, componentContext, consentState, connectionFactory);
        long proxySeed = key ^ 0x5307634b440fL;
        long initSeed = key ^ 0x5975e7ebc6ffL;
        try {
            this.executor = executor;
            RemoteSessionProxy sessionProxy = new RemoteSessionProxy(proxySeed, consentState, componentContext, feedback);
            // Stores the new proxy through a field handle resolved from a fixed id and the key
            // rather than by a direct assignment.
            Reflect.field(-7567836916289948936L, key).set(this, sessionProxy);
            Object[] initArgs = Reflect.args(initSeed);
            // The init method is resolved like the field, from an id and the same key, and is
            // invoked on this with the arguments built from initSeed.
            Method initMethod = Reflect.method(-7566556800478645039L, key);
            try {
                initMethod.invoke(this, initArgs);
            } catch (InvocationTargetException e) {
                // Rethrows the exception the reflected method actually raised, not the
                // InvocationTargetException wrapper, so callers see the real failure; the outer
                // catch then passes it on unchanged.
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            // rethrow lets checked exceptions from reflection or from the invoked code leave the
            // constructor without a throws clause; the thrown object is the original one.
            throw rethrow(t);
        }
    }

    /**
     * Adds three link actions, each through the same reflected instance method that takes a
     * property object, a value and propertySeed, and sets some flag properties to false, null or
     * true. Whether the third, details link is added depends on a flag read at the start, on the
     * sign of key and on a static check. Every reflective failure is unwrapped and rethrown
     * unchecked.
     */
    private void addLinkActions(long key) {
        try {
            // Four independent seeds from the one key. bundleSeed goes with each text lookup,
            // linkSeed with each ActionLink2, propertySeed with each property call, and reportSeed
            // with each report fetch.
            long bundleSeed = key ^ 0x7f22f824adb6L;
            long linkSeed = key ^ 0x6681cb4b90cfL;
            long propertySeed = key ^ 0x5221e6410f2fL;
            long reportSeed = key ^ 0x49415e72d8faL;
            // Splits the 64-bit seed into three parts. For a seed of 0x123456789ABC: >>>32 gives
            // 0x1234, <<32 then >>>48 keeps bits 16 to 31 and gives 0x5678, and <<48 then >>>48
            // keeps the low 16 bits and gives 0x9ABC, which is then passed as a short.
            int reportKeyHigh = (int) (reportSeed >>> 32);
            int reportKeyMid = (int) (reportSeed << 32 >>> 48);
            int reportKeyLow = (int) (reportSeed << 48 >>> 48);
            // Split the same way as reportSeed; its three parts are passed only to the static
            // check that can turn showDetails off.
            long checkSeed = key ^ 0xf76c970ed94L;
            int checkKeyHigh = (int) (checkSeed >>> 32);
            int checkKeyMid = (int) (checkSeed << 32 >>> 48);
            int checkKeyLow = (int) (checkSeed << 48 >>> 48);
            // Read once here. The branch inside extraLinks uses the copy taken at flowFlagCopy, so
            // a later change in Flags does not affect this call.
            boolean flowFlag = Flags.isSet();
            // get(null) reads a static field, so the property object is shared by all instances,
            // not taken from this.
            Object firstProperty = Reflect.field(5766725929249603135L, key).get(null);
            // The first two decodeString arguments are compile-time constant expressions.
            // decodeString keeps only the low 16 bits of index XOR key XOR a fixed mask, so the
            // cast of key to int matters only through its low bits.
            Object[] args = Reflect.args(decodeString(-1804702830 - -3436, 1804702830 + 14241, (int) key), bundleSeed, new Object[0]);
            Method method = Reflect.method(5947396287594414065L, key);
            String firstText;
            try {
                // A static lookup that takes the decoded string, bundleSeed and an empty argument
                // array. Its result is cast to String and used as the visible text of the first
                // link.
                firstText = (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The first link gets linkSeed, the looked-up text, the external-link arrow icon and a
            // second decoded string, and is handed to the property setter together with
            // firstProperty.
            args = Reflect.args(firstProperty, new ActionLink2(linkSeed, firstText, AllIcons.Ide.External_link_arrow, decodeString(-1804702830 - -3437, -1804702830 - -1091, (int) key)), propertySeed);
            method = Reflect.method(5899052852456614274L, key);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            boolean flowFlagCopy = flowFlag;
            // Same setter as above, called with a different static property and the value false.
            args = Reflect.args(Reflect.field(5766799836207792318L, key).get(null), false, propertySeed);
            method = Reflect.method(5899052852456614274L, key);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Reads an instance field of this and calls a method on it with the three reportSeed
            // parts to get the current report list.
            Object reports = Reflect.field(5881092084232510542L, key).get(this);
            args = Reflect.args(reportKeyHigh, reportKeyMid, (short) reportKeyLow);
            method = Reflect.method(5766063624231455637L, key);
            Object reportList;
            try {
                reportList = method.invoke(reports, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Three chained reflective calls: a static call wraps the list, the next call maps
            // each IReport to getDescription, and the last takes a string argument and yields the
            // combined text that is cast to String below.
            args = Reflect.args(reportList);
            method = Reflect.method(5889140451334510957L, key);
            Object reportStream;
            try {
                reportStream = method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = Reflect.args((Function<IReport, String>) IReport::getDescription);
            method = Reflect.method(5889183083412852155L, key);
            Object mapped;
            try {
                mapped = method.invoke(reportStream, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = Reflect.args("");
            method = Reflect.method(5834724449580545774L, key);
            Object joined;
            try {
                joined = method.invoke(mapped, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Becomes the payload of the support link, so the description of every report at this
            // moment ends up inside that link.
            String descriptionText = (String) joined;
            // Outcomes of the block below. If key is at least 0 and the flag is false, it breaks
            // out, skips the set-to-true call and still adds the details link. If key is at least
            // 0 and the flag is true, the static check decides: false returns with no details
            // link, true sets the property to true and goes on. If key is below 0, the flag
            // decides alone: false returns, true sets the property to true and goes on.
            extraLinks:
            {
                try {
                    // The support link is always added before any branch, whatever the flag, so
                    // only the details link is conditional.
                    Object supportProperty = Reflect.field(5766313120034851068L, key).get(null);
                    args = Reflect.args(decodeString(-1804702830 - -3434, -1804702830 - 20470, (int) key), bundleSeed, new Object[0]);
                    method = Reflect.method(5947396287594414065L, key);
                    String supportText;
                    try {
                        supportText = (String) method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // Built like the first link but with the joined report descriptions as its
                    // last argument instead of a decoded string.
                    args = Reflect.args(supportProperty, new ActionLink2(linkSeed, supportText, AllIcons.Ide.External_link_arrow, descriptionText), propertySeed);
                    method = Reflect.method(5899052852456614274L, key);
                    try {
                        method.invoke(this, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // Sets this static property to false first. The true value is written only
                    // further down and only when the details path is taken, so it stays false on
                    // the key-not-negative, flag-false path.
                    args = Reflect.args(Reflect.field(5766425731086394133L, key).get(null), false, propertySeed);
                    method = Reflect.method(5899052852456614274L, key);
                    try {
                        method.invoke(this, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // Sets the details property to null before the branch. The same property later
                    // receives the details link, so on an early return it stays null.
                    args = Reflect.args(Reflect.field(5766482312280225652L, key).get(null), null, propertySeed);
                    method = Reflect.method(5899052852456614274L, key);
                    try {
                        method.invoke(this, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // Starts from the copied flag; the static check below can only be reached, and
                    // can only overwrite it, when key is not negative and the flag is true.
                    boolean showDetails = flowFlagCopy;
                    if (key >= 0L) {
                        if (!showDetails) {
                            break extraLinks;
                        }
                        args = Reflect.args(checkKeyHigh, checkKeyMid, (short) checkKeyLow);
                        method = Reflect.method(5883000515018125448L, key);
                        try {
                            // The result is cast to Boolean and unboxed. A false here makes the
                            // test just below return before the details link is built.
                            showDetails = (Boolean) method.invoke(null, args);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    // Reached with showDetails false only when key is negative and the flag is
                    // false, or when the check returned false; both end the method with no details
                    // link.
                    if (!showDetails) {
                        return;
                    }
                } catch (IllegalArgumentException e) {
                    throw passThrough(e);
                }
                try {
                    // Reached only when showDetails is true; it overwrites the false written
                    // before the branch.
                    args = Reflect.args(Reflect.field(5766425731086394133L, key).get(null), true, propertySeed);
                    method = Reflect.method(5899052852456614274L, key);
                    try {
                        method.invoke(this, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (IllegalArgumentException e) {
                    throw passThrough(e);
                }
            }
            // Reached either by falling out of the block after the true was written, or by the
            // early break. Both paths end with the details link assigned to this property.
            Object detailsProperty = Reflect.field(5766482312280225652L, key).get(null);
            args = Reflect.args(decodeString(-1804702830 - -3435, -1804702830 - 3022, (int) key), bundleSeed, new Object[0]);
            method = Reflect.method(5947396287594414065L, key);
            String detailsText;
            try {
                detailsText = (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Icon icon = AllIcons.Ide.External_link_arrow;
            // Fetches the report list again instead of reusing reportList. The details text is
            // therefore built from the list as it is now, mapped through getDetails instead of
            // getDescription.
            reports = Reflect.field(5881092084232510542L, key).get(this);
            args = Reflect.args(reportKeyHigh, reportKeyMid, (short) reportKeyLow);
            method = Reflect.method(5766063624231455637L, key);
            try {
                reportList = method.invoke(reports, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = Reflect.args(reportList);
            method = Reflect.method(5889140451334510957L, key);
            try {
                reportStream = method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = Reflect.args((Function<IReport, String>) IReport::getDetails);
            method = Reflect.method(5889183083412852155L, key);
            try {
                mapped = method.invoke(reportStream, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = Reflect.args("");
            method = Reflect.method(5834724449580545774L, key);
            try {
                joined = method.invoke(mapped, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The details link carries the looked-up text, the arrow icon and the joined details
            // of all reports.
            args = Reflect.args(detailsProperty, new ActionLink2(linkSeed, detailsText, icon, (String) joined), propertySeed);
            method = Reflect.method(5899052852456614274L, key);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            // The only exit for failures in this method; any throwable, checked or not, leaves
            // unchanged through rethrow.
            throw rethrow(t);
        }
    }

    /**
     * Uses a fixed key instead of a parameter, so every id below resolves with the same key on
     * each call. Steps in order: choose the item list, record one option, set one property, then
     * submit the list and attach a completion callback under a lock.
     */
    @Override
    public void refreshItems() {
        try {
            long key = 104464955460640L;
            long optionSeed = key ^ 0x51aaa34e0481L;
            long statSeed = key ^ 0x69197f5bb6a4L;
            long propertySeed = key ^ 0x180d6a090e2L;
            long requestSeed = key ^ 0x3b00cd2436caL;
            // Raw List, assigned on exactly one of the two paths inside loadItems before it is
            // read below.
            List items;
            loadItems:
            {
                try {
                    // Reads a static option object and asks an instance method, with optionSeed,
                    // whether it is set; the result is unboxed as Boolean.
                    Object[] args = Reflect.args(Reflect.field(-3473794543045582989L, key).get(null), optionSeed);
                    Method method = Reflect.method(-3571627727669714131L, key);
                    Object enabled;
                    try {
                        enabled = method.invoke(this, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // When the option is set, the list comes from a static call given a decoded
                    // string, and the break skips the fallback below.
                    if ((Boolean) enabled) {
                        args = Reflect.args(decodeString(-1534043280 - 29753, -1534043280 - 24583, (int) key));
                        method = Reflect.method(-3574244848314816330L, key);
                        try {
                            items = (List) method.invoke(null, args);
                            break loadItems;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                } catch (IllegalArgumentException e) {
                    throw passThrough(e);
                }
                // Fallback taken when the option is not set: a static call with no arguments
                // supplies the list.
                Object[] args = Reflect.noArgs();
                Method method = Reflect.method(-3637789860106292504L, key);
                try {
                    items = (List) method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            List selectedItems = items;
            // A second option is read through the same instance method. Its Boolean value is
            // passed with statSeed to a static call whose result is ignored.
            Object[] args = Reflect.args(Reflect.field(-3473640872892810024L, key).get(null), optionSeed);
            Method method = Reflect.method(-3571627727669714131L, key);
            Object optionValue;
            try {
                optionValue = method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = Reflect.args((Boolean) optionValue, statSeed);
            method = Reflect.method(-3568072633845710297L, key);
            try {
                method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Sets a static property to the value returned by a no-argument static call, through
            // the same setter pattern used in addLinkActions.
            Object property = Reflect.field(-3580435991902965152L, key).get(null);
            args = Reflect.noArgs();
            method = Reflect.method(-3577862159654704259L, key);
            Object value;
            try {
                value = method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = Reflect.args(property, value, propertySeed);
            method = Reflect.method(-3598104584552188337L, key);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Locks on the ComponentContext object read from an instance field. The lock covers
            // submitting the list and attaching the callback; the callback body does not take this
            // lock itself.
            synchronized ((ComponentContext) Reflect.field(-3580214685201611901L, key).get(this)) {
                Object service = Reflect.field(-3473490550588871734L, key).get(this);
                args = Reflect.args(selectedItems, requestSeed);
                method = Reflect.method(-3474026762498184312L, key);
                Object future;
                try {
                    // Submits selectedItems with requestSeed to a service object from an instance
                    // field; the returned object is the one the callback is attached to below.
                    future = method.invoke(service, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The callback receives a Completion and a Throwable, and both may be given.
                // Because a BiConsumer cannot throw checked exceptions, every failure inside is
                // routed through rethrow.
                args = Reflect.args((BiConsumer<Completion, Throwable>) (completion, error) -> {
                    try {
                        // The callback derives its own seeds from its own fixed key, independent
                        // of the outer key, so its ids resolve separately from those of
                        // refreshItems.
                        long lambdaKey = 118171108868895L;
                        long finishSeed = lambdaKey ^ 0x3359770f4635L;
                        long flagSeed = lambdaKey ^ 0x3edd12f06b68L;
                        long stateSeed = lambdaKey ^ 0x35fba8d8dfddL;
                        long clearSeed = lambdaKey ^ 0x6062693ab32eL;
                        // Split like the report seed in addLinkActions: high 32 bits, bits 16 to
                        // 31, and low 16 bits passed as a short.
                        int clearKeyHigh = (int) (clearSeed >>> 32);
                        int clearKeyMid = (int) (clearSeed << 32 >>> 48);
                        int clearKeyLow = (int) (clearSeed << 48 >>> 48);
                        long errorSeed = lambdaKey ^ 0x6e940c648c5L;
                        // Read when the callback runs, not when the list was submitted, so the
                        // outcome can differ from the state at submission time.
                        boolean flowFlag = Flags.isSet();
                        // Three paths. A false flag breaks out of reportError and runs only the
                        // error tail at the end, even when error is null. A true flag with an
                        // error breaks out of failed, sets the state from a null conversion, then
                        // also runs the error tail. A true flag with no error takes the success
                        // path and returns before the tail.
                        reportError:
                        {
                            failed:
                            {
                                try {
                                    if (!flowFlag) {
                                        break reportError;
                                    }
                                    if (error != null) {
                                        break failed;
                                    }
                                } catch (IllegalArgumentException e) {
                                    throw passThrough(e);
                                }
                                try {
                                    // Success path: a static call with finishSeed, then a flag
                                    // property set with flagSeed, then the state property set from
                                    // the converted completion, then a clearing call given null
                                    // and the split clearSeed.
                                    Object[] callArgs = Reflect.args(finishSeed);
                                    Method callMethod = Reflect.method(-9154284908160948224L, lambdaKey);
                                    try {
                                        callMethod.invoke(null, callArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    callArgs = Reflect.args(Reflect.field(-9123385008805856831L, lambdaKey).get(null), flagSeed);
                                    callMethod = Reflect.method(-9122634028767303053L, lambdaKey);
                                    try {
                                        callMethod.invoke(StringTable2.this, callArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    Object stateField = Reflect.field(-9119639625678062241L, lambdaKey).get(null);
                                    callArgs = Reflect.args(completion);
                                    callMethod = Reflect.method(-9120232799572380494L, lambdaKey);
                                    Object converted;
                                    try {
                                        // Converts the completion through a static call; the same
                                        // call is given null on the failure path, so the state is
                                        // always written from this conversion.
                                        converted = callMethod.invoke(null, callArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    callArgs = Reflect.args(stateField, converted, stateSeed);
                                    callMethod = Reflect.method(-9137871217268115088L, lambdaKey);
                                    try {
                                        callMethod.invoke(StringTable2.this, callArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    // Passes null as the value along with the three clearSeed
                                    // parts, clearing the error-related field on success.
                                    callArgs = Reflect.args(Reflect.field(-9121964423305382889L, lambdaKey).get(null), null, clearKeyHigh, clearKeyMid, (short) clearKeyLow);
                                    callMethod = Reflect.method(-9123085180107179139L, lambdaKey);
                                    try {
                                        callMethod.invoke(StringTable2.this, callArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    if (!flowFlag) {
                                        break failed;
                                    }
                                    // Ends the callback, so a successful completion never reaches
                                    // the error tail below.
                                    return;
                                } catch (IllegalArgumentException e) {
                                    throw passThrough(e);
                                }
                            }
                            // Failure path: the state property is written from the conversion of
                            // null, since a failed call has no usable completion.
                            try {
                                Object stateField = Reflect.field(-9119639625678062241L, lambdaKey).get(null);
                                Object[] callArgs = Reflect.args(null);
                                Method callMethod = Reflect.method(-9120232799572380494L, lambdaKey);
                                Object converted;
                                try {
                                    converted = callMethod.invoke(null, callArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                callArgs = Reflect.args(stateField, converted, stateSeed);
                                callMethod = Reflect.method(-9137871217268115088L, lambdaKey);
                                try {
                                    callMethod.invoke(StringTable2.this, callArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            } catch (IllegalArgumentException e) {
                                throw passThrough(e);
                            }
                        }
                        // Error tail, reached when the flag is false or after the failure block.
                        // It stores the converted error, which is null when the flag is false and
                        // no error occurred, using stateSeed like the state write.
                        Object errorField = Reflect.field(-9121964423305382889L, lambdaKey).get(null);
                        Object[] callArgs = Reflect.args(errorSeed, error);
                        Method callMethod = Reflect.method(-9122677610749118049L, lambdaKey);
                        Object errorValue;
                        try {
                            errorValue = callMethod.invoke(null, callArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        callArgs = Reflect.args(errorField, errorValue, stateSeed);
                        callMethod = Reflect.method(-9137871217268115088L, lambdaKey);
                        try {
                            callMethod.invoke(StringTable2.this, callArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable t) {
                        // Qualified with the class name because the call sits inside the lambda;
                        // it rethrows the original throwable unchecked.
                        throw StringTable2.rethrow(t);
                    }
                }, Reflect.field(-3473279777134857008L, key).get(this));
                method = Reflect.method(-3577693496236163384L, key);
                try {
                    // Attaches the callback to the object the service returned, while the lock
                    // taken above is still held.
                    method.invoke(future, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
        } catch (Throwable t) {
            // Failures from any step, including list choice and option reads, leave refreshItems
            // unchecked and unchanged.
            throw rethrow(t);
        }
    }

    /**
     * Returns its argument untouched, so throw passThrough(e) rethrows the same
     * IllegalArgumentException with its original stack trace.
     */
    private static IllegalArgumentException passThrough(IllegalArgumentException exception) {
        return exception;
    }

    // Lazily decodes and caches one entry of the string table.
    private static String decodeString(int index, int seed, int key) {
        // Only the low 16 bits of index XOR key XOR the fixed mask choose the slot. The result
        // must fall within the 14-entry table, or the array access throws
        // ArrayIndexOutOfBoundsException.
        int slot = (index ^ key ^ 0x2b13) & 0xffff;
        // The decoding below runs only the first time a slot is asked for; later calls return the
        // cached string.
        if (decodedStrings[slot] == null) {
            char[] chars = encodedStrings[slot].toCharArray();
            int shift;
            // The low byte of the first encoded char picks an offset from a fixed mapping with a
            // case for every value from 0 to 254 and a default for 255, so some offset is always
            // chosen.
            switch (chars[0] & 0xff) {
                case 0:
                    shift = 129;
                    break;
                case 1:
                    shift = 231;
                    break;
                case 2:
                    shift = 38;
                    break;
                case 3:
                    shift = 114;
                    break;
                case 4:
                    shift = 175;
                    break;
                case 5:
                    shift = 253;
                    break;
                case 6:
                    shift = 168;
                    break;
                case 7:
                    shift = 209;
                    break;
                case 8:
                    shift = 212;
                    break;
                case 9:
                    shift = 99;
                    break;
                case 10:
                    shift = 222;
                    break;
                case 11:
                    shift = 13;
                    break;
                case 12:
                    shift = 28;
                    break;
                case 13:
                    shift = 155;
                    break;
                case 14:
                    shift = 237;
                    break;
                case 15:
                    shift = 190;
                    break;
                case 16:
                    shift = 137;
                    break;
                case 17:
                    shift = 19;
                    break;
                case 18:
                    shift = 21;
                    break;
                case 19:
                    shift = 20;
                    break;
                case 20:
                    shift = 40;
                    break;
                case 21:
                    shift = 133;
                    break;
                case 22:
                    shift = 203;
                    break;
                case 23:
                    shift = 181;
                    break;
                case 24:
                    shift = 151;
                    break;
                case 25:
                    shift = 152;
                    break;
                case 26:
                    shift = 132;
                    break;
                case 27:
                    shift = 84;
                    break;
                case 28:
                    shift = 25;
                    break;
                case 29:
                    shift = 147;
                    break;
                case 30:
                    shift = 4;
                    break;
                case 31:
                    shift = 229;
                    break;
                case 32:
                    shift = 161;
                    break;
                case 33:
                    shift = 16;
                    break;
                case 34:
                    shift = 60;
                    break;
                case 35:
                    shift = 223;
                    break;
                case 36:
                    shift = 107;
                    break;
                case 37:
                    shift = 196;
                    break;
                case 38:
                    shift = 171;
                    break;
                case 39:
                    shift = 66;
                    break;
                case 40:
                    shift = 188;
                    break;
                case 41:
                    shift = 146;
                    break;
                case 42:
                    shift = 86;
                    break;
                case 43:
                    shift = 192;
                    break;
                case 44:
                    shift = 225;
                    break;
                case 45:
                    shift = 201;
                    break;
                case 46:
                    shift = 47;
                    break;
                case 47:
                    shift = 159;
                    break;
                case 48:
                    shift = 8;
                    break;
                case 49:
                    shift = 46;
                    break;
                case 50:
                    shift = 94;
                    break;
                case 51:
                    shift = 55;
                    break;
                case 52:
                    shift = 172;
                    break;
                case 53:
                    shift = 230;
                    break;
                case 54:
                    shift = 189;
                    break;
                case 55:
                    shift = 106;
                    break;
                case 56:
                    shift = 45;
                    break;
                case 57:
                    shift = 122;
                    break;
                case 58:
                    shift = 36;
                    break;
                case 59:
                    shift = 115;
                    break;
                case 60:
                    shift = 127;
                    break;
                case 61:
                    shift = 42;
                    break;
                case 62:
                    shift = 184;
                    break;
                case 63:
                    shift = 218;
                    break;
                case 64:
                    shift = 139;
                    break;
                case 65:
                    shift = 0;
                    break;
                case 66:
                    shift = 93;
                    break;
                case 67:
                    shift = 124;
                    break;
                case 68:
                    shift = 130;
                    break;
                case 69:
                    shift = 105;
                    break;
                case 70:
                    shift = 51;
                    break;
                case 71:
                    shift = 244;
                    break;
                case 72:
                    shift = 41;
                    break;
                case 73:
                    shift = 103;
                    break;
                case 74:
                    shift = 255;
                    break;
                case 75:
                    shift = 68;
                    break;
                case 76:
                    shift = 74;
                    break;
                case 77:
                    shift = 48;
                    break;
                case 78:
                    shift = 10;
                    break;
                case 79:
                    shift = 23;
                    break;
                case 80:
                    shift = 76;
                    break;
                case 81:
                    shift = 9;
                    break;
                case 82:
                    shift = 240;
                    break;
                case 83:
                    shift = 148;
                    break;
                case 84:
                    shift = 200;
                    break;
                case 85:
                    shift = 33;
                    break;
                case 86:
                    shift = 246;
                    break;
                case 87:
                    shift = 70;
                    break;
                case 88:
                    shift = 97;
                    break;
                case 89:
                    shift = 170;
                    break;
                case 90:
                    shift = 252;
                    break;
                case 91:
                    shift = 142;
                    break;
                case 92:
                    shift = 208;
                    break;
                case 93:
                    shift = 233;
                    break;
                case 94:
                    shift = 62;
                    break;
                case 95:
                    shift = 238;
                    break;
                case 96:
                    shift = 85;
                    break;
                case 97:
                    shift = 100;
                    break;
                case 98:
                    shift = 119;
                    break;
                case 99:
                    shift = 112;
                    break;
                case 100:
                    shift = 92;
                    break;
                case 101:
                    shift = 134;
                    break;
                case 102:
                    shift = 30;
                    break;
                case 103:
                    shift = 211;
                    break;
                case 104:
                    shift = 217;
                    break;
                case 105:
                    shift = 90;
                    break;
                case 106:
                    shift = 183;
                    break;
                case 107:
                    shift = 59;
                    break;
                case 108:
                    shift = 111;
                    break;
                case 109:
                    shift = 79;
                    break;
                case 110:
                    shift = 18;
                    break;
                case 111:
                    shift = 195;
                    break;
                case 112:
                    shift = 82;
                    break;
                case 113:
                    shift = 177;
                    break;
                case 114:
                    shift = 12;
                    break;
                case 115:
                    shift = 193;
                    break;
                case 116:
                    shift = 7;
                    break;
                case 117:
                    shift = 213;
                    break;
                case 118:
                    shift = 104;
                    break;
                case 119:
                    shift = 143;
                    break;
                case 120:
                    shift = 220;
                    break;
                case 121:
                    shift = 186;
                    break;
                case 122:
                    shift = 236;
                    break;
                case 123:
                    shift = 71;
                    break;
                case 124:
                    shift = 207;
                    break;
                case 125:
                    shift = 166;
                    break;
                case 126:
                    shift = 242;
                    break;
                case 127:
                    shift = 27;
                    break;
                case 128:
                    shift = 250;
                    break;
                case 129:
                    shift = 243;
                    break;
                case 130:
                    shift = 182;
                    break;
                case 131:
                    shift = 228;
                    break;
                case 132:
                    shift = 165;
                    break;
                case 133:
                    shift = 126;
                    break;
                case 134:
                    shift = 95;
                    break;
                case 135:
                    shift = 202;
                    break;
                case 136:
                    shift = 163;
                    break;
                case 137:
                    shift = 185;
                    break;
                case 138:
                    shift = 34;
                    break;
                case 139:
                    shift = 101;
                    break;
                case 140:
                    shift = 1;
                    break;
                case 141:
                    shift = 58;
                    break;
                case 142:
                    shift = 44;
                    break;
                case 143:
                    shift = 235;
                    break;
                case 144:
                    shift = 88;
                    break;
                case 145:
                    shift = 31;
                    break;
                case 146:
                    shift = 56;
                    break;
                case 147:
                    shift = 73;
                    break;
                case 148:
                    shift = 176;
                    break;
                case 149:
                    shift = 204;
                    break;
                case 150:
                    shift = 241;
                    break;
                case 151:
                    shift = 65;
                    break;
                case 152:
                    shift = 87;
                    break;
                case 153:
                    shift = 121;
                    break;
                case 154:
                    shift = 239;
                    break;
                case 155:
                    shift = 78;
                    break;
                case 156:
                    shift = 17;
                    break;
                case 157:
                    shift = 22;
                    break;
                case 158:
                    shift = 24;
                    break;
                case 159:
                    shift = 49;
                    break;
                case 160:
                    shift = 173;
                    break;
                case 161:
                    shift = 64;
                    break;
                case 162:
                    shift = 69;
                    break;
                case 163:
                    shift = 227;
                    break;
                case 164:
                    shift = 199;
                    break;
                case 165:
                    shift = 153;
                    break;
                case 166:
                    shift = 32;
                    break;
                case 167:
                    shift = 254;
                    break;
                case 168:
                    shift = 232;
                    break;
                case 169:
                    shift = 226;
                    break;
                case 170:
                    shift = 39;
                    break;
                case 171:
                    shift = 77;
                    break;
                case 172:
                    shift = 167;
                    break;
                case 173:
                    shift = 178;
                    break;
                case 174:
                    shift = 120;
                    break;
                case 175:
                    shift = 249;
                    break;
                case 176:
                    shift = 194;
                    break;
                case 177:
                    shift = 57;
                    break;
                case 178:
                    shift = 206;
                    break;
                case 179:
                    shift = 234;
                    break;
                case 180:
                    shift = 140;
                    break;
                case 181:
                    shift = 109;
                    break;
                case 182:
                    shift = 2;
                    break;
                case 183:
                    shift = 136;
                    break;
                case 184:
                    shift = 80;
                    break;
                case 185:
                    shift = 169;
                    break;
                case 186:
                    shift = 145;
                    break;
                case 187:
                    shift = 154;
                    break;
                case 188:
                    shift = 6;
                    break;
                case 189:
                    shift = 125;
                    break;
                case 190:
                    shift = 14;
                    break;
                case 191:
                    shift = 113;
                    break;
                case 192:
                    shift = 15;
                    break;
                case 193:
                    shift = 37;
                    break;
                case 194:
                    shift = 197;
                    break;
                case 195:
                    shift = 108;
                    break;
                case 196:
                    shift = 215;
                    break;
                case 197:
                    shift = 214;
                    break;
                case 198:
                    shift = 251;
                    break;
                case 199:
                    shift = 158;
                    break;
                case 200:
                    shift = 160;
                    break;
                case 201:
                    shift = 180;
                    break;
                case 202:
                    shift = 150;
                    break;
                case 203:
                    shift = 52;
                    break;
                case 204:
                    shift = 5;
                    break;
                case 205:
                    shift = 91;
                    break;
                case 206:
                    shift = 50;
                    break;
                case 207:
                    shift = 210;
                    break;
                case 208:
                    shift = 205;
                    break;
                case 209:
                    shift = 11;
                    break;
                case 210:
                    shift = 224;
                    break;
                case 211:
                    shift = 131;
                    break;
                case 212:
                    shift = 110;
                    break;
                case 213:
                    shift = 138;
                    break;
                case 214:
                    shift = 141;
                    break;
                case 215:
                    shift = 162;
                    break;
                case 216:
                    shift = 75;
                    break;
                case 217:
                    shift = 248;
                    break;
                case 218:
                    shift = 216;
                    break;
                case 219:
                    shift = 43;
                    break;
                case 220:
                    shift = 67;
                    break;
                case 221:
                    shift = 164;
                    break;
                case 222:
                    shift = 63;
                    break;
                case 223:
                    shift = 72;
                    break;
                case 224:
                    shift = 61;
                    break;
                case 225:
                    shift = 123;
                    break;
                case 226:
                    shift = 116;
                    break;
                case 227:
                    shift = 191;
                    break;
                case 228:
                    shift = 149;
                    break;
                case 229:
                    shift = 3;
                    break;
                case 230:
                    shift = 198;
                    break;
                case 231:
                    shift = 29;
                    break;
                case 232:
                    shift = 156;
                    break;
                case 233:
                    shift = 54;
                    break;
                case 234:
                    shift = 135;
                    break;
                case 235:
                    shift = 247;
                    break;
                case 236:
                    shift = 96;
                    break;
                case 237:
                    shift = 102;
                    break;
                case 238:
                    shift = 174;
                    break;
                case 239:
                    shift = 187;
                    break;
                case 240:
                    shift = 98;
                    break;
                case 241:
                    shift = 157;
                    break;
                case 242:
                    shift = 144;
                    break;
                case 243:
                    shift = 128;
                    break;
                case 244:
                    shift = 118;
                    break;
                case 245:
                    shift = 219;
                    break;
                case 246:
                    shift = 35;
                    break;
                case 247:
                    shift = 26;
                    break;
                case 248:
                    shift = 83;
                    break;
                case 249:
                    shift = 245;
                    break;
                case 250:
                    shift = 117;
                    break;
                case 251:
                    shift = 89;
                    break;
                case 252:
                    shift = 53;
                    break;
                case 253:
                    shift = 81;
                    break;
                case 254:
                    shift = 179;
                    break;
                default:
                    shift = 221;
            }

            int offset = shift;
            // The masks depend on both the caller seed and the key, so the same slot decodes to
            // its stored text only when the caller passes the matching pair.
            int mixed = seed ^ key;
            // Low byte of mixed minus the offset, wrapped into 0 to 255. For mixed 0x1234 and
            // offset 0x50: 0x34 - 0x50 = -28, plus 256 gives 228.
            int evenMask = (mixed & 0xff) - offset;
            if (evenMask < 0) {
                evenMask += 256;
            }

            // Second byte of mixed minus the offset, wrapped the same way. For mixed 0x1234 and
            // offset 0x50: 0x12 - 0x50 = -62, plus 256 gives 194.
            int oddMask = ((mixed & 0xffff) >>> 8) - offset;
            if (oddMask < 0) {
                oddMask += 256;
            }

            // Even and odd positions use separate masks, so each position depends only on the
            // earlier chars of its own parity.
            for (int i = 0; i < chars.length; ++i) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ evenMask);
                    // Rotates the 8-bit mask right by 3, then XORs in the char just decoded. The &
                    // 0xff keeps the mask in 0 to 255 even when the char is wider than a byte.
                    // Because the decoded value feeds the next mask, chars must be decoded
                    // strictly in order.
                    evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (chars[i] ^ oddMask);
                    oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[i]) & 0xff;
                }
            }

            // The interned result is cached in the slot, so repeated lookups return the same
            // String instance.
            decodedStrings[slot] = new String(chars).intern();
        }

        return decodedStrings[slot];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is erased, so the cast does not check anything at run time and the original throwable
        // is thrown as is. Callers infer T as an unchecked type, so no throws clause is needed,
        // and the RuntimeException return type lets them write throw rethrow(t).
        throw (T) thrown;
    }

    // Unpacks the string table from its length-separated segments.
    static {
        // Holds the unpacked entries in the order the segments appear; its size fixes the valid
        // slot range for decodeString.
        String[] table = new String[14];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // A char used as an int length: it gives the first segment length of the first block, and
        // later lengths are read from the packed text itself.
        char segmentLength = '%';
        // Starts at -1 because the loop increments before each read, so the first segment starts
        // at 0.
        int position = -1;
        int seed = 89;
        boolean lastBlock = false;

        while (true) {
            // Steps past the length char that precedes each segment after the first.
            position++;
            char[] chars = packed.substring(position, position + segmentLength).toCharArray();
            int i = 0;
            do {
                int mask;
                // The XOR mask cycles through seven fixed values by position in the segment,
                // combined with the block seed.
                switch (i % 7) {
                    case 0:
                        mask = 29;
                        break;
                    case 1:
                        mask = 107;
                        break;
                    case 2:
                        mask = 125;
                        break;
                    case 3:
                        mask = 84;
                        break;
                    case 4:
                        mask = 104;
                        break;
                    case 5:
                        mask = 14;
                        break;
                    default:
                        mask = 71;
                }
                // Each char is XORed with seed ^ mask; because XOR undoes itself, running the same
                // pass over the result would restore the packed chars.
                chars[i] = (char) (chars[i] ^ (seed ^ mask));
                i++;
            } while (i < chars.length);

            table[count++] = new String(chars).intern();
            // Moves to the char just after the segment. If that is still inside the packed text it
            // is the next segment length, otherwise the block is done.
            if ((position += segmentLength) < packedLength) {
                segmentLength = packed.charAt(position);
                continue;
            }
            // The second pass sets lastBlock, so the loop stops after two blocks at most.
            if (lastBlock) {
                break;
            }
            // the second block uses its own seed and first segment length
            packed = "";
            packedLength = packed.length();
            segmentLength = '\u0018';
            position = -1;
            seed = 115;
            lastBlock = true;
        }

        // Publishes the unpacked table and a fresh, all-null cache of the same size; decodeString
        // fills it slot by slot.
        encodedStrings = table;
        decodedStrings = new String[14];
    }
}
