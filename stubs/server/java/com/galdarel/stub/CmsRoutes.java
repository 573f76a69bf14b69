/*
 * Stand-in backend, cms/* routes: categories, home page, goods lists, search, item detail, hot keywords and the
 * share image. Goods come from data/goods.json; list pages are 0-based.
 */
package com.galdarel.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import static com.galdarel.stub.StubServer.*;

class CmsRoutes {

    /** Fills the fields that follow from each item's data: pictures, detail page, coupon dates, links. */
    static void prepare() {
        for (JsonObject g : list("goods")) {
            String color = str(g, "color");
            String id = str(g, "item_id");
            g.addProperty("item_id_str", id);
            g.addProperty("item_cid", lng(g, "cid"));
            g.addProperty("item_pic_url", "http://cms.example/img/" + color + "_400x400.png");
            JsonArray pics = new JsonArray();
            JsonArray imgs = new JsonArray();
            StringBuilder html = new StringBuilder("<p>" + str(g, "item_full_title") + "</p>");
            for (String c : new String[]{color, shade(color, 0x30), shade(color, 0x60)}) {
                String url = "http://cms.example/img/" + c + "_750x750.png";
                pics.add(url);
                JsonObject im = new JsonObject();
                im.addProperty("img_url", url);
                im.addProperty("width", 750);
                im.addProperty("height", 750);
                imgs.add(im);
                html.append("<img src=\"").append(url).append("\"/>");
            }
            g.add("pics", pics);
            g.add("img_detail", imgs);
            g.addProperty("item_detail", html.toString());
            g.addProperty("detail_url", "https://cms.shop.example/goodsDetail.html?id=" + id + "&shop_type=" + str(g, "shop_type"));
            JsonObject coupon = g.getAsJsonObject("coupon");
            coupon.addProperty("start_time", now(lng(coupon, "days_ago")).substring(0, 10));
            coupon.addProperty("end_time", now(-lng(coupon, "days_left")).substring(0, 10));
        }
    }

    private static String shade(String rgb, int d) {
        int v = Integer.parseInt(rgb, 16);
        int r = Math.min(255, (v >> 16) + d), g = Math.min(255, ((v >> 8) & 255) + d), b = Math.min(255, (v & 255) + d);
        return String.format("%02x%02x%02x", r, g, b);
    }

    static Object route(Req r) {
        switch (r.path) {
            case "/cms/category":
                return arr("categories");
            case "/cms/home/index":
                return index();
            case "/cms/home/keywords":
                JsonObject k = new JsonObject();
                k.add("data", arr("keywords"));
                return new Bare(k);
            case "/cms/item/select":
                List<JsonObject> selected = new ArrayList<>();
                for (JsonObject g : list("goods")) {
                    if (g.get("selected").getAsBoolean()) {
                        selected.add(g);
                    }
                }
                selected.sort(Comparator.comparing((JsonObject g) -> str(g, "update_time")).reversed());
                return result(selected, r);
            case "/cms/item/search":
                return search(r);
            case "/cms/item/share":
                return share(r);
            default:
                break;
        }
        if (r.path.startsWith("/cms/app/item/")) {
            return detail(r);
        }
        return NO;
    }

    private static JsonObject index() {
        JsonObject home = obj("home").deepCopy();
        for (JsonElement e : home.getAsJsonArray("banner")) {
            JsonObject b = e.getAsJsonObject();
            if (lng(b, "banner_type") == 1) {
                b.addProperty("shop_type", str(item(str(b, "url")), "shop_type"));
            }
        }
        JsonArray news = new JsonArray();
        for (JsonObject n : newsletters()) {
            if (news.size() < 5) {
                news.add(n);
            }
        }
        home.add("newsletter", news);
        return home;
    }

