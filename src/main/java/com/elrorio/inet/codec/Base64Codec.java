/*
 * Turns bytes into base 64 characters and back, inserting CRLF line breaks into encoded output.
 * The static block fills DECODE_TABLE from the letter and digit ranges plus '+' and '/'. decode
 * uses that table to skip every character it cannot map, including line breaks. encode packs three
 * bytes at a time into a 24-bit value and writes four ALPHABET characters per group. encode reads
 * lineLength on every call, so setLineLength changes only encodes made after it.
 */
package com.elrorio.inet.codec;

/**
 * Base 64 Implementation of the encode/decode.
 */
public class Base64Codec implements Codec {
    int lineLength = 72;
    private static char[] ALPHABET = xorToString(toXorChars("")).toCharArray();
    private static byte[] DECODE_TABLE;
    private static String[] messages = {xorToString(toXorChars("")), xorToString(toXorChars(""))};

    static {
        // Every entry starts at -1, which marks a character that decode skips. Only the 64 digit
        // characters are then given the values 0 to 63.
        DECODE_TABLE = new byte[256];
        for (int i = 0; i < 256; i++)
            DECODE_TABLE[i] = -1;

        // alphabet
        for (int i = 'A'; i <= 'Z'; i++)
            DECODE_TABLE[i] = (byte) (i - 'A');
        for (int i = 'a'; i <= 'z'; i++)
            DECODE_TABLE[i] = (byte) (26 + i - 'a');
        for (int i = '0'; i <= '9'; i++)
            DECODE_TABLE[i] = (byte) (52 + i - '0');
        DECODE_TABLE['+'] = 62;
        DECODE_TABLE['/'] = 63;
    }

    public Base64Codec() {
    }

    public char[] encode(byte[] i) {
        int iChar = 0;
        int oChar = 0;
        // characters written on the current line
        int lineChars = 0;
        // Allows six chars per three-byte group, enough for four digits plus a CRLF. For example,
        // 4 bytes give (4+2)/3*6 = 12 slots, and the result is then trimmed to oChar.
        char[] os = new char[(i.length + 2) / 3 * 6];

        while (iChar < i.length) {
            boolean hasb1 = false;
            boolean hasb2 = false;

            int b = (i[iChar] & 0xFF) << 8;
            if (iChar + 1 < i.length) {
                b = b | (i[iChar + 1] & 0xFF);
                hasb1 = true;
            }
            b <<= 8;
            if (iChar + 2 < i.length) {
                b = b | (i[iChar + 2] & 0xFF);
                hasb2 = true;
            }

            // Index 64 is written when the group lacks its third byte, and likewise below for a
            // missing second byte. For example, one trailing byte yields two digits followed by
            // two index-64 characters.
            os[oChar + 3] = ALPHABET[hasb2 ? b & 0x3F : 64];
            b >>= 6;
            os[oChar + 2] = ALPHABET[hasb1 ? b & 0x3F : 64];
            b >>= 6;
            os[oChar + 1] = ALPHABET[b & 0x3F];
            b >>= 6;
            os[oChar + 0] = ALPHABET[b & 0x3F];
            lineChars += 4;

            // lineChars grows by 4 per group, so CRLF is added only when it equals lineLength
            // exactly. The default of 72 breaks after 18 groups.
            if (lineChars == lineLength) {
                os[oChar + 4] = '\r';
                os[oChar + 5] = '\n';
                oChar += 2;
                lineChars = 0;
            }
            iChar += 3;
            oChar += 4;
        }

        char[] rv = new char[oChar];
        System.arraycopy(os, 0, rv, 0, oChar);
        return rv;
    }


    public byte[] decode(char[] i) {
        int iLen = i.length;
        // This first pass counts only mappable characters, so the output size leaves out padding,
        // whitespace and line breaks.
        for (int ii = 0; ii < i.length; ii++) {
            if (i[ii] > 255 || DECODE_TABLE[i[ii]] < 0) {
                --iLen;
            }
        }

        // Each full quad of digits gives 3 bytes, and a leftover of 3 or 2 digits adds 2 or 1
        // byte. For example, 6 digits give 3 + 1 = 4 bytes.
        int oLen = (iLen / 4) * 3;
        int ip = iLen % 4;
        if (ip == 3) oLen += 2;
        if (ip == 2) oLen += 1;

        byte[] o = new byte[oLen];
        int oIndex = 0;
        int tri = 0, quad = 0;
        for (int index = 0; index < i.length; index++) {
            int value = (i[index] > 255) ? -1 : DECODE_TABLE[i[index]];

            if (value >= 0) {
                // Digits are shifted into quad six bits at a time. Once 8 or more bits are
                // pending, the top 8 of them become the next byte, and tri keeps the count of bits
                // left over.
                quad = (quad << 6);
                tri += 6;
                quad |= value;

                if (tri >= 8) {
                    tri -= 8;
                    o[oIndex++] = (byte) ((quad >> tri) & 0xff);
                }

            }
        }

        if (oIndex != o.length)
            throw new Error(messages[1] + oIndex + messages[0]
                            + o.length);
        return o;
    }

    public void setLineLength(int len) {
        this.lineLength = len;
    }

    public int getLineLength() {
        return this.lineLength;
    }


    private static char []toXorChars(String string) {
        char []rv = string.toCharArray();
        if (rv.length < 2)
            rv[0] = (char) (rv[0] ^ '0');
        return rv;
    }

    /**
     * XORs each char in place with a key that cycles through five values by index, then returns
     * the interned string.
     */
    private static String xorToString(char []xorText) {
        for (int index = 0; index < xorText.length; ++index) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 16;
                    break;
                case 1:
                    key = 31;
                    break;
                case 2:
                    key = 81;
                    break;
                case 3:
                    key = 88;
                    break;
                default:
                    key = 48;
                    break;
            }
            xorText[index] = (char) (xorText[index] ^ key);
        }
        return new String(xorText).intern();
    }


}
