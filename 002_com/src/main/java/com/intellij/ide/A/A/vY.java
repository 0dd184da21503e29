package com.intellij.ide.A.A;

import com.intellij.openapi.project.Project;
import com.intellij.ui.LicensingFacade;

import java.io.File;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Future;
import java.util.function.BiConsumer;

/** The licence session of the host's product when no backend plug-in of it is licensed on its own: a vn under one 48-bit key. */
public class vY extends vn {
    public vY(com.intellij.ide.A.Y owner, boolean licensedByPlugin, int transportId, String clientName, List<?> hostPlugins,
              long key, Collection<com.intellij.ide.A.w.D> descriptors, String sessionId, Future<? extends Project> projectFuture,
              BiConsumer<? super Project, Boolean> projectListener,
              BiConsumer<? super Project, ? super LicensingFacade> licenseListener, File sessionFile) {
        super((int) (key >>> 32), owner, transportId, clientName, descriptors, sessionId, projectFuture, (int) (key << 32 >>> 48),
                projectListener, (short) key, licenseListener, sessionFile);
    }
}
