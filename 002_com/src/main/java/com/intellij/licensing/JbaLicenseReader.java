/*
 * Turns account, service-configuration and license data into the value types of
 * JBAccountInfoService, fetching each field through a reflective call chosen by a numeric key and
 * a long seed. A 64-bit seed is either passed whole or split into an int plus two 16-bit parts,
 * and each call gets its own value made by XOR-ing the seed with a fixed constant. loadLicenseList
 * maps each asset through a keyed call, and parseLicense builds a JbaLicense from the kind,
 * licensee-type and pack lookups defined below. One static enabled flag, settable through
 * setEnabled, steers branches in most methods. Message strings come from a table filled once in
 * the static initializer and decoded lazily by decode.
 */
package com.intellij.licensing;

import com.intellij.ide.licensing.ApplicationContext;
import com.intellij.ide.consent.ConsentInfo;
import com.intellij.ide.licensing.proxy.AttributeSelector;
import com.intellij.ide.licensing.proxy.LicenseList;
import com.intellij.ide.proxy.LicensedAsset;
import com.intellij.ide.proxy.RemoteEnabledItem;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.ui.JBAccountInfoService;
import com.intellij.ui.JBAccountInfoService.AuthStateListener;
import com.intellij.ui.JBAccountInfoService.JBAData;
import com.intellij.ui.JBAccountInfoService.JbaLicense;
import com.intellij.ui.JBAccountInfoService.JbaOAuthProvider;
import com.intellij.ui.JBAccountInfoService.JbaServiceConfiguration;
import com.intellij.ui.JBAccountInfoService.LicenseKind;
import com.intellij.ui.JBAccountInfoService.LicensePack;
import com.intellij.ui.JBAccountInfoService.LicenseeType;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.messages.MessageBus;
import com.jetbrains.codeWithMe.model.Reflect;
import com.jetbrains.config.xml.OAuthProviderDescriptor;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.time.Instant;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds only static members; all reads go through invoke, so every lookup failure or exception of
 * a target method reaches the caller unchanged.
 */
public final class JbaLicenseReader {
  /**
   * Returns null both when the first lookup yields no token and when the flag is enabled and info
   * is null; otherwise it builds JBAData from four keyed reads on info.
   */
  public static @Nullable JBAData loadJbaData(int permit, @Nullable ConsentInfo info, int lic, short i) {
    // Packs the arguments into one long: permit fills bits 32 to 63, the low 16 bits of lic fill
    // bits 16 to 31, and the low 16 bits of i fill bits 0 to 15; for example permit 1, lic 2, i 3
    // give 0x0000000100020003, the inverse of the three-way split used elsewhere.
    long mask = (long)permit << 32 | ((long)lic << 48) >>> 32 | ((long)i << 48) >>> 48;
    long p4 = mask ^ 0x46d00fc2c0d9L;
    long p5 = mask ^ 0x5fe0cc012e62L;
    long p6 = mask ^ 0x620a8c5a0cbfL;
    // With the flag enabled, a null info ends the method here; with it disabled, the reads below
    // run regardless of info.
    if (disabled() || (info != null)) {
      String token = (String) invoke(-6691410665893548705L, mask, info, Reflect.noArgs());
      // The token is read first, and a null token stops the other three reads from running.
      if (token == null) return null;
      String ideName = (String) invoke(-6699617948667491201L, mask, info, Reflect.args(p4));
      String email = (String) invoke(-6864302688699652361L, mask, info, Reflect.args(p5));
      String fullName = (String) invoke(-6695017124511211705L, mask, info, Reflect.args(p6));
      return new JBAData(token, ideName, email, fullName);
    }
    else {
      return null;
    }
  }

  /**
   * Every read here passes a null target, so each key must name a static method; only the
   * providers object is then used as a target.
   */
  public static @NotNull JbaServiceConfiguration loadServiceConfiguration(long serialVersionUID) throws IOException {
    long p1 = serialVersionUID ^ 0x1bf4cc084811L;
    long p2 = serialVersionUID ^ 0x5e06c966c7cfL;
    // Splits p2 into the high 32 bits, bits 16 to 31 and bits 0 to 15; for p2 = 0x0000000100020003
    // this gives 1, 2 and 3, and the last goes on as a short so the reflective call matches a
    // (int, int, short) signature.
    int p21 = (int)(p2 >>> 32);
    int p22 = (int)(p2 << 32 >>> 48);
    int p23 = (int)(p2 << 48 >>> 48);
    long p3 = serialVersionUID ^ 0x4c1a292754a7L;
    long p4 = serialVersionUID ^ 0x6b197cf5f287L;
    int p41 = (int)(p4 >>> 32);
    int p42 = (int)(p4 << 32 >>> 48);
    int p43 = (int)(p4 << 48 >>> 48);
    long p5 = serialVersionUID ^ 0x12b9cf2f6422L;
    String userInfoRelativeUrl = (String) invoke(4245192549073074341L, serialVersionUID, null, Reflect.args(p1));
    String accountUrl = (String) invoke(4261841625193110758L, serialVersionUID, null, Reflect.args(p21, p22, (short)p23));
    String claimTokenUrl = (String) invoke(4239433217099949043L, serialVersionUID, null, Reflect.args(p3));
    // The providers object is only a holder; the next call on it returns the raw descriptor list.
    Object providers = invoke(4313348930535648853L, serialVersionUID, null, Reflect.args(p41, p42, (short)p43));
    List<?> rawProviders = (List<?>) invoke(4203931814238149120L, serialVersionUID, providers, Reflect.args(p5));
    // Each raw entry is cast to OAuthProviderDescriptor, so a list holding any other type fails
    // here with ClassCastException.
    List<JbaOAuthProvider> parsedProviders =
      ContainerUtil.map(rawProviders, provider -> loadOAuthProvider((OAuthProviderDescriptor) provider));
    return new JbaServiceConfiguration(userInfoRelativeUrl, accountUrl, claimTokenUrl, parsedProviders);
  }

