// Part of the stand-in backend: posts, comments, likes, follows, rewards, topics, search, user pages.
// Tables (this group writes them; others may read); times are "yyyy-MM-dd HH:mm:ss":
//   post {member_id, content (HTML, emoji as <img>), images (list of saved image names), title (topic name,
//         "" for a plain post), kind ("0" post / "2" topic post), browse (views), time}
//   comment {member_id, find_id, content, images, time}
//   reply {member_id, find_id, comment_id, was_member (member answered), content, images, time}
//   praise {member_id, find_id, type ("0" like / "1" tread), time}: one per member and post
//   boutique {member_id (admin), find_id, time}: posts of the 干货 feed
//   follow {member_id, target_id, time}: member_id follows target_id
//   reward {member_id, target_id, find_id, money, time}: rewards (balance here; Alipay ones by OrderRoutes)
// Topics are the titles of topic posts (TopicShow lists posts whose title equals title_key).
// Inserts into block (blacklist), wallet (rewards), remind (comments, replies, @), integral (posts, comments).
// data.json: "banners" [{name, type_name, type_value}] (a placeholder picture is made for each; an empty
// H5 address shows that picture), "faces" [[names per panel page]] (a placeholder picture each).
package yiwu.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import javax.imageio.ImageIO;

import static yiwu.backend.Routes.fail;
import static yiwu.backend.Routes.ok;
import static yiwu.backend.Routes.relogin;
import static yiwu.backend.Store.rec;

final class FindRoutes {

    private FindRoutes() {
    }

