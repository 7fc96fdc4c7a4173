/*
 * Stand-in server for the weather service (its /data/2.5 API and its map tiles) and for Google's
 * time-zone API, neither of which can be reached here. Start it with
 *     java stubs/WeatherServer.java 8099
 * and point the app at it with -Dclimate.server=http://127.0.0.1:8099 (see service.ApiClient).
 * Every answer is computed from the request: the sun's course from latitude, longitude and date,
 * the time zone from the longitude, and temperature, sky, humidity, wind and visibility from a
 * small model of place and time. It writes nothing but its answers.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

public class WeatherServer {

    private static final long DAY = 86400;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8099;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", WeatherServer::handle);
        server.start();
    }

    /** A request the real services refuse, with their status code. */
    static class Refusal extends Exception {
        final int status;

        Refusal(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        long now = Instant.now().getEpochSecond();
        String type = "application/json";
        int status = 200;
        byte[] body;
        try {
            // The Google API answers with the place's own named zone, but here only the longitude
            // is used. The latitude is just checked to be a number, and the timestamp parameter
            // that the real API requires is never read.
            if (path.equals("/maps/api/timezone/json")) {
                require(query, "key");
                String[] location = query.getOrDefault("location", "").split(",");
                number(location.length == 2 ? location[0] : "", "location");
                body = timeZone(number(location[1], "location")).getBytes(StandardCharsets.UTF_8);
            } else if (path.matches("/map/\\w+/\\d+/\\d+/\\d+\\.png")) {
                require(query, "appid");
                body = tile(path.split("/"));
                type = "image/png";
            } else {
                require(query, "appid");
                double lat = number(query.get("lat"), "lat");
                double lon = number(query.get("lon"), "lon");
                Units units = new Units(query.getOrDefault("units", "standard"));
                String cnt = query.get("cnt");
                String json;
                switch (path) {
                    case "/data/2.5/weather":
                        json = present(lat, lon, now, units);
                        break;
                    case "/data/2.5/forecast":
                        json = threeHourly(lat, lon, now, units, cnt == null ? 40 : Integer.parseInt(cnt));
                        break;
                    case "/data/2.5/forecast/daily":
                        json = daily(lat, lon, now, units, cnt == null ? 7 : Integer.parseInt(cnt));
                        break;
                    case "/data/2.5/uvi/forecast":
                        json = uvForecast(lat, lon, now, cnt == null ? 8 : Integer.parseInt(cnt));
                        break;
                    default:
                        throw new Refusal(404, "Not found");
                }
                body = json.getBytes(StandardCharsets.UTF_8);
            }
        } catch (Refusal refusal) {
            status = refusal.status;
            body = ("{\"cod\":" + status + ",\"message\":\"" + refusal.getMessage() + "\"}").getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static Map<String, String> query(String raw) {
        Map<String, String> values = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] parts = pair.split("=", 2);
            values.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                    parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
        }
        return values;
    }

    static void require(Map<String, String> query, String key) throws Refusal {
        // Any non-empty key or appid passes, whereas the real services reject keys they did not
        // issue.
        if (query.getOrDefault(key, "").isEmpty()) {
            throw new Refusal(401, "Invalid API key");
        }
    }

    static double number(String value, String name) throws Refusal {
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException | NullPointerException e) {
            throw new Refusal(400, "wrong " + name);
        }
    }

    /** Temperatures in the asked units, wind in metres a second (miles an hour for imperial). */
    static class Units {
        final String name;

        Units(String name) {
            this.name = name;
        }

        double temp(double celsius) {
            return round(name.equals("imperial") ? celsius * 9 / 5 + 32 : name.equals("metric") ? celsius : celsius + 273.15);
        }

        double speed(double metresPerSecond) {
            return round(name.equals("imperial") ? metresPerSecond * 2.237 : metresPerSecond);
        }
    }

    static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    static double declination(long time) {
        double dayOfYear = (time % (365.25 * DAY)) / DAY;
        return Math.toRadians(-23.44 * Math.cos(2 * Math.PI / 365 * (dayOfYear + 10)));
    }

    /** The sun's height above the horizon, in radians. */
    static double elevation(double lat, double lon, long time) {
        double hourAngle = Math.toRadians(((time % DAY) / 3600.0 + lon / 15 - 12) * 15);
        double phi = Math.toRadians(lat);
        double delta = declination(time);
        return Math.asin(Math.sin(phi) * Math.sin(delta) + Math.cos(phi) * Math.cos(delta) * Math.cos(hourAngle));
    }

    /** Sunrise and sunset of the UTC day holding time, in Unix seconds. */
    static long[] sun(double lat, double lon, long time) {
        double cosHour = -Math.tan(Math.toRadians(lat)) * Math.tan(declination(time));
        double halfDay = Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, cosHour)))) / 15 * 3600;
        double noon = time - time % DAY + (12 - lon / 15) * 3600;
        return new long[]{Math.round(noon - halfDay), Math.round(noon + halfDay)};
    }

    /** The model's weather at a place and time: {celsius, humidity, wind m/s, wind degrees}. */
    static double[] weather(double lat, double lon, long time) {
        double day = time / (double) DAY;
        double season = Math.cos(2 * Math.PI * (day % 365.25 - 200) / 365.25) * Math.signum(lat) * Math.abs(lat) / 6;
        double celsius = 28 - 0.45 * Math.abs(lat) + season + 6 * Math.sin(elevation(lat, lon, time)) + 3 * Math.sin(lat + lon + day * 0.9);
        double humidity = 60 + 25 * Math.sin(lat * 0.2 + lon * 0.1 + day * 0.7) - 10 * Math.sin(elevation(lat, lon, time));
        double wind = 4 + 3 * Math.sin(lat * 0.3 + day * 1.3);
        return new double[]{celsius, Math.max(10, Math.min(100, Math.round(humidity))), wind, Math.floorMod((long) (lon * 3 + day * 40), 360)};
    }

    /** {id, main, description, icon} for the modelled humidity and temperature. */
    static String[] sky(double celsius, double humidity, boolean daylight) {
        String[] sky;
        if (humidity > 92 && celsius > 0) {
            sky = new String[]{"741", "Fog", "fog", "50"};
        } else if (humidity > 82) {
            sky = celsius < 0 ? new String[]{"601", "Snow", "snow", "13"} : new String[]{"501", "Rain", "moderate rain", "10"};
        } else if (humidity > 74) {
            sky = celsius < 0 ? new String[]{"600", "Snow", "light snow", "13"} : new String[]{"500", "Rain", "light rain", "10"};
        } else if (humidity > 64) {
            sky = new String[]{"803", "Clouds", "broken clouds", "04"};
        } else if (humidity > 54) {
            sky = new String[]{"801", "Clouds", "few clouds", "02"};
        } else {
            sky = new String[]{"800", "Clear", "clear sky", "01"};
        }
        sky[3] += daylight ? "d" : "n";
        return sky;
    }

    static String weatherArray(String[] sky) {
        return "[{\"id\":" + sky[0] + ",\"main\":\"" + sky[1] + "\",\"description\":\"" + sky[2] + "\",\"icon\":\"" + sky[3] + "\"}]";
    }

    static int pressure(double lon, long time) {
        return 1013 + (int) Math.round(8 * Math.sin(time / (double) DAY * 0.5 + lon * 0.1));
    }

    static String present(double lat, double lon, long now, Units units) {
        double[] w = weather(lat, lon, now);
        long[] sun = sun(lat, lon, now);
        String[] sky = sky(w[0], w[1], elevation(lat, lon, now) > 0);
        int visibility = sky[0].equals("741") ? 800 : w[1] > 80 ? (int) (10000 - (w[1] - 80) * 400) : 10000;
        // The real current-weather answer also carries name, id, timezone and clouds fields, none
        // of which appear here.
        return "{\"coord\":{\"lon\":" + lon + ",\"lat\":" + lat + "},\"weather\":" + weatherArray(sky)
                + ",\"main\":{\"temp\":" + units.temp(w[0]) + ",\"feels_like\":" + units.temp(w[0] - w[2] * 0.4)
                + ",\"temp_min\":" + units.temp(w[0] - 2) + ",\"temp_max\":" + units.temp(w[0] + 2)
                + ",\"pressure\":" + pressure(lon, now) + ",\"humidity\":" + (int) w[1] + "},\"visibility\":" + visibility
                + ",\"wind\":{\"speed\":" + units.speed(w[2]) + ",\"deg\":" + (int) w[3] + "},\"dt\":" + now
                + ",\"sys\":{\"sunrise\":" + sun[0] + ",\"sunset\":" + sun[1] + "}}";
    }

    static String threeHourly(double lat, double lon, long now, Units units, int count) {
        StringBuilder list = new StringBuilder();
        DateTimeFormatter format = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneOffset.UTC);
        for (int i = 0; i < count; i++) {
            long time = now - now % (3 * 3600) + (i + 1) * 3 * 3600;
            double[] w = weather(lat, lon, time);
            int pressure = pressure(lon, time);
            list.append(i == 0 ? "" : ",").append("{\"dt\":").append(time)
                    .append(",\"main\":{\"temp\":").append(units.temp(w[0])).append(",\"feels_like\":").append(units.temp(w[0] - w[2] * 0.4))
                    .append(",\"temp_min\":").append(units.temp(w[0] - 1)).append(",\"temp_max\":").append(units.temp(w[0] + 1))
                    .append(",\"pressure\":").append(pressure).append(",\"sea_level\":").append(pressure)
                    .append(",\"grnd_level\":").append(pressure - 5).append(",\"humidity\":").append((int) w[1]).append(",\"temp_kf\":0}")
                    .append(",\"weather\":").append(weatherArray(sky(w[0], w[1], elevation(lat, lon, time) > 0)))
                    .append(",\"wind\":{\"speed\":").append(units.speed(w[2])).append(",\"deg\":").append((int) w[3])
                    .append("},\"dt_txt\":\"").append(format.format(Instant.ofEpochSecond(time))).append("\"}");
        }
        // Unlike the real forecast, this answer has no city object, so no place name, time-zone
        // shift or sunrise comes with it.
        return "{\"cod\":\"200\",\"cnt\":" + count + ",\"list\":[" + list + "]}";
    }

    static String daily(double lat, double lon, long now, Units units, int count) {
        StringBuilder list = new StringBuilder();
        for (int i = 0; i < count; i++) {
            long midnight = now - now % DAY + i * DAY - Math.round(lon / 15 * 3600);
            double[] temps = new double[8];
            double min = Double.MAX_VALUE, max = -Double.MAX_VALUE;
            for (int hour = 0; hour < 8; hour++) {
                temps[hour] = weather(lat, lon, midnight + hour * 3 * 3600)[0];
                min = Math.min(min, temps[hour]);
                max = Math.max(max, temps[hour]);
            }
            double[] w = weather(lat, lon, midnight + 12 * 3600);
            String[] sky = sky(w[0], w[1], true);
            list.append(i == 0 ? "" : ",").append("{\"dt\":").append(midnight + 12 * 3600)
                    .append(",\"temp\":{\"day\":").append(units.temp(temps[4])).append(",\"min\":").append(units.temp(min))
                    .append(",\"max\":").append(units.temp(max)).append(",\"night\":").append(units.temp(temps[0]))
                    .append(",\"eve\":").append(units.temp(temps[6])).append(",\"morn\":").append(units.temp(temps[2]))
                    .append("},\"pressure\":").append(pressure(lon, midnight)).append(",\"humidity\":").append((int) w[1])
                    .append(",\"weather\":").append(weatherArray(sky)).append(",\"speed\":").append(units.speed(w[2]))
                    .append(",\"deg\":").append((int) w[3]).append(",\"clouds\":").append((int) Math.max(0, w[1] - 40))
                    .append(sky[1].equals("Rain") ? ",\"rain\":" + round((w[1] - 70) * 0.3) : "").append("}");
        }
        // The real daily answer also has a city object and feels_like values per day, which are
        // left out here.
        return "{\"cod\":\"200\",\"cnt\":" + count + ",\"list\":[" + list + "]}";
    }

    /** The UV index of each day, from the height of the sun at local noon. */
    static String uvForecast(double lat, double lon, long now, int count) {
        StringBuilder list = new StringBuilder();
        for (int i = 0; i < count; i++) {
            long noon = now - now % DAY + i * DAY + Math.round((12 - lon / 15) * 3600);
            double uv = round(12.5 * Math.pow(Math.max(0, Math.sin(elevation(lat, lon, noon))), 2.5));
            list.append(i == 0 ? "" : ",").append("{\"lat\":").append(lat).append(",\"lon\":").append(lon)
                    .append(",\"date\":").append(noon).append(",\"value\":").append(uv).append("}");
        }
        return "[" + list + "]";
    }

    /** The zone of whole hours nearest the longitude; Etc zones count west as plus. */
    static String timeZone(double lon) {
        // The real API reports the actual offsets and a DST offset for the given moment. Here
        // dstOffset is always 0, and the zone is a fixed Etc zone with a whole-hour offset.
        long hours = Math.round(lon / 15);
        String id = hours == 0 ? "Etc/GMT" : "Etc/GMT" + (hours > 0 ? "-" : "+") + Math.abs(hours);
        return "{\"dstOffset\":0,\"rawOffset\":" + hours * 3600 + ",\"status\":\"OK\",\"timeZoneId\":\"" + id + "\"}";
    }

    /** A translucent square whose hue is its layer's and whose shade follows its position. */
    static byte[] tile(String[] path) throws IOException {
        float hue = Math.floorMod(path[2].hashCode(), 360) / 360f;
        int x = Integer.parseInt(path[4]);
        int y = Integer.parseInt(path[5].replace(".png", ""));
        // Every pixel of a tile has the same colour, so none of the weather data drawn by real map
        // tiles appears.
        Color color = Color.getHSBColor(hue, 0.7f, 0.5f + Math.floorMod(x * 31 + y * 17, 50) / 100f);
        BufferedImage image = new BufferedImage(256, 256, BufferedImage.TYPE_INT_ARGB);
        int argb = (110 << 24) | (color.getRGB() & 0xFFFFFF);
        for (int i = 0; i < 256; i++) {
            for (int j = 0; j < 256; j++) {
                image.setRGB(i, j, argb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
