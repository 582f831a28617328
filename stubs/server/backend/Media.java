// Stand-in for the app's backend (which can't be had): a small working replacement written for this project.
package backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/** Media made by code: solid-colour PNGs, the captcha PNG (7-segment digits), sine-tone WAVs, a tiny MP4 body. */
final class Media {

    private Media() {
    }

    /** A 160x100 PNG of one colour taken from the name's hash. */
    static byte[] solidPng(String name) {
        int w = 160, h = 100;
        int[] px = new int[w * h];
        java.util.Arrays.fill(px, colourOf(name));
        return png(w, h, px);
    }

    /** Soft colours, so the placeholders read as pictures rather than noise. */
    static int colourOf(String name) {
        int hash = name.hashCode();
        int r = 90 + (hash & 0x7f), g = 90 + ((hash >> 8) & 0x7f), b = 90 + ((hash >> 16) & 0x7f);
        return (r << 16) | (g << 8) | b;
    }

    // Segments a..g of each digit 0-9, as bits a=1, b=2, c=4, d=8, e=16, f=32, g=64.
    private static final int[] SEGMENTS = {0x3f, 0x06, 0x5b, 0x4f, 0x66, 0x6d, 0x7d, 0x07, 0x7f, 0x6f};

    /** The captcha code drawn as 7-segment digits with a few noise dots. */
    static byte[] captchaPng(String code) {
        int w = 20 + code.length() * 28, h = 48;
        int[] px = new int[w * h];
        java.util.Arrays.fill(px, 0xeef3e6);
        Random rnd = new Random(code.hashCode());
        for (int i = 0; i < w * h / 12; i++) {
            px[rnd.nextInt(w * h)] = 0xb0b8a0;
        }
        int dw = 20, dh = 36, stroke = 4;
        for (int i = 0; i < code.length(); i++) {
            int bits = SEGMENTS[code.charAt(i) - '0'];
            int x = 10 + i * 28, y = 6 + rnd.nextInt(3) - 1;
            int colour = 0x2a5d8f + i * 0x101000;
            int[][] seg = {
                {x + stroke, y, dw - 2 * stroke, stroke},                            // a
                {x + dw - stroke, y + stroke, stroke, dh / 2 - stroke},              // b
                {x + dw - stroke, y + dh / 2, stroke, dh / 2 - stroke},              // c
                {x + stroke, y + dh - stroke, dw - 2 * stroke, stroke},              // d
                {x, y + dh / 2, stroke, dh / 2 - stroke},                            // e
                {x, y + stroke, stroke, dh / 2 - stroke},                            // f
                {x + stroke, y + dh / 2 - stroke / 2, dw - 2 * stroke, stroke}};     // g
            for (int s = 0; s < 7; s++) {
                if ((bits & (1 << s)) != 0) {
                    fillRect(px, w, h, seg[s], colour);
                }
            }
        }
        return png(w, h, px);
    }

    private static void fillRect(int[] px, int w, int h, int[] r, int colour) {
        for (int yy = Math.max(0, r[1]); yy < Math.min(h, r[1] + r[3]); yy++) {
            for (int xx = Math.max(0, r[0]); xx < Math.min(w, r[0] + r[2]); xx++) {
                px[yy * w + xx] = colour;
            }
        }
    }

    /** Encodes RGB pixels (0xRRGGBB) as an 8-bit truecolour PNG. */
    static byte[] png(int w, int h, int[] px) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                byte[] row = new byte[1 + w * 3];
                for (int y = 0; y < h; y++) {
                    for (int x = 0; x < w; x++) {
                        int p = px[y * w + x];
                        row[1 + x * 3] = (byte) (p >> 16);
                        row[2 + x * 3] = (byte) (p >> 8);
                        row[3 + x * 3] = (byte) p;
                    }
                    z.write(row);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
            ByteBuffer ihdr = ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2)
                    .put((byte) 0).put((byte) 0).put((byte) 0);
            chunk(out, "IHDR", ihdr.array());
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(typeBytes);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** A 3-second 16-bit mono sine tone at 8 kHz, its pitch taken from the name. */
    static byte[] wav(String name) {
        int rate = 8000, samples = rate * 3;
        double freq = 220 + Math.floorMod(name.hashCode(), 440);
        ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples * 2)
                .put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            b.putShort((short) (Math.sin(2 * Math.PI * freq * i / rate) * 8000));
        }
        return b.array();
    }

    /** Just an MP4 "ftyp" box: the app's player is a stand-in and only needs a reachable URL. */
    static byte[] mp4() {
        return ByteBuffer.allocate(24).putInt(24).put("ftypisom".getBytes(StandardCharsets.US_ASCII))
                .putInt(0x200).put("isommp41".getBytes(StandardCharsets.US_ASCII)).array();
    }
}
