// Part of the stand-in for the app's backend (stubs/server): vehicle/* and accessories/* (api.md 6, 7).
package stubserver;

import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class VehicleApi {
    private static final String[] FIELDS = {"iVehicleTypeID", "iPinID", "iCountryID", "iStateID", "sVehicleName", "sModel", "sMake",
            "sVIN", "sApproxValue", "sUniqueidentifyingFeatures", "sLicensePlateNumber"};
    private static final String[] ACCESSORY = {"iVehicleID", "iPinID", "sAccessoryName", "sAccessoryType",
            "sUniqueidentifyingFeatures", "sSerialNumber", "sLocationOnVehicle"};

    public static void register(StubServer s) {
        Store st = s.store;
        s.route("vehicle/get", true, r -> {
            List<Object> rows = new ArrayList<>();
            String type = r.p("iVehicleTypeID"), name = r.p("sVehicleName").trim().toLowerCase();
            for (Map<String, Object> v : st.list(r.user, "vehicle"))
                if ((type.isEmpty() || type.equals(v.get("iVehicleTypeID"))) && ((String) v.get("sVehicleName")).toLowerCase().contains(name))
                    rows.add(row(st, v));
            return Json.ok(rows.isEmpty() ? "Data not found." : "Vehicles", Json.page(rows, r.p("offset")));
        });
        s.route("vehicle/getvehicletype", true, r -> Json.ok("Vehicle types", st.seed("vehicleTypes")));
        s.route("vehicle/getuserpin", true, r -> Json.ok("PINs", Shapes.userPins(st, r.user)));
        s.route("vehicle/add", true, r -> saveVehicle(r, Json.obj("iVehicleID", String.valueOf(st.nextId()))));
        s.route("vehicle/update", true, r -> saveVehicle(r, st.find(r.user, "vehicle", "iVehicleID", r.p("iVehicleID"))));
        s.route("vehicle/delete", true, r -> {
            Map<String, Object> v = st.find(r.user, "vehicle", "iVehicleID", r.p("iVehicleID"));
            if (v == null) return Json.fail("Vehicle not found", List.of());
            st.list(r.user, "vehicle").remove(v);
            st.list(r.user, "accessory").removeIf(a -> v.get("iVehicleID").equals(a.get("iVehicleID")));
            return Json.ok("Vehicle deleted successfully", List.of());
        });
        s.route("accessories/get", true, r -> {
            List<Object> rows = new ArrayList<>();
            String pin = r.p("sPin"), name = r.p("sAccessoryName").trim().toLowerCase(); // sPin carries an iPinID (api.md 7.1)
            for (Map<String, Object> a : st.list(r.user, "accessory"))
                if (r.p("iVehicleID").equals(a.get("iVehicleID")) && (pin.isEmpty() || pin.equals(a.get("iPinID")))
                        && ((String) a.get("sAccessoryName")).toLowerCase().contains(name)) {
                    Map<String, Object> m = new LinkedHashMap<>(a);
                    m.put("pin_detail", Shapes.pin(st, a.get("iPinID")));
                    rows.add(m);
                }
            return Json.ok(rows.isEmpty() ? "Data not found." : "Accessories", Json.page(rows, r.p("offset")));
        });
        s.route("accessories/add", true, r -> saveAccessory(r, Json.obj("iAccessoryID", String.valueOf(st.nextId()))));
        s.route("accessories/update", true, r -> saveAccessory(r, st.find(r.user, "accessory", "iAccessoryID", r.p("iAccessoryID"))));
        s.route("accessories/delete", true, r -> {
            Map<String, Object> a = st.find(r.user, "accessory", "iAccessoryID", r.p("iAccessoryID"));
            if (a == null) return Json.fail("Accessory not found", List.of());
            st.list(r.user, "accessory").remove(a);
            return Json.ok("Accessory deleted successfully", List.of());
        });
    }

    /** VEHICLE_ROW: the record plus vehicletype_detail, country_detail, state_detail and pin_detail. */
    static Map<String, Object> row(Store st, Map<String, Object> v) {
        Map<String, Object> m = new LinkedHashMap<>(v);
        m.put("vehicletype_detail", st.lookup("vehicleTypes", "iVehicleTypeID", v.get("iVehicleTypeID")));
        m.put("country_detail", st.lookup("countries", "iCountryID", v.get("iCountryID")));
        m.put("state_detail", st.lookup("states", "iStateID", v.get("iStateID")));
        m.put("pin_detail", Shapes.pin(st, v.get("iPinID")));
        return m;
    }

    /** add and update: rec is new (no iPinID yet) or the user's vehicle, null when not found. */
    private static Object saveVehicle(Req r, Map<String, Object> rec) {
        Store st = r.server.store;
        if (rec == null) return Json.fail("Vehicle not found", List.of());
        JsonObject state = st.lookup("states", "iStateID", r.p("iStateID"));
        if (st.find(r.user, "pin", "iPinID", r.p("iPinID")) == null || state == null
                || st.lookup("vehicleTypes", "iVehicleTypeID", r.p("iVehicleTypeID")) == null)
            return Json.fail("Please choose one of your PINs, a vehicle type and a state", List.of());
        boolean add = !rec.containsKey("iPinID");
        Shapes.fill(rec, r, FIELDS);
        rec.put("iCountryID", Json.str(state, "iCountryID")); // the app may send "" when no country was picked
        Shapes.image(rec, r);
        Shapes.kitPin(st, r.p("iPinID"), r.p("iKitID"));
        if (add) st.list(r.user, "vehicle").add(rec);
        return Json.ok(add ? "Vehicle added successfully" : "Vehicle updated successfully", List.of());
    }

    /** accessories add and update: rec is new (no iPinID yet) or the user's accessory, null when not found. */
    private static Object saveAccessory(Req r, Map<String, Object> rec) {
        Store st = r.server.store;
        if (rec == null) return Json.fail("Accessory not found", List.of());
        if (st.find(r.user, "vehicle", "iVehicleID", r.p("iVehicleID")) == null || st.find(r.user, "pin", "iPinID", r.p("iPinID")) == null)
            return Json.fail("Please choose one of your vehicles and PINs", List.of());
        boolean add = !rec.containsKey("iPinID");
        Shapes.fill(rec, r, ACCESSORY);
        Shapes.image(rec, r);
        Shapes.kitPin(st, r.p("iPinID"), r.p("iKitID"));
        if (add) st.list(r.user, "accessory").add(rec);
        return Json.ok(add ? "Accessory added successfully" : "Accessory updated successfully", List.of());
    }
}
