/*
 * Tests server-backed payment. Each test logs in with pay and server pay switched on and waits for
 * a token. It then pays through YmSdkApi's payWithCallback by reflection and reads the first
 * callback result for that order. VivoUnionSDK.setPaid decides what the channel billing answers,
 * and server.setPaid decides which bill numbers the server holds as paid. A payment succeeds only
 * when both agree. The missed-order tests add delivery reports and the channel's missed-order
 * query on top of this.
 */
package com.dalnezo.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalnezo.common.utils.SettingSp;
import com.dalnezo.pay.OrderInfo;
import com.dalnezo.pay.PayCallback;
import com.dalnezo.pay.PayQueryMissOrderListener;
import com.dalnezo.sdk.api.VivoUnionHelper;
import com.dalnezo.sdk.service.OrderRecordStore;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Server pay (is_enable_server_pay): order, payment check, delivery report, missed orders. */
public class PayServerTest extends ServerTestBase {
    /**
     * Filled by the pay callbacks with "success" or "<code> <msg>". JUnit builds a new instance
     * for each test, so the list starts empty every time.
     */
    private final List<String> results = new ArrayList<>();
    private final SettingSp sp = SettingSp.getInstance();

    @Before
    public void loginWithServerPay() throws Exception {
        sp.setBooleanValue("is_enable_pay", true);
        sp.setBooleanValue("is_enable_server_pay", true);
        sp.setStringValue("login_uid", "player1");
        OrderRecordStore.init(app);
        new OrderRecordStore(app);
        VivoUnionHelper.reportLogin(activity, "player1", "Player");
        // Payment calls send this token as their authorization header, as the first test checks.
        // If login never stores one, await gives up and the test goes on with an empty token.
        await(() -> !sp.getStringValue("user_login_token").isEmpty());
    }

    @After
    public void billingUnpaid() {
        // The billing flag is static, so it is reset here or the next test would start with
        // billing already paid.
        VivoUnionSDK.setPaid(false);
    }

    private String pay(String billNo) throws Exception {
        OrderInfo order = new OrderInfo(billNo, "gem");
        order.setProductName("Gems");
        order.setProductCount(1);
        order.setPrice(600);
        // This payment's answer is the first result added after this index. It is read by position
        // so that earlier results are not mistaken for it.
        int before = results.size();
        sdk("payWithCallback", activity, order, new PayCallback() {
            @Override
            public void success() {
                results.add("success");
            }

            @Override
            public void fail(int resultCode, String resultMsg) {
                results.add(resultCode + " " + resultMsg);
            }
        });
        await(() -> results.size() > before);
        return results.size() > before ? results.get(before) : "no answer";
    }

    @Test
    public void paidOrderSucceedsAfterRefreshingAnExpiredToken() throws Exception {
        // An expired token makes the first /create/order call fail. The client refreshes once and
        // repeats the order, so two order calls are expected, the second carrying the new token.
        sp.setStringValue("user_login_token", "expired");
        VivoUnionSDK.setPaid(true);
        server.setPaid("b1");

        assertEquals("success", pay("b1"));
        assertEquals(1, server.calls("/auth/refreshToken").size());
        assertEquals(2, server.calls("/create/order").size());
        assertEquals(sp.getStringValue("user_login_token"), server.calls("/create/order").get(1).headers.get("authorization"));
    }

    @Test
    public void payFailsUnlessBillingAndServerAgree() throws Exception {
        // Billing unpaid gives the channel's unpaid code before the server is asked whether the
        // order was paid.
        assertEquals(VivoUnionSDK.PAY_RESULT_UNPAID + " 支付失败", pay("b2"));
        VivoUnionSDK.setPaid(true);
        // The server has no payment confirmed for this order.
        assertEquals("500 查询订单状态失败-状态数据异常", pay("b3"));
        // Both tokens are rejected, so the refresh fails and the payment ends with 500.
        sp.setStringValue("user_login_token", "expired");
        sp.setStringValue("user_login_refresh_token", "expired");
        assertEquals("500 Refresh Token API Failed", pay("b4"));
    }

    @Test
    public void deliveredOrderIsRewardedAndUndeliveredComesBackAsMissed() throws Exception {
        // d1 and d2 are both paid on both sides, but only d1 is reported as delivered. That makes
        // d2 the only order the missed-order query can return, carrying the product code "gem"
        // that pay() set.
        VivoUnionSDK.setPaid(true);
        server.setPaid("d1");
        server.setPaid("d2");
        pay("d1");
        pay("d2");
        sdk("reportPaySendOk", activity, "d1");
        await(() -> !server.calls("/reportGiveReward").isEmpty());
        // The channel hands over its paid, uncompleted orders.
        VivoUnionHelper.registerMissOrderHandler(app);
        VivoUnionHelper.queryMissOrderResult();
        List<OrderInfo> missed = new ArrayList<>();
        // The cast turns missed::add into the listener type that queryMissOrder takes, since sdk()
        // passes its arguments to invoke unchanged.
        sdk("queryMissOrder", app, (PayQueryMissOrderListener) missed::add);
        await(() -> !missed.isEmpty());

        assertEquals("d1", server.calls("/reportGiveReward").get(0).json().get("billNo").getAsString());
        assertEquals(1, missed.size());
        assertEquals("d2", missed.get(0).getCpOrderId());
        assertEquals("gem", missed.get(0).getProductCode());
    }

    @Test
    public void deliveredMissedOrderIsCompletedWithItsTransactionNumber() throws Exception {
        // Billing is paid but the server does not yet hold m1 as paid, so the delivery report is
        // kept locally as a reward already issued.
        VivoUnionSDK.setPaid(true);
        pay("m1");
        // Delivered before the server has the payment: the reward is kept as issued.
        sdk("reportPaySendOk", activity, "m1");
        await(() -> {
            try {
                return !OrderRecordStore.getInstance().queryRewardIssued("m1").isEmpty();
            } catch (Exception e) {
                return false;
            }
        });
        VivoUnionHelper.registerMissOrderHandler(app);
        VivoUnionHelper.queryMissOrderResult();
        // The payment is confirmed on the server only now, after delivery, so the missed-order
        // pass must finish the order, not pay it again.
        server.setPaid("m1");
        // The missed-order answer is not checked here, so the listener ignores it. The test looks
        // at the completion report in the channel log instead.
        sdk("queryMissOrder", app, (PayQueryMissOrderListener) order -> { });
        await(() -> !server.calls("/reportGiveReward").isEmpty());

        // The server stand-in numbers its payments T<n><billNo>.
        List<String> channel = channelLog();
        assertTrue(channel.toString(), channel.contains("reportOrderComplete [T1m1] isReOrder=true"));
    }
}
