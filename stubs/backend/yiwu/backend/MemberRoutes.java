// Part of the stand-in backend: profile, settings, addresses, authentication, blocks, feedback, points, tasks, invitations, events.
// Tables (owned here):
//   address {member_id, name, phone, area, address, default ("1" default / "0")}
//   authentication {member_id, name, id_number, id_imagea, id_imageb (image names), state ("1" passed,
//                  "2" checking, "3" refused), time}: a submission waits in "2"; nothing in the app decides it
//   block {member_id, target_id, time}: FindRoutes' blacklist inserts too
//   feedback {member_id, content, images (comma list of image names), time}
//   integral {member_id, explanation (text ending in the signed amount, e.g. "每日签到+5": the app splits it at
//            the sign, so it must hold "+" or "-"), integral (signed amount), date}: point records; any group
//            inserts when a job earns or spends points (and changes member.total_integral)
//   signin {member_id, date (yyyy-MM-dd), time}: one per member and day
// Member fields added: industry, hobby, alipay. Reads: follow, post, comment, reward (Find), collect, goods (Market).
// data.json keys: "festival" {pool}, "events" [{title, cover_picture, date}].
package yiwu.backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static yiwu.backend.Routes.fail;
import static yiwu.backend.Routes.ok;
import static yiwu.backend.Routes.relogin;
import static yiwu.backend.Store.rec;

final class MemberRoutes {

    private static final int SIGN_IN_POINTS = 5;

    private MemberRoutes() {
    }

