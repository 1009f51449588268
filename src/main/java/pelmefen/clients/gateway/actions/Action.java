/*
 * Base class for gateway actions; each action subclass passes its ActionType to this constructor.
 */
package pelmefen.clients.gateway.actions;

public class Action {
	
	public Action(ActionType type) {
		
	}
}
