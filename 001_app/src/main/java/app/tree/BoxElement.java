/*
 * Box-shaped node geometry that keeps its own width and height (100 by 80 by default), two sets of
 * margins called origin and current, and flags for auto-sizing and fitting to content. Changes to
 * bounds, margins or fitting ask the realizer held in config to refresh this element, and a dirty
 * flag makes getBounds refresh again before answering. copyFrom and the copy constructor carry
 * every box field across, and writeState and readState store the same fields in one fixed order
 * behind a version byte of 0. buildHandlerMap builds the class-to-handler table that pairs certain
 * classes with a shared NodeHandler or a shared HitTester.
 */
package app.tree;

import app.geom.Margins;
import app.io.StreamFormatException;
import app.render.ClassRegistry;
import app.render.Constraints;
import app.render.RealizerConfig;
import app.render.Registry;
import app.render.ShapeGeometry;

import java.awt.Insets;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Map;

public class BoxElement extends ClassRegistry implements Placeable {
   private boolean autoSize = true;
   private boolean fitToContent;
   /**
    * Set by setBounds and by setFitToContent, and read by getBounds to decide whether the realizer
    * must refresh before the bounds are returned.
    */
   private boolean dirty;
   private double width = 100.0;
   private double height = 80.0;
   private double originTop;
   private double originBottom;
   private double originLeft;
   private double originRight;
   /**
    * The current margins start at 15 on each side, while the origin margins start at 0.
    */
   private double currentTop = 15.0;
   private double currentBottom = 15.0;
   private double currentLeft = 15.0;
   private double currentRight = 15.0;
   /**
    * Re-entrancy guard for setBounds, so a realizer refresh that calls setBounds again returns at
    * once instead of recursing.
    */
   private boolean updating;
   /**
    * Created on first use by getHandle while a realizer is present, and dropped once the realizer
    * is gone.
    */
   private DefaultBoundsEditor boundsEditor;
   // handler key classes, resolved by name on first use
   static Class zClass;
   static Class zLClass;
   static Class vzClass;
   static Class afClass;
   static Class aZClass;
   static Class omClass;
   static Class voClass;

   public BoxElement() {
      this.setAutoSize(true);
   }

   public BoxElement(ShapeGeometry source) {
      super(source);
      if(source instanceof BoxElement) {
         this.copyFrom((BoxElement)source);
      }

   }

   /**
    * autoSize is held off while the superclass copy and the box setters run, and the source's own
    * value is applied only as the last step. Each margin setter refreshes the realizer when one is
    * set, so a copy may trigger several refreshes.
    */
   protected void copyFrom(ClassRegistry source) {
      this.setAutoSize(false);
      super.copyFrom(source);
      if(source instanceof BoxElement) {
         BoxElement other = (BoxElement)source;
         this.setOriginBounds(other.getOriginBounds());
         this.setCurrentBounds(other.getCurrentBounds());
         this.setWidth(other.getWidth());
         this.setHeight(other.getHeight());
         this.setFitToContent(other.getFitToContent());
         this.setAutoSize(other.getAutoSize());
      }
   }

   /**
    * Starts from the registry's map and adds seven class keys: three share one NodeHandler and
    * four share one HitTester backed by a fresh Registry. The key classes are cached in the static
    * fields, so only the first call resolves them by name.
    */
   public static Map buildHandlerMap() {
      Map handlers = createRegistry().getMap();
      HitTester hitTester = new HitTester(new Registry());
      NodeHandler nodeHandler = new NodeHandler();
      handlers.put(zClass == null?(zClass = classForName("A.G.A.z")):zClass, nodeHandler);
      handlers.put(zLClass == null?(zLClass = classForName("A.G.zL")):zLClass, nodeHandler);
      handlers.put(vzClass == null?(vzClass = classForName("A.G.vz")):vzClass, nodeHandler);
      handlers.put(afClass == null?(afClass = classForName("A.G.AF")):afClass, hitTester);
      handlers.put(aZClass == null?(aZClass = classForName("A.G.aZ")):aZClass, hitTester);
      handlers.put(omClass == null?(omClass = classForName("A.G.Om")):omClass, hitTester);
      handlers.put(voClass == null?(voClass = classForName("A.G.vo")):voClass, hitTester);
      return handlers;
   }

