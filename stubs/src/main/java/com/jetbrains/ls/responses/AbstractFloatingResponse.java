// Stand-in for the licence-server client's floating-licence response; it carries no stamp, signature or ticket.
package com.jetbrains.ls.responses;

public abstract class AbstractFloatingResponse extends AbstractResponse {
}
