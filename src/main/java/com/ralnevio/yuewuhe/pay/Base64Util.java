/*
 * Converts between byte arrays and standard Base64 text over A–Z, a–z, 0–9, '+' and '/', with '='
 * padding. encode walks the input in 3-byte groups, each becoming 4 characters, and pads a final
 * partial group. decode strips whitespace, checks the length and the characters, and rebuilds
 * bytes from 4-character groups, allowing padding only in the last group. Both return null for
 * null input, and decode returns null rather than throwing for malformed text. Two static lookup
 * tables, built once in static blocks, map each direction.
 */
package com.ralnevio.yuewuhe.pay;

/**
 * Base64 encoding and decoding utilities.
 */
public final class Base64Util {

    /**
     * Returns null for null and an empty string for an empty array; otherwise it writes 4
     * characters for every started 3-byte group.
     */
    public static String encode(byte[] bArray) {
        String result = null;
        if (bArray == null) {
            return result;
        }
        if (bArray.length == 0) {
            result = "";
        } else {
            int bits = bArray.length * 8;
            // Example: 5 bytes give bits 40, so groups is 1 and pad is 16. res then holds 8 chars:
            // 4 from the full group, then 3 data chars and one '='.
            int pad = (bits % 24);
            int groups = (bits / 24);
            int padGroup = 0;
            if (pad != 0) {
                padGroup = 1;
            }
            char res[] = new char[(groups + padGroup) * 4];
            int bInd = 0;
            int rInd = 0;
            for (int g = 0; g < groups; g++) {
                byte b0 = bArray[bInd++];
                byte b1 = bArray[bInd++];
                byte b2 = bArray[bInd++];
                byte x2 = (byte) (b1 & 0x0F);
                byte x1 = (byte) ((b0 & (byte) 0x03));
                // Java's >> on a negative byte copies the sign bit, so the XOR clears the bits
                // shifted in. For b0 = -1 (0xFF), b0 >> 2 is 0xFF and XOR 0xC0 gives 0x3F, the top
                // six bits as 0..63. bb1 uses 0xF0 and bb2 uses 0xFC the same way.
                byte bb0 = (b0 & (byte) 0x80) == 0 ? (byte) (b0 >> 2)
                        : (byte) ((b0 >> 2) ^ (byte) 0xC0);
                byte bb1 = (b1 & (byte) 0x80) == 0 ? (byte) (b1 >> 4)
                        : (byte) ((b1 >> 4) ^ (byte) 0xF0);
                byte bb2 = (b2 & (byte) 0x80) == 0 ? (byte) (b2 >> 6)
                        : (byte) ((b2 >> 6) ^ (byte) 0xFC);
                res[rInd++] = encodeTable[bb0];
                // The second index puts the low two bits of b0 (x1) above the high four bits of
                // b1. The third puts the low four bits of b1 (x2) above the high two bits of b2.
                // The fourth is the low six bits of b2.
                res[rInd++] = encodeTable[bb1 | x1 << 4];
                res[rInd++] = encodeTable[bb2 | x2 << 2];
                res[rInd++] = encodeTable[b2 & 0x3F];
            }
            // remaining bits: 8 = one trailing byte, 16 = two trailing bytes
            switch (pad) {
            case 8:
                byte b0 = bArray[bInd++];
                // The missing second byte is taken as zero, so only b0's bits reach the two data
                // characters, which are followed by two '=' signs.
                byte b1 = (byte) 0;
                byte x1 = (byte) ((b0 & (byte) 0x03));
                byte bb0 = (b0 & (byte) 0x80) == 0 ? (byte) (b0 >> 2)
                        : (byte) ((b0 >> 2) ^ (byte) 0xC0);
                byte bb1 = (b1 & (byte) 0x80) == 0 ? (byte) (b1 >> 4)
                        : (byte) ((b1 >> 4) ^ (byte) 0xF0);
                res[rInd++] = encodeTable[bb0];
                res[rInd++] = encodeTable[bb1 | x1 << 4];
                res[rInd++] = padChar;
                res[rInd++] = padChar;
                break;
            case 16:
                b0 = bArray[bInd++];
                b1 = bArray[bInd++];
                // With two trailing bytes the missing third byte is zero, giving three data
                // characters and one '='.
                byte b2 = (byte) 0;
                byte x2 = (byte) (b1 & 0x0F);
                x1 = (byte) ((b0 & (byte) 0x03));
                bb0 = (b0 & (byte) 0x80) == 0 ? (byte) (b0 >> 2)
                        : (byte) ((b0 >> 2) ^ (byte) 0xC0);
                bb1 = (b1 & (byte) 0x80) == 0 ? (byte) (b1 >> 4)
                        : (byte) ((b1 >> 4) ^ (byte) 0xF0);
                byte bb2 = (b2 & (byte) 0x80) == 0 ? (byte) (b2 >> 6)
                        : (byte) ((b2 >> 6) ^ (byte) 0xFC);
                res[rInd++] = encodeTable[bb0];
                res[rInd++] = encodeTable[bb1 | x1 << 4];
                res[rInd++] = encodeTable[bb2 | x2 << 2];
                res[rInd++] = padChar;
                break;
            }
            result = new String(res);
        }
        return result;
    }

