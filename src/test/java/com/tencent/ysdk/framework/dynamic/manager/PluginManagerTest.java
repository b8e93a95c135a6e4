/*
 * Writes plugin records into sp_preload_plugin and asks PluginManager.load to accept or refuse
 * them. A refusal before any file check adds no entry to the static mStatList in YSDKInitProvider,
 * while a load failure adds one with its error code. A host range that excludes the host or a
 * version no newer than LOCAL_PLUGIN_VERSION is refused silently. A missing file fails with 1002,
 * and an MD5 mismatch fails with 1003 and also clears sp_download_plugin. The last test checks
 * that a record survives being read, written and read again.
 */
package com.tencent.ysdk.framework.dynamic.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.ysdk.framework.YSDKInitProvider;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PluginManagerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Context context;
    private SharedPreferences preload;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        preload = context.getSharedPreferences("sp_preload_plugin", Context.MODE_PRIVATE);
    }

    /** A record as the download module leaves it: max;min;version;path;md5;url;preload;lib;dex. */
    private static String record(int maxHost, int minHost, int version, String path, String md5) {
        // For example, record(1, 1, 2, "/p", "m") gives 1;1;2;/p;m;u;false;/l;/d.
        return maxHost + ";" + minHost + ";" + version + ";" + path + ";" + md5 + ";u;false;/l;/d";
    }

    private boolean loadRecord(String record) {
        // commit saves synchronously, so load reads this record and not an older one.
        preload.edit().putString(PluginFileInfo.PACKAGE_NAME, record).commit();
        return PluginManager.getInstance().load(context);
    }

    private static List<Map> stats() {
        return ReflectionHelpers.getStaticField(YSDKInitProvider.class, "mStatList");
    }

    /** Load failures are held in the provider's stat list until it reports them. */
    private static int failureCount() {
        // The list is null until the first failure is stored, and null counts as zero.
        return stats() == null ? 0 : stats().size();
    }

    private static String lastErrorCode() {
        List<Map> stats = stats();
        // The newest entry is last; its eventParams map holds the error code as a string.
        return (String) ((Map) stats.get(stats.size() - 1).get("eventParams")).get("errorCode");
    }

    @Test
    public void hostVersionOutsideTheEntryRangeIsRefused() {
        // Counting before and after shows these refusals add no stat entry.
        int failures = failureCount();
        // The ranges (0, 0) and (5, 2) leave out this host's version, while the (1, 1) used in
        // later tests includes it.
        assertFalse(loadRecord(record(0, 0, 2, "/p", "m")));
        assertFalse(loadRecord(record(5, 2, 2, "/p", "m")));
        assertEquals(failures, failureCount());
    }

    @Test
    public void versionNotNewerThanTheLocalOneIsRefused() {
        int failures = failureCount();
        // A version equal to the local one counts as not newer and is refused.
        assertFalse(loadRecord(record(1, 1, PluginManager.LOCAL_PLUGIN_VERSION, "/p", "m")));
        assertEquals(failures, failureCount());
    }

    @Test
    public void missingFileFailsWith1002() {
        // A path inside the temporary folder that was never created.
        assertFalse(loadRecord(record(1, 1, 2, new File(folder.getRoot(), "none.apk").getPath(), "m")));
        assertEquals("1002", lastErrorCode());
    }

    @Test
    public void md5MismatchFailsWith1003AndClearsBothRecords() throws Exception {
        File plugin = folder.newFile("plugin.apk");
        Files.write(plugin.toPath(), new byte[] {1, 2, 3});
        String entry = record(1, 1, 2, plugin.getPath(), "00000000000000000000000000000000");
        SharedPreferences download = context.getSharedPreferences("sp_download_plugin", Context.MODE_PRIVATE);
        // The same record also goes into the download preferences, to show that the mismatch
        // clears both files.
        download.edit().putString(PluginFileInfo.PACKAGE_NAME, entry).commit();

        assertFalse(loadRecord(entry));
        assertEquals("1003", lastErrorCode());
        assertTrue(preload.getAll().isEmpty());
        assertTrue(download.getAll().isEmpty());
    }

    @Test
    public void recordWrittenByWriteToSpIsReadBack() {
        // Each field has a distinct value, so any swap or loss would show after the round trip.
        preload.edit().putString(PluginFileInfo.PACKAGE_NAME, "3;1;7;/f.apk;abc;http://h/p;true;/lib;/dex").commit();
        PluginFileInfo info = new PluginFileInfo().readFromSp(preload);
        SharedPreferences other = context.getSharedPreferences("other", Context.MODE_PRIVATE);
        // Writing to a separate file shows that writeToSp builds a record readFromSp accepts, not
        // just a copy of the original string.
        info.writeToSp(other);

        PluginFileInfo back = new PluginFileInfo().readFromSp(other);
        // Equal toString output covers every field at once. The getters then confirm that 3 is the
        // maximum, 1 the minimum, and the two paths came back intact.
        assertEquals(info.toString(), back.toString());
        assertEquals(3, back.getMaxHostVersion());
        assertEquals(1, back.getMinHostVersion());
        assertEquals("/lib", back.getLibPath());
        assertEquals("/dex", back.getDexPath());
    }
}
