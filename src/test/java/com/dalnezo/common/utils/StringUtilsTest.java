/*
 * Pins the request signature: the non-empty header fields are sorted by name and joined as
 * name=value with '&', and the key is appended last. The MD5 of the whole string is then written
 * as upper-case hex. md5Upper computes the expected value on its own, so the tests compare
 * StringUtils against the rule itself.
 */
package com.dalnezo.common.utils;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Build;

import com.dalnezo.common.internal.HttpHeader;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StringUtilsTest {

    private static String md5Upper(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        // BigInteger with signum 1 reads the digest as positive, and %032X left-pads with zeros. A
        // digest that starts with zero bytes therefore still gives 32 upper-case hex digits.
        return String.format("%032X", new BigInteger(1, digest));
    }

    @Test
    public void signSortsNonEmptyFieldsAndAppendsKey() throws Exception {
        HttpHeader header = new HttpHeader();
        header.setTt("5");
        header.setPlatform("");
        header.setChannel("a");
        // platform is empty and so left out, while ver shows up as 0 though never set, so an unset
        // ver does not count as empty.
        assertEquals(md5Upper("channel=a&tt=5&ver=0&key=SIGN_KEY_PLACEHOLDER"), StringUtils.getSign(header));
    }

    @Test
    public void requestHeaderCarriesTheSignOfItsFields() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HttpHeader header = SDKUtils.createHttpHeader(activity, "ch");
        // clientid may be empty on this device; it is then left out of the signed string, like any
        // other empty field.
        String client = StringUtils.isEmpty(header.getClientid()) ? "" : "clientid=" + header.getClientid() + "&";
        String expected = "apkname=" + activity.getPackageName() + "&channel=ch&" + client
                + "osver=" + Build.VERSION.RELEASE + "&platform=Android&ptype=" + Build.BRAND
                + "&tt=" + header.getTt() + "&ver=" + header.getVer() + "&key=SIGN_KEY_PLACEHOLDER";
        assertEquals(md5Upper(expected), header.getSign());
        // tt must be exactly 10 characters long.
        assertEquals(10, header.getTt().length());
    }
}