    static void register(Backend backend) {
        Store store = backend.store;
        backend.route("Member", req -> {
            Map<String, Object> m = store.member(req.get("timestamp"));
            if (m == null) {
                return relogin();
            }
            if (!req.params.containsKey("name")) {
                List<Map<String, Object>> list = store.where("address", "member_id", m.get("id"));
                return list.isEmpty() ? fail("error", "暂无收货地址") : ok("data", list);
            }
            if (req.get("name").isEmpty() || req.get("phone").isEmpty() || req.get("area").isEmpty() || req.get("address").isEmpty()) {
                return fail("error", "请填写完整的收货信息");
            }
            Map<String, Object> site = req.get("id").isEmpty() ? store.insert("address", rec("member_id", m.get("id")))
                    : own(store.byId("address", req.get("id")), m);
            if (site == null) {
                return fail("error", "地址不存在");
            }
            String isDefault = "1".equals(req.get("default")) ? "1" : "0";
            if (isDefault.equals("1")) {
                store.where("address", "member_id", m.get("id")).forEach(r -> r.put("default", "0"));
            }
            site.putAll(rec("name", req.get("name"), "phone", req.get("phone"), "area", req.get("area"),
                    "address", req.get("address"), "default", isDefault));
            return ok("message", "保存成功");
        });
        backend.route("deleteMember", req -> {
            Map<String, Object> m = store.member(req.get("timestamp"));
            if (m == null) {
                return relogin();
            }
            Map<String, Object> site = own(store.byId("address", req.get("id")), m);
            if (site == null) {
                return fail("error", "地址不存在");
            }
            store.table("address").remove(site);
            return ok("message", "删除成功");
        });
        backend.route("authentication", req -> {
            Map<String, Object> m = store.member(req.get("timestamp"));
            if (m == null) {
                return relogin();
            }
            Map<String, Object> auth = store.first("authentication", "member_id", m.get("id"));
            if (auth != null && !"3".equals(auth.get("state"))) {
                return fail("error", "1".equals(auth.get("state")) ? "已认证" : "认证审核中");
            }
            if (req.get("name").isEmpty() || req.get("id_number").isEmpty()) {
                return fail("error", "请填写姓名和身份证号");
            }
            if (!req.files.containsKey("id_imageA") || !req.files.containsKey("id_imageB")) {
                return fail("error", "请上传身份证正反面照片");
            }
            if (auth == null) {
                auth = store.insert("authentication", rec("member_id", m.get("id")));
            }
            auth.putAll(rec("name", req.get("name"), "id_number", req.get("id_number"),
                    "id_imagea", store.save("img", req.files.get("id_imageA")),
                    "id_imageb", store.save("img", req.files.get("id_imageB")), "state", "2", "time", Store.now()));
            return ok("message", "提交成功，请等待审核");
        });
        backend.route("inquireAuthentication", req -> {
            Map<String, Object> m = store.member(req.get("timestamp"));
            if (m == null) {
                return relogin();
            }
            Map<String, Object> auth = store.first("authentication", "member_id", m.get("id"));
            return auth == null ? fail("error", "暂无认证信息") : ok("data", auth);
        });
        backend.route("changePassword", req -> {
            if (req.get("timestamp").isEmpty() && !req.get("phone").isEmpty()) {
                Map<String, Object> sms = store.byId("smsCode", req.get("yzm_id"));
                Map<String, Object> m = store.first("member", "phone", req.get("phone"));
                if (m == null) {
                    return fail("error_001", "该手机号未注册");
                }
                if (sms == null || !sms.get("phone").equals(req.get("phone")) || !sms.get("code").equals(req.get("code"))) {
                    return fail("error_002", "短信验证码错误");
                }
                if (req.get("Password_b").length() < 6) {
                    return fail("error_003", "请输入大于6位数的密码");
                }
                store.table("smsCode").remove(sms);
                m.put("password", req.get("Password_b"));
                return ok("message", "密码已重置，请登录");
            }
            Map<String, Object> m = store.member(req.get("timestamp"));
            if (m == null) {
                return relogin();
            }
            if (!m.get("password").equals(req.get("Password_a"))) {
                return fail("error_001", "原密码错误");
            }
            if (req.get("Password_b").length() < 6) {
                return fail("error_002", "请输入大于6位数的密码");
            }
            m.put("password", req.get("Password_b"));
            return ok("message", "修改成功，请重新登录");
        });
        backend.route("personageCenter", req -> {
            Map<String, Object> m = store.member(req.get("timestamp"));
            return m == null ? relogin() : ok("info", info(m), "data", profile(store, m, m));
        });
        backend.route("userCenter", req -> {
            Map<String, Object> viewer = store.member(req.get("timestamp"));
            boolean self = req.get("id").isEmpty() || req.get("id").equals("null");
            Map<String, Object> m = self ? viewer : store.byId("member", req.get("id"));
            if (m == null) {
                return self ? relogin() : fail("error", "该用户不存在");
            }
            return ok("data", profile(store, m, viewer));
        });
        backend.route("personalDetails", req -> {
            Map<String, Object> m = store.member(req.get("timestamp"));
            if (m == null) {
                return relogin();
            }
            if (!req.params.containsKey("name")) {
                if (!req.files.containsKey("up_personal_cover")) {
                    return fail("error", "请选择封面图片");
                }
                m.put("personal_cover", store.save("img", req.files.get("up_personal_cover")));
                return ok("message", "封面已更换");
            }
            if (req.get("name").isEmpty() || req.get("sex").isEmpty() || req.get("birthday").isEmpty()) {
                return fail("error", "请填写昵称、性别和生日");
            }
            if (req.files.containsKey("up_avatar")) {
                m.put("head_portrait", store.save("img", req.files.get("up_avatar")));
            }
            String[] area = req.get("area").trim().split("\\s+", 2);
            m.putAll(rec("nickname", req.get("name"), "sex", req.get("sex"), "birthday", req.get("birthday"),
                    "signature", req.get("personal_signature"), "province", area[0], "city", area.length > 1 ? area[1] : "",
                    "industry", req.get("industry")));
            for (String key : new String[]{"hobby", "alipay"}) {
                if (req.params.containsKey(key)) {
                    m.put(key, req.get(key));
                }
            }
            return ok("message", "修改成功");
        });
        backend.route("setType", req -> {
            Map<String, Object> m = store.member(req.get("timestamp"));
            if (m == null) {
                return relogin();
            }
            Map<String, Object> auth = store.first("authentication", "member_id", m.get("id"));
            String state = auth == null ? "0" : String.valueOf(auth.get("state"));
            String[] names = {"未认证", "已认证", "审核中", "审核失败"};
            return ok("info", info(m), "authenticate", names[Integer.parseInt(state)]);
        });
        backend.route("shield", req -> {
            Map<String, Object> m = store.member(req.get("timestamp"));
            if (m == null) {
                return relogin();
            }
            List<Map<String, Object>> data = new ArrayList<>();
            for (Map<String, Object> b : store.where("block", "member_id", m.get("id"))) {
                Map<String, Object> t = store.byId("member", str(b.get("target_id")));
                if (t != null) {
                    data.add(rec("id", b.get("id"), "pid", rec("id", t.get("id"), "avatar", t.get("head_portrait"), "name", t.get("nickname"))));
                }
            }
            return ok("data", data);
        });
        backend.route("shieldDelete", req -> {
            Map<String, Object> m = store.member(req.get("timestamp"));
            if (m == null) {
                return relogin();
            }
            Map<String, Object> b = own(store.byId("block", req.get("id")), m);
            if (b == null) {
                return fail("error", "该用户不在黑名单中");
            }
            store.table("block").remove(b);
            return ok("message", "已取消拉黑");
        });
        backend.route("feedback", req -> {
            Map<String, Object> m = store.member(req.get("timestamp"));
            if (m == null) {
                return relogin();
            }
            if (req.get("content").trim().isEmpty()) {
                return fail("error", "请填写您的意见");
            }
            List<String> images = new ArrayList<>();
            for (int i = 0; i < 2 && req.files.containsKey("bc_image_json" + i); i++) {
                images.add(store.save("img", req.files.get("bc_image_json" + i)));
            }
            store.insert("feedback", rec("member_id", m.get("id"), "content", req.get("content"),
                    "images", String.join(",", images), "time", Store.now()));
            return ok("message", "反馈提交成功");
        });
        backend.route("task", req -> {
            Map<String, Object> m = store.member(req.get("timestamp"));
            if (m == null) {
                return relogin();
            }
            List<Map<String, Object>> records = store.where("integral", "member_id", m.get("id"));
            List<Map<String, Object>> data = new ArrayList<>();
            for (int i = records.size() - 1; i >= 0; i--) {
                Map<String, Object> r = records.get(i);
                data.add(rec("explanation", r.get("explanation"), "integral", str(r.get("integral")), "date", r.get("date")));
            }
            Map<String, Object> tasks = daily(store, m);
            tasks.putAll(rec("info", "已完善".equals(info(m)) ? 1 : 0,
                    "shoucifatie", store.where("post", "member_id", m.get("id")).isEmpty() ? 0 : 1,
                    "shoucidashang", store.where("reward", "member_id", m.get("id")).isEmpty() ? 0 : 1,
                    "shoucitiwen", 0, "shoucihuida", 0, "shoucicaina", 0));
            return ok("data", data, "data1", tasks, "total_integral", str(m.get("total_integral")));
        });
        backend.route("signIn", req -> {
            Map<String, Object> m = store.member(req.get("timestamp"));
            if (m == null) {
                return relogin();
            }
            String today = day(0);
            if (signed(store, m, today)) {
                return fail("error", "今天已经签到过了");
            }
            int streak = 1;
            while (signed(store, m, day(-streak))) {
                streak++;
            }
            store.insert("signin", rec("member_id", m.get("id"), "date", today, "time", Store.now()));
            int total = num(m.get("total_integral")) + SIGN_IN_POINTS;
            m.put("total_integral", String.valueOf(total));
            store.insert("integral", rec("member_id", m.get("id"), "explanation", "每日签到+" + SIGN_IN_POINTS,
                    "integral", "+" + SIGN_IN_POINTS, "date", Store.now()));
            return ok("message", "签到成功", "data", rec("ranking", store.where("signin", "date", today).size(),
                    "sumintegral", SIGN_IN_POINTS, "totalnum", streak, "integral", total));
        });
        backend.route("invite", req -> {
            Map<String, Object> m = store.member(req.get("timestamp"));
            return m == null ? relogin() : ok("data", rec("invitation_code", m.get("invitation_code")));
        });
        backend.route("chunjie", req -> {
            Map<String, Object> m = store.member(req.get("timestamp"));
            if (m == null) {
                return relogin();
            }
            Map<String, Integer> sums = new HashMap<>();
            for (Map<String, Object> r : store.table("integral")) {
                if (num(r.get("integral")) > 0) {
                    sums.merge(str(r.get("member_id")), num(r.get("integral")), Integer::sum);
                }
            }
            List<Map<String, Object>> list = new ArrayList<>();
            sums.entrySet().stream().sorted((a, b) -> a.getValue().equals(b.getValue()) ? num(a.getKey()) - num(b.getKey()) : b.getValue() - a.getValue()).limit(10).forEach(e -> {
                Map<String, Object> who = store.byId("member", e.getKey());
                if (who != null) {
                    list.add(rec("sum_contribution", String.valueOf(e.getValue()), "member", rec("id", who.get("id"), "name", who.get("nickname"))));
                }
            });
            Map<?, ?> festival = (Map<?, ?>) store.data.get("festival");
            return ok("my_contribution", String.valueOf(sums.getOrDefault(str(m.get("id")), 0)),
                    "total_amount", festival.get("pool"), "data", daily(store, m), "list", list,
                    "datetime", System.currentTimeMillis() / 1000);
        });
        backend.route("huodong", req -> {
            List<?> events = Store.page((List<?>) store.data.get("events"), req.getInt("page", 1));
            return events.isEmpty() ? fail("error", "没有数据") : ok("data", events);
        });
    }

