/*
 * Stand-in backend, agent routes: shopkeeper applications, team, order totals and lists, withdraw accounts,
 * withdrawals and the balance history. Orders (data/orders.json) are dated by period relative to today; the team
 * of a leader is its direct invitees and theirs. Order list pages are 1-based, the other lists 0-based.
 */
package com.galdarel.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import static com.galdarel.stub.StubServer.*;

class AgentRoutes {

    private static final String[] CATEGORIES = {"total", "today", "yesterday", "month", "last_month"};
    /** The getOrderList "time" values 0..4 name these categories. */
    private static final String[] TIMES = {"total", "today", "month", "last_month", "yesterday"};

    /** Dates the orders and the balance history, and fills each order's goods and status text. */
    static void prepare() {
        LocalDate t = LocalDate.now();
        for (JsonObject o : list("orders")) {
            String p = str(o, "period");
            LocalDate d = "today".equals(p) ? t : "yesterday".equals(p) ? t.minusDays(1)
                    : "month".equals(p) ? (t.getDayOfMonth() >= 3 ? t.withDayOfMonth(1) : t)
                    : "last_month".equals(p) ? t.minusMonths(1).withDayOfMonth(15) : t.minusMonths(3).withDayOfMonth(10);
            o.addProperty("order_create_time", d + " " + str(o, "at"));
            o.addProperty("order_done_time", lng(o, "status") == 2 ? d.plusDays(1) + " " + str(o, "at") : "");
            o.addProperty("order_status", lng(o, "status") == 1 ? "订单付款" : lng(o, "status") == 2 ? "确认收货" : "订单失效");
            o.addProperty("done_money", lng(o, "status") == 2 ? str(o, "pay_money") : "0.00");
            JsonObject g = CmsRoutes.item(str(o, "item_id"));
            o.add("pic_url", g.get("item_pic_url"));
            o.add("goods_info", g.get("item_title"));
        }
        for (java.util.Map.Entry<String, JsonElement> e : obj("accounts").entrySet()) {
            JsonObject a = e.getValue().getAsJsonObject();
            BigDecimal running = dec(a, "balance");
            for (JsonElement l : a.getAsJsonArray("log")) {
                running = running.subtract(dec(l.getAsJsonObject(), "change"));
            }
            JsonArray history = new JsonArray();
            for (JsonElement l : a.getAsJsonArray("log")) {
                JsonObject in = l.getAsJsonObject();
                history.add(balanceEntry(dec(in, "change"), str(in, "type"), running, now(lng(in, "days_ago"))));
                running = running.add(dec(in, "change"));
            }
            a.add("history", history);
        }
    }

    private static JsonObject balanceEntry(BigDecimal change, String type, BigDecimal before, String time) {
        JsonObject b = new JsonObject();
        b.addProperty("balance_change", (change.signum() > 0 ? "+" : "") + money(change));
        b.addProperty("change_type", type);
        b.addProperty("balance_money", money(before));
        b.addProperty("balance_later", money(before.add(change)));
        b.addProperty("create_time", time);
        return b;
    }

    static Object route(Req r) {
        String[] seg = r.path.substring(1).split("/");
        String last = seg[seg.length - 1];
        switch (r.path) {
            case "/agent/apply/type":
                return arr("apply_types");
            case "/agent/apply":
                return apply(r);
            case "/agent/apply/verify":
                return verify(r);
            case "/agent/apply/detail":
                user(r.need("agent_id"));
                JsonObject a = application(r.need("agent_id"));
                if (a == null) {
                    throw new Refuse(404, "暂无申请记录");
                }
                return a;
            case "/subagent/team/data":
                return teamData(user(r.need("agent_id")));
            case "/subagent/team/detail":
                return teamDetail(r);
            case "/tbkWithdrawApply/withdrawApply":
                return withdraw(r);
            case "/tbkProtal/getOrderList":
                return orderList(r);
            default:
                break;
        }
        if (r.path.startsWith("/tbkProtal/getOrderTotal/")) {
            return orderTotal(user(last));
        } else if (r.path.startsWith("/tbkProtal/getWithdrawAccount/")) {
            return withdrawAccount(user(last));
        } else if (r.path.startsWith("/tbkWithdrawWay/withdrawWayList/") && seg.length == 4) {
            user(last);
            JsonObject acc = obj("accounts").getAsJsonObject(last);
            return acc == null ? new JsonArray() : acc.getAsJsonArray("ways");
        } else if (r.path.startsWith("/tbkProtal/order/total/")) {
            return periodTotals(user(last), r.param("status"));
        } else if (r.path.startsWith("/tbkProtal/getBalanceList/")) {
            user(last);
            JsonObject acc = obj("accounts").getAsJsonObject(last);
            List<JsonObject> l = new ArrayList<>();
            for (JsonElement e : acc == null ? new JsonArray() : acc.getAsJsonArray("history")) {
                l.add(0, e.getAsJsonObject());
            }
            return listData(page(l, r, 0));
        }
        return NO;
    }

