/* Stands in for the map web service (com.evdanix.ssx.app_ssx.api.AmapApi, https host restapi.amap.com): the districts of data/district.json. */
package server.shell;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import server.Request;
import server.Router;
import server.Store;

final class AmapApiHandler {

    static final String HOST = "restapi.amap.com";
    private final Store store;

    AmapApiHandler(Store store) {
        this.store = store;
    }

    void register(Router router) {
        router.on(HOST, "v3/config/district", this::district);
        router.on(HOST, "v3/geocode/regeo", this::regeo);
    }

    /** The district whose adcode or name is the keywords, with its subdistricts down the `subdistrict` levels asked. */
    private Object district(Request request) {
        JsonArray districts = new JsonArray();
        JsonObject found = find(store.list("district", "districts"), request.param("keywords", ""));
        if (found != null) {
            districts.add(levels(found, request.integer("subdistrict", 1)));
        }
        JsonObject reply = status("1", "OK", "10000");
        reply.addProperty("count", String.valueOf(districts.size()));
        reply.add("districts", districts);
        return reply;
    }

    private static JsonObject find(JsonArray districts, String keywords) {
        for (JsonElement e : districts) {
            JsonObject district = e.getAsJsonObject();
            if (keywords.equals(district.get("adcode").getAsString()) || keywords.equals(district.get("name").getAsString())) {
                return district;
            }
            JsonObject found = district.has("districts") ? find(district.getAsJsonArray("districts"), keywords) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static JsonObject levels(JsonObject district, int depth) {
        JsonObject copy = district.deepCopy();
        JsonArray below = new JsonArray();
        if (depth > 0 && district.has("districts")) {
            for (JsonElement e : district.getAsJsonArray("districts")) {
                below.add(levels(e.getAsJsonObject(), depth - 1));
            }
        }
        copy.add("districts", below);
        return copy;
    }

    /** The address (province, city, zone) of the zone whose centre is nearest to the location, "longitude,latitude". */
    private Object regeo(Request request) {
        String[] location = request.param("location", "").split(",");
        double longitude;
        double latitude;
        try {
            longitude = Double.parseDouble(location[0]);
            latitude = Double.parseDouble(location[1]);
        } catch (RuntimeException e) {
            return status("0", "INVALID_PARAMS", "20000");
        }
        JsonObject address = null;
        double nearest = Double.MAX_VALUE;
        // This stub answers with the zone whose centre is nearest by squared difference in degrees
        // and fills only province, city, citycode, district and adcode; the real map service
        // locates the point within district boundaries and also returns more, such as
        // formatted_address.
        for (JsonElement country : store.list("district", "districts")) {
            for (JsonElement province : country.getAsJsonObject().getAsJsonArray("districts")) {
                for (JsonElement city : province.getAsJsonObject().getAsJsonArray("districts")) {
                    for (JsonElement zone : city.getAsJsonObject().getAsJsonArray("districts")) {
                        String[] center = zone.getAsJsonObject().get("center").getAsString().split(",");
                        double dx = Double.parseDouble(center[0]) - longitude;
                        double dy = Double.parseDouble(center[1]) - latitude;
                        if (dx * dx + dy * dy < nearest) {
                            nearest = dx * dx + dy * dy;
                            address = new JsonObject();
                            address.add("province", province.getAsJsonObject().get("name"));
                            address.add("city", city.getAsJsonObject().get("name"));
                            address.add("citycode", city.getAsJsonObject().get("citycode"));
                            address.add("district", zone.getAsJsonObject().get("name"));
                            address.add("adcode", zone.getAsJsonObject().get("adcode"));
                        }
                    }
                }
            }
        }
        JsonObject regeocode = new JsonObject();
        regeocode.add("addressComponent", address);
        JsonObject reply = status("1", "OK", "10000");
        reply.add("regeocode", regeocode);
        return reply;
    }

    /** The service's answer head: status "1" with infocode "10000" on success. */
    private static JsonObject status(String status, String info, String infocode) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        reply.addProperty("info", info);
        reply.addProperty("infocode", infocode);
        return reply;
    }
}
