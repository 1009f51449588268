package pelmefen.clients.gateway.webclient.ui;

import java.awt.Rectangle;
import java.awt.Shape;

/**
 * Tracks the rectangle dragged for an area zoom, from its start to its end point.
 */
final class AreaZoomTracker
{
  AreaZoomTracker(int x, int y)
  {
    this(x, y, x, y);
  }

  AreaZoomTracker(int aStartX, int aStartY, int aEndX, int aEndY)
  {
    startX = aStartX;
    startY = aStartY;
    endX = aEndX;
    endY = aEndY;
  }

  /**Returns the dragged area with a positive width and height*/
  final Rectangle toRectangle()
  {
    return new Rectangle(Math.min(startX, endX), Math.min(startY, endY), Math.abs(endX - startX), Math.abs(endY - startY));
  }

  /**Returns the outline drawn while dragging*/
  final Shape getShape()
  {
    return toRectangle();
  }

  int startX;
  int startY;
  int endX;
  int endY;
}