  /**
   * Reads the four provider fields with one fixed seed instead of a caller-supplied one, so the
   * derived arguments are the same for every provider.
   */
  private static @NotNull JbaOAuthProvider loadOAuthProvider(@NotNull OAuthProviderDescriptor provider) {
    // Each of p2 to p5 is this seed XORed with its own constant, giving every keyed read its own
    // argument.
    long p1 = 18655470264201L;
    long p2 = p1 ^ 0x4b1ffed66d2aL;
    long p3 = p1 ^ 0x54633af3f9bdL;
    long p4 = p1 ^ 0x56797720d35cL;
    long p5 = p1 ^ 0x2d2373f4019cL;
    String providerName = (String) invoke(-7167733675373108007L, p1, provider, Reflect.args(p2));
    String clientId = (String) invoke(-7201055449127613244L, p1, provider, Reflect.args(p3));
    String clientSecret = (String) invoke(-7200401150121864351L, p1, provider, Reflect.args(p4));
    String authorizationParams = (String) invoke(-7201010872933856118L, p1, provider, Reflect.args(p5));
    return new JbaOAuthProvider(providerName, clientId, clientSecret, authorizationParams);
  }

  /**
   * Converts an IOException from the keyed read into a null result, while any other exception,
   * checked or not, propagates to the caller.
   */
  private static @Nullable String readOptionalString(long i) {
    long p1 = i ^ 0x496334b707d5L;
    int p11 = (int)(p1 >>> 32);
    int p12 = (int)(p1 << 32 >>> 48);
    int p13 = (int)(p1 << 48 >>> 48);
    try {
      return (String) invoke(7961502779118662448L, i, null, Reflect.args(p11, p12, (short)p13));
    } catch (Exception e) {
      // invoke rethrows the target's checked exceptions unwrapped, which is why an IOException can
      // arrive here even though the try body declares none.
      if (e instanceof IOException) return null;
      throw e;
    }
  }

  /**
   * Builds the result list by passing each licensed asset, together with a value derived from a
   * fixed seed, to a keyed static method that returns a JbaLicense.
   */
  @NotNull
  public static JBAccountInfoService.LicenseListResult.LicenseList loadLicenseList(@NotNull long i, @NotNull LicenseList licenseList) {
    Object assets = licenseList;
    // A non-negative i fetches the asset list from licenseList by a keyed call; a negative i uses
    // licenseList itself as the list.
    if (i >= 0L) {
      assets = invoke(-458666597161988784L, i, licenseList, Reflect.noArgs());
    }
    List<?> licensedAssetList = (List<?>) assets;
    List<JbaLicense> result = ContainerUtil.map(licensedAssetList, asset -> {
      // The seed is fixed per asset, so every element gets the same derived second argument,
      // 42828161049786L XOR 0x465c5493f88bL.
      long seed = 42828161049786L;
      return (JbaLicense) invoke(7427561127089269792L, seed, null, Reflect.args((LicensedAsset) asset, seed ^ 0x465c5493f88bL));
    });
    return new JBAccountInfoService.LicenseListResult.LicenseList(result);
  }

