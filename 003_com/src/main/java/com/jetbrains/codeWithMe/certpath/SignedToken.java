/*
 * Verifies a signed token and answers queries about the JSON payload inside it. The constructor
 * splits the token, and decrypt checks the signature against a certificate chain built by one of
 * two CertChainBuilder codecs; only then is the payload parsed and its license id compared with
 * the token's first part. Field reads go through static getter functions built with keyedGetter,
 * whose keys come from decode, which reads segmentTable. The static block must fill segmentTable
 * before the getter fields are initialised, and Java's textual initialisation order guarantees
 * this. Per-key accessors find one entry in the license-key list with findEntry, then read that
 * entry or its nested object.
 */
package com.jetbrains.codeWithMe.certpath;

import com.jetbrains.codeWithMe.model.Reflect;

import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonArray;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonPrimitive;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SignedToken {

  private static final String EMPTY = "";
  /**
   * Passed to invoke for the two codec lookups, and cast to int as the seed for decode in every
   * getter field.
   */
  private static final long INIT_SEED = 24135237873205L;
  /**
   * Holds the strings produced by unpackSegments, still encoded; decode indexes into it.
   */
  private static final String[] segmentTable;
  /**
   * Parallel to segmentTable and filled lazily by decode, so each entry is decoded at most once; a
   * null slot means it has not been decoded yet.
   */
  private static final String[] segmentCache;
  /**
   * Obtained once in the static block; decrypt picks primaryCodec or fallbackCodec according to
   * its fallback flag.
   */
  private static final CertChainBuilder primaryCodec;
  private static final CertChainBuilder fallbackCodec;

  static {
    // The second unpackSegments call starts at the count returned by the first, so the two calls
    // fill consecutive slots of the same 24-slot array.
    String[] segments = new String[24];
    int count = unpackSegments("", 21, 97, segments, 0);
    unpackSegments("", 11, 119, segments, count);
    segmentTable = segments;
    segmentCache = new String[24];
    // Each codec comes from a static invocation (null target, no arguments) of the method
    // registered in Reflect under the given key.
    primaryCodec = (CertChainBuilder)invoke(-5962158848346493275L, INIT_SEED, null, Reflect.noArgs());
    fallbackCodec = (CertChainBuilder)invoke(-5962120255891244428L, INIT_SEED, null, Reflect.noArgs());
  }

  /**
   * Each getter pairs a decoded key with a typed reader; applied to a map it reads that key and
   * converts the value. It yields null when the key is missing or the JSON type does not match,
   * except for the list and object getters, which yield empty values.
   */
  private static final Function<Map<String, JsonElement>, String> licenseIdGetter =
    stringGetter(decode(-1816630200 - 4077, -1816630200 - 14544, (int)INIT_SEED));
  private static final Function<Map<String, JsonElement>, String> productCodeGetter =
    stringGetter(decode(-1816630200 - 4078, 1816630200 - 1974, (int)INIT_SEED));
  private static final Function<Map<String, JsonElement>, String> customerNameGetter =
    stringGetter(decode(-1816630200 - 4083, -1816630200 - -4992, (int)INIT_SEED));
  private static final Function<Map<String, JsonElement>, String> emailGetter =
    stringGetter(decode(-1816630200 - 4084, -1816630200 - 4109, (int)INIT_SEED));
  private static final Function<Map<String, JsonElement>, String> planGetter =
    stringGetter(decode(-1816630200 - 4081, 1816630200 + 5373, (int)INIT_SEED));
  private static final Function<Map<String, JsonElement>, Boolean> trialGetter =
    booleanGetter(decode(-1816630200 - 4082, -1816630200 - 14988, (int)INIT_SEED));
  private static final Function<Map<String, JsonElement>, String> organizationGetter =
    stringGetter(decode(-1816630200 - 4087, 1816630200 + 17276, (int)INIT_SEED));
  private static final Function<Map<String, JsonElement>, String> statusGetter =
    stringGetter(decode(-1816630200 - 4088, -1816630200 - 3550, (int)INIT_SEED));
  private static final Function<Map<String, JsonElement>, Integer> seatsGetter =
    intGetter(decode(-1816630200 - 4085, -1816630200 - 16994, (int)INIT_SEED));
  private static final Function<Map<String, JsonElement>, Boolean> autoRenewGetter =
    booleanGetter(decode(-1816630200 - 4086, -1816630200 - 2549, (int)INIT_SEED));
  private static final Function<Map<String, JsonElement>, Iterable<Map<String, JsonElement>>> licenseKeysGetter =
    listGetter(decode(-1816630200 - 4091, -1816630200 - 24009, (int)INIT_SEED));
  private static final Function<Map<String, JsonElement>, String> keyGetter =
    stringGetter(decode(-1816630200 - 4092, 1816630200 + 25773, (int)INIT_SEED));
  private static final Function<Map<String, JsonElement>, LocalDate> expiryDateGetter =
    dateGetter(decode(-1816630200 - 4089, -1816630200 - 22753, (int)INIT_SEED));
  private static final Function<Map<String, JsonElement>, LocalDate> issueDateGetter =
    dateGetter(decode(-1816630200 - 4090, 1816630200 - 1122, (int)INIT_SEED));
  private static final Function<Map<String, JsonElement>, Boolean> activeGetter =
    booleanGetter(decode(-1816630200 - 4095, 1816630200 + 16476, (int)INIT_SEED));
  /**
   * Returns the value when it is a JSON object and an empty map otherwise, including when the key
   * is absent, so the nested reads in readBoolean, readString and readNested never receive null.
   */
  private static final Function<Map<String, JsonElement>, Map<String, JsonElement>> extrasGetter =
    keyedGetter(decode(-1816630200 - 4096, -1816630200 - 333, (int)INIT_SEED), e -> {
      if (e instanceof JsonObject) {
        return (JsonObject)e;
      }
      else {
        return Collections.emptyMap();
      }
    });
  private static final Function<Map<String, JsonElement>, String> addressGetter =
    stringGetter(decode(-1816630200 - 4079, -1816630200 - -1990, (int)INIT_SEED));
  private static final Function<Map<String, JsonElement>, String> phoneGetter =
    stringGetter(decode(-1816630200 - 4093, -1816630200 - 9106, (int)INIT_SEED));
  private static final Function<Map<String, JsonElement>, String> countryGetter =
    stringGetter(decode(-1816630200 - 4094, 1816630200 + 5437, (int)INIT_SEED));

  /**
   * token is the raw input that getToken returns; payload is the verified JSON object that every
   * accessor reads.
   */
  private final String token;
  private final Map<String, JsonElement> payload;

  /**
   * Uses the primary codec.
   */
  public SignedToken(String token) throws Exception {
    this(token, false);
  }

  /**
   * The steps run in a fixed order: split, verify and decode with decrypt, require a JSON object,
   * then match the license id. Any failure throws CertPathValidationException, or whatever decrypt
   * or the JSON parser throws. A constructed instance therefore always holds an object payload
   * whose license id equals split[0].
   */
  public SignedToken(String token, boolean useFallbackCert) throws Exception {
    long seed = 28755309091817L;
    this.token = token;
    // The token must yield exactly four parts: part 0 is the expected license id, and parts 1 to 3
    // go to decrypt as payload, signature and certificate material.
    String[] split = token.split(EMPTY);
    if (split.length != 4) {
      throw new CertPathValidationException(decode(-503046660 - -2949, -503046660 - -10888, (int)seed));
    }
    // decrypt returns the payload text only when the signature check succeeds, so unverified text
    // is never parsed.
    JsonElement payloadElement = Json.Default.parseToJsonElement(decrypt(split[1], split[2], split[3], useFallbackCert));
    if (!(payloadElement instanceof JsonObject)) {
      throw new CertPathValidationException(decode(-503046660 - -2948, 503046660 + 6391, (int)seed));
    }
    payload = (JsonObject)payloadElement;
    // Calling equals on split[0] means a missing license id (null) fails this check instead of
    // throwing NullPointerException.
    if (!split[0].equals(getLicenseId())) {
      throw new CertPathValidationException(decode(-503046660 - -2951, -503046660 - -18391, (int)seed));
    }
  }

  /**
   * Parses {@code signedPackage} and returns it if one of its license keys occurs in {@code tokens}.
   *
   * @return the parsed token, or null if none of its keys matches or it cannot be parsed
   */
  public static SignedToken find(String signedPackage, Iterable<String> tokens) {
    try {
      if (signedPackage != null) {
        // Copying the tokens into a set makes each key test a hash lookup. If tokens is empty, the
        // package is never parsed and the method returns null.
        var foreignKeys = new HashSet<String>();
        tokens.forEach(foreignKeys::add);

        if (!foreignKeys.isEmpty()) {
          var thisSignedPackage = new SignedToken(signedPackage);
          Iterable<String> thisKeys = thisSignedPackage.getLicenseKeys();
          for (String uniqueKey : thisKeys) {
            if (foreignKeys.contains(uniqueKey)) {
              return thisSignedPackage;
            }
          }
        }
      }
    }
    catch (Exception e) {
      // Any exception becomes null here, including a failed signature check, a malformed package
      // or a null tokens argument.
      return null;
    }
    return null;
  }

  public String getToken() {
    return token;
  }

  @Nullable
  public String getLicenseId() {
    return licenseIdGetter.apply(payload);
  }

  @Nullable
  public String getProductCode() {
    return productCodeGetter.apply(payload);
  }

  @Nullable
  public String getEmail() {
    return emailGetter.apply(payload);
  }

  @Nullable
  public String getPlan() {
    return planGetter.apply(payload);
  }

  @Nullable
  public String getOrganization() {
    return organizationGetter.apply(payload);
  }

  /**
   * False when the field is missing, holds a JSON string, or holds any literal other than true.
   */
  public boolean isTrial() {
    return Boolean.TRUE.equals(trialGetter.apply(payload));
  }

  public boolean isAutoRenew() {
    return Boolean.TRUE.equals(autoRenewGetter.apply(payload));
  }

  @Nullable
  public String getStatus() {
    return statusGetter.apply(payload);
  }

  @Nullable
  public String getAddress() {
    return addressGetter.apply(payload);
  }

  /**
   * A missing value, a string value or a non-integer value all count as 0; isExpired uses this
   * number as its grace period in days.
   */
  public int getSeats() {
    Integer seats = seatsGetter.apply(payload);
    return seats == null ? 0 : seats;
  }

  @NotNull
  public Iterable<String> getLicenseKeys() {
    // Entries without a string key are dropped. Order follows the JSON array and duplicates are
    // kept.
    return StreamSupport.stream(licenseKeysGetter.apply(payload).spliterator(), false)
      .map(keyGetter)
      .filter(Objects::nonNull)
      .collect(Collectors.toList());
  }

  @Nullable
  public LocalDate readDate(String key) {
    // Null when no entry has this key, when the field is missing, or when the value is not a JSON
    // string in ISO year-month-day form.
    return expiryDateGetter.apply(findEntry(key));
  }

  @Nullable
  public LocalDate readIssueDate(String key) {
    return issueDateGetter.apply(findEntry(key));
  }

  /**
   * True only if the entry exists and its field is a non-string literal whose content is true; an
   * unknown key gives false.
   */
  public boolean isMatching(String key) {
    return Boolean.TRUE.equals(activeGetter.apply(findEntry(key)));
  }

  /**
   * An unknown key counts as expired, and an entry without a parsable expiry date never expires.
   */
  public boolean isExpired(String key) {
    Map<String, JsonElement> entry = findEntry(key);
    if (entry.isEmpty()) return true;
    LocalDate expirationDate = expiryDateGetter.apply(entry);
    if (expirationDate == null) return false;

    // Reads the system clock in the default time zone, so the answer can change at local midnight.
    LocalDate pivotDate = LocalDate.now();

    // Example: expiry five days ago with 3 seats gives expiry plus 4 days, which is one day ago,
    // so the entry is expired. With 4 seats, expiry plus 5 days is today, which is not before
    // today, so it is not expired.
    if (expirationDate.isBefore(pivotDate)) {
      // past the date, the entry stays valid for getSeats() more days
      if (expirationDate.plusDays(1 + getSeats()).isBefore(pivotDate))
        return true;
    }
    return false;
  }

  /**
   * Returns -1 when the nested value is absent or is not a decimal int, so a stored -1 cannot be
   * told apart from a missing one.
   */
  public int readInt(String key) {
    long seed = 58478958057435L;
    try {
      String readData = readNested(key, decode(1316598150 + (char) -19414, -1316598150 - 31930, (int)seed));
      if (readData == null) return -1;
      else {
        return Integer.parseInt(readData);
      }
    }
    catch (NumberFormatException e) {
      return -1;
    }
  }

  /**
   * Reads the field keyed by customerNameGetter from the entry's nested object. The value must be
   * a JSON string: parseBoolean gives true only for "true" (any letter case) and false for any
   * other string. Returns null when there is no such value.
   */
  @Nullable
  public Boolean readBoolean(String key) {
    Map<String, JsonElement> readData = findEntry(key);
    Map<String, JsonElement> nested = extrasGetter.apply(readData);
    String value = customerNameGetter.apply(nested);
    if (value == null) return null;
    return Boolean.parseBoolean(value);
  }

  /**
   * Reads the field keyed by phoneGetter from the entry's nested object; returns null if there is
   * no entry or the value is absent or not a JSON string.
   */
  @Nullable
  public String readString(String key) {
    Map<String, JsonElement> readData = findEntry(key);
    Map<String, JsonElement> nested = extrasGetter.apply(readData);
    return phoneGetter.apply(nested);
  }

  /**
   * When sub equals the decoded string, the prebuilt countryGetter is reused; otherwise a new
   * string getter for sub is built on each call. In both cases the result is null when the entry,
   * the nested object or a string value is missing.
   */
  @Nullable
  public String readNested(String key, String sub) {
    long seed = 117901634533402L;
    Function<Map<String, JsonElement>, String> subGetter;
    if (decode(-487318260 - -28010, -487318260 - -(char) -31467, (int)seed).equals(sub)) {
      subGetter = countryGetter;
    } else {
      subGetter = stringGetter(sub);
    }
    return subGetter.apply(extrasGetter.apply(findEntry(key)));
  }

  /**
   * Scans the license-key list in order and returns the first entry whose key equals licenseKey.
   * Returns an empty map, never null, when nothing matches, so callers can read from the result
   * directly.
   */
  @NotNull
  private Map<String, JsonElement> findEntry(String licenseKey) {
    for (Map<String, JsonElement> entryCandidate : licenseKeysGetter.apply(payload)) {
      if (licenseKey.equals(keyGetter.apply(entryCandidate))) {
        return entryCandidate;
      }
    }
    return Collections.emptyMap();
  }

  /**
   * Every step goes through invoke with method keys registered in Reflect, and one key converts
   * each of the three text parts into bytes. The codec turns the certificate bytes (with an empty
   * set and false) into a result. The chain taken from that result gives verificationKey, which
   * initialises byteSink. byteSink then receives the whole payload and checks the signature bytes.
   */
  private static String decrypt(String key, String data, String certChainMaterial, boolean fallback) throws Exception {
    long seed = 96297380968753L;
    ByteSink byteSink = new ByteSink();
    CertChainBuilder certChainCodec;
    // The flag only chooses the codec; every later step is the same for both.
    if (fallback) {
      certChainCodec = fallbackCodec;
    }
    else {
      certChainCodec = primaryCodec;
    }

    byte[] certChainBytes = (byte[])invoke(8817837675691898901L, seed, null, Reflect.args(certChainMaterial));
    Object chainResult =
      invoke(8926586045935693062L, seed, certChainCodec, Reflect.args(certChainBytes, Collections.emptySet(), false));
    Object chain = invoke(8926208900656691269L, seed, chainResult, Reflect.noArgs());
    Object verificationKey = invoke(8803053377738839194L, seed, chain, Reflect.noArgs());
    invoke(8817817720594131992L, seed, byteSink, Reflect.args(verificationKey));

    byte[] payloadBytes = (byte[])invoke(8817837675691898901L, seed, null, Reflect.args(key));
    // The full payload is fed before the check, so the signature covers exactly the bytes that are
    // later returned as text.
    invoke(8818045977892401387L, seed, byteSink, Reflect.args(payloadBytes, 0, payloadBytes.length));

    byte[] signatureBytes = (byte[])invoke(8817837675691898901L, seed, null, Reflect.args(data));
    // The payload is decoded as UTF-8 only after the check returns true; otherwise
    // CertPathValidationException is thrown and no payload escapes.
    if ((Boolean)invoke(8817941123750176469L, seed, byteSink, Reflect.args(signatureBytes))) {
      return new String(payloadBytes, StandardCharsets.UTF_8);
    }
    throw new CertPathValidationException(decode(80739120 + (char) -28628, 80739120 + (char) -23694, (int)seed));
  }

  /**
   * Accepts only non-string primitives whose content parses as an int. A quoted "3", a 3.5, a
   * value outside int range or a JSON null all yield null.
   */
  private static Function<Map<String, JsonElement>, Integer> intGetter(final String key) {
    return keyedGetter(key, e -> {
      if (e instanceof JsonPrimitive) {
        JsonPrimitive primitive = (JsonPrimitive)e;
        if (!primitive.isString()) {
          try {
            return Integer.parseInt(primitive.getContent());
          }
          catch (NumberFormatException ignored) {
          }
        }
      }
      return null;
    });
  }

  /**
   * Accepts only JSON strings, so numbers, booleans and null yield null even when their text would
   * fit.
   */
  private static Function<Map<String, JsonElement>, String> stringGetter(String key) {
    return keyedGetter(key, e -> {
      if (e instanceof JsonPrimitive) {
        JsonPrimitive primitive = (JsonPrimitive)e;
        if (primitive.isString()) {
          return primitive.getContent();
        }
      }
      return null;
    });
  }

  /**
   * For a non-string literal, content true gives TRUE and any other literal gives FALSE, including
   * a JSON null, whose content is the text null. A quoted "true" gives null.
   */
  private static Function<Map<String, JsonElement>, Boolean> booleanGetter(String key) {
    return keyedGetter(key, e -> {
      if (e instanceof JsonPrimitive) {
        JsonPrimitive primitive = (JsonPrimitive)e;
        if (!primitive.isString()) {
          return Boolean.parseBoolean(primitive.getContent());
        }
      }
      return null;
    });
  }

  /**
   * Only JSON strings are parsed; parseDate turns unparsable text into null instead of throwing.
   */
  private static Function<Map<String, JsonElement>, LocalDate> dateGetter(String key) {
    return keyedGetter(key, e -> {
      if (e instanceof JsonPrimitive) {
        JsonPrimitive primitive = (JsonPrimitive)e;
        if (primitive.isString()) {
          return parseDate(primitive.getContent());
        }
      }
      return null;
    });
  }

  /**
   * Accepts only the ISO local date form, with a four-digit year and two-digit month and day;
   * returns null instead of throwing, so a bad date reads the same as a missing one.
   */
  public static @Nullable LocalDate parseDate(@NotNull String s) {
    try {
      return LocalDate.parse(s);
    }
    catch (DateTimeParseException dtpe) {
      return null;
    }
  }

  /**
   * Keeps array elements that are JSON objects, in order, and drops the rest. A missing key or a
   * non-array value gives an empty list, so findEntry and getLicenseKeys can iterate without null
   * checks.
   */
  private static Function<Map<String, JsonElement>, Iterable<Map<String, JsonElement>>> listGetter(String key) {
    return keyedGetter(key, e -> {
      if (e instanceof JsonArray) {
        return StreamSupport
          .stream(((JsonArray)e).spliterator(), false)
          .<Map<String, JsonElement>>map(candidate -> {
            if (candidate instanceof JsonObject) {
              return (JsonObject)candidate;
            }
            else {
              return null;
            }
          })
          .filter(Objects::nonNull)
          .collect(Collectors.toList());
      }
      else {
        return Collections.emptyList();
      }
    });
  }

  private static <T> Function<Map<String, JsonElement>, T> keyedGetter(String key, Function<JsonElement, T> reader) {
    // A missing key hands null to the reader, so every reader must accept null; the instanceof
    // checks in each reader do.
    return map -> reader.apply(map.get(key));
  }

  // Calls the method registered under methodKey and rethrows whatever it throws.
  private static Object invoke(long methodKey, long seed, Object target, Object[] arguments) {
    try {
      // The method is looked up by key and seed on every call; the target is null for static
      // methods.
      return Reflect.method(methodKey, seed).invoke(target, arguments);
    }
    catch (InvocationTargetException e) {
      // The reflective wrapper is unwrapped, so callers see the called method's own exception,
      // such as CertPathValidationException, instead of InvocationTargetException.
      throw rethrow(e.getTargetException());
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  // Splits a blob of length-prefixed segments and unmasks each one into target, starting at count.
  private static int unpackSegments(String blob, int firstLength, int mask, String[] target, int count) {
    int position = 0;
    int length = firstLength;
    // Each segment after the first is preceded by one char giving its length; the loop ends once
    // position reaches the end of the blob.
    while (true) {
      char[] chars = blob.substring(position, position + length).toCharArray();
      for (int i = 0; i < chars.length; i++) {
        int xorByte;
        switch (i % 7) {
          case 0: xorByte = 107; break;
          case 1: xorByte = 101; break;
          case 2: xorByte = 77; break;
          case 3: xorByte = 66; break;
          case 4: xorByte = 13; break;
          case 5: xorByte = 120; break;
          default: xorByte = 118;
        }
        // Each char is XORed with mask combined with one of seven bytes chosen by its position
        // modulo 7, so the pattern repeats every seven chars.
        chars[i] ^= mask ^ xorByte;
      }
      // count ends as the next free slot, which the static block passes to the second call.
      target[count++] = new String(chars).intern();
      position += length;
      if (position >= blob.length()) {
        return count;
      }
      length = blob.charAt(position);
      position++;
    }
  }

  /**
   * The unchecked generic cast lets any Throwable, checked or not, leave invoke without a throws
   * clause. Returning RuntimeException lets callers write throw rethrow(t), so the branch needs no
   * return after it.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T { throw (T) t; }

  // Decodes the segment selected by id once and caches the result.
  private static String decode(int id, int mask, int seed) {
    // Only the low 16 bits of the combined value are kept as the slot index.
    int index = (id ^ seed ^ 0xfffff268) & 0xffff;
    if (segmentCache[index] == null) {
      char[] chars = segmentTable[index].toCharArray();
      int offset;
      // The low byte of the first stored char selects an offset from a 256-entry permutation
      // table; this offset shifts both key bytes below.
      switch (chars[0] & 255) {
        case 0: offset = 182; break;
        case 1: offset = 189; break;
        case 2: offset = 74; break;
        case 3: offset = 117; break;
        case 4: offset = 206; break;
        case 5: offset = 228; break;
        case 6: offset = 240; break;
        case 7: offset = 244; break;
        case 8: offset = 100; break;
        case 9: offset = 146; break;
        case 10: offset = 42; break;
        case 11: offset = 11; break;
        case 12: offset = 77; break;
        case 13: offset = 108; break;
        case 14: offset = 223; break;
        case 15: offset = 248; break;
        case 16: offset = 203; break;
        case 17: offset = 201; break;
        case 18: offset = 165; break;
        case 19: offset = 8; break;
        case 20: offset = 195; break;
        case 21: offset = 209; break;
        case 22: offset = 140; break;
        case 23: offset = 208; break;
        case 24: offset = 174; break;
        case 25: offset = 97; break;
        case 26: offset = 229; break;
        case 27: offset = 0; break;
        case 28: offset = 124; break;
        case 29: offset = 160; break;
        case 30: offset = 83; break;
        case 31: offset = 212; break;
        case 32: offset = 113; break;
        case 33: offset = 78; break;
        case 34: offset = 242; break;
        case 35: offset = 133; break;
        case 36: offset = 246; break;
        case 37: offset = 54; break;
        case 38: offset = 126; break;
        case 39: offset = 139; break;
        case 40: offset = 213; break;
        case 41: offset = 192; break;
        case 42: offset = 217; break;
        case 43: offset = 116; break;
        case 44: offset = 48; break;
        case 45: offset = 128; break;
        case 46: offset = 190; break;
        case 47: offset = 112; break;
        case 48: offset = 154; break;
        case 49: offset = 253; break;
        case 50: offset = 211; break;
        case 51: offset = 199; break;
        case 52: offset = 33; break;
        case 53: offset = 25; break;
        case 54: offset = 233; break;
        case 55: offset = 171; break;
        case 56: offset = 17; break;
        case 57: offset = 188; break;
        case 58: offset = 7; break;
        case 59: offset = 102; break;
        case 60: offset = 177; break;
        case 61: offset = 247; break;
        case 62: offset = 118; break;
        case 63: offset = 231; break;
        case 64: offset = 157; break;
        case 65: offset = 59; break;
        case 66: offset = 123; break;
        case 67: offset = 251; break;
        case 68: offset = 41; break;
        case 69: offset = 234; break;
        case 70: offset = 252; break;
        case 71: offset = 91; break;
        case 72: offset = 167; break;
        case 73: offset = 214; break;
        case 74: offset = 73; break;
        case 75: offset = 152; break;
        case 76: offset = 198; break;
        case 77: offset = 105; break;
        case 78: offset = 9; break;
        case 79: offset = 15; break;
        case 80: offset = 151; break;
        case 81: offset = 137; break;
        case 82: offset = 76; break;
        case 83: offset = 115; break;
        case 84: offset = 80; break;
        case 85: offset = 31; break;
        case 86: offset = 106; break;
        case 87: offset = 69; break;
        case 88: offset = 236; break;
        case 89: offset = 122; break;
        case 90: offset = 36; break;
        case 91: offset = 101; break;
        case 92: offset = 187; break;
        case 93: offset = 179; break;
        case 94: offset = 164; break;
        case 95: offset = 205; break;
        case 96: offset = 21; break;
        case 97: offset = 168; break;
        case 98: offset = 18; break;
        case 99: offset = 131; break;
        case 100: offset = 237; break;
        case 101: offset = 107; break;
        case 102: offset = 68; break;
        case 103: offset = 46; break;
        case 104: offset = 166; break;
        case 105: offset = 241; break;
        case 106: offset = 176; break;
        case 107: offset = 175; break;
        case 108: offset = 145; break;
        case 109: offset = 29; break;
        case 110: offset = 148; break;
        case 111: offset = 134; break;
        case 112: offset = 207; break;
        case 113: offset = 64; break;
        case 114: offset = 161; break;
        case 115: offset = 153; break;
        case 116: offset = 57; break;
        case 117: offset = 35; break;
        case 118: offset = 90; break;
        case 119: offset = 2; break;
        case 120: offset = 20; break;
        case 121: offset = 138; break;
        case 122: offset = 95; break;
        case 123: offset = 144; break;
        case 124: offset = 10; break;
        case 125: offset = 98; break;
        case 126: offset = 238; break;
        case 127: offset = 56; break;
        case 128: offset = 119; break;
        case 129: offset = 55; break;
        case 130: offset = 38; break;
        case 131: offset = 81; break;
        case 132: offset = 219; break;
        case 133: offset = 96; break;
        case 134: offset = 156; break;
        case 135: offset = 43; break;
        case 136: offset = 12; break;
        case 137: offset = 155; break;
        case 138: offset = 202; break;
        case 139: offset = 28; break;
        case 140: offset = 162; break;
        case 141: offset = 196; break;
        case 142: offset = 159; break;
        case 143: offset = 89; break;
        case 144: offset = 221; break;
        case 145: offset = 94; break;
        case 146: offset = 84; break;
        case 147: offset = 132; break;
        case 148: offset = 58; break;
        case 149: offset = 183; break;
        case 150: offset = 194; break;
        case 151: offset = 86; break;
        case 152: offset = 197; break;
        case 153: offset = 191; break;
        case 154: offset = 111; break;
        case 155: offset = 226; break;
        case 156: offset = 92; break;
        case 157: offset = 1; break;
        case 158: offset = 24; break;
        case 159: offset = 163; break;
        case 160: offset = 170; break;
        case 161: offset = 254; break;
        case 162: offset = 121; break;
        case 163: offset = 51; break;
        case 164: offset = 149; break;
        case 165: offset = 129; break;
        case 166: offset = 6; break;
        case 167: offset = 109; break;
        case 168: offset = 185; break;
        case 169: offset = 53; break;
        case 170: offset = 224; break;
        case 171: offset = 250; break;
        case 172: offset = 82; break;
        case 173: offset = 204; break;
        case 174: offset = 222; break;
        case 175: offset = 19; break;
        case 176: offset = 143; break;
        case 177: offset = 13; break;
        case 178: offset = 14; break;
        case 179: offset = 147; break;
        case 180: offset = 85; break;
        case 181: offset = 88; break;
        case 182: offset = 93; break;
        case 183: offset = 181; break;
        case 184: offset = 127; break;
        case 185: offset = 26; break;
        case 186: offset = 49; break;
        case 187: offset = 70; break;
        case 188: offset = 178; break;
        case 189: offset = 239; break;
        case 190: offset = 103; break;
        case 191: offset = 5; break;
        case 192: offset = 227; break;
        case 193: offset = 62; break;
        case 194: offset = 60; break;
        case 195: offset = 216; break;
        case 196: offset = 16; break;
        case 197: offset = 125; break;
        case 198: offset = 200; break;
        case 199: offset = 40; break;
        case 200: offset = 110; break;
        case 201: offset = 184; break;
        case 202: offset = 230; break;
        case 203: offset = 39; break;
        case 204: offset = 27; break;
        case 205: offset = 65; break;
        case 206: offset = 142; break;
        case 207: offset = 37; break;
        case 208: offset = 52; break;
        case 209: offset = 75; break;
        case 210: offset = 63; break;
        case 211: offset = 66; break;
        case 212: offset = 172; break;
        case 213: offset = 180; break;
        case 214: offset = 150; break;
        case 215: offset = 99; break;
        case 216: offset = 30; break;
        case 217: offset = 87; break;
        case 218: offset = 210; break;
        case 219: offset = 47; break;
        case 220: offset = 135; break;
        case 221: offset = 225; break;
        case 222: offset = 120; break;
        case 223: offset = 141; break;
        case 224: offset = 218; break;
        case 225: offset = 44; break;
        case 226: offset = 158; break;
        case 227: offset = 79; break;
        case 228: offset = 67; break;
        case 229: offset = 232; break;
        case 230: offset = 3; break;
        case 231: offset = 243; break;
        case 232: offset = 255; break;
        case 233: offset = 50; break;
        case 234: offset = 169; break;
        case 235: offset = 22; break;
        case 236: offset = 72; break;
        case 237: offset = 136; break;
        case 238: offset = 23; break;
        case 239: offset = 245; break;
        case 240: offset = 193; break;
        case 241: offset = 114; break;
        case 242: offset = 249; break;
        case 243: offset = 32; break;
        case 244: offset = 235; break;
        case 245: offset = 186; break;
        case 246: offset = 4; break;
        case 247: offset = 220; break;
        case 248: offset = 215; break;
        case 249: offset = 104; break;
        case 250: offset = 61; break;
        case 251: offset = 130; break;
        case 252: offset = 71; break;
        case 253: offset = 173; break;
        case 254: offset = 45; break;
        default: offset = 34;
      }
      // The low byte of mask^seed keys even positions and the next byte keys odd positions, each
      // reduced by offset and wrapped into 0–255. For example, a low byte of 10 with offset 20
      // gives -10 + 256 = 246.
      int keyBits = mask ^ seed;
      int evenKey = (keyBits & 255) - offset;
      if (evenKey < 0) evenKey += 256;
      int oddKey = ((keyBits & 0xffff) >>> 8) - offset;
      if (oddKey < 0) oddKey += 256;
      for (int i = 0; i < chars.length; ++i) {
        if (i % 2 == 0) {
          chars[i] ^= evenKey;
          // After a char is unmasked, its key is rotated right by 3 within 8 bits and XORed with
          // the decoded char. Each output therefore depends on every earlier char of the same
          // parity.
          evenKey = (((evenKey >>> 3) | (evenKey << 5)) ^ chars[i]) & 255;
        } else {
          chars[i] ^= oddKey;
          oddKey = (((oddKey >>> 3) | (oddKey << 5)) ^ chars[i]) & 255;
        }
      }
      // The cache is keyed only by index, so mask and seed affect only the first call for a slot;
      // later calls return the cached string unchanged.
      segmentCache[index] = new String(chars).intern();
    }
    return segmentCache[index];
  }
}
