// Stand-in for the app's backend (a server that can't be had): its in-memory state, seeded from seed.json.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Everything the server knows. Public fields so tests can read and change them (call under
 * {@code synchronized (FansServer.state())} while the server runs). Catalogue items are the JSON
 * rows the actions hand out; dates are computed from the load time.
 */
public class Store {

    /** Base of every file URL the server hands out (served by {@link Files} on any of the hosts). */
    public static final String FILES = "http://info.musicapp.example/files/";

    public static class User {
        public String usrId;
        public String phone = "";
        public String signPwd = "";
        public String token = "";
        public String rongToken;
        public String deviceId;
        public String nick;
        public String genders = "0";
        public String birthday = "2000-01-01";
        public String identification = "";
        public String picture;
        public long diamond;
        public long pointNow;
        public long pointAddup;
        public long pointNext;
        public boolean firstLogin = true;
        public String finds = "0,1,2";
        public int[] freeTickets = new int[3];
        /** artistId → favorites_dat */
        public Map<String, String> favArtists = new LinkedHashMap<>();
        /** favourite content rows ({itemId, title, class, …}) */
        public List<JSONObject> favInfos = new ArrayList<>();
        /** screen ids of this user's page views and actions (SaveUserAction), in order */
        public List<String> views = new ArrayList<>();

        public boolean guest() {
            return phone == null || phone.isEmpty();
        }
    }

    /** A live room, replay room or theatre (same id space as the app's room ids). */
    public static class Room {
        public String id;
        public JSONObject row;
        public Set<String> viewers = new LinkedHashSet<>();
        public List<JSONObject> chat = new ArrayList<>();
        public List<JSONObject> comments = new ArrayList<>();
        public Set<String> praisedBy = new HashSet<>();
        /** users who got the entry points already */
        public Set<String> rewarded = new HashSet<>();
        /** usrId → diamonds spent in this room (theatre: tickets) */
        public Map<String, Long> contrib = new LinkedHashMap<>();
        /** usrId → artistId → diamonds (theatre: tickets) */
        public Map<String, Map<String, Long>> contribByArtist = new HashMap<>();
        /** artistId → popularity gained here (theatre: total tickets) */
        public Map<String, Long> artistScore = new LinkedHashMap<>();
        public List<JSONObject> broadcasts = new ArrayList<>();
    }

    public JSONObject seed;
    public String rsaPublicKey;
    public String rsaPrivateKey;
    /** deviceId → {current DES key, previous DES key} */
    public Map<String, String[]> desKeys = new HashMap<>();
    public Map<String, User> users = new LinkedHashMap<>();
    /** phone → last verification code made */
    public Map<String, String> smsCodes = new HashMap<>();
    public int nextGuest = 100001;

    public List<JSONObject> news = new ArrayList<>();
    public List<JSONObject> photos = new ArrayList<>();
    public List<JSONObject> itinerary = new ArrayList<>();
    public List<JSONObject> videos = new ArrayList<>();
    public List<JSONObject> discs = new ArrayList<>();
    public List<JSONObject> music = new ArrayList<>();
    public List<JSONObject> artists = new ArrayList<>();
    public List<JSONObject> banners = new ArrayList<>();
    public List<JSONObject> bulletins = new ArrayList<>();
    public List<JSONObject> blogs = new ArrayList<>();
    public List<JSONObject> startPages = new ArrayList<>();
    public List<JSONObject> gifts = new ArrayList<>();
    public List<JSONObject> lives = new ArrayList<>();
    public List<JSONObject> playbacks = new ArrayList<>();
    public List<JSONObject> theatres = new ArrayList<>();
    public Map<String, Room> rooms = new HashMap<>();
    /** vote period type (0 week, 1 month, 2 quarter) → artistId → popularity */
    public Map<Integer, Map<String, Long>> popularity = new HashMap<>();
    /** vote period type → artistId → usrId → popularity given */
    public Map<Integer, Map<String, Map<String, Long>>> popularFans = new HashMap<>();
    /** out_trade_no → order {usrId, packageId, mode, trading}; never paid by the server itself */
    public Map<String, JSONObject> orders = new LinkedHashMap<>();
    /** uploaded pictures by file name */
    public Map<String, byte[]> uploads = new HashMap<>();
    /** "action status" of every call and the page views of SaveUserAction */
    public List<String> log = new ArrayList<>();
    public final Random random = new Random();
    public final long loadTime = System.currentTimeMillis();

    public static String img(String name) {
        return FILES + "img/" + name + ".png";
    }

