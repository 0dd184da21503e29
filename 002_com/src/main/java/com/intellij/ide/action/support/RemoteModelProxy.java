/*
 * Keeps a value and a list of listeners per flag for a model given at construction, and offers
 * subscribe, notify, read and derived-binding operations over them. Nearly every step gets a
 * Method or a field value from Reflect using a constant and a long key, invokes it reflectively,
 * unwraps InvocationTargetException so callers see the underlying exception, and passes any
 * Throwable on unchecked through rethrow. subscribeBoth, bindProperty and combineProperties build
 * wrapper listeners that read other flags and forward or write results, and register them through
 * further reflective calls on this instance. The messages thrown by fail come from a small string
 * table that the static initializer fills and decodeString decodes lazily, one slot at a time.
 */
package com.intellij.ide.action.support;

import com.intellij.openapi.util.Pair;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

import com.intellij.ide.consent.ConnectionFactory;
import com.jetbrains.codeWithMe.model.Reflect;
import org.jetbrains.annotations.NotNull;

/**
 * Instances share no state except the static key table and the two static string tables; each
 * instance holds its own two maps and its model.
 */
public class RemoteModelProxy implements ContentEvent {
  public RemoteModelProxy(long key, @NotNull ConnectionFactory localComponentModel) {
    // fail has no normal return, so a null model throws there and the assignment below runs only
    // with a non-null model.
    if (localComponentModel == null) {
      fail(0);
    }
    model = localComponentModel;
  }
  
  @Override
  @NotNull
  
  public ConnectionFactory getModel(long key) {
    try {
      // Reads the model through a field reference that Reflect resolves from a constant and the
      // caller's key; the result is cast without a check.
      ConnectionFactory answer = (ConnectionFactory)Reflect.field(-408174053849898417L, key).get(this);
      // The static call below runs when the read gives null and key is non-negative; its result is
      // discarded, and answer is returned as first read without being fetched again.
      if (answer == null && key >= 0) {
        Method method = Reflect.method(-408241763318698388L, key);
        try {
          method.invoke(null, Reflect.args(1));
        }
        catch (InvocationTargetException ex) {
          // Method.invoke wraps whatever the target throws in InvocationTargetException;
          // unwrapping it lets the outer catch pass the original exception upward instead of the
          // wrapper, and every reflective call in this class repeats the pattern.
          throw ex.getTargetException();
        }
      }
      
      return answer;
    }
    catch (Throwable ex) {
      // rethrow never returns and throws its argument as it is, checked exceptions included; the
      // throw keyword here is there for the compiler.
      throw rethrow(ex);
    }
  }
  
