// Part of the stand-in backend: conversations, chat records, notices.
// Tables (owned here):
//   chat     {from_id, to_id, content, type, time, read, hidden_by}: type "0" text (HTML; emoji names left
//            in it become <img> tags for the {name, img} records found under store.data "faces"), "1" picture
//            (content = comma list of names under /Public/img/), "2" voice (content = name under /Public/audio/);
//            time "yyyy-MM-dd HH:mm:ss.SSS", strictly increasing (the poll cursor); read "0"/"1" (by to_id);
//            hidden_by: list of member ids that deleted the record or its conversation (kept for the other side)
//   remind   {member_id (recipient), type "0" comment/reply, "1" trade, from_id ("0" system), find_id
//            (type "0": post id; type "1": order id), remarks (HTML), time, read}: inserted by Find and
//            Order (without read = unread); the remind route marks a member's notices of a type read
//   chatSeen {member_id, peer_id, time}: newest chat time handed to member_id in that conversation
// The official service account (key 官方客服: the chat screen sends no id) is a member created at start.
package yiwu.backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static yiwu.backend.Routes.fail;
import static yiwu.backend.Routes.ok;
import static yiwu.backend.Routes.relogin;
import static yiwu.backend.Store.rec;

final class ChatRoutes {

    private static long lastTime;

    private ChatRoutes() {
    }

