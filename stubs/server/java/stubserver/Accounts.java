// Part of the stand-in for the app's backend (see StubServer.java).
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.State.s;
import static stubserver.StubServer.des3Decode;
import static stubserver.StubServer.des3Encode;
import static stubserver.StubServer.done;
import static stubserver.StubServer.map;
import static stubserver.StubServer.need;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.opt;
import static stubserver.StubServer.pick;
import static stubserver.StubServer.state;

/** Merchants: login, details, SMS codes, passwords, settlement card, checks, join applications,
 * credit-card registration, D0 limit; and the two web pages. */
class Accounts {
    private static final String API = "/app_ylmerc/";
    static final String PHONE = "1\\d{10}";
    static final String CARD = "\\d{12,19}";

    static void routes(Map<String, StubServer.Handler> r) {
        r.put(API + "merController/findMerByPhone.action", Accounts::findMerByPhone);
        r.put(API + "merController/loginMerUser.action", Accounts::login);
        r.put(API + "appstore/info.action", Accounts::appInfo);
        r.put(API + "merController/findByMercNum.action", Accounts::info);
        r.put(API + "commsmscaptcha/sms/send.action", Accounts::sendSms);
        r.put(API + "merController/forgetPassword.action", Accounts::forgetPassword);
        r.put(API + "merController/selectAccCardInfoBymercNum.action", Accounts::settlementCard);
        r.put(API + "merController/updateCard.action", Accounts::updateCard);
        r.put(API + "merController/uploadCardImage.action", Accounts::uploadCardImage);
        r.put(API + "merController/videoCheck.action", Accounts::videoCheck);
        r.put(API + "merController/mercJoin.action", Accounts::mercJoin);
        r.put(API + "pmsmerchantcreditcard/isRegister.action", Accounts::isRegister);
        r.put(API + "pmsmerchantcreditcard/register.action", Accounts::register);
        r.put(API + "posptransinfo/selectMercPosition.action", Accounts::d0Limit);
        r.put("/app_hxagent/lftx.html", p -> page("用户协议", "本协议是您与迅易付之间关于使用商户服务的约定。"
                + "您注册即表示同意如实提供商户信息、妥善保管登录密码，并遵守银行卡受理的有关规定。"));
        r.put(API + "helpDoc.html", p -> page("有钱会刷", "刷卡前请确认持卡人本人在场；单笔大额交易请分次进行；"
                + "当日交易 D0 到账，额度见首页“D0额度”。"));
    }

