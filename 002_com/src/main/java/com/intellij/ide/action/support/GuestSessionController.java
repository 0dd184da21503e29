package com.intellij.ide.action.support;

import com.intellij.ide.BrowserUtil;
import com.intellij.ide.session.ApplicationContext;
import com.intellij.ide.session.ClientInfo;
import com.intellij.ide.action.Presenter;
import com.intellij.ide.consent2.ConsentSource;
import com.intellij.ide.consent2.EmptyValue;
import com.intellij.ide.eventlog.Handler;
import com.intellij.ide.consent.ActionHolder;
import com.intellij.ide.consent.ComponentContext;
import com.intellij.ide.consent.ConnectionFactory;
import com.intellij.ide.consent.RemoteSessionProxy;
import com.intellij.licensing.model.Completion;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.platform.experiment.ab.temporary.ShowTrialSurveyOption;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.codeWithMe.model.Reflect;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.Executor;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;

public class GuestSessionController extends AbstractWorker implements SessionOperations {
    private static final Logger LOG;
    private final List<ContentEvent> items;
    private final RemoteSessionProxy state;
    private final Executor executor;
    private static final String[] strings;
    private static final String[] stringCache;

    // Unpacks the encrypted string table; entries are decrypted lazily by decodeString.
    static {
        String[] table = new String[22];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '\u001b';
        int offset = -1;
        chunks: while (true) {
            int key = 26;
            offset++;
            String chunk = packed.substring(offset, offset + chunkLength);
            int stage = -1;
            while (true) {
                int mode = stage;
                int modeCopy = stage;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int pos = 0;
                int end = charCount;
                char[] buffer = chars;
                int keyCopy = key;
                int checkEnd;
                if (charCount <= 1) {
                    checkEnd = 0;
                } else {
                    checkEnd = 1;
                }
                while (true) {
                    if (checkEnd != 0) {
                        int endSnapshot = end;
                        char[] bufferSnapshot = buffer;
                        int keySnapshot = keyCopy;
                        end = endSnapshot;
                        if (endSnapshot <= pos) {
                            String decoded = new String(buffer).intern();
                            int endAfter = end;
                            switch (mode) {
                                case 0:
                                    table[count++] = decoded;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        break;
                                    }
                                    strings = table;
                                    stringCache = new String[22];
                                    LOG = Logger.getInstance(GuestSessionController.class);
                                    break chunks;
                                default:
                                    table[count++] = decoded;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        continue chunks;
                                    }
                                    packed = "";
                                    packedLength = ""
                                            .length();
                                    chunkLength = '\u0006';
                                    offset = -1;
                                    break;
                            }
                            key = 37;
                            offset++;
                            chunk = packed.substring(offset, offset + chunkLength);
                            stage = 0;
                            break;
                        }
                        checkEnd = 0;
                        continue;
                    }
                    int decodeKey = keyCopy;
                    char[] target = buffer;
                    int index = pos;
                    while (true) {
                        char[] out = target;
                        int slot = index;
                        int charKey = decodeKey;
                        char current = target[index];
                        int mask;
                        switch (pos % 7) {
                            case 0:
                                mask = 87;
                                break;
                            case 1:
                                mask = 78;
                                break;
                            case 2:
                                mask = 85;
                                break;
                            case 3:
                                mask = 84;
                                break;
                            case 4:
                                mask = 40;
                                break;
                            case 5:
                                mask = 55;
                                break;
                            default:
                                mask = 32;
                                break;
                        }
                        out[slot] = (char) (current ^ (charKey ^ mask));
                        pos++;
                        if (keyCopy != 0) {
                            checkEnd = 1;
                            break;
                        }
                        decodeKey = keyCopy;
                        target = buffer;
                        index = keyCopy;
                    }
                }
            }
        }
    }

    public GuestSessionController(@NotNull ApplicationContext context, @NotNull ClientInfo clientInfo,
            @NotNull ComponentContext componentContext, @NotNull ConsentSource consentSource,
            @NotNull Participant participant, @NotNull long key, @NotNull List steps, @NotNull Executor executor)
            throws IllegalAccessException {
        super(context, key ^ 0x1f30f41e72ddL, clientInfo, componentContext, consentSource,
                (ConnectionFactory) Reflect.field(-3149966361744606000L, key).get(null));
        long verifyKey = key ^ 0x3695c60a2e33L;
        int verifyHigh = (int) (verifyKey >>> 32);
        int verifyMiddle = (int) (verifyKey << 32 >>> 48);
        int verifyLow = (int) (verifyKey << 48 >>> 48);
        long registerKey = key ^ 0x15366a078bdfL;
        long listenKey = key ^ 0x15366a078bdfL;
        long proxyKey = key ^ 0x76219f16072bL;
        long bindKey = key ^ 0x4cc7f8eaf5ccL;
        boolean active = Flags.isActive();
        if (context == null) {
            throwError(0);
        }
        if (clientInfo == null) {
            throwError(1);
        }
        if (componentContext == null) {
            throwError(2);
        }
        if (consentSource == null) {
            throwError(3);
        }
        if (participant == null) {
            throwError(4);
        }
        if (steps == null) {
            throwError(5);
        }
        if (executor == null) {
            throwError(6);
        }
        try {
            this.executor = executor;
            Object[] verifyArgs = Reflect.args(verifyHigh, verifyMiddle, (short) verifyLow, steps);
            Method verifyMethod = Reflect.method(-3123299660340378834L, key);
            try {
                verifyMethod.invoke(null, verifyArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            items = new ArrayList<>();
            Object[] registerArgs = Reflect.args(registerKey,
                    Reflect.field(-3149798036902950551L, key).get(null), (Consumer<SurveyEvent>) event -> {
                try {
                    long lambdaKey = 84447024888707L;
                    Object[] callArgs = Reflect.args(Reflect.field(-5044991031555250980L,
                            lambdaKey).get(null), event, lambdaKey ^ 0x124fa8c4e741L);
                    Method target = Reflect.method(-5049764668772791655L, lambdaKey);
                    try {
                        target.invoke(participant, callArgs);
                        return;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrowUnchecked(thrown);
                }
            });
            Method registerMethod = Reflect.method(-3134913409931025145L, key);
            try {
                registerMethod.invoke(this, registerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] listenArgs = Reflect.args(listenKey,
                    Reflect.field(-3149798036902950551L, key).get(null), (Consumer<SurveyEvent>) event -> {
                try {
                    long lambdaKey = 27095518163342L;
                    Object[] callArgs = Reflect.args(Reflect.field(3742987219838283473L,
                            lambdaKey).get(null), event, lambdaKey ^ 0x4626d8936d4cL);
                    Method target = Reflect.method(3728612531602459617L, lambdaKey);
                    try {
                        target.invoke(this, callArgs);
                        return;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrowUnchecked(thrown);
                }
            });
            Method listenMethod = Reflect.method(-3147713023854904043L, key);
            try {
                listenMethod.invoke(participant, listenArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object registry = Reflect.field(-3123376019286803012L, key).get(this);
            Object[] participantArgs = Reflect.args(participant);
            Method addParticipant = Reflect.method(-2911027260592709592L, key);
            try {
                addParticipant.invoke(registry, participantArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object stepRegistry = Reflect.field(-3123376019286803012L, key).get(this);
            Object[] stepsArgs = Reflect.args(steps);
            Method addSteps = Reflect.method(-2895535031584221813L, key);
            try {
                addSteps.invoke(stepRegistry, stepsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            state = new RemoteSessionProxy(proxyKey, consentSource, componentContext, clientInfo);
            Object[] bindArgs = Reflect.args(bindKey, clientInfo);
            Method bindMethod = Reflect.method(-3124296669684890293L, key);
            try {
                bindMethod.invoke(this, bindArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] iteratorArgs = Reflect.noArgs();
            Method iteratorMethod = Reflect.method(-2927093443852909817L, key);
            Iterator iterator;
            try {
                iterator = (Iterator) iteratorMethod.invoke(steps, iteratorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            while (true) {
                Object[] hasNextArgs = Reflect.noArgs();
                Method hasNextMethod = Reflect.method(-2926304944005920782L, key);
                boolean hasNext;
                try {
                    hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (!hasNext) {
                    break;
                }
                Object[] nextArgs = Reflect.noArgs();
                Method nextMethod = Reflect.method(-2927209810450280756L, key);
                Object next;
                try {
                    next = nextMethod.invoke(iterator, nextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                ContentEvent step = (ContentEvent) next;
                try {
                    Object[] actionArgs = Reflect.args(listenKey,
                            Reflect.field(-3145320560698939274L, key).get(null),
                            (Consumer<ActionSource>) action -> {
                        try {
                            long lambdaKey = 5015007568871L;
                            Object[] callArgs = Reflect.args(Reflect.field(-6806935877031764569L,
                                    lambdaKey).get(null), action, lambdaKey ^ 0x5a0dd791ff25L);
                            Method target = Reflect.method(-6784763562767246968L, lambdaKey);
                            try {
                                target.invoke(this, callArgs);
                                return;
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } catch (Throwable thrown) {
                            throw rethrowUnchecked(thrown);
                        }
                    });
                    Method actionMethod = Reflect.method(-3147713023854904043L, key);
                    try {
                        actionMethod.invoke(step, actionArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] surveyArgs = Reflect.args(listenKey,
                            Reflect.field(-3149798036902950551L, key).get(null),
                            (Consumer<SurveyEvent>) event -> {
                        try {
                            long lambdaKey = 131152046522378L;
                            Object[] callArgs = Reflect.args(Reflect.field(177237868636315477L,
                                    lambdaKey).get(null), event, lambdaKey ^ 0x29ca450a5cc8L);
                            Method target = Reflect.method(160685632382122597L, lambdaKey);
                            try {
                                target.invoke(this, callArgs);
                                return;
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } catch (Throwable thrown) {
                            throw rethrowUnchecked(thrown);
                        }
                    });
                    Method surveyMethod = Reflect.method(-3147713023854904043L, key);
                    try {
                        surveyMethod.invoke(step, surveyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] handlerArgs = Reflect.args(listenKey,
                            Reflect.field(-3146928580393792074L, key).get(null),
                            (Consumer<Handler>) handler -> {
                        try {
                            long lambdaKey = 73209092942753L;
                            Object[] callArgs = Reflect.args(Reflect.field(-6213578507202007007L,
                                    lambdaKey).get(null), handler, lambdaKey ^ 0x1c1723d5f763L);
                            Method target = Reflect.method(-6227937985007283762L, lambdaKey);
                            try {
                                target.invoke(this, callArgs);
                                return;
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } catch (Throwable thrown) {
                            throw rethrowUnchecked(thrown);
                        }
                    });
                    Method handlerMethod = Reflect.method(-3147713023854904043L, key);
                    try {
                        handlerMethod.invoke(step, handlerArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    boolean proceed = active;
                    if (key >= 0L) {
                        if (!proceed) {
                            return;
                        }
                        proceed = active;
                    }
                    if (proceed) {
                        continue;
                    }
                } catch (IllegalArgumentException e) {
                    throw passThrough(e);
                }
                break;
            }
            Object[] holderArgs = Reflect.args(registerKey,
                    Reflect.field(-3147897968902750018L, key).get(null),
                    (Consumer<ActionHolder>) holder -> {
                try {
                    long lambdaKey = 37285895677496L;
                    long supplierKey = lambdaKey ^ 0x122932997e62L;
                    long notifyKey = lambdaKey ^ 0x7f6b3ebe7afaL;
                    Object[] supplierArgs = Reflect.args(Reflect.field(2647694775963362013L,
                            lambdaKey).get(null), (Supplier<ConnectionFactory>) () -> {
                        try {
                            return (ConnectionFactory) Reflect.field(-5896297870725019979L,
                                    77977741929555L).get(null);
                        } catch (Throwable thrown) {
                            throw rethrowUnchecked(thrown);
                        }
                    }, supplierKey);
                    Method supplierMethod = Reflect.method(2620710738681829854L, lambdaKey);
                    try {
                        supplierMethod.invoke(holder, supplierArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] notifyArgs = Reflect.args(Reflect.field(2620596219267330224L,
                            lambdaKey).get(null), holder, notifyKey);
                    Method notifyMethod = Reflect.method(2616816702989555490L, lambdaKey);
                    try {
                        notifyMethod.invoke(participant, notifyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    steps.forEach((Consumer<ContentEvent>) step -> {
                        try {
                            long stepKey = 31839816305242L;
                            Object[] stepArgs = Reflect.args(Reflect.field(-4018328536329167662L,
                                    stepKey).get(null), holder, stepKey ^ 0x42773adf9698L);
                            Method stepMethod = Reflect.method(-4020885498617545920L, stepKey);
                            try {
                                stepMethod.invoke(step, stepArgs);
                                return;
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } catch (Throwable thrown) {
                            throw rethrowUnchecked(thrown);
                        }
                    });
                } catch (Throwable thrown) {
                    throw rethrowUnchecked(thrown);
                }
            });
            Method holderMethod = Reflect.method(-3134913409931025145L, key);
            try {
                holderMethod.invoke(this, holderArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    private static void verifyTargets(int high, int middle, short low, List steps) {
        try {
            long key = (long) high << 32 | (long) middle << 48 >>> 32 | (long) low << 48 >>> 48;
            boolean inactive = Flags.isInactive();
            boolean result;
            check: {
                notEmpty: {
                    IllegalArgumentException failure;
                    try {
                        Object[] emptyArgs = Reflect.noArgs();
                        Method isEmptyMethod = Reflect.method(-461191499992079040L, key);
                        try {
                            result = (Boolean) isEmptyMethod.invoke(steps, emptyArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (inactive) {
                            break check;
                        }
                        if (!result) {
                            break notEmpty;
                        }
                    } catch (IllegalArgumentException caught) {
                        try {
                            throw passThrough(caught);
                        } catch (IllegalArgumentException rethrown) {
                            failure = rethrown;
                            throw passThrough(failure);
                        }
                    }
                    try {
                        throw new IllegalArgumentException(decodeString(-1238611500 - -(char) -4838, -1238611500 - -(char) -2965,
                                (int) key));
                    } catch (IllegalArgumentException caught) {
                        failure = caught;
                    }
                    throw passThrough(failure);
                }
                result = ContainerUtil.exists(steps, step -> (ContentEvent) step instanceof ExperimentGroup);
            }
            try {
                if (!result) {
                    throw new IllegalStateException(decodeString(-1238611500 - -(char) -4837, 1238611500 - (char) -8153, (int) key));
                }
                return;
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    private void bindItems(long key, ClientInfo clientInfo) {
        try {
            long actionKey = key ^ 0x14bcfbe2729bL;
            long assignKey = key ^ 0x62b5051d7f38L;
            Object[] actionArgs = Reflect.args(Reflect.field(2413913565098347782L, key)
                    .get(null), Reflect.field(2411785909998729872L, key).get(null),
                    (Function<ContentEvent, Runnable>) step -> {
                long stepKey = 12777923794076L;
                try {
                    if (step instanceof Participant) {
                        return null;
                    }
                } catch (IllegalArgumentException e) {
                    throw passThrough(e);
                }
                return () -> {
                    try {
                        long lambdaKey = 20091018031929L;
                        Object[] selectArgs = Reflect.args(Reflect.field(3583542537161812563L,
                                lambdaKey).get(null),
                                (ContentEvent) ContainerUtil.find((List) Reflect.field(3578365790787295411L,
                                lambdaKey).get(this), candidate -> (ContentEvent) candidate instanceof Participant),
                                lambdaKey ^ 0x4cc7bfd16ffbL);
                        Method selectMethod = Reflect.method(3533561776438118742L, lambdaKey);
                        try {
                            selectMethod.invoke(this, selectArgs);
                            return;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable thrown) {
                        throw rethrowUnchecked(thrown);
                    }
                };
            }, actionKey);
            Method actionMethod = Reflect.method(2407729598331229613L, key);
            try {
                actionMethod.invoke(this, actionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] clientArgs = Reflect.args(Reflect.field(2413931596407331029L,
                    key).get(null), clientInfo, assignKey);
            Method assignClient = Reflect.method(2434923219584686485L, key);
            try {
                assignClient.invoke(this, clientArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] participantArgs = Reflect.args(Reflect.field(2411785909998729872L,
                    key).get(null),
                    (ContentEvent) ContainerUtil.find((List) Reflect.field(2408236992191350896L, key).get(this),
                    candidate -> (ContentEvent) candidate instanceof Participant), assignKey);
            Method assignParticipant = Reflect.method(2434923219584686485L, key);
            try {
                assignParticipant.invoke(this, participantArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    static List collectHandlers(@NotNull SessionOperations operations, List steps, long key) {
        try {
            long messageKey = key ^ 0x418bb6c83570L;
            long taskKey = key ^ 0x229b57a79b2dL;
            boolean inactive = Flags.isInactive();
            try {
                if (operations == null) {
                    Object[] errorArgs = Reflect.args(7);
                    Method errorMethod = Reflect.method(-3910958823209962063L, key);
                    try {
                        errorMethod.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }
            ArrayList handlers = new ArrayList<>();
            Object[] iteratorArgs = Reflect.noArgs();
            Method iteratorMethod = Reflect.method(-3855746488858583526L, key);
            Iterator iterator;
            try {
                iterator = (Iterator) iteratorMethod.invoke(steps, iteratorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            while (true) {
                Object[] hasNextArgs = Reflect.noArgs();
                Method hasNextMethod = Reflect.method(-3855380545603839249L, key);
                boolean hasNext;
                try {
                    hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object current = null;
                int exhausted;
                if (hasNext) {
                    Object[] nextArgs = Reflect.noArgs();
                    Method nextMethod = Reflect.method(-3855867612562418735L, key);
                    try {
                        current = nextMethod.invoke(iterator, nextArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    exhausted = 0;
                } else {
                    exhausted = 1;
                }
                while (true) {
                    if (exhausted != 0) {
                        current = handlers;
                        if (key >= 0L) {
                            return (List) current;
                        }
                        exhausted = 0;
                        continue;
                    }
                    ContentEvent step = (ContentEvent) current;
                    IllegalArgumentException failure;
                    IllegalArgumentException relayed;
                    reported: {
                        boolean matches;
                        boolean skip;
                        checked: {
                            nextCheck: {
                                afterSettings: {
                                    IllegalArgumentException settingsFailure;
                                    try {
                                        matches = step instanceof SettingsController;
                                        skip = inactive;
                                        if (key <= 0L) {
                                            break checked;
                                        }
                                        if (skip) {
                                            break nextCheck;
                                        }
                                        if (!matches) {
                                            break afterSettings;
                                        }
                                    } catch (IllegalArgumentException caught) {
                                        try {
                                            throw passThrough(caught);
                                        } catch (IllegalArgumentException rethrown) {
                                            settingsFailure = rethrown;
                                            throw passThrough(settingsFailure);
                                        }
                                    }
                                    try {
                                        Object[] titleArgs = Reflect.args(decodeString(629004930 - (char) -11072,
                                                629004930 - (char) -18986, (int) key), messageKey, new Object[0]);
                                        Method titleMethod = Reflect.method(-3868772670495119561L, key);
                                        Object title;
                                        try {
                                            title = titleMethod.invoke(null, titleArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        Object[] checkArgs = Reflect.args(operations);
                                        Method checkMethod = Reflect.method(-3914806901872358140L, key);
                                        try {
                                            checkMethod.invoke(null, checkArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        Object[] taskArgs = Reflect.args(taskKey, title,
                                                (Supplier<CompletionStage>) () -> operations.joinSession());
                                        Method taskMethod = Reflect.method(-3910947919453668006L, key);
                                        Object task;
                                        try {
                                            task = taskMethod.invoke(null, taskArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        Object[] addArgs = Reflect.args(task);
                                        Method addMethod = Reflect.method(-3853754327566992075L, key);
                                        try {
                                            addMethod.invoke(handlers, addArgs);
                                            break afterSettings;
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                    } catch (IllegalArgumentException caught) {
                                        settingsFailure = caught;
                                    }
                                    throw passThrough(settingsFailure);
                                }
                                matches = step instanceof SessionModel;
                            }
                            try {
                                skip = inactive;
                            } catch (IllegalArgumentException caught) {
                                failure = caught;
                                break reported;
                            }
                        }
                        IllegalArgumentException groupFailure;
                        IllegalArgumentException lastFailure;
                        pending: {
                            groupCheck: {
                                afterModelCheck: {
                                    afterModel: {
                                        try {
                                            if (key < 0L) {
                                                break groupCheck;
                                            }
                                            if (skip) {
                                                break afterModelCheck;
                                            }
                                            if (!matches) {
                                                break afterModel;
                                            }
                                        } catch (IllegalArgumentException caught) {
                                            failure = caught;
                                            break reported;
                                        }
                                        try {
                                            Object[] titleArgs = Reflect.args(decodeString(629004930
                                                    - (char) -11073, 629004930 - (char) -29250, (int) key), messageKey,
                                                    new Object[0]);
                                            Method titleMethod = Reflect.method(-3868772670495119561L,
                                                    key);
                                            Object title;
                                            try {
                                                title = titleMethod.invoke(null, titleArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            Object[] labelArgs = Reflect.args(decodeString(629004930
                                                    - (char) -11074, 629004930 - 25592, (int) key), messageKey, new Object[0]);
                                            Method labelMethod = Reflect.method(-3868772670495119561L,
                                                    key);
                                            Object label;
                                            try {
                                                label = labelMethod.invoke(null, labelArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            Object[] checkArgs = Reflect.args(operations);
                                            Method checkMethod = Reflect.method(-3914806901872358140L,
                                                    key);
                                            try {
                                                checkMethod.invoke(null, checkArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            Object[] taskArgs = Reflect.args(title, label,
                                                    (Supplier<CompletionStage>) () -> operations.offerTrialSurvey());
                                            Method taskMethod = Reflect.method(-3910816708923708148L,
                                                    key);
                                            Object task;
                                            try {
                                                task = taskMethod.invoke(null, taskArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            Object[] addArgs = Reflect.args(task);
                                            Method addMethod = Reflect.method(-3853754327566992075L,
                                                    key);
                                            try {
                                                addMethod.invoke(handlers, addArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                        } catch (IllegalArgumentException caught) {
                                            relayed = caught;
                                            throw passThrough(relayed);
                                        }
                                    }
                                    matches = step instanceof ExperimentGroup;
                                }
                                try {
                                    skip = inactive;
                                } catch (IllegalArgumentException caught) {
                                    groupFailure = caught;
                                    break pending;
                                }
                            }
                            afterGroup: {
                                try {
                                    try {
                                        if (skip || !matches) {
                                            break afterGroup;
                                        }
                                    } catch (IllegalArgumentException caught) {
                                        groupFailure = caught;
                                        break pending;
                                    }
                                    Object[] titleArgs = Reflect.args(decodeString(629004930 - (char) -11075,
                                            629004930 - 23814, (int) key), messageKey, new Object[0]);
                                    Method titleMethod = Reflect.method(-3868772670495119561L, key);
                                    Object title;
                                    try {
                                        title = titleMethod.invoke(null, titleArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    Object[] checkArgs = Reflect.args(operations);
                                    Method checkMethod = Reflect.method(-3914806901872358140L, key);
                                    try {
                                        checkMethod.invoke(null, checkArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    Object[] taskArgs = Reflect.args(taskKey, title,
                                            (Supplier<CompletionStage>) () -> operations.connect());
                                    Method taskMethod = Reflect.method(-3910947919453668006L, key);
                                    Object task;
                                    try {
                                        task = taskMethod.invoke(null, taskArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    Object[] addArgs = Reflect.args(task);
                                    Method addMethod = Reflect.method(-3853754327566992075L, key);
                                    try {
                                        ((Boolean) addMethod.invoke(handlers, addArgs)).booleanValue();
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                } catch (IllegalArgumentException caught) {
                                    lastFailure = caught;
                                    throw passThrough(lastFailure);
                                }
                            }
                            if (inactive) {
                                exhausted = 1;
                                continue;
                            }
                            break;
                        }
                        try {
                            throw passThrough(groupFailure);
                        } catch (IllegalArgumentException caught) {
                            lastFailure = caught;
                        }
                        throw passThrough(lastFailure);
                    }
                    try {
                        throw passThrough(failure);
                    } catch (IllegalArgumentException caught) {
                        relayed = caught;
                    }
                    throw passThrough(relayed);
                }
            }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    @Override
    public CompletionStage<Void> connect() {
        try {
            long key = 106921431677530L;
            long selectKey = key ^ 0x3fbce7db6698L;
            long actionKey = key ^ 0x6f969235f2fbL;
            long statusKey = key ^ 0x24569b742febL;
            long startKey = key ^ 0x4f3f46eb3bc3L;
            int startHigh = (int) (startKey >>> 32);
            int startMiddle = (int) (startKey << 32 >>> 48);
            int startLow = (int) (startKey << 48 >>> 48);
            boolean active = Flags.isActive();
            ExperimentGroup group = (ExperimentGroup) ContainerUtil.find((List) Reflect.field(4092535939967177168L, key).get(this),
                    step -> (ContentEvent) step instanceof ExperimentGroup);
            boolean proceed = active;
            started: {
                ExperimentGroup target;
                start: {
                    IllegalArgumentException failure;
                    try {
                        Object[] selectArgs = Reflect.args(Reflect.field(4096093715062465328L,
                                key).get(null), group, selectKey);
                        Method selectMethod = Reflect.method(4065282398939775029L, key);
                        try {
                            selectMethod.invoke(this, selectArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        target = group;
                        if (!proceed) {
                            break start;
                        }
                        Object[] actionArgs = Reflect.args(Reflect.field(4045491752138871891L,
                                key).get(null), actionKey);
                        Method actionMethod = Reflect.method(4052837115220196558L, key);
                        ExperimentGroup receiver = target;
                        Object action;
                        try {
                            action = actionMethod.invoke(receiver, actionArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        ActionSource source = (ActionSource) action;
                        Object[] statusArgs = Reflect.args(statusKey);
                        Method statusMethod = Reflect.method(4047140700370182985L, key);
                        Object status;
                        try {
                            status = statusMethod.invoke(source, statusArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (status != (EmptyValue) Reflect.field(4044071053266719960L, key)
                                .get(null)) {
                            break started;
                        }
                    } catch (IllegalArgumentException caught) {
                        try {
                            throw passThrough(caught);
                        } catch (IllegalArgumentException rethrown) {
                            failure = rethrown;
                            throw passThrough(failure);
                        }
                    }
                    try {
                        target = group;
                        break start;
                    } catch (IllegalArgumentException caught) {
                        failure = caught;
                    }
                    throw passThrough(failure);
                }
                Object[] startArgs = Reflect.args(startHigh, startMiddle, (short) startLow);
                Method startMethod = Reflect.method(4097900509918133674L, key);
                ExperimentGroup receiver = target;
                try {
                    startMethod.invoke(receiver, startArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] resultArgs = Reflect.args(null);
            Method resultMethod = Reflect.method(4055939032330244450L, key);
            try {
                return (CompletableFuture) resultMethod.invoke(null, resultArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    @Override
    public CompletionStage<Void> joinSession() {
        try {
            long key = 122383036580928L;
            long messageKey = key ^ 0x1ccfe926fa1bL;
            long reportKey = key ^ 0x2f7ca4352a2cL;
            long selectKey = key ^ 0x31ccf7435882L;
            boolean inactive = Flags.isInactive();
            ContentEvent settings = (ContentEvent) ContainerUtil.find((List) Reflect.field(491338421883334602L, key).get(this),
                    step -> (ContentEvent) step instanceof SettingsController);
            boolean skip = inactive;
            done: {
                found: {
                    try {
                        if (skip) {
                            break done;
                        }
                        if (settings != null) {
                            break found;
                        }
                    } catch (IllegalArgumentException e) {
                        throw passThrough(e);
                    }
                    Object[] messageArgs = Reflect.args(decodeString(2056488300 + 17729, 2056488300 + 29929, (int) key),
                            messageKey, new Object[0]);
                    Method messageMethod = Reflect.method(370428236133886044L, key);
                    String text;
                    try {
                        text = (String) messageMethod.invoke(null, messageArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    String message = text;
                    Object[] reportArgs = Reflect.args(Reflect.field(447898812002480968L,
                            key).get(null), message, reportKey, new MessageDetail[0]);
                    Method reportMethod = Reflect.method(447972665368119694L, key);
                    try {
                        reportMethod.invoke(this, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] failedArgs = Reflect.args(new IllegalArgumentException(message));
                    Method failedMethod = Reflect.method(491856165751428565L, key);
                    try {
                        return (CompletableFuture) failedMethod.invoke(null, failedArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                Object[] selectArgs = Reflect.args(Reflect.field(487006651830377770L,
                        key).get(null), settings, selectKey);
                Method selectMethod = Reflect.method(464089278900354607L, key);
                try {
                    selectMethod.invoke(this, selectArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] resultArgs = Reflect.args(null);
            Method resultMethod = Reflect.method(455876760521125752L, key);
            try {
                return (CompletableFuture) resultMethod.invoke(null, resultArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    @Override
    public CompletionStage<Void> offerTrialSurvey() {
        try {
            long key = 99517527907039L;
            long surveyKey = key ^ 0x2a473d68a39eL;
            long recordKey = key ^ 0x400c8c9061dL;
            long actionKey = key ^ 0x542abd27927eL;
            long statusKey = key ^ 0x1feab4664f6eL;
            long showKey = key ^ 0x7c2834e3ba7aL;
            long openKey = key ^ 0x4ee569b929e2L;
            int openHigh = (int) (openKey >>> 32);
            int openMiddle = (int) (openKey << 32 >>> 48);
            int openLow = (int) (openKey << 48 >>> 48);
            boolean active = Flags.isActive();
            Object status;
            resolved: {
                fallback: {
                    IllegalArgumentException failure;
                    try {
                        if (!ShowTrialSurveyOption.isTrialSurveyEnabled()) {
                            break fallback;
                        }
                        Object[] surveyArgs = Reflect.args(surveyKey);
                        Method surveyMethod = Reflect.method(6367488401738922311L, key);
                        try {
                            status = (ConnectionFactory) surveyMethod.invoke(this, surveyArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (!active) {
                            break resolved;
                        }
                    } catch (IllegalArgumentException caught) {
                        try {
                            throw passThrough(caught);
                        } catch (IllegalArgumentException rethrown) {
                            failure = rethrown;
                            throw passThrough(failure);
                        }
                    }
                    try {
                        if (status != (ConnectionFactory) Reflect.field(6386166096406704185L, key)
                                .get(null)) {
                            break fallback;
                        }
                    } catch (IllegalArgumentException caught) {
                        failure = caught;
                        throw passThrough(failure);
                    }
                    SessionModel model = (SessionModel) ContainerUtil.find((List) Reflect.field(6363199783247622485L, key)
                            .get(this), step -> (ContentEvent) step instanceof SessionModel);
                    Object[] recordArgs = Reflect.args(Reflect.field(6367250069725397941L,
                            key).get(null), model, recordKey);
                    Method recordMethod = Reflect.method(6408608464572407984L, key);
                    try {
                        recordMethod.invoke(this, recordArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] resultArgs = Reflect.args(null);
                    Method resultMethod = Reflect.method(6398679058267107815L, key);
                    try {
                        return (CompletableFuture) resultMethod.invoke(null, resultArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                Object[] actionArgs = Reflect.args(Reflect.field(6386459330703586518L,
                        key).get(null), actionKey);
                Method actionMethod = Reflect.method(6381602876781114834L, key);
                Object action;
                try {
                    action = actionMethod.invoke(this, actionArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                ActionSource source = (ActionSource) action;
                Object[] statusArgs = Reflect.args(statusKey);
                Method statusMethod = Reflect.method(6390448141782827980L, key);
                try {
                    status = statusMethod.invoke(source, statusArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            boolean statusMatches;
            try {
                statusMatches = status == (EmptyValue) Reflect.field(6384510591774848093L, key).get(null);
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }
            CompletableFuture future;
            chosen: {
                GuestSessionController self;
                open: {
                    record: {
                        IllegalArgumentException failure;
                        try {
                            self = this;
                            if (!active) {
                                break open;
                            }
                            Object recordType = Reflect.field(6390812309265065119L, key).get(null);
                            Object[] valueArgs = Reflect.noArgs();
                            Method valueMethod = Reflect.method(6388326188788596098L, key);
                            Object value;
                            try {
                                value = valueMethod.invoke(null, valueArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] recordArgs = Reflect.args(recordType, value, recordKey);
                            Method recordMethod = Reflect.method(6408608464572407984L, key);
                            GuestSessionController receiver = self;
                            try {
                                recordMethod.invoke(receiver, recordArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            if (!statusMatches) {
                                break record;
                            }
                        } catch (IllegalArgumentException caught) {
                            try {
                                throw passThrough(caught);
                            } catch (IllegalArgumentException rethrown) {
                                failure = rethrown;
                                throw passThrough(failure);
                            }
                        }
                        try {
                            Object proxy = Reflect.field(6362501562801771935L, key).get(this);
                            Object[] valueArgs = Reflect.noArgs();
                            Method valueMethod = Reflect.method(6592422017099703319L, key);
                            Object value;
                            try {
                                value = valueMethod.invoke(null, valueArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] showArgs = Reflect.args(showKey, value);
                            Method showMethod = Reflect.method(6367074270295847733L, key);
                            try {
                                future = (CompletableFuture) showMethod.invoke(proxy, showArgs);
                                break chosen;
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } catch (IllegalArgumentException caught) {
                            failure = caught;
                        }
                        throw passThrough(failure);
                    }
                    self = this;
                }
                Object proxy = Reflect.field(6362501562801771935L, key).get(self);
                Object[] openArgs = Reflect.args(openHigh, openMiddle, (short) openLow);
                Method openMethod = Reflect.method(6367033952832139224L, key);
                try {
                    future = (CompletableFuture) openMethod.invoke(proxy, openArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            CompletableFuture stage = future;
            Object[] handleArgs = Reflect.args((BiFunction<Completion, Throwable, Void>) (result, error) -> {
                try {
                    long lambdaKey = 96333951757141L;
                    long eventKey = lambdaKey ^ 0x239b6fe8322L;
                    long resultKey = lambdaKey ^ 0x91f0cd63797L;
                    long finishKey = lambdaKey ^ 0x5c86cd345b64L;
                    int finishHigh = (int) (finishKey >>> 32);
                    int finishMiddle = (int) (finishKey << 32 >>> 48);
                    int finishLow = (int) (finishKey << 48 >>> 48);
                    long errorKey = lambdaKey ^ 0x3a0de4c8a08fL;
                    boolean inactive = Flags.isInactive();
                    completed: {
                        IllegalArgumentException failure;
                        failed: {
                            IllegalArgumentException pending;
                            IllegalArgumentException relayed;
                            relay: {
                                try {
                                    if (inactive) {
                                        break completed;
                                    }
                                    if (error != null) {
                                        break failed;
                                    }
                                } catch (IllegalArgumentException caught) {
                                    try {
                                        throw passThrough(caught);
                                    } catch (IllegalArgumentException rethrown) {
                                        pending = rethrown;
                                        break relay;
                                    }
                                }
                                Handler handler;
                                picked: {
                                    other: {
                                        try {
                                            try {
                                                if (!statusMatches) {
                                                    break other;
                                                }
                                            } catch (IllegalArgumentException caught) {
                                                pending = caught;
                                                break relay;
                                            }
                                            handler = (Handler) Reflect.field(7577593657995186571L,
                                                    lambdaKey).get(null);
                                            break picked;
                                        } catch (IllegalArgumentException caught) {
                                            relayed = caught;
                                            throw passThrough(relayed);
                                        }
                                    }
                                    handler = (Handler) Reflect.field(7624706651080737477L,
                                            lambdaKey).get(null);
                                }
                                try {
                                    Object[] eventArgs = Reflect.args(handler, eventKey);
                                    Method eventMethod = Reflect.method(7579514518403924537L, lambdaKey);
                                    try {
                                        eventMethod.invoke(this, eventArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    Object resultType = Reflect.field(7582571868401374485L, lambdaKey).get(null);
                                    Object[] convertArgs = Reflect.args(result);
                                    Method convertMethod = Reflect.method(7576268930756500728L, lambdaKey);
                                    Object converted;
                                    try {
                                        converted = convertMethod.invoke(null, convertArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    Object[] resultArgs = Reflect.args(resultType, converted, resultKey);
                                    Method resultMethod = Reflect.method(7594756097168724282L, lambdaKey);
                                    try {
                                        resultMethod.invoke(this, resultArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    Object[] finishArgs = Reflect.args(Reflect.field(7575750887481498717L,
                                            lambdaKey).get(null), null, finishHigh, finishMiddle, (short) finishLow);
                                    Method finishMethod = Reflect.method(7579125763276428087L, lambdaKey);
                                    try {
                                        finishMethod.invoke(this, finishArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    if (inactive) {
                                        break failed;
                                    }
                                    return null;
                                } catch (IllegalArgumentException caught) {
                                    failure = caught;
                                    throw passThrough(failure);
                                }
                            }
                            try {
                                throw passThrough(pending);
                            } catch (IllegalArgumentException caught) {
                                relayed = caught;
                            }
                            throw passThrough(relayed);
                        }
                        try {
                            Object resultType = Reflect.field(7582571868401374485L, lambdaKey).get(null);
                            Object[] convertArgs = Reflect.args(null);
                            Method convertMethod = Reflect.method(7576268930756500728L, lambdaKey);
                            Object converted;
                            try {
                                converted = convertMethod.invoke(null, convertArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] resultArgs = Reflect.args(resultType, converted, resultKey);
                            Method resultMethod = Reflect.method(7594756097168724282L, lambdaKey);
                            try {
                                resultMethod.invoke(this, resultArgs);
                                break completed;
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } catch (IllegalArgumentException caught) {
                            failure = caught;
                        }
                        throw passThrough(failure);
                    }
                    Object finishType = Reflect.field(7575750887481498717L, lambdaKey).get(null);
                    Object[] wrapArgs = Reflect.args(errorKey, error);
                    Method wrapMethod = Reflect.method(7579419534255018453L, lambdaKey);
                    Object wrapped;
                    try {
                        wrapped = wrapMethod.invoke(null, wrapArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] reportArgs = Reflect.args(finishType, wrapped, resultKey);
                    Method reportMethod = Reflect.method(7594756097168724282L, lambdaKey);
                    try {
                        reportMethod.invoke(this, reportArgs);
                        return null;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrowUnchecked(thrown);
                }
            }, Reflect.field(6362721840669193454L, key).get(this));
            Method handleMethod = Reflect.method(6388115055419658227L, key);
            try {
                return (CompletableFuture) handleMethod.invoke(stage, handleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    @NotNull
    private static Action createRequest(long key, String title, Supplier action) {
        try {
            try {
                Object[] requestArgs = Reflect.args(title, title, action);
                Method requestMethod = Reflect.method(5950625610972214817L, key);
                Action request;
                try {
                    request = (Action) requestMethod.invoke(null, requestArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (key >= 0L && request == null) {
                    Object[] errorArgs = Reflect.args(8);
                    Method errorMethod = Reflect.method(5950479073389342364L, key);
                    try {
                        errorMethod.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return request;
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    private static Action createTask(String name, String text, Supplier<CompletionStage<Void>> action) {
        return new SupplierTask(action, name, text);
    }

    @Override
    public void openBrowser(long key) {
        try {
            long presenterKey = key ^ 0x282c0557096fL;
            long clientKey = key ^ 0x4ef6838337e5L;
            long urlKey = key ^ 0x3534a00b88dbL;
            Object owner = Reflect.field(-201035379901495929L, key).get(this);
            Object[] presenterArgs = Reflect.args(presenterKey);
            Method presenterMethod = Reflect.method(-90058496807617614L, key);
            Presenter resolved;
            try {
                resolved = (Presenter) presenterMethod.invoke(owner, presenterArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Presenter presenter = resolved;
            Object[] clientArgs = Reflect.args(Reflect.field(-198583247666183061L,
                    key).get(null), clientKey);
            Method clientMethod = Reflect.method(-213049218183294903L, key);
            Object client;
            try {
                client = clientMethod.invoke(this, clientArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] urlArgs = Reflect.args((ClientInfo) client, false, urlKey);
            Method urlMethod = Reflect.method(-89110760946907094L, key);
            String url;
            try {
                url = (String) urlMethod.invoke(presenter, urlArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            BrowserUtil.browse(url);
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    // Builds and throws the error for a violated @NotNull contract (index 8 is the return value).
    private static void throwError(int parameterIndex) {
        long key = 97265626439081L;
        boolean inactive = Flags.isInactive();
        String format;
        chosen: {
            try {
                switch (parameterIndex) {
                    case 8:
                        break;
                    default:
                        format = decodeString(-1797100770 - -(char) -22489, -1797100770 - -(char) -7439, (int) key);
                        break chosen;
                }
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }
            format = decodeString(-1797100770 - -(char) -22484, 1797100770 - (char) -25921, (int) key);
        }
        int size;
        sized: {
            IllegalArgumentException relayed;
            try {
                size = parameterIndex;
                if (inactive) {
                    break sized;
                }
                switch (size) {
                    case 8:
                        size = 2;
                        break sized;
                    default:
                        break;
                }
            } catch (IllegalArgumentException caught) {
                try {
                    throw passThrough(caught);
                } catch (IllegalArgumentException rethrown) {
                    relayed = rethrown;
                    throw passThrough(relayed);
                }
            }
            try {
                size = 3;
                break sized;
            } catch (IllegalArgumentException caught) {
                relayed = caught;
            }
            throw passThrough(relayed);
        }
        Object[] args;
        filled: {
            IllegalArgumentException relayedEight;
            caseEight: {
                IllegalArgumentException relayedSeven;
                relaySeven: {
                    caseSeven: {
                        IllegalArgumentException relayedSix;
                        relaySix: {
                            caseSix: {
                                IllegalArgumentException relayedFive;
                                relayFive: {
                                    caseFive: {
                                        IllegalArgumentException relayedFour;
                                        relayFour: {
                                            caseFour: {
                                                IllegalArgumentException relayedThree;
                                                relayThree: {
                                                    caseThree: {
                                                        IllegalArgumentException relayedTwo;
                                                        relayTwo: {
                                                            caseTwo: {
                                                                IllegalArgumentException relayedOne;
                                                                relayOne: {
                                                                    caseOne: {
                                                                        IllegalArgumentException relayedDefault;
                                                                        relayDefault: {
                                                                            try {
                                                                                args = new Object[size];
                                                                                if (inactive) {
                                                                                    break filled;
                                                                                }
                                                                                switch (parameterIndex) {
                                                                                    case 1:
                                                                                        break caseOne;
                                                                                    case 2:
                                                                                        break caseTwo;
                                                                                    case 3:
                                                                                        break caseThree;
                                                                                    case 4:
                                                                                        break caseFour;
                                                                                    case 5:
                                                                                        break caseFive;
                                                                                    case 6:
                                                                                        break caseSix;
                                                                                    case 7:
                                                                                        break caseSeven;
                                                                                    case 8:
                                                                                        break caseEight;
                                                                                    default:
                                                                                        break;
                                                                                }
                                                                            } catch (IllegalArgumentException caught) {
                                                                                try {
                                                                                    throw passThrough(caught);
                                                                                } catch (IllegalArgumentException rethrown) {
                                                                                    relayedDefault = rethrown;
                                                                                    break relayDefault;
                                                                                }
                                                                            }
                                                                            try {
                                                                                try {
                                                                                    args[0] = decodeString(-1797100770 - -(char) -22483,
                                                                                            1797100770 - (char) -4729, (int) key);
                                                                                    if (inactive) {
                                                                                        break caseOne;
                                                                                    }
                                                                                    break filled;
                                                                                } catch (IllegalArgumentException caught) {
                                                                                    relayedDefault = caught;
                                                                                }
                                                                            } catch (IllegalArgumentException caught) {
                                                                                relayedOne = caught;
                                                                                break relayOne;
                                                                            }
                                                                        }
                                                                        try {
                                                                            throw passThrough(relayedDefault);
                                                                        } catch (IllegalArgumentException caught) {
                                                                            relayedOne = caught;
                                                                            break relayOne;
                                                                        }
                                                                    }
                                                                    try {
                                                                        try {
                                                                            args[0] = decodeString(-1797100770 - -(char) -22486,
                                                                                    -1797100770 - -(char) -3583, (int) key);
                                                                            if (inactive) {
                                                                                break caseTwo;
                                                                            }
                                                                            break filled;
                                                                        } catch (IllegalArgumentException caught) {
                                                                            relayedOne = caught;
                                                                        }
                                                                    } catch (IllegalArgumentException caught) {
                                                                        relayedTwo = caught;
                                                                        break relayTwo;
                                                                    }
                                                                }
                                                                try {
                                                                    throw passThrough(relayedOne);
                                                                } catch (IllegalArgumentException caught) {
                                                                    relayedTwo = caught;
                                                                    break relayTwo;
                                                                }
                                                            }
                                                            try {
                                                                try {
                                                                    args[0] = decodeString(-1797100770 - -(char) -22485,
                                                                            -1797100770 - -(char) -10461, (int) key);
                                                                    if (inactive) {
                                                                        break caseThree;
                                                                    }
                                                                    break filled;
                                                                } catch (IllegalArgumentException caught) {
                                                                    relayedTwo = caught;
                                                                }
                                                            } catch (IllegalArgumentException caught) {
                                                                relayedThree = caught;
                                                                break relayThree;
                                                            }
                                                        }
                                                        try {
                                                            throw passThrough(relayedTwo);
                                                        } catch (IllegalArgumentException caught) {
                                                            relayedThree = caught;
                                                            break relayThree;
                                                        }
                                                    }
                                                    try {
                                                        try {
                                                            args[0] = decodeString(-1797100770 - -(char) -22480,
                                                                    1796969700 + (char) -3927, (int) key);
                                                            if (inactive) {
                                                                break caseFour;
                                                            }
                                                            break filled;
                                                        } catch (IllegalArgumentException caught) {
                                                            relayedThree = caught;
                                                        }
                                                    } catch (IllegalArgumentException caught) {
                                                        relayedFour = caught;
                                                        break relayFour;
                                                    }
                                                }
                                                try {
                                                    throw passThrough(relayedThree);
                                                } catch (IllegalArgumentException caught) {
                                                    relayedFour = caught;
                                                    break relayFour;
                                                }
                                            }
                                            try {
                                                try {
                                                    args[0] = decodeString(-1797100770 - -(char) -22479, 1797100770 - (char) -26576,
                                                            (int) key);
                                                    if (inactive) {
                                                        break caseFive;
                                                    }
                                                    break filled;
                                                } catch (IllegalArgumentException caught) {
                                                    relayedFour = caught;
                                                }
                                            } catch (IllegalArgumentException caught) {
                                                relayedFive = caught;
                                                break relayFive;
                                            }
                                        }
                                        try {
                                            throw passThrough(relayedFour);
                                        } catch (IllegalArgumentException caught) {
                                            relayedFive = caught;
                                            break relayFive;
                                        }
                                    }
                                    try {
                                        try {
                                            args[0] = decodeString(-1797100770 - -(char) -22482, -1797100770 - -(char) -15531,
                                                    (int) key);
                                            if (inactive) {
                                                break caseSix;
                                            }
                                            break filled;
                                        } catch (IllegalArgumentException caught) {
                                            relayedFive = caught;
                                        }
                                    } catch (IllegalArgumentException caught) {
                                        relayedSix = caught;
                                        break relaySix;
                                    }
                                }
                                try {
                                    throw passThrough(relayedFive);
                                } catch (IllegalArgumentException caught) {
                                    relayedSix = caught;
                                    break relaySix;
                                }
                            }
                            try {
                                try {
                                    args[0] = decodeString(-1797100770 - -(char) -22481, 1797100770 - (char) -18610, (int) key);
                                    if (inactive) {
                                        break caseSeven;
                                    }
                                    break filled;
                                } catch (IllegalArgumentException caught) {
                                    relayedSix = caught;
                                }
                            } catch (IllegalArgumentException caught) {
                                relayedSeven = caught;
                                break relaySeven;
                            }
                        }
                        try {
                            throw passThrough(relayedSix);
                        } catch (IllegalArgumentException caught) {
                            relayedSeven = caught;
                            break relaySeven;
                        }
                    }
                    try {
                        try {
                            args[0] = decodeString(-1797100770 - -(char) -22476, -1797100770 - -(char) -27096, (int) key);
                            if (inactive) {
                                break caseEight;
                            }
                            break filled;
                        } catch (IllegalArgumentException caught) {
                            relayedSeven = caught;
                        }
                    } catch (IllegalArgumentException caught) {
                        relayedEight = caught;
                        throw passThrough(relayedEight);
                    }
                }
                try {
                    throw passThrough(relayedSeven);
                } catch (IllegalArgumentException caught) {
                    relayedEight = caught;
                    throw passThrough(relayedEight);
                }
            }
            try {
                args[0] = decodeString(-1797100770 - -(char) -22475, 1797100770 - (char) -24613, (int) key);
                break filled;
            } catch (IllegalArgumentException caught) {
                relayedEight = caught;
            }
            throw passThrough(relayedEight);
        }
        methodName: {
            IllegalArgumentException relayed;
            try {
                switch (parameterIndex) {
                    case 8:
                        break;
                    default:
                        args[1] = decodeString(-1797100770 - -(char) -22478, 1797100770 - (char) -14717, (int) key);
                        if (inactive) {
                            break;
                        }
                        break methodName;
                }
            } catch (IllegalArgumentException caught) {
                try {
                    throw passThrough(caught);
                } catch (IllegalArgumentException rethrown) {
                    relayed = rethrown;
                    throw passThrough(relayed);
                }
            }
            try {
                args[1] = decodeString(-1797100770 - -(char) -22477, 1796969700 + (char) -1727, (int) key);
                break methodName;
            } catch (IllegalArgumentException caught) {
                relayed = caught;
            }
            throw passThrough(relayed);
        }
        detail: {
            IllegalArgumentException relayed;
            IllegalArgumentException forwarded;
            relayDetail: {
                try {
                    switch (parameterIndex) {
                        case 7:
                            break;
                        case 8:
                            break detail;
                        default:
                            args[2] = decodeString(-1797100770 - -(char) -22472, -1797100770 - -(char) -24992, (int) key);
                            if (inactive) {
                                break;
                            }
                            break detail;
                    }
                } catch (IllegalArgumentException caught) {
                    try {
                        throw passThrough(caught);
                    } catch (IllegalArgumentException rethrown) {
                        relayed = rethrown;
                        break relayDetail;
                    }
                }
                try {
                    try {
                        args[2] = decodeString(-1797100770 - -(char) -22471, -1796969700 + -(char) -1977, (int) key);
                        break detail;
                    } catch (IllegalArgumentException caught) {
                        relayed = caught;
                    }
                } catch (IllegalArgumentException caught) {
                    forwarded = caught;
                    throw passThrough(forwarded);
                }
            }
            try {
                throw passThrough(relayed);
            } catch (IllegalArgumentException caught) {
                forwarded = caught;
            }
            throw passThrough(forwarded);
        }
        RuntimeException error;
        built: {
            String message;
            try {
                message = String.format(format, args);
                switch (parameterIndex) {
                    case 8:
                        break;
                    default:
                        error = new IllegalArgumentException(message);
                        break built;
                }
            } catch (IllegalArgumentException e) {
                throw passThrough(e);
            }
            error = new IllegalStateException(message);
        }
        throw error;
    }

    private static IllegalArgumentException passThrough(IllegalArgumentException e) {
        return e;
    }

    // Decrypts an entry of the string table on first use and caches it.
    private static String decodeString(int id, int seed, int salt) {
        int slot = (id ^ salt ^ 0xffffceeb) & 0xffff;
        if (GuestSessionController.stringCache[slot] == null) {
            char[] chars = strings[slot].toCharArray();
            int base;
            switch (chars[0] & 0xff) {
                case 0:
                    base = 243;
                    break;
                case 1:
                    base = 124;
                    break;
                case 2:
                    base = 221;
                    break;
                case 3:
                    base = 144;
                    break;
                case 4:
                    base = 42;
                    break;
                case 5:
                    base = 32;
                    break;
                case 6:
                    base = 17;
                    break;
                case 7:
                    base = 69;
                    break;
                case 8:
                    base = 110;
                    break;
                case 9:
                    base = 232;
                    break;
                case 10:
                    base = 126;
                    break;
                case 11:
                    base = 34;
                    break;
                case 12:
                    base = 179;
                    break;
                case 13:
                    base = 70;
                    break;
                case 14:
                    base = 194;
                    break;
                case 15:
                    base = 19;
                    break;
                case 16:
                    base = 15;
                    break;
                case 17:
                    base = 216;
                    break;
                case 18:
                    base = 84;
                    break;
                case 19:
                    base = 53;
                    break;
                case 20:
                    base = 225;
                    break;
                case 21:
                    base = 141;
                    break;
                case 22:
                    base = 115;
                    break;
                case 23:
                    base = 40;
                    break;
                case 24:
                    base = 55;
                    break;
                case 25:
                    base = 152;
                    break;
                case 26:
                    base = 98;
                    break;
                case 27:
                    base = 178;
                    break;
                case 28:
                    base = 133;
                    break;
                case 29:
                    base = 159;
                    break;
                case 30:
                    base = 192;
                    break;
                case 31:
                    base = 72;
                    break;
                case 32:
                    base = 208;
                    break;
                case 33:
                    base = 253;
                    break;
                case 34:
                    base = 140;
                    break;
                case 35:
                    base = 240;
                    break;
                case 36:
                    base = 3;
                    break;
                case 37:
                    base = 47;
                    break;
                case 38:
                    base = 249;
                    break;
                case 39:
                    base = 150;
                    break;
                case 40:
                    base = 157;
                    break;
                case 41:
                    base = 60;
                    break;
                case 42:
                    base = 121;
                    break;
                case 43:
                    base = 158;
                    break;
                case 44:
                    base = 50;
                    break;
                case 45:
                    base = 45;
                    break;
                case 46:
                    base = 77;
                    break;
                case 47:
                    base = 130;
                    break;
                case 48:
                    base = 101;
                    break;
                case 49:
                    base = 241;
                    break;
                case 50:
                    base = 161;
                    break;
                case 51:
                    base = 27;
                    break;
                case 52:
                    base = 62;
                    break;
                case 53:
                    base = 117;
                    break;
                case 54:
                    base = 239;
                    break;
                case 55:
                    base = 59;
                    break;
                case 56:
                    base = 116;
                    break;
                case 57:
                    base = 82;
                    break;
                case 58:
                    base = 91;
                    break;
                case 59:
                    base = 52;
                    break;
                case 60:
                    base = 198;
                    break;
                case 61:
                    base = 173;
                    break;
                case 62:
                    base = 74;
                    break;
                case 63:
                    base = 4;
                    break;
                case 64:
                    base = 89;
                    break;
                case 65:
                    base = 153;
                    break;
                case 66:
                    base = 146;
                    break;
                case 67:
                    base = 162;
                    break;
                case 68:
                    base = 2;
                    break;
                case 69:
                    base = 165;
                    break;
                case 70:
                    base = 213;
                    break;
                case 71:
                    base = 251;
                    break;
                case 72:
                    base = 11;
                    break;
                case 73:
                    base = 207;
                    break;
                case 74:
                    base = 189;
                    break;
                case 75:
                    base = 28;
                    break;
                case 76:
                    base = 76;
                    break;
                case 77:
                    base = 97;
                    break;
                case 78:
                    base = 197;
                    break;
                case 79:
                    base = 57;
                    break;
                case 80:
                    base = 107;
                    break;
                case 81:
                    base = 41;
                    break;
                case 82:
                    base = 123;
                    break;
                case 83:
                    base = 71;
                    break;
                case 84:
                    base = 120;
                    break;
                case 85:
                    base = 214;
                    break;
                case 86:
                    base = 127;
                    break;
                case 87:
                    base = 5;
                    break;
                case 88:
                    base = 155;
                    break;
                case 89:
                    base = 83;
                    break;
                case 90:
                    base = 201;
                    break;
                case 91:
                    base = 175;
                    break;
                case 92:
                    base = 195;
                    break;
                case 93:
                    base = 128;
                    break;
                case 94:
                    base = 230;
                    break;
                case 95:
                    base = 223;
                    break;
                case 96:
                    base = 191;
                    break;
                case 97:
                    base = 229;
                    break;
                case 98:
                    base = 104;
                    break;
                case 99:
                    base = 181;
                    break;
                case 100:
                    base = 245;
                    break;
                case 101:
                    base = 168;
                    break;
                case 102:
                    base = 14;
                    break;
                case 103:
                    base = 177;
                    break;
                case 104:
                    base = 29;
                    break;
                case 105:
                    base = 254;
                    break;
                case 106:
                    base = 202;
                    break;
                case 107:
                    base = 111;
                    break;
                case 108:
                    base = 190;
                    break;
                case 109:
                    base = 33;
                    break;
                case 110:
                    base = 199;
                    break;
                case 111:
                    base = 187;
                    break;
                case 112:
                    base = 235;
                    break;
                case 113:
                    base = 56;
                    break;
                case 114:
                    base = 242;
                    break;
                case 115:
                    base = 73;
                    break;
                case 116:
                    base = 10;
                    break;
                case 117:
                    base = 96;
                    break;
                case 118:
                    base = 220;
                    break;
                case 119:
                    base = 125;
                    break;
                case 120:
                    base = 88;
                    break;
                case 121:
                    base = 169;
                    break;
                case 122:
                    base = 79;
                    break;
                case 123:
                    base = 228;
                    break;
                case 124:
                    base = 196;
                    break;
                case 125:
                    base = 49;
                    break;
                case 126:
                    base = 185;
                    break;
                case 127:
                    base = 61;
                    break;
                case 128:
                    base = 238;
                    break;
                case 129:
                    base = 205;
                    break;
                case 130:
                    base = 134;
                    break;
                case 131:
                    base = 206;
                    break;
                case 132:
                    base = 149;
                    break;
                case 133:
                    base = 51;
                    break;
                case 134:
                    base = 145;
                    break;
                case 135:
                    base = 38;
                    break;
                case 136:
                    base = 95;
                    break;
                case 137:
                    base = 183;
                    break;
                case 138:
                    base = 112;
                    break;
                case 139:
                    base = 138;
                    break;
                case 140:
                    base = 227;
                    break;
                case 141:
                    base = 30;
                    break;
                case 142:
                    base = 174;
                    break;
                case 143:
                    base = 78;
                    break;
                case 144:
                    base = 160;
                    break;
                case 145:
                    base = 132;
                    break;
                case 146:
                    base = 247;
                    break;
                case 147:
                    base = 167;
                    break;
                case 148:
                    base = 151;
                    break;
                case 149:
                    base = 204;
                    break;
                case 150:
                    base = 58;
                    break;
                case 151:
                    base = 210;
                    break;
                case 152:
                    base = 75;
                    break;
                case 153:
                    base = 211;
                    break;
                case 154:
                    base = 231;
                    break;
                case 155:
                    base = 106;
                    break;
                case 156:
                    base = 67;
                    break;
                case 157:
                    base = 212;
                    break;
                case 158:
                    base = 129;
                    break;
                case 159:
                    base = 109;
                    break;
                case 160:
                    base = 9;
                    break;
                case 161:
                    base = 100;
                    break;
                case 162:
                    base = 224;
                    break;
                case 163:
                    base = 188;
                    break;
                case 164:
                    base = 237;
                    break;
                case 165:
                    base = 87;
                    break;
                case 166:
                    base = 64;
                    break;
                case 167:
                    base = 21;
                    break;
                case 168:
                    base = 209;
                    break;
                case 169:
                    base = 250;
                    break;
                case 170:
                    base = 22;
                    break;
                case 171:
                    base = 234;
                    break;
                case 172:
                    base = 222;
                    break;
                case 173:
                    base = 92;
                    break;
                case 174:
                    base = 186;
                    break;
                case 175:
                    base = 39;
                    break;
                case 176:
                    base = 8;
                    break;
                case 177:
                    base = 36;
                    break;
                case 178:
                    base = 99;
                    break;
                case 179:
                    base = 94;
                    break;
                case 180:
                    base = 218;
                    break;
                case 181:
                    base = 46;
                    break;
                case 182:
                    base = 142;
                    break;
                case 183:
                    base = 171;
                    break;
                case 184:
                    base = 20;
                    break;
                case 185:
                    base = 135;
                    break;
                case 186:
                    base = 217;
                    break;
                case 187:
                    base = 143;
                    break;
                case 188:
                    base = 219;
                    break;
                case 189:
                    base = 236;
                    break;
                case 190:
                    base = 180;
                    break;
                case 191:
                    base = 233;
                    break;
                case 192:
                    base = 93;
                    break;
                case 193:
                    base = 170;
                    break;
                case 194:
                    base = 31;
                    break;
                case 195:
                    base = 113;
                    break;
                case 196:
                    base = 24;
                    break;
                case 197:
                    base = 86;
                    break;
                case 198:
                    base = 44;
                    break;
                case 199:
                    base = 244;
                    break;
                case 200:
                    base = 43;
                    break;
                case 201:
                    base = 166;
                    break;
                case 202:
                    base = 90;
                    break;
                case 203:
                    base = 118;
                    break;
                case 204:
                    base = 37;
                    break;
                case 205:
                    base = 154;
                    break;
                case 206:
                    base = 103;
                    break;
                case 207:
                    base = 131;
                    break;
                case 208:
                    base = 226;
                    break;
                case 209:
                    base = 13;
                    break;
                case 210:
                    base = 108;
                    break;
                case 211:
                    base = 193;
                    break;
                case 212:
                    base = 139;
                    break;
                case 213:
                    base = 184;
                    break;
                case 214:
                    base = 164;
                    break;
                case 215:
                    base = 176;
                    break;
                case 216:
                    base = 156;
                    break;
                case 217:
                    base = 18;
                    break;
                case 218:
                    base = 48;
                    break;
                case 219:
                    base = 16;
                    break;
                case 220:
                    base = 119;
                    break;
                case 221:
                    base = 172;
                    break;
                case 222:
                    base = 63;
                    break;
                case 223:
                    base = 25;
                    break;
                case 224:
                    base = 105;
                    break;
                case 225:
                    base = 102;
                    break;
                case 226:
                    base = 136;
                    break;
                case 227:
                    base = 81;
                    break;
                case 228:
                    base = 248;
                    break;
                case 229:
                    base = 26;
                    break;
                case 230:
                    base = 147;
                    break;
                case 231:
                    base = 148;
                    break;
                case 232:
                    base = 7;
                    break;
                case 233:
                    base = 203;
                    break;
                case 234:
                    base = 65;
                    break;
                case 235:
                    base = 252;
                    break;
                case 236:
                    base = 68;
                    break;
                case 237:
                    base = 215;
                    break;
                case 238:
                    base = 6;
                    break;
                case 239:
                    base = 0;
                    break;
                case 240:
                    base = 122;
                    break;
                case 241:
                    base = 246;
                    break;
                case 242:
                    base = 200;
                    break;
                case 243:
                    base = 66;
                    break;
                case 244:
                    base = 54;
                    break;
                case 245:
                    base = 1;
                    break;
                case 246:
                    base = 85;
                    break;
                case 247:
                    base = 255;
                    break;
                case 248:
                    base = 182;
                    break;
                case 249:
                    base = 163;
                    break;
                case 250:
                    base = 23;
                    break;
                case 251:
                    base = 114;
                    break;
                case 252:
                    base = 35;
                    break;
                case 253:
                    base = 80;
                    break;
                case 254:
                    base = 12;
                    break;
                default:
                    base = 137;
                    break;
            }
            int shift = base;
            int mixed;
            int evenKey = ((mixed = seed ^ salt) & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int pos = 0; pos < chars.length; pos++) {
                int parity = pos % 2;
                int at = pos;
                char current = chars[at];
                if (parity == 0) {
                    chars[at] = (char) (current ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
                } else {
                    chars[at] = (char) (current ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
                }
            }
            GuestSessionController.stringCache[slot] = new String(chars).intern();
        }
        return GuestSessionController.stringCache[slot];
    }

    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
