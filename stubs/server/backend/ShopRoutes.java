/*
 * Stand-in for the app's backend REST API (the hosts behind the api_* strings).
 * Money: coin packs sold through Google Play (receipt check: only a purchase the Play store stand-in
 * issued is valid, a cancelled one answers 11007; first "consume", then, once the app consumed the
 * purchase at the store and posts it again, "complete" with the coins credited once), and VIP
 * memberships for a streamer bought with coins.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import billing.PlayBillingService;

final class ShopRoutes {

    static final int VIP_MEGAPHONES = 3;

    private final BackendStore s;
    private final Views v;

    private ShopRoutes(BackendDispatcher d) {
        this.s = d.store;
        this.v = d.views;
    }

    static void register(BackendDispatcher d) {
        ShopRoutes r = new ShopRoutes(d);
        d.add("GET", "v1/IAP/items", r::items);
        d.add("POST", "v1/IAP/google/receipts", r::postReceipt);
        d.add("GET", "v1/IAP/google/receipts", r::pendingReceipts);
        d.add("GET", "v1/user/vip/streamer/{gid}", r::vipPayment);
        d.add("POST", "v1/user/vip/streamer/{gid}", r::buyVip);
        d.add("GET", "v1/user/vip/my", r::myVips);
    }

    private JsonElement items(ApiRequest req) {
        List<BackendStore.IapItem> all = new ArrayList<>(s.iapItems.values());
        JsonArray items = new JsonArray();
        for (BackendStore.IapItem i : Views.page(all, req.queryInt("page", 1), req.queryInt("size", 20))) {
            items.add(Views.obj("product_id", i.productId, "point", i.point, "cost", i.cost));
        }
        JsonObject o = new JsonObject();
        o.add("IAP_items", items);
        return o;
    }

    private JsonElement postReceipt(ApiRequest req) {
        BackendStore.User u = req.requireUser();
        String data = req.param("receipt_data");
        JsonObject purchase;
        try {
            purchase = JsonParser.parseString(data).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new ApiException(ApiException.WRONG_INFORMATION);
        }
        String token = BackendStore.str(purchase, "purchaseToken");
        BackendStore.IapItem item = s.iapItems.get(BackendStore.str(purchase, "productId"));
        if (token == null || item == null) throw new ApiException(ApiException.WRONG_INFORMATION);
        // the store vouches for the token (as Google's server API would); a receipt it never issued is refused
        PlayBillingService.Verification store = s.playStore == null ? null
                : s.playStore.verify(BackendStore.str(purchase, "packageName"), item.productId, token);
        if (store == null) throw new ApiException(ApiException.WRONG_INFORMATION);
        BackendStore.Receipt r = s.receipts.get(token);
        if (store.purchaseState != PlayBillingService.PURCHASED) {
            if (r != null && "consume".equals(r.state)) r.state = "cancelled";
            throw new ApiException(ApiException.IAB_PURCHASE_STATE_ERROR);
        }
        if (r == null) {
            r = new BackendStore.Receipt();
            r.token = token;
            r.gid = u.gid;
            r.productId = item.productId;
            r.data = data;
            r.state = "consume";
            s.receipts.put(token, r);
        } else if (!r.gid.equals(u.gid)) {
            throw new ApiException(ApiException.IAB_PURCHASE_STATE_ERROR);
        }
        // coins are credited once, when the app has consumed the purchase at the store
        if ("consume".equals(r.state) && store.consumed) {
            r.state = "complete";
            s.addWallet(u, item.point, "charge " + item.productId);
        }
        JsonObject o = new JsonObject();
        o.addProperty("receipt", r.data);
        o.addProperty("point", u.coin);
        o.addProperty("state", r.state);
        return o;
    }

    private JsonElement pendingReceipts(ApiRequest req) {
        BackendStore.User u = req.requireUser();
        JsonArray list = new JsonArray();
        for (BackendStore.Receipt r : s.receipts.values()) {
            if (r.gid.equals(u.gid) && "consume".equals(r.state)) list.add(Views.obj("receipt", r.data));
        }
        JsonObject o = new JsonObject();
        o.add("receipt_list", list);
        return o;
    }

    private BackendStore.User streamer(String gid) {
        BackendStore.User st = s.requireUser(gid);
        if (!st.isStreamer()) throw new ApiException(ApiException.WRONG_INFORMATION);
        return st;
    }

    private JsonElement vipPayment(ApiRequest req) {
        BackendStore.User u = req.requireUser();
        BackendStore.User st = streamer(req.pathVar("gid"));
        JsonObject o = new JsonObject();
        o.add("benefit_list", Views.strings(s.vipBenefits));
        BackendStore.Vip current = s.currentVip(u.gid, st.gid);
        if (current != null) {
            o.add("vip_info", Views.obj("started_at", BackendStore.iso(current.start), "ended_at", BackendStore.iso(current.end)));
        }
        o.add("streamer_info", v.baseUser(st));
        o.addProperty("duration", s.vipDays);
        o.addProperty("price", s.vipPrice);
        return o;
    }

    private JsonElement buyVip(ApiRequest req) {
        BackendStore.User u = req.requireUser();
        BackendStore.User st = streamer(req.pathVar("gid"));
        if (st.gid.equals(u.gid)) throw new ApiException(ApiException.SELF_TARGET);
        if (u.coin < s.vipPrice) throw new ApiException(ApiException.NOT_ENOUGH_MONEY);
        s.addWallet(u, -s.vipPrice, "vip " + st.name);
        s.addWallet(st, s.vipPrice, "vip from " + u.name);
        st.points += s.vipPrice;
        u.spentOn.merge(st.gid, s.vipPrice, Integer::sum);
        u.megaphones.merge(st.gid, VIP_MEGAPHONES, Integer::sum);
        long durationMs = s.vipDays * 86400000L;
        BackendStore.Vip current = s.currentVip(u.gid, st.gid);
        if (current != null) {
            current.end += durationMs;
        } else {
            current = new BackendStore.Vip();
            current.gid = u.gid;
            current.streamerGid = st.gid;
            current.start = s.now();
            current.end = current.start + durationMs;
            s.vips.add(current);
        }
        JsonObject o = new JsonObject();
        o.addProperty("megaphone_count", VIP_MEGAPHONES);
        o.addProperty("start", BackendStore.iso(current.start));
        o.addProperty("end", BackendStore.iso(current.end));
        return o;
    }

    private JsonElement myVips(ApiRequest req) {
        BackendStore.User u = req.requireUser();
        boolean history = "history".equals(req.query("type"));
        long now = s.now();
        List<BackendStore.Vip> all = new ArrayList<>();
        for (BackendStore.Vip x : s.vips) {
            if (!x.gid.equals(u.gid)) continue;
            boolean current = x.start <= now && x.end > now;
            if (history != current) all.add(x);
        }
        all.sort(Comparator.comparingLong((BackendStore.Vip x) -> x.end).reversed());
        JsonArray items = new JsonArray();
        for (BackendStore.Vip x : Views.page(all, req.queryInt("page", 1), req.queryInt("size", 20))) {
            BackendStore.User st = s.user(x.streamerGid);
            items.add(Views.obj("start", BackendStore.iso(x.start), "end", BackendStore.iso(x.end),
                    "user", st != null ? v.baseUser(st) : null));
        }
        if (history) {
            JsonObject o = new JsonObject();
            o.add("history", items);
            o.addProperty("history_count", all.size());
            return o;
        }
        return Views.list(items, all.size());
    }
}
