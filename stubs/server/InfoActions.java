// Stand-in for the app's backend (a server that can't be had): InfoAPI actions (news, photos, itinerary, square, artists, music, video, favourites).
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** InfoAPI (http://info.musicapp.example/fansinfo/…). Lists are paged by {@code from} (offset) and {@code limit} (default 10). */
public class InfoActions {

    static void register(Map<String, FansServer.Action> m) {
        m.put("GetNewsOutline", r -> paged(r, "lstNews", r.store.news));
        m.put("GetPhotosOutline", r -> paged(r, "lstPhotos", r.store.photos));
        m.put("GetItineraryOutline", InfoActions::getItineraryOutline);
        m.put("GetPiazzaData", InfoActions::getPiazzaData);
        m.put("GetArtistList", InfoActions::getArtistList);
        m.put("GetDiscOutline", r -> paged(r, "lstDisc", r.store.discs));
        m.put("GetMusicOutline", InfoActions::getMusicOutline);
        m.put("GetDiscDetail", InfoActions::getDiscDetail);
        m.put("GetVideoOutline", InfoActions::getVideoOutline);
        m.put("GetFavorites", InfoActions::getFavorites);
        m.put("InforFavorites", InfoActions::inforFavorites);
    }

    static JSONObject paged(Req r, String key, List<JSONObject> all) {
        return UserActions.list(key, Store.page(all, r.num("from", 0), r.num("limit", 10)));
    }

    /** upOrDown 1: today and later, ascending; 2: before today, newest first. Each has its own offset. */
    static JSONObject getItineraryOutline(Req r) {
        String today = Store.day(0, "yyyyMMdd");
        List<JSONObject> rows = new ArrayList<>();
        boolean down = r.num("upOrDown", 1) == 2;
        for (JSONObject t : r.store.itinerary) {
            if ((t.getString("travel_dat").compareTo(today) < 0) == down) {
                rows.add(t);
            }
        }
        rows.sort((a, b) -> a.getString("travel_dat").compareTo(b.getString("travel_dat")));
        if (down) {
            Collections.reverse(rows);
        }
        return UserActions.list("lstItinerary", Store.page(rows, r.num("from", 0), r.num("limit", 10)));
    }

    static JSONObject getPiazzaData(Req r) {
        JSONObject o = Req.ok();
        o.put("lstBanner", r.store.banners);
        o.put("lstBulletin", r.store.bulletins);
        o.put("lstBlog", r.store.blogs);
        return o;
    }

    static JSONObject getArtistList(Req r) {
        Store.User u = r.userOrNull();
        JSONArray list = new JSONArray();
        for (JSONObject a : r.store.artists) {
            JSONObject row = a.clone();
            row.put("hasFavorites", u != null && u.favArtists.containsKey(a.getString("artist_id")) ? "1" : "0");
            row.put("popularity", a.getString("popularity"));
            list.add(row);
        }
        JSONObject o = UserActions.list("lstArtist", list);
        JSONArray periods = new JSONArray();
        JSONArray p = r.store.seed.getJSONArray("periods");
        for (int i = 0; i < p.size(); i++) {
            periods.add(Store.row("content1", String.valueOf(i + 1), "content2", p.getString(i)));
        }
        o.put("lstPeriod", periods);
        JSONArray cons = new JSONArray();
        for (Object c : r.store.seed.getJSONArray("constellations")) {
            JSONArray t = (JSONArray) c;
            cons.add(Store.row("content1", t.getString(0), "content2", t.getString(1)));
        }
        o.put("lstConstellation", cons);
        o.put("lstTeam", r.store.seed.getJSONArray("teams"));
        return o;
    }

    /** Music list; {@code condition} filters by name ("" = all). */
    static JSONObject getMusicOutline(Req r) {
        String cond = r.str("condition").trim();
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject m : r.store.music) {
            if (cond.isEmpty() || m.getString("name").contains(cond)) {
                rows.add(m);
            }
        }
        return UserActions.list("lstMusic", Store.page(rows, r.num("from", 0), r.num("limit", 10)));
    }

    static JSONObject getDiscDetail(Req r) {
        JSONObject disc = find(r.store, "disc", r.str("discId"));
        if (disc == null) {
            // an unknown or missing discId (the app sends null without its extra): no disc, no tracks
            return UserActions.list("lstMusic", new JSONArray());
        }
        List<JSONObject> tracks = new ArrayList<>();
        for (JSONObject m : r.store.music) {
            if (m.getString("disc_id").equals(disc.getString("disc_id"))) {
                tracks.add(m);
            }
        }
        JSONObject o = UserActions.list("discDetail", disc);
        o.put("lstMusic", tracks);
        return o;
    }

    /** A page of videos plus every episode of the series that page shows (lstPastVideo). */
    static JSONObject getVideoOutline(Req r) {
        List<JSONObject> page = Store.page(r.store.videos, r.num("from", 0), r.num("limit", 10));
        List<JSONObject> past = new ArrayList<>();
        for (JSONObject v : r.store.videos) {
            for (JSONObject p : page) {
                if (!v.getString("series_id").isEmpty() && v.getString("series_id").equals(p.getString("series_id"))) {
                    past.add(v);
                    break;
                }
            }
        }
        JSONObject o = UserActions.list("lstVideo", page);
        o.put("lstPastVideo", past);
        return o;
    }

    /** The user's followed artists and favourite contents; lstInfor is JSON text, as the model reads it. */
    static JSONObject getFavorites(Req r) {
        Store.User u = r.user();
        int from = r.num("from", 0);
        int limit = r.num("limit", 10);
        List<JSONObject> artists = new ArrayList<>();
        for (Map.Entry<String, String> e : u.favArtists.entrySet()) {
            JSONObject a = r.store.artist(e.getKey());
            artists.add(Store.row("artist_id", a.getString("artist_id"), "head_portrait", a.getString("head_portrait"),
                    "name_cn", a.getString("name_cn"), "name_en", a.getString("name_en"), "period", a.getString("period"),
                    "favorites_dat", e.getValue()));
        }
        JSONObject o = UserActions.list("lstInfor", new JSONArray(new ArrayList<Object>(Store.page(u.favInfos, from, limit))).toJSONString());
        o.put("lstArtist", Store.page(artists, from, limit));
        return o;
    }

    /** Flips a favourite: type 7 = artist (itemId = artistId), 0–4 = content of that detail type. */
    static JSONObject inforFavorites(Req r) {
        Store.User u = r.user();
        String type = r.str("type");
        String id = r.str("itemId");
        String date = Store.day(0, "yyyyMMdd");
        boolean on;
        if ("7".equals(type)) {
            if (r.store.artist(id) == null) {
                throw new Req.Fail(99);
            }
            on = u.favArtists.remove(id) == null;
            if (on) {
                u.favArtists.put(id, date);
            }
        } else {
            JSONObject item = find(r.store, type, id);
            if (item == null) {
                throw new Req.Fail(99);
            }
            on = !u.favInfos.removeIf(f -> f.getString("itemId").equals(id) && f.getString("class").equals(type));
            if (on) {
                u.favInfos.add(Store.row("itemId", id, "title", title(item), "class", type,
                        "publish_dat", item.getString("publish_dat") == null ? item.getString("travel_dat") : item.getString("publish_dat"),
                        "favorites_dat", date, "introduction", item.getString("introduction"),
                        "introduction_photo", photo(item), "publish_source", "官方"));
            }
        }
        return UserActions.list("favoritesState", on ? "1" : "0");
    }

    static String title(JSONObject item) {
        return item.getString("title") != null ? item.getString("title")
                : item.getString("name") != null ? item.getString("name") : item.getString("name_cn");
    }

    static String photo(JSONObject item) {
        for (String k : new String[]{"introduction_photo", "photo_url", "front_cover_path", "head_portrait", "front_cover_photo"}) {
            if (item.getString(k) != null) {
                return item.getString(k);
            }
        }
        return "";
    }

    /** An item by detail type ("0" news, "1" itinerary, "2" photos, "3" video, "4" music, "7" artist, "disc"). */
    static JSONObject find(Store s, String type, String id) {
        List<JSONObject> list;
        String key;
        switch (type.isEmpty() ? ' ' : type.charAt(0)) {
            case '0':
                list = s.news;
                key = "news_id";
                break;
            case '1':
                list = s.itinerary;
                key = "travel_id";
                break;
            case '2':
                list = s.photos;
                key = "photo_group_id";
                break;
            case '3':
                list = s.videos;
                key = "video_id";
                break;
            case '4':
                list = s.music;
                key = "music_id";
                break;
            case '7':
                list = s.artists;
                key = "artist_id";
                break;
            case 'd':
                list = s.discs;
                key = "disc_id";
                break;
            default:
                return null;
        }
        for (JSONObject o : list) {
            if (o.getString(key).equals(id)) {
                return o;
            }
        }
        return null;
    }
}
