package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The new JSON API (HttpService, "c/v1/...") as the live-course screens use it: course search
 * words, course share data, delivery addresses and course orders. Replies are {code, message,
 * data}, 1000000 = success; the user is the session's (token or the old login headers). The
 * server asks these routes before ApiV1's.
 */
class V1Courses {
    static final int OK = 1000000, BAD = 1000101, NONE = 1000103, OWNED = 1000104;

    interface Handler {
        Object handle(Req r, State.User u, String[] args);
    }

    private final State state;
    /** "METHOD path" with "*" for a path argument -> handler */
    private final Map<String, Handler> routes = new LinkedHashMap<>();

    V1Courses(State state) {
        this.state = state;
        words();
        routes.put("GET c/v1/share/course/*", (r, u, a) -> {
            State.Course c = course(a[0]);
            return ok(Api.obj("title", c.title, "desc", c.teacherDesc + " " + c.description,
                    "url", Api.base(r) + StubServer.PREFIX + "page/course/" + c.rid));
        });
        addresses();
        routes.put("POST c/v1/orders", (r, u, a) -> order(r, u));
    }

    /** The reply to a c/v1 request, or null when the path is not one of these routes. */
    Object dispatch(Req r, String path) {
        String[] seg = path.replaceAll("^/+|/+$", "").split("/");
        for (Map.Entry<String, Handler> e : routes.entrySet()) {
            String[] key = e.getKey().split(" ");
            String[] pat = key[1].split("/");
            if (!key[0].equals(r.method) || pat.length != seg.length)
                continue;
            List<String> args = new ArrayList<>();
            boolean match = true;
            for (int i = 0; i < pat.length && match; i++) {
                if (pat[i].equals("*"))
                    args.add(seg[i]);
                else
                    match = pat[i].equals(seg[i]);
            }
            if (!match)
                continue;
            if (r.user == null)
                return new StubServer.Envelope(1110002, "请重新登录", null);
            try {
                return e.getValue().handle(r, r.user, args.toArray(new String[0]));
            } catch (Req.Fail f) {
                return fail(f.code, f.getMessage());
            }
        }
        return null;
    }

    static StubServer.Envelope ok(Object data) {
        return new StubServer.Envelope(OK, "", data);
    }

    static StubServer.Envelope fail(int code, String message) {
        return new StubServer.Envelope(code, message, null);
    }

    private State.Course course(String id) {
        for (State.Course c : state.courses.values())
            if (c.netClassId.equals(id) || String.valueOf(c.rid).equals(id))
                return c;
        throw new Req.Fail(BAD, "没有这门课程");
    }

    // ---------------------------------------------------------------- search words

    private void words() {
        routes.put("GET c/v1/courses/searchWords", (r, u, a) -> {
            // hot words: the words all users searched most, then the courses' keywords
            Map<String, Integer> count = new LinkedHashMap<>();
            for (List<String> l : state.searchWords.values())
                for (String w : l)
                    count.merge(w, 1, Integer::sum);
            List<String> hot = new ArrayList<>(count.keySet());
            hot.sort((x, y) -> count.get(y) - count.get(x));
            for (State.Course c : state.courses.values())
                for (String w : c.keywords)
                    if (!hot.contains(w))
                        hot.add(w);
            return ok(Api.obj("mywords", mine(u), "hotwords", hot.subList(0, Math.min(8, hot.size()))));
        });
        routes.put("POST c/v1/courses/searchWords", (r, u, a) -> {
            String k = r.str("keyword", "").trim();
            if (k.isEmpty())
                return fail(BAD, "关键字为空");
            mine(u).remove(k);
            mine(u).add(0, k);
            return ok(Api.obj("message", "已保存"));
        });
        routes.put("DELETE c/v1/courses/searchWords", (r, u, a) -> {
            mine(u).remove(r.str("keyword", "").trim());
            return ok(Api.obj("message", "已删除"));
        });
        routes.put("DELETE c/v1/courses/searchWords/all", (r, u, a) -> {
            mine(u).clear();
            return ok(null);
        });
    }

