/*
 * Persists payment order state in three local tables through DBHelper: full order rows in
 * game_order_record, and bare cpOrderId markers in game_miss_order_record and
 * game_reward_issued_record. Each method opens its own DBHelper on the shared static Context, runs
 * one insert, update, delete or query keyed by cpOrderId, and closes it, so no connection is kept
 * between calls. init must run before getInstance returns a usable store. A new order enters with
 * status 0 through insertOrder, changes via updateOrder, and is read back with findOrder or
 * listOrdersByStatus.
 */
package com.dalnezo.sdk.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.dalnezo.common.utils.DBHelper;
import com.dalnezo.pay.OrderInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单管理器
 */
public class OrderRecordStore {
    private static OrderRecordStore instance;
    /**
     * Static, so it is shared by every instance; the last constructor call decides which Context
     * all methods open the database with.
     */
    private static Context context;


    /**
     * Public, so callers can build extra stores outside init, each one overwriting the shared
     * Context.
     */
    public OrderRecordStore(Context context) {
        OrderRecordStore.context = context;
    }

    public static void init(Context context) {
        if (instance == null) {
            synchronized (OrderRecordStore.class) {
                if (instance == null) {
                    instance = new OrderRecordStore(context);
                }
            }
        }
    }

    /**
     * Returns null until init has run, so calls on the result fail before then.
     */
    public static OrderRecordStore getInstance() {
        return instance;
    }

    /**
     * Deletes the miss-order rows matching cpOrderId; any exception from open or delete propagates
     * to the caller.
     */
    public void removeMissOrder(String cpOrderId) throws Exception {
        DBHelper dbHelper = new DBHelper(context);
        dbHelper.open();
        dbHelper.delete("game_miss_order_record", "cpOrderId = ?", new String[]{cpOrderId});
        dbHelper.closeConnection();
    }

