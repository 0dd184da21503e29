/*
 * Snaps the pointer while items are resized, so their edges line up with other items' edges or
 * their sizes match other items' widths and heights. prepareSnap stores the items and their
 * bounds, indexes the widths and heights of the other snappable shapes in two ordered trees, and
 * builds edge segments for them. snap turns the handle type and pointer travel into size and edge
 * deltas, collects weighted candidates within a scale-adjusted tolerance and passes them to
 * resolve. reset clears this state, so snap must follow a prepareSnap. Further helpers give the
 * bounds and drawing of a handle line beside a shape.
 */
package app.render;

import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import app.edge.EdgeNode;
import app.edge.EdgeTree;
import app.geom.Margins;
import app.geom.Point;
import app.model.BoundsMap;
import app.graph.Figure;

public class SnapRouter extends ToolBase {
	/**
	 * Items being resized, as passed to prepareSnap; snap looks each one up in boundsMap.
	 */
	private Collection items;
	private BoundsMap boundsMap;
	/**
	 * Widths of the other snappable shapes in order, with each key holding every figure of that
	 * width; horizontalIndex does the same for heights.
	 */
	private EdgeTree verticalIndex;
	private EdgeTree horizontalIndex;
	/**
	 * Edge segments of the other items, built by collectLines.
	 */
	private List guides;

	public SnapRouter() {
		this(null);
	}

	public SnapRouter(EditorContext context) {
		super(context);
	}

	/**
	 * Nulls all prepared state, so prepareSnap must run again before the next snap.
	 */
	public void reset() {
		super.reset();
		items = null;
		verticalIndex = null;
		horizontalIndex = null;
		boundsMap = null;
		guides = null;
	}

	public void prepareSnap(Point startPoint, Collection excludeItems,
			BoundsMap boundsMap) {
		begin(startPoint);

		EditorContext context = getContext();
		initState();

		this.items = excludeItems;
		this.boundsMap = boundsMap;
		this.horizontalIndex = new EdgeTree();
		this.verticalIndex = new EdgeTree();

		// Collect all other items
		HashSet excluded = new HashSet(excludeItems);
		List all = new ArrayList(context.getModel().size() - excluded.size());
		collectOtherItems(excludeItems, all);

		Iterator it = all.iterator();

		while (it.hasNext()) {
			Figure figure = (Figure) it.next();
			ShapeGeometry info = context.getModel().shapeOf(figure);
			// Shapes that fail isSnappable add neither a width nor a height.
			if (!isSnappable(info))
				continue;

			indexEdge(figure, info.getWidth(), verticalIndex);
			indexEdge(figure, info.getHeight(), horizontalIndex);
		}

		this.guides = collectLines(all);
	}

	protected List collectLines(Collection items) {
		List result = new ArrayList();
		Iterator it = items.iterator();

		while (it.hasNext()) {
			Figure figure = (Figure) it.next();
			addGuides(figure, result);
		}

		return result;
	}

	protected void addGuides(Figure item, Collection result) {
		ShapeGeometry info = getContext().getModel().shapeOf(item);

		if (!isSnappable(info))
			return;

		addSegments(info, result);
	}

	/**
	 * Adds eight segments per shape. Each edge appears twice: once with its own side code and no
	 * range, and once with the opposite side code and a span (innerX to maxX, or minY to maxY).
	 * This lets a moving bottom edge in snap catch another item's top edge, and likewise for the
	 * other sides.
	 */
	protected void addSegments(ShapeGeometry info, Collection result) {
		// axis 0: lines at the top and bottom edge (sides 1 and 2)
		double minX = info.getX();
		double minY = info.getY();
		result.add(new Segment((byte) 0, (byte) 1, new Point(
				minX, minY), null, 1));
		double maxY = (minY + info.getHeight());
		result.add(new Segment((byte) 0, (byte) 2, new Point(minX,
				maxY), null, 1));

		double width = info.getWidth();
		double innerX = info.getInnerX();

		double maxX = innerX + width;

		result.add(new Segment((byte) 0, (byte) 2, new Point(minX,
				minY), innerX, maxX, null, 1));
		result.add(new Segment((byte) 0, (byte) 1, new Point(
				minX, maxY), innerX, maxX, null, 1));

		// axis 1: lines at the left and right edge (sides 4 and 8)
		double innerY = info.getInnerY();
		result.add(new Segment((byte) 1, (byte) 4, new Point(
				innerX, innerY), null, 1));
		result.add(new Segment((byte) 1, (byte) 8, new Point(
				maxX, innerY), null, 1));

		result.add(new Segment((byte) 1, (byte) 8, new Point(
				innerX, innerY), minY, maxY, null, 1));
		result.add(new Segment((byte) 1, (byte) 4, new Point(
				maxX, innerY), minY, maxY, null, 1));
	}

