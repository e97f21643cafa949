// Part of the stand-in for the app's backend (stubs/server): one request as a handler sees it.
package stubserver;

import java.util.Map;

public class Req {
    public final Map<String, String> form;
    public final Store.Account user;
    public final StubServer server;

    Req(Map<String, String> form, Store.Account user, StubServer server) {
        this.form = form;
        this.user = user;
        this.server = server;
    }

    /** The form value, or "" when it was not sent. */
    public String p(String key) {
        return form.getOrDefault(key, "");
    }
}