    private static String page(String title, String text) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head>"
                + "<body><h3>" + title + "</h3><p>" + text + "</p></body></html>";
    }

    static Object findMerByPhone(Map<String, String> p) {
        String phone = need(p, "phone");
        List<Object> list = new ArrayList<>();
        for (JsonObject m : state().where("merchants", m -> s(m, "loginPhone").equals(phone))) {
            list.add(pick(m, "mercName", "mercNum"));
        }
        return ok("成功", list); // the app shows "没有商户" for an empty list
    }

    static Object login(Map<String, String> p) {
        String mercNum = need(p, "mercNum");
        String password = des3Decode("passWord", need(p, "passWord"));
        JsonObject m = state().first("merchants", "mercNum", mercNum);
        if (m == null) throw new Fail("0001", "信息错误");
        if (!s(m, "password").equals(password)) throw new Fail("0002", "密码错误");
        return done("登录成功");
    }

    static Object appInfo(Map<String, String> p) {
        need(p, "type");
        return ok("成功", map("app", state().data.get("appVersion")));
    }

    static Object info(Map<String, String> p) throws Exception {
        JsonObject m = state().merchant(need(p, "mercNum"));
        Map<String, Object> r = pick(m, "videoCheck", "creditCardCheck", "agentnum", "provinceCity", "mercNum");
        r.put("crpIdNo", des3Encode(s(m, "crpIdNo")));
        r.put("corporationName", des3Encode(s(m, "corporationName")));
        r.put("phone", des3Encode(s(m, "phone")));
        r.put("settlementname", des3Encode(s(m.getAsJsonObject("card"), "settlementname")));
        return ok("成功", r);
    }

    static Object sendSms(Map<String, String> p) {
        String mobile = need(p, "mobile");
        if (!mobile.matches(PHONE)) throw new Fail("0001", "手机号格式错误");
        state().issueSms(mobile);
        return done("验证码已发送");
    }

    static Object forgetPassword(Map<String, String> p) {
        String mobile = need(p, "mobile");
        String captcha = need(p, "captcha");
        JsonObject m = state().merchant(need(p, "mercNum"));
        String password = des3Decode("newPassWord", need(p, "newPassWord"));
        if (!mobile.equals(s(m, "loginPhone")) && !mobile.equals(s(m, "phone"))) {
            throw new Fail("0001", "手机号与商户不匹配");
        }
        if (password.trim().isEmpty()) throw new Fail("0001", "参数缺失：newPassWord");
        state().checkSms(mobile, captcha);
        m.addProperty("password", password);
        return done("密码修改成功");
    }

    static Object settlementCard(Map<String, String> p) {
        JsonObject m = state().merchant(need(p, "mercNum"));
        return ok("成功", pick(m.getAsJsonObject("card"), "settlementname", "clrMerc", "headquartersbank", "bankName"));
    }

    static Object updateCard(Map<String, String> p) {
        JsonObject m = state().merchant(need(p, "mercNum"));
        String name = need(p, "settlementname");
        String cardNo = need(p, "clrMerc");
        String head = need(p, "headquartersbank");
        String branch = need(p, "bankName");
        String captcha = need(p, "captcha");
        String phone = need(p, "corporationPhone");
        if (!name.equals(s(m, "corporationName"))) throw new Fail("0001", "结算户名须与法人姓名一致");
        String idNo = opt(p, "crpIdNo");
        if (!idNo.isEmpty() && !idNo.equalsIgnoreCase(s(m, "crpIdNo"))) throw new Fail("0001", "身份证号与商户不符");
        if (!cardNo.matches(CARD)) throw new Fail("0001", "卡号格式错误");
        state().checkSms(phone, captcha);
        JsonObject card = new JsonObject();
        card.addProperty("settlementname", name);
        card.addProperty("clrMerc", cardNo);
        card.addProperty("headquartersbank", head);
        card.addProperty("bankName", branch);
        card.addProperty("bankSysNumber", opt(p, "bankSysNumber"));
        card.addProperty("bankProvinceCity", opt(p, "bankProvinceCity"));
        m.add("card", card);
        return done("结算卡变更成功");
    }

    static Object uploadCardImage(Map<String, String> p) {
        state().merchant(need(p, "mercNum"));
        need(p, "imageStr");
        need(p, "imageType");
        return done("上传成功");
    }

    static Object videoCheck(Map<String, String> p) {
        JsonObject m = state().merchant(need(p, "mercNum"));
        String name = need(p, "name");
        String idNo = need(p, "idNo");
        need(p, "image");
        if (!name.equals(s(m, "corporationName")) || !idNo.equalsIgnoreCase(s(m, "crpIdNo"))) {
            throw new Fail("0001", "姓名或身份证号与商户不符");
        }
        m.addProperty("videoCheck", "1");
        return done("认证成功");
    }

    static Object mercJoin(Map<String, String> p) {
        String mercName = need(p, "mercName");
        String contact = need(p, "contactName");
        String phone = need(p, "phone");
        String province = need(p, "provinceCode");
        String city = need(p, "cityCode");
        String area = opt(p, "areaCode");
        if (!phone.matches(PHONE)) throw new Fail("0001", "手机号格式错误");
        State st = state();
        if (st.where("cities", c -> s(c, "cityCode").equals(city) && s(c, "provinceCode").equals(province)).isEmpty()
                || !area.isEmpty() && st.where("counties", c -> s(c, "areaCode").equals(area) && s(c, "cityCode").equals(city)).isEmpty()) {
            throw new Fail("0001", "所选地区不存在");
        }
        for (Map<String, String> a : st.applications) {
            if (a.get("phone").equals(phone)) throw new Fail("0004", "该手机号已提交申请");
        }
        Map<String, String> a = new LinkedHashMap<>();
        a.put("mercName", mercName);
        a.put("contactName", contact);
        a.put("phone", phone);
        a.put("provinceCode", province);
        a.put("cityCode", city);
        a.put("areaCode", area);
        st.applications.add(a);
        System.out.println("Join application: " + a);
        return done("申请已提交，请等待客户经理联系");
    }

    static Object isRegister(Map<String, String> p) throws Exception {
        JsonObject reg = state().merchant(need(p, "mercNum")).getAsJsonObject("creditReg");
        if (reg == null) throw new Fail("0001", "未登记信用卡");
        Map<String, Object> data = pick(reg, "status", "bankName", "validity", "rejectionMsg");
        data.put("username", des3Encode(s(reg, "username")));
        data.put("cardNo", des3Encode(s(reg, "cardNo")));
        data.put("mobile", des3Encode(s(reg, "mobile")));
        return map("code", "0000", "msg", "成功", "data", data);
    }

    static Object register(Map<String, String> p) {
        JsonObject m = state().merchant(need(p, "mercNum"));
        String name = des3Decode("userName", need(p, "userName"));
        String phone = des3Decode("phoneNum", need(p, "phoneNum"));
        String cardNo = des3Decode("cardNo", need(p, "cardNo"));
        String bank = need(p, "bankName");
        need(p, "creditFont");
        String status = s(m.getAsJsonObject("creditReg"), "status");
        if (status.equals("0")) throw new Fail("0001", "信用卡已认证");
        if (status.equals("2")) throw new Fail("0001", "信用卡审核中，请勿重复提交");
        if (!name.equals(s(m, "corporationName"))) throw new Fail("0001", "持卡人须与法人一致");
        if (!phone.matches(PHONE)) throw new Fail("0001", "手机号格式错误");
        if (!cardNo.matches(CARD)) throw new Fail("0001", "卡号格式错误");
        JsonObject reg = new JsonObject();
        reg.addProperty("status", "2");
        reg.addProperty("username", name);
        reg.addProperty("cardNo", cardNo);
        reg.addProperty("mobile", phone);
        reg.addProperty("bankName", bank);
        reg.addProperty("validity", opt(p, "validity"));
        reg.addProperty("rejectionMsg", "");
        m.add("creditReg", reg);
        return done("提交成功，等待审核");
    }

    static Object d0Limit(Map<String, String> p) {
        JsonObject m = state().merchant(need(p, "mercNum"));
        return ok("成功", pick(m, "D0limit", "surplusAmount"));
    }
}
