// Stand-in for the app's member service, written for this project from the app's calls:
// file uploads (api/Files/Upload) kept in the store's files and served at files/{name}, and
// their removal (api/FileUploader). Each upload is also kept as a row of "Uploads" (Model, RecordId,
// FileType, Url), so the record it belongs to can be given its URL when the app expects the server
// to do so, whether the record is created before or after the upload (see attach).
package memberservice;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import static memberservice.MemberService.auth;
import static memberservice.Store.eq;
import static memberservice.Store.str;

public class Files {
    static final String UPLOADS = "Uploads";
    /**
     * Models whose uploads the app never sends back itself, so the server attaches them to the record
     * named by Model + Id: comment pictures (uploadImage, then the list is reloaded), advice-comment
     * pictures, a broadcast's cover, the voice of an exam or help reply, a member's portrait.
     * Exams, Helps, Advises and Comments are left out: their callers put the returned URL into the
     * record themselves (VoiceUrl in the later POST, pictures inline in Html).
     */
    static final Set<String> ATTACHED = new HashSet<>(Arrays.asList("TutorialComments", "WorkComments",
            "Members", "AdviseComments", "BroadCasts", "HelpComments", "ExamComments"));
    /** Models whose ImageUrl is one text (the app's bean has a String); the others keep a list. */
    static final Set<String> SINGLE = new HashSet<>(Arrays.asList("TutorialComments", "WorkComments", "Members"));

    public static void register(MemberService s) {
        s.route("POST", "api/Files/Upload", auth(Files::upload));
        s.route("DELETE", "api/FileUploader/{id}", auth(Files::delete));
    }

    /** Multipart Id, FileType (0 picture, 3 voice), Model and one or more file parts: {"Files": [url, ..]}. */
    static void upload(MemberService.Request q) throws Exception {
        if (q.files.isEmpty()) {
            q.error(400, "No file");
            return;
        }
        String model = q.param("Model"), id = q.param("Id"), type = q.param("FileType") == null ? "0" : q.param("FileType");
        JsonArray urls = new JsonArray();
        for (MemberService.Part p : q.files) {
            String fn = p.filename == null ? "" : p.filename;
            String ext = fn.lastIndexOf('.') >= 0 ? fn.substring(fn.lastIndexOf('.')).toLowerCase() : "3".equals(type) ? ".aac" : ".jpg";
            String name = (model == null ? "file" : model.toLowerCase()) + "-" + UUID.randomUUID().toString().substring(0, 8) + ext;
            q.store.files.put(name, p.data);
            String url = "@/files/" + name;
            JsonObject u = new JsonObject();
            u.addProperty("Model", model);
            u.addProperty("RecordId", id);
            u.addProperty("FileType", type);
            u.addProperty("Name", name);
            u.addProperty("Url", url);
            u.add("MemberId", Store.id(q.memberId()));
            u.addProperty("CreatedDate", Store.now());
            q.store.add(UPLOADS, u);
            urls.add(url);
        }
        if (model != null) {
            JsonObject row = q.store.byId(model, id);
            if (row == null && "BroadCasts".equalsIgnoreCase(model)) {
                // LiveSettingsActivity uploads the cover under a fresh random Id that names no broadcast:
                // it is the cover of the uploader's own newest broadcast.
                List<JsonObject> own = Store.newestFirst(q.store.filter(model, b -> eq(str(b, "UserId"), q.memberId())));
                if (!own.isEmpty()) {
                    row = own.get(0);
                    for (JsonObject u : q.store.filter(UPLOADS, u -> eq(str(u, "RecordId"), id))) u.add("RecordId", row.get("Id"));
                }
            }
            if (row != null) attach(q.store, model, row);
        }
        JsonObject reply = new JsonObject();
        reply.add("Files", urls);
        q.json(reply);
    }

