package pelmefen.clients.gateway.events;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import pelmefen.clients.gateway.devices.Session;
import pelmefen.clients.gateway.messages.CommandRequest;
import pelmefen.clients.gateway.session.ClientContext;
import pelmefen.clients.gateway.session.Request;

/**
 Class that implements functionality for subscribing to and receiving recorder events.
 */
public final class EventSubscriber
	extends Session
{
	/**
	 * Guarded by its own monitor; dispatch calls the listeners while holding it.
	 */
	private List listeners;

	/**
	 Main constructor.
	 */
	public EventSubscriber (ClientContext context)
	{
		//
		// call base class constructor
		//
		super (context);

		//
		// initialize variables
		//
		listeners = new ArrayList ();
	}

	/**
	 Adds a new event listener.
	 */
	public final void addListener (EventListener listener)
	{
		synchronized (listeners)
		{
			listeners.add (listener);
		}
	}

	/**
	 Subscribes to events.
	 */
	public final void subscribe (EventType[] eventTypes)
	{
		Request request = new Request ("recorder/event/subscribe");

		StringBuffer sb = new StringBuffer ();

		// Each type is followed by a comma: [IOState, Alarm] gives "IOState,Alarm," and an empty
		// array gives an empty string.
		for (int i = 0; i < eventTypes.length; i++)
			sb.append (eventTypes [i]).append (',');

		//
		// add list of events
		//
		request.addParameter ("events", sb.toString ());

		send (request);
	}

	/**
	 Provides notification of an incoming event.
	 @param event the event request associated with the event.
	 */
	public final void dispatch (CommandRequest event)
	{
		synchronized (listeners)
		{
			for (Iterator iterator = listeners.iterator (); iterator.hasNext ();)
			{
				EventListener listener = (EventListener) iterator.next ();

				// Listeners run on the dispatching thread, in the order they were added, with the
				// list locked. A listener that adds another listener from onEvent causes
				// ConcurrentModificationException.
				listener.onEvent (event);
			}
		}
	}
}