	/**
	 * Inserts value so that equal values share one EdgeKey. If find gives no node, the key goes
	 * first unless the first key already has this value. Otherwise the figure joins the node after
	 * n when that node matches, or a new key is attached after n.
	 */
	private void indexEdge(Figure figure, double value, EdgeTree index) {
		EdgeKey key = new EdgeKey(value);

		EdgeNode n = index.find(key);

		if (n == null) {
			if (index.size() == 0) {
				index.add(key);
				key.figures.add(figure);
				return;
			}

			EdgeKey p = (EdgeKey) index.first().getKey();

			if (p.value == value) {
				key = p;
				key.figures.add(figure);
				return;
			}

			index.insert(index.first(), key);
			key.figures.add(figure);
			return;
		}

		if (n.next() != null && ((EdgeKey) n.next().getKey()).value == value) {
			key = (EdgeKey) n.next().getKey();
		} else {
			index.attach(n, key);
		}

		key.figures.add(figure);
	}

	/**
	 * Returns p moved to the best snap, or p itself when no widths were indexed, or when a form is
	 * resized by handle 0, 2, 3 or 5.
	 */
	public Point snap(Point p, byte handleType, boolean forForm, boolean proportional) {
		Point reference = currentPoint();

		finish();

		if (verticalIndex.size() == 0)
			return p;

		if (forForm) {
			switch (handleType) {
			case 0:
			case 2:
			case 3:
			case 5:
				return p;
			}
		}

		// Pointer travel from the point read before finish() is called.
		double dx = p.x - reference.x;
		double dy = p.y - reference.y;

		// sy scales the width change, sx the height change; tx, ty, ux and uy
		// weight the movement of the left, top, right and bottom edge
		double sx;
		double sy;
		double tx;
		double ty;
		double ux;
		double uy;

		// Handle 4, not proportional, gives sx=1 and uy=1 with the rest 0, so only the height
		// grows by dy and only the bottom edge moves.
		switch (handleType) {
		case 0:
			sx = -1;
			sy = -1;
			tx = 1;
			ty = 1;
			ux = proportional ? (-1) : 0;
			uy = proportional ? (-1) : 0;
			break;
		case 1:
			sx = -1;
			sy = 0;
			tx = 0;
			ty = 1;
			ux = 0;
			uy = proportional ? (-1) : 0;
			break;
		case 2:
			sx = -1;
			sy = 1;
			tx = proportional ? (-1) : 0;
			ty = 1;
			ux = 1;
			uy = proportional ? (-1) : 0;
			break;
		case 3:
			sx = 1;
			sy = -1;
			tx = 1;
			ty = proportional ? (-1) : 0;
			ux = proportional ? (-1) : 0;
			uy = 1;
			break;
		case 4:
			sx = 1;
			sy = 0;
			tx = 0;
			ty = proportional ? (-1) : 0;
			ux = 0;
			uy = 1;
			break;
		case 5:
			sx = 1;
			sy = 1;
			tx = proportional ? (-1) : 0;
			ty = proportional ? (-1) : 0;
			ux = 1;
			uy = 1;
			break;
		case 6:
			sx = 0;
			sy = -1;
			tx = 1;
			ty = 0;
			ux = proportional ? (-1) : 0;
			uy = 0;
			break;
		case 7:
			sx = 0;
			sy = 1;
			tx = proportional ? (-1) : 0;
			ty = 0;
			ux = 1;
			uy = 0;
			break;
		default:
			sx = 0;
			sy = 0;
			tx = 0;
			ty = 0;
			ux = 0;
			uy = 0;
		}

		// Proportional resizes move both opposite edges, so size changes double: handle 7 with
		// dx=5 gives width +10 and left edge -5.
		if (proportional) {
			sx *= 2;
			sy *= 2;
		}

		double widthDelta = dx * sy;
		double heightDelta = dy * sx;
		double leftDelta = tx * dx;
		double topDelta = ty * dy;

		List snapResults = new ArrayList(5);

		// Tolerance divided by scale gives model units: 8 at scale 2 gives 4.
		double distance = getSnapTolerance() / getContext().getScale();

		for (Iterator it = items.iterator(); it.hasNext();) {
			Figure item = (Figure) it.next();

			Rectangle2D.Double bounds = (Rectangle2D.Double) boundsMap.get(item);

			if (bounds == null)
				continue;

			double bLeft = bounds.getX() + leftDelta;
			double bWidth = bounds.width + widthDelta;
			double bRight = bLeft + bWidth;
			double bTop = bounds.getY() + topDelta;
			double bHeight = bounds.height + heightDelta;
			double bBottom = bTop + bHeight;

			Constraints c = getContext().getModel().shapeOf(item).getConstraints();

			// Near a min or max size, width or height snapping is turned off by zeroing its
			// weights; they stay zero for every later item in the loop.
			if (c != null) {
				Margins min = c.getMin();

				if (min != null) {
					if (bWidth - distance < min.horizontal) {
						ux = tx = sy = 0;
					}

					if (bHeight - distance < min.vertical) {
						uy = ty = sx = 0;
					}
				}

				Margins max = c.getMax();

				if (max != null) {
					if (bWidth + distance > max.horizontal) {
						ux = tx = sy = 0;
					}

					if (bHeight + distance > max.vertical) {
						uy = ty = sx = 0;
					}
				}
			}

			// keyFactor 1/sy turns a width gap into pointer travel: with sy=2, a width 6 short
			// moves the pointer 3.
			if (sy != 0) {
				SnapResult sizeSnap = findNearest(item, 1 / sy, bWidth, verticalIndex, p.x, true);
				if (sizeSnap.getWeight() > 0)
					snapResults.add(sizeSnap);
			}

			if (sx != 0) {
				SnapResult sizeSnap = findNearest(item, 1 / sx, bHeight, horizontalIndex, p.y, false);
				if (sizeSnap.getWeight() > 0)
					snapResults.add(sizeSnap);
			}

			// A guide is tried only if its span overlaps the projected item and the matching edge
			// moves. Weight is distance minus the gap, so closer guides weigh more: distance 4,
			// guide at x 103 and bLeft 100 give d=3, weight 1 and target p.x+3 when tx=1.
			for (Iterator gi = guides.iterator(); gi.hasNext();) {
				Segment line = (Segment) gi.next();

				// axis 1 lines are compared on x, the others on y
				if (line.getAxis() == 1) {
					if (line.getSide() == 4) {
						if (tx != 0 && line.getMin() < bBottom
								&& line.getMax() > bTop) {
							double d = line.getPoint().x - bLeft;
							if (Math.abs(d) < distance)
								snapResults.add(SnapResult.of(distance - Math.abs(d), line,
										true, p.x + d * tx));
						}
					} else if (line.getSide() == 8) {
						if (ux != 0 && line.getMin() < bBottom
								&& line.getMax() > bTop) {
							double d = line.getPoint().x - bRight;
							if (Math.abs(d) < distance)
								snapResults.add(SnapResult.of(distance - Math.abs(d), line,
										true, p.x + d * ux));
						}
					}
				} else if (line.getSide() == 1) {
					if (ty != 0 && line.getMin() < bRight && line.getMax() > bLeft) {
						double d = line.getPoint().y - bTop;
						if (Math.abs(d) < distance)
							snapResults.add(SnapResult.of(distance - Math.abs(d), line,
									false, p.y + d * ty));
					}
				} else if (line.getSide() == 2) {
					if (uy != 0 && line.getMin() < bRight && line.getMax() > bLeft) {
						double d = line.getPoint().y - bBottom;
						if (Math.abs(d) < distance)
							snapResults.add(SnapResult.of(distance - Math.abs(d), line,
									false, p.y + d * uy));
					}
				}
			}
		}

		// All candidates, possibly none, go to resolve together with the unsnapped point.
		return resolve(snapResults, p);
	}