    /** The newsletters, newest first; an item newsletter (types 1 and 3) links to its item with its shop type. */
    static List<JsonObject> newsletters() {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject n : list("newsletters")) {
            n = n.deepCopy();
            if (n.has("item_id")) {
                JsonObject g = item(str(n, "item_id"));
                n.addProperty("url", "http://cms.mall.example/goodsDetail.html?id=" + str(g, "item_id") + "&shop_type=" + str(g, "shop_type"));
                n.addProperty("pic_url", str(g, "item_pic_url"));
            }
            l.add(n);
        }
        l.sort(Comparator.comparing((JsonObject n) -> lng(n, "id")).reversed());
        return l;
    }

    static JsonObject item(String id) {
        JsonObject g = find("goods", "item_id", id);
        if (g == null) {
            throw new Refuse(404, "商品不存在: " + id);
        }
        return g;
    }

    private static Object search(Req r) {
        String q = r.param("q");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject g : list("goods")) {
            if ((q == null || (str(g, "item_full_title") + str(g, "item_title") + str(g, "shop_name")).toLowerCase(Locale.ROOT).contains(q.toLowerCase(Locale.ROOT)))
                    && match(g, r, "cid", "cid") && match(g, r, "free_shipping", "free_shipping") && match(g, r, "shop_type", "shop_type")
                    && match(g, r, "ju_item", "ju_item") && match(g, r, "source_type", "source_type")) {
                found.add(g);
            }
        }
        String rank = r.param("rank");
        String sort = r.param("sort");
        if (rank != null) {
            found.sort(Comparator.comparing(CmsRoutes.rank(rank)).reversed());
        } else if (sort != null) {
            String[] s = sort.split(",");
            String field = s[0].replaceAll("([A-Z])", "_$1").toLowerCase(Locale.ROOT);
            if (found.size() > 0 && !found.get(0).has(field)) {
                throw new Refuse(400, "不支持的排序: " + sort);
            }
            Comparator<JsonObject> c = Comparator.comparing((JsonObject g) -> str(g, field).matches("-?[0-9.]+")
                    ? String.format("%020.4f", g.get(field).getAsDouble()) : str(g, field));
            found.sort(s.length > 1 && "desc".equalsIgnoreCase(s[1]) ? c.reversed() : c);
        }
        return result(found, r);
    }

    private static boolean match(JsonObject g, Req r, String param, String field) {
        return r.param(param) == null || r.param(param).equals(str(g, field));
    }

    private static java.util.function.Function<JsonObject, BigDecimal> rank(String rank) {
        switch (rank) {
            case "recommend":
                return g -> dec(g, "total_comm").multiply(BigDecimal.valueOf(lng(g, "item_sale")));
            case "discount":
                return g -> dec(g, "item_price").subtract(dec(g, "item_discount_price")).divide(dec(g, "item_price"), 4, RoundingMode.HALF_UP);
            case "most_earn":
                return g -> dec(g, "total_comm").add(dec(g, "bonus_amount"));
            default:
                throw new Refuse(400, "不支持的排序: " + rank);
        }
    }

    /** SearchResultData: one 0-based page of content and the id of its last item. */
    private static JsonObject result(List<JsonObject> all, Req r) {
        JsonArray content = page(all, r, 0);
        JsonObject o = new JsonObject();
        o.add("content", content);
        o.addProperty("last_id", content.size() == 0 ? 0 : lng(content.get(content.size() - 1).getAsJsonObject(), "item_id"));
        return o;
    }

    /** Item detail; a logged-in caller (tbk_id, agent_id) gets a buy link carrying the agent's pid. */
    private static Object detail(Req r) {
        JsonObject g = item(r.path.substring("/cms/app/item/".length())).deepCopy();
        if (r.param("shop_type") != null && !r.param("shop_type").equals(str(g, "shop_type"))) {
            throw new Refuse(404, "商品不存在: " + str(g, "item_id") + " (" + r.param("shop_type") + ")");
        }
        JsonObject agent = find("users", "id", r.param("agent_id"));
        String pid = agent == null ? "mm_0_0_0" : str(agent, "pid");
        String site = "jd".equals(str(g, "shop_type")) ? "https://cms.shop.example/jd/click?id=" : "https://cms.shop.example/click?id=";
        // An item taken off the shelf has no buy link.
        g.addProperty("click_url", g.has("off_shelf") && g.get("off_shelf").getAsBoolean() ? "" : site + str(g, "item_id") + "&pid=" + pid);
        g.addProperty("t_token", "t-" + str(g, "item_id") + "-" + (agent == null ? 0 : lng(agent, "tbk_id")));
        return g;
    }

    /** The share picture: a band of the item's colour, price bands and a QR code of the item's text and link. */
    private static Object share(Req r) {
        String title = r.need("item_title");
        String url = r.need("url");
        BigDecimal price = new BigDecimal(r.need("item_price"));
        BigDecimal discount = new BigDecimal(r.need("item_discount_price"));
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("/img/([0-9a-fA-F]{6})").matcher(String.valueOf(r.param("item_pic_url")));
        int color = m.find() ? Integer.parseInt(m.group(1), 16) : 0xdddddd;
        BufferedImage img = new BufferedImage(480, 760, BufferedImage.TYPE_INT_RGB);
        fill(img, 0, 0, 480, 760, 0xffffff);
        fill(img, 20, 20, 440, 400, color);
        int full = 440;
        int part = price.signum() > 0 ? discount.multiply(BigDecimal.valueOf(full)).divide(price, 0, RoundingMode.HALF_UP).intValue() : full;
        fill(img, 20, 440, full, 16, 0xcccccc);
        fill(img, 20, 440, Math.max(0, Math.min(full, part)), 16, 0xff4f4f);
        qr(img, title + "\n¥" + r.need("item_discount_price") + " (" + r.param("coupon_money") + ")\n" + url + (r.param("params") == null ? "" : r.param("params")), 140, 480, 200);
        return base64(img);
    }
}