  /**
   * Seven values derived from x feed the keyed reads; code, name, id and expiry are read from the
   * license itself, while kind, licensee type and pack come from static methods that take the
   * license as an argument.
   */
  public static @NotNull JbaLicense parseLicense(@NotNull LicensedAsset license, long x) {
    long p1 = x ^ 0x79957707f90bL;
    long p2 = x ^ 0x61324d0421b9L;
    long p3 = x ^ 0x5f1f3def1ec6L;
    long p4 = x ^ 0x21add138e20eL;
    long p5 = x ^ 0x2ddd124690dL;
    long p6 = x ^ 0x4814167d2925L;
    int p61 = (int)(p6 >>> 32);
    int p62 = (int)(p6 << 32 >>> 48);
    int p63 = (int)(p6 << 48 >>> 48);
    long p7 = x ^ 0xa27f09763f4L;
    // The flag is read once, so the date conversion and the exit path below both see the same
    // state even if setEnabled is called meanwhile.
    boolean disabled = disabled();
    String code = (String) invoke(-7033245296951191893L, x, license, Reflect.args(p1));
    String name = (String) invoke(-7061952363929572053L, x, license, Reflect.args(p2));
    // The argument order differs per call, license first here and derived value first for the next
    // two, and each must match the parameter order of the method the key selects.
    LicenseKind kind = (LicenseKind) invoke(-6946811011125919344L, x, null, Reflect.args(license, p3));
    LicenseeType licenseeType = (LicenseeType) invoke(-6946899827787510807L, x, null, Reflect.args(p4, license));
    LicensePack licensePack = (LicensePack) invoke(-6947292492138405945L, x, null, Reflect.args(p5, license));
    String licenseId = (String) invoke(-7084452137568179229L, x, license, Reflect.args(p61, p62, (short)p63));
    Date expirationDate = (Date) invoke(-7044655700044935701L, x, license, Reflect.args(p7));
    Instant instant = null;
    // With the flag enabled, a missing expiration date leaves instant null in the built license.
    if (disabled || expirationDate != null) {
      instant = expirationDate.toInstant();
    }
    JbaLicense result = new JbaLicense(code, name, kind, licenseeType, licensePack, licenseId, instant);
    // Every path returns the same result object; only the call into ApplicationContext.consume
    // differs: none for x >= 0 with the flag enabled, an array of length 5 for x >= 0 with it
    // disabled, and length 1 or 0 for negative x, depending on the flag.
    if (x >= 0L) {
      if (!disabled) return result;
      ApplicationContext.consume(new int[5]);
    }
    else {
      ApplicationContext.consume(new int[disabled ? 1 : 0]);
    }
    return result;
  }

  /**
   * Reads one boolean up front and, depending on the sign of n and the flag, reads up to two more,
   * returning the first pack whose condition holds.
   */
  private static @NotNull LicensePack loadLicensePack(@NotNull long n, @NotNull LicensedAsset license) {
    long p1 = n ^ 0x9e0d81f24eaL;
    long p2 = n ^ 0x431bee194431L;
    long p3 = n ^ 0x690140124b51L;
    boolean disabled = disabled();
    // This first flag is read before any branch, so it is fetched on every path, including those
    // that end up returning NONE.
    boolean allAccess = (Boolean) invoke(-676717372931935252L, n, license, Reflect.args(p1));
    // For n >= 0 and the flag enabled, the order is: first flag gives ALL_PRODUCTS_PACK, second
    // read gives DOTULTIMATE, then the shared check below decides STUDENT or NONE.
    if (n >= 0L) {
      if (disabled) return LicensePack.NONE;
      if (allAccess) return LicensePack.ALL_PRODUCTS_PACK;
      if ((Boolean) invoke(-676772659796337054L, n, license, Reflect.args(p2))) return LicensePack.DOTULTIMATE;
    }
    else if (disabled) {
      return allAccess ? LicensePack.STUDENT : LicensePack.NONE;
    }
    else if (allAccess) {
      return LicensePack.DOTULTIMATE;
    }
    // Reached for n >= 0 after both earlier checks fail, and for negative n with the flag enabled
    // and the first flag false.
    if ((Boolean) invoke(-678811106429834409L, n, license, Reflect.args(p3))) {
      return LicensePack.STUDENT;
    }

    return LicensePack.NONE;
  }

  /**
   * Runs up to five boolean reads in a fixed order, reusing licenseFor to carry each result to the
   * next branch; the sign of n decides which reads take part.
   */
  private static @NotNull LicenseeType loadLicenseeType(@NotNull long n, @NotNull LicensedAsset license) {
    long p1 = n ^ 0x184a706a1512L;
    int p11 = (int)(p1 >>> 32);
    int p12 = (int)(p1 << 32 >>> 48);
    int p13 = (int)(p1 << 48 >>> 48);
    long p2 = n ^ 0x7297e0b34d2bL;
    long p3 = n ^ 0x3085183a4469L;
    long p4 = n ^ 0x28742253ec4eL;
    long p5 = n ^ 0x8b4ee74197aL;
    boolean enabled = enabled();
    boolean licenseFor = (Boolean) invoke(9049732127107759324L, n, license, Reflect.args(p11, p12, (short)p13));
    // With the flag disabled only the first read counts: it gives CLASSROOM when n <= 0, and every
    // other case yields UNKNOWN.
    if (!enabled) {
      return n <= 0L && licenseFor ? LicenseeType.CLASSROOM : LicenseeType.UNKNOWN;
    }
    // For n > 0 the order is COMPANY, then INDIVIDUAL if the second or third read holds, then
    // STUDENT from the fourth, CLASSROOM from the fifth, else UNKNOWN; for n = 0 the second read
    // decides STUDENT.
    if (n >= 0L) {
      if (licenseFor) {
        return LicenseeType.COMPANY;
      }
      licenseFor = (Boolean) invoke(9049958426892271256L, n, license, Reflect.args(p2));
    }
    // For negative n both blocks are skipped, so the first read itself decides STUDENT before the
    // CLASSROOM check.
    if (n > 0L) {
      if (!licenseFor) {
        licenseFor = (Boolean) invoke(9049857611873318509L, n, license, Reflect.args(p3));
      }
      if (licenseFor) {
        return LicenseeType.INDIVIDUAL;
      }
      licenseFor = (Boolean) invoke(9049538981568174802L, n, license, Reflect.args(p4));
    }
    if (licenseFor) {
      return LicenseeType.STUDENT;
    }
    if ((Boolean) invoke(9049457196680134793L, n, license, Reflect.args(p5))) {
      return LicenseeType.CLASSROOM;
    }
    return LicenseeType.UNKNOWN;
  }

