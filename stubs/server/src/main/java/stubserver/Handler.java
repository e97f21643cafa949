// Part of the stand-in for the app's backend (stubs/server): one endpoint's handler.
package stubserver;

/** Answers one request; the return value is written as JSON with Gson. */
public interface Handler {
    Object handle(Req r) throws Exception;
}