    /**
     * Gives the row the URLs uploaded for it (Model = model, Id = the row's Id) that the app expects
     * the server to attach: FileType 3 as VoiceUrl, others as ImageUrl. Areas that create records of
     * the ATTACHED models call it after adding the row, for uploads that came first.
     */
    public static void attach(Store s, String model, JsonObject row) {
        if (model == null || row == null || !contains(ATTACHED, model)) return;
        for (JsonObject u : s.filter(UPLOADS, u -> eq(str(u, "Model"), model) && eq(str(u, "RecordId"), str(row, "Id")))) {
            String key = "3".equals(str(u, "FileType")) ? "VoiceUrl" : "ImageUrl", url = str(u, "Url");
            if (contains(SINGLE, model) && !"VoiceUrl".equals(key)) {
                row.addProperty(key, url);
            } else if ("BroadCasts".equalsIgnoreCase(model)) {
                JsonArray one = new JsonArray();
                one.add(url);
                row.add(key, one);
            } else {
                JsonElement old = row.get(key);
                JsonArray list = old != null && old.isJsonArray() ? old.getAsJsonArray() : new JsonArray();
                if (old != null && old.isJsonPrimitive() && !old.getAsString().isEmpty()) list.add(old.getAsString());
                boolean has = false;
                for (JsonElement e : list) has |= url.equals(e.getAsString());
                if (!has) list.add(url);
                row.add(key, list);
            }
        }
    }

    /** The URLs uploaded for Model + record Id with this FileType (null = any), oldest first. */
    public static List<String> urls(Store s, String model, String id, String fileType) {
        List<String> out = new java.util.ArrayList<>();
        for (JsonObject u : s.filter(UPLOADS, u -> eq(str(u, "Model"), model) && eq(str(u, "RecordId"), id)
                && (fileType == null || eq(str(u, "FileType"), fileType)))) out.add(str(u, "Url"));
        return out;
    }

    /** DELETE api/FileUploader/{recordId}?filename=..&ext=aac&folder=exams&type=3: drops the file and the record's URL. */
    static void delete(MemberService.Request q) throws Exception {
        String fn = q.param("filename") == null ? "" : q.param("filename");
        String name = fn.substring(fn.lastIndexOf('/') + 1);
        if (!name.contains(".") && q.param("ext") != null) name += "." + q.param("ext").replaceFirst("^\\.", "");
        boolean found = q.store.files.remove(name) != null;
        String key = "3".equals(q.param("type")) ? "VoiceUrl" : "ImageUrl", suffix = "/files/" + name;
        JsonObject row = q.param("folder") == null ? null : q.store.byId(q.param("folder"), q.var("id"));
        if (row != null && row.get(key) != null) {
            JsonElement v = row.get(key);
            if (v.isJsonArray()) {
                for (Iterator<JsonElement> it = v.getAsJsonArray().iterator(); it.hasNext(); ) {
                    String u = it.next().getAsString();
                    if (u.endsWith(suffix) || u.equals(name)) {
                        it.remove();
                        found = true;
                    }
                }
            } else if (v.isJsonPrimitive() && (v.getAsString().endsWith(suffix) || v.getAsString().equals(name))) {
                row.addProperty(key, "");
                found = true;
            }
        }
        final String n = name;
        q.store.all(UPLOADS).removeIf(u -> n.equals(str(u, "Name")));
        if (found) q.json(new JsonObject());
        else q.error(404, "No such file");
    }

    /** A small solid picture (PNG or JPEG by the name's extension) put into the store's files, for seeded image URLs. */
    static void seedImage(MemberService s, String name, int rgb) {
        if (!s.store().files.containsKey(name)) s.store().files.put(name, image(name, rgb));
    }

    /** A small solid picture with a white dot, PNG or JPEG by the name's extension. */
    static byte[] image(String name, int rgb) {
        try {
            BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(new Color(rgb));
            g.fillRect(0, 0, 64, 48);
            g.setColor(Color.WHITE);
            g.fillOval(20, 12, 24, 24);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, name.toLowerCase().endsWith(".png") ? "png" : "jpg", out);
            return out.toByteArray();
        } catch (Exception e) {
            throw new IllegalStateException("seed image " + name + ": " + e, e);
        }
    }

    private static boolean contains(Set<String> set, String model) {
        for (String m : set) if (m.equalsIgnoreCase(model)) return true;
        return false;
    }
}
