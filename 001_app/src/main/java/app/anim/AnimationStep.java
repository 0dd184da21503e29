package app.anim;

/**
 * One animation: start, then update with values from 0 to 1, then restore.
 */
public interface AnimationStep {
  void start();

  /**
   * Called between start and restore; restore comes after the last update.
   */
  void update(double value);

  void restore();

  long getTimestamp();
}
