/*
 * Models a session bound to a project that arrives through a Future, built from an owner, a title,
 * a name, a location, a listener collection and a session file. The constructor stores these and
 * builds a Presenter; connect then derives a PluginPolicy from listener-based entries, records a
 * validation result and either runs a feedback step or schedules a periodic reporting task. Nearly
 * every field read and call goes through Reflect handles resolved with a long key, which callers
 * often pass split into int, int and short parts. A null result from
 * ClientPluginHost.getContexts() selects the normal branches throughout, and decode supplies the
 * strings unpacked in the static initializer.
 */
package com.intellij.ide.proxy;

import com.intellij.ide.gdpr.ConsentOptions;
import com.intellij.ide.proxy.ClientInfo;
import com.intellij.ide.proxy.Descriptor2;
import com.intellij.ide.proxy.HostContext;
import com.intellij.ide.proxy.Presenter;
import com.intellij.ide.proxy.ProjectHandle;
import com.intellij.ide.consent.ActionResult;
import com.intellij.ide.consent.ComponentContext;
import com.intellij.ide.consent.Describable;
import com.intellij.ide.consent.DisposableRunnable;
import com.intellij.ide.consent.Key2;
import com.intellij.ide.proxy.product.ProductItem;
import com.intellij.ide.proxy.product.ProductRecord;
import com.intellij.ide.proxy.product.ProductRequest;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.project.Project;
import com.intellij.ui.LicensingFacade;
import com.intellij.util.SmartList;
import com.intellij.validation.result.ValidationResult;
import com.jetbrains.codeWithMe.model.Reflect;
import com.jetbrains.common.value.ValueHolder;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;
import java.util.function.Function;

