// Part of the stand-in backend: goods, categories, collections, auctions and bids, the points mall.
// Tables (owned here; others may read):
//   goods {member_id, name, description, sale_price (whole yuan), inventory, category (top category id),
//          material (subcategory id), cover_picture, image (list of saved names), state ("2" on sale,
//          "4" taken down), date}; it counts as sold ("3") once an order {kind "product", product = goods id}
//          has status "1".."3"
//   auction {member_id, name, description, starting_price, price (current: highest bid or starting price),
//            days, end_time (epoch seconds), category, material, cover_picture, image, date}; states worked out
//            by auctionState: "2" running, "1" won but unpaid, "3" won and paid (order kind "auction" paid),
//            "5" ended without bids
//   bid {auction_id, member_id, price, time (epoch seconds)}
//   collect {member_id, target_id (goods, auction or points goods id), kind ("goods"/"auction"/"integralGoods"), date}
//   integralGoods {member_id "0", name, description, sale_price (points / 10), cover_picture, image, category,
//                  material, date}: copied at start from data.json "integralGoods"
// data.json keys: categories [{id, name, category [{id, name, image}]}], integralGoods, integralTime {open_hour, close_hour}.
package yiwu.backend;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static yiwu.backend.Routes.fail;
import static yiwu.backend.Routes.ok;
import static yiwu.backend.Routes.relogin;
import static yiwu.backend.Store.rec;

/**
 * Registers handlers on the backend for the market: listing, searching, publishing, editing,
 * favouriting and bidding on goods and auctions, all reading and changing rows of the shared
 * Store. Each time register runs, it first inserts a copy of every points-goods entry from the
 * loaded data, owned by member "0", and then hands each handler lambda to backend.route, so the
 * remaining work happens per request. Most handlers resolve the caller with store.member on the
 * "timestamp" field and answer relogin when that gives null. Sale and auction states are worked
 * out on every read from the clock, the bid table and paid orders, so listings filter through
 * goodsState and auctionState each time. Shared helpers reverse the order that store.where gives,
 * cut one page with Store.page and turn each record into a list item.
 */
final class MarketRoutes {

    private MarketRoutes() {
    }

