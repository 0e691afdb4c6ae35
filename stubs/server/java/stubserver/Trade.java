// Part of the stand-in for the app's backend (see StubServer.java).
package stubserver;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static stubserver.State.s;
import static stubserver.StubServer.done;
import static stubserver.StubServer.enc;
import static stubserver.StubServer.map;
import static stubserver.StubServer.money;
import static stubserver.StubServer.need;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.opt;
import static stubserver.StubServer.pick;
import static stubserver.StubServer.state;

/** Notices, terminals, transactions, activities, fees, the match switch and the resource pool (customBilling). */
class Trade {
    private static final String API = "/app_ylmerc/";

    static void routes(Map<String, StubServer.Handler> r) {
        r.put(API + "tsysnoticeinfo/today.action", p -> notices(LocalDate.now().toString()));
        r.put(API + "tsysnoticeinfo/selectlist.action", p -> notices(""));
        r.put(API + "tsysnoticeinfo/advert.action", p -> ok("成功",
                list(state().where("adverts", a -> true), "status", "title", "popupImage", "contentUrl")));
        r.put(API + "pmsmerchantpos/selectTerminalInfo.action", Trade::terminals);
        r.put(API + "merController/findMercTransInfo.action", Trade::summary);
        r.put(API + "posptransinfo/selectTransactionDetails.action", Trade::search);
        r.put(API + "merController/findActivitySubByMercNum.action", p -> ok("成功",
                list(of("activities", merchant(p)), "activityName", "activityContent", "subDate")));
        r.put(API + "merController/agentFeeShow.action", p -> {
            need(p, "msgType");
            need(p, "msgFrom");
            return ok("成功", state().data.get("agentFeeText").getAsString());
        });
        r.put(API + "pmsmerchantinfosub/selintelligentMatchStatus.action", enc(p ->
                ok("成功", s(state().merchant(need(p, "mercNum")), "matchStatus"))));
        r.put(API + "pmsmerchantinfosub/intelligentMatch.action", enc(Trade::match));
        r.put(API + "pmsOptimizationFee/getOptimizationFeeList.action", enc(Trade::fees));
        r.put(API + "pmsOptimizationFee/chooseFee.action", enc(p -> chooseFee(p, true)));
        r.put(API + "pmsOptimizationFee/cancelChooseFee.action", enc(p -> chooseFee(p, false)));
        r.put(API + "customBilling/searchDefaultBus.action", Trade::focused);
        r.put(API + "customBilling/locationResourcePool.action", Trade::localPool);
        r.put(API + "customBilling/province.action", p -> ok("成功",
                list(state().where("provinces", o -> true), "provinceName", "provinceCode")));
        r.put(API + "customBilling/city.action", p -> {
            String province = need(p, "province");
            return ok("成功", list(state().where("cities", c -> s(c, "provinceCode").equals(province)), "name", "cityCode"));
        });
        r.put(API + "customBilling/area.action", p -> {
            String city = need(p, "cityCode");
            List<Object> out = new ArrayList<>();
            for (JsonObject c : state().where("counties", c -> s(c, "cityCode").equals(city))) {
                out.add(map("area", s(c, "area"), "areaCode", s(c, "areaCode"), "citycode", city));
            }
            return ok("成功", out);
        });
        r.put(API + "customBilling/mcc.action", p -> ok("成功", list(state().where("mcc", o -> true), "mccName", "mccCode")));
        r.put(API + "customBilling/resourcePool.action", Trade::pool);
        r.put(API + "customBilling/setDefaultMerchant.action", Trade::focus);
        r.put(API + "customBilling/cancelDefaultMerchant.action", p -> {
            JsonObject m = state().merchant(need(p, "mercNum"));
            if (s(m, "focusBusinessNum").isEmpty()) throw new Fail("0001", "未关注商户");
            m.addProperty("focusBusinessNum", "");
            return done("已取消");
        });
    }

