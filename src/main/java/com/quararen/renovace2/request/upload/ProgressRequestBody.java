/*
 * Wraps an OkHttp request body so that the bytes written to the network are counted and reported
 * to an UploadListener. writeTo wraps the given sink in a forwarding sink and lets the inner body
 * write through a buffer over it, then flushes. Each write that reaches the forwarding sink adds
 * its byte count and reports the running total against the inner body's content length.
 */
package com.quararen.renovace2.request.upload;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public class ProgressRequestBody extends RequestBody {

    /**
     * 实际的待包装请求体
     */
    private RequestBody requestBody;
    /**
     * 包装完成的BufferedSink
     */
    private BufferedSink bufferedSink;

    private UploadListener listener;

    /**
     * The listener may be null; bytes are then still forwarded, but nothing is reported.
     */
    public ProgressRequestBody(RequestBody requestBody, UploadListener listener){
        this.requestBody = requestBody;
        this.listener = listener;
    }

    @Override
    public long contentLength() throws IOException {
        return requestBody.contentLength();
    }

    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Each call wraps the sink it is given, so a second writeTo (a retry or a redirect) writes
        // to the new connection and counts its progress from zero.
        //包装完成的BufferedSink
        bufferedSink = Okio.buffer(wrapWithProgress(sink));
        //写入
        requestBody.writeTo(bufferedSink);
        //必须调用flush，否则最后一部分数据可能不会被写入
        bufferedSink.flush();
    }


    /**
     * 包装
     */
    private Sink wrapWithProgress(Sink sink) {
        //ForwardingSink
        ForwardingSink forwardingSink = new ForwardingSink(sink){

            long bytesWritten = 0L;
            long totalBytes = 0L;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                // Bytes are forwarded before they are counted, so a write that throws is never
                // added to the total.
                super.write(source, byteCount);
                // The length is read on the first write; if the inner body reports -1 (unknown),
                // the completed flag passed to the listener stays false.
                if (totalBytes == 0) {
                    //获得contentLength的值，后续不再调用
                    totalBytes = contentLength();
                }
                //增加当前写入的字节数
                bytesWritten += byteCount;


                if (listener != null) {
                    listener.onProgress(bytesWritten,totalBytes,bytesWritten == totalBytes);
                }
            }
        };
        return forwardingSink;
    }
}