    /** The profile keys read by MyBean and UserCentreBean. */
    private static Map<String, Object> profile(Store store, Map<String, Object> m, Map<String, Object> viewer) {
        Object id = m.get("id");
        boolean followed = viewer != null && !store.where("follow", r -> is(r, "target_id", id) && is(r, "member_id", viewer.get("id"))).isEmpty();
        String collections = String.valueOf(store.where("collect", "member_id", id).size());
        String area = (str(m.get("province")) + "  " + str(m.get("city"))).trim();
        return rec("id", id, "name", m.get("nickname"), "avatar", m.get("head_portrait"),
                "personal_cover", m.get("personal_cover"), "personal_signature", str(m.get("signature")),
                "sex", str(m.get("sex")), "birthday", str(m.get("birthday")), "area", area,
                "industry", str(m.get("industry")), "hobby", str(m.get("hobby")), "alipay", str(m.get("alipay")),
                "level", str(m.get("grade")), "prestige", str(m.get("reputation")), "balance", str(m.get("money")),
                "total_integral", str(m.get("total_integral")),
                "attention", String.valueOf(store.where("follow", "member_id", id).size()),
                "fans", String.valueOf(store.where("follow", "target_id", id).size()),
                "collection_count", collections, "collection", collections,
                "product_count", String.valueOf(store.where("goods", "member_id", id).size()),
                "post_count", String.valueOf(store.where("post", "member_id", id).size()),
                "of_attention", followed ? 1 : 0);
    }

