// Stand-in for the IDE host's application: the application-level services and message bus (see local.host.Host).
package com.intellij.openapi.application

import com.intellij.openapi.components.ComponentManager

interface Application : ComponentManager
