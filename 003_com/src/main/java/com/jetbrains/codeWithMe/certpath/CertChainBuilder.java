/*
 * Builds and checks an X.509 certificate path for one certificate using Bouncy Castle's PKIX
 * builder and validator SPIs, with most library calls made through methods and fields that Reflect
 * looks up by numeric key. buildPath first parses three things with a single CertificateFactory: a
 * CRL byte array, the target certificate and the trust-anchor certificates. It then optionally
 * checks the target's dates against the clock and puts the target and any extra certificates into
 * a collection store. Next it builds a path and validates it with the same builder parameters,
 * optionally requires an expected common name, and rejects the result if a CRL reports a stored
 * certificate. The factory argument, service names and error messages come from decodeString,
 * which unpacks static table entries on first use and caches them.
 */
package com.jetbrains.codeWithMe.certpath;

import com.intellij.platform.split.connection.ConnectionHub;
import com.jetbrains.codeWithMe.model.Reflect;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.security.cert.CRL;
import java.security.cert.CertPath;
import java.security.cert.CertPathValidatorResult;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.CollectionCertStoreParameters;
import java.security.cert.PKIXBuilderParameters;
import java.security.cert.TrustAnchor;
import java.security.cert.X509CertSelector;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1String;
import org.bouncycastle.asn1.x500.AttributeTypeAndValue;
import org.bouncycastle.asn1.x500.RDN;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.jce.provider.CertStoreCollectionSpi;
import org.bouncycastle.jce.provider.PKIXCertPathBuilderSpi;
import org.bouncycastle.jce.provider.PKIXCertPathValidatorSpi;
import org.jetbrains.annotations.NotNull;

/**
 * Each instance holds the collection passed to its constructor. buildPath reads some of its inputs
 * from instance and static fields through Reflect rather than directly, and sets no fields itself.
 */
public class CertChainBuilder {
  private static final String pkixProviderName;
  private static final String collectionStoreName;
  private static final String prefixKey;
  private static final String builderName;
  private static final String storeTypeName;
  public static final String providerSuffix;
  /**
   * Kept by reference, with no copy and no null check.
   */
  private final Collection<byte[]> intermediates;
  private static final BouncyCastleProvider bcProvider;
  // Encoded string table, decoded lazily by decodeString
  private static final String[] encodedStrings;
  // Cache of already decoded strings, indexed like encodedStrings
  private static final String[] decodedStrings;

  // The packed string table does not ship: its slots stay empty, and so do the names read from it.
  static {
    // Both tables have 18 slots, so decodeString can only use slot numbers 0 to 17.
    encodedStrings = new String[18];
    decodedStrings = new String[18];
    pkixProviderName = collectionStoreName = prefixKey = builderName = storeTypeName = providerSuffix = null;
    // One provider instance is created when the class loads.
    bcProvider = new BouncyCastleProvider();
  }

  /**
   * Stores the caller's collection as given, without copying it.
   */
  public CertChainBuilder(Collection<byte[]> intermediates) {
    this.intermediates = intermediates;
  }

