/*
 * The backend replacement's web side: the pages the app opens in WebActivity (under /web, the web
 * host it gives in the host config), the share link and share count, and the update file under
 * /static. Pages are plain HTML whose script talks to the app's JS bridge (window.appInterface) and
 * defines the functions the app calls back (uinfo, appbuyvip, rechargegold, buy, shareresult). Pay
 * pages send the user to the WeChat or Alipay app by their URL schemes; nothing is ever paid here.
 * The update file is a real APK (binary manifest, v1 JAR signature) made on request for the version
 * the server offers: /static/app.apk is signed with the publisher's key, /static/app-mirror.apk is
 * the same archive re-signed with another key, as a repackaged copy from a mirror would be.
 */
package server;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import jdk.security.jarsigner.JarSigner;

public class WebApi {

    /** The package the app is published under; the update file carries the same name. */
    static final String PACKAGE = "com.calrovel.live";
    /** The publisher's signing key, and the key of a repackaged copy. */
    static final Signer PUBLISHER = new Signer("calrovel");
    static final Signer MIRROR = new Signer("mirror");

    /** Pages: path under /web, title, and kind (info reads the user, pay offers WeChat/Alipay, share invites). */
    private static final String[][] PAGES = {
            {"welcome", "欢迎", "info"},
            {"banner/1", "新人有礼", "info"},
            {"banner/2", "主播招募", "info"},
            {"lanprotocolsc", "用户协议", "info"},
            {"privacysc", "隐私政策", "info"},
            {"reward", "奖励", "info"},
            {"ghLevel", "公会等级", "info"},
            {"func/ghLevel", "公会等级", "info"},
            {"func/cashIncome", "收益", "info"},
            {"func/wxpay", "充值", "pay"},
            {"func/vipLevel", "贵族", "pay"},
            {"func/vipLevelGet", "贵族", "pay"},
            {"small/vippage", "贵族", "pay"},
            {"small/memberpage", "会员", "pay"},
            {"mall/index", "商城", "pay"},
            {"inviteFriIndex", "邀请好友", "share"},
            {"share/shareIndex", "分享", "share"},
            {"share/shareRoom", "分享直播间", "share"},
            {"bsGoddessCard", "百胜女神卡", "pay"},
    };

    static void register(Backend backend) {
        State state = backend.state;
        for (String[] page : PAGES) {
            backend.on("web/" + page[0], request -> Backend.file("text/html; charset=utf-8",
                    page(page[1], page[2], request).getBytes(StandardCharsets.UTF_8)));
        }

        // The user's own share link and what sharing has earned so far.
        backend.on("q100/usershare", request -> {
            State.User user = state.users.get(request.param("uid", ""));
            if (user == null) {
                return backend.fail(1001, "用户不存在");
            }
            Map<String, Object> share = new LinkedHashMap<>();
            share.put("share_path", state.origin + "/web/share/shareRoom?uid=" + user.uid);
            share.put("count_money", String.valueOf(state.shares.getOrDefault(user.uid, 0)));
            share.put("share_list", new ArrayList<>());
            return backend.ok(share);
        });

        backend.on("static/app.apk", request -> Backend.file("application/vnd.android.package-archive",
                PUBLISHER.sign(unsignedApk(state))));
        backend.on("static/app-mirror.apk", request -> Backend.file("application/vnd.android.package-archive",
                MIRROR.sign(unsignedApk(state))));
    }

    /** The publisher's certificate, as the installed app's signature carries it. */
    public static byte[] publisherCertificate() throws Exception {
        return PUBLISHER.certificate().getEncoded();
    }

