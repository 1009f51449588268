package pelmefen.clients.gateway.webclient.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.tree.TreePath;

import pelmefen.clients.gateway.messages.ItemHolder;
import pelmefen.clients.gateway.messages.PresetHolder;
import pelmefen.clients.gateway.messages.SourceHolder;
import pelmefen.clients.gateway.devices2.Camera;
import pelmefen.clients.gateway.devices2.Device;
import pelmefen.clients.gateway.devices2.Entity;
import pelmefen.clients.gateway.devices2.Site;
import pelmefen.clients.gateway.streams.ImageFormat;
import pelmefen.clients.gateway.streams.PlaybackGroup;
import pelmefen.clients.gateway.streams.RealtimeGroup;
import pelmefen.clients.gateway.streams.VideoMode;
import pelmefen.clients.gateway.streams.VideoStream;
import pelmefen.clients.gateway.session.UserListener;
import pelmefen.clients.gateway.session.UserSession;
import pelmefen.clients.gateway.webclient.skin.Skin;

/**
 * Grid of stream panels. itemsById mirrors the children of itemsPanel, keyed by source name, and
 * only the container callbacks below change it.
 */
public abstract class StreamGridPanel extends JPanel implements ContainerListener, UserListener
{
	private static Color borderColor = Skin.getColor("MainBorder");

	protected StreamClientController controller;
	protected JPanel itemsPanel;

	private RealtimeGroup realtimeGroup;

	protected PlaybackGroup playbackGroup;
	private Map itemsById = new HashMap();

	public StreamGridPanel(StreamClientController controller, RealtimeGroup realtimeGroup, PlaybackGroup playbackGroup)
	{
		this.controller = controller;
		this.realtimeGroup = realtimeGroup;
		this.playbackGroup = playbackGroup;

		controller.registerStateListener(this);

		setLayout(new BorderLayout());

		itemsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		itemsPanel.setBackground(borderColor);
		setTransferHandler(new TreePathTransferHandler());

		add(itemsPanel, BorderLayout.CENTER);
		itemsPanel.addContainerListener(this);
	}

	protected abstract StreamPanel createItem(VideoStream video);

	public abstract boolean canShow(Camera camera);

	@Override
	public void componentRemoved(ContainerEvent event)
	{
		// Every child of itemsPanel must be a StreamItem; any other component fails this cast.
		StreamItem item = (StreamItem)event.getChild();

		synchronized(itemsById)
		{
			this.itemsById.remove(item.getSource().getName());
		}

		this.relayout();
	}

	@Override
	public void componentAdded(ContainerEvent event)
	{
		StreamItem item = (StreamItem)event.getChild();

		synchronized(itemsById)
		{
			// An item with the same source name replaces the earlier one in the map, so only the
			// later one is reached by start, pause and stop.
			this.itemsById.put(item.getSource().getName(), item);
		}
	}

	/**
	 * A selected site expands to every camera beneath it. Cameras the grid cannot show, and
	 * streams that fail to open, are skipped.
	 */
	public final void addSelectedStreams(TreePath selectionPath)
	{
		Entity selected = (Entity)selectionPath.getLastPathComponent();
		List items = new ArrayList();
		this.collectStreams(selected, items);

		for(Iterator iterator = items.iterator(); iterator.hasNext();)
		{
			Camera camera = (Camera)iterator.next();

			if(canShow(camera))
			{
				VideoStream video = this.controller.openStream(camera, this.realtimeGroup, this.playbackGroup, VideoMode.MotionOnly, ImageFormat.JPEG, null);

				if(video != null)
				{
					StreamPanel panel = this.createItem(video);
					itemsPanel.add(panel);
				}
			}
		}

		// Layout is recomputed once after all adds, because componentAdded does not relayout.
		this.relayout();
		this.startAll();
	}

	public void clearStreams()
	{
		synchronized(itemsById)
		{
			for(Iterator iterator = this.itemsById.values().iterator(); iterator.hasNext();)
			{
				StreamItem item = (StreamItem)iterator.next();
				item.stop();
			}
		}

		// Streams are stopped first. removeAll then fires componentRemoved for each child, which
		// empties the map and relays out.
		this.itemsPanel.removeAll();
	}

	public final void startAll()
	{
		synchronized(itemsById)
		{
			StreamItem item;

			for(Iterator iterator = this.itemsById.values().iterator(); iterator.hasNext(); item.start())
			{
				item = (StreamItem)iterator.next();
			}
		}
	}

	public void pauseAll()
	{
		synchronized(itemsById)
		{
			StreamItem item;

			for(Iterator iterator = this.itemsById.values().iterator(); iterator.hasNext(); item.pause())
			{
				item = (StreamItem)iterator.next();
			}
		}
	}