    static JsonObject user(String id) {
        JsonObject u = find("users", "id", id);
        if (u == null) {
            throw new Refuse(404, "用户不存在: " + id);
        }
        return u;
    }

    private static JsonObject listData(JsonArray a) {
        JsonObject o = new JsonObject();
        o.add("listData", a);
        return o;
    }

    // ---------------------------------------------------------------- applications

    private static JsonObject application(String agentId) {
        JsonObject found = null;
        for (JsonObject a : list("applications")) {
            if (agentId.equals(str(a, "agent_id"))) {
                found = a;
            }
        }
        return found;
    }

    private static Object apply(Req r) {
        JsonObject u = user(r.need("agent_id"));
        String type = r.need("type");
        fields(r, type);
        JsonObject old = application(str(u, "id"));
        if (old != null && lng(old, "verify_status") != 2) {
            throw new Refuse(409, "已提交过申请");
        }
        checkSms(r.need("phone"), "apply", r.need("check_code"));
        long id = 0;
        for (JsonObject a : list("applications")) {
            id = Math.max(id, lng(a, "id"));
        }
        JsonObject a = new JsonObject();
        a.addProperty("id", id + 1);
        a.addProperty("agent_id", lng(u, "id"));
        a.addProperty("create_time", now(0));
        fill(a, r);
        arr("applications").add(a);
        u.addProperty("is_apply", true);
        return "申请已提交，请等待审核";
    }

    private static Object verify(Req r) {
        JsonObject a = find("applications", "id", r.need("id"));
        if (a == null) {
            throw new Refuse(404, "申请不存在");
        }
        fields(r, r.param("type") == null ? str(a, "type") : r.param("type"));
        checkSms(r.need("phone"), "apply", r.need("check_code"));
        fill(a, r);
        return "申请已重新提交，请等待审核";
    }

    /** The fields each kind of application needs: 1 student (college), 2 social (address, occupation). */
    private static void fields(Req r, String type) {
        r.need("real_name");
        r.need("phone");
        if ("1".equals(type)) {
            r.need("college");
        } else if ("2".equals(type)) {
            r.need("address");
            r.need("occupation");
        } else {
            throw new Refuse(400, "申请类型错误: " + type);
        }
    }

    private static void fill(JsonObject a, Req r) {
        for (String k : new String[]{"type", "gender", "apply_type"}) {
            if (r.param(k) != null) {
                a.addProperty(k, r.num(k, 0));
            }
        }
        for (String k : new String[]{"real_name", "phone", "college", "occupation", "address", "description"}) {
            if (r.param(k) != null) {
                a.addProperty(k, r.param(k));
            }
        }
        a.addProperty("verify_status", 0);
    }

    // ---------------------------------------------------------------- team

