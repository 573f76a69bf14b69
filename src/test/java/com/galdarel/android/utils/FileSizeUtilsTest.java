/*
 * Checks FileSizeUtils on real files in a JUnit temporary folder. A missing path formats as 0B and
 * is not created. A folder with one 2048-byte file formats as 2 KB with two decimals. Under a
 * German default locale, twenty 512-byte files total 10.0 KB and no file descriptor is left open.
 */
package com.galdarel.android.utils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class FileSizeUtilsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void sizesAFolderAndLeavesAMissingPathMissing() throws Exception {
        File missing = new File(tmp.getRoot(), "cache");
        assertEquals("0B", FileSizeUtils.formatFileSize(missing.getPath()));
        assertFalse(missing.exists());

        File dir = tmp.newFolder("full");
        FileOutputStream out = new FileOutputStream(new File(dir, "a.bin"));
        out.write(new byte[2048]);
        out.close();
        // The expected text is built with the same DecimalFormat pattern, so it uses the default
        // locale's decimal separator; 2048 / 1024 gives 2.0.
        assertEquals(new java.text.DecimalFormat("#.00").format(2.0) + "KB", FileSizeUtils.formatFileSize(dir.getPath()));
    }

    @Test
    public void sizesInUnitsUnderACommaLocaleAndClosesEveryFile() throws Exception {
        File dir = tmp.newFolder("many");
        for (int i = 0; i < 20; i++) {
            FileOutputStream out = new FileOutputStream(new File(dir, i + ".bin"));
            out.write(new byte[512]);
            out.close();
        }
        Locale locale = Locale.getDefault();
        // Germany uses a comma as its decimal separator, so a size formatted to text and parsed
        // back would fail here; the finally block restores the locale.
        Locale.setDefault(Locale.GERMANY);
        try {
            // 20 × 512 = 10240 bytes, which is 10.0 KB.
            assertEquals(10.0, FileSizeUtils.getFileSize(dir.getPath(), FileSizeUtils.UNIT_KB), 0);
            // /proc/self/fd lists this process's open descriptors, so the same count after another
            // call shows no stream was left open; this check needs Linux.
            int open = new File("/proc/self/fd").list().length;
            FileSizeUtils.getFileSize(dir.getPath(), FileSizeUtils.UNIT_KB);
            assertEquals(open, new File("/proc/self/fd").list().length);
        } finally {
            Locale.setDefault(locale);
        }
    }
}
