package com.jalrera.pagescopemobile;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

/**
 * The app's helpers for scanned pages and account passwords, in plain Java.
 *
 * <p>EncryptPassWordBuffer, the cipher of an account login with an empty account id over plain
 * TCP: the key is the 20-byte SHA-1 digest of the device's challenge (the caller passes the
 * digest), the text is the password's UTF-8 bytes P, and byte i of the result is
 * {@code P[i] XOR key[i % key.length]}, for i from 0 to min(P.length, out.length) - 1. The result
 * is written to out and its length returned (0 for an empty password). The device decodes it by
 * the same XOR with the SHA-1 digest of the challenge it sent.
 */
public class NativeLibrary {

    public int EncryptPassWordBuffer(byte[] sha1Challenge, String pass, byte[] out) {
        byte[] text = pass.getBytes(StandardCharsets.UTF_8);
        int len = Math.min(text.length, out.length);
        for (int i = 0; i < len; i++) {
            out[i] = (byte) (text[i] ^ sha1Challenge[i % sha1Challenge.length]);
        }
        return len;
    }

    /**
     * Writes one PDF page per JPEG, the JPEG embedded unchanged (DCTDecode) and sized by its
     * resolution (72 dpi when it names none). A page whose image lies the other way from the
     * orientation asked (1 portrait, 0 landscape) is turned a quarter.
     *
     * @return 0, or -1 when a file cannot be read, is not a JPEG, or the PDF cannot be written
     */
    public int jpeg2Pdf(String outPdf, String[] jpegs, int count, int reserved, int orientation) {
        ArrayList<byte[]> objects = new ArrayList<byte[]>();
        StringBuilder kids = new StringBuilder();
        try {
            for (int i = 0; i < count; i++) {
                byte[] jpeg = Files.readAllBytes(new File(jpegs[i]).toPath());
                int[] info = readJpegInfo(jpeg);
                if (info == null) {
                    return -1;
                }
                int width = info[0];
                int height = info[1];
                String colorSpace = info[2] == 1 ? "/DeviceGray" : info[2] == 4 ? "/DeviceCMYK" : "/DeviceRGB";
                float w = width * 72f / info[3];
                float h = height * 72f / info[4];
                boolean rotate = (orientation == 1) == (width > height);
                int page = 3 + objects.size();
                kids.append(page).append(" 0 R ");
                objects.add(ascii("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + w + " " + h + "]"
                        + (rotate ? " /Rotate 90" : "") + " /Resources << /XObject << /Im0 " + (page + 2)
                        + " 0 R >> >> /Contents " + (page + 1) + " 0 R >>"));
                byte[] content = ascii("q " + w + " 0 0 " + h + " 0 0 cm /Im0 Do Q");
                objects.add(stream("<< /Length " + content.length + " >>", content));
                objects.add(stream("<< /Type /XObject /Subtype /Image /Width " + width + " /Height " + height
                        + " /ColorSpace " + colorSpace + " /BitsPerComponent 8 /Filter /DCTDecode /Length "
                        + jpeg.length + " >>", jpeg));
            }
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        }
        objects.add(0, ascii("<< /Type /Catalog /Pages 2 0 R >>"));
        objects.add(1, ascii("<< /Type /Pages /Kids [" + kids + "] /Count " + count + " >>"));

        try (OutputStream os = new FileOutputStream(outPdf)) {
            ByteArrayOutputStream pdf = new ByteArrayOutputStream();
            pdf.write(ascii("%PDF-1.4\n"));
            long[] offsets = new long[objects.size()];
            for (int i = 0; i < objects.size(); i++) {
                offsets[i] = pdf.size();
                pdf.write(ascii((i + 1) + " 0 obj\n"));
                pdf.write(objects.get(i));
                pdf.write(ascii("\nendobj\n"));
            }
            int xref = pdf.size();
            StringBuilder tail = new StringBuilder("xref\n0 " + (objects.size() + 1) + "\n0000000000 65535 f \n");
            for (long offset : offsets) {
                tail.append(String.format("%010d 00000 n \n", offset));
            }
            tail.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n")
                    .append(xref).append("\n%%EOF\n");
            pdf.write(ascii(tail.toString()));
            pdf.writeTo(os);
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        }
        return 0;
    }

    /**
     * @return {width, height, components, x dpi, y dpi} from the frame header and the JFIF
     *         density, or null when the data is not a JPEG
     */
    private static int[] readJpegInfo(byte[] jpeg) {
        int xDpi = 72;
        int yDpi = 72;
        if (jpeg.length < 4 || (jpeg[0] & 0xFF) != 0xFF || (jpeg[1] & 0xFF) != 0xD8) {
            return null;
        }
        int pos = 2;
        while (pos + 4 <= jpeg.length) {
            if ((jpeg[pos] & 0xFF) != 0xFF) {
                return null;
            }
            int marker = jpeg[pos + 1] & 0xFF;
            int length = ((jpeg[pos + 2] & 0xFF) << 8) | (jpeg[pos + 3] & 0xFF);
            int seg = pos + 4;
            if (marker == 0xE0 && seg + 12 <= jpeg.length && jpeg[seg] == 'J' && jpeg[seg + 1] == 'F') {
                int units = jpeg[seg + 7];
                int x = ((jpeg[seg + 8] & 0xFF) << 8) | (jpeg[seg + 9] & 0xFF);
                int y = ((jpeg[seg + 10] & 0xFF) << 8) | (jpeg[seg + 11] & 0xFF);
                if (x > 0 && y > 0 && (units == 1 || units == 2)) {
                    // units 2: dots per centimetre
                    xDpi = units == 1 ? x : Math.round(x * 2.54f);
                    yDpi = units == 1 ? y : Math.round(y * 2.54f);
                }
            }
            boolean frame = marker >= 0xC0 && marker <= 0xCF && marker != 0xC4 && marker != 0xC8 && marker != 0xCC;
            if (frame && seg + 6 <= jpeg.length) {
                int height = ((jpeg[seg + 1] & 0xFF) << 8) | (jpeg[seg + 2] & 0xFF);
                int width = ((jpeg[seg + 3] & 0xFF) << 8) | (jpeg[seg + 4] & 0xFF);
                return new int[] { width, height, jpeg[seg + 5] & 0xFF, xDpi, yDpi };
            }
            pos = seg + length - 2;
        }
        return null;
    }

    private static byte[] stream(String dict, byte[] data) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bos.write(ascii(dict + "\nstream\n"));
        bos.write(data);
        bos.write(ascii("\nendstream"));
        return bos.toByteArray();
    }

    private static byte[] ascii(String s) {
        return s.getBytes(StandardCharsets.US_ASCII);
    }
}