  /**
   * Derives a description string and classifies the license by which table string it starts with,
   * falling back to STANDARD.
   */
  private static @NotNull LicenseKind loadLicenseKind(@NotNull LicensedAsset license, long p) {
    long p1 = p ^ 0x17765eaa65d0L;
    long p2 = p ^ 0x1a178dc120f4L;
    boolean enabled = enabled();
    String description;
    // With the flag enabled, a license that is not a RemoteEnabledItem gets an empty description
    // and skips both keyed reads.
    if (enabled && !(license instanceof RemoteEnabledItem)) {
      description = "";
    }
    else {
      Object tags = invoke(-8967395487014813207L, p, (RemoteEnabledItem)license, Reflect.args(p1));
      // String.valueOf turns a null result into the text "null", so description is never null when
      // startsWith is called.
      description = String.valueOf(invoke(-8967315828879057169L, p, tags, Reflect.args(p2, new AttributeSelector())));
    }
    // Each decode call yields the same string for a given p after the first call, because decode
    // caches per table index.
    boolean matches = description.startsWith(decode(-600824880 - 30647, 600824880 + 24107, (int) p));
    // Only for positive p with the flag enabled can the first prefix mean TRIAL; there a second
    // prefix is tried for FREE, while on other paths the first prefix itself means FREE.
    if (p > 0L && enabled) {
      if (matches) {
        return LicenseKind.TRIAL;
      }
      matches = description.startsWith(decode(-600824880 - 30648, -600824880 - 18206, (int) p));
    }
    if (matches) {
      return LicenseKind.FREE;
    }
    return LicenseKind.STANDARD;
  }

  /**
   * Packs q, r and s into one long the same way loadJbaData does, then delivers data to the auth
   * state listener.
   */
  public static void publishAuthState(@Nullable int q, int r, short s,  @Nullable JBAData data) {
    long n = (long)q << 32 | ((long)r << 48) >>> 32 | ((long)s << 48) >>> 48;
    boolean enabled = enabled();
    Application application = ApplicationManager.getApplication();
    Object publisher = application;
    // With the flag enabled, a missing application ends the call without notifying anyone;
    // otherwise the message bus is fetched by a keyed call and syncPublisher returns a publisher
    // that calls the subscribers of TOPIC on the current thread.
    if (enabled) {
      if (application == null) return;
      MessageBus messageBus = (MessageBus) invoke(-7157041606421949733L, n, application, Reflect.noArgs());
      publisher = messageBus.syncPublisher(AuthStateListener.TOPIC);
    }
    ((AuthStateListener) publisher).authStateChanged(data);
  }

  /**
   * Checks a keyed readiness flag before fetching the ApplicationContext, so callers get an
   * IllegalStateException with a table message instead of a context when it is false.
   */
  public static @NotNull ApplicationContext loadSession(long l) {
    long p1 = l ^ 0x1c357444c806L;
    int p = (int)(p1 >>> 32);
    int p2 = (int)(p1 << 32 >>> 48);
    int p3 = (int)(p1 << 48 >>> 48);
    long p4 = l ^ 0x541885682db2L;
    // The readiness call gets the three-way split of p1, while the context call gets p4 whole.
    boolean ready = (Boolean) invoke(7949666675964573108L, l, null, Reflect.args(p, p2, (short)p3));
    if (!ready)
      throw new IllegalStateException(decode(-831377010 - -4050, -831377010 - 7348, (int) l));
    return (ApplicationContext) invoke(7996500910087224123L, l, null, Reflect.args(p4));
  }

  /**
   * Walks the characters of code; with a non-negative id and the flag enabled, each must be '_' or
   * a Unicode letter or digit, so "a_b1" passes and "a-b" fails at '-', with the message ending in
   * the full code.
   */
  public static void checkIdentifier(@NotNull String code, long serialVersionId) {
    boolean disabled = disabled();
    char[] chars = code.toCharArray();
    int index = 0;
    // An empty code skips the loop and returns at once.
    while (index < chars.length) {
      char c = chars[index];
      if (serialVersionId >= 0L && !disabled) {
        if (c != '_' && !Character.isLetterOrDigit(c)) {
          throw new IllegalArgumentException(decode(-1387113810 - -22591, -1387113810 - -(char) -25069,
                                                    (int) serialVersionId) + code);
        }
        index++;
      }
      // With the flag disabled the loop stops after the first step and no character is checked.
      if (disabled) break;
    }
  }