    /**
     * Used to pad encode's output and, in decode, to recognise padding in the last group.
     */
    private static char padChar = '=';

    /**
     * Returns null for null input, for a stripped length not divisible by 4, or for any character
     * outside the alphabet. An empty or all-whitespace string yields an empty array.
     */
    public static byte[] decode(String str) {
        byte[] res = null;
        if (str == null) {
            return res;
        }
        char[] cArray = str.toCharArray();
        // stripWhitespace compacts cArray in place and returns how many characters it kept;
        // characters past that count are leftovers and are never read.
        int cLen = stripWhitespace(cArray);
        if (cLen % 4 != 0) {
            return res;
        }
        if (cLen == 0) {
            res = new byte[0];
        } else {
            int groups = (cLen / 4);
            int bytes3 = (groups * 3);
            // Sized for groups * 3 bytes; a padded last group returns a shorter copy instead of
            // this array.
            byte[] bArray = new byte[bytes3];
            int cInd = 0;
            int bInd = 0;
            int i = 0;
            // Every group except the last must be four alphabet characters; padding is accepted
            // only in the final group handled below.
            for (i = 0; i < groups - 1; i++) {
                char c0 = cArray[cInd++];
                if (!isBase64Char(c0)) {
                    return res;
                }
                char c1 = cArray[cInd++];
                if (!isBase64Char(c1)) {
                    return res;
                }
                char c2 = cArray[cInd++];
                if (!isBase64Char(c2)) {
                    return res;
                }
                char c3 = cArray[cInd++];
                if (!isBase64Char(c3)) {
                    return res;
                } else {
                    byte b0 = decodeTable[c0];
                    byte b1 = decodeTable[c1];
                    byte b2 = decodeTable[c2];
                    byte b3 = decodeTable[c3];
                    // Each character holds six bits. The first byte is c0's six bits with the top
                    // two bits of c1. The second is c1's low four bits with c2's top four. The
                    // third is c2's low two bits with all six of c3.
                    bArray[bInd++] = (byte) (b0 << 2 | b1 >> 4);
                    bArray[bInd++] = (byte) ((b1 & 0x0F) << 4
                            | (b2 >> 2 & 0x0F));
                    bArray[bInd++] = (byte) (b2 << 6 | b3);
                }
            }
            char c0 = cArray[cInd++];
            if (!isBase64Char(c0)) {
                return res;
            }
            char c1 = cArray[cInd++];
            if (!isBase64Char(c1)) {
                return res;
            }
            char c2 = cArray[cInd++];
            char c3 = cArray[cInd++];
            if (!isBase64Char(c2) || !isBase64Char(c3)) {
                // The form 'xx==' carries one byte, and text whose c1 has nonzero low four bits is
                // rejected because that byte cannot hold them.
                if (isPadding(c2) && isPadding(c3)) {
                    if ((decodeTable[c1] & 0x0F) != 0) {
                        return res;
                    }
                    // After the loop i equals groups - 1 and bInd equals i * 3, so the extra byte
                    // lands right after the copied full groups.
                    byte[] tmp = new byte[i * 3 + 1];
                    System.arraycopy(bArray, 0, tmp, 0, i * 3);
                    byte b0 = decodeTable[c0];
                    byte b1 = decodeTable[c1];
                    tmp[bInd] = (byte) (b0 << 2 | b1 >> 4);
                    return tmp;
                } else if (isBase64Char(c2) && isPadding(c3)) {
                    byte b2 = decodeTable[c2];
                    if ((b2 & 0x03) != 0) {
                        return res;
                    }
                    byte[] tmp = new byte[i * 3 + 2];
                    System.arraycopy(bArray, 0, tmp, 0, i * 3);
                    byte b0 = decodeTable[c0];
                    byte b1 = decodeTable[c1];
                    tmp[bInd++] = (byte) (b0 << 2 | b1 >> 4);
                    tmp[bInd] = (byte) ((b1 & 0x0F) << 4 | (b2 >> 2 & 0x0F));
                    return tmp;
                } else {
                    // Any other mix, such as '=' in c2 followed by a data character in c3, is
                    // rejected.
                    return res;
                }
            } else {
                byte b0 = decodeTable[c0];
                byte b1 = decodeTable[c1];
                byte b2 = decodeTable[c2];
                byte b3 = decodeTable[c3];
                bArray[bInd++] = (byte) (b0 << 2 | b1 >> 4);
                bArray[bInd++] = (byte) ((b1 & 0x0F) << 4 | (b2 >> 2 & 0x0F));
                bArray[bInd++] = (byte) (b2 << 6 | b3);
            }
            res = bArray;
        }
        return res;
    }

