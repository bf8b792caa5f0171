/*
 * Stand-in for the app's backend REST API (the hosts behind the api_* strings).
 * Relations between users: follow and unfollow, follower and following lists, blocks,
 * user search and user reports.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

final class SocialRoutes {

    private final BackendStore s;
    private final Views v;

    private SocialRoutes(BackendDispatcher d) {
        this.s = d.store;
        this.v = d.views;
    }

    static void register(BackendDispatcher d) {
        SocialRoutes r = new SocialRoutes(d);
        d.add("POST", "v1/user/follow", r::follow);
        d.add("GET", "v1/user/followers", r::followers);
        d.add("GET", "v1/user/followings", r::followings);
        d.add("GET", "v1/user/following/all", r::followingAll);
        d.add("GET", "v1/user/block", r::blocks);
        d.add("POST", "v1/user/block", r::block);
        d.add("GET", "v1/user/search", r::search);
        d.add("POST", "v1/user/report", r::report);
    }

    private JsonElement follow(ApiRequest req) {
        BackendStore.User u = req.requireUser();
        BackendStore.User target = s.requireUser(req.param("target_gid"));
        if (target.gid.equals(u.gid)) throw new ApiException(ApiException.SELF_TARGET);
        boolean follow = req.paramBool("follow", true);
        if (follow) {
            if (u.following.contains(target.gid)) throw new ApiException(ApiException.ALREADY_FOLLOWED);
            u.following.add(target.gid);
            JsonObject extras = v.baseUser(u);
            s.addAlarm(target.gid, "follow", "ScnSbUserProfile", extras, Views.obj("name", u.name, "thumb", u.thumb, "total", 1));
        } else {
            if (!u.following.remove(target.gid)) throw new ApiException(ApiException.NOT_EXIST_FOLLOWED);
        }
        JsonObject o = new JsonObject();
        o.addProperty("is_following", u.following.contains(target.gid));
        return o;
    }

    private static boolean nameMatches(BackendStore.User u, String name) {
        if (name == null || name.trim().isEmpty()) return true;
        return u.name != null && u.name.toLowerCase(Locale.ROOT).contains(name.trim().toLowerCase(Locale.ROOT));
    }

    private JsonObject followPage(List<BackendStore.User> all, ApiRequest req) {
        JsonArray items = new JsonArray();
        for (BackendStore.User f : Views.page(all, req.queryInt("page", 1), req.queryInt("size", 20))) {
            items.add(v.follow(f, req.user));
        }
        return Views.list(items, all.size());
    }

    private JsonElement followers(ApiRequest req) {
        BackendStore.User target = s.requireUser(req.query("user_id"));
        List<BackendStore.User> all = new ArrayList<>();
        for (BackendStore.User f : s.followersOf(target.gid)) if (nameMatches(f, req.query("name"))) all.add(f);
        return followPage(all, req);
    }

    private JsonElement followings(ApiRequest req) {
        BackendStore.User target = s.requireUser(req.query("user_id"));
        List<BackendStore.User> all = new ArrayList<>();
        for (BackendStore.User f : s.activeFollowings(target)) if (nameMatches(f, req.query("name"))) all.add(f);
        return followPage(all, req);
    }

    private JsonElement followingAll(ApiRequest req) {
        BackendStore.User u = req.requireUser();
        return followPage(s.activeFollowings(u), req);
    }

    private JsonElement blocks(ApiRequest req) {
        BackendStore.User u = req.requireUser();
        JsonArray items = new JsonArray();
        for (String g : u.blocked) {
            BackendStore.User b = s.user(g);
            if (b != null && !b.deactivated) items.add(v.blocked(b));
        }
        return Views.list(items, items.size());
    }

    private JsonElement block(ApiRequest req) {
        BackendStore.User u = req.requireUser();
        BackendStore.User target = s.requireUser(req.param("target_gid"));
        if (target.gid.equals(u.gid)) throw new ApiException(ApiException.SELF_TARGET);
        if (req.paramBool("block", true)) u.blocked.add(target.gid);
        else u.blocked.remove(target.gid);
        return null;
    }

    private JsonElement search(ApiRequest req) {
        String term = req.query("search");
        term = term == null ? "" : term.trim().toLowerCase(Locale.ROOT);
        while (term.startsWith("@")) term = term.substring(1);
        List<BackendStore.User> all = new ArrayList<>();
        for (BackendStore.User u : s.users.values()) {
            if (u.deactivated || u.name == null) continue;
            if (term.isEmpty() || u.name.toLowerCase(Locale.ROOT).contains(term)
                    || (u.intro != null && u.intro.toLowerCase(Locale.ROOT).contains(term))) {
                all.add(u);
            }
        }
        all.sort((a, b) -> s.followersOf(b.gid).size() - s.followersOf(a.gid).size());
        JsonArray items = new JsonArray();
        for (BackendStore.User u : Views.page(all, req.queryInt("page", 1), req.queryInt("size", 20))) {
            items.add(v.discovery(u, req.user));
        }
        return Views.list(items, all.size());
    }

    private JsonElement report(ApiRequest req) {
        BackendStore.User u = req.requireUser();
        BackendStore.User target = s.requireUser(req.param("target_gid"));
        if (target.gid.equals(u.gid)) throw new ApiException(ApiException.SELF_TARGET);
        s.reports.add(Views.obj("kind", "user", "reporter", u.gid, "target_gid", target.gid,
                "code", req.param("code"), "detail", req.param("detail"), "at", BackendStore.iso(s.now())));
        return null;
    }
}
