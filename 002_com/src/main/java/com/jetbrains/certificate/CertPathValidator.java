package com.jetbrains.certificate;

import com.intellij.ide.app.ApplicationContext;
import com.intellij.licensing.util.errors.ReflectionFault;
import com.jetbrains.codeWithMe.model.Reflect;
import com.jetbrains.config.xml.BooleanHolder;
import com.jetbrains.config.xml.CertificateSource;
import com.jetbrains.config.xml.security.rsa.key.spec.RsaKeyParams;

import java.io.ByteArrayInputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.PublicKey;
import java.security.Signature;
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
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;

public class CertPathValidator {
  private final CertificateSource certificateSource;

  public CertPathValidator(CertificateSource certificateSource) {
    this.certificateSource = certificateSource;
  }

  // Methods and fields are resolved through Reflect from the given key.
  @NotNull
  protected Object parseCertificate(long key) throws Exception {
    try {
      Object[] factoryArgs = Reflect.args(decodeString(-23723670 + -(char) -30156, 23723670 + (char) -21498, (int) key));
      Method getFactory = Reflect.method(8986530839247072895L, key);
      Object factory;
      try {
        factory = getFactory.invoke(null, factoryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object source = Reflect.field(8985347183365610081L, key).get(this);
      Object[] streamArgs = Reflect.args(new ByteArrayInputStream((byte[]) Reflect.field(9126439010289523837L, key).get(source)));
      Method generateCertificate = Reflect.method(8986663087095983284L, key);
      try {
        return (Certificate) generateCertificate.invoke(factory, streamArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @NotNull
  public final Object validatePath(int major, int jdk, byte[] certData, short wfx, Collection inputCAList, boolean canCheck) throws Exception {
    try {
      long key = (long) major << 32 | (long) jdk << 48 >>> 32 | (long) wfx << 48 >>> 48;

      final long imp_certificate = key ^ 0x1681056ec063L;
      final long ep = key ^ 0x6e105d1e7d21L;
      final long ft = key ^ 0x7e1cbef3cfc2L;
      final long nn = key ^ 0x5d12afb541c1L;
      final long oid = key ^ 0x2c379c200e60L;

      int atTest = isTestMode() ? 1 : 0;

      Object[] factoryArgs = Reflect.args(decodeString(-67369980 - 19632, -67369980 - 16618, (int) key));
      Method getFactory = Reflect.method(-4839816339515970020L, key);
      CertificateFactory cf;
      try {
        cf = (CertificateFactory) getFactory.invoke(null, factoryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object source = Reflect.field(-4841005484217558526L, key).get(this);
      Object[] crlArgs = Reflect.args(new ByteArrayInputStream((byte[]) Reflect.field(-4700049942904094493L, key).get(source)));
      Method generateCrls = Reflect.method(-4840111323476182664L, key);
      Collection crlList;
      try {
        crlList = (Collection) generateCrls.invoke(cf, crlArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] certArgs = Reflect.args(new ByteArrayInputStream(certData));
      Method generateCertificate = Reflect.method(-4840211848658260777L, key);
      Object parsed;
      try {
        parsed = generateCertificate.invoke(cf, certArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      X509Certificate userCert = (X509Certificate) parsed;

      Set certSet = new HashSet<>();
      certSet.add(userCert);

      int valid = 0;
      int failureCode = 0;
      Exception failure;
      rejected: {
        Exception error;
        broken: {
          int checkCrls;
          chainChecked: {
            try {
              Object[] rootArgs = Reflect.args(imp_certificate);
              Method loadRoot = Reflect.method(-4841041381812714211L, key);
              Object loadedRoot;
              try {
                loadedRoot = loadRoot.invoke(this, rootArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              X509Certificate builtRoot = (X509Certificate) loadedRoot;

              X509CertSelector userConstraints = new X509CertSelector();
              Object[] selectorArgs = Reflect.args(userCert);
              Method setCertificate = Reflect.method(-4839973066012698066L, key);
              try {
                setCertificate.invoke(userConstraints, selectorArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              PKIXBuilderParameters params = new PKIXBuilderParameters(Collections.singleton(new TrustAnchor(builtRoot,
                  null)), userConstraints);

              paramsReady: {
                PKIXBuilderParameters paramsTarget;
                applyCertValue: {
                  Exception paramError;
                  paramFailed: {
                    try {
                      paramsTarget = params;
                      int revocation = atTest;
                      if (jdk > 0) {
                        if (revocation != 0) {
                          break applyCertValue;
                        }
                        try {
                          revocation = 0;
                        } catch (Exception e) {
                          paramError = e;
                          break paramFailed;
                        }
                      }
                      try {
                        Object[] revocationArgs = Reflect.args(revocation != 0);
                        Method setRevocationEnabled = Reflect.method(-4840096578574573571L, key);
                        try {
                          setRevocationEnabled.invoke(paramsTarget, revocationArgs);
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                        if (!canCheck) {
                          paramsTarget = params;
                          break applyCertValue;
                        }
                        break paramsReady;
                      } catch (Exception e) {
                        paramError = e;
                      }
                    } catch (Exception e) {
                      try {
                        throw passThrough(e);
                      } catch (Exception rethrown) {
                        paramError = rethrown;
                      }
                    }
                  }
                  throw passThrough(paramError);
                }
                Object[] certValueArgs = Reflect.noArgs();
                Method getCertValue = Reflect.method(-4839298709344205714L, key);
                Object certValue;
                try {
                  certValue = getCertValue.invoke(userCert, certValueArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] applyArgs = Reflect.args(certValue);
                Method applyToParams = Reflect.method(-4839371515628771991L, key);
                try {
                  applyToParams.invoke(paramsTarget, applyArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }

              Iterator caIterator = inputCAList.iterator();
              build: while (true) {
                int algorithmIndex;
                algorithmChosen: {
                  storesAdded: {
                    if (caIterator.hasNext()) {
                      byte[] caBytes = (byte[]) caIterator.next();
                      do {
                        try {
                          Object[] caArgs = Reflect.args(new ByteArrayInputStream(caBytes));
                          Method generateCaCertificate = Reflect.method(-4840211848658260777L, key);
                          Certificate caCert;
                          try {
                            caCert = (Certificate) generateCaCertificate.invoke(cf, caArgs);
                          } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                          }
                          certSet.add(caCert);
                          algorithmIndex = atTest;
                          if (major <= 0) {
                            break algorithmChosen;
                          }
                          if (algorithmIndex != 0) {
                            break storesAdded;
                          }
                          if (atTest == 0) {
                            continue build;
                          }
                        } catch (Exception e) {
                          throw passThrough(e);
                        }
                      } while (major <= 0);
                    }
                    Object[] storeArgs = Reflect.args(decodeString(-67369980 - 19629, 67369980 + 2342, (int) key),
                        new CollectionCertStoreParameters(certSet));
                    Method getCertStore = Reflect.method(-4840866453564899921L, key);
                    Object certStore;
                    try {
                      certStore = getCertStore.invoke(null, storeArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Object[] addStoreArgs = Reflect.args(certStore);
                    Method addCertStore = Reflect.method(-4839122429372279835L, key);
                    try {
                      addCertStore.invoke(params, addStoreArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  }
                  algorithmIndex = -67369980 - 19630;
                }
                Object[] builderArgs = Reflect.args(decodeString(algorithmIndex, -67369980 - 17111, (int) key));
                Method getBuilder = Reflect.method(-4840895201795744884L, key);
                Object builder;
                try {
                  builder = getBuilder.invoke(null, builderArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] buildArgs = Reflect.args(params);
                Method buildPath = Reflect.method(-4839198659538883445L, key);
                Object buildResult;
                try {
                  buildResult = buildPath.invoke(builder, buildArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] pathArgs = Reflect.noArgs();
                Method getCertPath = Reflect.method(-4839576735054786851L, key);
                CertPath path;
                try {
                  path = (CertPath) getCertPath.invoke(buildResult, pathArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }

                Exception validateError;
                validated: {
                  int pathValid;
                  try {
                    Object validator = path;
                    if (wfx <= 0) {
                      if (validator == null) {
                        break;
                      }
                      try {
                        Object[] validatorArgs = Reflect.args(decodeString(-67369980 - 19635, -67369980 - 4936, (int) key));
                        Method getValidator = Reflect.method(-4841234089699376295L, key);
                        try {
                          validator = getValidator.invoke(null, validatorArgs);
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                      } catch (Exception e) {
                        validateError = e;
                        break validated;
                      }
                    }
                    try {
                      Object[] validateArgs = Reflect.args(path, params);
                      Method validate = Reflect.method(-4839628805386759378L, key);
                      try {
                        pathValid = (CertPathValidatorResult) validate.invoke(validator, validateArgs) != null ? 1 : 0;
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                    } catch (Exception e) {
                      validateError = e;
                      break validated;
                    }
                  } catch (Exception e) {
                    try {
                      throw passThrough(e);
                    } catch (Exception rethrown) {
                      validateError = rethrown;
                      break validated;
                    }
                  }
                  valid = pathValid;

                  Object[] certificatesArgs = Reflect.noArgs();
                  Method getCertificates = Reflect.method(-4839410077542227531L, key);
                  List certificates;
                  try {
                    certificates = (List) getCertificates.invoke(path, certificatesArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  List checkedList;
                  try {
                    checkedList = certificates;
                    if (atTest == 0) {
                      if (checkedList == null) {
                        break;
                      }
                      checkedList = certificates;
                    }
                  } catch (Exception e) {
                    throw passThrough(e);
                  }
                  if (!checkedList.isEmpty()) {
                    // Each certificate is checked against the key of the next one; the root closes the chain.
                    List chain = new ArrayList<>(certificates);
                    chain.add(builtRoot);
                    X509Certificate subject = null;
                    Iterator chainIterator = chain.iterator();
                    int exitFlag;
                    do {
                      if (!chainIterator.hasNext()) {
                        break;
                      }
                      Certificate entry = (Certificate) chainIterator.next();
                      X509Certificate issuer = (X509Certificate) X509Certificate.class
                          .cast(entry);
                      verified: {
                        Object keySource;
                        keyLoaded: {
                          loadKey: {
                            Exception issuerError;
                            useIssuer: {
                              firstEntry: {
                                Exception stepError;
                                try {
                                  checkCrls = atTest;
                                  if (jdk < 0) {
                                    break chainChecked;
                                  }
                                  if (checkCrls != 0) {
                                    break;
                                  }
                                  try {
                                    keySource = subject;
                                    if (major >= 0) {
                                      if (atTest == 0) {
                                        if (keySource == null) {
                                          break firstEntry;
                                        }
                                        break useIssuer;
                                      }
                                      break loadKey;
                                    }
                                    break keyLoaded;
                                  } catch (Exception e) {
                                    stepError = e;
                                  }
                                } catch (Exception e) {
                                  try {
                                    throw passThrough(e);
                                  } catch (Exception rethrown) {
                                    stepError = rethrown;
                                  }
                                }
                                throw passThrough(stepError);
                              }
                              subject = issuer;
                              try {
                                exitFlag = atTest;
                                if (major < 0) {
                                  continue;
                                }
                                if (exitFlag == 0) {
                                  break verified;
                                }
                              } catch (Exception e) {
                                issuerError = e;
                                throw passThrough(issuerError);
                              }
                            }
                            try {
                              keySource = issuer;
                              break loadKey;
                            } catch (Exception e) {
                              issuerError = e;
                            }
                            throw passThrough(issuerError);
                          }
                          Object[] keyArgs = Reflect.noArgs();
                          Method getPublicKey = Reflect.method(-4850769641918049762L, key);
                          try {
                            keySource = getPublicKey.invoke(keySource, keyArgs);
                          } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                          }
                        }
                        PublicKey issuerKey = (PublicKey) keySource;
                        Object[] sigAlgArgs = Reflect.noArgs();
                        Method getSigAlgName = Reflect.method(-4841326781342007910L, key);
                        String sigAlgName;
                        try {
                          sigAlgName = (String) getSigAlgName.invoke(subject, sigAlgArgs);
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                        Object[] sourceArgs = Reflect.args(ep, sigAlgName);
                        Method loadAlgorithmSource = Reflect.method(-4835959073653955846L, key);
                        CertificateSource algorithmSource;
                        try {
                          algorithmSource = (CertificateSource) loadAlgorithmSource.invoke(null, sourceArgs);
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }

                        Exception primalityError;
                        primalityFailed: {
                          Exception rsaCheckError;
                          rsaCheckFailed: {
                            Exception keyTypeError;
                            keyTypeFailed: {
                              Exception verifyError;
                              verifyFailed: {
                                Exception resultError;
                                resultFailed: {
                                  int ok;
                                  signatureDone: {
                                    resultReady: {
                                      Object signer;
                                      signerReady: {
                                        useSignature: {
                                          afterCustom: {
                                            customDone: {
                                              Exception customError;
                                              customFailed: {
                                                Exception customStepError;
                                                try {
                                                  signer = algorithmSource;
                                                  if (jdk < 0) {
                                                    break signerReady;
                                                  }
                                                  if (signer == null) {
                                                    break useSignature;
                                                  }
                                                  try {
                                                    ok = issuerKey instanceof RSAPublicKey ? 1 : 0;
                                                    if (jdk >= 0) {
                                                      if (atTest == 0) {
                                                        try {
                                                          if (ok != 0) {
                                                            RSAPublicKey rsaKey = (RSAPublicKey) RSAPublicKey.class
                                                                .cast(issuerKey);
                                                            Object[] modulusArgs = Reflect.noArgs();
                                                            Method getModulus = Reflect.method(-4835872699591208592L, key);
                                                            BigInteger modulus;
                                                            try {
                                                              modulus = (BigInteger) getModulus.invoke(rsaKey, modulusArgs);
                                                            } catch (InvocationTargetException e) {
                                                              throw e.getTargetException();
                                                            }
                                                            Object[] exponentArgs = Reflect.noArgs();
                                                            Method getPublicExponent = Reflect.method(-4836194545721975793L, key);
                                                            BigInteger exponent;
                                                            try {
                                                              exponent = (BigInteger) getPublicExponent.invoke(rsaKey, exponentArgs);
                                                            } catch (InvocationTargetException e) {
                                                              throw e.getTargetException();
                                                            }
                                                            RsaKeyParams keyParams = new RsaKeyParams(false, modulus, ft, exponent);
                                                            Object[] tbsArgs = Reflect.noArgs();
                                                            Method getTbs = Reflect.method(-4841137970394829459L, key);
                                                            byte[] tbs;
                                                            try {
                                                              tbs = (byte[]) getTbs.invoke(subject, tbsArgs);
                                                            } catch (InvocationTargetException e) {
                                                              throw e.getTargetException();
                                                            }
                                                            Object[] signatureBytesArgs = Reflect.noArgs();
                                                            Method getSignatureBytes = Reflect.method(-4841162005654036855L, key);
                                                            byte[] signatureBytes;
                                                            try {
                                                              signatureBytes = (byte[]) getSignatureBytes.invoke(subject, signatureBytesArgs);
                                                            } catch (InvocationTargetException e) {
                                                              throw e.getTargetException();
                                                            }
                                                            Object[] verifyArgs = Reflect.args(nn, algorithmSource, keyParams, tbs, signatureBytes);
                                                            Method verifyCustom = Reflect.method(-4836253985515550523L, key);
                                                            try {
                                                              ok = ((Boolean) verifyCustom.invoke(null, verifyArgs))
                                                                  .booleanValue() ? 1 : 0;
                                                              break customDone;
                                                            } catch (InvocationTargetException e) {
                                                              throw e.getTargetException();
                                                            }
                                                          }
                                                          break useSignature;
                                                        } catch (Exception e) {
                                                          customError = e;
                                                          break customFailed;
                                                        }
                                                      }
                                                      break customDone;
                                                    }
                                                    break afterCustom;
                                                  } catch (Exception e) {
                                                    customStepError = e;
                                                  }
                                                } catch (Exception e) {
                                                  try {
                                                    throw passThrough(e);
                                                  } catch (Exception rethrown) {
                                                    customStepError = rethrown;
                                                  }
                                                }
                                                try {
                                                  throw passThrough(customStepError);
                                                } catch (Exception e) {
                                                  customError = e;
                                                }
                                              }
                                              throw passThrough(customError);
                                            }
                                            valid = ok;
                                            ok = atTest;
                                          }
                                          if (wfx > 0) {
                                            break signatureDone;
                                          }
                                          if (ok == 0) {
                                            break resultReady;
                                          }
                                        }
                                        Object[] signatureArgs = Reflect.args(sigAlgName);
                                        Method getSignature = Reflect.method(-4799326880421176833L, key);
                                        try {
                                          signer = getSignature.invoke(null, signatureArgs);
                                        } catch (InvocationTargetException e) {
                                          throw e.getTargetException();
                                        }
                                      }
                                      Signature signature = (Signature) signer;
                                      Object[] initArgs = Reflect.args(issuerKey);
                                      Method initVerify = Reflect.method(-4840445079414673494L, key);
                                      try {
                                        initVerify.invoke(signature, initArgs);
                                      } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                      }
                                      Object[] tbsArgs = Reflect.noArgs();
                                      Method getTbs = Reflect.method(-4841137970394829459L, key);
                                      byte[] tbs;
                                      try {
                                        tbs = (byte[]) getTbs.invoke(subject, tbsArgs);
                                      } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                      }
                                      Object[] updateArgs = Reflect.args(tbs);
                                      Method update = Reflect.method(-4799474404692026943L, key);
                                      try {
                                        update.invoke(signature, updateArgs);
                                      } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                      }
                                      Object[] signatureBytesArgs = Reflect.noArgs();
                                      Method getSignatureBytes = Reflect.method(-4841162005654036855L, key);
                                      byte[] signatureBytes;
                                      try {
                                        signatureBytes = (byte[]) getSignatureBytes.invoke(subject, signatureBytesArgs);
                                      } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                      }
                                      Object[] verifyArgs = Reflect.args(signatureBytes);
                                      Method verify = Reflect.method(-4799501472863633685L, key);
                                      try {
                                        valid = ((Boolean) verify.invoke(signature,
                                            verifyArgs)).booleanValue() ? 1 : 0;
                                      } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                      }
                                    }
                                    try {
                                      ok = valid;
                                    } catch (Exception e) {
                                      resultError = e;
                                      break resultFailed;
                                    }
                                  }
                                  try {
                                    if (atTest == 0) {
                                      try {
                                        if (ok == 0) {
                                          ok = valid;
                                        } else {
                                          try {
                                            ok = issuerKey instanceof RSAPublicKey ? 1 : 0;
                                            if (atTest == 0) {
                                              try {
                                                if (ok == 0) {
                                                  ok = valid;
                                                } else {
                                                  try {
                                                    RSAPublicKey rsaKey = (RSAPublicKey) RSAPublicKey.class
                                                        .cast(issuerKey);
                                                    Object[] exponentArgs = Reflect.noArgs();
                                                    Method getPublicExponent = Reflect.method(-4836194545721975793L, key);
                                                    Object publicExponent;
                                                    try {
                                                      publicExponent = getPublicExponent.invoke(rsaKey, exponentArgs);
                                                    } catch (InvocationTargetException e) {
                                                      throw e.getTargetException();
                                                    }
                                                    Object[] modulusArgs = Reflect.noArgs();
                                                    Method getModulus = Reflect.method(-4835872699591208592L, key);
                                                    Object publicModulus;
                                                    try {
                                                      publicModulus = getModulus.invoke(rsaKey, modulusArgs);
                                                    } catch (InvocationTargetException e) {
                                                      throw e.getTargetException();
                                                    }
                                                    Object[] checkArgs = Reflect.args(publicExponent, publicModulus);
                                                    Method createCheck = Reflect.method(-4840465091619920603L, key);
                                                    Supplier check;
                                                    try {
                                                      check = (Supplier) createCheck.invoke(null,
                                                          checkArgs);
                                                    } catch (InvocationTargetException e) {
                                                      throw e.getTargetException();
                                                    }
                                                    ok = ((Boolean) check.get()).booleanValue()
                                                        ? 1 : 0;
                                                    if (atTest == 0) {
                                                      if (ok == 0) {
                                                        valid = 0;
                                                        failureCode = 1;
                                                      }
                                                      ok = valid;
                                                    }
                                                  } catch (Exception e) {
                                                    primalityError = e;
                                                    break primalityFailed;
                                                  }
                                                }
                                              } catch (Exception e) {
                                                rsaCheckError = e;
                                                break rsaCheckFailed;
                                              }
                                            }
                                          } catch (Exception e) {
                                            keyTypeError = e;
                                            break keyTypeFailed;
                                          }
                                        }
                                      } catch (Exception e) {
                                        verifyError = e;
                                        break verifyFailed;
                                      }
                                    }
                                  } catch (Exception e) {
                                    resultError = e;
                                    break resultFailed;
                                  }
                                  if (ok != 0) {
                                    subject = issuer;
                                    break verified;
                                  }
                                  break;
                                }
                                try {
                                  throw passThrough(resultError);
                                } catch (Exception e) {
                                  verifyError = e;
                                }
                              }
                              try {
                                throw passThrough(verifyError);
                              } catch (Exception e) {
                                keyTypeError = e;
                              }
                            }
                            try {
                              throw passThrough(keyTypeError);
                            } catch (Exception e) {
                              rsaCheckError = e;
                            }
                          }
                          try {
                            throw passThrough(rsaCheckError);
                          } catch (Exception e) {
                            primalityError = e;
                          }
                        }
                        throw passThrough(primalityError);
                      }
                      exitFlag = atTest;
                    } while (exitFlag == 0);
                  }
                  break;
                }
                throw passThrough(validateError);
              }
            } catch (Exception e) {
              valid = 0;
              failureCode = 2;
            }
            try {
              if (wfx >= 0) {
                break rejected;
              }
              checkCrls = valid;
            } catch (Exception e) {
              error = e;
              break broken;
            }
          }
          try {
            if (checkCrls == 0) {
              break rejected;
            }
          } catch (Exception e) {
            error = e;
            break broken;
          }
          // Every certificate of the set is checked against each revocation list.
          Iterator crlIterator = crlList.iterator();
          nextCrl: while (true) {
            int hasNext = crlIterator.hasNext() ? 1 : 0;
            crlSelected: while (true) {
              Object current = null;
              int finished;
              if (hasNext != 0) {
                current = crlIterator.next();
                finished = 0;
              } else {
                finished = 1;
              }
              finish: while (true) {
                if (finished != 0) {
                  try {
                    Object[] resultArgs = Reflect.args(userCert, oid);
                    Method createResult = Reflect.method(-4778268346921837891L, key);
                    try {
                      current = (BooleanHolder) createResult.invoke(null, resultArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    if (wfx > 0) {
                      finished = 0;
                      continue;
                    }
                    if (ApplicationContext.getInstance() != null) {
                      return current;
                    }
                  } catch (Exception e) {
                    try {
                      throw passThrough(e);
                    } catch (Exception rethrown) {
                      throw passThrough(rethrown);
                    }
                  }
                  setTestMode(atTest == 0);
                  return current;
                }
                CRL crl = (CRL) current;
                Iterator certIterator = certSet.iterator();
                while (true) {
                  hasNext = certIterator.hasNext() ? 1 : 0;
                  while (true) {
                    if (hasNext != 0) {
                      Object[] revokedArgs = Reflect.args((Certificate) certIterator.next());
                      Method isRevoked = Reflect.method(-4839536341865752784L, key);
                      try {
                        hasNext = ((Boolean) isRevoked.invoke(crl, revokedArgs)).booleanValue() ? 1 : 0;
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      if (atTest != 0) {
                        continue crlSelected;
                      }
                      try {
                        if (wfx > 0) {
                          continue;
                        }
                        if (hasNext != 0) {
                          throw new RevokedCertificateException(this,
                              decodeString(-67369980 - 19634, -67369980 + -(char) -32252, (int) key));
                        }
                      } catch (Exception e) {
                        throw passThrough(e);
                      }
                      if (atTest == 0) {
                        break;
                      }
                    }
                    hasNext = atTest;
                    if (major > 0) {
                      if (hasNext != 0) {
                        finished = 1;
                        continue finish;
                      }
                      continue nextCrl;
                    }
                    continue crlSelected;
                  }
                }
              }
            }
          }
        }
        try {
          throw passThrough(error);
        } catch (Exception e) {
          failure = e;
          throw passThrough(failure);
        }
      }
      String suffix;
      try {
        suffix = failureCode > 0 ? decodeString(-67369980 - 19636, 67369980 + 23697, (int) key) + failureCode + "" : "";
      } catch (Exception e) {
        failure = e;
        throw passThrough(failure);
      }
      throw new CertificateRejectedException(this, decodeString(-67369980 - 19633, 67369980 + 4652, (int) key) + suffix);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  // Compares a reflectively resolved modular power of a random probe with the result of modPow.
  private static Supplier<Boolean> createPrimalityTest(BigInteger candidate, BigInteger remainder) {
    return () -> {
      try {
        long key = 136700931111663L;
        long modPowKey = key ^ 0x1599ff665f35L;
        boolean atTest = isTestMode();
        Object[] bitLengthArgs = Reflect.noArgs();
        Method bitLength = Reflect.method(8757203617162157645L, key);
        int bits;
        try {
          bits = (Integer) bitLength.invoke(remainder, bitLengthArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        BigInteger probe = new BigInteger(Math.max(bits >> 1, 128), new Random());
        boolean matches;
        decided: {
          mismatch: {
            compared: {
              ReflectionFault fault;
              try {
                Object[] reduceArgs = Reflect.args(probe);
                Method reduce = Reflect.method(8757176467714504999L, key);
                Object reduced;
                try {
                  reduced = reduce.invoke(remainder, reduceArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] reduceAgainArgs = Reflect.args(remainder);
                Method reduceAgain = Reflect.method(8757306660255619417L, key);
                Object reducedAgain;
                try {
                  reducedAgain = reduceAgain.invoke(reduced, reduceAgainArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] equalsArgs = Reflect.args(reducedAgain);
                Method equalsMethod = Reflect.method(8757725366178822350L, key);
                try {
                  matches = (Boolean) equalsMethod.invoke(probe, equalsArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (atTest) {
                  break compared;
                }
                if (!matches) {
                  break mismatch;
                }
              } catch (ReflectionFault f) {
                try {
                  throw passThrough(f);
                } catch (ReflectionFault rethrown) {
                  fault = rethrown;
                  throw passThrough(fault);
                }
              }
              try {
                Object[] powerArgs = Reflect.args(candidate, remainder);
                Method libraryPower = Reflect.method(8756757585659221255L, key);
                Object expected;
                try {
                  expected = libraryPower.invoke(probe, powerArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] ownPowerArgs = Reflect.args(modPowKey, probe, candidate, remainder);
                Method ownPower = Reflect.method(8756720484481072765L, key);
                Object actual;
                try {
                  actual = ownPower.invoke(null, ownPowerArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] compareArgs = Reflect.args(actual);
                Method equalsMethod = Reflect.method(8757725366178822350L, key);
                try {
                  matches = (Boolean) equalsMethod.invoke(expected, compareArgs);
                  break compared;
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (ReflectionFault f) {
                fault = f;
              }
              throw passThrough(fault);
            }
            try {
              if (atTest) {
                break decided;
              }
              if (matches) {
                matches = true;
                break decided;
              }
            } catch (ReflectionFault f) {
              throw passThrough(f);
            }
          }
          matches = false;
        }
        return matches;
      } catch (Throwable t) {
        throw rethrow(t);
      }
    };
  }

  // helper methods

  // Square-and-multiply modular exponentiation of M to the power E.
  private static Object modPow(long key, BigInteger M, BigInteger E, BigInteger modulus) {
    try {
      int testFlag = isTestMode() ? 1 : 0;
      Object result;
      resultReady: {
        notTrivial: {
          ReflectionFault fault;
          try {
            result = (BigInteger) Reflect.field(2791375743610014909L, key).get(null);
            if (key >= 0L) {
              if (testFlag != 0) {
                break resultReady;
              }
              Object[] equalsArgs = Reflect.args(modulus);
              Method equalsMethod = Reflect.method(2791287597935257595L, key);
              try {
                result = equalsMethod.invoke(result, equalsArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            boolean trivial = (Boolean) result;
            if (!trivial) {
              break notTrivial;
            }
          } catch (ReflectionFault f) {
            try {
              throw passThrough(f);
            } catch (ReflectionFault rethrown) {
              fault = rethrown;
              throw passThrough(fault);
            }
          }
          try {
            return (BigInteger) Reflect.field(2791514009082236795L, key).get(null);
          } catch (ReflectionFault f) {
            fault = f;
          }
          throw passThrough(fault);
        }
        result = (BigInteger) Reflect.field(2791375743610014909L, key).get(null);
      }
      Object accumulator = result;
      Object[] baseArgs = Reflect.args(modulus);
      Method mod = Reflect.method(2791424296307951212L, key);
      BigInteger base;
      try {
        base = (BigInteger) mod.invoke(M, baseArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      while (true) {
        Object[] zeroArgs = Reflect.args(Reflect.field(2791514009082236795L, key).get(null));
        Method compareTo = Reflect.method(2791620696377347297L, key);
        int comparison;
        try {
          comparison = (Integer) compareTo.invoke(E, zeroArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        int done;
        if (comparison > 0) {
          done = 0;
        } else {
          done = 1;
        }
        while (true) {
          Object current;
          if (done == 0) {
            int bit;
            shiftReady: {
              ReflectionFault stepFault;
              try {
                current = E;
                bit = testFlag;
                if (key >= 0L) {
                  if (bit != 0) {
                    return current;
                  }
                  bit = 0;
                }
                if (testFlag != 0) {
                  break shiftReady;
                }
              } catch (ReflectionFault f) {
                try {
                  throw passThrough(f);
                } catch (ReflectionFault rethrown) {
                  stepFault = rethrown;
                  throw passThrough(stepFault);
                }
              }
              multiplied: {
                try {
                  Object[] testBitArgs = Reflect.args(bit);
                  Method testBit = Reflect.method(2791534143377421112L, key);
                  boolean set;
                  try {
                    set = (Boolean) testBit.invoke(current, testBitArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  if (!set) {
                    break multiplied;
                  }
                } catch (ReflectionFault f) {
                  stepFault = f;
                  throw passThrough(stepFault);
                }
                Object[] multiplyArgs = Reflect.args(base);
                Method multiply = Reflect.method(2788427305374712689L, key);
                Object product;
                try {
                  product = multiply.invoke(accumulator, multiplyArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] reduceArgs = Reflect.args(modulus);
                Method reduce = Reflect.method(2791424296307951212L, key);
                try {
                  accumulator = (BigInteger) reduce.invoke(product, reduceArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              current = E;
              bit = 1;
            }
            Object[] shiftArgs = Reflect.args(bit);
            Method shiftRight = Reflect.method(2788326192111388052L, key);
            BigInteger shifted;
            try {
              shifted = (BigInteger) shiftRight.invoke(current, shiftArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            E = shifted;
            Object[] squareArgs = Reflect.args(base);
            Method square = Reflect.method(2788427305374712689L, key);
            Object squared;
            try {
              squared = square.invoke(base, squareArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] squareModArgs = Reflect.args(modulus);
            Method squareMod = Reflect.method(2791424296307951212L, key);
            BigInteger reducedBase;
            try {
              reducedBase = (BigInteger) squareMod.invoke(squared, squareModArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            base = reducedBase;
            if (testFlag != 0) {
              done = 1;
              continue;
            }
            break;
          }
          if (key >= 0L) {
            current = accumulator;
            return current;
          }
          done = 0;
        }
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public static void setTestMode(boolean newState) {
    testMode = newState;
  }

  public static boolean isTestMode() {
    return testMode;
  }

  public static boolean isProduction() {
    try {
      return !isTestMode() ? true : false;
    } catch (Exception e) {
      throw rethrow(e);
    }
  }

  private static Exception passThrough(Exception exception) {
    return exception;
  }

  private static boolean testMode;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Decodes an entry of the encoded string table once and caches the result.
  private static String decodeString(int index, int mask, int key) {
    int slot = (index ^ key ^ 0x8e0) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int seed;
      switch (chars[0] & 0xff) {
        case 0:
          seed = 4;
          break;
        case 1:
          seed = 105;
          break;
        case 2:
          seed = 29;
          break;
        case 3:
          seed = 141;
          break;
        case 4:
          seed = 75;
          break;
        case 5:
          seed = 130;
          break;
        case 6:
          seed = 169;
          break;
        case 7:
          seed = 173;
          break;
        case 8:
          seed = 18;
          break;
        case 9:
          seed = 14;
          break;
        case 10:
          seed = 200;
          break;
        case 11:
          seed = 27;
          break;
        case 12:
          seed = 95;
          break;
        case 13:
          seed = 251;
          break;
        case 14:
          seed = 143;
          break;
        case 15:
          seed = 106;
          break;
        case 16:
          seed = 211;
          break;
        case 17:
          seed = 46;
          break;
        case 18:
          seed = 114;
          break;
        case 19:
          seed = 49;
          break;
        case 20:
          seed = 2;
          break;
        case 21:
          seed = 156;
          break;
        case 22:
          seed = 53;
          break;
        case 23:
          seed = 167;
          break;
        case 24:
          seed = 236;
          break;
        case 25:
          seed = 146;
          break;
        case 26:
          seed = 124;
          break;
        case 27:
          seed = 234;
          break;
        case 28:
          seed = 186;
          break;
        case 29:
          seed = 63;
          break;
        case 30:
          seed = 107;
          break;
        case 31:
          seed = 116;
          break;
        case 32:
          seed = 164;
          break;
        case 33:
          seed = 179;
          break;
        case 34:
          seed = 177;
          break;
        case 35:
          seed = 22;
          break;
        case 36:
          seed = 59;
          break;
        case 37:
          seed = 178;
          break;
        case 38:
          seed = 10;
          break;
        case 39:
          seed = 150;
          break;
        case 40:
          seed = 44;
          break;
        case 41:
          seed = 170;
          break;
        case 42:
          seed = 125;
          break;
        case 43:
          seed = 79;
          break;
        case 44:
          seed = 100;
          break;
        case 45:
          seed = 52;
          break;
        case 46:
          seed = 87;
          break;
        case 47:
          seed = 229;
          break;
        case 48:
          seed = 227;
          break;
        case 49:
          seed = 67;
          break;
        case 50:
          seed = 37;
          break;
        case 51:
          seed = 64;
          break;
        case 52:
          seed = 207;
          break;
        case 53:
          seed = 180;
          break;
        case 54:
          seed = 11;
          break;
        case 55:
          seed = 103;
          break;
        case 56:
          seed = 196;
          break;
        case 57:
          seed = 230;
          break;
        case 58:
          seed = 121;
          break;
        case 59:
          seed = 155;
          break;
        case 60:
          seed = 112;
          break;
        case 61:
          seed = 151;
          break;
        case 62:
          seed = 32;
          break;
        case 63:
          seed = 20;
          break;
        case 64:
          seed = 115;
          break;
        case 65:
          seed = 181;
          break;
        case 66:
          seed = 176;
          break;
        case 67:
          seed = 16;
          break;
        case 68:
          seed = 212;
          break;
        case 69:
          seed = 9;
          break;
        case 70:
          seed = 77;
          break;
        case 71:
          seed = 147;
          break;
        case 72:
          seed = 218;
          break;
        case 73:
          seed = 61;
          break;
        case 74:
          seed = 228;
          break;
        case 75:
          seed = 96;
          break;
        case 76:
          seed = 166;
          break;
        case 77:
          seed = 47;
          break;
        case 78:
          seed = 91;
          break;
        case 79:
          seed = 39;
          break;
        case 80:
          seed = 248;
          break;
        case 81:
          seed = 66;
          break;
        case 82:
          seed = 206;
          break;
        case 83:
          seed = 83;
          break;
        case 84:
          seed = 81;
          break;
        case 85:
          seed = 208;
          break;
        case 86:
          seed = 138;
          break;
        case 87:
          seed = 84;
          break;
        case 88:
          seed = 88;
          break;
        case 89:
          seed = 38;
          break;
        case 90:
          seed = 65;
          break;
        case 91:
          seed = 232;
          break;
        case 92:
          seed = 120;
          break;
        case 93:
          seed = 192;
          break;
        case 94:
          seed = 72;
          break;
        case 95:
          seed = 109;
          break;
        case 96:
          seed = 113;
          break;
        case 97:
          seed = 35;
          break;
        case 98:
          seed = 224;
          break;
        case 99:
          seed = 249;
          break;
        case 100:
          seed = 198;
          break;
        case 101:
          seed = 92;
          break;
        case 102:
          seed = 134;
          break;
        case 103:
          seed = 122;
          break;
        case 104:
          seed = 33;
          break;
        case 105:
          seed = 162;
          break;
        case 106:
          seed = 24;
          break;
        case 107:
          seed = 214;
          break;
        case 108:
          seed = 55;
          break;
        case 109:
          seed = 23;
          break;
        case 110:
          seed = 184;
          break;
        case 111:
          seed = 213;
          break;
        case 112:
          seed = 76;
          break;
        case 113:
          seed = 217;
          break;
        case 114:
          seed = 158;
          break;
        case 115:
          seed = 82;
          break;
        case 116:
          seed = 28;
          break;
        case 117:
          seed = 54;
          break;
        case 118:
          seed = 42;
          break;
        case 119:
          seed = 56;
          break;
        case 120:
          seed = 17;
          break;
        case 121:
          seed = 5;
          break;
        case 122:
          seed = 129;
          break;
        case 123:
          seed = 1;
          break;
        case 124:
          seed = 246;
          break;
        case 125:
          seed = 154;
          break;
        case 126:
          seed = 233;
          break;
        case 127:
          seed = 68;
          break;
        case 128:
          seed = 133;
          break;
        case 129:
          seed = 171;
          break;
        case 130:
          seed = 254;
          break;
        case 131:
          seed = 241;
          break;
        case 132:
          seed = 60;
          break;
        case 133:
          seed = 149;
          break;
        case 134:
          seed = 36;
          break;
        case 135:
          seed = 12;
          break;
        case 136:
          seed = 190;
          break;
        case 137:
          seed = 0;
          break;
        case 138:
          seed = 191;
          break;
        case 139:
          seed = 118;
          break;
        case 140:
          seed = 168;
          break;
        case 141:
          seed = 163;
          break;
        case 142:
          seed = 136;
          break;
        case 143:
          seed = 137;
          break;
        case 144:
          seed = 45;
          break;
        case 145:
          seed = 104;
          break;
        case 146:
          seed = 71;
          break;
        case 147:
          seed = 111;
          break;
        case 148:
          seed = 89;
          break;
        case 149:
          seed = 101;
          break;
        case 150:
          seed = 187;
          break;
        case 151:
          seed = 193;
          break;
        case 152:
          seed = 253;
          break;
        case 153:
          seed = 19;
          break;
        case 154:
          seed = 239;
          break;
        case 155:
          seed = 240;
          break;
        case 156:
          seed = 98;
          break;
        case 157:
          seed = 247;
          break;
        case 158:
          seed = 226;
          break;
        case 159:
          seed = 157;
          break;
        case 160:
          seed = 30;
          break;
        case 161:
          seed = 15;
          break;
        case 162:
          seed = 220;
          break;
        case 163:
          seed = 41;
          break;
        case 164:
          seed = 145;
          break;
        case 165:
          seed = 34;
          break;
        case 166:
          seed = 216;
          break;
        case 167:
          seed = 195;
          break;
        case 168:
          seed = 139;
          break;
        case 169:
          seed = 242;
          break;
        case 170:
          seed = 135;
          break;
        case 171:
          seed = 69;
          break;
        case 172:
          seed = 117;
          break;
        case 173:
          seed = 159;
          break;
        case 174:
          seed = 209;
          break;
        case 175:
          seed = 142;
          break;
        case 176:
          seed = 203;
          break;
        case 177:
          seed = 183;
          break;
        case 178:
          seed = 131;
          break;
        case 179:
          seed = 199;
          break;
        case 180:
          seed = 78;
          break;
        case 181:
          seed = 165;
          break;
        case 182:
          seed = 97;
          break;
        case 183:
          seed = 245;
          break;
        case 184:
          seed = 31;
          break;
        case 185:
          seed = 219;
          break;
        case 186:
          seed = 25;
          break;
        case 187:
          seed = 244;
          break;
        case 188:
          seed = 188;
          break;
        case 189:
          seed = 148;
          break;
        case 190:
          seed = 250;
          break;
        case 191:
          seed = 90;
          break;
        case 192:
          seed = 127;
          break;
        case 193:
          seed = 222;
          break;
        case 194:
          seed = 189;
          break;
        case 195:
          seed = 172;
          break;
        case 196:
          seed = 102;
          break;
        case 197:
          seed = 26;
          break;
        case 198:
          seed = 225;
          break;
        case 199:
          seed = 93;
          break;
        case 200:
          seed = 252;
          break;
        case 201:
          seed = 21;
          break;
        case 202:
          seed = 62;
          break;
        case 203:
          seed = 210;
          break;
        case 204:
          seed = 237;
          break;
        case 205:
          seed = 197;
          break;
        case 206:
          seed = 80;
          break;
        case 207:
          seed = 161;
          break;
        case 208:
          seed = 255;
          break;
        case 209:
          seed = 128;
          break;
        case 210:
          seed = 43;
          break;
        case 211:
          seed = 231;
          break;
        case 212:
          seed = 182;
          break;
        case 213:
          seed = 201;
          break;
        case 214:
          seed = 50;
          break;
        case 215:
          seed = 175;
          break;
        case 216:
          seed = 48;
          break;
        case 217:
          seed = 7;
          break;
        case 218:
          seed = 243;
          break;
        case 219:
          seed = 223;
          break;
        case 220:
          seed = 204;
          break;
        case 221:
          seed = 126;
          break;
        case 222:
          seed = 8;
          break;
        case 223:
          seed = 99;
          break;
        case 224:
          seed = 70;
          break;
        case 225:
          seed = 185;
          break;
        case 226:
          seed = 40;
          break;
        case 227:
          seed = 119;
          break;
        case 228:
          seed = 123;
          break;
        case 229:
          seed = 221;
          break;
        case 230:
          seed = 108;
          break;
        case 231:
          seed = 152;
          break;
        case 232:
          seed = 85;
          break;
        case 233:
          seed = 153;
          break;
        case 234:
          seed = 160;
          break;
        case 235:
          seed = 202;
          break;
        case 236:
          seed = 3;
          break;
        case 237:
          seed = 86;
          break;
        case 238:
          seed = 57;
          break;
        case 239:
          seed = 94;
          break;
        case 240:
          seed = 13;
          break;
        case 241:
          seed = 6;
          break;
        case 242:
          seed = 51;
          break;
        case 243:
          seed = 132;
          break;
        case 244:
          seed = 235;
          break;
        case 245:
          seed = 73;
          break;
        case 246:
          seed = 74;
          break;
        case 247:
          seed = 174;
          break;
        case 248:
          seed = 238;
          break;
        case 249:
          seed = 194;
          break;
        case 250:
          seed = 215;
          break;
        case 251:
          seed = 144;
          break;
        case 252:
          seed = 110;
          break;
        case 253:
          seed = 205;
          break;
        case 254:
          seed = 58;
          break;
        default:
          seed = 140;
          break;
      }
      int combined;
      int evenKey = ((combined = mask ^ key) & 0xff) - seed;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((combined & 0xffff) >>> 8) - seed;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        char c = chars[i];
        if (i % 2 == 0) {
          chars[i] = (char) (c ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  // Builds the encoded string table from length-prefixed chunks.
  static {
    String[] strings = new String[8];
    int count = 0;
    String data = "";
    int dataLength = ""
        .length();
    char chunkLength = '\u0005';
    setTestMode(false);
    int offset = -1;
    readChunks: while (true) {
      int seed = 90;
      offset++;
      String chunk = data.substring(offset, offset + chunkLength);
      int stage = -1;
      while (true) {
        int currentStage = stage;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int position = 0;
        int currentSeed = seed;
        int checkDone;
        if (charCount <= 1) {
          checkDone = 0;
        } else {
          checkDone = 1;
        }
        while (true) {
          if (checkDone != 0) {
            if (charCount <= position) {
              String decoded = new String(chars).intern();
              switch (currentStage) {
                case 0:
                  strings[count++] = decoded;
                  if ((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    break;
                  }
                  encodedStrings = strings;
                  decodedStrings = new String[8];
                  break readChunks;
                default:
                  strings[count++] = decoded;
                  if ((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    continue readChunks;
                  }
                  data = "";
                  dataLength = ""
                      .length();
                  chunkLength = 'P';
                  offset = -1;
                  break;
              }
              seed = 87;
              offset++;
              chunk = data.substring(offset, offset + chunkLength);
              stage = 0;
              break;
            }
            checkDone = 0;
            continue;
          }
          int charKey = currentSeed;
          char[] target = chars;
          int index = position;
          while (true) {
            char original = target[index];
            int mask;
            switch (position % 7) {
              case 0:
                mask = 78;
                break;
              case 1:
                mask = 96;
                break;
              case 2:
                mask = 49;
                break;
              case 3:
                mask = 75;
                break;
              case 4:
                mask = 86;
                break;
              case 5:
                mask = 21;
                break;
              default:
                mask = 100;
                break;
            }
            target[index] = (char) (original ^ (charKey ^ mask));
            position++;
            if (currentSeed != 0) {
              checkDone = 1;
              break;
            }
            charKey = currentSeed;
            target = chars;
            index = currentSeed;
          }
        }
      }
    }
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