   /**
    * With a realizer present, the element is marked dirty and refreshed before the superclass
    * stores the new rectangle. Without a realizer, the rectangle is stored directly.
    */
   public void setBounds(Rectangle2D bounds) {
      if(this.updating) {
         return;
      }

      if(this.config.realizer != null) {
         this.setDirty(true);

         try {
            // The flag is set before refresh and cleared in finally, so an exception thrown by the
            // realizer still releases the guard.
            this.updating = true;
            this.config.realizer.refresh(this);
         } finally {
            this.updating = false;
         }
      }

      super.setBounds(bounds);
   }

   public boolean getAutoSize() {
      return this.autoSize;
   }

   public void setAutoSize(boolean autoSize) {
      this.autoSize = autoSize;
   }

   public boolean getFitToContent() {
      return this.fitToContent;
   }

   public boolean getDirty() {
      return this.dirty;
   }

   public void setDirty(boolean dirty) {
      this.dirty = dirty;
   }

   public double getWidth() {
      return this.width;
   }

   public void setWidth(double width) {
      this.width = width;
   }

   public double getHeight() {
      return this.height;
   }

   public void setHeight(double height) {
      this.height = height;
   }

   public ShapeGeometry createCopy(ShapeGeometry source) {
      return new BoxElement(source);
   }

   /**
    * Does nothing when the flag already has the requested value. Otherwise it adjusts the size,
    * marks the element dirty and invalidates the layout.
    */
   public void setFitToContent(boolean fitToContent) {
      if(this.fitToContent != fitToContent) {
         this.fitToContent = fitToContent;
         if(fitToContent) {
            Constraints constraints = this.getConstraints();
            if(constraints != null) {
               // The size is only raised to the limits, never lowered. For example, a width of 50
               // against a minimum of 80 becomes 80, while a width of 120 stays 120.
               double minWidth = constraints.getLimits().minWidth();
               double minHeight = constraints.getLimits().minHeight();
               if(this.width < minWidth) {
                  this.width = minWidth;
               }

               if(this.height < minHeight) {
                  this.height = minHeight;
               }
            }

            // The clamped size is applied as a rectangle anchored at baseX and baseY, the
            // inherited base position.
            super.setRect(this.baseX, this.baseY, this.width, this.height);
            if(DiagramTreeModel.bypass) {
               this.width = this.restoreWidth;
               this.height = this.restoreHeight;
            }
         } else {
            // Turning fitting off puts back the inherited restoreWidth and restoreHeight instead
            // of keeping the fitted size.
            this.width = this.restoreWidth;
            this.height = this.restoreHeight;
         }

         this.setDirty(true);
         this.invalidateLayout();
      }

   }

   /**
    * When the element is dirty and a realizer exists, the realizer refreshes it and the layout is
    * invalidated before the superclass rectangle is returned. This method does not clear the dirty
    * flag itself.
    */
   public Rectangle2D.Double getBounds() {
      if(this.getDirty() && this.config.realizer != null) {
         this.config.realizer.refresh(this);
         this.invalidateLayout();
      }

      return super.getBounds();
   }

   /**
    * Margins takes its values in the order top, left, bottom, right; getCurrentBounds uses the
    * same order.
    */
   public Margins getOriginBounds() {
      return new Margins(this.originTop, this.originLeft, this.originBottom, this.originRight);
   }

   public Margins getCurrentBounds() {
      return new Margins(this.currentTop, this.currentLeft, this.currentBottom, this.currentRight);
   }

   public static ChangeHandler createDefaultHandler() {
      return new DefaultChangeHandler();
   }

   /**
    * With a realizer, one DefaultBoundsEditor per element is cached and reused. Without one, the
    * cache is cleared so a later realizer gets a fresh editor, and the superclass handle is
    * returned.
    */
   public BoundsEditor getHandle() {
      if(this.config.realizer != null) {
         if(this.boundsEditor == null) {
            this.boundsEditor = new DefaultBoundsEditor(this);
         }

         return this.boundsEditor;
      } else {
         this.boundsEditor = null;
         return super.getHandle();
      }
   }

   public void setCurrentInsets(Insets insets) {
      this.setCurrentBounds(new Margins(insets));
   }

   /**
    * The four sides are stored first, so the realizer refresh that follows already sees the new
    * values.
    */
   public void setCurrentBounds(Margins margins) {
      this.currentBottom = margins.bottom;
      this.currentTop = margins.top;
      this.currentLeft = margins.left;
      this.currentRight = margins.right;
      if(this.config.realizer != null) {
         this.config.realizer.refresh(this);
      }

   }

   public void setOriginInsets(Insets insets) {
      this.setOriginBounds(new Margins(insets));
   }

