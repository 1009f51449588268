package pelmefen.clients.gateway.webclient.ui;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Dialog for displaying messages. Allows appplication to continue
 * while dialog is open.
 */
public final class MessageDialog extends BaseDialog {
    
    /**
     * Modeless, so showDialog returns right away; OkListener disposes the dialog when OK is
     * pressed.
     */
    public MessageDialog(Component parent, String message) {
        super(parent);
        addButtons(true, false);
        setModeless(true);
        setResizable(false);
        this.message = message;
    }

    /* IMPLEMENTATION FOR BASE DIALOG **********************/

    protected JPanel buildContent() {
        
        JPanel panel = new JPanel(new BorderLayout());
        // The message is shown in a single JLabel with no wrapping unless it is HTML.
        panel.add(new JLabel(message), BorderLayout.CENTER);

        return panel;
    }
    
    private String message;
}
