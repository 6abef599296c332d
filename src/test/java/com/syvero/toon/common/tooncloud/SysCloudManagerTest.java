/*
 * Sends a file through SysCloudManager against the local AppHost and back. It uploads 10000 seeded
 * random bytes and parses the listener's success string as a DirectUploadResult. It then builds
 * the download URL from the stoid, downloads into the temporary folder and compares the bytes.
 * Result captures either outcome, and done() lets runUntil stop on success or failure.
 */
package com.syvero.toon.common.tooncloud;

import com.google.gson.Gson;
import com.syvero.toon.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * A file uploaded to the cloud storage comes back unchanged.
 */
@RunWith(RobolectricTestRunner.class)
public class SysCloudManagerTest {

    /**
     * Gives each test its own directory and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = AppHost.start();
        host.signIn("13800000001", "secret");
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * Records only the final outcome; start and progress callbacks are ignored.
     */
    private static class Result implements FileTransferListener {
        /**
         * AtomicReference makes a value set on a callback thread visible to the polling test
         * thread.
         */
        final AtomicReference<String> data = new AtomicReference<>();
        final AtomicReference<Integer> failed = new AtomicReference<>();

        @Override
        public void onStart(String fileId) {
        }

        @Override
        public void onProgress(long currentBytes, long total) {
        }

        @Override
        public void onSuccess(String answer) {
            data.set(answer);
        }

        @Override
        public void onFail(int errorCode) {
            failed.set(errorCode);
        }

        /**
         * Also true on failure, so a failed transfer ends the wait early instead of running to the
         * timeout.
         */
        boolean done() {
            return data.get() != null || failed.get() != null;
        }
    }

    @Test
    public void anUploadedFileDownloadsUnchanged() throws Exception {
        byte[] bytes = new byte[10000];
        // Seed 7 makes the file content the same on every run.
        new Random(7).nextBytes(bytes);
        File original = folder.newFile("voice.amr");
        Files.write(original.toPath(), bytes);

        Result upload = new Result();
        SysCloudManager.getInstance().uploadFile(original.getPath(), upload);
        assertTrue(host.runUntil(upload::done, 8000));
        DirectUploadResult result = new Gson().fromJson(upload.data.get(), DirectUploadResult.class);
        assertNotNull(result.stoid);
        // The URL is the storage host followed by the stoid, and isSyswinUrl accepts it.
        String url = SysCloudManager.getUrlFromUploadResult(result);
        assertEquals("http://files.storage.example/" + result.stoid, url);
        assertTrue(SysCloudManager.isSyswinUrl(url));

        File copy = new File(folder.getRoot(), "copy.amr");
        Result download = new Result();
        SysCloudManager.getInstance().downloadFile(url, copy, download);
        assertTrue(host.runUntil(download::done, 8000));
        // On download, the success string is the local path that was written to.
        assertEquals(copy.getPath(), download.data.get());
        assertArrayEquals(bytes, Files.readAllBytes(copy.toPath()));
    }
}
