package com.galdarel.android.utils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;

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
        assertEquals(new java.text.DecimalFormat("#.00").format(2.0) + "KB", FileSizeUtils.formatFileSize(dir.getPath()));
    }
}
