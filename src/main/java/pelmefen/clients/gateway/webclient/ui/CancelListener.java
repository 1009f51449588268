package pelmefen.clients.gateway.webclient.ui;

import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

    /** Listens for the Cancel button being pressed. */
final class CancelListener implements ActionListener {

    CancelListener(BaseDialog owner) {
        this.owner = owner;
    }

    /* implementation from the ActionListener interface */
    public void actionPerformed(ActionEvent event) {
        // Setting the value hides the dialog and ends a modal showDialog.
        owner.reject();
        
        // modeless dialogs are not disposed by showDialog,
        // so close them here
        if (owner.modality == Dialog.ModalityType.MODELESS)
            owner.closeDialog();
    }
    
    private BaseDialog owner;
}