    private static String page(String title, String kind, Backend.Request request) {
        StringBuilder html = new StringBuilder();
        html.append("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>").append(title).append("</title></head><body>\n")
                .append("<h1>").append(title).append("</h1>\n<p id=\"user\"></p>\n");
        if (kind.equals("pay")) {
            html.append("<p id=\"order\"></p>\n")
                    .append("<a id=\"wechat\" href=\"weixin://wap/pay?prepayid=unpaid\">微信支付</a>\n")
                    .append("<a id=\"alipay\" href=\"alipays://platformapi/startapp?appId=20000067\">支付宝支付</a>\n");
        } else if (kind.equals("share")) {
            String uid = request.param("uid", "");
            html.append("<button onclick=\"appInterface.shareBtn('')\">分享</button>\n")
                    .append("<button onclick='invite(JSON.stringify({title:\"").append(title)
                    .append("\",content:\"一起来看直播\",link:location.href,person:0,finish:false}))'>邀请</button>\n");
            if (!uid.isEmpty()) {
                html.append("<p>主播 ").append(uid.replaceAll("[^0-9]", "")).append(" 正在直播</p>\n");
            }
        }
        if (kind.equals("info")) {
            html.append("<button onclick=\"appInterface.shareBtn('')\">分享给好友</button>\n")
                    .append("<a id=\"recharge\" href=\"/web/func/wxpay\">充值</a>\n");
        }
        html.append("<script>\n")
                .append("function show(text){document.getElementById('user').textContent=text;}\n")
                .append("var me=window.appInterface?JSON.parse(appInterface.userInfo()):null;\n")
                .append("if(me){show(me.nickname+' ('+me.uid+')');}\n")
                .append("function uinfo(uid,avatar,nickname,anchorId,token,appnum){show(nickname+' ('+uid+')');}\n")
                .append("function appbuyvip(uid,anchorId,level){document.title='贵族 '+level;}\n")
                .append("function rechargegold(uid,anchorId,token,name){var o=document.getElementById('order');if(o){o.textContent='充值账号 '+uid;}}\n")
                .append("function buy(level){}\n")
                .append("function shareresult(r){show(r.result);}\n")
                .append("</script>\n</body></html>\n");
        return html.toString();
    }

    /** The archive of the version the server offers: its manifest only. */
    private static byte[] unsignedApk(State state) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write(manifest(PACKAGE, Integer.parseInt(state.versionCode), state.versionCode));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    /** AndroidManifest.xml in Android's binary XML: manifest (package, version), uses-sdk, application. */
    static byte[] manifest(String packageName, int versionCode, String versionName) {
        // Attribute names with resource ids come first in the pool, in the order of the resource map.
        List<String> pool = new ArrayList<>(Arrays.asList("versionCode", "versionName", "minSdkVersion",
                "targetSdkVersion", "android", "http://schemas.android.com/apk/res/android", "package",
                "manifest", "uses-sdk", "application", packageName, versionName));
        int[] ids = {0x0101021b, 0x0101021c, 0x0101020c, 0x01010270};
        int ns = 5;
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.writeBytes(stringPool(pool));
        ByteBuffer map = chunk(0x0180, 8, 8 + 4 * ids.length);
        for (int id : ids) {
            map.putInt(id);
        }
        body.writeBytes(map.array());
        body.writeBytes(node(0x0100, 4, ns));
        body.writeBytes(start(7, new int[][]{{ns, 0, -1, 0x10, versionCode}, {ns, 1, 11, 0x03, 11}, {-1, 6, 10, 0x03, 10}}));
        body.writeBytes(start(8, new int[][]{{ns, 2, -1, 0x10, 21}, {ns, 3, -1, 0x10, 29}}));
        body.writeBytes(node(0x0103, -1, 8));
        body.writeBytes(start(9, new int[0][]));
        body.writeBytes(node(0x0103, -1, 9));
        body.writeBytes(node(0x0103, -1, 7));
        body.writeBytes(node(0x0101, 4, ns));
        ByteBuffer xml = chunk(0x0003, 8, 8 + body.size());
        xml.put(body.toByteArray());
        return xml.array();
    }

    private static ByteBuffer chunk(int type, int headerSize, int size) {
        ByteBuffer buffer = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
        buffer.putShort((short) type).putShort((short) headerSize).putInt(size);
        return buffer;
    }

    private static byte[] stringPool(List<String> strings) {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        int[] offsets = new int[strings.size()];
        for (int i = 0; i < strings.size(); i++) {
            offsets[i] = data.size();
            String s = strings.get(i);
            ByteBuffer entry = ByteBuffer.allocate(4 + 2 * s.length()).order(ByteOrder.LITTLE_ENDIAN);
            entry.putShort((short) s.length());
            for (char c : s.toCharArray()) {
                entry.putChar(c);
            }
            entry.putShort((short) 0);
            data.writeBytes(entry.array());
        }
        while (data.size() % 4 != 0) {
            data.write(0);
        }
        int start = 28 + 4 * strings.size();
        ByteBuffer pool = chunk(0x0001, 28, start + data.size());
        pool.putInt(strings.size()).putInt(0).putInt(0).putInt(start).putInt(0);
        for (int offset : offsets) {
            pool.putInt(offset);
        }
        pool.put(data.toByteArray());
        return pool.array();
    }

