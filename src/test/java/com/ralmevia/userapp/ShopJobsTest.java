/*
 * Walks the DNA kit purchase from the account drawer to the order list: the product summary,
 * checkout, the address forms and payment, all against the server store for one user account. The
 * helpers build on each other. summary logs in and waits for two add-on rows, choose ticks row 1
 * and raises it to two, and checkout then moves to the checkout screen and waits through reviewed
 * for its server totals. Most tests start from checkout() and check the screen, the shared
 * preferences the app writes, and the order kept in the store. Static flags the flow changes are
 * reset around each test, and pay feeds a hand-built drop-in result back to the activity.
 */
package com.ralmevia.userapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.braintreepayments.api.dropin.DropInRequest;
import com.braintreepayments.api.dropin.DropInResult;
import com.braintreepayments.api.models.CardNonce;
import com.ralmevia.userapp.fragment.CheckoutSuccessFragment;
import com.ralmevia.userapp.fragment.DNACheckoutFragment;
import com.ralmevia.userapp.fragment.DNASummaryFragment;
import com.ralmevia.userapp.fragment.Edit_BillingAddress;
import com.ralmevia.userapp.fragment.Edit_ShippingAddress;
import com.ralmevia.userapp.fragment.MyOrder;
import com.ralmevia.userapp.fragment.Order_Details;
import com.ralmevia.userapp.fragment.PaymentFragment;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.Json;
import stubserver.Store;

/** Shop jobs: the DNA kit and add-ons, checkout, addresses, payment through the drop-in, my orders. */
public class ShopJobsTest extends AppTestBase {

    /** The statics this flow changes, as a new app process has them (also for the test classes after this one). */
    @Before
    @After
    public void freshProcess() {
        // Resetting both before and after means a test that follows another class, or the class
        // run after this one, sees the defaults and not what a checkout left set.
        SampleActivity.ChangeAddress = false;
        DNASummaryFragment.backnav = false;
        SplashActivity.freednakit = false;
        SplashActivity.getnotification = "";
    }

    @Test
    public void chooseTheKitAndAddOns() {
        SampleActivity main = summary();
        View v = current(main).getView();
        assertEquals("DNA marking kit", text(v, R.id.tv_freekit_title));
        // Row 0 is the decal add-on, left unticked; row 1 is the extra kit that choose ticks.
        assertEquals("Window decal", text(row(v, R.id.dnakit_prod_rec, 0), R.id.tv_title_addon_prod));
        View extra = choose(main);
        // One tick and one plus tap take the quantity from 01 to 02, and the row price becomes
        // $39.98, twice the single-kit price.
        assertEquals("02", text(extra, R.id.tv_qty_count));
        assertEquals("$39.98", text(extra, R.id.tv_price_addon_prod));
        assertEquals("[]", order().get("cart").toString());   // the open order, nothing saved yet
        // the row scrolled away and back keeps the tick and the quantity
        RecyclerView list = v.findViewById(R.id.dnakit_prod_rec);
        // Binding position 1 again into the same holder, as the list does when it recycles, must
        // redraw from the adapter's kept state and not from the views.
        list.getAdapter().bindViewHolder(list.getChildViewHolder(extra), 1);
        assertTrue(((CheckBox) extra.findViewById(R.id.chk_add_to_checkout)).isChecked());
        assertEquals("02", text(extra, R.id.tv_qty_count));
    }

    @Test
    public void readHowItWorks() {
        SampleActivity main = start("user@example.com", "secret1");
        tap(home(main).getView().findViewById(R.id.btn_getnowdnakit));   // the home card's way in
        loaded(main);
        tap(current(main).getView().findViewById(R.id.btn_howitworks));
        // This is the activity the tap started; its list holds five steps, and the first one
        // begins with ordering.
        Activity how = follow(main);
        RecyclerView list = how.findViewById(R.id.rv_howitworks);
        assertEquals(5, list.getAdapter().getItemCount());
        assertTrue(text(row(how.getWindow().getDecorView(), R.id.rv_howitworks, 0), R.id.tv_content_how_it_works).startsWith("1. Order"));
        // The toolbar's back arrow must finish that activity.
        back(how.findViewById(R.id.profile_toolbar));
        assertTrue(how.isFinishing());
    }

