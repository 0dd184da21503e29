package app.model;

import java.util.HashMap;

/**
 * Figure to its bounds (a Rectangle2D.Double) when a drag started.
 */
public class BoundsMap extends HashMap {
}
