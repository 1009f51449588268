package pelmefen.clients.gateway.webclient.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pelmefen.clients.gateway.webclient.skin.Localizer;

/** Lisetns for the user changing the pulse time for a digital output. */
final class PulseListener implements ActionListener {

	PulseListener(OutputControlDialog owner) {
		this.owner = owner;
	}

	/* implementation from ActionListener interface */
	@Override
	public void actionPerformed(ActionEvent e) {

		try {
			// Valid pulses are 1 to 240. Blank or non-numeric text gives the format error. On any
			// error the pulse is unchanged and the dialog stays open.
			int pulse = Integer.parseInt(owner.pulseField.getText());
			if (pulse <= 0) {
				owner.messageLabel.setText(Localizer
						.getString("OutputControl_MinPulseError"));
			} else if (pulse > 240) {
				owner.messageLabel.setText(Localizer
						.getString("OutputControl_MaxPulseError"));
			} else {
				// Stored before the value is set, so getPulse is current once showDialog returns
				// 10.
				owner.pulse = pulse;
				// result code for a pulse request
				owner.setValue(new Integer(10));
			}
		} catch (NumberFormatException nfe) {
			owner.messageLabel.setText(Localizer
					.getString("OutputControl_PulseFormatError"));
		}

	}

	private OutputControlDialog owner;
}
