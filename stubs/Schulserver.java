// Stand-in für den Webserver der Schule, der hier nicht erreichbar ist. Liefert die Seiten des
// Vertretungsplans aus einem Ordner, nur mit der Basic-Authentifizierung der beim Start genannten Zugangsdaten.
// Start: java stubs/Schulserver.java <ordner> <port> <benutzername> <passwort>
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Schulserver {

    public static void main(String[] args) throws Exception {
        Path ordner = Path.of(args[0]); //Ordner mit f1/subst_001.htm usw.
        int port = Integer.parseInt(args[1]);
        String erwartet = "Basic " + Base64.getEncoder().encodeToString((args[2] + ":" + args[3]).getBytes()); //Erwarteter Authorization-Header
        Pattern seite = Pattern.compile(".*/(f\\d+/subst_\\d+\\.htm)"); //Tag und Seite am Ende des Pfads

        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            Matcher pfad = seite.matcher(exchange.getRequestURI().getPath());
            Path datei = pfad.matches() ? ordner.resolve(pfad.group(1)) : null; //Angefragte Seite im Ordner
            byte[] antwort;
            int status;
            if (!erwartet.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
                status = 401;
                antwort = "Anmeldung erforderlich".getBytes();
            } else if (datei != null && Files.isRegularFile(datei)) {
                status = 200;
                antwort = Files.readAllBytes(datei); //Bei jeder Anfrage neu von der Platte
            } else {
                status = 404;
                antwort = "Nicht gefunden".getBytes();
            }
            exchange.sendResponseHeaders(status, antwort.length);
            exchange.getResponseBody().write(antwort);
            exchange.close();
        });
        server.start();
        System.out.println("Schulserver lauscht auf 127.0.0.1:" + port);
    }
}