import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.GlobalScope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ProjectSession extends SessionBase {
   /**
    * Decoded string plus a reflectively computed suffix, built once in the static initializer.
    */
   private static final String encodedTitle;
   /**
    * Presenter produced during construction; getModel reads it back through a Reflect field handle
    * rather than directly.
    */
   private final Presenter model;
   /**
    * Receives the project and an attached flag; closeProjectAsync calls it on the UI queue once
    * the project exists and is not disposed.
    */
   private final BiConsumer<? super Project, Boolean> projectCallback;
   /**
    * Receives the project and a LicensingFacade when the wrapped project future yields a facade;
    * see getProjectFuture.
    */
   private final BiConsumer<? super Project, ? super LicensingFacade> licenseCallback;
   /**
    * Source of the project; closeProjectAsync polls it with a 10 ms timeout and getProjectFuture
    * queries two boolean states of it.
    */
   private final Future<? extends Project> projectFuture;
   /**
    * Client that owns the session; the constructor asks it for a string that goes into the
    * ProductRequest, and createConnector hands it to the connector.
    */
   private final ClientInfo owner;
   /**
    * Creation time; it is only replaced by the current time when the caller passes null and no
    * host contexts exist.
    */
   private final Date createdDate;
   /**
    * Stored as given; createConnector passes it both as an int and as its decimal text.
    */
   private final int retryCount;
   private final String title;
   /**
    * Copy made by a static reflective call in the constructor, so later changes to the caller's
    * collection are not reflected here if that call copies; connect maps each item to a
    * ProductEntry.
    */
   private final Collection<ProductItem> listeners;
   private final String location;
   private final String name;
   /**
    * Volatile so a write from one thread is visible to readers on others without locking.
    */
   private volatile boolean disposed;
   @NotNull
   private File sessionFile;
   /**
    * Fourteen raw entries unpacked by the static initializer; decode turns one entry into readable
    * text on first use.
    */
   private static final String[] stringTable;
   /**
    * Lazily filled cache parallel to stringTable, so each slot is decoded at most once and later
    * calls return the same interned String.
    */
   private static final String[] decodedCache;

   static {
      // Every failure here, checked or not, is rethrown unwrapped through sneakyThrow, so class
      // initialization fails with the original throwable.
      try {
         long key = 2690374230134L;
         // Second key derived by XOR with a constant; it is passed as the argument of the
         // reflective suffix call below.
         long argumentKey = key ^ 0x337aa844a24L;
         // Unpacks the string table from two packed segments.
         String[] table = new String[14];
         int count = 0;
         String packed = "";
         int packedLength = "".length();
         // Length of the first chunk; each later chunk's length is read from the char that follows
         // the previous chunk in the packed text.
         char chunkLength = '\u001a';
         int position = -1;
         int xorBase = 91;
         boolean secondPart = false;
         while (true) {
            // Pre-increment skips the length char, so with position starting at -1 the first chunk
            // begins at index 0.
            position++;
            String chunk = packed.substring(position, position + chunkLength);
            char[] chars = chunk.toCharArray();
            int index = 0;
            do {
               int mask;
               // Seven-entry mask cycle keyed by the char's index within its chunk; for example
               // index 9 gives 9 % 7 = 2, so mask 121.
               switch (index % 7) {
                  case 0:
                     mask = 33;
                     break;
                  case 1:
                     mask = 83;
                     break;
                  case 2:
                     mask = 121;
                     break;
                  case 3:
                     mask = 9;
                     break;
                  case 4:
                     mask = 80;
                     break;
                  case 5:
                     mask = 108;
                     break;
                  default:
                     mask = 6;
                     break;
               }
               // Each char is XORed with xorBase ^ mask; with xorBase 91 and mask 121 that is 0x5B
               // ^ 0x79 = 0x22 (34), and in the second segment 97 ^ 121 = 24.
               chars[index] = (char) (chars[index] ^ (xorBase ^ mask));
               index++;
            } while (index < chars.length);
            // Interned so equal decoded strings share one instance; count advances across both
            // segments and must not exceed the 14 slots.
            table[count++] = new String(chars).intern();
            // While text remains, the char at the new position becomes the next chunk length and
            // the loop continues with that chunk.
            if ((position += chunkLength) < packedLength) {
               chunkLength = packed.charAt(position);
               continue;
            }
            // The loop ends only after the second segment is exhausted; after the first it resets
            // state instead.
            if (secondPart) {
               break;
            }
            // Switches to the second packed segment with its own starting chunk length and XOR
            // base, resetting position to -1 for the same skip as before.
            packed = "";
            packedLength = "".length();
            chunkLength = '\u0019';
            position = -1;
            xorBase = 97;
            secondPart = true;
         }
         stringTable = table;
         // Sized to match the table so any slot decode computes can be cached.
         decodedCache = new String[14];
         // Static field read with a null receiver; its value becomes the target of the suffix
         // call.
         Object target = Reflect.field(-2192927910605443112L, key).get(null);
         Object[] arguments = Reflect.args(argumentKey);
         Method method = Reflect.method(-2233015756991166801L, key);
         String suffix;
         try {
            suffix = (String) method.invoke(target, arguments);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         // Both index arguments are built from int and char arithmetic so decode receives them at
         // run time; the decoded prefix and the suffix form encodedTitle.
         encodedTitle = decode(1724750130 - (char) -19544, 1724750130 - (char) -13895, (int) key) + suffix + "";
      } catch (Throwable e) {
         // Declared to return RuntimeException so this can be written as a throw statement;
         // sneakyThrow itself always throws.
         throw sneakyThrow(e);
      }
   }

   /**
    * Builds the session in a fixed order: flag, plain fields, copied listeners, then the
    * Presenter, whose reflective factory is called on this and so sees the fields already
    * assigned. The raw Collection, Future and BiConsumer parameters are stored into the
    * generically typed fields unchecked.
    */
   public ProjectSession(
      ClientInfo owner,
      Date createdDate,
      int retryCount,
      String title,
      String name,
      long key,
      Collection listeners,
      String location,
      Future projectFuture,
      BiConsumer projectCallback,
      @NotNull BiConsumer licenseCallback,
      @NotNull File sessionFile
   ) {
      // The superclass gets its own key derived by XOR and a SessionToken built from the title and
      // owner.
      super(key ^ 0x52a8e5d9dd19L, new SessionToken(title, owner));
      long ownerKey = key ^ 0x6beca46cf66aL;
      long requestKey = key ^ 0x4768f6501908L;
      // Splits requestKey into three parts: bits 32 to 63, bits 16 to 31 and bits 0 to 15; for
      // 0x0000000100020003 that gives 1, 2 and 3.
      int requestHigh = (int) (requestKey >>> 32);
      int requestMiddle = (int) (requestKey << 32 >>> 48);
      int requestLow = (int) (requestKey << 48 >>> 48);
      long modelKey = key ^ 0x67706f77fe72L;
      // Null contexts select the normal path here and in every method below; a non-null array
      // changes several branches.
      HostContext[] contexts = ClientPluginHost.getContexts();
      try {
         // This boolean field is set to true before any other state, and detach later clears it.
         Reflect.field(-7356404005895367532L, key).setBoolean(this, true);
         this.owner = owner;
         Date date = createdDate;
         // Only the null-contexts path replaces a missing date with the current time; otherwise
         // the given value, possibly null, is kept.
         if (contexts == null) {
            date = date != null ? createdDate : new Date();
         }
         this.createdDate = date;
         this.retryCount = retryCount;
         this.title = title;
         this.name = name;
         this.location = location;
         // The listener collection is passed to a static reflective call and its result, not the
         // original, is stored.
         Object[] copyArgs = Reflect.args(listeners);
         Method copyMethod = Reflect.method(-7376164631592370550L, key);
         Collection copied;
         try {
            copied = (Collection) copyMethod.invoke(null, copyArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         this.listeners = copied;
         this.projectFuture = projectFuture;
         // Asks the owner for a string using a derived key; that string goes into the
         // ProductRequest.
         Object[] ownerArgs = Reflect.args(ownerKey);
         Method ownerMethod = Reflect.method(-7383072749592824667L, key);
         String ownerValue;
         try {
            ownerValue = (String) ownerMethod.invoke(owner, ownerArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         // The ProductRequest takes the three parts of requestKey with the low part narrowed to
         // short, plus the owner string; the model factory also receives modelKey.
         Object[] modelArgs = Reflect.args(new ProductRequest(requestHigh, requestMiddle, (short) requestLow, ownerValue), modelKey);
         Method modelMethod = Reflect.method(-7356237555963059183L, key);
         Presenter presenter;
         try {
            // Invoked on this, so the factory is an instance method of this class or a superclass
            // and runs while model, both callbacks and sessionFile are still unassigned.
            presenter = (Presenter) modelMethod.invoke(this, modelArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         this.model = presenter;
         this.projectCallback = projectCallback;
         this.licenseCallback = licenseCallback;
         // sessionFile is written through a field handle, last of all fields.
         Reflect.field(-7356175263622306975L, key).set(this, sessionFile);
      } catch (Throwable e) {
         // Any throwable during construction, including the unwrapped target of a failed
         // reflective call, escapes unchanged.
         throw sneakyThrow(e);
      }
   }

   @Override
   protected boolean isAttached(long key) {
      try {
         return Reflect.field(3823255946122705010L, key).getBoolean(this);
      } catch (Throwable e) {
         throw sneakyThrow(e);
      }
   }

   @Override
   public Presenter getModel(long key) {
      try {
         return (Presenter) Reflect.field(-593975295116098281L, key).get(this);
      } catch (Throwable e) {
         throw sneakyThrow(e);
      }
   }

   /**
    * Binds a Describable channel to this session in a ChannelBinding, passing a key derived by
    * XOR.
    */
   private Presenter newChannel(Describable channel, long key) {
      return new ChannelBinding(this, channel, key ^ 0x1b1e75764c2eL);
   }

   @Override
   @NotNull
   protected ProjectHandle createConnector(long key) {
      try {
         // The int field is read twice, so both the int and the string argument reflect the same
         // current value.
         return new ProjectConnector(
            this,
            (ClientInfo) Reflect.field(3528769717552761617L, key).get(this),
            Reflect.field(3529511995357779758L, key).getInt(this),
            String.valueOf(Reflect.field(3529511995357779758L, key).getInt(this)),
            (String) Reflect.field(3529473404186132473L, key).get(this),
            key ^ 0x4fe32325daL,
            this,
            (File) Reflect.field(3528223951984937598L, key).get(this)
         );
      } catch (Throwable e) {
         throw sneakyThrow(e);
      }
   }

   @Override
   @NotNull
   protected ComponentContext createRoute(long key, @NotNull ClientInfo id, @NotNull Key2 name, ActionResult actionId, @Nullable Descriptor2 descriptor, @Nullable String label) {
      try {
         long routeKey = key ^ 0x9dc99c46a9bL;
         return new RemoteAction(this, (String) Reflect.field(-7362647569562347353L, key).get(this), id, name, routeKey, actionId, descriptor, label);
      } catch (Throwable e) {
         throw sneakyThrow(e);
      }
   }

   @Override
   public void connect(@NotNull int remotePort, int localPort, @NotNull Descriptor2 descriptor, short retryCount) {
      try {
         // Reassembles the key: remotePort fills bits 32 to 63, the low 16 bits of localPort fill
         // bits 16 to 31 and retryCount fills bits 0 to 15; for parts 1, 2 and 3 this gives
         // 0x0000000100020003.
         long key = (long) remotePort << 32 | (long) localPort << 48 >>> 32 | (long) retryCount << 48 >>> 48;
         long handleKey = key ^ 0x187299c5d7feL;
         // The same three-way split is applied to handleKey and later to delayKey, because the
         // called methods take their key as int, int and short.
         int handleHigh = (int) (handleKey >>> 32);
         int handleMiddle = (int) (handleKey << 32 >>> 48);
         int handleLow = (int) (handleKey << 48 >>> 48);
         long proxyKey = key ^ 0x31847183fa81L;
         long policyKey = key ^ 0x37b419e1bc8bL;
         long entriesKey = key ^ 0x70fc98749839L;
         long resultKey = key ^ 0x3bd441d1982L;
         long recordKey = key ^ 0x32ae02e78c65L;
         long checkKey = key ^ 0x7e126261339L;
         long notifyKey = key ^ 0x402ee01a2662L;
         long dispatchKey = key ^ 0x1a2b829f41bcL;
         long delayKey = key ^ 0x526c438105beL;
         int delayHigh = (int) (delayKey >>> 32);
         int delayMiddle = (int) (delayKey << 32 >>> 48);
         int delayLow = (int) (delayKey << 48 >>> 48);
         long scheduleKey = key ^ 0x142361ff6036L;
         HostContext[] contexts = ClientPluginHost.getContexts();
         // Only with no host contexts is a handle created and wrapped in a ComponentProxy stored
         // in a field; later steps read that field back.
         if (contexts == null) {
            Object[] handleArgs = Reflect.args(handleHigh, handleMiddle, (short) handleLow);
            Method handleMethod = Reflect.method(-1198429893403013111L, key);
            ProjectHandle handle;
            try {
               handle = (ProjectHandle) handleMethod.invoke(this, handleArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            ComponentProxy proxy = new ComponentProxy(this, proxyKey, handle);
            Reflect.field(-1199430749536832539L, key).set(this, proxy);
         }

         // The code after this call runs on success and on failure; a failure is rethrown at the end.
         Throwable failure = null;
         try {
            // The descriptor's no-arg method runs inside a catch that only records the throwable,
            // so the policy, entries and result steps below still run.
            Object[] connectArgs = Reflect.noArgs();
            Method connectMethod = Reflect.method(-1203889047807187020L, key);
            try {
               connectMethod.invoke(descriptor, connectArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         } catch (Throwable e) {
            failure = e;
         }

         // The Iterable is a lambda, so each call to its iterator() recomputes the source from a
         // field and maps it again; nothing is cached between iterations.
         Object[] policyArgs = Reflect.args(policyKey, (Iterable<Object>) () -> {
            try {
               long entryKey = 119096909858301L;
               // The source comes from a static reflective call given a field value and a derived
               // key.
               Object[] sourceArgs = Reflect.args(Reflect.field(-8929495705651982561L, entryKey).get(this), entryKey ^ 0x7acec1622001L);
               Method sourceMethod = Reflect.method(-8929385077746401356L, entryKey);
               Object source;
               try {
                  source = sourceMethod.invoke(null, sourceArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               // Each item becomes a ProductEntry holding this session, the item and a
               // ProductRecord made from the item, a string field and a file field, each with its
               // own derived key.
               Object[] mapArgs = Reflect.args(source, (Function<ProductItem, ProductEntry>) item -> {
                  try {
                     long itemKey = 6124903503861L;
                     return new ProductEntry(this, item,
                        new ProductRecord(itemKey ^ 0x4c5ba69a4f48L, item,
                           (String) Reflect.field(-7629271383905511139L, itemKey).get(this),
                           (File) Reflect.field(-7632875996367557478L, itemKey).get(this)),
                        itemKey ^ 0x7f837d910b0cL);
                  } catch (Throwable e) {
                     throw sneakyThrow(e);
                  }
               });
               Method mapMethod = Reflect.method(-8910010041598605876L, entryKey);
               try {
                  // The mapping call must return an Iterator, which is what Iterable.iterator()
                  // hands out.
                  return (Iterator) mapMethod.invoke(null, mapArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            } catch (Throwable e) {
               throw sneakyThrow(e);
            }
         });
         Method policyMethod = Reflect.method(-1202713892598979723L, key);
         PluginPolicy policy;
         try {
            // The policy is computed by an instance method of this session from the lazily mapped
            // entries and policyKey.
            policy = (PluginPolicy) policyMethod.invoke(this, policyArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         // Called on this with true, entriesKey and null; the returned Collection is later
         // checked, iterated and compared against the policy.
         Object[] entriesArgs = Reflect.args(true, entriesKey, null);
         Method entriesMethod = Reflect.method(-1204410695151428460L, key);
         Collection entries;
         try {
            entries = (Collection) entriesMethod.invoke(this, entriesArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         // This boolean field is set only after policy and entries exist, so anything reading it
         // sees both computed.
         Reflect.field(-1204006697557350367L, key).setBoolean(this, true);
         Object proxyValue = Reflect.field(-1199430749536832539L, key).get(this);
         Object[] resultArgs = Reflect.args(resultKey);
         Method resultMethod = Reflect.method(-1199904515143971927L, key);
         ValidationResult result;
         try {
            // The validation result comes from the proxy stored in the field; with non-null
            // contexts that field is not set earlier in this call.
            result = (ValidationResult) resultMethod.invoke(proxyValue, resultArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         PluginPolicy checkedPolicy = policy;
         Object[] checkArgs = contexts;
         // the failure path tests the high key part, the normal path the middle one
         if ((failure != null ? remotePort : localPort) > 0) {
            if (checkArgs == null) {
               // Recording happens only when the policy is the same instance as a static field and
               // a result exists; identity comparison is used, not equals.
               if (checkedPolicy == (PluginPolicy) Reflect.field(-1202657812431221188L, key).get(null) && result != null) {
                  Object recorder = Reflect.field(-1204296378932700578L, key).get(this);
                  Object proxyObject = Reflect.field(-1199430749536832539L, key).get(this);
                  Object[] stateArgs = Reflect.noArgs();
                  Method stateMethod = Reflect.method(-1199813847754049638L, key);
                  Object state;
                  try {
                     state = stateMethod.invoke(proxyObject, stateArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
                  // The record combines the proxy's current state, the result, a derived key and
                  // the current time, and is sent to the object in the recorder field.
                  Object[] recordArgs = Reflect.args(state, result, recordKey, new Date());
                  Method recordMethod = Reflect.method(-1176558068062869294L, key);
                  try {
                     recordMethod.invoke(recorder, recordArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
               }
               checkedPolicy = policy;
            }
            // When the block runs, the check receives checkKey; when it is skipped, checkArgs
            // still holds the contexts array and that array is passed as the arguments.
            checkArgs = Reflect.args(checkKey);
         }
         Method checkMethod = Reflect.method(-1199740766628898064L, key);
         boolean notify;
         try {
            // The policy's boolean check decides between the notify branch and the scheduling
            // branch below.
            notify = (Boolean) checkMethod.invoke(checkedPolicy, checkArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         // With no contexts a positive check is replaced by a no-arg boolean result from the
         // entries collection, so both must hold for the notify branch.
         if (contexts == null && notify) {
            Object[] emptyArgs = Reflect.noArgs();
            Method emptyMethod = Reflect.method(-1199535236030592542L, key);
            try {
               notify = (Boolean) emptyMethod.invoke(entries, emptyArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
         if (notify) {
            // Before dispatching, an instance method is called with notifyKey and a static field
            // value.
            Object[] notifyArgs = Reflect.args(notifyKey, Reflect.field(-1204887117608749668L, key).get(null));
            Method notifyMethod = Reflect.method(-1204754604716692706L, key);
            try {
               notifyMethod.invoke(this, notifyArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            // Hands a DisposableRunnable to a static dispatcher along with a field of this
            // session; the dispatcher supplies the application object the runnable receives.
            Object[] dispatchArgs = Reflect.args(dispatchKey, Reflect.field(-1209599181833857100L, key).get(this), (DisposableRunnable) application -> {
               try {
                  long feedbackKey = 84980797073941L;
                  long enabledKey = feedbackKey ^ 0x1cd4290dd99cL;
                  long settingsKey = feedbackKey ^ 0x703326ef978bL;
                  long optionKey = feedbackKey ^ 0xa97a8f09063L;
                  long completeKey = feedbackKey ^ 0x778bfc4a7988L;
                  // Contexts are read again inside the task because it may run after connect has
                  // returned.
                  HostContext[] feedbackContexts = ClientPluginHost.getContexts();
                  try {
                     if (feedbackContexts == null) {
                        Object[] enabledArgs = Reflect.args(enabledKey);
                        Method enabledMethod = Reflect.method(-1469031297831631403L, feedbackKey);
                        boolean enabled;
                        try {
                           enabled = (Boolean) enabledMethod.invoke(this, enabledArgs);
                        } catch (InvocationTargetException e) {
                           throw e.getTargetException();
                        }
                        // The second contexts test repeats the outer one and cannot change the
                        // outcome here.
                        if (enabled && feedbackContexts == null) {
                           Object[] settingsArgs = Reflect.args(settingsKey);
                           Method settingsMethod = Reflect.method(-1468301720033322039L, feedbackKey);
                           Object settings;
                           try {
                              settings = settingsMethod.invoke(this, settingsArgs);
                           } catch (InvocationTargetException e) {
                              throw e.getTargetException();
                           }
                           Object[] optionArgs = Reflect.args(optionKey);
                           Method optionMethod = Reflect.method(-1468632566857947269L, feedbackKey);
                           boolean option;
                           try {
                              option = (Boolean) optionMethod.invoke(settings, optionArgs);
                           } catch (InvocationTargetException e) {
                              throw e.getTargetException();
                           }
                           // The prompt is queued only when the session setting is on and the
                           // second element of the pair from ConsentOptions for the EAP feedback
                           // consent is true.
                           if (option
                              && (Boolean) ConsentOptions.getInstance()
                                 .getConsents(ConsentOptions.condEAPFeedbackConsent())
                                 .getSecond()) {
                              // The posted runnable calls an instance method with a derived key
                              // and true; it is queued on the application with
                              // ModalityState.nonModal, so it waits until no modal dialog is open.
                              Object[] laterArgs = Reflect.args((Runnable) () -> {
                                 try {
                                    long showKey = 85417174054341L;
                                    Object[] showArgs = Reflect.args(showKey ^ 0x74bc45bb386bL, true);
                                    Method showMethod = Reflect.method(3769224759429203019L, showKey);
                                    try {
                                       showMethod.invoke(this, showArgs);
                                    } catch (InvocationTargetException e) {
                                       throw e.getTargetException();
                                    }
                                 } catch (Throwable e) {
                                    throw sneakyThrow(e);
                                 }
                              }, ModalityState.nonModal());
                              Method laterMethod = Reflect.method(-1474426279049727987L, feedbackKey);
                              try {
                                 laterMethod.invoke(application, laterArgs);
                              } catch (InvocationTargetException e) {
                                 throw e.getTargetException();
                              }
                           }
                        }
                     }
                  } finally {
                     Object[] completeArgs = Reflect.args(completeKey);
                     Method completeMethod = Reflect.method(-1444775233490628506L, feedbackKey);
                     try {
                        completeMethod.invoke(this, completeArgs);
                     } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                     }
                  }
               } catch (Throwable e) {
                  throw sneakyThrow(e);
               }
            });
            Method dispatchMethod = Reflect.method(-1209717953996874067L, key);
            try {
               dispatchMethod.invoke(null, dispatchArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
         // The scheduling branch runs when the check ended false, and also when contexts exist
         // even if it ended true.
         if (!notify || contexts != null) {
            Object scheduler = Reflect.field(-1204296378932700578L, key).get(this);
            Object[] delayArgs = Reflect.args(delayHigh, delayMiddle, (short) delayLow);
            Method delayMethod = Reflect.method(-1204279921530873556L, key);
            long delay;
            try {
               // The delay comes from a static reflective call given the three parts of delayKey.
               delay = (Long) delayMethod.invoke(null, delayArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            // Clamps the delay to the range 5000 to 900000 before scheduling: 1000 becomes 5000,
            // 60000 stays 60000 and 2000000 becomes 900000.
            Object[] scheduleArgs = Reflect.args(Math.min(Math.max(5000L, delay), 900000L), this, scheduleKey);
            Method scheduleMethod = Reflect.method(-1201452974602371313L, key);
            try {
               // The scheduler object is the same field used as the recorder above; it schedules
               // this session with the clamped value and a derived key.
               scheduleMethod.invoke(scheduler, scheduleArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            // Reporting task sent through the same dispatcher; it captures policy, entries and
            // result from this call of connect.
            Object[] taskArgs = Reflect.args(dispatchKey, Reflect.field(-1209599181833857100L, key).get(this), (DisposableRunnable) application -> {
               try {
                  long taskKey = 115111567278939L;
                  long activeKey = taskKey ^ 0x392f8b26f0d2L;
                  long applyKey = taskKey ^ 0xd984a500f20L;
                  long changedKey = taskKey ^ 0x1e9ba52c3c1dL;
                  long updateKey = taskKey ^ 0x26e661780beaL;
                  long lookupKey = taskKey ^ 0x6129a7443eb1L;
                  long detailKey = taskKey ^ 0x225ce31b29fL;
                  long entryResultKey = taskKey ^ 0x6575c57f340aL;
                  long ownerKey = taskKey ^ 0x695355d5916L;
                  long messageKey = taskKey ^ 0x1b30ec593d00L;
                  long reportKey = taskKey ^ 0x67ac454c9421L;
                  int reportHigh = (int) (reportKey >>> 32);
                  int reportMiddle = (int) (reportKey << 32 >>> 48);
                  int reportLow = (int) (reportKey << 48 >>> 48);
                  HostContext[] taskContexts = ClientPluginHost.getContexts();
                  // Identity comparison against a static policy; the matching path may stop early
                  // when the session is inactive, and otherwise applies the application and, with
                  // no contexts, returns.
                  if (policy == (PluginPolicy) Reflect.field(-4411259072305124017L, taskKey).get(null)) {
                     if (taskContexts == null) {
                        Object[] activeArgs = Reflect.args(activeKey);
                        Method activeMethod = Reflect.method(-4408225606094050149L, taskKey);
                        boolean active;
                        try {
                           active = (Boolean) activeMethod.invoke(this, activeArgs);
                        } catch (InvocationTargetException e) {
                           throw e.getTargetException();
                        }
                        if (!active) {
                           return;
                        }
                     }
                     // Apply receives the application supplied by the dispatcher, so it only runs
                     // when that object is handed to the task.
                     Object[] applyArgs = Reflect.args(applyKey, application);
                     Method applyMethod = Reflect.method(-4409419250735514091L, taskKey);
                     try {
                        applyMethod.invoke(this, applyArgs);
                     } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                     }
                     if (taskContexts == null) {
                        return;
                     }
                  }
                  boolean changed = true;
                  if (taskContexts == null) {
                     // With no contexts, whether anything changed is computed from the policy and
                     // entries; with contexts, changed stays true.
                     Object[] changedArgs = Reflect.args(policy, changedKey, entries);
                     Method changedMethod = Reflect.method(-4409751081966760641L, taskKey);
                     try {
                        changed = (Boolean) changedMethod.invoke(this, changedArgs);
                     } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                     }
                  }
                  if (changed) {
                     // On a change the update is sent with a static field value, and with no
                     // contexts the task ends there without a report.
                     Object[] updateArgs = Reflect.args(updateKey, Reflect.field(-4409297519903877100L, taskKey).get(null));
                     Method updateMethod = Reflect.method(-4409097868078856554L, taskKey);
                     try {
                        updateMethod.invoke(this, updateArgs);
                     } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                     }
                     if (taskContexts == null) {
                        return;
                     }
                  }
                  ClientInfo client = null;
                  Object[] lookupArgs = Reflect.args(lookupKey);
                  Method lookupMethod = Reflect.method(-4408517256571144328L, taskKey);
                  boolean lookUp;
                  try {
                     // The same policy check is used twice: here to decide whether to search for a
                     // client, and again below to decide on the message.
                     lookUp = (Boolean) lookupMethod.invoke(policy, lookupArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
                  // A DetailedResult can veto the lookup through its own boolean method; other
                  // result types leave the policy's answer in place.
                  if (taskContexts == null && lookUp && result instanceof DetailedResult) {
                     DetailedResult detailed = (DetailedResult) result;
                     Object[] detailArgs = Reflect.args(detailKey);
                     Method detailMethod = Reflect.method(-4409192336875788289L, taskKey);
                     try {
                        lookUp = (Boolean) detailMethod.invoke(detailed, detailArgs);
                     } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                     }
                  }
                  if (lookUp) {
                     // takes the owner of the first entry without a validation result
                     Object[] iteratorArgs = Reflect.noArgs();
                     Method iteratorMethod = Reflect.method(-4466179222856419885L, taskKey);
                     Iterator iterator;
                     try {
                        iterator = (Iterator) iteratorMethod.invoke(entries, iteratorArgs);
                     } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                     }
                     // Iterates the collection through reflective hasNext and next calls; if no
                     // entry qualifies, client stays null and the report gets null.
                     while (true) {
                        Object[] hasNextArgs = Reflect.noArgs();
                        Method hasNextMethod = Reflect.method(-4463430716695915873L, taskKey);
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
                        Method nextMethod = Reflect.method(-4463790233861121119L, taskKey);
                        Object next;
                        try {
                           next = nextMethod.invoke(iterator, nextArgs);
                        } catch (InvocationTargetException e) {
                           throw e.getTargetException();
                        }
                        ProductEntry entry = (ProductEntry) next;
                        // With contexts present the task returns as soon as one entry is read,
                        // before any report is sent.
                        if (taskContexts != null) {
                           return;
                        }
                        Object[] entryResultArgs = Reflect.args(entryResultKey);
                        Method entryResultMethod = Reflect.method(-4408615034400872927L, taskKey);
                        ValidationResult entryResult;
                        try {
                           entryResult = (ValidationResult) entryResultMethod.invoke(entry, entryResultArgs);
                        } catch (InvocationTargetException e) {
                           throw e.getTargetException();
                        }
                        // Entries that already carry a validation result are skipped.
                        if (entryResult != null) {
                           continue;
                        }
                        Object[] ownerArgs = Reflect.args(ownerKey);
                        Method ownerMethod = Reflect.method(-4409086693481765310L, taskKey);
                        try {
                           client = (ClientInfo) ownerMethod.invoke(entry, ownerArgs);
                        } catch (InvocationTargetException e) {
                           throw e.getTargetException();
                        }
                        break;
                     }
                  }
                  // Picks one of three static ActionResult values: the first when the policy
                  // equals this static policy, the second when it equals another, and the third
                  // otherwise; with contexts only the second comparison is made, against the first
                  // static policy.
                  PluginPolicy comparedPolicy = (PluginPolicy) Reflect.field(-4410972289332972093L, taskKey).get(null);
                  ActionResult actionResult;
                  if (taskContexts == null && policy == comparedPolicy) {
                     actionResult = (ActionResult) Reflect.field(-4409822765849534572L, taskKey).get(null);
                  } else {
                     if (taskContexts == null) {
                        comparedPolicy = (PluginPolicy) Reflect.field(-4409538156989016519L, taskKey).get(null);
                     }
                     if (policy == comparedPolicy) {
                        actionResult = (ActionResult) Reflect.field(-4404879690050904385L, taskKey).get(null);
                     } else {
                        actionResult = (ActionResult) Reflect.field(-4405265766133872525L, taskKey).get(null);
                     }
                  }
                  Key2 routeKey = (Key2) Reflect.field(-4405335278409284475L, taskKey).get(null);
                  Object[] messageCheckArgs = Reflect.args(lookupKey);
                  Method messageCheckMethod = Reflect.method(-4408517256571144328L, taskKey);
                  boolean showMessage;
                  try {
                     showMessage = (Boolean) messageCheckMethod.invoke(policy, messageCheckArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
                  // With no contexts the policy check is inverted: a true check suppresses the
                  // message and a false one defers to the active test.
                  if (taskContexts == null) {
                     if (showMessage) {
                        showMessage = false;
                     } else {
                        Object[] confirmArgs = Reflect.args(activeKey);
                        Method confirmMethod = Reflect.method(-4408225606094050149L, taskKey);
                        try {
                           showMessage = (Boolean) confirmMethod.invoke(this, confirmArgs);
                        } catch (InvocationTargetException e) {
                           throw e.getTargetException();
                        }
                     }
                  }
                  ValueHolder message;
                  if (showMessage) {
                     // The message text comes from a static formatter given a decoded pattern, a
                     // derived key and one string field of this session as its argument array.
                     Object[] formatArgs = Reflect.args(decode(-2146140180 + -(char) -18106, -2146140180 + -(char) -27204, (int) taskKey), messageKey,
                        new Object[]{(String) Reflect.field(-4413573951885048886L, taskKey).get(this)});
                     Method formatMethod = Reflect.method(-4449836276325601465L, taskKey);
                     String text;
                     try {
                        text = (String) formatMethod.invoke(null, formatArgs);
                     } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                     }
                     // The ValueHolder wraps the text with a null first slot; when no message is
                     // shown null is passed instead.
                     message = new ValueHolder<>(null, text);
                  } else {
                     message = null;
                  }
                  // The report carries the application, the chosen client or null, the route key,
                  // the action result, the three parts of reportKey and the message.
                  Object[] reportArgs = Reflect.args(application, client, routeKey, actionResult, reportHigh, reportMiddle, message, (short) reportLow);
                  Method reportMethod = Reflect.method(-4409665840759140170L, taskKey);
                  try {
                     reportMethod.invoke(this, reportArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
               } catch (Throwable e) {
                  throw sneakyThrow(e);
               }
            });
            Method taskMethod = Reflect.method(-1209717953996874067L, key);
            try {
               taskMethod.invoke(null, taskArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
         // The held descriptor failure is rethrown only after all policy, notify and scheduling
         // work is done, so that work happens even when the call failed.
         if (failure != null) {
            throw failure;
         }
      } catch (Throwable e) {
         throw sneakyThrow(e);
      }
   }

   @Override
   @Nullable
   protected PluginPolicy getPolicy(ProjectHandle handle, boolean force, int keyHigh, int keyMiddle, short keyLow) {
      try {
         long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
         long clientKey = key ^ 0x3daa05392cbdL;
         int clientHigh = (int) (clientKey >>> 32);
         int clientMiddle = (int) (clientKey << 32 >>> 48);
         int clientLow = (int) (clientKey << 48 >>> 48);
         long checkKey = key ^ 0x22fa4e5b2397L;
         long confirmKey = key ^ 0x4bd942ce704aL;
         long dispatchKey = key ^ 0xe15ca15ecacL;
         // XOR with 0 leaves the key unchanged, so the superclass receives the same key split the
         // same way.
         long superKey = key ^ 0L;
         int superHigh = (int) (superKey >>> 32);
         int superMiddle = (int) (superKey << 32 >>> 48);
         int superLow = (int) (superKey << 48 >>> 48);
         HostContext[] contexts = ClientPluginHost.getContexts();
         Object[] clientArgs = Reflect.args(clientHigh, clientMiddle, (short) clientLow);
         Method clientMethod = Reflect.method(4807118424573325610L, key);
         ClientInfo client;
         try {
            // The client comes from the handle, given the three parts of clientKey.
            client = (ClientInfo) clientMethod.invoke(handle, clientArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] checkArgs = Reflect.args(checkKey);
         Method checkMethod = Reflect.method(4766146923350354648L, key);
         boolean accepted;
         try {
            accepted = (Boolean) checkMethod.invoke(client, checkArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         // With no contexts a rejected client goes straight to the superclass; an accepted one is
         // checked again by this session.
         if (contexts == null) {
            if (!accepted) {
               return super.getPolicy(handle, force, superHigh, superMiddle, (short) superLow);
            }
            Object[] confirmArgs = Reflect.args(confirmKey);
            Method confirmMethod = Reflect.method(4776811619765398531L, key);
            try {
               accepted = (Boolean) confirmMethod.invoke(this, confirmArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
         // When contexts exist only the client's own check decides; a false result leads here
         // without the second check.
         if (!accepted) {
            Object[] dispatchArgs = Reflect.args(dispatchKey, Reflect.field(4766699349511649956L, key).get(this), (DisposableRunnable) application -> {
               try {
                  long laterKey = 96825145821564L;
                  // The runnable obtains a view object from this session and calls it with the
                  // client, a key, false and the caller's force flag.
                  Object[] laterArgs = Reflect.args((Runnable) () -> {
                     try {
                        long runKey = 60808215769581L;
                        long viewKey = runKey ^ 0x5f3c850c47c6L;
                        long showKey = runKey ^ 0x3666fd48836cL;
                        Object[] viewArgs = Reflect.args(viewKey);
                        Method viewMethod = Reflect.method(-5763297162338602915L, runKey);
                        Object view;
                        try {
                           view = viewMethod.invoke(this, viewArgs);
                        } catch (InvocationTargetException e) {
                           throw e.getTargetException();
                        }
                        Object[] showArgs = Reflect.args(client, showKey, false, force);
                        Method showMethod = Reflect.method(-5734565411367779933L, runKey);
                        try {
                           showMethod.invoke(view, showArgs);
                        } catch (InvocationTargetException e) {
                           throw e.getTargetException();
                        }
                     } catch (Throwable e) {
                        throw sneakyThrow(e);
                     }
                  });
                  // Posted through the application object the dispatcher provides, so the view
                  // call runs on the application's queue rather than in getPolicy.
                  Method laterMethod = Reflect.method(619428006630357593L, laterKey);
                  try {
                     laterMethod.invoke(application, laterArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
               } catch (Throwable e) {
                  throw sneakyThrow(e);
               }
            });
            Method dispatchMethod = Reflect.method(4766536633641087933L, key);
            try {
               dispatchMethod.invoke(null, dispatchArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            // Returns a static policy right after queuing; the view call may not have run yet.
            return (PluginPolicy) Reflect.field(4778457502970818007L, key).get(null);
         }
         return super.getPolicy(handle, force, superHigh, superMiddle, (short) superLow);
      } catch (Throwable e) {
         throw sneakyThrow(e);
      }
   }

   @Override
   protected final void notifyChanged(int keyHigh, int keyMiddle, short keyLow) {
      try {
         long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
         long closeKey = key ^ 0x2a2276453b06L;
         Object[] closeArgs = Reflect.args((int) (closeKey >>> 32), false, (int) (closeKey << 32 >>> 48),
            (short) (int) (closeKey << 48 >>> 48));
         Method closeMethod = Reflect.method(10582371413320336L, key);
         try {
            closeMethod.invoke(this, closeArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable e) {
         throw sneakyThrow(e);
      }
   }

   @Override
   protected final void attachRoot(long key) {
      try {
         long closeKey = key ^ 0x56b1d5fac312L;
         Object[] closeArgs = Reflect.args((int) (closeKey >>> 32), true, (int) (closeKey << 32 >>> 48),
            (short) (int) (closeKey << 48 >>> 48));
         Method closeMethod = Reflect.method(-562417721153217916L, key);
         try {
            closeMethod.invoke(this, closeArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable e) {
         throw sneakyThrow(e);
      }
   }

   /**
    * Looks at the project without blocking and, if it exists and is live, queues the project
    * callback with the attached flag. Every throwable here, including a timeout, is swallowed, so
    * callers never see a failure.
    */
   private void closeProjectAsync(int keyHigh, boolean attached, int keyMiddle, short keyLow) {
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      HostContext[] contexts = ClientPluginHost.getContexts();
      try {
         Object future = Reflect.field(4264062076570977198L, key).get(this);
         // Waits at most 10 ms; if the project is not ready yet the get throws and the catch at
         // the end drops it.
         Object[] getArgs = Reflect.args(10L, TimeUnit.MILLISECONDS);
         Method getMethod = Reflect.method(4263967723528751622L, key);
         Object value;
         try {
            value = getMethod.invoke(future, getArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Project project = (Project) value;
         // With no contexts a null project ends the method quietly.
         if (contexts == null && project == null) {
            return;
         }
         if (!project.isDisposed()) {
            Application application = ApplicationManager.getApplication();
            Object[] laterArgs = contexts;
            // A negative low key part skips building the runnable, leaving the contexts array as
            // the argument list.
            if (keyLow >= 0) {
               if (laterArgs == null && application == null) {
                  return;
               }
               laterArgs = Reflect.args((Runnable) () -> {
                  try {
                     long callbackKey = 18881565174805L;
                     // The disposal test is repeated inside the runnable because the project can
                     // be disposed between queuing and running.
                     if (!project.isDisposed()) {
                        Object callback = Reflect.field(3313884523295317712L, callbackKey).get(this);
                        // The attached flag is boxed because the callback is invoked reflectively
                        // with an Object array.
                        Object[] acceptArgs = Reflect.args(project, Boolean.valueOf(attached));
                        Method acceptMethod = Reflect.method(3275032782464575707L, callbackKey);
                        try {
                           acceptMethod.invoke(callback, acceptArgs);
                        } catch (InvocationTargetException e) {
                           throw e.getTargetException();
                        }
                     }
                  } catch (Throwable e) {
                     throw sneakyThrow(e);
                  }
               }, ModalityState.nonModal());
            }
            Method laterMethod = Reflect.method(4275556524148826321L, key);
            try {
               laterMethod.invoke(application, laterArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
      } catch (Throwable ignored) {
      }
   }

   @Override
   @NotNull
   public Deferred getProjectFuture(long key) {
      try {
         long superKey = key ^ 0L;
         long wrapKey = key ^ 0x72d3d51955c7L;
         HostContext[] contexts = ClientPluginHost.getContexts();
         Deferred deferred = super.getProjectFuture(superKey);
         Object future = Reflect.field(-7892391997762966790L, key).get(this);
         Object[] firstArgs = Reflect.noArgs();
         Method firstMethod = Reflect.method(-7858360725514297193L, key);
         boolean status;
         try {
            // Reads a first boolean state of the stored future; with no contexts a false value
            // returns the base Deferred immediately.
            status = (Boolean) firstMethod.invoke(future, firstArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         if (contexts == null) {
            if (!status) {
               return deferred;
            }
            Object sameFuture = Reflect.field(-7892391997762966790L, key).get(this);
            Object[] secondArgs = Reflect.noArgs();
            Method secondMethod = Reflect.method(-7893230697207357702L, key);
            try {
               // With no contexts a second boolean state is read from the same future, and a true
               // value also returns the base Deferred.
               status = (Boolean) secondMethod.invoke(sameFuture, secondArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
         if (status) {
            return deferred;
         }
         // The transform runs in GlobalScope and always returns the value it gets, so wrapping
         // never changes the result seen by awaiting callers.
         Object[] wrapArgs = Reflect.args(wrapKey, GlobalScope.INSTANCE, deferred, (Function<Object, Object>) value -> {
            try {
               long licenseKey = 71463306032573L;
               HostContext[] valueContexts = ClientPluginHost.getContexts();
               // With contexts present the transform does nothing beyond passing the value
               // through.
               if (valueContexts != null) {
                  return value;
               }
               if (value instanceof LicensingFacade) {
                  try {
                     // The project is taken from a field object of this session, not from the
                     // value, and passed with the facade to the license callback.
                     Object projectSource = Reflect.field(8383711789757041882L, licenseKey).get(this);
                     Object[] projectArgs = Reflect.noArgs();
                     Method projectMethod = Reflect.method(8384367044745046718L, licenseKey);
                     Object projectValue;
                     try {
                        projectValue = projectMethod.invoke(projectSource, projectArgs);
                     } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                     }
                     Project project = (Project) projectValue;
                     Application application = ApplicationManager.getApplication();
                     Object[] laterArgs = Reflect.args((Runnable) () -> {
                        try {
                           long acceptKey = 72931914292729L;
                           Object callback = Reflect.field(2022499616326084159L, acceptKey).get(this);
                           Object[] acceptArgs = Reflect.args(project, (LicensingFacade) value);
                           Method acceptMethod = Reflect.method(2062388656150894903L, acceptKey);
                           try {
                              acceptMethod.invoke(callback, acceptArgs);
                           } catch (InvocationTargetException e) {
                              throw e.getTargetException();
                           }
                        } catch (Throwable e) {
                           throw sneakyThrow(e);
                        }
                     }, ModalityState.any());
                     Method laterMethod = Reflect.method(8368185811006255013L, licenseKey);
                     try {
                        laterMethod.invoke(application, laterArgs);
                     } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                     }
                  } catch (Throwable ignored) {
                  }
               }
               return value;
            } catch (Throwable e) {
               throw sneakyThrow(e);
            }
         });
         Method wrapMethod = Reflect.method(-7893164571698199294L, key);
         Deferred wrapped;
         try {
            wrapped = (Deferred) wrapMethod.invoke(null, wrapArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         return wrapped;
      } catch (Throwable e) {
         throw sneakyThrow(e);
      }
   }

   @Override
   protected void detach(long key) {
      try {
         long stopKey = key ^ 0x721d639ec908L;
         long releaseKey = key ^ 0x3cf1b7cc68fcL;
         long superKey = key ^ 0L;
         HostContext[] contexts = ClientPluginHost.getContexts();
         try {
            // The flag is cleared before stopping anything, so code that reads it sees the session
            // as detached while cleanup runs.
            Reflect.field(6044277935257575069L, key).setBoolean(this, false);
            Object scheduler = Reflect.field(6021393287945267380L, key).get(this);
            // The stop call is given null and a derived key; the scheduler is the same field that
            // connect uses to schedule this session.
            Object[] stopArgs = Reflect.args(null, stopKey);
            Method stopMethod = Reflect.method(6027865087242170109L, key);
            try {
               stopMethod.invoke(scheduler, stopArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            // SmartList holds a single element without a backing array, which suits the one or two
            // objects collected here.
            SmartList list = new SmartList();
            ComponentProxy proxy = (ComponentProxy) Reflect.field(6020919753589493553L, key).get(this);
            if (contexts != null) {
               return;
            }
            // A negative key skips collecting both objects, so the release call receives an empty
            // list.
            if (key >= 0L) {
               // The proxy is null when connect never created it, such as when contexts were
               // present at that time, and is then left out.
               if (proxy != null) {
                  Object[] addArgs = Reflect.args(proxy);
                  Method addMethod = Reflect.method(6028301351156786201L, key);
                  try {
                     addMethod.invoke(list, addArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
               }
               Object[] connectorArgs = Reflect.args(Reflect.field(6025393912210501764L, key).get(this));
               Method connectorMethod = Reflect.method(6044356508582973882L, key);
               try {
                  connectorMethod.invoke(list, connectorArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
            Object[] releaseArgs = Reflect.args(releaseKey, list);
            Method releaseMethod = Reflect.method(6036008146473701832L, key);
            try {
               releaseMethod.invoke(null, releaseArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         } catch (Throwable e) {
            super.detach(superKey);
            // Rethrows after the superclass detach, so the original failure reaches the caller
            // once base cleanup has run.
            throw e;
         }
         super.detach(superKey);
      } catch (Throwable e) {
         throw sneakyThrow(e);
      }
   }

   /**
    * Returns the string for one table slot, decoding and caching it on first request; later calls
    * return the same interned instance. The slot must fall within the 14 table entries or the
    * array access throws.
    */
   private static String decode(int index, int seed, int key) {
      // The slot comes from index XOR key XOR 0x5fd, keeping the low 16 bits; callers compute
      // index so this lands in range.
      int slot = (index ^ key ^ 0x5fd) & 0xffff;
      if (decodedCache[slot] == null) {
         char[] chars = stringTable[slot].toCharArray();
         int shift;
         // The shift is chosen by the low byte of the entry's first char through a fixed 256-way
         // table.
         switch (chars[0] & 0xff) {
            case 0: shift = 160; break;
            case 1: shift = 124; break;
            case 2: shift = 216; break;
            case 3: shift = 112; break;
            case 4: shift = 193; break;
            case 5: shift = 116; break;
            case 6: shift = 123; break;
            case 7: shift = 191; break;
            case 8: shift = 100; break;
            case 9: shift = 178; break;
            case 10: shift = 142; break;
            case 11: shift = 5; break;
            case 12: shift = 145; break;
            case 13: shift = 224; break;
            case 14: shift = 74; break;
            case 15: shift = 121; break;
            case 16: shift = 183; break;
            case 17: shift = 205; break;
            case 18: shift = 209; break;
            case 19: shift = 26; break;
            case 20: shift = 94; break;
            case 21: shift = 39; break;
            case 22: shift = 172; break;
            case 23: shift = 10; break;
            case 24: shift = 157; break;
            case 25: shift = 22; break;
            case 26: shift = 23; break;
            case 27: shift = 14; break;
            case 28: shift = 165; break;
            case 29: shift = 15; break;
            case 30: shift = 8; break;
            case 31: shift = 1; break;
            case 32: shift = 128; break;
            case 33: shift = 239; break;
            case 34: shift = 134; break;
            case 35: shift = 233; break;
            case 36: shift = 129; break;
            case 37: shift = 194; break;
            case 38: shift = 144; break;
            case 39: shift = 242; break;
            case 40: shift = 251; break;
            case 41: shift = 219; break;
            case 42: shift = 135; break;
            case 43: shift = 40; break;
            case 44: shift = 105; break;
            case 45: shift = 250; break;
            case 46: shift = 18; break;
            case 47: shift = 154; break;
            case 48: shift = 213; break;
            case 49: shift = 169; break;
            case 50: shift = 226; break;
            case 51: shift = 248; break;
            case 52: shift = 177; break;
            case 53: shift = 52; break;
            case 54: shift = 56; break;
            case 55: shift = 206; break;
            case 56: shift = 182; break;
            case 57: shift = 156; break;
            case 58: shift = 3; break;
            case 59: shift = 131; break;
            case 60: shift = 104; break;
            case 61: shift = 203; break;
            case 62: shift = 96; break;
            case 63: shift = 86; break;
            case 64: shift = 189; break;
            case 65: shift = 16; break;
            case 66: shift = 65; break;
            case 67: shift = 163; break;
            case 68: shift = 198; break;
            case 69: shift = 185; break;
            case 70: shift = 174; break;
            case 71: shift = 228; break;
            case 72: shift = 4; break;
            case 73: shift = 75; break;
            case 74: shift = 222; break;
            case 75: shift = 246; break;
            case 76: shift = 147; break;
            case 77: shift = 200; break;
            case 78: shift = 27; break;
            case 79: shift = 126; break;
            case 80: shift = 204; break;
            case 81: shift = 32; break;
            case 82: shift = 79; break;
            case 83: shift = 50; break;
            case 84: shift = 195; break;
            case 85: shift = 236; break;
            case 86: shift = 42; break;
            case 87: shift = 80; break;
            case 88: shift = 119; break;
            case 89: shift = 175; break;
            case 90: shift = 43; break;
            case 91: shift = 115; break;
            case 92: shift = 111; break;
            case 93: shift = 21; break;
            case 94: shift = 132; break;
            case 95: shift = 188; break;
            case 96: shift = 244; break;
            case 97: shift = 218; break;
            case 98: shift = 117; break;
            case 99: shift = 240; break;
            case 100: shift = 158; break;
            case 101: shift = 197; break;
            case 102: shift = 229; break;
            case 103: shift = 234; break;
            case 104: shift = 181; break;
            case 105: shift = 68; break;
            case 106: shift = 106; break;
            case 107: shift = 101; break;
            case 108: shift = 73; break;
            case 109: shift = 235; break;
            case 110: shift = 38; break;
            case 111: shift = 231; break;
            case 112: shift = 220; break;
            case 113: shift = 214; break;
            case 114: shift = 187; break;
            case 115: shift = 62; break;
            case 116: shift = 249; break;
            case 117: shift = 211; break;
            case 118: shift = 83; break;
            case 119: shift = 29; break;
            case 120: shift = 2; break;
            case 121: shift = 152; break;
            case 122: shift = 113; break;
            case 123: shift = 20; break;
            case 124: shift = 223; break;
            case 125: shift = 230; break;
            case 126: shift = 49; break;
            case 127: shift = 47; break;
            case 128: shift = 125; break;
            case 129: shift = 167; break;
            case 130: shift = 90; break;
            case 131: shift = 168; break;
            case 132: shift = 36; break;
            case 133: shift = 107; break;
            case 134: shift = 37; break;
            case 135: shift = 173; break;
            case 136: shift = 122; break;
            case 137: shift = 63; break;
            case 138: shift = 176; break;
            case 139: shift = 247; break;
            case 140: shift = 57; break;
            case 141: shift = 190; break;
            case 142: shift = 44; break;
            case 143: shift = 95; break;
            case 144: shift = 103; break;
            case 145: shift = 67; break;
            case 146: shift = 130; break;
            case 147: shift = 102; break;
            case 148: shift = 118; break;
            case 149: shift = 137; break;
            case 150: shift = 17; break;
            case 151: shift = 33; break;
            case 152: shift = 192; break;
            case 153: shift = 127; break;
            case 154: shift = 34; break;
            case 155: shift = 238; break;
            case 156: shift = 141; break;
            case 157: shift = 245; break;
            case 158: shift = 151; break;
            case 159: shift = 66; break;
            case 160: shift = 164; break;
            case 161: shift = 61; break;
            case 162: shift = 70; break;
            case 163: shift = 55; break;
            case 164: shift = 139; break;
            case 165: shift = 108; break;
            case 166: shift = 217; break;
            case 167: shift = 58; break;
            case 168: shift = 153; break;
            case 169: shift = 227; break;
            case 170: shift = 138; break;
            case 171: shift = 201; break;
            case 172: shift = 143; break;
            case 173: shift = 84; break;
            case 174: shift = 31; break;
            case 175: shift = 149; break;
            case 176: shift = 237; break;
            case 177: shift = 148; break;
            case 178: shift = 186; break;
            case 179: shift = 9; break;
            case 180: shift = 71; break;
            case 181: shift = 171; break;
            case 182: shift = 69; break;
            case 183: shift = 7; break;
            case 184: shift = 225; break;
            case 185: shift = 252; break;
            case 186: shift = 199; break;
            case 187: shift = 98; break;
            case 188: shift = 161; break;
            case 189: shift = 93; break;
            case 190: shift = 208; break;
            case 191: shift = 88; break;
            case 192: shift = 28; break;
            case 193: shift = 6; break;
            case 194: shift = 11; break;
            case 195: shift = 60; break;
            case 196: shift = 254; break;
            case 197: shift = 170; break;
            case 198: shift = 0; break;
            case 199: shift = 255; break;
            case 200: shift = 19; break;
            case 201: shift = 120; break;
            case 202: shift = 196; break;
            case 203: shift = 136; break;
            case 204: shift = 221; break;
            case 205: shift = 81; break;
            case 206: shift = 64; break;
            case 207: shift = 91; break;
            case 208: shift = 30; break;
            case 209: shift = 41; break;
            case 210: shift = 92; break;
            case 211: shift = 99; break;
            case 212: shift = 180; break;
            case 213: shift = 24; break;
            case 214: shift = 179; break;
            case 215: shift = 243; break;
            case 216: shift = 25; break;
            case 217: shift = 76; break;
            case 218: shift = 159; break;
            case 219: shift = 215; break;
            case 220: shift = 140; break;
            case 221: shift = 59; break;
            case 222: shift = 110; break;
            case 223: shift = 45; break;
            case 224: shift = 35; break;
            case 225: shift = 241; break;
            case 226: shift = 54; break;
            case 227: shift = 202; break;
            case 228: shift = 77; break;
            case 229: shift = 150; break;
            case 230: shift = 146; break;
            case 231: shift = 12; break;
            case 232: shift = 82; break;
            case 233: shift = 253; break;
            case 234: shift = 51; break;
            case 235: shift = 85; break;
            case 236: shift = 155; break;
            case 237: shift = 53; break;
            case 238: shift = 48; break;
            case 239: shift = 13; break;
            case 240: shift = 210; break;
            case 241: shift = 162; break;
            case 242: shift = 184; break;
            case 243: shift = 133; break;
            case 244: shift = 166; break;
            case 245: shift = 114; break;
            case 246: shift = 207; break;
            case 247: shift = 109; break;
            case 248: shift = 72; break;
            case 249: shift = 232; break;
            case 250: shift = 87; break;
            case 251: shift = 46; break;
            case 252: shift = 89; break;
            case 253: shift = 212; break;
            case 254: shift = 78; break;
            default: shift = 97; break;
         }
         // The two starting keys come from the low and second bytes of seed XOR key, each reduced
         // by the shift and wrapped into 0 to 255: for mixed 0x1234 and shift 0x10, evenKey is
         // 0x34 - 0x10 = 0x24 and oddKey is 0x12 - 0x10 = 0x02; with shift 0x40 evenKey would be
         // -12 + 256 = 244.
         int mixed = seed ^ key;
         int evenKey = (mixed & 0xff) - shift;
         if (evenKey < 0) {
            evenKey += 256;
         }
         int oddKey = ((mixed & 0xffff) >>> 8) - shift;
         if (oddKey < 0) {
            oddKey += 256;
         }
         // Even and odd positions use separate keys, each advanced after every char it decodes.
         for (int i = 0; i < chars.length; i++) {
            if (i % 2 == 0) {
               chars[i] = (char) (chars[i] ^ evenKey);
               // The 8-bit key is rotated right by 3 and mixed with the char just decoded, so
               // every later char depends on all earlier ones in its lane; for example 0x10
               // rotates to 0x02 before the XOR.
               evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
            } else {
               chars[i] = (char) (chars[i] ^ oddKey);
               oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
            }
         }
         // Interned and cached so repeated calls with the same slot skip decoding; two threads
         // racing here would both store equal strings.
         decodedCache[slot] = new String(chars).intern();
      }
      return decodedCache[slot];
   }

   /**
    * The cast to T is erased at run time, so any throwable, checked or not, is thrown as is
    * without a wrapper.
    */
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
