/*
 * Builds a QR code bitmap from a string within this class. The UTF-8 bytes pick the smallest
 * version 1–10 that fits, and dataBytes packs them into the data codewords. addEcAndInterleave
 * then appends Reed–Solomon codewords per block and interleaves them. draw places function
 * patterns, format and version info and the codeword bits on a module grid, which createQRImage
 * scales to the requested pixel size with a border. Only byte mode, level M and mask 0 are
 * produced, so the format bits from drawFormat must match the mask applied at the end of draw.
 */
package com.valneria.vkan.common.uitls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import java.nio.charset.Charset;

/**
 * 二维码生成（QR Code，字节模式，纠错等级 M，版本 1–10，掩码 0）
 */
public class TwoCodeUtils {

    /** 各版本（1–10）码字总数 */
    private static final int[] TOTAL_CODEWORDS = {0, 26, 44, 70, 100, 134, 172, 196, 242, 292, 346};
    /** 纠错等级 M：每块纠错码字数 */
    private static final int[] EC_PER_BLOCK = {0, 10, 16, 26, 18, 24, 16, 18, 22, 22, 26};
    /** 纠错等级 M：块数 */
    private static final int[] NUM_BLOCKS = {0, 1, 1, 1, 2, 2, 4, 4, 4, 5, 5};
    /** 校正图形中心坐标（版本 2–10） */
    private static final int[][] ALIGN = {{}, {}, {6, 18}, {6, 22}, {6, 26}, {6, 30}, {6, 34},
            {6, 22, 38}, {6, 24, 42}, {6, 26, 46}, {6, 28, 50}};
    /**
     * Light border width in modules on each side, counted into the scaling, so a 21-module code is
     * drawn as 25 modules across.
     */
    private static final int QUIET_ZONE = 2;

