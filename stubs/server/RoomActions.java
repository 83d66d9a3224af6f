// Stand-in for the app's backend (a server that can't be had): DiscoverAPI room actions (live, replay, theatre, gifts, contributions) and the rooms' IM notices.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** DiscoverAPI's room actions and the rooms' IM notices. Chat and comment texts are stored raw and handed out URL-encoded. */
public class RoomActions {

    static final int COMMENT_PAGE = 20;

    static void register(Map<String, FansServer.Action> m) {
        m.put("EnterLivePlaybackRoom", RoomActions::enterRoom);
        m.put("ReEnterLiveRoom", RoomActions::reEnterLiveRoom);
        m.put("ExitLiveRoom", RoomActions::exitLiveRoom);
        m.put("InsertLiveChat", r -> addChat(plain(r, "chatContent"), "chatContent", false));
        m.put("GetPlaybackRoomInfo", RoomActions::getPlaybackRoomInfo);
        m.put("GetPlaybackComment", r -> UserActions.list("commentTable", comments(playback(r), r.num("from", 0))));
        m.put("InsertPlaybackComment", r -> addChat(r, "commentContent", true));
        m.put("ClickPraise", RoomActions::clickPraise);
        m.put("BuyGift", RoomActions::buyGift);
        m.put("GetLiveContribution", RoomActions::contribution);
        m.put("GetPlaybackContribution", RoomActions::contribution);
        m.put("GetLiveContributionByUsrId", RoomActions::contributionByUsrId);
        m.put("GetPbContributionByUsrId", RoomActions::contributionByUsrId);
        m.put("GetTheaterVote", RoomActions::getTheaterVote);
        m.put("TheaterVote", RoomActions::theaterVote);
        m.put("SendBoardcast", RoomActions::sendBoardcast);
        m.put("InsertTheaterChat", r -> addChat(r, "chatContent", false));
        m.put("GetTheaterArtistSort", r -> UserActions.list("artistList", theatreArtists(r.store, theatre(r))));
        m.put("GetTheaterContribution", RoomActions::contribution);
        m.put("GetTheaterContributionByUsrId", RoomActions::contributionByUsrId);
    }

    /** The room a request names, under whichever key its action uses. */
    static Store.Room room(Req r) {
        for (String k : new String[]{"liveRoomId", "playbackRoomId", "livePlaybackRoomId", "livePlayBackRoomId", "liveId",
                "playbackId", "performId"}) {
            Store.Room room = r.store.rooms.get(r.str(k));
            if (room != null && room.row != null) {
                return room;
            }
        }
        throw new Req.Fail(404);
    }

    static Store.Room playback(Req r) {
        Store.Room room = room(r);
        if (!room.row.containsKey("playbackId")) {
            throw new Req.Fail(404);
        }
        return room;
    }

    static Store.Room theatre(Req r) {
        Store.Room room = room(r);
        if (!room.row.containsKey("theatreId")) {
            throw new Req.Fail(404);
        }
        return room;
    }

    static JSONArray giftList(Store s) {
        JSONArray list = new JSONArray();
        for (JSONObject g : s.gifts) {
            list.add(Store.row("giftId", g.getString("giftId"), "giftType", g.getIntValue("giftType")));
        }
        return list;
    }

    /** The room's artists with the popularity gained in it. */
    static JSONArray artists(Store s, Store.Room room) {
        JSONArray list = new JSONArray();
        for (Object id : room.row.getJSONArray("artists")) {
            JSONObject a = s.artist(id.toString());
            list.add(Store.row("artistId", a.getString("artist_id"), "nameCn", a.getString("name_cn"),
                    "headPortrait", a.getString("head_portrait"), "popularity", room.artistScore.getOrDefault(id.toString(), 0L)));
        }
        return list;
    }

    static JSONArray viewers(Store s, Store.Room room) {
        JSONArray list = new JSONArray();
        for (String id : room.viewers) {
            Store.User u = s.users.get(id);
            list.add(Store.row("usrId", id, "picture", u == null ? Store.img("user0") : u.picture));
        }
        return list;
    }