    static void register(Backend backend) {
        try {
            register(backend, backend.store);
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    private static void register(Backend backend, Store store) throws IOException {
        List<Map<String, Object>> banners = new ArrayList<>();
        List<?> bannerData = (List<?>) store.data.get("banners");
        for (int i = 0; i < bannerData.size(); i++) {
            Map<?, ?> b = (Map<?, ?>) bannerData.get(i);
            String image = store.save("img", new Backend.Upload("banner" + i + ".png",
                    png(750, 300, hue(i, bannerData.size()), false)));
            banners.add(rec("name", b.get("name"), "image_url", "/Public/img/", "image", image,
                    "content", "/Public/img/" + image, "type_name", b.get("type_name"), "type_value", b.get("type_value")));
        }
        List<List<Map<String, Object>>> faces = new ArrayList<>();
        int faceCount = 0;
        for (Object page : (List<?>) store.data.get("faces")) {
            faceCount += ((List<?>) page).size();
        }
        int f = 0;
        for (Object page : (List<?>) store.data.get("faces")) {
            List<Map<String, Object>> row = new ArrayList<>();
            for (Object name : (List<?>) page) {
                row.add(rec("name", name, "img", store.save("img",
                        new Backend.Upload("face" + f + ".png", png(48, 48, hue(f++, faceCount), true)))));
            }
            faces.add(row);
        }
        store.data.put("faces", faces);

        backend.route("Banner", req -> ok("list", banners.stream().map(b -> rec("name", b.get("name"),
                "image_url", b.get("image_url"), "image", b.get("image"), "content", b.get("content")))
                .collect(Collectors.toList())));
        backend.route("banner", req -> ok("data", banners.stream().map(b -> rec("name", b.get("name"),
                "type_name", b.get("type_name"), "type_value", "H5".equals(b.get("type_name")) && "".equals(b.get("type_value"))
                        ? backend.url() + b.get("content") : b.get("type_value"))).collect(Collectors.toList())));
        backend.route("face", req -> ok("json_string", faces));

        backend.route("Find", req -> {
            Map<String, Object> me = store.member(req.get("timestamp"));
            if (me == null && !req.get("timestamp").isEmpty()) {
                return fail("error_001", "请重新登录");
            }
            int page = req.getInt("page", 1);
            if (!req.get("key_name").isEmpty()) {
                List<Map<String, Object>> found = store.where("member", m -> str(m.get("nickname")).contains(req.get("key_name")));
                if (found.isEmpty()) {
                    return fail("error_003", "没有搜索到");
                }
                return ok("list", Store.page(found, page).stream().map(m -> rec("id", m.get("id"),
                        "member", author(store, m))).collect(Collectors.toList()));
            }
            Predicate<Map<String, Object>> test = p -> true;
            if (!req.get("attention").isEmpty()) {
                if (me == null) {
                    return fail("error_001", "请重新登录");
                }
                Set<Object> followed = store.where("follow", "member_id", me.get("id")).stream()
                        .map(r -> r.get("target_id")).collect(Collectors.toSet());
                if (followed.isEmpty()) {
                    return fail("error_002", "您没有关注的人");
                }
                test = test.and(p -> followed.contains(p.get("member_id")));
            }
            if (!req.get("member").isEmpty()) {
                test = test.and(p -> req.get("member").equals(p.get("member_id")));
            }
            if (!req.get("title_key").isEmpty()) {
                test = test.and(p -> req.get("title_key").equals(p.get("title")));
            }
            if (!req.get("dry_goods").isEmpty()) {
                test = test.and(p -> store.first("boutique", "find_id", p.get("id")) != null);
            }
            String key = req.get("key_content");
            if (!key.isEmpty()) {
                test = test.and(p -> str(p.get("content")).contains(key) || str(p.get("title")).contains(key));
            }
            if (me != null) {
                Set<Object> blocked = store.where("block", "member_id", me.get("id")).stream()
                        .map(r -> r.get("target_id")).collect(Collectors.toSet());
                test = test.and(p -> !blocked.contains(p.get("member_id")));
            }
            List<Map<String, Object>> posts = store.where("post", test);
            Collections.reverse(posts);
            if (!key.isEmpty() && posts.isEmpty()) {
                return fail("error_003", "没有搜索到");
            }
            List<Map<String, Object>> list = Store.page(posts, page).stream().map(p -> listItem(store, p, me))
                    .collect(Collectors.toList());
            String today = Store.now().substring(0, 10);
            Map<String, Object> answer = ok("qiandao", me != null && store.where("signin", r -> me.get("id").equals(r.get("member_id"))
                    && today.equals(r.get("date"))).size() > 0 ? "0" : "1",
                    "count", String.valueOf(posts.size()), "list", list);
            if (list.isEmpty()) {
                answer.put("message", "没有数据");
            }
            return answer;
        });

        backend.route("findDetails", req -> {
            Map<String, Object> me = store.member(req.get("timestamp"));
            if (me == null) {
                return ok("login_status", 0);
            }
            Map<String, Object> post = store.byId("post", req.get("id"));
            if (post == null) {
                return fail("error", "帖子不存在或已删除");
            }
            post.put("browse", String.valueOf(Integer.parseInt(str(post.get("browse"))) + 1));
            return ok("login_status", 1, "data", detail(store, post, me));
        });

        backend.route("like", req -> praise(store, req, false));
        backend.route("cancel", req -> praise(store, req, true));
        backend.route("concerned", req -> concern(store, req, true));
        backend.route("cancelConcerned", req -> concern(store, req, false));

        backend.route("attention", req -> {
            Map<String, Object> me = store.member(req.get("timestamp"));
            if (me == null) {
                return relogin();
            }
            Map<String, Object> target = store.byId("member", req.get("followed"));
            if (target == null) {
                return fail("error_002", "用户不存在");
            }
            if (target == me) {
                return fail("error_001", "不能关注自己");
            }
            Map<String, Object> follow = following(store, me, target.get("id"));
            if (follow != null) {
                store.table("follow").remove(follow);
                return ok("message", "取消成功");
            }
            store.insert("follow", rec("member_id", me.get("id"), "target_id", target.get("id"), "time", Store.now()));
            return ok("message", "关注成功");
        });

        backend.route("cancelAttention", req -> {
            Map<String, Object> me = store.member(req.get("timestamp"));
            if (me == null) {
                return relogin();
            }
            Map<String, Object> follow = store.byId("follow", req.get("id"));
            if (follow == null || !me.get("id").equals(follow.get("member_id")) && !me.get("id").equals(follow.get("target_id"))) {
                return fail("error", "没有该关注");
            }
            store.table("follow").remove(follow);
            return ok("message", "取消成功");
        });

        backend.route("myAttention", req -> {
            Map<String, Object> me = store.member(req.get("timestamp"));
            if (me == null) {
                return relogin();
            }
            boolean mine = "1".equals(req.get("type"));
            List<Map<String, Object>> data = store.where("follow", mine ? "member_id" : "target_id", me.get("id")).stream()
                    .map(r -> {
                        Map<String, Object> fan = store.byId("member", str(r.get("member_id")));
                        Map<String, Object> followed = store.byId("member", str(r.get("target_id")));
                        return rec("id", r.get("id"), "followed", rec("name", followed.get("nickname"),
                                "avatar", followed.get("head_portrait"), "id", followed.get("id"),
                                "level", followed.get("grade"), "sex", followed.get("sex")),
                                "member", rec("name", fan.get("nickname"), "avatar", fan.get("head_portrait"), "id", fan.get("id"),
                                "level", fan.get("grade"), "sex", fan.get("sex")));
                    }).collect(Collectors.toList());
            return ok("data", data);
        });

        backend.route("search", req -> {
            Map<String, Object> me = store.member(req.get("timestamp"));
            if (me == null) {
                return relogin();
            }
            if (req.get("key_name").trim().isEmpty()) {
                return fail("error", "请输入昵称");
            }
            return ok("list", store.where("member", m -> m != me && str(m.get("nickname")).contains(req.get("key_name").trim()))
                    .stream().map(m -> rec("id", m.get("id"), "name", m.get("nickname"), "avatar", m.get("head_portrait")))
                    .collect(Collectors.toList()));
        });

        backend.route("blacklist", req -> {
            Map<String, Object> me = store.member(req.get("timestamp"));
            if (me == null) {
                return relogin();
            }
            if (store.byId("member", req.get("pid")) == null) {
                return fail("error", "用户不存在");
            }
            if (me.get("id").equals(req.get("pid"))) {
                return fail("error", "不能拉黑自己");
            }
            if (store.where("block", r -> me.get("id").equals(r.get("member_id")) && req.get("pid").equals(r.get("target_id"))).isEmpty()) {
                store.insert("block", rec("member_id", me.get("id"), "target_id", req.get("pid"), "time", Store.now()));
            }
            return ok("message", "拉黑成功");
        });

        backend.route("boutique", req -> {
            Map<String, Object> me = store.member(req.get("timestamp"));
            if (me == null) {
                return relogin();
            }
            if (!"1".equals(me.get("useradmin"))) {
                return fail("error", "没有权限");
            }
            if (store.byId("post", req.get("id")) == null) {
                return fail("error", "帖子不存在");
            }
            if (store.first("boutique", "find_id", req.get("id")) != null) {
                return fail("error", "已在干货中");
            }
            store.insert("boutique", rec("member_id", me.get("id"), "find_id", req.get("id"), "time", Store.now()));
            return ok();
        });

        backend.route("deleteInvitation", req -> {
            Map<String, Object> me = store.member(req.get("timestamp"));
            if (me == null) {
                return relogin();
            }
            Map<String, Object> post = store.byId("post", req.get("id"));
            if (post == null) {
                return fail("error", "帖子不存在");
            }
            if (!me.get("id").equals(post.get("member_id")) && !"1".equals(me.get("useradmin"))) {
                return fail("error", "没有权限");
            }
            store.table("post").remove(post);
            for (String table : new String[]{"comment", "reply", "praise", "boutique"}) {
                store.table(table).removeIf(r -> post.get("id").equals(r.get("find_id")));
            }
            return ok("message", "删除成功");
        });

        backend.route("issue", req -> {
            Map<String, Object> me = store.member(req.get("timestamp"));
            if (me == null) {
                return relogin();
            }
            List<String> images = images(store, req, 9);
            if (req.get("content").trim().isEmpty() && images.isEmpty()) {
                return fail("error", "请输入内容");
            }
            if ("2".equals(req.get("type")) && req.get("title").trim().isEmpty()) {
                return fail("error", "请输入话题");
            }
            Map<String, Object> post = store.insert("post", rec("member_id", me.get("id"), "content", req.get("content"),
                    "images", images, "title", "2".equals(req.get("type")) ? req.get("title").trim() : "",
                    "kind", req.get("type"), "browse", "0", "time", Store.now()));
            for (String id : mentioned(req.get("remind"))) {
                remind(store, id, me, post, "@了你：" + req.get("content"));
            }
            earn(store, me, "post", "发布帖子", 5, 3);
            return ok("message", "发布成功");
        });

        backend.route("comment", req -> {
            Map<String, Object> me = store.member(req.get("timestamp"));
            if (me == null) {
                return relogin();
            }
            Map<String, Object> post = store.byId("post", req.get("find"));
            if (post == null) {
                return fail("error", "帖子不存在");
            }
            List<String> images = images(store, req, 6);
            if (req.get("content").trim().isEmpty() && images.isEmpty()) {
                return fail("error", "请输入评论内容");
            }
            Map<String, Object> comment = store.insert("comment", rec("member_id", me.get("id"), "find_id", post.get("id"),
                    "content", req.get("content"), "images", images, "time", Store.now()));
            Set<String> notify = new LinkedHashSet<>(mentioned(req.get("remind")));
            notify.add(str(post.get("member_id")));
            for (String id : notify) {
                remind(store, id, me, post, req.get("content"));
            }
            earn(store, me, "comment", "评论帖子", 2, 5);
            return ok("message", "评论成功", "data", commenter(me), "find_comment_id", comment.get("id"), "image", images);
        });

        backend.route("reply", req -> {
            Map<String, Object> me = store.member(req.get("timestamp"));
            if (me == null) {
                return relogin();
            }
            Map<String, Object> comment = store.byId("comment", req.get("comment"));
            if (comment == null) {
                return fail("error", "评论不存在");
            }
            Map<String, Object> post = store.byId("post", str(comment.get("find_id")));
            List<String> images = images(store, req, 6);
            if (req.get("content").trim().isEmpty() && images.isEmpty()) {
                return fail("error", "请输入回复内容");
            }
            String was = store.byId("member", req.get("was_member")) != null ? req.get("was_member") : str(comment.get("member_id"));
            Map<String, Object> reply = store.insert("reply", rec("member_id", me.get("id"), "find_id", post.get("id"),
                    "comment_id", comment.get("id"), "was_member", was, "content", req.get("content"), "images", images,
                    "time", Store.now()));
            Set<String> notify = new LinkedHashSet<>(mentioned(req.get("remind")));
            notify.add(was);
            for (String id : notify) {
                remind(store, id, me, post, req.get("content"));
            }
            earn(store, me, "comment", "评论帖子", 2, 5);
            return ok("message", "回复成功", "data", commenter(me), "find_comment_reply_id", reply.get("id"), "image", images);
        });

        backend.route("deleteComment", req -> {
            Map<String, Object> me = store.member(req.get("timestamp"));
            if (me == null) {
                return relogin();
            }
            Map<String, Object> comment = store.byId("comment", req.get("id"));
            if (comment == null || !me.get("id").equals(comment.get("member_id")) && !"1".equals(me.get("useradmin"))) {
                return fail("error", "不能删除该评论");
            }
            store.table("comment").remove(comment);
            store.table("reply").removeIf(r -> comment.get("id").equals(r.get("comment_id")));
            return ok("message", "删除成功");
        });

        backend.route("deleteReply", req -> {
            Map<String, Object> me = store.member(req.get("timestamp"));
            if (me == null) {
                return relogin();
            }
            Map<String, Object> reply = store.byId("reply", req.get("id"));
            if (reply == null || !me.get("id").equals(reply.get("member_id")) && !"1".equals(me.get("useradmin"))) {
                return fail("error", "不能删除该回复");
            }
            store.table("reply").remove(reply);
            return ok("message", "删除成功");
        });

        backend.route("rewardResidue", req -> {
            Map<String, Object> me = store.member(req.get("timestamp"));
            if (me == null) {
                return relogin();
            }
            Map<String, Object> post = store.byId("post", req.get("find_id"));
            if (post == null) {
                return fail("error", "帖子不存在");
            }
            BigDecimal money;
            try {
                money = new BigDecimal(req.get("money").trim());
            } catch (NumberFormatException e) {
                money = BigDecimal.ZERO;
            }
            if (money.compareTo(BigDecimal.ONE) < 0) {
                return fail("error", "请选择打赏金额");
            }
            Map<String, Object> author = store.byId("member", str(post.get("member_id")));
            if (author == me) {
                return fail("error", "不能打赏自己");
            }
            BigDecimal balance = new BigDecimal(str(me.get("money")));
            if (balance.compareTo(money) < 0) {
                return fail("error", "余额不足");
            }
            String amount = yuan(money);
            me.put("money", yuan(balance.subtract(money)));
            author.put("money", yuan(new BigDecimal(str(author.get("money"))).add(money)));
            store.insert("reward", rec("member_id", me.get("id"), "target_id", author.get("id"), "find_id", post.get("id"),
                    "money", amount, "time", Store.now()));
            store.insert("wallet", rec("member_id", me.get("id"), "type", "100", "money", amount, "remarks", "打赏帖子",
                    "time", Store.now(), "from_id", author.get("id")));
            store.insert("wallet", rec("member_id", author.get("id"), "type", "99", "money", amount, "remarks", "帖子获得打赏",
                    "time", Store.now(), "from_id", me.get("id")));
            return ok("message", "打赏成功");
        });
    }

    /** like (add or toggle) and cancel: type "0" like, "1" tread. */
    private static Map<String, Object> praise(Store store, Backend.Req req, boolean cancel) {
        Map<String, Object> me = store.member(req.get("timestamp"));
        if (me == null) {
            return fail("error_002", "请重新登录");
        }
        Map<String, Object> post = store.byId("post", req.get("find"));
        String type = req.get("type");
        if (post == null || !"0".equals(type) && !"1".equals(type)) {
            return fail("error_001", "帖子不存在");
        }
        Map<String, Object> mine = store.where("praise", r -> me.get("id").equals(r.get("member_id"))
                && post.get("id").equals(r.get("find_id"))).stream().findFirst().orElse(null);
        String word = "0".equals(type) ? "点赞" : "踩";
        Map<String, Object> data = rec("id", me.get("id"), "avatar", me.get("head_portrait"));
        if (mine != null && type.equals(mine.get("type"))) {
            store.table("praise").remove(mine);
            return ok("message", "取消" + word, "data", data);
        }
        if (cancel) {
            return fail("error_001", "还没有" + word);
        }
        if (mine != null) {
            mine.put("type", type);
            mine.put("time", Store.now());
        } else {
            store.insert("praise", rec("member_id", me.get("id"), "find_id", post.get("id"), "type", type, "time", Store.now()));
        }
        return ok("message", word + "成功", "data", data);
    }

    /** concerned / cancelConcerned: follow or unfollow the post's author (find_member). */
    private static Map<String, Object> concern(Store store, Backend.Req req, boolean follow) {
        Map<String, Object> me = store.member(req.get("timestamp"));
        if (me == null) {
            return fail("error_002", "请重新登录");
        }
        Map<String, Object> target = store.byId("member", req.get("find_member"));
        if (target == null) {
            return fail("error_001", "用户不存在");
        }
        if (target == me) {
            return fail("error_001", "不能关注自己");
        }
        Map<String, Object> record = following(store, me, target.get("id"));
        if (follow && record != null) {
            return fail("error_003", "已关注");
        }
        if (!follow && record == null) {
            return fail("error_004", "还没有关注");
        }
        if (follow) {
            store.insert("follow", rec("member_id", me.get("id"), "target_id", target.get("id"), "time", Store.now()));
        } else {
            store.table("follow").remove(record);
        }
        return ok("message", follow ? "关注成功" : "取消成功", "data", rec("id", me.get("id"), "avatar", me.get("head_portrait")));
    }

    private static Map<String, Object> following(Store store, Map<String, Object> me, Object target) {
        return me == null ? null : store.where("follow", r -> me.get("id").equals(r.get("member_id"))
                && target.equals(r.get("target_id"))).stream().findFirst().orElse(null);
    }

    private static List<Map<String, Object>> praises(Store store, Map<String, Object> post, String type) {
        return store.where("praise", r -> post.get("id").equals(r.get("find_id")) && type.equals(r.get("type")));
    }

    private static String praiseType(Store store, Map<String, Object> post, Map<String, Object> me) {
        return me == null ? "" : store.where("praise", r -> post.get("id").equals(r.get("find_id"))
                && me.get("id").equals(r.get("member_id"))).stream().map(r -> str(r.get("type"))).findFirst().orElse("");
    }

    /** One row of CircleAllBean.list (also read key by key by the topic, user and search screens). */
    private static Map<String, Object> listItem(Store store, Map<String, Object> post, Map<String, Object> me) {
        String mine = praiseType(store, post, me);
        Map<String, Object> item = rec("id", post.get("id"), "time", shortTime(post), "date", post.get("time"),
                "title", post.get("title"), "content", post.get("content"), "image_url", "", "video", "",
                "reward", String.valueOf(store.where("reward", "find_id", post.get("id")).size()), "check", "1",
                "collect", "0", "delete", "0", "offer_a_reward", "0", "offer_a_reward_status", "0", "a_member", "",
                "number_of_votes", "0", "image_json", post.get("images"), "browse", post.get("browse"),
                "comment", String.valueOf(store.where("comment", "find_id", post.get("id")).size()
                        + store.where("reply", "find_id", post.get("id")).size()),
                "praise", String.valueOf(praises(store, post, "0").size()),
                "tread", String.valueOf(praises(store, post, "1").size()),
                "praise_add", "0".equals(mine) ? 1 : "1".equals(mine) ? 3 : 0, "tread_add", "1".equals(mine) ? 1 : 0);
        item.put("member", author(store, store.byId("member", str(post.get("member_id")))));
        return item;
    }

    private static Map<String, Object> author(Store store, Map<String, Object> m) {
        return rec("id", m.get("id"), "name", m.get("nickname"), "avatar", m.get("head_portrait"), "level", level(m),
                "sex", m.get("sex"), "total_integral", m.get("total_integral"), "admin", m.get("useradmin"),
                "integral_find", m.get("total_integral"), "prestige", m.get("reputation"), "label", labels(store, m));
    }

    /** FindParticularsBean.data */
    private static Map<String, Object> detail(Store store, Map<String, Object> post, Map<String, Object> me) {
        Map<String, Object> m = store.byId("member", str(post.get("member_id")));
        String mine = praiseType(store, post, me);
        boolean concern = following(store, me, m.get("id")) != null;
        List<Map<String, Object>> likes = praiseList(store, post, "0", me);
        List<Map<String, Object>> treads = praiseList(store, post, "1", me);
        List<Map<String, Object>> comments = store.where("comment", "find_id", post.get("id")).stream().map(c -> {
            Map<String, Object> who = store.byId("member", str(c.get("member_id")));
            List<Map<String, Object>> replies = store.where("reply", "comment_id", c.get("id")).stream().map(r -> {
                Map<String, Object> from = store.byId("member", str(r.get("member_id")));
                Map<String, Object> to = store.byId("member", str(r.get("was_member")));
                return rec("id", r.get("id"), "reply_member", rec("id", from.get("id"), "name", from.get("nickname")),
                        "was_member", to == null ? null : rec("id", to.get("id"), "name", to.get("nickname")),
                        "content", r.get("content"), "image_json", r.get("images"), "date", timehop(str(r.get("time"))));
            }).collect(Collectors.toList());
            return rec("id", c.get("id"), "member", commenter(who), "time", timehop(str(c.get("time"))),
                    "content", c.get("content"), "image_json", c.get("images"), "find_comment_reply", replies);
        }).collect(Collectors.toList());
        Map<String, Object> member = rec("id", m.get("id"), "name", m.get("nickname"), "avatar", m.get("head_portrait"),
                "level", level(m), "sex", "男".equals(m.get("sex")) ? "1" : "女".equals(m.get("sex")) ? "2" : "",
                "of_attention", concern ? 1 : 0, "label", labels(store, m));
        return rec("id", post.get("id"), "member", member, "label", labels(store, m), "image_json", post.get("images"),
                "find_praise", likes, "find_step", treads, "find_comment", comments,
                "find_praise_list", likes, "find_tread_list", treads, "praise", String.valueOf(likes.size()),
                "time", shortTime(post), "timehop", timehop(str(post.get("time"))),
                "praise_add", "0".equals(mine) ? 1 : 0, "tread_add", "1".equals(mine) ? 1 : 0,
                "browse", post.get("browse"), "content", post.get("content"), "is_concern", concern ? "1" : "0", "type", "0");
    }

    /** Likers or treaders, the viewer first. */
    private static List<Map<String, Object>> praiseList(Store store, Map<String, Object> post, String type, Map<String, Object> me) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> r : praises(store, post, type)) {
            Map<String, Object> who = store.byId("member", str(r.get("member_id")));
            list.add(who == me ? 0 : list.size(), rec("type", type, "member", rec("id", who.get("id"), "avatar", who.get("head_portrait"))));
        }
        return list;
    }

