// Stand-in for the IDE platform's HTML fragments: text is escaped, elements wrap their children.
package com.intellij.openapi.util.text;

public abstract class HtmlChunk {
  public static Element tag(String name) {
    return new Element(name, "");
  }

  public static Element html() {
    return tag("html");
  }

  public static Element body() {
    return tag("body");
  }

  public static Element br() {
    return tag("br");
  }

  public static HtmlChunk raw(String html) {
    return new HtmlChunk() {
      @Override
      public String toString() {
        return html;
      }
    };
  }

  public static HtmlChunk text(String text) {
    // Only &, < and > are escaped here and newlines stay; the platform also escapes quotes and
    // turns newlines into <br/>.
    return raw(text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
  }

  public Element wrapWith(Element element) {
    return element.addRaw(toString());
  }

  public static final class Element extends HtmlChunk {
    private final String name;
    private final String content;

    private Element(String name, String content) {
      this.name = name;
      this.content = content;
    }

    public Element addRaw(String html) {
      return new Element(name, content + html);
    }

    @Override
    public String toString() {
      return content.isEmpty() ? "<" + name + "/>" : "<" + name + ">" + content + "</" + name + ">";
    }
  }
}
