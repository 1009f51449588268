package pelmefen.clients.gateway.actions;

/**
 * Two-state switch value.
 */
public enum Toggle {
	On,
	Off,
}