    /** Today's daily tasks: signed in (0/1), comments (up to 5), posts (0-2, then "5": the callers' mark for three done). */
    private static Map<String, Object> daily(Store store, Map<String, Object> m) {
        String today = day(0);
        int comments = store.where("comment", r -> is(r, "member_id", m.get("id")) && str(r.get("time")).startsWith(today)).size();
        int posts = store.where("post", r -> is(r, "member_id", m.get("id")) && str(r.get("time")).startsWith(today)).size();
        return rec("qiandao", signed(store, m, today) ? 1 : 0, "pinglun", Math.min(comments, 5), "fatie", posts >= 3 ? "5" : String.valueOf(posts));
    }

    private static String info(Map<String, Object> m) {
        for (String key : new String[]{"head_portrait", "signature", "sex", "birthday", "province"}) {
            if (str(m.get(key)).isEmpty()) {
                return "未完善";
            }
        }
        return "已完善";
    }

    private static boolean signed(Store store, Map<String, Object> m, String date) {
        return !store.where("signin", r -> is(r, "member_id", m.get("id")) && date.equals(r.get("date"))).isEmpty();
    }

    /** The record if it belongs to the member, else null. */
    private static Map<String, Object> own(Map<String, Object> r, Map<String, Object> m) {
        return r != null && is(r, "member_id", m.get("id")) ? r : null;
    }

    private static boolean is(Map<String, Object> r, String key, Object value) {
        return str(value).equals(str(r.get(key)));
    }

    private static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    private static String str(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    private static int num(Object o) {
        try {
            return (int) Double.parseDouble(str(o).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
