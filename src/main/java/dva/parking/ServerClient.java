package dva.parking;

import com.google.android.gms.maps.model.LatLng;

import fenronor.data.internal.ReportClient;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The app's calls to its servers. Both addresses are settings, the system properties
 * parking.server (the app's server, the library's ReportClient.endpoint) and parking.routing (a
 * YOURS-style routing service); runs and tests point them at this machine.
 */
public class ServerClient {
	public static String TEST_SERVER_ADDR = ReportClient.endpoint;
	public static String ROUTING_SERVER_ADDR = System.getProperty("parking.routing",
			"http://127.0.0.1:8080/api/1.0/gosmore.php");

	private static final Pattern COORDINATES = Pattern.compile("<coordinates>([^<]*)</coordinates>");

	/**
	 * Posts the fields form-encoded to url. The post runs on a thread of its own, since the main
	 * thread may do no network I/O, and the caller waits for it up to the timeout: the crash
	 * handler calls this on the crashing thread.
	 */
	public static void sendDataToServer(final String url, final Map<String, String> fields, String tag,
			final int timeoutMs) {
		Thread sender = new Thread(new Runnable() {
			@Override
			public void run() {
				ReportClient.send(url, fields, timeoutMs);
			}
		}, tag);
		sender.start();
		try {
			sender.join(timeoutMs);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * Asks the routing service for a route of the given type (foot, bicycle, motorcar) and returns
	 * its points in order, or none when it cannot be had. extraParams is added to the query as it is.
	 */
	public static List<LatLng> getRouteFromYOURS(String fromLat, String fromLon, String toLat, String toLon,
			String extraParams, int timeoutMs, String routeType) {
		List<LatLng> route = new ArrayList<LatLng>();
		try {
			String query = "?format=kml&flat=" + fromLat + "&flon=" + fromLon + "&tlat=" + toLat + "&tlon=" + toLon
					+ "&v=" + URLEncoder.encode(routeType, "UTF-8") + "&fast=1" + extraParams;
			HttpURLConnection connection = (HttpURLConnection) new URL(ROUTING_SERVER_ADDR + query).openConnection();
			connection.setConnectTimeout(timeoutMs);
			connection.setReadTimeout(timeoutMs);
			InputStream in = connection.getInputStream();
			String kml = new String(in.readAllBytes(), "UTF-8");
			in.close();
			connection.disconnect();
			Matcher matcher = COORDINATES.matcher(kml);
			if (matcher.find()) {
				// KML gives each point as "lon,lat".
				for (String point : matcher.group(1).trim().split("\\s+")) {
					String[] lonLat = point.split(",");
					route.add(new LatLng(Double.parseDouble(lonLat[1]), Double.parseDouble(lonLat[0])));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return route;
	}
}
