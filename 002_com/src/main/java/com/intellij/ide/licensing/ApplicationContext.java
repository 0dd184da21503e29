package com.intellij.ide.licensing;

/**
 * The account licensing session; also takes the flow values the licence reader passes on.
 */
public class ApplicationContext {
  /** Takes flow values; none is kept. */
  public static void consume(int[] values) {
  }

  /** Takes flow values; none is kept. */
  public static void init(int[] values) {
  }
}
