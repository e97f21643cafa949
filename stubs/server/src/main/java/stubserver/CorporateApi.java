// Part of the stand-in for the app's backend (stubs/server): corporate/* (api.md 9), scoped to the logged-in account.
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CorporateApi {
    public static void register(StubServer s) {
        Store st = s.store;
        s.route("corporate/getprofile", true, r -> {
            Store.Account a = r.user;
            return Json.ok("Profile", List.of(Json.obj("sAdminTitle", a.sAdminTitle, "sFirstName", a.sFirstName,
                    "sLastName", a.sLastName, "sPhone", a.sPhone, "sEmailID", a.sEmailID)));
        });
        s.route("corporate/updateprofile", true, r -> {
            Store.Account a = r.user;
            a.sEmailID = r.p("sEmailID");
            a.sFirstName = r.p("sFirstName");
            a.sLastName = r.p("sLastName");
            a.sPhone = r.p("sPhone");
            a.sAdminTitle = r.p("sAdminTitle");
            return Json.ok("Profile updated successfully", List.of());
        });
        s.route("corporate/getdivision", true, r -> Json.ok("Divisions", st.list(r.user, "division")));
        s.route("corporate/adddivision", true, r -> {
            Map<String, Object> d = Json.obj("iDivisionID", String.valueOf(st.nextId()));
            Shapes.fill(d, r, "sDivisionName", "sDivisiondescription");
            st.list(r.user, "division").add(d);
            return Json.ok("Division added successfully", d);
        });
        s.route("corporate/updatedivision", true, r -> {
            Map<String, Object> d = st.find(r.user, "division", "iDivisionID", r.p("iDivisionID"));
            if (d == null) return Json.fail("Division not found", List.of());
            Shapes.fill(d, r, "sDivisionName", "sDivisiondescription");
            return Json.ok("Division updated successfully", d);
        });
        s.route("corporate/getlocation", true, r -> {
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> l : st.list(r.user, "location")) {
                Map<String, Object> d = st.find(r.user, "division", "iDivisionID", l.get("iDivisionID"));
                rows.add(Json.obj("iLocationID", l.get("iLocationID"), "sLocationName", l.get("sLocationName"),
                        "sDescription", l.get("sDescription"), "division_data", Json.obj("iDivisionID", l.get("iDivisionID"),
                                "sDivisionName", d == null ? "" : d.get("sDivisionName"))));
            }
            return Json.ok("Locations", rows);
        });
        s.route("corporate/addlocation", true, r -> saveLocation(r, Json.obj("iLocationID", String.valueOf(st.nextId()))));
        s.route("corporate/updatelocation", true,
                r -> saveLocation(r, st.find(r.user, "location", "iLocationID", r.p("iLocationID"))));
        s.route("corporate/deletelocation", true, r -> {
            Map<String, Object> l = st.find(r.user, "location", "iLocationID", r.p("iLocationID"));
            if (l == null) return Json.fail("Location not found", List.of());
            st.list(r.user, "location").remove(l);
            return Json.ok("Location deleted successfully", List.of());
        });
    }

    private static Object saveLocation(Req r, Map<String, Object> l) {
        Store st = r.server.store;
        if (l == null) return Json.fail("Location not found", List.of());
        if (st.find(r.user, "division", "iDivisionID", r.p("iDivisionID")) == null) return Json.fail("Please choose a division", List.of());
        boolean add = !l.containsKey("iDivisionID");
        Shapes.fill(l, r, "sLocationName", "sDescription", "iDivisionID");
        if (add) st.list(r.user, "location").add(l);
        return Json.ok(add ? "Location added successfully" : "Location updated successfully", List.of());
    }
}
