package pelmefen.clients.gateway.burn;

/**
 * Video burner instance, held by the BurnerRegistry.
 */
public final class Burner {
}
