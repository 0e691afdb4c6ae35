// Part of the stand-in for the app's backend (see StubServer.java).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import static stubserver.State.s;
import static stubserver.StubServer.baseRequest;
import static stubserver.StubServer.dec;
import static stubserver.StubServer.des3Encode;
import static stubserver.StubServer.done;
import static stubserver.StubServer.enc;
import static stubserver.StubServer.map;
import static stubserver.StubServer.money;
import static stubserver.StubServer.need;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.opt;
import static stubserver.StubServer.state;
import static stubserver.Trade.list;

/** Quick-bound credit cards and their spending, banks, branches, regions, and card-number recognition. */
class Cards {
    private static final String API = "/app_ylmerc/";

    static void routes(Map<String, StubServer.Handler> r) {
        r.put(API + "quickbindcard/getQuickBindCardList.action", enc(Cards::cardList));
        r.put(API + "quickbindcard/addQuickBindCard.action", dec(Cards::add));
        r.put(API + "quickbindcard/quickBindCardConfirm.action", dec(Cards::confirm));
        r.put(API + "pmsmerchantcreditcard/upDate.action", dec(Cards::update));
        r.put(API + "quickbindcard/unbindCard.action", dec(p -> remove(p, "cardNum", "解绑成功")));
        r.put(API + "pmsmerchantcreditcard/delete.action", p -> remove(p, "cardNo", "删除成功"));
        r.put(API + "pmsmerchantcreditcard/ConDetail.action", Cards::spending);
        r.put(API + "pmssupportbankinfo/findQuickBankInfo.action", p -> banks("quick"));
        r.put(API + "pmssupportbankinfo/findPSBankInfo.action", p -> banks("ps"));
        r.put(API + "tsysprovince/findByList.action", p -> provinces());
        r.put(API + "tsysprovince/findMercJoinList.action", p -> provinces());
        r.put(API + "tsyscity/findByProvinceOne.action", baseRequest(p -> {
            String province = need(p, "provinceCode");
            return ok("成功", map("list", list(state().where("cities", c -> s(c, "provinceCode").equals(province)), "name", "cityCode")));
        }));
        r.put(API + "tsyscitycode/findByCityCode.action", baseRequest(p -> {
            String city = need(p, "citynum");
            List<Object> out = new ArrayList<>();
            for (JsonObject c : state().where("counties", c -> s(c, "cityCode").equals(city))) {
                out.add(map("area", s(c, "area"), "citycode", s(c, "areaCode")));
            }
            return ok("成功", map("list", out));
        }));
        r.put("/hx_manager/bankinfo/getBank", Cards::branches);
        r.put(API + "Pmsimage/findImageInfo.action", baseRequest(Cards::recognize));
    }

    private static Object provinces() {
        return ok("成功", map("list", list(state().where("provinces", o -> true), "provinceName", "provinceCode")));
    }

    private static Object banks(String kind) {
        List<JsonObject> found = state().where("banks", b -> b.has(kind) && b.get(kind).getAsBoolean());
        return ok("成功", map("list", list(found, "bankname", "bankid")));
    }

    private static Object branches(Map<String, String> p) {
        String city = need(p, "citycode");
        String bank = opt(p, "mainbank");
        List<JsonObject> found = state().where("branches",
                b -> s(b, "citycode").equals(city) && (bank.isEmpty() || s(b, "mainbank").equals(bank)));
        return map("code", "0000", "msg", "成功", "data", list(found, "name", "alliedBankCode"));
    }

    /** The merchant's card with this number, bound or (bound == false) waiting for its SMS code. */
    private static JsonObject card(String mercNum, String cardNum, boolean bound) {
        for (JsonObject c : state().where("cards", c -> s(c, "mercNum").equals(mercNum) && s(c, "cardNum").equals(cardNum))) {
            if (c.get("bound").getAsBoolean() == bound) return c;
        }
        return null;
    }

