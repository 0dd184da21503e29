package app.render;

import app.render.tree.TreeRealizer;

/**
 * A named set of realizers, one slot per realizer type.
 */
public class RealizerConfig {
  public final String name;
  /**
   * Every slot starts null; only the name is set at construction.
   */
  public ShapeRealizer shapeRealizer;
  public PositionCalculator positionCalculator;
  public EdgeRealizer edgeRealizer;
  public PortRealizer portRealizer;
  public BendRealizer bendRealizer;
  public ArrowRealizer arrowRealizer;
  public LabelRealizer labelRealizer;
  public GroupRealizer groupRealizer;
  public SelectionRealizer selectionRealizer;
  public RectRealizer rectRealizer;
  public ImageRealizer imageRealizer;
  public TreeRealizer treeRealizer;
  public NodeLabelRealizer nodeLabelRealizer;
  public TableRealizer tableRealizer;
  public ProxyRealizer proxyRealizer;
  public BaseRealizer baseRealizer;
  /**
   * The container realizer; box elements pass their changes on to it. Null when there is none.
   */
  public ContainerRealizer realizer;

  /**
   * ClassRegistry creates each new shape with a config named DEFAULT.
   */
  public RealizerConfig(String name) {
    this.name = name;
  }
}
