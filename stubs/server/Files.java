// Stand-in for the app's backend (a server that can't be had): the files and web pages whose URLs it hands out, made in code.
package server;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Any host, any method (HttpURLConnection with setDoOutput turns GETs into POSTs):
 * <ul>
 * <li>{@code *.png|*.jpg|*.jpeg|*.gif} (e.g. /files/img/&lt;name&gt;.png, /emoji/&lt;n&gt;.png): a small solid PNG, colour from the name</li>
 * <li>/files/upload/&lt;name&gt;: a picture stored by SaveFansPicture</li>
 * <li>/files/audio/&lt;id&gt;.wav: a 3 s tone; /files/video/&lt;id&gt;.mp4: a tiny placeholder; /files/app/&lt;name&gt;.apk: a placeholder zip</li>
 * <li>/fansinfo/&lt;page&gt;?newsId|travelId|photoGroupId|videoId|musicId|artistId=…: the detail page of that item</li>
 * <li>/promo/&lt;n&gt;.html: a promo page</li>
 * <li>/allItems?token=…&amp;usr_id=…: the Mall page</li>
 * </ul>
 */
public class Files {

    static void serve(HttpExchange ex, String path, Map<String, String> q, Store s) throws IOException {
        String name = path.substring(path.lastIndexOf('/') + 1);
        String lower = name.toLowerCase();
        if (path.startsWith("/files/upload/")) {
            byte[] data = s == null ? null : s.uploads.get(name);
            if (data != null) {
                FansServer.send(ex, 200, lower.endsWith(".png") ? "image/png" : "image/jpeg", data);
                return;
            }
        } else if (lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".gif")) {
            FansServer.send(ex, 200, "image/png", png(16, 16, 0x404040 | (name.hashCode() & 0xBFBFBF)));
            return;
        } else if (path.startsWith("/files/audio/")) {
            FansServer.send(ex, 200, "audio/wav", wav(3));
            return;
        } else if (path.startsWith("/files/video/")) {
            FansServer.send(ex, 200, "video/mp4", mp4());
            return;
        } else if (lower.endsWith(".apk")) {
            FansServer.send(ex, 200, "application/vnd.android.package-archive", apk());
            return;
        } else if (path.startsWith("/fansinfo/") && s != null) {
            String html = detailPage(s, q);
            if (html != null) {
                FansServer.send(ex, 200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
                return;
            }
        } else if (path.equals("/allItems") && s != null) {
            FansServer.send(ex, 200, "text/html;charset=UTF-8", shopPage(s, q).getBytes(StandardCharsets.UTF_8));
            return;
        } else if (path.startsWith("/promo/")) {
            FansServer.send(ex, 200, "text/html;charset=UTF-8", page("活动", "<h1>活动 " + esc(name) + "</h1><p>精彩活动，敬请关注。</p>")
                    .getBytes(StandardCharsets.UTF_8));
            return;
        }
        FansServer.send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }

    static final String[][] DETAIL_KEYS = {{"newsId", "0"}, {"travelId", "1"}, {"photoGroupId", "2"}, {"videoId", "3"},
            {"musicId", "4"}, {"artistId", "7"}};

    /** The detail page DetailActivity opens: the item's title, picture and text, with the JS bridge hooks. */
    static String detailPage(Store s, Map<String, String> q) {
        for (String[] k : DETAIL_KEYS) {
            if (q.containsKey(k[0])) {
                JSONObject item;
                synchronized (s) {
                    item = InfoActions.find(s, k[1], q.get(k[0]));
                }
                if (item == null) {
                    return null;
                }
                String title = InfoActions.title(item);
                String text = item.getString("introduction") != null ? item.getString("introduction")
                        : item.getString("name_en") + " · " + item.getString("period");
                StringBuilder b = new StringBuilder();
                b.append("<h1 id=\"title\">").append(esc(title)).append("</h1>");
                b.append("<img src=\"").append(esc(InfoActions.photo(item))).append("\" width=\"160\">");
                b.append("<p id=\"text\">").append(esc(text)).append("</p>");
                if ("3".equals(k[1])) {
                    b.append("<video src=\"").append(Store.FILES).append("video/").append(esc(q.get(k[0]))).append(".mp4\" controls></video>");
                    b.append("<button id=\"full\" onclick=\"window.shareSdk.setFullScreen()\">全屏</button>");
                    b.append("<button id=\"normal\" onclick=\"window.shareSdk.setDefaultScreen()\">退出全屏</button>");
                } else if ("4".equals(k[1])) {
                    b.append("<audio src=\"").append(esc(item.getString("url"))).append("\" controls></audio>");
                } else if ("1".equals(k[1])) {
                    // an Alipay H5 pay link: DetailActivity hands it to the Alipay stand-in (never paid), the page stays
                    b.append("<a id=\"pay\" href=\"").append(ALIPAY_H5).append("?h5_route_token=travel")
                            .append(esc(q.get(k[0]))).append("\">购票</a>");
                }
                b.append("<button id=\"share\" onclick=\"share()\">分享</button>");
                return page(title, b.toString());
            }
        }
        return null;
    }

