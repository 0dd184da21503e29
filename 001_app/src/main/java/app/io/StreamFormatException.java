package app.io;

import java.io.IOException;

/**
 * A stored state in a version or layout that cannot be read.
 */
public class StreamFormatException extends IOException {
  public StreamFormatException() {
    // Being an IOException, it passes through readers that already declare IOException.
    super("Unsupported stream format");
  }
}
