package com.telvonix.stubs;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;

import org.json.JSONObject;

/**
 * STAND-IN for the weather service behind the new TPF proxy (/new-proxy/httpForward/weather/live?
 * city=..&latitude=..&longitude=..): the live weather is computed from the place and today's date
 * (colder away from the equator and in its winter, the sky chosen by the city and the day), answered
 * as {"ret_code":0,"msg":"..","data":{..}}; a request without a place gets ret_code 1.
 */
public final class WeatherStub {
    private static final String[] SKIES = {"sunny", "cloudy", "overcast", "light rain"};

    static void register(StubServer server) {
        server.route("/new-proxy/httpForward/weather", request -> {
            if (!"/live".equals(request.path)) {
                return null;
            }
            JSONObject answer = new JSONObject();
            String city = request.query.get("city");
            double latitude;
            try {
                latitude = Double.parseDouble(request.query.get("latitude"));
                Double.parseDouble(request.query.get("longitude"));
            } catch (NullPointerException | NumberFormatException e) {
                return StubServer.Response.json(answer.put("ret_code", 1).put("msg", "no location"));
            }
            LocalDate today = LocalDate.now();
            // Warmest about the 200th day in the north, the 20th in the south.
            double season = Math.cos(2 * Math.PI * (today.getDayOfYear() - (latitude >= 0 ? 200 : 20)) / 365.0);
            long temperature = Math.round(28 - 0.4 * Math.abs(latitude) + Math.abs(latitude) / 6 * (season - 1));
            int hash = Math.abs((city + today).hashCode());
            JSONObject data = new JSONObject();
            data.put("city", city);
            data.put("weather", SKIES[hash % SKIES.length]);
            data.put("temperature", temperature);
            data.put("humidity", 40 + hash % 50);
            data.put("reportTime", LocalDateTime.now().truncatedTo(ChronoUnit.HOURS).toString());
            return StubServer.Response.json(answer.put("ret_code", 0).put("msg", "success").put("data", data));
        });
    }
}