    /**
     * Maps an ASCII code to its 6-bit value, or to -1 for characters outside the alphabet.
     * isBase64Char checks c < 128 first, so larger chars never index this table.
     */
    private static byte[] decodeTable = new byte[128];
    static {
        int i;
        for (i = 0; i < 128; i++) {
            decodeTable[i] = (byte) -1;
        }
        for (i = 'Z'; i >= 'A'; i--) {
            decodeTable[i] = (byte) (i - 'A');
        }
        for (i = 'z'; i >= 'a'; i--) {
            decodeTable[i] = (byte) (i - 'a' + 26);
        }
        for (i = '9'; i >= '0'; i--) {
            decodeTable[i] = (byte) (i - '0' + 52);
        }
        decodeTable['+'] = 62;
        decodeTable['/'] = 63;
    }
   
    /**
     * Keeps every character except space, CR, LF and tab, shifting the kept ones left; a null
     * array counts as zero characters.
     */
    private static int stripWhitespace(char[] cArray) {
        int cInd = 0;
        if (cArray != null) {
            int cLen = cArray.length;
            for (int i = 0; i < cLen; i++) {
                if (!isWhitespace(cArray[i])) {
                    cArray[cInd++] = cArray[i];
                }
            }
        }
        return cInd;
    }

    private static boolean isWhitespace(char c) {
        return (c == ' ' || c == '\r' || c == '\n' || c == '\t');
    }

    private static boolean isBase64Char(char c) {
        return (c < 128 && decodeTable[c] != -1);
    }

    private static boolean isPadding(char c) {
        return (c == padChar);
    }

    /**
     * Maps index 0..63 to its character, in the same order that decodeTable inverts.
     */
    private static char[] encodeTable = new char[64];
    static {
        int ind = 0;
        for (char c = 'A'; c <= 'Z'; c++) {
            encodeTable[ind++] = c;
        }
        for (char c = 'a'; c <= 'z'; c++) {
            encodeTable[ind++] = c;
        }
        for (char c = '0'; c <= '9'; c++) {
            encodeTable[ind++] = c;
        }
        encodeTable[ind++] = '+';
        encodeTable[ind++] = '/';
    }
}
