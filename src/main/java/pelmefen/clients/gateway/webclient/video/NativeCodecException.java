/*
 * Checked exception with no message, declared by NativeProcessor's decode and caught in run.
 */
package pelmefen.clients.gateway.webclient.video;

public class NativeCodecException extends Exception
{
}
