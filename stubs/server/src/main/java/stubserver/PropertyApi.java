// Part of the stand-in for the app's backend (stubs/server): room/* and property/* (api.md 3, 4).
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PropertyApi {
    private static final String[] FIELDS = {"iRoomID", "iPinID", "sTypeOfPropertyMarked", "sModel", "sMake", "sApproxValue",
            "sSerialNumber", "sDescriptionOfProperty", "sUniqueidentifyingFeatures"};

    public static void register(StubServer s) {
        Store st = s.store;
        s.route("room/get", true, r -> Json.ok("Rooms", st.list(r.user, "room")));
        s.route("room/add", true, r -> {
            Map<String, Object> room = Json.obj("iRoomID", String.valueOf(st.nextId()));
            Shapes.fill(room, r, "sRoomName", "sDescription");
            st.list(r.user, "room").add(room);
            return Json.ok("Room added successfully", room);
        });
        s.route("room/update", true, r -> {
            Map<String, Object> room = st.find(r.user, "room", "iRoomID", r.p("iRoomID"));
            if (room == null) return Json.fail("Room not found", List.of());
            Shapes.fill(room, r, "sRoomName", "sDescription");
            return Json.ok("Room updated successfully", room);
        });
        s.route("room/delete", true, r -> {
            Map<String, Object> room = st.find(r.user, "room", "iRoomID", r.p("iRoomID"));
            if (room == null || st.uses(r.user, "room", "iRoomID", r.p("iRoomID")))
                return Json.fail("A room holding properties cannot be deleted", List.of());
            st.list(r.user, "room").remove(room);
            return Json.ok("Room deleted successfully", List.of());
        });
        s.route("property/get", true, r -> {
            List<Object> rows = new ArrayList<>();
            String room = r.p("iRoomID"), type = r.p("sTypeOfPropertyMarked").trim().toLowerCase();
            for (Map<String, Object> p : st.list(r.user, "property"))
                if ((room.isEmpty() || room.equals(p.get("iRoomID"))) && ((String) p.get("sTypeOfPropertyMarked")).toLowerCase().contains(type))
                    rows.add(row(st, p));
            return Json.ok(rows.isEmpty() ? "Data not found." : "Properties", Json.page(rows, r.p("offset")));
        });
        s.route("property/getuserpin", true, r -> Json.ok("PINs", Shapes.userPins(st, r.user)));
        s.route("property/add", true, r -> save(r, "property", Json.obj("iPropertyID", String.valueOf(st.nextId()))));
        s.route("property/update", true, r -> save(r, "property", st.find(r.user, "property", "iPropertyID", r.p("iPropertyID"))));
        s.route("property/updaterecievedproperty", true,
                r -> save(r, "property", st.find(r.user, "received:property", "iPropertyID", r.p("iPropertyID"))));
        s.route("property/delete", true, r -> {
            Map<String, Object> p = st.find(r.user, "property", "iPropertyID", r.p("iPropertyID"));
            if (p == null) return Json.fail("Property not found", List.of());
            st.list(r.user, "property").remove(p);
            return Json.ok("Property deleted successfully", List.of());
        });
        s.route("property/transfer", true, r -> {
            Map<String, Object> p = st.find(r.user, "property", "iPropertyID", r.p("iPropertyID"));
            Store.Account to = st.byEmail(r.p("sEmailID"));
            if (p == null) return Json.fail("Property not found", List.of());
            if (to == null) return Json.fail("No user found with this email", List.of());
            if (to == r.user) return Json.fail("You cannot transfer a property to yourself", List.of());
            Shapes.kitPin(st, p.get("iPinID"), r.p("iKitID"));
            Shapes.transfer(st, r.user, to, "property", p);
            return Json.ok("Property transferred successfully", List.of());
        });
        s.route("property/transferredproperty", true, r -> {
            List<Object> rows = Shapes.transferred(st, r.user, "property", p -> row(st, p));
            return Json.ok(rows.isEmpty() ? "No transferred properties" : "Transferred properties", Json.page(rows, r.p("offset")));
        });
        s.route("property/recievedproperty", true, r -> {
            List<Object> rows = Shapes.received(st, r.user, "property", p -> row(st, p));
            return Json.ok(rows.isEmpty() ? "No received properties" : "Received properties", Json.page(rows, r.p("offset")));
        });
    }

    /** PROPERTY_ROW: the record plus room_detail and pin_detail. */
    static Map<String, Object> row(Store st, Map<String, Object> p) {
        Map<String, Object> m = new LinkedHashMap<>(p);
        Map<String, Object> room = st.find(null, "room", "iRoomID", p.get("iRoomID"));
        m.put("room_detail", Json.obj("iRoomID", p.get("iRoomID"), "sRoomName", room == null ? "" : room.get("sRoomName")));
        m.put("pin_detail", Shapes.pin(st, p.get("iPinID")));
        return m;
    }

    /** add, update and updaterecievedproperty: rec is new (no iRoomID yet) or the user's record, null when not found; afterwards rec is on the user's `kind` list. */
    private static Object save(Req r, String kind, Map<String, Object> rec) {
        Store st = r.server.store;
        if (rec == null) return Json.fail("Property not found", List.of());
        if (st.find(r.user, "room", "iRoomID", r.p("iRoomID")) == null || !r.p("iPinID").equals(rec.get("iPinID")) && st.find(r.user, "pin", "iPinID", r.p("iPinID")) == null)
            return Json.fail("Please choose one of your rooms and PINs", List.of());
        boolean add = !rec.containsKey("iRoomID");
        Shapes.fill(rec, r, FIELDS);
        Shapes.image(rec, r);
        Shapes.kitPin(st, r.p("iPinID"), r.p("iKitID"));
        if (!st.list(r.user, kind).contains(rec)) st.list(r.user, kind).add(rec);
        return Json.ok(add ? "Property added successfully" : "Property updated successfully", List.of());
    }
}
