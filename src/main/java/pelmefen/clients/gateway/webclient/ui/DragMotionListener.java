/*
 * Mouse-motion handler for a PtzControl. It works with PlotMouseAdapter through fields on the
 * control: the press handler sets currentAction, zoomArea and dragTracker, and this class updates
 * them while the mouse moves. Moving without a button switches between the hand and default
 * cursors over the control icon. Area-zoom drags grow a zoom box held to the control's aspect
 * ratio and kept inside the video bounds. Move drags send PTZ commands only when the sector or
 * speed under the pointer changes.
 */
package pelmefen.clients.gateway.webclient.ui;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import pelmefen.clients.gateway.ptz.PtzSpeed;

final class DragMotionListener extends MouseMotionAdapter {

    private PtzControl plot;
    
    DragMotionListener(PtzControl plot) {
        super();
        this.plot = plot;
    }            
    
    
    @Override
    public final void mouseMoved(MouseEvent evt) {

        int x = evt.getX();
        int y = evt.getY();

        if (plot.iconBounds.contains(x, y)) {
            plot.videoArea.setCursor(PtzControl.handCursor);
        } else {
            plot.videoArea.setCursor(PtzControl.defaultCursor);
        }
        
    }

    @Override
    public final void mouseDragged(MouseEvent evt) {

        int x = evt.getX();
        int y = evt.getY();
        int dx = 0;
        int dy = 0;

        if ( plot.currentAction == InteractionMode.AreaZoomAction && plot.zoomArea != null) {
            dx = Math.abs(x - plot.zoomArea.startX);
            dy = Math.abs(y - plot.zoomArea.startY);
            // The dx/dy ratio picks the leading side, and the other side is derived from it.
            // Example, aspectRatio 1.5, start (0,0): pointer (90,30) gives ratio 3, dy = 90/1.5 =
            // 60, box 90×60. Pointer (30,40) gives ratio 0.75, dx = 40*1.5 = 60, box 60×40. A dy
            // of zero gives an infinite ratio, or NaN when dx is also zero; NaN takes the else
            // branch.
            float ratio = (float) dx/dy;
            // check the drag direction
            if (ratio > plot.aspectRatio) {               
                dx = (int) (dx/plot.aspectRatio);
                dy = (y > plot.zoomArea.startY) ? dx : -dx;
                y = plot.zoomArea.startY + dy;
            } else {
                dy = (int) (dy*plot.aspectRatio);
                dx = (x > plot.zoomArea.startX) ? dy : -dy;
                x = plot.zoomArea.startX + dx;
            }
            // create tracker
            AreaZoomTracker tracker = new AreaZoomTracker(plot.zoomArea.startX, plot.zoomArea.startY, x, y);
            // get rectangle representing zoom area
            Rectangle rectangle = tracker.toRectangle();
            // check if area inside video area bounds
            if (plot.videoBounds.contains(rectangle)) {
                plot.zoomArea.endX = x;
                plot.zoomArea.endY = y;
                plot.revalidate();
                plot.repaint();
            }            
            // Returning here keeps the move logic from running in area-zoom mode.
            return;
        }
        else {
            if ( plot.currentAction == InteractionMode.MoveAction ) {
                CursorInfo sector = PtzControl.sectorAt(plot, x, y);
                PtzSpeed   speed  = PtzControl.speedAt(plot, x, y);

                // only issue move command if the move actually changed to somewhere else than
                // the previous location
                boolean moved = false;
                boolean speedChanged = false;

                // Identity comparison with the last recorded values: commands go out only when the
                // sector or speed object differs.
                if ( plot.dragTracker.cursor != sector ) {
                    moved = true;
                }

                if ( plot.dragTracker.speed != speed ) {
                    speedChanged = true;
                }

                // Stop is sent only when the sector changes; a speed-only change sends a new move
                // without a stop. Entering the center sector sends a stop and no move, which halts
                // the camera.
                if ( moved || speedChanged ) {
                    // save current location
                    plot.dragTracker.cursor = sector;
                    plot.dragTracker.speed = speed;

                    // stop on channel
                    if (moved)
                        plot.ptzChannel.stop();

                    // send move command on channel if not center
                    if (sector != PtzControl.centerSector)
                        plot.ptzChannel.move(sector.target, speed);

                    // update cursor
                    plot.videoArea.setCursor(sector.cursor);
                    // Revalidate and repaint so the control redraws for the new sector.
                    plot.revalidate();
                    plot.repaint();
                }
            }
        }
    }
}