    private List<String> mine(State.User u) {
        return state.searchWords.computeIfAbsent(u.id, x -> new ArrayList<>());
    }

    // ---------------------------------------------------------------- addresses

    private List<State.Address> of(State.User u) {
        return state.addresses.computeIfAbsent(u.id, x -> new ArrayList<>());
    }

    private State.Address find(State.User u, long id) {
        for (State.Address a : of(u))
            if (a.id == id)
                return a;
        return null;
    }

    private static long id(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** copies the body's fields; false when one is missing */
    private static boolean fill(State.Address a, Req r) {
        a.consignee = r.str("consignee", "").trim();
        a.phone = r.str("phone", "").trim();
        a.province = r.str("province", "").trim();
        a.city = r.str("city", "").trim();
        a.address = r.str("address", "").trim();
        return !a.consignee.isEmpty() && a.phone.matches("1\\d{10}") && !a.province.isEmpty()
                && !a.address.isEmpty();
    }

    private void addresses() {
        routes.put("POST c/v1/addresses", (r, u, a) -> {
            State.Address ad = new State.Address();
            if (!fill(ad, r))
                return fail(BAD, "地址信息不完整");
            ad.id = state.nextAddressId++;
            ad.uid = u.id;
            ad.createTime = System.currentTimeMillis();
            ad.defalut = of(u).isEmpty() ? 1 : 0;
            of(u).add(ad);
            return ok(ad);
        });
        routes.put("PUT c/v1/addresses", (r, u, a) -> {
            State.Address ad = find(u, r.lng("id", -1));
            if (ad == null)
                return fail(BAD, "地址不存在");
            State.Address edited = new State.Address();
            if (!fill(edited, r))
                return fail(BAD, "地址信息不完整");
            fill(ad, r);
            return ok(ad);
        });
        routes.put("GET c/v1/addresses", (r, u, a) -> ok(of(u)));
        routes.put("GET c/v1/addresses/default", (r, u, a) -> {
            for (State.Address ad : of(u))
                if (ad.defalut == 1)
                    return ok(ad);
            return fail(NONE, "没有默认地址");
        });
        routes.put("PUT c/v1/addresses/*/default", (r, u, a) -> {
            State.Address ad = find(u, id(a[0]));
            if (ad == null)
                return fail(BAD, "地址不存在");
            for (State.Address other : of(u))
                other.defalut = other == ad ? 1 : 0;
            return fail(OK, "设置成功");
        });
        routes.put("DELETE c/v1/addresses/*", (r, u, a) -> {
            State.Address ad = find(u, id(a[0]));
            if (ad == null)
                return fail(BAD, "地址不存在");
            of(u).remove(ad);
            if (ad.defalut == 1 && !of(u).isEmpty())
                of(u).get(0).defalut = 1;
            return fail(OK, "删除成功");
        });
    }

    // ---------------------------------------------------------------- orders

    private Object order(Req r, State.User u) {
        State.Course c = course(r.str("rid", ""));
        if (u.courses.contains(c.rid))
            return fail(OWNED, "你已购买这门课程");
        if (c.price <= 0)
            return fail(BAD, "免费课程不需要下单");
        long addressId = r.lng("addressId", 0);
        if (find(u, addressId) == null)
            return fail(BAD, "请选择收货地址");
        State.Order o = new State.Order();
        o.orderId = "ZB" + u.id + "-" + c.rid + "-" + (state.orders.size() + 1);
        o.uid = u.id;
        o.rid = c.rid;
        o.price = c.price == Math.floor(c.price) ? String.valueOf((long) c.price) : String.valueOf(c.price);
        o.addressId = addressId;
        state.orders.add(o);
        return ok(Api.obj("orderId", o.orderId, "price", o.price, "paid", o.paid));
    }
}