  /**
   * Runs its steps in a fixed order: parse, optional date checks, store setup, path build,
   * validation, optional CN check, CRL check, and finally returns a Guard. Each failing step
   * throws before any later step runs. With checkValidity false, the certificate's date is handed
   * to the parameters in place of the clock comparisons. extraCertBytes has isEmpty called on it
   * on the normal path, so it must not be null.
   */
  @NotNull
  public final Guard buildPath(byte[] certBytes, Collection<byte[]> extraCertBytes, boolean checkValidity) throws CertPathValidationException {
    // states is fetched once, outside the try, so a failure here is not wrapped. Every later
    // branch tests it: the normal path runs with it non-null, and a null value takes other
    // branches, such as stopping the anchor loop after its first entry.
    ConnectionHub.ConnectionState[] states = Guard.states();
    try {
      // The factory comes from a static method that Reflect resolves and that is invoked with a
      // null target and a decoded name. The same factory then parses the CRLs, the target, the
      // anchors and the extra certificates.
      Object[] factoryArgs = Reflect.args(CertChainBuilder.decodeString(-817876800 + -(char) -18891, -817876800 + -(char) -16387, (int) 78083323385770L));
      Method factoryMethod = Reflect.method(-3113477316961925629L, 78083323385770L);
      CertificateFactory certFactory;
      try {
        certFactory = (CertificateFactory) factoryMethod.invoke(null, factoryArgs);
      } catch (InvocationTargetException ifast) {
        // Unwrapping the InvocationTargetException lets the real exception reach the outer
        // handlers. There a CertPathValidationException passes through unchanged and anything else
        // is wrapped with a decoded prefix. Every reflective call below uses the same unwrap.
        throw ifast.getTargetException();
      }
      CertificateFactory certFactory0 = certFactory;
      // The CRL source is a byte array read from this instance through Reflect. The parsed
      // collection is kept until the end, where each element is cast to CRL for the revocation
      // pass.
      Object[] crlArgs = Reflect.args(new ByteArrayInputStream((byte[]) Reflect.field(-3248450325988666578L, 78083323385770L).get(this)));
      Method crlMethod = Reflect.method(-3113315363683544729L, 78083323385770L);
      Collection generated;
      try {
        generated = (Collection) crlMethod.invoke(certFactory0, crlArgs);
      } catch (InvocationTargetException ifast) {
        throw ifast.getTargetException();
      }
      Collection cRLs = generated;
      // The factory result is cast to X509Certificate, so a non-X.509 encoding fails with a
      // ClassCastException, which the final handler wraps.
      Object[] certArgs = Reflect.args(new ByteArrayInputStream(certBytes));
      Method certMethod = Reflect.method(-3113345544044608312L, 78083323385770L);
      Object x509Certificate;
      try {
        x509Certificate = certMethod.invoke(certFactory0, certArgs);
      } catch (InvocationTargetException ifast) {
        throw ifast.getTargetException();
      }
      X509Certificate certificate = (X509Certificate) x509Certificate;
      // test holds the anchor certificates. As a HashSet it collapses duplicate encodings into one
      // anchor. It is consulted again later so that extra certificates that are already anchors
      // stay out of the store.
      Set<X509Certificate> test = new HashSet<>();
      // The anchor encodings come from a collection read from this instance through Reflect. If it
      // is empty, test is empty and PKIXBuilderParameters rejects the empty anchor set with an
      // InvalidAlgorithmParameterException, which is wrapped like any other failure.
      for (byte[] bytes : (Collection<byte[]>) Reflect.field(-3248228388079796240L, 78083323385770L).get(this)) {
        Object[] anchorArgs = Reflect.args(new ByteArrayInputStream(bytes));
        Method anchorMethod = Reflect.method(-3113345544044608312L, 78083323385770L);
        Object anchorCertificate;
        try {
          anchorCertificate = anchorMethod.invoke(certFactory0, anchorArgs);
        } catch (InvocationTargetException ifast) {
          throw ifast.getTargetException();
        }
        test.add((X509Certificate) anchorCertificate);
        // With states null, only the first anchor is parsed, and
        // ConnectionHub.ConnectionState.update receives a three-element zero array before the loop
        // ends.
        if (states == null) {
          ConnectionHub.ConnectionState.update(new int[3]);
          break;
        }
      }
      // The target certificate is handed to the selector through a reflected method. The selector
      // then becomes the target constraint of the builder parameters, so the builder searches for
      // a path to a certificate the selector matches.
      X509CertSelector x509CertSelector = new X509CertSelector();
      Object[] selectorArgs = Reflect.args(certificate);
      Method selectorMethod = Reflect.method(-3113176545693158863L, 78083323385770L);
      try {
        selectorMethod.invoke(x509CertSelector, selectorArgs);
      } catch (InvocationTargetException ifast) {
        throw ifast.getTargetException();
      }
      // Each anchor becomes a TrustAnchor with no name constraints, which is what the null second
      // argument means.
      PKIXBuilderParameters pKIXBuilderParameters = new PKIXBuilderParameters((Set) test.stream().map(anchorCert ->
        new TrustAnchor(anchorCert, null)).collect(Collectors.toSet()), x509CertSelector);
      // before is reused for two things. Inside the date checks it holds the end-date comparison,
      // but on the non-null states path it ends up holding whether extraCertBytes is empty.
      boolean before;
      checked: {
        datesChecked: {
          checkDates: {
            dateSet: {
              CertPathValidationException failure;
              try {
                // A boolean setter on the builder parameters, resolved by Reflect, is called with
                // false before any date handling.
                Object[] flagArgs = Reflect.args(false);
                Method flagMethod = Reflect.method(-3113195153750099998L, 78083323385770L);
                try {
                  flagMethod.invoke(pKIXBuilderParameters, flagArgs);
                } catch (InvocationTargetException ifast) {
                  throw ifast.getTargetException();
                }
                // With states null, the checkValidity branch is bypassed and the clock comparisons
                // below run even when checkValidity is false.
                if (states == null) {
                  break dateSet;
                }
                try {
                  // without the validity check, the certificate's own date becomes the validation date
                  if (!checkValidity) {
                    // The date comes from a reflected getter on the certificate and goes to a
                    // reflected setter on the parameters. The getter uses the same Reflect key as
                    // the first date read in the checked branch below.
                    Object[] dateArgs = Reflect.noArgs();
                    Method dateMethod = Reflect.method(-3114121252442002319L, 78083323385770L);
                    Object object;
                    try {
                      object = dateMethod.invoke(certificate, dateArgs);
                    } catch (InvocationTargetException ifast) {
                      throw ifast.getTargetException();
                    }
                    Object[] setDateArgs = Reflect.args(object);
                    Method setDateMethod = Reflect.method(-3114193573093388938L, 78083323385770L);
                    try {
                      setDateMethod.invoke(pKIXBuilderParameters, setDateArgs);
                      break dateSet;
                    } catch (InvocationTargetException ifast) {
                      throw ifast.getTargetException();
                    }
                  }
                  // With checkValidity true, control leaves checkDates for the explicit clock
                  // comparisons, and no validation date is set on the parameters.
                  break checkDates;
                } catch (CertPathValidationException e) {
                  failure = e;
                }
              } catch (CertPathValidationException e) {
                try {
                  throw asException(e);
                } catch (CertPathValidationException e1) {
                  failure = e1;
                }
              }
              // asException returns its argument, so exceptions caught in this block are rethrown
              // as the same object; the nested catches only route it.
              throw asException(failure);
            }
            // Once the validation date is set, the clock comparisons are skipped and control goes
            // to the extraCertBytes test.
            if (states != null) {
              break datesChecked;
            }
          }
          // both certificate dates, where present, are checked against the current time
          Date date = new Date();
          Date date0;
          endDateRead: {
            readEndDate: {
              CertPathValidationException failure;
              rethrowLate: {
                CertPathValidationException failure2;
                rethrowMiddle: {
                  CertPathValidationException failure3;
                  try {
                    Object[] startArgs = Reflect.noArgs();
                    Method startMethod = Reflect.method(-3114121252442002319L, 78083323385770L);
                    try {
                      // First date read. If the certificate returns null here, only the second
                      // date is checked.
                      date0 = (Date) startMethod.invoke(certificate, startArgs);
                    } catch (InvocationTargetException ifast) {
                      throw ifast.getTargetException();
                    }
                    if (states == null) {
                      break endDateRead;
                    }
                    try {
                      if (date0 != null) {
                        try {
                          // date0 now holds the current time. The first date is read again, and
                          // the certificate is rejected when that date lies after now. Example: a
                          // first date one hour ahead makes now.before(date3) true and throws.
                          date0 = date;
                          if (states != null) {
                            try {
                              Object[] startArgs2 = Reflect.noArgs();
                              Method startMethod2 = Reflect.method(-3114121252442002319L, 78083323385770L);
                              Date date3;
                              try {
                                date3 = (Date) startMethod2.invoke(certificate, startArgs2);
                              } catch (InvocationTargetException ifast) {
                                throw ifast.getTargetException();
                              }
                              if (date0.before(date3)) {
                                throw new CertPathValidationException(CertChainBuilder.decodeString(-817876800 + -(char) -18890, 818007870 - (char) -4327, (int) 78083323385770L));
                              }
                              break readEndDate;
                            } catch (CertPathValidationException e) {
                              failure = e;
                              break rethrowLate;
                            }
                          }
                          break endDateRead;
                        } catch (CertPathValidationException e) {
                          failure2 = e;
                          break rethrowMiddle;
                        }
                      }
                      break readEndDate;
                    } catch (CertPathValidationException e) {
                      failure3 = e;
                    }
                  } catch (CertPathValidationException e) {
                    try {
                      throw asException(e);
                    } catch (CertPathValidationException e1) {
                      failure3 = e1;
                    }
                  }
                  try {
                    throw asException(failure3);
                  } catch (CertPathValidationException e) {
                    failure2 = e;
                  }
                }
                try {
                  throw asException(failure2);
                } catch (CertPathValidationException e) {
                  failure = e;
                }
              }
              throw asException(failure);
            }
            // Second date read, through a different Reflect key from the first.
            Object[] endArgs = Reflect.noArgs();
            Method endMethod = Reflect.method(-3158452157411643129L, 78083323385770L);
            try {
              date0 = (Date) endMethod.invoke(certificate, endArgs);
            } catch (InvocationTargetException ifast) {
              throw ifast.getTargetException();
            }
          }
          if (states != null) {
            // A null second date ends the checks; otherwise date0 is replaced by now for the
            // comparison.
            if (date0 == null) {
              break datesChecked;
            }
            date0 = date;
          }
          CertPathValidationException failure;
          try {
            Object[] endArgs = Reflect.noArgs();
            Method endMethod = Reflect.method(-3158452157411643129L, 78083323385770L);
            Date date7;
            try {
              date7 = (Date) endMethod.invoke(certificate, endArgs);
            } catch (InvocationTargetException ifast) {
              throw ifast.getTargetException();
            }
            // The certificate passes only while now is strictly before the second date.
            // Date.before is strict, so a second date equal to now fails.
            before = date0.before(date7);
            if (states == null) {
              break checked;
            }
            try {
              if (!before) {
                throw new CertPathValidationException(CertChainBuilder.decodeString(-817876800 + -(char) -18885, -818007870 - -(char) -3450, (int) 78083323385770L));
              }
              break datesChecked;
            } catch (CertPathValidationException e) {
              failure = e;
            }
          } catch (CertPathValidationException e) {
            try {
              throw asException(e);
            } catch (CertPathValidationException e1) {
              failure = e1;
            }
          }
          throw asException(failure);
        }
        // From here on, before means that no extra certificates were supplied.
        before = extraCertBytes.isEmpty();
      }
      Set<Certificate> test0;
      storeFilled: {
        if (before) {
          // Collections.singleton gives an immutable one-element set, which is enough when only
          // the target goes into the store.
          test0 = Collections.singleton(certificate);
          if (states != null) {
            break storeFilled;
          }
        }
        // The store set always contains the target. Each extra certificate is parsed with the same
        // factory and added unless it equals an anchor, and repeated extras collapse in the
        // HashSet.
        test0 = new HashSet<>();
        test0.add(certificate);
        for (byte[] bytes : extraCertBytes) {
          Object[] extraArgs = Reflect.args(new ByteArrayInputStream(bytes));
          Method extraMethod = Reflect.method(-3113345544044608312L, 78083323385770L);
          Certificate certificate1;
          try {
            certificate1 = (Certificate) extraMethod.invoke(certFactory0, extraArgs);
          } catch (InvocationTargetException ifast) {
            throw ifast.getTargetException();
          }
          boolean contains = test.contains(certificate1);
          // With states null, the contains result is ignored and the loop stops after the first
          // extra certificate without adding it.
          if (states != null && !contains) {
            test0.add(certificate1);
          }
          if (states == null) {
            break;
          }
        }
      }
      // test0 also supplies the certificates checked against the CRLs at the end, so certificates
      // that are only anchors are not passed to that check.
      CollectionCertStoreParameters test1 = new CollectionCertStoreParameters(test0);
      // The store wraps Bouncy Castle's CertStoreCollectionSpi in CollectionCertStoreService,
      // together with a provider read from a static field through Reflect and a decoded type name.
      // A reflected method on the parameters then receives the store.
      CollectionCertStoreService collectionCertStoreService = new CollectionCertStoreService(this, new CertStoreCollectionSpi(test1), (BouncyCastleProvider) Reflect.field(-3248326753551724918L, 78083323385770L).get(null), CertChainBuilder.decodeString(-817876800 + -(char) -18884, 818007870 - (char) -1216, (int) 78083323385770L), test1);
      Object[] storeArgs = Reflect.args(collectionCertStoreService);
      Method storeMethod = Reflect.method(-3114015371181900806L, 78083323385770L);
      try {
        storeMethod.invoke(pKIXBuilderParameters, storeArgs);
      } catch (InvocationTargetException ifast) {
        throw ifast.getTargetException();
      }
      // New builder and validator SPIs are created on each call. Each is wrapped in a service
      // object that takes this instance, the same provider field and a decoded name.
      PKIXCertPathBuilderSpi test2 = new PKIXCertPathBuilderSpi();
      PathBuilderService builderSpi = new PathBuilderService(this, test2, (BouncyCastleProvider) Reflect.field(-3248326753551724918L, 78083323385770L).get(null), CertChainBuilder.decodeString(-817876800 + -(char) -18887, 817876800 + (char) -572, (int) 78083323385770L));
      PathValidatorService verifierSpi = new PathValidatorService(this, new PKIXCertPathValidatorSpi(), (BouncyCastleProvider) Reflect.field(-3248326753551724918L, 78083323385770L).get(null), CertChainBuilder.decodeString(-817876800 + -(char) -18886, 818007870 - (char) -9736, (int) 78083323385770L));
      Object[] buildArgs = Reflect.args(pKIXBuilderParameters);
      // A reflected method on the builder service takes the parameters and returns a result
      // object, and another reflected getter yields the CertPath from it. The build and the
      // validation share pKIXBuilderParameters, including the date setting and the store above.
      Method buildMethod = Reflect.method(-3114091551687965548L, 78083323385770L);
      Object buildResult;
      try {
        buildResult = buildMethod.invoke(builderSpi, buildArgs);
      } catch (InvocationTargetException ifast) {
        throw ifast.getTargetException();
      }
      Object[] pathArgs = Reflect.noArgs();
      Method pathMethod = Reflect.method(-3113835797503285566L, 78083323385770L);
      CertPath certPath0;
      try {
        certPath0 = (CertPath) pathMethod.invoke(buildResult, pathArgs);
      } catch (InvocationTargetException ifast) {
        throw ifast.getTargetException();
      }
      CertPathValidationException failure;
      failed: {
        invalid: {
          try {
            // A null path or a null validator result counts as invalid. Either ends in a
            // CertPathValidationException with a decoded message, created after the invalid block.
            if (certPath0 == null) {
              break invalid;
            }
            try {
              // The validator receives the built path and the same parameters object the builder
              // used.
              Object[] validateArgs = Reflect.args(certPath0, pKIXBuilderParameters);
              Method validateMethod = Reflect.method(-3113923097274090703L, 78083323385770L);
              CertPathValidatorResult certPathValidatorResult;
              try {
                certPathValidatorResult = (CertPathValidatorResult) validateMethod.invoke(verifierSpi, validateArgs);
              } catch (InvocationTargetException ifast) {
                throw ifast.getTargetException();
              }
              if (certPathValidatorResult == null) {
                break invalid;
              }
            } catch (CertPathValidationException e) {
              failure = e;
              break failed;
            }
          } catch (CertPathValidationException e) {
            try {
              throw asException(e);
            } catch (CertPathValidationException e1) {
              failure = e1;
              break failed;
            }
          }
          // when the name check is enabled, a certificate in the path must carry the expected CN
          nameChecked: {
            // The flag that turns the name check on is read from this instance through Reflect;
            // when it is false, the whole search is skipped.
            boolean required = Reflect.field(-3249262371233057418L, 78083323385770L).getBoolean(this);
            if (states != null) {
              if (!required) {
                break nameChecked;
              }
              // Once the check is on, required is cleared so that found starts false and only a
              // matching name can set it.
              required = false;
            }
            boolean found = required;
            Object[] listArgs = Reflect.noArgs();
            // The certificates come from a reflected getter on the path. In the labelled blocks
            // below, break next returns to the search loop, which tests the iterator again.
            Method listMethod = Reflect.method(-3113739541150889558L, 78083323385770L);
            List list;
            try {
              list = (List) listMethod.invoke(certPath0, listArgs);
            } catch (InvocationTargetException ifast) {
              throw ifast.getTargetException();
            }
            Iterator iterator = list.iterator();
            search: while (true) {
              // When the iterator is exhausted, hasNext is 0 and control reaches the decision with
              // matched taken from found.
              int hasNext = iterator.hasNext() ? 1 : 0;
              next: while (true) {
                boolean matched;
                decided: {
                  if (hasNext != 0) {
                    Certificate certificate1 = (Certificate) iterator.next();
                    skip: {
                      Certificate certificate2;
                      cast: {
                        isX509: {
                          certificate2 = certificate1;
                          if (states == null) {
                            break cast;
                          }
                          // Entries that are not X509Certificate are skipped and leave found as it
                          // was.
                          matched = certificate2 instanceof X509Certificate;
                          if (states != null) {
                            if (matched) {
                              break isX509;
                            }
                            break skip;
                          }
                          break decided;
                        }
                        certificate2 = certificate1;
                      }
                      X509Certificate certificate3 = (X509Certificate) certificate2;
                      Object[] flagsArgs = Reflect.noArgs();
                      Method flagsMethod = Reflect.method(-3158294868318214933L, 78083323385770L);
                      boolean[] flags;
                      try {
                        // A certificate qualifies only when this boolean-array getter returns a
                        // non-null array whose index 5 is true. A null array counts as false, and
                        // an array shorter than six entries throws ArrayIndexOutOfBoundsException,
                        // which the outer handler wraps.
                        flags = (boolean[]) flagsMethod.invoke(certificate3, flagsArgs);
                      } catch (InvocationTargetException ifast) {
                        throw ifast.getTargetException();
                      }
                      int flagSet;
                      flagRead: {
                        noFlag: {
                          boolean[] flags1 = flags;
                          if (states != null) {
                            if (flags1 == null) {
                              break noFlag;
                            }
                            flags1 = flags;
                          }
                          flagSet = flags1[5] ? 1 : 0;
                          if (states == null) {
                            break flagRead;
                          }
                          if (flagSet != 0) {
                            flagSet = 1;
                            break flagRead;
                          }
                        }
                        flagSet = 0;
                      }
                      int flagSet1 = flagSet;
                      // This int getter is always called, but its value matters only when the flag
                      // is set; it must then be zero or more for the name to be read. Example:
                      // flag true with value -1 skips the certificate, while flag true with value
                      // 0 reads its principal.
                      Object[] levelArgs = Reflect.noArgs();
                      Method levelMethod = Reflect.method(-3158409218401461953L, 78083323385770L);
                      int intValue;
                      try {
                        intValue = (Integer) levelMethod.invoke(certificate3, levelArgs);
                      } catch (InvocationTargetException ifast) {
                        throw ifast.getTargetException();
                      }
                      int level = flagSet1;
                      if (states != null) {
                        if (level == 0) {
                          break skip;
                        }
                        level = intValue;
                      }
                      if (level >= 0) {
                        // The principal's DER encoding goes through two static reflected calls
                        // into a Bouncy Castle X500Name, and only its RDNs of type BCStyle.CN are
                        // taken.
                        Object[] principalArgs = Reflect.noArgs();
                        Method principalMethod = Reflect.method(-3120476299717151931L, 78083323385770L);
                        X500Principal principal;
                        try {
                          principal = (X500Principal) principalMethod.invoke(certificate3, principalArgs);
                        } catch (InvocationTargetException ifast) {
                          throw ifast.getTargetException();
                        }
                        Object[] encodedArgs = Reflect.args(principal.getEncoded());
                        Method encodedMethod = Reflect.method(-3158168166834726287L, 78083323385770L);
                        Object parsed;
                        try {
                          parsed = encodedMethod.invoke(null, encodedArgs);
                        } catch (InvocationTargetException ifast) {
                          throw ifast.getTargetException();
                        }
                        Object[] nameArgs = Reflect.args(parsed);
                        Method nameMethod = Reflect.method(-3119278235337632248L, 78083323385770L);
                        X500Name x500Name;
                        try {
                          x500Name = (X500Name) nameMethod.invoke(null, nameArgs);
                        } catch (InvocationTargetException ifast) {
                          throw ifast.getTargetException();
                        }
                        X500Name cN = x500Name;
                        Object[] rdnArgs = Reflect.args(BCStyle.CN);
                        Method rdnMethod = Reflect.method(-3158281744669738621L, 78083323385770L);
                        RDN[] rdns;
                        try {
                          rdns = (RDN[]) rdnMethod.invoke(cN, rdnArgs);
                        } catch (InvocationTargetException ifast) {
                          throw ifast.getTargetException();
                        }
                        RDN[] rDN = rdns;
                        int length = rDN.length;
                        int index = 0;
                        // The RDN loop walks rDN by index. valueLoop acts as a guard that runs
                        // once per RDN and then continues rdnLoop, so position is reset from index
                        // on each pass even though the code inside reuses it.
                        rdnLoop: while (true) {
                          int position = index;
                          valueLoop: while (position < length) {
                            RDN rdn = rDN[index];
                            Object[] valuesArgs = Reflect.noArgs();
                            Method valuesMethod = Reflect.method(-3159149044304186267L, 78083323385770L);
                            AttributeTypeAndValue[] values;
                            try {
                              values = (AttributeTypeAndValue[]) valuesMethod.invoke(rdn, valuesArgs);
                            } catch (InvocationTargetException ifast) {
                              throw ifast.getTargetException();
                            }
                            AttributeTypeAndValue[] values1 = values;
                            int count = values1.length;
                            // hasNext is zeroed only so that valueIndex starts at 0; the search
                            // loop recomputes hasNext from the iterator before the next
                            // certificate.
                            hasNext = 0;
                            if (states == null) {
                              continue next;
                            }
                            int valueIndex = hasNext;
                            while (valueIndex < count) {
                              AttributeTypeAndValue value = values1[valueIndex];
                              Object[] valueArgs = Reflect.noArgs();
                              Method valueMethod = Reflect.method(-3159251348677232725L, 78083323385770L);
                              ASN1Encodable encodable;
                              try {
                                encodable = (ASN1Encodable) valueMethod.invoke(value, valueArgs);
                              } catch (InvocationTargetException ifast) {
                                throw ifast.getTargetException();
                              }
                              inspected: {
                                if (states == null) {
                                  break inspected;
                                }
                                // Only ASN1String values are compared; position briefly holds that
                                // test as 1 or 0.
                                position = encodable instanceof ASN1String ? 1 : 0;
                                if (states == null) {
                                  continue valueLoop;
                                }
                                notMatched: {
                                  boolean equals;
                                  assign: {
                                    matchedName: {
                                      CertPathValidationException nameFailure;
                                      try {
                                        if (position == 0) {
                                          break notMatched;
                                        }
                                        try {
                                          // A match needs the string form to equal the decoded
                                          // expected name exactly, case and spacing included. A
                                          // match sets found and a later mismatch never clears it,
                                          // so one matching CN in any qualifying certificate is
                                          // enough.
                                          String expected = CertChainBuilder.decodeString(-817876800 + -(char) -18880, -817876800 + -(char) -2001, (int) 78083323385770L);
                                          ASN1String string = (ASN1String) encodable;
                                          Object[] stringArgs = Reflect.noArgs();
                                          Method stringMethod = Reflect.method(-3159016554649467233L, 78083323385770L);
                                          String actual;
                                          try {
                                            actual = (String) stringMethod.invoke(string, stringArgs);
                                          } catch (InvocationTargetException ifast) {
                                            throw ifast.getTargetException();
                                          }
                                          equals = expected.equals(actual);
                                          if (states != null) {
                                            if (equals) {
                                              break matchedName;
                                            }
                                            break notMatched;
                                          }
                                          break assign;
                                        } catch (CertPathValidationException e) {
                                          nameFailure = e;
                                        }
                                      } catch (CertPathValidationException e) {
                                        try {
                                          throw asException(e);
                                        } catch (CertPathValidationException e1) {
                                          nameFailure = e1;
                                        }
                                      }
                                      throw asException(nameFailure);
                                    }
                                    equals = true;
                                  }
                                  found = equals;
                                }
                                valueIndex++;
                              }
                              if (states == null) {
                                break;
                              }
                            }
                            index++;
                            if (states == null) {
                              break;
                            }
                            continue rdnLoop;
                          }
                          break;
                        }
                      }
                    }
                    if (states != null) {
                      break next;
                    }
                  }
                  // On exhaustion, matched takes found. A path with no qualifying certificate, or
                  // whose CN values all differ, fails here.
                  matched = found;
                }
                try {
                  if (!matched) {
                    throw new CertPathValidationException(CertChainBuilder.decodeString(-817876800 + -(char) -18883, 818007870 - (char) -3685, (int) 78083323385770L));
                  }
                  break search;
                } catch (CertPathValidationException e) {
                  throw asException(e);
                }
              }
            }
          }
          // Revocation pass: for every CRL and every certificate in test0, a reflected method on
          // the CRL takes the certificate and returns a Boolean, and true throws. With no CRLs the
          // loop ends at once and the Guard is returned.
          Iterator crlIterator = cRLs.iterator();
          crlLoop: while (true) {
            boolean hasNext = crlIterator.hasNext();
            revokedLoop: while (hasNext) {
              CRL cRL = (CRL) crlIterator.next();
              for (Certificate certificate4 : test0) {
                Object[] revokedArgs = Reflect.args(certificate4);
                Method revokedMethod = Reflect.method(-3113760750577582289L, 78083323385770L);
                try {
                  // hasNext is reused for the CRL answer; after the inner loop, continue crlLoop
                  // refreshes it from the iterator.
                  hasNext = (Boolean) revokedMethod.invoke(cRL, revokedArgs);
                } catch (InvocationTargetException ifast) {
                  throw ifast.getTargetException();
                }
                if (states == null) {
                  continue revokedLoop;
                }
                try {
                  if (hasNext) {
                    throw new CertPathValidationException(CertChainBuilder.decodeString(-817876800 + -(char) -18882, -817876800 + -(char) -2316, (int) 78083323385770L));
                  }
                } catch (CertPathValidationException e) {
                  throw asException(e);
                }
                if (states == null) {
                  break;
                }
              }
              if (states != null) {
                continue crlLoop;
              }
              break;
            }
            // Reached only after every CRL passes. The Guard carries the parsed target certificate
            // and the built path.
            return new Guard(certificate, certPath0);
          }
        }
        // Reached when either the built path or the validator result is null.
        failure = new CertPathValidationException(CertChainBuilder.decodeString(-817876800 + -(char) -18881, -817876800 + -(char) -15398, (int) 78083323385770L));
      }
      throw asException(failure);
    } catch (CertPathValidationException var11) {
      // A CertPathValidationException from any step, including one unwrapped from a reflective
      // call, passes through unchanged.
      throw var11;
    } catch (Throwable e) {
      // Any other Throwable, errors included, is wrapped with a decoded prefix followed by its
      // message. A null message is appended as the text null by string concatenation.
      String message = e.getMessage();
      throw new CertPathValidationException(CertChainBuilder.decodeString(-817876800 + -(char) -18909, 818007870 - (char) -8103, (int) 78083323385770L) + message, e);
    }
  }