    private static Map<String, Object> commenter(Map<String, Object> m) {
        return rec("id", m.get("id"), "name", m.get("nickname"), "avatar", m.get("head_portrait"),
                "admin", m.get("useradmin"), "total_integral", m.get("total_integral"), "level", level(m));
    }

    private static int level(Map<String, Object> m) {
        try {
            return Integer.parseInt(str(m.get("grade")));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    private static List<String> labels(Store store, Map<String, Object> m) {
        List<String> labels = new ArrayList<>();
        if ("1".equals(m.get("useradmin"))) {
            labels.add("管理员");
        }
        if (!store.where("authentication", r -> m.get("id").equals(r.get("member_id")) && "1".equals(r.get("state"))).isEmpty()) {
            labels.add("实名认证");
        }
        return labels;
    }

    /** The uploads bc_image_json0.. (at most max), kept under /Public/img/. */
    private static List<String> images(Store store, Backend.Req req, int max) throws IOException {
        List<String> names = new ArrayList<>();
        for (Map.Entry<String, Backend.Upload> file : req.files.entrySet()) {
            if (file.getKey().startsWith("bc_image_json") && names.size() < max) {
                names.add(store.save("img", file.getValue()));
            }
        }
        return names;
    }

    /** Member ids of an @ list: a JSON array of ids or of member objects with "id". */
    private static List<String> mentioned(String json) {
        List<String> ids = new ArrayList<>();
        try {
            for (JsonElement e : JsonParser.parseString(json).getAsJsonArray()) {
                ids.add(e.isJsonObject() ? e.getAsJsonObject().get("id").getAsString() : e.getAsString());
            }
        } catch (RuntimeException e) {
            return ids;
        }
        return ids;
    }

    private static void remind(Store store, String to, Map<String, Object> from, Map<String, Object> post, String remarks) {
        if (!to.equals(from.get("id")) && store.byId("member", to) != null) {
            store.insert("remind", rec("member_id", to, "type", "0", "from_id", from.get("id"), "find_id", post.get("id"),
                    "remarks", remarks, "time", Store.now()));
        }
    }

    /** Points for a post or comment, for the first `daily` of them each day. */
    private static void earn(Store store, Map<String, Object> me, String table, String explanation, int points, int daily) {
        String today = Store.now().substring(0, 10);
        Predicate<Map<String, Object>> todayMine = r -> me.get("id").equals(r.get("member_id")) && str(r.get("time")).startsWith(today);
        int done = store.where(table, todayMine).size() + ("comment".equals(table) ? store.where("reply", todayMine).size() : 0);
        if (done <= daily) {
            store.insert("integral", rec("member_id", me.get("id"), "explanation", explanation + "+" + points,
                    "integral", "+" + points, "date", Store.now()));
            me.put("total_integral", String.valueOf(Integer.parseInt(str(me.get("total_integral"))) + points));
        }
    }

    private static String shortTime(Map<String, Object> post) {
        return str(post.get("time")).substring(0, 16);
    }

    private static String timehop(String time) {
        try {
            long minutes = (System.currentTimeMillis() - new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime()) / 60000;
            return minutes < 1 ? "刚刚" : minutes < 60 ? minutes + "分钟前" : minutes < 1440 ? minutes / 60 + "小时前"
                    : minutes < 43200 ? minutes / 1440 + "天前" : time.substring(0, 10);
        } catch (java.text.ParseException e) {
            return time;
        }
    }

    private static String yuan(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String str(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    private static Color hue(int i, int count) {
        return Color.getHSBColor((float) i / Math.max(1, count), 0.6f, 0.9f);
    }

    /** A placeholder picture: one solid shape (a disc or the whole rectangle). */
    private static byte[] png(int width, int height, Color color, boolean disc) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(color);
        if (disc) {
            g.fillOval(0, 0, width, height);
        } else {
            g.fillRect(0, 0, width, height);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
