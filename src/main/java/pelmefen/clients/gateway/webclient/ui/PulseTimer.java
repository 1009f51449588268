/*
 * Tracks one-second countdowns for pulsed digital outputs, keyed by output name in one shared map
 * that every access locks. start registers a timer and starts it ticking through a
 * CountdownTickListener given this instance. stopForEvent ends a countdown when the device reports
 * the state captured at start. close removes the entry, stops the ticks and repaints the
 * component.
 */
package pelmefen.clients.gateway.webclient.ui;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.Timer;

import pelmefen.clients.gateway.devices2.Device;
import pelmefen.clients.gateway.devices2.DeviceState;
import pelmefen.clients.gateway.devices2.DigitalOutput;

final class PulseTimer
{
	/**
	 * An output name in this map means a countdown is running for that output.
	 */
	private static final Map activeTimers = new HashMap();

	private Timer timer;
	private String key;

	/**
	 * Starts at the output's duration and is read by getRemainingSeconds.
	 */
	int remaining;
	JComponent component;
	/**
	 * The state captured at start; stopForEvent compares the device's reported state against it.
	 */
	private DeviceState pulseState;

	private PulseTimer(DigitalOutput output, JComponent component)
	{
		this.key = output.getName();
		this.component = component;
		this.remaining = output.getDuration();
		this.pulseState = output.getState();

		this.timer = new Timer(1000, new CountdownTickListener(this));
		this.timer.setRepeats(true);
	}

	final void close()
	{
		synchronized(activeTimers)
		{
			activeTimers.remove(this.key);
		}

		this.timer.stop();

		component.revalidate();
		component.repaint();
	}

	public static int getRemainingSeconds(String key)
	{
		PulseTimer existing;

		synchronized(activeTimers)
		{
			existing = (PulseTimer)activeTimers.get(key);
			// Returns -1 when no countdown is running for the key.
			return existing == null ? -1 : existing.remaining;
		}
	}

	public static boolean start(DigitalOutput output, JComponent component)
	{
		synchronized(activeTimers)
		{
			// A second start for a name that is already running returns false, so the caller sends
			// no second pulse.
			if(!activeTimers.containsKey(output.getName()))
			{
				PulseTimer timer = new PulseTimer(output, component);

				synchronized(activeTimers)
				{
					activeTimers.put(timer.key, timer);
				}

				timer.timer.start();
				return true;
			}

			return false;
		}
	}

	public static boolean stopForEvent(Device device)
	{
		synchronized(activeTimers)
		{
			PulseTimer timer = (PulseTimer)activeTimers.get(device.getName());

			if(timer != null)
			{
				DeviceState state = device.getState();

				// This is a reference comparison, so only the exact state object captured at start
				// ends the countdown.
				if(state == timer.pulseState)
				{
					timer.close();
					return true;
				}
			}
		}

		return false;
	}
}
