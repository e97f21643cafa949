// Part of the stand-in for the app's backend (stubs/server): record shapes shared by several endpoints (api.md 0.8).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public class Shapes {
    /** pin_detail {iPinID, sPin, kit_detail: null|{iKitID, sTypeOfKit}} of the pin with this id (anyone's). */
    public static Map<String, Object> pin(Store s, Object iPinID) {
        Map<String, Object> p = s.find(null, "pin", "iPinID", iPinID);
        return Json.obj("iPinID", iPinID, "sPin", p == null ? "" : p.get("sPin"),
                "kit_detail", p == null ? null : s.lookup("kits", "iKitID", p.get("iKitID")));
    }

    /** Gives the pin iPinID the kit iKitID when the pin has none yet and iKitID names a kit. */
    public static void kitPin(Store s, Object iPinID, String iKitID) {
        Map<String, Object> p = s.find(null, "pin", "iPinID", iPinID);
        if (p != null && s.lookup("kits", "iKitID", p.get("iKitID")) == null && s.lookup("kits", "iKitID", iKitID) != null)
            p.put("iKitID", iKitID);
    }

    /** The getuserpin data (property, bicycle, vehicle): a's pins, and those of items a received, grouped by kit [{iKitID, sTypeOfKit, pin_data:[{iPinID, sPin}]}], or null. */
    public static Object userPins(Store s, Store.Account a) {
        List<Map<String, Object>> own = new ArrayList<>(s.list(a, "pin"));
        // a received item whose pin stayed with its sender (who still uses it) brings that pin along
        for (String kind : List.of("received:property", "received:bicycle"))
            for (Map<String, Object> r : s.list(a, kind)) {
                Map<String, Object> p = s.find(null, "pin", "iPinID", r.get("iPinID"));
                if (p != null && !own.contains(p)) own.add(p);
            }
        List<Object> out = new ArrayList<>();
        for (JsonElement e : s.seed("kits").getAsJsonArray()) {
            JsonObject k = e.getAsJsonObject();
            List<Object> pins = new ArrayList<>();
            for (Map<String, Object> p : own)
                if (Json.str(k, "iKitID").equals(p.get("iKitID"))) pins.add(Json.obj("iPinID", p.get("iPinID"), "sPin", p.get("sPin")));
            if (!pins.isEmpty()) out.add(Json.obj("iKitID", Json.str(k, "iKitID"), "sTypeOfKit", Json.str(k, "sTypeOfKit"), "pin_data", pins));
        }
        return out.isEmpty() ? null : out;
    }

    /** receiver_detail of a transferred item. */
    public static Map<String, Object> receiver(Store s, Store.Account a) {
        return Json.obj("iUserID", a.iUserID, "sEmailID", a.sEmailID, "full_name", (a.sFirstName + " " + a.sLastName).trim(),
                "address_line", a.sAddressline1, "sPhone", a.sPhone,
                "state_detail", s.lookup("states", "iStateID", a.iStateID), "county_detail", s.lookup("counties", "iCountyID", a.iCountyID),
                "city_detail", s.lookup("cities", "iCityID", a.iCityID), "zipcode_detail", s.lookup("zipcodes", "iZipCodeID", a.iZipCodeID));
    }

    /** sender_detail of a received item. */
    public static Map<String, Object> sender(Store.Account a) {
        return Json.obj("iUserID", a.iUserID, "sEmailID", a.sEmailID);
    }

    /** Copies the named form fields into the record. */
    public static void fill(Map<String, Object> rec, Req r, String... keys) {
        for (String k : keys) rec.put(k, r.p(k));
    }

    /** Stores the sImage upload, if sent, as the record's sImage URL; a record with no image gets "" / "false". */
    public static void image(Map<String, Object> rec, Req r) {
        if (!r.p("sImage").isEmpty()) {
            rec.put("sImage", r.server.store.saveImage(r.p("sImage")));
            rec.put("isImageUploaded", "true");
        } else if (!rec.containsKey("sImage")) {
            rec.put("sImage", "");
            rec.put("isImageUploaded", "false");
        }
    }

    /**
     * Moves rec from from's `kind` (and "received:kind") list to to's "received:kind" list (rec gets iSenderID) and notes it in from's
     * "transferred:kind" list as {item, iReceiverID, dDate}. The pin goes along unless from still uses it elsewhere.
     */
    public static void transfer(Store s, Store.Account from, Store.Account to, String kind, Map<String, Object> rec) {
        s.list(from, kind).remove(rec);
        s.list(from, "received:" + kind).remove(rec);
        rec.put("iSenderID", from.iUserID);
        s.list(to, "received:" + kind).add(rec);
        s.list(from, "transferred:" + kind).add(Json.obj("item", rec, "iReceiverID", to.iUserID, "dDate", LocalDateTime.now().toString()));
        Map<String, Object> pin = s.find(from, "pin", "iPinID", rec.get("iPinID"));
        if (pin != null && !s.uses(from, "pin", "iPinID", pin.get("iPinID"))) {
            s.list(from, "pin").remove(pin);
            s.list(to, "pin").add(pin);
        }
    }

    /** a's "transferred:kind" rows: row(item) plus receiver_detail. */
    public static List<Object> transferred(Store s, Store.Account a, String kind, Function<Map<String, Object>, Map<String, Object>> row) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> t : s.list(a, "transferred:" + kind)) {
            @SuppressWarnings("unchecked") Map<String, Object> m = row.apply((Map<String, Object>) t.get("item"));
            m.put("receiver_detail", receiver(s, s.byId(t.get("iReceiverID"))));
            out.add(m);
        }
        return out;
    }

    /** a's "received:kind" rows: row(item) plus sender_detail. */
    public static List<Object> received(Store s, Store.Account a, String kind, Function<Map<String, Object>, Map<String, Object>> row) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> p : s.list(a, "received:" + kind)) {
            Map<String, Object> m = row.apply(p);
            m.put("sender_detail", sender(s.byId(p.get("iSenderID"))));
            out.add(m);
        }
        return out;
    }
}