	public final void relayout()
	{
		int visibleCount = 0;

		Component[] components = itemsPanel.getComponents();

		for(int i = 0, length = components.length; i < length; ++i)
		{
			Component c = components[i];

			if(c.isVisible())
			{
				++visibleCount;
			}
		}

		Dimension originalSize = itemsPanel.getSize();
		Dimension newSize;

		// With zero or one visible item, that item fills the panel. Otherwise the panel is cut
		// into a ceil(sqrt(n)) square: 5 items on 800x600 give cells of 266x200 in 3 columns.
		if(visibleCount < 2)
		{
			newSize = originalSize;
		}
		else
		{
			double squareSide = Math.ceil(Math.sqrt(visibleCount));
			int newWidth = (int)((double)originalSize.width / squareSide);
			int newHeight = (int)((double)originalSize.height / squareSide);
			newSize = new Dimension(newWidth, newHeight);
		}

		// Only visible items are resized; hidden ones keep their earlier preferred size.
		components = itemsPanel.getComponents();

		for(int i = 0, length = components.length; i < length; ++i)
		{
			Component c = components[i];

			if(c.isVisible())
			{
				c.setPreferredSize(newSize);
			}
		}

		this.revalidate();
		this.repaint();
	}

	@Override
	public void onUserNotification(UserSession session, SourceHolder state)
	{
		switch(state.getType())
		{
			case ProfileReceived:
			{
				List irrelevantStreams;

				// On reload, streams whose device is no longer found are stopped and removed. The
				// rest are paused, then every remaining stream is restarted.
				if(state.isReload())
				{
					irrelevantStreams = new ArrayList();
					Iterator iterator;

					synchronized(itemsById)
					{
						iterator = this.itemsById.values().iterator();

						while(iterator.hasNext())
						{
							StreamItem item = (StreamItem)iterator.next();
							Device selectedItem = this.controller.findDevice(item.getSource().getName());

							if(selectedItem == null)
							{
								item.stop();
								irrelevantStreams.add(item);
							}
							else
							{
								item.pause();
							}
						}
					}

					StreamItem item;

					// Removed after the loop, because itemsPanel.remove fires componentRemoved,
					// which changes itemsById while it is being iterated.
					for(iterator = irrelevantStreams.iterator(); iterator.hasNext(); itemsPanel.remove((Component)item))
					{
						item = (StreamItem)iterator.next();
					}

					this.startAll();
				}
				else
				{
					// Without a reload, every stream is stopped and removed.
					this.clearStreams();
				}

				this.revalidate();
				this.repaint();
				break;
			}
			case LanguageHasChanged:
			{
				synchronized(itemsById)
				{
					for(Iterator langIterator = this.itemsById.values().iterator(); langIterator.hasNext();)
					{
						StreamItem item = (StreamItem)langIterator.next();
						item.refreshLanguage();
					}
				}
				break;
			}
			default:
			{
				break;
			}
		}
	}

	@Override
	public final void onLogonResult(UserSession s, ItemHolder m) {}

	@Override
	public final void onResult(PresetHolder message) {}

	public final boolean containsStream(Camera camera)
	{
		synchronized(itemsById)
		{
			return this.itemsById.containsKey(camera.getName());
		}
	}

	/**
	 * Hides every other item so the chosen one takes the whole panel, and moves the content panel
	 * into the overlay.
	 */
	public final void select(Component component)
	{
		Component[] components = this.itemsPanel.getComponents();

		for(int i = 0, length = components.length; i < length; ++i)
		{
			Component c = components[i];

			if(c != component)
			{
				c.setVisible(false);
			}
		}

		OverlayManager.getInstance().showOverlay(this.getContentPanel());
		this.relayout();
	}

	/**
	 * Reverses select(): hides the overlay, puts the content panel back and shows all items again
	 * before sizes are recomputed.
	 */
	public final void restoreLayout()
	{
		OverlayManager.getInstance().hideOverlay();
		this.restoreContentPanel();

		Component[] components = this.itemsPanel.getComponents();

		for(int i = 0, length = components.length; i < length; ++i)
		{
			Component c = components[i];
			c.setVisible(true);
		}

		this.validate();
		this.relayout();
	}

	public final StreamItem getStreamById(Device device)
	{
		synchronized(itemsById)
		{
			return (StreamItem)itemsById.get(device.getName());
		}
	}

	protected JPanel getContentPanel()
	{
		return itemsPanel;
	}

	protected void restoreContentPanel()
	{
		add(itemsPanel, BorderLayout.CENTER);
	}

	protected final int getStreamCount()
	{
		synchronized(itemsById)
		{
			return itemsById.size();
		}
	}

	private void collectStreams(Entity entity, List streams)
	{
		if(entity instanceof Camera)
		{
			streams.add((Camera)entity);
		}
		else if(entity instanceof Site)
		{
			Site folder = (Site)entity;
			List children = folder.getChildren();

			for(Iterator iterator = children.iterator(); iterator.hasNext();)
			{
				Entity child = (Entity)iterator.next();
				this.collectStreams(child, streams);
			}
		}
	}
}
