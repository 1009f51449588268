package pelmefen.clients.gateway.ptz;

import java.util.TimerTask;

/**
 * Counts down the remaining time of a PTZ controller, closes the dome when it
 * runs out and notifies event listeners on every tick.
 * 
 */
final class PtzTimeoutTask extends TimerTask {
    private PtzController controller;

    PtzTimeoutTask(PtzController controller) {
        super();
        this.controller = controller;
    }

	@Override
	public final void run() {
		// Runs once a second. With a 30 second timeout, the 30th tick closes the dome.
		this.controller.remainingSeconds--;
		
		// Checks for exactly zero. close cancels the timer, so this tick is the last one.
		if (this.controller.remainingSeconds == 0)
			this.controller.close();
				
		// Listeners still receive this final tick after the close.
		this.controller.notifyTick();
	}

}
