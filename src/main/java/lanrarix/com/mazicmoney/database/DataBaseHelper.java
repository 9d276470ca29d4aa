/*
 * Stores operators in a local SQLite table. onCreate builds the table and onUpgrade drops and
 * rebuilds it. addOperator writes a row with the logo encoded as PNG bytes. The two readers decode
 * those bytes back into Bitmaps: getOperators selects rows whose count column equals a given
 * string, and getAllOperators returns every row together with its count. updateOperator rewrites
 * only the provider and code, deleteOperator removes a row by id, and getOperatorsCount returns
 * the number of rows.
 */
package lanrarix.com.mazicmoney.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import lanrarix.com.mazicmoney.extra.Operator;

/**
 * SQLite helper for the OPERATORS table. Each row holds a service provider, an operator code, a
 * PNG logo and a count value that getOperators filters on.
 */
public class DataBaseHelper extends SQLiteOpenHelper {

    // Database Version
    private static int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = "database_magicmoney";

    // Userdata table name
    private static final String TABLE_USER = "user";

    /**
     * Only the OPERATORS table is created, read or written by this helper.
     */
    private static final String TABLE_OPERATORS = "OPERATORS";

    // Table column names
    private static final String KEY_UID = "id";
    private static final String KEY_NAME = "name";
    private static final String KEY_REFERENCEID = "refid";
    private static final String KEY_MOBILE = "mobile";
    private static final String KEY_ADDRESS = "address";
    private static final String KEY_ID = "id";
    private static final String KEY_SP = "service_provider";
    private static final String KEY_OC = "operator_code";
    private static final String KEY_IMAGE = "image";
    /**
     * The count column is declared TEXT and getOperators compares it with a bound string. Matching
     * is therefore exact text: "01" does not match a stored "1".
     */
    private static final String KEY_COUNT = "count";

    public DataBaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    //Create Table
    @Override
    public void onCreate(SQLiteDatabase db) {

        // The column order here (id, provider, code, image, count) is what getAllOperators relies
        // on when it reads SELECT * by index 0 to 4.
        String CREATE_OPERATOR_TABLE = "CREATE TABLE " + TABLE_OPERATORS + "("
                + KEY_ID + " INTEGER PRIMARY KEY,"
                + KEY_SP + " TEXT,"
                + KEY_OC + " TEXT,"
                + KEY_IMAGE + " BLOB,"
                + KEY_COUNT + " TEXT"+")";

        db.execSQL(CREATE_OPERATOR_TABLE);

        Log.d("database::","created");
    }

    //Upgrade Table
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Raising DATABASE_VERSION runs this step. It deletes every stored operator before the
        // table is recreated empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_OPERATORS);
        onCreate(db);
    }

    public void addOperator(Operator operator) {
        SQLiteDatabase db = this.getWritableDatabase();

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // The logo is PNG-encoded. PNG is lossless, so the quality value 100 has no effect, and
        // getLogo must return a Bitmap for compress to be called.
        operator.getLogo().compress(Bitmap.CompressFormat.PNG,100,stream);
        byte[] byteimage=stream.toByteArray();

        ContentValues values = new ContentValues();
        values.put(KEY_SP, operator.getService_provider());
        values.put(KEY_OC, operator.getOperator_code());
        values.put(KEY_IMAGE,byteimage);
        values.put(KEY_COUNT,operator.getCount());

        Log.d("sp",operator.getService_provider());
        Log.d("oc",operator.getOperator_code());

        // No id is supplied, so SQLite assigns the INTEGER PRIMARY KEY itself. The connection is
        // closed right after the insert.
        db.insert(TABLE_OPERATORS, null, values);
        db.close(); // Closing database connection

        Log.d("inserted","yes");
                Log.d("----","----");
    }

    public ArrayList<Operator> getOperators(String count) {
        SQLiteDatabase db = this.getReadableDatabase();

        ArrayList<Operator> operatorList = new ArrayList<Operator>();


        // Only id, provider, code and image are selected, in that order, which matches the indexes
        // 0 to 3 read below. The count is never loaded here.
        Cursor cursor = db.query(TABLE_OPERATORS, new String[]{
                        KEY_ID,
                        KEY_SP,
                        KEY_OC,
                        KEY_IMAGE},
                KEY_COUNT + "=?",
                new String[]{count}, null, null, null, null);

        // moveToFirst returns false when no row matches, so an empty result gives an empty list.
        if (cursor.moveToFirst()) {
            do {
                Operator operator = new Operator();
                // The id is read as a string and parsed back to int.
                operator.setId(Integer.parseInt(cursor.getString(0)));
                operator.setService_provider(cursor.getString(1));
                operator.setOperator_code(cursor.getString(2));

                byte[] image=cursor.getBlob(3);


                // This decodes the PNG bytes written by addOperator back into a Bitmap for the
                // logo.
                Bitmap bmp = BitmapFactory.decodeByteArray(image,0,image.length);
                operator.setLogo(bmp);

                operatorList.add(operator);


            } while (cursor.moveToNext());
        }
        cursor.close();

        return operatorList;
    }

    /*
     * Getting all operators
     *
     */
    public ArrayList<Operator> getAllOperators() {
        ArrayList<Operator> operatorList = new ArrayList<Operator>();

        String selectQuery = "SELECT  * FROM " + TABLE_OPERATORS;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                Operator operator = new Operator();
                // Index-based reads depend on the column order fixed in onCreate, because the
                // query is SELECT *.
                operator.setId(Integer.parseInt(cursor.getString(0)));
                operator.setService_provider(cursor.getString(1));
                operator.setOperator_code(cursor.getString(2));

                byte[] image=cursor.getBlob(3);


                Bitmap bmp = BitmapFactory.decodeByteArray(image,0,image.length);
                operator.setLogo(bmp);

                // Only this method fills in count; getOperators leaves it unset.
                operator.setCount(cursor.getString(4));
                operatorList.add(operator);


            } while (cursor.moveToNext());
        }
        cursor.close();

        return operatorList;
    }

    /*
     * Updating an operator
     *
     */
    public int updateOperator(Operator operator) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put(KEY_SP, operator.getService_provider());
        values.put(KEY_OC, operator.getOperator_code());


        // Only the provider and code are rewritten; the logo and count stay as they were. The
        // return value is the number of rows changed, which is 0 when no row has the operator's
        // id.
        return db.update(TABLE_OPERATORS, values,
                KEY_ID + " = ?",
                new String[]{String.valueOf(operator.getId())});
    }

    /*
     * Deleting an operator
     *
     */
    public void deleteOperator(Operator operator) {
        SQLiteDatabase db = this.getWritableDatabase();


        // The row is matched by id alone. If no row has that id, nothing is removed.
        db.delete(TABLE_OPERATORS,
                KEY_ID + " = ?",
                new String[]{String.valueOf(operator.getId())});
        db.close();
    }

    /*
     * Getting operators count
     */
    public int getOperatorsCount() {
        // Every row is fetched and the cursor's row count is returned. With 5 stored operators,
        // getCount gives 5.
        String countQuery = "SELECT  * FROM " + TABLE_OPERATORS;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();

        return count;
    }
}
