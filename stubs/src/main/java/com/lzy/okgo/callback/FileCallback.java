// Working replacement of OkGo's FileCallback (com.lzy.okgo, not served here): saves the body as dir/name and gets that file.
package com.lzy.okgo.callback;

import java.io.File;

import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

public abstract class FileCallback extends AbsCallback<File> {

    private final String dir;
    private final String name;

    public FileCallback(String dir, String name) {
        this.dir = dir;
        this.name = name;
    }

    @Override
    public File convertResponse(Response response) throws Throwable {
        File folder = new File(dir);
        folder.mkdirs();
        File file = new File(folder, name);
        BufferedSink sink = Okio.buffer(Okio.sink(file));
        try {
            // No download progress is reported here, unlike OkGo's FileCallback.
            sink.writeAll(response.body().source());
        } finally {
            sink.close();
            response.close();
        }
        return file;
    }
}
