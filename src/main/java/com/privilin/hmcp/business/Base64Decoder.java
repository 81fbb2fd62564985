package com.privilin.hmcp.business;

public class Base64Decoder
{

    /* Open Base64 alphabet, per RFC2045 */
    public static final char[] ENCODE_TABLE = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();


    /*
     * Base64 decoder table
     */
    public static final int[] DECODE_TABLE = new int[256];

    static
    {

        for (int i = 0; i < DECODE_TABLE.length; i++)
        {
            DECODE_TABLE[i] = -1;
        }
        for (int i = 0, len = ENCODE_TABLE.length; i < len; i++)
        {
            DECODE_TABLE[ENCODE_TABLE[i]] = i;
        }
        DECODE_TABLE['='] = 0;
    }


    /**
     * @param in     输入的字符数组
     * @param iOff   起始位置
     * @param iLen   读取长度
     * @return       解码后的字节数组
     */
    public static byte[] decode(char[] in, int iOff, int iLen)
    {
        if (iLen == 0)
            return new byte[0];
        // Skip illegal chars at both ends
        int iend = iOff + iLen - 1;
        while (iOff < iend && DECODE_TABLE[in[iOff]] < 0)
        {
            iOff++;
        }
        while (iend > 0 && DECODE_TABLE[in[iend]] < 0)
        {
            iend--;
        }
        int pad = in[iend] == '=' ? (in[iend - 1] == '=' ? 2 : 1) : 0;
        int rLen = (iend - iOff + 1); // Length of raw data to be decoded

        // If in > 76, the bytes decoded before java encoding is 57(76 /4 *3) ;
        int cLen = iLen > 76 ? (in[76] == '\r' ? rLen / 78 : 0) << 1 : 0; // Count the '\r\n'
        byte[] dKey = new byte[((rLen - cLen) * 6 >> 3) - pad]; // 4 --> 3 把 4 * 6 = 24bit 数据换成 3 * 8 = 24 bit  = > 解密后6bit --->8bit
        int eLen = dKey.length / 3 * 3; // Length of the complete 3-byte groups
        int d = 0;
        int cc = 0;
        while (d < eLen)
        {
            int prefetch = DECODE_TABLE[in[iOff++]] << 18 | DECODE_TABLE[in[iOff++]] << 12 | DECODE_TABLE[in[iOff++]] << 6 | DECODE_TABLE[in[iOff++]];
            dKey[d++] = (byte) (prefetch >> 16);
            dKey[d++] = (byte) (prefetch >> 8);
            dKey[d++] = (byte) prefetch;
            if (cLen > 0 && ++cc == 19)
            {
                iOff += 2; // ignore '\r\n'
                cc = 0;
            }
        }
        if (d < dKey.length)
        {
            // the last unit
            int prefetch = 0;
            int shift = 0; // # of chars stored in prefetch
            while (iOff <= iend - pad)
            {
                prefetch |= DECODE_TABLE[in[iOff++]] << 18 - (shift++) * 6;
            }
            int i = 16;
            while (d < dKey.length)
            {
                dKey[d++] = (byte) (prefetch >> i);
                i -= 8;
            }
        }
        return dKey;
    }


