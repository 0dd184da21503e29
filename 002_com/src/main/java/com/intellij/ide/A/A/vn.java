package com.intellij.ide.A.A;

import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.project.Project;
import com.intellij.ui.LicensingFacade;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;
import java.util.function.Function;

import com.jetbrains.codeWithMe.model.q;

import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.GlobalScope;

import org.jetbrains.annotations.NotNull;

public class vn extends vD {
    private final com.intellij.ide.A.G m;
    private final com.intellij.ide.A.g s;
    private final com.intellij.ide.A.t r;
    private final BiConsumer<? super Project, Boolean> X;
    private final BiConsumer<? super Project, ? super LicensingFacade> H;
    private final Future<? extends Project> U;
    private final com.intellij.ide.A.Y h;
    private final String n;
    private final File R;
    private final Collection<com.intellij.ide.A.w.D> t;
    private final String g;
    private volatile boolean Y;
    private static final String[] b;
    private static final String[] k;

    // Unpacks the table of encoded strings; c(...) decodes entries on first use.
    static {
        String[] table = new String[13];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '\u0015';
        int offset = -1;
        unpack: while (true) {
            int seed = 106;
            offset++;
            String chunk = packed.substring(offset, offset + chunkLength);
            int pass = -1;
            while (true) {
                int currentPass = pass;
                int passCopy = pass;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int position = 0;
                int limit = charCount;
                char[] buffer = chars;
                int mixSeed = seed;
                int decoding;
                if (charCount <= 1) {
                    decoding = 0;
                } else {
                    decoding = 1;
                }
                while (true) {
                    if (decoding != 0) {
                        int remaining = limit;
                        char[] bufferCopy = buffer;
                        int seedCopy = mixSeed;
                        limit = remaining;
                        if (remaining <= position) {
                            String decoded = new String(buffer).intern();
                            int limitCopy = limit;
                            switch (currentPass) {
                                case 0:
                                    table[count++] = decoded;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        break;
                                    }
                                    b = table;
                                    k = new String[13];
                                    break unpack;
                                default:
                                    table[count++] = decoded;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        continue unpack;
                                    }
                                    packed = "";
                                    packedLength = "".length();
                                    chunkLength = '\u0006';
                                    offset = -1;
                                    break;
                            }
                            seed = 88;
                            offset++;
                            chunk = packed.substring(offset, offset + chunkLength);
                            pass = 0;
                            break;
                        }
                        decoding = 0;
                        continue;
                    }
                    int mixKey = mixSeed;
                    char[] target = buffer;
                    int targetIndex = position;
                    while (true) {
                        char[] out = target;
                        int outIndex = targetIndex;
                        int outKey = mixKey;
                        char original = target[targetIndex];
                        int salt;
                        switch (position % 7) {
                            case 0:
                                salt = 111;
                                break;
                            case 1:
                                salt = 23;
                                break;
                            case 2:
                                salt = 92;
                                break;
                            case 3:
                                salt = 67;
                                break;
                            case 4:
                                salt = 65;
                                break;
                            case 5:
                                salt = 5;
                                break;
                            default:
                                salt = 109;
                                break;
                        }
                        out[outIndex] = (char) (original ^ (outKey ^ salt));
                        position++;
                        if (mixSeed != 0) {
                            decoding = 1;
                            break;
                        }
                        mixKey = mixSeed;
                        target = buffer;
                        targetIndex = mixSeed;
                    }
                }
            }
        }
    }

    public vn(int keyHigh, com.intellij.ide.A.Y owner, int transportId, String clientName, Collection descriptors,
            String sessionId, Future projectFuture, int keyMid, @NotNull BiConsumer projectListener, short keyLow,
            BiConsumer licenseListener, @NotNull File sessionFile) {
        // The three key parts form one 48-bit key from which all member lookups are derived.
        long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
        long superKey = key ^ 0x7e4d48f83c30L;
        long transportKey = key ^ 0x7e91ef98a633L;
        long stateKey = key ^ 0x46ab0182683dL;
        long ownerKey = key ^ 0x5c4a01cb6012L;
        long infoKey = key ^ 0x70ce53f78f70L;
        int infoHigh = (int) (infoKey >>> 32);
        int infoMid = (int) (infoKey << 32 >>> 48);
        int infoLow = (int) (infoKey << 48 >>> 48);
        long presenterKey = key ^ 0x30ca71ecbcdcL;
        if (sessionFile == null) {
            O(0);
        }
        super(new L(() -> null), superKey);
        try {
            q.c(926825377647596634L, key).setBoolean(this, true);
            h = owner;
            g = sessionId;
            Object[] args = q.a(descriptors);
            Method method = q.d(1142417867955071218L, key);
            Collection copied;
            try {
                copied = (Collection) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            t = copied;
            U = projectFuture;
            n = clientName;
            R = sessionFile;
            this.s = new v7(transportKey, owner, clientName, transportId);
            m = new com.intellij.ide.A.G(stateKey, owner);
            Object[] ownerArgs = q.a(ownerKey);
            Method ownerMethod = q.d(1149044442796171997L, key);
            String ownerValue;
            try {
                ownerValue = (String) ownerMethod.invoke(owner, ownerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            r = new com.intellij.ide.A.O.e(presenterKey, new com.intellij.ide.A.w.A(infoHigh, infoMid, (short) infoLow,
                    ownerValue));
            X = projectListener;
            H = licenseListener;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @Override
    protected boolean G(long key) {
        try {
            return q.c(3909876460914257604L, key).getBoolean(this);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @Override
    public com.intellij.ide.A.t v_10(long key) {
        try {
            return (com.intellij.ide.A.t) q.c(-828609664715673796L, key).get(this);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @Override
    @NotNull
    public com.intellij.ide.A.G v_3(int keyHigh, int keyMid, short keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            try {
                com.intellij.ide.A.G value = (com.intellij.ide.A.G) q.c(4295504693480035573L, key).get(this);
                if (value == null) {
                    Object[] args = q.a(1);
                    Method method = q.d(4296146435937320722L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return value;
            } catch (IllegalArgumentException e) {
                throw b(e);
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @Override
    public String v_5(long key) {
        try {
            Object[] args = q.a(c(58326150 - 5288, 58326150 - 9662, (int) key),
                    key ^ 0x6ef66f334451L,
                    new Object[]{(String) q.c(-5143005750012278842L, key).get(this)
                    + c(58326150 - 5287, 58326150 - 14295, (int) key)});
            Method method = q.d(-4940883385483700714L, key);
            try {
                return (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @Override
    @NotNull
    public com.intellij.ide.A.g v_7(int keyHigh, int keyMid, short keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            try {
                com.intellij.ide.A.g value = (com.intellij.ide.A.g) q.c(4289332346504870829L, key).get(this);
                if (value == null) {
                    Object[] args = q.a(2);
                    Method method = q.d(4288804248118148872L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return value;
            } catch (IllegalArgumentException e) {
                throw b(e);
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @Override
    protected final boolean N(int keyHigh, int keyMid, short keyLow) {
        return false;
    }

    @Override
    public void v(@NotNull int keyHigh, int keyMid, @NotNull com.intellij.ide.A.h handler, short keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long iterableKey = key ^ 0x37b419e1bc8bL;
            long collectKey = key ^ 0x70fc98749839L;
            long emptyKey = key ^ 0x402ee01a2662L;
            long delayKey = key ^ 0x526c438105beL;
            int delayHigh = (int) (delayKey >>> 32);
            int delayMid = (int) (delayKey << 32 >>> 48);
            int delayLow = (int) (delayKey << 48 >>> 48);
            long scheduleKey = key ^ 0x142361ff6036L;
            long itemKey = key ^ 0x605db43f749eL;
            long dispatchKey = key ^ 0x1a2b829f41bcL;
            com.intellij.ide.A.n[] guard = vD.v_19();
            Throwable failure;
            failed: {
                com.intellij.ide.A.h checkedHandler;
                handlerReady: {
                    handlerChecked: {
                        IllegalArgumentException exception;
                        try {
                            checkedHandler = handler;
                            if (guard != null) {
                                break handlerReady;
                            }
                            try {
                                if (checkedHandler == null) {
                                    Object[] args = q.a(3);
                                    Method method = q.d(-1406533967586170634L, key);
                                    try {
                                        method.invoke(null, args);
                                    } catch (InvocationTargetException caught) {
                                        throw caught.getTargetException();
                                    }
                                }
                                break handlerChecked;
                            } catch (IllegalArgumentException caught) {
                                exception = caught;
                            }
                        } catch (IllegalArgumentException caught) {
                            try {
                                throw b(caught);
                            } catch (IllegalArgumentException nested) {
                                exception = nested;
                            }
                        }
                        throw b(exception);
                    }
                    try {
                        checkedHandler = handler;
                    } catch (Throwable exception) {
                        failure = exception;
                        break failed;
                    }
                }
                try {
                    Object[] args = q.d();
                    Method method = q.d(-1203889047807187020L, key);
                    com.intellij.ide.A.h receiver = checkedHandler;
                    try {
                        method.invoke(receiver, args);
                    } catch (InvocationTargetException exception) {
                        throw exception.getTargetException();
                    }
                } catch (Throwable exception) {
                    failure = exception;
                    break failed;
                }
                Object[] args = q.a(iterableKey, (Iterable<Object>) () -> {
                    try {
                        long lambdaKey = 64229086567442L;
                        Object[] lambdaArgs = q.a(q.c(-7008061386966941656L,
                                lambdaKey).get(this), lambdaKey ^ 0x2cf5d78039eeL);
                        Method lambdaMethod = q.d(-7063010152812485029L, lambdaKey);
                        Object source;
                        try {
                            source = lambdaMethod.invoke(null, lambdaArgs);
                        } catch (InvocationTargetException invocationError) {
                            throw invocationError.getTargetException();
                        }
                        Object[] mapArgs = q.a(source,
                                (Function<com.intellij.ide.A.w.D, vx>) descriptor -> {
                            try {
                                long derivedKey = 27704354072649L;
                                return new vx(this, descriptor,
                                        new com.intellij.ide.A.w.f(derivedKey ^ 0x50fbda0630f4L, descriptor,
                                        (String) q.c(-1520627417612295672L, derivedKey).get(this),
                                        (File) q.c(-1520581635585025158L, derivedKey).get(this)),
                                        derivedKey ^ 0x6323010d74b0L);
                            } catch (Throwable undeclared$) {
                                throw rethrow$(undeclared$);
                            }
                        });
                        Method mapMethod = q.d(-7082439106869322717L, lambdaKey);
                        try {
                            return (Iterator) mapMethod.invoke(null, mapArgs);
                        } catch (InvocationTargetException invocationError) {
                            throw invocationError.getTargetException();
                        }
                    } catch (Throwable undeclared$) {
                        throw rethrow$(undeclared$);
                    }
                });
                Method method = q.d(-1217221818261373782L, key);
                try {
                    method.invoke(this, args);
                } catch (InvocationTargetException exception) {
                    throw exception.getTargetException();
                }
                Object[] collectArgs = q.a(true, collectKey, null);
                Method collectMethod = q.d(-1204410695151428460L, key);
                Collection collection;
                try {
                    collection = (Collection) collectMethod.invoke(this, collectArgs);
                } catch (InvocationTargetException exception) {
                    throw exception.getTargetException();
                }
                Object result;
                InvocationTargetException exception;
                resolved: {
                    fromIterator: {
                        IllegalArgumentException caught;
                        failedCheck: {
                            scheduleNext: {
                                IllegalArgumentException nested;
                                try {
                                    q.c(-1204006697557350367L, key).setBoolean(this, true);
                                    result = collection;
                                    if (keyMid <= 0) {
                                        break resolved;
                                    }
                                    if (guard != null) {
                                        break fromIterator;
                                    }
                                    try {
                                        Object[] stepArgs = q.d();
                                        Method stepMethod = q.d(-1199535236030592542L, key);
                                        Object target = result;
                                        boolean empty;
                                        try {
                                            empty = (Boolean) stepMethod.invoke(target, stepArgs);
                                        } catch (InvocationTargetException cause) {
                                            throw cause.getTargetException();
                                        }
                                        if (empty) {
                                            try {
                                                Object[] callArgs = q.a(emptyKey,
                                                        q.c(-1204887117608749668L, key)
                                                        .get(null));
                                                Method callMethod = q.d(-1217147484920737561L,
                                                        key);
                                                try {
                                                    callMethod.invoke(this, callArgs);
                                                } catch (InvocationTargetException cause) {
                                                    throw cause.getTargetException();
                                                }
                                                if (guard == null) {
                                                    return;
                                                }
                                            } catch (IllegalArgumentException cause) {
                                                caught = cause;
                                                break failedCheck;
                                            }
                                        }
                                        break scheduleNext;
                                    } catch (IllegalArgumentException cause) {
                                        nested = cause;
                                    }
                                } catch (IllegalArgumentException cause) {
                                    try {
                                        throw b(cause);
                                    } catch (IllegalArgumentException rethrown) {
                                        nested = rethrown;
                                    }
                                }
                                try {
                                    throw b(nested);
                                } catch (IllegalArgumentException cause) {
                                    caught = cause;
                                    break failedCheck;
                                }
                            }
                            try {
                                Object target = q.c(-1204296378932700578L, key).get(this);
                                Object[] stepArgs = q.a(delayHigh, delayMid, (short) delayLow);
                                Method stepMethod = q.d(-1204279921530873556L, key);
                                long delay;
                                try {
                                    delay = (Long) stepMethod.invoke(null, stepArgs);
                                } catch (InvocationTargetException nested) {
                                    throw nested.getTargetException();
                                }
                                Object[] callArgs = q.a(Math.min(Math.max(5000L, delay),
                                        900000L), this, scheduleKey);
                                Method callMethod = q.d(-1201452974602371313L, key);
                                try {
                                    callMethod.invoke(target, callArgs);
                                } catch (InvocationTargetException nested) {
                                    throw nested.getTargetException();
                                }
                                Object[] iteratorArgs = q.d();
                                Method iteratorMethod = q.d(-1185406161738033061L, key);
                                Object iterator;
                                try {
                                    iterator = iteratorMethod.invoke(collection, iteratorArgs);
                                } catch (InvocationTargetException nested) {
                                    throw nested.getTargetException();
                                }
                                Object[] nextArgs = q.d();
                                Method nextMethod = q.d(-1187533416749615575L, key);
                                try {
                                    result = (Object) nextMethod.invoke(iterator, nextArgs);
                                    break fromIterator;
                                } catch (InvocationTargetException nested) {
                                    throw nested.getTargetException();
                                }
                            } catch (IllegalArgumentException nested) {
                                caught = nested;
                            }
                        }
                        throw b(caught);
                    }
                    vx item = (vx) result;
                    Object[] stepArgs = q.a(itemKey);
                    Method stepMethod = q.d(-1204816478919193654L, key);
                    try {
                        result = stepMethod.invoke(item, stepArgs);
                    } catch (InvocationTargetException caught) {
                        exception = caught;
                        throw exception.getTargetException();
                    }
                }
                com.intellij.ide.A.Y owner;
                try {
                    if (false) {
                        throw (InvocationTargetException) null;
                    }
                    owner = (com.intellij.ide.A.Y) result;
                } catch (InvocationTargetException caught) {
                    exception = caught;
                    throw exception.getTargetException();
                }
                Object[] stepArgs = q.a(dispatchKey,
                        q.c(-1407047999729322153L, key).get(this),
                        (com.intellij.ide.A.O.vr) application -> {
                    try {
                        long lambdaKey = 108956350288732L;
                        long derivedKey = lambdaKey ^ 0x2cf74c691c1dL;
                        Object[] lambdaArgs = q.a((int) (derivedKey >>> 32), application, owner,
                                (int) (derivedKey << 32 >>> 48), null, (short) (int) (derivedKey << 48 >>> 48));
                        Method lambdaMethod = q.d(1336766835003329734L, lambdaKey);
                        try {
                            lambdaMethod.invoke(this, lambdaArgs);
                            return;
                        } catch (InvocationTargetException invocationError) {
                            throw invocationError.getTargetException();
                        }
                    } catch (Throwable undeclared$) {
                        throw rethrow$(undeclared$);
                    }
                });
                Method stepMethod = q.d(-1209717953996874067L, key);
                try {
                    stepMethod.invoke(null, stepArgs);
                    return;
                } catch (InvocationTargetException caught) {
                    throw caught.getTargetException();
                }
            }
            Object[] args = q.a(iterableKey, (Iterable<Object>) () -> {
                try {
                    long lambdaKey = 64229086567442L;
                    Object[] lambdaArgs = q.a(q.c(-7008061386966941656L,
                            lambdaKey).get(this), lambdaKey ^ 0x2cf5d78039eeL);
                    Method lambdaMethod = q.d(-7063010152812485029L, lambdaKey);
                    Object source;
                    try {
                        source = lambdaMethod.invoke(null, lambdaArgs);
                    } catch (InvocationTargetException invocationError) {
                        throw invocationError.getTargetException();
                    }
                    Object[] mapArgs = q.a(source, (Function<com.intellij.ide.A.w.D, vx>) descriptor -> {
                        try {
                            long derivedKey = 27704354072649L;
                            return new vx(this, descriptor,
                                    new com.intellij.ide.A.w.f(derivedKey ^ 0x50fbda0630f4L, descriptor,
                                    (String) q.c(-1520627417612295672L, derivedKey).get(this),
                                    (File) q.c(-1520581635585025158L, derivedKey).get(this)),
                                    derivedKey ^ 0x6323010d74b0L);
                        } catch (Throwable undeclared$) {
                            throw rethrow$(undeclared$);
                        }
                    });
                    Method mapMethod = q.d(-7082439106869322717L, lambdaKey);
                    try {
                        return (Iterator) mapMethod.invoke(null, mapArgs);
                    } catch (InvocationTargetException invocationError) {
                        throw invocationError.getTargetException();
                    }
                } catch (Throwable undeclared$) {
                    throw rethrow$(undeclared$);
                }
            });
            Method method = q.d(-1217221818261373782L, key);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException exception) {
                throw exception.getTargetException();
            }
            Object[] collectArgs = q.a(true, collectKey, null);
            Method collectMethod = q.d(-1204410695151428460L, key);
            Collection collection;
            try {
                collection = (Collection) collectMethod.invoke(this, collectArgs);
            } catch (InvocationTargetException exception) {
                throw exception.getTargetException();
            }
            recovery: {
                Object result;
                InvocationTargetException exception;
                resolvedAgain: {
                    fromIteratorAgain: {
                        IllegalArgumentException caught;
                        scheduleAgain: {
                            IllegalArgumentException nested;
                            failedAgain: {
                                try {
                                    q.c(-1204006697557350367L, key).setBoolean(this, true);
                                    result = collection;
                                    if (keyMid < 0) {
                                        break resolvedAgain;
                                    }
                                    if (guard != null) {
                                        break fromIteratorAgain;
                                    }
                                    Object[] stepArgs = q.d();
                                    Method stepMethod = q.d(-1199535236030592542L, key);
                                    Object target = result;
                                    boolean empty;
                                    try {
                                        empty = (Boolean) stepMethod.invoke(target, stepArgs);
                                    } catch (InvocationTargetException cause) {
                                        throw cause.getTargetException();
                                    }
                                    if (!empty) {
                                        break scheduleAgain;
                                    }
                                } catch (IllegalArgumentException cause) {
                                    try {
                                        throw b(cause);
                                    } catch (IllegalArgumentException rethrown) {
                                        nested = rethrown;
                                        break failedAgain;
                                    }
                                }
                                try {
                                    try {
                                        Object[] stepArgs = q.a(emptyKey,
                                                q.c(-1204887117608749668L, key).get(null));
                                        Method stepMethod = q.d(-1217147484920737561L, key);
                                        try {
                                            stepMethod.invoke(this, stepArgs);
                                        } catch (InvocationTargetException cause) {
                                            throw cause.getTargetException();
                                        }
                                        if (guard != null) {
                                            break scheduleAgain;
                                        }
                                        break recovery;
                                    } catch (IllegalArgumentException cause) {
                                        nested = cause;
                                    }
                                } catch (IllegalArgumentException cause) {
                                    caught = cause;
                                    throw b(caught);
                                }
                            }
                            try {
                                throw b(nested);
                            } catch (IllegalArgumentException cause) {
                                caught = cause;
                                throw b(caught);
                            }
                        }
                        try {
                            Object target = q.c(-1204296378932700578L, key).get(this);
                            Object[] stepArgs = q.a(delayHigh, delayMid, (short) delayLow);
                            Method stepMethod = q.d(-1204279921530873556L, key);
                            long delay;
                            try {
                                delay = (Long) stepMethod.invoke(null, stepArgs);
                            } catch (InvocationTargetException nested) {
                                throw nested.getTargetException();
                            }
                            Object[] callArgs = q.a(Math.min(Math.max(5000L, delay),
                                    900000L), this, scheduleKey);
                            Method callMethod = q.d(-1201452974602371313L, key);
                            try {
                                callMethod.invoke(target, callArgs);
                            } catch (InvocationTargetException nested) {
                                throw nested.getTargetException();
                            }
                            Object[] iteratorArgs = q.d();
                            Method iteratorMethod = q.d(-1185406161738033061L, key);
                            Object iterator;
                            try {
                                iterator = iteratorMethod.invoke(collection, iteratorArgs);
                            } catch (InvocationTargetException nested) {
                                throw nested.getTargetException();
                            }
                            Object[] nextArgs = q.d();
                            Method nextMethod = q.d(-1187533416749615575L, key);
                            try {
                                result = (Object) nextMethod.invoke(iterator, nextArgs);
                                break fromIteratorAgain;
                            } catch (InvocationTargetException nested) {
                                throw nested.getTargetException();
                            }
                        } catch (IllegalArgumentException nested) {
                            caught = nested;
                        }
                        throw b(caught);
                    }
                    vx item = (vx) result;
                    Object[] stepArgs = q.a(itemKey);
                    Method stepMethod = q.d(-1204816478919193654L, key);
                    try {
                        result = stepMethod.invoke(item, stepArgs);
                    } catch (InvocationTargetException caught) {
                        exception = caught;
                        throw exception.getTargetException();
                    }
                }
                com.intellij.ide.A.Y owner;
                try {
                    if (false) {
                        throw (InvocationTargetException) null;
                    }
                    owner = (com.intellij.ide.A.Y) result;
                } catch (InvocationTargetException caught) {
                    exception = caught;
                    throw exception.getTargetException();
                }
                Object[] stepArgs = q.a(dispatchKey,
                        q.c(-1407047999729322153L, key).get(this),
                        (com.intellij.ide.A.O.vr) application -> {
                    try {
                        long lambdaKey = 108956350288732L;
                        long derivedKey = lambdaKey ^ 0x2cf74c691c1dL;
                        Object[] lambdaArgs = q.a((int) (derivedKey >>> 32), application, owner,
                                (int) (derivedKey << 32 >>> 48), null, (short) (int) (derivedKey << 48 >>> 48));
                        Method lambdaMethod = q.d(1336766835003329734L, lambdaKey);
                        try {
                            lambdaMethod.invoke(this, lambdaArgs);
                            return;
                        } catch (InvocationTargetException invocationError) {
                            throw invocationError.getTargetException();
                        }
                    } catch (Throwable undeclared$) {
                        throw rethrow$(undeclared$);
                    }
                });
                Method stepMethod = q.d(-1209717953996874067L, key);
                try {
                    stepMethod.invoke(null, stepArgs);
                } catch (InvocationTargetException caught) {
                    throw caught.getTargetException();
                }
            }
            throw failure;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @Override
    protected final void w_3(int keyHigh, int keyMid, short keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long targetKey = key ^ 0x4f2e259d2e50L;
            Object[] args = q.a((int) (targetKey >>> 32), (int) (targetKey << 32 >>> 48),
                    (short) (int) (targetKey << 48 >>> 48), false);
            Method method = q.d(244147240947677416L, key);
            try {
                method.invoke(this, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @Override
    protected final void D(long key) {
        try {
            long targetKey = key ^ 0x33bd8622d644L;
            Object[] args = q.a((int) (targetKey >>> 32), (int) (targetKey << 32 >>> 48),
                    (short) (int) (targetKey << 48 >>> 48), true);
            Method method = q.d(-326759407278096132L, key);
            try {
                method.invoke(this, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    // Passes the project, once available and not disposed, to the project listener on the UI thread.
    private void v(int keyHigh, int keyMid, short keyLow, boolean active) {
        long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
        com.intellij.ide.A.n[] guard = vD.v_19();
        try {
            Object future = q.c(3257530173186602523L, key).get(this);
            Object[] getArgs = q.a(10L, TimeUnit.MILLISECONDS);
            Method getMethod = q.d(3349214680394604368L, key);
            Object value;
            try {
                value = getMethod.invoke(future, getArgs);
            } catch (InvocationTargetException error) {
                throw error.getTargetException();
            }
            Project project = (Project) value;
            Project checkedProject;
            try {
                checkedProject = project;
                if (guard == null) {
                    if (checkedProject == null) {
                        return;
                    }
                    checkedProject = project;
                }
            } catch (Throwable error) {
                throw b(error);
            }
            if (!checkedProject.isDisposed()) {
                Application application = ApplicationManager.getApplication();
                Application target;
                Object[] invokeArgs;
                ready: {
                    try {
                        target = application;
                        invokeArgs = guard;
                        if (keyLow <= 0) {
                            break ready;
                        }
                        if (invokeArgs == null) {
                            if (target == null) {
                                return;
                            }
                            target = application;
                        }
                    } catch (Throwable error) {
                        throw b(error);
                    }
                    invokeArgs = q.a((Runnable) () -> {
                        try {
                            long lambdaKey = 124273084614433L;
                            try {
                                if (!project.isDisposed()) {
                                    Object listener = q.c(5010944179240814813L, lambdaKey).get(this);
                                    Object[] listenerArgs = q.a(project, Boolean.valueOf(active));
                                    Method acceptMethod = q.d(5064052435725779951L, lambdaKey);
                                    try {
                                        acceptMethod.invoke(listener, listenerArgs);
                                    } catch (InvocationTargetException invocationError) {
                                        throw invocationError.getTargetException();
                                    }
                                }
                                return;
                            } catch (IllegalArgumentException invocationError) {
                                throw b(invocationError);
                            }
                        } catch (Throwable undeclared$) {
                            throw rethrow$(undeclared$);
                        }
                    }, ModalityState.nonModal());
                }
                Method invokeMethod = q.d(3315688420825019783L, key);
                Application receiver = target;
                Object[] passedArgs = invokeArgs;
                try {
                    invokeMethod.invoke(receiver, passedArgs);
                } catch (InvocationTargetException error) {
                    throw error.getTargetException();
                }
            }
        } catch (Throwable error) {}
    }

    @Override
    @NotNull
    public Deferred v_17(long key) {
        try {
            long superKey = key ^ 0L;
            long mapKey = key ^ 0x72d3d51955c7L;
            com.intellij.ide.A.n[] guard = vD.v_19();
            Deferred deferred = super.v_17(superKey);
            com.intellij.ide.A.n[] guardCopy = guard;
            IllegalArgumentException failure;
            IllegalArgumentException pending;
            failed: {
                useSuper: {
                    boolean ready;
                    checked: {
                        IllegalArgumentException caught;
                        try {
                            Object source = q.c(-7982878879386252775L, key).get(this);
                            Object[] args = q.d();
                            Method method = q.d(-7858360725514297193L, key);
                            try {
                                ready = (Boolean) method.invoke(source, args);
                            } catch (InvocationTargetException cause) {
                                throw cause.getTargetException();
                            }
                            if (guardCopy != null) {
                                break checked;
                            }
                            if (!ready) {
                                break useSuper;
                            }
                        } catch (IllegalArgumentException cause) {
                            try {
                                throw b(cause);
                            } catch (IllegalArgumentException rethrown) {
                                caught = rethrown;
                                throw b(caught);
                            }
                        }
                        try {
                            Object source = q.c(-7982878879386252775L, key).get(this);
                            Object[] args = q.d();
                            Method method = q.d(-7893230697207357702L, key);
                            try {
                                ready = (Boolean) method.invoke(source, args);
                                break checked;
                            } catch (InvocationTargetException cause) {
                                throw cause.getTargetException();
                            }
                        } catch (IllegalArgumentException cause) {
                            caught = cause;
                        }
                        throw b(caught);
                    }
                    try {
                        if (ready) {
                            break useSuper;
                        }
                    } catch (IllegalArgumentException caught) {
                        failure = caught;
                        break failed;
                    }
                    try {
                        Object[] args = q.a(mapKey, GlobalScope.INSTANCE, deferred,
                                (Function<Object, Object>) value -> {
                            try {
                                long lambdaKey = 113064394789432L;
                                com.intellij.ide.A.n[] lambdaGuard = vD.v_19();
                                Object outcome;
                                done: {
                                    try {
                                        outcome = value;
                                        if (lambdaGuard != null) {
                                            return outcome;
                                        }
                                        if (!(outcome instanceof LicensingFacade)) {
                                            break done;
                                        }
                                    } catch (Throwable lambdaError) {
                                        throw b(lambdaError);
                                    }
                                    try {
                                        Object owner = q.c(-8029282749811340356L, lambdaKey)
                                                .get(this);
                                        Object[] projectArgs = q.d();
                                        Method projectMethod = q.d(-7791676722018267845L, lambdaKey);
                                        Object projectValue;
                                        try {
                                            projectValue = projectMethod.invoke(owner, projectArgs);
                                        } catch (InvocationTargetException lambdaError) {
                                            throw lambdaError.getTargetException();
                                        }
                                        Project project = (Project) projectValue;
                                        Application application = ApplicationManager.getApplication();
                                        Object[] invokeArgs = q.a((Runnable) () -> {
                                            try {
                                                long runnableKey = 68951885207805L;
                                                Object listener = q.c(-2713422085210025282L,
                                                        runnableKey).get(this);
                                                Object[] listenerArgs = q.a(project,
                                                        (LicensingFacade) value);
                                                Method acceptMethod = q.d(-2766495033976906701L,
                                                        runnableKey);
                                                try {
                                                    acceptMethod.invoke(listener, listenerArgs);
                                                    return;
                                                } catch (InvocationTargetException invocationError) {
                                                    throw invocationError.getTargetException();
                                                }
                                            } catch (Throwable undeclared$) {
                                                throw rethrow$(undeclared$);
                                            }
                                        }, ModalityState.any());
                                        Method invokeMethod = q.d(-7807866803487307744L, lambdaKey);
                                        try {
                                            invokeMethod.invoke(application, invokeArgs);
                                        } catch (InvocationTargetException lambdaError) {
                                            throw lambdaError.getTargetException();
                                        }
                                    } catch (Throwable lambdaError) {}
                                }
                                outcome = value;
                                return outcome;
                            } catch (Throwable undeclared$) {
                                throw rethrow$(undeclared$);
                            }
                        });
                        Method method = q.d(-7893164571698199294L, key);
                        Deferred mapped;
                        try {
                            mapped = (Deferred) method.invoke(null, args);
                        } catch (InvocationTargetException caught) {
                            throw caught.getTargetException();
                        }
                        if (key > 0L && mapped == null) {
                            Object[] errorArgs = q.a(5);
                            Method errorMethod = q.d(-7983535822261316168L, key);
                            try {
                                errorMethod.invoke(null, errorArgs);
                            } catch (InvocationTargetException caught) {
                                throw caught.getTargetException();
                            }
                        }
                        return mapped;
                    } catch (IllegalArgumentException caught) {
                        throw b(caught);
                    }
                }
                try {
                    try {
                        if (deferred != null) {
                            return deferred;
                        }
                    } catch (IllegalArgumentException caught) {
                        failure = caught;
                        break failed;
                    }
                    Object[] args = q.a(4);
                    Method method = q.d(-7983535822261316168L, key);
                    try {
                        method.invoke(null, args);
                        return deferred;
                    } catch (InvocationTargetException caught) {
                        throw caught.getTargetException();
                    }
                } catch (IllegalArgumentException caught) {
                    pending = caught;
                    throw b(pending);
                }
            }
            try {
                throw b(failure);
            } catch (IllegalArgumentException caught) {
                pending = caught;
            }
            throw b(pending);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @Override
    protected void O(long key) {
        try {
            long releaseKey = key ^ 0x3cf1b7cc68fcL;
            long superKey = key ^ 0L;
            try {
                q.c(5813533771244095531L, key).setBoolean(this, false);
                Object[] args = q.a(releaseKey,
                        q.c(6025393912210501764L, key).get(this));
                Method method = q.d(6036008146473701832L, key);
                try {
                    method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } finally {
                super.O(superKey);
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    // Throws for a null argument or null return value; the index tells which check failed.
    private static void O(int index) {
        try {
            long key = 31119946494742L;
            com.intellij.ide.A.n[] guard = vD.v_19();
            String format;
            formatChosen: {
                try {
                    switch (index) {
                        case 1:
                        case 2:
                        case 4:
                        case 5:
                            break;
                        default:
                            format = c(-1386458460 + -(char) -7196, 1386589530 - (char) -7623, (int) key);
                            break formatChosen;
                    }
                } catch (IllegalArgumentException error) {
                    throw b(error);
                }
                format = c(-1386458460 + -(char) -7197, 1386458460 + (char) -2772, (int) key);
            }
            int size;
            sizeChosen: {
                IllegalArgumentException error;
                try {
                    size = index;
                    if (guard != null) {
                        break sizeChosen;
                    }
                    switch (size) {
                        case 1:
                        case 2:
                        case 4:
                        case 5:
                            size = 2;
                            break sizeChosen;
                        default:
                            break;
                    }
                } catch (IllegalArgumentException caught) {
                    try {
                        throw b(caught);
                    } catch (IllegalArgumentException nested) {
                        error = nested;
                        throw b(error);
                    }
                }
                try {
                    size = 3;
                    break sizeChosen;
                } catch (IllegalArgumentException caught) {
                    error = caught;
                }
                throw b(error);
            }
            Object[] args;
            firstSet: {
                IllegalArgumentException error;
                firstForThree: {
                    IllegalArgumentException caught;
                    firstFailed: {
                        firstForResult: {
                            IllegalArgumentException nested;
                            firstRethrow: {
                                try {
                                    args = new Object[size];
                                    if (guard != null) {
                                        break firstSet;
                                    }
                                    switch (index) {
                                        case 1:
                                        case 2:
                                        case 4:
                                        case 5:
                                            break firstForResult;
                                        case 3:
                                            break firstForThree;
                                        default:
                                            break;
                                    }
                                } catch (IllegalArgumentException cause) {
                                    try {
                                        throw b(cause);
                                    } catch (IllegalArgumentException rethrown) {
                                        nested = rethrown;
                                        break firstRethrow;
                                    }
                                }
                                try {
                                    try {
                                        args[0] = c(-1386458460 + -(char) -7202, -1386589530 - -(char) -3426, (int) key);
                                        if (guard != null) {
                                            break firstForResult;
                                        }
                                        break firstSet;
                                    } catch (IllegalArgumentException cause) {
                                        nested = cause;
                                    }
                                } catch (IllegalArgumentException cause) {
                                    caught = cause;
                                    break firstFailed;
                                }
                            }
                            try {
                                throw b(nested);
                            } catch (IllegalArgumentException cause) {
                                caught = cause;
                                break firstFailed;
                            }
                        }
                        try {
                            try {
                                args[0] = c(-1386458460 + -(char) -7203, -1386458460 + -(char) -6939, (int) key);
                                if (guard != null) {
                                    break firstForThree;
                                }
                                break firstSet;
                            } catch (IllegalArgumentException nested) {
                                caught = nested;
                            }
                        } catch (IllegalArgumentException nested) {
                            error = nested;
                            throw b(error);
                        }
                    }
                    try {
                        throw b(caught);
                    } catch (IllegalArgumentException nested) {
                        error = nested;
                        throw b(error);
                    }
                }
                try {
                    args[0] = c(-1386458460 + -(char) -7200, -1386589530 - -(char) -9230, (int) key);
                    break firstSet;
                } catch (IllegalArgumentException caught) {
                    error = caught;
                }
                throw b(error);
            }
            secondSet: {
                IllegalArgumentException error;
                secondForReturn: {
                    IllegalArgumentException caught;
                    secondFailed: {
                        secondForTransport: {
                            IllegalArgumentException nested;
                            secondRethrow: {
                                try {
                                    switch (index) {
                                        case 1:
                                            break;
                                        case 2:
                                            break secondForTransport;
                                        case 4:
                                        case 5:
                                            break secondForReturn;
                                        default:
                                            args[1] = c(-1386458460 + -(char) -7201, 1386589530 - (char) -7418, (int) key);
                                            if (guard != null) {
                                                break;
                                            }
                                            break secondSet;
                                    }
                                } catch (IllegalArgumentException cause) {
                                    try {
                                        throw b(cause);
                                    } catch (IllegalArgumentException rethrown) {
                                        nested = rethrown;
                                        break secondRethrow;
                                    }
                                }
                                try {
                                    try {
                                        args[1] = c(-1386458460 + -(char) -7206, 1386589530 - (char) -11680, (int) key);
                                        if (guard != null) {
                                            break secondForTransport;
                                        }
                                        break secondSet;
                                    } catch (IllegalArgumentException cause) {
                                        nested = cause;
                                    }
                                } catch (IllegalArgumentException cause) {
                                    caught = cause;
                                    break secondFailed;
                                }
                            }
                            try {
                                throw b(nested);
                            } catch (IllegalArgumentException cause) {
                                caught = cause;
                                break secondFailed;
                            }
                        }
                        try {
                            try {
                                args[1] = c(-1386458460 + -(char) -7207, 1386458460 + (char) -4763, (int) key);
                                if (guard != null) {
                                    break secondForReturn;
                                }
                                break secondSet;
                            } catch (IllegalArgumentException nested) {
                                caught = nested;
                            }
                        } catch (IllegalArgumentException nested) {
                            error = nested;
                            throw b(error);
                        }
                    }
                    try {
                        throw b(caught);
                    } catch (IllegalArgumentException nested) {
                        error = nested;
                        throw b(error);
                    }
                }
                try {
                    args[1] = c(-1386458460 + -(char) -7204, -1386589530 - -(char) -19232, (int) key);
                    break secondSet;
                } catch (IllegalArgumentException caught) {
                    error = caught;
                }
                throw b(error);
            }
            thirdSet: {
                IllegalArgumentException error;
                thirdForThree: {
                    IllegalArgumentException caught;
                    thirdRethrow: {
                        try {
                            switch (index) {
                                case 1:
                                case 2:
                                case 4:
                                case 5:
                                    break;
                                case 3:
                                    break thirdForThree;
                                default:
                                    args[2] = c(-1386458460 + -(char) -7205, -1386589530 - -(char) -351, (int) key);
                                    if (guard != null) {
                                        break;
                                    }
                                    break thirdSet;
                            }
                        } catch (IllegalArgumentException nested) {
                            try {
                                throw b(nested);
                            } catch (IllegalArgumentException cause) {
                                caught = cause;
                                break thirdRethrow;
                            }
                        }
                        try {
                            try {
                                if (guard != null) {
                                    break thirdForThree;
                                }
                                break thirdSet;
                            } catch (IllegalArgumentException nested) {
                                caught = nested;
                            }
                        } catch (IllegalArgumentException nested) {
                            error = nested;
                            throw b(error);
                        }
                    }
                    try {
                        throw b(caught);
                    } catch (IllegalArgumentException nested) {
                        error = nested;
                        throw b(error);
                    }
                }
                try {
                    args[2] = c(-1386458460 + -(char) -7210, 1386589530 - (char) -4254, (int) key);
                    break thirdSet;
                } catch (IllegalArgumentException caught) {
                    error = caught;
                }
                throw b(error);
            }
            RuntimeException error;
            created: {
                String message;
                try {
                    message = String.format(format, args);
                    switch (index) {
                        case 1:
                        case 2:
                        case 4:
                        case 5:
                            break;
                        default:
                            error = new IllegalArgumentException(message);
                            break created;
                    }
                } catch (IllegalArgumentException caught) {
                    throw b(caught);
                }
                error = new IllegalStateException(message);
            }
            throw error;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private static Throwable b(Throwable throwable) {
        return throwable;
    }

    // Decodes the encoded string picked by the given keys and caches the result.
    private static String c(int id, int seed, int key) {
        int slot = (id ^ key ^ 0x5dd4) & 0xffff;
        if (k[slot] == null) {
            char[] chars = b[slot].toCharArray();
            int base;
            switch (chars[0] & 0xff) {
                case 0:
                    base = 195;
                    break;
                case 1:
                    base = 126;
                    break;
                case 2:
                    base = 220;
                    break;
                case 3:
                    base = 80;
                    break;
                case 4:
                    base = 88;
                    break;
                case 5:
                    base = 133;
                    break;
                case 6:
                    base = 5;
                    break;
                case 7:
                    base = 168;
                    break;
                case 8:
                    base = 102;
                    break;
                case 9:
                    base = 36;
                    break;
                case 10:
                    base = 180;
                    break;
                case 11:
                    base = 122;
                    break;
                case 12:
                    base = 196;
                    break;
                case 13:
                    base = 21;
                    break;
                case 14:
                    base = 231;
                    break;
                case 15:
                    base = 113;
                    break;
                case 16:
                    base = 205;
                    break;
                case 17:
                    base = 242;
                    break;
                case 18:
                    base = 13;
                    break;
                case 19:
                    base = 76;
                    break;
                case 20:
                    base = 47;
                    break;
                case 21:
                    base = 114;
                    break;
                case 22:
                    base = 135;
                    break;
                case 23:
                    base = 89;
                    break;
                case 24:
                    base = 134;
                    break;
                case 25:
                    base = 227;
                    break;
                case 26:
                    base = 206;
                    break;
                case 27:
                    base = 173;
                    break;
                case 28:
                    base = 121;
                    break;
                case 29:
                    base = 157;
                    break;
                case 30:
                    base = 235;
                    break;
                case 31:
                    base = 212;
                    break;
                case 32:
                    base = 107;
                    break;
                case 33:
                    base = 241;
                    break;
                case 34:
                    base = 66;
                    break;
                case 35:
                    base = 148;
                    break;
                case 36:
                    base = 243;
                    break;
                case 37:
                    base = 152;
                    break;
                case 38:
                    base = 109;
                    break;
                case 39:
                    base = 137;
                    break;
                case 40:
                    base = 253;
                    break;
                case 41:
                    base = 7;
                    break;
                case 42:
                    base = 179;
                    break;
                case 43:
                    base = 136;
                    break;
                case 44:
                    base = 58;
                    break;
                case 45:
                    base = 72;
                    break;
                case 46:
                    base = 68;
                    break;
                case 47:
                    base = 108;
                    break;
                case 48:
                    base = 244;
                    break;
                case 49:
                    base = 176;
                    break;
                case 50:
                    base = 141;
                    break;
                case 51:
                    base = 90;
                    break;
                case 52:
                    base = 208;
                    break;
                case 53:
                    base = 224;
                    break;
                case 54:
                    base = 128;
                    break;
                case 55:
                    base = 131;
                    break;
                case 56:
                    base = 174;
                    break;
                case 57:
                    base = 78;
                    break;
                case 58:
                    base = 228;
                    break;
                case 59:
                    base = 140;
                    break;
                case 60:
                    base = 39;
                    break;
                case 61:
                    base = 110;
                    break;
                case 62:
                    base = 233;
                    break;
                case 63:
                    base = 252;
                    break;
                case 64:
                    base = 96;
                    break;
                case 65:
                    base = 97;
                    break;
                case 66:
                    base = 92;
                    break;
                case 67:
                    base = 86;
                    break;
                case 68:
                    base = 219;
                    break;
                case 69:
                    base = 200;
                    break;
                case 70:
                    base = 153;
                    break;
                case 71:
                    base = 151;
                    break;
                case 72:
                    base = 119;
                    break;
                case 73:
                    base = 202;
                    break;
                case 74:
                    base = 197;
                    break;
                case 75:
                    base = 48;
                    break;
                case 76:
                    base = 74;
                    break;
                case 77:
                    base = 247;
                    break;
                case 78:
                    base = 55;
                    break;
                case 79:
                    base = 189;
                    break;
                case 80:
                    base = 158;
                    break;
                case 81:
                    base = 34;
                    break;
                case 82:
                    base = 187;
                    break;
                case 83:
                    base = 238;
                    break;
                case 84:
                    base = 124;
                    break;
                case 85:
                    base = 165;
                    break;
                case 86:
                    base = 115;
                    break;
                case 87:
                    base = 250;
                    break;
                case 88:
                    base = 83;
                    break;
                case 89:
                    base = 87;
                    break;
                case 90:
                    base = 117;
                    break;
                case 91:
                    base = 93;
                    break;
                case 92:
                    base = 26;
                    break;
                case 93:
                    base = 192;
                    break;
                case 94:
                    base = 234;
                    break;
                case 95:
                    base = 33;
                    break;
                case 96:
                    base = 63;
                    break;
                case 97:
                    base = 44;
                    break;
                case 98:
                    base = 95;
                    break;
                case 99:
                    base = 210;
                    break;
                case 100:
                    base = 29;
                    break;
                case 101:
                    base = 167;
                    break;
                case 102:
                    base = 65;
                    break;
                case 103:
                    base = 112;
                    break;
                case 104:
                    base = 85;
                    break;
                case 105:
                    base = 193;
                    break;
                case 106:
                    base = 8;
                    break;
                case 107:
                    base = 106;
                    break;
                case 108:
                    base = 12;
                    break;
                case 109:
                    base = 216;
                    break;
                case 110:
                    base = 82;
                    break;
                case 111:
                    base = 194;
                    break;
                case 112:
                    base = 166;
                    break;
                case 113:
                    base = 143;
                    break;
                case 114:
                    base = 116;
                    break;
                case 115:
                    base = 138;
                    break;
                case 116:
                    base = 2;
                    break;
                case 117:
                    base = 249;
                    break;
                case 118:
                    base = 52;
                    break;
                case 119:
                    base = 190;
                    break;
                case 120:
                    base = 81;
                    break;
                case 121:
                    base = 15;
                    break;
                case 122:
                    base = 46;
                    break;
                case 123:
                    base = 67;
                    break;
                case 124:
                    base = 60;
                    break;
                case 125:
                    base = 99;
                    break;
                case 126:
                    base = 246;
                    break;
                case 127:
                    base = 214;
                    break;
                case 128:
                    base = 203;
                    break;
                case 129:
                    base = 25;
                    break;
                case 130:
                    base = 11;
                    break;
                case 131:
                    base = 149;
                    break;
                case 132:
                    base = 1;
                    break;
                case 133:
                    base = 22;
                    break;
                case 134:
                    base = 94;
                    break;
                case 135:
                    base = 171;
                    break;
                case 136:
                    base = 232;
                    break;
                case 137:
                    base = 223;
                    break;
                case 138:
                    base = 4;
                    break;
                case 139:
                    base = 105;
                    break;
                case 140:
                    base = 62;
                    break;
                case 141:
                    base = 236;
                    break;
                case 142:
                    base = 159;
                    break;
                case 143:
                    base = 123;
                    break;
                case 144:
                    base = 56;
                    break;
                case 145:
                    base = 61;
                    break;
                case 146:
                    base = 9;
                    break;
                case 147:
                    base = 127;
                    break;
                case 148:
                    base = 204;
                    break;
                case 149:
                    base = 69;
                    break;
                case 150:
                    base = 221;
                    break;
                case 151:
                    base = 111;
                    break;
                case 152:
                    base = 230;
                    break;
                case 153:
                    base = 191;
                    break;
                case 154:
                    base = 145;
                    break;
                case 155:
                    base = 172;
                    break;
                case 156:
                    base = 104;
                    break;
                case 157:
                    base = 40;
                    break;
                case 158:
                    base = 30;
                    break;
                case 159:
                    base = 177;
                    break;
                case 160:
                    base = 161;
                    break;
                case 161:
                    base = 245;
                    break;
                case 162:
                    base = 146;
                    break;
                case 163:
                    base = 6;
                    break;
                case 164:
                    base = 226;
                    break;
                case 165:
                    base = 163;
                    break;
                case 166:
                    base = 54;
                    break;
                case 167:
                    base = 207;
                    break;
                case 168:
                    base = 120;
                    break;
                case 169:
                    base = 139;
                    break;
                case 170:
                    base = 19;
                    break;
                case 171:
                    base = 79;
                    break;
                case 172:
                    base = 239;
                    break;
                case 173:
                    base = 0;
                    break;
                case 174:
                    base = 185;
                    break;
                case 175:
                    base = 84;
                    break;
                case 176:
                    base = 248;
                    break;
                case 177:
                    base = 147;
                    break;
                case 178:
                    base = 229;
                    break;
                case 179:
                    base = 50;
                    break;
                case 180:
                    base = 38;
                    break;
                case 181:
                    base = 150;
                    break;
                case 182:
                    base = 75;
                    break;
                case 183:
                    base = 43;
                    break;
                case 184:
                    base = 188;
                    break;
                case 185:
                    base = 101;
                    break;
                case 186:
                    base = 51;
                    break;
                case 187:
                    base = 10;
                    break;
                case 188:
                    base = 218;
                    break;
                case 189:
                    base = 170;
                    break;
                case 190:
                    base = 129;
                    break;
                case 191:
                    base = 181;
                    break;
                case 192:
                    base = 175;
                    break;
                case 193:
                    base = 132;
                    break;
                case 194:
                    base = 41;
                    break;
                case 195:
                    base = 49;
                    break;
                case 196:
                    base = 53;
                    break;
                case 197:
                    base = 156;
                    break;
                case 198:
                    base = 28;
                    break;
                case 199:
                    base = 213;
                    break;
                case 200:
                    base = 237;
                    break;
                case 201:
                    base = 57;
                    break;
                case 202:
                    base = 225;
                    break;
                case 203:
                    base = 215;
                    break;
                case 204:
                    base = 209;
                    break;
                case 205:
                    base = 130;
                    break;
                case 206:
                    base = 16;
                    break;
                case 207:
                    base = 217;
                    break;
                case 208:
                    base = 201;
                    break;
                case 209:
                    base = 255;
                    break;
                case 210:
                    base = 32;
                    break;
                case 211:
                    base = 27;
                    break;
                case 212:
                    base = 198;
                    break;
                case 213:
                    base = 142;
                    break;
                case 214:
                    base = 100;
                    break;
                case 215:
                    base = 169;
                    break;
                case 216:
                    base = 45;
                    break;
                case 217:
                    base = 160;
                    break;
                case 218:
                    base = 37;
                    break;
                case 219:
                    base = 18;
                    break;
                case 220:
                    base = 77;
                    break;
                case 221:
                    base = 73;
                    break;
                case 222:
                    base = 31;
                    break;
                case 223:
                    base = 186;
                    break;
                case 224:
                    base = 164;
                    break;
                case 225:
                    base = 3;
                    break;
                case 226:
                    base = 118;
                    break;
                case 227:
                    base = 184;
                    break;
                case 228:
                    base = 240;
                    break;
                case 229:
                    base = 71;
                    break;
                case 230:
                    base = 17;
                    break;
                case 231:
                    base = 20;
                    break;
                case 232:
                    base = 98;
                    break;
                case 233:
                    base = 91;
                    break;
                case 234:
                    base = 24;
                    break;
                case 235:
                    base = 178;
                    break;
                case 236:
                    base = 35;
                    break;
                case 237:
                    base = 254;
                    break;
                case 238:
                    base = 182;
                    break;
                case 239:
                    base = 155;
                    break;
                case 240:
                    base = 59;
                    break;
                case 241:
                    base = 211;
                    break;
                case 242:
                    base = 154;
                    break;
                case 243:
                    base = 23;
                    break;
                case 244:
                    base = 103;
                    break;
                case 245:
                    base = 251;
                    break;
                case 246:
                    base = 70;
                    break;
                case 247:
                    base = 125;
                    break;
                case 248:
                    base = 144;
                    break;
                case 249:
                    base = 199;
                    break;
                case 250:
                    base = 14;
                    break;
                case 251:
                    base = 64;
                    break;
                case 252:
                    base = 42;
                    break;
                case 253:
                    base = 222;
                    break;
                case 254:
                    base = 162;
                    break;
                default:
                    base = 183;
                    break;
            }
            int offset = base;
            int mixed;
            int evenKey = ((mixed = seed ^ key) & 0xff) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int pos = 0; pos < chars.length; pos++) {
                int parity = pos % 2;
                int index = pos;
                char ch = chars[index];
                if (parity == 0) {
                    chars[index] = (char) (ch ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
                } else {
                    chars[index] = (char) (ch ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
                }
            }
            k[slot] = new String(chars).intern();
        }
        return k[slot];
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