    /**
     * 生成宽 width、高 height 的黑白二维码图片；内容为空或过长时为 null
     */
    public static Bitmap createQRImage(Context context, String content, int width, int height) {
        if (TextUtils.isEmpty(content) || width <= 0 || height <= 0) return null;
        // Content is encoded as UTF-8, so a CJK character takes three bytes and long Chinese text
        // reaches the limit sooner. Null here means the bytes do not fit version 10.
        boolean[][] modules = encode(content.getBytes(Charset.forName("UTF-8")));
        if (modules == null) return null;
        int size = modules.length;
        int full = size + QUIET_ZONE * 2;
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            // Each pixel maps back to a module by integer scaling over the bordered width. For a
            // 21-module code (full 25) at 250 px, rows 0–19 give my -2 or -1 (border) and rows
            // 20–29 give module row 0, so each module is 10 px tall.
            int my = y * full / height - QUIET_ZONE;
            for (int x = 0; x < width; x++) {
                int mx = x * full / width - QUIET_ZONE;
                // Coordinates outside 0..size-1 are the border and stay white.
                boolean dark = mx >= 0 && my >= 0 && mx < size && my < size && modules[my][mx];
                pixels[y * width + x] = dark ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    // ---------------- 编码 ----------------

    private static boolean[][] encode(byte[] data) {
        int version = 0;
        for (int v = 1; v <= 10; v++) {
            int capacityBits = dataCodewords(v) * 8;
            // Needed bits are the 4-bit mode, the length field (8 bits below version 10, 16 at
            // version 10) and 8 per byte. Version 1 holds 16 data codewords (128 bits), so up to
            // 14 bytes; version 10 holds 216, so up to 213 bytes.
            int needBits = 4 + (v < 10 ? 8 : 16) + data.length * 8;
            if (needBits <= capacityBits) {
                version = v;
                break;
            }
        }
        if (version == 0) return null;
        byte[] codewords = addEcAndInterleave(dataBytes(data, version), version);
        return draw(codewords, version);
    }

    private static int dataCodewords(int version) {
        // Data capacity is total codewords minus all EC codewords; for version 5 that is 134 - 24
        // × 2 = 86.
        return TOTAL_CODEWORDS[version] - EC_PER_BLOCK[version] * NUM_BLOCKS[version];
    }

    /** 模式指示 + 字符数 + 数据 + 终止符 + 补齐 */
    private static byte[] dataBytes(byte[] data, int version) {
        int capacity = dataCodewords(version);
        BitBuffer bb = new BitBuffer(capacity * 8);
        // 0100 is the byte-mode indicator. The byte count follows in the same field width that
        // encode assumed.
        bb.append(0x4, 4);
        bb.append(data.length, version < 10 ? 8 : 16);
        for (byte b : data) bb.append(b & 0xff, 8);
        // Terminator of up to four zero bits, cut short when fewer remain.
        bb.append(0, Math.min(4, capacity * 8 - bb.length));
        // Zero bits up to the next byte boundary; at length 123 this adds 5 to reach 128.
        bb.append(0, (8 - bb.length % 8) % 8);
        // XOR with 0xEC ^ 0x11 swaps one pad byte for the other each round, so padding alternates
        // 0xEC, 0x11, 0xEC, …
        for (int pad = 0xEC; bb.length < capacity * 8; pad ^= 0xEC ^ 0x11) {
            bb.append(pad, 8);
        }
        return bb.toBytes();
    }

    private static byte[] addEcAndInterleave(byte[] data, int version) {
        int numBlocks = NUM_BLOCKS[version];
        int ecLen = EC_PER_BLOCK[version];
        int total = TOTAL_CODEWORDS[version];
        // Short blocks come first, and each long block holds one more data byte. For version 9,
        // 292 codewords over 5 blocks give shortLen 58 and numShort 3: three blocks carry 36 data
        // bytes, two carry 37, and each has 22 EC bytes.
        int numShort = numBlocks - total % numBlocks;
        int shortLen = total / numBlocks;
        byte[] divisor = rsDivisor(ecLen);
        byte[][] blocks = new byte[numBlocks][];
        int k = 0;
        for (int i = 0; i < numBlocks; i++) {
            int dataLen = shortLen - ecLen + (i < numShort ? 0 : 1);
            byte[] dat = new byte[dataLen];
            // Data is consumed from the front in block order, so k ends at dataCodewords(version).
            System.arraycopy(data, k, dat, 0, dataLen);
            k += dataLen;
            byte[] ec = rsRemainder(dat, divisor);
            // Every block uses the long-block length shortLen + 1, so the interleave loop can
            // index all blocks by the same column.
            byte[] block = new byte[shortLen + 1];
            System.arraycopy(dat, 0, block, 0, dataLen);
            // 短块在数据末尾留一个空位，使各块纠错码对齐
            System.arraycopy(ec, 0, block, shortLen + 1 - ecLen, ecLen);
            blocks[i] = block;
        }
        byte[] result = new byte[total];
        int r = 0;
        // The interleave is column-wise: byte i of each block in turn, then byte i + 1. Short
        // blocks' empty slot at shortLen - ecLen is skipped, so exactly total bytes are written
        // (version 9: 59 × 5 - 3 = 292).
        for (int i = 0; i < shortLen + 1; i++) {
            for (int j = 0; j < numBlocks; j++) {
                if (i != shortLen - ecLen || j >= numShort) {
                    result[r++] = blocks[j][i];
                }
            }
        }
        return result;
    }

    /** GF(256) 乘法，本原多项式 0x11D */
    private static int gfMul(int x, int y) {
        // Shift-and-add multiply. Each step doubles z and reduces by 0x11D when bit 8 appears,
        // then adds x when the current bit of y is set. Both inputs must be 0–255.
        int z = 0;
        for (int i = 7; i >= 0; i--) {
            z = (z << 1) ^ ((z >>> 7) * 0x11D);
            z ^= ((y >>> i) & 1) * x;
        }
        return z & 0xff;
    }

    /** 生成多项式 (x - α^0)(x - α^1)…(x - α^(degree-1)) 的系数（去掉首项 1） */
    private static byte[] rsDivisor(int degree) {
        // Starts from the polynomial 1 and multiplies by (x - α^i) for each i, with α = 2.
        // Coefficients are stored highest first without the leading 1, so the length equals the EC
        // count.
        byte[] result = new byte[degree];
        result[degree - 1] = 1;
        int root = 1;
        for (int i = 0; i < degree; i++) {
            for (int j = 0; j < degree; j++) {
                result[j] = (byte) gfMul(result[j] & 0xff, root);
                if (j + 1 < degree) result[j] ^= result[j + 1];
            }
            root = gfMul(root, 0x02);
        }
        return result;
    }

    private static byte[] rsRemainder(byte[] data, byte[] divisor) {
        // Polynomial division as a shift register. Each data byte XOR the top byte gives the
        // factor, the register shifts left, and the divisor scaled by that factor is XORed in. The
        // final register is the EC codewords.
        byte[] result = new byte[divisor.length];
        for (byte b : data) {
            int factor = (b ^ result[0]) & 0xff;
            System.arraycopy(result, 1, result, 0, result.length - 1);
            result[result.length - 1] = 0;
            for (int i = 0; i < result.length; i++) {
                result[i] ^= (byte) gfMul(divisor[i] & 0xff, factor);
            }
        }
        return result;
    }

    // ---------------- 绘制 ----------------

    private static boolean[][] draw(byte[] codewords, int version) {
        // The grid side grows by 4 per version: 21 modules at version 1, 57 at version 10.
        int size = version * 4 + 17;
        boolean[][] modules = new boolean[size][size];
        // function marks modules reserved for patterns, format and version info. Data placement
        // and masking both skip them, so all of these must be drawn before the data loop.
        boolean[][] function = new boolean[size][size];

        // 定时图形
        for (int i = 0; i < size; i++) {
            set(modules, function, 6, i, i % 2 == 0);
            set(modules, function, i, 6, i % 2 == 0);
        }
        // 定位图形（含分隔符）
        drawFinder(modules, function, 3, 3);
        // Finders are centred 3 modules in from three corners. drawFinder clips its 9×9 area at
        // the grid edge, leaving the separator only on the inner sides.
        drawFinder(modules, function, size - 4, 3);
        drawFinder(modules, function, 3, size - 4);
        // 校正图形
        int[] pos = ALIGN[version];
        // Alignment patterns go at every pair of listed centres except the three that would
        // overlap a finder. Version 1 has an empty list and gets none; version 7 with {6, 22, 38}
        // gets 6.
        for (int i = 0; i < pos.length; i++) {
            for (int j = 0; j < pos.length; j++) {
                boolean corner = (i == 0 && j == 0) || (i == 0 && j == pos.length - 1)
                        || (i == pos.length - 1 && j == 0);
                if (!corner) {
                    for (int dy = -2; dy <= 2; dy++) {
                        for (int dx = -2; dx <= 2; dx++) {
                            set(modules, function, pos[i] + dx, pos[j] + dy,
                                    Math.max(Math.abs(dx), Math.abs(dy)) != 1);
                        }
                    }
                }
            }
        }
        // Mask 0 is written here and applied after the data loop; changing one without the other
        // gives an unreadable code.
        drawFormat(modules, function, size, 0);
        drawVersion(modules, function, size, version);

        // 数据（之字形，自右下起）
        int i = 0;
        // Walks two-column strips from the right edge leftward, shifting to column 5 to skip the
        // vertical timing column 6. Strips alternate direction, starting upward at the right edge.
        for (int right = size - 1; right >= 1; right -= 2) {
            if (right == 6) right = 5;
            for (int vert = 0; vert < size; vert++) {
                for (int j = 0; j < 2; j++) {
                    int x = right - j;
                    boolean upward = ((right + 1) & 2) == 0;
                    int y = upward ? size - 1 - vert : vert;
                    // Bits are taken most significant first from each codeword. Once all bits are
                    // placed, leftover free modules stay light and are changed only by the mask.
                    if (!function[y][x] && i < codewords.length * 8) {
                        modules[y][x] = ((codewords[i >>> 3] >>> (7 - (i & 7))) & 1) != 0;
                        i++;
                    }
                }
            }
        }
        // 掩码 0：(x + y) 为偶数处取反
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // Only data and leftover modules where x + y is even are flipped; function modules
                // never are.
                if (!function[y][x] && (x + y) % 2 == 0) {
                    modules[y][x] = !modules[y][x];
                }
            }
        }
        return modules;
    }

