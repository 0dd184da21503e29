package app.render;

/**
 * A constant object that is identified by its name.
 */
final class NamedToken {

  /**
   * The name of this token.
   */
  private final String text;

  NamedToken(String text) {
    this.text = text;
  }

  /**
   * equals is not overridden, so two tokens with the same text remain distinct objects.
   */
  public String toString() {
    return text;
  }
}
