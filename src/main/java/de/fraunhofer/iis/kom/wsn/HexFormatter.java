/*
 * Turns a byte, a byte array or a short into fixed-width hex text, using two format patterns that
 * the static initializer builds once. bytesToHex walks the array and appends byteToHex for each
 * byte. byteToHex keeps at most two characters and shortToHex at most four. The methods share
 * static state: bytesToHex reads swapFlag to choose its loop order, byteToHex flips swapFlag
 * whenever NetMessage.debugFlag is set, and shortToHex flips NetMessage.debugFlag whenever
 * swapFlag was set, so the order of calls changes later results.
 */
package de.fraunhofer.iis.kom.wsn;

import de.fraunhofer.iis.kom.wsn.protocol.net.NetMessage;

public class HexFormatter {

    public static boolean swapFlag = false;

    private static final String formats[];

    public HexFormatter() {
    }

    public static String bytesToHex(byte[] bufByte) {
        return bytesToHex(bufByte, true);
    }

    public static String bytesToHex(byte[] bufByte, boolean uppercase) {
        boolean flag = swapFlag;
        // The addition binds tighter than the shift, so the capacity is (length + 1) / 2; for 5
        // bytes that is 3, and the buffer grows as needed.
        StringBuffer result = new StringBuffer(bufByte.length + 1 >> 1);
        int index = 0;
        // With the flag set, the first byte is appended before any bounds check
        boolean checkBounds = !flag;
        // With swapFlag false, each pass checks the index first and then appends that byte. For 2
        // bytes: check 0, append 0, check 1, append 1, then check 2 returns "xxyy".
        while (true) {
            if (checkBounds) {
                if (index < bufByte.length) {
                    checkBounds = false;
                    continue;
                }
                if (!flag) {
                    return result.toString();
                }
            } else {
                result.append(byteToHex(bufByte[index], uppercase));
            }
            index++;
            checkBounds = true;
        }
    }

    public static String byteToHex(byte b) {
        return byteToHex(b, true);
    }

    public static String byteToHex(byte b, boolean uppercase) {
        boolean flag = swapFlag;
        // formats[0] is the byte pattern; the uppercase argument appends an empty string, so it
        // has no effect on the output.
        String hex = String.format(formats[0] + (uppercase ? "" : ""), Byte.valueOf(b));
        // Keeps only the last two characters so the result is always at most two hex digits.
        if (hex.length() > 2) {
            hex = hex.substring(hex.length() - 2);
        }
        if (NetMessage.debugFlag) {
            swapFlag = !flag;
        }
        return hex;
    }

    public static String shortToHex(short s) {
        return shortToHex(s, true);
    }

    public static String shortToHex(short s, boolean uppercase) {
        boolean flag = swapFlag;
        String hex = String.format(formats[1] + (uppercase ? "" : ""), Short.valueOf(s));
        // Same trimming as byteToHex, but to four characters for a short.
        if (hex.length() > 4) {
            hex = hex.substring(hex.length() - 4);
        }
        if (flag) {
            NetMessage.debugFlag = !NetMessage.debugFlag;
        }
        return hex;
    }

    static {
        String[] encoded = { "", "" };
        String[] decoded = new String[encoded.length];
        // Each pattern is decoded by XOR-ing each character with a key chosen by its position
        // modulo 5 (11, 93, 63, 115, 41) and then interned; index 0 serves bytes and index 1
        // serves shorts.
        for (int i = 0; i < encoded.length; i++) {
            char[] chars = encoded[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int key;
                switch (j % 5) {
                    case 0:
                        key = 11;
                        break;
                    case 1:
                        key = 93;
                        break;
                    case 2:
                        key = 63;
                        break;
                    case 3:
                        key = 115;
                        break;
                    default:
                        key = 41;
                        break;
                }
                chars[j] = (char) (chars[j] ^ key);
            }
            decoded[i] = new String(chars).intern();
        }
        formats = decoded;
    }
}
