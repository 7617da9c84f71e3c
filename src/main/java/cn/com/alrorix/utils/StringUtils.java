package cn.com.alrorix.utils;

public class StringUtils {

    /**
     * Mainland mobile number: 11 digits starting with 1.
     */
    public static boolean isMobileNO(String mobiles) {
        // matches requires the whole string to fit the pattern, so "13800000001" passes but
        // "+8613800000001" or a 12-digit string fails; a null argument throws
        // NullPointerException.
        return mobiles.matches("1[3-9]\\d{9}");
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * Decodes a hex string of GBK bytes; "" when it is not one.
     */
    public static String hexToStringGBK(String hex) {
        try {
            // An odd length drops the last hex digit: "41424" gives two bytes, 0x41 and 0x42.
            byte[] bytes = new byte[hex.length() / 2];
            for (int i = 0; i < bytes.length; i++) {
                // A pair that is not hex throws NumberFormatException, which the catch below turns
                // into "".
                bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
            }
            return new String(bytes, "GBK");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Encodes the text as upper-case hex of its GBK bytes.
     */
    public static String hanzi2Hex(String str) {
        StringBuilder sb = new StringBuilder();
        try {
            byte[] bytes = str.getBytes("GBK");
            for (byte b : bytes) {
                // b & 0xff keeps a negative byte in 0..255, so the byte 0xB0 prints as "B0" and
                // not as a sign-extended value.
                sb.append(String.format("%02X", b & 0xff));
            }
        } catch (java.io.UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * Writes every char as a \\uXXXX escape (4 lower-case hex digits).
     */
    public static String enUnicode(String str) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            // Each UTF-16 unit is escaped on its own, so a character outside the BMP becomes two
            // escapes, one for each half of its surrogate pair.
            sb.append(String.format("\\u%04x", (int) str.charAt(i)));
        }
        return sb.toString();
    }
}
