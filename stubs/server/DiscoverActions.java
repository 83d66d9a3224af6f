// Stand-in for the app's backend (a server that can't be had): DiscoverAPI actions outside the rooms (tabs, gifts, clock, live list, popularity votes, theatre list).
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** DiscoverAPI (https://discover.example/api/…) outside the rooms. Dates of live rows use the code's "MMM dd, yyyy KK:mm:ss aa". */
public class DiscoverActions {

    static void register(Map<String, FansServer.Action> m) {
        m.put("GetMyFinds", DiscoverActions::getMyFinds);
        m.put("UpdateMyFinds", DiscoverActions::updateMyFinds);
        m.put("GetGifts", DiscoverActions::getGifts);
        m.put("GetServerTimeNow", r -> UserActions.list("serverTimeNow", (int) (System.currentTimeMillis() / 1000)));
        m.put("GetLiveList", DiscoverActions::getLiveList);
        m.put("GetLiveRoomInfo", DiscoverActions::getLiveRoomInfo);
        m.put("GetPopularVote", r -> voteState(r, r.user()));
        m.put("PopularVote", DiscoverActions::popularVote);
        m.put("GetPopularContribution", DiscoverActions::getPopularContribution);
        m.put("GetTheaterVoteList", DiscoverActions::getTheaterVoteList);
    }

    /** The user's Discover tabs in order (codes 0 live, 1 rank, 2 interaction). */
    static JSONObject getMyFinds(Req r) {
        JSONArray codes = new JSONArray();
        for (String c : r.user().finds.split(",")) {
            if (!c.trim().isEmpty()) {
                codes.add(Integer.parseInt(c.trim()));
            }
        }
        return UserActions.list("find_module", codes);
    }

    static JSONObject updateMyFinds(Req r) {
        r.user().finds = r.str("myFinds");
        return Req.ok();
    }

    /** Gifts changed after {@code updateDate} (epoch seconds, "0" = all). */
    static JSONObject getGifts(Req r) {
        long since;
        try {
            since = Long.parseLong(r.str("updateDate").trim());
        } catch (NumberFormatException e) {
            since = 0;
        }
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject g : r.store.gifts) {
            if (g.getLongValue("updateDate") > since) {
                rows.add(g);
            }
        }
        return UserActions.list("giftList", rows);
    }

    /** 0 live now, 1 not started, 2 ended: from the row's times and the real clock. */
    static int liveStatus(JSONObject live) {
        long now = System.currentTimeMillis() / 1000;
        return now < live.getLongValue("startDatUnix") ? 1 : now < live.getLongValue("endDatUnix") ? 0 : 2;
    }

    /** One page over the live rooms, then the replays (replay playUrl URL-encoded). */
    static JSONObject getLiveList(Req r) {
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject l : r.store.lives) {
            JSONObject row = l.clone();
            row.remove("artists");
            row.put("status", liveStatus(l));
            all.add(row);
        }
        for (JSONObject p : r.store.playbacks) {
            JSONObject row = p.clone();
            row.remove("artists");
            row.put("playUrl", encode(p.getString("playUrl")));
            all.add(row);
        }
        JSONArray lives = new JSONArray();
        JSONArray playbacks = new JSONArray();
        for (JSONObject row : Store.page(all, r.num("from", 0), r.num("limit", 10))) {
            (row.containsKey("playbackId") ? playbacks : lives).add(row);
        }
        JSONObject o = UserActions.list("liveList", lives);
        o.put("playbackList", playbacks);
        return o;
    }

    /** The theatres, status from the real clock: 2 not started, 1 on, 0 ended (a seeded 3, replay, stays). */
    static JSONObject getTheaterVoteList(Req r) {
        long now = System.currentTimeMillis();
        JSONArray rows = new JSONArray();
        for (JSONObject t : r.store.theatres) {
            JSONObject row = t.clone();
            if (t.getIntValue("status") != 3) {
                row.put("status", now < millis(t.getString("startTime")) ? 2 : now < millis(t.getString("endTime")) ? 1 : 0);
            }
            rows.add(row);
        }
        return UserActions.list("theaterTable", rows);
    }

    /** A time in the code's long date format (Store.longDate) as epoch milliseconds. */
    static long millis(String longDate) {
        try {
            return new SimpleDateFormat("MMM dd, yyyy KK:mm:ss aa", Locale.ENGLISH).parse(longDate).getTime();
        } catch (ParseException e) {
            throw new IllegalStateException(e);
        }
    }

    static JSONObject getLiveRoomInfo(Req r) {
        Store.Room room = r.store.rooms.get(r.str("liveRoomId"));
        if (room == null || room.row == null || !room.row.containsKey("liveId")) {
            throw new Req.Fail(404);
        }
        JSONObject row = room.row;
        return UserActions.list("tblLive", Store.row("liveId", row.getString("liveId"), "playUrl", row.getString("playUrl"),
                "backgroundPhoto", row.getString("backgroundPhoto"), "liveName", row.getString("liveName")));
    }

    static int voteType(Req r) {
        int type = r.num("type", 0);
        if (type < 0 || type > 2) {
            throw new Req.Fail(99);
        }
        return type;
    }

    /** restTicket, pointNum (points a vote costs), pointNow and the period's table. */
    static JSONObject voteState(Req r, Store.User u) {
        int type = voteType(r);
        JSONObject o = Req.ok();
        o.put("restTicket", u.freeTickets[type]);
        o.put("pointNum", r.store.seed.getIntValue("votePointCost"));
        o.put("pointNow", (int) u.pointNow);
        List<Map.Entry<String, Long>> ranked = sorted(r.store.popularity.get(type));
        JSONArray table = new JSONArray();
        for (int i = 0; i < ranked.size(); i++) {
            JSONObject a = r.store.artist(ranked.get(i).getKey());
            table.add(Store.row("artistId", a.getString("artist_id"), "nameCn", a.getString("name_cn"),
                    "headPortrait", a.getString("head_portrait"), "popularNum", String.valueOf(ranked.get(i).getValue()),
                    "rno", String.valueOf(i + 1)));
        }
        o.put("voteTable", table);
        return o;
    }

    /** Spends a free ticket, else the vote's points (402 when neither is left); +1 popularity. */
    static JSONObject popularVote(Req r) {
        Store.User u = r.member();
        int type = voteType(r);
        String artistId = r.str("artistId");
        if (r.store.artist(artistId) == null) {
            throw new Req.Fail(99);
        }
        int cost = r.store.seed.getIntValue("votePointCost");
        if (u.freeTickets[type] > 0) {
            u.freeTickets[type]--;
        } else if (u.pointNow >= cost) {
            u.pointNow -= cost;
        } else {
            throw new Req.Fail(402);
        }
        r.store.popularity.get(type).merge(artistId, 1L, Long::sum);
        r.store.popularFans.get(type).computeIfAbsent(artistId, k -> new HashMap<>()).merge(u.usrId, 1L, Long::sum);
        return voteState(r, u);
    }

    /** The artist's fans by popularity given; the last entry is always the caller's own figure. */
    static JSONObject getPopularContribution(Req r) {
        Store.User u = r.user();
        int type = voteType(r);
        String artistId = r.str("artistId");
        Map<String, Long> fans = r.store.popularFans.get(type).computeIfAbsent(artistId, k -> new HashMap<>());
        JSONArray list = new JSONArray();
        List<Map.Entry<String, Long>> ranked = sorted(fans);
        String ownRank = "";
        for (int i = 0; i < ranked.size(); i++) {
            Store.User f = r.store.users.get(ranked.get(i).getKey());
            list.add(Store.row("usrId", f.usrId, "nick", f.nick, "picture", f.picture,
                    "popularNum", String.valueOf(ranked.get(i).getValue()), "rno", String.valueOf(i + 1)));
            if (f == u) {
                ownRank = String.valueOf(i + 1);
            }
        }
        list.add(Store.row("usrId", u.usrId, "nick", u.nick, "picture", u.picture,
                "popularNum", String.valueOf(fans.getOrDefault(u.usrId, 0L)), "rno", ownRank));
        Long total = r.store.popularity.get(type).get(artistId);
        JSONObject o = UserActions.list("artistPopularNum", String.valueOf(total == null ? 0 : total));
        o.put("contributionList", list);
        return o;
    }

    static List<Map.Entry<String, Long>> sorted(Map<String, Long> m) {
        List<Map.Entry<String, Long>> list = new ArrayList<>(m.entrySet());
        list.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        return list;
    }

    static String encode(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
