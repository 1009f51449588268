package pelmefen.clients.gateway.webclient.ui;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Point;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import pelmefen.clients.gateway.webclient.skin.ButtonFactory;
import pelmefen.clients.gateway.webclient.skin.Localizer;

/**
 * Abstract base class for dialogs in this application.
 * Requires implementation of buildContent() which should return a
 * JPanel containing the contents of the dialog.
 */
public abstract class BaseDialog extends JOptionPane {

    // subtypes should call this method from their constructor
    public BaseDialog(Component parent) {
        // Starts modal and fixed-size; setModeless and setResizable only take effect if called
        // before showDialog, which applies them to each new dialog.
        this.parent = parent;
        this.modality = Dialog.DEFAULT_MODALITY_TYPE;
        this.resizable = false;
    }

    /**
     * Modeless dialogs let showDialog return as soon as the dialog appears, and are disposed by
     * the button listeners instead.
     */
    public final void setModeless(boolean modeless) {
        modality = modeless ? Dialog.ModalityType.MODELESS : Dialog.DEFAULT_MODALITY_TYPE;
    }

    public final void setResizable(boolean resizable)
    {
        this.resizable = resizable;
    }

    // subtypes should call this method from their constructor
    public final void addButtons(boolean ok, boolean cancel) {

        // If both flags are false, setOptions is never called and the option pane keeps its own
        // default options.
        ArrayList buttons = new ArrayList();

        if (ok) {
            okButton = ButtonFactory.createButton("menu_ok.png", 0);
            okButton.setToolTipText(Localizer.getString("Dialog_Ok"));
            okButton.addActionListener(new OkListener(this));
            buttons.add(okButton);
        }

        if (cancel) {
            cancelButton = ButtonFactory.createButton("menu_cancel.png", 0);
            cancelButton.setToolTipText(Localizer.getString("Dialog_Cancel"));
            cancelButton.addActionListener(new CancelListener(this));
            buttons.add(cancelButton);
        }

        if (!buttons.isEmpty())
            setOptions(buttons.toArray());
    }

    /**
     * Shows the dialog with given title. Returns an int indicating
     * which button was pressed.
     */
    public final int showDialog(String title) {
        return showDialog(title, null);
    }

    /**
     * Shows the dialog at given location with given title. Returns an int indicating
     * which button was pressed.
     */
    public final int showDialog(String title, Point location) {
        
        // show the dialog
        setMessage(buildContent());
        setMessageType(JOptionPane.PLAIN_MESSAGE);

        // A new JDialog is built on every call, replacing the one closeDialog and isDialogVisible
        // refer to.
        dialog = createDialog(parent, title);
        
        if (location != null) {
            // The location is the dialog's bottom-left corner. For example, y 400 with a height of
            // 150 puts the top edge at 250.
            dialog.setLocation(location.x, location.y - dialog.getHeight());
        }

        dialog.setModalityType(modality);
        dialog.setResizable(resizable);

        dialog.setVisible(true);

        // if dialog is not modeless then dispose of the dialog now
        if (modality != Dialog.ModalityType.MODELESS)
            dialog.dispose();
 
        // get the result
        Object value = getValue();

        // A dialog closed from its frame, or a modeless one still open, leaves a non-Integer
        // value, which is reported as CLOSED_OPTION.
        if (value instanceof Integer)
            return ((Integer)value).intValue();
        else
            return JOptionPane.CLOSED_OPTION;
    }

    // allows clients to determine if the dialog is visible
    public final boolean isDialogVisible() {
        // False before the first showDialog.
        return (dialog != null && dialog.isVisible());
    }

    /* FOR IMPLEMENTATION IN SUBTYPES */
    /** Method to override in subtype. Should return the dialog content. */
    protected abstract JPanel buildContent();

    // should be called from OkListener when ok button is pressed
    protected void accept() {
        // Unlike reject, this can be overridden. Any non-null value makes the option pane hide its
        // dialog.
        setValue(new Integer(JOptionPane.OK_OPTION));
    }

    // should be called from CancelListener when cancel button is pressed
    protected final void reject() {
        setValue(new Integer(JOptionPane.CANCEL_OPTION));
    }

    /**
     * Does nothing before the first showDialog.
     */
    public final void closeDialog() {
        if (dialog != null)
            dialog.dispose();
    }

    protected JButton okButton;

    private JDialog dialog;

    private JButton cancelButton;

    private Component parent;

    /**
     * Package-private so OkListener and CancelListener can check for modeless dialogs.
     */
    Dialog.ModalityType modality;

    private boolean resizable;
}
