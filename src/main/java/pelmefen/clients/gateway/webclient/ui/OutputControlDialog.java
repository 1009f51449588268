/*
 * Shows a dialog with two ways to drive a digital output and only a Cancel button. The toggle
 * button's listener sets the option value to 11. The pulse button's listener checks the number
 * typed in the pulse field. If it is from 1 to 240, the listener stores it in pulse and sets the
 * value to 10; otherwise it writes an error into messageLabel. Setting the value makes the
 * JOptionPane dialog close, so showDialog returns 10, 11, the cancel code or the closed code.
 */
package pelmefen.clients.gateway.webclient.ui;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

import pelmefen.clients.gateway.webclient.skin.ButtonFactory;
import pelmefen.clients.gateway.webclient.skin.Localizer;

/**
 * Dialog for controlling digital outputs.
 */
public final class OutputControlDialog extends BaseDialog {

    /**
     * The given pulse is the starting text of the pulse field. Only Cancel is added because the
     * other results come from the toggle and pulse listeners.
     */
    public OutputControlDialog(Component parent, int pulse) {
        super(parent);
        addButtons(false, true);
        this.pulse = pulse;
    }
    
    /**
     * After showDialog returns 10, this holds the value PulseListener checked. Otherwise it is
     * still the constructor's value.
     */
    public int getPulse() { return pulse; }

    /** IMPLEMENTAITON FOR BASE DIALOG ************************/

    /** Returns the contents of the dialog. */
    protected JPanel buildContent() {
        
        JPanel contentPanel = new JPanel();
        contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.Y_AXIS));
        
        // button to toggle the output
        JToggleButton toggleButton = ButtonFactory.createToggleButton("device_output_toggle.png", 0);
        // A toggle click sets the value to 11 at once, which ends the dialog.
        toggleButton.addActionListener(new OutputToggleListener(this));
        toggleButton.setToolTipText(Localizer.getString("OutputControl_Tooltip_Toggle"));
        
        JPanel outputControlPanel = new JPanel();
        outputControlPanel.setLayout(new BoxLayout(outputControlPanel, BoxLayout.X_AXIS));
        outputControlPanel.setBorder(BorderFactory.createEmptyBorder(3, 0, 6, 0));
        
        JLabel outputLabel = new JLabel(Localizer.getString("OutputControl_Toggle"));
        outputControlPanel.add(outputLabel);
        outputControlPanel.add(Box.createHorizontalStrut(12));
        outputControlPanel.add(toggleButton);
        outputControlPanel.add(Box.createHorizontalGlue());

        
        // button to pulse the output
        JButton pulseButton = ButtonFactory.createButton("device_output_pulse.png", 0);
        pulseButton.addActionListener(new PulseListener(this));
        pulseButton.setToolTipText(Localizer.getString("OutputControl_Tooltip_Pulse"));
        
        // The field is made here, so it stays null until showDialog calls buildContent.
        // PulseListener reads it, so pulse clicks only work once the dialog has been shown.
        pulseField = new JTextField(3);
        pulseField.setText(Integer.toString(pulse));
        
        JPanel inputControlPanel = new JPanel();
        inputControlPanel.setLayout(new BoxLayout(inputControlPanel, BoxLayout.X_AXIS));
        inputControlPanel.setBorder(BorderFactory.createEmptyBorder(6, 0, 6, 0));

        JLabel pulseLabel = new JLabel(Localizer.getString("OutputControl_Pulse"));
        inputControlPanel.add(pulseLabel);
        inputControlPanel.add(Box.createHorizontalStrut(12));
        inputControlPanel.add(pulseField);
        inputControlPanel.add(Box.createHorizontalStrut(12));
        inputControlPanel.add(pulseButton);
        
        JPanel errorPanel = new JPanel();
        errorPanel.setLayout(new BoxLayout(errorPanel, BoxLayout.X_AXIS));
        errorPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        
        // A single space gives the label a line of height from the start, so the rows below keep
        // their place when an error text is set.
        messageLabel = new JLabel(" ");
        messageLabel.setForeground(Color.red);
        errorPanel.add(messageLabel);
        errorPanel.add(Box.createHorizontalGlue());
        
        // The error row sits on top, above the toggle and pulse rows.
        contentPanel.add(errorPanel);
        contentPanel.add(outputControlPanel);
        contentPanel.add(inputControlPanel);
        
        return contentPanel;
    }
    
    /**
     * These stay package-private so that PulseListener can write the message and pulse and read
     * the field.
     */
    JLabel messageLabel;
    JTextField pulseField;
    int pulse;
}
