// Part of the stand-in backend: version check, image and SMS codes, registration, login, rules.
package yiwu.backend;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.Map;
import javax.imageio.ImageIO;

import static yiwu.backend.Routes.fail;
import static yiwu.backend.Routes.ok;
import static yiwu.backend.Store.rec;

final class AccountRoutes {

    private static final SecureRandom RANDOM = new SecureRandom();
    // Segments lit for each digit: top, upper right, lower right, bottom, lower left, upper left, middle.
    private static final String[] SEGMENTS = {"1111110", "0110000", "1101101", "1111001", "0110011",
            "1011011", "1011111", "1110000", "1111111", "1111011"};

    private AccountRoutes() {
    }

    static void register(Backend backend) {
        Store store = backend.store;
        backend.route("versions", req -> ok("data", store.data.get("version")));
        backend.route("rule", req -> {
            Map<?, ?> rules = (Map<?, ?>) store.data.get("rules");
            Object content = rules.get(req.get("id"));
            return content == null ? fail("error", "没有该规则") : ok("data", rec("content", content));
        });
        backend.route("IdentifyingCode", req -> {
            String code = digits(4);
            store.table("imageCode").removeIf(r -> req.get("phone").equals(r.get("phone")));
            store.insert("imageCode", rec("phone", req.get("phone"), "code", code));
            return png(code);
        });
        backend.route("GetCode", req -> {
            Map<String, Object> image = store.first("imageCode", "phone", req.get("phone"));
            if (req.get("phone").isEmpty()) {
                return fail("error_001", "请输入手机号");
            }
            if (image == null || !image.get("code").equals(req.get("codes"))) {
                return fail("error_002", "图形验证码错误");
            }
            boolean registered = store.first("member", "phone", req.get("phone")) != null;
            if ("注册".equals(req.get("operating")) && registered) {
                return fail("error_003", "该手机号已注册");
            }
            if (!"注册".equals(req.get("operating")) && !registered) {
                return fail("error_004", "该手机号未注册");
            }
            Map<String, Object> sms = store.insert("smsCode", rec("phone", req.get("phone"), "code", digits(6)));
            return ok("yzm_id", sms.get("id"));
        });
        backend.route("Register", req -> {
            Map<String, Object> sms = store.byId("smsCode", req.get("yzm_id"));
            if (store.first("member", "phone", req.get("phone")) != null) {
                return fail("error_001", "该手机号已注册");
            }
            if (sms == null || !sms.get("phone").equals(req.get("phone")) || !sms.get("code").equals(req.get("code"))) {
                return fail("error_002", "短信验证码错误");
            }
            if (req.get("password").length() < 6) {
                return fail("error_003", "请输入大于6位数的密码");
            }
            Map<String, Object> member = store.insert("member", rec("phone", req.get("phone"),
                    "password", req.get("password"), "timestamp", token(), "useradmin", "0",
                    "nickname", "用户" + req.get("phone").substring(Math.max(0, req.get("phone").length() - 4)),
                    "head_portrait", "", "personal_cover", "", "signature", "", "sex", "",
                    "birthday", "", "province", "", "city", "", "total_integral", "0", "money", "0.00",
                    "reputation", "100", "grade", "1", "invitation_code", digits(6),
                    "inviter", req.get("invitation_code"), "create_time", Store.now()));
            store.table("smsCode").remove(sms);
            return ok("timestamp", member.get("timestamp"));
        });
        backend.route("Log", req -> {
            Map<String, Object> member = store.first("member", "phone", req.get("phone"));
            if (member == null || !member.get("password").equals(req.get("password"))) {
                return fail("error", "手机号或密码错误");
            }
            member.put("timestamp", token());
            return ok("timestamp", member.get("timestamp"), "userid", member.get("id"), "useradmin", member.get("useradmin"));
        });
    }

    static String token() {
        return Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE) + Long.toHexString(System.nanoTime());
    }

    static String digits(int count) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < count; i++) {
            code.append(RANDOM.nextInt(10));
        }
        return code.toString();
    }

    /** The image code as a PNG: each digit drawn as seven segments. */
    private static byte[] png(String code) throws IOException {
        BufferedImage image = new BufferedImage(24 * code.length() + 8, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(new Color(0x1E5AA8));
        for (int d = 0; d < code.length(); d++) {
            String lit = SEGMENTS[code.charAt(d) - '0'];
            int x = 6 + d * 24;
            int[][] bars = {{x, 4, 14, 3}, {x + 13, 4, 3, 16}, {x + 13, 20, 3, 16}, {x, 33, 14, 3},
                    {x, 20, 3, 16}, {x, 4, 3, 16}, {x, 19, 14, 3}};
            for (int s = 0; s < 7; s++) {
                if (lit.charAt(s) == '1') {
                    g.fillRect(bars[s][0], bars[s][1], bars[s][2], bars[s][3]);
                }
            }
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
