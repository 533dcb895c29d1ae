/*
 * Stores purchase receipts in the AntiUserProductReceipt table and uploads the unreported ones for
 * the current player. addProductReceipt inserts a row flagged isReported "0".
 * verifyReceiptsToServer reads those rows back, rebuilds the receipts and sends them in one
 * upload; only on a success answer does it mark each sent row "1". Both methods build the player
 * id from info, which must be set before either is called. Rows still at "0" after a failed upload
 * are picked up by the next call.
 */
package com.drateno.anti.manager;

import android.text.TextUtils;

import com.drateno.android.sdk.kit.YLog;
import com.drateno.anti.callback.AntiNetCallback;
import com.drateno.anti.db.AntiDatabaseManager;
import com.drateno.anti.db.sql.AntiSqlUtils;
import com.drateno.anti.entity.Yodo1ProductReceipt;
import com.drateno.anti.net.Yodo1AntiAddictionNets;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Keeps the receipts the server has not yet taken (table AntiUserProductReceipt) and sends them.
 */
public class ProductReceiptKeeper {
    private static final String TAG = "[Yodo1AntiAddiction][ProductReceiptKeeper]";

    public static ProductReceiptKeeper instance;
    /**
     * Account, app, region and publishing values used to key and send receipts; this must be
     * filled in before any method runs.
     */
    public KeeperInfo info;
    public boolean alive = false;

    public static class KeeperInfo {
        public String accountId;
        public String appKey;
        public String regionCode;
        public String publishCode;
        public int certificationStatus;
        /**
         * When false, verifyReceiptsToServer sends nothing and leaves the rows unreported.
         */
        public boolean needLimit;
    }

    /**
     * Returns the database update's result, or false when the receipt is null or no player id can
     * be built.
     */
    public boolean addProductReceipt(Yodo1ProductReceipt receipt) {
        // The player id comes from the account id, app key and publish code, so receipts are
        // stored per player and app.
        String playerId = AntiSqlUtils.getReceiptPlayerId(info.accountId, info.appKey, info.publishCode);
        if (receipt == null || TextUtils.isEmpty(playerId)) {
            YLog.e(TAG, "addProductReceipt error, receipt or playerId is null");
            return false;
        }
        // Numbers are stored as strings: the item type value, the price in cents and the reported
        // flag "0".
        return AntiDatabaseManager.getInstance().update(
                "insert into AntiUserProductReceipt(playerId,itemCode,itemType,priceCent,currency,orderId,spendDate,isReported) values (?,?,?,?,?,?,?,?)",
                new Object[]{playerId, receipt.getItemCode(), "" + receipt.getItemType().value(), "" + receipt.getCent(),
                        receipt.getCurrency(), receipt.getOrderId(), receipt.getSpendDate(), "0"});
    }

    /**
     * synchronized serialises the query-and-send step across threads.
     */
    public synchronized void verifyReceiptsToServer() {
        if (!info.needLimit) {
            YLog.d(TAG, "don't need verifyReceiptsToServer, needLimit = false");
            return;
        }
        final String playerId = AntiSqlUtils.getReceiptPlayerId(info.accountId, info.appKey, info.publishCode);
        ArrayList<HashMap<String, String>> rows = AntiDatabaseManager.getInstance().query(
                "select * from AntiUserProductReceipt where playerId=? and isReported=?", new String[]{playerId, "0"});
        // No unreported rows means no request is sent.
        if (rows.isEmpty()) {
            return;
        }
        final ArrayList<Yodo1ProductReceipt> receipts = new ArrayList<>();
        for (HashMap<String, String> row : rows) {
            // A priceCent that fails AntiSqlUtils.isDecimal is uploaded as 0 rather than breaking
            // the parse.
            Yodo1ProductReceipt receipt = new Yodo1ProductReceipt(row.get("orderId"), row.get("itemCode"), row.get("itemType"),
                    AntiSqlUtils.isDecimal(row.get("priceCent")) ? Double.parseDouble(row.get("priceCent")) : 0, row.get("currency"));
            receipt.setSpendDate(row.get("spendDate"));
            // The row _id is kept on the receipt so the success branch marks exactly the rows that
            // were sent.
            receipt.set_id(row.get("_id"));
            receipts.add(receipt);
        }
        Yodo1AntiAddictionNets.getInstance().uploadProductReceipts(receipts, info.regionCode, new AntiNetCallback() {
            @Override
            public void onResult(int code, String response) {
                boolean success = false;
                try {
                    // Success needs both HTTP 200 and a true "success" field in the body; a body
                    // that will not parse counts as failure.
                    success = code == 200 && new JSONObject(response).optBoolean("success");
                } catch (Exception e) {
                    YLog.e(TAG, e);
                }
                YLog.d(TAG, "verifyReceiptsToServer, count = " + receipts.size() + ", success = " + success);
                if (success) {
                    for (Yodo1ProductReceipt receipt : receipts) {
                        // Each uploaded row is marked by its own _id, so rows added after the
                        // query stay at "0" for the next run.
                        AntiDatabaseManager.getInstance().update("update AntiUserProductReceipt set isReported=? where _id=?",
                                new Object[]{"1", receipt.get_id()});
                    }
                }
            }
        });
    }
}
