/*
 * Stand-in server routes: Monitoring. The monitoring switch at https://s3.amazonaws.com/tools-monit-config/
 * {prod|stag}/config answers {bundleId|"global": percent} from the data file ("monitoring": {"prod": {...},
 * "stag": {...}}); the monitoring beacon (UDP, beacon.monitoring.example:30666) is listened to and each datagram
 * is printed.
 */
package standin.server;

import org.json.JSONObject;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

class MonitoringRoutes {

    static void install() {
        StandInServer.route("s3.amazonaws.com/tools-monit-config/", request -> {
            String[] parts = request.path.split("/");
            // "", "tools-monit-config", stage, "config"
            JSONObject stage = parts.length == 4 && "config".equals(parts[3])
                    ? StandInServer.data().optJSONObject("monitoring").optJSONObject(parts[2]) : null;
            if (stage == null) {
                return new StandInServer.Reply(404, "application/xml", "<Error><Code>NoSuchKey</Code></Error>".getBytes(StandardCharsets.UTF_8));
            }
            return StandInServer.Reply.json(stage);
        });
        listenToBeacon();
    }

    private static void listenToBeacon() {
        final DatagramSocket socket;
        try {
            socket = new DatagramSocket(new InetSocketAddress(InetAddress.getByName("beacon.monitoring.example"), 30666));
        } catch (Exception e) {
            System.out.println("[udp] beacon not listening: " + e.getMessage());
            return;
        }
        Thread thread = new Thread(() -> {
            byte[] buffer = new byte[65536];
            while (true) {
                try {
                    DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                    socket.receive(packet);
                    String text = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
                    System.out.println("[udp] beacon.monitoring.example:30666 <- " + text.trim());
                } catch (Exception e) {
                    System.out.println("[udp] failed: " + e);
                }
            }
        }, "udp-beacon");
        thread.setDaemon(true);
        thread.start();
    }
}
