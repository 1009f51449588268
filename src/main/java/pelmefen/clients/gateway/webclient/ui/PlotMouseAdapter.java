/*
 * Mouse-button handler for a PtzControl's video area. It starts and ends the interactions that
 * DragMotionListener continues. A press on the control icon enters move mode and records the start
 * sector and speed. A press elsewhere inside the video, when the channel supports area zoom,
 * starts a zoom box. Release ends either mode, sends an area-zoom or stop command, resets the
 * cursor and returns to NoAction. A click inside the video centers the camera on that point when
 * the channel can center.
 */
package pelmefen.clients.gateway.webclient.ui;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import pelmefen.clients.gateway.ptz.PtzSpeed;

final class PlotMouseAdapter extends MouseAdapter {

    private PtzControl plot;
    
    PlotMouseAdapter(PtzControl plot) {
        super();
        this.plot = plot;
    }

    @Override
    public final void mouseClicked(MouseEvent evt) {
        // Clicks and presses do nothing while no frame is present.
        if (plot.currentFrame == null)
            return;
        int x = evt.getX();
        int y = evt.getY();
        if (plot.ptzChannel.canCenter() && plot.videoBounds.contains(x, y)) {
            // Converts to coordinates relative to the video's top-left corner before
            // toCameraPoint.
            Point point = plot.toCameraPoint(x - plot.videoBounds.x, y - plot.videoBounds.y);
            plot.ptzChannel.center(point.x, point.y);
        }
    }

    @Override
    public final void mousePressed(MouseEvent evt) {

        if (plot.currentFrame == null)
            return;

        int x = evt.getX();
        int y = evt.getY();

        // check if we are on the icon
        if (plot.iconBounds.contains(x, y)) {
            plot.currentAction = InteractionMode.MoveAction;

            CursorInfo sector = PtzControl.sectorAt(plot, x, y);
            PtzSpeed   speed  = PtzControl.speedAt(plot, x, y);

            // Records the start sector and speed, so mouseDragged sends commands only once they
            // change.
            plot.dragTracker  = new CursorSpeed(sector, speed);
            plot.videoArea.setCursor(PtzControl.moveCursor);
            plot.revalidate();  // force the repaint
            plot.repaint();
        } else {
            if(plot.ptzChannel.canAreaZoom() && plot.videoBounds.contains(x, y)) {
                plot.videoArea.setCursor(PtzControl.crosshairCursor);
                plot.currentAction = InteractionMode.AreaZoomAction;
                plot.zoomArea = new AreaZoomTracker(x, y);
                plot.revalidate();
                plot.repaint();                
            }
        }
    }

    @Override
    public final void mouseReleased(MouseEvent evt) {

        int x = evt.getX();
        int y = evt.getY();

        if ( plot.currentAction == InteractionMode.AreaZoomAction && plot.zoomArea != null) {
            Rectangle rectangle = plot.zoomArea.toRectangle();
            // Boxes narrower than 30 pixels are dropped with no command, so a press and release
            // without a drag does not zoom.
            if (rectangle.width >= 30) {
                // calc coordinates
                int left = (rectangle.x - plot.videoBounds.x) + (rectangle.width / 2);
                int top = (rectangle.y - plot.videoBounds.y) + (rectangle.height / 2);
                // left and top are the box center in video coordinates. zoom is the video width as
                // a percentage of the box width: a 160-pixel box in a 640-pixel video gives
                // 100*640/160 = 400.
                int zoom = (100 * plot.videoBounds.width) / rectangle.width;
                Point point = plot.toCameraPoint(left, top);
                plot.ptzChannel.areaZoom(point.x, point.y, zoom);
            }
            plot.zoomArea = null;
            plot.revalidate();
            plot.repaint();
        }
        else {
            if ( plot.currentAction == InteractionMode.MoveAction ) {
                // Releasing after a move drag always sends stop.
                plot.ptzChannel.stop();
                plot.revalidate();
                plot.repaint();
            }
        }

        if (plot.iconBounds.contains(x, y)) {
            plot.videoArea.setCursor(PtzControl.handCursor);
        } else {
            plot.videoArea.setCursor(PtzControl.defaultCursor);
        }
        // Resetting the mode stops later motion events from acting on the finished interaction.
        plot.currentAction = InteractionMode.NoAction;
    }
}