    /** Adds the viewer; type 0 live (404 unless it is on now), 1 replay. Points once per room and user. */
    static JSONObject enterRoom(Req r) {
        Store.User u = r.user();
        Store.Room room = room(r);
        boolean live = r.num("livePlaybackType", 0) == 0;
        if (live && (!room.row.containsKey("liveId") || room.row.containsKey("playbackId")
                || DiscoverActions.liveStatus(room.row) != 0)) {
            throw new Req.Fail(404);
        }
        if (!live && !room.row.containsKey("playbackId")) {
            throw new Req.Fail(404);
        }
        room.viewers.add(u.usrId);
        long add = room.rewarded.add(u.usrId) ? r.store.seed.getLongValue("roomPoints") : 0;
        u.pointNow += add;
        u.pointAddup += add;
        JSONObject o = Req.ok();
        o.put("dia_num_now", u.diamond);
        o.put("addPoints", String.valueOf(add));
        JSONObject info = new JSONObject();
        info.put("giftList", giftList(r.store));
        info.put("artistInfoList", artists(r.store, room));
        if (live) {
            info.put("userInfoList", viewers(r.store, room));
            JSONArray chat = new JSONArray();
            for (JSONObject c : room.chat) {
                JSONObject row = c.clone();
                row.put("chatContent", DiscoverActions.encode(c.getString("chatContent")));
                chat.add(row);
            }
            info.put("chatList", chat);
            info.put("online_num", String.valueOf(room.viewers.size()));
            o.put("liveRoomInfo", info);
            roomNotices(r.store, room);
        } else {
            info.put("isPraised", room.praisedBy.contains(u.usrId) ? "1" : "0");
            o.put("playbackRoomInfo", info);
        }
        return o;
    }

    static JSONObject reEnterLiveRoom(Req r) {
        Store.Room room = room(r);
        room.viewers.add(r.user().usrId);
        roomNotices(r.store, room);
        return Req.ok();
    }

    static JSONObject exitLiveRoom(Req r) {
        Store.Room room = room(r);
        room.viewers.remove(r.user().usrId);
        roomNotices(r.store, room);
        return Req.ok();
    }

    /** The request with one field URL-decoded: live chat arrives as EmojiUtil.sendEmojiText encodes it. */
    static Req plain(Req r, String key) {
        try {
            r.params.put(key, URLDecoder.decode(r.str(key), "UTF-8"));
        } catch (IllegalArgumentException | UnsupportedEncodingException e) {
            // not encoded: kept as sent
        }
        return r;
    }

    /** Stores a live/theatre chat line or a replay comment; 409 for text the server refuses. */
    static JSONObject addChat(Req r, String key, boolean comment) {
        Store.User u = r.user();
        Store.Room room = comment ? playback(r) : room(r);
        String text = r.str(key);
        if (text.trim().isEmpty() || r.store.banned(text)) {
            throw new Req.Fail(409);
        }
        String now = Store.longDate(System.currentTimeMillis());
        if (comment) {
            room.comments.add(Store.row("usrId", u.usrId, "nick", u.nick, "picture", u.picture, "commentContent", text, "commentDat", now));
        } else {
            room.chat.add(Store.row("usrId", u.usrId, "nick", u.nick, "chatContent", text, "chatDat", now, "avatarUrl", u.picture));
        }
        return Req.ok();
    }

    /** A page of a replay's comments from an offset, contents URL-encoded (UTF-8). */
    static JSONArray comments(Store.Room room, int from) {
        JSONArray list = new JSONArray();
        for (JSONObject c : Store.page(room.comments, from, COMMENT_PAGE)) {
            JSONObject row = c.clone();
            row.put("commentContent", DiscoverActions.encode(c.getString("commentContent")));
            list.add(row);
        }
        return list;
    }

    static JSONObject getPlaybackRoomInfo(Req r) {
        Store.User u = r.user();
        Store.Room room = playback(r);
        JSONObject o = UserActions.list("playUrl", room.row.getString("playUrl"));
        o.put("isPraised", room.praisedBy.contains(u.usrId) ? "1" : "0");
        o.put("artistInfoList", artists(r.store, room));
        o.put("commentTable", comments(room, 0));
        o.put("giftList", giftList(r.store));
        return o;
    }

