// Part of the stand-in for the app's backend (stubs/server): the DNA-kit shop dnakit/*, payment/* and myorder/get
// (api.md 10-12). A billing stand-in: it charges nothing and declines unless Store.acceptPayments is set.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

public class ShopApi {
    public static void register(StubServer s) {
        Store st = s.store;
        s.route("dnakit/getkitproduct", true, r -> {
            Map<String, Object> o = open(st, r.user);
            JsonObject d = st.seed("products").getAsJsonObject().deepCopy();
            d.addProperty("iOrderID", (String) o.get("iOrderID"));
            d.addProperty("freednakit", r.user.freednakit);
            for (JsonElement e : d.getAsJsonObject("Products").getAsJsonArray("addon_product")) {
                int q = 0;
                for (Map<String, Object> l : cart(o)) if (l.get("iProductID").equals(Json.str(e.getAsJsonObject(), "iProductID"))) q = (int) l.get("qty");
                e.getAsJsonObject().addProperty("ProductQuantity", q);
            }
            return Json.ok("Products", d);
        });
        s.route("dnakit/savecartdata", true, r -> {
            Map<String, Object> o = st.find(r.user, "order", "iOrderID", r.p("iOrderID"));
            if (o == null || o.get("transactionID") != null) o = open(st, r.user);
            List<Map<String, Object>> cart = new ArrayList<>();
            for (JsonElement e : JsonParser.parseString(r.p("CartData")).getAsJsonArray()) {
                String id = Json.str(e.getAsJsonObject(), "iProductID");
                if (product(st, id) != null) // ProductQuantity comes as 1, "1" or "05"
                    cart.add(Json.obj("iProductID", id, "qty", Integer.parseInt(Json.str(e.getAsJsonObject(), "ProductQuantity").trim())));
            }
            o.put("cart", cart);
            return Json.ok("Cart saved", Json.obj("iOrderID", o.get("iOrderID"), "sPriceFormat", seed(st, "sPriceFormat"),
                    "insurance", o.get("insurance"), "insuranceProvider", o.get("insuranceProvider"),
                    "ShippingAddress", address(st, r.user, o, "ShippingAddress"), "BillingAddress", address(st, r.user, o, "BillingAddress")));
        });
        s.route("dnakit/getcheckoutdata", true, r -> {
            Map<String, Object> o = st.find(r.user, "order", "iOrderID", r.p("iOrderID"));
            return o == null ? Json.fail("Order not found", List.of()) : Json.ok("Checkout", view(st, r.user, o));
        });
        s.route("Dnakit/saveaddressdata", true, r -> {
            Map<String, Object> o = st.find(r.user, "order", "iOrderID", r.p("iOrderID"));
            if (o == null || o.get("transactionID") != null) return Json.fail("Order not found", List.of());
            o.put("ShippingAddress", parse(st, r.p("ShippingAddress")));
            o.put("BillingAddress", parse(st, r.p("sBillingAddress")));
            o.put("insurance", r.p("insurance"));
            o.put("insuranceProvider", r.p("insuranceProvider"));
            return Json.ok("Address saved", Json.obj("iOrderID", o.get("iOrderID"), "OrderAmount", view(st, r.user, o).get("OrderAmount"),
                    "sPriceFormat", seed(st, "sPriceFormat")));
        });
        s.route("payment/getpaymentgatway", true, r -> Json.ok("Payment gateway", st.seed("payment")));
        Handler pay = r -> {
            if (!st.acceptPayments) return Json.fail("Payment declined", List.of());
            Map<String, Object> o = st.find(r.user, "order", "iOrderID", r.p("iOrderID"));
            if (o == null || o.get("transactionID") != null) return Json.fail("Order not found", List.of());
            o.put("transactionID", "txn" + st.nextId());
            o.put("paymentstatus", "Paid");
            o.put("status", "Processing");
            o.put("order_date", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
            r.user.freednakit = false;
            return Json.ok("Payment successful", Json.obj("transaction_id", o.get("transactionID")));
        };
        s.route("payment/braintreepaypal", true, pay);
        s.route("payment/googlepay", true, pay);
        s.route("payment/creditcart", true, pay);
        s.route("myorder/get", true, r -> {
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> o : st.list(r.user, "order")) if (o.get("transactionID") != null) rows.add(0, view(st, r.user, o));
            return Json.ok(rows.isEmpty() ? "No orders" : "Orders", Json.page(rows, r.p("offset")));
        });
    }

