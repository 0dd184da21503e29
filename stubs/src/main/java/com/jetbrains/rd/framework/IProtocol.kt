// Stand-in for the rd framework's protocol type: one end of the connection between frontend and backend.
package com.jetbrains.rd.framework

interface IProtocol
