/*
 * Calls ServerClient.getRouteFromYOURS against StubServer, setting the static ROUTING_SERVER_ADDR
 * in each test. It checks that a route comes back as LatLng points from start to end, and that the
 * result is an empty list when the address points at a path the stub does not serve. It runs as
 * plain JUnit, without Robolectric.
 */
package dva.parking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.maps.model.LatLng;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;

import stubserver.StubServer;

public class ServerClientTest {

	private StubServer stub;

	@Before
	public void setUp() throws Exception {
		stub = new StubServer(0);
	}

	@After
	public void tearDown() {
		stub.stop();
	}

	@Test
	public void routeComesBackFromStartToEnd() {
		ServerClient.ROUTING_SERVER_ADDR = stub.address() + "api/1.0/gosmore.php";
		// Three points: the start, a corner at the start's latitude and the end's longitude, and
		// the end.
		assertEquals(Arrays.asList(new LatLng(52.5, 13.3), new LatLng(52.5, 13.37), new LatLng(52.51, 13.37)),
				ServerClient.getRouteFromYOURS("52.5", "13.3", "52.51", "13.37", "", 5000, "foot"));
	}

	@Test
	public void noRouteWhenTheServiceFails() {
		ServerClient.ROUTING_SERVER_ADDR = stub.address() + "missing";
		// The failure comes back as an empty list rather than an exception.
		assertTrue(ServerClient.getRouteFromYOURS("52.5", "13.3", "52.51", "13.37", "", 5000, "foot").isEmpty());
	}
}