    /** The user's open (unpaid) order, created when there is none. */
    private static Map<String, Object> open(Store st, Store.Account a) {
        for (Map<String, Object> o : st.list(a, "order")) if (o.get("transactionID") == null) return o;
        Map<String, Object> o = Json.obj("iOrderID", String.valueOf(st.nextId()), "cart", new ArrayList<>(), "insurance", "",
                "insuranceProvider", "", "status", "Pending", "paymentstatus", "Unpaid", "order_date", "null");
        st.list(a, "order").add(o);
        return o;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> cart(Map<String, Object> o) {
        return (List<Map<String, Object>>) o.get("cart");
    }

    private static String seed(Store st, String key) {
        return Json.str(st.seed("products").getAsJsonObject(), key);
    }

    private static JsonObject products(Store st) {
        return st.seed("products").getAsJsonObject().getAsJsonObject("Products");
    }

    /** The seed product with this id (the free kit or an add-on), or null. */
    private static JsonObject product(Store st, String id) {
        JsonObject p = products(st);
        if (Objects.equals(id, Json.str(p.getAsJsonObject("freednakit"), "iProductID"))) return p.getAsJsonObject("freednakit");
        for (JsonElement e : p.getAsJsonArray("addon_product")) if (Objects.equals(id, Json.str(e.getAsJsonObject(), "iProductID"))) return e.getAsJsonObject();
        return null;
    }

    /** The order as getcheckoutdata and myorder/get show it: the free kit and its credit first, then the add-ons. */
    private static Map<String, Object> view(Store st, Store.Account a, Map<String, Object> o) {
        List<Object> kit = new ArrayList<>(), addons = new ArrayList<>();
        double sub = 0, fee = Double.parseDouble(seed(st, "ShippingFee"));
        JsonObject free = products(st).getAsJsonObject("freednakit");
        for (Map<String, Object> l : cart(o)) {
            JsonObject p = product(st, (String) l.get("iProductID"));
            String price = Json.str(p, "ProductPice");
            if (p == free) {
                kit.add(Json.obj("Name", Json.str(p, "ProductName"), "Quantity", "1", "Pice", price, "isNegative", "false"));
                kit.add(Json.obj("Name", "Free kit credit", "Quantity", "1", "Pice", price, "isNegative", "true"));
            } else {
                addons.add(Json.obj("Name", Json.str(p, "ProductName"), "Quantity", String.valueOf(l.get("qty")), "Pice", price, "isNegative", "false"));
                sub += (int) l.get("qty") * Double.parseDouble(price);
            }
        }
        kit.addAll(addons);
        return Json.obj("iOrderID", o.get("iOrderID"), "sPriceFormat", seed(st, "sPriceFormat"), "transactionID", String.valueOf(o.get("transactionID")),
                "order_date", o.get("order_date"), "status", o.get("status"), "paymentstatus", o.get("paymentstatus"), "subTotal", money(sub),
                "shippingFee", money(fee), "OrderAmount", money(sub + fee), "CartData", kit,
                "ShippingAddress", address(st, a, o, "ShippingAddress"), "BillingAddress", address(st, a, o, "BillingAddress"));
    }

    private static String money(double d) {
        return String.format(Locale.ROOT, "%.2f", d);
    }

    /** The order's saved address of this kind, else one made from the account's profile. */
    private static Object address(Store st, Store.Account a, Map<String, Object> o, String kind) {
        if (o.get(kind) != null) return o.get(kind);
        return Json.obj("sEmailID", a.sEmailID, "sFirstName", a.sFirstName, "sLastName", a.sLastName, "sAddressLine1", a.sAddressline1,
                "sPhone", a.sPhone, "sState", name(st.lookup("states", "iStateID", a.iStateID), "sStateName"),
                "sCity", name(st.lookup("cities", "iCityID", a.iCityID), "sCityName"),
                "sZipcode", name(st.lookup("zipcodes", "iZipCodeID", a.iZipCodeID), "sZipcode"), "iCountryID", a.iCountryID,
                "sCountryName", name(st.lookup("countries", "iCountryID", a.iCountryID), "sCountryName"),
                "sCountyName", name(st.lookup("counties", "iCountyID", a.iCountyID), "sCountyName"), "isSameAsShipping", "true");
    }

    /** An address as Dnakit/saveaddressdata sends it (sName, sZipCode) in the keys the replies use. */
    private static Object parse(Store st, String json) {
        JsonObject j = JsonParser.parseString(json).getAsJsonObject();
        String[] n = name(j, "sName").trim().split(" ", 2);
        return Json.obj("sEmailID", name(j, "sEmailID"), "sFirstName", n[0], "sLastName", n.length > 1 ? n[1] : "",
                "sAddressLine1", name(j, "sAddressLine1"), "sPhone", name(j, "sPhone"), "sState", name(j, "sState"),
                "sCity", name(j, "sCity"), "sZipcode", name(j, "sZipCode"), "iCountryID", name(j, "iCountryID"),
                "sCountryName", name(st.lookup("countries", "iCountryID", name(j, "iCountryID")), "sCountryName"),
                "sCountyName", "", "isSameAsShipping", j.has("isSameAsShipping") ? name(j, "isSameAsShipping") : "true");
    }

    /** A seed or sent object's text value, "" when the object or the value is missing. */
    private static String name(JsonObject o, String key) {
        return o == null ? "" : Objects.toString(Json.str(o, key), "");
    }
}
