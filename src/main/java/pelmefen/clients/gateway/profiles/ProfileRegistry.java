package pelmefen.clients.gateway.profiles;

import java.util.HashMap;
import java.util.Map;

import pelmefen.clients.gateway.devices.Session;
import pelmefen.clients.gateway.messages.PayloadReader;
import pelmefen.clients.gateway.session.ClientContext;

/**
 Class that implements functionality for registering and accessing profile objects
 from the recorder.
 */
public final class ProfileRegistry
	extends Session
{
	/**
	 * Profiles keyed by id; every access locks this map.
	 */
	private Map profiles;

	/**
	 Main constructor.
	 */
	public ProfileRegistry (ClientContext context)
	{
		//
		// call base class constructor
		//
		super (context);

		//
		// initialize variables
		//
		profiles = new HashMap ();
	}

	/**
	 Returns a profile configured in the recorder.

	 @param id the profile id
	 @return profile object or null, if there is no profile with given id.
	 */
	public final PayloadReader getProfile (String id)
	{
		PayloadReader profile = null;

		synchronized (profiles)
		{
			// An id with no entry leaves profile null.
			if (profiles.containsKey (id) == true)
				profile = (PayloadReader) profiles.get (id);
		}

		return profile;
	}

	/**
	 Removes a profile entry from the registry. The entry is looked up under a null key.

	 @param profile Profile object that is to be removed
	 */
	final boolean removeProfile (PayloadReader profile)
	{
		boolean result = false;

		synchronized (profiles)
		{
			// A null profile returns false without touching the map.
			if (profile != null)
				result = profiles.remove (null) != null;
		}

		return result;
	}
}
