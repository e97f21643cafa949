// Part of the stand-in for the app's backend (stubs/server): user/*, myprofile/* and location/* (api.md 1, 2, 8).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UserApi {
    public static void register(StubServer s) {
        Store st = s.store;
        s.route("user/login", false, r -> {
            Store.Account a = st.login(r.p("sEmailID"), r.p("sPassword"));
            return a == null ? Json.fail("Invalid email or password", List.of()) : Json.ok("Login successful",
                    Json.obj("iUserID", a.iUserID, "api_token", a.api_token, "sFirstName", a.sFirstName, "sLastName", a.sLastName,
                            "sEmailID", a.sEmailID, "sType", a.sType, "iCountryID", a.iCountryID));
        });
        s.route("user/changepassword", true, r -> {
            if (!r.user.password.equals(r.p("sPassword"))) return Json.fail("Old password is incorrect.", List.of());
            r.user.password = r.p("sPasswordnew");
            return Json.ok("Password changed successfully", List.of());
        });
        s.route("user/getpintype", false, r -> Json.ok("PIN types", st.seed("kits")));
        s.route("user/zipcodematch", true, r -> {
            List<Object> rows = new ArrayList<>();
            String zip = r.p("sZipCode").trim().replaceAll("-\\d{4}$", "");
            for (JsonElement e : st.seed("zipcodes").getAsJsonArray()) {
                JsonObject z = e.getAsJsonObject();
                if (zip.equalsIgnoreCase(Json.str(z, "sZipcode")) && r.p("iCountryID").equals(Json.str(z, "iCountryID")))
                    rows.add(Json.obj("city", st.lookup("cities", "iCityID", Json.str(z, "iCityID")),
                            "state", st.lookup("states", "iStateID", Json.str(z, "iStateID")),
                            "county", st.lookup("counties", "iCountyID", Json.str(z, "iCountyID")), "zipCode", z));
            }
            return rows.isEmpty() ? Json.fail("Invalid zip code", List.of()) : Json.ok("Zip code found", rows);
        });
        s.route("myprofile/get", true, r -> {
            Store.Account a = r.user;
            return Json.ok("Profile", List.of(Json.obj("sFirstName", a.sFirstName, "sLastName", a.sLastName,
                    "sAddressline1", a.sAddressline1, "sPhone", a.sPhone, "sEmailID", a.sEmailID,
                    "state_detail", st.lookup("states", "iStateID", a.iStateID),
                    "country_detail", st.lookup("countries", "iCountryID", a.iCountryID),
                    "county_detail", st.lookup("counties", "iCountyID", a.iCountyID),
                    "city_detail", st.lookup("cities", "iCityID", a.iCityID),
                    "zipcode_detail", st.lookup("zipcodes", "iZipCodeID", a.iZipCodeID))));
        });
        s.route("myprofile/update", true, r -> {
            Store.Account a = r.user;
            a.sEmailID = r.p("sEmailID");
            a.sFirstName = r.p("sFirstName");
            a.sLastName = r.p("sLastName");
            a.sPhone = r.p("sPhone");
            a.sAddressline1 = r.p("sAddressline1");
            a.iCountryID = r.p("iCountryID");
            a.iStateID = r.p("iStateID");
            a.iCountyID = r.p("iCountyID");
            a.iCityID = r.p("iCityID");
            a.iZipCodeID = r.p("iZipCodeID");
            return Json.ok("Profile updated successfully", List.of());
        });
        s.route("myprofile/getpin", true, r -> {
            List<Object> pins = new ArrayList<>();
            for (Map<String, Object> p : st.list(r.user, "pin")) pins.add(Shapes.pin(st, p.get("iPinID")));
            return Json.ok("PINs", pins.isEmpty() ? null : pins);
        });
        s.route("myprofile/addpin", true, r -> {
            String pin = r.p("sPin");
            if (pin.trim().isEmpty() || pin.matches(".*[,\\[\\]].*")) return Json.fail("Invalid PIN", List.of());
            if (st.find(null, "pin", "sPin", pin) != null) return Json.fail("PIN already exists", List.of());
            String id = String.valueOf(st.nextId());
            st.list(r.user, "pin").add(Json.obj("iPinID", id, "sPin", pin, "iKitID", r.p("iKitID")));
            return Json.ok("PIN added successfully", Shapes.pin(st, id));
        });
        s.route("myprofile/deletepin", true, r -> {
            Map<String, Object> p = st.find(r.user, "pin", "iPinID", r.p("iPinID"));
            if (p == null) return Json.fail("PIN not found", List.of());
            if (st.uses(r.user, "pin", "iPinID", r.p("iPinID"))) return Json.fail("PIN is assigned to an item", List.of());
            st.list(r.user, "pin").remove(p);
            return Json.ok("PIN deleted successfully", List.of());
        });
        s.route("myprofile/addpintype", true, r -> {
            List<Integer> errors = new ArrayList<>();
            boolean kit = st.lookup("kits", "iKitID", r.p("iKitID")) != null;
            for (int i = 0; r.form.containsKey("iPinID[" + i + "]"); i++) {
                Map<String, Object> p = st.find(r.user, "pin", "iPinID", r.p("iPinID[" + i + "]"));
                if (p != null && kit) p.put("iKitID", r.p("iKitID"));
                else errors.add(Integer.valueOf(r.p("iPinID[" + i + "]")));
            }
            return errors.isEmpty() ? Json.ok("PIN type updated successfully", List.of())
                    : Json.fail("PIN type could not be set on some PINs", Json.obj("error_ids", errors));
        });
        s.route("location/getcountry", false, r -> Json.ok("Countries", st.seed("countries")));
        s.route("location/getstate", true, r -> {
            List<Object> rows = new ArrayList<>();
            for (JsonElement e : st.seed("states").getAsJsonArray())
                if (r.p("iCountryID").equals(Json.str(e.getAsJsonObject(), "iCountryID"))) rows.add(e);
            return Json.ok("States", rows);
        });
    }
}
