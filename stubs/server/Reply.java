/*
 * Builds the status, content type and body bytes that Router sends; a missing file gives a 404
 * text reply.
 */
package server;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** A reply that is not a JSON bean: a status with a text, JSON text, or a file's bytes. */
public final class Reply {

    final int status;
    final String contentType;
    final byte[] body;

    private Reply(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    public static Reply status(int status, String text) {
        return new Reply(status, "text/plain; charset=utf-8", Router.utf8(text));
    }

    public static Reply json(String json) {
        return new Reply(200, "application/json; charset=utf-8", Router.utf8(json));
    }

    public static Reply text(String text) {
        return new Reply(200, "text/plain; charset=utf-8", Router.utf8(text));
    }

    public static Reply file(File file, String contentType) throws IOException {
        return file.isFile() ? new Reply(200, contentType, Files.readAllBytes(file.toPath())) : status(404, "no file");
    }
}