    /**
     * Records cpOrderId as a miss-order marker; insert failures are caught and ignored, so the
     * caller cannot tell whether the row was written.
     */
    public void addMissOrder(String cpOrderId) {
        DBHelper dbHelper = new DBHelper(context);
        dbHelper.open();
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("cpOrderId", cpOrderId);
            dbHelper.insert("game_miss_order_record", contentValues);
        } catch (Exception e) {
        }
        dbHelper.closeConnection();
    }

    /**
     * Same pattern as addMissOrder, but for the reward-issued table; a failed insert is silently
     * dropped.
     */
    public void addRewardIssued(String cpOrderId) {
        DBHelper dbHelper = new DBHelper(context);
        dbHelper.open();
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("cpOrderId", cpOrderId);
            dbHelper.insert("game_reward_issued_record", contentValues);
        } catch (Exception e) {
        }
        dbHelper.closeConnection();
    }

    /**
     * Returns the stored cpOrderId when findOne yields a cursor whose column can be read,
     * otherwise the empty string, so callers test for a match with an emptiness check rather than
     * a null check.
     */
    public String queryMissOrder(String cpOrderId) throws Exception {
        String orderId = "";
        DBHelper dbHelper = new DBHelper(context);
        dbHelper.open();
        Cursor cursor = dbHelper.findOne(false, "game_miss_order_record",
                new String[]{"id", "cpOrderId"},
                "cpOrderId=?", new String[]{cpOrderId}, null, null, null, null);
        if (cursor != null) {
            try {
                orderId = cursor.getString(cursor.getColumnIndexOrThrow("cpOrderId"));
            } catch (Exception e) {
            }
        }
        dbHelper.closeConnection();
        return orderId;
    }

    /**
     * Builds an OrderInfo from the row matching cpOrderId. When findOne returns null, the result
     * is a default OrderInfo with no fields set, not null. When reading any column throws, the
     * method returns null instead.
     */
    public OrderInfo findOrder(String cpOrderId) throws Exception {
        OrderInfo orderInfo = new OrderInfo();
        DBHelper dbHelper = new DBHelper(context);
        dbHelper.open();
        Cursor cursor = dbHelper.findOne(false, "game_order_record",
                new String[]{"id", "cpOrderId", "productName", "productCode", "productCount", "price", "cpExtra", "transNo", "isReOrder", "status"},
                "cpOrderId=?", new String[]{cpOrderId}, null, null, null, null);
        if (cursor != null) {
            try {
                String mOrderId = cursor.getString(cursor.getColumnIndexOrThrow("cpOrderId"));
                String productName = cursor.getString(cursor.getColumnIndexOrThrow("productName"));
                String productCode = cursor.getString(cursor.getColumnIndexOrThrow("productCode"));
                int productCount = cursor.getInt(cursor.getColumnIndexOrThrow("productCount"));
                int price = cursor.getInt(cursor.getColumnIndexOrThrow("price"));
                String cpExtra = cursor.getString(cursor.getColumnIndexOrThrow("cpExtra"));
                String transNo = cursor.getString(cursor.getColumnIndexOrThrow("transNo"));
                int isReOrder = cursor.getInt(cursor.getColumnIndexOrThrow("isReOrder"));
                int status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));

                orderInfo.setCpOrderId(mOrderId);
                orderInfo.setProductName(productName);
                orderInfo.setProductCode(productCode);
                orderInfo.setProductCount(productCount);
                orderInfo.setPrice(price);
                orderInfo.setCpExtra(cpExtra);
                orderInfo.setTransNo(transNo);
                orderInfo.setIsReOrder(isReOrder);
                orderInfo.setStatus(status);
            } catch (Exception e) {
                return null;
            }
        }
        dbHelper.closeConnection();
        return orderInfo;
    }

    /**
     * Mirror of queryMissOrder for the reward-issued table: the id on a readable match, otherwise
     * an empty string.
     */
    public String queryRewardIssued(String cpOrderId) throws Exception {
        String orderId = "";
        DBHelper dbHelper = new DBHelper(context);
        dbHelper.open();
        Cursor cursor = dbHelper.findOne(false, "game_reward_issued_record",
                new String[]{"id", "cpOrderId"},
                "cpOrderId=?", new String[]{cpOrderId}, null, null, null, null);
        if (cursor != null) {
            try {
                orderId = cursor.getString(cursor.getColumnIndexOrThrow("cpOrderId"));
            } catch (Exception e) {
            }
        }
        dbHelper.closeConnection();
        return orderId;
    }

    /**
     * Deletes the reward-issued markers for cpOrderId; exceptions propagate to the caller.
     */
    public void removeRewardIssued(String cpOrderId) throws Exception {
        DBHelper dbHelper = new DBHelper(context);
        dbHelper.open();
        dbHelper.delete("game_reward_issued_record", "cpOrderId = ?", new String[]{cpOrderId});
        dbHelper.closeConnection();
    }

    /**
     * Only the product fields and cpExtra are copied from orderInfo. transNo, isReOrder and status
     * always start as empty, 0 and 0 whatever the argument holds, so a fresh order shows up in
     * listOrdersByStatus(0). An insert failure is caught and ignored.
     */
    public void insertOrder(OrderInfo orderInfo) throws Exception {
        DBHelper dbHelper = new DBHelper(context);
        dbHelper.open();
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("cpOrderId", orderInfo.getCpOrderId());
            contentValues.put("productName", orderInfo.getProductName());
            contentValues.put("productCode", orderInfo.getProductCode());
            contentValues.put("productCount", orderInfo.getProductCount());
            contentValues.put("price", orderInfo.getPrice());
            contentValues.put("cpExtra", orderInfo.getCpExtra());
            contentValues.put("transNo", "");
            contentValues.put("isReOrder", 0);
            contentValues.put("status", 0);
            dbHelper.insert("game_order_record", contentValues);
        } catch (Exception e) {
        }
        dbHelper.closeConnection();
    }

    /**
     * Collects the cpOrderId of each row in the miss-order table, in cursor order; rows whose
     * column read throws are skipped rather than failing the whole list.
     */
    public List<String> listMissOrders() throws Exception {
        List<String> result = new ArrayList<>();
        DBHelper dbHelper = new DBHelper(context);
        dbHelper.open();
        Cursor cursor = dbHelper.findList(false, "game_miss_order_record",
                new String[]{"id", "cpOrderId"},
                null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            try {
                String cpOrderId = cursor.getString(cursor.getColumnIndexOrThrow("cpOrderId"));
                result.add(cpOrderId);
            } catch (Exception e) {
            }
        }
        dbHelper.closeConnection();
        return result;
    }

    /**
     * Returns the order rows whose status equals the argument, mapped to OrderInfo the same way as
     * findOrder. The int is passed as a string selection argument; for example, status 1 becomes
     * "1" in status=?. A row whose read throws is left out of the list.
     */
    public List<OrderInfo> listOrdersByStatus(int status) throws Exception {
        List<OrderInfo> result = new ArrayList<>();
        DBHelper dbHelper = new DBHelper(context);
        dbHelper.open();
        Cursor cursor = dbHelper.findList(false, "game_order_record",
                new String[]{"id", "cpOrderId", "productName", "productCode", "productCount", "price", "cpExtra", "transNo", "isReOrder", "status"},
                "status=?", new String[]{String.valueOf(status)}, null, null, null, null);
        while (cursor.moveToNext()) {
            try {
                OrderInfo orderInfo = new OrderInfo();
                String mOrderId = cursor.getString(cursor.getColumnIndexOrThrow("cpOrderId"));
                String productName = cursor.getString(cursor.getColumnIndexOrThrow("productName"));
                String productCode = cursor.getString(cursor.getColumnIndexOrThrow("productCode"));
                int productCount = cursor.getInt(cursor.getColumnIndexOrThrow("productCount"));
                int price = cursor.getInt(cursor.getColumnIndexOrThrow("price"));
                String cpExtra = cursor.getString(cursor.getColumnIndexOrThrow("cpExtra"));
                String transNo = cursor.getString(cursor.getColumnIndexOrThrow("transNo"));
                int isReOrder = cursor.getInt(cursor.getColumnIndexOrThrow("isReOrder"));
                int mStatus = cursor.getInt(cursor.getColumnIndexOrThrow("status"));

                orderInfo.setCpOrderId(mOrderId);
                orderInfo.setProductName(productName);
                orderInfo.setProductCode(productCode);
                orderInfo.setProductCount(productCount);
                orderInfo.setPrice(price);
                orderInfo.setCpExtra(cpExtra);
                orderInfo.setTransNo(transNo);
                orderInfo.setIsReOrder(isReOrder);
                orderInfo.setStatus(mStatus);
                result.add(orderInfo);
            } catch (Exception e) {
            }
        }
        dbHelper.closeConnection();
        return result;
    }

    /**
     * Removes the full order row for cpOrderId; miss and reward markers for the same id stay in
     * their own tables.
     */
    public void deleteOrder(String cpOrderId) throws Exception {
        DBHelper dbHelper = new DBHelper(context);
        dbHelper.open();
        dbHelper.delete("game_order_record", "cpOrderId = ?", new String[]{cpOrderId});
        dbHelper.closeConnection();
    }

    /**
     * Sets transNo and status on the rows matching cpOrderId and leaves the other columns,
     * including isReOrder, unchanged. For example, after insertOrder for A, updateOrder(A, "T1",
     * 1) moves A out of listOrdersByStatus(0) and into listOrdersByStatus(1). Update failures are
     * caught and ignored, and matching no row changes nothing.
     */
    public void updateOrder(String cpOrderId, String transNo, int status) throws Exception {
        DBHelper dbHelper = new DBHelper(context);
        dbHelper.open();
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("transNo", transNo);
            contentValues.put("status", status);
            dbHelper.update("game_order_record", contentValues, "cpOrderId = ?", new String[]{cpOrderId});
        } catch (Exception e) {
        }
        dbHelper.closeConnection();
    }
}
