package com.intellij.ide.A.v;

import com.intellij.ide.A.n;
import com.intellij.internal.statistic.eventLog.events.EventField;
import com.intellij.internal.statistic.eventLog.events.FusInputEvent;
import com.intellij.internal.statistic.eventLog.events.VarargEventId;
import com.jetbrains.codeWithMe.model.q;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Builds statistics events and logs them; every call and field access goes through q by numeric key.
public class d {
    private static final AtomicInteger f_2;
    private final long v;
    private final int D;
    private volatile D O;
    private volatile w w;
    private static int[] A;
    private static final String[] a;
    private static final String[] b;

    static {
        // Decodes the packed string table.
        String[] decoded = new String[15];
        int[] flags = new int[4];
        int count = 0;
        v(flags);
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '*';
        int offset = -1;
        outer:
        while (true) {
            int seed = 53;
            offset++;
            String chunk = packed.substring(offset, offset + chunkLength);
            int phase = -1;
            while (true) {
                int currentPhase = phase;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int key = seed;
                boolean check = charCount > 1;
                while (true) {
                    if (check) {
                        if (charCount <= index) {
                            String value = new String(chars).intern();
                            switch (currentPhase) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        break;
                                    }
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        continue outer;
                                    }
                                    packed = "";
                                    packedLength = "".length();
                                    chunkLength = '\u000f';
                                    offset = -1;
                                    break;
                            }
                            seed = 114;
                            offset++;
                            chunk = packed.substring(offset, offset + chunkLength);
                            phase = 0;
                            break;
                        }
                        check = false;
                        continue;
                    }
                    int mask;
                    switch (index % 7) {
                        case 0:
                            mask = 46;
                            break;
                        case 1:
                            mask = 10;
                            break;
                        case 2:
                            mask = 73;
                            break;
                        case 3:
                            mask = 102;
                            break;
                        case 4:
                            mask = 7;
                            break;
                        case 5:
                            mask = 45;
                            break;
                        default:
                            mask = 113;
                            break;
                    }
                    chars[index] = (char) (chars[index] ^ (key ^ mask));
                    index++;
                    check = true;
                }
            }
        }
        a = decoded;
        b = new String[15];
        f_2 = new AtomicInteger(0);
    }

    d() {
        try {
            long key = 42476876584720L;
            Object[] args = q.d();
            Method method = q.d(-2982441222075832307L, key);
            long startTime;
            try {
                startTime = (Long) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            v = startTime;
            Object source = q.c(-3027678100435977765L, key).get(null);
            args = q.d();
            method = q.d(-3027735911218237699L, key);
            int id;
            try {
                id = (Integer) method.invoke(source, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            D = id;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    private static void v(int keyHigh, int keyMid, VarargEventId eventId, short keyLow, List list) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long runKey = key ^ 0x4c102f07cc2dL;
            Object[] args = q.a((int) (runKey >>> 32), (int) (runKey << 32 >>> 48), (short) (int) (runKey << 48 >>> 48),
                    (Runnable) () -> eventId.log(list));
            Method method = q.d(6496548690061033250L, key);
            try {
                method.invoke(null, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @NotNull
    private A v(long key) {
        try {
            long pairKey = key ^ 0x318d1038c5a1L;
            try {
                A data = new A();
                Object[] args = q.a(q.c(-608078839881543883L, key).get(null),
                        Integer.valueOf(q.c(-610184686073571264L, key).getInt(this)), pairKey);
                Method method = q.d(-608739356000412627L, key);
                Object builder;
                try {
                    builder = method.invoke(data, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                EventField field = (EventField) q.c(-610100885526980322L, key).get(null);
                args = q.d();
                method = q.d(-799253050479211911L, key);
                long now;
                try {
                    now = (Long) method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                args = q.a(field, Long.valueOf(now - q.c(-610005685470937004L, key).getLong(this)), pairKey);
                method = q.d(-608739356000412627L, key);
                A result;
                try {
                    result = (A) method.invoke(builder, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (key > 0L && result == null) {
                    args = q.a(0);
                    method = q.d(-610076587949506253L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return result;
            } catch (IllegalStateException e) {
                throw a(e);
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public void U(int keyHigh, int keyMid, short keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            Object[] args = q.a(key ^ 0x3cfe8a459528L);
            Method method = q.d(-5347126854285788491L, key);
            try {
                method.invoke(null, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public void v(boolean firstFlag, boolean secondFlag, boolean thirdFlag, long key) {
        try {
            long dataKey = key ^ 0x2dcbd1de5776L;
            long pairKey = key ^ 0x1c46c1e692d7L;
            long buildKey = key ^ 0x561a7086f104L;
            long logKey = key ^ 0x29adb158fa38L;
            int logHigh = (int) (logKey >>> 32);
            int logMid = (int) (logKey << 32 >>> 48);
            int logLow = (int) (logKey << 48 >>> 48);
            Object[] args = q.a(dataKey);
            Method method = q.d(-6846872598343328042L, key);
            Object builder;
            try {
                builder = method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = q.a(q.c(-6845634316089502365L, key).get(null), Boolean.valueOf(firstFlag), pairKey);
            method = q.d(-6846739117945533605L, key);
            try {
                builder = method.invoke(builder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = q.a(q.c(-6845690399318173814L, key).get(null), Boolean.valueOf(secondFlag), pairKey);
            method = q.d(-6846739117945533605L, key);
            try {
                builder = method.invoke(builder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = q.a(q.c(-6845531111895510371L, key).get(null), Boolean.valueOf(thirdFlag), pairKey);
            method = q.d(-6846739117945533605L, key);
            try {
                builder = method.invoke(builder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = q.a(buildKey);
            method = q.d(-6846664223690049409L, key);
            List list;
            try {
                list = (List) method.invoke(builder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = q.a(logHigh, logMid, q.c(-6845544216631205141L, key).get(null), (short) logLow, list);
            method = q.d(-6846701247971466308L, key);
            try {
                method.invoke(null, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public void A(int keyHigh, boolean firstFlag, int keyMid, boolean secondFlag, short keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long dataKey = key ^ 0x12b5fc527cffL;
            long pairKey = key ^ 0x2338ec6ab95eL;
            long buildKey = key ^ 0x69645d0ada8dL;
            long logKey = key ^ 0x16d39cd4d1b1L;
            int logHigh = (int) (logKey >>> 32);
            int logMid = (int) (logKey << 32 >>> 48);
            int logLow = (int) (logKey << 48 >>> 48);
            Object[] args = q.a(dataKey);
            Method method = q.d(-8398585639516244641L, key);
            Object builder;
            try {
                builder = method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = q.a(q.c(-8400551291829406512L, key).get(null), Boolean.valueOf(firstFlag), pairKey);
            method = q.d(-8398579496443584302L, key);
            try {
                builder = method.invoke(builder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = q.a(q.c(-8400339583032284258L, key).get(null), Boolean.valueOf(secondFlag), pairKey);
            method = q.d(-8398579496443584302L, key);
            try {
                builder = method.invoke(builder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = q.a(buildKey);
            method = q.d(-8398372901159955466L, key);
            List list;
            try {
                list = (List) method.invoke(builder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = q.a(logHigh, logMid, q.c(-8400477701363369322L, key).get(null), (short) logLow, list);
            method = q.d(-8398476616503408587L, key);
            try {
                method.invoke(null, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public void a(long key) {
        try {
            long dataKey = key ^ 0xf863e0daa76L;
            long buildKey = key ^ 0x74579f550c04L;
            long logKey = key ^ 0xbe05e8b0738L;
            int logHigh = (int) (logKey >>> 32);
            int logMid = (int) (logKey << 32 >>> 48);
            int logLow = (int) (logKey << 48 >>> 48);
            Object eventId = q.c(6766128630127760742L, key).get(null);
            Object[] args = q.a(dataKey);
            Method method = q.d(6772050342179775446L, key);
            Object builder;
            try {
                builder = method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = q.a(buildKey);
            method = q.d(6772254284383241599L, key);
            Object built;
            try {
                built = method.invoke(builder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = q.a(logHigh, logMid, eventId, (short) logLow, built);
            method = q.d(6772150708620500668L, key);
            try {
                method.invoke(null, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public void O(int keyHigh, int keyMid, short keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long dataKey = key ^ 0x1ac2f9780f47L;
            long buildKey = key ^ 0x61135820a935L;
            long logKey = key ^ 0x1ea499fea209L;
            int logHigh = (int) (logKey >>> 32);
            int logMid = (int) (logKey << 32 >>> 48);
            int logLow = (int) (logKey << 48 >>> 48);
            Object eventId = q.c(-515670970101569265L, key).get(null);
            Object[] args = q.a(dataKey);
            Method method = q.d(-519547089441159449L, key);
            Object builder;
            try {
                builder = method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = q.a(buildKey);
            method = q.d(-519334385473658802L, key);
            Object built;
            try {
                built = method.invoke(builder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = q.a(logHigh, logMid, eventId, (short) logLow, built);
            method = q.d(-519437379098264691L, key);
            try {
                method.invoke(null, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public void f(long key) {
        try {
            long dataKey = key ^ 0x18827ff52256L;
            long buildKey = key ^ 0x6353dead8424L;
            long logKey = key ^ 0x1ce41f738f18L;
            int logHigh = (int) (logKey >>> 32);
            int logMid = (int) (logKey << 32 >>> 48);
            int logLow = (int) (logKey << 48 >>> 48);
            Object eventId = q.c(-3042585877761249151L, key).get(null);
            Object[] args = q.a(dataKey);
            Method method = q.d(-3036779732364907530L, key);
            Object builder;
            try {
                builder = method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = q.a(buildKey);
            method = q.d(-3036562630400586401L, key);
            Object built;
            try {
                built = method.invoke(builder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = q.a(logHigh, logMid, eventId, (short) logLow, built);
            method = q.d(-3036670571979696484L, key);
            try {
                method.invoke(null, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public void p(long key) {
        try {
            long dataKey = key ^ 0x6e26b1c5e7d4L;
            long buildKey = key ^ 0x15f7109d41a6L;
            long logKey = key ^ 0x6a40d1434a9aL;
            int logHigh = (int) (logKey >>> 32);
            int logMid = (int) (logKey << 32 >>> 48);
            int logLow = (int) (logKey << 48 >>> 48);
            Object eventId = q.c(1172406812831419077L, key).get(null);
            Object[] args = q.a(dataKey);
            Method method = q.d(1178050054892056180L, key);
            Object builder;
            try {
                builder = method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = q.a(buildKey);
            method = q.d(1178114359160703197L, key);
            Object built;
            try {
                built = method.invoke(builder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = q.a(logHigh, logMid, eventId, (short) logLow, built);
            method = q.d(1178221889520423710L, key);
            try {
                method.invoke(null, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public void v(long key, boolean firstFlag, boolean secondFlag) {
        try {
            Object[] args = q.a(key ^ 0x74cadb73a56L, firstFlag, secondFlag, null);
            Method method = q.d(4034318477006089984L, key);
            try {
                method.invoke(this, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public void v(long key, boolean firstFlag, @Nullable boolean secondFlag, @Nullable Set tags) {
        try {
            long dataKey = key ^ 0x279b4659fa38L;
            long pairKey = key ^ 0x161656613f99L;
            long buildKey = key ^ 0x5c4ae7015c4aL;
            long logKey = key ^ 0x23fd26df5776L;
            int logHigh = (int) (logKey >>> 32);
            int logMid = (int) (logKey << 32 >>> 48);
            int logLow = (int) (logKey << 48 >>> 48);
            int[] state = f.v();
            Object[] args = q.a(dataKey);
            Method method = q.d(987713240347997080L, key);
            Object builder;
            try {
                builder = method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = q.a(q.c(989635590629293070L, key).get(null), Boolean.valueOf(firstFlag), pairKey);
            method = q.d(987824734136854037L, key);
            try {
                builder = method.invoke(builder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = q.a(q.c(989547220969381226L, key).get(null), Boolean.valueOf(secondFlag), pairKey);
            method = q.d(987824734136854037L, key);
            A data;
            try {
                data = (A) method.invoke(builder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (state != null) {
                return;
            }
            if (tags != null) {
                try {
                    Object field = q.c(987490878923720236L, key).get(null);
                    args = q.a(q.c(988069832588863569L, key).get(null));
                    method = q.d(1053665880512654091L, key);
                    boolean contained;
                    try {
                        contained = (Boolean) method.invoke(tags, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    args = q.a(field, Boolean.valueOf(contained), pairKey);
                    method = q.d(987824734136854037L, key);
                    try {
                        method.invoke(data, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    field = q.c(987419790238566142L, key).get(null);
                    args = q.a(q.c(987977361972918815L, key).get(null));
                    method = q.d(1053665880512654091L, key);
                    try {
                        contained = (Boolean) method.invoke(tags, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    args = q.a(field, Boolean.valueOf(contained), pairKey);
                    method = q.d(987824734136854037L, key);
                    try {
                        method.invoke(data, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    field = q.c(987626361536712758L, key).get(null);
                    args = q.a(q.c(988247593499554628L, key).get(null));
                    method = q.d(1053665880512654091L, key);
                    try {
                        contained = (Boolean) method.invoke(tags, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    args = q.a(field, Boolean.valueOf(contained), pairKey);
                    method = q.d(987824734136854037L, key);
                    try {
                        method.invoke(data, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    field = q.c(987611645463808010L, key).get(null);
                    args = q.a(q.c(988136757045328103L, key).get(null));
                    method = q.d(1053665880512654091L, key);
                    try {
                        contained = (Boolean) method.invoke(tags, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    args = q.a(field, Boolean.valueOf(contained), pairKey);
                    method = q.d(987824734136854037L, key);
                    try {
                        method.invoke(data, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (IllegalStateException e) {
                    throw a(e);
                }
            }
            Object eventId = q.c(988348554678701320L, key).get(null);
            args = q.a(buildKey);
            method = q.d(987917216904353073L, key);
            Object built;
            try {
                built = method.invoke(data, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = q.a(logHigh, logMid, eventId, (short) logLow, built);
            method = q.d(987883903323229938L, key);
            try {
                method.invoke(null, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public void w(boolean flag, long key) {
        try {
            long dataKey = key ^ 0x457e12e675f0L;
            long pairKey = key ^ 0x74f302deb051L;
            long buildKey = key ^ 0x3eafb3bed382L;
            long logKey = key ^ 0x41187260d8beL;
            int logHigh = (int) (logKey >>> 32);
            int logMid = (int) (logKey << 32 >>> 48);
            int logLow = (int) (logKey << 48 >>> 48);
            Object[] args = q.a(dataKey);
            Method method = q.d(-9043952560492512176L, key);
            Object builder;
            try {
                builder = method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = q.a(q.c(-9045194604735170587L, key).get(null), Boolean.valueOf(flag), pairKey);
            method = q.d(-9044046389089277475L, key);
            try {
                builder = method.invoke(builder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = q.a(buildKey);
            method = q.d(-9043883789487695111L, key);
            List list;
            try {
                list = (List) method.invoke(builder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = q.a(logHigh, logMid, q.c(-9044850721650723264L, key).get(null), (short) logLow, list);
            method = q.d(-9043850614712843974L, key);
            try {
                method.invoke(null, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public void v(@NotNull int keyHigh, @NotNull @Nullable N node, @Nullable p detail, int keyMid, short keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long dataKey = key ^ 0x53296447f67aL;
            long pairKey = key ^ 0x62a4747f33dbL;
            long buildKey = key ^ 0x28f8c51f5008L;
            long logKey = key ^ 0x574f04c15b34L;
            int logHigh = (int) (logKey >>> 32);
            int logMid = (int) (logKey << 32 >>> 48);
            int logLow = (int) (logKey << 48 >>> 48);
            try {
                if (node == null) {
                    Object[] args = q.a(1);
                    Method method = q.d(140387544037275465L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalStateException e) {
                throw a(e);
            }
            Object eventId = q.c(139397684026487193L, key).get(null);
            Object[] args = q.a(dataKey);
            Method method = q.d(141717459718275034L, key);
            Object builder;
            try {
                builder = method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = q.a(q.c(139747653076302309L, key).get(null), node, pairKey);
            method = q.d(141584037290207831L, key);
            try {
                builder = method.invoke(builder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = q.a(q.c(140150049672597102L, key).get(null), detail, pairKey);
            method = q.d(141584037290207831L, key);
            try {
                builder = method.invoke(builder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = q.a(buildKey);
            method = q.d(141790594456197491L, key);
            Object built;
            try {
                built = method.invoke(builder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = q.a(logHigh, logMid, eventId, (short) logLow, built);
            method = q.d(141827788133253808L, key);
            try {
                method.invoke(null, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public void v(@NotNull N node, long key) {
        try {
            long dataKey = key ^ 0x365580a0c40L;
            long pairKey = key ^ 0x32e84832c9e1L;
            long buildKey = key ^ 0x78b4f952aa32L;
            long logKey = key ^ 0x703388ca10eL;
            int logHigh = (int) (logKey >>> 32);
            int logMid = (int) (logKey << 32 >>> 48);
            int logLow = (int) (logKey << 48 >>> 48);
            try {
                if (node == null) {
                    Object[] args = q.a(2);
                    Method method = q.d(-303832489074963085L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalStateException e) {
                throw a(e);
            }
            Object eventId = q.c(-300316930323465779L, key).get(null);
            Object[] args = q.a(dataKey);
            Method method = q.d(-302538272096680480L, key);
            Object builder;
            try {
                builder = method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = q.a(q.c(-303382143533104161L, key).get(null), node, pairKey);
            method = q.d(-302495840704819091L, key);
            try {
                builder = method.invoke(builder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = q.a(buildKey);
            method = q.d(-302324434222423223L, key);
            Object built;
            try {
                built = method.invoke(builder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = q.a(logHigh, logMid, eventId, (short) logLow, built);
            method = q.d(-302427463315900278L, key);
            try {
                method.invoke(null, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public void A(@NotNull N node, @Nullable p detail, long key) {
        try {
            long dataKey = key ^ 0x738262597102L;
            long pairKey = key ^ 0x420f7261b4a3L;
            long buildKey = key ^ 0x853c301d770L;
            long logKey = key ^ 0x77e402dfdc4cL;
            int logHigh = (int) (logKey >>> 32);
            int logMid = (int) (logKey << 32 >>> 48);
            int logLow = (int) (logKey << 48 >>> 48);
            try {
                if (node == null) {
                    Object[] args = q.a(3);
                    Method method = q.d(-8751935461718118351L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalStateException e) {
                throw a(e);
            }
            Object eventId = q.c(-8748362302563333641L, key).get(null);
            Object[] args = q.a(dataKey);
            Method method = q.d(-8750674480262219614L, key);
            Object builder;
            try {
                builder = method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = q.a(q.c(-8752645360577397091L, key).get(null), node, pairKey);
            method = q.d(-8750738968329130705L, key);
            try {
                builder = method.invoke(builder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = q.a(q.c(-8752243324827236074L, key).get(null), detail, pairKey);
            method = q.d(-8750738968329130705L, key);
            try {
                builder = method.invoke(builder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = q.a(buildKey);
            method = q.d(-8750602513820738037L, key);
            Object built;
            try {
                built = method.invoke(builder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = q.a(logHigh, logMid, eventId, (short) logLow, built);
            method = q.d(-8750494951266531896L, key);
            try {
                method.invoke(null, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public void v(@Nullable FusInputEvent event, @Nullable p detail, @NotNull long key, @NotNull N node) {
        try {
            long dataKey = key ^ 0x5d20d15dd899L;
            long pairKey = key ^ 0x6cadc1651d38L;
            long buildKey = key ^ 0x26f170057eebL;
            long logKey = key ^ 0x5946b1db75d7L;
            int logHigh = (int) (logKey >>> 32);
            int logMid = (int) (logKey << 32 >>> 48);
            int logLow = (int) (logKey << 48 >>> 48);
            try {
                if (node == null) {
                    Object[] args = q.a(4);
                    Method method = q.d(3391720364376660394L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalStateException e) {
                throw a(e);
            }
            Object eventId = q.c(3390942530104663725L, key).get(null);
            Object[] args = q.a(dataKey);
            Method method = q.d(3392465401108517177L, key);
            Object builder;
            try {
                builder = method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = q.a(q.c(3390303100120469438L, key).get(null), event, pairKey);
            method = q.d(3392353905161946292L, key);
            try {
                builder = method.invoke(builder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = q.a(q.c(3392028229390246029L, key).get(null), detail, pairKey);
            method = q.d(3392353905161946292L, key);
            try {
                builder = method.invoke(builder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = q.a(q.c(3392184453556377350L, key).get(null), node, pairKey);
            method = q.d(3392353905161946292L, key);
            try {
                builder = method.invoke(builder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = q.a(buildKey);
            method = q.d(3392534069049276304L, key);
            Object built;
            try {
                built = method.invoke(builder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = q.a(logHigh, logMid, eventId, (short) logLow, built);
            method = q.d(3392566863772544083L, key);
            try {
                method.invoke(null, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public void G(long key) {
        try {
            long callKey = key ^ 0x1ba4dfe6a445L;
            int callHigh = (int) (callKey >>> 32);
            int callMid = (int) (callKey << 32 >>> 48);
            int callLow = (int) (callKey << 48 >>> 48);
            int[] state = f.v();
            D session = (D) q.c(-6053417628469322745L, key).get(this);
            if (state == null) {
                if (session == null) {
                    return;
                }
                session = (D) q.c(-6053417628469322745L, key).get(this);
            }
            Object[] args = q.a(callHigh, callMid, (short) callLow);
            Method method = q.d(-6054663586892352176L, key);
            try {
                method.invoke(session, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public void v(@NotNull N node, @Nullable long key, @Nullable p detail, @Nullable String text,
                  @Nullable FusInputEvent event) {
        try {
            long sessionKey = key ^ 0x39ab470b083bL;
            long dataKey = key ^ 0x6220052174d8L;
            long pairKey = key ^ 0x53ad1519b179L;
            long buildKey = key ^ 0x19f1a479d2aaL;
            long logKey = key ^ 0x664665a7d996L;
            int logHigh = (int) (logKey >>> 32);
            int logMid = (int) (logKey << 32 >>> 48);
            int logLow = (int) (logKey << 48 >>> 48);
            f.v();
            try {
                if (node == null) {
                    Object[] args = q.a(5);
                    Method method = q.d(-8984416603464682005L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalStateException e) {
                throw a(e);
            }
            D session = new D(this, node, detail, text, sessionKey, event);
            q.c(-8985088794939837260L, key).set(this, session);
            Object[] args = q.a(dataKey);
            Method method = q.d(-8983192181818983048L, key);
            Object builder;
            try {
                builder = method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = q.a(q.c(-8983598567749088052L, key).get(null), detail, pairKey);
            method = q.d(-8983220109100521227L, key);
            try {
                builder = method.invoke(builder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = q.a(q.c(-8985147573906988786L, key).get(null), text, pairKey);
            method = q.d(-8983220109100521227L, key);
            try {
                builder = method.invoke(builder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = q.a(q.c(-8985251129240935425L, key).get(null), event, pairKey);
            method = q.d(-8983220109100521227L, key);
            try {
                builder = method.invoke(builder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = q.a(q.c(-8984036077846643897L, key).get(null), node, pairKey);
            method = q.d(-8983220109100521227L, key);
            try {
                builder = method.invoke(builder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = q.a(buildKey);
            method = q.d(-8983119115821835311L, key);
            List list;
            try {
                list = (List) method.invoke(builder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            try {
                args = q.a(logHigh, logMid, q.c(-8985017397491551261L, key).get(null), (short) logLow, list);
                method = q.d(-8983011552306085870L, key);
                try {
                    method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                int[] flags = n.v();
                if (key >= 0L) {
                    if (flags != null) {
                        return;
                    }
                    flags = new int[1];
                }
                f.v(flags);
                return;
            } catch (IllegalStateException e) {
                throw a(e);
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public void O(long key, boolean flag) {
        try {
            long callKey = key ^ 0xa14ed98741cL;
            int[] state = f.v();
            if (state == null && (D) q.c(5446693699723885676L, key).get(this) != null) {
                try {
                    Object session = q.c(5446693699723885676L, key).get(this);
                    Object[] args = q.a(flag, callKey);
                    Method method = q.d(5445715912676603124L, key);
                    try {
                        method.invoke(session, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (IllegalStateException e) {
                    throw a(e);
                }
            }
            q.c(5446693699723885676L, key).set(this, null);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public void z(long key) {
        try {
            long callKey = key ^ 0x38fe0e68e2bL;
            int[] state = f.v();
            w tracker = (w) q.c(559677123558608727L, key).get(this);
            if (state == null) {
                if (tracker == null) {
                    return;
                }
                tracker = (w) q.c(559677123558608727L, key).get(this);
            }
            Object[] args = q.a(callKey);
            Method method = q.d(559754272182164783L, key);
            try {
                method.invoke(tracker, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public void A(boolean flag, int keyHigh, int keyMid, short keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long callKey = key ^ 0x53f368080f25L;
            int[] state = f.v();
            w tracker = (w) q.c(-1841968924805009693L, key).get(this);
            if (state == null) {
                if (tracker == null) {
                    return;
                }
                tracker = (w) q.c(-1841968924805009693L, key).get(this);
            }
            Object[] args = q.a(callKey, flag);
            Method method = q.d(-1841775146315865207L, key);
            try {
                method.invoke(tracker, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public void v_3(long key) {
        try {
            long callKey = key ^ 0x186d756c1c46L;
            int[] state = f.v();
            w tracker = (w) q.c(5236009817067733049L, key).get(this);
            if (state == null) {
                if (tracker == null) {
                    return;
                }
                tracker = (w) q.c(5236009817067733049L, key).get(this);
            }
            Object[] args = q.a(callKey);
            Method method = q.d(5234727180736231765L, key);
            try {
                method.invoke(tracker, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public void w(long key) {
        try {
            w tracker = new w(this, key ^ 0x457b92614f98L);
            q.c(-8062212512626632562L, key).set(this, tracker);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public void v(boolean flag, long key) {
        try {
            long callKey = key ^ 0x1e575820d348L;
            int[] state = f.v();
            if (state == null && (w) q.c(-2720880279544835410L, key).get(this) != null) {
                try {
                    Object tracker = q.c(-2720880279544835410L, key).get(this);
                    Object[] args = q.a(callKey, flag);
                    Method method = q.d(-2724019504975039710L, key);
                    try {
                        method.invoke(tracker, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (IllegalStateException e) {
                    throw a(e);
                }
            }
            q.c(-2720880279544835410L, key).set(this, null);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public void v(int keyHigh, @NotNull boolean flag, @NotNull N node, @Nullable int keyMid, @NotNull G group,
                  @Nullable z extra, short keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long dataKey = key ^ 0x1a423206d9aeL;
            long pairKey = key ^ 0x2bcf223e1c0fL;
            long buildKey = key ^ 0x6193935e7fdcL;
            long logKey = key ^ 0x1e24528074e0L;
            int logHigh = (int) (logKey >>> 32);
            int logMid = (int) (logKey << 32 >>> 48);
            int logLow = (int) (logKey << 48 >>> 48);
            try {
                if (node == null) {
                    Object[] args = q.a(6);
                    Method method = q.d(3325495807892396189L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalStateException e) {
                throw a(e);
            }
            try {
                if (keyMid >= 0 && group == null) {
                    Object[] args = q.a(7);
                    Method method = q.d(3325495807892396189L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalStateException e) {
                throw a(e);
            }
            Object eventId = q.c(3325157946104178513L, key).get(null);
            Object[] args = q.a(dataKey);
            Method method = q.d(3324556114669555726L, key);
            Object builder;
            try {
                builder = method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = q.a(q.c(3325728357439134651L, key).get(null), Boolean.valueOf(flag), pairKey);
            method = q.d(3324580689735402883L, key);
            try {
                builder = method.invoke(builder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = q.a(q.c(3324838136362538545L, key).get(null), node, pairKey);
            method = q.d(3324580689735402883L, key);
            try {
                builder = method.invoke(builder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = q.a(q.c(3325005230595240137L, key).get(null), group, pairKey);
            method = q.d(3324580689735402883L, key);
            try {
                builder = method.invoke(builder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = q.a(q.c(3324934937358135077L, key).get(null), extra, pairKey);
            method = q.d(3324580689735402883L, key);
            try {
                builder = method.invoke(builder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = q.a(buildKey);
            method = q.d(3324769918117525159L, key);
            Object built;
            try {
                built = method.invoke(builder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = q.a(logHigh, logMid, eventId, (short) logLow, built);
            method = q.d(3324666926335487332L, key);
            try {
                method.invoke(null, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public void v(boolean flag, @NotNull N node, long key) {
        try {
            long dataKey = key ^ 0x163bb6925ff5L;
            long pairKey = key ^ 0x27b6a6aa9a54L;
            long buildKey = key ^ 0x6dea17caf987L;
            long logKey = key ^ 0x125dd614f2bbL;
            int logHigh = (int) (logKey >>> 32);
            int logMid = (int) (logKey << 32 >>> 48);
            int logLow = (int) (logKey << 48 >>> 48);
            try {
                if (node == null) {
                    Object[] args = q.a(8);
                    Method method = q.d(-6305738042134061370L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalStateException e) {
                throw a(e);
            }
            Object eventId = q.c(-6305540166568861394L, key).get(null);
            Object[] args = q.a(dataKey);
            Method method = q.d(-6307222740953737643L, key);
            Object builder;
            try {
                builder = method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = q.a(q.c(-6306077230194827808L, key).get(null), Boolean.valueOf(flag), pairKey);
            method = q.d(-6307215427494100008L, key);
            try {
                builder = method.invoke(builder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = q.a(q.c(-6305251878123138966L, key).get(null), node, pairKey);
            method = q.d(-6307215427494100008L, key);
            try {
                builder = method.invoke(builder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = q.a(buildKey);
            method = q.d(-6307017664861032196L, key);
            Object built;
            try {
                built = method.invoke(builder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = q.a(logHigh, logMid, eventId, (short) logLow, built);
            method = q.d(-6307121343990863041L, key);
            try {
                method.invoke(null, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public void v(boolean flag, G group, int keyHigh, int keyMid, short keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long dataKey = key ^ 0x17e9f0a6825eL;
            long pairKey = key ^ 0x2664e09e47ffL;
            long buildKey = key ^ 0x6c3851fe242cL;
            long logKey = key ^ 0x138f90202f10L;
            int logHigh = (int) (logKey >>> 32);
            int logMid = (int) (logKey << 32 >>> 48);
            int logLow = (int) (logKey << 48 >>> 48);
            Object[] args = q.a(dataKey);
            Method method = q.d(8490199574933867518L, key);
            Object builder;
            try {
                builder = method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = q.a(q.c(8491345755913191499L, key).get(null), Boolean.valueOf(flag), pairKey);
            method = q.d(8490205786871242355L, key);
            try {
                builder = method.invoke(builder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = q.a(q.c(8490630035736210233L, key).get(null), group, pairKey);
            method = q.d(8490205786871242355L, key);
            A data;
            try {
                data = (A) method.invoke(builder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object eventId = q.c(8490950499360816365L, key).get(null);
            args = q.a(buildKey);
            method = q.d(8490403551584775511L, key);
            Object built;
            try {
                built = method.invoke(data, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = q.a(logHigh, logMid, eventId, (short) logLow, built);
            method = q.d(8490300557634254484L, key);
            try {
                method.invoke(null, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public void v(boolean flag, G group, @Nullable long key, @Nullable p detail) {
        try {
            long dataKey = key ^ 0x70b63a0cc719L;
            long pairKey = key ^ 0x413b2a3402b8L;
            long buildKey = key ^ 0xb679b54616bL;
            long logKey = key ^ 0x74d05a8a6a57L;
            int logHigh = (int) (logKey >>> 32);
            int logMid = (int) (logKey << 32 >>> 48);
            int logLow = (int) (logKey << 48 >>> 48);
            Object[] args = q.a(dataKey);
            Method method = q.d(3500520495155072697L, key);
            Object builder;
            try {
                builder = method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = q.a(q.c(3499356997538563340L, key).get(null), Boolean.valueOf(flag), pairKey);
            method = q.d(3500460682703756084L, key);
            try {
                builder = method.invoke(builder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = q.a(q.c(3500317635046534782L, key).get(null), group, pairKey);
            method = q.d(3500460682703756084L, key);
            try {
                builder = method.invoke(builder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = q.a(q.c(3500082121147825933L, key).get(null), detail, pairKey);
            method = q.d(3500460682703756084L, key);
            A data;
            try {
                data = (A) method.invoke(builder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object eventId = q.c(3498480769826036070L, key).get(null);
            args = q.a(buildKey);
            method = q.d(3500596894009567248L, key);
            Object built;
            try {
                built = method.invoke(data, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = q.a(logHigh, logMid, eventId, (short) logLow, built);
            method = q.d(3500699889128272851L, key);
            try {
                method.invoke(null, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public void A(long key) {
        try {
            long dataKey = key ^ 0x7e3c357ca0f3L;
            long buildKey = key ^ 0x5ed94240681L;
            long logKey = key ^ 0x7a5a55fa0dbdL;
            int logHigh = (int) (logKey >>> 32);
            int logMid = (int) (logKey << 32 >>> 48);
            int logLow = (int) (logKey << 48 >>> 48);
            Object eventId = q.c(6296686815173246816L, key).get(null);
            Object[] args = q.a(dataKey);
            Method method = q.d(6304571438783342931L, key);
            Object builder;
            try {
                builder = method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = q.a(buildKey);
            method = q.d(6304635811760885754L, key);
            Object built;
            try {
                built = method.invoke(builder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = q.a(logHigh, logMid, eventId, (short) logLow, built);
            method = q.d(6304743204559066169L, key);
            try {
                method.invoke(null, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public void v(@Nullable p detail, long key) {
        try {
            long dataKey = key ^ 0x1ce06796f987L;
            long pairKey = key ^ 0x2d6d77ae3c26L;
            long buildKey = key ^ 0x6731c6ce5ff5L;
            long logKey = key ^ 0x1886071054c9L;
            int logHigh = (int) (logKey >>> 32);
            int logMid = (int) (logKey << 32 >>> 48);
            int logLow = (int) (logKey << 48 >>> 48);
            Object eventId = q.c(1013423330964092392L, key).get(null);
            Object[] args = q.a(dataKey);
            Method method = q.d(1011678852384780327L, key);
            Object builder;
            try {
                builder = method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = q.a(q.c(1012367030280257939L, key).get(null), detail, pairKey);
            method = q.d(1011706998046942634L, key);
            try {
                builder = method.invoke(builder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = q.a(buildKey);
            method = q.d(1011887158259914382L, key);
            Object built;
            try {
                built = method.invoke(builder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = q.a(logHigh, logMid, eventId, (short) logLow, built);
            method = q.d(1011779766164344141L, key);
            try {
                method.invoke(null, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public void N(long key) {
        try {
            long dataKey = key ^ 0x285ade4658e4L;
            long buildKey = key ^ 0x538b7f1efe96L;
            long logKey = key ^ 0x2c3cbec0f5aaL;
            int logHigh = (int) (logKey >>> 32);
            int logMid = (int) (logKey << 32 >>> 48);
            int logLow = (int) (logKey << 48 >>> 48);
            Object eventId = q.c(-5803457885724736358L, key).get(null);
            Object[] args = q.a(dataKey);
            Method method = q.d(-5807110017303981756L, key);
            Object builder;
            try {
                builder = method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = q.a(buildKey);
            method = q.d(-5806891747098478611L, key);
            Object built;
            try {
                built = method.invoke(builder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = q.a(logHigh, logMid, eventId, (short) logLow, built);
            method = q.d(-5806928908700357586L, key);
            try {
                method.invoke(null, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public void C(long key) {
        try {
            long dataKey = key ^ 0xac5500959e1L;
            long buildKey = key ^ 0x7114f151ff93L;
            long logKey = key ^ 0xea3308ff4afL;
            int logHigh = (int) (logKey >>> 32);
            int logMid = (int) (logKey << 32 >>> 48);
            int logLow = (int) (logKey << 48 >>> 48);
            Object eventId = q.c(-5876996080216309424L, key).get(null);
            Object[] args = q.a(dataKey);
            Method method = q.d(-5878285294033907647L, key);
            Object builder;
            try {
                builder = method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = q.a(buildKey);
            method = q.d(-5878072555670915352L, key);
            Object built;
            try {
                built = method.invoke(builder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = q.a(logHigh, logMid, eventId, (short) logLow, built);
            method = q.d(-5878175585033196245L, key);
            try {
                method.invoke(null, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public void D(long key) {
        try {
            long dataKey = key ^ 0x389cf82e1760L;
            long buildKey = key ^ 0x434d5976b112L;
            long logKey = key ^ 0x3cfa98a8ba2eL;
            int logHigh = (int) (logKey >>> 32);
            int logMid = (int) (logKey << 32 >>> 48);
            int logLow = (int) (logKey << 48 >>> 48);
            Object eventId = q.c(-2237607776471681504L, key).get(null);
            Object[] args = q.a(dataKey);
            Method method = q.d(-2239114804934238528L, key);
            Object builder;
            try {
                builder = method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = q.a(buildKey);
            method = q.d(-2238897599800903575L, key);
            Object built;
            try {
                built = method.invoke(builder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = q.a(logHigh, logMid, eventId, (short) logLow, built);
            method = q.d(-2238935344321944662L, key);
            try {
                method.invoke(null, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public void d(int keyHigh, int keyMid, short keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long dataKey = key ^ 0x7ad3ce181cbbL;
            long buildKey = key ^ 0x1026f40bac9L;
            long logKey = key ^ 0x7eb5ae9eb1f5L;
            int logHigh = (int) (logKey >>> 32);
            int logMid = (int) (logKey << 32 >>> 48);
            int logLow = (int) (logKey << 48 >>> 48);
            Object eventId = q.c(-1501576660631850345L, key).get(null);
            Object[] args = q.a(dataKey);
            Method method = q.d(-1497918850213767909L, key);
            Object builder;
            try {
                builder = method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = q.a(buildKey);
            method = q.d(-1497846883763981390L, key);
            Object built;
            try {
                built = method.invoke(builder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = q.a(logHigh, logMid, eventId, (short) logLow, built);
            method = q.d(-1497738909840725903L, key);
            try {
                method.invoke(null, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public void v(a descriptor, long key) {
        try {
            long dataKey = key ^ 0x76feeb51e45L;
            long pairKey = key ^ 0x36e2fe8ddbe4L;
            long buildKey = key ^ 0x7cbe4fedb837L;
            long logKey = key ^ 0x3098e33b30bL;
            int logHigh = (int) (logKey >>> 32);
            int logMid = (int) (logKey << 32 >>> 48);
            int logLow = (int) (logKey << 48 >>> 48);
            Object[] args = q.a(dataKey);
            Method method = q.d(-1600977982597851163L, key);
            Object builder;
            try {
                builder = method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = q.a(q.c(-1597954802787250853L, key).get(null), descriptor, pairKey);
            method = q.d(-1600935487445499288L, key);
            try {
                builder = method.invoke(builder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = q.a(buildKey);
            method = q.d(-1600772872140263092L, key);
            List list;
            try {
                list = (List) method.invoke(builder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = q.a(logHigh, logMid, q.c(-1598023291970358076L, key).get(null), (short) logLow, list);
            method = q.d(-1600875900318733681L, key);
            try {
                method.invoke(null, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public void A(@Nullable long key, @Nullable p detail) {
        try {
            long dataKey = key ^ 0x104e7988bff2L;
            long pairKey = key ^ 0x21c369b07a53L;
            long buildKey = key ^ 0x6b9fd8d01980L;
            long logKey = key ^ 0x1428190e12bcL;
            int logHigh = (int) (logKey >>> 32);
            int logMid = (int) (logKey << 32 >>> 48);
            int logLow = (int) (logKey << 48 >>> 48);
            Object[] args = q.a(dataKey);
            Method method = q.d(5223955803957179986L, key);
            Object builder;
            try {
                builder = method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = q.a(q.c(5222393110556985318L, key).get(null), detail, pairKey);
            method = q.d(5223967251455222751L, key);
            try {
                builder = method.invoke(builder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = q.a(buildKey);
            method = q.d(5224174108580958459L, key);
            List list;
            try {
                list = (List) method.invoke(builder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = q.a(logHigh, logMid, q.c(5216636016384204022L, key).get(null), (short) logLow, list);
            method = q.d(5224066682531154744L, key);
            try {
                method.invoke(null, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    // Formats the message for the given argument code and throws it.
    private static void v(int code) {
        long key = 3269397031468L;
        int[] state = f.v();
        String format;
        switch (code) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                format = a(-926927040 - -16169, 926927040 - 518, (int) key);
                break;
            default:
                format = a(-926927040 - -16168, 926927040 - 18399, (int) key);
                break;
        }
        int size;
        if (state != null) {
            size = code;
        } else {
            switch (code) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                    size = 3;
                    break;
                default:
                    size = 2;
                    break;
            }
        }
        Object[] args = new Object[size];
        if (state == null) {
            switch (code) {
                case 1:
                case 4:
                case 5:
                case 6:
                case 8:
                    args[0] = a(-926927040 - -16171, -926927040 - -12615, (int) key);
                    break;
                case 2:
                case 3:
                    args[0] = a(-926927040 - -16172, 926927040 - 6368, (int) key);
                    break;
                case 7:
                    args[0] = a(-926927040 - -16173, -926927040 - -12510, (int) key);
                    break;
                default:
                    args[0] = a(-926927040 - -16170, 926927040 - 9248, (int) key);
                    break;
            }
        }
        switch (code) {
            default:
                args[1] = a(-926927040 - -16174, -926927040 - -10345, (int) key);
                if (state == null) {
                    break;
                }
                // falls through
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                args[1] = a(-926927040 - -16175, 926927040 + 8072, (int) key);
        }
        // Without state only the entry for the code is written; with state every following entry runs too.
        switch (code) {
            default:
                if (state == null) {
                    break;
                }
                // falls through
            case 1:
                args[2] = a(-926927040 - -16160, -926927040 - -3805, (int) key);
                if (state == null) {
                    break;
                }
                // falls through
            case 2:
                args[2] = a(-926927040 - -16161, -926927040 - -3928, (int) key);
                if (state == null) {
                    break;
                }
                // falls through
            case 3:
                args[2] = a(-926927040 - -16162, 926927040 + 8578, (int) key);
                if (state == null) {
                    break;
                }
                // falls through
            case 4:
                args[2] = a(-926927040 - -16163, 926927040 + 2051, (int) key);
                if (state == null) {
                    break;
                }
                // falls through
            case 5:
                args[2] = a(-926927040 - -16164, 926927040 - 7834, (int) key);
                if (state == null) {
                    break;
                }
                // falls through
            case 6:
            case 7:
                args[2] = a(-926927040 - -16165, -926927040 - 1371, (int) key);
                if (state == null) {
                    break;
                }
                // falls through
            case 8:
                args[2] = a(-926927040 - -16166, 926927040 + 14067, (int) key);
        }
        String message = String.format(format, args);
        RuntimeException error;
        switch (code) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                error = new IllegalArgumentException(message);
                break;
            default:
                error = new IllegalStateException(message);
                break;
        }
        throw error;
    }

    public static void v(int[] state) {
        A = state;
    }

    public static int[] v() {
        return A;
    }

    private static IllegalStateException a(IllegalStateException e) {
        return e;
    }

    // Decodes a string of the table on first use and caches it.
    private static String a(int id, int mask, int salt) {
        int slot = (id ^ salt ^ 0xffffdc44) & 0xffff;
        if (b[slot] == null) {
            char[] chars = a[slot].toCharArray();
            int shift;
            switch (chars[0] & 0xff) {
                case 0: shift = 147; break;
                case 1: shift = 245; break;
                case 2: shift = 102; break;
                case 3: shift = 231; break;
                case 4: shift = 246; break;
                case 5: shift = 66; break;
                case 6: shift = 69; break;
                case 7: shift = 30; break;
                case 8: shift = 229; break;
                case 9: shift = 24; break;
                case 10: shift = 113; break;
                case 11: shift = 60; break;
                case 12: shift = 187; break;
                case 13: shift = 62; break;
                case 14: shift = 42; break;
                case 15: shift = 57; break;
                case 16: shift = 114; break;
                case 17: shift = 117; break;
                case 18: shift = 185; break;
                case 19: shift = 248; break;
                case 20: shift = 251; break;
                case 21: shift = 124; break;
                case 22: shift = 20; break;
                case 23: shift = 40; break;
                case 24: shift = 43; break;
                case 25: shift = 128; break;
                case 26: shift = 109; break;
                case 27: shift = 153; break;
                case 28: shift = 127; break;
                case 29: shift = 135; break;
                case 30: shift = 59; break;
                case 31: shift = 232; break;
                case 32: shift = 46; break;
                case 33: shift = 191; break;
                case 34: shift = 83; break;
                case 35: shift = 177; break;
                case 36: shift = 208; break;
                case 37: shift = 158; break;
                case 38: shift = 7; break;
                case 39: shift = 48; break;
                case 40: shift = 219; break;
                case 41: shift = 130; break;
                case 42: shift = 198; break;
                case 43: shift = 204; break;
                case 44: shift = 72; break;
                case 45: shift = 87; break;
                case 46: shift = 38; break;
                case 47: shift = 49; break;
                case 48: shift = 107; break;
                case 49: shift = 50; break;
                case 50: shift = 180; break;
                case 51: shift = 216; break;
                case 52: shift = 139; break;
                case 53: shift = 240; break;
                case 54: shift = 47; break;
                case 55: shift = 51; break;
                case 56: shift = 241; break;
                case 57: shift = 76; break;
                case 58: shift = 54; break;
                case 59: shift = 44; break;
                case 60: shift = 140; break;
                case 61: shift = 175; break;
                case 62: shift = 213; break;
                case 63: shift = 197; break;
                case 64: shift = 18; break;
                case 65: shift = 29; break;
                case 66: shift = 14; break;
                case 67: shift = 10; break;
                case 68: shift = 111; break;
                case 69: shift = 19; break;
                case 70: shift = 101; break;
                case 71: shift = 78; break;
                case 72: shift = 150; break;
                case 73: shift = 99; break;
                case 74: shift = 238; break;
                case 75: shift = 212; break;
                case 76: shift = 11; break;
                case 77: shift = 108; break;
                case 78: shift = 115; break;
                case 79: shift = 200; break;
                case 80: shift = 218; break;
                case 81: shift = 179; break;
                case 82: shift = 33; break;
                case 83: shift = 63; break;
                case 84: shift = 28; break;
                case 85: shift = 0; break;
                case 86: shift = 184; break;
                case 87: shift = 194; break;
                case 88: shift = 151; break;
                case 89: shift = 36; break;
                case 90: shift = 250; break;
                case 91: shift = 165; break;
                case 92: shift = 12; break;
                case 93: shift = 225; break;
                case 94: shift = 154; break;
                case 95: shift = 235; break;
                case 96: shift = 17; break;
                case 97: shift = 132; break;
                case 98: shift = 136; break;
                case 99: shift = 223; break;
                case 100: shift = 97; break;
                case 101: shift = 96; break;
                case 102: shift = 32; break;
                case 103: shift = 4; break;
                case 104: shift = 193; break;
                case 105: shift = 222; break;
                case 106: shift = 31; break;
                case 107: shift = 116; break;
                case 108: shift = 37; break;
                case 109: shift = 211; break;
                case 110: shift = 129; break;
                case 111: shift = 149; break;
                case 112: shift = 121; break;
                case 113: shift = 236; break;
                case 114: shift = 201; break;
                case 115: shift = 156; break;
                case 116: shift = 105; break;
                case 117: shift = 220; break;
                case 118: shift = 170; break;
                case 119: shift = 155; break;
                case 120: shift = 1; break;
                case 121: shift = 75; break;
                case 122: shift = 224; break;
                case 123: shift = 254; break;
                case 124: shift = 21; break;
                case 125: shift = 195; break;
                case 126: shift = 172; break;
                case 127: shift = 247; break;
                case 128: shift = 145; break;
                case 129: shift = 39; break;
                case 130: shift = 125; break;
                case 131: shift = 80; break;
                case 132: shift = 41; break;
                case 133: shift = 168; break;
                case 134: shift = 207; break;
                case 135: shift = 94; break;
                case 136: shift = 142; break;
                case 137: shift = 122; break;
                case 138: shift = 133; break;
                case 139: shift = 161; break;
                case 140: shift = 85; break;
                case 141: shift = 249; break;
                case 142: shift = 157; break;
                case 143: shift = 178; break;
                case 144: shift = 138; break;
                case 145: shift = 13; break;
                case 146: shift = 126; break;
                case 147: shift = 217; break;
                case 148: shift = 84; break;
                case 149: shift = 25; break;
                case 150: shift = 9; break;
                case 151: shift = 64; break;
                case 152: shift = 215; break;
                case 153: shift = 95; break;
                case 154: shift = 119; break;
                case 155: shift = 58; break;
                case 156: shift = 26; break;
                case 157: shift = 227; break;
                case 158: shift = 186; break;
                case 159: shift = 141; break;
                case 160: shift = 237; break;
                case 161: shift = 92; break;
                case 162: shift = 226; break;
                case 163: shift = 230; break;
                case 164: shift = 67; break;
                case 165: shift = 167; break;
                case 166: shift = 110; break;
                case 167: shift = 53; break;
                case 168: shift = 91; break;
                case 169: shift = 163; break;
                case 170: shift = 244; break;
                case 171: shift = 152; break;
                case 172: shift = 205; break;
                case 173: shift = 169; break;
                case 174: shift = 3; break;
                case 175: shift = 192; break;
                case 176: shift = 5; break;
                case 177: shift = 103; break;
                case 178: shift = 100; break;
                case 179: shift = 252; break;
                case 180: shift = 90; break;
                case 181: shift = 199; break;
                case 182: shift = 131; break;
                case 183: shift = 82; break;
                case 184: shift = 239; break;
                case 185: shift = 189; break;
                case 186: shift = 93; break;
                case 187: shift = 86; break;
                case 188: shift = 134; break;
                case 189: shift = 143; break;
                case 190: shift = 106; break;
                case 191: shift = 176; break;
                case 192: shift = 203; break;
                case 193: shift = 182; break;
                case 194: shift = 65; break;
                case 195: shift = 173; break;
                case 196: shift = 77; break;
                case 197: shift = 166; break;
                case 198: shift = 164; break;
                case 199: shift = 196; break;
                case 200: shift = 255; break;
                case 201: shift = 8; break;
                case 202: shift = 144; break;
                case 203: shift = 79; break;
                case 204: shift = 98; break;
                case 205: shift = 174; break;
                case 206: shift = 183; break;
                case 207: shift = 181; break;
                case 208: shift = 171; break;
                case 209: shift = 16; break;
                case 210: shift = 74; break;
                case 211: shift = 202; break;
                case 212: shift = 209; break;
                case 213: shift = 221; break;
                case 214: shift = 22; break;
                case 215: shift = 146; break;
                case 216: shift = 243; break;
                case 217: shift = 15; break;
                case 218: shift = 2; break;
                case 219: shift = 233; break;
                case 220: shift = 52; break;
                case 221: shift = 162; break;
                case 222: shift = 242; break;
                case 223: shift = 68; break;
                case 224: shift = 137; break;
                case 225: shift = 120; break;
                case 226: shift = 27; break;
                case 227: shift = 118; break;
                case 228: shift = 160; break;
                case 229: shift = 35; break;
                case 230: shift = 55; break;
                case 231: shift = 104; break;
                case 232: shift = 123; break;
                case 233: shift = 190; break;
                case 234: shift = 206; break;
                case 235: shift = 112; break;
                case 236: shift = 88; break;
                case 237: shift = 159; break;
                case 238: shift = 56; break;
                case 239: shift = 34; break;
                case 240: shift = 71; break;
                case 241: shift = 73; break;
                case 242: shift = 188; break;
                case 243: shift = 61; break;
                case 244: shift = 210; break;
                case 245: shift = 81; break;
                case 246: shift = 214; break;
                case 247: shift = 228; break;
                case 248: shift = 23; break;
                case 249: shift = 45; break;
                case 250: shift = 253; break;
                case 251: shift = 6; break;
                case 252: shift = 148; break;
                case 253: shift = 70; break;
                case 254: shift = 89; break;
                default: shift = 234; break;
            }
            int mixed = mask ^ salt;
            int evenKey = (mixed & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int index = 0; index < chars.length; index++) {
                char c = chars[index];
                if (index % 2 == 0) {
                    chars[index] = (char) (c ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
                } else {
                    chars[index] = (char) (c ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
                }
            }
            b[slot] = new String(chars).intern();
        }
        return b[slot];
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
