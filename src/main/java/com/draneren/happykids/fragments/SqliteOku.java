/*
 * Provides the app's local database: on first construction it copies a prebuilt SQLite file from
 * the app assets into the app's databases directory. On a version bump, it runs a matching SQL
 * script from assets. Most other methods follow one pattern: they assign the helper's database to
 * the shared mDataBase field, read or write one table, and close it again. Many first call
 * tabloKontrol, which creates the table from a fixed schema in tabloYarat when sqlite_master has
 * no entry of that name. AsiKayitSorgu and hatirlatOku return nothing and instead leave an open
 * cursor in a field for the caller to read.
 */
package com.draneren.happykids.fragments;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.draneren.happykids.R;
import com.draneren.happykids.models.BoyKiloModel;
import com.draneren.happykids.models.GunlukBilgiModel;
import com.draneren.happykids.models.HatirlatmaModel;
import com.draneren.happykids.models.Not;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class SqliteOku extends SQLiteOpenHelper {

    /**
     * AsiCs is assigned by AsiKayitSorgu and HatCS by hatirlatOku; each is left open, so the
     * caller reads and closes it.
     */
    Cursor AsiAciklamaCS;
    Cursor AsiAdiCS;
    Cursor AsiCs;
    Cursor Gunluk;
    Cursor HatCS;
    Cursor NotlarCS;
    Cursor PeriodCS;

    /**
     * Raising this makes the helper call onUpgrade, which looks for an asset named after the old
     * and new versions, for example from_6_to_7.sql when going from 6 to 7.
     */
    private static final int DB_VERSION = 7;
    private static String TAG = "SqliteOku";
    private static final String DB_NAME = "prel.sqlite";
    /**
     * Created lazily by getInstance; the Context given on the first call is the one kept.
     */
    private static SqliteOku ourInstance;
    private final Context mContext;

    private SQLiteDatabase mDataBase;
    /**
     * Static and overwritten by each constructor call; it always ends in "/databases/", so DB_PATH
     * + DB_NAME is the full file path.
     */
    private static String DB_PATH = "";

    public static SqliteOku getInstance(Context context) {
        if(ourInstance == null) {
            ourInstance = new SqliteOku(context);
        }
        return ourInstance;
    }


    /**
     * Because the constructor itself calls createDataBase, the asset copy is done before any
     * caller asks for a database handle, whether it comes through getInstance or direct
     * construction.
     */
    public SqliteOku(Context context) {
        super(context, DB_NAME, null, DB_VERSION);

        // From API 17 the data directory comes from ApplicationInfo; older releases build it from
        // the package name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            DB_PATH = context.getApplicationInfo().dataDir + "/databases/";
        } else {
            DB_PATH = "/data/data/" + context.getPackageName() + "/databases/";
        }

        this.mContext = context;
        // Only IOException is caught here; a failed copy inside createDataBase is rethrown as
        // Error, so it still escapes the constructor.
        try {
            createDataBase();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Left empty because the schema comes from the copied asset file or from tabloYarat, not from
     * the helper's creation callback.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    /**
     * Copies only when no file exists at the path; an existing file is kept as is, whatever it
     * contains.
     */
    public void createDataBase() throws IOException {
        boolean dbExist = checkDataBase();
        if (!dbExist) {
            // Opening through the helper creates the databases directory and an empty file, so
            // that FileOutputStream can write there; close releases the handle before the file is
            // overwritten.
            this.getReadableDatabase();
            this.close();
            try {
                //Copy the database from assets
                copyDataBase();
                Log.e(TAG, "createDatabase database created");
            } catch (IOException e) {
                // Wrapping in Error lets the failure pass through the constructor's IOException
                // catch.
                throw new Error("ErrorCopyingDataBase");
            }
        }
    }


    //Check that the database file exists in the app's databases directory
    private boolean checkDataBase() {
        File dbFile = new File(DB_PATH + DB_NAME);
        return dbFile.exists();
    }

    //Copy the database from assets
    private void copyDataBase() throws IOException {
        // Reads the asset with the same name as the database file and writes it out in 1 KB chunks
        // until read returns no more bytes.
        InputStream mInput = mContext.getAssets().open(DB_NAME);
        String outFileName = DB_PATH + DB_NAME;
        OutputStream mOutput = new FileOutputStream(outFileName);
        byte[] mBuffer = new byte[1024];
        int mLength;
        while ((mLength = mInput.read(mBuffer)) > 0) {
            mOutput.write(mBuffer, 0, mLength);
        }
        mOutput.flush();
        mOutput.close();
        mInput.close();
    }


    /**
     * Opens the file directly, outside the helper; CREATE_IF_NECESSARY makes an empty database if
     * the file is missing.
     */
    public boolean openDataBase() throws SQLException {
        String mPath = DB_PATH + DB_NAME;
        mDataBase = SQLiteDatabase.openDatabase(mPath, null, SQLiteDatabase.CREATE_IF_NECESSARY);
        return mDataBase != null;
    }

    @Override
    public synchronized void close() {
        if (mDataBase != null)
            mDataBase.close();
        super.close();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int currentVersion, int targetVersion) {

        String error = "Updating table from " + currentVersion + " to " + targetVersion;
        Log.e(TAG, error);

        try {

            String sqlfile = String.format("from_%d_to_%d.sql", currentVersion, targetVersion);

            // Read and execute the sql file
            Log.d(TAG, "Looking for migration file: " + sqlfile);
            readAndExecuteSQLScript(db, mContext, sqlfile);

        } catch (Exception exception) {
            Log.e(TAG, "Exception running upgrade script:", exception);
        }

    }


    /**
     * Read file contents and execute sql script
     *
     * @param db               The database object to execute sql statements through
     * @param context          The context of the application
     * @param sqlFileName The filename of the sql script
     */
    private void readAndExecuteSQLScript(SQLiteDatabase db, Context context, String sqlFileName) {
        // Guard for a null or empty file name; nothing is run.
        if (TextUtils.isEmpty(sqlFileName)) {
            Log.d(TAG, "SQL script file name is empty");
            return;
        }

        Log.d(TAG, "Script found. Executing...");
        AssetManager assetManager = context.getAssets();
        BufferedReader reader = null;

        // If the asset is missing, open throws IOException, which is logged, and no statement is
        // run.
        try {
            InputStream is = assetManager.open(sqlFileName);
            InputStreamReader isr = new InputStreamReader(is);
            reader = new BufferedReader(isr);
            executeSQLScript(db, reader);
        } catch (IOException e) {
            Log.e(TAG, "IOException:", e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Log.e(TAG, "IOException:", e);
                }
            }
        }
    }


    /**
     * Execute sql script an the selected database object
     *
     * @param db     The database object to execute sql statements through
     * @param reader The reader object reading the sql script file
     * @throws IOException if reading the script fails
     */
    private void executeSQLScript(SQLiteDatabase db, BufferedReader reader) throws IOException {
        // Lines are gathered until one ends with ";", and then the gathered text runs as one
        // statement. For example, "CREATE TABLE A(" followed by "x int);" runs as "CREATE TABLE
        // A(\nx int);\n". A line with text after its semicolon does not end a statement, and
        // trailing text with no final semicolon is never run.
        String line;
        StringBuilder statement = new StringBuilder();
        while ((line = reader.readLine()) != null) {
            statement.append(line);
            statement.append("\n");
            if (line.endsWith(";")) {
                db.execSQL(statement.toString());
                statement = new StringBuilder();
            }
        }
    }

    /**
     * Day 0 is treated as day 1. The day's ZINFO rows are read in cursor order: the first four
     * rows become the height fields, and rows five to seven become the weight fields. With fewer
     * than four rows, Gunluk.get throws. With five rows, the caught exception leaves weight set
     * and weight_day and weight_daily null.
     */
    public List<GunlukBilgiModel> kidGunluk(int gun) {

        if(gun==0)
            gun=1;

        List<GunlukBilgiModel> Liste = new ArrayList<GunlukBilgiModel>();
        mDataBase = this.getReadableDatabase();
        String query = "SELECT ZINFO FROM ZKIDDAILY WHERE ZDAY='"+String.valueOf(gun)+"'";
        Cursor cursor = mDataBase.rawQuery(query, null);
        cursor.moveToFirst();
        List<String> Gunluk = new ArrayList<String>();
        while (!cursor.isAfterLast()) {
            String GunlukBilgi;
            GunlukBilgi=cursor.getString(cursor.getColumnIndex("ZINFO"));
            Gunluk.add(GunlukBilgi);
            cursor.moveToNext();
        }
        cursor.close();
        mDataBase.close();

        String boy =Gunluk.get(0);
        String boy_day = Gunluk.get(1);
        String boy_daily = Gunluk.get(2);
        String boy_percent = Gunluk.get(3);

        String weight = null;
        String weight_day = null;
        String weight_daily = null;

        try {

            weight = Gunluk.get(4);
            weight_day = Gunluk.get(5);
            weight_daily = Gunluk.get(6);

        } catch (Exception e) {
            e.printStackTrace();
        }

        GunlukBilgiModel gunlukBilgiModel = new GunlukBilgiModel(boy, boy_day, boy_daily, boy_percent, weight, weight_day, weight_daily);
        Liste.add(gunlukBilgiModel);

        return Liste;

    }

    /**
     * Divides the row count by seven using integer division, so 2100 rows give 300 and 2103 rows
     * also give 300.
     */
    public long getSuggestionDayCount(){

        mDataBase = this.getReadableDatabase();
        long number = DatabaseUtils.queryNumEntries(mDataBase, "ZKIDDAILY");
        mDataBase.close();

        return number/7;

    }

    /**
     * Makes sure GUNLUK exists, then runs the query held in a string resource. Columns are read by
     * position as id, text, date and image path, so the query's column order must match. Each
     * backtick in the text comes back as an apostrophe.
     */
    public ArrayList<Not> getAllNot() {

        tabloKontrol("GUNLUK");

        mDataBase = this.getReadableDatabase();
        String query = mContext.getString(R.string.SQL_GET_ALL_NOT);
        Cursor cursor = mDataBase.rawQuery(query, null);
        cursor.moveToFirst();

        ArrayList<Not> notlar = new ArrayList<Not>();

        while (!cursor.isAfterLast()) {

            int id = cursor.getInt(0);
            String not = cursor.getString(1);
            String tarih = cursor.getString(2);
            String imagePath = cursor.getString(3);

            Not n = new Not(id, not.replaceAll("`", "'"), tarih, imagePath);

            notlar.add(n);
            cursor.moveToNext();
        }

        cursor.close();
        mDataBase.close();
        return notlar;
    }
    /**
     * The ID is assigned by AUTOINCREMENT. This method does not call tabloKontrol, so GUNLUK must
     * already exist, for example because getAllNot has run.
     */
    public void insertNot(final Not notlar){
        mDataBase = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("NOTMETIN", notlar.getNot());
        values.put("TARIH", notlar.getTarih());
        values.put("IMAGEPATH", notlar.getImagePath());
        mDataBase.insert("GUNLUK", null, values);
        mDataBase.close();
    }
    /**
     * Changes only the note text; the date and image path stay as stored.
     */
    public void updateNot(final Not notlar){
        mDataBase = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("NOTMETIN", notlar.getNot());
        mDataBase.update("GUNLUK",values,"ID=?", new String[]{String.valueOf(notlar.getId()) });
        mDataBase.close();
    }
    /**
     * Returns the number of rows deleted; any count other than 1 is logged.
     */
    public int deleteNote(final int noteId) {
        mDataBase = this.getWritableDatabase();
        final int deletedRowCount = mDataBase.delete("GUNLUK", "ID = ?", new String[]{ "" + noteId });

        if (deletedRowCount != 1) {
            Log.e("HappyKids", "Not silerken silinemedi.");
        }
        mDataBase.close();
        return deletedRowCount;
    }

    /**
     * SQLITE_SEQUENCE holds the last AUTOINCREMENT value per table. The result stays -1 when the
     * table has no row there, for example before its first insert. If several rows match, the last
     * one read wins.
     */
    public int getLastAutoIncrementedID(String tableName) {
        int ID=-1;
        mDataBase = this.getWritableDatabase();
        String query = "SELECT SEQ FROM SQLITE_SEQUENCE WHERE NAME=?";
        Cursor cursor = mDataBase.rawQuery(query, new String[]{tableName});
        if(cursor != null && cursor.moveToFirst())
        {
            int count = cursor.getCount();
            for (int i=0; i<count; i++)
            {
                ID=cursor.getInt(0);
                cursor.moveToNext();
            }
        }
        cursor.close();
        mDataBase.close();
        return ID;
    }


    /**
     * Columns are read by position in the WEIGHTTRACK order that tabloYarat creates: ID, COCUKID,
     * TARIH, BOY, KILO, BASCEVRE.
     */
    public List<BoyKiloModel> getWeightHistoryX(int cocukID) {

        tabloKontrol("WEIGHTTRACK");

        mDataBase = this.getWritableDatabase();
        String query = "SELECT * FROM WEIGHTTRACK WHERE COCUKID='"+String.valueOf(cocukID)+"'";
        Cursor cursor = mDataBase.rawQuery(query, null);
        cursor.moveToFirst();
        List<BoyKiloModel> boyKiloModelList = new ArrayList<>();

        while (!cursor.isAfterLast()) {
            int id = cursor.getInt(0);
            int cocukID2 = cursor.getInt(1);
            long tarih = cursor.getLong(2);
            double boy = cursor.getDouble(3);
            double kilo = cursor.getDouble(4);
            double basCevre = cursor.getDouble(5);

            boyKiloModelList.add(new BoyKiloModel(id, cocukID2, tarih, boy, kilo, basCevre));

            cursor.moveToNext();
        }

        cursor.close();
        mDataBase.close();
        return boyKiloModelList;

    }

    public void deleteWeightHistoryItemX(int Id) {
        mDataBase = this.getWritableDatabase();
        String query = "DELETE FROM WEIGHTTRACK WHERE ID="+Id;
        mDataBase.execSQL(query);
        mDataBase.close();
    }

    /**
     * Does not call tabloKontrol, so WEIGHTTRACK must already exist, for example through
     * getWeightHistoryX.
     */
    public void insertWeightHistoryItemX(int cocukID, long date, double height, double weight, double head){

        mDataBase = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("COCUKID", cocukID);
        values.put("TARIH", date);
        values.put("BOY", height);
        values.put("KILO", weight);
        values.put("BASCEVRE", head);
        mDataBase.enableWriteAheadLogging();
        mDataBase.insert("WEIGHTTRACK", null, values);
        mDataBase.close();

    }

    /**
     * If the child has no row yet, one is inserted with every asi column set to 0. The handle is
     * opened again at the end because insertAsiKayit closes mDataBase. AsiCs then holds an open
     * cursor over all of that child's rows.
     */
    public void AsiKayitSorgu(int ID){

        tabloKontrol("YAPILDIONAY");

        mDataBase = this.getReadableDatabase();
        Cursor csr = mDataBase.rawQuery("select ID from YAPILDIONAY where COCUKID = ?", new String[]{String.valueOf(ID)});

        if (csr.getCount() == 0) {
            insertAsiKayit(ID);
        }
        csr.close();
        mDataBase = this.getReadableDatabase();
        AsiCs = mDataBase.rawQuery("select * from YAPILDIONAY where COCUKID = ?", new String[]{String.valueOf(ID)});

    }


    /**
     * Sets asi1 to asi21 to 0, which matches the 21 columns that tabloYarat creates for
     * YAPILDIONAY.
     */
    public void insertAsiKayit(int ID){
        mDataBase = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("COCUKID", ID);
        for(int i=1; i<=21; i++){
            values.put("asi"+String.valueOf(i), 0);
        }
        mDataBase.enableWriteAheadLogging();
        mDataBase.insert("YAPILDIONAY", null, values);
        mDataBase.close();

    }

    /**
     * Updates every row with this COCUKID, not just one.
     */
    public void UpdateAsiOnay(String asiColumn, int Value, int ID){

        mDataBase = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        // asiColumn is the column name, such as "asi5", so it must name an existing column.
        values.put(asiColumn, Value);
        mDataBase.update("YAPILDIONAY",values,"COCUKID=?", new String[]{String.valueOf(ID) });

        mDataBase.close();

    }

    public void hatirlatOku(){

        tabloKontrol("HATIRLATMALAR");

        mDataBase = this.getReadableDatabase();
        HatCS = mDataBase.rawQuery("select * from HATIRLATMALAR", null);
    }

    /**
     * The HATIRLATMALAR ID is a plain primary key, so the caller supplies it. An ID that already
     * exists makes insert return -1 instead of adding a row.
     */
    public void insertHatirlat(int ID, String yazi, int sure, int durum){
        tabloKontrol("HATIRLATMALAR");

        mDataBase = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("ID", ID);
        values.put("YAZI", yazi);
        values.put("SURE", sure);
        values.put("DURUM", durum);
        mDataBase.enableWriteAheadLogging();
        mDataBase.insert("HATIRLATMALAR", null, values);
        mDataBase.close();

    }

    /**
     * Works as an upsert: it inserts when no row has this ID and otherwise updates text, duration
     * and state.
     */
    public void UpdateHatirlat(int ID, String yazi, int sure, int durum){

        tabloKontrol("HATIRLATMALAR");

        mDataBase = this.getWritableDatabase();
        Cursor csr = mDataBase.rawQuery("select * from HATIRLATMALAR where ID=?", new String[]{String.valueOf(ID)} );

        if (csr.getCount() == 0) {
            insertHatirlat(ID, yazi, sure, durum);
        } else {
            ContentValues values = new ContentValues();
            values.put("YAZI", yazi);
            values.put("SURE", sure);
            values.put("DURUM", durum);
            mDataBase.update("HATIRLATMALAR",values,"ID=?", new String[]{String.valueOf(ID) });
            mDataBase.close();
        }
        csr.close();
    }

    /**
     * Returns the new row id, or -1 if the insert failed. The boolean state is stored as 1 or 0.
     */
    public long insertHatirlatmaModelItem(HatirlatmaModel hatirlatmaModel){

        tabloKontrol("HATIRLAT");

        mDataBase = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("time", hatirlatmaModel.getTime());
        values.put("name", hatirlatmaModel.getName());
        values.put("interval", hatirlatmaModel.getInterval());
        values.put("state", hatirlatmaModel.getState() ? 1 : 0);
        mDataBase.enableWriteAheadLogging();
        long insertId = mDataBase.insert("HATIRLAT", null, values);
        mDataBase.close();
        return insertId;

    }

    /**
     * Sets state to 0 for every row with this name.
     */
    public void disableHatirlatmaModelItems(String name){

        tabloKontrol("HATIRLAT");

        mDataBase = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("state", 0);
        mDataBase.update("HATIRLAT", values, "name=?", new String[]{name});
        mDataBase.close();
    }

    /**
     * Columns are read by position: id, time, name, interval and state, where any non-zero state
     * means true.
     */
    public List<HatirlatmaModel> getHatirlatmaModelList(){

        tabloKontrol("HATIRLAT");

        mDataBase = this.getWritableDatabase();
        String query = "SELECT * FROM HATIRLAT";
        Cursor cursor = mDataBase.rawQuery(query, null);
        cursor.moveToFirst();

        List<HatirlatmaModel> hatirlatmaModels = new ArrayList<>();

        while (!cursor.isAfterLast()) {

            HatirlatmaModel hatirlatmaModel;

            hatirlatmaModel = new HatirlatmaModel(
                    cursor.getInt(0),
                    cursor.getLong(1),
                    cursor.getString(2),
                    cursor.getInt(3),
                    cursor.getInt(4) != 0
            );

            hatirlatmaModels.add(hatirlatmaModel);
            cursor.moveToNext();
        }
        cursor.close();
        mDataBase.close();
        return hatirlatmaModels;

    }

    /**
     * sqlite_master lists indexes, views and triggers as well as tables, so any object with this
     * name counts as present. The handle is left open for the caller's next step.
     */
    public void tabloKontrol(String tableName){

        mDataBase = this.getReadableDatabase();
        Cursor csr = mDataBase.rawQuery("select * from sqlite_master where name = ?", new String[]{tableName});
        if(csr.getCount() < 1) {
            tabloYarat(tableName);
        }
        csr.close();

    }

    public boolean isTableExist(String tableName){

        mDataBase = this.getReadableDatabase();
        Cursor csr = mDataBase.rawQuery("select * from sqlite_master where name = ?", new String[]{tableName});
        boolean hasTable = csr.getCount() > 0;
        csr.close();
        mDataBase.close();
        return hasTable;

    }

    /**
     * Builds a fixed CREATE TABLE for each known name. For any other name it only opens and closes
     * the database.
     */
    public void tabloYarat(String tabloIsmi){

        mDataBase = this.getWritableDatabase();

        if(tabloIsmi == "YAPILDIONAY"){

            String createTable = "CREATE TABLE "+ tabloIsmi + "( ID integer PRIMARY KEY AUTOINCREMENT NOT NULL, COCUKID integer NOT NULL,";

            // The loop adds asi1 to asi20, each followed by a comma, and asi21 closes the column
            // list, giving 21 columns in all.
            for(int i=1; i<21; i++){
                String suffix = " asi"+i+" integer,";
                createTable += suffix;
            }
            String sonAsi = "asi21 integer);";
            createTable += sonAsi;
            mDataBase.execSQL(createTable);
        }

        if(tabloIsmi == "PERSENTIL"){

            String createTable = "CREATE TABLE "+ tabloIsmi + "(ID integer PRIMARY KEY AUTOINCREMENT NOT NULL, COCUKID integer, TARIH text, SAAT text, BOY text, KILO text, BASCEVRE text);";
            mDataBase.execSQL(createTable);
        }

        if(tabloIsmi == "WEIGHTTRACK"){
            String createTable = "CREATE TABLE "+ tabloIsmi + "(ID integer PRIMARY KEY AUTOINCREMENT NOT NULL, COCUKID integer, TARIH long, BOY double, KILO double, BASCEVRE double);";
            mDataBase.execSQL(createTable);

            //Gerekli migrasyonu yap, yeni isimlendirmeyi ekle
            if (isTableExist("KILOTAKIP")) {
                mDataBase = this.getWritableDatabase();
                mDataBase.execSQL("INSERT INTO WEIGHTTRACK (COCUKID, TARIH, BOY, KILO, BASCEVRE) SELECT COCUKID COCUKID, TARIH TARIH, BOY BOY, KILO KILO, BASCEVRE BASCEVRE FROM KILOTAKIP;");
            }

        }

        if(tabloIsmi == "GUNLUK"){
            String createTable = "CREATE TABLE "+ tabloIsmi + "(ID integer PRIMARY KEY AUTOINCREMENT  NOT NULL, NOTMETIN text(128), TARIH text(128),IMAGEPATH text(128));";
            mDataBase.execSQL(createTable);
        }

        if(tabloIsmi == "HATIRLATMALAR"){
            // The ID has no AUTOINCREMENT, because insertHatirlat is given the ID by its caller.
            String createTable = "CREATE TABLE "+ tabloIsmi + "(ID integer PRIMARY KEY , YAZI text, SURE integer, DURUM integer)";
            mDataBase.execSQL(createTable);
        }

        if ( tabloIsmi == "HATIRLAT" ){
            String createTable = "CREATE TABLE "+tabloIsmi+"(id integer PRIMARY KEY AUTOINCREMENT, time integer, name text, interval integer, state integer);";
            mDataBase.execSQL(createTable);
        }

        mDataBase.close();

    }


}
