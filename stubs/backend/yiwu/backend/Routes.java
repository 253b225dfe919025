// Part of the stand-in backend: the answer envelope and the registration of every route group.
package yiwu.backend;

import java.util.Map;

final class Routes {

    private Routes() {
    }

    static void register(Backend backend) {
        AccountRoutes.register(backend);
        MemberRoutes.register(backend);
        FindRoutes.register(backend);
        MarketRoutes.register(backend);
        OrderRoutes.register(backend);
        ChatRoutes.register(backend);
    }

    static Map<String, Object> ok(Object... keysAndValues) {
        Map<String, Object> answer = Store.rec("status", "ok", "message", "成功");
        answer.putAll(Store.rec(keysAndValues));
        return answer;
    }

    static Map<String, Object> fail(String status, String message) {
        return Store.rec("status", status, "message", message);
    }

    /** The answer for a request whose token names no member. */
    static Map<String, Object> relogin() {
        return fail("error_login", "请重新登录");
    }
}
