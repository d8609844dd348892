/*
 * Checks FileAccessHelper on real files. listFilePaths orders absolute paths by modification time,
 * convertImagesToPdf writes one page per JPEG, and bad input returns -1 without creating the
 * output.
 */
package jp.co.dalvolor.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileAccessHelperTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void scannedPagesAreListedOldestFirstAndMergedIntoOnePdf() throws Exception {
        File folder = tmp.newFolder("scan");
        String[] names = { "b.jpg", "a.jpg", "c.jpg" };
        for (int i = 0; i < names.length; i++) {
            File f = new File(folder, names[i]);
            ImageIO.write(new BufferedImage(40, 60, BufferedImage.TYPE_INT_RGB), "jpg", f);
            // Times start at 1,000,000,000,000 ms and step by 10 s, so b is oldest and c newest.
            // The expected order b, a, c is not alphabetical, which shows the order comes from the
            // times.
            assertTrue(f.setLastModified(1_000_000_000_000L + i * 10_000L));
        }
        FileAccessHelper helper = new FileAccessHelper();
        ArrayList<String> paths = helper.listFilePaths(folder);
        assertEquals(Arrays.asList(new File(folder, "b.jpg").getAbsolutePath(),
                new File(folder, "a.jpg").getAbsolutePath(), new File(folder, "c.jpg").getAbsolutePath()), paths);

        File pdf = new File(tmp.getRoot(), "out.pdf");
        assertEquals(0, helper.convertImagesToPdf(pdf.getPath(), paths.toArray(new String[0])));
        String text = new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(text.startsWith("%PDF-"));
        assertTrue(text.contains("/Count 3"));
        // The lazy .*? makes each match stop at the first DCTDecode after a 40×60 size, so three
        // matches mean three separate JPEG images.
        Matcher images = Pattern.compile("/Width 40 /Height 60 .*?/Filter /DCTDecode").matcher(text);
        int n = 0;
        while (images.find()) {
            n++;
        }
        assertEquals(3, n);
    }

    @Test
    public void harmlessMistakes() throws Exception {
        FileAccessHelper helper = new FileAccessHelper();
        // A folder that does not exist gives an empty list, not an exception.
        assertEquals(0, helper.listFilePaths(new File(tmp.getRoot(), "none")).size());

        File pdf = new File(tmp.getRoot(), "out.pdf");
        assertEquals(-1, helper.convertImagesToPdf(pdf.getPath(), null));
        assertEquals(-1, helper.convertImagesToPdf(pdf.getPath(), new String[0]));
        File text = tmp.newFile("page.txt");
        Files.write(text.toPath(), "not a JPEG".getBytes(StandardCharsets.US_ASCII));
        // A file that is not a JPEG fails just as null or an empty array does, and none of the
        // three leaves out.pdf behind.
        assertEquals(-1, helper.convertImagesToPdf(pdf.getPath(), new String[] { text.getPath() }));
        assertFalse(pdf.exists());
    }
}
