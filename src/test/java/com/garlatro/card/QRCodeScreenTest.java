/*
 * Opens the QR code screens in Robolectric and checks both what is drawn and how the pages are
 * reached. open() builds QRCodeTmailActivity for one address from three extras. The first two
 * tests drain the main looper because the code is drawn after setup returns, and the offline test
 * clears the active network before opening. The last two tests sign in several temails, open the
 * page list through the /openQRGroup route of tcardProvider with request code 101 and take the
 * started intent from the host's for-result queue. The final test picks pages through the address
 * chooser that the header button opens and checks that the pager scrolls each chosen page into
 * view.
 */
package com.garlatro.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.email.t.message.R;
import com.garlatro.card.qr.QRCodeTmailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The QR code of one own address: online it is drawn from the address, offline only a hint is
 * given.
 */
@RunWith(RobolectricTestRunner.class)
public class QRCodeScreenTest {

    /**
     * qr_title, qr_message and qr_type are the extras the screen is given; qr_message is the
     * address that both tests look for.
     */
    private QRCodeTmailActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QRCodeTmailActivity.class);
        intent.putExtra("qr_title", "Alice");
        intent.putExtra("qr_message", "alice@mail.example");
        intent.putExtra("qr_type", 0);
        return Robolectric.buildActivity(QRCodeTmailActivity.class, intent).setup().get();
    }

    @Test
    public void addressIsDrawnAsQrCode() throws Exception {
        QRCodeTmailActivity activity = open();
        ImageView qr = activity.findViewById(R.id.iv_activity_qr_code);
        // Polls up to 100 times, 20 ms apart, draining the main looper each time, so the test
        // waits about two seconds at most for the drawable.
        for (int i = 0; i < 100 && qr.getDrawable() == null; i++) {
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(qr.getDrawable());
        assertEquals("alice@mail.example", ((TextView) activity.findViewById(R.id.temailText)).getText().toString());
    }

    @Test
    public void offlineDrawsNothing() throws Exception {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline to the screen.
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        QRCodeTmailActivity activity = open();
        // Gives background work time to finish before the looper is drained, so a late drawable
        // would still be caught.
        Thread.sleep(100);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertNull(((ImageView) activity.findViewById(R.id.iv_activity_qr_code)).getDrawable());
    }

    @Test
    public void everyOwnAddressGetsAPage() throws Exception {
        // Two signed-in temails are expected to give two pages.
        com.garlatro.Accounts.signIn("alice@t.email.com", "bob@t.email.com");
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        com.solbeto.router.AndroidRouter.open("toon", "tcardProvider", "/openQRGroup",
                com.garlatro.Accounts.args("activity", host, "requestCode", 101)).call();
        org.robolectric.shadows.ShadowActivity.IntentForResult started = Shadows.shadowOf(host).getNextStartedActivityForResult();
        assertNotNull(started);
        assertEquals(101, started.requestCode);
        android.app.Activity pages = Robolectric.buildActivity(
                com.garlatro.card.qr.TmailQRCodeListActivity.class, started.intent).setup().get();
        android.support.v7.widget.RecyclerView list = pages.findViewById(R.id.recycleview);
        // The adapter fills asynchronously; the assert fails the test if two pages never appear.
        org.junit.Assert.assertTrue(com.garlatro.Accounts.await(() -> list.getAdapter().getItemCount() == 2));
        // each page shows whose code it is above the code
        com.garlatro.Accounts.layOut(list);
        TextView address = list.getChildAt(0).findViewById(R.id.temailText);
        org.junit.Assert.assertTrue(address.getText().toString().endsWith("@t.email.com"));
        org.junit.Assert.assertTrue(address.isShown() && address.getHeight() > 0);
        // the header's "more" button shows its icon
        int more = pages.getResources().getIdentifier("ll_item_navigation_bar_right", "id", pages.getPackageName());
        android.view.View moreButton = pages.findViewById(more);
        // The test requires a non-null layOut result and a laid-out width of at least 24 pixels
        // for the icon to count as shown.
        org.junit.Assert.assertTrue(com.garlatro.Accounts.layOut(moreButton) != null && moreButton.getWidth() >= 24);
        // the labelled Share button under the pages opens the share panel
        TextView share = pages.findViewById(R.id.btn_activity_qr_share);
        assertEquals("Share", share.getText().toString());
        com.garlatro.Accounts.tap(share);
        // The share panel is a dialog; the test passes once the latest dialog is showing.
        org.junit.Assert.assertTrue(com.garlatro.Accounts.await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing()));
    }

    /** With more than ten addresses (ten dots), picking the eleventh and then the fourth in the address list shows each page. */
    @Test
    public void pickingAnEarlyAddressAfterALateOneShowsItsPage() throws Exception {
        // Twelve addresses, usera through userl, so every page has its own name.
        String[] temails = new String[12];
        for (int i = 0; i < temails.length; i++) {
            temails[i] = "user" + (char) ('a' + i) + "@t.email.com";
        }
        com.garlatro.Accounts.signIn(temails);
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        com.solbeto.router.AndroidRouter.open("toon", "tcardProvider", "/openQRGroup",
                com.garlatro.Accounts.args("activity", host, "requestCode", 101)).call();
        com.garlatro.card.qr.TmailQRCodeListActivity pages = Robolectric.buildActivity(com.garlatro.card.qr.TmailQRCodeListActivity.class,
                Shadows.shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
        android.support.v7.widget.RecyclerView list = pages.findViewById(R.id.recycleview);
        org.junit.Assert.assertTrue(com.garlatro.Accounts.await(() -> list.getAdapter().getItemCount() >= 12));
        // The adapter's own order is used, since the pages need not follow the sign-in order.
        java.util.List<String> order = ((com.garlatro.card.qr.TmailQRCodeListAdapter) list.getAdapter()).getDataList();
        android.support.v7.widget.LinearLayoutManager pager = (android.support.v7.widget.LinearLayoutManager) list.getLayoutManager();
        int more = pages.getResources().getIdentifier("ll_item_navigation_bar_right", "id", pages.getPackageName());
        // Index 10 is the eleventh page and 3 the fourth, picked in that order so that an early
        // page follows a late one.
        for (int page : new int[]{10, 3}) {
            com.garlatro.Accounts.tap(pages.findViewById(more));
            // The header button opens the chooser as a new screen started from pages.
            com.calsatec.common.SingleFragmentActivity chooser = com.garlatro.Accounts.openStarted(pages);
            android.support.v7.widget.RecyclerView rows = chooser.findViewById(R.id.select_tmail_recyc);
            // The chooser must list every address the pages hold.
            org.junit.Assert.assertTrue(com.garlatro.Accounts.await(() -> rows.getAdapter().getItemCount() == order.size()));
            com.garlatro.Accounts.layOut(rows);
            android.view.View address = com.garlatro.Accounts.findText(rows, order.get(page));
            // The row holding the wanted address text is found, and its container is tapped.
            com.garlatro.Accounts.tap(rows.findContainingItemView(address).findViewById(R.id.rl_tmail_container));
            org.junit.Assert.assertTrue(com.garlatro.Accounts.await(() -> {
                // The list is laid out again on every poll so the visible range reflects the
                // latest scroll.
                com.garlatro.Accounts.layOut(list);
                // The chosen page counts as shown when it lies between the first and last visible
                // positions.
                return pager.findFirstVisibleItemPosition() <= page && page <= pager.findLastVisibleItemPosition();
            }));
        }
    }
}
