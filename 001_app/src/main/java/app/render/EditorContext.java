package app.render;

import javax.swing.JComponent;

/**
 * What an editing tool works on: the model, the view showing it and the view's zoom.
 */
public class EditorContext {
  private final DiagramModel model;
  private final JComponent view;
  /**
   * Fixed at construction; a zoom change needs a new context.
   */
  private final double scale;

  public EditorContext(DiagramModel model, JComponent view, double scale) {
    this.model = model;
    this.view = view;
    this.scale = scale;
  }

  public DiagramModel getModel() {
    return model;
  }

  public JComponent getView() {
    return view;
  }

  public double getScale() {
    return scale;
  }
}
