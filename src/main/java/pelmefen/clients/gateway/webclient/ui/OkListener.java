package pelmefen.clients.gateway.webclient.ui;

import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listens for the OK button being pressed.
 */
final class OkListener implements ActionListener {

    OkListener(BaseDialog owner) {
        this.owner = owner;
    }
    
    /* implementation from ActionListener */
    public void actionPerformed(ActionEvent event) {
        // accept may be overridden by subtypes; setting the value hides the dialog.
        owner.accept();
        
        // modeless dialogs are not disposed by showDialog,
        // so close them here
        if (owner.modality == Dialog.ModalityType.MODELESS)
            owner.closeDialog();
    }
    
    private BaseDialog owner;
}