    private static void set(boolean[][] modules, boolean[][] function, int x, int y, boolean dark) {
        // Grids are indexed [y][x], while set and the draw helpers take x first.
        modules[y][x] = dark;
        function[y][x] = true;
    }

    private static void drawFinder(boolean[][] modules, boolean[][] function, int cx, int cy) {
        int size = modules.length;
        for (int dy = -4; dy <= 4; dy++) {
            for (int dx = -4; dx <= 4; dx++) {
                // Chebyshev distance from the centre picks the ring: 0–1 is the dark 3×3 core, 2
                // light, 3 the dark outer ring, 4 the light separator.
                int dist = Math.max(Math.abs(dx), Math.abs(dy));
                int x = cx + dx, y = cy + dy;
                if (x >= 0 && x < size && y >= 0 && y < size) {
                    set(modules, function, x, y, dist != 2 && dist != 4);
                }
            }
        }
    }

    /** 格式信息：纠错等级 M（00）+ 掩码，BCH(15,5)，异或 0x5412 */
    private static void drawFormat(boolean[][] modules, boolean[][] function, int size, int mask) {
        int data = mask; // M 的等级位为 00
        int rem = data;
        // Ten shift-and-reduce steps give the BCH remainder by 0x537 of the 5 data bits. The fixed
        // XOR that follows keeps the format word from being all zero.
        for (int i = 0; i < 10; i++) rem = (rem << 1) ^ ((rem >>> 9) * 0x537);
        int bits = ((data << 10) | rem) ^ 0x5412;

        // The first copy wraps around the top-left finder, skipping the timing modules at (8, 6)
        // and (6, 8). The second copy is split between the top-right and bottom-left finders.
        for (int i = 0; i <= 5; i++) set(modules, function, 8, i, bit(bits, i));
        set(modules, function, 8, 7, bit(bits, 6));
        set(modules, function, 8, 8, bit(bits, 7));
        set(modules, function, 7, 8, bit(bits, 8));
        for (int i = 9; i < 15; i++) set(modules, function, 14 - i, 8, bit(bits, i));

        for (int i = 0; i < 8; i++) set(modules, function, size - 1 - i, 8, bit(bits, i));
        for (int i = 8; i < 15; i++) set(modules, function, 8, size - 15 + i, bit(bits, i));
        set(modules, function, 8, size - 8, true); // 暗模块
    }