    static void register(Backend backend) {
        Store store = backend.store;
        Map<String, Object> official = store.insert("member", rec("phone", "", "password", AccountRoutes.token(),
                "timestamp", "", "useradmin", "0", "nickname", "官方客服", "head_portrait", "", "personal_cover", "",
                "signature", "", "sex", "", "birthday", "", "province", "", "city", "", "total_integral", "0",
                "money", "0.00", "reputation", "100", "grade", "1", "invitation_code", AccountRoutes.digits(6),
                "inviter", "", "create_time", Store.now()));
        backend.route("friend", req -> {
            Map<String, Object> me = store.member(req.get("timestamp"));
            if (me == null) {
                return relogin();
            }
            String myId = str(me.get("id"));
            List<Map<String, Object>> mine = store.where("chat", r -> seen(r, myId));
            Map<String, Map<String, Object>> last = new LinkedHashMap<>();
            for (Map<String, Object> r : mine) {
                last.put(peerOf(r, myId), r);
            }
            List<Map<String, Object>> rows = new ArrayList<>(last.values());
            rows.sort((a, b) -> str(b.get("time")).compareTo(str(a.get("time"))));
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> r : Store.page(rows, req.getInt("page", 1))) {
                String peerId = peerOf(r, myId);
                boolean unread = mine.stream().anyMatch(c -> peerId.equals(str(c.get("from_id")))
                        && myId.equals(str(c.get("to_id"))) && "0".equals(c.get("read")));
                list.add(rec("id", r.get("id"), "content", preview(r), "date", str(r.get("time")).substring(0, 19),
                        "member", person(store.byId("member", peerId)), "data", rec("status", unread ? "0" : "1")));
            }
            return ok("list", list, "member_prompt_data_remind", prompt(store, myId, "0"),
                    "member_prompt_data_transaction", prompt(store, myId, "1"));
        });
        backend.route("deleteChatList", req -> {
            Map<String, Object> me = store.member(req.get("timestamp"));
            if (me == null) {
                return relogin();
            }
            String myId = str(me.get("id"));
            Map<String, Object> row = store.byId("chat", req.get("id"));
            if (row == null || !seen(row, myId)) {
                return fail("error", "会话不存在");
            }
            String peerId = peerOf(row, myId);
            for (Map<String, Object> r : talk(store, myId, peerId)) {
                hide(r, myId);
            }
            return ok("message", "删除成功");
        });
        backend.route("deleteChatRecords", req -> {
            Map<String, Object> me = store.member(req.get("timestamp"));
            if (me == null) {
                return relogin();
            }
            Map<String, Object> row = store.byId("chat", req.get("id"));
            if (row == null || !seen(row, str(me.get("id")))) {
                return fail("error", "消息不存在");
            }
            hide(row, str(me.get("id")));
            return ok("message", "删除成功");
        });
        backend.route("record", req -> {
            Map<String, Object> me = store.member(req.get("timestamp"));
            if (me == null) {
                return relogin();
            }
            String myId = str(me.get("id"));
            Map<String, Object> peer = peer(store, official, req.get("id"));
            Map<String, Object> answer = fail("error", "用户不存在");
            answer.put("member_data1", person(me));
            if (peer == null) {
                return answer;
            }
            String peerId = str(peer.get("id"));
            List<Map<String, Object>> talk = talk(store, myId, peerId);
            for (Map<String, Object> r : talk) {
                if (myId.equals(str(r.get("to_id")))) {
                    r.put("read", "1");
                }
            }
            List<Map<String, Object>> cursors = store.where("chatSeen",
                    r -> myId.equals(r.get("member_id")) && peerId.equals(r.get("peer_id")));
            Map<String, Object> cursor = cursors.isEmpty() ? null : cursors.get(0);
            List<Map<String, Object>> shown;
            if (req.params.containsKey("date")) {
                // date/null: the screen has no date yet; before its history load has answered
                // (no cursor), nothing is new to it.
                String after = !"null".equals(req.get("date")) ? req.get("date")
                        : cursor == null ? null : str(cursor.get("time"));
                shown = new ArrayList<>();
                for (Map<String, Object> r : talk) {
                    if (after != null && str(r.get("time")).compareTo(after) > 0) {
                        shown.add(r);
                    }
                }
            } else {
                Collections.reverse(talk);
                shown = Store.page(talk, req.getInt("page", 1));
                Collections.reverse(shown);
            }
            if (shown.isEmpty()) {
                if (cursor == null && !req.params.containsKey("date")) {
                    store.insert("chatSeen", rec("member_id", myId, "peer_id", peerId, "time", ""));
                }
                answer.put("message", req.params.containsKey("date") ? "暂无新消息" : "暂无聊天记录");
                return answer;
            }
            String newest = str(shown.get(shown.size() - 1).get("time"));
            if (cursor == null) {
                store.insert("chatSeen", rec("member_id", myId, "peer_id", peerId, "time", newest));
            } else if (newest.compareTo(str(cursor.get("time"))) > 0) {
                cursor.put("time", newest);
            }
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> r : shown) {
                String type = str(r.get("type"));
                list.add(rec("id", r.get("id"), "date", r.get("time"), "content", "0".equals(type) ? r.get("content") : "",
                        "member", person(store.byId("member", str(r.get("from_id")))),
                        "image_json", "1".equals(type) ? names(r.get("content")) : new ArrayList<>(),
                        "audio", "2".equals(type) ? r.get("content") : ""));
            }
            return ok("member_data1", person(me), "list", list);
        });
        backend.route("send", req -> {
            Map<String, Object> me = store.member(req.get("timestamp"));
            if (me == null) {
                return relogin();
            }
            Map<String, Object> peer = peer(store, official, req.get("id"));
            if (peer == null) {
                return fail("error", "用户不存在");
            }
            List<String> images = new ArrayList<>();
            for (Map.Entry<String, Backend.Upload> file : req.files.entrySet()) {
                if (file.getKey().startsWith("bc_image_json")) {
                    images.add(store.save("img", file.getValue()));
                }
            }
            String audio = req.files.containsKey("audio") ? store.save("audio", req.files.get("audio")) : "";
            String type = !audio.isEmpty() ? "2" : !images.isEmpty() ? "1" : "0";
            String content = !audio.isEmpty() ? audio : !images.isEmpty() ? String.join(",", images)
                    : emojify(store, backend.url(), req.get("content"));
            if (content.trim().isEmpty()) {
                return fail("error", "请输入内容");
            }
            store.insert("chat", rec("from_id", me.get("id"), "to_id", peer.get("id"), "content", content,
                    "type", type, "time", chatTime(), "read", "0", "hidden_by", new ArrayList<String>()));
            return ok("data1", person(me), "image_json", images, "audio_name", audio);
        });
        backend.route("remind", req -> {
            Map<String, Object> me = store.member(req.get("timestamp"));
            if (me == null) {
                return relogin();
            }
            String type = req.get("type");
            List<Map<String, Object>> all = reminds(store, str(me.get("id")), type);
            for (Map<String, Object> r : all) {
                r.put("read", "1");
            }
            List<Object> data = new ArrayList<>();
            for (Map<String, Object> r : Store.page(all, req.getInt("page", 1))) {
                Map<String, Object> from = store.byId("member", str(r.get("from_id")));
                Map<String, Object> row = rec("time", r.get("time"), "remarks", str(r.get("remarks")));
                if ("1".equals(type)) {
                    Map<String, Object> order = store.byId("order", str(r.get("find_id")));
                    Map<String, Object> auction = order != null && "auction".equals(order.get("kind"))
                            ? store.byId("auction", str(order.get("product"))) : null;
                    row.putAll(rec("member", from == null ? "0" : from.get("id"),
                            "sort", order == null ? "0" : str(order.get("status")),
                            "find_member", rec("name", field(from, "nickname"), "avatar", field(from, "head_portrait"),
                                    "id", field(from, "id"), "prestige", field(from, "reputation"), "sex", field(from, "sex")),
                            "find", rec("auction", auction == null ? null : rec("cover_picture", str(auction.get("cover_picture")),
                                    "name", str(auction.get("name")), "id", auction.get("id")))));
                } else {
                    Map<String, Object> post = store.byId("post", str(r.get("find_id")));
                    List<String> pictures = names(post == null ? null : post.get("images"));
                    row.putAll(rec("find_member", rec("name", field(from, "nickname"), "avatar", field(from, "head_portrait"),
                                    "level", field(from, "grade"), "sex", field(from, "sex")),
                            "find", rec("id", r.get("find_id"), "content", field(post, "content"),
                                    "image_json", pictures.isEmpty() ? "" : pictures.get(0))));
                }
                data.add(row);
            }
            return data.isEmpty() ? fail("error", "暂无消息") : ok("data", data);
        });
    }

    private static String str(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    private static String field(Map<String, Object> rec, String key) {
        return rec == null ? "" : str(rec.get(key));
    }

    private static Map<String, Object> person(Map<String, Object> member) {
        return rec("id", field(member, "id"), "name", field(member, "nickname"), "avatar", field(member, "head_portrait"));
    }

    /** The member a chat request names; no id (the official service key) names the official account. */
    private static Map<String, Object> peer(Store store, Map<String, Object> official, String id) {
        return id.isEmpty() || "null".equals(id) ? official : store.byId("member", id);
    }

    private static boolean seen(Map<String, Object> chat, String myId) {
        return (myId.equals(str(chat.get("from_id"))) || myId.equals(str(chat.get("to_id"))))
                && !((List<?>) chat.get("hidden_by")).contains(myId);
    }

    private static String peerOf(Map<String, Object> chat, String myId) {
        return myId.equals(str(chat.get("from_id"))) ? str(chat.get("to_id")) : str(chat.get("from_id"));
    }

    @SuppressWarnings("unchecked")
    private static void hide(Map<String, Object> chat, String myId) {
        ((List<String>) chat.get("hidden_by")).add(myId);
    }

    /** The records between two members that the first still sees, oldest first. */
    private static List<Map<String, Object>> talk(Store store, String myId, String peerId) {
        return store.where("chat", r -> seen(r, myId) && peerId.equals(peerOf(r, myId)));
    }

    private static String preview(Map<String, Object> chat) {
        String type = str(chat.get("type"));
        return "1".equals(type) ? "[图片]" : "2".equals(type) ? "[语音]" : str(chat.get("content"));
    }

    private static List<Map<String, Object>> reminds(Store store, String myId, String type) {
        List<Map<String, Object>> all = store.where("remind", r -> myId.equals(str(r.get("member_id")))
                && type.equals(str(r.get("type"))));
        Collections.reverse(all);
        return all;
    }

    private static Map<String, Object> prompt(Store store, String myId, String type) {
        List<Map<String, Object>> all = reminds(store, myId, type);
        long unread = all.stream().filter(r -> !"1".equals(r.get("read"))).count();
        return rec("count", String.valueOf(unread), "remarks", all.isEmpty() ? "" : str(all.get(0).get("remarks")));
    }

    /** Image names kept as a list or a comma list. */
    private static List<String> names(Object value) {
        List<String> names = new ArrayList<>();
        for (Object name : value instanceof List ? (List<?>) value : Arrays.asList(str(value).split(","))) {
            if (!str(name).trim().isEmpty()) {
                names.add(str(name).trim());
            }
        }
        return names;
    }

    /** Turns the emoji names left in a text into the img tags the app shows. */
    private static String emojify(Store store, String base, String text) {
        Map<String, String> faces = new LinkedHashMap<>();
        collectFaces(store.data.get("faces"), faces);
        if (faces.isEmpty() || text.isEmpty()) {
            return text;
        }
        List<String> keys = new ArrayList<>(faces.keySet());
        keys.sort((a, b) -> b.length() - a.length());
        StringBuilder regex = new StringBuilder();
        for (String key : keys) {
            regex.append(regex.length() == 0 ? "" : "|").append(Pattern.quote(key));
        }
        Matcher matcher = Pattern.compile(regex.toString()).matcher(text);
        StringBuffer out = new StringBuffer();
        while (matcher.find()) {
            matcher.appendReplacement(out, Matcher.quoteReplacement(
                    "<img src=\"" + base + "/Public/img/" + faces.get(matcher.group()) + "\"/>"));
        }
        return matcher.appendTail(out).toString();
    }

    private static void collectFaces(Object node, Map<String, String> faces) {
        if (node instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) node;
            if (map.get("name") != null && map.get("img") != null && !str(map.get("name")).isEmpty()) {
                faces.put(str(map.get("name")), str(map.get("img")));
                return;
            }
            node = new ArrayList<>(map.values());
        }
        if (node instanceof List) {
            for (Object item : (List<?>) node) {
                collectFaces(item, faces);
            }
        }
    }

    private static synchronized String chatTime() {
        lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date(lastTime));
    }
}
