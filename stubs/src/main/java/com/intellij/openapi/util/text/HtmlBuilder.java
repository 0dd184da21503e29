// Stand-in for the IDE platform's HTML builder.
package com.intellij.openapi.util.text;

public final class HtmlBuilder {
  private final StringBuilder content = new StringBuilder();

  public HtmlBuilder append(HtmlChunk chunk) {
    content.append(chunk);
    return this;
  }

  /** Appends [text], escaped. */
  public HtmlBuilder append(String text) {
    return append(HtmlChunk.text(text));
  }

  public HtmlBuilder br() {
    return append(HtmlChunk.br());
  }

  public HtmlChunk.Element wrapWith(HtmlChunk.Element element) {
    return element.addRaw(content.toString());
  }

  @Override
  public String toString() {
    return content.toString();
  }
}