    /** 版本信息（版本 7 起）：BCH(18,6) */
    private static void drawVersion(boolean[][] modules, boolean[][] function, int size, int version) {
        // Versions 1–6 carry no version blocks.
        if (version < 7) return;
        int rem = version;
        // Builds an 18-bit word from the 6 version bits and their 12-bit BCH remainder by 0x1F25.
        for (int i = 0; i < 12; i++) rem = (rem << 1) ^ ((rem >>> 11) * 0x1F25);
        int bits = (version << 12) | rem;
        for (int i = 0; i < 18; i++) {
            boolean b = bit(bits, i);
            // Each bit is written twice: at x = size - 11 + i % 3, y = i / 3 (top-right block),
            // and at the transposed position (bottom-left block).
            int a = size - 11 + i % 3;
            int c = i / 3;
            set(modules, function, a, c, b);
            set(modules, function, c, a, b);
        }
    }

    private static boolean bit(int x, int i) {
        return ((x >>> i) & 1) != 0;
    }

    /**
     * Fixed-capacity bit writer that fills each byte from its high bit; length counts bits
     * written. The array is sized for the constructor's capacity only, so dataBytes never writes
     * past capacity × 8 bits.
     */
    private static final class BitBuffer {
        private final byte[] bytes;
        int length;

        BitBuffer(int capacityBits) {
            bytes = new byte[(capacityBits + 7) / 8];
        }

        void append(int value, int bits) {
            for (int i = bits - 1; i >= 0; i--) {
                if (((value >>> i) & 1) != 0) {
                    // Bit number length lands in byte length / 8; length 9, for example, sets 0x40
                    // in byte 1.
                    bytes[length >>> 3] |= (byte) (0x80 >>> (length & 7));
                }
                length++;
            }
        }

        byte[] toBytes() {
            // Returns the internal array, not a copy.
            return bytes;
        }
    }
}