	/**
	 * Checks the node find returns and the node after it (or the first node when find gives none)
	 * for a value within tolerance of keyOffset; a missing neighbour counts as infinitely far.
	 */
	private SnapResult findNearest(Figure ignoreFigure, double keyFactor,
			double keyOffset, EdgeTree index, double startPoint, boolean vertical) {
		double epsilon = getSnapTolerance() / getContext().getScale();

		EdgeNode n = index.find(new EdgeKey(keyOffset));

		EdgeNode next = n != null ? n.next() : index.first();

		double below = n != null ? ((EdgeKey) n.getKey()).value
				- keyOffset : Double.POSITIVE_INFINITY;

		double above = next != null ? ((EdgeKey) next.getKey()).value
				- keyOffset : Double.POSITIVE_INFINITY;

		double delta;
		EdgeKey key;

		// below wins ties. With offset 98, neighbours 95 and 100 and epsilon 4, below is -3 and
		// above is 2, so 100 is chosen with delta 2 times keyFactor.
		if (Math.abs(below) < epsilon) {
			if (Math.abs(above) < Math.abs(below)) {
				delta = above * keyFactor;
				key = (EdgeKey) next.getKey();
			} else {
				delta = below * keyFactor;
				key = (EdgeKey) n.getKey();
			}
		} else if (Math.abs(above) < epsilon) {
			delta = above * keyFactor;
			key = (EdgeKey) next.getKey();
		} else {
			return SnapResult.NONE;
		}

		// Weight is 1/(1+|delta|): 1 for an exact match, 1/3 for delta 2.
		return SnapResult.of(delta != 0 ? 1 / (1 + Math.abs(delta)) : 1,
				new EdgeCallback(this, key, vertical, ignoreFigure), vertical,
				delta + startPoint);
	}

