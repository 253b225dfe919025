// Part of the stand-in backend: orders, payment and the wallet.
// Tables (owned here; others may read):
//   order   {member_id (buyer), merchant_id (seller), kind ("product" goods / "auction"), product (goods or
//           auction id), order_number, sale_price, pay_the_price, consignee, phone, address, remarks, status
//           ("0" unpaid, "1" paid, "2" shipped, "3" received), courier_company, express_number, date1 (placed),
//           date2 (paid), date3 (shipped), date4 (received)}; times "yyyy-MM-dd HH:mm:ss"; an unpaid order can
//           be paid for 30 minutes after date1, later it is listed as "99" (cancelled)
//   payment {member_id, out_trade_no, kind ("order"/"recharge"/"reward"), money, target (order or post id),
//           paid ("0"/"1"), time}: one per alipay request; only markPaid (a test's call, standing in for
//           Alipay's notice) pays it
//   wallet  {member_id, type ("99" income / "100" expense), money ("0.00"), remarks, time, from_id (the other
//           member, may be absent)}: balance is member.money; Find inserts reward records
// Inserts: remind (type "1", find_id = order id) when an order is paid or shipped; integral when points are spent.
// The seller is credited (member.money, wallet) when the buyer confirms receipt.
package yiwu.backend;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static yiwu.backend.Routes.fail;
import static yiwu.backend.Routes.ok;
import static yiwu.backend.Routes.relogin;
import static yiwu.backend.Store.rec;

public final class OrderRoutes {

    private static final long PAY_WINDOW = 30 * 60 * 1000L;

    private OrderRoutes() {
    }

