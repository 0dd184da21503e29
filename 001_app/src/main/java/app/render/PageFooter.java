/*
 * Places a footer text block in the bottom strip of a page's printable area. Coordinates depend on
 * the page format's orientation, then are shifted and scaled for the page's position, offset and
 * scale. The strip height is the text layout's height plus a fixed 20.
 */
package app.render;

import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Paper;

public class PageFooter extends TextBlock {

	void layoutFooter() {
		// Cleared first, so null or empty text leaves a zero frame and builds no layout.
		bounds.setFrame(0, 0, 0, 0);

		if (text == null || "".equals(text))
			return;

		layout = new TextLayout(text, font, page.graphics.getFontRenderContext());

		Rectangle2D r = layout.getBounds();
		double stringDescent = 20;
		double stringHeight = r.getHeight() + stringDescent;

		Paper paper = page.format.getPaper();

		if (page.format.getOrientation() == PageFormat.PORTRAIT) {
			bounds = new Rectangle2D.Double(paper.getImageableX(), paper
					.getImageableY()
					+ paper.getImageableHeight() - stringHeight, paper
					.getImageableWidth(), stringHeight);
			// Shifts down by one imageable height per later page: pageIndex 0 of 3 moves down two
			// heights.
			bounds.y += (page.pageCount - page.pageIndex - 1)
					* paper.getImageableHeight();
		} else if (page.format.getOrientation() == PageFormat.LANDSCAPE) {
			bounds = new Rectangle2D.Double(paper.getHeight()
					- paper.getImageableY() - paper.getImageableHeight(), paper
					.getImageableX()
					+ paper.getImageableWidth() - stringHeight, paper
					.getImageableHeight(), stringHeight);
			bounds.y += (page.pageCount - page.pageIndex - 1)
					* paper.getImageableWidth();
		} else if (page.format.getOrientation() == PageFormat.REVERSE_LANDSCAPE) {
			bounds = new Rectangle2D.Double(paper.getImageableY(), paper
					.getWidth()
					- paper.getImageableX() - stringHeight, paper
					.getImageableHeight(), stringHeight);
			bounds.y += (page.pageCount - page.pageIndex - 1)
					* paper.getImageableWidth();
		}

		// x uses the unscaled width: width 100, offset 1 and scale 2 move x left by 100 and make
		// the width 200.
		bounds.x -= page.offset * bounds.width;
		bounds.width *= page.scale;
	}
}