  // Looks up the method registered under the key and calls it, passing on whatever it throws.
  private static Object invoke(long key, long seed, Object target, Object[] args) {
    // A null target suits static methods, which ignore the target argument of Method.invoke.
    Method method = Reflect.method(key, seed);
    try {
      return method.invoke(target, args);
    } catch (InvocationTargetException e) {
      // Unwrapping the target exception means callers see the thrown exception itself, never
      // InvocationTargetException.
      throw sneakyThrow(e.getTargetException());
    } catch (IllegalAccessException e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Shared switch read by most methods here; it is a plain static field, so a change made by
   * setEnabled on one thread has no guaranteed visibility on others.
   */
  private static boolean enabled = true;

  public static void setEnabled(boolean value) {
    enabled = value;
  }

  public static boolean enabled() {
    return enabled;
  }

  public static boolean disabled() {
    return !enabled();
  }

  /**
   * Holds 0x17, that is 23, table entries filled by the static initializer; decode indexes into
   * it.
   */
  private static final String[] strings = new String[0x0017];
  /**
   * Parallel to strings; a null slot means that entry has not been decoded yet.
   */
  private static final String[] cache;

  // Decodes an entry of the string table once and caches it.
  private static String decode(int id, int salt, int seed) {
    // The table index is id XOR seed XOR 0x2eee, cut to 16 bits; it must fall below the table
    // length of 23 or the array access throws.
    int index = id ^ seed ^ 0x00002eee;
    index &= 0x0000FFFF;

    if (cache[index] == null) {
      char[] data = strings[index].toCharArray();

      int key;
      // The low byte of the entry's first character picks a one-byte key from this table; values
      // without their own case use 239.
      switch (data[0] & 255) {
        case 0:
          key = 0x00000086;
          break;
        case 1:
          key = 0x00000079;
          break;
        case 2:
          key = 0x0000005A;
          break;
        case 3:
          key = 0x000000A3;
          break;
        case 4:
          key = 0x00000006;
          break;
        case 5:
          key = 0x0000001A;
          break;
        case 6:
          key = 0x00000019;
          break;
        case 7:
          key = 0x000000EE;
          break;
        case 8:
          key = 0x00000088;
          break;
        case 9:
          key = 0x0000002C;
          break;
        case 10:
          key = 0x0000003A;
          break;
        case 11:
          key = 0x00000060;
          break;
        case 12:
          key = 0x00000059;
          break;
        case 13:
          key = 0x000000B4;
          break;
        case 14:
          key = 0x0000002E;
          break;
        case 15:
          key = 0x0000003F;
          break;
        case 16:
          key = 0x0000006D;
          break;
        case 17:
          key = 0x000000BD;
          break;
        case 18:
          key = 0x000000C8;
          break;
        case 19:
          key = 0x00000058;
          break;
        case 20:
          key = 0x0000004F;
          break;
        case 21:
          key = 0x0000009D;
          break;
        case 22:
          key = 0x0000006B;
          break;
        case 23:
          key = 0x000000F2;
          break;
        case 24:
          key = 0x00000047;
          break;
        case 25:
          key = 0x000000D4;
          break;
        case 26:
          key = 0x000000B9;
          break;
        case 27:
          key = 0x0000001E;
          break;
        case 28:
          key = 0x00000020;
          break;
        case 29:
          key = 0x00000005;
          break;
        case 30:
          key = 0x0000007F;
          break;
        case 31:
          key = 0x00000041;
          break;
        case 32:
          key = 0x000000FE;
          break;
        case 33:
          key = 0x0000001B;
          break;
        case 34:
          key = 0x00000099;
          break;
        case 35:
          key = 0x000000AF;
          break;
        case 36:
          key = 0x00000075;
          break;
        case 37:
          key = 0x000000B0;
          break;
        case 38:
          key = 0x00000089;
          break;
        case 39:
          key = 0x00000055;
          break;
        case 40:
          key = 0x0000006A;
          break;
        case 41:
          key = 0x000000F1;
          break;
        case 42:
          key = 0x000000A9;
          break;
        case 43:
          key = 0x00000070;
          break;
        case 44:
          key = 0x0000008A;
          break;
        case 45:
          key = 0x0000008D;
          break;
        case 46:
          key = 0x000000F7;
          break;
        case 47:
          key = 0x00000010;
          break;
        case 48:
          key = 0x000000BE;
          break;
        case 49:
          key = 0x00000094;
          break;
        case 50:
          key = 0x000000D7;
          break;
        case 51:
          key = 0x00000011;
          break;
        case 52:
          key = 0x00000013;
          break;
        case 53:
          key = 0x00000021;
          break;
        case 54:
          key = 0x000000C5;
          break;
        case 55:
          key = 0x00000049;
          break;
        case 56:
          key = 0x000000BA;
          break;
        case 57:
          key = 0x0000009A;
          break;
        case 58:
          key = 0x00000097;
          break;
        case 59:
          key = 0x000000F0;
          break;
        case 60:
          key = 0x000000EB;
          break;
        case 61:
          key = 0x00000033;
          break;
        case 62:
          key = 0x0000007A;
          break;
        case 63:
          key = 0x0000000E;
          break;
        case 64:
          key = 0x000000C7;
          break;
        case 65:
          key = 0x00000057;
          break;
        case 66:
          key = 0x000000D5;
          break;
        case 67:
          key = 0x0000009E;
          break;
        case 68:
          key = 0x000000AA;
          break;
        case 69:
          key = 0x00000082;
          break;
        case 70:
          key = 0x0000005F;
          break;
        case 71:
          key = 0x0000009B;
          break;
        case 72:
          key = 0x000000A8;
          break;
        case 73:
          key = 0x00000027;
          break;
        case 74:
          key = 0x000000CD;
          break;
        case 75:
          key = 0x0000000C;
          break;
        case 76:
          key = 0x00000073;
          break;
        case 77:
          key = 0x0000001F;
          break;
        case 78:
          key = 0x000000DE;
          break;
        case 79:
          key = 0x000000F4;
          break;
        case 80:
          key = 0x000000CA;
          break;
        case 81:
          key = 0x000000C2;
          break;
        case 82:
          key = 0x00000042;
          break;
        case 83:
          key = 0x0000007B;
          break;
        case 84:
          key = 0x000000E3;
          break;
        case 85:
          key = 0x00000052;
          break;
        case 86:
          key = 0x000000C6;
          break;
        case 87:
          key = 0x0000003C;
          break;
        case 88:
          key = 0x00000096;
          break;
        case 89:
          key = 0x000000EC;
          break;
        case 90:
          key = 0x00000046;
          break;
        case 91:
          key = 0x00000009;
          break;
        case 92:
          key = 0x000000B8;
          break;
        case 93:
          key = 0x00000053;
          break;
        case 94:
          key = 0x000000AD;
          break;
        case 95:
          key = 0x000000D3;
          break;
        case 96:
          key = 0x000000CC;
          break;
        case 97:
          key = 0x00000069;
          break;
        case 98:
          key = 0x000000B1;
          break;
        case 99:
          key = 0x000000A4;
          break;
        case 100:
          key = 0x00000065;
          break;
        case 101:
          key = 0x00000091;
          break;
        case 102:
          key = 0x00000092;
          break;
        case 103:
          key = 0x000000A0;
          break;
        case 104:
          key = 0x00000050;
          break;
        case 105:
          key = 0x000000E7;
          break;
        case 106:
          key = 0x00000051;
          break;
        case 107:
          key = 0x000000FB;
          break;
        case 108:
          key = 0x00000068;
          break;
        case 109:
          key = 0x00000008;
          break;
        case 110:
          key = 0x000000D6;
          break;
        case 111:
          key = 0x00000004;
          break;
        case 112:
          key = 0x000000A1;
          break;
        case 113:
          key = 0x000000ED;
          break;
        case 114:
          key = 0x00000048;
          break;
        case 115:
          key = 0x0000005C;
          break;
        case 116:
          key = 0x0000003D;
          break;
        case 117:
          key = 0x00000012;
          break;
        case 118:
          key = 0x0000009C;
          break;
        case 119:
          key = 0x0000000B;
          break;
        case 120:
          key = 0x0000008E;
          break;
        case 121:
          key = 0x000000FF;
          break;
        case 122:
          key = 0x000000DF;
          break;
        case 123:
          key = 0x000000CE;
          break;
        case 124:
          key = 0x000000E1;
          break;
        case 125:
          key = 0x0000004E;
          break;
        case 126:
          key = 0x000000D8;
          break;
        case 127:
          key = 0x0000006E;
          break;
        case 128:
          key = 0x0000000A;
          break;
        case 129:
          key = 0x00000090;
          break;
        case 130:
          key = 0x000000DA;
          break;
        case 131:
          key = 0x00000066;
          break;
        case 132:
          key = 0x00000098;
          break;
        case 133:
          key = 0x000000AB;
          break;
        case 134:
          key = 0x00000028;
          break;
        case 135:
          key = 0x000000DD;
          break;
        case 136:
          key = 0x0000006C;
          break;
        case 137:
          key = 0x0000007E;
          break;
        case 138:
          key = 0x00000024;
          break;
        case 139:
          key = 0x00000026;
          break;
        case 140:
          key = 0x00000095;
          break;
        case 141:
          key = 0x000000F8;
          break;
        case 142:
          key = 0x00000063;
          break;
        case 143:
          key = 0x00000083;
          break;
        case 144:
          key = 0x000000E8;
          break;
        case 145:
          key = 0x00000076;
          break;
        case 146:
          key = 0x000000C9;
          break;
        case 147:
          key = 0x0000004B;
          break;
        case 148:
          key = 0x000000CB;
          break;
        case 149:
          key = 0x000000B7;
          break;
        case 150:
          key = 0x000000B6;
          break;
        case 151:
          key = 0x0000006F;
          break;
        case 152:
          key = 0x00000016;
          break;
        case 153:
          key = 0x000000F3;
          break;
        case 154:
          key = 0x000000D1;
          break;
        case 155:
          key = 0x000000E2;
          break;
        case 156:
          key = 0x00000035;
          break;
        case 157:
          key = 0x00000017;
          break;
        case 158:
          key = 0x000000E9;
          break;
        case 159:
          key = 0x000000D2;
          break;
        case 160:
          key = 0x000000B3;
          break;
        case 161:
          key = 0x00000067;
          break;
        case 162:
          key = 0x00000078;
          break;
        case 163:
          key = 0x000000A6;
          break;
        case 164:
          key = 0x0000003E;
          break;
        case 165:
          key = 0x0000002A;
          break;
        case 166:
          key = 0x000000E0;
          break;
        case 167:
          key = 0x000000C4;
          break;
        case 168:
          key = 0x0000000D;
          break;
        case 169:
          key = 0x00000018;
          break;
        case 170:
          key = 0x000000F5;
          break;
        case 171:
          key = 0x000000AE;
          break;
        case 172:
          key = 0x0000001D;
          break;
        case 173:
          key = 0x000000FC;
          break;
        case 174:
          key = 0x00000044;
          break;
        case 175:
          key = 0x000000DC;
          break;
        case 176:
          key = 0x000000BB;
          break;
        case 177:
          key = 0x00000001;
          break;
        case 178:
          key = 0x000000C3;
          break;
        case 179:
          key = 0x000000A7;
          break;
        case 180:
          key = 0x0000002D;
          break;
        case 181:
          key = 0x00000037;
          break;
        case 182:
          key = 0x0000008C;
          break;
        case 183:
          key = 0x000000F9;
          break;
        case 184:
          key = 0x00000029;
          break;
        case 185:
          key = 0x000000B5;
          break;
        case 186:
          key = 0x00000014;
          break;
        case 187:
          key = 0x00000022;
          break;
        case 188:
          key = 0x00000030;
          break;
        case 189:
          key = 0x00000087;
          break;
        case 190:
          key = 0x000000E5;
          break;
        case 191:
          key = 0x0000002F;
          break;
        case 192:
          key = 0x0000000F;
          break;
        case 193:
          key = 0x00000081;
          break;
        case 194:
          key = 0x000000AC;
          break;
        case 195:
          key = 0x0000005E;
          break;
        case 196:
          key = 0x000000BF;
          break;
        case 197:
          key = 0x00000002;
          break;
        case 198:
          key = 0x0000002B;
          break;
        case 199:
          key = 0x000000FD;
          break;
        case 200:
          key = 0x00000061;
          break;
        case 201:
          key = 0x000000D9;
          break;
        case 202:
          key = 0x00000080;
          break;
        case 203:
          key = 0x00000000;
          break;
        case 204:
          key = 0x000000DB;
          break;
        case 205:
          key = 0x0000005B;
          break;
        case 206:
          key = 0x00000038;
          break;
        case 207:
          key = 0x00000003;
          break;
        case 208:
          key = 0x000000B2;
          break;
        case 209:
          key = 0x00000007;
          break;
        case 210:
          key = 0x0000008B;
          break;
        case 211:
          key = 0x00000072;
          break;
        case 212:
          key = 0x00000023;
          break;
        case 213:
          key = 0x0000009F;
          break;
        case 214:
          key = 0x00000054;
          break;
        case 215:
          key = 0x000000D0;
          break;
        case 216:
          key = 0x0000007D;
          break;
        case 217:
          key = 0x00000031;
          break;
        case 218:
          key = 0x00000025;
          break;
        case 219:
          key = 0x00000085;
          break;
        case 220:
          key = 0x00000043;
          break;
        case 221:
          key = 0x000000C1;
          break;
        case 222:
          key = 0x00000064;
          break;
        case 223:
          key = 0x00000071;
          break;
        case 224:
          key = 0x00000036;
          break;
        case 225:
          key = 0x00000077;
          break;
        case 226:
          key = 0x00000045;
          break;
        case 227:
          key = 0x000000EA;
          break;
        case 228:
          key = 0x000000FA;
          break;
        case 229:
          key = 0x00000062;
          break;
        case 230:
          key = 0x0000004A;
          break;
        case 231:
          key = 0x00000034;
          break;
        case 232:
          key = 0x00000056;
          break;
        case 233:
          key = 0x00000084;
          break;
        case 234:
          key = 0x000000E6;
          break;
        case 235:
          key = 0x00000093;
          break;
        case 236:
          key = 0x000000A2;
          break;
        case 237:
          key = 0x0000001C;
          break;
        case 238:
          key = 0x0000007C;
          break;
        case 239:
          key = 0x0000004D;
          break;
        case 240:
          key = 0x0000003B;
          break;
        case 241:
          key = 0x000000CF;
          break;
        case 242:
          key = 0x000000C0;
          break;
        case 243:
          key = 0x000000F6;
          break;
        case 244:
          key = 0x00000074;
          break;
        case 245:
          key = 0x000000E4;
          break;
        case 246:
          key = 0x0000008F;
          break;
        case 247:
          key = 0x000000A5;
          break;
        case 248:
          key = 0x00000032;
          break;
        case 249:
          key = 0x0000005D;
          break;
        case 250:
          key = 0x0000004C;
          break;
        case 251:
          key = 0x00000040;
          break;
        case 252:
          key = 0x00000039;
          break;
        case 253:
          key = 0x000000BC;
          break;
        case 254:
          key = 0x00000015;
          break;
        default:
          key = 239;
          break;
      }

      // Each sub-key is one byte of salt XOR seed minus the key, wrapped into 0 to 255; for
      // example salt XOR seed = 0x1234 with key 0x50 gives 0x34 - 0x50 = -28, so 228.
      int subKey1 = ((salt ^ seed) & 255) - key;
      if (subKey1 < 0) subKey1 = subKey1 + 256;

      // The same with bits 8 to 15: 0x12 - 0x50 = -62, which wraps to 194.
      int subKey2 = (((salt ^ seed) & 65535) >>> 8) - key;
      if (subKey2 < 0) subKey2 = subKey2 + 256;

      // Even positions use subKey1 and odd positions subKey2, so the two streams advance
      // independently.
      for (int out = 0; out < data.length; out++) {
        if (out % 2 == 0) {
          data[out] = (char) (data[out] ^ subKey1);
          // After each character the sub-key is rotated right by 3 within 8 bits and XORed with
          // the decoded character, so every output depends on all earlier decoded characters of
          // its stream.
          subKey1 = ((subKey1 >>> 3 | subKey1 << 5) ^ data[out]) & 255;
        } else {
          data[out] = (char) (data[out] ^ subKey2);
          subKey2 = ((subKey2 >>> 3 | subKey2 << 5) ^ data[out]) & 255;
        }
      }

      // Interning makes repeat results of equal content the same instance, and the cached copy is
      // what later calls return.
      cache[index] = new String(data).intern();
    }

    return cache[index];
  }

  // Unmasks one chunk of the packed string table.
  private static String unmask(String chunk, int salt) {
    // The chunk must be non-empty, since the do-while loop reads chars[0] before comparing i with
    // the length.
    char[] chars = chunk.toCharArray();
    int i = 0;
    do {
      int key;
      switch (i % 7) {
        case 0:
          key = 42;
          break;
        case 1:
          key = 124;
          break;
        case 2:
          key = 57;
          break;
        case 3:
          key = 42;
          break;
        case 4:
          key = 121;
          break;
        case 5:
          key = 5;
          break;
        default:
          key = 122;
          break;
      }
      // The key repeats with period 7; for example position 8 uses 8 % 7 = 1, key 124, so with
      // salt 1 the character is XORed with 125.
      chars[i] ^= salt ^ key;
    } while (++i < chars.length);
    return new String(chars).intern();
  }

  static {
    // Counts the entries written; it runs on across both blocks, so together they may hold at most
    // 23 chunks.
    int count = 0;

    // Each chunk is preceded by its length, except the first one of a block.
    String packed = "";
    int packedLength = packed.length();
    // The first block starts with a chunk of 6 characters and is unmasked with salt 1.
    int chunkLength = 6;
    int offset = -1;
    // Offset starts at -1 so the increment lands on 0 for the first chunk and, on later rounds,
    // steps past the length character read at the end of the previous round.
    while (true) {
      offset++;
      strings[count++] = unmask(packed.substring(offset, offset + chunkLength), 1);
      offset += chunkLength;
      if (offset >= packedLength) break;
      // The character right after a chunk is read as the next chunk's length, so a length char of
      // 10 means the following 10 characters form the next entry.
      chunkLength = packed.charAt(offset);
    }

    packed = "";
    packedLength = packed.length();
    // The second block works the same way but starts with a 30-character chunk and unmasks with
    // salt 30.
    chunkLength = 30;
    offset = -1;
    while (true) {
      offset++;
      strings[count++] = unmask(packed.substring(offset, offset + chunkLength), 30);
      offset += chunkLength;
      if (offset >= packedLength) break;
      chunkLength = packed.charAt(offset);
    }

    // The cache is made only after strings is full, sized to match it, so every table index has a
    // slot.
    cache = new String[strings.length];
  }

  /**
   * T is inferred as RuntimeException at each call site, so the compiler requires no
   * checked-exception handling while the erased cast throws the original throwable unchanged; the
   * declared return type lets callers write throw sneakyThrow(...) to end a branch.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable e) throws T {
    throw ((T)e);
  }
}
