/*
 * Button handler that shows the PtzControl's progress indicator and then asks its PTZ channel to
 * take ownership, in that order.
 */
package pelmefen.clients.gateway.webclient.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ReloadAction implements ActionListener {

    private PtzControl panel;
    
    ReloadAction(PtzControl panel) {
        super();
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        panel.showProgress();
        panel.ptzChannel.takeOwnership();        
    }
}
