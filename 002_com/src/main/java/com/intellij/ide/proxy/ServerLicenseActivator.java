/*
 * Finishes a server license activation: it reads the ticket outcome held in a Ref, may request a
 * BundledPluginItem from the client, turns a failed ticket into a message, then updates
 * notifications and the client's plugin host and installs parts of the item. Each call target is
 * found through MemberLookup from a numeric identifier plus a long key, and pieces of keys derived
 * from that key travel as extra int and short arguments. The array from
 * ClientPluginHost.flowTokens() picks the branches. When it is null, activate narrows the request,
 * asks the client whether to notify and stops after the host update; otherwise it skips those
 * checks and reaches the install step. refreshLicense repeats only the opening state call and the
 * install step, and matchesNotification is the filter used when expiring notifications.
 */
package com.intellij.ide.proxy;

import com.intellij.ide.licensing.ClientInfo;
import com.intellij.ide.licensing.ConnectionMarker;
import com.intellij.ide.licensing.FlowToken;
import com.intellij.ide.consent.DisposableRunnable;
import com.intellij.internal.flow.guard.FlowGuardException;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.util.Ref;
import com.jetbrains.codeWithMe.model.MemberLookup;
import com.jetbrains.config.xml.CertificateSource;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Predicate;

// Members of this class and its collaborators are reached through keyed reflective lookups.
class ServerLicenseActivator implements DisposableRunnable {
  final Ref errorRef;
  final boolean allowOldTicketReuse;
  final String serverUrl;
  final Ref newLicenseRef;
  final AbstractRpcClient client;

  /**
   * Stores each argument as given by plain assignment, so the two Ref objects are shared with the
   * caller and anything set into them later is visible to it.
   */
  ServerLicenseActivator(AbstractRpcClient client, Ref errorRef, boolean allowOldTicketReuse, String serverUrl, Ref newLicenseRef) {
    this.client = client;
    this.errorRef = errorRef;
    this.allowOldTicketReuse = allowOldTicketReuse;
    this.serverUrl = serverUrl;
    this.newLicenseRef = newLicenseRef;
  }