    private static Object cardList(Map<String, String> p) throws Exception {
        String mercNum = need(p, "mercNum");
        state().merchant(mercNum);
        String value = opt(p, "cardValue");
        List<Object> out = new ArrayList<>();
        for (JsonObject c : state().where("cards", c -> s(c, "mercNum").equals(mercNum) && c.get("bound").getAsBoolean()
                && (value.isEmpty() || s(c, "cardNum").contains(value) || s(c, "cardName").contains(value)
                || s(c, "bankName").contains(value)))) {
            double spent = 0;
            for (JsonElement e : consumption(c)) spent += Double.parseDouble(s(e.getAsJsonObject(), "transAmount"));
            JsonObject bank = state().first("banks", "bankname", s(c, "bankName"));
            out.add(map("cardName", s(c, "cardName"), "cardPhone", s(c, "cardPhone"), "cardNum", des3Encode(s(c, "cardNum")),
                    "bankName", s(c, "bankName"), "transMoney", money(spent),
                    "bankIcon", bank == null ? "" : "http://203.0.113.26:19023/app_hxagent/bank_" + s(bank, "bankid") + ".png",
                    // creditDay is the card's own date, as the app sends it; orderDate is the repayment day
                    "creditDay", s(c, "validDate"), "orderDate", s(c, "repaymentDay"), "creditCvv", s(c, "creditCvv")));
        }
        return ok("成功", out);
    }

    private static JsonArray consumption(JsonObject card) {
        if (!card.has("consumption")) card.add("consumption", new JsonArray());
        return card.getAsJsonArray("consumption");
    }

    /** Copies the request's card fields (non-empty ones) onto the stored card. */
    private static void fill(JsonObject c, Map<String, String> p) {
        String[][] names = {{"username", "cardName"}, {"cardPhone", "cardPhone"}, {"bankName", "bankName"},
                {"limit", "limit"}, {"billDay", "billDay"}, {"repaymentDay", "repaymentDay"}, {"creditDay", "validDate"},
                {"creditCvv", "creditCvv"}, {"bankProvinceCity", "bankProvinceCity"}, {"shortBankName", "shortBankName"},
                {"bankSysNum", "bankSysNum"}};
        for (String[] n : names) {
            if (!opt(p, n[0]).isEmpty()) c.addProperty(n[1], opt(p, n[0]));
        }
    }

    /** Quick-bind: the card waits for the SMS code sent to its phone. */
    private static Object add(Map<String, String> p) {
        String mercNum = need(p, "mercNum");
        state().merchant(mercNum);
        String cardNum = need(p, "cardNum");
        need(p, "username");
        String phone = need(p, "cardPhone");
        need(p, "bankName");
        need(p, "creditCvv");
        need(p, "creditDay");
        need(p, "creditBase");
        if (!cardNum.matches(Accounts.CARD)) throw new Fail("0001", "卡号格式错误");
        if (!phone.matches(Accounts.PHONE)) throw new Fail("0001", "手机号格式错误");
        if (card(mercNum, cardNum, true) != null) throw new Fail("0001", "该卡已绑定");
        JsonObject c = card(mercNum, cardNum, false);
        if (c == null) {
            c = new JsonObject();
            c.addProperty("mercNum", mercNum);
            c.addProperty("cardNum", cardNum);
            c.addProperty("bound", false);
            state().array("cards").add(c);
        }
        fill(c, p);
        state().issueSms(phone);
        return map("code", "0000", "msg", "验证码已发送至预留手机号", "response", "QB" + System.currentTimeMillis());
    }

    private static Object confirm(Map<String, String> p) {
        String mercNum = need(p, "mercNum");
        String cardNum = need(p, "cardNum");
        String code = need(p, "smsCode");
        JsonObject c = card(mercNum, cardNum, false);
        if (c == null) throw new Fail("0001", "请先提交绑卡信息");
        state().checkSms(s(c, "cardPhone"), code);
        c.addProperty("bound", true);
        return done("绑卡成功");
    }

