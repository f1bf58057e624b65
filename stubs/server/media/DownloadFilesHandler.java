/*
 * Stands in for the download hosts: the files of data/files that the video, handout, courseware, replay and radio
 * downloads fetch, and the image hosts: each picture that the data names answers with data/files/placeholder.png.
 */
package server.media;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;
import java.nio.file.Files;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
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
        // the pictures of every part's data (a path, or a URL's path), on any host: one plain placeholder image
        File placeholder = new File(files, "placeholder.png");
        String[] parts = store.dir().list((dir, name) -> name.endsWith(".json"));
        Set<String> pictures = new LinkedHashSet<>();
        for (String part : parts == null ? new String[0] : parts) {
            collectPictures(store.part(part.replaceFirst("\\.json$", "")), pictures);
        }
        for (String picture : pictures) {
            router.on(null, picture, request -> Reply.file(placeholder, "image/png"));
        }
        // a CC replay archive: <host>/<account>/<liveRoomId>/<videoId>.ccr, a zip of the replay's folder
        for (JsonElement item : store.list("media", "replays")) {
            JsonObject replay = item.getAsJsonObject();
            File folder = new File(files, replay.get("folder").getAsString());
            router.on("csslcloud.net", replay.get("liveRoomId").getAsString() + "/" + replay.get("videoId").getAsString() + ".ccr",
                    request -> Reply.file(zip(folder), "application/zip"));
        }
    }

    private static void collectPictures(JsonElement value, Set<String> pictures) {
        if (value.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : value.getAsJsonObject().entrySet()) {
                collectPictures(entry.getValue(), pictures);
            }
        } else if (value.isJsonArray()) {
            for (JsonElement item : value.getAsJsonArray()) {
                collectPictures(item, pictures);
            }
        } else if (value.isJsonPrimitive() && value.getAsJsonPrimitive().isString()
                && value.getAsString().toLowerCase().matches("[^\\s]+\\.(png|jpe?g|gif)")) {
            String picture = value.getAsString();
            pictures.add(picture.startsWith("http") ? URI.create(picture).getPath() : picture);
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
        return name.endsWith(".pdf") ? "application/pdf" : name.endsWith(".mp4") ? "video/mp4"
                : name.endsWith(".wav") ? "audio/wav" : name.endsWith(".png") ? "image/png" : "application/octet-stream";
    }
}
