package com.intellij.ide.A.A;

import com.intellij.openapi.diagnostic.Logger;
import com.jetbrains.codeWithMe.model.q;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Calls and field accesses are resolved reflectively through q, keyed by the long arguments.
public class vs {

  @NotNull
  private final com.intellij.ide.A.g A;

  @NotNull
  private final Collection<com.intellij.ide.A.I<?>> v;

  @Nullable
  private volatile com.intellij.ide.A.I<?> O;

  final vD this$0;

  private static final String[] a;

  private static final String[] b;

  // Decodes the masked string table read by a(int, int, int).
  static {
    String[] table = new String[15];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    char chunkLength = '\u0003';
    int position = -1;
    decode:
    while (true) {
      int mask = 8;
      position++;
      String chunk = data.substring(position, position + chunkLength);
      int stage = -1;
      while (true) {
        char[] chars = chunk.toCharArray();
        int index = 0;
        do {
          int salt;
          switch (index % 7) {
            case 0:
              salt = 46;
              break;
            case 1:
              salt = 105;
              break;
            case 2:
              salt = 22;
              break;
            case 3:
              salt = 68;
              break;
            case 4:
              salt = 87;
              break;
            case 5:
              salt = 89;
              break;
            default:
              salt = 60;
              break;
          }
          chars[index] = (char) (chars[index] ^ (mask ^ salt));
          index++;
        } while (index < chars.length);
        String entry = new String(chars).intern();
        if (stage == 0) {
          table[count++] = entry;
          if ((position += chunkLength) < dataLength) {
            chunkLength = data.charAt(position);
          } else {
            a = table;
            b = new String[15];
            break decode;
          }
        } else {
          table[count++] = entry;
          if ((position += chunkLength) < dataLength) {
            chunkLength = data.charAt(position);
            continue decode;
          }
          data = "";
          dataLength = data.length();
          chunkLength = '\n';
          position = -1;
        }
        mask = 7;
        position++;
        chunk = data.substring(position, position + chunkLength);
        stage = 0;
      }
    }
  }

  vs(@NotNull vD stateTable, long version, @NotNull com.intellij.ide.A.g project) {
    this(stateTable, project, List.of(
      new vX(
        (int) ((version ^ 0x366c3429daf4L) >>> 32),
        (int) ((version ^ 0x366c3429daf4L) << 32 >>> 48),
        project,
        stateTable,
        (short) ((version ^ 0x366c3429daf4L) << 48 >>> 48)),
      new vy(
        stateTable,
        (int) ((version ^ 0x37e8df970ba0L) >>> 32),
        (int) ((version ^ 0x37e8df970ba0L) << 32 >>> 48),
        project,
        (short) ((version ^ 0x37e8df970ba0L) << 48 >>> 48)),
      new vC(
        project,
        stateTable,
        version ^ 0x2e8d9c063698L),
      new vg(version ^ 0x2b64c9725902L, project)),
      version ^ 0xfe35e5d79bbL);
  }

