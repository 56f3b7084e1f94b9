/*
 * Stores Detail records in one SQLite table and reads them back, with SQLiteOpenHelper creating
 * the table the first time the database is opened. The static block fixes the database name, the
 * version and the column names, and onCreate builds the table from them. insertDetail writes by
 * column name, while getDetail and getAllDetails read by column position, so the column order in
 * CREATE TABLE must match the indexes 0 to 10 they use. Lookups, deletes and existence checks all
 * match on the id column rather than the tbl_id key, and id has no unique constraint, so several
 * rows can share one id.
 */
package com.cyvomex.meals.plancooking.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cyvomex.meals.plancooking.model.Detail;

import java.util.ArrayList;

public final class DetailDbHelper extends SQLiteOpenHelper {

    /**
     * Passed to the superclass; raising it calls onUpgrade for existing databases, and since
     * onUpgrade does nothing the table keeps its current columns.
     */
    private static int databaseVersion;
    private static String databaseName;
    private static String tableName;
    private static String tblIdColumn;
    private static String typeColumn;
    private static String idColumn;
    private static String nameColumn;
    private static String imageColumn;
    private static String descriptionColumn;
    private static String ingredientsColumn;
    private static String preparationColumn;
    private static String nutritionColumn;
    private static String contentColumn;
    private static String missingColumn;

    static {
        databaseVersion = 1;
        databaseName = "eatjgfrdge";
        tableName = "tbl_detail";
        tblIdColumn = "tbl_id";
        typeColumn = "type";
        idColumn = "id";
        nameColumn = "name";
        imageColumn = "image";
        descriptionColumn = "description";
        ingredientsColumn = "ingredients";
        preparationColumn = "preparation";
        nutritionColumn = "nutrition";
        contentColumn = "content";
        missingColumn = "missing";
    }

    public DetailDbHelper(Context context) {
        super(context, databaseName, null, databaseVersion);
    }

    public final Detail getDetail(int detailId) {

        // The first call opens or creates the database file and runs onCreate if the table has not
        // been made yet.
        SQLiteDatabase db = this.getWritableDatabase();
        Detail detail = new Detail();

        String selectQuery = "SELECT * FROM " + tableName + " where " + idColumn + " = ?";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{ String.valueOf(detailId) });
        // When no row matches, the result is a blank Detail with default field values, not null;
        // when several rows match, only the first row the cursor yields is used.
        if (cursor.moveToFirst()) {
            // Indexes follow the CREATE TABLE order: 0 tbl_id, 1 type, 2 id, 3 to 9 the text
            // columns from name to content, and 10 missing.
            detail.setTblId(cursor.getInt(0));
            detail.setType(cursor.getInt(1));
            detail.setId(cursor.getInt(2));
            detail.setName(cursor.getString(3));
            detail.setImage(cursor.getString(4));
            detail.setDescription(cursor.getString(5));
            detail.setIngredients(cursor.getString(6));
            detail.setPreparation(cursor.getString(7));
            detail.setNutrition(cursor.getString(8));
            detail.setContent(cursor.getString(9));
            detail.setMissing(cursor.getInt(10));
        }
        cursor.close();
        return detail;
    }

    public final java.util.ArrayList<Detail> getAllDetails() {
        ArrayList<Detail> detailList = new ArrayList<>();
        String sql = "SELECT  * FROM " + tableName;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(sql, null);
        // An empty table skips the loop and returns an empty list.
        if (cursor.moveToFirst()) {
            do {
                Detail detail = new Detail();
                detail.setTblId(cursor.getInt(0));
                detail.setType(cursor.getInt(1));
                detail.setId(cursor.getInt(2));
                detail.setName(cursor.getString(3));
                detail.setImage(cursor.getString(4));
                detail.setDescription(cursor.getString(5));
                detail.setIngredients(cursor.getString(6));
                detail.setPreparation(cursor.getString(7));
                detail.setNutrition(cursor.getString(8));
                detail.setContent(cursor.getString(9));
                detail.setMissing(cursor.getInt(10));

                detailList.add(detail);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return detailList;
    }

    public final void insertDetail(Detail detail) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        // tbl_id is left out so SQLite assigns the next autoincrement value.
        values.put(typeColumn, detail.getType());
        values.put(idColumn, detail.getId());
        values.put(nameColumn, detail.getName());
        values.put(imageColumn, detail.getImage());
        values.put(descriptionColumn, detail.getDescription());
        values.put(ingredientsColumn, detail.getIngredients());
        values.put(preparationColumn, detail.getPreparation());
        values.put(nutritionColumn, detail.getNutrition());
        values.put(contentColumn, detail.getContent());
        values.put(missingColumn, detail.getMissing());

        db.insert(tableName, null, values);
        // Closing here means the next helper call reopens the database through
        // getWritableDatabase.
        db.close();
    }


    /**
     * The id comes in as a string and is bound as the argument; every row with that id is removed,
     * duplicates included.
     */
    public final void deleteDetail(String detailId) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(tableName, idColumn + " = ?", new String[]{detailId});
        db.close();
    }

    public final boolean hasDetail(int detailId) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("Select * from " + tableName + " where " + idColumn + " = ?", new String[]{String.valueOf(detailId)});
        // True when at least one row has this id.
        if (cursor.getCount() <= 0) {
            cursor.close();
            return false;
        }
        cursor.close();
        return true;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // IF NOT EXISTS makes a repeat run harmless, and AUTOINCREMENT keeps SQLite from reusing
        // tbl_id values of deleted rows.
        String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + tableName + "("
                + tblIdColumn + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + typeColumn + " INTEGER,"
                + idColumn + " INTEGER,"
                + nameColumn + " TEXT,"
                + imageColumn + " TEXT,"
                + descriptionColumn + " TEXT,"
                + ingredientsColumn + " TEXT,"
                + preparationColumn + " TEXT,"
                + nutritionColumn + " TEXT,"
                + contentColumn + " TEXT,"
                + missingColumn + " INTEGER"
                + ")";

        sqLiteDatabase.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Only one schema version exists, so there is nothing to migrate.
    }
}