    @SuppressWarnings("unchecked")
    static void register(Backend backend) {
        Store store = backend.store;
        for (Object item : (List<?>) store.data.get("integralGoods")) {
            Map<String, Object> goods = new LinkedHashMap<>((Map<String, Object>) item);
            goods.put("member_id", "0");
            goods.put("date", Store.now());
            store.insert("integralGoods", goods);
        }
        backend.route("category", req -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Object item : (List<?>) store.data.get("categories")) {
                Map<?, ?> top = (Map<?, ?>) item;
                list.add(rec("id", top.get("id"), "pid", "0", "name", top.get("name"), "category", top.get("category")));
            }
            return ok("list", list);
        });
        backend.route("integralTime", req -> {
            Map<?, ?> time = (Map<?, ?>) store.data.get("integralTime");
            long midnight = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
            return ok("data", rec("starting_time", midnight + 3600L * ((Number) time.get("open_hour")).intValue(),
                    "end_time", midnight + 3600L * ((Number) time.get("close_hour")).intValue(), "current_time", seconds()));
        });
        backend.route("integral", req -> ok("data", Store.page(store.table("integralGoods"), req.getInt("page", 1))
                .stream().map(g -> goodsItem(store, g)).collect(Collectors.toList())));
        backend.route("userCommodity", req -> {
            String key = req.get("key_name");
            return ok("data", items(store, req, onSale(store, g -> (req.get("member").isEmpty() || req.get("member").equals(g.get("member_id")))
                    && inCategory(g, req.get("material")) && matches(g, key))));
        });
        backend.route("searchUser", req -> ok("data", items(store, req, onSale(store, g -> matches(g, req.get("key_name"))))));
        backend.route("auction", req -> ok("data", items(store, req,
                runningAuctions(store, a -> inCategory(a, req.get("category")) && matches(a, req.get("key_name"))))));
        backend.route("commodityDetails", req -> {
            Map<String, Object> target = target(store, req.get("id"));
            if (target == null) {
                return fail("error", "该商品不存在");
            }
            Map<String, Object> viewer = store.member(req.get("timestamp"));
            boolean collected = viewer != null && collectOf(store, viewer, req.get("id")) != null;
            Map<String, Object> owner = owner(store, target);
            List<String> contentImg = images(target).stream().map(name -> "/Public/img/" + name).collect(Collectors.toList());
            return ok("data", rec("id", target.get("id"), "name", target.get("name"), "sale_price", price(target),
                    "cover_picture", target.get("cover_picture"), "content", target.get("description"),
                    "description", target.get("description"), "collection", collected ? 1 : 0, "image", images(target),
                    "member", owner.get("id"), "content_img", contentImg, "date", target.get("date"),
                    "member_data", rec("id", owner.get("id"), "name", owner.get("name"))));
        });
        backend.route("collect", req -> {
            Map<String, Object> member = store.member(req.get("timestamp"));
            if (member == null) {
                return relogin();
            }
            Map<String, Object> target = target(store, req.get("id"));
            if (target == null) {
                return fail("error", "该商品不存在");
            }
            Map<String, Object> collect = collectOf(store, member, req.get("id"));
            if (collect != null) {
                store.table("collect").remove(collect);
                return ok("message", "取消收藏成功");
            }
            store.insert("collect", rec("member_id", member.get("id"), "target_id", target.get("id"),
                    "kind", target.get("kind"), "date", Store.now()));
            return ok("message", "收藏成功");
        });
        backend.route("commodityCollect", req -> {
            String memberId = req.get("member");
            if (memberId.isEmpty()) {
                Map<String, Object> member = store.member(req.get("timestamp"));
                if (member == null) {
                    return relogin();
                }
                memberId = String.valueOf(member.get("id"));
            }
            List<Map<String, Object>> items = new ArrayList<>();
            for (Map<String, Object> collect : newest(store.where("collect", "member_id", memberId))) {
                Map<String, Object> target = target(store, String.valueOf(collect.get("target_id")));
                if (target != null) {
                    Map<String, Object> item = "auction".equals(target.get("kind")) ? auctionItem(store, target) : goodsItem(store, target);
                    item.put("find", rec("id", target.get("id"), "cover_picture", target.get("cover_picture"),
                            "name", target.get("name"), "sale_price", price(target)));
                    items.add(item);
                }
            }
            List<Map<String, Object>> page = Store.page(items, req.getInt("page", 1));
            return page.isEmpty() ? fail("error", "暂无收藏") : ok("data", page);
        });
        backend.route("issueCommodity", req -> {
            Map<String, Object> member = store.member(req.get("timestamp"));
            if (member == null) {
                return relogin();
            }
            String error = check(req, "sale_price");
            if (error != null) {
                return fail("error", error);
            }
            store.insert("goods", rec("member_id", member.get("id"), "name", req.get("name"),
                    "description", req.get("description"), "sale_price", String.valueOf(whole(req.get("sale_price"))),
                    "inventory", req.get("inventory"), "category", req.get("category"),
                    "material", req.get("material"), "cover_picture", store.save("img", req.files.get("cover_picture")),
                    "image", saveImages(store, req), "state", "2", "date", Store.now()));
            return ok("message", "发布成功");
        });
        backend.route("editCommodity", req -> {
            Map<String, Object> member = store.member(req.get("timestamp"));
            if (member == null) {
                return relogin();
            }
            Map<String, Object> goods = store.byId("goods", req.get("id"));
            if (goods == null || !goods.get("member_id").equals(member.get("id"))) {
                return fail("error", "该商品不存在");
            }
            if ("0".equals(req.get("inventory"))) {
                goods.put("state", "4");
                return ok("message", "下架成功");
            }
            if (!req.get("sale_price").isEmpty() && whole(req.get("sale_price")) == null) {
                return fail("error", "请输入整数价格");
            }
            for (String key : new String[]{"name", "description", "category", "material", "inventory"}) {
                if (!req.get(key).isEmpty()) {
                    goods.put(key, req.get(key));
                }
            }
            if (!req.get("sale_price").isEmpty()) {
                goods.put("sale_price", String.valueOf(whole(req.get("sale_price"))));
            }
            if (req.files.containsKey("cover_picture")) {
                goods.put("cover_picture", store.save("img", req.files.get("cover_picture")));
            }
            if (req.files.containsKey("bc_image_json0")) {
                goods.put("image", saveImages(store, req));
            }
            goods.put("state", "2");
            return ok("message", "编辑成功");
        });
        backend.route("productManage", req -> {
            Map<String, Object> member = store.member(req.get("timestamp"));
            if (member == null) {
                return withCount(relogin(), 0);
            }
            List<Map<String, Object>> all = newest(store.where("goods", g -> g.get("member_id").equals(member.get("id"))
                    && goodsState(store, g).equals(req.get("type"))));
            return withCount(ok("list", Store.page(all, req.getInt("page", 1)).stream().map(g -> rec("id", g.get("id"),
                    "name", g.get("name"), "cover_picture", g.get("cover_picture"), "sale_price", g.get("sale_price"),
                    "description", g.get("description"), "category", g.get("category"), "material", g.get("material")))
                    .collect(Collectors.toList())), all.size());
        });
        backend.route("issueAuction", req -> {
            Map<String, Object> member = store.member(req.get("timestamp"));
            if (member == null) {
                return relogin();
            }
            String error = check(req, "starting_price");
            if (error == null && (whole(req.get("days")) == null || whole(req.get("days")) < 1)) {
                error = "请输入拍卖天数";
            }
            if (error != null) {
                return fail("error", error);
            }
            String start = String.valueOf(whole(req.get("starting_price")));
            store.insert("auction", rec("member_id", member.get("id"), "name", req.get("name"),
                    "description", req.get("description"), "starting_price", start, "price", start,
                    "days", req.get("days"), "end_time", String.valueOf(seconds() + 86400L * whole(req.get("days"))),
                    "category", req.get("category"), "material", req.get("material"),
                    "cover_picture", store.save("img", req.files.get("cover_picture")), "image", saveImages(store, req),
                    "date", Store.now()));
            return ok("message", "发布成功");
        });
        backend.route("auctionDetail", req -> {
            Map<String, Object> auction = store.byId("auction", req.get("id"));
            if (auction == null) {
                return fail("error", "该拍品不存在");
            }
            SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
            List<Map<String, Object>> bids = new ArrayList<>();
            for (Map<String, Object> bid : bids(store, auction)) {
                Map<String, Object> bidder = store.byId("member", String.valueOf(bid.get("member_id")));
                bids.add(rec("member", rec("name", bidder == null ? "" : bidder.get("nickname")),
                        "time", format.format(new Date(1000L * Long.parseLong(String.valueOf(bid.get("time"))))),
                        "price", bid.get("price")));
            }
            return ok("time", String.valueOf(seconds()), "data", rec("auction_bid_list", bids,
                    "cover_picture", auction.get("cover_picture"), "description", auction.get("description"),
                    "end_time", auction.get("end_time"), "id", auction.get("id"), "image", images(auction),
                    "name", auction.get("name"), "starting_price", auction.get("price")));
        });
        backend.route("bid", req -> {
            Map<String, Object> member = store.member(req.get("timestamp"));
            if (member == null) {
                return relogin();
            }
            Map<String, Object> auction = store.byId("auction", req.get("id"));
            if (auction == null) {
                return fail("error", "该拍品不存在");
            }
            if (!"2".equals(auctionState(store, auction))) {
                return fail("error", "拍卖已结束");
            }
            if (auction.get("member_id").equals(member.get("id"))) {
                return fail("error", "不能竞拍自己的拍品");
            }
            Integer price = whole(req.get("price"));
            if (price == null) {
                return fail("error", "请输入整数价格");
            }
            if (price <= Integer.parseInt(String.valueOf(auction.get("price")))) {
                return fail("error", "出价须高于当前价格");
            }
            store.insert("bid", rec("auction_id", auction.get("id"), "member_id", member.get("id"),
                    "price", String.valueOf(price), "time", String.valueOf(seconds())));
            auction.put("price", String.valueOf(price));
            return ok("message", "出价成功");
        });
        backend.route("auctionManage", req -> {
            Map<String, Object> member = store.member(req.get("timestamp"));
            if (member == null) {
                return relogin();
            }
            List<Map<String, Object>> all = newest(store.where("auction", a -> a.get("member_id").equals(member.get("id"))
                    && auctionState(store, a).equals(req.get("type"))));
            return ok("data", Store.page(all, req.getInt("page", 1)).stream().map(a -> rec("id", a.get("id"),
                    "cover_picture", a.get("cover_picture"), "name", a.get("name"), "starting_price", a.get("price")))
                    .collect(Collectors.toList()));
        });
        backend.route("SellersAuction", req -> {
            Map<String, Object> member = store.member(req.get("timestamp"));
            if (member == null) {
                return relogin();
            }
            List<Map<String, Object>> orders = newest(store.where("order", o -> "auction".equals(o.get("kind"))
                    && member.get("id").equals(o.get("merchant_id"))
                    && (req.get("status").isEmpty() || req.get("status").equals(o.get("status")))));
            List<Map<String, Object>> data = new ArrayList<>();
            for (Map<String, Object> order : Store.page(orders, req.getInt("page", 1))) {
                Map<String, Object> auction = store.byId("auction", String.valueOf(order.get("product")));
                data.add(rec("id", order.get("id"), "status", order.get("status"), "sale_price", order.get("sale_price"),
                        "auction", rec("cover_picture", auction == null ? "" : auction.get("cover_picture"),
                                "name", auction == null ? "" : auction.get("name"))));
            }
            return data.isEmpty() ? fail("error", "暂无订单") : ok("data", data);
        });
        backend.route("buyersItems", req -> {
            Map<String, Object> member = store.member(req.get("timestamp"));
            if (member == null) {
                return withCount(relogin(), 0);
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            List<Object> seen = new ArrayList<>();
            for (Map<String, Object> bid : newest(store.where("bid", "member_id", member.get("id")))) {
                Map<String, Object> auction = store.byId("auction", String.valueOf(bid.get("auction_id")));
                if (auction == null || seen.contains(auction.get("id"))) {
                    continue;
                }
                seen.add(auction.get("id"));
                Map<String, Object> top = bids(store, auction).get(0);
                String own = bids(store, auction).stream().filter(b -> b.get("member_id").equals(member.get("id")))
                        .findFirst().get().get("price").toString();
                String state = auctionState(store, auction);
                int status = "2".equals(state) ? 0 : !top.get("member_id").equals(member.get("id")) ? 1 : "3".equals(state) ? 3 : 2;
                rows.add(rec("auction_bid_status", status, "price", own, "auction", rec("id", auction.get("id"),
                        "name", auction.get("name"), "cover_picture", auction.get("cover_picture"),
                        "auction_bid", auction.get("cover_picture"), "increase_the_price", auction.get("price"),
                        "auction_bid_data", rec("price", top.get("price"), "id", auction.get("member_id")))));
            }
            return withCount(ok("list", Store.page(rows, req.getInt("page", 1))), rows.size());
        });
    }

    private static long seconds() {
        return System.currentTimeMillis() / 1000;
    }

    private static Integer whole(String value) {
        try {
            int number = Integer.parseInt(value.trim());
            return number < 0 ? null : number;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Map<String, Object> withCount(Map<String, Object> answer, int count) {
        answer.put("count", String.valueOf(count));
        return answer;
    }

    /** What a release form lacks, or null. */
    private static String check(Backend.Req req, String priceKey) {
        if (req.get("name").trim().isEmpty() || req.get("description").trim().isEmpty()) {
            return "请填写标题和详情";
        }
        if (whole(req.get(priceKey)) == null) {
            return "请输入整数价格";
        }
        if (req.get("category").isEmpty() || req.get("material").isEmpty()) {
            return "请选择分类";
        }
        return req.files.containsKey("cover_picture") ? null : "封面图不能为空";
    }

    private static List<String> saveImages(Store store, Backend.Req req) throws java.io.IOException {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 6 && req.files.containsKey("bc_image_json" + i); i++) {
            names.add(store.save("img", req.files.get("bc_image_json" + i)));
        }
        return names;
    }

    @SuppressWarnings("unchecked")
    private static List<String> images(Map<String, Object> rec) {
        Object images = rec.get("image");
        return images == null ? new ArrayList<>() : new ArrayList<>((List<String>) images);
    }

    private static <T> List<T> newest(List<T> list) {
        Collections.reverse(list);
        return list;
    }

    private static boolean inCategory(Map<String, Object> rec, String id) {
        return id.isEmpty() || id.equals(rec.get("category")) || id.equals(rec.get("material"));
    }

    private static boolean matches(Map<String, Object> rec, String key) {
        return key.trim().isEmpty() || String.valueOf(rec.get("name")).contains(key.trim())
                || String.valueOf(rec.get("description")).contains(key.trim());
    }

    private static List<Map<String, Object>> onSale(Store store, Predicate<Map<String, Object>> test) {
        return newest(store.where("goods", g -> "2".equals(goodsState(store, g)) && test.test(g)));
    }

    private static List<Map<String, Object>> runningAuctions(Store store, Predicate<Map<String, Object>> test) {
        return newest(store.where("auction", a -> "2".equals(auctionState(store, a)) && test.test(a)));
    }

    /** One page of goods or auctions as list items. */
    private static List<Map<String, Object>> items(Store store, Backend.Req req, List<Map<String, Object>> all) {
        return Store.page(all, req.getInt("page", 1)).stream()
                .map(r -> r.containsKey("end_time") ? auctionItem(store, r) : goodsItem(store, r)).collect(Collectors.toList());
    }

    private static boolean paid(Store store, String kind, Object id) {
        return !store.where("order", o -> kind.equals(o.get("kind")) && String.valueOf(id).equals(String.valueOf(o.get("product")))
                && Arrays.asList("1", "2", "3").contains(String.valueOf(o.get("status")))).isEmpty();
    }

    private static String goodsState(Store store, Map<String, Object> goods) {
        return paid(store, "product", goods.get("id")) ? "3" : String.valueOf(goods.get("state"));
    }

    private static String auctionState(Store store, Map<String, Object> auction) {
        if (seconds() < Long.parseLong(String.valueOf(auction.get("end_time")))) {
            return "2";
        }
        if (store.where("bid", "auction_id", auction.get("id")).isEmpty()) {
            return "5";
        }
        return paid(store, "auction", auction.get("id")) ? "3" : "1";
    }

    /** The bids on an auction, highest first. */
    private static List<Map<String, Object>> bids(Store store, Map<String, Object> auction) {
        List<Map<String, Object>> bids = newest(store.where("bid", "auction_id", auction.get("id")));
        bids.sort(Comparator.comparingInt((Map<String, Object> b) -> Integer.parseInt(String.valueOf(b.get("price")))).reversed());
        return bids;
    }

    /** Goods, points goods or an auction by id (ids are unique across tables), with its table in "kind". */
    private static Map<String, Object> target(Store store, String id) {
        for (String table : new String[]{"goods", "integralGoods", "auction"}) {
            Map<String, Object> found = store.byId(table, id);
            if (found != null) {
                Map<String, Object> target = new LinkedHashMap<>(found);
                target.put("kind", table);
                return target;
            }
        }
        return null;
    }

    private static Map<String, Object> collectOf(Store store, Map<String, Object> member, String id) {
        List<Map<String, Object>> found = store.where("collect", c -> member.get("id").equals(c.get("member_id")) && id.equals(c.get("target_id")));
        return found.isEmpty() ? null : found.get(0);
    }

    private static Object price(Map<String, Object> rec) {
        return rec.containsKey("end_time") ? rec.get("price") : rec.get("sale_price");
    }

    /** The publisher as {id, name, avatar}; points goods belong to the shop itself (id "0"). */
    private static Map<String, Object> owner(Store store, Map<String, Object> rec) {
        Map<String, Object> member = store.byId("member", String.valueOf(rec.get("member_id")));
        return member == null ? rec("id", "0", "name", "一物", "avatar", "")
                : rec("id", member.get("id"), "name", member.get("nickname"), "avatar", member.get("head_portrait"));
    }

    private static Object categoryImage(Store store, Object material) {
        for (Object top : (List<?>) store.data.get("categories")) {
            for (Object sub : (List<?>) ((Map<?, ?>) top).get("category")) {
                if (((Map<?, ?>) sub).get("id").equals(material)) {
                    return ((Map<?, ?>) sub).get("image");
                }
            }
        }
        return "";
    }

    /** A goods or points goods record as CommodityBean.DataBean (with the AuctioBean keys too). */
    private static Map<String, Object> goodsItem(Store store, Map<String, Object> goods) {
        return rec("id", goods.get("id"), "name", goods.get("name"), "sale_price", goods.get("sale_price"),
                "starting_price", goods.get("sale_price"), "bid_count", "0", "cover_picture", goods.get("cover_picture"),
                "description", goods.get("description"), "numbering", String.format("YW%06d", Integer.parseInt(String.valueOf(goods.get("id")))),
                "member", owner(store, goods), "category", rec("image", categoryImage(store, goods.get("material"))));
    }

    /** An auction as AuctioBean.DataBean (with the CommodityBean keys too). */
    private static Map<String, Object> auctionItem(Store store, Map<String, Object> auction) {
        Map<String, Object> item = goodsItem(store, auction);
        item.put("sale_price", auction.get("price"));
        item.put("starting_price", auction.get("price"));
        item.put("bid_count", String.valueOf(store.where("bid", "auction_id", auction.get("id")).stream()
                .map(b -> b.get("member_id")).distinct().count()));
        return item;
    }
}
