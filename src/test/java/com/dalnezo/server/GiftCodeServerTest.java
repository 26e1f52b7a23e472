/*
 * Drives gift-code exchange and the channel's code check and report through sdk(...) from
 * ServerTestBase, turning each listener callback into a string in results. exchange and
 * checkOrReport note the result count and make the call. answer then waits until a result beyond
 * that count arrives and returns it, or "no answer" if none came. Failure cases stop the local
 * server or point the SDK at a server that answers every request with an error envelope.
 */
package com.dalnezo.server;

import static org.junit.Assert.assertEquals;

import com.dalnezo.ad.GiftExchangeListener;
import com.dalnezo.sdk.api.YmCheckGiftCodeListener;
import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.List;

import localserver.LocalServer;

import org.junit.Test;

/** Gift codes (YmSdkApi.giftExchange) and the channel's code check and report. */
public class GiftCodeServerTest extends ServerTestBase {
    private final List<String> results = new ArrayList<>();

    /**
     * before is the index the next result takes: with two results already, answer(2) returns
     * results.get(2).
     */
    private String answer(int before) throws Exception {
        await(() -> results.size() > before);
        return results.size() > before ? results.get(before) : "no answer";
    }

    private String exchange(String code) throws Exception {
        int before = results.size();
        // Failures read "<errCode> <errMsg>" and successes read "ok <status> <giftCode>
        // <content>".
        sdk("giftExchange", activity, code, new GiftExchangeListener() {
            @Override
            public void onFailed(int errCode, String errMsg) {
                results.add(errCode + " " + errMsg);
            }

            @Override
            public void onSuccess(int status, String giftCode, String giftCodeContent) {
                results.add("ok " + status + " " + giftCode + " " + giftCodeContent);
            }
        });
        return answer(before);
    }

    private String checkOrReport(String entry, String code) throws Exception {
        int before = results.size();
        // entry names the SDK method to call. Success is "ok", and failure is "failed " followed
        // by the message, which can be empty.
        sdk(entry, activity, code, new YmCheckGiftCodeListener() {
            @Override
            public void onSuccess() {
                results.add("ok");
            }

            @Override
            public void onFailed(String msg) {
                results.add("failed " + msg);
            }
        });
        return answer(before);
    }

    @Test
    public void codeExchangesOnceThenIsUsed() throws Exception {
        assertEquals("ok 1 gift_vip VIP礼包", exchange("VIP2024"));
        // The same code exchanged a second time gives error 1004.
        assertEquals("1004 兑换码已被使用", exchange("VIP2024"));
    }

    @Test
    public void exchangeErrors() throws Exception {
        assertEquals("1003 请填写兑换码！", exchange(""));
        assertEquals("1001 兑换码不存在", exchange("NOPE"));
        // A passphrase stays valid on the server: the device remembers it took the gift.
        assertEquals("ok 2 gift_pass 口令礼包", exchange("HAPPYGAME"));
        assertEquals("1003 已经兑换过了！", exchange("HAPPYGAME"));
        // With the local server stopped, exchanging a code gives error 1003.
        LocalServer.stop();
        assertEquals("1003 兑换失败", exchange("NEWBIE888"));
    }

    @Test
    public void queryRefusedByTheServerFailsTheExchange() throws Exception {
        // A gift server that answers every request with its error envelope (code 500).
        HttpServer busy = envelopeServer("{\"code\":500,\"message\":\"busy\",\"data\":\"\"}");
        // The port property sends the next requests to busy, which is stopped in finally.
        System.setProperty("localserver.port", String.valueOf(busy.getAddress().getPort()));
        try {
            assertEquals("1003 兑换失败", exchange("VIP2024"));
        } finally {
            busy.stop(0);
        }
    }

    @Test
    public void channelCodeChecksUntilReportedSent() throws Exception {
        assertEquals("ok", checkOrReport("checkGiftCode", "NEWBIE888"));
        assertEquals("ok", checkOrReport("reportGiftCodeSuccess", "NEWBIE888"));
        // After the report succeeds, checking the same code fails with an empty message, and
        // reporting it again fails with a server message.
        assertEquals("failed ", checkOrReport("checkGiftCode", "NEWBIE888"));
        assertEquals("failed 状态码状态更新失败", checkOrReport("reportGiftCodeSuccess", "NEWBIE888"));
    }

    @Test
    public void checkAndReportErrors() throws Exception {
        assertEquals("failed 兑换码不能为空", checkOrReport("checkGiftCode", ""));
        assertEquals("failed ", checkOrReport("checkGiftCode", "NOPE"));
        // Not checked on the device: the server refuses it (code 400).
        assertEquals("failed 状态码状态更新失败", checkOrReport("reportGiftCodeSuccess", ""));
        // Exactly one reportGiftCodeStatus call is recorded, so the empty code did reach the
        // server.
        assertEquals(1, server.calls("reportGiftCodeStatus").size());
    }
}
