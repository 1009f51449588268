/*
 * Button handler that closes the PTZ channel of a PtzControl, then empties and hides its control
 * panel. It then revalidates and repaints the menu panel and the control so the freed space is
 * laid out again.
 */
package pelmefen.clients.gateway.webclient.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ClosePanelAction implements ActionListener {

    private PtzControl plot;
    
    ClosePanelAction(PtzControl plot) {
        super();
        this.plot = plot;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        plot.ptzChannel.close();
        plot.controlPanel.removeAll();
        plot.controlPanel.setVisible(false);
        plot.menuPanel.revalidate();
        plot.revalidate();
        plot.repaint();
    }
}
