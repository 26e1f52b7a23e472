/*
 * Drives VivoPayImpl through PayApi against VivoUnionSDK, whose setPaid switch decides whether a
 * payment goes through. Each pay call builds the same order and idles the main looper so the
 * channel's result has arrived, and it records the callback outcome in results; OrderRecordStore
 * is then read to check what was kept. Orders are stored on pay and get status 1 when paid.
 * onPaySendOk drops them, and paid orders that were never delivered are reported both by
 * onQueryMissOrder and by the channel's missed-order handler. tearDown resets the paid switch so
 * the next test starts unpaid.
 */
package com.dalnezo.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.text.TextUtils;

import com.dalnezo.common.utils.SettingSp;
import com.dalnezo.sdk.api.VivoUnionHelper;
import com.dalnezo.sdk.service.OrderRecordStore;
import com.dalnezo.server.ServerTestBase;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The local pay path (is_enable_server_pay off), called as YmSdkApi calls it. */
@RunWith(RobolectricTestRunner.class)
public class VivoPayImplTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final PayApi payApi = new VivoPayImpl();
    private final List<String> results = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        SettingSp.getInstance().init(app);
        // is_enable_pay is turned on for every test, while is_enable_server_pay is never set.
        SettingSp.getInstance().setBooleanValue("is_enable_pay", true);
        OrderRecordStore.init(app);
        new OrderRecordStore(app); // the store's context is static: point it at this test's app
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        VivoUnionSDK.setPaid(false);
    }

    private void pay(String cpOrderId) {
        // Every order uses product code gem, name Gems, count 3 and price 600, and the tests read
        // these back from the store.
        OrderInfo order = new OrderInfo(cpOrderId, "gem");
        order.setProductName("Gems");
        order.setProductCount(3);
        order.setPrice(600);
        payApi.onPay(activity, order, new PayCallback() {
            @Override
            public void success() {
                results.add("success");
            }

            @Override
            public void fail(int resultCode, String resultMsg) {
                results.add("fail " + resultCode);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the channel's missed-order handler records for this order ("" = not missed). */
    private String channelMissOrder(String cpOrderId) throws Exception {
        // The handler is registered and queried on every call, and the looper is idled, so the
        // store holds what the channel reported before it is read.
        VivoUnionHelper.registerMissOrderHandler(app);
        VivoUnionHelper.queryMissOrderResult();
        shadowOf(Looper.getMainLooper()).idle();
        return OrderRecordStore.getInstance().queryMissOrder(cpOrderId);
    }

    @Test
    public void paidOrderIsStoredPaidAndCallbackToldSuccess() throws Exception {
        VivoUnionSDK.setPaid(true);
        pay("o1");

        assertEquals(Arrays.asList("success"), results);
        OrderInfo saved = OrderRecordStore.getInstance().findOrder("o1");
        // Status 1 marks a paid order; the price and a non-empty channel trade number are saved
        // with it.
        assertEquals(1, saved.getStatus());
        assertEquals(600, saved.getPrice());
        assertFalse(TextUtils.isEmpty(saved.getTransNo()));
    }

    @Test
    public void orderStaysUnpaidUnlessPaid() throws Exception {
        pay("o2");

        // An unpaid order fails with the channel's unpaid code but is still stored, with status 0,
        // and the channel does not report it as missed.
        assertEquals(Arrays.asList("fail " + VivoUnionSDK.PAY_RESULT_UNPAID), results);
        OrderInfo saved = OrderRecordStore.getInstance().findOrder("o2");
        assertEquals("Gems", saved.getProductName());
        assertEquals(0, saved.getStatus());
        assertEquals("", channelMissOrder("o2"));
    }

    @Test
    public void paySendOkDropsTheOrderAndCompletesItAtTheChannel() throws Exception {
        VivoUnionSDK.setPaid(true);
        pay("o3");
        payApi.onPaySendOk(activity, "o3");

        // Once delivery is confirmed, the store no longer holds the order and the channel reports
        // nothing for it.
        assertNull(OrderRecordStore.getInstance().findOrder("o3"));
        assertEquals("", channelMissOrder("o3"));
    }

    @Test
    public void paidUndeliveredOrderComesBackAsMissed() throws Exception {
        VivoUnionSDK.setPaid(true);
        // o4 and o5 are both paid but only o5 is confirmed as delivered, so o4 alone is reported,
        // with its product code intact, by onQueryMissOrder and by the channel.
        pay("o4");
        pay("o5");
        payApi.onPaySendOk(activity, "o5");
        List<OrderInfo> missed = new ArrayList<>();
        payApi.onQueryMissOrder(app, missed::add);

        assertEquals(1, missed.size());
        assertEquals("o4", missed.get(0).getCpOrderId());
        assertEquals("gem", missed.get(0).getProductCode());
        assertEquals("o4", channelMissOrder("o4"));
    }

    @Test
    public void payInfoFilledByTheGameReachesBilling() {
        // The PayInfo path takes the trade number and amount from the game's params. The channel
        // log line shows they reached the billing call unchanged, with paid=false because setPaid
        // was never called.
        PayInfo.PayInfoParams params = new PayInfo.PayInfoParams();
        params.setTradeNum("t1");
        params.setProductName("Gems");
        params.setProductDesc("3 gems");
        params.setAmount(600);
        params.setCount(3);
        payApi.onPay(activity, new PayInfo(params), new PayCallbackListener() {
            @Override
            public void onSuccess(String msg, PayOrderResultInfo info) {
                results.add("success");
            }

            @Override
            public void onFailure(int code, String msg, PayOrderResultInfo info) {
                results.add("fail " + code);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("fail " + VivoUnionSDK.PAY_RESULT_UNPAID), results);
        List<String> channel = ServerTestBase.channelLog();
        assertTrue(channel.toString(), channel.contains("payV2 cpOrderNo=t1 amount=600 paid=false"));
    }
}
