/*
 * Creates and seeds the app's SQLite database of league teams, conference groups, knockout phases,
 * games, players and table-colour ranges. Android's SQLiteOpenHelper calls onCreate when the
 * database file does not exist yet, and onUpgrade when DATABASE_VERSION is higher than the stored
 * version. Both paths build the same five tables and then call seedData, which empties and refills
 * time, grupos and cortabela. The grupos rows point at teams by their three-letter codigo string,
 * not by _id, and cortabela rows point at groups by their numero value.
 */
package app.league;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Each instance opens the file named by DATABASE_NAME; the schema is fixed in the SQL strings
 * below, so the CREATE statements in onCreate and onUpgrade must be kept identical by hand.
 */
public class LeagueDbHelper extends SQLiteOpenHelper {

    /**
     * Raising this value makes the framework call onUpgrade on existing installs, which drops and
     * rebuilds every table.
     */
    private static final int     DATABASE_VERSION = 1;
    /**
     * File name that SQLiteOpenHelper creates in the app's private databases directory.
     */
    private static final String  DATABASE_NAME    = "eltenex.db";

    /** Insere os dados iniciais. */
    public void seedData(SQLiteDatabase db) {
        // Deleting first lets seedData be rerun without duplicating rows; when it runs on freshly
        // created tables, as in onCreate and onUpgrade, the AUTOINCREMENT _id values start at 1
        // and follow insertion order, so Philadelphia Union gets 1 and Austin gets 28.
        db.execSQL("DELETE FROM time");
        // Each team row sets ativo and real to 'T' and escudoprovisorio and titulos to empty
        // strings rather than NULL; torcedores is not listed, so it stays NULL.
        db.execSQL("INSERT INTO time(nome,codigo,ativo,real,escudoprovisorio,titulos) VALUES " +
                "('Philadelphia Union', 'PHI', 'T', 'T', '', '')");
        db.execSQL("INSERT INTO time(nome,codigo,ativo,real,escudoprovisorio,titulos) VALUES " +
                "('Toronto FC', 'TOR', 'T', 'T', '', '')");
        db.execSQL("INSERT INTO time(nome,codigo,ativo,real,escudoprovisorio,titulos) VALUES " +
                "('Columbus Crew SC', 'CLB', 'T', 'T', '', '')");
        db.execSQL("INSERT INTO time(nome,codigo,ativo,real,escudoprovisorio,titulos) VALUES " +
                "('Orlando City SC', 'ORL', 'T', 'T', '', '')");
        db.execSQL("INSERT INTO time(nome,codigo,ativo,real,escudoprovisorio,titulos) VALUES " +
                "('New York City FC', 'NYC', 'T', 'T', '', '')");
        db.execSQL("INSERT INTO time(nome,codigo,ativo,real,escudoprovisorio,titulos) VALUES " +
                "('New York Red Bulls', 'RDB', 'T', 'T', '', '')");
        // The codigo values are the keys that grupos.time uses below, so a code changed here must
        // also change in the matching grupos row, since no foreign key links them.
        db.execSQL("INSERT INTO time(nome,codigo,ativo,real,escudoprovisorio,titulos) VALUES " +
                "('Nashville SC', 'NAS', 'T', 'T', '', '')");
        db.execSQL("INSERT INTO time(nome,codigo,ativo,real,escudoprovisorio,titulos) VALUES " +
                "('New England Revolution', 'NEW', 'T', 'T', '', '')");
        db.execSQL("INSERT INTO time(nome,codigo,ativo,real,escudoprovisorio,titulos) VALUES " +
                "('CF Montréal', 'MON', 'T', 'T', '', '')");
        db.execSQL("INSERT INTO time(nome,codigo,ativo,real,escudoprovisorio,titulos) VALUES " +
                "('Inter Miami CF', 'INT', 'T', 'T', '', '')");
        db.execSQL("INSERT INTO time(nome,codigo,ativo,real,escudoprovisorio,titulos) VALUES " +
                "('Chicago Fire FC', 'CHI', 'T', 'T', '', '')");
        db.execSQL("INSERT INTO time(nome,codigo,ativo,real,escudoprovisorio,titulos) VALUES " +
                "('Atlanta United FC', 'ATL', 'T', 'T', '', '')");
        db.execSQL("INSERT INTO time(nome,codigo,ativo,real,escudoprovisorio,titulos) VALUES " +
                "('DC United', 'DCU', 'T', 'T', '', '')");
        db.execSQL("INSERT INTO time(nome,codigo,ativo,real,escudoprovisorio,titulos) VALUES " +
                "('FC Cincinnati', 'CIN', 'T', 'T', '', '')");
        db.execSQL("INSERT INTO time(nome,codigo,ativo,real,escudoprovisorio,titulos) VALUES " +
                "('Sporting Kansas City', 'SPO', 'T', 'T', '', '')");
        db.execSQL("INSERT INTO time(nome,codigo,ativo,real,escudoprovisorio,titulos) VALUES " +
                "('Seattle Sounders FC', 'SEA', 'T', 'T', '', '')");
        db.execSQL("INSERT INTO time(nome,codigo,ativo,real,escudoprovisorio,titulos) VALUES " +
                "('Portland Timbers', 'POR', 'T', 'T', '', '')");
        db.execSQL("INSERT INTO time(nome,codigo,ativo,real,escudoprovisorio,titulos) VALUES " +
                "('Minnesota United FC', 'MIN', 'T', 'T', '', '')");
        db.execSQL("INSERT INTO time(nome,codigo,ativo,real,escudoprovisorio,titulos) VALUES " +
                "('Colorado Rapids', 'COL', 'T', 'T', '', '')");
        db.execSQL("INSERT INTO time(nome,codigo,ativo,real,escudoprovisorio,titulos) VALUES " +
                "('FC Dallas', 'DAL', 'T', 'T', '', '')");
        db.execSQL("INSERT INTO time(nome,codigo,ativo,real,escudoprovisorio,titulos) VALUES " +
                "('LAFC', 'LAF', 'T', 'T', '', '')");
        db.execSQL("INSERT INTO time(nome,codigo,ativo,real,escudoprovisorio,titulos) VALUES " +
                "('San Jose Earthquakes', 'SAN', 'T', 'T', '', '')");
        db.execSQL("INSERT INTO time(nome,codigo,ativo,real,escudoprovisorio,titulos) VALUES " +
                "('Vancouver Whitecaps', 'VAN', 'T', 'T', '', '')");
        db.execSQL("INSERT INTO time(nome,codigo,ativo,real,escudoprovisorio,titulos) VALUES " +
                "('LA Galaxy', 'LAG', 'T', 'T', '', '')");
        db.execSQL("INSERT INTO time(nome,codigo,ativo,real,escudoprovisorio,titulos) VALUES " +
                "('Real Salt Lake', 'SAL', 'T', 'T', '', '')");
        db.execSQL("INSERT INTO time(nome,codigo,ativo,real,escudoprovisorio,titulos) VALUES " +
                "('Houston Dynamo FC', 'HOU', 'T', 'T', '', '')");
        // Last of the 28 team inserts; SQLite does not enforce VARCHAR lengths, so the
        // three-character codigo width is kept only by these literals.
        db.execSQL("INSERT INTO time(nome,codigo,ativo,real,escudoprovisorio,titulos) VALUES " +
                "('Austin', 'AUS', 'T', 'T', '', '')");

        // grupos._id is an INTEGER PRIMARY KEY without AUTOINCREMENT, so SQLite assigns rowids
        // automatically; one row is inserted per team per conference, with the same nome, codfase
        // and numero repeated across the conference.
        db.execSQL("DELETE FROM grupos");
        // fase de grupos
        db.execSQL("INSERT INTO grupos(nome,codfase,fase,isfinal,isGolsFora,numero,time) VALUES " +
                "('EASTERN CONFERENCE','season','Season','F','F',1,'PHI')");
        // Every Eastern row uses numero 1, which cortabela's num_grupo 1 matches; isIdaVolta is
        // not listed and stays NULL for all grupos rows.
        db.execSQL("INSERT INTO grupos(nome,codfase,fase,isfinal,isGolsFora,numero,time) VALUES " +
                "('EASTERN CONFERENCE','season','Season','F','F',1,'TOR')");
        db.execSQL("INSERT INTO grupos(nome,codfase,fase,isfinal,isGolsFora,numero,time) VALUES " +
                "('EASTERN CONFERENCE','season','Season','F','F',1,'CLB')");
        db.execSQL("INSERT INTO grupos(nome,codfase,fase,isfinal,isGolsFora,numero,time) VALUES " +
                "('EASTERN CONFERENCE','season','Season','F','F',1,'ORL')");
        db.execSQL("INSERT INTO grupos(nome,codfase,fase,isfinal,isGolsFora,numero,time) VALUES " +
                "('EASTERN CONFERENCE','season','Season','F','F',1,'NYC')");
        db.execSQL("INSERT INTO grupos(nome,codfase,fase,isfinal,isGolsFora,numero,time) VALUES " +
                "('EASTERN CONFERENCE','season','Season','F','F',1,'RDB')");
        db.execSQL("INSERT INTO grupos(nome,codfase,fase,isfinal,isGolsFora,numero,time) VALUES " +
                "('EASTERN CONFERENCE','season','Season','F','F',1,'NAS')");
        db.execSQL("INSERT INTO grupos(nome,codfase,fase,isfinal,isGolsFora,numero,time) VALUES " +
                "('EASTERN CONFERENCE','season','Season','F','F',1,'NEW')");
        db.execSQL("INSERT INTO grupos(nome,codfase,fase,isfinal,isGolsFora,numero,time) VALUES " +
                "('EASTERN CONFERENCE','season','Season','F','F',1,'MON')");
        db.execSQL("INSERT INTO grupos(nome,codfase,fase,isfinal,isGolsFora,numero,time) VALUES " +
                "('EASTERN CONFERENCE','season','Season','F','F',1,'INT')");
        db.execSQL("INSERT INTO grupos(nome,codfase,fase,isfinal,isGolsFora,numero,time) VALUES " +
                "('EASTERN CONFERENCE','season','Season','F','F',1,'CHI')");
        db.execSQL("INSERT INTO grupos(nome,codfase,fase,isfinal,isGolsFora,numero,time) VALUES " +
                "('EASTERN CONFERENCE','season','Season','F','F',1,'ATL')");
        db.execSQL("INSERT INTO grupos(nome,codfase,fase,isfinal,isGolsFora,numero,time) VALUES " +
                "('EASTERN CONFERENCE','season','Season','F','F',1,'DCU')");
        db.execSQL("INSERT INTO grupos(nome,codfase,fase,isfinal,isGolsFora,numero,time) VALUES " +
                "('EASTERN CONFERENCE','season','Season','F','F',1,'CIN')");
        // Western rows switch to numero 2; with 14 teams in each conference, all 28 codes above
        // appear exactly once across the season rows.
        db.execSQL("INSERT INTO grupos(nome,codfase,fase,isfinal,isGolsFora,numero,time) VALUES " +
                "('WESTERN CONFERENCE','season','Season','F','F',2,'SPO')");
        db.execSQL("INSERT INTO grupos(nome,codfase,fase,isfinal,isGolsFora,numero,time) VALUES " +
                "('WESTERN CONFERENCE','season','Season','F','F',2,'SEA')");
        db.execSQL("INSERT INTO grupos(nome,codfase,fase,isfinal,isGolsFora,numero,time) VALUES " +
                "('WESTERN CONFERENCE','season','Season','F','F',2,'POR')");
        db.execSQL("INSERT INTO grupos(nome,codfase,fase,isfinal,isGolsFora,numero,time) VALUES " +
                "('WESTERN CONFERENCE','season','Season','F','F',2,'MIN')");
        db.execSQL("INSERT INTO grupos(nome,codfase,fase,isfinal,isGolsFora,numero,time) VALUES " +
                "('WESTERN CONFERENCE','season','Season','F','F',2,'COL')");
        db.execSQL("INSERT INTO grupos(nome,codfase,fase,isfinal,isGolsFora,numero,time) VALUES " +
                "('WESTERN CONFERENCE','season','Season','F','F',2,'DAL')");
        db.execSQL("INSERT INTO grupos(nome,codfase,fase,isfinal,isGolsFora,numero,time) VALUES " +
                "('WESTERN CONFERENCE','season','Season','F','F',2,'LAF')");
        db.execSQL("INSERT INTO grupos(nome,codfase,fase,isfinal,isGolsFora,numero,time) VALUES " +
                "('WESTERN CONFERENCE','season','Season','F','F',2,'SAN')");
        db.execSQL("INSERT INTO grupos(nome,codfase,fase,isfinal,isGolsFora,numero,time) VALUES " +
                "('WESTERN CONFERENCE','season','Season','F','F',2,'VAN')");
        db.execSQL("INSERT INTO grupos(nome,codfase,fase,isfinal,isGolsFora,numero,time) VALUES " +
                "('WESTERN CONFERENCE','season','Season','F','F',2,'LAG')");
        db.execSQL("INSERT INTO grupos(nome,codfase,fase,isfinal,isGolsFora,numero,time) VALUES " +
                "('WESTERN CONFERENCE','season','Season','F','F',2,'SAL')");
        db.execSQL("INSERT INTO grupos(nome,codfase,fase,isfinal,isGolsFora,numero,time) VALUES " +
                "('WESTERN CONFERENCE','season','Season','F','F',2,'HOU')");
        db.execSQL("INSERT INTO grupos(nome,codfase,fase,isfinal,isGolsFora,numero,time) VALUES " +
                "('WESTERN CONFERENCE','season','Season','F','F',2,'AUS')");
        // fase final
        db.execSQL("INSERT INTO grupos(nome,codfase,fase,isfinal,isGolsFora,numero,time) VALUES " +
                "('','playinround','Play-in round','T','F',3,'')");
        // Knockout phase rows carry empty nome and time and set isfinal to 'T'; their numero
        // values continue after the two conference numbers, running 3 for the play-in round
        // through 7 for the cup final, one row per phase.
        db.execSQL("INSERT INTO grupos(nome,codfase,fase,isfinal,isGolsFora,numero,time) VALUES " +
                "('','firstround','First round','T','F',4,'')");
        db.execSQL("INSERT INTO grupos(nome,codfase,fase,isfinal,isGolsFora,numero,time) VALUES " +
                "('','conferencesemifinals','Conference Semifinals','T','F',5,'')");
        db.execSQL("INSERT INTO grupos(nome,codfase,fase,isfinal,isGolsFora,numero,time) VALUES " +
                "('','conferencefinals','Conference Finals','T','F',6,'')");
        // Last phase row, numero 7; isGolsFora is 'F' for every grupos row inserted here.
        db.execSQL("INSERT INTO grupos(nome,codfase,fase,isfinal,isGolsFora,numero,time) VALUES " +
                "('','mlscup','MLS Cup','T','F',7,'')");

        // cortabela is emptied and refilled; its AUTOINCREMENT _id restarts at 1 only on a freshly
        // created table.
        db.execSQL("DELETE FROM cortabela");
        // The VALUES follow the listed column order (cor, end, ini, num_grupo), not the table's
        // order, so this row stores ini 1 and end 6 for group 1, and the next stores ini 7 and end
        // 10 for the same group.
        db.execSQL("INSERT INTO cortabela(cor,end,ini,num_grupo) VALUES " +
                "('#AA277F19', 6, 1, 1)");
        db.execSQL("INSERT INTO cortabela(cor,end,ini,num_grupo) VALUES " +
                "('#CC277F19', 10, 7, 1)");
        // Group 2 gets one range, ini 1 to end 8; the knockout numero values 3 to 7 get no
        // cortabela rows.
        db.execSQL("INSERT INTO cortabela(cor,end,ini,num_grupo) VALUES " +
                "('#AA277F19', 8, 1, 2)");
    }

