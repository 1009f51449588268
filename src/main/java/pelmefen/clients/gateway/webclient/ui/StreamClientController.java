/*
 * Links the web client's UI to the session context. It hands out stream groups, video streams and
 * PTZ controllers, sends profile change requests and drives digital outputs. The constructor
 * registers it for user notifications and device events. Profile and language changes then close
 * the dialogs it owns, password results go to the password panel, and IO state events end pulse
 * countdowns through PulseTimer. Its dialogs are created on first use and reused until dispose
 * clears them.
 */
package pelmefen.clients.gateway.webclient.ui;

import java.awt.Container;
import java.awt.Point;

import javax.swing.JComponent;

import pelmefen.clients.gateway.buffer.Size;
import pelmefen.clients.gateway.messages.CommandRequest;
import pelmefen.clients.gateway.messages.ItemHolder;
import pelmefen.clients.gateway.messages.PresetHolder;
import pelmefen.clients.gateway.messages.SourceHolder;
import pelmefen.clients.gateway.devices2.Camera;
import pelmefen.clients.gateway.devices2.Device;
import pelmefen.clients.gateway.devices2.DigitalOutput;
import pelmefen.clients.gateway.devices2.OutputAction;
import pelmefen.clients.gateway.devices2.PtzCamera;
import pelmefen.clients.gateway.devices2.Site;
import pelmefen.clients.gateway.events.EventListener;
import pelmefen.clients.gateway.events.EventType;
import pelmefen.clients.gateway.ptz.DomeRegistry;
import pelmefen.clients.gateway.ptz.PtzController;
import pelmefen.clients.gateway.streams.ImageFormat;
import pelmefen.clients.gateway.streams.PlaybackGroup;
import pelmefen.clients.gateway.streams.RealtimeGroup;
import pelmefen.clients.gateway.streams.VideoMode;
import pelmefen.clients.gateway.streams.VideoStream;
import pelmefen.clients.gateway.session.ClientContext;
import pelmefen.clients.gateway.session.Request;
import pelmefen.clients.gateway.session.UserListener;
import pelmefen.clients.gateway.session.UserSession;
import pelmefen.clients.gateway.webclient.skin.Localizer;

public final class StreamClientController implements UserListener, EventListener
{
	ClientContext context;

	/**
	 * Package-visible so MaximizeButtonListener can create it; it is null until first opened and
	 * again after dispose.
	 */
	PasswordSettingsPanel passwordSettings;
	private OutputControlDialog outputDialog;
	private MessageDialog profileNotice;

	/**
	 * Parent container for the dialogs this controller creates.
	 */
	Container container;

	public StreamClientController(ClientContext context, Container container)
	{
		this.context = context;
		this.container = container;
		// Registering in the constructor means this instance receives notifications from the
		// moment it exists.
		this.registerStateListener(this);
		this.registerEventListener(this);
	}

	public final void registerStateListener(UserListener listener)
	{
		context.getUser().addListener(listener);
	}

	public final void registerEventListener(EventListener listener)
	{
		context.getEventSubscriber().addListener(listener);
	}

	public final RealtimeGroup createRealtimeGroup()
	{
		return context.getStreamManager().createRealtimeGroup();
	}

	public final PlaybackGroup createPlaybackGroup()
	{
		return context.getStreamManager().createPlaybackGroup();
	}

	public final PtzController createPtzController(PtzCamera ptzCamera)
	{
		DomeRegistry registry = context.getDomeRegistry();

		// A null camera gives a null controller.
		if(ptzCamera != null)
		{
			return new PtzController(registry, ptzCamera.getName());
		}

		return null;
	}

	public final VideoStream openStream(Camera camera, RealtimeGroup realtime, PlaybackGroup playback, VideoMode mode,
			ImageFormat format, Size size)
	{
		return context.getStreamManager().createVideoStream(camera, realtime, playback, mode, format, null);
	}

	public final UserSession getSession()
	{
		return context.getUser();
	}

