package com.daldevel.presenter.handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.daldevel.processor.FileUtils;
import com.daldevel.processor.entity.FileBean;
import com.daldevel.processor.server.HttpRequest;
import com.daldevel.processor.server.HttpResponse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules of the share and receive handlers. */
@RunWith(RobolectricTestRunner.class)
public class HandlersTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static String call(BaseHandler handler, String method, String target, byte[] body) throws Exception {
        Map<String, String> headers = new HashMap<>();
        headers.put("content-length", String.valueOf(body.length));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        handler.handle(new HttpRequest(method, target, headers, new ByteArrayInputStream(body), "10.0.0.9"),
                new HttpResponse(out));
        return out.toString("UTF-8");
    }

    @Test
    public void theShareGivesOnlyItsOwnFiles() throws Exception {
        File shared = tmp.newFile("a.txt");
        Files.write(shared.toPath(), "shared".getBytes("UTF-8"));
        File other = tmp.newFile("b.txt");
        WebShareHandler share = new WebShareHandler();
        share.setConfig(Collections.<Integer, Collection<FileBean>>singletonMap(4,
                Collections.singletonList(FileBean.fromFile(shared))));
        assertTrue(call(share, "GET", "/WEB_SHARE/file?path=" + shared.getPath(), new byte[0]).endsWith("\r\n\r\nshared"));
        assertTrue(call(share, "GET", "/WEB_SHARE/file?path=" + other.getPath(), new byte[0]).startsWith("HTTP/1.1 404"));
    }

    @Test
    public void aPeerGetsOnlyTheFilesAndThumbnailsOffered() throws Exception {
        File offered = tmp.newFile("c.txt");
        Files.write(offered.toPath(), "offered".getBytes("UTF-8"));
        File picture = tmp.newFile("d.png");
        Files.write(picture.toPath(), Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="));
        FileHandler.buildUrl("http://10.0.0.1:8080", offered.getPath(), "4");
        assertTrue(call(new FileHandler(), "GET", "/file?path=" + offered.getPath(), new byte[0]).endsWith("\r\n\r\noffered"));
        assertTrue(call(new FileHandler(), "GET", "/file?path=" + picture.getPath(), new byte[0]).startsWith("HTTP/1.1 404"));
        assertTrue(call(new ThumbHandler(), "GET", "/thumb?path=" + picture.getPath(), new byte[0]).startsWith("HTTP/1.1 404"));
        FileHandler.buildUrl("http://10.0.0.1:8080", picture.getPath(), "1");
        assertTrue(call(new ThumbHandler(), "GET", "/thumb?path=" + picture.getPath(), new byte[0]).startsWith("HTTP/1.1 200"));
    }

    @Test
    public void aReceivedNameInUseGetsANumberAndANamelessGetIsRefused() throws Exception {
        RecvHandler recv = new RecvHandler();
        call(recv, "POST", "/recv?name=x.txt", "one".getBytes("UTF-8"));
        assertTrue(call(recv, "POST", "/recv?name=x.txt", "two".getBytes("UTF-8")).contains("\"name\":\"x(1).txt\""));
        assertEquals("two", new String(Files.readAllBytes(new File(FileUtils.getRootDir(), "x(1).txt").toPath()), "UTF-8"));
        assertTrue(call(recv, "GET", "/recv", new byte[0]).startsWith("HTTP/1.1 400"));
    }
}