    @Test
    public void saveTheCartAndGoToCheckout() {
        SampleActivity main = checkout();
        assertTrue(current(main) instanceof DNACheckoutFragment);
        // Product 1 once for the free kit and product 3 twice for the extra kit ticked in choose.
        assertEquals("[{iProductID=1, qty=1}, {iProductID=3, qty=2}]", order().get("cart").toString());
        // The order id the server created is kept in the ProductArr preferences and must match the
        // store's.
        assertEquals(order().get("iOrderID"), main.getSharedPreferences("ProductArr", 0).getString("iOrderID", ""));
    }

    @Test
    public void checkoutNeedsAProduct() {
        // With the account's free kit flag off, the free kit card is hidden and no product starts
        // selected.
        server.store.byEmail("user@example.com").freednakit = false;
        SampleActivity main = summary();
        assertEquals(View.GONE, current(main).getView().findViewById(R.id.ll_card).getVisibility());
        tap(current(main).getView().findViewById(R.id.goto_checkout));
        // Checkout is refused on the phone with a toast; the summary stays and the server cart
        // remains empty.
        assertEquals("Please select atleast one product.", ShadowToast.getTextOfLatestToast());
        settle();
        assertTrue(current(main) instanceof DNASummaryFragment);
        assertEquals("[]", order().get("cart").toString());
    }

    @Test
    public void reviewTheCheckout() {
        View v = current(checkout()).getView();
        // The total is worked as kit $25.00 − $25.00 discount + $4.99 shipping + $39.98 for two
        // extra kits = $44.97.
        assertEquals("$25.00", text(v, R.id.tv_dna_kit_price));
        assertEquals("-$25.00", text(v, R.id.tv_insurance_discount));
        assertEquals("$4.99", text(v, R.id.tv_shipping_fee));
        assertEquals("$44.97", text(v, R.id.total));
        // The product list counts one row, although the cart holds two entries.
        assertEquals(1, ((RecyclerView) v.findViewById(R.id.rec_dna_checkout_prod)).getAdapter().getItemCount());
        assertEquals("Pat Doe", text(v, R.id.tv_shipping_uname));
        assertEquals("1 Main Street , New York , New York - 10001", text(v, R.id.tv_shipping_address));
        // Same-as-shipping starts ticked, so billing shows the shipping name.
        assertTrue(((CheckBox) v.findViewById(R.id.checkbox)).isChecked());
        assertEquals("Pat Doe", text(v, R.id.tv_billing_uname));
        // Nothing has been paid yet.
        assertEquals("Unpaid", order().get("paymentstatus"));
    }

    @Test
    public void editTheShippingAddress() {
        SampleActivity main = checkout();
        tap(current(main).getView().findViewById(R.id.tv_change_shipping_address));
        assertTrue(current(main) instanceof Edit_ShippingAddress);
        View form = current(main).getView();
        // The form opens filled with the stored address line.
        assertEquals("1 Main Street", text(form, R.id.edtAddress));
        type(form, R.id.edtAddress, "9 Elm Road");
        type(form, R.id.edtZipCode, "90001");
        tap(form.findViewById(R.id.tv_Save));
        // Saving returns to the checkout; reviewed waits until its total has loaded again.
        View v = reviewed(main);
        assertEquals("9 Elm Road , New York , New York - 90001", text(v, R.id.tv_shipping_address));
        // billing is still "same as shipping", so it follows
        assertEquals("9 Elm Road , New York , New York - 90001", text(v, R.id.tv_billing_address));
        assertNull(order().get("ShippingAddress"));   // sent only when the addresses are confirmed
    }

