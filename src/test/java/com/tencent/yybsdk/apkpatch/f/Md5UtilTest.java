/*
 * Writes the four ASCII bytes abcd to a temporary file and checks the lowercase hex digests
 * Md5Util gives for the whole file and for a byte range, and the result it gives for a path that
 * does not exist.
 */
package com.tencent.yybsdk.apkpatch.f;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class Md5UtilTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void hashesAFileARangeAndGivesEmptyForAMissingFile() throws Exception {
        File file = folder.newFile("data");
        Files.write(file.toPath(), "abcd".getBytes("US-ASCII"));

        assertEquals("e2fc714c4727ee9395f324cd2e7f331f", Md5Util.md5OfFile(file.getPath()));
        // bytes 1 to 2, "bc"
        assertEquals("5360af35bde9ebd8f01f492dc059593c", Md5Util.md5OfFileRange(file.getPath(), 1, 3));
        // A missing file yields an empty string instead of an exception.
        assertEquals("", Md5Util.md5OfFile(new File(folder.getRoot(), "missing").getPath()));
    }
}
