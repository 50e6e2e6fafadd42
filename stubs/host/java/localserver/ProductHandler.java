// Part of the local server that stands in for the app's servers (README, "Stand-ins"): see LocalServer.
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Products (subjects): catalogue, per-product config, question-bank version and resource zip, pictures,
 * app version. All from products.json, app_version.json and data/resource/PRODUCTTYPE/.
 */
class ProductHandler {

    static void register(Map<String, LocalServer.Route> routes) {
        routes.put("/product/categories.do", ProductHandler::categories);
        routes.put("/product/config.properties", ProductHandler::config);
        routes.put("/product/everstarversion.xml", ProductHandler::versionXml);
        routes.put("/product/Resource.zip", ProductHandler::resourceZip);
        routes.put("/product/picture.do", ProductHandler::picture);
        routes.put("/app/checkVersion.do", ProductHandler::checkVersion);
    }

    static void categories(Request r) throws IOException {
        JsonArray result = new JsonArray();
        for (JsonElement c : Store.categories) {
            JsonObject category = new JsonObject();
            category.addProperty("name", c.getAsJsonObject().get("name").getAsString());
            JsonArray products = new JsonArray();
            for (JsonElement p : c.getAsJsonObject().getAsJsonArray("products")) {
                JsonObject product = new JsonObject();
                for (String field : new String[]{"productType", "sampleName", "isHot"}) {
                    product.add(field, p.getAsJsonObject().get(field));
                }
                products.add(product);
            }
            category.add("products", products);
            result.add(category);
        }
        r.json(result.toString());
    }

    /**
     * Java properties text, the keys ChangeProductTask reads.
     */
    static void config(Request r) throws IOException {
        JsonObject p = product(r);
        if (p == null) {
            return;
        }
        r.text("runtime.productServerPort=" + p.get("serverPort").getAsInt() + "\n"
                + "runtime.guestUsername=guestuser\n"
                + "buildtime.runtime.videomodule_enable=" + p.get("video").getAsBoolean() + "\n"
                + "runtime.newsModuleEnable=" + p.get("news").getAsBoolean() + "\n"
                + "runtime.circleModuleEnable=" + p.get("circle").getAsBoolean() + "\n"
                + "buildtime.runtime.liveModuleEnable=" + p.get("live").getAsBoolean() + "\n");
    }

    static String versionXml(JsonObject p) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<EverStar>\n"
                + "<DBVersion value=\"" + p.get("dbVersion").getAsString() + "\"/>\n"
                + "<UpdateType value=\"" + p.get("updateType").getAsInt() + "\"/>\n</EverStar>\n";
    }

    static void versionXml(Request r) throws IOException {
        JsonObject p = product(r);
        if (p != null) {
            r.status(200, "text/xml; charset=utf-8", versionXml(p));
        }
    }

    /**
     * everstarversion.xml of the current version plus every file in data/resource/PRODUCTTYPE/.
     */
    static void resourceZip(Request r) throws IOException {
        JsonObject p = product(r);
        if (p == null) {
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("everstarversion.xml"));
            zip.write(versionXml(p).getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
            File dir = new File(Store.dataDir, "resource/" + r.param("productType"));
            addFiles(zip, dir, "");
        }
        r.bytes(200, "application/zip", bytes.toByteArray());
    }

    private static void addFiles(ZipOutputStream zip, File dir, String prefix) throws IOException {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                addFiles(zip, f, prefix + f.getName() + "/");
            } else {
                zip.putNextEntry(new ZipEntry(prefix + f.getName()));
                zip.write(Files.readAllBytes(f.toPath()));
                zip.closeEntry();
            }
        }
    }

    static void picture(Request r) throws IOException {
        File f = new File(Store.dataDir, "resource/" + r.param("productType") + "/Picture/" + new File(r.param("name")).getName());
        if (f.isFile()) {
            r.bytes(200, "image/png", Files.readAllBytes(f.toPath()));
        } else {
            r.status(404, "text/plain", "no picture " + r.param("name"));
        }
    }

    /**
     * hasNewVersion when the client's versionCode, or without one the installed base (baseVersionCode, the
     * release before), is below the released one.
     */
    static void checkVersion(Request r) throws IOException {
        JsonObject v = Store.appVersion.deepCopy();
        String clientCode = r.param("versionCode");
        int installed = clientCode.matches("[0-9]+") ? Integer.parseInt(clientCode) : v.get("baseVersionCode").getAsInt();
        v.addProperty("hasNewVersion", installed < v.get("versionCode").getAsInt());
        r.json(v.toString());
    }

    /**
     * The product named by the productType parameter; answers 404 and returns null when there is none.
     */
    static JsonObject product(Request r) throws IOException {
        JsonObject p = Store.products.get(r.param("productType"));
        if (p == null) {
            r.status(404, "text/plain", "no product " + r.param("productType"));
        }
        return p;
    }
}