    private static Object update(Map<String, String> p) {
        String mercNum = need(p, "mercNum");
        JsonObject c = card(mercNum, need(p, "cardNum"), true);
        if (c == null) throw new Fail("0001", "卡片不存在");
        if (!opt(p, "cardPhone").isEmpty() && !opt(p, "cardPhone").matches(Accounts.PHONE)) {
            throw new Fail("0001", "手机号格式错误");
        }
        fill(c, p);
        return map("code", "00", "msg", "修改成功");
    }

    private static Object remove(Map<String, String> p, String key, String msg) {
        JsonObject c = card(need(p, "mercNum"), need(p, key), true);
        if (c == null) throw new Fail("0001", "卡片不存在");
        state().array("cards").remove(c);
        return done(msg);
    }

    /** ConDetail: the card's spending in the date range, grouped by type. */
    private static Object spending(Map<String, String> p) {
        JsonObject c = card(need(p, "mercNum"), need(p, "cardNo"), true);
        if (c == null) throw new Fail("0001", "卡片不存在");
        String type = opt(p, "merchantClass");
        String begin = opt(p, "beginDate");
        String end = opt(p, "endDate");
        if (!begin.isEmpty() && !end.isEmpty() && begin.compareTo(end) > 0) throw new Fail("0001", "开始日期不能晚于结束日期");
        Map<String, List<Object>> groups = new LinkedHashMap<>();
        Map<String, Double> sums = new LinkedHashMap<>();
        double total = 0;
        int count = 0;
        for (JsonElement e : consumption(c)) {
            JsonObject entry = e.getAsJsonObject();
            String date = s(entry, "transDate");
            if (!s(entry, "type").contains(type) || !begin.isEmpty() && date.compareTo(begin) < 0
                    || !end.isEmpty() && date.compareTo(end) > 0) continue;
            double amount = Double.parseDouble(s(entry, "transAmount"));
            groups.computeIfAbsent(s(entry, "type"), k -> new ArrayList<>())
                    .add(map("transDate", date, "transAmount", s(entry, "transAmount"), "merchantName", s(entry, "merchantName")));
            sums.merge(s(entry, "type"), amount, Double::sum);
            total += amount;
            count++;
        }
        List<Object> back = new ArrayList<>();
        for (String g : groups.keySet()) back.add(map("moneySum", money(sums.get(g)), "type", g, "lists", groups.get(g)));
        return map("code", "0000", "msg", "成功",
                "data", map("countMon", count, "traySum", Math.round(total * 100) / 100.0, "conDetailBack", back));
    }

    /** Reads the card number that the photo carries as a barcode or QR code. */
    private static Object recognize(Map<String, String> p) {
        try {
            if (!need(p, "action").startsWith("bankcard")) throw new Fail("0001", "不支持的识别类型");
            String data = need(p, "base64");
            byte[] bytes;
            try {
                bytes = Base64.getMimeDecoder().decode(data.substring(data.indexOf(',') + 1));
            } catch (IllegalArgumentException e) {
                throw new Fail("0001", "图片数据错误");
            }
            BufferedImage img = ImageIO.read(new ByteArrayInputStream(bytes));
            if (img == null) throw new Fail("0001", "图片格式错误");
            int w = img.getWidth(), h = img.getHeight();
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(w, h, img.getRGB(0, 0, w, h, null, 0, w))));
            Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
            String text;
            try {
                text = new MultiFormatReader().decode(bitmap, hints).getText();
            } catch (ReaderException e) {
                throw new Fail("0002", "识别失败，未找到卡号");
            }
            Matcher m = Pattern.compile(Accounts.CARD).matcher(text.replaceAll("[ -]", ""));
            if (!m.find()) throw new Fail("0002", "识别失败，未找到卡号");
            return ok("识别成功", map("cardno", m.group()));
        } catch (Fail f) {
            return map("code", f.code, "msg", f.getMessage(), "response", map("cardno", "[]"));
        } catch (java.io.IOException e) {
            return map("code", "0001", "msg", "图片格式错误", "response", map("cardno", "[]"));
        }
    }
}
