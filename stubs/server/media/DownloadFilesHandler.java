/* Stands in for the download hosts: the files of data/files that the video, handout, courseware and replay downloads fetch. */
package server.media;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import server.Reply;
import server.Router;
import server.Store;

final class DownloadFilesHandler {

    private final Store store;
    private final File files;

    DownloadFilesHandler(Store store) {
        this.store = store;
        this.files = new File(store.dir(), "files");
    }

    void register(Router router) {
        File[] all = files.listFiles(File::isFile);
        if (all != null) {
            for (File file : all) {
                router.on(null, "files/" + file.getName(), request -> Reply.file(file, type(file.getName())));
            }
        }
        // a CC replay archive: <host>/<account>/<liveRoomId>/<videoId>.ccr, a zip of the replay's folder
        for (JsonElement item : store.list("media", "replays")) {
            JsonObject replay = item.getAsJsonObject();
            File folder = new File(files, replay.get("folder").getAsString());
            router.on("csslcloud.net", replay.get("liveRoomId").getAsString() + "/" + replay.get("videoId").getAsString() + ".ccr",
                    request -> Reply.file(zip(folder), "application/zip"));
        }
    }

    private static File zip(File folder) throws Exception {
        File zip = File.createTempFile(folder.getName(), ".ccr");
        zip.deleteOnExit();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            File[] entries = folder.listFiles(File::isFile);
            for (File entry : entries == null ? new File[0] : entries) {
                out.putNextEntry(new ZipEntry(entry.getName()));
                out.write(Files.readAllBytes(entry.toPath()));
                out.closeEntry();
            }
        }
        return zip;
    }

    private static String type(String name) {
        return name.endsWith(".pdf") ? "application/pdf" : name.endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
    }
}