	/**
	 * Sends a request only when the name differs from the current profile's display name, or when
	 * no profile is set; a null name does nothing. For example, if the profile is "Lobby",
	 * selecting "Lobby" sends nothing and selecting "Gate" sends one request.
	 */
	public final void selectProfile(String name)
	{
		if(name != null)
		{
			Site profile = context.getUser().getProfile();

			if(profile == null || !name.equals(profile.getDisplayName()))
			{
				Request request = new Request("user/profile");
				request.addParameter("name", name);

				context.getUser().send(request);
			}
		}
	}

	public final int getMaxRealtimeStreams()
	{
		return context.getStreamManager().getMaxRealtimeSubscriptions();
	}

	public final int getMaxPlaybackStreams()
	{
		return context.getStreamManager().getMaxPlaybackSubscriptions();
	}

	public final Device findDevice(String pid)
	{
		return context.getUser().findDevice(pid);
	}

	/**
	 * Unavailable outputs are ignored. The PulseState action starts a countdown and a pulse; any
	 * other action toggles the output.
	 */
	public final void applyDefaultAction(DigitalOutput output, JComponent component)
	{
		if(output.isAvailable())
		{
			OutputAction action = output.getAction();

			if(OutputAction.PulseState == action)
			{
				this.startPulse(output, component);
			}
			else
			{
				this.stopPulse(output);
			}
		}
	}

	public final void showOutputControl(JComponent component, Point dropPoint, DigitalOutput output)
	{
		if(output.isAvailable())
		{
			if(outputDialog == null)
			{
				// Built once, with the duration of the first output shown, and reused for later
				// outputs.
				outputDialog = new OutputControlDialog(component, output.getDuration());
			}

			// result codes reported by the output control dialog
			switch(outputDialog.showDialog(output.getDisplayName(), dropPoint))
			{
				// Result 10 copies the dialog's pulse length onto the output and pulses it, 11
				// toggles the output, and any other result leaves the output unchanged.
				case 10:
				{
					output.setDuration(this.outputDialog.getPulse());
					this.startPulse(output, component);
					break;
				}
				case 11:
				{
					this.stopPulse(output);
					break;
				}
				default:
				{
					break;
				}
			}
		}
	}

	private void startPulse(DigitalOutput output, JComponent component)
	{
		// The pulse is sent only when PulseTimer accepts a new countdown, so a repeat request
		// while one is running for the same name sends nothing.
		if(PulseTimer.start(output, component))
		{
			context.getSwitchFactory().createHandle(output).pulse();
		}
	}

	private void stopPulse(DigitalOutput output)
	{
		// Sends a toggle without checking or clearing any countdown for this output.
		context.getSwitchFactory().createHandle(output).toggle();
	}

	/**
	 * Closes each owned dialog and sets its field to null, so the next use builds a new one;
	 * calling it again finds nulls and does nothing.
	 */
	public final void dispose()
	{
		if(passwordSettings != null)
		{
			passwordSettings.closeDialog();
			passwordSettings = null;
		}

		if(outputDialog != null)
		{
			outputDialog.closeDialog();
			outputDialog = null;
		}

		if(profileNotice != null)
		{
			profileNotice.closeDialog();
			profileNotice = null;
		}
	}

	@Override
	public final void onUserNotification(UserSession s, SourceHolder state)
	{
		switch(state.getType())
		{
			case ProfileReceived:
			{
				// Dialogs are closed first, so the profile notice created below is not closed by
				// this same call.
				this.dispose();

				if(state.isReload())
				{
					this.profileNotice = new MessageDialog(container, Localizer.getString("ProfileChanged_Message"));
					this.profileNotice.showDialog(Localizer.getString("ProfileChanged_Title"));
				}

				break;
			}
			case LanguageHasChanged:
			{
				// The cleared dialogs are rebuilt on their next use.
				this.dispose();
				break;
			}
			default:
			{
				break;
			}
		}
	}

	@Override
	public final void onResult(PresetHolder message)
	{
		// Results that arrive while no password panel exists are dropped.
		if(passwordSettings != null)
		{
			passwordSettings.handleResult(message.getResult());
		}
	}

	@Override
	public final void onLogonResult(UserSession s, ItemHolder message) {}

	@Override
	public final void onEvent(CommandRequest event)
	{
		// Only IO state events are handled; the device's state can end a matching pulse countdown.
		if(EventType.IOState == event.getType())
		{
			PulseTimer.stopForEvent(event.getDevice());
		}
	}
}
