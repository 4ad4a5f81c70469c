/*
 * Gathers independent static helpers. Lat and Lon run the same BD-09 to GCJ-02 transform, and each
 * returns one component. getSign stores a new nonce and timestamp in static fields that getNonce
 * and getTime only read back, so a signed request must call all three in that order, with no other
 * getSign in between. The rest build a QR bitmap, check connectivity, strip digits and match
 * mobile numbers.
 */
package com.torbetra.tucat.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Static helpers: coordinate conversion, request signature, network check, QR code, input checks.
 */
public class Utils {

    private static final double X_PI = Math.PI * 3000.0 / 180.0;
    private static final String NONCE_CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    // getSign() 生成，getNonce()/getTime() 返回同一组
    private static String nonce = "";
    private static String timestamp = "";

    /**
     * 百度坐标(BD-09)转高德坐标(GCJ-02)，返回纬度
     */
    public static double Lat(double lat, double lon) {
        // Removes the fixed offsets and goes to polar form with small sine and cosine corrections,
        // under a thousandth of a degree; the result is read back as y here and as x in Lon.
        double x = lon - 0.0065, y = lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        return z * Math.sin(theta);
    }

    /**
     * 百度坐标(BD-09)转高德坐标(GCJ-02)，返回经度
     */
    public static double Lon(double lat, double lon) {
        double x = lon - 0.0065, y = lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        return z * Math.cos(theta);
    }

    /**
     * 生成新的随机串和时间戳(秒)，返回 MD5(timestamp + nonce) 的十六进制串
     */
    public static String getSign() {
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        // The nonce is 16 characters drawn from 62 letters and digits; the timestamp is in whole
        // seconds, so two calls in the same second differ only in the nonce.
        for (int i = 0; i < 16; i++) {
            sb.append(NONCE_CHARS.charAt(random.nextInt(NONCE_CHARS.length())));
        }
        nonce = sb.toString();
        timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        // Hashes the timestamp followed by the nonce as one string, e.g. "100" and "ab" hash
        // "100ab".
        return md5(timestamp + nonce);
    }

    /**
     * 上一次 getSign() 用的随机串
     */
    public static String getNonce() {
        return nonce;
    }

    /**
     * 上一次 getSign() 用的时间戳(秒)
     */
    public static String getTime() {
        return timestamp;
    }

    private static String md5(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes = md.digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : bytes) {
                // Masking to 0..255 avoids sign extension, and two lowercase hex digits per byte
                // give 32 characters for the 16-byte digest.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 是否有可用的网络连接
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, and that counts as not
        // connected.
        return info != null && info.isConnected();
    }

    /**
     * 生成 size x size 的二维码图片
     */
    public static Bitmap createQRCode(String content, int size) throws WriterException {
        Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
        // The matrix can be larger than requested when the code needs more modules, so the bitmap
        // takes its size from the matrix rather than from size.
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // The row-major index y * width + x matches the stride width passed to setPixels.
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * 去掉字符串里的数字
     */
    public static String filterNumber(String str) {
        // Only ASCII 0 to 9 are removed; full-width or other Unicode digits remain.
        return str.replaceAll("[0-9]", "");
    }

    /**
     * 大陆手机号：1 开头共 11 位
     */
    public static boolean isMobileNumber(String phone) {
        // The second digit must be 3 to 9, so 11 digits starting with 13 pass, while a number
        // starting with 12 or one of 10 digits fails; null throws NullPointerException.
        return phone.matches("^1[3-9]\\d{9}$");
    }
}