    /** The Mall page: the goods the store holds, naming the user when token is usr_id's login token (else a guest). */
    static String shopPage(Store s, Map<String, String> q) {
        String who = "游客";
        StringBuilder goods = new StringBuilder();
        synchronized (s) {
            Store.User u = s.users.get(q.get("usr_id"));
            String token = q.get("token");
            if (u != null && token != null && !token.isEmpty() && token.equals(u.token)) {
                who = u.nick;
            }
            for (Object o : s.seed.getJSONArray("goods")) {
                JSONObject g = (JSONObject) o;
                goods.append("<li>").append(esc(g.getString("name"))).append(" ¥").append(esc(g.getString("price"))).append("</li>");
            }
        }
        return page("商城", "<h1>商城</h1><p id=\"member\">" + esc(who) + "</p><ul id=\"goods\">" + goods + "</ul>");
    }

    /** The Alipay H5 pay page a ticket link names (never fetched: DetailActivity intercepts it). */
    static final String ALIPAY_H5 = "https://mclient.alipay.com/h5Continue.htm";

    /**
     * Plain HTML with window.setParams / infoShare / closeWindow and share() through window.shareSdk;
     * once loaded it tells the bridge (window.shareSdk.pageLoaded()), where there is one.
     */
    static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title><script>\n"
                + "window.setParams=function(usrId,phone,signPwd){document.getElementById('user').textContent=usrId;};\n"
                + "window.infoShare=function(){document.getElementById('shared').textContent='已分享';};\n"
                + "window.closeWindow=function(){};\n"
                + "function share(){if(window.shareSdk){window.shareSdk.share(document.title,location.href,"
                + "document.getElementById('text')?document.getElementById('text').textContent:'','');}}\n"
                + "</script></head><body onload=\"if(window.shareSdk){window.shareSdk.pageLoaded();}\">" + body + "<p id=\"user\"></p><p id=\"shared\"></p></body></html>";
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A w×h PNG of one RGB colour. */
    static byte[] png(int w, int h, int rgb) throws IOException {
        byte[] raw = new byte[h * (1 + 3 * w)];
        for (int y = 0, i = 0; y < h; y++) {
            raw[i++] = 0;
            for (int x = 0; x < w; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        while (!d.finished()) {
            z.write(buf, 0, d.deflate(buf));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream hdr = new ByteArrayOutputStream();
        DataOutputStream hd = new DataOutputStream(hdr);
        hd.writeInt(w);
        hd.writeInt(h);
        hd.write(new byte[]{8, 2, 0, 0, 0});
        chunk(out, "IHDR", hdr.toByteArray());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream o = new DataOutputStream(out);
        o.writeInt(data.length);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        o.write(t);
        o.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        o.writeInt((int) crc.getValue());
    }

    /** A mono 8 kHz 8-bit WAV of a 440 Hz tone. */
    static byte[] wav(int seconds) {
        int n = 8000 * seconds;
        byte[] b = new byte[44 + n];
        le(b, 0, 0x46464952);
        le(b, 4, 36 + n);
        le(b, 8, 0x45564157);
        le(b, 12, 0x20746d66);
        le(b, 16, 16);
        le(b, 20, 1 | (1 << 16));
        le(b, 24, 8000);
        le(b, 28, 8000);
        le(b, 32, 1 | (8 << 16));
        le(b, 36, 0x61746164);
        le(b, 40, n);
        for (int i = 0; i < n; i++) {
            b[44 + i] = (byte) (128 + 60 * Math.sin(2 * Math.PI * 440 * i / 8000.0));
        }
        return b;
    }

    private static void le(byte[] b, int off, int v) {
        for (int i = 0; i < 4; i++) {
            b[off + i] = (byte) (v >> (8 * i));
        }
    }

    /** A placeholder MP4: an ftyp box and an empty free box (no playable track). */
    static byte[] mp4() {
        return new byte[]{0, 0, 0, 20, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm',
                0, 0, 0, 8, 'f', 'r', 'e', 'e'};
    }

    /** A placeholder package for the update download (a zip with one text entry). */
    static byte[] apk() throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bos)) {
            zip.putNextEntry(new ZipEntry("README.txt"));
            zip.write("placeholder update package of the stand-in server".getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bos.toByteArray();
    }
}
