package com.intellij.ide.action.support;

import com.intellij.ide.session.ApplicationContext;
import com.intellij.ide.session.ClientInfo;
import com.intellij.ide.session.ComponentEntry;
import com.intellij.ide.consent.ComponentContext;
import com.intellij.ide.consent.ConnectionFactory;
import com.intellij.ide.eventlog.Handler;
import com.intellij.licensing.model.Completion;
import com.jetbrains.codeWithMe.model.ReflectionTable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class RemoteDelegateBase extends RemoteModelProxy {
	@NotNull
	protected final ApplicationContext owner;
	protected final ComponentContext context;
	private boolean initialized;
	private static final String[] strings;
	private static final String[] cache;

	static {
		// Both tables are decoded into one array; every chunk after the first is preceded by its length.
		String[] decoded = new String[14];
		int count = 0;
		String source = "";
		int sourceLength = "".length();
		char chunkLength = '>';
		int position = -1;
		int xorKey = 91;
		boolean secondTable = false;
		while (true) {
			position++;
			char[] chars = source.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 25;
						break;
					case 1:
						mask = 63;
						break;
					case 2:
						mask = 79;
						break;
					case 3:
						mask = 23;
						break;
					case 4:
						mask = 2;
						break;
					case 5:
						mask = 108;
						break;
					default:
						mask = 60;
						break;
				}
				chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((position += chunkLength) < sourceLength) {
				chunkLength = source.charAt(position);
				continue;
			}
			if (secondTable) {
				break;
			}
			source = "";
			sourceLength = "".length();
			chunkLength = '\u0007';
			position = -1;
			xorKey = 110;
			secondTable = true;
		}
		strings = decoded;
		cache = new String[14];
	}

	protected RemoteDelegateBase(@NotNull ApplicationContext owner, @NotNull ClientInfo view, @NotNull int lifetime, @NotNull ComponentContext context,
			int originalPath, @NotNull ConnectionFactory callback, short kodit) {
		super(((long) lifetime << 32 | (long) originalPath << 48 >>> 32 | (long) kodit << 48 >>> 48) ^ 0x694f44ca6dfaL,
				validatedCallback(owner, view, context, callback));
		// The three key parts are joined into one 48-bit key and split again for the reflective calls.
		long key = (long) lifetime << 32 | (long) originalPath << 48 >>> 32 | (long) kodit << 48 >>> 48;
		long statusKey = key ^ 0x53bf4e44e289L;
		int statusHigh = (int) (statusKey >>> 32);
		int statusMiddle = (int) (statusKey << 32 >>> 48);
		int statusLow = (int) (statusKey << 48 >>> 48);
		long setValueKey = key ^ 0x6268fa68e7aL;
		long mergeKey = key ^ 0x5215e63ea531L;
		long adviseKey = key ^ 0x3d6218568f51L;
		long mapKey = key ^ 0x702f715983d9L;
		try {
			this.owner = owner;
			this.context = context;
			Object[] statusArgs = ReflectionTable.arguments(ReflectionTable.field(-3400368958281357904L,
					key).get(null), null, statusHigh, statusMiddle, (short) statusLow);
			Method setStatus = ReflectionTable.method(-3403743301366781222L, key);
			try {
				setStatus.invoke(this, statusArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object[] secondStatusArgs = ReflectionTable.arguments(ReflectionTable.field(-3444040384147075116L,
					key).get(null), null, statusHigh, statusMiddle, (short) statusLow);
			Method setSecondStatus = ReflectionTable.method(-3403743301366781222L, key);
			try {
				setSecondStatus.invoke(this, secondStatusArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object[] resetArgs = ReflectionTable.arguments(ReflectionTable.field(-3402212974491806173L,
					key).get(null), null, setValueKey);
			Method setValue = ReflectionTable.method(-3420218556794935081L, key);
			try {
				setValue.invoke(this, resetArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object[] mergeArgs = ReflectionTable.arguments(ReflectionTable.field(-3402606906924315161L,
					key).get(null), ReflectionTable.field(-3444040384147075116L, key).get(null), mergeKey,
					ReflectionTable.field(-3400368958281357904L, key).get(null),
					(BiFunction<ConnectionStatus, ConnectionStatus, ConnectionStatus>) (previous, next) -> {
				try {
					long lambdaKey = 95527941735723L;
					if (ViewState.isSwitched()) {
						return next;
					}
					if (next != null) {
						ReflectionTable.field(-9142729001289017162L, lambdaKey).setBoolean(this, true);
						return next;
					}
					ReflectionTable.field(-9142729001289017162L, lambdaKey).setBoolean(this, false);
					return previous;
				} catch (Throwable thrown) {
					throw sneakyThrow(thrown);
				}
			});
			Method merge = ReflectionTable.method(-3445892794511494285L, key);
			try {
				merge.invoke(this, mergeArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object[] statusWatchArgs = ReflectionTable.arguments(adviseKey,
					ReflectionTable.field(-3402606906924315161L, key).get(null), (Consumer<ConnectionStatus>) status -> {
				try {
					long lambdaKey = 91805103021989L;
					long stateKey = lambdaKey ^ 0x5864b940ef94L;
					int stateHigh = (int) (stateKey >>> 32);
					int stateMiddle = (int) (stateKey << 32 >>> 48);
					int stateLow = (int) (stateKey << 48 >>> 48);
					if (status != null) {
						return;
					}
					ViewState state;
					if (!ReflectionTable.field(-2625451285796306376L, lambdaKey).getBoolean(this)) {
						state = (ViewState) ReflectionTable.field(-2510400140828458295L, lambdaKey).get(null);
					} else {
						state = (ViewState) ReflectionTable.field(-2462767880352307027L, lambdaKey).get(null);
					}
					Object[] stateArgs = ReflectionTable.arguments(state, null, stateHigh, stateMiddle, (short) stateLow);
					Method setState = ReflectionTable.method(-2459402608235845689L, lambdaKey);
					try {
						setState.invoke(this, stateArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				} catch (Throwable thrown) {
					throw sneakyThrow(thrown);
				}
			});
			Method adviseStatus = ReflectionTable.method(-3391029613153820279L, key);
			try {
				adviseStatus.invoke(this, statusWatchArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object[] viewMapArgs = ReflectionTable.arguments(ReflectionTable.field(-3398040921183376136L,
					key).get(null), ReflectionTable.field(-3404046850162382441L, key).get(null),
					(Function<ClientInfo, ActionSource>) this::createView, mapKey);
			Method mapView = ReflectionTable.method(-3446487626477869841L, key);
			try {
				mapView.invoke(this, viewMapArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object[] secondResetArgs = ReflectionTable.arguments(ReflectionTable.field(-3404129926759326980L,
					key).get(null), null, setValueKey);
			Method setSecondValue = ReflectionTable.method(-3420218556794935081L, key);
			try {
				setSecondValue.invoke(this, secondResetArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object[] sourceWatchArgs = ReflectionTable.arguments(adviseKey,
					ReflectionTable.field(-3398040921183376136L, key).get(null), (Consumer<ActionSource>) source -> {
				try {
					long lambdaKey = 140521579037739L;
					long emptyKey = lambdaKey ^ 0x7e06cf782853L;
					long valueKey = lambdaKey ^ 0x3aa5b44d519aL;
					long resetKey = lambdaKey ^ 0x214fc8e218e9L;
					Object value = source;
					if (!ViewState.isSwitched()) {
						Object[] emptyArgs = ReflectionTable.arguments(emptyKey);
						Method isEmpty = ReflectionTable.method(5069527020731515118L, lambdaKey);
						boolean empty;
						try {
							empty = (Boolean) isEmpty.invoke(source, emptyArgs);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
						if (empty) {
							return;
						}
						Object[] valueArgs = ReflectionTable.arguments(valueKey);
						Method getValue = ReflectionTable.method(5069729321555221816L, lambdaKey);
						try {
							value = getValue.invoke(source, valueArgs);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
					}
					if (value != null) {
						Object[] clearArgs = ReflectionTable.arguments(ReflectionTable.field(5066900012902861935L,
								lambdaKey).get(null), null, resetKey);
						Method clear = ReflectionTable.method(5051866971944877636L, lambdaKey);
						try {
							clear.invoke(this, clearArgs);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
					}
				} catch (Throwable thrown) {
					throw sneakyThrow(thrown);
				}
			});
			Method adviseSource = ReflectionTable.method(-3391029613153820279L, key);
			try {
				adviseSource.invoke(this, sourceWatchArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object[] actionMapArgs = ReflectionTable.arguments(ReflectionTable.field(-3364708183424760784L,
					key).get(null), ReflectionTable.field(-3404129926759326980L, key).get(null),
					(Function<Completion, Runnable>) completion -> {
				long lambdaKey = 28991136056247L;
				return completion != null ? (() -> {
					try {
						long actionKey = 6000597366762L;
						Object[] actionArgs = ReflectionTable.arguments(actionKey ^ 0x6d89757da69cL);
						Method action = ReflectionTable.method(8348668868389788722L, actionKey);
						try {
							action.invoke(this, actionArgs);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
					} catch (Throwable thrown) {
						throw sneakyThrow(thrown);
					}
				}) : null;
			}, mapKey);
			Method mapAction = ReflectionTable.method(-3446487626477869841L, key);
			try {
				mapAction.invoke(this, actionMapArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object[] viewArgs = ReflectionTable.arguments(ReflectionTable.field(-3404046850162382441L,
					key).get(null), view, setValueKey);
			Method setView = ReflectionTable.method(-3420218556794935081L, key);
			try {
				setView.invoke(this, viewArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object[] titleMapArgs = ReflectionTable.arguments(ReflectionTable.field(-3449317597322107167L,
					key).get(null), ReflectionTable.field(-3404046850162382441L, key).get(null),
					(Function<ClientInfo, String>) client -> {
				try {
					long lambdaKey = 13909000799233L;
					Object[] describeArgs = ReflectionTable.arguments(client, context, lambdaKey ^ 0x73e4f6b0ddd4L);
					Method describe = ReflectionTable.method(4627197369755919258L, lambdaKey);
					try {
						return (String) describe.invoke(null, describeArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				} catch (Throwable thrown) {
					throw sneakyThrow(thrown);
				}
			}, mapKey);
			Method mapTitle = ReflectionTable.method(-3446487626477869841L, key);
			try {
				mapTitle.invoke(this, titleMapArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	// Parameter checks that have to run before the superclass constructor.
	private static ConnectionFactory validatedCallback(ApplicationContext owner, ClientInfo view, ComponentContext context,
			ConnectionFactory callback) {
		if (owner == null) {
			checkArgument(0);
		}
		if (view == null) {
			checkArgument(1);
		}
		if (context == null) {
			checkArgument(2);
		}
		if (callback == null) {
			checkArgument(3);
		}
		return callback;
	}

	protected final ActionSource<Completion> createView(@NotNull ClientInfo view) {
		try {
			long key = 133433940700451L;
			long presenterKey = key ^ 0x344376f61d30L;
			int presenterHigh = (int) (presenterKey >>> 32);
			int presenterMiddle = (int) (presenterKey << 32 >>> 48);
			int presenterLow = (int) (presenterKey << 48 >>> 48);
			if (!ViewState.isSwitched() && view == null) {
				Object[] reportArgs = ReflectionTable.arguments(4);
				Method report = ReflectionTable.method(-1650918566308466580L, key);
				try {
					report.invoke(null, reportArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			}
			ComponentContext currentContext = (ComponentContext) ReflectionTable.field(-1201436427430731136L, key).get(this);
			Object[] presenterArgs = ReflectionTable.arguments(presenterHigh, presenterMiddle, (short) presenterLow, view, currentContext);
			Method presenterFactory = ReflectionTable.method(-1233096606752092273L, key);
			Object presenter;
			try {
				presenter = presenterFactory.invoke(null, presenterArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object[] sourceArgs = ReflectionTable.arguments(presenter);
			Method sourceFactory = ReflectionTable.method(-1201758833210664306L, key);
			try {
				return (ActionSource) sourceFactory.invoke(null, sourceArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	@Nullable
	public static Completion createPresenter(@NotNull int view, @NotNull int context, short clientInfo, @NotNull ClientInfo value,
			@NotNull ComponentContext model) {
		try {
			long key = (long) view << 32 | (long) context << 48 >>> 32 | (long) clientInfo << 48 >>> 48;
			long kodit$ = key ^ 0x1fa3f2c10d80L;
			boolean enabled = ViewState.isEnabled();
			if (value == null) {
				Object[] reportArgs = ReflectionTable.arguments(5);
				Method report = ReflectionTable.method(-853724544167301796L, key);
				try {
					report.invoke(null, reportArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			}
			Object result = model;
			if (enabled) {
				if (result == null) {
					Object[] reportArgs = ReflectionTable.arguments(6);
					Method report = ReflectionTable.method(-853724544167301796L, key);
					try {
						report.invoke(null, reportArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				}
				Object[] lookupArgs = ReflectionTable.arguments(value, kodit$);
				Method lookup = ReflectionTable.method(-1006203677463574800L, key);
				Object found;
				try {
					found = lookup.invoke(model, lookupArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				Object[] wrapArgs = ReflectionTable.arguments(found);
				Method wrap = ReflectionTable.method(-989613573441848685L, key);
				Object wrapped;
				try {
					wrapped = wrap.invoke(null, wrapArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				Object[] mapArgs = ReflectionTable.arguments((Function<ComponentEntry, Completion>) entry -> {
					try {
						long entryKey = 35249307311331L;
						Object[] completionArgs = ReflectionTable.arguments(entryKey ^ 0x65bef50ed905L);
						Method completion = ReflectionTable.method(-2478906629339878866L, entryKey);
						try {
							return (Completion) completion.invoke(entry, completionArgs);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
					} catch (Throwable thrown) {
						throw sneakyThrow(thrown);
					}
				});
				Method map = ReflectionTable.method(-989431321637245371L, key);
				Object mapped;
				try {
					mapped = map.invoke(wrapped, mapArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				Object[] fallbackArgs = ReflectionTable.arguments(null);
				Method orFallback = ReflectionTable.method(-934678057494358768L, key);
				try {
					result = orFallback.invoke(mapped, fallbackArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			}
			return (Completion) result;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	protected static String describe(ClientInfo kodit, @NotNull ComponentContext clientInfo, long kodit$) {
		try {
			boolean enabled = ViewState.isEnabled();
			Object target = clientInfo;
			if (kodit$ <= 0L) {
				return (String) target;
			}
			if (enabled && target == null) {
				Object[] reportArgs = ReflectionTable.arguments(7);
				Method report = ReflectionTable.method(-7070435538858589030L, kodit$);
				try {
					report.invoke(null, reportArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			}
			Object[] describeArgs = ReflectionTable.arguments(kodit);
			Method describeMethod = ReflectionTable.method(-7212771613152319983L, kodit$);
			Object description;
			try {
				description = describeMethod.invoke(clientInfo, describeArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			return (String) description;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	private void initFields(long key) {
		try {
			long getKey = key ^ 0x66546dc519d7L;
			long setKey = key ^ 0x367e182b8db4L;
			Object target = ReflectionTable.field(-3235401399196799178L, key).get(null);
			Object[] getArgs = ReflectionTable.arguments(ReflectionTable.field(-3239168374240519886L,
					key).get(null), getKey);
			Method get = ReflectionTable.method(-3226494333720674693L, key);
			Object value;
			try {
				value = get.invoke(this, getArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object[] convertArgs = ReflectionTable.arguments((Completion) value);
			Method convert = ReflectionTable.method(-3240499280809793829L, key);
			Object converted;
			try {
				converted = convert.invoke(null, convertArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object[] setArgs = ReflectionTable.arguments(target, converted, setKey);
			Method set = ReflectionTable.method(-3222676211364467943L, key);
			try {
				set.invoke(this, setArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Object[] clearArgs = ReflectionTable.arguments(ReflectionTable.field(-3239168374240519886L,
					key).get(null), null, setKey);
			Method clear = ReflectionTable.method(-3222676211364467943L, key);
			try {
				clear.invoke(this, clearArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	boolean isCurrentView(long key) {
		try {
			long viewKey = key ^ 0x3c08a6103a32L;
			long clientKey = key ^ 0x466114625140L;
			int clientHigh = (int) (clientKey >>> 32);
			int clientMiddle = (int) (clientKey << 32 >>> 48);
			int clientLow = (int) (clientKey << 48 >>> 48);
			Object[] viewArgs = ReflectionTable.arguments(ReflectionTable.field(-1087320893449795140L,
					key).get(null), viewKey);
			Method getView = ReflectionTable.method(-1090880310048875106L, key);
			Object viewValue;
			try {
				viewValue = getView.invoke(this, viewArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			ClientInfo view = (ClientInfo) viewValue;
			Object source = ReflectionTable.field(-1088771510523003600L, key).get(this);
			Object[] clientArgs = ReflectionTable.arguments(clientHigh, clientMiddle, (short) clientLow);
			Method getClient = ReflectionTable.method(-1114021447056234629L, key);
			ClientInfo client;
			try {
				client = (ClientInfo) getClient.invoke(source, clientArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			return view.equals(client);
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	public boolean canClose(long kodit) {
		try {
			long kodit$ = kodit ^ 0x5acffe159d93L;
			boolean enabled = ViewState.isEnabled();
			Object[] checkArgs = ReflectionTable.arguments(kodit$);
			Method check = ReflectionTable.method(7886115582284872316L, kodit);
			boolean result;
			try {
				result = (Boolean) check.invoke(this, checkArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			if (kodit >= 0L && enabled) {
				if (!result) {
					return false;
				}
				Object target = ReflectionTable.field(7886347561226278339L, kodit).get(this);
				Object[] allowArgs = ReflectionTable.noArguments();
				Method allowClose = ReflectionTable.method(7881906537563539263L, kodit);
				try {
					result = (Boolean) allowClose.invoke(target, allowArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			}
			return result;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	void bind(@NotNull Handler handler, long key) {
		try {
			long checkKey = key ^ 0x670469d61ae4L;
			long bindKey = key ^ 0xb26ba28b4b5L;
			boolean switched = ViewState.isSwitched();
			if (handler == null) {
				Object[] reportArgs = ReflectionTable.arguments(8);
				Method report = ReflectionTable.method(-1422312088911268552L, key);
				try {
					report.invoke(null, reportArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			}
			if (key <= 0L) {
				return;
			}
			if (!switched) {
				Object[] checkArgs = ReflectionTable.arguments(checkKey);
				Method check = ReflectionTable.method(-1583541259102798581L, key);
				boolean allowed;
				try {
					allowed = (Boolean) check.invoke(this, checkArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				if (!allowed) {
					return;
				}
			}
			Object[] bindArgs = ReflectionTable.arguments(ReflectionTable.field(-1579927336251968521L,
					key).get(null), handler, bindKey);
			Method register = ReflectionTable.method(-1565004891514482152L, key);
			try {
				register.invoke(this, bindArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	private static void checkArgument(int index) {
		long key = 28935825272486L;
		boolean enabled = ViewState.isEnabled();
		String format = decode(630577770 + (char) -29148, -630577770 + -(char) -27157, (int) key);
		Object[] formatArgs = new Object[3];
		if (enabled) {
			switch (index) {
				case 1:
					formatArgs[0] = decode(630577770 + (char) -29150, -630577770 - 18393, (int) key);
					break;
				case 2:
					formatArgs[0] = decode(630577770 + (char) -29149, -630577770 - 28518, (int) key);
					break;
				case 3:
					formatArgs[0] = decode(630577770 + (char) -29152, -630577770 - 31267, (int) key);
					break;
				case 4:
				case 5:
					formatArgs[0] = decode(630577770 + (char) -29151, 630577770 + 10163, (int) key);
					break;
				case 6:
				case 7:
					formatArgs[0] = decode(630577770 + (char) -29154, 630577770 + 25381, (int) key);
					break;
				case 8:
					formatArgs[0] = decode(630577770 + (char) -29153, -630577770 - 15740, (int) key);
					break;
				default:
					formatArgs[0] = decode(630577770 + (char) -29147, 630577770 + 21523, (int) key);
					break;
			}
		}
		formatArgs[1] = decode(630577770 + (char) -29156, 630577770 + (char) -27616, (int) key);
		if (enabled) {
			switch (index) {
				case 4:
					formatArgs[2] = decode(630577770 + (char) -29158, -630577770 + -(char) -29106, (int) key);
					break;
				case 5:
				case 6:
					formatArgs[2] = decode(630577770 + (char) -29157, -630577770 - 30301, (int) key);
					break;
				case 7:
					formatArgs[2] = decode(630577770 + (char) -29160, 630577770 + 19147, (int) key);
					break;
				case 8:
					formatArgs[2] = decode(630577770 + (char) -29159, -630577770 + -(char) -27512, (int) key);
					break;
				default:
					formatArgs[2] = decode(630577770 + (char) -29155, 630577770 + (char) -23365, (int) key);
					break;
			}
		}
		String message = String.format(format, formatArgs);
		throw new IllegalArgumentException(message);
	}

	private static IllegalArgumentException unwrap(IllegalArgumentException onError) {
		return onError;
	}

	private static String decode(int index, int seed, int key) {
		int slot = (index ^ key ^ 0x4628) & 0xffff;
		if (cache[slot] == null) {
			char[] chars = strings[slot].toCharArray();
			int base;
			switch (chars[0] & 0xff) {
				case 0:
					base = 178;
					break;
				case 1:
					base = 15;
					break;
				case 2:
					base = 211;
					break;
				case 3:
					base = 14;
					break;
				case 4:
					base = 177;
					break;
				case 5:
					base = 17;
					break;
				case 6:
					base = 180;
					break;
				case 7:
					base = 227;
					break;
				case 8:
					base = 35;
					break;
				case 9:
					base = 52;
					break;
				case 10:
					base = 185;
					break;
				case 11:
					base = 120;
					break;
				case 12:
					base = 65;
					break;
				case 13:
					base = 18;
					break;
				case 14:
					base = 51;
					break;
				case 15:
					base = 108;
					break;
				case 16:
					base = 175;
					break;
				case 17:
					base = 161;
					break;
				case 18:
					base = 81;
					break;
				case 19:
					base = 142;
					break;
				case 20:
					base = 166;
					break;
				case 21:
					base = 204;
					break;
				case 22:
					base = 49;
					break;
				case 23:
					base = 241;
					break;
				case 24:
					base = 85;
					break;
				case 25:
					base = 75;
					break;
				case 26:
					base = 224;
					break;
				case 27:
					base = 56;
					break;
				case 28:
					base = 114;
					break;
				case 29:
					base = 250;
					break;
				case 30:
					base = 41;
					break;
				case 31:
					base = 200;
					break;
				case 32:
					base = 172;
					break;
				case 33:
					base = 25;
					break;
				case 34:
					base = 55;
					break;
				case 35:
					base = 128;
					break;
				case 36:
					base = 10;
					break;
				case 37:
					base = 95;
					break;
				case 38:
					base = 223;
					break;
				case 39:
					base = 93;
					break;
				case 40:
					base = 225;
					break;
				case 41:
					base = 44;
					break;
				case 42:
					base = 48;
					break;
				case 43:
					base = 2;
					break;
				case 44:
					base = 176;
					break;
				case 45:
					base = 154;
					break;
				case 46:
					base = 84;
					break;
				case 47:
					base = 50;
					break;
				case 48:
					base = 210;
					break;
				case 49:
					base = 125;
					break;
				case 50:
					base = 165;
					break;
				case 51:
					base = 73;
					break;
				case 52:
					base = 146;
					break;
				case 53:
					base = 183;
					break;
				case 54:
					base = 169;
					break;
				case 55:
					base = 83;
					break;
				case 56:
					base = 248;
					break;
				case 57:
					base = 205;
					break;
				case 58:
					base = 147;
					break;
				case 59:
					base = 212;
					break;
				case 60:
					base = 251;
					break;
				case 61:
					base = 11;
					break;
				case 62:
					base = 34;
					break;
				case 63:
					base = 173;
					break;
				case 64:
					base = 189;
					break;
				case 65:
					base = 69;
					break;
				case 66:
					base = 193;
					break;
				case 67:
					base = 8;
					break;
				case 68:
					base = 148;
					break;
				case 69:
					base = 231;
					break;
				case 70:
					base = 163;
					break;
				case 71:
					base = 70;
					break;
				case 72:
					base = 220;
					break;
				case 73:
					base = 113;
					break;
				case 74:
					base = 221;
					break;
				case 75:
					base = 16;
					break;
				case 76:
					base = 112;
					break;
				case 77:
					base = 105;
					break;
				case 78:
					base = 111;
					break;
				case 79:
					base = 59;
					break;
				case 80:
					base = 96;
					break;
				case 81:
					base = 134;
					break;
				case 82:
					base = 234;
					break;
				case 83:
					base = 237;
					break;
				case 84:
					base = 152;
					break;
				case 85:
					base = 27;
					break;
				case 86:
					base = 219;
					break;
				case 87:
					base = 127;
					break;
				case 88:
					base = 150;
					break;
				case 89:
					base = 19;
					break;
				case 90:
					base = 144;
					break;
				case 91:
					base = 228;
					break;
				case 92:
					base = 174;
					break;
				case 93:
					base = 31;
					break;
				case 94:
					base = 145;
					break;
				case 95:
					base = 162;
					break;
				case 96:
					base = 91;
					break;
				case 97:
					base = 239;
					break;
				case 98:
					base = 132;
					break;
				case 99:
					base = 45;
					break;
				case 100:
					base = 107;
					break;
				case 101:
					base = 222;
					break;
				case 102:
					base = 40;
					break;
				case 103:
					base = 187;
					break;
				case 104:
					base = 157;
					break;
				case 105:
					base = 153;
					break;
				case 106:
					base = 179;
					break;
				case 107:
					base = 167;
					break;
				case 108:
					base = 72;
					break;
				case 109:
					base = 182;
					break;
				case 110:
					base = 192;
					break;
				case 111:
					base = 68;
					break;
				case 112:
					base = 217;
					break;
				case 113:
					base = 60;
					break;
				case 114:
					base = 181;
					break;
				case 115:
					base = 101;
					break;
				case 116:
					base = 121;
					break;
				case 117:
					base = 190;
					break;
				case 118:
					base = 160;
					break;
				case 119:
					base = 247;
					break;
				case 120:
					base = 29;
					break;
				case 121:
					base = 236;
					break;
				case 122:
					base = 117;
					break;
				case 123:
					base = 26;
					break;
				case 124:
					base = 218;
					break;
				case 125:
					base = 159;
					break;
				case 126:
					base = 89;
					break;
				case 127:
					base = 61;
					break;
				case 128:
					base = 215;
					break;
				case 129:
					base = 244;
					break;
				case 130:
					base = 149;
					break;
				case 131:
					base = 79;
					break;
				case 132:
					base = 141;
					break;
				case 133:
					base = 235;
					break;
				case 134:
					base = 20;
					break;
				case 135:
					base = 82;
					break;
				case 136:
					base = 170;
					break;
				case 137:
					base = 151;
					break;
				case 138:
					base = 32;
					break;
				case 139:
					base = 92;
					break;
				case 140:
					base = 254;
					break;
				case 141:
					base = 246;
					break;
				case 142:
					base = 249;
					break;
				case 143:
					base = 46;
					break;
				case 144:
					base = 129;
					break;
				case 145:
					base = 209;
					break;
				case 146:
					base = 53;
					break;
				case 147:
					base = 24;
					break;
				case 148:
					base = 123;
					break;
				case 149:
					base = 106;
					break;
				case 150:
					base = 197;
					break;
				case 151:
					base = 42;
					break;
				case 152:
					base = 86;
					break;
				case 153:
					base = 1;
					break;
				case 154:
					base = 138;
					break;
				case 155:
					base = 191;
					break;
				case 156:
					base = 23;
					break;
				case 157:
					base = 122;
					break;
				case 158:
					base = 203;
					break;
				case 159:
					base = 62;
					break;
				case 160:
					base = 39;
					break;
				case 161:
					base = 28;
					break;
				case 162:
					base = 38;
					break;
				case 163:
					base = 78;
					break;
				case 164:
					base = 116;
					break;
				case 165:
					base = 240;
					break;
				case 166:
					base = 90;
					break;
				case 167:
					base = 102;
					break;
				case 168:
					base = 198;
					break;
				case 169:
					base = 195;
					break;
				case 170:
					base = 99;
					break;
				case 171:
					base = 131;
					break;
				case 172:
					base = 21;
					break;
				case 173:
					base = 242;
					break;
				case 174:
					base = 136;
					break;
				case 175:
					base = 233;
					break;
				case 176:
					base = 194;
					break;
				case 177:
					base = 57;
					break;
				case 178:
					base = 124;
					break;
				case 179:
					base = 94;
					break;
				case 180:
					base = 199;
					break;
				case 181:
					base = 97;
					break;
				case 182:
					base = 143;
					break;
				case 183:
					base = 63;
					break;
				case 184:
					base = 243;
					break;
				case 185:
					base = 171;
					break;
				case 186:
					base = 87;
					break;
				case 187:
					base = 126;
					break;
				case 188:
					base = 58;
					break;
				case 189:
					base = 6;
					break;
				case 190:
					base = 253;
					break;
				case 191:
					base = 186;
					break;
				case 192:
					base = 36;
					break;
				case 193:
					base = 135;
					break;
				case 194:
					base = 156;
					break;
				case 195:
					base = 3;
					break;
				case 196:
					base = 103;
					break;
				case 197:
					base = 47;
					break;
				case 198:
					base = 230;
					break;
				case 199:
					base = 168;
					break;
				case 200:
					base = 207;
					break;
				case 201:
					base = 158;
					break;
				case 202:
					base = 119;
					break;
				case 203:
					base = 252;
					break;
				case 204:
					base = 214;
					break;
				case 205:
					base = 255;
					break;
				case 206:
					base = 71;
					break;
				case 207:
					base = 9;
					break;
				case 208:
					base = 206;
					break;
				case 209:
					base = 4;
					break;
				case 210:
					base = 110;
					break;
				case 211:
					base = 104;
					break;
				case 212:
					base = 238;
					break;
				case 213:
					base = 184;
					break;
				case 214:
					base = 118;
					break;
				case 215:
					base = 130;
					break;
				case 216:
					base = 229;
					break;
				case 217:
					base = 164;
					break;
				case 218:
					base = 74;
					break;
				case 219:
					base = 155;
					break;
				case 220:
					base = 216;
					break;
				case 221:
					base = 88;
					break;
				case 222:
					base = 115;
					break;
				case 223:
					base = 5;
					break;
				case 224:
					base = 13;
					break;
				case 225:
					base = 140;
					break;
				case 226:
					base = 245;
					break;
				case 227:
					base = 188;
					break;
				case 228:
					base = 7;
					break;
				case 229:
					base = 201;
					break;
				case 230:
					base = 226;
					break;
				case 231:
					base = 133;
					break;
				case 232:
					base = 196;
					break;
				case 233:
					base = 202;
					break;
				case 234:
					base = 12;
					break;
				case 235:
					base = 76;
					break;
				case 236:
					base = 54;
					break;
				case 237:
					base = 139;
					break;
				case 238:
					base = 109;
					break;
				case 239:
					base = 64;
					break;
				case 240:
					base = 80;
					break;
				case 241:
					base = 137;
					break;
				case 242:
					base = 213;
					break;
				case 243:
					base = 77;
					break;
				case 244:
					base = 232;
					break;
				case 245:
					base = 30;
					break;
				case 246:
					base = 67;
					break;
				case 247:
					base = 37;
					break;
				case 248:
					base = 0;
					break;
				case 249:
					base = 100;
					break;
				case 250:
					base = 98;
					break;
				case 251:
					base = 66;
					break;
				case 252:
					base = 33;
					break;
				case 253:
					base = 208;
					break;
				case 254:
					base = 43;
					break;
				default:
					base = 22;
					break;
			}
			int mixed = seed ^ key;
			int evenKey = (mixed & 0xff) - base;
			if (evenKey < 0) {
				evenKey += 256;
			}
			int oddKey = ((mixed & 0xffff) >>> 8) - base;
			if (oddKey < 0) {
				oddKey += 256;
			}
			// Even and odd positions use separate rolling keys, each fed by the decoded character.
			for (int position = 0; position < chars.length; position++) {
				char c = chars[position];
				if (position % 2 == 0) {
					chars[position] = (char) (c ^ evenKey);
					evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
				} else {
					chars[position] = (char) (c ^ oddKey);
					oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
				}
			}
			cache[slot] = new String(chars).intern();
		}
		return cache[slot];
	}

	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
