// Stand-in for the IDE platform's SVG loader: the stand-in renders no SVG, so it reads the data as a raster image.
package com.intellij.util;

import java.awt.Image;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import javax.imageio.ImageIO;

public final class SVGLoader {
  private SVGLoader() {
  }

  /**
   * Ignores scale and cannot read SVG, unlike the IDE platform, which renders SVG at that scale.
   */
  public static Image load(InputStream stream, float scale) throws IOException {
    Image image = ImageIO.read(stream);
    if (image == null) {
      throw new IOException("cannot read the image");
    }
    return image;
  }

  public static Image load(URL url, float scale) throws IOException {
    try (InputStream stream = url.openStream()) {
      return load(stream, scale);
    }
  }
}
