// Part of the stand-in for the app's backend (stubs/server): bluetoothlock/getcontent (api.md 13), the lock's help texts.
package stubserver;

public class LockApi {
    public static void register(StubServer s) {
        s.route("bluetoothlock/getcontent", true, r -> Json.ok("Content", s.store.seed("lockContent")));
    }
}
