/*
 * Builds a multipart/form-data POST body directly on one HttpURLConnection that the constructor
 * opens. Text goes through a PrintWriter, and file bytes go through the raw OutputStream beneath
 * it, so the writer is flushed before each switch between the two. finish writes the closing
 * boundary, closes the body and then reads the reply.
 */
package com.norvovo.mindi.trump.card.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts form fields and files as multipart/form-data. Add the parts in order, then finish sends
 * the request and returns the reply text.
 */
public class MultipartUtility {

    private static final String LINE_FEED = "\r\n";
    /**
     * Made from the current time in milliseconds, so two instances created in the same millisecond
     * share a boundary.
     */
    private final String boundary = "MindiBoundary" + System.currentTimeMillis();
    private HttpURLConnection connection;
    private OutputStream outputStream;
    private PrintWriter writer;
    private String charset;

    public MultipartUtility(String requestURL, String charset) throws IOException {
        this.charset = charset;
        connection = (HttpURLConnection) new URL(requestURL).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        // getOutputStream connects the request, so the method and headers have to be set before
        // this line.
        outputStream = connection.getOutputStream();
        writer = new PrintWriter(new OutputStreamWriter(outputStream, charset), true);
    }

    public void addFormField(String name, String value) {
        writer.append("--" + boundary).append(LINE_FEED);
        writer.append("Content-Disposition: form-data; name=\"" + name + "\"").append(LINE_FEED);
        writer.append(LINE_FEED).append(value).append(LINE_FEED);
        writer.flush();
    }

    public void addFilePart(String fieldName, File file) throws IOException {
        writer.append("--" + boundary).append(LINE_FEED);
        writer.append("Content-Disposition: form-data; name=\"" + fieldName + "\"; filename=\"" + file.getName() + "\"").append(LINE_FEED);
        writer.append("Content-Type: application/octet-stream").append(LINE_FEED);
        writer.append(LINE_FEED);
        // Flushing here puts the part headers into the stream ahead of the file bytes, which
        // bypass the writer.
        writer.flush();
        FileInputStream inputStream = new FileInputStream(file);
        byte[] buffer = new byte[4096];
        int bytesRead;
        while ((bytesRead = inputStream.read(buffer)) != -1)
            outputStream.write(buffer, 0, bytesRead);
        inputStream.close();
        outputStream.flush();
        // This CRLF ends the file content before the next part's boundary line.
        writer.append(LINE_FEED);
        writer.flush();
    }

    /**
     * Closes the body and reads the reply. A reply status other than 2xx throws IOException.
     */
    public String finish() throws IOException {
        // A boundary followed by "--" marks the end of the whole body.
        writer.append("--" + boundary + "--").append(LINE_FEED);
        writer.close();
        BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), charset));
        StringBuilder response = new StringBuilder();
        String line;
        // readLine drops the line breaks, so a multi-line reply comes back joined with no
        // separator.
        while ((line = reader.readLine()) != null)
            response.append(line);
        reader.close();
        connection.disconnect();
        return response.toString();
    }
}
