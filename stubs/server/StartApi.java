/*
 * The backend replacement's start endpoints: the host config, the boot image, auto-login and the
 * version check.
 */
package server;

import java.io.ByteArrayOutputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

class StartApi {

    static void register(Backend backend) {
        State state = backend.state;

        // Every host the app uses is this server, so each URL it builds stays local.
        backend.on("hostconfig", request -> {
            Map<String, Object> config = new LinkedHashMap<>();
            config.put("zsapi", state.origin);
            config.put("zsweb", state.origin + "/web");
            config.put("gurl", state.origin + "/game");
            config.put("zsstatic", state.origin + "/static");
            config.put("zsimSdkAppId", 1400000001);
            config.put("zsimAccountType", 36862);
            config.put("zsimBigGroupID", ImPush.BIG_GROUP);
            config.put("zsimPrefix", ImPush.PREFIX);
            Map<String, Object> zhichi = new LinkedHashMap<>();
            zhichi.put("appKey", "local-support");
            zhichi.put("groupId", "1");
            config.put("zhichi", zhichi);
            return backend.ok(config);
        });

        backend.on("q100/qidong", request -> {
            Map<String, Object> boot = new LinkedHashMap<>();
            boot.put("img", state.origin + "/static/boot.png");
            boot.put("href", state.bootHref.isEmpty() ? "" : state.origin + state.bootHref);
            boot.put("title", state.bootTitle);
            return backend.ok(boot);
        });

        backend.on("static/boot.png", request -> Backend.file("image/png", png(0xFF7800)));

        backend.on("live/autoLogin", request -> {
            // Only an account with a live session (not sent offline or banned since) logs in again.
            State.User user = state.users.get(request.param("uid", ""));
            if (user == null || user.token == null) {
                return backend.fail(401, "登录已失效，请重新登录");
            }
            return backend.ok(LoginApi.loginModel(user));
        });

        backend.on("live/version", request -> {
            Map<String, Object> version = new LinkedHashMap<>();
            version.put("code", state.versionCode);
            version.put("url", state.origin + state.versionUrl);
            version.put("update_type", state.versionType);
            version.put("destxt", state.versionNote);
            version.put("version", state.versionCode);
            version.put("publish_time", "");
            return backend.ok(version);
        });
    }

    /** A small solid square PNG in the given colour. */
    static byte[] png(int rgb) throws Exception {
        int size = 32;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            raw.write(0);
            for (int x = 0; x < size; x++) {
                raw.write(rgb >> 16 & 0xff);
                raw.write(rgb >> 8 & 0xff);
                raw.write(rgb & 0xff);
            }
        }
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (DeflaterOutputStream out = new DeflaterOutputStream(zipped)) {
            raw.writeTo(out);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", new byte[]{0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0});
        chunk(png, "IDAT", zipped.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        int length = data.length;
        out.write(length >>> 24);
        out.write(length >>> 16);
        out.write(length >>> 8);
        out.write(length);
        byte[] tag = type.getBytes();
        out.writeBytes(tag);
        out.writeBytes(data);
        CRC32 crc = new CRC32();
        crc.update(tag);
        crc.update(data);
        long value = crc.getValue();
        out.write((int) (value >>> 24));
        out.write((int) (value >>> 16));
        out.write((int) (value >>> 8));
        out.write((int) value);
    }
}