    @Test
    public void setTheBillingAddress() {
        SampleActivity main = checkout();
        tap(current(main).getView().findViewById(R.id.tv_change_billing_address));
        assertTrue(current(main) instanceof Edit_BillingAddress);
        // Saving a billing form of its own unticks same-as-shipping, while shipping keeps its own
        // name.
        editBilling(main);
        View v = reviewed(main);
        assertEquals("Sam Roe", text(v, R.id.tv_billing_uname));
        assertEquals("2 Oak Avenue , California , Los Angeles - 90002", text(v, R.id.tv_billing_address));
        assertFalse(((CheckBox) v.findViewById(R.id.checkbox)).isChecked());
        assertEquals("Pat Doe", text(v, R.id.tv_shipping_uname));
        assertNull(order().get("BillingAddress"));
    }

    @Test
    public void confirmTheAddressesCreatesTheOrder() {
        SampleActivity main = checkout();
        // The set_billingaddress control opens a form that editBilling can fill.
        tap(current(main).getView().findViewById(R.id.set_billingaddress));
        editBilling(main);
        View v = reviewed(main);
        // With insurance switched on, Next needs a provider name;
        // refuseEmptyFieldsAndAMissingInsurer covers a missing one.
        tap(v.findViewById(R.id.tgl_ins));
        type(v, R.id.et_ins_name, "Acme Mutual");
        tap(v.findViewById(R.id.btn_next_chckout));
        waitUntil("payment", () -> current(main) instanceof PaymentFragment);
        // The payment screen carries the same $44.97 total as the checkout.
        assertEquals("$44.97", text(current(main).getView(), R.id.tv_total_payment));
        Map<String, Object> o = order();
        // Confirming writes the insurance and both addresses onto the order; isSameAsShipping is
        // sent as the string "false".
        assertEquals("Yes", o.get("insurance"));
        assertEquals("Acme Mutual", o.get("insuranceProvider"));
        assertEquals("Pat", ((Map<?, ?>) o.get("ShippingAddress")).get("sFirstName"));
        assertEquals("2 Oak Avenue", ((Map<?, ?>) o.get("BillingAddress")).get("sAddressLine1"));
        assertEquals("false", ((Map<?, ?>) o.get("BillingAddress")).get("isSameAsShipping"));
        // The order id is also stored, this time in the iOrderID preferences.
        assertEquals(o.get("iOrderID"), main.getSharedPreferences("iOrderID", 0).getString("iOrderID", ""));
    }

    @Test
    public void billingFromTheServerKeepsItsKeysAndCountry() {
        SampleActivity main = summary();
        choose(main);
        // a billing address in Canada saved on the open order earlier
        order().put("BillingAddress", Json.obj("sEmailID", "pat@example.ca", "sFirstName", "Pat", "sLastName", "Doe",
                "sAddressLine1", "5 Rue Sparks", "sPhone", "(613) 555-0100", "sState", "Ontario", "sCity", "Ottawa",
                "sZipcode", "K1A 0B1", "iCountryID", "2", "isSameAsShipping", "false"));
        tap(current(main).getView().findViewById(R.id.goto_checkout));
        View v = reviewed(main);
        // The billing address read from the order is shown in place of the shipping one.
        assertEquals("5 Rue Sparks , Ontario , Ottawa - K1A 0B1", text(v, R.id.tv_billing_address));
        SharedPreferences billing = main.getSharedPreferences("billing", 0);
        // Billing fields are stored under b-prefixed keys, and the s-prefixed key name used on the
        // server is not left in that file.
        assertEquals("5 Rue Sparks", billing.getString("bAddressline1", ""));
        assertEquals("K1A 0B1", billing.getString("bZipcode", ""));
        assertFalse(billing.contains("sAddressline1"));
        // Next sends both addresses; the billing country id comes back as Canada, while shipping
        // stays USA.
        tap(v.findViewById(R.id.btn_next_chckout));
        waitUntil("payment", () -> current(main) instanceof PaymentFragment);
        assertEquals("Canada", ((Map<?, ?>) order().get("BillingAddress")).get("sCountryName"));
        assertEquals("USA", ((Map<?, ?>) order().get("ShippingAddress")).get("sCountryName"));
    }