  /**
   * Runs the whole follow-up in one pass and returns nothing; results leave through a Ref field
   * and through calls on the client, its plugin host and notifications. Every failure, checked or
   * not, is rethrown unchanged by the outer catch.
   */
  @Override
  public void activate(Application app) {
    try {
      // Fixed key for this method; every MemberLookup call and every derived key below depends on
      // it, so changing it changes which members are resolved.
      long key = 43871952477349L;
      // Each derived key is split into three pieces: bits 63..32, bits 31..16 and bits 15..0. For
      // example 0x123456789ABC gives high 0x1234, mid 0x5678 and low 0x9ABC; the low piece is
      // passed as a short.
      long requestKey = key ^ 0x5901c3f49b48L;
      int requestKeyHigh = (int)(requestKey >>> 32);
      int requestKeyMid = (int)(requestKey << 32 >>> 48);
      int requestKeyLow = (int)(requestKey << 48 >>> 48);
      long formatKey = key ^ 0x51c6d6c47e55L;
      int formatKeyHigh = (int)(formatKey >>> 32);
      int formatKeyMid = (int)(formatKey << 32 >>> 48);
      int formatKeyLow = (int)(formatKey << 48 >>> 48);
      long textKey = key ^ 0x5467d06e62feL;
      long hashKey = key ^ 0x21c2f336e52eL;
      long rejectedKey = key ^ 0x1629b2715027L;
      int rejectedKeyHigh = (int)(rejectedKey >>> 32);
      int rejectedKeyMid = (int)(rejectedKey << 32 >>> 48);
      int rejectedKeyLow = (int)(rejectedKey << 48 >>> 48);
      long notifyCheckKey = key ^ 0x40dd03d9cb14L;
      long notifyStartKey = key ^ 0x56cf335005c1L;
      long refreshKey = key ^ 0x1d2762560f38L;
      long applyKey = key ^ 0x1a701b893435L;
      int applyKeyHigh = (int)(applyKey >>> 32);
      int applyKeyMid = (int)(applyKey << 32 >>> 48);
      int applyKeyLow = (int)(applyKey << 48 >>> 48);
      long showKey = key ^ 0x461775cf7e20L;
      long expireKey = key ^ 0x29fec1d2e32aL;
      long markerKey = key ^ 0x66b673bed449L;
      int markerKeyHigh = (int)(markerKey >>> 32);
      int markerKeyMid = (int)(markerKey << 32 >>> 48);
      int markerKeyLow = (int)(markerKey << 48 >>> 48);
      long infoKey = key ^ 0xbf0e6f3dbL;
      int infoKeyHigh = (int)(infoKey >>> 32);
      int infoKeyMid = (int)(infoKey << 32 >>> 48);
      int infoKeyLow = (int)(infoKey << 48 >>> 48);
      long updateKey = key ^ 0x680990c393e4L;
      int updateKeyHigh = (int)(updateKey >>> 32);
      int updateKeyMid = (int)(updateKey << 32 >>> 48);
      int updateKeyLow = (int)(updateKey << 48 >>> 48);
      long bundlePartKey = key ^ 0x7bf812754f7dL;
      int bundlePartKeyHigh = (int)(bundlePartKey >>> 32);
      int bundlePartKeyMid = (int)(bundlePartKey << 32 >>> 48);
      int bundlePartKeyLow = (int)(bundlePartKey << 48 >>> 48);
      long bundleExtraKey = key ^ 0x315a4902bbfeL;
      long installKey = key ^ 0x1c730da8b4c2L;
      int installKeyHigh = (int)(installKey >>> 32);
      int installKeyMid = (int)(installKey << 32 >>> 48);
      int installKeyLow = (int)(installKey << 48 >>> 48);
      // A null result selects the longer path with extra checks; any non-null array makes the
      // later branches take their shorter form.
      FlowToken[] guard = ClientPluginHost.flowTokens();

      // Reads the client field of this, then a state object from it, and calls a method on that
      // object with false before the ticket is read.
      Object owner = MemberLookup.field(-6954190127753970941L, key).get(this);
      Object ownerState = MemberLookup.field(-7113433267892411818L, key).get(owner);
      Object[] stateArgs = MemberLookup.args(false);
      Method stateMethod = MemberLookup.method(-7122535195218340434L, key);
      try {
        stateMethod.invoke(ownerState, stateArgs);
      }
      catch (InvocationTargetException e) {
        // Reflection wraps exceptions from the target; unwrapping keeps the real exception type
        // for the catch clauses and for the final rethrow.
        throw e.getTargetException();
      }
      // The ticket comes out of a Ref field and may be null; its runtime type decides which
      // message, if any, is built below.
      TicketFailure ticket = (TicketFailure)((Ref)MemberLookup.field(-6954616077913170185L, key).get(this)).get();
      String message = null;

      // When guard is null, a true flag is narrowed so the bundle is requested only for a
      // TicketFailedException or a TicketRejectedException ticket; a false flag is never widened.
      boolean requestBundle = MemberLookup.field(-6954579367398921371L, key).getBoolean(this);
      if (guard == null && requestBundle) {
        requestBundle = ticket instanceof TicketFailedException || ticket instanceof TicketRejectedException;
      }
      if (requestBundle) {
        BundledPluginItem licenseBundle = null;
        String error = null;
        try {
          // The request passes another field of this plus the split request key; a
          // BundledPluginItem comes back, or null.
          Object requester = MemberLookup.field(-6954190127753970941L, key).get(this);
          Object[] requestArgs = MemberLookup.args(MemberLookup.field(-6954510222755012691L, key).get(this),
                                                   requestKeyHigh, requestKeyMid, (short)requestKeyLow);
          Method requestMethod = MemberLookup.method(-7109023880814515723L, key);
          try {
            licenseBundle = (BundledPluginItem)requestMethod.invoke(requester, requestArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (FailedActivationCodeException ex) {
          Object[] reasonArgs = MemberLookup.noArgs();
          Method reasonMethod = MemberLookup.method(-6954464118272306640L, key);
          try {
            error = (String)reasonMethod.invoke(ex, reasonArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (ReadFailure rf) {
          error = rf.getMessage();
        }
        ((Ref)MemberLookup.field(-6953782881540047307L, key).get(this)).set(licenseBundle);
        // A message is built here only when no item came back and either guard is set or the
        // ticket failed. The reason text, possibly null, is passed to the static formatter
        // together with the ticket.
        if (licenseBundle == null && (guard != null || ticket instanceof TicketFailedException)) {
          Object[] formatArgs = MemberLookup.args(formatKeyHigh, formatKeyMid, ticket, (short)formatKeyLow, error);
          Method formatMethod = MemberLookup.method(-7108980865550711611L, key);
          try {
            message = (String)formatMethod.invoke(null, formatArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }

      Object licenseValue;
      if (guard != null) {
        licenseValue = message;
      }
      else {
        // With guard null and no message yet, the ticket type picks a fallback. The first
        // instanceof that matches wins, so a ticket that fits several checks takes the earliest
        // branch. A null ticket or any other type leaves the message null.
        if (message == null) {
          if (ticket instanceof TicketFailedException) {
            Object[] formatArgs = MemberLookup.args(formatKeyHigh, formatKeyMid, ticket, (short)formatKeyLow, null);
            Method formatMethod = MemberLookup.method(-7108980865550711611L, key);
            try {
              message = (String)formatMethod.invoke(null, formatArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          else if (ticket instanceof TicketUnavailableException) {
            // A table string picked by the two int arguments goes through a static text lookup,
            // and the result is given to the same formatter as the error reason.
            Object[] textArgs = MemberLookup.args(decryptString(-1138474020 - -17734, -1138474020 - -(char)-29354, (int)key),
                                                  textKey, new Object[0]);
            Method textMethod = MemberLookup.method(-7079291185734324039L, key);
            Object text;
            try {
              text = textMethod.invoke(null, textArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] formatArgs = MemberLookup.args(formatKeyHigh, formatKeyMid, ticket, (short)formatKeyLow, text);
            Method formatMethod = MemberLookup.method(-7108980865550711611L, key);
            try {
              message = (String)formatMethod.invoke(null, formatArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          else if (ticket instanceof TicketException) {
            Object[] textArgs = MemberLookup.args(decryptString(-1138474020 - -17735, -1138474020 - -30349, (int)key),
                                                  textKey, new Object[0]);
            Method textMethod = MemberLookup.method(-7079291185734324039L, key);
            Object text;
            try {
              text = textMethod.invoke(null, textArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] formatArgs = MemberLookup.args(formatKeyHigh, formatKeyMid, ticket, (short)formatKeyLow, text);
            Method formatMethod = MemberLookup.method(-7108980865550711611L, key);
            try {
              message = (String)formatMethod.invoke(null, formatArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          else if (ticket instanceof TicketRejectedException) {
            // For a rejected ticket the message combines the exception's own message with a value
            // from a method on the ticket, instead of using the formatter.
            TicketRejectedException ticketRejected = (TicketRejectedException)ticket;
            String rejectedMessage = ticketRejected.getMessage();
            Object[] hashArgs = MemberLookup.args(hashKey);
            Method hashMethod = MemberLookup.method(-7109899225852877110L, key);
            Object hash;
            try {
              hash = hashMethod.invoke(ticketRejected, hashArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] rejectedArgs = MemberLookup.args(rejectedMessage, hash, rejectedKeyHigh, rejectedKeyMid, (short)rejectedKeyLow);
            Method rejectedMethod = MemberLookup.method(-6953742488929224638L, key);
            try {
              message = (String)rejectedMethod.invoke(null, rejectedArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
        // When no request ran, this is whatever the Ref already held, so an item stored earlier
        // can still be applied.
        licenseValue = ((Ref)MemberLookup.field(-6953782881540047307L, key).get(this)).get();
      }
      BundledPluginItem license = (BundledPluginItem)licenseValue;

      // notify stays true when guard is set; otherwise the client decides, and only a true answer
      // leads to the start call that receives the item, which may be null.
      AbstractRpcClient host = (AbstractRpcClient)MemberLookup.field(-6954190127753970941L, key).get(this);
      boolean notify = true;
      if (guard == null) {
        Object[] checkArgs = MemberLookup.args(notifyCheckKey);
        Method checkMethod = MemberLookup.method(-6953645999609177370L, key);
        try {
          notify = (Boolean)checkMethod.invoke(host, checkArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (notify) {
          Object starter = MemberLookup.field(-6954190127753970941L, key).get(this);
          Object[] startArgs = MemberLookup.args(notifyStartKey, license);
          Method startMethod = MemberLookup.method(-7133245489326161142L, key);
          try {
            startMethod.invoke(starter, startArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The client field is read again after the start call, so the steps below use its value
          // as it stands now.
          host = (AbstractRpcClient)MemberLookup.field(-6954190127753970941L, key).get(this);
        }
      }

      // Everything up to the early return depends on notify; when it is false, control drops
      // straight to the install step.
      if (notify) {
        // Refreshes the plugin host held by the client before the title is looked up and any
        // notification work starts.
        Object pluginHost = MemberLookup.field(-7111600076931125937L, key).get(host);
        Object[] refreshArgs = MemberLookup.args(refreshKey);
        Method refreshMethod = MemberLookup.method(-7129766508427038708L, key);
        try {
          refreshMethod.invoke(pluginHost, refreshArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The title is looked up from the table the same way as the message texts, and it is also
        // the key used to find notifications to expire.
        Object[] titleArgs = MemberLookup.args(decryptString(-1138474020 - -17732, 1138474020 - 23349, (int)key), textKey,
                                               new Object[0]);
        Method titleMethod = MemberLookup.method(-7079291185734324039L, key);
        String title;
        try {
          title = (String)titleMethod.invoke(null, titleArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        boolean updateHost;
        // updateHost is true when guard is set or an item was applied; with no item it is false
        // and only notification handling happens.
        if (guard != null) {
          updateHost = true;
        }
        else if (license != null) {
          Object applier = MemberLookup.field(-6954190127753970941L, key).get(this);
          // The split apply key and the item are interleaved as arguments in the order the
          // resolved method takes them.
          Object[] applyArgs = MemberLookup.args(applyKeyHigh, license, applyKeyMid, (short)applyKeyLow);
          Method applyMethod = MemberLookup.method(-7110138611089727101L, key);
          try {
            applyMethod.invoke(applier, applyArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          updateHost = true;
        }
        else {
          final NotificationType msgType = NotificationType.ERROR;
          // An error notification is shown only when a message exists and the ticket is not a
          // rejection. A rejected ticket with a message shows nothing here.
          if (message != null && !(ticket instanceof TicketRejectedException)) {
            Object[] showArgs = MemberLookup.args(title, showKey, message, msgType);
            Method showMethod = MemberLookup.method(-7032427150667183800L, key);
            try {
              showMethod.invoke(null, showArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          else if (ticket == null) {
            Object[] expireArgs = MemberLookup.args((Predicate<Notification>)n -> matchesNotification(msgType, title, n), expireKey);
            Method expireMethod = MemberLookup.method(-7025100345572809298L, key);
            try {
              expireMethod.invoke(null, expireArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          updateHost = false;
        }

        // With guard null, a ConnectionMarker held by the client gets the first chance to handle
        // the update. Its Boolean result decides whether the plugin host is still updated.
        if (updateHost) {
          boolean handled = false;
          AbstractRpcClient current = (AbstractRpcClient)MemberLookup.field(-6954190127753970941L, key).get(this);
          if (guard == null) {
            // The same field is read again after the instanceof test, so the cast below applies to
            // the value read at that moment.
            if (MemberLookup.field(-7111618672337184610L, key).get(current) instanceof ConnectionMarker) {
              current = (AbstractRpcClient)MemberLookup.field(-6954190127753970941L, key).get(this);
              ConnectionMarker marker = (ConnectionMarker)MemberLookup.field(-7111618672337184610L, key).get(current);
              Object[] markerArgs = MemberLookup.args(markerKeyHigh, markerKeyMid, (short)markerKeyLow);
              Method markerMethod = MemberLookup.method(-6953620371195971093L, key);
              try {
                handled = (Boolean)markerMethod.invoke(marker, markerArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            if (!handled) {
              current = (AbstractRpcClient)MemberLookup.field(-6954190127753970941L, key).get(this);
            }
          }
          if (!handled) {
            // The channel comes from the same field that held the marker, so an unhandled marker
            // is still asked for the ClientInfo.
            ClientPluginHost svr = (ClientPluginHost)MemberLookup.field(-7111600076931125937L, key).get(current);
            Object channelOwner = MemberLookup.field(-6954190127753970941L, key).get(this);
            Object channel = MemberLookup.field(-7111618672337184610L, key).get(channelOwner);
            Object[] infoArgs = MemberLookup.args(infoKeyHigh, infoKeyMid, (short)infoKeyLow);
            Method infoMethod = MemberLookup.method(-7075035042804502964L, key);
            ClientInfo inf;
            try {
              inf = (ClientInfo)infoMethod.invoke(channel, infoArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // The source is null when there is no message, so the host update then carries no
            // title and text pair.
            CertificateSource src = message != null ? new CertificateSource<>(title, message) : null;
            Object[] updateArgs = MemberLookup.args(updateKeyHigh, app, inf, updateKeyMid, src, (short)updateKeyLow);
            Method updateMethod = MemberLookup.method(-7100942254745910465L, key);
            try {
              updateMethod.invoke(svr, updateArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
        // With guard null the method ends here after notifying, so the install step runs only when
        // guard is set or notify was false.
        if (guard == null) {
          return;
        }
      }

      // Nothing is installed without an item. Otherwise two values read from the item go to the
      // install method on the client, together with the split install key.
      if (license == null) {
        return;
      }
      Object installer = MemberLookup.field(-6954190127753970941L, key).get(this);
      Object[] partArgs = MemberLookup.args(bundlePartKeyHigh, bundlePartKeyMid, (short)bundlePartKeyLow);
      Method partMethod = MemberLookup.method(-7109296857104188934L, key);
      Object part;
      try {
        part = partMethod.invoke(license, partArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] extraArgs = MemberLookup.args(bundleExtraKey);
      Method extraMethod = MemberLookup.method(-7109251279966183484L, key);
      Object extra;
      try {
        extra = extraMethod.invoke(license, extraArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] installArgs = MemberLookup.args(installKeyHigh, installKeyMid, part, extra, (short)installKeyLow);
      Method installMethod = MemberLookup.method(-7107774393617085172L, key);
      try {
        installMethod.invoke(installer, installArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      // Rethrows the caught Throwable as it is, without wrapping and without adding checked
      // exceptions to the signature.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Repeats the state call and the install step of activate using the caller's key, which every
   * lookup and derived key depends on, and rethrows failures unchanged.
   */
  @Override
  public void refreshLicense(long key) {
    try {
      long bundlePartKey = key ^ 0x39a08d417b5aL;
      int bundlePartKeyHigh = (int)(bundlePartKey >>> 32);
      int bundlePartKeyMid = (int)(bundlePartKey << 32 >>> 48);
      int bundlePartKeyLow = (int)(bundlePartKey << 48 >>> 48);
      long bundleExtraKey = key ^ 0x7302d6368fd9L;
      long installKey = key ^ 0x5e2b929c80e5L;
      int installKeyHigh = (int)(installKey >>> 32);
      int installKeyMid = (int)(installKey << 32 >>> 48);
      int installKeyLow = (int)(installKey << 48 >>> 48);
      Object owner = MemberLookup.field(-6099419031796314332L, key).get(this);
      Object ownerState = MemberLookup.field(-6237696069461371279L, key).get(owner);
      Object[] stateArgs = MemberLookup.args(false);
      Method stateMethod = MemberLookup.method(-6268753796822785655L, key);
      try {
        stateMethod.invoke(ownerState, stateArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The item is read from a Ref field, so it reflects whatever activate or other code last
      // stored there.
      BundledPluginItem license = (BundledPluginItem)((Ref)MemberLookup.field(-6100001350540015086L, key).get(this)).get();
      try {
        Object installer = license;
        // For a non-negative key a null item returns early and the install call targets the client
        // field. For a negative key the call is made on the item itself, with no null check.
        if (key >= 0L) {
          if (installer == null) {
            return;
          }
          installer = MemberLookup.field(-6099419031796314332L, key).get(this);
        }
        Object[] partArgs = MemberLookup.args(bundlePartKeyHigh, bundlePartKeyMid, (short)bundlePartKeyLow);
        Method partMethod = MemberLookup.method(-6236933029601423907L, key);
        Object part;
        try {
          part = partMethod.invoke(license, partArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] extraArgs = MemberLookup.args(bundleExtraKey);
        Method extraMethod = MemberLookup.method(-6237028121268458525L, key);
        Object extra;
        try {
          extra = extraMethod.invoke(license, extraArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] installArgs = MemberLookup.args(installKeyHigh, installKeyMid, part, extra, (short)installKeyLow);
        Method installMethod = MemberLookup.method(-6234285353639724757L, key);
        try {
          installMethod.invoke(installer, installArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      catch (FlowGuardException ex) {
        // passThrough returns its argument, so this rethrows the same FlowGuardException; the
        // outer catch then rethrows it again.
        throw passThrough(ex);
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Holds the strings unpacked by the static initializer, indexed by slot.
   */
  private static final String[] encryptedStrings;
  /**
   * Lazy cache parallel to encryptedStrings: a slot stays null until decryptString first decodes
   * it, and then holds the interned result.
   */
  private static final String[] decryptedStrings;

  // Unpacks the length-prefixed, XOR-masked string table.
  static {
    // Room for three strings. Each pass of the loop fills the next slot, so the packed data must
    // hold no more than three segments.
    String[] decoded = new String[3];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char segmentLength = 'P';
    int offset = -1;
    // offset starts at -1 and is incremented at the top of each pass. That step skips the char
    // that stores each later segment's length, while the first segment's length is given by the
    // char literal above.
    while (true) {
      offset++;
      char[] chars = packed.substring(offset, offset + segmentLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask repeats with period 7 and is combined with 90 before use; for example index 0
        // uses 90 ^ 113 = 43 and index 3 uses 90 ^ 28 = 70.
        switch (index % 7) {
          case 0: mask = 113; break;
          case 1: mask = 113; break;
          case 2: mask = 110; break;
          case 3: mask = 28; break;
          case 4: mask = 58; break;
          case 5: mask = 80; break;
          default: mask = 63; break;
        }
        chars[index] = (char)(chars[index] ^ (90 ^ mask));
        index++;
      }
      while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      // After a segment, offset points at the next length char. Reaching or passing the packed
      // length ends the loop, so the data must end exactly on a segment boundary.
      if ((offset += segmentLength) >= packedLength) {
        break;
      }
      segmentLength = packed.charAt(offset);
    }
    encryptedStrings = decoded;
    // Only sized here; entries are filled on demand by decryptString.
    decryptedStrings = new String[3];
  }

  /**
   * Used as a Predicate on notifications. It returns false at once for a different type; otherwise
   * it returns the Boolean from a static comparison of the expected title with the notification's
   * title.
   */
  private static boolean matchesNotification(NotificationType msgType, String title, Notification n) {
    try {
      long key = 139879229601986L;
      FlowToken[] guard = ClientPluginHost.flowTokens();
      boolean matches;
      try {
        if (msgType != n.getType()) {
          return false;
        }
        Object[] compareArgs = MemberLookup.args(title, n.getTitle());
        Method compareMethod = MemberLookup.method(-5082692064550513426L, key);
        try {
          matches = (Boolean)compareMethod.invoke(null, compareArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Both branches return the same value, so the guard array does not change the outcome
        // here.
        if (guard != null) {
          return matches;
        }
      }
      catch (FlowGuardException ex) {
        throw passThrough(ex);
      }
      return matches;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns the exception as it is, so callers can write a throw statement that rethrows the same
   * object.
   */
  private static Exception passThrough(Exception ex) {
    return ex;
  }

  // Decrypts the table entry chosen by slotKey and key, caching the result.
  private static String decryptString(int slotKey, int seedKey, int key) {
    // The slot is the XOR of slotKey, key and a constant, keeping only the low 16 bits. The result
    // must fall in 0..2 to fit the tables. The first call for a slot fixes the cached value, and
    // later calls return it without using seedKey.
    int index = (slotKey ^ key ^ 0x1587) & 0xffff;
    if (decryptedStrings[index] == null) {
      char[] chars = encryptedStrings[index].toCharArray();
      int seed;
      // The low byte of the stored first char picks a seed from a fixed 256-entry substitution
      // table; for example a first char of 3 gives seed 40.
      switch (chars[0] & 0xff) {
        case 0: seed = 176; break;
        case 1: seed = 249; break;
        case 2: seed = 255; break;
        case 3: seed = 40; break;
        case 4: seed = 240; break;
        case 5: seed = 50; break;
        case 6: seed = 17; break;
        case 7: seed = 52; break;
        case 8: seed = 19; break;
        case 9: seed = 114; break;
        case 10: seed = 93; break;
        case 11: seed = 179; break;
        case 12: seed = 230; break;
        case 13: seed = 34; break;
        case 14: seed = 9; break;
        case 15: seed = 165; break;
        case 16: seed = 46; break;
        case 17: seed = 254; break;
        case 18: seed = 21; break;
        case 19: seed = 197; break;
        case 20: seed = 16; break;
        case 21: seed = 96; break;
        case 22: seed = 219; break;
        case 23: seed = 101; break;
        case 24: seed = 185; break;
        case 25: seed = 76; break;
        case 26: seed = 92; break;
        case 27: seed = 56; break;
        case 28: seed = 70; break;
        case 29: seed = 122; break;
        case 30: seed = 127; break;
        case 31: seed = 144; break;
        case 32: seed = 36; break;
        case 33: seed = 116; break;
        case 34: seed = 169; break;
        case 35: seed = 229; break;
        case 36: seed = 241; break;
        case 37: seed = 182; break;
        case 38: seed = 10; break;
        case 39: seed = 136; break;
        case 40: seed = 29; break;
        case 41: seed = 246; break;
        case 42: seed = 45; break;
        case 43: seed = 140; break;
        case 44: seed = 53; break;
        case 45: seed = 203; break;
        case 46: seed = 35; break;
        case 47: seed = 20; break;
        case 48: seed = 160; break;
        case 49: seed = 212; break;
        case 50: seed = 75; break;
        case 51: seed = 231; break;
        case 52: seed = 85; break;
        case 53: seed = 103; break;
        case 54: seed = 72; break;
        case 55: seed = 227; break;
        case 56: seed = 172; break;
        case 57: seed = 89; break;
        case 58: seed = 44; break;
        case 59: seed = 74; break;
        case 60: seed = 223; break;
        case 61: seed = 150; break;
        case 62: seed = 59; break;
        case 63: seed = 204; break;
        case 64: seed = 6; break;
        case 65: seed = 49; break;
        case 66: seed = 7; break;
        case 67: seed = 134; break;
        case 68: seed = 113; break;
        case 69: seed = 120; break;
        case 70: seed = 226; break;
        case 71: seed = 168; break;
        case 72: seed = 167; break;
        case 73: seed = 173; break;
        case 74: seed = 181; break;
        case 75: seed = 189; break;
        case 76: seed = 86; break;
        case 77: seed = 88; break;
        case 78: seed = 105; break;
        case 79: seed = 31; break;
        case 80: seed = 194; break;
        case 81: seed = 69; break;
        case 82: seed = 129; break;
        case 83: seed = 190; break;
        case 84: seed = 153; break;
        case 85: seed = 33; break;
        case 86: seed = 161; break;
        case 87: seed = 30; break;
        case 88: seed = 156; break;
        case 89: seed = 164; break;
        case 90: seed = 110; break;
        case 91: seed = 245; break;
        case 92: seed = 139; break;
        case 93: seed = 2; break;
        case 94: seed = 125; break;
        case 95: seed = 192; break;
        case 96: seed = 126; break;
        case 97: seed = 47; break;
        case 98: seed = 62; break;
        case 99: seed = 100; break;
        case 100: seed = 170; break;
        case 101: seed = 68; break;
        case 102: seed = 97; break;
        case 103: seed = 41; break;
        case 104: seed = 228; break;
        case 105: seed = 208; break;
        case 106: seed = 213; break;
        case 107: seed = 199; break;
        case 108: seed = 106; break;
        case 109: seed = 186; break;
        case 110: seed = 151; break;
        case 111: seed = 61; break;
        case 112: seed = 224; break;
        case 113: seed = 133; break;
        case 114: seed = 54; break;
        case 115: seed = 188; break;
        case 116: seed = 43; break;
        case 117: seed = 155; break;
        case 118: seed = 180; break;
        case 119: seed = 214; break;
        case 120: seed = 237; break;
        case 121: seed = 251; break;
        case 122: seed = 196; break;
        case 123: seed = 99; break;
        case 124: seed = 234; break;
        case 125: seed = 95; break;
        case 126: seed = 166; break;
        case 127: seed = 78; break;
        case 128: seed = 58; break;
        case 129: seed = 11; break;
        case 130: seed = 12; break;
        case 131: seed = 90; break;
        case 132: seed = 87; break;
        case 133: seed = 13; break;
        case 134: seed = 142; break;
        case 135: seed = 236; break;
        case 136: seed = 232; break;
        case 137: seed = 15; break;
        case 138: seed = 118; break;
        case 139: seed = 193; break;
        case 140: seed = 4; break;
        case 141: seed = 130; break;
        case 142: seed = 250; break;
        case 143: seed = 42; break;
        case 144: seed = 209; break;
        case 145: seed = 225; break;
        case 146: seed = 215; break;
        case 147: seed = 218; break;
        case 148: seed = 154; break;
        case 149: seed = 57; break;
        case 150: seed = 73; break;
        case 151: seed = 98; break;
        case 152: seed = 32; break;
        case 153: seed = 8; break;
        case 154: seed = 91; break;
        case 155: seed = 80; break;
        case 156: seed = 5; break;
        case 157: seed = 38; break;
        case 158: seed = 51; break;
        case 159: seed = 83; break;
        case 160: seed = 22; break;
        case 161: seed = 102; break;
        case 162: seed = 107; break;
        case 163: seed = 216; break;
        case 164: seed = 82; break;
        case 165: seed = 242; break;
        case 166: seed = 132; break;
        case 167: seed = 67; break;
        case 168: seed = 206; break;
        case 169: seed = 253; break;
        case 170: seed = 184; break;
        case 171: seed = 81; break;
        case 172: seed = 221; break;
        case 173: seed = 158; break;
        case 174: seed = 247; break;
        case 175: seed = 131; break;
        case 176: seed = 37; break;
        case 177: seed = 117; break;
        case 178: seed = 115; break;
        case 179: seed = 138; break;
        case 180: seed = 123; break;
        case 181: seed = 146; break;
        case 182: seed = 210; break;
        case 183: seed = 104; break;
        case 184: seed = 143; break;
        case 185: seed = 23; break;
        case 186: seed = 162; break;
        case 187: seed = 145; break;
        case 188: seed = 163; break;
        case 189: seed = 27; break;
        case 190: seed = 119; break;
        case 191: seed = 174; break;
        case 192: seed = 207; break;
        case 193: seed = 191; break;
        case 194: seed = 217; break;
        case 195: seed = 220; break;
        case 196: seed = 28; break;
        case 197: seed = 24; break;
        case 198: seed = 239; break;
        case 199: seed = 243; break;
        case 200: seed = 187; break;
        case 201: seed = 252; break;
        case 202: seed = 48; break;
        case 203: seed = 201; break;
        case 204: seed = 177; break;
        case 205: seed = 178; break;
        case 206: seed = 238; break;
        case 207: seed = 84; break;
        case 208: seed = 205; break;
        case 209: seed = 39; break;
        case 210: seed = 108; break;
        case 211: seed = 121; break;
        case 212: seed = 222; break;
        case 213: seed = 124; break;
        case 214: seed = 159; break;
        case 215: seed = 25; break;
        case 216: seed = 149; break;
        case 217: seed = 26; break;
        case 218: seed = 211; break;
        case 219: seed = 66; break;
        case 220: seed = 71; break;
        case 221: seed = 200; break;
        case 222: seed = 235; break;
        case 223: seed = 244; break;
        case 224: seed = 79; break;
        case 225: seed = 171; break;
        case 226: seed = 1; break;
        case 227: seed = 0; break;
        case 228: seed = 3; break;
        case 229: seed = 94; break;
        case 230: seed = 109; break;
        case 231: seed = 175; break;
        case 232: seed = 63; break;
        case 233: seed = 111; break;
        case 234: seed = 152; break;
        case 235: seed = 195; break;
        case 236: seed = 77; break;
        case 237: seed = 135; break;
        case 238: seed = 65; break;
        case 239: seed = 137; break;
        case 240: seed = 147; break;
        case 241: seed = 14; break;
        case 242: seed = 55; break;
        case 243: seed = 60; break;
        case 244: seed = 248; break;
        case 245: seed = 157; break;
        case 246: seed = 198; break;
        case 247: seed = 112; break;
        case 248: seed = 183; break;
        case 249: seed = 141; break;
        case 250: seed = 128; break;
        case 251: seed = 64; break;
        case 252: seed = 18; break;
        case 253: seed = 148; break;
        case 254: seed = 233; break;
        default: seed = 202; break;
      }
      int mixed;
      // Both starting keys come from seedKey ^ key: the low byte minus the seed, and the second
      // byte minus the seed, each wrapped into 0..255. For example a low byte of 16 with seed 40
      // gives -24 and then 232.
      int evenKey = ((mixed = seedKey ^ key) & 0xff) - seed;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - seed;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate running keys. After each char is decoded, its key is
      // rotated right by 3 within 8 bits and XORed with the decoded char; for example 232 rotates
      // to 29. Each output therefore depends on all earlier chars at the same parity, including
      // the first.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char)(chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char)(chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // Interning makes equal decoded strings share one instance; the cache write means the loop
      // runs at most once per slot as long as calls do not overlap.
      decryptedStrings[index] = new String(chars).intern();
    }
    return decryptedStrings[index];
  }

  /**
   * The cast to T is erased at run time, so any Throwable, checked or not, leaves the method
   * unwrapped. It never returns normally; the RuntimeException return type only lets callers write
   * throw sneakyThrow(t), so the compiler treats the call as the end of the path.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T)thrown;
  }
}
