package backend;

import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * The backend stand-in's routes for accounts: SMS codes, register, log in with a password and
 * reset a forgotten one. A code is kept per phone and purpose ("state") for CODE_MINUTES minutes
 * and printed on the console in place of the SMS; it serves once. The purposes: 1 register, 2
 * settling an organisation in, 3 a forgotten password. Log in issues a new token, which
 * Backend.Request.user() checks on every other call.
 */
class AccountRoutes {

    static final int REGISTER = 1;
    static final int SETTLE_IN = 2;
    static final int FORGET = 3;
    static final int CODE_MINUTES = 5;

    private static final Random RANDOM = new Random();

    static void register(Backend backend) {
        Store store = backend.store;
        backend.on("/app/login/querycode.app", r -> {
            String phone = r.need("phone").trim();
            int state = r.integer("state", 0);
            boolean known = store.first("users", "phone", phone) != null;
            if (state == REGISTER && known) {
                throw new Backend.Refused("该手机号已注册");
            }
            if (state == FORGET && !known) {
                throw new Backend.Refused("该手机号未注册");
            }
            store.table("codes").removeAll(store.where("codes", "phone", phone, "state", state));
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            store.insert("codes", Store.row("phone", phone, "state", state, "code", code,
                    "until", System.currentTimeMillis() + CODE_MINUTES * 60000L));
            System.out.println("SMS code for " + phone + " (state " + state + "): " + code);
            return null;
        });
        backend.on("/app/login/uregister.app", r -> {
            String phone = r.need("phone").trim();
            if (store.first("users", "phone", phone) != null) {
                throw new Backend.Refused("该手机号已注册");
            }
            String password = r.need("userPass");
            int role = r.integer("role", 0);
            if (role < 1 || role > 3) {
                throw new Backend.Refused("请选择身份");
            }
            checkCode(backend, phone, REGISTER, r.str("code"));
            String name = "用户" + phone.substring(Math.max(0, phone.length() - 4));
            store.insert("users", Store.row("phone", phone, "password", password, "role", role,
                    "userName", name, "isrealname", 0));
            return null;
        });
        backend.on("/app/login/passlogin.app", r -> {
            Map<String, Object> user = store.first("users", "phone", r.need("phone").trim());
            if (user == null || !Store.same(user.get("password"), r.str("userPass"))) {
                throw new Backend.Refused("手机号或密码错误");
            }
            user.put("token", UUID.randomUUID().toString());
            return Store.row("id", user.get("id"), "phone", user.get("phone"), "token", user.get("token"),
                    "role", user.get("role"), "userName", user.get("userName"), "avatar", user.get("avatar"));
        });
        backend.on("/app/user/forget.app", r -> {
            String phone = r.need("phone").trim();
            Map<String, Object> user = store.first("users", "phone", phone);
            if (user == null) {
                throw new Backend.Refused("该手机号未注册");
            }
            String password = r.need("password");
            checkCode(backend, phone, FORGET, r.str("qcode"));
            user.put("password", password);
            return null;
        });
    }

    /**
     * Checks the code the user typed against the one kept for this phone and purpose, and uses it
     * up; refused when it is wrong or stale.
     */
    static void checkCode(Backend backend, String phone, int state, String code) throws Backend.Refused {
        Map<String, Object> kept = backend.store.first("codes", "phone", phone, "state", state);
        if (kept == null || code == null || !code.trim().equals(kept.get("code"))
                || ((Number) kept.get("until")).longValue() < System.currentTimeMillis()) {
            throw new Backend.Refused("验证码错误或已过期");
        }
        backend.store.table("codes").remove(kept);
    }
}