    static List<Object> list(List<JsonObject> items, String... keys) {
        List<Object> out = new ArrayList<>();
        for (JsonObject o : items) out.add(pick(o, keys));
        return out;
    }

    private static String merchant(Map<String, String> p) {
        String mercNum = need(p, "mercNum");
        state().merchant(mercNum);
        return mercNum;
    }

    private static List<JsonObject> of(String name, String mercNum) {
        return state().where(name, o -> s(o, "mercNum").equals(mercNum));
    }

    /** Notices of one day ("" = all), newest first. */
    private static Object notices(String day) {
        List<JsonObject> found = state().where("notices", n -> day.isEmpty() || s(n, "date").equals(day));
        found.sort(Comparator.comparing((JsonObject n) -> s(n, "date")).reversed());
        return ok("成功", list(found, "content"));
    }

    private static Object terminals(Map<String, String> p) {
        List<Object> pos = list(of("terminals", merchant(p)),
                "posBnum", "posNum", "posVendorNamePosModel", "staticQrcode", "usesDesc");
        return map("code", "0000", "msg", "成功", "response", map(), "response1", pos);
    }

    private static Object summary(Map<String, String> p) {
        String mercNum = merchant(p);
        LocalDate today = LocalDate.now();
        String todayDate = today.toString();
        String yesterdayDate = today.minusDays(1).toString();
        String month = todayDate.substring(0, 7);
        double todayAmount = 0, yesterdayAmount = 0, monthAmount = 0;
        int todayNumber = 0;
        for (JsonObject tr : of("transactions", mercNum)) {
            if (!s(tr, "transStatus").equals("0000")) continue;
            double amount = Double.parseDouble(s(tr, "transamount"));
            String date = s(tr, "senddate");
            if (date.equals(todayDate)) {
                todayAmount += amount;
                todayNumber++;
            }
            if (date.equals(yesterdayDate)) yesterdayAmount += amount;
            if (date.startsWith(month)) monthAmount += amount;
        }
        return ok("成功", map("todayAmount", money(todayAmount), "todayNumber", String.valueOf(todayNumber),
                "yesterdayAmount", money(yesterdayAmount), "monthAmount", money(monthAmount),
                "incentiveList", list(of("incentives", mercNum), "title", "amount")));
    }

    private static Object search(Map<String, String> p) {
        String mercNum = merchant(p);
        String status = opt(p, "transStatus");
        String date = opt(p, "senddate");
        String way = opt(p, "transWay");
        String cardType = opt(p, "cardType");
        List<JsonObject> found = state().where("transactions", tr -> s(tr, "mercNum").equals(mercNum)
                && (status.isEmpty() || s(tr, "transStatus").equals(status))
                && (date.isEmpty() || s(tr, "senddate").equals(date))
                && (way.isEmpty() || s(tr, "transWay").equals(way))
                && (cardType.isEmpty() || s(tr, "cardType").equals(cardType)));
        found.sort(Comparator.comparing((JsonObject tr) -> s(tr, "senddate") + s(tr, "sendtime")).reversed());
        double sum = 0;
        for (JsonObject tr : found) sum += Double.parseDouble(s(tr, "transamount"));
        return ok("成功", map("count", String.valueOf(found.size()), "transamount", money(sum),
                "list", list(found, "senddate", "sendtime", "transamount", "cardno", "cardType", "transStatus", "transWay")));
    }

    private static Object match(Map<String, String> p) {
        JsonObject m = state().merchant(need(p, "mercNum"));
        String status = need(p, "witStatus");
        if (!status.equals("on") && !status.equals("off")) throw new Fail("0001", "参数错误：witStatus");
        m.addProperty("matchStatus", status);
        return done(status.equals("on") ? "智能匹配已开启" : "智能匹配已关闭");
    }