    /** Praise once per user: isPraised "1", praiseCount + 1. */
    static JSONObject clickPraise(Req r) {
        Store.User u = r.member();
        Store.Room room = playback(r);
        if (room.praisedBy.add(u.usrId)) {
            room.row.put("praiseCount", String.valueOf(room.row.getIntValue("praiseCount") + 1));
        }
        return Req.ok();
    }

    /** Spends giftNum × diaNum diamonds (403 when short) and credits the artist ("0" = all of the room's). */
    static JSONObject buyGift(Req r) {
        Store.User u = r.member();
        Store.Room room = room(r);
        JSONObject gift = r.store.gift(r.str("giftId"));
        int num = r.num("giftNum", 1);
        if (gift == null || num < 1) {
            throw new Req.Fail(99);
        }
        long cost = gift.getLongValue("diaNum") * num;
        if (u.diamond < cost) {
            throw new Req.Fail(403);
        }
        u.diamond -= cost;
        String artistId = r.str("artist_id");
        room.contrib.merge(u.usrId, cost, Long::sum);
        room.contribByArtist.computeIfAbsent(u.usrId, k -> new HashMap<>()).merge(artistId, cost, Long::sum);
        JSONArray roomArtists = room.row.containsKey("artists") ? room.row.getJSONArray("artists") : new JSONArray();
        for (Object id : roomArtists) {
            if ("0".equals(artistId) || artistId.isEmpty() || id.toString().equals(artistId)) {
                room.artistScore.merge(id.toString(), cost, Long::sum);
            }
        }
        if (room.row.containsKey("liveId") && !room.row.containsKey("playbackId")) {
            notify(r.store, room.id, "GetArtistHead", Store.row("artistList", artists(r.store, room)));
        }
        return Req.ok();
    }

    /** Ranking of a room: diamonds spent (live/replay: diaNum) or tickets (theatre: voteTicketNum). */
    static JSONObject contribution(Req r) {
        Store.User u = r.user();
        Store.Room room = room(r);
        String key = room.row.containsKey("theatreId") ? "voteTicketNum" : "diaNum";
        JSONArray list = new JSONArray();
        List<Map.Entry<String, Long>> ranked = DiscoverActions.sorted(room.contrib);
        for (int i = 0; i < ranked.size(); i++) {
            Store.User f = r.store.users.get(ranked.get(i).getKey());
            list.add(Store.row("usrId", f.usrId, "nick", f.nick, "picture", f.picture, key, String.valueOf(ranked.get(i).getValue()),
                    "rno", String.valueOf(i + 1)));
        }
        JSONObject o = UserActions.list("contributionList", list);
        o.put("myContribution", String.valueOf(room.contrib.getOrDefault(u.usrId, 0L)));
        return o;
    }

    /** One fan's spending in a room per artist, and the fan's total. */
    static JSONObject contributionByUsrId(Req r) {
        r.user();
        Store.Room room = room(r);
        Store.User f = r.store.users.get(r.str("selectedUsrId"));
        if (f == null) {
            throw new Req.Fail(99);
        }
        JSONArray list = new JSONArray();
        for (Map.Entry<String, Long> e : room.contribByArtist.getOrDefault(f.usrId, new HashMap<String, Long>()).entrySet()) {
            JSONObject a = r.store.artist(e.getKey());
            list.add(Store.row("artistId", e.getKey(), "nameCn", a == null ? "全体" : a.getString("name_cn"),
                    "headPortrait", a == null ? Store.img("artist0") : a.getString("head_portrait"),
                    "voteTicketNum", String.valueOf(e.getValue()), "diaNum", String.valueOf(e.getValue())));
        }
        JSONObject o = UserActions.list("artistList", list);
        o.put("usrInfo", Store.row("nick", f.nick, "diaNum", String.valueOf(room.contrib.getOrDefault(f.usrId, 0L)), "picture", f.picture));
        return o;
    }