    /**
     * Passing null uses the default cursor factory; the database file is opened or created lazily,
     * on the first getReadableDatabase or getWritableDatabase call, not here.
     */
    public LeagueDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs once, when the database file is first created; the tables must exist before seedData
     * runs, because its DELETE and INSERT statements fail on a missing table.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE time ( _id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, nome VARCHAR(255) NOT NULL, torcedores INTEGER NULL, titulos VARCHAR NULL, ativo VARCHAR(1) NULL, real VARCHAR(1) NULL, escudoprovisorio VARCHAR(100) NULL, codigo VARCHAR(3) NULL)");
        db.execSQL("CREATE TABLE grupos ( _id INTEGER NOT NULL PRIMARY KEY, numero INTEGER NULL, time VARCHAR(5) NULL, fase VARCHAR(100) NULL, isfinal VARCHAR(1) NULL, isGolsFora VARCHAR(1) NULL, isIdaVolta VARCHAR(1) NULL, codfase VARCHAR(100) NULL, nome VARCHAR(100) NULL)");
        // jogo and jogadores are created empty, since seedData fills neither; games refer to teams
        // through the integer columns idCasa and idVisitante, not through the codigo strings used
        // by grupos.
        db.execSQL("CREATE TABLE IF NOT EXISTS jogo ( _id INTEGER NOT NULL PRIMARY KEY, idVisitante INTEGER NOT NULL, idCasa INTEGER NOT NULL, atualizado_auto INTEGER NULL, local VARCHAR(255) NULL, horario DATE NULL, resultado_casa INTEGER NULL, resultado_visitante INTEGER NULL, resultado_casa_penalt INTEGER NULL, resultado_visitante_penalt INTEGER NULL, fase VARCHAR(20) NULL, rodada INTEGER NULL)");
        // Allows at most one game per ordered home/away pair: inserting a second row with the same
        // idCasa and idVisitante fails, while the reversed pair counts as a different game.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS idx_jogo ON jogo(idCasa,idVisitante)");
        // jogadores.time is declared VARCHAR(3) like time.codigo, while grupos.time is VARCHAR(5);
        // SQLite applies only type affinity, so neither width is enforced.
        db.execSQL("CREATE TABLE jogadores ( _id INTEGER NOT NULL PRIMARY KEY, gols INTEGER NULL, time VARCHAR(3) NULL, nome VARCHAR(100) NULL)");
        db.execSQL("CREATE TABLE cortabela ( _id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, num_grupo INTEGER NULL, cor VARCHAR(20) NULL, ini INTEGER NULL, end INTEGER NULL)");
        // Seeding comes last so every table it touches already exists.
        seedData(db);
    }

    /**
     * Ignores oldVersion and newVersion: any version change drops all five tables and rebuilds
     * them, so games and players stored in jogo and jogadores are lost and the three seeded tables
     * return to their initial contents.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each table is dropped before it is recreated, because these CREATE TABLE statements lack
        // IF NOT EXISTS and would fail on a table that still exists.
        db.execSQL("DROP TABLE IF EXISTS time");
        db.execSQL("CREATE TABLE time ( _id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, nome VARCHAR(255) NOT NULL, torcedores INTEGER NULL, titulos VARCHAR NULL, ativo VARCHAR(1) NULL, real VARCHAR(1) NULL, escudoprovisorio VARCHAR(100) NULL, codigo VARCHAR(3) NULL)");
        db.execSQL("DROP TABLE IF EXISTS grupos");
        db.execSQL("CREATE TABLE grupos ( _id INTEGER NOT NULL PRIMARY KEY, numero INTEGER NULL, time VARCHAR(5) NULL, fase VARCHAR(100) NULL, isfinal VARCHAR(1) NULL, isGolsFora VARCHAR(1) NULL, isIdaVolta VARCHAR(1) NULL, codfase VARCHAR(100) NULL, nome VARCHAR(100) NULL)");
        // Dropping jogo also drops its index, which is why idx_jogo is created again right after
        // the table.
        db.execSQL("DROP TABLE IF EXISTS jogo");
        db.execSQL("CREATE TABLE IF NOT EXISTS jogo ( _id INTEGER NOT NULL PRIMARY KEY, idVisitante INTEGER NOT NULL, idCasa INTEGER NOT NULL, atualizado_auto INTEGER NULL, local VARCHAR(255) NULL, horario DATE NULL, resultado_casa INTEGER NULL, resultado_visitante INTEGER NULL, resultado_casa_penalt INTEGER NULL, resultado_visitante_penalt INTEGER NULL, fase VARCHAR(20) NULL, rodada INTEGER NULL)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS idx_jogo ON jogo(idCasa,idVisitante)");
        db.execSQL("DROP TABLE IF EXISTS jogadores");
        db.execSQL("CREATE TABLE jogadores ( _id INTEGER NOT NULL PRIMARY KEY, gols INTEGER NULL, time VARCHAR(3) NULL, nome VARCHAR(100) NULL)");
        db.execSQL("DROP TABLE IF EXISTS cortabela");
        db.execSQL("CREATE TABLE cortabela ( _id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, num_grupo INTEGER NULL, cor VARCHAR(20) NULL, ini INTEGER NULL, end INTEGER NULL)");
        // Refills time, grupos and cortabela in the new tables, leaving the database in the same
        // state onCreate produces.
        seedData(db);
    }

}
