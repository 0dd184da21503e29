package com.jetbrains.config.xml;

import com.intellij.licensing.check.util.CheckException;
import com.jetbrains.codeWithMe.model.ReflectiveCalls;
import com.jetbrains.ls.requests.AbstractRequest;
import com.jetbrains.ls.requests.ObtainTicketRequest;
import com.jetbrains.ls.requests.PingRequest;
import com.jetbrains.ls.requests.ProlongTicketRequest;
import com.jetbrains.ls.requests.ReleaseTicketRequest;
import com.jetbrains.ls.responses.AbstractFloatingResponse;
import com.jetbrains.ls.responses.ObtainTicketResponse;
import com.jetbrains.ls.responses.PingResponse;
import com.jetbrains.ls.responses.ProlongTicketResponse;
import com.jetbrains.ls.responses.ReleaseTicketResponse;
import com.jetbrains.ls.responses.ResponseCode;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.Provider;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class TicketClient extends AbstractClient {
  private static final String[] encodedParams;
  private static final String[] paramsCache;

  // Unpacks the encoded parameter table; entries are decoded lazily by decodeParam.
  static {
    String[] decoded = new String[3];
    int count = 0;
    String packed = "";
    int packedLength = ""
        .length();
    char chunkLength = 'K';
    int offset = -1;
    chunks: while (true) {
      offset++;
      char[] chunk = packed.substring(offset, offset + chunkLength).toCharArray();
      int chunkSize = chunk.length;
      int pos = 0;
      int limit = chunkSize;
      char[] target = chunk;
      int seed = 23;
      int state;
      if (chunkSize <= 1) {
        state = 0;
      } else {
        state = 1;
      }
      while (true) {
        if (state == 0) {
          int seedCopy = seed;
          char[] buffer = target;
          int index = pos;
          while (true) {
            char[] out = buffer;
            int outIndex = index;
            int outSeed = seedCopy;
            char current = buffer[index];
            int mask;
            switch (pos % 7) {
              case 0:mask=88;break;
              case 1:mask=49;break;
              case 2:mask=111;break;
              case 3:mask=59;break;
              case 4:mask=43;break;
              case 5:mask=33;break;
              default:mask=67;break;
            }
            out[outIndex] = (char) (current ^ (outSeed ^ mask));
            pos++;
            if (seed != 0) {
              break;
            }
            seedCopy = seed;
            buffer = target;
            index = seed;
          }
          state = 1;
          continue;
        }
        if (limit <= pos) {
          String value = new String(target).intern();
          decoded[count++] = value;
          if ((offset += chunkLength) < packedLength) {
            chunkLength = packed.charAt(offset);
            break;
          }
          encodedParams = decoded;
          paramsCache = new String[3];
          break chunks;
        }
        state = 0;
      }
    }
  }

  public static PingResponse ping(String key, String hwKey, long L, Map properties) throws ClientException, IOException {
    try {
      long hwKeySeed = L ^ 0x50f01c1beffL;
      long valueSeed = L ^ 0x43a2f8008219L;
      long otherSeed = L ^ 0xe7e5a7d540cL;
      long buildSeed = L ^ 0x64e20c281e8L;
      int buildHigh = (int) (buildSeed >>> 32);
      int buildMid = (int) (buildSeed << 32 >>> 48);
      int buildLow = (int) (buildSeed << 48 >>> 48);
      long sendSeed = L ^ 0x299bf9df84d4L;
      PingRequest pingRequest = new PingRequest();
      Object[] hwKeyArgs = ReflectiveCalls.args(hwKeySeed, hwKey);
      Method hwKeyMethod = ReflectiveCalls.method(7105193278759053633L, L);
      Object hwKeyValue;
      try {
        hwKeyValue = hwKeyMethod.invoke(null, hwKeyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] hwKeySetArgs = ReflectiveCalls.args(hwKeyValue);
      Method hwKeySetter = ReflectiveCalls.method(7136049394354860629L, L);
      try {
        hwKeySetter.invoke(pingRequest, hwKeySetArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] valueArgs = ReflectiveCalls.args(valueSeed);
      Method valueMethod = ReflectiveCalls.method(7136161481172310149L, L);
      Object value;
      try {
        value = valueMethod.invoke(null, valueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] valueSetArgs = ReflectiveCalls.args(value);
      Method valueSetter = ReflectiveCalls.method(7136169363480305090L, L);
      try {
        valueSetter.invoke(pingRequest, valueSetArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] otherArgs = ReflectiveCalls.args(otherSeed);
      Method otherMethod = ReflectiveCalls.method(7137955026776235096L, L);
      Object other;
      try {
        other = otherMethod.invoke(null, otherArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] otherSetArgs = ReflectiveCalls.args(other);
      Method otherSetter = ReflectiveCalls.method(7138052746721123124L, L);
      try {
        otherSetter.invoke(pingRequest, otherSetArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] hwKeyRawArgs = ReflectiveCalls.args(hwKey);
      Method hwKeyRawSetter = ReflectiveCalls.method(7138065234643743673L, L);
      try {
        hwKeyRawSetter.invoke(pingRequest, hwKeyRawArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildArgs = ReflectiveCalls.args(buildHigh, buildMid, (short) buildLow);
      Method buildMethod = ReflectiveCalls.method(7005868004401182737L, L);
      String bn;
      try {
        bn = (String) buildMethod.invoke(null, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      pingRequest.setBuildNumber(bn);
      Object[] timeArgs = ReflectiveCalls.noArgs();
      Method timeMethod = ReflectiveCalls.method(6991616842057752470L, L);
      long timestamp;
      try {
        timestamp = (Long) timeMethod.invoke(null, timeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] timeSetArgs = ReflectiveCalls.args(timestamp);
      Method timeSetter = ReflectiveCalls.method(7138170201473199734L, L);
      try {
        timeSetter.invoke(pingRequest, timeSetArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] propertiesArgs = ReflectiveCalls.args(properties);
      Method propertiesSetter = ReflectiveCalls.method(7137700404300800403L, L);
      try {
        propertiesSetter.invoke(pingRequest, propertiesArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] sendArgs = ReflectiveCalls.args(sendSeed, key, pingRequest);
      Method sendMethod = ReflectiveCalls.method(7137750932168781548L, L);
      Object response;
      try {
        response = sendMethod.invoke(null, sendArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (PingResponse) response;
    } catch (Throwable thrown) {
      throw exceptionWrapper(thrown);
    }
  }

  public static ObtainTicketResponse obtainTicket(String key, String hwKey, int key2, long L, int key3, boolean cl, Map map) throws ClientException,
      IOException {
    try {
      long hwKeySeed = L ^ 0x65083c5b2efaL;
      long detailSeed = L ^ 0x6e7967e7c409L;
      long extraSeed = L ^ 0x23a5c59a121cL;
      long otherSeed = L ^ 0x32a9cfe1dc50L;
      long buildSeed = L ^ 0x66491d5811edL;
      int buildHigh = (int) (buildSeed >>> 32);
      int buildMid = (int) (buildSeed << 32 >>> 48);
      int buildLow = (int) (buildSeed << 48 >>> 48);
      long sendSeed = L ^ 0x499cc44514d1L;
      Object[] timeArgs = ReflectiveCalls.noArgs();
      Method timeMethod = ReflectiveCalls.method(-1080205858330701933L, L);
      long timestamp;
      try {
        timestamp = (Long) timeMethod.invoke(null, timeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] hwKeyArgs = ReflectiveCalls.args(hwKeySeed, hwKey);
      Method hwKeyMethod = ReflectiveCalls.method(-963814698586228412L, L);
      String hwKeyValue;
      try {
        hwKeyValue = (String) hwKeyMethod.invoke(null, hwKeyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] detailArgs = ReflectiveCalls.args(detailSeed);
      Method detailMethod = ReflectiveCalls.method(-933797356322911139L, L);
      String detail;
      try {
        detail = (String) detailMethod.invoke(null, detailArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] extraArgs = ReflectiveCalls.args(extraSeed);
      Method extraMethod = ReflectiveCalls.method(-932846513371789184L, L);
      String extra;
      try {
        extra = (String) extraMethod.invoke(null, extraArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] otherArgs = ReflectiveCalls.args(otherSeed);
      Method otherMethod = ReflectiveCalls.method(-1063749431959307190L, L);
      String other;
      try {
        other = (String) otherMethod.invoke(null, otherArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ObtainTicketRequest obtainTicketRequest = new ObtainTicketRequest(timestamp, hwKey, key2, key3, cl, hwKeyValue, detail, extra, other);
      Object[] buildArgs = ReflectiveCalls.args(buildHigh, buildMid, (short) buildLow);
      Method buildMethod = ReflectiveCalls.method(-1063773291140749292L, L);
      String bn;
      try {
        bn = (String) buildMethod.invoke(null, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      obtainTicketRequest.setBuildNumber(bn);
      Object[] propertiesArgs = ReflectiveCalls.args(map);
      Method propertiesSetter = ReflectiveCalls.method(-933559363898412650L, L);
      try {
        propertiesSetter.invoke(obtainTicketRequest, propertiesArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] sendArgs = ReflectiveCalls.args(sendSeed, key, obtainTicketRequest);
      Method sendMethod = ReflectiveCalls.method(-933649607324811543L, L);
      Object response;
      try {
        response = sendMethod.invoke(null, sendArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (ObtainTicketResponse) response;
    } catch (Throwable thrown) {
      throw exceptionWrapper(thrown);
    }
  }

  public static ProlongTicketResponse prolongTicket(String key, String hwKey, String key2, long L, Map map) throws ClientException, IOException {
    try {
      long key2Seed = L ^ 0x5a046f3135d3L;
      long detailSeed = L ^ 0x5175348ddf20L;
      long extraSeed = L ^ 0x1ca996f00935L;
      long otherSeed = L ^ 0xda59c8bc779L;
      long buildSeed = L ^ 0x59454e320ac4L;
      int buildHigh = (int) (buildSeed >>> 32);
      int buildMid = (int) (buildSeed << 32 >>> 48);
      int buildLow = (int) (buildSeed << 48 >>> 48);
      long sendSeed = L ^ 0x7690972f0ff8L;
      Object[] timeArgs = ReflectiveCalls.noArgs();
      Method timeMethod = ReflectiveCalls.method(-1573047702553553734L, L);
      long timestamp;
      try {
        timestamp = (Long) timeMethod.invoke(null, timeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] key2Args = ReflectiveCalls.args(key2Seed, key2);
      Method key2Method = ReflectiveCalls.method(-1605840378557259155L, L);
      String key2Value;
      try {
        key2Value = (String) key2Method.invoke(null, key2Args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] detailArgs = ReflectiveCalls.args(detailSeed);
      Method detailMethod = ReflectiveCalls.method(-1719456638235666572L, L);
      String detail;
      try {
        detail = (String) detailMethod.invoke(null, detailArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] extraArgs = ReflectiveCalls.args(extraSeed);
      Method extraMethod = ReflectiveCalls.method(-1719000644231539799L, L);
      String extra;
      try {
        extra = (String) extraMethod.invoke(null, extraArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] otherArgs = ReflectiveCalls.args(otherSeed);
      Method otherMethod = ReflectiveCalls.method(-1579089414412261533L, L);
      String other;
      try {
        other = (String) otherMethod.invoke(null, otherArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ProlongTicketRequest prolongTicketRequest = new ProlongTicketRequest(timestamp, hwKey, key2, key2Value, detail, extra,
                                                                              other);
      Object[] buildArgs = ReflectiveCalls.args(buildHigh, buildMid, (short) buildLow);
      Method buildMethod = ReflectiveCalls.method(-1579205599752883395L, L);
      String bn;
      try {
        bn = (String) buildMethod.invoke(null, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      prolongTicketRequest.setBuildNumber(bn);
      Object[] propertiesArgs = ReflectiveCalls.args(map);
      Method propertiesSetter = ReflectiveCalls.method(-1719693668720153921L, L);
      try {
        propertiesSetter.invoke(prolongTicketRequest, propertiesArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] sendArgs = ReflectiveCalls.args(sendSeed, key, prolongTicketRequest);
      Method sendMethod = ReflectiveCalls.method(-1719744295909284416L, L);
      Object response;
      try {
        response = sendMethod.invoke(null, sendArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (ProlongTicketResponse) response;
    } catch (Throwable thrown) {
      throw exceptionWrapper(thrown);
    }
  }

  public static ReleaseTicketResponse releaseTicket(String id, String serverVersion, String failTicket, long L, Map map) throws ClientException, IOException {
    try {
      long ticketSeed = L ^ 0xf00caee01b4L;
      long detailSeed = L ^ 0x4719152eb47L;
      long extraSeed = L ^ 0x49ad332f3d52L;
      long otherSeed = L ^ 0x58a13954f31eL;
      long buildSeed = L ^ 0xc41ebed3ea3L;
      int buildHigh = (int) (buildSeed >>> 32);
      int buildMid = (int) (buildSeed << 32 >>> 48);
      int buildLow = (int) (buildSeed << 48 >>> 48);
      long sendSeed = L ^ 0x239432f03b9fL;
      Object[] timeArgs = ReflectiveCalls.noArgs();
      Method timeMethod = ReflectiveCalls.method(-2428499620224950051L, L);
      long timestamp;
      try {
        timestamp = (Long) timeMethod.invoke(null, timeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] ticketArgs = ReflectiveCalls.args(ticketSeed, failTicket);
      Method ticketMethod = ReflectiveCalls.method(-2462978976176237046L, L);
      String ticketValue;
      try {
        ticketValue = (String) ticketMethod.invoke(null, ticketArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] detailArgs = ReflectiveCalls.args(detailSeed);
      Method detailMethod = ReflectiveCalls.method(-2574908586130300141L, L);
      String detail;
      try {
        detail = (String) detailMethod.invoke(null, detailArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] extraArgs = ReflectiveCalls.args(extraSeed);
      Method extraMethod = ReflectiveCalls.method(-2575013346294732850L, L);
      String extra;
      try {
        extra = (String) extraMethod.invoke(null, extraArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] otherArgs = ReflectiveCalls.args(otherSeed);
      Method otherMethod = ReflectiveCalls.method(-2417685813484612860L, L);
      String other;
      try {
        other = (String) otherMethod.invoke(null, otherArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ReleaseTicketRequest releaseTicketRequest = new ReleaseTicketRequest(timestamp, failTicket, serverVersion, ticketValue, detail, extra, other);
      Object[] buildArgs = ReflectiveCalls.args(buildHigh, buildMid, (short) buildLow);
      Method buildMethod = ReflectiveCalls.method(-2417626116828903590L, L);
      String bn;
      try {
        bn = (String) buildMethod.invoke(null, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      releaseTicketRequest.setBuildNumber(bn);
      Object[] propertiesArgs = ReflectiveCalls.args(map);
      Method propertiesSetter = ReflectiveCalls.method(-2574582632168988968L, L);
      try {
        propertiesSetter.invoke(releaseTicketRequest, propertiesArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] sendArgs = ReflectiveCalls.args(sendSeed, id, releaseTicketRequest);
      Method sendMethod = ReflectiveCalls.method(-2574536541006360153L, L);
      Object response;
      try {
        response = sendMethod.invoke(null, sendArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (ReleaseTicketResponse) response;
    } catch (Throwable thrown) {
      throw exceptionWrapper(thrown);
    }
  }

  @NotNull
  public static AbstractFloatingResponse sendRequest(long keyp, String id, AbstractRequest abstractRequest)
      throws ClientException, IOException {
    try {
      long postSeed = keyp ^ 0x4da8f086bb7dL;
      long verifySeed = keyp ^ 0x53a685969a02L;
      int flag = ClientException.controlFlag();
      Object[] postArgs = ReflectiveCalls.args(id, postSeed, abstractRequest);
      Method postMethod = ReflectiveCalls.method(-1739908399954524631L, keyp);
      Object reply;
      try {
        reply = postMethod.invoke(null, postArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      AbstractFloatingResponse abstractFloatingResponse = (AbstractFloatingResponse) ReflectiveCalls.field(-1932331315853031436L,
          keyp).get(reply);
      int flagCopy = flag;
      AbstractFloatingResponse result;
      try {
        if (false) {
          throw (ClientException) null;
        }
        result = abstractFloatingResponse;
        if (flagCopy != 0) {
          return result;
        }
        if (result.getResponseCode() != ResponseCode.OK) {
          result = abstractFloatingResponse;
          return result;
        }
      } catch (ClientException ex) {
        throw passThrough(ex);
      }
      Object[] stampArgs = ReflectiveCalls.noArgs();
      Method stampMethod = ReflectiveCalls.method(-1739847644350439237L, keyp);
      String stamp;
      try {
        stamp = (String) stampMethod.invoke(abstractFloatingResponse, stampArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ClientException failure;
      invalid: {
        String stampText;
        int separator;
        separatorReady: {
          verified: {
            ClientException caught;
            try {
              if (false) {
                throw (ClientException) null;
              }
              stampText = stamp;
              separator = flagCopy;
              if (keyp <= 0L) {
                break separatorReady;
              }
              if (separator != 0) {
                break verified;
              }
              if (stampText == null) {
                break invalid;
              }
            } catch (ClientException ex) {
              try {
                throw passThrough(ex);
              } catch (ClientException inner) {
                caught = inner;
                throw passThrough(caught);
              }
            }
            try {
              Object[] signatureArgs = ReflectiveCalls.noArgs();
              Method signatureMethod = ReflectiveCalls.method(-1740327665846953675L, keyp);
              Object signature;
              try {
                signature = signatureMethod.invoke(abstractFloatingResponse, signatureArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] checkArgs = ReflectiveCalls.args(verifySeed, stamp, signature,
                  new Provider[]{(Provider) ReflectiveCalls.field(-1881412293978438486L, keyp).get(null),
                  (Provider) ReflectiveCalls.field(-1740247412307197116L, keyp).get(null)});
              Method checkMethod = ReflectiveCalls.method(-1881647330836514874L, keyp);
              try {
                checkMethod.invoke(null, checkArgs);
                stampText = stamp;
                break verified;
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (ClientException ex) {
              caught = ex;
            }
            throw passThrough(caught);
          }
          separator = 58;
        }
        long parsedStamp = Long.parseLong(stamp.substring(0, stampText.indexOf(separator)));
        int comparison;
        compared: {
          try {
            Object[] timeArgs = ReflectiveCalls.noArgs();
            Method timeMethod = ReflectiveCalls.method(-1886128761307260094L, keyp);
            long now;
            try {
              now = (Long) timeMethod.invoke(null, timeArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            comparison = parsedStamp < now ? -1 : parsedStamp == now ? 0 : 1;
            if (keyp < 0L) {
              break compared;
            }
            if (comparison < 0) {
              throw new ClientException(decodeParam(-204600270 - -25898, 204600270 - 2897, (int) keyp));
            }
          } catch (ClientException caught) {
            throw passThrough(caught);
          }
          try {
            if (false) {
              throw (ClientException) null;
            }
            comparison = flagCopy;
          } catch (ClientException caught) {
            failure = caught;
            throw passThrough(failure);
          }
        }
        try {
          if (false) {
            throw (ClientException) null;
          }
          if (comparison == 0) {
            result = abstractFloatingResponse;
            return result;
          }
        } catch (ClientException caught) {
          failure = caught;
          throw passThrough(failure);
        }
      }
      try {
        throw new ClientException(decodeParam(-204600270 - -25899, -204600270 - -21827, (int) keyp));
      } catch (ClientException caught) {
        failure = caught;
      }
      throw passThrough(failure);
    } catch (Throwable thrown) {
      throw exceptionWrapper(thrown);
    }
  }

  public static String resolveName(long L, String key) {
    try {
      long matchSeed = L ^ 0x1d3fc4164345L;
      long fallbackSeed = L ^ 0x59b92be7d3b5L;
      int flag = ClientException.branchFlag();
      String name;
      fallback: {
        CheckException caught;
        try {
          name = decodeParam(198177840 + 22341, 198177840 + 7427, (int) L);
          if (flag == 0) {
            return name;
          }
          if (!name.equals(key)) {
            break fallback;
          }
        } catch (CheckException ex) {
          try {
            throw passThrough(ex);
          } catch (CheckException inner) {
            caught = inner;
            throw passThrough(caught);
          }
        }
        try {
          Object[] matchArgs = ReflectiveCalls.args(matchSeed);
          Method matchMethod = ReflectiveCalls.method(-2453697056377431716L, L);
          try {
            return (String) matchMethod.invoke(null, matchArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (CheckException ex) {
          caught = ex;
        }
        throw passThrough(caught);
      }
      Object[] fallbackArgs = ReflectiveCalls.args(fallbackSeed);
      Method fallbackMethod = ReflectiveCalls.method(-2322252707849610687L, L);
      try {
        name = (String) fallbackMethod.invoke(null, fallbackArgs);
        return name;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw exceptionWrapper(thrown);
    }
  }

  private static Exception passThrough(Exception exception) {
    return exception;
  }

  // Decodes an entry of the parameter table and caches the result.
  private static String decodeParam(int paramIndex, int paramNumber, int key) {
    int i, key5, key6, key7;
    i = ((paramIndex ^ key ^ 0xffff9503) & 0xffff);
    if (paramsCache[i]==null) {
      char[] chars=encodedParams[i].toCharArray();
      switch((chars[0])&0xff){
        case 0:key5=246;break;
        case 1:key5=138;break;
        case 2:key5=113;break;
        case 3:key5=82;break;
        case 4:key5=79;break;
        case 5:key5=23;break;
        case 6:key5=168;break;
        case 7:key5=164;break;
        case 8:key5=148;break;
        case 9:key5=87;break;
        case 10:key5=208;break;
        case 11:key5=89;break;
        case 12:key5=24;break;
        case 13:key5=90;break;
        case 14:key5=86;break;
        case 15:key5=227;break;
        case 16:key5=229;break;
        case 17:key5=161;break;
        case 18:key5=3;break;
        case 19:key5=191;break;
        case 20:key5=182;break;
        case 21:key5=243;break;
        case 22:key5=214;break;
        case 23:key5=233;break;
        case 24:key5=81;break;
        case 25:key5=9;break;
        case 26:key5=59;break;
        case 27:key5=172;break;
        case 28:key5=34;break;
        case 29:key5=19;break;
        case 30:key5=107;break;
        case 31:key5=147;break;
        case 32:key5=121;break;
        case 33:key5=63;break;
        case 34:key5=88;break;
        case 35:key5=236;break;
        case 36:key5=55;break;
        case 37:key5=181;break;
        case 38:key5=130;break;
        case 39:key5=109;break;
        case 40:key5=61;break;
        case 41:key5=28;break;
        case 42:key5=242;break;
        case 43:key5=198;break;
        case 44:key5=255;break;
        case 45:key5=95;break;
        case 46:key5=174;break;
        case 47:key5=220;break;
        case 48:key5=222;break;
        case 49:key5=118;break;
        case 50:key5=72;break;
        case 51:key5=228;break;
        case 52:key5=153;break;
        case 53:key5=196;break;
        case 54:key5=80;break;
        case 55:key5=123;break;
        case 56:key5=62;break;
        case 57:key5=29;break;
        case 58:key5=213;break;
        case 59:key5=192;break;
        case 60:key5=6;break;
        case 61:key5=39;break;
        case 62:key5=64;break;
        case 63:key5=71;break;
        case 64:key5=119;break;
        case 65:key5=199;break;
        case 66:key5=137;break;
        case 67:key5=200;break;
        case 68:key5=14;break;
        case 69:key5=176;break;
        case 70:key5=102;break;
        case 71:key5=124;break;
        case 72:key5=99;break;
        case 73:key5=225;break;
        case 74:key5=132;break;
        case 75:key5=91;break;
        case 76:key5=250;break;
        case 77:key5=56;break;
        case 78:key5=73;break;
        case 79:key5=217;break;
        case 80:key5=219;break;
        case 81:key5=157;break;
        case 82:key5=223;break;
        case 83:key5=47;break;
        case 84:key5=7;break;
        case 85:key5=156;break;
        case 86:key5=248;break;
        case 87:key5=31;break;
        case 88:key5=230;break;
        case 89:key5=216;break;
        case 90:key5=83;break;
        case 91:key5=30;break;
        case 92:key5=179;break;
        case 93:key5=210;break;
        case 94:key5=186;break;
        case 95:key5=127;break;
        case 96:key5=20;break;
        case 97:key5=240;break;
        case 98:key5=18;break;
        case 99:key5=224;break;
        case 100:key5=75;break;
        case 101:key5=2;break;
        case 102:key5=140;break;
        case 103:key5=238;break;
        case 104:key5=209;break;
        case 105:key5=100;break;
        case 106:key5=239;break;
        case 107:key5=193;break;
        case 108:key5=48;break;
        case 109:key5=195;break;
        case 110:key5=53;break;
        case 111:key5=134;break;
        case 112:key5=4;break;
        case 113:key5=98;break;
        case 114:key5=185;break;
        case 115:key5=212;break;
        case 116:key5=76;break;
        case 117:key5=40;break;
        case 118:key5=163;break;
        case 119:key5=115;break;
        case 120:key5=70;break;
        case 121:key5=226;break;
        case 122:key5=131;break;
        case 123:key5=85;break;
        case 124:key5=22;break;
        case 125:key5=254;break;
        case 126:key5=169;break;
        case 127:key5=5;break;
        case 128:key5=253;break;
        case 129:key5=1;break;
        case 130:key5=201;break;
        case 131:key5=37;break;
        case 132:key5=41;break;
        case 133:key5=32;break;
        case 134:key5=202;break;
        case 135:key5=187;break;
        case 136:key5=145;break;
        case 137:key5=207;break;
        case 138:key5=101;break;
        case 139:key5=103;break;
        case 140:key5=159;break;
        case 141:key5=36;break;
        case 142:key5=77;break;
        case 143:key5=104;break;
        case 144:key5=122;break;
        case 145:key5=43;break;
        case 146:key5=158;break;
        case 147:key5=249;break;
        case 148:key5=141;break;
        case 149:key5=215;break;
        case 150:key5=0;break;
        case 151:key5=33;break;
        case 152:key5=139;break;
        case 153:key5=162;break;
        case 154:key5=170;break;
        case 155:key5=218;break;
        case 156:key5=245;break;
        case 157:key5=8;break;
        case 158:key5=97;break;
        case 159:key5=93;break;
        case 160:key5=105;break;
        case 161:key5=133;break;
        case 162:key5=108;break;
        case 163:key5=50;break;
        case 164:key5=211;break;
        case 165:key5=10;break;
        case 166:key5=189;break;
        case 167:key5=190;break;
        case 168:key5=66;break;
        case 169:key5=143;break;
        case 170:key5=35;break;
        case 171:key5=244;break;
        case 172:key5=197;break;
        case 173:key5=160;break;
        case 174:key5=46;break;
        case 175:key5=184;break;
        case 176:key5=84;break;
        case 177:key5=111;break;
        case 178:key5=235;break;
        case 179:key5=58;break;
        case 180:key5=120;break;
        case 181:key5=247;break;
        case 182:key5=177;break;
        case 183:key5=167;break;
        case 184:key5=13;break;
        case 185:key5=44;break;
        case 186:key5=49;break;
        case 187:key5=92;break;
        case 188:key5=241;break;
        case 189:key5=204;break;
        case 190:key5=51;break;
        case 191:key5=144;break;
        case 192:key5=231;break;
        case 193:key5=112;break;
        case 194:key5=149;break;
        case 195:key5=69;break;
        case 196:key5=205;break;
        case 197:key5=21;break;
        case 198:key5=96;break;
        case 199:key5=151;break;
        case 200:key5=94;break;
        case 201:key5=67;break;
        case 202:key5=52;break;
        case 203:key5=237;break;
        case 204:key5=17;break;
        case 205:key5=188;break;
        case 206:key5=74;break;
        case 207:key5=232;break;
        case 208:key5=146;break;
        case 209:key5=165;break;
        case 210:key5=15;break;
        case 211:key5=128;break;
        case 212:key5=180;break;
        case 213:key5=78;break;
        case 214:key5=142;break;
        case 215:key5=221;break;
        case 216:key5=136;break;
        case 217:key5=68;break;
        case 218:key5=11;break;
        case 219:key5=234;break;
        case 220:key5=175;break;
        case 221:key5=152;break;
        case 222:key5=171;break;
        case 223:key5=45;break;
        case 224:key5=126;break;
        case 225:key5=194;break;
        case 226:key5=125;break;
        case 227:key5=251;break;
        case 228:key5=178;break;
        case 229:key5=42;break;
        case 230:key5=135;break;
        case 231:key5=60;break;
        case 232:key5=173;break;
        case 233:key5=116;break;
        case 234:key5=183;break;
        case 235:key5=12;break;
        case 236:key5=38;break;
        case 237:key5=203;break;
        case 238:key5=106;break;
        case 239:key5=54;break;
        case 240:key5=57;break;
        case 241:key5=27;break;
        case 242:key5=129;break;
        case 243:key5=114;break;
        case 244:key5=206;break;
        case 245:key5=155;break;
        case 246:key5=166;break;
        case 247:key5=25;break;
        case 248:key5=26;break;
        case 249:key5=252;break;
        case 250:key5=154;break;
        case 251:key5=117;break;
        case 252:key5=16;break;
        case 253:key5=110;break;
        case 254:key5=150;break;
        default:key5=65;break;
      }
      int mixed;
      key6=((mixed=paramNumber^key)&0xff)-key5;
      if (key6<0) key6+=256;
      key7=((mixed&0xffff)>>>8)-key5;
      if (key7<0) key7+=256;
      int g=0;
      while((g<chars.length)){
        char c=chars[g];
        if ((g%2)==0){
          chars[g]=(char)(c^key6);
          key6=((key6>>>3|key6<<5)^chars[g])&0xff;
        }
        else{
          chars[g]=(char)(c^key7);
          key7=((key7>>>3|key7<<5)^chars[g])&0xff;
        }
        g++;
      }
      paramsCache[i]=new String(chars).intern();
    }
    return paramsCache[i];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException exceptionWrapper(Throwable variable) throws T {
    throw (T) variable;
  }
}
