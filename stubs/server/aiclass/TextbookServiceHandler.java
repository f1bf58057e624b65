/* Stands in for the AI class's TextbookService (ui/textdown/a/TextbookService.java); its PDFs are files of data/files, which the media part serves. */
package server.aiclass;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import server.Request;
import server.Router;
import server.Store;

final class TextbookServiceHandler {

    private static final String KETANG = "ketang.api.test.eduplatform.";
    /** Where the textbooks' PDF files are served (data/files, on any host). */
    private static final String FILES = "http://ketang.api.test.eduplatform.example/files/";

    private final AiClassData d;

    TextbookServiceHandler(AiClassData data) {
        this.d = data;
    }

    void register(Router r) {
        r.on(KETANG, "classes/textbooks", this::textbooks);
    }

    /** The e-textbooks of the student's class type; the address goes base64-coded, as the app reads it. */
    private Object textbooks(Request req) {
        JsonObject s = d.studentById(req.number("classStudentId", -1));
        long classTypeId = req.number("classTypeId", -1);
        if (s == null || d.classById(s.get("classId").getAsLong()).get("classTypeId").getAsLong() != classTypeId) {
            return AiClassData.fail("班级不存在");
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : d.list("textbooks")) {
            JsonObject t = e.getAsJsonObject();
            if (t.get("classesTypeId").getAsLong() != classTypeId) {
                continue;
            }
            JsonObject b = new JsonObject();
            for (String f : new String[]{"id", "packId", "classesTypeId", "skuId"}) {
                b.addProperty(f, t.get(f).getAsLong());
            }
            b.addProperty("title", t.get("title").getAsString());
            b.addProperty("chiefEditor", t.get("chiefEditor").getAsString());
            b.addProperty("coverUrl", "");
            b.addProperty("fileUrl", Base64.getEncoder().encodeToString((FILES + t.get("file").getAsString()).getBytes(StandardCharsets.UTF_8)));
            b.addProperty("courseUnlock", "0");
            b.addProperty("readStatus", read(s.get("userId").getAsLong(), t.get("id").getAsLong()) ? 2 : 1);
            out.add(b);
        }
        return AiClassData.ok(out);
    }

    /** Whether the user's reading records name the textbook. */
    private boolean read(long userId, long textbookId) {
        return Store.find(Store.filter(d.list("tbookRecords"), r -> r.get("userId").getAsLong() == userId),
                "studyTbookId", textbookId) != null;
    }
}