    @Test
    public void refuseEmptyFieldsAndAMissingInsurer() {
        SampleActivity main = checkout();
        tap(current(main).getView().findViewById(R.id.tv_change_shipping_address));
        View form = current(main).getView();
        // Emptying one required field is enough to block the save.
        type(form, R.id.edtPhone, "");
        tap(form.findViewById(R.id.tv_Save));
        assertEquals("Required", ((TextView) form.findViewById(R.id.edtPhone)).getError().toString());
        assertTrue(current(main) instanceof Edit_ShippingAddress);
        // The stored phone is unchanged, so nothing was saved.
        assertEquals("(555) 123-4567", main.getSharedPreferences("shipping", 0).getString("sPhone", ""));
        // Leaving through the back arrow drops the edit.
        back(form.findViewById(R.id.profile_toolbar));
        View v = reviewed(main);
        tap(v.findViewById(R.id.tgl_ins));
        // Insurance is switched on with no provider typed.
        tap(v.findViewById(R.id.btn_next_chckout));
        settle();
        assertEquals(View.VISIBLE, v.findViewById(R.id.tv_ins_prv_error).getVisibility());
        assertTrue(current(main) instanceof DNACheckoutFragment);
        // Neither refusal sent the addresses to the server.
        assertNull(order().get("ShippingAddress"));
    }

