package com.syvero.toon.common.tooncloud;

import com.google.gson.Gson;
import com.syvero.beacon.SignedInBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * A file uploaded to the cloud storage comes back unchanged. SysCloudManager calls the storage's
 * fixed address itself, so the test hands it a client that sends that address to the
 * replacement's store (the host's part, as the server setting is for the other calls).
 */
@RunWith(RobolectricTestRunner.class)
public class SysCloudManagerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private SignedInBackend server;

    @Before
    public void setUp() throws Exception {
        server = SignedInBackend.start();
        final String[] store = server.backend.cloud.address().split(":");
        OkHttpClient toReplacement = new OkHttpClient.Builder().addInterceptor(chain -> {
            Request request = chain.request();
            HttpUrl url = request.url();
            if (url.host().equals("files.storage.example")) {
                url = url.newBuilder().scheme("http").host(store[0]).port(Integer.parseInt(store[1])).build();
            }
            return chain.proceed(request.newBuilder().url(url).build());
        }).build();
        Field client = SysCloudManager.class.getDeclaredField("client");
        client.setAccessible(true);
        client.set(SysCloudManager.getInstance(), toReplacement);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static class Result implements FileTransferListener {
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

        boolean done() {
            return data.get() != null || failed.get() != null;
        }
    }

    @Test
    public void anUploadedFileDownloadsUnchanged() throws Exception {
        byte[] bytes = new byte[10000];
        new Random(7).nextBytes(bytes);
        File original = folder.newFile("voice.amr");
        Files.write(original.toPath(), bytes);

        Result upload = new Result();
        SysCloudManager.getInstance().uploadFile(original.getPath(), upload);
        assertTrue(SignedInBackend.runLooperUntil(upload::done, 8000));
        DirectUploadResult result = new Gson().fromJson(upload.data.get(), DirectUploadResult.class);
        assertNotNull(result.stoid);
        String url = SysCloudManager.getUrlFromUploadResult(result);
        assertEquals("http://files.storage.example/" + result.stoid, url);
        assertTrue(SysCloudManager.isSyswinUrl(url));

        File copy = new File(folder.getRoot(), "copy.amr");
        Result download = new Result();
        SysCloudManager.getInstance().downloadFile(url, copy, download);
        assertTrue(SignedInBackend.runLooperUntil(download::done, 8000));
        assertEquals(copy.getPath(), download.data.get());
        assertArrayEquals(bytes, Files.readAllBytes(copy.toPath()));
    }
}
