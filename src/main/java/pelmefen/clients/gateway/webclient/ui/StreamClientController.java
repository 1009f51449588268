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
	ClientContext client;

	PasswordSettingsPanel streamWindow;
	private OutputControlDialog dragHandler;
	private MessageDialog profileNotice;

	Container container;

	public StreamClientController(ClientContext cc, Container container)
	{
		client = cc;
		this.container = container;
		this.registerStateListener(this);
		this.registerEventListener(this);
	}

	public final void registerStateListener(UserListener listener)
	{
		client.getUser().addListener(listener);
	}

	public final void registerEventListener(EventListener listener)
	{
		client.getEventSubscriber().addListener(listener);
	}

	public final RealtimeGroup getStreamSource()
	{
		return client.getStreamManager().createRealtimeGroup();
	}

	public final PlaybackGroup getDisplayInfo()
	{
		return client.getStreamManager().createPlaybackGroup();
	}

	public final PtzController createSelectionInfo(PtzCamera ptzCamera)
	{
		DomeRegistry registry = client.getDomeRegistry();

		if(ptzCamera != null)
		{
			return new PtzController(registry, ptzCamera.getName());
		}

		return null;
	}

	public final VideoStream openStream(Camera camera, RealtimeGroup realtime, PlaybackGroup playback, VideoMode mode,
			ImageFormat format, Size size)
	{
		return client.getStreamManager().createVideoStream(camera, realtime, playback, mode, format, null);
	}

	public final UserSession getSession()
	{
		return client.getUser();
	}

	public final void updateProfileName(String name)
	{
		if(name != null)
		{
			Site profile = client.getUser().getProfile();

			if(profile == null || !name.equals(profile.getDisplayName()))
			{
				Request request = new Request("user/profile");
				request.addParameter("name", name);

				client.getUser().send(request);
			}
		}
	}

	public final int getColumnCount()
	{
		return client.getStreamManager().getMaxRealtimeSubscriptions();
	}

	public final int getRowCount()
	{
		return client.getStreamManager().getMaxPlaybackSubscriptions();
	}

	public final Device findStreamById(String key)
	{
		return client.getUser().findDevice(key);
	}

	public final void handleEvent(DigitalOutput drawable, JComponent component)
	{
		if(drawable.isAvailable())
		{
			OutputAction action = drawable.getAction();

			if(OutputAction.PulseState == action)
			{
				this.startPulse(drawable, component);
			}
			else
			{
				this.stopPulse(drawable);
			}
		}
	}

	public final void handleDrag(JComponent component, Point dropPoint, DigitalOutput drawable)
	{
		if(drawable.isAvailable())
		{
			if(dragHandler == null)
			{
				dragHandler = new OutputControlDialog(component, drawable.getDuration());
			}

			// result codes reported by the output control dialog
			switch(dragHandler.showDialog(drawable.getDisplayName(), dropPoint))
			{
				case 10:
				{
					drawable.setDuration(this.dragHandler.getPulse());
					this.startPulse(drawable, component);
					break;
				}
				case 11:
				{
					this.stopPulse(drawable);
					break;
				}
				default:
				{
					break;
				}
			}
		}
	}

	private void startPulse(DigitalOutput drawable, JComponent component)
	{
		if(PulseTimer.start(drawable, component))
		{
			client.getSwitchFactory().createHandle(drawable).pulse();
		}
	}

	private void stopPulse(DigitalOutput drawable)
	{
		client.getSwitchFactory().createHandle(drawable).toggle();
	}

	public final void dispose()
	{
		if(streamWindow != null)
		{
			streamWindow.closeDialog();
			streamWindow = null;
		}

		if(dragHandler != null)
		{
			dragHandler.closeDialog();
			dragHandler = null;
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
		if(streamWindow != null)
		{
			streamWindow.handleResult(message.getResult());
		}
	}

	@Override
	public final void onLogonResult(UserSession s, ItemHolder message) {}

	@Override
	public final void onEvent(CommandRequest request)
	{
		if(EventType.IOState == request.getType())
		{
			PulseTimer.stopForEvent(request.getDevice());
		}
	}
}
