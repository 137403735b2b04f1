/*
 * Tests Vertretungsplan against a local HTTP server process that serves the pages under stubs/plan
 * and accepts only one username and password. The server starts once before all tests, and the
 * JVM's HTTP proxy properties point at it, so the library's requests reach it without any change
 * to their URLs. Expected values come from the same files, read directly through seite.
 */
package io.github.quadelio.VertretungsplanLib;

import static org.junit.jupiter.api.Assertions.*;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.jsoup.select.Elements;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class VertretungsplanTest {

    static Process schulserver; //Stand-in aus stubs/, über den Proxy des JVM angesprochen

    @BeforeAll
    static void schulserverStarten() throws IOException {
        // Binding port 0 lets the operating system pick a free port, and the socket is closed
        // again so the child process can bind that number.
        int port;
        try (ServerSocket frei = new ServerSocket(0)) {
            port = frei.getLocalPort();
        }
        // Runs the server source file with this JDK's java launcher, and stderr is merged into
        // stdout so all output is read from one stream.
        schulserver = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/Schulserver.java", "stubs/plan", String.valueOf(port), "schueler", "geheim").redirectErrorStream(true).start();
        new BufferedReader(new InputStreamReader(schulserver.getInputStream())).readLine(); //Wartet, bis der Server lauscht
        // The proxy is set only after the server has printed its first line, so no test request
        // goes out earlier.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    @AfterAll
    static void schulserverBeenden() {
        schulserver.destroy();
    }

    static String seite(String pfad) throws IOException {
        return new String(Files.readAllBytes(Paths.get("stubs/plan", pfad)), StandardCharsets.UTF_8);
    }

    @Test
    void verifyCredentials() {
        assertTrue(new Vertretungsplan("schueler", "geheim").verifyCredentials());
        assertFalse(new Vertretungsplan("schueler", "falsch").verifyCredentials());
    }

    @Test
    void downloadVertretungsplan() throws IOException {
        Vertretungsplan plan = new Vertretungsplan("schueler", "geheim");
        assertEquals(seite("f2/subst_001.htm"), plan.downloadVertretungsplan(1, 0));
        assertThrows(IllegalArgumentException.class, () -> plan.downloadVertretungsplan(2, 0));
        // Only days 0 and 1 are valid. Page index 4 passes the argument check but has no file, so
        // the server answers 404, which the connection reports as FileNotFoundException. 999 is
        // rejected before any request.
        assertThrows(FileNotFoundException.class, () -> plan.downloadVertretungsplan(0, 4)); //Auch eine fünfte Seite wird angefragt
        assertThrows(IllegalArgumentException.class, () -> plan.downloadVertretungsplan(0, 999));
    }

    @Test
    void getVertretungsRows() throws IOException {
        Elements rows = new Vertretungsplan("schueler", "geheim").getVertretungsRows(seite("f1/subst_001.htm"));
        assertEquals(2, rows.size());
        assertEquals("5a", rows.get(0).child(0).text());
        assertEquals("6b", rows.get(1).child(0).text());
    }

    @Test
    void updatePageCountAndDate() throws IOException {
        Vertretungsplan plan = new Vertretungsplan("schueler", "geheim");
        // One first-page HTML string per day is passed, with index 0 for the first day.
        plan.updatePageCountAndDate(new String[] {seite("f1/subst_001.htm"), seite("f2/subst_001.htm")});
        assertEquals("16.12.2026 Mittwoch", plan.getDate(0));
        assertEquals(2, plan.getPageCount(0));
        assertEquals("17.12.2026 Donnerstag", plan.getDate(1)); //Ohne Seitenangabe: ganzer Titel, eine Seite
        assertEquals(1, plan.getPageCount(1));
    }

    @Test
    void updateVertretungsplan() throws IOException {
        Vertretungsplan plan = new Vertretungsplan("schueler", "geheim");
        plan.updateVertretungsplan();
        plan.updateVertretungsplan(); //Ein neues Update ersetzt die alten Daten
        assertEquals(2, plan.getVertretungen().size());
        // Four entries on day 0, with the second page starting at index 2, means the first page
        // contributes its two rows.
        assertEquals(4, plan.getVertretungen().get(0).size());
        assertEquals("7c", plan.getVertretungen().get(0).get(2).getKlasse()); //Erste Zeile der zweiten Seite
        assertEquals(2, plan.getVertretungen().get(1).size()); //Ohne die Hinweiszeile über die ganze Breite
        Vertretung v = plan.getVertretungen().get(1).get(1);
        // The expected list follows the constructor's field order, so a column swapped during
        // parsing fails here.
        assertEquals(Arrays.asList("10b", "1 - 2", "---", "---", "---", "Entfall", "ROT", "G", "Selbststudium"), Arrays.asList(v.getKlasse(), v.getStunde(), v.getVertreter(), v.getFach(), v.getRaum(), v.getArt(), v.getStattLehrer(), v.getStattFach(), v.getVertretungsText()));
        assertEquals(Arrays.asList(Arrays.asList("Die 7. Stunde entfällt für alle Klassen.", "Elternabend der 5. Klassen um 19 Uhr"), Arrays.asList()), plan.getNachrichten()); //Zweiter Tag ohne Nachrichtentabelle
    }
}
