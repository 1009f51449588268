package pelmefen.clients.gateway.webclient.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Listens for the user toggling the output status. */
final class OutputToggleListener implements ActionListener {

    /**
     * Setting a non-null value hides the modal dialog, so showDialog returns 11 for a toggle
     * request.
     */
    OutputToggleListener(OutputControlDialog owner) {
        this.owner = owner;
    }
    
    /* implementation from ActionListener interface */
    public void actionPerformed(ActionEvent e) {
        // result code for a toggle request
        owner.setValue(new Integer(11));
    }
    
    private OutputControlDialog owner;
}
