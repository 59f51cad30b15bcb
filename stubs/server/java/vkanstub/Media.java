/*
 * Stand-in of the app's backend for runs and tests here: pictures, uploaded files and the offline think
 * packages the data points at. Pictures under /img/ are plain coloured PNGs made from their name.
 */
package vkanstub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.imageio.ImageIO;

final class Media {

    private Media() {
    }

    static VkanServer.Raw image(String name) throws IOException {
        System.setProperty("java.awt.headless", "true");
        int h = name.hashCode();
        Color c = new Color(80 + ((h >>> 16) & 0x7f), 80 + ((h >>> 8) & 0x7f), 80 + (h & 0x7f));
        BufferedImage img = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(c);
        g.fillRect(0, 0, 160, 120);
        g.setColor(c.brighter());
        g.fillOval(50, 30, 60, 60);
        g.dispose();
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        ImageIO.write(img, "png", bo);
        return new VkanServer.Raw("image/png", bo.toByteArray());
    }

    static VkanServer.Raw file(Store store, String name) throws IOException {
        byte[] b = store.files.get(name);
        if (b != null) {
            String t = store.fileTypes.get(name);
            return new VkanServer.Raw(t == null ? "application/octet-stream" : t, b);
        }
        if (name.startsWith("zk_") && name.endsWith(".zip")) {
            String id = name.substring(3, name.length() - 4);
            JsonObject day = J.find(J.arr(store.data, "think_days"), "id", id);
            if (day != null) {
                return new VkanServer.Raw("application/zip", thinkZip(store, day));
            }
        }
        return new VkanServer.Raw("text/plain", null);
    }

    /**
     * An offline package of a think issue: one page per column, a list of the columns, info.txt (the day as the
     * feed sends it, its columns pointing at the pages in the package) and mapping.txt (picture url to its file
     * in the package). Only a reader of the day gets its url, so the package holds the whole day.
     */
    static byte[] thinkZip(Store store, JsonObject day) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bo);
        JsonObject info = RoutesContent.dayEntity(store, new VkanServer.Req(), day);
        info.addProperty("is_valid", "1");
        for (JsonElement a : J.arr(info, "article_list")) {
            a.getAsJsonObject().addProperty("is_valid", "1");
        }
        for (JsonElement c : J.arr(info, "column_list")) {
            c.getAsJsonObject().addProperty("url", "column_" + J.s(c.getAsJsonObject(), "type") + ".html");
        }
        zip.putNextEntry(new ZipEntry("info.txt"));
        zip.write(info.toString().getBytes(VkanServer.UTF8));
        zip.closeEntry();
        String cover = "zk" + J.s(day, "id") + ".png";
        zip.putNextEntry(new ZipEntry("images/" + cover));
        zip.write(image(cover).body);
        zip.closeEntry();
        zip.putNextEntry(new ZipEntry("mapping.txt"));
        zip.write(J.o(J.s(J.obj(info, "img_info"), "src"), "images/" + cover).toString().getBytes(VkanServer.UTF8));
        zip.closeEntry();
        StringBuilder list = new StringBuilder("[");
        for (JsonElement ce : J.arr(store.data, "think_columns")) {
            JsonObject col = ce.getAsJsonObject();
            String type = J.s(col, "type");
            String file = "column_" + type + ".html";
            zip.putNextEntry(new ZipEntry(file));
            zip.write(Pages.thinkColumn(store, day, type, true).getBytes(VkanServer.UTF8));
            zip.closeEntry();
            if (list.length() > 1) {
                list.append(',');
            }
            list.append("{\"type\":\"").append(type).append("\",\"url\":\"").append(file).append("\"}");
        }
        zip.putNextEntry(new ZipEntry("columns.json"));
        zip.write(list.append(']').toString().getBytes(VkanServer.UTF8));
        zip.closeEntry();
        zip.close();
        return bo.toByteArray();
    }
}
