package com.intellij.ide.agreement;

import com.intellij.ide.gdpr.EndUserAgreement;
import com.intellij.ide.gdpr.Version;
import com.intellij.ide.licensing.ApplicationContext;
import com.intellij.ide.licensing.Descriptor;
import com.intellij.ide.proxy.LicensedAsset;
import com.intellij.licensing.model.Completion;
import com.intellij.openapi.application.ex.ApplicationInfoEx;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.diagnostic.Logger;
import com.jetbrains.codeWithMe.model.Reflect;
import com.jetbrains.config.xml.ClientException;
import com.jetbrains.ls.responses.ObtainAgreementResponse;
import com.jetbrains.ls.responses.ResponseCode;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EndUserAgreementUpdater {
  private static final Logger logger;
  private static final String lookupKey;
  @NotNull private final String productCode;
  @NotNull private final String agreementId;
  private final long buildDate;
  private final boolean eap;
  private static final String[] encryptedStrings;
  private static final String[] decryptedStrings;

  // Builds the encrypted string table used by decrypt(int, int, int).
  static {
    long key = 117417743586246L;
    String[] decoded = new String[23];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char chunkLength = '\b';
    int offset = -1;
    int mask = 95;
    boolean lastPart = false;
    while (true) {
      offset++;
      char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
      int index = 0;
      do {
        int salt;
        switch (index % 7) {
          case 0:
            salt = 123;
            break;
          case 1:
            salt = 83;
            break;
          case 2:
            salt = 36;
            break;
          case 3:
            salt = 47;
            break;
          case 4:
            salt = 79;
            break;
          case 5:
            salt = 114;
            break;
          default:
            salt = 5;
            break;
        }
        chars[index] = (char) (chars[index] ^ (mask ^ salt));
        index++;
      } while (index < chars.length);

      decoded[count++] = new String(chars).intern();
      if ((offset += chunkLength) < dataLength) {
        chunkLength = data.charAt(offset);
        continue;
      }

      if (lastPart) {
        break;
      }

      data = "";
      dataLength = "".length();
      chunkLength = '\u000f';
      offset = -1;
      mask = 42;
      lastPart = true;
    }

    encryptedStrings = decoded;
    decryptedStrings = new String[23];
    lookupKey = decrypt(-1927668886, 1927664344, (int) key);
    logger = Logger.getInstance(decrypt(-1927646490 - 22383, 1927646490 + 638, (int) key));
  }

  public EndUserAgreementUpdater(@NotNull String productCode, @NotNull String agreementId) {
    long key = 100671581966538L;
    ApplicationContext[] contexts = AgreementUtils.getContexts();
    if (productCode == null) {
      reportNull(0);
    }

    if (agreementId == null) {
      reportNull(1);
    }

    this.productCode = productCode;
    this.agreementId = agreementId;
    ApplicationInfoEx applicationInfo = ApplicationInfoImpl.getShadowInstance();

    try {
      this.buildDate = Long.parseLong((new SimpleDateFormat(decrypt(-1843499550 - 5490, -1843499550 - 8237, (int) key), Locale.US)).format(applicationInfo.getMajorReleaseBuildDate().getTime()));
      this.eap = applicationInfo.isEAP();
      if (contexts != null) {
        ApplicationContext.init(new int[4]);
      }
    } catch (IllegalArgumentException e) {
      throw wrap(e);
    }
  }

  @NotNull
  private Version getAcceptedVersion() {
    try {
      Version acceptedVersion = EndUserAgreement.getAcceptedVersion(this.agreementId);
      if (acceptedVersion == null) {
        reportNull(2);
      }

      return acceptedVersion;
    } catch (IllegalArgumentException e) {
      throw wrap(e);
    }
  }

  public void updateAgreement() {
    long key = 83044726605210L;
    long contextKey = key ^ 0x5206107447a4L;
    long descriptorKey = key ^ 0x435ab2843cadL;
    int descriptorHigh = (int) (descriptorKey >>> 32);
    int descriptorMiddle = (int) (descriptorKey << 32 >>> 48);
    int descriptorLow = (int) (descriptorKey << 48 >>> 48);
    long completionKey = key ^ 0xe36b010007cL;
    long providerKey = key ^ 0x59025e6dd312L;
    long accountKey = key ^ 0x662e7ada343bL;
    long tokenKey = key ^ 0x4a1af7aab812L;
    long loginKey = key ^ 0x52bdcda960a0L;
    ApplicationContext[] contexts = AgreementUtils.getContexts();
    Version version = this.getAcceptedVersion();

    if (contexts == null) {
      try {
        if (version.isUnknown()) {
          return;
        }

        logger.info(decrypt(-1533912210 + -(char) -12723, 1533912210 + (char) -10474, (int) key) + this.agreementId + decrypt(-1533912210 + -(char) -12724, -1533912210 + -(char) -23929, (int) key));
      } catch (IllegalArgumentException e) {
        throw wrap(e);
      }
    }

    try {
      String login = null;
      Object[] contextArgs = Reflect.args(contextKey);
      Method contextMethod = Reflect.method(355574549779730733L, key);
      ApplicationContext licensingService;
      try {
        licensingService = (ApplicationContext) contextMethod.invoke(null, contextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] descriptorArgs = Reflect.args(descriptorHigh, descriptorMiddle, (short) descriptorLow);
      Method descriptorMethod = Reflect.method(295609235447315318L, key);
      Descriptor descriptor;
      try {
        descriptor = (Descriptor) descriptorMethod.invoke(licensingService, descriptorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] completionArgs = Reflect.args(completionKey);
      Method completionMethod = Reflect.method(351364358175667031L, key);
      Completion completion;
      try {
        completion = (Completion) completionMethod.invoke(descriptor, completionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] providerArgs = Reflect.args(providerKey);
      Method providerMethod = Reflect.method(309467759048554364L, key);
      Object provider;
      try {
        provider = providerMethod.invoke(null, providerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] accountArgs = Reflect.args(accountKey);
      Method accountMethod = Reflect.method(291163727710387625L, key);
      Object account;
      try {
        account = accountMethod.invoke(provider, accountArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] tokenArgs = Reflect.noArgs();
      Method tokenMethod = Reflect.method(291074771609979510L, key);
      String token;
      try {
        token = (String) tokenMethod.invoke(account, tokenArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      if (contexts != null || completion instanceof LicensedAsset) {
        LicensedAsset asset = (LicensedAsset) completion;
        if (contexts == null) {
          if (token == null) {
            Object[] assetTokenArgs = Reflect.args(tokenKey);
            Method assetTokenMethod = Reflect.method(312380689990415488L, key);
            try {
              token = (String) assetTokenMethod.invoke(asset, assetTokenArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }

          Object[] loginArgs = Reflect.args(loginKey);
          Method loginMethod = Reflect.method(562896636563885824L, key);
          try {
            login = (String) loginMethod.invoke(asset, loginArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } else {
          login = token;
        }
      }

      try {
        this.obtainAgreement(version, login, token);
      } catch (Throwable e) {
        // Failures are ignored.
      }
    } catch (Throwable e) {
      // Failures are ignored.
    }
  }

  private void obtainAgreement(@NotNull Version version, @Nullable String email, @Nullable String userId) throws IOException, ClientException {
    long key = 52575743362080L;
    long requestKey = key ^ 0x5f91553c80edL;
    ApplicationContext[] contexts = AgreementUtils.getContexts();
    if (version == null) {
      reportNull(3);
    }

    String responseMessage = null;

    try {
      try {
        Object[] requestArgs = Reflect.args(requestKey, this.productCode, this.agreementId, version.toString(), email, userId, null, this.buildDate, this.eap);
        Method obtainMethod = Reflect.method(-4209117276869106935L, key);
        ObtainAgreementResponse response;
        try {
          response = (ObtainAgreementResponse) obtainMethod.invoke(null, requestArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        ResponseCode code = null;
        if (contexts == null) {
          Object[] codeArgs = Reflect.noArgs();
          Method codeMethod = Reflect.method(-4605211827365536209L, key);
          try {
            code = (ResponseCode) codeMethod.invoke(response, codeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }

        if (code == ResponseCode.OK) {
          Object[] contentArgs = Reflect.noArgs();
          Method contentMethod = Reflect.method(-4605022195515668929L, key);
          String content;
          try {
            content = (String) contentMethod.invoke(response, contentArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          if (content != null && !content.isEmpty()) {
            logger.info(decrypt(-1048691070 - -3607, -1048691070 - -13353, (int) key) + this.agreementId + decrypt(-1048691070 - -3612, 1048691070 - 11934, (int) key));
            String lId = this.agreementId;
            EndUserAgreement.update(lId, content);
          } else {
            logger.info(decrypt(-1048691070 - -3613, 1048691070 + 12923, (int) key) + this.agreementId + decrypt(-1048691070 - -3610, -1048691070 - 7151, (int) key));
          }
        } else {
          Object[] messageArgs = Reflect.noArgs();
          Method messageMethod = Reflect.method(-4605097844634975602L, key);
          try {
            responseMessage = (String) messageMethod.invoke(response, messageArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IOException | ClientException e) {
        responseMessage = e.getMessage();
        throw e;
      }
    } catch (Throwable e) {
      if (responseMessage != null) {
        logger.info(decrypt(-1048691070 - -3601, 1048691070 - 14531, (int) key) + this.agreementId + decrypt(-1048691070 - -3598, -1048691070 - 2920, (int) key) + responseMessage);
      }

      throw sneakyThrow(e);
    }

    if (responseMessage != null) {
      logger.info(decrypt(-1048691070 - -3611, 1048691070 + 12429, (int) key) + this.agreementId + decrypt(-1048691070 - -3600, 1048691070 + 6897, (int) key) + responseMessage);
    }
  }

  // Reports a violated @NotNull contract; index 2 is the return value, the others are parameters.
  private static void reportNull(int index) {
    long key = 127324901608439L;
    ApplicationContext[] contexts = AgreementUtils.getContexts();

    String format;
    if (index == 2) {
      format = decrypt(-596106360 + -(char) -24504, -596106360 + -(char) -29080, (int) key);
    } else {
      format = decrypt(-596106360 + -(char) -24505, 596106360 + 29248, (int) key);
    }

    int size;
    if (contexts != null) {
      size = index;
    } else if (index == 2) {
      size = 2;
    } else {
      size = 3;
    }

    Object[] args = new Object[size];
    if (contexts == null) {
      switch (index) {
        case 1:
          args[0] = decrypt(-596106360 + -(char) -24506, -596106360 - 25291, (int) key);
          break;
        case 2:
          args[0] = decrypt(-596106360 + -(char) -24533, -596106360 + -(char) -31872, (int) key);
          break;
        case 3:
          args[0] = decrypt(-596106360 + -(char) -24532, 596106360 + 21081, (int) key);
          break;
        default:
          args[0] = decrypt(-596106360 + -(char) -24507, -596106360 - 12217, (int) key);
          break;
      }
    }

    if (index != 2) {
      args[1] = decrypt(-596106360 + -(char) -24535, -596106360 - 26286, (int) key);
    }

    if (index == 2 || contexts != null) {
      args[1] = decrypt(-596106360 + -(char) -24534, -596106360 - 12000, (int) key);
    }

    if (index != 2 && index != 3) {
      args[2] = decrypt(-596106360 + -(char) -24529, -596106360 - 30005, (int) key);
    }

    if (index == 3 || contexts != null) {
      args[2] = decrypt(-596106360 + -(char) -24528, 596106360 + 11009, (int) key);
    }

    String message = String.format(format, args);
    RuntimeException exception;
    if (index == 2) {
      exception = new IllegalStateException(message);
    } else {
      exception = new IllegalArgumentException(message);
    }

    throw exception;
  }

  private static <T extends Throwable> T wrap(T throwable) {
    return throwable;
  }

  private static String decrypt(int id, int seed, int key) {
    int index = (id ^ key ^ 0xffff88ba) & 0xffff;
    if (decryptedStrings[index] == null) {
      char[] chars = encryptedStrings[index].toCharArray();
      int offset;
      switch (chars[0] & 0xff) {
        case 0: offset = 159; break;
        case 1: offset = 41; break;
        case 2: offset = 91; break;
        case 3: offset = 24; break;
        case 4: offset = 12; break;
        case 5: offset = 168; break;
        case 6: offset = 14; break;
        case 7: offset = 163; break;
        case 8: offset = 193; break;
        case 9: offset = 57; break;
        case 10: offset = 156; break;
        case 11: offset = 149; break;
        case 12: offset = 191; break;
        case 13: offset = 192; break;
        case 14: offset = 128; break;
        case 15: offset = 32; break;
        case 16: offset = 112; break;
        case 17: offset = 45; break;
        case 18: offset = 74; break;
        case 19: offset = 33; break;
        case 20: offset = 47; break;
        case 21: offset = 26; break;
        case 22: offset = 8; break;
        case 23: offset = 216; break;
        case 24: offset = 172; break;
        case 25: offset = 179; break;
        case 26: offset = 178; break;
        case 27: offset = 245; break;
        case 28: offset = 233; break;
        case 29: offset = 224; break;
        case 30: offset = 82; break;
        case 31: offset = 155; break;
        case 32: offset = 251; break;
        case 33: offset = 75; break;
        case 34: offset = 212; break;
        case 35: offset = 248; break;
        case 36: offset = 205; break;
        case 37: offset = 227; break;
        case 38: offset = 52; break;
        case 39: offset = 131; break;
        case 40: offset = 39; break;
        case 41: offset = 175; break;
        case 42: offset = 17; break;
        case 43: offset = 133; break;
        case 44: offset = 151; break;
        case 45: offset = 49; break;
        case 46: offset = 153; break;
        case 47: offset = 221; break;
        case 48: offset = 165; break;
        case 49: offset = 107; break;
        case 50: offset = 125; break;
        case 51: offset = 96; break;
        case 52: offset = 71; break;
        case 53: offset = 51; break;
        case 54: offset = 185; break;
        case 55: offset = 109; break;
        case 56: offset = 99; break;
        case 57: offset = 55; break;
        case 58: offset = 124; break;
        case 59: offset = 232; break;
        case 60: offset = 64; break;
        case 61: offset = 198; break;
        case 62: offset = 141; break;
        case 63: offset = 135; break;
        case 64: offset = 43; break;
        case 65: offset = 170; break;
        case 66: offset = 19; break;
        case 67: offset = 231; break;
        case 68: offset = 18; break;
        case 69: offset = 150; break;
        case 70: offset = 225; break;
        case 71: offset = 207; break;
        case 72: offset = 254; break;
        case 73: offset = 81; break;
        case 74: offset = 83; break;
        case 75: offset = 244; break;
        case 76: offset = 73; break;
        case 77: offset = 203; break;
        case 78: offset = 201; break;
        case 79: offset = 5; break;
        case 80: offset = 137; break;
        case 81: offset = 136; break;
        case 82: offset = 177; break;
        case 83: offset = 87; break;
        case 84: offset = 138; break;
        case 85: offset = 189; break;
        case 86: offset = 144; break;
        case 87: offset = 90; break;
        case 88: offset = 22; break;
        case 89: offset = 239; break;
        case 90: offset = 54; break;
        case 91: offset = 72; break;
        case 92: offset = 59; break;
        case 93: offset = 106; break;
        case 94: offset = 164; break;
        case 95: offset = 61; break;
        case 96: offset = 67; break;
        case 97: offset = 237; break;
        case 98: offset = 29; break;
        case 99: offset = 127; break;
        case 100: offset = 218; break;
        case 101: offset = 140; break;
        case 102: offset = 202; break;
        case 103: offset = 186; break;
        case 104: offset = 187; break;
        case 105: offset = 252; break;
        case 106: offset = 34; break;
        case 107: offset = 105; break;
        case 108: offset = 100; break;
        case 109: offset = 58; break;
        case 110: offset = 11; break;
        case 111: offset = 117; break;
        case 112: offset = 169; break;
        case 113: offset = 38; break;
        case 114: offset = 129; break;
        case 115: offset = 241; break;
        case 116: offset = 9; break;
        case 117: offset = 13; break;
        case 118: offset = 93; break;
        case 119: offset = 76; break;
        case 120: offset = 182; break;
        case 121: offset = 15; break;
        case 122: offset = 199; break;
        case 123: offset = 253; break;
        case 124: offset = 240; break;
        case 125: offset = 6; break;
        case 126: offset = 48; break;
        case 127: offset = 84; break;
        case 128: offset = 92; break;
        case 129: offset = 23; break;
        case 130: offset = 234; break;
        case 131: offset = 154; break;
        case 132: offset = 195; break;
        case 133: offset = 30; break;
        case 134: offset = 62; break;
        case 135: offset = 63; break;
        case 136: offset = 152; break;
        case 137: offset = 130; break;
        case 138: offset = 7; break;
        case 139: offset = 2; break;
        case 140: offset = 36; break;
        case 141: offset = 242; break;
        case 142: offset = 118; break;
        case 143: offset = 132; break;
        case 144: offset = 16; break;
        case 145: offset = 31; break;
        case 146: offset = 204; break;
        case 147: offset = 85; break;
        case 148: offset = 20; break;
        case 149: offset = 103; break;
        case 150: offset = 68; break;
        case 151: offset = 249; break;
        case 152: offset = 69; break;
        case 153: offset = 115; break;
        case 154: offset = 220; break;
        case 155: offset = 222; break;
        case 156: offset = 1; break;
        case 157: offset = 56; break;
        case 158: offset = 108; break;
        case 159: offset = 188; break;
        case 160: offset = 60; break;
        case 161: offset = 27; break;
        case 162: offset = 66; break;
        case 163: offset = 86; break;
        case 164: offset = 142; break;
        case 165: offset = 37; break;
        case 166: offset = 111; break;
        case 167: offset = 223; break;
        case 168: offset = 208; break;
        case 169: offset = 143; break;
        case 170: offset = 0; break;
        case 171: offset = 40; break;
        case 172: offset = 146; break;
        case 173: offset = 114; break;
        case 174: offset = 102; break;
        case 175: offset = 120; break;
        case 176: offset = 122; break;
        case 177: offset = 110; break;
        case 178: offset = 171; break;
        case 179: offset = 44; break;
        case 180: offset = 229; break;
        case 181: offset = 104; break;
        case 182: offset = 79; break;
        case 183: offset = 215; break;
        case 184: offset = 21; break;
        case 185: offset = 173; break;
        case 186: offset = 217; break;
        case 187: offset = 206; break;
        case 188: offset = 190; break;
        case 189: offset = 113; break;
        case 190: offset = 123; break;
        case 191: offset = 147; break;
        case 192: offset = 235; break;
        case 193: offset = 139; break;
        case 194: offset = 238; break;
        case 195: offset = 246; break;
        case 196: offset = 176; break;
        case 197: offset = 94; break;
        case 198: offset = 42; break;
        case 199: offset = 166; break;
        case 200: offset = 50; break;
        case 201: offset = 243; break;
        case 202: offset = 70; break;
        case 203: offset = 162; break;
        case 204: offset = 80; break;
        case 205: offset = 88; break;
        case 206: offset = 77; break;
        case 207: offset = 210; break;
        case 208: offset = 4; break;
        case 209: offset = 161; break;
        case 210: offset = 148; break;
        case 211: offset = 119; break;
        case 212: offset = 167; break;
        case 213: offset = 211; break;
        case 214: offset = 10; break;
        case 215: offset = 121; break;
        case 216: offset = 78; break;
        case 217: offset = 65; break;
        case 218: offset = 250; break;
        case 219: offset = 116; break;
        case 220: offset = 196; break;
        case 221: offset = 197; break;
        case 222: offset = 219; break;
        case 223: offset = 98; break;
        case 224: offset = 53; break;
        case 225: offset = 101; break;
        case 226: offset = 194; break;
        case 227: offset = 95; break;
        case 228: offset = 184; break;
        case 229: offset = 158; break;
        case 230: offset = 157; break;
        case 231: offset = 160; break;
        case 232: offset = 230; break;
        case 233: offset = 180; break;
        case 234: offset = 35; break;
        case 235: offset = 145; break;
        case 236: offset = 28; break;
        case 237: offset = 183; break;
        case 238: offset = 214; break;
        case 239: offset = 181; break;
        case 240: offset = 247; break;
        case 241: offset = 255; break;
        case 242: offset = 3; break;
        case 243: offset = 126; break;
        case 244: offset = 89; break;
        case 245: offset = 226; break;
        case 246: offset = 228; break;
        case 247: offset = 236; break;
        case 248: offset = 200; break;
        case 249: offset = 97; break;
        case 250: offset = 213; break;
        case 251: offset = 174; break;
        case 252: offset = 134; break;
        case 253: offset = 209; break;
        case 254: offset = 25; break;
        default: offset = 46; break;
      }

      int mixed = seed ^ key;
      int evenKey = (mixed & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }

      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }

      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }

      decryptedStrings[index] = new String(chars).intern();
    }

    return decryptedStrings[index];
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