    /** A theatre's artists by tickets, most first. */
    static JSONArray theatreArtists(Store s, Store.Room room) {
        JSONArray list = new JSONArray();
        for (Map.Entry<String, Long> e : DiscoverActions.sorted(room.artistScore)) {
            JSONObject a = s.artist(e.getKey());
            list.add(Store.row("artistId", e.getKey(), "artistName", a.getString("name_cn"), "nameCn", a.getString("name_cn"),
                    "headPortrait", a.getString("head_portrait"), "totalTicketNum", String.valueOf(e.getValue())));
        }
        return list;
    }

    static long itemCost(Store s, String itemId) {
        for (Object o : s.seed.getJSONArray("theatreItems")) {
            if (((JSONObject) o).getString("itemId").equals(itemId)) {
                return ((JSONObject) o).getLongValue("diaNum");
            }
        }
        throw new Req.Fail(99);
    }

    static JSONObject getTheaterVote(Req r) {
        Store.User u = r.user();
        Store.Room room = theatre(r);
        JSONObject o = Req.ok();
        o.put("pointNow", u.diamond);
        o.put("artistList", theatreArtists(r.store, room));
        o.put("theaterVoteMstList", r.store.seed.getJSONArray("theatreItems"));
        o.put("myVoteedTicketNum", room.contrib.getOrDefault(u.usrId, 0L).intValue());
        return o;
    }

    /** One ticket for the artist for the vote item's diamonds (401 when short). */
    static JSONObject theaterVote(Req r) {
        Store.User u = r.member();
        Store.Room room = theatre(r);
        String artistId = r.str("artistId");
        if (!room.artistScore.containsKey(artistId)) {
            throw new Req.Fail(99);
        }
        long cost = itemCost(r.store, "1");
        if (u.diamond < cost) {
            throw new Req.Fail(401);
        }
        u.diamond -= cost;
        room.artistScore.merge(artistId, 1L, Long::sum);
        room.contrib.merge(u.usrId, 1L, Long::sum);
        room.contribByArtist.computeIfAbsent(u.usrId, k -> new HashMap<>()).merge(artistId, 1L, Long::sum);
        JSONObject o = Req.ok();
        o.put("pointNow", u.diamond);
        o.put("artistList", theatreArtists(r.store, room));
        return o;
    }

    /** A paid broadcast to an artist (409 refused text, 401 short). */
    static JSONObject sendBoardcast(Req r) {
        Store.User u = r.member();
        Store.Room room = theatre(r);
        String text = r.str("boardcastContent");
        if (text.trim().isEmpty() || r.store.banned(text)) {
            throw new Req.Fail(409);
        }
        long cost = itemCost(r.store, "2");
        if (u.diamond < cost) {
            throw new Req.Fail(401);
        }
        u.diamond -= cost;
        room.broadcasts.add(Store.row("usrId", u.usrId, "nick", u.nick, "artistId", r.str("artistId"), "boardcastContent", text,
                "dat", Store.longDate(System.currentTimeMillis())));
        return UserActions.list("diamond_now", u.diamond);
    }

    /** Online count, artist heads and viewer heads of a live room, as the IM notices carry them. */
    static void roomNotices(Store s, Store.Room room) {
        JSONObject online = new JSONObject();
        online.put("onlineNum", String.valueOf(room.viewers.size()));
        notify(s, room.id, "onlineNum", online);
        notify(s, room.id, "GetArtistHead", Store.row("artistList", artists(s, room)));
        notify(s, room.id, "GetUserHeadList", Store.row("headPictureList", viewers(s, room)));
    }

    /**
     * Hands a room notice to the IM stand-in and logs it in {@link Store#log}. Gift notices (sender "2")
     * are not pushed here: the giving client sends them through the IM itself (LiveActivity:1048).
     */
    static void notify(Store s, String roomId, String operation, JSONObject content) {
        s.log.add("notice " + roomId + " " + operation + " " + content.toJSONString());
        ImLink.pushNotice(roomId, operation, content.toJSONString());
    }
}