  @Override
  public RemoteSubscription subscribe(long key, Flags flag, Consumer listener) {
    try {
      // Reads a per-instance object through Reflect, then invokes a method on it with the flag and
      // a factory; the List it returns is where the listener gets stored.
      Object listenerMap = Reflect.field(6844274667554872822L, key).get(this);
      Method method = Reflect.method(6843973454671565347L, key);
      Object object;
      try {
        // The factory ignores its argument and makes a new CopyOnWriteArrayList, whose iterators
        // work on a snapshot, so a list walked during notification tolerates listeners being added
        // or removed at the same time.
        object = method.invoke(listenerMap,Reflect.args(flag,(Function<Flags,List>)absentFlag -> {
        
          return new CopyOnWriteArrayList<>();
        }));
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // The cast is unchecked; the returned subscription captures this same list object, so
      // removal acts on the list the listener was added to.
      List list = (List)object;
      Method method2 = Reflect.method(6649249390150233079L, key);
      try {
        method2.invoke(list,Reflect.args(listener));
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      
      // A second per-instance object is read to fetch the flag's current RemoteValue, so that a
      // new subscriber can be given the present value at once.
      Object propertyMap = Reflect.field(6843874998059053326L, key).get(this);
      Method method3 = Reflect.method(6668184286390610072L, key);
      Object current;
      try {
        current = method3.invoke(propertyMap,Reflect.args(flag));
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      RemoteValue remoteValue = (RemoteValue)current;
      try {
        // Immediate delivery needs a strictly positive key and an existing value; with key 0, a
        // negative key or no stored value, the listener waits for the next notification instead.
        if (key > 0 && remoteValue != null) {
          Method method4 = Reflect.method(6673548248938441878L, key);
          
          try {
            // The listener is handed a field read from the RemoteValue, not the RemoteValue
            // wrapper itself.
            method4.invoke(listener,Reflect.args(Reflect.field(6843830172139932465L, key).get(remoteValue)));
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
      
      }
      catch (IllegalArgumentException ex) {
        // checked returns the same exception, so an IllegalArgumentException from this block,
        // including one that Method.invoke raises for unsuitable arguments, is thrown again
        // unchanged.
        throw checked(ex);
      }
      
      
      // The returned subscription invokes a method on the captured list with the captured
      // listener, using its own fixed local key instead of the key that was passed to subscribe.
      return () -> {
        try {
          long l = 71282829101099L;
          Method method5 = Reflect.method(729713208721178040L, l);
          try {
            method5.invoke(list,Reflect.args(listener));
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        catch (Throwable ex) {
          throw rethrow(ex);
        }
      };
    }
    catch (Throwable ex) {
      throw rethrow(ex);
    }
  }
  
  @Override
  public RemoteSubscription subscribeBoth(Flags flag1, Flags flag2, long key, Consumer listener) {
    try {
      // One derived key serves both inner registrations below.
      long subscribeKey = key ^ 0x33C9EA4F7DE2L;
      // Registered on flag1: on each change it reads flag2's current value through a reflective
      // call on this with a derived key, then passes the listener a Pair of the new flag1 value
      // and the flag2 value.
      Consumer firstListener = value -> {
        try {
          long l = 71436633711682L;
          Method method = Reflect.method(2741874665804614479L, l);
          Object object;
          try {
            object = method.invoke(this,Reflect.args(flag2,l ^ 0x4E50A4ECECE3L));
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          Method method2 = Reflect.method(2681350385122514237L, l);
          try {
            method2.invoke(listener,Reflect.args(new Pair(value,object)));
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        catch (Throwable ex) {
          throw rethrow(ex);
        }
      };
      // Registered on flag2 as the mirror case: it reads flag1 and builds Pair(flag1 value, new
      // value), so in both paths the Pair's first element comes from flag1 and its second from
      // flag2.
      Consumer secondListener = value -> {
        try {
          long l = 5716498379854L;
          Method method = Reflect.method(-720191450157245629L, l);
          Object object;
          try {
            object = method.invoke(this,Reflect.args(flag1,l ^ 0xB9AFE1B3CEFL));
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          Method method2 = Reflect.method(-776215410476169935L, l);
          try {
            method2.invoke(listener,Reflect.args(new Pair(object,value)));
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        catch (Throwable ex) {
          throw rethrow(ex);
        }
      };
      // Both registrations use the same Reflect lookup and pass (key, flag, listener), the same
      // argument order as subscribe; flag1 is registered before flag2.
      Method method = Reflect.method(2469004090030101306L, key);
      RemoteSubscription remoteSubscription;
      try {
        remoteSubscription = (RemoteSubscription)method.invoke(this,Reflect.args(subscribeKey,flag1,firstListener));
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Method method2 = Reflect.method(2469004090030101306L, key);
      RemoteSubscription remoteSubscription2;
      try {
        remoteSubscription2 = (RemoteSubscription)method2.invoke(this,Reflect.args(subscribeKey,flag2,secondListener));
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      
      
      // Cancelling invokes the same no-argument method on each inner subscription, first then
      // second; if the first call throws, the second is not reached.
      return () -> {
        try {
          long l = 98208067952634L;
          Method method3 = Reflect.method(2084973344239794552L, l);
          try {
            method3.invoke(remoteSubscription,Reflect.noArgs());
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          Method method4 = Reflect.method(2084973344239794552L, l);
          try {
            method4.invoke(remoteSubscription2,Reflect.noArgs());
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        catch (Throwable ex) {
          throw rethrow(ex);
        }
      };
    }
    catch (Throwable ex) {
      throw rethrow(ex);
    }
  }
  
  @Override
  public void notifyListeners(Flags flag, Object value, long key) {
    try {
      // The state check is taken once, before anything is written, and decides below whether the
      // comparison and the listener lookup happen.
      boolean bool = Flags.checkState();
      Object propertyMap = Reflect.field(6904422060736163877L, key).get(this);
      Method method = Reflect.method(6743156909485514750L, key);
      RemoteValue remoteValue;
      try {
        // The new value goes in as a fresh RemoteValue before any comparison is made, and the
        // RemoteValue returned here is what the check below compares the new value against.
        remoteValue = (RemoteValue)method.invoke(propertyMap,Reflect.args(flag,new RemoteValue(value)));
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      
      Object current = remoteValue;
      if (bool) {
        // A null result skips the comparison, so with the state check true the first notification
        // for a flag always reaches the listener lookup.
        if (remoteValue != null) {
          current = Reflect.field(6904317350119492122L, key).get(remoteValue);
          Method method2 = Reflect.method(6734719574100472046L, key);
          boolean same;
          try {
            same = (Boolean)method2.invoke(null,Reflect.args(current,value));
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          // returns early when the check on the previous and the new value passes
          if (same) {
            return;
          }
        }
        // Reached when the state check holds and the comparison either did not match or was
        // skipped; the List that gets iterated is looked up by flag from here on.
        Object listenerMap = Reflect.field(6904164226091195613L, key).get(this);
        Method method3 = Reflect.method(6728932983693648394L, key);
        Object defaultList;
        try {
          // A static no-argument call supplies the second argument for the lookup by flag, and the
          // lookup's result replaces current before iteration.
          defaultList = method3.invoke(null,Reflect.noArgs());
        }
        catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        Method method4 = Reflect.method(6904519664280766361L, key);
        try {
          current = method4.invoke(listenerMap,Reflect.args(flag,defaultList));
        }
        catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      
      
      ((List)current).forEach((Consumer<Consumer>)listener -> {
        try {
          long l = 46766787909604L;
          // Each element is called reflectively with the raw new value, not the RemoteValue; an
          // exception from one listener is rethrown out of forEach, and the listeners after it are
          // skipped.
          Method method5 = Reflect.method(-2985750728473090405L, l);
          try {
            method5.invoke(listener,Reflect.args(value));
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        catch (Throwable ex) {
          throw rethrow(ex);
        }
      });
    }
    catch (Throwable ex) {
      throw rethrow(ex);
    }
  }
  
  @Override
  public Object readValue(Flags flag, long key) {
    try {
      // Resolves the value in four reflective steps: fetch the flag's entry, pass the raw entry to
      // a static method, map the result with RemoteValue::getValue, then finish with a call that
      // is given a null argument.
      Object propertyMap = Reflect.field(-3768880248009907130L, key).get(this);
      Method method = Reflect.method(-3908476685880001072L, key);
      Object remoteValue;
      try {
        remoteValue = method.invoke(propertyMap,Reflect.args(flag));
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Method method2 = Reflect.method(-3821748476698246623L, key);
      Object wrapped;
      try {
        // The entry is cast to RemoteValue before this call, so a stored object of another type
        // fails here with ClassCastException, while null passes through the cast.
        wrapped = method2.invoke(null,Reflect.args((RemoteValue)remoteValue));
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Method method3 = Reflect.method(-3821701463143377161L, key);
      Object mapped;
      try {
        mapped = method3.invoke(wrapped,Reflect.args((Function<RemoteValue<Object>,Object>)RemoteValue::getValue));
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Method method4 = Reflect.method(-3768078082609025630L, key);
      
      try {
        // Whatever this last call yields is returned unchanged as Object.
        return method4.invoke(mapped,Reflect.args(null));
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    }
    catch (Throwable ex) {
      throw rethrow(ex);
    }
  }
  
  @Override
  public RemoteSubscription bindProperty(Flags flag1, Flags flag2, Function function, long key) {
    try {
      // Runs on each change of flag2: the value goes through function, and the result is written
      // to flag1 by a reflective call on this with arguments (flag, value, key), the same order
      // that notifyListeners takes.
      Consumer<Object> listener = value -> {
        try {
          long l = 124900665148554L;
          // The write uses a key derived from this lambda's own fixed local value, not from the
          // caller's key.
          long l2 = l ^ 0x2F1AC1E81848L;
          Method method1 = Reflect.method(4988286038430697536L, l);
          Object object;
          try {
            object = method1.invoke(function,Reflect.args(value));
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          Method method2 = Reflect.method(5096623885387267813L, l);
          try {
            method2.invoke(this,Reflect.args(flag1,object,l2));
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        catch (Throwable ex) {
          throw rethrow(ex);
        }
      };
      Method method = Reflect.method(5992554597019509328L, key);
      try {
        // Registers the listener on flag2 with a key derived from the caller's key and returns
        // that subscription directly, so cancelling it ends the binding; this binding sends
        // nothing from flag1 back to flag2.
        return (RemoteSubscription)method.invoke(this,Reflect.args(key ^ 0x4D4D690F0C88L,flag2,listener));
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    }
    catch (Throwable ex) {
      throw rethrow(ex);
    }
  }
  
  @Override
  public RemoteSubscription combineProperties(Flags flag1, Flags flag2, long key, Flags flag3, BiFunction function) {
    try {
      // Both inner registrations share this derived key.
      long subscribeKey = key ^ 0x6F77FE682A60L;
      // Runs when flag2 changes: it reads flag3's current value, calls function(new flag2 value,
      // flag3 value) and writes the result to flag1.
      Consumer firstListener = value -> {
        try {
          long l1 = 136841689909919L;
          long l2 = l1 ^ 0x72DCF790823EL;
          long l3 = l1 ^ 0x22F6827E165DL;
          Method method = Reflect.method(5246734209473652114L, l1);
          Object object;
          try {
            object = method.invoke(this,Reflect.args(flag3,l2));
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          Method method2 = Reflect.method(5299333781140029833L, l1);
          Object object2;
          try {
            object2 = method2.invoke(function,Reflect.args(value,object));
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          Method method3 = Reflect.method(5237639671509512432L, l1);
          try {
            // The write to flag1 passes l3, a key separate from the l2 used for the read above.
            method3.invoke(this,Reflect.args(flag1,object2,l3));
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        catch (Throwable ex) {
          throw rethrow(ex);
        }
      };
      // Runs when flag3 changes: it reads flag2 and calls function(flag2 value, new flag3 value),
      // so function's first argument always comes from flag2 and its second from flag3, whichever
      // of them changed.
      Consumer secondListener = value -> {
        try {
          long l1 = 132077675563311L;
          long l2 = l1 ^ 0x76B7BD2E818EL;
          long l3 = l1 ^ 0x269DC8C015EDL;
          Method method = Reflect.method(5431377006475290146L, l1);
          Object object;
          try {
            object = method.invoke(this,Reflect.args(flag2,l2));
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          Method method2 = Reflect.method(5348877316710351417L, l1);
          Object object2;
          try {
            object2 = method2.invoke(function,Reflect.args(object,value));
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          Method method3 = Reflect.method(5413276091809755968L, l1);
          try {
            method3.invoke(this,Reflect.args(flag1,object2,l3));
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        catch (Throwable ex) {
          throw rethrow(ex);
        }
      };
      // flag2's wrapper is registered before flag3's; if the second registration throws, the first
      // one stays in place because this method does not cancel it.
      Method method = Reflect.method(8485334328775820472L, key);
      RemoteSubscription remoteSubscription;
      try {
        remoteSubscription = (RemoteSubscription)method.invoke(this,Reflect.args(subscribeKey,flag2,firstListener));
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Method method2 = Reflect.method(8485334328775820472L, key);
      RemoteSubscription remoteSubscription2;
      try {
        remoteSubscription2 = (RemoteSubscription)method2.invoke(this,Reflect.args(subscribeKey,flag3,secondListener));
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      
      
      // Cancelling calls the same no-argument method on each inner subscription, in the order they
      // were registered.
      return () -> {
        try {
          long l = 74445232220330L;
          Method method3 = Reflect.method(3152320526849674792L, l);
          try {
            method3.invoke(remoteSubscription,Reflect.noArgs());
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          Method method4 = Reflect.method(3152320526849674792L, l);
          try {
            method4.invoke(remoteSubscription2,Reflect.noArgs());
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        catch (Throwable ex) {
          throw rethrow(ex);
        }
      };
    }
    catch (Throwable ex) {
      throw rethrow(ex);
    }
  }
  
  // Throws IllegalStateException for code 1 and IllegalArgumentException otherwise, with a decoded message.
  private static void fail(int n) {
    long l = 134823595415557L;
    // The mode check decides the size of the argument array and which table entries fill it.
    boolean bool = Flags.checkMode();
    
    String string;
    if (n == 1) {
      // Each decodeString call picks a table slot from its first argument XOR its third, while the
      // second argument seeds the character keys.
      string = decodeString(277081980 - (char)-29698, 277081980 - (char)-24944, (int)l);
    }
    else {
      string = decodeString(277081980 - (char)-29699, -277081980 - -(char)-22434, (int)l);
    }
    
    int size = n;
    // With the mode check false, n == 1 gives two format arguments and any other n gives three,
    // matching the slots filled below; for example, fail(0) fills slots 0, 1 and 2.
    if (!bool) {
      size = n == 1 ? 2 : 3;
    }
    
    Object[] arrayOfObject = new Object[size];
    if (!bool) {
      if (n == 1) {
        arrayOfObject[0] = decodeString(277081980 - (char)-29696, -277081980 - -(char)-27307, (int)l);
      }
      else {
        arrayOfObject[0] = decodeString(277081980 - (char)-29697, -277081980 - -(char)-6103, (int)l);
      }
    }
    
    if (n == 1) {
      arrayOfObject[1] = decodeString(277081980 - (char)-29694, 277081980 - (char)-19907, (int)l);
    }
    else {
      arrayOfObject[1] = decodeString(277081980 - (char)-29695, -277081980 - -(char)-19443, (int)l);
      if (bool) {
        arrayOfObject[1] = decodeString(277081980 - (char)-29694, 277081980 - (char)-19907, (int)l);
      }
    }
    
    if (n != 1) {
      arrayOfObject[2] = decodeString(277081980 - (char)-29693, -277081980 - -32269, (int)l);
    }
    
    // String.format puts the decoded arguments into the decoded template.
    String message = String.format(string, arrayOfObject);
    RuntimeException exception;
    if (n == 1) {
      exception = new IllegalStateException(message);
    }
    else {
      exception = new IllegalArgumentException(message);
    }
    // Every path ends in a throw, so a fail(0) call from the constructor surfaces as
    // IllegalArgumentException and the code after it is not reached.
    throw exception;
  }
  
  /**
   * Stores the given array reference in the static field, so the change is seen by every instance
   * and later writes to the caller's array show through.
   */
  public static void setKeyTable(int[] nArray) {
    keyTable = nArray;
  }
  
  /**
   * Returns the stored reference itself, so writes made through it change the shared table.
   */
  public static int[] getKeyTable() {
    return keyTable;
  }
  
  /**
   * Maps each Flags key to a list of listeners; the field is final and is created when the object
   * is constructed.
   */
  private final Map<Flags<?>, List<Consumer<?>>> listeners = new HashMap();
  /**
   * Maps each Flags key to a single RemoteValue, so each flag holds one entry.
   */
  private final Map<Flags<?>, RemoteValue<?>> properties = new HashMap();
  /**
   * Set once by the constructor, after the null check.
   */
  private final @NotNull ConnectionFactory model;
  /**
   * Static and shared by all instances; the static initializer first sets it to a one-element
   * array.
   */
  private static int[] keyTable;
  
  /**
   * Returns its argument unchanged, so a caught IllegalArgumentException can be thrown again as it
   * is.
   */
  private static IllegalArgumentException checked(IllegalArgumentException ex) {
    return ex;
  }
  
  
  /**
   * Holds the seven entries built by the static initializer, which decodeString reads by slot.
   */
  private static final String[] encodedStrings;
  
  /**
   * Cache of decoded text with the same seven slots as encodedStrings, where a null slot means
   * that entry has not yet been decoded.
   */
  private static final String[] decodedStrings;
  
  
  // Fills the encoded string table from two data blocks, each split into length-prefixed chunks.
  static {
    // Seven slots in all, and count moves forward once per chunk.
    String[] stringArray = new String[7];
    int[] table = new int[1];
    int count = 0;
    setKeyTable(table);
    String data = "";
    int dataLength = "".length();
    // The first chunk length comes from this char constant, and each later length is read from the
    // data itself.
    char chunkLength = '>';
    // position starts at -1 because the loop increments it before each substring, and that same
    // increment also steps past each length char.
    int position = -1;
    int seed = 123;
    boolean lastBlock = false;
    while (true) {
      position++;
      String chunk = data.substring(position, position + chunkLength);
      char[] cArray = chunk.toCharArray();
      int index = 0;
      do {
        int mask;
        // The XOR mask cycles through seven values by position within the chunk and is combined
        // with the block's seed; for example, the char at index 8 uses the case 1 mask, since 8 %
        // 7 = 1.
        switch (index % 7) {
          case 0:
            mask = 96;
            break;
          case 1:
            mask = 124;
            break;
          case 2:
            mask = 104;
            break;
          case 3:
            mask = 8;
            break;
          case 4:
            mask = 21;
            break;
          case 5:
            mask = 79;
            break;
          default:
            mask = 44;
            break;
        }
        // XOR undoes itself, so the same step both encodes and decodes; the resulting string is
        // interned before it is stored.
        cArray[index] = (char)(cArray[index] ^ (seed ^ mask));
        index++;
      }
      while (index < cArray.length);
      stringArray[count++] = new String(cArray).intern();
      // After a chunk, position sits on the next length char; while that is still inside the data,
      // that char gives the next chunk length.
      if ((position += chunkLength) < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      // When the first block runs out, the second block is loaded with its own starting chunk
      // length and seed, and the loop stops once the second block ends.
      if (lastBlock) {
        break;
      }
      data = "";
      dataLength = "".length();
      chunkLength = '\t';
      position = -1;
      seed = 63;
      lastBlock = true;
    }
    // decodedStrings starts with all slots null and is filled lazily by decodeString.
    encodedStrings = stringArray;
    decodedStrings = new String[7];
  }
  
  // Decodes an entry of the string table once and caches the result.
  private static String decodeString(int n, int n2, int n3) {
    // The slot is the low 16 bits of n XOR n3 XOR a constant; it indexes both string arrays, so it
    // has to fall within 0 to 6.
    int slot = (n ^ n3 ^ 0x7B7A) & 0xFFFF;
    // Each slot is decoded once, and later calls return the cached interned string.
    if (decodedStrings[slot] == null) {
      char[] cArray = encodedStrings[slot].toCharArray();
      int shift;
      // The low byte of the entry's first char, still in encoded form, picks a value from a fixed
      // table; the case labels cover 0 to 254, and default supplies the value for 255.
      switch (cArray[0] & 0xFF) {
        case 0: shift = 97; break;
        case 1: shift = 154; break;
        case 2: shift = 109; break;
        case 3: shift = 101; break;
        case 4: shift = 187; break;
        case 5: shift = 96; break;
        case 6: shift = 26; break;
        case 7: shift = 218; break;
        case 8: shift = 150; break;
        case 9: shift = 203; break;
        case 10: shift = 126; break;
        case 11: shift = 166; break;
        case 12: shift = 132; break;
        case 13: shift = 36; break;
        case 14: shift = 173; break;
        case 15: shift = 22; break;
        case 16: shift = 202; break;
        case 17: shift = 253; break;
        case 18: shift = 50; break;
        case 19: shift = 34; break;
        case 20: shift = 80; break;
        case 21: shift = 226; break;
        case 22: shift = 88; break;
        case 23: shift = 211; break;
        case 24: shift = 131; break;
        case 25: shift = 45; break;
        case 26: shift = 241; break;
        case 27: shift = 171; break;
        case 28: shift = 108; break;
        case 29: shift = 135; break;
        case 30: shift = 139; break;
        case 31: shift = 70; break;
        case 32: shift = 53; break;
        case 33: shift = 1; break;
        case 34: shift = 66; break;
        case 35: shift = 142; break;
        case 36: shift = 251; break;
        case 37: shift = 30; break;
        case 38: shift = 127; break;
        case 39: shift = 168; break;
        case 40: shift = 210; break;
        case 41: shift = 74; break;
        case 42: shift = 227; break;
        case 43: shift = 81; break;
        case 44: shift = 141; break;
        case 45: shift = 192; break;
        case 46: shift = 89; break;
        case 47: shift = 181; break;
        case 48: shift = 105; break;
        case 49: shift = 250; break;
        case 50: shift = 129; break;
        case 51: shift = 246; break;
        case 52: shift = 169; break;
        case 53: shift = 115; break;
        case 54: shift = 67; break;
        case 55: shift = 56; break;
        case 56: shift = 189; break;
        case 57: shift = 103; break;
        case 58: shift = 63; break;
        case 59: shift = 110; break;
        case 60: shift = 215; break;
        case 61: shift = 245; break;
        case 62: shift = 146; break;
        case 63: shift = 125; break;
        case 64: shift = 38; break;
        case 65: shift = 11; break;
        case 66: shift = 90; break;
        case 67: shift = 49; break;
        case 68: shift = 83; break;
        case 69: shift = 58; break;
        case 70: shift = 0; break;
        case 71: shift = 112; break;
        case 72: shift = 18; break;
        case 73: shift = 123; break;
        case 74: shift = 4; break;
        case 75: shift = 188; break;
        case 76: shift = 153; break;
        case 77: shift = 235; break;
        case 78: shift = 72; break;
        case 79: shift = 60; break;
        case 80: shift = 48; break;
        case 81: shift = 240; break;
        case 82: shift = 159; break;
        case 83: shift = 21; break;
        case 84: shift = 234; break;
        case 85: shift = 107; break;
        case 86: shift = 113; break;
        case 87: shift = 47; break;
        case 88: shift = 249; break;
        case 89: shift = 252; break;
        case 90: shift = 57; break;
        case 91: shift = 43; break;
        case 92: shift = 136; break;
        case 93: shift = 71; break;
        case 94: shift = 160; break;
        case 95: shift = 231; break;
        case 96: shift = 39; break;
        case 97: shift = 162; break;
        case 98: shift = 93; break;
        case 99: shift = 25; break;
        case 100: shift = 24; break;
        case 101: shift = 206; break;
        case 102: shift = 5; break;
        case 103: shift = 92; break;
        case 104: shift = 9; break;
        case 105: shift = 68; break;
        case 106: shift = 41; break;
        case 107: shift = 14; break;
        case 108: shift = 32; break;
        case 109: shift = 15; break;
        case 110: shift = 185; break;
        case 111: shift = 247; break;
        case 112: shift = 205; break;
        case 113: shift = 242; break;
        case 114: shift = 148; break;
        case 115: shift = 200; break;
        case 116: shift = 184; break;
        case 117: shift = 46; break;
        case 118: shift = 176; break;
        case 119: shift = 239; break;
        case 120: shift = 10; break;
        case 121: shift = 199; break;
        case 122: shift = 55; break;
        case 123: shift = 204; break;
        case 124: shift = 201; break;
        case 125: shift = 111; break;
        case 126: shift = 42; break;
        case 127: shift = 121; break;
        case 128: shift = 228; break;
        case 129: shift = 216; break;
        case 130: shift = 106; break;
        case 131: shift = 119; break;
        case 132: shift = 17; break;
        case 133: shift = 244; break;
        case 134: shift = 16; break;
        case 135: shift = 180; break;
        case 136: shift = 78; break;
        case 137: shift = 122; break;
        case 138: shift = 212; break;
        case 139: shift = 114; break;
        case 140: shift = 178; break;
        case 141: shift = 243; break;
        case 142: shift = 27; break;
        case 143: shift = 238; break;
        case 144: shift = 236; break;
        case 145: shift = 13; break;
        case 146: shift = 254; break;
        case 147: shift = 128; break;
        case 148: shift = 163; break;
        case 149: shift = 3; break;
        case 150: shift = 87; break;
        case 151: shift = 117; break;
        case 152: shift = 224; break;
        case 153: shift = 157; break;
        case 154: shift = 230; break;
        case 155: shift = 151; break;
        case 156: shift = 37; break;
        case 157: shift = 222; break;
        case 158: shift = 35; break;
        case 159: shift = 12; break;
        case 160: shift = 102; break;
        case 161: shift = 221; break;
        case 162: shift = 73; break;
        case 163: shift = 179; break;
        case 164: shift = 186; break;
        case 165: shift = 95; break;
        case 166: shift = 85; break;
        case 167: shift = 19; break;
        case 168: shift = 29; break;
        case 169: shift = 118; break;
        case 170: shift = 75; break;
        case 171: shift = 84; break;
        case 172: shift = 219; break;
        case 173: shift = 161; break;
        case 174: shift = 40; break;
        case 175: shift = 155; break;
        case 176: shift = 59; break;
        case 177: shift = 170; break;
        case 178: shift = 229; break;
        case 179: shift = 104; break;
        case 180: shift = 130; break;
        case 181: shift = 94; break;
        case 182: shift = 209; break;
        case 183: shift = 164; break;
        case 184: shift = 149; break;
        case 185: shift = 214; break;
        case 186: shift = 193; break;
        case 187: shift = 196; break;
        case 188: shift = 237; break;
        case 189: shift = 33; break;
        case 190: shift = 156; break;
        case 191: shift = 20; break;
        case 192: shift = 172; break;
        case 193: shift = 233; break;
        case 194: shift = 191; break;
        case 195: shift = 174; break;
        case 196: shift = 158; break;
        case 197: shift = 2; break;
        case 198: shift = 165; break;
        case 199: shift = 91; break;
        case 200: shift = 223; break;
        case 201: shift = 23; break;
        case 202: shift = 190; break;
        case 203: shift = 183; break;
        case 204: shift = 51; break;
        case 205: shift = 220; break;
        case 206: shift = 98; break;
        case 207: shift = 134; break;
        case 208: shift = 177; break;
        case 209: shift = 167; break;
        case 210: shift = 64; break;
        case 211: shift = 248; break;
        case 212: shift = 194; break;
        case 213: shift = 6; break;
        case 214: shift = 69; break;
        case 215: shift = 137; break;
        case 216: shift = 138; break;
        case 217: shift = 133; break;
        case 218: shift = 8; break;
        case 219: shift = 116; break;
        case 220: shift = 124; break;
        case 221: shift = 232; break;
        case 222: shift = 195; break;
        case 223: shift = 100; break;
        case 224: shift = 82; break;
        case 225: shift = 255; break;
        case 226: shift = 213; break;
        case 227: shift = 79; break;
        case 228: shift = 54; break;
        case 229: shift = 208; break;
        case 230: shift = 152; break;
        case 231: shift = 7; break;
        case 232: shift = 198; break;
        case 233: shift = 197; break;
        case 234: shift = 65; break;
        case 235: shift = 143; break;
        case 236: shift = 99; break;
        case 237: shift = 86; break;
        case 238: shift = 52; break;
        case 239: shift = 31; break;
        case 240: shift = 207; break;
        case 241: shift = 140; break;
        case 242: shift = 217; break;
        case 243: shift = 76; break;
        case 244: shift = 175; break;
        case 245: shift = 182; break;
        case 246: shift = 145; break;
        case 247: shift = 144; break;
        case 248: shift = 28; break;
        case 249: shift = 225; break;
        case 250: shift = 147; break;
        case 251: shift = 61; break;
        case 252: shift = 77; break;
        case 253: shift = 44; break;
        case 254: shift = 62; break;
        default: shift = 120; break;
      }
      // The two starting keys come from the low and high bytes of the low 16 bits of n2 XOR n3,
      // each reduced by the table value and wrapped into 0 to 255; for example, a byte of 10 with
      // a table value of 30 gives -20, which wraps to 236.
      int mixed = n2 ^ n3;
      int evenKey = (mixed & 0xFF) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xFFFF) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even indices use one key chain and odd indices the other; after each char, that chain's
      // key is rotated right by 3 within 8 bits and XORed with the decoded char, so key 0x01
      // becomes 0x20 before the XOR.
      for (int index = 0; index < cArray.length; index++) {
        if (index % 2 == 0) {
          cArray[index] = (char)(cArray[index] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ cArray[index]) & 0xFF;
        }
        else {
          cArray[index] = (char)(cArray[index] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ cArray[index]) & 0xFF;
        }
      }
      // Interning makes entries with equal text in different slots share one String instance.
      decodedStrings[slot] = new String(cArray).intern();
    }
    return decodedStrings[slot];
  }
  
  /**
   * The cast targets the type variable T, which the compiler infers as RuntimeException at each
   * call site, so checked exceptions pass without a throws clause; the declared return type lets
   * callers write throw rethrow(ex).
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
    throw (T)throwable;
  }
}