    private static Object fees(Map<String, String> p) {
        String selected = s(state().merchant(need(p, "mercNum")), "feeSelectNum");
        String[] keys = {"selectName", "logoUrl", "selectNum", "t0DebitCardFee", "t0CreditCardFee"};
        return ok("成功", map(
                "optimizationFeeLSelected", list(state().where("feeOptions", f -> s(f, "selectNum").equals(selected)), keys),
                "optimizationFeeList", list(state().where("feeOptions", f -> !s(f, "selectNum").equals(selected)), keys)));
    }

    private static Object chooseFee(Map<String, String> p, boolean choose) {
        String selectNum = need(p, "selectNum");
        JsonObject m = state().merchant(need(p, "mercNum"));
        if (choose) {
            if (state().first("feeOptions", "selectNum", selectNum) == null) throw new Fail("0001", "费率方案不存在");
            m.addProperty("feeSelectNum", selectNum);
            return done("已选择该费率");
        }
        if (!s(m, "feeSelectNum").equals(selectNum)) throw new Fail("0001", "未选择该费率方案");
        m.addProperty("feeSelectNum", "");
        return done("已取消优选费率");
    }

    private static String provinceName(String code) {
        return s(state().first("provinces", "provinceCode", code), "provinceName");
    }

    private static String cityName(String code) {
        return s(state().first("cities", "cityCode", code), "name");
    }

    /** Without a default merchant: {code:"0000"}; with one: a body with no "code" in it. */
    private static Object focused(Map<String, String> p) {
        JsonObject m = state().merchant(need(p, "mercNum"));
        JsonObject b = state().first("resourcePool", "businessNum", s(m, "focusBusinessNum"));
        if (b == null) return done("未设置默认商户");
        return map("searchDefault", map("businessName", s(b, "businessName"),
                "provinceName", provinceName(s(b, "provinceCode")), "cityName", cityName(s(b, "cityCode")),
                "countNumber", s(b, "countNumber"), "totalTransactionVolume", s(b, "totalTransactionVolume")));
    }

    private static Object localPool(Map<String, String> p) {
        String[] region = s(state().merchant(need(p, "mercNum")), "provinceCity").split("-");
        String province = region[0];
        String city = region.length > 1 ? region[1] : "";
        List<JsonObject> found = state().where("resourcePool",
                b -> s(b, "provinceCode").equals(province) && s(b, "cityCode").equals(city));
        return map("code", "0000", "msg", "成功", "province", map("provinceName", provinceName(province)),
                "city", map("name", cityName(city)), "resourcePool", list(found, "businessName", "businessNum"));
    }

    private static Object pool(Map<String, String> p) {
        merchant(p);
        String province = opt(p, "provinceCode");
        String city = opt(p, "cityCode");
        String area = opt(p, "areaCode");
        String mcc = opt(p, "mccCode");
        String text = opt(p, "mccNum");
        List<Object> out = new ArrayList<>();
        for (JsonObject b : state().where("resourcePool", b -> (province.isEmpty() || s(b, "provinceCode").equals(province))
                && (city.isEmpty() || s(b, "cityCode").equals(city))
                && (area.isEmpty() || s(b, "areaCode").equals(area))
                && (mcc.isEmpty() || s(b, "mccCode").equals(mcc))
                && (text.isEmpty() || s(b, "businessName").contains(text) || s(b, "businessNum").contains(text)))) {
            out.add(map("businessName", s(b, "businessName"), "cityName", cityName(s(b, "cityCode")),
                    "businessNum", s(b, "businessNum")));
        }
        return ok("成功", out);
    }

    /** Answers with "flag" only. */
    private static Object focus(Map<String, String> p) {
        try {
            JsonObject m = state().merchant(need(p, "mercNum"));
            String id = need(p, "bussId");
            if (state().first("resourcePool", "businessNum", id) == null) throw new Fail("0001", "资源池商户不存在");
            m.addProperty("focusBusinessNum", id);
            return map("flag", "0000");
        } catch (Fail f) {
            return map("flag", f.getMessage());
        }
    }
}