  protected vs(@NotNull vD stateTable, @NotNull com.intellij.ide.A.g owner,
               @NotNull Collection components, long isWebPlatform) {
    try {
      long ownerKey = isWebPlatform ^ 0x17f3626d0297L;
      int ownerHigh = (int) (ownerKey >>> 32);
      int ownerMiddle = (int) (ownerKey << 32 >>> 48);
      int ownerLow = (int) (ownerKey << 48 >>> 48);
      long firstCheckKey = isWebPlatform ^ 0x6c577f351828L;
      long secondCheckKey = isWebPlatform ^ 0x69861b78915eL;
      long replaceKey = isWebPlatform ^ 0x2c670c97e36dL;
      com.intellij.ide.A.n[] flags = vD.v_19();
      this$0 = stateTable;
      A = owner;
      Object[] args = q.a(ownerHigh, ownerMiddle, (short) ownerLow);
      Method method = q.d(7826265378823708416L, isWebPlatform);
      Object state;
      try {
        state = method.invoke(owner, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] args1 = q.a(firstCheckKey);
      Method method1 = q.d(7800026020488372938L, isWebPlatform);
      boolean enabled;
      try {
        enabled = (Boolean) method1.invoke(state, args1);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (flags == null) {
        if (!enabled) {
          Object[] args2 = q.d();
          Method method2 = q.d(7800143855008829539L, isWebPlatform);
          Object stream;
          try {
            stream = method2.invoke(components, args2);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] args3 = q.a((Predicate<com.intellij.ide.A.I>) vs::A);
          Method method3 = q.d(7800015419879106396L, isWebPlatform);
          Object filtered;
          try {
            filtered = method3.invoke(stream, args3);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] args4 = q.d();
          Method method4 = q.d(7800190768603008902L, isWebPlatform);
          try {
            components = (List) method4.invoke(filtered, args4);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] args2 = q.a(ownerHigh, ownerMiddle, (short) ownerLow);
        Method method2 = q.d(7826265378823708416L, isWebPlatform);
        Object currentState;
        try {
          currentState = method2.invoke(owner, args2);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] args3 = q.a(secondCheckKey);
        Method method3 = q.d(7799741093371934360L, isWebPlatform);
        try {
          enabled = (Boolean) method3.invoke(currentState, args3);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (!enabled) {
        Object[] args2 = q.d();
        Method method2 = q.d(7800143855008829539L, isWebPlatform);
        Object stream;
        try {
          stream = method2.invoke(components, args2);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] args3 = q.a((Predicate<com.intellij.ide.A.I>) vs::v);
        Method method3 = q.d(7800015419879106396L, isWebPlatform);
        Object filtered;
        try {
          filtered = method3.invoke(stream, args3);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] args4 = q.d();
        Method method4 = q.d(7800190768603008902L, isWebPlatform);
        try {
          components = (List) method4.invoke(filtered, args4);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Collection selected;
      try {
        Object[] args2 = q.a(ownerHigh, ownerMiddle, (short) ownerLow);
        Method method2 = q.d(7826265378823708416L, isWebPlatform);
        Object currentState;
        try {
          currentState = method2.invoke(owner, args2);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] args3 = q.a(replaceKey, currentState);
        Method method3 = q.d(7799767823701496679L, isWebPlatform);
        boolean replaced;
        try {
          replaced = (Boolean) method3.invoke(null, args3);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (replaced) {
          Object[] args4 = q.d();
          Method method4 = q.d(7803214754817250081L, isWebPlatform);
          try {
            selected = (List) method4.invoke(null, args4);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } else {
          selected = components;
        }
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
      v = selected;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  public com.intellij.ide.A.Y v(long contact) {
    try {
      long ownerKey = contact ^ 0x49c9f98cf533L;
      int ownerHigh = (int) (ownerKey >>> 32);
      int ownerMiddle = (int) (ownerKey << 32 >>> 48);
      int ownerLow = (int) (ownerKey << 48 >>> 48);
      try {
        Object owner = q.c(-7236137169057889321L, contact).get(this);
        Object[] args = q.a(ownerHigh, ownerMiddle, (short) ownerLow);
        Method method = q.d(-7262013858580502364L, contact);
        com.intellij.ide.A.Y data;
        try {
          data = (com.intellij.ide.A.Y) method.invoke(owner, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return data;
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  public String A(long hassles) {
    try {
      long dataKey = hassles ^ 0x60ab10a2a684L;
      long textKey = hassles ^ 0x6edb4e9352adL;
      try {
        Object[] args = q.a(dataKey);
        Method method = q.d(4421867693030889936L, hassles);
        Object data;
        try {
          data = method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] args1 = q.a(textKey);
        Method method1 = q.d(4417199198275407970L, hassles);
        String s;
        try {
          s = (String) method1.invoke(data, args1);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return s;
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  public String v() {
    try {
      long key = 73068773603538L;
      long dataKey = key ^ 0x2c501305e29fL;
      long textKey = key ^ 0x43316a03d280L;
      try {
        Object[] args = q.a(dataKey);
        Method method = q.d(8738933562109500875L, key);
        Object data;
        try {
          data = method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] args1 = q.a(textKey);
        Method method1 = q.d(8765970830681611787L, key);
        String s;
        try {
          s = (String) method1.invoke(data, args1);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return s;
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  public Date v_3(long count) {
    try {
      long ownerKey = count ^ 0x7c6744523f41L;
      int ownerHigh = (int) (ownerKey >>> 32);
      int ownerMiddle = (int) (ownerKey << 32 >>> 48);
      int ownerLow = (int) (ownerKey << 48 >>> 48);
      long dateKey = count ^ 0x433cb9fe9cd5L;
      try {
        Object[] args = q.a(ownerHigh, ownerMiddle, (short) ownerLow);
        Method method = q.d(5139115441619713142L, count);
        Object owner;
        try {
          owner = method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] args1 = q.a(dateKey);
        Method method1 = q.d(5126138623556717625L, count);
        Date date;
        try {
          date = (Date) method1.invoke(owner, args1);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return date;
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  public com.intellij.ide.A.g v(int high, int middle, short low) {
    try {
      long key = (long) high << 32 | (long) middle << 48 >>> 32 | (long) low << 48 >>> 48;
      try {
        com.intellij.ide.A.g owner = (com.intellij.ide.A.g) q.c(8677360757374656559L, key).get(this);
        return owner;
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Nullable
  public com.intellij.licensing.A.A v_4(long newDirectories) {
    try {
      long itemKey = newDirectories ^ 0x105f894c091eL;
      com.intellij.ide.A.n[] flags = vD.v_19();
      Object[] args = q.a(itemKey);
      Method method = q.d(-651967351629181320L, newDirectories);
      com.intellij.ide.A.I item;
      try {
        item = (com.intellij.ide.A.I) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      com.intellij.ide.A.I target;
      Object[] callArgs;
      resolve:
      {
        try {
          target = item;
          callArgs = flags;
          if (newDirectories < 0L) {
            break resolve;
          }
          if (callArgs == null) {
            if (target == null) {
              return null;
            }
            target = item;
          }
        } catch (IllegalArgumentException e) {
          throw a(e);
        }
        callArgs = q.d();
      }
      Method method1 = q.d(-658292748266543834L, newDirectories);
      try {
        return (com.intellij.licensing.A.A) method1.invoke(target, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Nullable
  public com.intellij.ide.A.I v_5(long opImportance) {
    try {
      return (com.intellij.ide.A.I) q.c(-29508789687135172L, opImportance).get(this);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void v(@Nullable com.intellij.ide.A.I component, long contentType, boolean codeStyle) {
    try {
      long readyKey = contentType ^ 0x598386d028aeL;
      long reporterKey = contentType ^ 0x3fabf1e2e2ccL;
      long nameKey = contentType ^ 0x39fdc5b98eaaL;
      long reportKey = contentType ^ 0x7bf09dd061e6L;
      long stopKey = contentType ^ 0x6302d69ca5e3L;
      int stopHigh = (int) (stopKey >>> 32);
      int stopMiddle = (int) (stopKey << 32 >>> 48);
      int stopLow = (int) (stopKey << 48 >>> 48);
      long detachKey = contentType ^ 0x26f0ff838d83L;
      long releaseKey = contentType ^ 0x26f0ff838d83L;
      com.intellij.ide.A.I previous = (com.intellij.ide.A.I) q.c(1531051985428922004L, contentType).get(this);
      com.intellij.ide.A.n[] flags = vD.v_19();
      q.c(1531051985428922004L, contentType).set(this, component);
      com.intellij.ide.A.I current;
      settled:
      {
        com.intellij.ide.A.n[] guard;
        compare:
        {
          restore:
          {
            keepPrevious:
            {
              boolean notify;
              checkNotify:
              {
                notify = codeStyle;
                if (flags != null) {
                  break checkNotify;
                }
                if (!notify) {
                  break keepPrevious;
                }
                current = component;
                guard = flags;
                if (contentType < 0L) {
                  break compare;
                }
                if (guard != null) {
                  break restore;
                }
                notify = current instanceof com.intellij.ide.A.W;
              }
              if (notify) {
                Object[] args = q.d();
                Method method = q.d(1543358248998962832L, contentType);
                com.intellij.licensing.A.A provided;
                try {
                  provided = (com.intellij.licensing.A.A) method.invoke(component, args);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                try {
                  com.intellij.ide.A.W listener = (com.intellij.ide.A.W) component;
                  Object[] args1 = q.a(readyKey, provided);
                  Method method1 = q.d(1530974099716724924L, contentType);
                  try {
                    method1.invoke(listener, args1);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                } catch (G failure) {
                  Logger logger = (Logger) q.c(1545942610561787941L, contentType).get(null);
                  String message = failure.getMessage();
                  if (flags == null) {
                    if (message == null) {
                      message = a(-1895272200 - -24728, 1895272200 - 28175, (int) contentType);
                    } else {
                      message = failure.getMessage();
                    }
                  }
                  logger.error(a(-1895272200 - -24729, 1895272200 - (char) -30464, (int) contentType)
                               + message, failure);
                  Object host = q.c(1531187910813455812L, contentType).get(this);
                  Object[] args1 = q.a(reporterKey);
                  Method method1 = q.d(1541106016663588881L, contentType);
                  Object reporter;
                  try {
                    reporter = method1.invoke(host, args1);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] args2 = q.a(nameKey);
                  Method method2 = q.d(1545852238985622014L, contentType);
                  Object name;
                  try {
                    name = method2.invoke(this, args2);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] args3 = q.a(name, reportKey, failure);
                  Method method3 = q.d(1531087484728857057L, contentType);
                  try {
                    method3.invoke(reporter, args3);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
              }
            }
            current = previous;
          }
          if (contentType < 0L) {
            break settled;
          }
          guard = flags;
        }
        if (guard != null) {
          break settled;
        }
        if (current == component) {
          return;
        }
        current = previous;
      }

      // release the previous component depending on its kind
      boolean matched;
      com.intellij.ide.A.n[] check;
      afterCommand:
      {
        checkCommand:
        {
          checkSession:
          {
            matched = current instanceof v6;
            check = flags;
            if (contentType < 0L) {
              break afterCommand;
            }
            if (check != null) {
              break checkCommand;
            }
            if (!matched) {
              break checkSession;
            }
            v6 session = (v6) previous;
            Object[] args = q.a(stopHigh, stopMiddle, (short) stopLow);
            Method method = q.d(1530788323551196824L, contentType);
            try {
              method.invoke(session, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (flags == null) {
              return;
            }
          }
          matched = previous instanceof vC;
        }
        check = flags;
      }
      afterBuffer:
      {
        afterCheck:
        {
          checkBuffer:
          {
            if (contentType < 0L) {
              break afterBuffer;
            }
            if (check != null) {
              break afterCheck;
            }
            if (!matched) {
              break checkBuffer;
            }
            vC buffer = (vC) previous;
            Object[] args = q.a(detachKey, null);
            Method method = q.d(1524520459796418082L, contentType);
            try {
              method.invoke(buffer, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (flags == null) {
              return;
            }
          }
          matched = previous instanceof vy;
        }
        check = flags;
      }
      com.intellij.ide.A.I last;
      callLast:
      {
        skipToLast:
        {
          checkLast:
          {
            if (check != null) {
              break skipToLast;
            }
            if (!matched) {
              break checkLast;
            }
            vy request = (vy) previous;
            Object[] args = q.a(releaseKey, null);
            Method method = q.d(1532331333540186952L, contentType);
            try {
              method.invoke(request, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (flags == null) {
              return;
            }
          }
          last = previous;
          if (contentType < 0L) {
            return;
          }
          if (flags != null) {
            break callLast;
          }
          matched = last instanceof vg;
        }
        if (!matched) {
          return;
        }
        last = previous;
      }
      vg source = (vg) last;
      Object[] args = q.a(releaseKey, null);
      Method method = q.d(1532331333540186952L, contentType);
      try {
        method.invoke(source, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  public Collection v_6(long componentVector) {
    try {
      try {
        Collection comp = (Collection) q.c(-7749635077144688869L, componentVector).get(this);
        return comp;
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public com.intellij.ide.A.I v(Class type, long ProjectComponent) {
    try {
      long componentsKey = ProjectComponent ^ 0x4cf92604e1f2L;
      com.intellij.ide.A.n[] flags = vD.v_19();
      Object[] args = q.a(componentsKey);
      Method method = q.d(8491235685788495796L, ProjectComponent);
      Object components;
      try {
        components = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] args1 = q.d();
      Method method1 = q.d(8432856839807042256L, ProjectComponent);
      Iterator iterator;
      try {
        iterator = (Iterator) method1.invoke(components, args1);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object found;
      search:
      while (true) {
        Object[] args2 = q.d();
        Method method2 = q.d(8434611378999813532L, ProjectComponent);
        boolean hasNext;
        try {
          hasNext = (Boolean) method2.invoke(iterator, args2);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!hasNext) {
          return null;
        }
        Object[] args3 = q.d();
        Method method3 = q.d(8434707033745009826L, ProjectComponent);
        Object next;
        try {
          next = method3.invoke(iterator, args3);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        com.intellij.ide.A.I dependency = (com.intellij.ide.A.I) next;
        com.intellij.ide.A.I match;
        matchFound:
        {
          skip:
          {
            try {
              found = type;
              if (ProjectComponent < 0L) {
                break search;
              }
              match = dependency;
              if (flags != null) {
                break matchFound;
              }
              if (!type.isAssignableFrom(match.getClass())) {
                break skip;
              }
            } catch (IllegalArgumentException e) {
              throw a(e);
            }
            found = type;
            match = dependency;
            break matchFound;
          }
          if (flags != null) {
            return null;
          }
          continue;
        }
        found = type.cast(match);
        break;
      }
      return (com.intellij.ide.A.I) found;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static boolean v(com.intellij.ide.A.I reference) {
    try {
      com.intellij.ide.A.n[] flags = vD.v_19();
      try {
        boolean matches = reference instanceof vy;
        if (flags == null) {
          matches = !matches;
        }
        return matches;
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static boolean A(com.intellij.ide.A.I context) {
    try {
      com.intellij.ide.A.n[] flags = vD.v_19();
      try {
        boolean matches = context instanceof vX;
        if (flags == null) {
          matches = !matches;
        }
        return matches;
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static Exception a(Exception e) {
    return e;
  }

  // Unmasks and caches an entry of the string table.
  private static String a(int index, int seed, int key) {
    int slot = (index ^ key ^ 0xffffc577) & 0xffff;
    if (b[slot] == null) {
      char[] chars = a[slot].toCharArray();
      int[] shuffle = {
        102, 206, 248, 160, 118, 75, 196, 116, 192, 82,
        48, 165, 120, 140, 136, 159, 154, 229, 188, 94,
        33, 216, 10, 91, 182, 179, 141, 44, 132, 18,
        123, 175, 209, 131, 250, 144, 71, 29, 6, 47,
        211, 244, 156, 98, 66, 185, 164, 11, 231, 232,
        198, 197, 190, 222, 69, 202, 180, 57, 63, 223,
        107, 219, 135, 101, 90, 134, 67, 20, 163, 203,
        121, 9, 111, 213, 245, 113, 95, 87, 42, 41,
        30, 126, 109, 147, 4, 99, 199, 189, 155, 129,
        194, 251, 22, 253, 145, 25, 128, 212, 161, 210,
        201, 106, 176, 127, 235, 150, 105, 153, 104, 85,
        239, 177, 158, 43, 152, 146, 115, 31, 225, 114,
        59, 224, 84, 23, 191, 79, 207, 241, 12, 130,
        184, 92, 220, 183, 249, 110, 93, 32, 100, 40,
        2, 186, 103, 96, 122, 243, 166, 55, 49, 26,
        174, 139, 169, 237, 45, 226, 35, 200, 112, 230,
        52, 86, 13, 149, 56, 3, 76, 255, 119, 88,
        83, 70, 254, 252, 195, 97, 125, 108, 117, 64,
        0, 15, 51, 227, 37, 172, 234, 78, 233, 167,
        8, 124, 7, 80, 215, 204, 72, 148, 246, 19,
        240, 65, 181, 218, 62, 1, 178, 187, 238, 24,
        133, 208, 53, 137, 138, 17, 68, 247, 27, 143,
        173, 89, 214, 236, 58, 142, 46, 36, 28, 77,
        228, 162, 5, 54, 39, 16, 171, 14, 157, 217,
        73, 168, 38, 151, 61, 50, 193, 205, 74, 221,
        34, 242, 81, 170, 60, 21
      };
      int offset = shuffle[chars[0] & 0xff];
      int mixed = seed ^ key;
      int even = (mixed & 0xff) - offset;
      if (even < 0) {
        even += 256;
      }
      int odd = ((mixed & 0xffff) >>> 8) - offset;
      if (odd < 0) {
        odd += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        char c = chars[i];
        if (i % 2 == 0) {
          chars[i] = (char) (c ^ even);
          even = ((even >>> 3 | even << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (c ^ odd);
          odd = ((odd >>> 3 | odd << 5) ^ chars[i]) & 0xff;
        }
      }
      b[slot] = new String(chars).intern();
    }
    return b[slot];
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
