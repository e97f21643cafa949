// Part of the stand-in for the app's backend (stubs/server): bicycle/* (api.md 5).
package stubserver;

import com.google.gson.JsonElement;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BicycleApi {
    private static final String[] FIELDS = {"iBicycleTypeID", "iPinID", "sBicycleName", "sModel", "sMake", "sSerialNumber",
            "sApproxValue", "sUniqueidentifyingFeatures", "sBicycleColor"};

    public static void register(StubServer s) {
        Store st = s.store;
        s.route("bicycle/get", true, r -> {
            List<Object> rows = new ArrayList<>();
            String type = r.p("iBicycleTypeID"), name = r.p("sBicycleName").trim().toLowerCase();
            for (Map<String, Object> b : st.list(r.user, "bicycle"))
                if ((type.isEmpty() || type.equals(b.get("iBicycleTypeID"))) && ((String) b.get("sBicycleName")).toLowerCase().contains(name))
                    rows.add(row(st, b));
            return Json.ok(rows.isEmpty() ? "Data not found." : "Bicycles", Json.page(rows, r.p("offset")));
        });
        s.route("bicycle/getbicycletype", true, r -> Json.ok("Bicycle types", st.seed("bicycleTypes")));
        s.route("bicycle/getuserpin", true, r -> Json.ok("PINs", Shapes.userPins(st, r.user)));
        s.route("bicycle/add", true, r -> save(r, "bicycle", Json.obj("iBicycleID", String.valueOf(st.nextId()))));
        s.route("bicycle/update", true, r -> save(r, "bicycle", st.find(r.user, "bicycle", "iBicycleID", r.p("iBicycleID"))));
        s.route("bicycle/updaterecievedbicycle", true,
                r -> save(r, "bicycle", st.find(r.user, "received:bicycle", "iBicycleID", r.p("iBicycleID"))));
        s.route("bicycle/delete", true, r -> {
            Map<String, Object> b = st.find(r.user, "bicycle", "iBicycleID", r.p("iBicycleID"));
            if (b == null) return Json.fail("Bicycle not found", List.of());
            st.list(r.user, "bicycle").remove(b);
            return Json.ok("Bicycle deleted successfully", List.of());
        });
        s.route("bicycle/gettransferoptions", true, r -> Json.ok("Transfer options", st.seed("transferOptions")));
        s.route("bicycle/transfer", true, r -> {
            Map<String, Object> b = st.find(r.user, "bicycle", "iBicycleID", r.p("iBicycleID"));
            Store.Account to = st.byEmail(r.p("sEmailID"));
            boolean option = false;
            for (JsonElement e : st.seed("transferOptions").getAsJsonArray())
                option |= r.p("transferto").equals(Json.str(e.getAsJsonObject(), "title"));
            if (b == null) return Json.fail("Bicycle not found", List.of());
            if (!option) return Json.fail("Please choose a transfer option", List.of());
            if (to == null) return Json.fail("No user found with this email", List.of());
            if (to == r.user) return Json.fail("You cannot transfer a bicycle to yourself", List.of());
            b.put("transferto", r.p("transferto"));
            Shapes.kitPin(st, b.get("iPinID"), r.p("iKitID"));
            Shapes.transfer(st, r.user, to, "bicycle", b);
            return Json.ok("Bicycle transferred successfully", List.of());
        });
        Handler transferred = r -> {
            List<Object> rows = Shapes.transferred(st, r.user, "bicycle", b -> row(st, b));
            return Json.ok(rows.isEmpty() ? "No transferred bicycles" : "Transferred bicycles", Json.page(rows, r.p("offset")));
        };
        s.route("/bicycle/transferredbicycle", true, transferred); // the app's own spelling: .../v1.5//bicycle/...
        s.route("bicycle/transferredbicycle", true, transferred);
        s.route("bicycle/recievedbicycle", true, r -> {
            List<Object> rows = Shapes.received(st, r.user, "bicycle", b -> row(st, b));
            return Json.ok(rows.isEmpty() ? "No received bicycles" : "Received bicycles", Json.page(rows, r.p("offset")));
        });
    }

    /** BICYCLE_ROW: the record plus bicycletype_detail and pin_detail. */
    static Map<String, Object> row(Store st, Map<String, Object> b) {
        Map<String, Object> m = new LinkedHashMap<>(b);
        m.put("bicycletype_detail", st.lookup("bicycleTypes", "iBicycleTypeID", b.get("iBicycleTypeID")));
        m.put("pin_detail", Shapes.pin(st, b.get("iPinID")));
        return m;
    }

    /** add, update and updaterecievedbicycle: rec is new (no iPinID yet) or the user's record, null when not found; afterwards rec is on the user's `kind` list. */
    private static Object save(Req r, String kind, Map<String, Object> rec) {
        Store st = r.server.store;
        if (rec == null) return Json.fail("Bicycle not found", List.of());
        boolean ownPin = r.p("iPinID").equals(rec.get("iPinID")) || st.find(r.user, "pin", "iPinID", r.p("iPinID")) != null;
        if (!ownPin || st.lookup("bicycleTypes", "iBicycleTypeID", r.p("iBicycleTypeID")) == null)
            return Json.fail("Please choose one of your PINs and a bicycle type", List.of());
        boolean add = !rec.containsKey("iPinID");
        Shapes.fill(rec, r, FIELDS);
        Shapes.image(rec, r);
        Shapes.kitPin(st, r.p("iPinID"), r.p("iKitID"));
        if (!st.list(r.user, kind).contains(rec)) st.list(r.user, kind).add(rec);
        return Json.ok(add ? "Bicycle added successfully" : "Bicycle updated successfully", List.of());
    }
}
