// Part of the stand-in for the app's backend (see StubServer.java).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The server's data: the seed file as loaded (then changed by the calls), SMS codes and join applications. */
class State {
    private static final Pattern RELATIVE_DATE = Pattern.compile("today([+-]\\d+)?");
    private static final long SMS_LIFETIME_MS = 5 * 60 * 1000;
    private static final Random RANDOM = new SecureRandom();

    final JsonObject data;
    final Map<String, String[]> sms = new HashMap<>(); // mobile -> {code, issued millis}
    final List<Map<String, String>> applications = new ArrayList<>();

    State() throws Exception {
        String path = System.getProperty("xfb.seed", "stubs/server/seed.json");
        String text = new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        data = JsonParser.parseString(text).getAsJsonObject();
        resolveDates(data);
    }

    /** Replaces "today", "today-N", "today+N" strings by dates relative to the load day. */
    private static void resolveDates(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            for (String k : new ArrayList<>(o.keySet())) {
                JsonElement v = o.get(k);
                if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString()) {
                    Matcher m = RELATIVE_DATE.matcher(v.getAsString());
                    if (m.matches()) {
                        int days = m.group(1) == null ? 0 : Integer.parseInt(m.group(1));
                        o.add(k, new JsonPrimitive(LocalDate.now().plusDays(days).toString()));
                    }
                } else {
                    resolveDates(v);
                }
            }
        } else if (e.isJsonArray()) {
            for (JsonElement v : e.getAsJsonArray()) resolveDates(v);
        }
    }

    static String s(JsonObject o, String key) {
        JsonElement v = o == null ? null : o.get(key);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    JsonArray array(String name) {
        if (!data.has(name)) data.add(name, new JsonArray());
        return data.getAsJsonArray(name);
    }

    List<JsonObject> where(String name, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : array(name)) {
            if (test.test(e.getAsJsonObject())) out.add(e.getAsJsonObject());
        }
        return out;
    }

    JsonObject first(String name, String key, String value) {
        List<JsonObject> found = where(name, o -> s(o, key).equals(value));
        return found.isEmpty() ? null : found.get(0);
    }

    /** The merchant with this number, or a failure "商户不存在". */
    JsonObject merchant(String mercNum) {
        JsonObject m = first("merchants", "mercNum", mercNum);
        if (m == null) throw new Fail("0001", "商户不存在");
        return m;
    }

    String issueSms(String mobile) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        sms.put(mobile, new String[]{code, String.valueOf(System.currentTimeMillis())});
        System.out.println("SMS to " + mobile + ": " + code);
        return code;
    }

    /** Checks and uses up the code last sent to this mobile. */
    void checkSms(String mobile, String code) {
        String[] sent = sms.get(mobile);
        if (sent == null || !sent[0].equals(code)) throw new Fail("0002", "验证码错误");
        if (System.currentTimeMillis() - Long.parseLong(sent[1]) > SMS_LIFETIME_MS) {
            sms.remove(mobile);
            throw new Fail("0003", "验证码已过期");
        }
        sms.remove(mobile);
    }
}