    @Test
    public void payDeclinedThenAcceptedShowsTheTransaction() throws Exception {
        SampleActivity main = checkout();
        tap(current(main).getView().findViewById(R.id.btn_next_chckout));
        waitUntil("payment", () -> current(main) instanceof PaymentFragment);
        // The store declines payments until acceptPayments is set, so the first attempt ends in
        // the UnSuccessful toast and the order stays unpaid.
        pay(main);
        waitUntil("refusal", () -> "UnSuccessful".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(current(main) instanceof PaymentFragment);
        assertEquals("Unpaid", order().get("paymentstatus"));

        server.store.acceptPayments = true;
        pay(main);
        waitUntil("confirmation", () -> current(main) instanceof CheckoutSuccessFragment);
        // The paid order is found by its status, and its transactionID must appear on the success
        // screen.
        Map<String, Object> o = server.store.find(server.store.byEmail("user@example.com"), "order", "paymentstatus", "Paid");
        assertEquals("Transaction - ID : " + o.get("transactionID"), text(current(main).getView(), R.id.tv_trans_id));
        // A successful payment clears the account's free kit flag.
        assertFalse(server.store.byEmail("user@example.com").freednakit);
        tap(current(main).getView().findViewById(R.id.continue_btn));
        // Continue finishes this activity and starts a new SampleActivity.
        assertTrue(main.isFinishing());
        assertTrue(follow(main) instanceof SampleActivity);
    }

    @Test
    public void listMyOrders() {
        SampleActivity main = start("user@example.com", "secret1");
        tap(main.findViewById(R.id.layoutMyOrder));
        // With no orders yet, the list first shows its empty image.
        waitUntil("empty list", () -> current(main).getView().findViewById(R.id.img_oops_order).getVisibility() == View.VISIBLE);
        // The order is added after the first visit, so the drawer entry is tapped again to fetch
        // it.
        paidOrder();
        tap(main.findViewById(R.id.layoutMyOrder));
        // rows is -1 until a row is laid out, so this waits both for the screen and for exactly
        // one order.
        waitUntil("orders", () -> current(main) instanceof MyOrder && rows(current(main).getView(), R.id.order_list) == 1);
        View row = row(current(main).getView(), R.id.order_list, 0);
        assertEquals("Order #77", text(row, R.id.orderId));
        // The order total of $19.96 is $4.99 more than the $14.97 for the three decals.
        assertEquals("$19.96", text(row, R.id.totalAmount));
        assertEquals("txn77", text(row, R.id.transactionId));
        assertEquals("Shipped", text(row, R.id.status));
        // order_date is shown as weekday, day, month name and year, without the time.
        assertEquals("Wed, 01 May 2024", text(row, R.id.OrderDate));
    }

    @Test
    public void viewAnOrder() {
        SampleActivity main = start("user@example.com", "secret1");
        paidOrder();
        tap(main.findViewById(R.id.layoutMyOrder));
        waitUntil("orders", () -> rows(current(main).getView(), R.id.order_list) == 1);
        tap(row(current(main).getView(), R.id.order_list, 0));
        assertTrue(current(main) instanceof Order_Details);
        View v = current(main).getView();
        assertEquals("Paid", text(v, R.id.txtPaymentStatus));
        assertEquals("$19.96", text(v, R.id.txtTotalAmount));
        assertEquals("Pat Doe", text(v, R.id.tv_shipping_uname));
        assertEquals("1 Main Street, New York,New York,10001", text(v, R.id.tv_shipping_address));
        // Each cart line reads name (unit price X quantity): line total, here 3 × $4.99 = $14.97,
        // followed by a trailing space.
        assertEquals("Window decal ($4.99 X 3): $14.97 ",
                text(((android.view.ViewGroup) v.findViewById(R.id.layoutCart)).getChildAt(0), R.id.txtCartItems));
    }

    @Test
    public void rowsBoundAgainKeepTheCart() {
        SampleActivity main = checkout();
        tap(current(main).getView().findViewById(R.id.summary_text));   // back to the summary: the saved cart comes back
        loaded(main);
        RecyclerView list = current(main).getView().findViewById(R.id.dnakit_prod_rec);
        // The saved cart brings back the tick and the quantity 02 on row 1.
        View extra = row(current(main).getView(), R.id.dnakit_prod_rec, 1);
        assertTrue(((CheckBox) extra.findViewById(R.id.chk_add_to_checkout)).isChecked());
        assertEquals("02", text(extra, R.id.tv_qty_count));
        // the ticked row's holder reused for the unticked decal, as after a scroll
        list.getAdapter().bindViewHolder(list.getChildViewHolder(extra), 0);
        // The holder is redrawn from row 0's state, so no tick or quantity from row 1 may remain.
        assertFalse(((CheckBox) extra.findViewById(R.id.chk_add_to_checkout)).isChecked());
        assertEquals("01", text(extra, R.id.tv_qty_count));
        list.getAdapter().notifyDataSetChanged();   // every row bound again, as after a refresh
        settle();
        // After every row is rebound, row 1 shows 02 again, so the quantity came from kept state
        // and not from the views.
        assertEquals("02", text(row(current(main).getView(), R.id.dnakit_prod_rec, 1), R.id.tv_qty_count));
        tap(current(main).getView().findViewById(R.id.goto_checkout));
        reviewed(main);
        // The cart saved again is the same as the first one.
        assertEquals("[{iProductID=1, qty=1}, {iProductID=3, qty=2}]", order().get("cart").toString());
    }

    @Test
    public void serverErrorsHideTheProgress() {
        SampleActivity main = checkout();
        settle();
        // Each block makes one endpoint fail and needs the progress hidden afterwards; the first
        // two also need the error toast and no change of screen.
        failing("Dnakit/saveaddressdata");
        tap(current(main).getView().findViewById(R.id.btn_next_chckout));
        waitUntil("progress hidden", () -> !progressShown());
        assertEquals("Something went wrong. Please try again.", ShadowToast.getTextOfLatestToast());
        assertTrue(current(main) instanceof DNACheckoutFragment);

        tap(current(main).getView().findViewById(R.id.summary_text));
        loaded(main);
        settle();
        // Clears the earlier toast, so the next check cannot pass on the first failure's message.
        ShadowToast.reset();
        failing("dnakit/savecartdata");
        tap(current(main).getView().findViewById(R.id.goto_checkout));
        waitUntil("progress hidden", () -> !progressShown());
        assertEquals("Something went wrong. Please try again.", ShadowToast.getTextOfLatestToast());
        assertTrue(current(main) instanceof DNASummaryFragment);

        // For the product load and the order list, only the hidden progress is checked.
        failing("dnakit/getkitproduct");
        tap(main.findViewById(R.id.layoutAddOrder));
        waitUntil("progress hidden", () -> !progressShown());

        failing("myorder/get");
        tap(main.findViewById(R.id.layoutMyOrder));
        assertTrue(current(main) instanceof MyOrder);
        waitUntil("progress hidden", () -> !progressShown());
    }

    @Test
    public void checkoutWithoutItsDataAsksForTheShippingAddress() {
        SampleActivity main = checkout();   // the shipping address is now kept on the phone
        tap(current(main).getView().findViewById(R.id.summary_text));
        loaded(main);
        settle();
        // With checkout data failing, the checkout opens without its server data.
        failing("dnakit/getcheckoutdata");
        tap(current(main).getView().findViewById(R.id.goto_checkout));
        waitUntil("checkout", () -> current(main) instanceof DNACheckoutFragment);
        settle();
        View v = current(main).getView();
        tap(v.findViewById(R.id.checkbox));   // billing same as shipping, with no shipping e-mail loaded
        tap(v.findViewById(R.id.btn_next_chckout));
        // The shipping address error shows, and no request is left showing progress.
        assertEquals(View.VISIBLE, v.findViewById(R.id.tv_shipping_add_error).getVisibility());
        assertFalse(progressShown());
    }

    @Test
    public void paymentFollowsTheGatewayAndComesBackOnce() {
        // The seeded payment settings turn card payment off, and the built DropInRequest must
        // reflect this.
        server.store.seed("payment").getAsJsonObject().addProperty("braintree_creditcard", "false");
        SampleActivity main = checkout();
        tap(current(main).getView().findViewById(R.id.btn_next_chckout));
        waitUntil("payment", () -> current(main) instanceof PaymentFragment);
        PaymentFragment payment = (PaymentFragment) current(main);
        // dropInRequest is set only once the gateway has answered, so the test waits for it.
        waitUntil("gateway", () -> ReflectionHelpers.getField(payment, "dropInRequest") != null);
        assertFalse(((DropInRequest) ReflectionHelpers.getField(payment, "dropInRequest")).isCardEnabled());
        // to the checkout and back: the same payment screen, each card network listed once
        tap(payment.getView().findViewById(R.id.checkout_text));
        reviewed(main);
        main.onBackPressed();
        settle();
        // Going back from the checkout returns the very same fragment object.
        assertTrue(current(main) == payment);
        // Five networks after a second visit means the list was not added to again.
        assertEquals(5, ((JSONArray) ReflectionHelpers.getField(payment, "payment_cards")).length());
    }

    // ---- helpers

    /** Logged in, drawer Account > Add to My Order, products loaded. */
    private SampleActivity summary() {
        SampleActivity main = start("user@example.com", "secret1");
        tap(main.findViewById(R.id.layoutAccount));
        tap(main.findViewById(R.id.layoutAddOrder));
        // Returns only once the two add-on rows are laid out.
        loaded(main);
        return main;
    }

    private static void loaded(SampleActivity main) {
        assertTrue(current(main) instanceof DNASummaryFragment);
        RecyclerView rv = current(main).getView().findViewById(R.id.dnakit_prod_rec);
        // rows stays -1 until a row is laid out and then counts the adapter's items; two are
        // expected, the decal and the extra kit.
        waitUntil("add-on products", () -> rows(current(main).getView(), R.id.dnakit_prod_rec) == 2);
    }

    /** Ticks the extra kit (row 1) and raises it to 2; returns its row. */
    private static View choose(SampleActivity main) {
        // Row 1 must already be laid out; the returned view lets callers read its quantity and
        // price.
        View extra = row(current(main).getView(), R.id.dnakit_prod_rec, 1);
        tap(extra.findViewById(R.id.chk_add_to_checkout));
        tap(extra.findViewById(R.id.img_qty_plus));
        return extra;
    }

    /** Summary, the free kit and 2 extra kits, Checkout tapped, the checkout shown. */
    private SampleActivity checkout() {
        SampleActivity main = summary();
        choose(main);
        // reviewed waits for the checkout's server data before the caller checks anything.
        tap(current(main).getView().findViewById(R.id.goto_checkout));
        reviewed(main);
        return main;
    }

    /** Waits for the checkout screen with its server data shown. */
    private static View reviewed(SampleActivity main) {
        waitUntil("checkout", () -> current(main) instanceof DNACheckoutFragment
                && !"$0.00".equals(text(current(main).getView(), R.id.total)));
        return current(main).getView();
    }

    private static void editBilling(SampleActivity main) {
        // Fields other than these six are left as the form opened them, and Save is then tapped.
        View form = current(main).getView();
        type(form, R.id.edtFirstName, "Sam");
        type(form, R.id.edtLastName, "Roe");
        type(form, R.id.edtAddress, "2 Oak Avenue");
        type(form, R.id.edtCity, "Los Angeles");
        type(form, R.id.edtState, "California");
        type(form, R.id.edtZipCode, "90002");
        tap(form.findViewById(R.id.tv_Save));
    }

    /** Pay now, then the drop-in's answer as the host delivers it: a card nonce in a DropInResult. */
    private static void pay(SampleActivity main) throws Exception {
        View pay = current(main).getView().findViewById(R.id.pay_now);
        // Pay now opens the drop-in once the gateway's answer has built the request
        waitUntil("gateway", () -> ReflectionHelpers.getField(current(main), "dropInRequest") != null);
        tap(pay);
        // This is the intent the tap launched for a result, so the answer is matched to that
        // request.
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        // A card nonce for a Visa ending in 1111.
        CardNonce nonce = CardNonce.fromJson("{\"creditCards\":[{\"nonce\":\"fake-valid-nonce\",\"description\":\"ending in 11\","
                + "\"details\":{\"lastTwo\":\"11\",\"lastFour\":\"1111\",\"cardType\":\"Visa\"}}]}");
        // DropInResult's parcel form: payment method type (-1 none), nonce, device data
        Parcel p = Parcel.obtain();
        p.writeInt(-1);
        p.writeParcelable(nonce, 0);
        p.writeString(null);
        // Rewinds, so createFromParcel reads from the first value written.
        p.setDataPosition(0);
        Intent result = new Intent().putExtra(DropInResult.EXTRA_DROP_IN_RESULT, DropInResult.CREATOR.createFromParcel(p));
        // Delivers RESULT_OK with the result to the activity's onActivityResult, as the drop-in
        // would.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, result);
    }

    /** A paid order of 3 window decals on the server. */
    private void paidOrder() {
        Store.Account a = server.store.byEmail("user@example.com");
        // One cart line: product 2, three units.
        List<Map<String, Object>> cart = new ArrayList<>(List.of(Json.obj("iProductID", "2", "qty", 3)));
        // Stored as paid and shipped, with transaction txn77, which the order list and details
        // tests read back.
        server.store.list(a, "order").add(Json.obj("iOrderID", "77", "cart", cart, "insurance", "No", "insuranceProvider", "",
                "status", "Shipped", "paymentstatus", "Paid", "order_date", "2024-05-01 10:00:00", "transactionID", "txn77"));
    }

    /** The user's order on the server (the open one, or the only one). */
    private Map<String, Object> order() {
        List<Map<String, Object>> all = server.store.list(server.store.byEmail("user@example.com"), "order");
        // Exactly one order must exist; a second one created by the flow fails here.
        assertEquals(1, all.size());
        return all.get(0);
    }

    /** Taps the toolbar's back arrow. */
    private static void back(Toolbar bar) {
        // Taps every ImageButton child of the toolbar, which is where the navigation arrow sits.
        for (int i = 0; i < bar.getChildCount(); i++) if (bar.getChildAt(i) instanceof ImageButton) tap(bar.getChildAt(i));
    }


    /** The list's rows, once some are laid out. */
    private static int rows(View root, int list) {
        RecyclerView rv = root.findViewById(list);
        // Returning -1 before layout keeps a wait that compares with a count false until rows are
        // drawn; after that the adapter's full item count is returned.
        return rv == null || rv.getChildCount() == 0 ? -1 : rv.getAdapter().getItemCount();
    }

    private static View row(View root, int list, int position) {
        // Asks the layout manager for the view at that position, which is null when the position
        // is not laid out, so callers wait with rows first.
        return ((RecyclerView) root.findViewById(list)).getLayoutManager().findViewByPosition(position);
    }
}
