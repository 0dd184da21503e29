package com.jetbrains.codeWithMe.certpath;

import com.intellij.platform.split.connection.ConnectionHub;
import com.jetbrains.codeWithMe.model.Reflect;

import java.io.ByteArrayInputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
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

public class CertChainBuilder {
  private static final String pkixProviderName;
  private static final String collectionStoreName;
  private static final String prefixKey;
  private static final String builderName;
  private static final String storeTypeName;
  public static final String providerSuffix;
  private final Collection<byte[]> intermediates;
  private static final BouncyCastleProvider bcProvider;

  @NotNull
  public final Guard buildPath(byte[] certBytes, Collection<byte[]> extraCertBytes, boolean checkValidity) throws CertPathValidationException {
    ConnectionHub.ConnectionState[] states = Guard.states();
    try {
      Object[] factoryArgs = Reflect.args(CertChainBuilder.decodeString(-817876800 + -(char) -18891, -817876800 + -(char) -16387, (int) 78083323385770L));
      Method factoryMethod = Reflect.method(-3113477316961925629L, 78083323385770L);
      CertificateFactory certFactory;
      try {
        certFactory = (CertificateFactory) factoryMethod.invoke(null, factoryArgs);
      } catch (InvocationTargetException ifast) {
        // The reflective call's own exception is rethrown instead of its wrapper. A
        // CertPathValidationException then passes through the catch at 653 unchanged, and anything
        // else is wrapped once at 655.
        throw ifast.getTargetException();
      }
      CertificateFactory certFactory0 = certFactory;
      // The byte field is parsed in one call into a collection of revocation lists. Every
      // certificate in the store is checked against each of them at the end.
      Object[] crlArgs = Reflect.args(new ByteArrayInputStream((byte[]) Reflect.field(-3248450325988666578L, 78083323385770L).get(this)));
      Method crlMethod = Reflect.method(-3113315363683544729L, 78083323385770L);
      Collection generated;
      try {
        generated = (Collection) crlMethod.invoke(certFactory0, crlArgs);
      } catch (InvocationTargetException ifast) {
        throw ifast.getTargetException();
      }
      Collection cRLs = generated;
      Object[] certArgs = Reflect.args(new ByteArrayInputStream(certBytes));
      Method certMethod = Reflect.method(-3113345544044608312L, 78083323385770L);
      Object x509Certificate;
      try {
        x509Certificate = certMethod.invoke(certFactory0, certArgs);
      } catch (InvocationTargetException ifast) {
        throw ifast.getTargetException();
      }
      // This is the certificate the path is built for. It is also the one whose dates are checked
      // below.
      X509Certificate certificate = (X509Certificate) x509Certificate;
      // This is a set, so anchors that encode to equal certificates collapse into one entry.
      Set<X509Certificate> test = new HashSet<>();
      // Each stored byte array is parsed on its own, so one malformed anchor fails the whole call
      // through the catch at 655.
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
        if (states == null) {
          ConnectionHub.ConnectionState.update(new int[3]);
          break;
        }
      }
      // The selector is given the target certificate, so the builder only accepts paths that end
      // in it.
      X509CertSelector x509CertSelector = new X509CertSelector();
      Object[] selectorArgs = Reflect.args(certificate);
      Method selectorMethod = Reflect.method(-3113176545693158863L, 78083323385770L);
      try {
        selectorMethod.invoke(x509CertSelector, selectorArgs);
      } catch (InvocationTargetException ifast) {
        throw ifast.getTargetException();
      }
      // Every anchor is built with null name constraints, so no anchor narrows the names allowed
      // below it.
      PKIXBuilderParameters pKIXBuilderParameters = new PKIXBuilderParameters((Set) test.stream().map(anchorCert ->
        new TrustAnchor(anchorCert, null)).collect(Collectors.toSet()), x509CertSelector);
      boolean before;
      checked: {
        datesChecked: {
          checkDates: {
            dateSet: {
              CertPathValidationException failure;
              try {
                // A boolean option on the parameters is switched off before any date is set.
                Object[] flagArgs = Reflect.args(false);
                Method flagMethod = Reflect.method(-3113195153750099998L, 78083323385770L);
                try {
                  flagMethod.invoke(pKIXBuilderParameters, flagArgs);
                } catch (InvocationTargetException ifast) {
                  throw ifast.getTargetException();
                }
                if (states == null) {
                  break dateSet;
                }
                try {
                  // without the validity check, the certificate's own date becomes the validation date
                  if (!checkValidity) {
                    Object[] dateArgs = Reflect.noArgs();
                    Method dateMethod = Reflect.method(-3114121252442002319L, 78083323385770L);
                    Object object;
                    try {
                      object = dateMethod.invoke(certificate, dateArgs);
                    } catch (InvocationTargetException ifast) {
                      throw ifast.getTargetException();
                    }
                    // The value read from the target certificate is passed on unchanged as the
                    // parameters' date.
                    Object[] setDateArgs = Reflect.args(object);
                    Method setDateMethod = Reflect.method(-3114193573093388938L, 78083323385770L);
                    try {
                      setDateMethod.invoke(pKIXBuilderParameters, setDateArgs);
                      break dateSet;
                    } catch (InvocationTargetException ifast) {
                      throw ifast.getTargetException();
                    }
                  }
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
              throw asException(failure);
            }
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
                      date0 = (Date) startMethod.invoke(certificate, startArgs);
                    } catch (InvocationTargetException ifast) {
                      throw ifast.getTargetException();
                    }
                    if (states == null) {
                      break endDateRead;
                    }
                    try {
                      // The lower bound is checked only when the certificate returns a date. A
                      // null skips it.
                      if (date0 != null) {
                        try {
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
                              // It fails when the current time lies before the certificate's
                              // start. Equal instants pass.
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
            Object[] endArgs = Reflect.noArgs();
            Method endMethod = Reflect.method(-3158452157411643129L, 78083323385770L);
            try {
              date0 = (Date) endMethod.invoke(certificate, endArgs);
            } catch (InvocationTargetException ifast) {
              throw ifast.getTargetException();
            }
          }
          if (states != null) {
            // A null end date skips the expiry check entirely.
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
            // The check is strict. A certificate whose end date equals the current instant is
            // rejected.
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
        // From here on the flag means "no extra certificates were supplied". It is no longer a
        // date result.
        before = extraCertBytes.isEmpty();
      }
      Set<Certificate> test0;
      storeFilled: {
        if (before) {
          // With no extras the store holds only the target, in an immutable singleton set.
          test0 = Collections.singleton(certificate);
          if (states != null) {
            break storeFilled;
          }
        }
        // The target is always put in the store, so the builder can find it through the selector.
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
          // An extra certificate equal to a trust anchor is left out of the store, and other
          // duplicates collapse in the set. The anchor is still reachable through the parameters.
          boolean contains = test.contains(certificate1);
          if (states != null && !contains) {
            test0.add(certificate1);
          }
          if (states == null) {
            break;
          }
        }
      }
      // The store snapshots whatever is in this set at this point. The same set is reused later
      // for the revocation check.
      CollectionCertStoreParameters test1 = new CollectionCertStoreParameters(test0);
      // The store is bound to the provider held in the static field. The same provider is passed
      // to the builder and the validator below.
      CollectionCertStoreService collectionCertStoreService = new CollectionCertStoreService(this, new CertStoreCollectionSpi(test1), (BouncyCastleProvider) Reflect.field(-3248326753551724918L, 78083323385770L).get(null), CertChainBuilder.decodeString(-817876800 + -(char) -18884, 818007870 - (char) -1216, (int) 78083323385770L), test1);
      Object[] storeArgs = Reflect.args(collectionCertStoreService);
      Method storeMethod = Reflect.method(-3114015371181900806L, 78083323385770L);
      try {
        // The store must be registered on the parameters before the build, or the builder could
        // not see the target and the extras.
        storeMethod.invoke(pKIXBuilderParameters, storeArgs);
      } catch (InvocationTargetException ifast) {
        throw ifast.getTargetException();
      }
      PKIXCertPathBuilderSpi test2 = new PKIXCertPathBuilderSpi();
      PathBuilderService builderSpi = new PathBuilderService(this, test2, (BouncyCastleProvider) Reflect.field(-3248326753551724918L, 78083323385770L).get(null), CertChainBuilder.decodeString(-817876800 + -(char) -18887, 817876800 + (char) -572, (int) 78083323385770L));
      PathValidatorService verifierSpi = new PathValidatorService(this, new PKIXCertPathValidatorSpi(), (BouncyCastleProvider) Reflect.field(-3248326753551724918L, 78083323385770L).get(null), CertChainBuilder.decodeString(-817876800 + -(char) -18886, 818007870 - (char) -9736, (int) 78083323385770L));
      Object[] buildArgs = Reflect.args(pKIXBuilderParameters);
      Method buildMethod = Reflect.method(-3114091551687965548L, 78083323385770L);
      Object buildResult;
      try {
        // The same parameters object is used for building and for validating, so the date and
        // anchor settings apply to both steps.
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
            // A null path, like a null validation result at 358, falls through to the generic
            // failure at 650.
            if (certPath0 == null) {
              break invalid;
            }
            try {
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
            boolean required = Reflect.field(-3249262371233057418L, 78083323385770L).getBoolean(this);
            if (states != null) {
              if (!required) {
                break nameChecked;
              }
              required = false;
            }
            // It starts false and only ever turns true. A later value that does not match never
            // clears an earlier match.
            boolean found = required;
            Object[] listArgs = Reflect.noArgs();
            Method listMethod = Reflect.method(-3113739541150889558L, 78083323385770L);
            List list;
            try {
              list = (List) listMethod.invoke(certPath0, listArgs);
            } catch (InvocationTargetException ifast) {
              throw ifast.getTargetException();
            }
            Iterator iterator = list.iterator();
            search: while (true) {
              int hasNext = iterator.hasNext() ? 1 : 0;
              next: while (true) {
                boolean matched;
                decided: {
                  // Once the path's certificates are exhausted, the result at 602 is whether any
                  // certificate matched.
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
                          // Certificates that are not X509 are skipped without failing.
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
                        flags = (boolean[]) flagsMethod.invoke(certificate3, flagsArgs);
                      } catch (InvocationTargetException ifast) {
                        throw ifast.getTargetException();
                      }
                      int flagSet;
                      flagRead: {
                        noFlag: {
                          boolean[] flags1 = flags;
                          // A null flag array counts as the flag being unset, so that certificate
                          // is skipped.
                          if (states != null) {
                            if (flags1 == null) {
                              break noFlag;
                            }
                            flags1 = flags;
                          }
                          // Reading entry 5 assumes the array has at least six entries. A shorter
                          // one throws, and the error is wrapped at 655.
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
                      // A certificate is inspected only when the flag is set and the integer it
                      // reports is zero or more.
                      if (level >= 0) {
                        Object[] principalArgs = Reflect.noArgs();
                        Method principalMethod = Reflect.method(-3120476299717151931L, 78083323385770L);
                        X500Principal principal;
                        try {
                          principal = (X500Principal) principalMethod.invoke(certificate3, principalArgs);
                        } catch (InvocationTargetException ifast) {
                          throw ifast.getTargetException();
                        }
                        // The subject is taken from its encoded bytes, so the names are compared
                        // in their encoded form rather than a formatted string.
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
                        // Only CN attributes are collected. A certificate with no CN gives an
                        // empty array and cannot match.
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
                                // Only values that are ASN1String are compared. Other encodings
                                // are skipped.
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
                                          // The comparison is exact and case-sensitive, with no
                                          // trimming.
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
                  matched = found;
                }
                try {
                  if (!matched) {
                    // When the check is on and no certificate in the path carried the expected
                    // name, the call fails here.
                    throw new CertPathValidationException(CertChainBuilder.decodeString(-817876800 + -(char) -18883, 818007870 - (char) -3685, (int) 78083323385770L));
                  }
                  break search;
                } catch (CertPathValidationException e) {
                  throw asException(e);
                }
              }
            }
          }
          // Revocation is checked only after the path has been built and validated.
          Iterator crlIterator = cRLs.iterator();
          crlLoop: while (true) {
            boolean hasNext = crlIterator.hasNext();
            revokedLoop: while (hasNext) {
              CRL cRL = (CRL) crlIterator.next();
              // Every certificate in the store, the target included, is tested against each list.
              // The first revoked one fails the call.
              for (Certificate certificate4 : test0) {
                Object[] revokedArgs = Reflect.args(certificate4);
                Method revokedMethod = Reflect.method(-3113760750577582289L, 78083323385770L);
                try {
                  hasNext = (Boolean) revokedMethod.invoke(cRL, revokedArgs);
                } catch (InvocationTargetException ifast) {
                  throw ifast.getTargetException();
                }
                if (states == null) {
                  continue revokedLoop;
                }
                try {
                  if (hasNext) {
                    // A revoked certificate stops the call at once, and the remaining lists are
                    // not examined.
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
            // This return is reached only after every list has been checked with no certificate
            // found revoked. An empty collection of lists passes.
            return new Guard(certificate, certPath0);
          }
        }
        // This generic failure covers a null path or a null validation result.
        failure = new CertPathValidationException(CertChainBuilder.decodeString(-817876800 + -(char) -18881, -817876800 + -(char) -15398, (int) 78083323385770L));
      }
      throw asException(failure);
    } catch (CertPathValidationException var11) {
      throw var11;
    } catch (Throwable e) {
      String message = e.getMessage();
      // Any other throwable is wrapped with a fixed prefix and kept as the cause. A null message
      // is appended as the text "null".
      throw new CertPathValidationException(CertChainBuilder.decodeString(-817876800 + -(char) -18909, 818007870 - (char) -8103, (int) 78083323385770L) + message, e);
    }
  }
}
