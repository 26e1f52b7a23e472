/*
 * Checks OrderRecordStore on the Robolectric application context. It covers the order records'
 * insert, lookup, status update, per-status listing and delete, and the separate missed-order and
 * reward-issued records. Each test instance builds its own store.
 */
package com.dalnezo.sdk.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dalnezo.pay.OrderInfo;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OrderRecordStoreTest {
    private final OrderRecordStore store = new OrderRecordStore(RuntimeEnvironment.getApplication());

    @Test
    public void orderIsInsertedUnpaidThenUpdatedAndDeleted() throws Exception {
        // An unknown order reads as null: that is what makes pay insert it.
        assertNull(store.findOrder("o1"));

        // The transNo and status set here are not kept: after insert, the saved order has an empty
        // transNo and status 0.
        OrderInfo info = new OrderInfo("o1", "gem");
        info.setProductName("Gems");
        info.setProductCount(3);
        info.setPrice(600);
        info.setTransNo("ignored");
        info.setStatus(1);
        store.insertOrder(info);

        OrderInfo saved = store.findOrder("o1");
        assertEquals("Gems", saved.getProductName());
        assertEquals(3, saved.getProductCount());
        assertEquals(600, saved.getPrice());
        assertEquals("", saved.getTransNo());
        assertEquals(0, saved.getStatus());
        // With status 0 after insert, the order is absent from the status-1 list.
        assertTrue(store.listOrdersByStatus(1).isEmpty());

        // updateOrder sets transNo and status by order id, and the product code from insert stays.
        store.updateOrder("o1", "t9", 1);
        List<OrderInfo> paid = store.listOrdersByStatus(1);
        assertEquals(1, paid.size());
        assertEquals("t9", paid.get(0).getTransNo());
        assertEquals("gem", paid.get(0).getProductCode());

        store.deleteOrder("o1");
        assertNull(store.findOrder("o1"));
        assertTrue(store.listOrdersByStatus(1).isEmpty());
    }

    @Test
    public void missedAndRewardIssuedRecordsAreKeptApart() throws Exception {
        // Missed orders and reward-issued marks are separate records keyed by order id. Lookups
        // return the id when it is present and an empty string otherwise.
        store.addMissOrder("m1");
        store.addMissOrder("m2");
        store.addRewardIssued("m1");

        assertEquals("m1", store.queryMissOrder("m1"));
        // listMissOrders returns m1 before m2, the order in which they were added.
        assertEquals(Arrays.asList("m1", "m2"), store.listMissOrders());
        assertEquals("m1", store.queryRewardIssued("m1"));
        assertEquals("", store.queryRewardIssued("m2"));

        // Removing a missed order leaves its reward-issued mark in place.
        store.removeMissOrder("m1");
        assertEquals("", store.queryMissOrder("m1"));
        assertEquals(Arrays.asList("m2"), store.listMissOrders());
        assertEquals("m1", store.queryRewardIssued("m1"));

        store.removeRewardIssued("m1");
        assertEquals("", store.queryRewardIssued("m1"));
    }
}
