package app.render;

import app.tree.BoundsEditor;

import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * A shape drawn by the realizers of its configuration. baseX and baseY hold where it was last
 * placed; restoreWidth and restoreHeight the size last given through setBounds.
 */
public class ClassRegistry extends ShapeGeometry {
  public RealizerConfig config = new RealizerConfig("DEFAULT");
  protected double baseX;
  protected double baseY;
  protected double restoreWidth;
  protected double restoreHeight;
  private boolean valid = true;

  public ClassRegistry() {
  }

  /**
   * The ClassRegistry fields are copied only from a ClassRegistry; from a plain shape they keep
   * their defaults.
   */
  public ClassRegistry(ShapeGeometry source) {
    super(source);
    if (source instanceof ClassRegistry) {
      copyState((ClassRegistry) source);
    }
  }

  public static Registry createRegistry() {
    return new Registry();
  }

  protected void copyFrom(ClassRegistry source) {
    // Goes through the setters, so subclasses see each value as it is set.
    setPosition(source.getX(), source.getY());
    setSize(source.getWidth(), source.getHeight());
    setColor(source.getColor());
    setConstraints(source.getConstraints());
    copyState(source);
  }

  private void copyState(ClassRegistry source) {
    // The config is shared, not copied; changing its slots affects both registries.
    config = source.config;
    baseX = source.baseX;
    baseY = source.baseY;
    restoreWidth = source.restoreWidth;
    restoreHeight = source.restoreHeight;
  }

  public void setRect(double x, double y, double width, double height) {
    // The base is where updateBounds puts the shape back.
    baseX = x;
    baseY = y;
    setPosition(x, y);
    setSize(width, height);
    // Marked invalid after placing, so the next updateBounds resets to this same base.
    invalidate();
  }

  /**
   * The size given here is the one restored later.
   */
  public void setBounds(Rectangle2D bounds) {
    // Recorded here because setRect never changes the restore size.
    restoreWidth = bounds.getWidth();
    restoreHeight = bounds.getHeight();
    setRect(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());
  }

  public Rectangle2D.Double getBounds() {
    return new Rectangle2D.Double(getX(), getY(), getWidth(), getHeight());
  }

  /**
   * Marks the placement as out of date; updateBounds puts the shape back at its base.
   */
  public void invalidate() {
    valid = false;
  }

  public void updateBounds() {
    if (!valid) {
      setPosition(baseX, baseY);
      valid = true;
    }
  }

  public void invalidateLayout() {
    // Forces the position back to the base even when it was still valid.
    invalidate();
    updateBounds();
  }

  /**
   * A plain registry has no editable margins, so it has no bounds editor.
   */
  public BoundsEditor getHandle() {
    return null;
  }

  /**
   * Reads six doubles in the order writeState writes them; both methods must change together. The
   * size and the valid flag are not stored.
   */
  public void readState(ObjectInputStream stream) throws IOException, ClassNotFoundException {
    double x = stream.readDouble();
    double y = stream.readDouble();
    // The current position and the base may differ, so both are kept.
    setPosition(x, y);
    baseX = stream.readDouble();
    baseY = stream.readDouble();
    restoreWidth = stream.readDouble();
    restoreHeight = stream.readDouble();
  }

  public void writeState(ObjectOutputStream stream) throws IOException {
    stream.writeDouble(getX());
    stream.writeDouble(getY());
    stream.writeDouble(baseX);
    stream.writeDouble(baseY);
    stream.writeDouble(restoreWidth);
    stream.writeDouble(restoreHeight);
  }
}