    public static String day(int offsetDays, String pattern) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, offsetDays);
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(c.getTime());
    }

    /** The code's long date format (utils/AppUtil): "MMM dd, yyyy KK:mm:ss aa", English. */
    public static String longDate(long millis) {
        return new SimpleDateFormat("MMM dd, yyyy KK:mm:ss aa", Locale.ENGLISH).format(new Date(millis));
    }

    static JSONObject row(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    public static Store load(String path) throws Exception {
        Store s = new Store();
        s.seed = JSON.parseObject(new String(java.nio.file.Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
        s.build();
        return s;
    }

    private void build() {
        rsaPublicKey = seed.getString("rsaPublicKey");
        rsaPrivateKey = seed.getString("rsaPrivateKey");
        JSONArray a = seed.getJSONArray("news");
        for (int i = 0; i < a.size(); i++) {
            String id = String.valueOf(1001 + i);
            news.add(row("news_id", id, "title", a.getString(i), "introduction", a.getString(i) + "，详情请看正文。",
                    "introduction_photo", img("news" + id), "publish_source", "官方", "publish_dat", day(-i, "yyyyMMdd")));
        }
        a = seed.getJSONArray("photos");
        for (int i = 0; i < a.size(); i++) {
            String id = String.valueOf(2001 + i);
            photos.add(row("photo_group_id", id, "title", a.getString(i), "quantity", "3", "introduction", a.getString(i) + "图集",
                    "publish_source", "官方", "publish_dat", day(-i, "yyyyMMdd"), "photo_url", img("photo" + id)));
        }
        a = seed.getJSONArray("itinerary");
        for (int i = 0; i < a.size(); i++) {
            JSONArray t = a.getJSONArray(i);
            String id = String.valueOf(3001 + i);
            itinerary.add(row("travel_id", id, "title", t.getString(1), "introduction", t.getString(1) + "，欢迎到场。",
                    "introduction_photo", img("travel" + id), "itinerary_type", "1", "type_name", t.getString(2),
                    "travel_time", "19:30", "travel_dat", day(t.getIntValue(0), "yyyyMMdd")));
        }
        a = seed.getJSONArray("videos");
        Map<String, Integer> chapters = new HashMap<>();
        for (int i = 0; i < a.size(); i++) {
            JSONArray t = a.getJSONArray(i);
            String id = String.valueOf(4001 + i);
            String series = t.getString(0);
            int chapter = series.isEmpty() ? 0 : chapters.merge(series, 1, Integer::sum);
            videos.add(row("video_id", id, "series_id", series, "series_name", t.getString(1), "chapter", String.valueOf(chapter),
                    "name", t.getString(2), "introduction", t.getString(2) + "，精彩不容错过。", "publish_dat", day(-i, "yyyyMMdd"),
                    "front_cover_path", img("video" + id)));
        }
        a = seed.getJSONArray("discs");
        for (int i = 0; i < a.size(); i++) {
            JSONObject d = a.getJSONObject(i);
            String discId = String.valueOf(501 + i);
            String date = day(-30 * i, "yyyyMMdd");
            discs.add(row("disc_id", discId, "name", d.getString("name"), "publish_dat", date, "front_cover_photo", img("disc" + discId),
                    "detail", "专辑《" + d.getString("name") + "》", "introduction", "专辑《" + d.getString("name") + "》"));
            JSONArray tracks = d.getJSONArray("tracks");
            for (int j = 0; j < tracks.size(); j++) {
                String id = String.valueOf(5001 + music.size());
                music.add(row("music_id", id, "disc_id", discId, "name", tracks.getString(j), "url", FILES + "audio/" + id + ".wav",
                        "time", 3, "publish_dat", date, "introduction", tracks.getString(j), "front_cover_path", img("disc" + discId)));
            }
        }
        JSONArray periods = seed.getJSONArray("periods");
        a = seed.getJSONArray("artists");
        for (int i = 0; i < a.size(); i++) {
            JSONObject ar = a.getJSONObject(i).clone();
            ar.put("head_portrait", img("artist" + ar.getString("artist_id")));
            ar.put("period", periods.getString(ar.getIntValue("period_class") - 1));
            artists.add(ar);
            long p = ar.getLongValue("popularity");
            for (int type = 0; type < 3; type++) {
                popularity.computeIfAbsent(type, k -> new LinkedHashMap<>()).put(ar.getString("artist_id"), p * (type + 1) / 3);
                popularFans.computeIfAbsent(type, k -> new HashMap<>());
            }
        }
        a = seed.getJSONArray("banners");
        for (int i = 0; i < a.size(); i++) {
            JSONArray t = a.getJSONArray(i);
            banners.add(row("banner_no", t.getString(0), "type", "1", "banner_img", img("banner" + t.getString(0)),
                    "banner_url", "http://info.app.example" + t.getString(2), "title", t.getString(1)));
        }
        a = seed.getJSONArray("bulletins");
        for (int i = 0; i < a.size(); i++) {
            JSONArray t = a.getJSONArray(i);
            bulletins.add(row("id", bulletinTarget(t.getString(0)), "title", t.getString(1), "type", t.getString(0),
                    "introduction", t.getString(1), "introduction_photo", img("bulletin" + i), "publish_source", "官方",
                    "publish_dat", day(0, "yyyyMMdd")));
        }
        a = seed.getJSONArray("blogs");
        for (int i = 0; i < a.size(); i++) {
            JSONObject b = a.getJSONObject(i);
            String id = String.valueOf(7001 + i);
            JSONObject ar = artist(b.getString("artist_id"));
            StringBuilder pics = new StringBuilder();
            for (int j = 0; j < b.getIntValue("pics"); j++) {
                pics.append(j == 0 ? "" : ",").append("blog").append(id).append('_').append(j).append(".png");
            }
            Calendar c = Calendar.getInstance();
            c.add(Calendar.HOUR_OF_DAY, -3 * (i + 1));
            blogs.add(row("blog_id", id, "text", b.getString("text"), "pic_Ids", pics.toString(), "thumbnail_pic", FILES + "img",
                    "created_at", new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.ENGLISH).format(c.getTime()),
                    "source", "微博", "screen_name", ar.getString("name_cn"), "avatar_large", ar.getString("head_portrait"),
                    "profile_image_url", ar.getString("head_portrait"), "artist_id", ar.getString("artist_id")));
        }
        a = seed.getJSONArray("startPages");
        for (int i = 0; i < a.size(); i++) {
            JSONArray t = a.getJSONArray(i);
            String url = t.getString(2).isEmpty() ? "" : "http://info.app.example" + t.getString(2);
            startPages.add(row("banner_no", "start" + t.getString(0) + ".png", "upd_dat", day(0, "yyyyMMdd") + "000000",
                    "type", t.getString(1), "banner_url", url, "banner_img", img("start" + t.getString(0))));
        }
        a = seed.getJSONArray("gifts");
        for (int i = 0; i < a.size(); i++) {
            JSONObject g = a.getJSONObject(i).clone();
            g.put("diaNum", g.getString("diaNum"));
            g.put("giftPicture", img("gift" + g.getString("giftId")));
            g.put("giftPictureEffect", g.getIntValue("giftType") == 1 ? img("gifteffect" + g.getString("giftId")) : "");
            g.put("updateDate", loadTime / 1000);
            gifts.add(g);
        }
        long now = loadTime;
        a = seed.getJSONArray("lives");
        for (int i = 0; i < a.size(); i++) {
            JSONObject l = a.getJSONObject(i);
            long start = now + l.getLongValue("startMin") * 60000L;
            long end = start + l.getLongValue("lengthMin") * 60000L;
            JSONObject r = row("liveId", l.getString("liveId"), "liveName", l.getString("liveName"), "startDat", longDate(start),
                    "startDatUnix", (int) (start / 1000), "endDat", longDate(end), "endDatUnix", (int) (end / 1000),
                    "introduction", l.getString("liveName") + "，不见不散。", "introductionPhoto", img("live" + l.getString("liveId")),
                    "backgroundPhoto", img("livebg" + l.getString("liveId")), "orientationFlg", l.getIntValue("orientationFlg"),
                    "topFlg", i == 0 ? 1 : 0, "status", start > now ? 1 : (end > now ? 0 : 2),
                    "playUrl", "rtmp://live.example/streaminput/" + l.getString("liveId"));
            r.put("artists", l.getJSONArray("artists"));
            lives.add(r);
            room(r.getString("liveId")).row = r;
        }
        a = seed.getJSONArray("playbacks");
        for (int i = 0; i < a.size(); i++) {
            String id = String.valueOf(601 + i);
            long start = now - (i + 1) * 86400000L;
            JSONObject r = row("liveId", id, "playbackId", id, "liveName", a.getString(i), "playbackName", a.getString(i),
                    "startDat", longDate(start), "startDatUnix", (int) (start / 1000), "endDat", longDate(start + 7200000L),
                    "endDatUnix", (int) ((start + 7200000L) / 1000), "publishDat", longDate(start + 7200000L),
                    "introduction", a.getString(i), "introductionPhoto", img("playback" + id), "backgroundPhoto", img("playbackbg" + id),
                    "orientationFlg", i % 3 == 2 ? 0 : 1, "topFlg", 0, "status", 2, "praiseCount", "0", "lookbackTime", "120",
                    "playUrl", FILES + "video/" + id + ".mp4");
            JSONArray ids = new JSONArray();
            ids.add(artists.get(i % artists.size()).getString("artist_id"));
            r.put("artists", ids);
            playbacks.add(r);
            Room room = room(id);
            room.row = r;
            room.comments.add(row("usrId", "system", "nick", "小助手", "picture", img("user0"),
                    "commentContent", "欢迎观看回放", "commentDat", longDate(start + 600000L)));
        }
        a = seed.getJSONArray("theatres");
        for (int i = 0; i < a.size(); i++) {
            JSONObject t = a.getJSONObject(i);
            String id = String.valueOf(801 + i);
            long start = now + t.getLongValue("startMin") * 60000L;
            JSONObject r = row("theatreId", id, "ticketId", id, "subject", t.getString("subject"), "summary", t.getString("summary"),
                    "startTime", longDate(start), "endTime", longDate(start + t.getLongValue("lengthMin") * 60000L),
                    "picture", img("theatre" + id), "status", t.getIntValue("status"));
            theatres.add(r);
            Room room = room(id);
            room.row = r;
            for (JSONObject ar : artists) {
                room.artistScore.put(ar.getString("artist_id"), 0L);
            }
        }
    }

    /** The id a bulletin opens: the first item of its detail type. */
    private String bulletinTarget(String type) {
        switch (type.charAt(0)) {
            case '0':
                return news.get(0).getString("news_id");
            case '1':
                return itinerary.get(0).getString("travel_id");
            case '2':
                return photos.get(0).getString("photo_group_id");
            case '3':
                return videos.get(0).getString("video_id");
            default:
                return music.get(0).getString("music_id");
        }
    }

    public Room room(String id) {
        return rooms.computeIfAbsent(id, k -> {
            Room r = new Room();
            r.id = k;
            return r;
        });
    }

    public JSONObject artist(String id) {
        for (JSONObject a : artists) {
            if (a.getString("artist_id").equals(id)) {
                return a;
            }
        }
        return null;
    }

    public JSONObject gift(String id) {
        for (JSONObject g : gifts) {
            if (g.getString("giftId").equals(id)) {
                return g;
            }
        }
        return null;
    }

    /** A new guest: id "游客…", an IM token, the seed's starting balance. */
    public User newGuest(String deviceId) {
        User u = new User();
        u.usrId = "游客" + (nextGuest++);
        u.deviceId = deviceId;
        u.nick = u.usrId;
        u.picture = img("user0");
        JSONObject n = seed.getJSONObject("newUser");
        u.diamond = n.getLongValue("diamond");
        u.pointNow = n.getLongValue("point_now");
        u.pointAddup = n.getLongValue("point_addup");
        u.pointNext = n.getLongValue("point_next");
        java.util.Arrays.fill(u.freeTickets, n.getIntValue("freeTickets"));
        u.rongToken = "rongtoken-" + Long.toHexString(random.nextLong());
        users.put(u.usrId, u);
        ImLink.registerToken(u.rongToken, u.usrId);
        return u;
    }

    public User userByPhone(String phone) {
        for (User u : users.values()) {
            if (phone.equals(u.phone)) {
                return u;
            }
        }
        return null;
    }

    /** The user holding an IM token (for the IM stand-in), or null. */
    public User userByRongToken(String token) {
        for (User u : users.values()) {
            if (token != null && token.equals(u.rongToken)) {
                return u;
            }
        }
        return null;
    }

    /** True when the text holds a word the server refuses (status 409). */
    public boolean banned(String text) {
        for (Object w : seed.getJSONArray("bannedWords")) {
            if (text != null && text.contains(w.toString())) {
                return true;
            }
        }
        return false;
    }

    /** Rows [from, from+limit) of a list; an empty page ends the client's paging. */
    public static List<JSONObject> page(List<JSONObject> all, int from, int limit) {
        from = Math.max(0, from);
        int to = Math.min(all.size(), from + Math.max(0, limit));
        return from >= to ? new ArrayList<JSONObject>() : new ArrayList<>(all.subList(from, to));
    }
}
