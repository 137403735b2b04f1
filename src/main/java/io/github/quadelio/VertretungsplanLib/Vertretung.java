package io.github.quadelio.VertretungsplanLib;

public class Vertretung {
    
    String klasse; //Betroffene Klasse(n)
    String stunde; //Betroffene Stunde(n)
    String vertreter; //Vertretender Lehrer
    String fach; //Fach in der Vertretungsstunde
    String raum; //Raum der Vertretungsstunde
    String art; //Art der Vertretung (z.B. Vertretung, Entfall)
    String stattLehrer; //Lehrer, der eigentlich unterrichten würde
    String stattFach; //Fach, das eigentlich unterrichtet würde
    String vertretungsText; //Zusätzlicher Text zur Vertretung
    
    public Vertretung(String klasse, String stunde, String vertreter, String fach, String raum, String art, String stattLehrer, String stattFach, String vertretungsText) {
        this.klasse = klasse;
        this.stunde = stunde;
        this.vertreter = vertreter;
        this.fach = fach;
        this.raum = raum;
        this.art = art;
        this.stattLehrer = stattLehrer;
        this.stattFach = stattFach;
        this.vertretungsText = vertretungsText;
    }

    public String getKlasse() {
        return klasse;
    }

    public String getStunde() {
        return stunde;
    }

    public String getVertreter() {
        return vertreter;
    }

    public String getFach() {
        return fach;
    }

    public String getRaum() {
        return raum;
    }

    public String getArt() {
        return art;
    }

    public String getStattLehrer() {
        return stattLehrer;
    }

    public String getStattFach() {
        return stattFach;
    }

    public String getVertretungsText() {
        return vertretungsText;
    }
}