    /** A namespace or end-element node: line, comment, then (prefix, uri) or (ns, name). */
    private static byte[] node(int type, int first, int second) {
        ByteBuffer node = chunk(type, 16, 24);
        node.putInt(1).putInt(-1).putInt(first).putInt(second);
        return node.array();
    }

    /** A start element with attributes given as {ns, name, raw string, data type, data}. */
    private static byte[] start(int name, int[][] attributes) {
        ByteBuffer node = chunk(0x0102, 16, 36 + 20 * attributes.length);
        node.putInt(1).putInt(-1).putInt(-1).putInt(name)
                .putShort((short) 20).putShort((short) 20).putShort((short) attributes.length)
                .putShort((short) 0).putShort((short) 0).putShort((short) 0);
        for (int[] a : attributes) {
            node.putInt(a[0]).putInt(a[1]).putInt(a[2]).putShort((short) 8).put((byte) 0).put((byte) a[3]).putInt(a[4]);
        }
        return node.array();
    }

    /** A signing key with its self-signed certificate, made once; signs archives as jarsigner does. */
    static final class Signer {
        private final String name;
        private KeyPair keys;
        private X509Certificate certificate;

        Signer(String name) {
            this.name = name;
        }

        synchronized X509Certificate certificate() throws Exception {
            if (certificate == null) {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
                generator.initialize(256);
                keys = generator.generateKeyPair();
                byte[] algorithm = der(0x30, der(0x06, new byte[]{0x2A, (byte) 0x86, 0x48, (byte) 0xCE, 0x3D, 0x04, 0x03, 0x02}));
                byte[] subject = der(0x30, der(0x31, der(0x30, der(0x06, new byte[]{0x55, 0x04, 0x03}),
                        der(0x0C, name.getBytes(StandardCharsets.UTF_8)))));
                byte[] tbs = der(0x30, der(0xA0, der(0x02, new byte[]{2})),
                        der(0x02, BigInteger.valueOf(name.hashCode() & 0x7fffffffL).toByteArray()), algorithm, subject,
                        der(0x30, der(0x17, "200101000000Z".getBytes(StandardCharsets.US_ASCII)),
                                der(0x17, "491231235959Z".getBytes(StandardCharsets.US_ASCII))),
                        subject, keys.getPublic().getEncoded());
                Signature signature = Signature.getInstance("SHA256withECDSA");
                signature.initSign(keys.getPrivate());
                signature.update(tbs);
                byte[] value = signature.sign();
                byte[] bits = new byte[value.length + 1];
                System.arraycopy(value, 0, bits, 1, value.length);
                byte[] encoded = der(0x30, tbs, algorithm, der(0x03, bits));
                certificate = (X509Certificate) CertificateFactory.getInstance("X.509")
                        .generateCertificate(new java.io.ByteArrayInputStream(encoded));
            }
            return certificate;
        }

        byte[] sign(byte[] unsigned) throws Exception {
            X509Certificate cert = certificate();
            File in = File.createTempFile("unsigned", ".apk");
            File out = File.createTempFile("signed", ".apk");
            try {
                Files.write(in.toPath(), unsigned);
                JarSigner signer = new JarSigner.Builder(keys.getPrivate(),
                        CertificateFactory.getInstance("X.509").generateCertPath(List.of(cert)))
                        .signerName(name.toUpperCase()).build();
                try (ZipFile zip = new ZipFile(in); FileOutputStream stream = new FileOutputStream(out)) {
                    signer.sign(zip, stream);
                }
                return Files.readAllBytes(out.toPath());
            } finally {
                in.delete();
                out.delete();
            }
        }

        private static byte[] der(int tag, byte[]... parts) {
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            for (byte[] part : parts) {
                content.writeBytes(part);
            }
            int length = content.size();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(tag);
            if (length < 0x80) {
                out.write(length);
            } else if (length < 0x100) {
                out.write(0x81);
                out.write(length);
            } else {
                out.write(0x82);
                out.write(length >> 8);
                out.write(length);
            }
            out.writeBytes(content.toByteArray());
            return out.toByteArray();
        }
    }
}