    /**
     * @param in     输入的字符串
     * @param iOff   起始位置
     * @param iLen   读取长度
     * @return       解码后的字节数组
     */
    public static byte[] decode(String in, int iOff, int iLen)
    {

        if (iLen == 0)
            return new byte[0];
        // Skip illegal chars at both ends
        int iend = iOff + iLen - 1;
        while (iOff < iend && DECODE_TABLE[in.charAt(iOff)] < 0)
        {
            iOff++;
        }
        while (iend > 0 && DECODE_TABLE[in.charAt(iend)] < 0)
        {
            iend--;
        }
        int pad = in.charAt(iend) == '=' ? (in.charAt(iend - 1) == '=' ? 2 : 1) : 0;
        int rLen = (iend - iOff + 1); // Length of raw data to be decoded

        // If in > 76, the bytes decoded before java encoding is 57(76 /4 *3) ;
        int cLen = iLen > 76 ? (in.charAt(76) == '\r' ? rLen / 78 : 0) << 1 : 0;
        byte[] dKey = new byte[((rLen - cLen) * 6 >> 3) - pad]; // 4 --> 3 把 4 * 6 = 24bit 数据换成 3 * 8 = 24 bit  = > 解密后6bit --->8bit
        int eLen = dKey.length / 3 * 3; // Length of the complete 3-byte groups
        int d = 0;
        int cc = 0;
        while (d < eLen)
        {
            int prefetch = DECODE_TABLE[in.charAt(iOff++)] << 18 | DECODE_TABLE[in.charAt(iOff++)] << 12 | DECODE_TABLE[in.charAt(iOff++)] << 6
                    | DECODE_TABLE[in.charAt(iOff++)];
            dKey[d++] = (byte) (prefetch >> 16);
            dKey[d++] = (byte) (prefetch >> 8);
            dKey[d++] = (byte) prefetch;
            if (cLen > 0 && ++cc == 19)
            {
                iOff += 2; // ignore '\r\n'
                cc = 0;
            }
        }
        if (d < dKey.length)
        {
            // the last unit
            int prefetch = 0;
            int shift = 0; // # of chars stored in prefetch
            while (iOff <= iend - pad)
            {
                prefetch |= DECODE_TABLE[in.charAt(iOff++)] << 18 - (shift++) * 6;
            }
            int i = 16;
            while (d < dKey.length)
            {
                dKey[d++] = (byte) (prefetch >> i);
                i -= 8;
            }
        }
        return dKey;
    }


    /**
     * @param in      输入的字符串
     * @return        解码后的字节数组
     */
    public static byte[] decode(String in)
    {
        final int iOffset = 0;
        int iLen = in.length();
        if (iLen == 0)
            return new byte[0];
        int iend = iLen - 1;
        int ioff = iOffset;
        // Skip illegal chars at both ends
        while (ioff < iend && DECODE_TABLE[in.charAt(ioff) & 0xff] < 0)
        {
            ioff++;
        }
        while (iend > 0 && DECODE_TABLE[in.charAt(iend) & 0xff] < 0)
        {
            iend--;
        }
        int pad = in.charAt(iend) == '=' ? (in.charAt(iend - 1) == '=' ? 2 : 1) : 0;
        int rLen = (iend - ioff + 1); // Length of raw data to be decoded

        // If in > 76, the bytes decoded before java encoding is 57(76 /4 *3) ;
        int cLen = iLen > 76 ? (in.charAt(76) == '\r' ? rLen / 78 : 0) << 1 : 0; // Count the '\r\n'
        byte[] dKey = new byte[((rLen - cLen) * 6 >> 3) - pad]; // 4 --> 3 把 4 * 6 = 24bit 数据换成 3 * 8 = 24 bit  = > 解密后6bit --->8bit
        int eLen = dKey.length / 3 * 3; // Length of the complete 3-byte groups
        int d = 0;
        int cc = 0;
        while (d < eLen)
        {
            int prefetch = DECODE_TABLE[in.charAt(ioff++)] << 18 | DECODE_TABLE[in.charAt(ioff++)] << 12 | DECODE_TABLE[in.charAt(ioff++)] << 6
                    | DECODE_TABLE[in.charAt(ioff++)];
            dKey[d++] = (byte) (prefetch >> 16);
            dKey[d++] = (byte) (prefetch >> 8);
            dKey[d++] = (byte) prefetch;
            if (cLen > 0 && ++cc == 19)
            {
                ioff += 2; // ignore '\r\n'
                cc = 0;
            }
        }
        if (d < dKey.length)
        {
            // the last unit
            int prefetch = 0;
            int shift = 0; // # of chars stored in prefetch
            while (ioff <= iend - pad)
            {
                prefetch |= DECODE_TABLE[in.charAt(ioff++)] << 18 - (shift++) * 6;
            }
            int i = 16;
            while (d < dKey.length)
            {
                dKey[d++] = (byte) (prefetch >> i);
                i -= 8;
            }
        }
        return dKey;
    }


}
