/*
 * A handle tied to a pointer: setting its position runs the coordinates through unzoomX and
 * unzoomY and moves the owning pointer there.
 */
package app.render;

import app.geom.Point;

public final class ZoomedPoint extends Handle {
    private Pointer owner;

    public ZoomedPoint(Pointer owner, Point point, byte slot) {
        super(point, slot);
        this.owner = owner;
    }

    public Pointer getOwner() {
        return owner;
    }

    public void setPosition(double x, double y) {
        owner.moveTo(unzoomX(x), unzoomY(y));
    }
}
