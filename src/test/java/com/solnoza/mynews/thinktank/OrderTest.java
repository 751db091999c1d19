/*
 * Drives the order screens under "my activities" through Robolectric. Each test logs in a seeded
 * user, opens MyActivityActivity and reaches an order page through order(). That helper finds the
 * list row for an activity id and taps it. The invoice and refund tests call order() again after
 * submitting, which scans the list afresh, to check that the order's action label changed. That
 * label is the text of tv_bao_ming, and in each test the screen it opens depends on what the label
 * says.
 */
package com.solnoza.mynews.thinktank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;

import com.solnoza.mynews.AppDriver;
import com.solnoza.mynews.R;
import com.solnoza.mynews.mywork.activity.ActivityOrderMesActivity;
import com.solnoza.mynews.mywork.activity.InvoiceActivity;
import com.solnoza.mynews.mywork.activity.MyActivityActivity;
import com.solnoza.mynews.mywork.activity.RefundActivity;
import com.solnoza.mynews.mywork.adapter.ContentPagerAdapter2;
import com.solnoza.mynews.mywork.fragment.ActivityFragment1;
import com.solnoza.mynews.mywork.fragment.ActivityFragment2;
import com.solnoza.mynews.mywork.utils.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Orders in "my activities": the registered and unpaid lists, an order's page, invoices and refunds. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {
    /** A user whose paid orders are 9006 (past: invoice) and 9005 (coming: refund). */
    static final String BUYER = "13800000013";

    /**
     * Opens the activities screen with no extras. Every test logs in before calling this, so the
     * lists hold that user's orders.
     */
    static MyActivityActivity myActivities() {
        return AppDriver.open(MyActivityActivity.class);
    }

    /** Opens the registered order on this activity from the list, as a tap does. */
    static ActivityOrderMesActivity order(MyActivityActivity my, int activityId) {
        // The pager adapter's first fragment is the registered list, so this helper depends on
        // that page order and on both casts.
        ActivityFragment1 paid = (ActivityFragment1) ((ContentPagerAdapter2) my.viewpager.getAdapter()).fragments.get(0);
        // The search is by activity id, not order id: 607 finds the row whose page shows order
        // 9003. It stops at the first match, so duplicate ids open the earliest row.
        for (int i = 0; i < paid.noticeAdapter.getItemCount(); i++) {
            if (paid.noticeAdapter.getItem(i).getId() == activityId) {
                AppDriver.tapRow(paid.recycler_view, i);
                return AppDriver.follow(ActivityOrderMesActivity.class);
            }
        }
        // Reaching here means no row matched, and the AssertionError names the id, so the failure
        // appears at this call rather than later.
        throw new AssertionError("no order for " + activityId);
    }

    /**
     * The button's current label is how the tests tell which state an order is in.
     */
    static String action(ActivityOrderMesActivity order) {
        return order.tv_bao_ming.getText().toString();
    }

    @Test
    public void registeredAndUnpaidOrdersAreListedAndOpened() {
        AppDriver.login(AppDriver.USER, AppDriver.PASSWORD);
        MyActivityActivity my = myActivities();
        ActivityFragment1 paid = (ActivityFragment1) ((ContentPagerAdapter2) my.viewpager.getAdapter()).fragments.get(0);
        // AppDriver.USER has two registered orders in the seed.
        assertEquals(2, paid.noticeAdapter.getItemCount());
        ActivityOrderMesActivity order = order(my, 607);
        assertEquals("9003", order.orderId);
        assertEquals("城市更新案例分享会", order.tv_name.getText().toString());
        assertEquals("已申请发票", action(order));

        // Tab 1 is the unpaid list. The settle gives its fragment time to fill before its adapter
        // is read.
        my.tablayout.getTabAt(1).view.performClick();
        AppDriver.settle(500);
        ActivityFragment2 unpaid = (ActivityFragment2) ((ContentPagerAdapter2) my.viewpager.getAdapter()).fragments.get(1);
        assertEquals(1, unpaid.noticeAdapter.getItemCount());
        AppDriver.tapRow(unpaid.recycler_view, 0);
        // An unpaid row starts an ACTION_VIEW intent instead of an in-app page. Its URI must carry
        // activity 602, order 9002 and the current token. The check is a substring match, so the
        // host and path are not tested, and the URI itself is the failure message.
        Intent pay = AppDriver.nextStarted();
        assertEquals(Intent.ACTION_VIEW, pay.getAction());
        assertTrue(pay.getDataString(), pay.getDataString().contains("aid=602&oid=9002&t=" + Config.USER_TOKEN));
    }

    @Test
    public void anInvoiceIsAppliedForAndTheOrderShowsIt() {
        AppDriver.login(BUYER, AppDriver.PASSWORD);
        MyActivityActivity my = myActivities();
        ActivityOrderMesActivity order = order(my, 608);
        assertEquals("申请发票", action(order));
        // For the paid, past order 9006 the button closes the order page and opens the invoice
        // form.
        AppDriver.click(order, R.id.tv_bao_ming);
        assertTrue(order.isFinishing());
        InvoiceActivity invoice = AppDriver.follow(InvoiceActivity.class);
        assertEquals("9006", invoice.orderId);

        // tv_xy opens the agreement page, identified by its url extra.
        AppDriver.click(invoice, R.id.tv_xy);
        assertEquals(Config.URL_NEWS_HTML_INVOICE, AppDriver.nextStarted().getStringExtra("url"));
        // The agreement box is checked before the fields. Sending with it unticked reports the
        // agreement, and sending with only the company filled reports incomplete content.
        AppDriver.click(invoice, R.id.tv_send);
        assertEquals("请先查看协议勾选", AppDriver.latestToast());
        ((CheckBox) invoice.findViewById(R.id.checkbox)).setChecked(true);
        AppDriver.type(invoice, R.id.et_cpmpany, "示例咨询有限公司");
        AppDriver.click(invoice, R.id.tv_send);
        assertEquals("内容填写不全", AppDriver.latestToast());
        AppDriver.type(invoice, R.id.et_sbh, "91110000000000001X");
        AppDriver.type(invoice, R.id.et_phone, BUYER);
        AppDriver.type(invoice, R.id.et_email, "buyer@example.com");
        // With company, tax number, phone and email filled and the box ticked, sending closes the
        // form.
        AppDriver.click(invoice, R.id.tv_send);
        assertTrue(invoice.isFinishing());

        // The order reopened from the same list now carries the label order 9003 showed in the
        // first test.
        assertEquals("已申请发票", action(order(my, 608)));
    }

    @Test
    public void aRefundIsAskedForWithAReasonAndTheOrderShowsItsReview() {
        AppDriver.login(BUYER, AppDriver.PASSWORD);
        MyActivityActivity my = myActivities();
        ActivityOrderMesActivity order = order(my, 605);
        assertEquals("申请退款", action(order));
        AppDriver.click(order, R.id.tv_bao_ming);
        RefundActivity refund = AppDriver.follow(RefundActivity.class);

        // An empty reason is rejected with a toast before the form closes.
        AppDriver.click(refund, R.id.tv_send);
        assertEquals("请输入退款原因", AppDriver.latestToast());
        AppDriver.type(refund, R.id.et_reason, "时间冲突，无法参加");
        AppDriver.click(refund, R.id.tv_send);
        assertEquals("退款申请已提交", AppDriver.latestToast());
        assertTrue(refund.isFinishing());

        // The same activity id now opens a page whose label reports the review.
        ActivityOrderMesActivity again = order(my, 605);
        assertEquals("退款审核中", action(again));
        // nothing more to ask for: the tap only closes the page
        AppDriver.click(again, R.id.tv_bao_ming);
        // A null from nextStarted is how the test sees that no screen was started.
        assertNull(AppDriver.nextStarted());
    }
}