    /** The leader's direct invitees (type 2) and theirs (type 3). */
    private static List<JsonObject> team(JsonObject leader, int type) {
        List<JsonObject> direct = new ArrayList<>();
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject u : list("users")) {
            if (lng(u, "parent_id") == lng(leader, "id")) {
                direct.add(u);
            }
        }
        for (JsonObject d : direct) {
            if (type != 3) {
                all.add(member(d, 2));
            }
        }
        for (JsonObject u : list("users")) {
            for (JsonObject d : direct) {
                if (type != 2 && lng(u, "parent_id") == lng(d, "id")) {
                    all.add(member(u, 3));
                }
            }
        }
        return all;
    }

    private static JsonObject member(JsonObject u, int type) {
        JsonObject m = new JsonObject();
        for (String k : new String[]{"id", "parent_id", "nickname", "head_portrait", "create_time", "wechat_number", "invitation_code", "role"}) {
            m.add(k, u.get(k));
        }
        m.addProperty("phone", str(u, "phone") == null ? "" : str(u, "phone"));
        m.addProperty("become_agent_time", str(u, "become_agent_time") == null ? "" : str(u, "become_agent_time"));
        JsonObject parent = find("users", "id", str(u, "parent_id"));
        m.addProperty("parent_nickname", parent == null ? "" : str(parent, "nickname"));
        int invited = 0;
        for (JsonObject o : list("users")) {
            invited += lng(o, "parent_id") == lng(u, "id") ? 1 : 0;
        }
        m.addProperty("invitation_count", invited);
        List<JsonObject> own = orders(u);
        m.addProperty("last_month_income", new BigDecimal(money(sum(own, "last_month", "estimate_money"))));
        m.addProperty("total_income", money(sum(own, "total", "estimate_money")));
        m.addProperty("type", type);
        m.addProperty("is_real_agent", u.get("is_real_agent").getAsBoolean());
        return m;
    }

    private static Object teamData(JsonObject leader) {
        int agents = 0;
        List<JsonObject> team = team(leader, 1);
        BigDecimal fee = BigDecimal.ZERO;
        for (JsonObject m : team) {
            agents += m.get("is_real_agent").getAsBoolean() ? 1 : 0;
            fee = fee.add(sum(orders(find("users", "id", str(m, "id"))), "month", "estimate_money"));
        }
        JsonObject o = new JsonObject();
        o.addProperty("agent_count", agents);
        o.addProperty("fan_count", team.size() - agents);
        // The management fee: a tenth of the team's estimated commission this month.
        o.addProperty("total_management_fee", money(fee.divide(BigDecimal.TEN)));
        return o;
    }

    private static Object teamDetail(Req r) {
        JsonObject leader = user(r.need("leader_id"));
        String name = r.param("nickname");
        List<JsonObject> l = team(leader, name == null ? r.num("type", 1) : 1);
        if (name != null) {
            l.removeIf(m -> !String.valueOf(str(m, "nickname")).contains(name));
        }
        return listData(page(l, r, 0));
    }

    // ---------------------------------------------------------------- orders and money

    private static List<JsonObject> orders(JsonObject u) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : list("orders")) {
            if (lng(o, "agent_id") == lng(u, "id")) {
                l.add(o);
            }
        }
        return l;
    }

    private static List<JsonObject> teamOrders(JsonObject leader) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject m : team(leader, 1)) {
            l.addAll(orders(find("users", "id", str(m, "id"))));
        }
        return l;
    }

    private static Predicate<JsonObject> in(String category) {
        LocalDate t = LocalDate.now();
        return o -> {
            LocalDate d = LocalDate.parse(str(o, "order_create_time").substring(0, 10));
            switch (category) {
                case "today":
                    return d.equals(t);
                case "yesterday":
                    return d.equals(t.minusDays(1));
                case "month":
                    return d.getYear() == t.getYear() && d.getMonth() == t.getMonth();
                case "last_month":
                    return d.getYear() == t.minusMonths(1).getYear() && d.getMonth() == t.minusMonths(1).getMonth();
                default:
                    return true;
            }
        };
    }

    /** Counts only valid orders (status 4 = invalid) unless the caller filters by status. */
    private static List<JsonObject> valid(List<JsonObject> l, String category) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : l) {
            if (lng(o, "status") != 4 && in(category).test(o)) {
                out.add(o);
            }
        }
        return out;
    }

    private static BigDecimal sum(List<JsonObject> l, String category, String field) {
        BigDecimal s = BigDecimal.ZERO;
        for (JsonObject o : valid(l, category)) {
            s = s.add(dec(o, field));
        }
        return s;
    }

    private static Object orderTotal(JsonObject u) {
        List<JsonObject> own = orders(u);
        List<JsonObject> team = teamOrders(u);
        JsonObject t = new JsonObject();
        String[] names = {"Today", "Yesterday", "Month", "LastMonth"};
        for (int i = 0; i < names.length; i++) {
            t.addProperty("oneself" + names[i] + "OrderCount", valid(own, CATEGORIES[i + 1]).size());
            t.addProperty("oneself" + names[i] + "OrderSum", money(sum(own, CATEGORIES[i + 1], "pay_money")));
            t.addProperty("agent" + names[i] + "OrderCount", valid(team, CATEGORIES[i + 1]).size());
            t.addProperty("agent" + names[i] + "OrderSum", money(sum(team, CATEGORIES[i + 1], "pay_money")));
        }
        t.addProperty("agentCount", team(u, 1).size());
        t.addProperty("todayOrderCountSum", valid(own, "today").size() + valid(team, "today").size());
        t.addProperty("todayEstimateMoneySum", money(sum(own, "today", "estimate_money")));
        return t;
    }

    private static Object withdrawAccount(JsonObject u) {
        List<JsonObject> own = orders(u);
        JsonObject acc = obj("accounts").getAsJsonObject(str(u, "id"));
        JsonObject t = new JsonObject();
        t.addProperty("withdraw", money(acc == null ? BigDecimal.ZERO : dec(acc, "balance")));
        t.addProperty("today_estimate_money", money(sum(own, "today", "estimate_money")));
        t.addProperty("accumulated_income", money(sum(own, "total", "estimate_money").add(sum(own, "total", "bonus_amount"))));
        t.addProperty("estimate_money", money(sum(own, "last_month", "estimate_money")));
        t.addProperty("cannotWithdraw", money(sum(own, "month", "estimate_money")));
        t.addProperty("bonus_income", money(sum(own, "total", "bonus_amount")));
        return t;
    }

    private static Object withdraw(Req r) {
        JsonObject u = user(r.need("agentId"));
        r.need("tbkId");
        String account = r.need("withdrawWayAccount");
        String name = r.need("withdrawRealname");
        BigDecimal amount;
        try {
            amount = new BigDecimal(r.need("withdrawMoney"));
        } catch (NumberFormatException e) {
            throw new Refuse(400, "提现金额格式错误");
        }
        JsonObject acc = obj("accounts").getAsJsonObject(str(u, "id"));
        BigDecimal balance = acc == null ? BigDecimal.ZERO : dec(acc, "balance");
        if (amount.signum() <= 0) {
            throw new Refuse(400, "提现金额必须大于0");
        }
        if (acc == null || amount.compareTo(balance) > 0) {
            throw new Refuse(400, "提现金额超出可提现余额 " + money(balance) + " 元");
        }
        acc.addProperty("balance", money(balance.subtract(amount)));
        acc.getAsJsonArray("history").add(balanceEntry(amount.negate(), "提现", balance, now(0)));
        boolean known = false;
        for (JsonElement w : acc.getAsJsonArray("ways")) {
            known |= account.equals(str(w.getAsJsonObject(), "account"));
        }
        if (!known) {
            JsonObject w = new JsonObject();
            w.addProperty("id", acc.getAsJsonArray("ways").size() + 1);
            w.addProperty("account", account);
            w.addProperty("realname", name);
            acc.getAsJsonArray("ways").add(w);
        }
        return "提现申请已提交";
    }

    /** The orders a list or a total shows: own (listType 1) or team (2), by status, sorted newest first. */
    private static List<JsonObject> shown(JsonObject u, String listType, String status) {
        List<JsonObject> l = "2".equals(listType) ? teamOrders(u) : orders(u);
        if (status != null) {
            l.removeIf(o -> !status.equals(str(o, "status")));
        }
        l.sort(Comparator.comparing((JsonObject o) -> str(o, "order_create_time")).reversed());
        return l;
    }

    private static Object periodTotals(JsonObject u, String status) {
        List<JsonObject> l = shown(u, "1", status);
        JsonArray a = new JsonArray();
        for (String c : CATEGORIES) {
            JsonObject t = new JsonObject();
            BigDecimal s = BigDecimal.ZERO;
            int count = 0;
            for (JsonObject o : l) {
                if (in(c).test(o)) {
                    count++;
                    s = s.add(lng(o, "status") == 4 ? BigDecimal.ZERO : dec(o, "estimate_money"));
                }
            }
            t.addProperty("category", c);
            t.addProperty("count", count);
            t.addProperty("sum", money(s));
            a.add(t);
        }
        return a;
    }

    /** The logged-in user's orders (known by the login cookie); pages are 1-based. */
    private static Object orderList(Req r) {
        JsonObject u = loginUser(r);
        if (u == null) {
            throw new Refuse(401, "请先登录");
        }
        int time = r.num("time", 0);
        if (time < 0 || time >= TIMES.length) {
            throw new Refuse(400, "参数格式错误: time");
        }
        List<JsonObject> l = shown(u, r.param("listType"), r.param("status"));
        String goods = r.param("goodsInfo");
        String orderId = r.param("orderId");
        l.removeIf(o -> !in(TIMES[time]).test(o) || (goods != null && !str(o, "goods_info").contains(goods))
                || (orderId != null && !str(o, "order_id").contains(orderId)));
        return listData(page(l, r, 1));
    }
}
