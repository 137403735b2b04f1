package io.github.quadelio.VertretungsplanLib;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Scanner;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class Vertretungsplan {
    
    ArrayList<ArrayList<Vertretung>> vertretungen = new ArrayList<>(); //Die Vertretungen
    ArrayList<ArrayList<String>> nachrichten = new ArrayList<>(); //Die Nachrichten
    String[] zugangsdaten = new String[2]; //Zugangsdaten [0] = Name; [1] = Passwort
    String[] date = new String[2]; //Aktuelles Datum des Vertretungsplans (als String)
    int[] pageCount = new int[2]; //PageCount des Vertretungsplans (für beide Tage)
    
    public Vertretungsplan(String benutzername, String passwort) {
        this.zugangsdaten[0] = benutzername;
        this.zugangsdaten[1] = passwort;
    }
    
    private String download(String website) throws IOException {
        URLConnection con = new URL(website).openConnection(); //Baut Verbindung zur URL auf
        con.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString((zugangsdaten[0]+":"+zugangsdaten[1]).getBytes())); //Basic-Authentifizierung mit den Zugangsdaten
        InputStream in = con.getInputStream(); //Inputstream in den Quelltextcode
        Scanner zeileLesen = new Scanner(in); //Liest den Code mittels Scanner aus
        String sDownload = ""; //String mit dem Sourcecode der Adresse
        while(zeileLesen.hasNextLine()) { //Zeilenweise aneinanderhängen
            sDownload = sDownload + zeileLesen.nextLine() + System.lineSeparator();
        }
        zeileLesen.close(); //Schließt Scanner und Inputstream
        return sDownload; //Neuer, zusammengehängter String wird zurückgegeben
    }
    
    private String getURL(int tag, int pageNumber) {
        if (tag < 0 || tag > 1 || pageNumber < 0 || pageNumber > 998) {
            throw new IllegalArgumentException();
        }
        return "http://www.helmholtzschule-ffm.de/Schulleitung/StdPlan/Klassen/f" + (tag + 1) + "/subst_" + String.format("%03d", pageNumber + 1) + ".htm";
    }
    
    public boolean verifyCredentials() {
        try {
            download(getURL(0, 0));
        } catch (IOException ex) {
            return false;
        }
        return true;
    }
    
    public String downloadVertretungsplan(int tag, int pageNumber) throws IOException {
        return download(getURL(tag, pageNumber));
    }
    
    public Elements getVertretungsRows(String vertretungsplan) {
        Document doc = Jsoup.parse(vertretungsplan);
        
        /*Elemente des Planes zusammensammeln*/
        Element vertretungenTabelle = doc.getElementsByClass("mon_list").get(0); //Liest die Tabelle mit den Vertretungen
        Elements vertretungen = vertretungenTabelle.getElementsByTag("tr"); //Liest alle Reihen der vordefinierten Tabelle
        vertretungen.remove(0); //Löscht die Überschriften aus der Liste
        return vertretungen;
    }

    Elements getNachrichtenRows(String vertretungsplan) {
        Document doc = Jsoup.parse(vertretungsplan);
        
        /*Elemente des Planes zusammensammeln*/
        Element nachrichtenTabelle = doc.getElementsByClass("info").first(); //Liest die Tabelle mit den Nachrichten
        if (nachrichtenTabelle == null) {
            return new Elements(); //Keine Nachrichten an diesem Tag
        }
        Elements nachrichten = nachrichtenTabelle.getElementsByTag("tr"); //Liest alle Reihen der vordefinierten Tabelle
        nachrichten.remove(0); //Löscht die Überschriften aus der Liste
        return nachrichten;
    }

    public void updatePageCountAndDate(String[] vertretungsplan) throws IOException {
        for (int tag = 0; tag < 2; tag++) {
            Document doc = Jsoup.parse(vertretungsplan[tag]);
            /*Das aktuelle Datum auslesen*/
            Element title = doc.getElementsByClass("mon_title").get(0);
            try {
                pageCount[tag] = Integer.valueOf(title.text().substring(title.text().indexOf("/")+2, title.text().indexOf(")")));
                date[tag] = title.text().substring(0, title.text().indexOf("(")-1);
            }
            catch (StringIndexOutOfBoundsException ex) {
                pageCount[tag] = 1; //Keine Seitenangabe im Titel: nur eine Seite
                date[tag] = title.text();
            }
        }
    }
    
    public void updateVertretungsplan() throws IOException {
        ArrayList<ArrayList<String>> vertretungsplanHTMLPages = new ArrayList<>(); //Für jede Seite des Plans wird ein eigener String gebildet
        
        vertretungsplanHTMLPages.add(0, new ArrayList<>()); //Die Daten für den ersten Tag
        vertretungsplanHTMLPages.get(0).add(0, downloadVertretungsplan(0, 0));
        vertretungsplanHTMLPages.add(1, new ArrayList<>()); //Die Daten für den zweiten Tag
        vertretungsplanHTMLPages.get(1).add(0, downloadVertretungsplan(1, 0));
        
        updatePageCountAndDate(new String[] {vertretungsplanHTMLPages.get(0).get(0), vertretungsplanHTMLPages.get(1).get(0)});
        
        ArrayList<ArrayList<Element>> vertretungsRows = new ArrayList<>();
        
        /*Die Zeilen aller Seiten beider Tage sammeln; weitere Seiten werden nachgeladen*/
        for (int tag = 0; tag < 2; tag++) {
            vertretungsRows.add(tag, new ArrayList<>());
            for (int pageNumber = 0; pageNumber < pageCount[tag]; pageNumber++) {
                if (pageNumber > 0) {
                    vertretungsplanHTMLPages.get(tag).add(pageNumber, downloadVertretungsplan(tag, pageNumber));
                }
                
                Elements rows = getVertretungsRows(vertretungsplanHTMLPages.get(tag).get(pageNumber));
                for (int i = 0; i < rows.size(); i++) {
                    vertretungsRows.get(tag).add(rows.get(i));
                }
            }
        }
        
        /*Alte Daten verwerfen, damit nur die beiden aktuellen Tage enthalten sind*/
        vertretungen.clear();
        nachrichten.clear();
        
        /*Daraus Vertretungsobjekte machen*/
        for (int tag = 0; tag < 2; tag++){
            vertretungen.add(tag, new ArrayList<>());
            for (int i = 0; i < vertretungsRows.get(tag).size(); i++) {
                Elements vertretungstd = vertretungsRows.get(tag).get(i).getElementsByTag("td");
                if (vertretungstd.size() < 9) {
                    continue; //Zeilen mit weniger als neun Zellen (z. B. Hinweise über die ganze Breite) sind keine Vertretungen
                }
                vertretungen.get(tag).add(new Vertretung(vertretungstd.get(0).text(), vertretungstd.get(1).text(), vertretungstd.get(2).text(), vertretungstd.get(3).text(), vertretungstd.get(4).text(), vertretungstd.get(5).text(), vertretungstd.get(6).text(), vertretungstd.get(7).text(), vertretungstd.get(8).text()));
            }
        }
        
        /*Nachrichten auslesen*/
        for (int tag = 0; tag < 2; tag++) {
            Elements nachrichtenRows = getNachrichtenRows(vertretungsplanHTMLPages.get(tag).get(0));
            nachrichten.add(tag, new ArrayList<>());
            for (int i = 0; i < nachrichtenRows.size(); i++) {
                nachrichten.get(tag).add(i, nachrichtenRows.get(i).text());
            }
        }
    }

    public ArrayList<ArrayList<Vertretung>> getVertretungen() {
        return vertretungen;
    }

    public String getDate(int tag) {
        return date[tag];
    }

    public int getPageCount(int tag) {
        return pageCount[tag];
    }

    public ArrayList<ArrayList<String>> getNachrichten() {
        return nachrichten;
    }
}
