/*
 * Command-line demo: logs in with the username and password given as arguments and stops with a
 * message if verification fails. Otherwise it loads the plan and prints, for each of the two days,
 * its date, page count, messages and one pipe-separated line per substitution.
 */
import io.github.quadelio.VertretungsplanLib.Vertretung;
import io.github.quadelio.VertretungsplanLib.Vertretungsplan;

public class Beispiel {
    
    public static void main(String[] args) throws Exception {
        Vertretungsplan plan = new Vertretungsplan(args[0], args[1]); //Zugangsdaten: Benutzername, Passwort
        if (!plan.verifyCredentials()) {
            System.out.println("Anmeldung fehlgeschlagen: Benutzername oder Passwort falsch");
            return;
        }
        plan.updateVertretungsplan(); //Lädt beide Tage mit allen Seiten
        
        // Day index 0 and 1 selects the same day in getDate, getPageCount and the outer lists of
        // getNachrichten and getVertretungen.
        for (int tag = 0; tag < 2; tag++) {
            System.out.println(plan.getDate(tag) + " (" + plan.getPageCount(tag) + " Seite(n))");
            for (String nachricht : plan.getNachrichten().get(tag)) {
                System.out.println("  Nachricht: " + nachricht);
            }
            for (Vertretung v : plan.getVertretungen().get(tag)) {
                System.out.println("  " + String.join(" | ", v.getKlasse(), v.getStunde(), v.getVertreter(), v.getFach(), v.getRaum(), v.getArt(), v.getStattLehrer(), v.getStattFach(), v.getVertretungsText()));
            }
        }
    }
}