   public void setOriginBounds(Margins margins) {
      this.originTop = margins.top;
      this.originBottom = margins.bottom;
      this.originRight = margins.right;
      this.originLeft = margins.left;
      if(this.config.realizer != null) {
         this.config.realizer.refresh(this);
      }

   }

   /**
    * Only version byte 0 is understood, and any other byte raises StreamFormatException. The
    * superclass state is read before the box fields, which follow exactly the order writeState
    * uses; changing one order without the other corrupts every field after the change.
    */
   public void readState(ObjectInputStream stream) throws IOException, ClassNotFoundException {
      try {
         switch(stream.readByte()) {
         case 0:
            super.readState(stream);
            this.autoSize = stream.readBoolean();
            this.height = stream.readDouble();
            this.width = stream.readDouble();
            this.originBottom = stream.readDouble();
            this.originLeft = stream.readDouble();
            this.originTop = stream.readDouble();
            this.originRight = stream.readDouble();
            this.currentBottom = stream.readDouble();
            this.currentLeft = stream.readDouble();
            this.currentTop = stream.readDouble();
            this.currentRight = stream.readDouble();
            this.fitToContent = stream.readBoolean();
            if(!DiagramTreeModel.bypass) {
               return;
            }
         default:
            throw new StreamFormatException();
         }
      } catch (IOException e) {
         throw e;
      }
   }

   /**
    * Writes the version byte, then the superclass state, then autoSize, height, width, the origin
    * sides, the current sides and fitToContent, which is the order readState expects.
    */
   public void writeState(ObjectOutputStream stream) throws IOException {
      stream.writeByte(0);
      super.writeState(stream);
      stream.writeBoolean(this.autoSize);
      stream.writeDouble(this.height);
      stream.writeDouble(this.width);
      stream.writeDouble(this.originBottom);
      stream.writeDouble(this.originLeft);
      stream.writeDouble(this.originTop);
      stream.writeDouble(this.originRight);
      stream.writeDouble(this.currentBottom);
      stream.writeDouble(this.currentLeft);
      stream.writeDouble(this.currentTop);
      stream.writeDouble(this.currentRight);
      stream.writeBoolean(this.fitToContent);
   }

   /**
    * A missing class surfaces as NoClassDefFoundError carrying the original message, so callers do
    * not have to handle a checked exception.
    */
   static Class classForName(String name) {
      try {
         return Class.forName(name);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }

   /**
    * Static helpers give other classes in this package direct access to private and inherited
    * fields without going through the overridable methods.
    */
   static boolean readAutoSize(BoxElement element) {
      return element.autoSize;
   }

   static RealizerConfig getContainer(BoxElement element) {
      return element.config;
   }

   /**
    * Each static setter returns the value it stored, so it can be used inside an expression.
    */
   static double setOriginRight(BoxElement element, double value) {
      element.originRight = value;
      return value;
   }

   /**
    * getAnchorX, getBaseX, getAnchorXBase and getAnchorXRef all read the same baseX field, and the
    * four Y variants likewise all read baseY.
    */
   static double getAnchorX(BoxElement element) {
      return element.baseX;
   }

   static double getRestoreWidth(BoxElement element) {
      return element.restoreWidth;
   }

   static double getBaseX(BoxElement element) {
      return element.baseX;
   }

   static double getSavedWidth(BoxElement element) {
      return element.restoreWidth;
   }

   static double setOriginTop(BoxElement element, double value) {
      element.originTop = value;
      return value;
   }

   static double getAnchorY(BoxElement element) {
      return element.baseY;
   }

   static double getBaseY(BoxElement element) {
      return element.baseY;
   }

   static double setOriginBottom(BoxElement element, double value) {
      element.originBottom = value;
      return value;
   }

   static double getAnchorYRef(BoxElement element) {
      return element.baseY;
   }

   static double getSavedHeight(BoxElement element) {
      return element.restoreHeight;
   }

   static double getAnchorYBase(BoxElement element) {
      return element.baseY;
   }

   static double getRestoreHeight(BoxElement element) {
      return element.restoreHeight;
   }

   static double setOriginLeft(BoxElement element, double value) {
      element.originLeft = value;
      return value;
   }

   static double getAnchorXBase(BoxElement element) {
      return element.baseX;
   }

   static double getAnchorXRef(BoxElement element) {
      return element.baseX;
   }

   static boolean setAutoSizeOf(BoxElement element, boolean value) {
      element.autoSize = value;
      return value;
   }

   static RealizerConfig getContainerRef(BoxElement element) {
      return element.config;
   }

   static RealizerConfig getContainerAlt(BoxElement element) {
      return element.config;
   }
}