    static void register(Backend backend) {
        Store store = backend.store;
        backend.route("order_add", req -> place(store, req, "product"));
        backend.route("auction_order_add", req -> place(store, req, "auction"));
        backend.route("alipay", req -> {
            Map<String, Object> me = store.member(req.get("timestamp"));
            if (me == null) {
                return relogin();
            }
            String tradeNo = req.get("out_trade_no");
            Map<String, Object> order = store.first("order", "order_number", tradeNo);
            String kind;
            String target;
            BigDecimal money;
            if (order != null) {
                if (!me.get("id").equals(order.get("member_id")) || !"0".equals(status(order))) {
                    return fail("error", "订单已失效");
                }
                if (sold(store, order)) {
                    return fail("error", "该商品已售出");
                }
                kind = "order";
                target = str(order.get("id"));
                money = amount(order.get("pay_the_price"));
            } else {
                money = amount(req.get("money"));
                if (money.signum() <= 0 || tradeNo.isEmpty()) {
                    return fail("error", "请选择金额");
                }
                if (!req.get("find_id").isEmpty()) {
                    Map<String, Object> post = store.byId("post", req.get("find_id"));
                    if (post == null || me.get("id").equals(post.get("member_id"))) {
                        return fail("error", "不能打赏该帖子");
                    }
                    kind = "reward";
                    target = str(post.get("id"));
                } else if ("3".equals(req.get("type"))) {
                    kind = "recharge";
                    target = "";
                } else {
                    return fail("error", "订单不存在");
                }
            }
            store.table("payment").removeIf(p -> tradeNo.equals(p.get("out_trade_no")) && "0".equals(p.get("paid"))
                    && me.get("id").equals(p.get("member_id")));
            store.insert("payment", rec("member_id", me.get("id"), "out_trade_no", tradeNo, "kind", kind,
                    "money", yuan(money), "target", target, "paid", "0", "time", Store.now()));
            String biz = "{\"out_trade_no\":\"" + tradeNo + "\",\"total_amount\":\"" + yuan(money) + "\",\"subject\":\""
                    + req.get("subject").replace("\"", "") + "\",\"body\":\"" + req.get("body").replace("\"", "")
                    + "\",\"product_code\":\"QUICK_MSECURITY_PAY\"}";
            // The returned order string carries only method, charset, version, timestamp and
            // biz_content, with no app_id, sign_type or sign, all of which Alipay's app-pay order
            // string carries. Nothing here calls Alipay, so a payment is only recorded as made
            // when markPaid is called.
            return "method=alipay.trade.app.pay&charset=utf-8&version=1.0&timestamp=" + encode(Store.now())
                    + "&biz_content=" + encode(biz);
        });
        backend.route("purchaseMember", req -> {
            Map<String, Object> me = store.member(req.get("timestamp"));
            if (me == null) {
                return relogin();
            }
            Map<String, Object> goods = store.byId("integralGoods", req.get("product"));
            if (goods == null) {
                return fail("error", "该商品不存在");
            }
            if (req.get("consignee").trim().isEmpty() || req.get("address").trim().isEmpty()) {
                return fail("error", "请先添加收货地址");
            }
            int cost = amount(goods.get("sale_price")).intValue() * 10;
            int total = amount(me.get("total_integral")).intValue();
            if (total < cost) {
                return fail("error", "积分不足");
            }
            me.put("total_integral", String.valueOf(total - cost));
            store.insert("integral", rec("member_id", me.get("id"), "explanation", "兑换" + goods.get("name") + "-" + cost,
                    "integral", "-" + cost, "date", Store.now()));
            return ok("message", "兑换成功");
        });
        backend.route("ordersDetails", req -> {
            Map<String, Object> me = store.member(req.get("timestamp"));
            if (me == null) {
                return relogin();
            }
            Map<String, Object> order = store.byId("order", req.get("id"));
            if (order == null || !me.get("id").equals(order.get("member_id")) && !me.get("id").equals(order.get("merchant_id"))) {
                return fail("error", "订单不存在");
            }
            Map<String, Object> goods = goods(store, order);
            Map<String, Object> seller = store.byId("member", str(order.get("merchant_id")));
            return ok("data", rec("order_number", order.get("order_number"), "sale_price", order.get("sale_price"),
                    "consignee", order.get("consignee"), "phone", order.get("phone"), "address", order.get("address"),
                    "date1", order.get("date1"), "status", status(order),
                    "product", rec("name", goods.get("name"), "cover_picture", goods.get("cover_picture")),
                    "merchant_id", rec("id", order.get("merchant_id"), "name", seller == null ? "" : seller.get("nickname"))));
        });
        backend.route("dispatchBill", req -> ship(store, req));
        backend.route("auctionOrderFahuo", req -> ship(store, req));
        backend.route("received", req -> {
            Map<String, Object> me = store.member(req.get("timestamp"));
            if (me == null) {
                return relogin();
            }
            Map<String, Object> order = store.byId("order", req.get("id"));
            if (order == null || !me.get("id").equals(order.get("member_id"))) {
                return fail("error", "订单不存在");
            }
            if (!"2".equals(order.get("status"))) {
                return fail("error", "订单未发货");
            }
            order.put("status", "3");
            order.put("date4", Store.now());
            Map<String, Object> seller = store.byId("member", str(order.get("merchant_id")));
            if (seller != null) {
                seller.put("money", yuan(amount(seller.get("money")).add(amount(order.get("pay_the_price")))));
                store.insert("wallet", rec("member_id", seller.get("id"), "type", "99", "money", yuan(amount(order.get("pay_the_price"))),
                        "remarks", "出售" + goods(store, order).get("name"), "time", Store.now(), "from_id", me.get("id")));
            }
            return ok("message", "确认收货成功");
        });
        backend.route("order", req -> orders(store, req, "member_id"));
        backend.route("merchantsOrders", req -> orders(store, req, "merchant_id"));
        backend.route("buyersPurchaseOrder", req -> {
            Map<String, Object> me = store.member(req.get("timestamp"));
            if (me == null) {
                return withCount(relogin(), 0);
            }
            String wanted = req.get("status").isEmpty() ? "" : String.valueOf(req.getInt("status", 0) - 1);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> auction : newest(store.table("auction"))) {
                Map<String, Object> top = topBid(store, auction);
                if (top == null || !me.get("id").equals(top.get("member_id"))
                        || System.currentTimeMillis() / 1000 < Long.parseLong(str(auction.get("end_time")))) {
                    continue;
                }
                Map<String, Object> order = paidOrder(store, "auction", auction.get("id"));
                String status = order == null ? "0" : str(order.get("status"));
                if (wanted.isEmpty() || wanted.equals(status)) {
                    rows.add(rec("status", status, "sale_price", top.get("price"), "pay_the_price", top.get("price"),
                            "merchant_id", auction.get("member_id"), "auction", rec("id", auction.get("id"),
                                    "name", auction.get("name"), "cover_picture", auction.get("cover_picture"))));
                }
            }
            return withCount(ok("list", Store.page(rows, req.getInt("page", 1))), rows.size());
        });
        backend.route("wallet", req -> {
            Map<String, Object> me = store.member(req.get("timestamp"));
            if (me == null) {
                return relogin();
            }
            List<Map<String, Object>> records = newest(store.where("wallet", w -> me.get("id").equals(w.get("member_id"))
                    && req.get("type").equals(w.get("type"))));
            if (!req.get("page").isEmpty()) {
                records = Store.page(records, req.getInt("page", 1));
            }
            if (records.isEmpty()) {
                return fail("error", "暂无记录");
            }
            return ok("data", records.stream().map(w -> {
                Map<String, Object> other = store.byId("member", str(w.get("from_id")));
                return rec("remarks", w.get("remarks"), "date", w.get("time"), "money", w.get("money"),
                        "member_play", other == null ? null : rec("id", other.get("id"), "name", other.get("nickname")));
            }).collect(Collectors.toList()));
        });
        backend.route("arecharge", req -> {
            Map<String, Object> me = store.member(req.get("timestamp"));
            if (me == null) {
                return relogin();
            }
            BigDecimal money = amount(req.get("money"));
            BigDecimal fee = money.multiply(new BigDecimal("0.005"));
            BigDecimal balance = amount(me.get("money"));
            if (money.compareTo(new BigDecimal(300)) < 0) {
                return fail("error", "提现金额小于300");
            }
            if (money.add(fee).compareTo(balance) > 0) {
                return fail("error", "余额不足");
            }
            if (req.get("alipay").trim().isEmpty()) {
                return fail("error", "请输入支付宝账号");
            }
            me.put("money", yuan(balance.subtract(money).subtract(fee)));
            store.insert("wallet", rec("member_id", me.get("id"), "type", "100", "money", yuan(money.add(fee)),
                    "remarks", "提现到支付宝" + req.get("alipay").trim() + "（手续费" + yuan(fee) + "）", "time", Store.now()));
            return ok("message", "提现成功，等待确认");
        });
    }

    /**
     * For tests only (no route calls it): reports a payment as made, as Alipay's notice would. tradeNo is an
     * order id, an order number, or the out_trade_no of an alipay request (recharge, reward). True if it paid something.
     */
    public static boolean markPaid(Store store, String tradeNo) {
        synchronized (store) {
            Map<String, Object> order = store.byId("order", tradeNo);
            if (order == null) {
                order = store.first("order", "order_number", tradeNo);
            }
            if (order != null) {
                if (!"0".equals(order.get("status"))) {
                    return false;
                }
                Object id = order.get("id");
                store.where("payment", p -> "order".equals(p.get("kind")) && id.equals(p.get("target"))).forEach(p -> p.put("paid", "1"));
                order.put("status", "1");
                order.put("date2", Store.now());
                notice(store, order.get("merchant_id"), order.get("member_id"), order,
                        "买家已付款：" + goods(store, order).get("name") + "，请尽快发货");
                return true;
            }
            List<Map<String, Object>> open = store.where("payment", p -> "0".equals(p.get("paid")) && tradeNo.equals(p.get("out_trade_no")));
            if (open.isEmpty()) {
                return false;
            }
            Map<String, Object> payment = open.get(open.size() - 1);
            payment.put("paid", "1");
            Map<String, Object> payer = store.byId("member", str(payment.get("member_id")));
            BigDecimal money = amount(payment.get("money"));
            if ("recharge".equals(payment.get("kind"))) {
                payer.put("money", yuan(amount(payer.get("money")).add(money)));
                store.insert("wallet", rec("member_id", payer.get("id"), "type", "99", "money", yuan(money),
                        "remarks", "余额充值", "time", Store.now()));
            } else if ("reward".equals(payment.get("kind"))) {
                Map<String, Object> post = store.byId("post", str(payment.get("target")));
                Map<String, Object> author = post == null ? null : store.byId("member", str(post.get("member_id")));
                if (author != null) {
                    author.put("money", yuan(amount(author.get("money")).add(money)));
                    store.insert("reward", rec("member_id", payer.get("id"), "target_id", author.get("id"),
                            "find_id", post.get("id"), "money", yuan(money), "time", Store.now()));
                    store.insert("wallet", rec("member_id", author.get("id"), "type", "99", "money", yuan(money),
                            "remarks", "获得打赏", "time", Store.now(), "from_id", payer.get("id")));
                }
            }
            return true;
        }
    }

    /** order_add (goods) and auction_order_add: an unpaid order with the buyer's address. */
    private static Object place(Store store, Backend.Req req, String kind) {
        Map<String, Object> me = store.member(req.get("timestamp"));
        if (me == null) {
            return relogin();
        }
        Map<String, Object> goods = store.byId("auction".equals(kind) ? "auction" : "goods", req.get(kind));
        if (goods == null) {
            return fail("error", "该商品不存在");
        }
        if (me.get("id").equals(goods.get("member_id"))) {
            return fail("error", "不能购买自己的商品");
        }
        if (req.get("consignee").trim().isEmpty() || req.get("phone").trim().isEmpty() || req.get("address").trim().isEmpty()) {
            return fail("error", "请填写收货信息");
        }
        if (paidOrder(store, kind, goods.get("id")) != null) {
            return fail("error", "该商品已售出");
        }
        Object price = goods.get("sale_price");
        Map<String, Object> order = null;
        if ("auction".equals(kind)) {
            Map<String, Object> top = topBid(store, goods);
            if (top == null || !me.get("id").equals(top.get("member_id"))
                    || System.currentTimeMillis() / 1000 < Long.parseLong(str(goods.get("end_time")))) {
                return fail("error", "您未拍得该拍品");
            }
            price = top.get("price");
            order = store.where("order", o -> "auction".equals(o.get("kind")) && goods.get("id").equals(o.get("product"))
                    && "0".equals(o.get("status"))).stream().findFirst().orElse(null);
        } else if (!"2".equals(goods.get("state"))) {
            return fail("error", "该商品已下架");
        }
        if (order == null) {
            order = store.insert("order", rec("member_id", me.get("id"), "merchant_id", goods.get("member_id"), "kind", kind,
                    "product", goods.get("id"), "status", "0"));
        }
        String now = Store.now();
        order.putAll(rec("order_number", now.replaceAll("\\D", "") + String.format("%06d", Integer.parseInt(str(order.get("id")))),
                "sale_price", str(price), "pay_the_price", str(price), "consignee", req.get("consignee"), "phone", req.get("phone"),
                "address", req.get("address"), "remarks", req.get("remarks"), "date1", now));
        return ok("message", "下单成功", "id", order.get("id"), "out_trade_no", order.get("order_number"));
    }

    /** dispatchBill and auctionOrderFahuo: the seller ships a paid order. */
    private static Object ship(Store store, Backend.Req req) {
        Map<String, Object> me = store.member(req.get("timestamp"));
        if (me == null) {
            return relogin();
        }
        Map<String, Object> order = store.byId("order", req.get("id"));
        if (order == null || !me.get("id").equals(order.get("merchant_id"))) {
            return fail("error", "订单不存在");
        }
        if (!"1".equals(order.get("status"))) {
            return fail("error", "该订单不能发货");
        }
        if (req.get("courier_company").trim().isEmpty() || req.get("express_number").trim().isEmpty()) {
            return fail("error", "请填写快递公司和单号");
        }
        order.putAll(rec("status", "2", "courier_company", req.get("courier_company").trim(),
                "express_number", req.get("express_number").trim(), "date3", Store.now()));
        notice(store, order.get("member_id"), me.get("id"), order, "卖家已发货：" + goods(store, order).get("name") + "，"
                + order.get("courier_company") + " " + order.get("express_number"));
        return ok("message", "发货成功");
    }

    /** order (as buyer) and merchantsOrders (as seller): goods orders as OrdersBean, by status. */
    private static Object orders(Store store, Backend.Req req, String side) {
        Map<String, Object> me = store.member(req.get("timestamp"));
        if (me == null) {
            return relogin();
        }
        List<Map<String, Object>> all = newest(store.where("order", o -> "product".equals(o.get("kind"))
                && me.get("id").equals(o.get(side)) && (req.get("status").isEmpty() || req.get("status").equals(status(o)))));
        List<Map<String, Object>> data = Store.page(all, req.getInt("page", 1)).stream().map(o -> {
            Map<String, Object> goods = goods(store, o);
            return rec("id", o.get("id"), "status", status(o), "sale_price", o.get("sale_price"),
                    "pay_the_price", o.get("pay_the_price"), "coupon_money", o.get("pay_the_price"),
                    "order_number", o.get("order_number"),
                    "product", rec("cover_picture", goods.get("cover_picture"), "name", goods.get("name")),
                    "merchantId", rec("id", o.get("merchant_id")));
        }).collect(Collectors.toList());
        return data.isEmpty() ? fail("error", "暂无订单") : ok("data", data);
    }

    /** The stored status, or "99" for an unpaid order past its 30 minutes. */
    private static String status(Map<String, Object> order) {
        if (!"0".equals(order.get("status"))) {
            return str(order.get("status"));
        }
        try {
            long placed = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(str(order.get("date1"))).getTime();
            return System.currentTimeMillis() - placed < PAY_WINDOW ? "0" : "99";
        } catch (ParseException e) {
            return "0";
        }
    }

    /** Whether another order of the same goods or auction was paid already. */
    private static boolean sold(Store store, Map<String, Object> order) {
        Map<String, Object> paid = paidOrder(store, str(order.get("kind")), order.get("product"));
        return paid != null && paid != order;
    }

    private static Map<String, Object> paidOrder(Store store, String kind, Object product) {
        return store.where("order", o -> kind.equals(o.get("kind")) && str(product).equals(str(o.get("product")))
                && Arrays.asList("1", "2", "3").contains(str(o.get("status")))).stream().findFirst().orElse(null);
    }

    private static Map<String, Object> topBid(Store store, Map<String, Object> auction) {
        return store.where("bid", "auction_id", auction.get("id")).stream()
                .max(Comparator.comparingInt(b -> amount(b.get("price")).intValue())).orElse(null);
    }

    /** The goods or auction record of an order (an empty record if it is gone). */
    private static Map<String, Object> goods(Store store, Map<String, Object> order) {
        Map<String, Object> goods = store.byId("auction".equals(order.get("kind")) ? "auction" : "goods", str(order.get("product")));
        return goods == null ? rec("name", "", "cover_picture", "") : goods;
    }

    private static void notice(Store store, Object to, Object from, Map<String, Object> order, String remarks) {
        store.insert("remind", rec("member_id", to, "type", "1", "from_id", from, "find_id", order.get("id"),
                "remarks", remarks, "time", Store.now()));
    }

    private static Map<String, Object> withCount(Map<String, Object> answer, int count) {
        answer.put("count", String.valueOf(count));
        return answer;
    }

    private static <T> List<T> newest(List<T> list) {
        List<T> copy = new ArrayList<>(list);
        Collections.reverse(copy);
        return copy;
    }

    private static BigDecimal amount(Object value) {
        try {
            return new BigDecimal(str(value).trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    private static String yuan(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String str(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, StandardCharsets.UTF_8.name());
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
