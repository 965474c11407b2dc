package data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.variant.ItemList;

/**
 * The app's database: stored parameters, the saved game (resume) and the best scores of each rule.
 */
public final class ParameterDatabase extends SQLiteOpenHelper {
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    private static ParameterDatabase instance;

    public final String tag = "ParameterDatabase";
    public final Context context;
    public final SQLiteDatabase database;

    private ParameterDatabase(Context context) {
        super(context, "yams.db", null, 1);
        this.context = context;
        database = getWritableDatabase();
    }

    /** One database per application. */
    public static synchronized ParameterDatabase getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext())
            instance = new ParameterDatabase(context.getApplicationContext());
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table parameter (name text primary key, value text)");
        db.execSQL("create table resume (name text, num integer, value text)");
        db.execSQL("create table score (rule text, score integer, date text, name text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Ends the saved game: its rows are deleted. The connection stays open for the next writes.
     */
    @Override
    public void close() {
        database.execSQL("delete from resume");
    }

    /** Puts the value of the saved row name into the bundle as an int. */
    public void loadResumeValue(Bundle bundle, String name) {
        Cursor cursor = database.rawQuery("select value from resume where name = ?", new String[] { name });
        try {
            if (cursor.moveToNext())
                bundle.putInt(name, cursor.getInt(0));
        } finally {
            cursor.close();
        }
    }

    /** The stored scores of a rule, best first: name, score and date of each. */
    public List<String[]> getRanking(ItemList rule) {
        List<String[]> ranking = new ArrayList<>();
        Cursor cursor = database.rawQuery("select name, score, date from score where rule = ? order by score desc", new String[] { rule.getName() });
        try {
            while (cursor.moveToNext())
                ranking.add(new String[] { cursor.getString(0), cursor.getString(1), cursor.getString(2) });
        } finally {
            cursor.close();
        }
        return ranking;
    }
}