  /**
   * Joins the arrays in iteration order and appends the UTF-8 bytes of one decoded string.
   * Example: elements {1,2} and {3} give 1,2,3 followed by the suffix bytes. A null element throws
   * NullPointerException. The IOException that write declares is rethrown as RuntimeException,
   * although ByteArrayOutputStream writes to memory.
   */
  private static byte[] concatBytes(Collection<byte[]> elements) {
    try {
      ByteArrayOutputStream result = new ByteArrayOutputStream();
      for (byte[] element : elements) {
        result.write(element);
      }
      result.write(decodeString(-454157550 - -(char) -805,
                                454157550 - (char) -6590, (int) 125168685988571L).getBytes(StandardCharsets.UTF_8));
      return result.toByteArray();
    }
    catch (IOException e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Returns the same object, so each throw asException(...) in buildPath rethrows the original
   * exception with its stack trace instead of wrapping it.
   */
  private static Exception asException(Exception objectEx) {
    return objectEx;
  }

  // Decodes the table entry selected by index and salt, caching the interned result.
  private static String decodeString(int index, int key, int salt) {
    // The slot mixes index and salt with a fixed mask and keeps the low 16 bits; only results 0 to
    // 17 fit the tables. Example: if index ^ salt equals 0xffffad27 ^ 5, the slot is 5.
    int slot = (index ^ salt ^ 0xffffad27) & 0xffff;
    // Each slot is decoded at most once; later calls return the cached interned String.
    if (decodedStrings[slot] == null) {
      char[] charArray = encodedStrings[slot].toCharArray();
      int offset;
      // The low byte of the first char selects a base from a fixed mapping, with one case for each
      // value 0 to 254 and the default for 255. Because of the mask, the char's high byte never
      // affects the choice.
      switch (charArray[0] & 0xff) {
        case 0:
          offset = 53;
          break;
        case 1:
          offset = 152;
          break;
        case 2:
          offset = 220;
          break;
        case 3:
          offset = 133;
          break;
        case 4:
          offset = 50;
          break;
        case 5:
          offset = 7;
          break;
        case 6:
          offset = 23;
          break;
        case 7:
          offset = 150;
          break;
        case 8:
          offset = 164;
          break;
        case 9:
          offset = 111;
          break;
        case 10:
          offset = 110;
          break;
        case 11:
          offset = 140;
          break;
        case 12:
          offset = 206;
          break;
        case 13:
          offset = 78;
          break;
        case 14:
          offset = 41;
          break;
        case 15:
          offset = 4;
          break;
        case 16:
          offset = 238;
          break;
        case 17:
          offset = 76;
          break;
        case 18:
          offset = 222;
          break;
        case 19:
          offset = 169;
          break;
        case 20:
          offset = 65;
          break;
        case 21:
          offset = 60;
          break;
        case 22:
          offset = 58;
          break;
        case 23:
          offset = 29;
          break;
        case 24:
          offset = 38;
          break;
        case 25:
          offset = 24;
          break;
        case 26:
          offset = 191;
          break;
        case 27:
          offset = 186;
          break;
        case 28:
          offset = 217;
          break;
        case 29:
          offset = 42;
          break;
        case 30:
          offset = 80;
          break;
        case 31:
          offset = 193;
          break;
        case 32:
          offset = 241;
          break;
        case 33:
          offset = 33;
          break;
        case 34:
          offset = 48;
          break;
        case 35:
          offset = 85;
          break;
        case 36:
          offset = 125;
          break;
        case 37:
          offset = 54;
          break;
        case 38:
          offset = 175;
          break;
        case 39:
          offset = 146;
          break;
        case 40:
          offset = 116;
          break;
        case 41:
          offset = 109;
          break;
        case 42:
          offset = 16;
          break;
        case 43:
          offset = 188;
          break;
        case 44:
          offset = 182;
          break;
        case 45:
          offset = 63;
          break;
        case 46:
          offset = 143;
          break;
        case 47:
          offset = 123;
          break;
        case 48:
          offset = 162;
          break;
        case 49:
          offset = 119;
          break;
        case 50:
          offset = 136;
          break;
        case 51:
          offset = 5;
          break;
        case 52:
          offset = 194;
          break;
        case 53:
          offset = 113;
          break;
        case 54:
          offset = 25;
          break;
        case 55:
          offset = 192;
          break;
        case 56:
          offset = 131;
          break;
        case 57:
          offset = 88;
          break;
        case 58:
          offset = 22;
          break;
        case 59:
          offset = 89;
          break;
        case 60:
          offset = 144;
          break;
        case 61:
          offset = 201;
          break;
        case 62:
          offset = 100;
          break;
        case 63:
          offset = 87;
          break;
        case 64:
          offset = 46;
          break;
        case 65:
          offset = 9;
          break;
        case 66:
          offset = 173;
          break;
        case 67:
          offset = 27;
          break;
        case 68:
          offset = 104;
          break;
        case 69:
          offset = 112;
          break;
        case 70:
          offset = 215;
          break;
        case 71:
          offset = 219;
          break;
        case 72:
          offset = 126;
          break;
        case 73:
          offset = 210;
          break;
        case 74:
          offset = 35;
          break;
        case 75:
          offset = 102;
          break;
        case 76:
          offset = 154;
          break;
        case 77:
          offset = 189;
          break;
        case 78:
          offset = 99;
          break;
        case 79:
          offset = 254;
          break;
        case 80:
          offset = 190;
          break;
        case 81:
          offset = 135;
          break;
        case 82:
          offset = 213;
          break;
        case 83:
          offset = 129;
          break;
        case 84:
          offset = 253;
          break;
        case 85:
          offset = 147;
          break;
        case 86:
          offset = 156;
          break;
        case 87:
          offset = 174;
          break;
        case 88:
          offset = 168;
          break;
        case 89:
          offset = 47;
          break;
        case 90:
          offset = 237;
          break;
        case 91:
          offset = 200;
          break;
        case 92:
          offset = 212;
          break;
        case 93:
          offset = 161;
          break;
        case 94:
          offset = 39;
          break;
        case 95:
          offset = 49;
          break;
        case 96:
          offset = 227;
          break;
        case 97:
          offset = 95;
          break;
        case 98:
          offset = 98;
          break;
        case 99:
          offset = 196;
          break;
        case 100:
          offset = 134;
          break;
        case 101:
          offset = 64;
          break;
        case 102:
          offset = 149;
          break;
        case 103:
          offset = 214;
          break;
        case 104:
          offset = 163;
          break;
        case 105:
          offset = 228;
          break;
        case 106:
          offset = 77;
          break;
        case 107:
          offset = 51;
          break;
        case 108:
          offset = 233;
          break;
        case 109:
          offset = 28;
          break;
        case 110:
          offset = 209;
          break;
        case 111:
          offset = 205;
          break;
        case 112:
          offset = 72;
          break;
        case 113:
          offset = 94;
          break;
        case 114:
          offset = 208;
          break;
        case 115:
          offset = 236;
          break;
        case 116:
          offset = 151;
          break;
        case 117:
          offset = 82;
          break;
        case 118:
          offset = 159;
          break;
        case 119:
          offset = 26;
          break;
        case 120:
          offset = 1;
          break;
        case 121:
          offset = 67;
          break;
        case 122:
          offset = 247;
          break;
        case 123:
          offset = 177;
          break;
        case 124:
          offset = 32;
          break;
        case 125:
          offset = 68;
          break;
        case 126:
          offset = 75;
          break;
        case 127:
          offset = 234;
          break;
        case 128:
          offset = 197;
          break;
        case 129:
          offset = 226;
          break;
        case 130:
          offset = 31;
          break;
        case 131:
          offset = 250;
          break;
        case 132:
          offset = 21;
          break;
        case 133:
          offset = 137;
          break;
        case 134:
          offset = 138;
          break;
        case 135:
          offset = 235;
          break;
        case 136:
          offset = 44;
          break;
        case 137:
          offset = 74;
          break;
        case 138:
          offset = 251;
          break;
        case 139:
          offset = 69;
          break;
        case 140:
          offset = 18;
          break;
        case 141:
          offset = 81;
          break;
        case 142:
          offset = 62;
          break;
        case 143:
          offset = 207;
          break;
        case 144:
          offset = 12;
          break;
        case 145:
          offset = 122;
          break;
        case 146:
          offset = 2;
          break;
        case 147:
          offset = 165;
          break;
        case 148:
          offset = 230;
          break;
        case 149:
          offset = 19;
          break;
        case 150:
          offset = 170;
          break;
        case 151:
          offset = 176;
          break;
        case 152:
          offset = 225;
          break;
        case 153:
          offset = 14;
          break;
        case 154:
          offset = 45;
          break;
        case 155:
          offset = 221;
          break;
        case 156:
          offset = 93;
          break;
        case 157:
          offset = 34;
          break;
        case 158:
          offset = 127;
          break;
        case 159:
          offset = 211;
          break;
        case 160:
          offset = 141;
          break;
        case 161:
          offset = 203;
          break;
        case 162:
          offset = 172;
          break;
        case 163:
          offset = 103;
          break;
        case 164:
          offset = 20;
          break;
        case 165:
          offset = 184;
          break;
        case 166:
          offset = 17;
          break;
        case 167:
          offset = 117;
          break;
        case 168:
          offset = 158;
          break;
        case 169:
          offset = 79;
          break;
        case 170:
          offset = 181;
          break;
        case 171:
          offset = 43;
          break;
        case 172:
          offset = 148;
          break;
        case 173:
          offset = 56;
          break;
        case 174:
          offset = 223;
          break;
        case 175:
          offset = 101;
          break;
        case 176:
          offset = 91;
          break;
        case 177:
          offset = 114;
          break;
        case 178:
          offset = 84;
          break;
        case 179:
          offset = 199;
          break;
        case 180:
          offset = 105;
          break;
        case 181:
          offset = 8;
          break;
        case 182:
          offset = 70;
          break;
        case 183:
          offset = 145;
          break;
        case 184:
          offset = 185;
          break;
        case 185:
          offset = 6;
          break;
        case 186:
          offset = 204;
          break;
        case 187:
          offset = 232;
          break;
        case 188:
          offset = 224;
          break;
        case 189:
          offset = 195;
          break;
        case 190:
          offset = 231;
          break;
        case 191:
          offset = 90;
          break;
        case 192:
          offset = 243;
          break;
        case 193:
          offset = 139;
          break;
        case 194:
          offset = 244;
          break;
        case 195:
          offset = 124;
          break;
        case 196:
          offset = 248;
          break;
        case 197:
          offset = 187;
          break;
        case 198:
          offset = 115;
          break;
        case 199:
          offset = 255;
          break;
        case 200:
          offset = 202;
          break;
        case 201:
          offset = 160;
          break;
        case 202:
          offset = 66;
          break;
        case 203:
          offset = 71;
          break;
        case 204:
          offset = 166;
          break;
        case 205:
          offset = 153;
          break;
        case 206:
          offset = 36;
          break;
        case 207:
          offset = 86;
          break;
        case 208:
          offset = 118;
          break;
        case 209:
          offset = 132;
          break;
        case 210:
          offset = 218;
          break;
        case 211:
          offset = 183;
          break;
        case 212:
          offset = 59;
          break;
        case 213:
          offset = 15;
          break;
        case 214:
          offset = 13;
          break;
        case 215:
          offset = 96;
          break;
        case 216:
          offset = 61;
          break;
        case 217:
          offset = 108;
          break;
        case 218:
          offset = 179;
          break;
        case 219:
          offset = 73;
          break;
        case 220:
          offset = 178;
          break;
        case 221:
          offset = 246;
          break;
        case 222:
          offset = 245;
          break;
        case 223:
          offset = 3;
          break;
        case 224:
          offset = 155;
          break;
        case 225:
          offset = 252;
          break;
        case 226:
          offset = 216;
          break;
        case 227:
          offset = 229;
          break;
        case 228:
          offset = 57;
          break;
        case 229:
          offset = 120;
          break;
        case 230:
          offset = 37;
          break;
        case 231:
          offset = 171;
          break;
        case 232:
          offset = 55;
          break;
        case 233:
          offset = 142;
          break;
        case 234:
          offset = 11;
          break;
        case 235:
          offset = 106;
          break;
        case 236:
          offset = 107;
          break;
        case 237:
          offset = 239;
          break;
        case 238:
          offset = 121;
          break;
        case 239:
          offset = 198;
          break;
        case 240:
          offset = 97;
          break;
        case 241:
          offset = 242;
          break;
        case 242:
          offset = 40;
          break;
        case 243:
          offset = 240;
          break;
        case 244:
          offset = 0;
          break;
        case 245:
          offset = 157;
          break;
        case 246:
          offset = 10;
          break;
        case 247:
          offset = 249;
          break;
        case 248:
          offset = 180;
          break;
        case 249:
          offset = 92;
          break;
        case 250:
          offset = 30;
          break;
        case 251:
          offset = 128;
          break;
        case 252:
          offset = 167;
          break;
        case 253:
          offset = 83;
          break;
        case 254:
          offset = 130;
          break;
        default:
          offset = 52;
          break;
      }
      int base = offset;
      int mixedKey;
      // Two 8-bit keys come from key ^ salt: the low byte and the next byte, each minus base,
      // wrapped into 0 to 255. Example: with key ^ salt = 0x1234 and base 0x40, evenKey = 0x34 -
      // 0x40 = -12, which becomes 244, and oddKey = 0x12 - 0x40 = -46, which becomes 210.
      int evenKey = ((mixedKey = key ^ salt) & 0xff) - base;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixedKey & 0xffff) >>> 8) - base;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate running keys, and the selector char at position 0 is
      // decoded as well. After each XOR, the key is rotated right by 3 within 8 bits and XORed
      // with the decoded char, so each char depends on earlier chars of the same parity. Example:
      // key 0xB4 rotates to 0x96, and after decoding 0x41 the next key is 0x96 ^ 0x41 = 0xD7.
      for (int position = 0; position < charArray.length; position++) {
        int parity = position % 2;
        int current = position;
        char ch = charArray[current];
        if (parity == 0) {
          charArray[current] = (char) (ch ^ evenKey);
          // The XOR flips only the low 8 bits of each char, and the mask keeps only the decoded
          // char's low byte in the next key.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ charArray[position]) & 0xff;
        } else {
          charArray[current] = (char) (ch ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ charArray[position]) & 0xff;
        }
      }
      decodedStrings[slot] = new String(charArray).intern();
    }
    return decodedStrings[slot];
  }

  // Throws any throwable without declaring it as checked.
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    // The cast to T is unchecked and erased, so any Throwable leaves here while the compiler sees
    // no checked exception. The RuntimeException return type only lets a call be used as a throw
    // expression; the method never returns normally.
    throw (T) thrown;
  }
}
