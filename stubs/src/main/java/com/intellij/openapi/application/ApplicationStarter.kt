// Stand-in for the IDE host's command-line starter: a descriptor registers it under its command name.
package com.intellij.openapi.application

interface ApplicationStarter {
  /** Runs the command with the arguments that follow its name on the command line. */
  suspend fun start(args: List<String>)
}
