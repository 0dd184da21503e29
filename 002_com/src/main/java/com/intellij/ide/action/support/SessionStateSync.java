package com.intellij.ide.action.support;

import com.intellij.icons.AllIcons;
import com.intellij.ide.session.ApplicationContext;
import com.intellij.ide.session.ClientInfo;
import com.intellij.ide.consent.ComponentContext;
import com.intellij.ide.consent.ConnectionFactory;
import com.intellij.ide.consent.Describable;
import com.intellij.ide.consent2.ConsentSource;
import com.intellij.ide.consent2.EmptyValue;
import com.intellij.openapi.util.Pair;
import com.jetbrains.codeWithMe.model.Reflect;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class SessionStateSync extends AbstractWorker implements ExperimentCallback {
  // F I E L D S

  private static final @NotNull Flags<@NotNull Boolean> SHARED_FLAG;

  private static final @NotNull Flags<@NotNull Boolean> ACTIVE_FLAG;

  private @Nullable ContentEvent owner;

  private static final String[] decoded;

  private static final String[] decodedCache;

  // Decodes the packed string table in chunks, then creates the flags.
  static {
    String[] strings = new String[11];
    int count = 0;
    String packed = "";
    int packedLength = ""
        .length();
    char chunkLength = '\u0019';
    int offset = -1;
    nextChunk: while (true) {
      int chunkKey = 24;
      offset++;
      String chunk = packed.substring(offset, offset + chunkLength);
      int pass = -1;
      while (true) {
        int currentPass = pass;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int position = 0;
        int limit = charCount;
        char[] buffer = chars;
        int key = chunkKey;
        int done;
        if (charCount <= 1) {
          done = 0;
        } else {
          done = 1;
        }
        while (true) {
          if (done != 0) {
            if (limit <= position) {
              String value = new String(buffer).intern();
              switch (currentPass) {
                case 0:
                  strings[count++] = value;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    break;
                  }
                  decoded = strings;
                  decodedCache = new String[11];
                  SHARED_FLAG = new Flags<>();
                  ACTIVE_FLAG = new Flags<>();
                  break nextChunk;
                default:
                  strings[count++] = value;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    continue nextChunk;
                  }
                  packed = "";
                  packedLength = ""
                      .length();
                  chunkLength = '\u0006';
                  offset = -1;
                  break;
              }
              chunkKey = 62;
              offset++;
              chunk = packed.substring(offset, offset + chunkLength);
              pass = 0;
              break;
            }
            done = 0;
            continue;
          }
          int mixKey = key;
          char[] target = buffer;
          int targetIndex = position;
          while (true) {
            char current = target[targetIndex];
            int salt;
            switch (position % 7) {
              case 0:
                salt = 27;
                break;
              case 1:
                salt = 10;
                break;
              case 2:
                salt = 31;
                break;
              case 3:
                salt = 111;
                break;
              case 4:
                salt = 101;
                break;
              case 5:
                salt = 101;
                break;
              default:
                salt = 72;
                break;
            }
            target[targetIndex] = (char) (current ^ (mixKey ^ salt));
            position++;
            if (key != 0) {
              done = 1;
              break;
            }
            mixKey = key;
            target = buffer;
            targetIndex = key;
          }
        }
      }
    }
  }

  // C O N S T R U C T O R  /  I N I T

  SessionStateSync(final @NotNull ApplicationContext ctx,
                   final @NotNull int log,
                   final @NotNull ClientInfo id,
                   final @NotNull ComponentContext mdc,
                   final @NotNull ConsentSource ddl,
                   final @NotNull ConnectionFactory cbq,
                   final int r,
                   final short g
  ) {
    long key = (long) log << 32 | (long) r << 48 >>> 32 | (long) g << 48 >>> 48;
    long superKey = key ^ 0x1ad343c8b1d3L;
    long initKey = key ^ 0x1241241ce8e0L;
    if (ctx == null) {
      buildErrorMessage(0);
    }
    if (id == null) {
      buildErrorMessage(1);
    }
    if (mdc == null) {
      buildErrorMessage(2);
    }
    if (ddl == null) {
      buildErrorMessage(3);
    }
    if (cbq == null) {
      buildErrorMessage(4);
    }
    super(ctx, superKey, id, mdc, ddl, cbq);
    try {
      Object[] initArgs = Reflect.args(initKey);
      Method init = Reflect.method(1645654802622145901L, key);
      try {
        init.invoke(this, initArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private void syncState(final long key) {
    try {
      long flagKey = key ^ 0x39d06e3da11aL;
      long entryKey = key ^ 0x22b0d60e76cfL;
      int keyHigh = (int) (entryKey >>> 32);
      int keyMid = (int) (entryKey << 32 >>> 48);
      int keyLow = (int) (entryKey << 48 >>> 48);
      long messageKey = key ^ 0x14d370580383L;
      long linkKey = key ^ 0xd7043373efaL;
      long conditionKey = key ^ 0x4fd990c2acb9L;
      long visibilityKey = key ^ 0x6de307a58a51L;
      long listenerKey = key ^ 0x294f9cda031L;
      long pairListenerKey = key ^ 0x315d1382ddd3L;
      Object[] clearFirstArgs = Reflect.args(Reflect.field(-36235389823983546L, key)
          .get(null), Boolean.valueOf(false), flagKey);
      Method clearFirst = Reflect.method(-6528208059840585L, key);
      try {
        clearFirst.invoke(this, clearFirstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] clearSecondArgs = Reflect.args(Reflect.field(-129264464492296215L,
          key).get(null), Boolean.valueOf(false), flagKey);
      Method clearSecond = Reflect.method(-6528208059840585L, key);
      try {
        clearSecond.invoke(this, clearSecondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] clearThirdArgs = Reflect.args(Reflect.field(-129331299924085115L,
          key).get(null), Boolean.valueOf(false), flagKey);
      Method clearThird = Reflect.method(-6528208059840585L, key);
      try {
        clearThird.invoke(this, clearThirdArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object fourthFlag = Reflect.field(-36537300417707845L, key).get(null);
      Object[] noArgs = Reflect.noArgs();
      Method defaultValueGetter = Reflect.method(-279402709390493863L, key);
      Object defaultValue;
      try {
        defaultValue = defaultValueGetter.invoke(null, noArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] setFourthArgs = Reflect.args(fourthFlag, defaultValue, flagKey);
      Method setFourth = Reflect.method(-6528208059840585L, key);
      try {
        setFourth.invoke(this, setFourthArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object holder = Reflect.field(-24560998845844869L, key).get(this);
      Object[] lookupArgs = Reflect.args(keyHigh, keyMid, (short) keyLow);
      Method lookup = Reflect.method(-130525630450981472L, key);
      Object lookupResult;
      try {
        lookupResult = lookup.invoke(holder, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] streamArgs = Reflect.args(lookupResult);
      Method toStream = Reflect.method(-31800108277172392L, key);
      Object stream;
      try {
        stream = toStream.invoke(null, streamArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] mapArgs = Reflect.args((Function<Describable, String>) Describable::describe);
      Method map = Reflect.method(-31526028997516402L, key);
      Object mapped;
      try {
        mapped = map.invoke(stream, mapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] joinArgs = Reflect.args("");
      Method join = Reflect.method(-86570010768287525L, key);
      Object joined;
      try {
        joined = join.invoke(mapped, joinArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String description = (String) joined;
      Object linkFlag = Reflect.field(-40284513462238532L, key).get(null);
      Object[] messageArgs = Reflect.args(decodeString(-470934510 + -(char) -197, 470934510 + (char) -1836,
          (int) key), messageKey, new Object[0]);
      Method message = Reflect.method(-235297033509531196L, key);
      String linkText;
      try {
        linkText = (String) message.invoke(null, messageArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] setLinkArgs = Reflect.args(linkFlag, new ActionLink2(linkKey, linkText, AllIcons.Ide.External_link_arrow, description),
          flagKey);
      Method setLink = Reflect.method(-6528208059840585L, key);
      try {
        setLink.invoke(this, setLinkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object stateFlag = Reflect.field(-36726971573079040L, key).get(null);
      Object[] stateSetArgs = Reflect.args(Reflect.field(-57856057511257387L,
          key).get(null), Reflect.field(-57948304854021989L, key).get(null),
          Reflect.field(-57749044910489152L, key).get(null),
          Reflect.field(-57788841567483293L, key).get(null));
      Method setOf = Reflect.method(-111666144919914575L, key);
      Object states;
      try {
        states = setOf.invoke(null, stateSetArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] setStatesArgs = Reflect.args(stateFlag, states, flagKey);
      Method setStates = Reflect.method(-6528208059840585L, key);
      try {
        setStates.invoke(this, setStatesArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] conditionArgs = Reflect.args(Reflect.field(-36305129062227500L,
          key).get(null), Reflect.field(-36537300417707845L, key).get(null),
          (Function<Set, Boolean>) set -> {
        try {
          long lambdaKey = 33672980262551L;
          boolean inverted = Flags.inverted();
          boolean result;
          try {
            Object[] queryArgs = Reflect.noArgs();
            Method query = Reflect.method(-1159318036605170067L, lambdaKey);
            try {
              result = (Boolean) query.invoke(set, queryArgs);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
            if (inverted) {
              result = !result;
            }
          } catch (IllegalArgumentException e1) {
            throw passThrough(e1);
          }
          return result;
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      }, conditionKey);
      Method bindCondition = Reflect.method(-50768620311360625L, key);
      try {
        bindCondition.invoke(this, conditionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] visibilityArgs = Reflect.args(Reflect.field(-36235389823983546L,
          key).get(null), Reflect.field(-25192852130343983L, key).get(null), visibilityKey,
          Reflect.field(-36537300417707845L, key).get(null),
          (BiFunction<Entry, Set, Boolean>) (entry, set) -> {
        try {
          long lambdaKey = 126896897822378L;
          long stateKey = lambdaKey ^ 0x72a20931e2d2L;
          long valueKey = lambdaKey ^ 0x360172049b1bL;
          boolean checked = Flags.checked();
          boolean visible;
          decided: {
            hidden: {
              Object state;
              try {
                state = entry;
                if (!checked) {
                  if (state == null) {
                    break hidden;
                  }
                  state = entry;
                }
              } catch (IllegalArgumentException e1) {
                throw passThrough(e1);
              }
              resolved: {
                IllegalArgumentException failure;
                try {
                  if (checked) {
                    break resolved;
                  }
                  Object[] testArgs = Reflect.args(stateKey);
                  Method test = Reflect.method(-8296862707391690129L, lambdaKey);
                  boolean matches;
                  try {
                    matches = (Boolean) test.invoke(state, testArgs);
                  } catch (InvocationTargetException e2) {
                    throw e2.getTargetException();
                  }
                  if (matches) {
                    break hidden;
                  }
                } catch (IllegalArgumentException e2) {
                  try {
                    throw passThrough(e2);
                  } catch (IllegalArgumentException e3) {
                    failure = e3;
                    throw passThrough(failure);
                  }
                }
                try {
                  Object[] valueArgs = Reflect.args(valueKey);
                  Method getValue = Reflect.method(-8297240946753955911L, lambdaKey);
                  try {
                    state = getValue.invoke(entry, valueArgs);
                    break resolved;
                  } catch (InvocationTargetException e2) {
                    throw e2.getTargetException();
                  }
                } catch (IllegalArgumentException e2) {
                  failure = e2;
                }
                throw passThrough(failure);
              }
              IllegalArgumentException failure;
              try {
                if (state != (EmptyValue) Reflect.field(-8291268314092036056L,
                    lambdaKey).get(null)) {
                  break hidden;
                }
                Object[] queryArgs = Reflect.noArgs();
                Method query = Reflect.method(-8082787421257699760L, lambdaKey);
                try {
                  visible = (Boolean) query.invoke(set, queryArgs);
                } catch (InvocationTargetException e2) {
                  throw e2.getTargetException();
                }
                if (checked) {
                  break decided;
                }
              } catch (IllegalArgumentException e2) {
                try {
                  throw passThrough(e2);
                } catch (IllegalArgumentException e3) {
                  failure = e3;
                  throw passThrough(failure);
                }
              }
              try {
                if (visible) {
                  break hidden;
                }
                visible = true;
                break decided;
              } catch (IllegalArgumentException e2) {
                failure = e2;
              }
              throw passThrough(failure);
            }
            visible = false;
          }
          return visible;
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      Method bindVisibility = Reflect.method(-50237561095103469L, key);
      try {
        bindVisibility.invoke(this, visibilityArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] listenerArgs = Reflect.args(listenerKey,
          Reflect.field(-49060329611514708L, key).get(null), (Consumer<Context>) context -> {
        try {
          long lambdaKey = 131084938106601L;
          long subscribeKey = lambdaKey ^ 0x12fe72f48b00L;
          boolean inverted = Flags.inverted();
          Context target;
          try {
            target = context;
            if (inverted) {
              if (target == null) {
                return;
              }
              target = context;
            }
          } catch (IllegalArgumentException e1) {
            throw passThrough(e1);
          }
          Object[] eventArgs = Reflect.args(subscribeKey,
              Reflect.field(-3140370624629846141L, lambdaKey).get(null),
              (Consumer<ContentEvent>) event -> {
            try {
              long eventKey = 139172800270956L;
              long callbackKey = eventKey ^ 0x14c675fb1ebdL;
              long otherKey = eventKey ^ 0x27026d711241L;
              boolean eventInverted = Flags.inverted();
              handled: {
                IllegalArgumentException e2;
                other: {
                  callbackDone: {
                    IllegalArgumentException e3;
                    try {
                      if (!eventInverted) {
                        break callbackDone;
                      }
                      if (!(event instanceof ExperimentCallback)) {
                        break other;
                      }
                    } catch (IllegalArgumentException e4) {
                      try {
                        throw passThrough(e4);
                      } catch (IllegalArgumentException e5) {
                        e3 = e5;
                        throw passThrough(e3);
                      }
                    }
                    try {
                      Object[] callbackArgs = Reflect.args(callbackKey);
                      Method callbackHandler = Reflect.method(-7961426774094315202L,
                          eventKey);
                      try {
                        callbackHandler.invoke(this, callbackArgs);
                        break callbackDone;
                      } catch (InvocationTargetException e4) {
                        throw e4.getTargetException();
                      }
                    } catch (IllegalArgumentException e4) {
                      e3 = e4;
                    }
                    throw passThrough(e3);
                  }
                  try {
                    if (eventInverted) {
                      break handled;
                    }
                  } catch (IllegalArgumentException e3) {
                    e2 = e3;
                    throw passThrough(e2);
                  }
                }
                try {
                  Object[] otherArgs = Reflect.args(otherKey);
                  Method otherHandler = Reflect.method(-7961474713782001292L, eventKey);
                  try {
                    otherHandler.invoke(this, otherArgs);
                    break handled;
                  } catch (InvocationTargetException e3) {
                    throw e3.getTargetException();
                  }
                } catch (IllegalArgumentException e3) {
                  e2 = e3;
                }
                throw passThrough(e2);
              }
              Reflect.field(-7961972873522136706L, eventKey).set(this, event);
            } catch (Throwable thrown) {
              throw rethrow(thrown);
            }
          });
          Method onEvent = Reflect.method(-3130542260396818998L, lambdaKey);
          try {
            onEvent.invoke(target, eventArgs);
            return;
          } catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      Method subscribe = Reflect.method(-31354230233510167L, key);
      try {
        subscribe.invoke(this, listenerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] pairListenerArgs = Reflect.args(Reflect.field(-36235389823983546L,
          key).get(null), Reflect.field(-129264464492296215L, key).get(null), pairListenerKey,
          (Consumer<Pair>) pair -> {
        try {
          long lambdaKey = 131699341528280L;
          long flagQueryKey = lambdaKey ^ 0x796fa3b9c479L;
          long applyKey = lambdaKey ^ 0x6e0c8b6c2a48L;
          boolean inverted = Flags.inverted();
          boolean enabled;
          read: {
            IllegalArgumentException failure;
            try {
              enabled = (Boolean) pair.getFirst();
              if (!inverted) {
                break read;
              }
              if (!enabled) {
                return;
              }
            } catch (IllegalArgumentException e2) {
              try {
                throw passThrough(e2);
              } catch (IllegalArgumentException e3) {
                failure = e3;
                throw passThrough(failure);
              }
            }
            try {
              enabled = (Boolean) pair.getSecond();
              break read;
            } catch (IllegalArgumentException e2) {
              failure = e2;
            }
            throw passThrough(failure);
          }
          SessionStateSync self;
          selected: {
            queried: {
              IllegalArgumentException failure;
              IllegalArgumentException failure2;
              failed: {
                try {
                  if (!inverted) {
                    break queried;
                  }
                  if (!enabled) {
                    return;
                  }
                } catch (IllegalArgumentException e3) {
                  try {
                    throw passThrough(e3);
                  } catch (IllegalArgumentException e4) {
                    failure = e4;
                    break failed;
                  }
                }
                try {
                  try {
                    self = this;
                    if (!inverted) {
                      break selected;
                    }
                  } catch (IllegalArgumentException e3) {
                    failure = e3;
                    break failed;
                  }
                  Object[] readFlagArgs = Reflect.args(Reflect.field(1095664761024382853L,
                      lambdaKey).get(null), flagQueryKey);
                  Method readFlag = Reflect.method(1051361008305071061L, lambdaKey);
                  Object flagValue;
                  try {
                    flagValue = readFlag.invoke(self, readFlagArgs);
                  } catch (InvocationTargetException e3) {
                    throw e3.getTargetException();
                  }
                  enabled = (Boolean) flagValue;
                  break queried;
                } catch (IllegalArgumentException e3) {
                  failure2 = e3;
                  throw passThrough(failure2);
                }
              }
              try {
                throw passThrough(failure);
              } catch (IllegalArgumentException e3) {
                failure2 = e3;
              }
              throw passThrough(failure2);
            }
            if (!enabled) {
              return;
            }
            self = this;
          }
          Object[] applyArgs = Reflect.args(applyKey);
          Method apply = Reflect.method(1096163447538596314L, lambdaKey);
          try {
            apply.invoke(self, applyArgs);
            return;
          } catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      Method subscribePair = Reflect.method(-34331255312592922L, key);
      try {
        subscribePair.invoke(this, pairListenerArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private void updateMarker(final long key) {
    try {
      long flagKey = key ^ 0x34d7b686d013L;
      long entryKey = key ^ 0x64fdc3684470L;
      long stateKey = key ^ 0x2f3dca299960L;
      boolean checked = Flags.checked();
      boolean includesExperiment = Reflect.field(-8125488659373643837L, key).get(this) instanceof ExperimentCondition;
      SessionStateSync self;
      Flags flag;
      flagResolved: {
        useMarker: {
          IllegalArgumentException e;
          try {
            self = this;
            flag = (Flags) Reflect.field(-8125187683206822004L, key).get(null);
            if (checked) {
              break flagResolved;
            }
            Object[] setArgs = Reflect.args(flag, Boolean.valueOf(true), flagKey);
            Method setFlag = Reflect.method(-8151018729524054338L, key);
            try {
              setFlag.invoke(self, setArgs);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
            if (includesExperiment) {
              break useMarker;
            }
          } catch (IllegalArgumentException e1) {
            try {
              throw passThrough(e1);
            } catch (IllegalArgumentException e2) {
              e = e2;
              throw passThrough(e);
            }
          }
          try {
            Object defaultFlag = Reflect.field(-8181003664568716878L, key).get(null);
            Object[] noArgs = Reflect.noArgs();
            Method defaultValueGetter = Reflect.method(-8280341046139550128L, key);
            Object defaultValue;
            try {
              defaultValue = defaultValueGetter.invoke(null, noArgs);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
            Object[] setDefaultArgs = Reflect.args(defaultFlag, defaultValue, flagKey);
            Method setDefault = Reflect.method(-8151018729524054338L, key);
            try {
              setDefault.invoke(this, setDefaultArgs);
              break useMarker;
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
          } catch (IllegalArgumentException e1) {
            e = e1;
          }
          throw passThrough(e);
        }
        self = this;
        flag = (Flags) Reflect.field(-8165181997956783400L, key).get(null);
      }
      Object[] lookupArgs = Reflect.args(flag, entryKey);
      Method lookup = Reflect.method(-8170036778654637092L, key);
      Object found;
      try {
        found = lookup.invoke(self, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Entry entry = (Entry) found;
      boolean isEmptyValue;
      compared: {
        mismatch: {
          Object state;
          stateResolved: {
            IllegalArgumentException e;
            try {
              state = entry;
              if (key < 0L || checked) {
                break stateResolved;
              }
              if (state == null) {
                break mismatch;
              }
            } catch (IllegalArgumentException e1) {
              try {
                throw passThrough(e1);
              } catch (IllegalArgumentException e2) {
                e = e2;
                throw passThrough(e);
              }
            }
            try {
              Object[] stateArgs = Reflect.args(stateKey);
              Method getState = Reflect.method(-8169144425070815806L, key);
              try {
                state = getState.invoke(entry, stateArgs);
                break stateResolved;
              } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
              }
            } catch (IllegalArgumentException e1) {
              e = e1;
            }
            throw passThrough(e);
          }
          try {
            if (state == (EmptyValue) Reflect.field(-8172794891311865261L, key)
                .get(null)) {
              isEmptyValue = true;
              break compared;
            }
          } catch (IllegalArgumentException e) {
            throw passThrough(e);
          }
        }
        isEmptyValue = false;
      }
      Flags activeFlag;
      boolean active;
      try {
        activeFlag = (Flags) Reflect.field(-8125109865004632352L, key).get(null);
        active = isEmptyValue;
        if (!checked) {
          active = !active;
        }
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      Object[] activeArgs = Reflect.args(activeFlag, Boolean.valueOf(active), flagKey);
      Method setActive = Reflect.method(-8151018729524054338L, key);
      try {
        setActive.invoke(this, activeArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private void resetState(final long key) {
    try {
      Object[] resetArgs = Reflect.args(Reflect.field(-8952668846953723024L,
          key).get(null), Boolean.valueOf(false), key ^ 0x713ae0cdcefL);
      Method setFlag = Reflect.method(-9070829767038354878L, key);
      try {
        setFlag.invoke(this, resetArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public void applyEntry(final @NotNull int log, final int r, final @NotNull Request worker, final short amount, final boolean direction) {
    try {
      long key = (long) log << 32 | (long) r << 48 >>> 32 | (long) amount << 48 >>> 48;
      long readKey = key ^ 0x2bf21d511253L;
      long writeKey = key ^ 0x7bd868bf8630L;
      boolean checked = Flags.checked();
      try {
        if (worker == null) {
          Object[] errorArgs = Reflect.args(5);
          Method reportNull = Reflect.method(-2801414021963856900L, key);
          try {
            reportNull.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      Object[] readArgs = Reflect.args(Reflect.field(-2858532814766266479L,
          key).get(null), readKey);
      Method getValue = Reflect.method(-2828966615791389185L, key);
      Object current;
      try {
        current = getValue.invoke(this, readArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      HashSet shared = new HashSet<>((Collection) current);
      updated: {
        IllegalArgumentException e;
        removal: {
          IllegalArgumentException e1;
          failed: {
            try {
              if (checked) {
                break updated;
              }
              if (!direction) {
                break removal;
              }
            } catch (IllegalArgumentException e2) {
              try {
                throw passThrough(e2);
              } catch (IllegalArgumentException e3) {
                e1 = e3;
                break failed;
              }
            }
            try {
              try {
                Object[] addArgs = Reflect.args(worker);
                Method addEntry = Reflect.method(-2801374903177057511L, key);
                try {
                  addEntry.invoke(shared, addArgs);
                } catch (InvocationTargetException e2) {
                  throw e2.getTargetException();
                }
                if (amount < 0) {
                  if (checked) {
                    break removal;
                  }
                  break updated;
                }
                return;
              } catch (IllegalArgumentException e2) {
                e1 = e2;
              }
            } catch (IllegalArgumentException e2) {
              e = e2;
              throw passThrough(e);
            }
          }
          try {
            throw passThrough(e1);
          } catch (IllegalArgumentException e2) {
            e = e2;
            throw passThrough(e);
          }
        }
        try {
          Object[] removeArgs = Reflect.args(worker);
          Method removeEntry = Reflect.method(-2801308483950449989L, key);
          try {
            ((Boolean) removeEntry.invoke(shared, removeArgs)).booleanValue();
            break updated;
          } catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
        } catch (IllegalArgumentException e1) {
          e = e1;
        }
        throw passThrough(e);
      }
      Object[] writeArgs = Reflect.args(Reflect.field(-2858532814766266479L,
          key).get(null), shared, writeKey);
      Method setValue = Reflect.method(-2827542958103797603L, key);
      try {
        setValue.invoke(this, writeArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public void initView(final long key) {
    try {
      long contextKey = key ^ 0x1497843f96b2L;
      long initKey = key ^ 0x359f52d81a92L;
      boolean inverted = Flags.inverted();
      Object[] contextArgs = Reflect.args(this, contextKey);
      Method findContext = Reflect.method(2701688118554373785L, key);
      Context context;
      try {
        context = (Context) findContext.invoke(null, contextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Context target;
      try {
        target = context;
        if (key <= 0L) {
          return;
        }
        if (inverted) {
          if (target == null) {
            return;
          }
          target = context;
        }
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      Object[] initArgs = Reflect.args(initKey);
      Method init = Reflect.method(2701767737025497976L, key);
      try {
        init.invoke(target, initArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // U T I L   F U N C T I O N S

  // Always throws; code picks which null argument is reported.
  private static void buildErrorMessage(final int code) {
    long key = 39068147600158L;
    boolean inverted = Flags.inverted();
    String pattern;
    Object[] formatArgs;
    firstFilled: {
      IllegalArgumentException e;
      case5: {
        IllegalArgumentException e1;
        failed4: {
          case4: {
            IllegalArgumentException e2;
            failed3: {
              case3: {
                IllegalArgumentException e3;
                failed2: {
                  case2: {
                    IllegalArgumentException e4;
                    failed1: {
                      case1: {
                        IllegalArgumentException e5;
                        failed0: {
                          try {
                            pattern = decodeString(-1125104880 - -26368, -1125104880 - -32465, (int) key);
                            formatArgs = new Object[3];
                            if (!inverted) {
                              break firstFilled;
                            }
                            switch (code) {
                              case 1:
                                break case1;
                              case 2:
                                break case2;
                              case 3:
                                break case3;
                              case 4:
                                break case4;
                              case 5:
                                break case5;
                              default:
                                break;
                            }
                          } catch (IllegalArgumentException e6) {
                            try {
                              throw passThrough(e6);
                            } catch (IllegalArgumentException e7) {
                              e5 = e7;
                              break failed0;
                            }
                          }
                          try {
                            try {
                              formatArgs[0] = decodeString(-1125104880 - -26371, 1125104880 - 23322, (int) key);
                              if (!inverted) {
                                break case1;
                              }
                              break firstFilled;
                            } catch (IllegalArgumentException e6) {
                              e5 = e6;
                            }
                          } catch (IllegalArgumentException e6) {
                            e4 = e6;
                            break failed1;
                          }
                        }
                        try {
                          throw passThrough(e5);
                        } catch (IllegalArgumentException e6) {
                          e4 = e6;
                          break failed1;
                        }
                      }
                      try {
                        try {
                          formatArgs[0] = decodeString(-1125104880 - -26370, 1125104880 - 26892, (int) key);
                          if (!inverted) {
                            break case2;
                          }
                          break firstFilled;
                        } catch (IllegalArgumentException e5) {
                          e4 = e5;
                        }
                      } catch (IllegalArgumentException e5) {
                        e3 = e5;
                        break failed2;
                      }
                    }
                    try {
                      throw passThrough(e4);
                    } catch (IllegalArgumentException e5) {
                      e3 = e5;
                      break failed2;
                    }
                  }
                  try {
                    try {
                      formatArgs[0] = decodeString(-1125104880 - -26373, -1125104880 - -(char) -27745, (int) key);
                      if (!inverted) {
                        break case3;
                      }
                      break firstFilled;
                    } catch (IllegalArgumentException e4) {
                      e3 = e4;
                    }
                  } catch (IllegalArgumentException e4) {
                    e2 = e4;
                    break failed3;
                  }
                }
                try {
                  throw passThrough(e3);
                } catch (IllegalArgumentException e4) {
                  e2 = e4;
                  break failed3;
                }
              }
              try {
                try {
                  formatArgs[0] = decodeString(-1125104880 - -26372, 1125104880 - (char) -29073, (int) key);
                  if (!inverted) {
                    break case4;
                  }
                  break firstFilled;
                } catch (IllegalArgumentException e3) {
                  e2 = e3;
                }
              } catch (IllegalArgumentException e3) {
                e1 = e3;
                break failed4;
              }
            }
            try {
              throw passThrough(e2);
            } catch (IllegalArgumentException e3) {
              e1 = e3;
              break failed4;
            }
          }
          try {
            try {
              formatArgs[0] = decodeString(-1125104880 - -26375, -1125104880 - -(char) -20700, (int) key);
              if (!inverted) {
                break case5;
              }
              break firstFilled;
            } catch (IllegalArgumentException e2) {
              e1 = e2;
            }
          } catch (IllegalArgumentException e2) {
            e = e2;
            throw passThrough(e);
          }
        }
        try {
          throw passThrough(e1);
        } catch (IllegalArgumentException e2) {
          e = e2;
          throw passThrough(e);
        }
      }
      try {
        formatArgs[0] = decodeString(-1125104880 - -26374, 1125104880 - 18397, (int) key);
        break firstFilled;
      } catch (IllegalArgumentException e1) {
        e = e1;
      }
      throw passThrough(e);
    }
    lastFilled: {
      IllegalArgumentException e;
      lastCase5: {
        IllegalArgumentException e1;
        lastFailed: {
          try {
            formatArgs[1] = decodeString(-1125104880 - -26377, -1125104880 - -(char) -18516, (int) key);
            if (!inverted) {
              break lastFilled;
            }
            switch (code) {
              case 5:
                break lastCase5;
              default:
                break;
            }
          } catch (IllegalArgumentException e2) {
            try {
              throw passThrough(e2);
            } catch (IllegalArgumentException e3) {
              e1 = e3;
              break lastFailed;
            }
          }
          try {
            try {
              formatArgs[2] = decodeString(-1125104880 - -26376, 1125104880 - (char) -20046, (int) key);
              if (!inverted) {
                break lastCase5;
              }
              break lastFilled;
            } catch (IllegalArgumentException e2) {
              e1 = e2;
            }
          } catch (IllegalArgumentException e2) {
            e = e2;
            throw passThrough(e);
          }
        }
        try {
          throw passThrough(e1);
        } catch (IllegalArgumentException e2) {
          e = e2;
          throw passThrough(e);
        }
      }
      try {
        formatArgs[2] = decodeString(-1125104880 - -26379, 1125104880 - 23114, (int) key);
        break lastFilled;
      } catch (IllegalArgumentException e1) {
        e = e1;
      }
      throw passThrough(e);
    }
    String errorMessage = String.format(pattern, formatArgs);
    throw new IllegalArgumentException(errorMessage);
  }

  private static IllegalArgumentException passThrough(final IllegalArgumentException throwable) {
    return throwable;
  }

  private static String decodeString(final int id, final int salt, final int key) {
    int position = (id ^ key ^ 0xffffe10f) & 0xffff;
    if (decodedCache[position] == null) {
      char[] array = decoded[position].toCharArray();
      int hash;
      switch (array[0] & 0xff) {
        case 0:
          hash = 227;
          break;
        case 1:
          hash = 184;
          break;
        case 2:
          hash = 116;
          break;
        case 3:
          hash = 245;
          break;
        case 4:
          hash = 67;
          break;
        case 5:
          hash = 154;
          break;
        case 6:
          hash = 49;
          break;
        case 7:
          hash = 104;
          break;
        case 8:
          hash = 166;
          break;
        case 9:
          hash = 72;
          break;
        case 10:
          hash = 113;
          break;
        case 11:
          hash = 66;
          break;
        case 12:
          hash = 209;
          break;
        case 13:
          hash = 92;
          break;
        case 14:
          hash = 215;
          break;
        case 15:
          hash = 181;
          break;
        case 16:
          hash = 217;
          break;
        case 17:
          hash = 159;
          break;
        case 18:
          hash = 83;
          break;
        case 19:
          hash = 141;
          break;
        case 20:
          hash = 28;
          break;
        case 21:
          hash = 133;
          break;
        case 22:
          hash = 179;
          break;
        case 23:
          hash = 158;
          break;
        case 24:
          hash = 200;
          break;
        case 25:
          hash = 187;
          break;
        case 26:
          hash = 192;
          break;
        case 27:
          hash = 232;
          break;
        case 28:
          hash = 194;
          break;
        case 29:
          hash = 214;
          break;
        case 30:
          hash = 15;
          break;
        case 31:
          hash = 34;
          break;
        case 32:
          hash = 180;
          break;
        case 33:
          hash = 89;
          break;
        case 34:
          hash = 127;
          break;
        case 35:
          hash = 211;
          break;
        case 36:
          hash = 189;
          break;
        case 37:
          hash = 20;
          break;
        case 38:
          hash = 224;
          break;
        case 39:
          hash = 2;
          break;
        case 40:
          hash = 201;
          break;
        case 41:
          hash = 103;
          break;
        case 42:
          hash = 124;
          break;
        case 43:
          hash = 156;
          break;
        case 44:
          hash = 41;
          break;
        case 45:
          hash = 147;
          break;
        case 46:
          hash = 241;
          break;
        case 47:
          hash = 82;
          break;
        case 48:
          hash = 196;
          break;
        case 49:
          hash = 130;
          break;
        case 50:
          hash = 64;
          break;
        case 51:
          hash = 55;
          break;
        case 52:
          hash = 4;
          break;
        case 53:
          hash = 112;
          break;
        case 54:
          hash = 21;
          break;
        case 55:
          hash = 160;
          break;
        case 56:
          hash = 60;
          break;
        case 57:
          hash = 248;
          break;
        case 58:
          hash = 206;
          break;
        case 59:
          hash = 40;
          break;
        case 60:
          hash = 240;
          break;
        case 61:
          hash = 74;
          break;
        case 62:
          hash = 126;
          break;
        case 63:
          hash = 27;
          break;
        case 64:
          hash = 161;
          break;
        case 65:
          hash = 177;
          break;
        case 66:
          hash = 56;
          break;
        case 67:
          hash = 29;
          break;
        case 68:
          hash = 139;
          break;
        case 69:
          hash = 96;
          break;
        case 70:
          hash = 164;
          break;
        case 71:
          hash = 109;
          break;
        case 72:
          hash = 213;
          break;
        case 73:
          hash = 204;
          break;
        case 74:
          hash = 198;
          break;
        case 75:
          hash = 134;
          break;
        case 76:
          hash = 190;
          break;
        case 77:
          hash = 11;
          break;
        case 78:
          hash = 146;
          break;
        case 79:
          hash = 233;
          break;
        case 80:
          hash = 225;
          break;
        case 81:
          hash = 138;
          break;
        case 82:
          hash = 175;
          break;
        case 83:
          hash = 254;
          break;
        case 84:
          hash = 246;
          break;
        case 85:
          hash = 71;
          break;
        case 86:
          hash = 123;
          break;
        case 87:
          hash = 17;
          break;
        case 88:
          hash = 54;
          break;
        case 89:
          hash = 252;
          break;
        case 90:
          hash = 238;
          break;
        case 91:
          hash = 57;
          break;
        case 92:
          hash = 99;
          break;
        case 93:
          hash = 107;
          break;
        case 94:
          hash = 199;
          break;
        case 95:
          hash = 222;
          break;
        case 96:
          hash = 143;
          break;
        case 97:
          hash = 45;
          break;
        case 98:
          hash = 102;
          break;
        case 99:
          hash = 5;
          break;
        case 100:
          hash = 75;
          break;
        case 101:
          hash = 80;
          break;
        case 102:
          hash = 63;
          break;
        case 103:
          hash = 68;
          break;
        case 104:
          hash = 223;
          break;
        case 105:
          hash = 167;
          break;
        case 106:
          hash = 148;
          break;
        case 107:
          hash = 173;
          break;
        case 108:
          hash = 32;
          break;
        case 109:
          hash = 1;
          break;
        case 110:
          hash = 149;
          break;
        case 111:
          hash = 178;
          break;
        case 112:
          hash = 70;
          break;
        case 113:
          hash = 131;
          break;
        case 114:
          hash = 95;
          break;
        case 115:
          hash = 207;
          break;
        case 116:
          hash = 197;
          break;
        case 117:
          hash = 195;
          break;
        case 118:
          hash = 7;
          break;
        case 119:
          hash = 216;
          break;
        case 120:
          hash = 52;
          break;
        case 121:
          hash = 132;
          break;
        case 122:
          hash = 170;
          break;
        case 123:
          hash = 212;
          break;
        case 124:
          hash = 235;
          break;
        case 125:
          hash = 129;
          break;
        case 126:
          hash = 3;
          break;
        case 127:
          hash = 172;
          break;
        case 128:
          hash = 30;
          break;
        case 129:
          hash = 26;
          break;
        case 130:
          hash = 191;
          break;
        case 131:
          hash = 115;
          break;
        case 132:
          hash = 85;
          break;
        case 133:
          hash = 142;
          break;
        case 134:
          hash = 183;
          break;
        case 135:
          hash = 249;
          break;
        case 136:
          hash = 0;
          break;
        case 137:
          hash = 100;
          break;
        case 138:
          hash = 86;
          break;
        case 139:
          hash = 98;
          break;
        case 140:
          hash = 188;
          break;
        case 141:
          hash = 243;
          break;
        case 142:
          hash = 58;
          break;
        case 143:
          hash = 165;
          break;
        case 144:
          hash = 50;
          break;
        case 145:
          hash = 25;
          break;
        case 146:
          hash = 231;
          break;
        case 147:
          hash = 79;
          break;
        case 148:
          hash = 208;
          break;
        case 149:
          hash = 59;
          break;
        case 150:
          hash = 176;
          break;
        case 151:
          hash = 105;
          break;
        case 152:
          hash = 37;
          break;
        case 153:
          hash = 10;
          break;
        case 154:
          hash = 53;
          break;
        case 155:
          hash = 150;
          break;
        case 156:
          hash = 125;
          break;
        case 157:
          hash = 31;
          break;
        case 158:
          hash = 97;
          break;
        case 159:
          hash = 77;
          break;
        case 160:
          hash = 221;
          break;
        case 161:
          hash = 36;
          break;
        case 162:
          hash = 111;
          break;
        case 163:
          hash = 205;
          break;
        case 164:
          hash = 65;
          break;
        case 165:
          hash = 93;
          break;
        case 166:
          hash = 13;
          break;
        case 167:
          hash = 157;
          break;
        case 168:
          hash = 169;
          break;
        case 169:
          hash = 46;
          break;
        case 170:
          hash = 84;
          break;
        case 171:
          hash = 94;
          break;
        case 172:
          hash = 23;
          break;
        case 173:
          hash = 193;
          break;
        case 174:
          hash = 122;
          break;
        case 175:
          hash = 8;
          break;
        case 176:
          hash = 174;
          break;
        case 177:
          hash = 19;
          break;
        case 178:
          hash = 90;
          break;
        case 179:
          hash = 73;
          break;
        case 180:
          hash = 152;
          break;
        case 181:
          hash = 210;
          break;
        case 182:
          hash = 229;
          break;
        case 183:
          hash = 242;
          break;
        case 184:
          hash = 106;
          break;
        case 185:
          hash = 171;
          break;
        case 186:
          hash = 108;
          break;
        case 187:
          hash = 185;
          break;
        case 188:
          hash = 230;
          break;
        case 189:
          hash = 145;
          break;
        case 190:
          hash = 218;
          break;
        case 191:
          hash = 250;
          break;
        case 192:
          hash = 140;
          break;
        case 193:
          hash = 255;
          break;
        case 194:
          hash = 244;
          break;
        case 195:
          hash = 119;
          break;
        case 196:
          hash = 202;
          break;
        case 197:
          hash = 18;
          break;
        case 198:
          hash = 88;
          break;
        case 199:
          hash = 155;
          break;
        case 200:
          hash = 251;
          break;
        case 201:
          hash = 91;
          break;
        case 202:
          hash = 61;
          break;
        case 203:
          hash = 24;
          break;
        case 204:
          hash = 35;
          break;
        case 205:
          hash = 186;
          break;
        case 206:
          hash = 81;
          break;
        case 207:
          hash = 101;
          break;
        case 208:
          hash = 135;
          break;
        case 209:
          hash = 247;
          break;
        case 210:
          hash = 39;
          break;
        case 211:
          hash = 136;
          break;
        case 212:
          hash = 6;
          break;
        case 213:
          hash = 151;
          break;
        case 214:
          hash = 236;
          break;
        case 215:
          hash = 253;
          break;
        case 216:
          hash = 118;
          break;
        case 217:
          hash = 12;
          break;
        case 218:
          hash = 203;
          break;
        case 219:
          hash = 144;
          break;
        case 220:
          hash = 234;
          break;
        case 221:
          hash = 168;
          break;
        case 222:
          hash = 182;
          break;
        case 223:
          hash = 163;
          break;
        case 224:
          hash = 48;
          break;
        case 225:
          hash = 153;
          break;
        case 226:
          hash = 162;
          break;
        case 227:
          hash = 128;
          break;
        case 228:
          hash = 69;
          break;
        case 229:
          hash = 137;
          break;
        case 230:
          hash = 47;
          break;
        case 231:
          hash = 62;
          break;
        case 232:
          hash = 117;
          break;
        case 233:
          hash = 239;
          break;
        case 234:
          hash = 226;
          break;
        case 235:
          hash = 219;
          break;
        case 236:
          hash = 14;
          break;
        case 237:
          hash = 76;
          break;
        case 238:
          hash = 114;
          break;
        case 239:
          hash = 33;
          break;
        case 240:
          hash = 120;
          break;
        case 241:
          hash = 228;
          break;
        case 242:
          hash = 38;
          break;
        case 243:
          hash = 87;
          break;
        case 244:
          hash = 237;
          break;
        case 245:
          hash = 44;
          break;
        case 246:
          hash = 220;
          break;
        case 247:
          hash = 22;
          break;
        case 248:
          hash = 121;
          break;
        case 249:
          hash = 78;
          break;
        case 250:
          hash = 43;
          break;
        case 251:
          hash = 42;
          break;
        case 252:
          hash = 110;
          break;
        case 253:
          hash = 9;
          break;
        case 254:
          hash = 51;
          break;
        default:
          hash = 16;
          break;
      }
      int hash2;
      int swap = ((hash2 = salt ^ key) & 0xff) - hash;
      if (swap < 0) {
        swap += 256;
      }
      int swapHigh = ((hash2 & 0xffff) >>> 8) - hash;
      if (swapHigh < 0) {
        swapHigh += 256;
      }
      for (int index = 0; index < array.length; index++) {
        char current = array[index];
        if (index % 2 == 0) {
          array[index] = (char) (current ^ swap);
          swap = ((swap >>> 3 | swap << 5) ^ array[index]) & 0xff;
        } else {
          array[index] = (char) (current ^ swapHigh);
          swapHigh = ((swapHigh >>> 3 | swapHigh << 5) ^ array[index]) & 0xff;
        }
      }
      decodedCache[position] = new String(array).intern();
    }
    return decodedCache[position];
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