	/**
	 * For vertical, a band from 15 above to 10 below the top edge across the inner width;
	 * otherwise the same band around the inner left x, over the full height.
	 */
	private Rectangle2D getHandleBounds(DiagramModel model, Figure item, boolean vertical) {
		ShapeGeometry info = model.shapeOf(item);

		if (vertical) {
			return new Line2D.Double(info.getInnerX(), info.getY() - 15,
					info.getInnerX() + info.getWidth(), info.getY() + 10).getBounds2D();
		} else {
			return new Line2D.Double(info.getInnerX() - 15, info.getY(),
					info.getInnerX() + 10, info.getY() + info.getHeight()).getBounds2D();
		}

	}

	private void drawHandle(Graphics2D g, DiagramModel model, Figure item, boolean vertical) {
		ShapeGeometry info = model.shapeOf(item);

		if (vertical) {
			drawLine(g, info.getInnerX(), info.getY() - 5, info.getInnerX()
					+ info.getWidth(), info.getY() - 5);
		} else {
			drawLine(g, info.getInnerX() - 5, info.getY(), info.getInnerX() - 5,
					info.getY() + info.getHeight());
		}

	}

	/**
	 * Static entry points let other classes in the package reach the private handle helpers.
	 */
	static void drawHandleFor(SnapRouter r, Graphics2D g, DiagramModel model,
			Figure item, boolean vertical) {
		r.drawHandle(g, model, item, vertical);
	}

	static Rectangle2D getHandleBoundsFor(SnapRouter r, DiagramModel model,
			Figure item, boolean vertical) {
		return r.getHandleBounds(model, item, vertical);
	}
}
