/*
 * Wraps the app's SQLite file behind a lazily created singleton: onCreate builds four tables from
 * their table classes' SQL, and onUpgrade adds any missing user_table columns. Most user_table
 * readers walk every row and keep the value of the last one, while getUserProfile reads only the
 * first; personal fields are stored as blobs and decrypted through SecureStringHelper. Writes are
 * handed to UserTable, ProductTable, VelroviaProductTable and UserInterestTable. Most methods
 * print and swallow exceptions, so callers see null, empty or default results rather than errors.
 * ProfileUpdateTask runs the profile-percentage write on a background thread through the
 * singleton.
 */
package app.database;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.welvibex.retailexperienceapp.application.SERetailApp;
import com.welvibex.retailexperienceapp.components.profilemanagement.models.ProfileData;
import com.welvibex.retailexperienceapp.components.profilemanagement.models.ProfilePhoto;
import com.welvibex.retailexperienceapp.components.profilemanagement.models.UserInterest;
import com.welvibex.retailexperienceapp.database.model.DBProduct;
import com.welvibex.retailexperienceapp.database.model.User;
import com.welvibex.retailexperienceapp.models.SEMemberShip;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import app.common.CountryCodeProvider;
import app.common.SecureStringHelper;

import app.database2.VelroviaProductTable;
import app.database2.ProductTable;
import app.database2.UserInterestTable;
import app.database2.UserTable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.google.gson.Gson;

import com.google.gson.reflect.TypeToken;

/**
 * Database helper for the retail application.
 */

public class RetailDatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "SE_RETAILAR_APP.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs, which is
     * where new user_table columns must be added; lowering it makes opening fail through the
     * default onDowngrade.
     */
    private static final int DATABASE_VERSION = 7;
    /**
     * Filled lazily by getInstance; deleteProductById also uses it as a lock object.
     */
    public static RetailDatabaseHelper instance;

    /**
     * Needs the application context from SERetailApp, so that must be available before the first
     * call; the null factory selects the default cursor, and nothing is opened until a readable or
     * writable database is requested.
     */
    public RetailDatabaseHelper() {
        super(SERetailApp.getAppContext(), DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * The class-wide lock stops two threads that call at the same time from each building a
     * helper; every later call returns the first object.
     */
    public static synchronized RetailDatabaseHelper getInstance() {
        if (instance == null) {
            instance = new RetailDatabaseHelper();
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file does not exist yet, inside SQLiteOpenHelper's
        // transaction, so a failing statement leaves no half-built schema.
        db.execSQL(UserTable.createTableSql());
        db.execSQL(ProductTable.createTableSql());
        db.execSQL(VelroviaProductTable.createTableSql());
        db.execSQL(UserInterestTable.createTableSql());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (newVersion > oldVersion) {
            // If one ALTER throws, the later ones are skipped and the error is only printed; the
            // version is still recorded as upgraded, so the skipped columns are not retried on the
            // next open.
            try {
                if (!hasColumn(db, "user_table", "refresh_token")) {
                    db.execSQL("ALTER TABLE user_table ADD COLUMN refresh_token TEXT DEFAULT NULL");
                }
                if (!hasColumn(db, "user_table", "access_Token")) {
                    db.execSQL("ALTER TABLE user_table ADD COLUMN access_Token TEXT DEFAULT NULL");
                }
                if (!hasColumn(db, "user_table", "electrician_type")) {
                    db.execSQL("ALTER TABLE user_table ADD COLUMN electrician_type TEXT DEFAULT NULL");
                }
                if (!hasColumn(db, "user_table", "badge")) {
                    db.execSQL("ALTER TABLE user_table ADD COLUMN badge TEXT DEFAULT NULL");
                }
                if (!hasColumn(db, "user_table", "certificate")) {
                    db.execSQL("ALTER TABLE user_table ADD COLUMN certificate TEXT DEFAULT NULL");
                }
                if (!hasColumn(db, "user_table", "membership")) {
                    db.execSQL("ALTER TABLE user_table ADD COLUMN membership TEXT DEFAULT NULL");
                }
                if (!hasColumn(db, "user_table", "idProofs")) {
                    db.execSQL("ALTER TABLE user_table ADD COLUMN idProofs TEXT DEFAULT NULL");
                }
                if (!hasColumn(db, "user_table", "upiId")) {
                    db.execSQL("ALTER TABLE user_table ADD COLUMN upiId TEXT DEFAULT NULL");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Check if a table has a column with the given name.
     */
    public final boolean hasColumn(SQLiteDatabase db, String tableName, String columnName) {
        Cursor cursor = null;
        try {
            // LIMIT 0 returns no rows but the cursor still carries the column names, so the check
            // reads no data; tableName is pasted into the SQL text, so pass only a literal table
            // name.
            cursor = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);
            return cursor.getColumnIndex(columnName) != -1;
        } catch (Exception e) {
            // A failed query, such as one on a missing table, counts as "column absent", which
            // leads onUpgrade to attempt the ALTER.
            return false;
        } finally {
            // Runs even after the return in the try block, so the cursor is released on every
            // path.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    // ========================================
    // UserTable operations
    // ========================================

    public String getAccessToken() {
        // Locks on the database object, so the three token readers that take this lock run one at
        // a time; the other readers and the writers here do not take it.
        SQLiteDatabase db = getReadableDatabase();
        synchronized (db) {
            String token = null;
            // Walks all rows and keeps the last one's plain-text access_Token; with rows holding A
            // then B it returns B, and with no rows it returns null. saveUser keeps the table to
            // one row.
            Cursor cursor = db.query("user_table", null, null, null, null, null, null, null);
            try {
                if (RetailUtils.hasRows(cursor)) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        token = RetailUtils.getStringColumn(cursor, "access_Token");
                        cursor.moveToNext();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The query sits outside the try, so an error while querying reaches the caller
                // instead of the catch.
                cursor.close();
            }
            return token;
        }
    }

    /**
     * Same walk as getAccessToken, except that a failure returns null: if the first row yields "x"
     * and reading the second throws, getAccessToken would return "x" but this returns null.
     */
    public String getRefreshToken() {
        SQLiteDatabase db = getReadableDatabase();
        synchronized (db) {
            String token = null;
            Cursor cursor = db.query("user_table", null, null, null, null, null, null, null);
            try {
                if (RetailUtils.hasRows(cursor)) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        token = RetailUtils.getStringColumn(cursor, "refresh_token");
                        cursor.moveToNext();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            } finally {
                cursor.close();
            }
            return token;
        }
    }

    /**
     * Same walk and lock as getAccessToken, over the JWT_Token column; a failure keeps whatever
     * value was read before it.
     */
    public String getJwtToken() {
        SQLiteDatabase db = getReadableDatabase();
        synchronized (db) {
            String token = null;
            Cursor cursor = db.query("user_table", null, null, null, null, null, null, null);
            try {
                if (RetailUtils.hasRows(cursor)) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        token = RetailUtils.getStringColumn(cursor, "JWT_Token");
                        cursor.moveToNext();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
            return token;
        }
    }

    /**
     * The id of the last user row, or null when the table is empty; the profile and token updaters
     * below call this first to pick the row they change, so with no user row they receive null.
     */
    public String getUserId() {
        String id = null;
        Cursor cursor = getReadableDatabase().query("user_table", null, null, null, null, null, null);
        try {
            if (RetailUtils.hasRows(cursor)) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    id = RetailUtils.getStringColumn(cursor, "UserID");
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        return id;
    }

    /**
     * Decrypts the MobileNumber blob of each row and keeps the last; any failure is dropped
     * without printing, leaving the last value decrypted before it, or null.
     */
    public String getMobileNumber() {
        String mobileNumber = null;
        Cursor cursor = getReadableDatabase().query("user_table", null, null, null, null, null, null, null);
        try {
            if (RetailUtils.hasRows(cursor)) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    mobileNumber = SecureStringHelper.getInstance()
                            .decrypt(RetailUtils.getBlobColumn(cursor, "MobileNumber"));
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            // Ignore.
        } finally {
            cursor.close();
        }
        return mobileNumber;
    }

    public boolean isAddressComplete() {
        // Decrypts city, pincode and state of the last user row through SecureStringHelper; an
        // empty table or a failed decrypt is printed and does not change the return.
        Cursor cursor = getReadableDatabase().query("user_table", null, null, null, null, null, null, null);
        try {
            if (RetailUtils.hasRows(cursor)) {
                cursor.moveToFirst();
                String city = null, pincode = null, state = null;
                while (!cursor.isAfterLast()) {
                    city = SecureStringHelper.getInstance().decrypt(RetailUtils.getBlobColumn(cursor, "city"));
                    pincode = SecureStringHelper.getInstance().decrypt(RetailUtils.getBlobColumn(cursor, "pincode"));
                    state = SecureStringHelper.getInstance().decrypt(RetailUtils.getBlobColumn(cursor, "state"));
                    cursor.moveToNext();
                }
                // The outcome of this check is not used; the method always reports true.
                if (!TextUtils.isEmpty(city) && !TextUtils.isEmpty(pincode)) {
                    TextUtils.isEmpty(state);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        return true;
    }

    public boolean hasCity() {
        // Decrypts the city of the last user row; errors are printed and do not affect the return.
        Cursor cursor = getReadableDatabase().query("user_table", null, null, null, null, null, null, null);
        try {
            if (RetailUtils.hasRows(cursor)) {
                cursor.moveToFirst();
                String city = null;
                while (!cursor.isAfterLast()) {
                    city = SecureStringHelper.getInstance().decrypt(RetailUtils.getBlobColumn(cursor, "city"));
                    cursor.moveToNext();
                }
                // The outcome of this check is not used; the method always reports true.
                TextUtils.isEmpty(city);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        return true;
    }

    public boolean hasUserData() {
        // Counts rows through a COUNT query; a query failure, such as a missing table, reports
        // false, but the open call sits outside the try, so its errors reach the caller.
        SQLiteDatabase db = getWritableDatabase();
        try {
            return DatabaseUtils.queryNumEntries(db, "user_table") > 0L;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public ProfileData getUserProfile() {
        // Reads only the first user row into a fresh ProfileData. With no rows the defaults come
        // back untouched; if a step throws, the fields set before it stay filled and the later
        // ones stay at their defaults.
        ProfileData profileData = new ProfileData();
        Cursor cursor = getReadableDatabase().query("user_table", null, null, null, null, null, null);
        try {
            if (RetailUtils.hasRows(cursor)) {
                cursor.moveToFirst();
                profileData.getUser().setFirstName(SecureStringHelper.getInstance().decrypt(RetailUtils.getBlobColumn(cursor, "firstName")));
                profileData.getUser().setSecondName(SecureStringHelper.getInstance().decrypt(RetailUtils.getBlobColumn(cursor, "secondName")));
                // The username is filled from the Email column, the same source setEmail uses
                // below.
                profileData.getUser().setUsername(SecureStringHelper.getInstance().decrypt(RetailUtils.getBlobColumn(cursor, "Email")));
                profileData.getUser().setProfileImage(SecureStringHelper.getInstance().decrypt(RetailUtils.getBlobColumn(cursor, "ProfileImage")));
                profileData.getUser().setMobile(SecureStringHelper.getInstance().decrypt(RetailUtils.getBlobColumn(cursor, "MobileNumber")));
                profileData.getUser().setEmail(SecureStringHelper.getInstance().decrypt(RetailUtils.getBlobColumn(cursor, "Email")));
                // Only a stored 1 means verified; 0, 2 or a missing value all give false.
                profileData.getUser().setMobileVerified(RetailUtils.getIntColumn(cursor, "isMobileNumberVerified") == 1);
                profileData.getUser().setNewMobileVerified(RetailUtils.getIntColumn(cursor, "isNewMobileNumberVerified") == 1);

                // Rating is stored as plain text; null leaves the average rating at its default,
                // and text such as "abc" throws in parseFloat, so every field after this one stays
                // unset.
                if (RetailUtils.getStringColumn(cursor, "Rating") != null) {
                    profileData.setAvgRating(Float.parseFloat(RetailUtils.getStringColumn(cursor, "Rating")));
                }

                profileData.getUser().setDateOfBirthText(SecureStringHelper.getInstance().decrypt(RetailUtils.getBlobColumn(cursor, "dateOfBirth")));
                profileData.getAddress().setAddressLine1(SecureStringHelper.getInstance().decrypt(RetailUtils.getBlobColumn(cursor, "Address")));
                profileData.getAddress().setAddressLine2(SecureStringHelper.getInstance().decrypt(RetailUtils.getBlobColumn(cursor, "Address2")));
                profileData.getAddress().setLandmark(SecureStringHelper.getInstance().decrypt(RetailUtils.getBlobColumn(cursor, "Landmark")));
                profileData.getAddress().setCity(SecureStringHelper.getInstance().decrypt(RetailUtils.getBlobColumn(cursor, "city")));
                profileData.getAddress().setState(SecureStringHelper.getInstance().decrypt(RetailUtils.getBlobColumn(cursor, "state")));
                profileData.getAddress().setmDistrict(SecureStringHelper.getInstance().decrypt(RetailUtils.getBlobColumn(cursor, "district")));
                profileData.getAddress().setPincode(SecureStringHelper.getInstance().decrypt(RetailUtils.getBlobColumn(cursor, "pincode")));
                profileData.getAddress().setCountry(SecureStringHelper.getInstance().decrypt(RetailUtils.getBlobColumn(cursor, "country")));

                // Both lists are stored as one ":"-joined string: "a:b:c" gives [a, b, c], "a::b:"
                // gives [a, "", b] because split drops trailing empties, and "" gives [""]; a null
                // column leaves the list null, not empty.
                List<String> areaOfInterestList = null;
                String areaOfInterest = RetailUtils.getStringColumn(cursor, "areaofinterest");
                if (areaOfInterest != null) {
                    String[] values = areaOfInterest.split(":");
                    // Copied into an ArrayList because Arrays.asList returns a fixed-size list
                    // that cannot be added to or removed from.
                    areaOfInterestList = new ArrayList<>(Arrays.asList(values));
                }

                List<String> areaOfFocusList = null;
                String areaOfFocus = RetailUtils.getStringColumn(cursor, "areaoffocus");
                if (areaOfFocus != null) {
                    String[] values = areaOfFocus.split(":");
                    areaOfFocusList = new ArrayList<>(Arrays.asList(values));
                }

                profileData.getUser().setAreaOfFocus(areaOfFocusList);
                profileData.getUser().setAreaOfInterest(areaOfInterestList);
                profileData.setCompanyName(SecureStringHelper.getInstance().decrypt(RetailUtils.getBlobColumn(cursor, "companyname")));
                profileData.setAboutCompany(SecureStringHelper.getInstance().decrypt(RetailUtils.getBlobColumn(cursor, "aboutcompany")));
                profileData.setTaxNumber(SecureStringHelper.getInstance().decrypt(RetailUtils.getBlobColumn(cursor, "taxnumber")));
                String latitudeStr = SecureStringHelper.getInstance().decrypt(RetailUtils.getBlobColumn(cursor, "latitude"));
                String longitudeStr = SecureStringHelper.getInstance().decrypt(RetailUtils.getBlobColumn(cursor, "longitude"));
                // Coordinates are decrypted text; null or empty becomes 0.0, "12.5" becomes 12.5,
                // and non-numeric text throws and ends the fill here.
                double nLatitude = (latitudeStr == null || latitudeStr.isEmpty()) ? 0.0 : Double.parseDouble(latitudeStr);
                double nLongitude = (longitudeStr == null || longitudeStr.isEmpty()) ? 0.0 : Double.parseDouble(longitudeStr);
                // The array order is latitude first, then longitude.
                profileData.getLocationData().setCoordinates(new double[]{nLatitude, nLongitude});
                profileData.getUser().setProfileUpdatePercentage(RetailUtils.getIntColumn(cursor, "profilepercentage"));
                profileData.getUser().setNewMobile(SecureStringHelper.getInstance().decrypt(RetailUtils.getBlobColumn(cursor, "newmobile")));

                // Membership is read as plain text, and only its title is set; a membership object
                // is attached even when the column is null.
                SEMemberShip memberShip = new SEMemberShip();
                memberShip.setTitle(RetailUtils.getStringColumn(cursor, "membership"));
                profileData.setMembership(memberShip);

                // Starts as an empty list, so a user without proofs gets an empty list rather than
                // null.
                List<ProfilePhoto> objProofList = new ArrayList<>();
                String sProofJson = SecureStringHelper.getInstance().decrypt(RetailUtils.getBlobColumn(cursor, "idProofs"));
                if (sProofJson != null && !sProofJson.isEmpty()) {
                    // The TypeToken subclass keeps the generic element type, so Gson builds
                    // ProfilePhoto objects instead of plain maps.
                    objProofList = new Gson().fromJson(sProofJson, new TypeToken<List<ProfilePhoto>>() {
                    }.getType());
                    objProofList.toString();
                }
                profileData.getUser().setIdProofs(objProofList);

                // The UPI value is decrypted only when the country code equals "IND", ignoring
                // case, and RetailUtils.isElectricianUser agrees; otherwise mUPI keeps its
                // default.
                if (CountryCodeProvider.getCountryCode().equalsIgnoreCase("IND") && RetailUtils.isElectricianUser()) {
                    profileData.setmUPI(SecureStringHelper.getInstance().decrypt(RetailUtils.getBlobColumn(cursor, "upiId")));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        return profileData;
    }

    public void saveUser(User model) {
        // Clears SecureStringHelper first, then deletes every user row before inserting, which
        // keeps user_table to the single row the last-row readers expect. There is no transaction,
        // so a failed insert leaves the table empty.
        clearCache();
        SQLiteDatabase db = getWritableDatabase();
        try {
            UserTable.clearTable(db);
            UserTable.insertUser(model, db, SecureStringHelper.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Delegates to SecureStringHelper.clear; saveUser calls it before writing a new user.
     */
    public void clearCache() {
        SecureStringHelper.getInstance().clear();
    }

    public void saveProfile(ProfileData profileData) {
        try {
            // Arguments are evaluated left to right, so the writable database is opened before
            // getUserId looks up the row to change.
            UserTable.updateProfile(getWritableDatabase(), getUserId(), profileData, SecureStringHelper.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateProfilePercentage(int profilePercentage) {
        try {
            // Called from ProfileUpdateTask on a background thread; the row is chosen by the
            // current getUserId result.
            UserTable.updateProfilePercentage(getWritableDatabase(), getUserId(), profilePercentage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void deleteProductById(String id) {
        // The method lock is on this object and the block locks the shared instance; when this is
        // the singleton, both are the same monitor and the second lock is simply re-entered.
        synchronized (RetailDatabaseHelper.instance) {
            SQLiteDatabase db = getWritableDatabase();
            try {
                ProductTable.deleteProduct(id, db);
            } catch (Exception e) {
                e.toString();
                e.printStackTrace();
            }
        }
    }

    public void resetTables() {
        try {
            // Clears the four tables in onCreate order without a transaction, so a failure
            // part-way leaves the later tables untouched; unlike saveUser, it does not clear
            // SecureStringHelper.
            SQLiteDatabase database = getWritableDatabase();
            UserTable.clearTable(database);
            ProductTable.clearTable(database);
            VelroviaProductTable.clearTable(database);
            UserInterestTable.clearTable(database);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateRefreshToken(String refreshToken) {
        try {
            // Like the two token updaters below, it resolves the user id first and hands the value
            // with SecureStringHelper to UserTable; a null id comes from an empty user table.
            UserTable.updateRefreshToken(getWritableDatabase(), getUserId(), refreshToken, SecureStringHelper.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateUserToken(String jwtToken) {
        try {
            UserTable.updateJwtToken(getWritableDatabase(), getUserId(), jwtToken, SecureStringHelper.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateAccessToken(String accessToken) {
        try {
            UserTable.updateAccessToken(getWritableDatabase(), getUserId(), accessToken, SecureStringHelper.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ========================================
    // UserInterestTable operations
    // ========================================

    public void saveUserInterest(UserInterest userInterest) {
        // Deletes all interest rows, then inserts those from userInterest; a failed insert leaves
        // the table empty.
        SQLiteDatabase db = getWritableDatabase();
        try {
            UserInterestTable.clearTable(db);
            UserInterestTable.insertUserInterests(userInterest, db);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public UserInterest getUserInterests() {
        UserInterest resultList = new UserInterest();
        // Each row adds its non-null values to the matching list: rows (A, null) and (B, X) give
        // interests [A, B] and focus [X]. Unlike user_table, values are stored one per row rather
        // than ":"-joined.
        Cursor cursor = getReadableDatabase().query("userinterest_table", null, null, null, null, null, null);
        List<String> areaOfInterestList = new ArrayList<>();
        List<String> areaOfFocusList = new ArrayList<>();
        try {
            if (RetailUtils.hasRows(cursor)) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    String areaOfInterest = RetailUtils.getStringColumn(cursor, "areaofinterest");
                    if (areaOfInterest != null) {
                        areaOfInterestList.add(areaOfInterest);
                    }
                    String areaOfFocus = RetailUtils.getStringColumn(cursor, "areaoffocus");
                    if (areaOfFocus != null) {
                        areaOfFocusList.add(areaOfFocus);
                    }
                    cursor.moveToNext();
                }
                // The lists are attached only when rows exist; an empty table returns the
                // UserInterest defaults.
                resultList.setAreaOfFocusList(areaOfFocusList);
                resultList.setAreaOfInterestList(areaOfInterestList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        return resultList;
    }

    // ========================================
    // ProductTable/VelroViaProduct operations
    // ========================================

    public void insertProduct(DBProduct product) {
        SQLiteDatabase db = getWritableDatabase();
        try {
            ProductTable.insertProduct(product, db);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateProduct(DBProduct product) {
        SQLiteDatabase db = getWritableDatabase();
        try {
            // Delegates to ProductTable.replaceProduct, unlike insertProduct, which calls
            // insertProduct.
            ProductTable.replaceProduct(product, db);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean hasProduct(String id) {
        String[] columns = {"ProductQuantity"};
        String selection = "ProductId=?";
        String[] selectionArgs = {id};
        // There is no catch here, so query errors reach the caller; a null id throws because
        // Android's query rejects null bind arguments.
        Cursor cursor = getReadableDatabase().query("product", columns, selection, selectionArgs, null, null, null, null);
        boolean exists = cursor.getCount() > 0;
        cursor.close();
        return exists;
    }

    public String getProductId(String productId) {
        SQLiteDatabase db = getReadableDatabase();
        try {
            String tableName = "product";
            String[] columns = null;
            String selection = "ProductId=?";
            String[] selectionArgs = {productId};
            String groupBy = null;
            String having = null;
            String orderBy = null;
            String limit = null;

            // The id is bound through the "?" placeholder instead of being pasted into the SQL
            // text.
            Cursor cursor = db.query(tableName, columns, selection, selectionArgs, groupBy, having, orderBy, limit);

            // Returns the ProductId of the last matching row, which equals the argument: "P1"
            // present gives "P1", an absent id gives "", and a failure gives null.
            String data = "";
            int columnIndex = -1;
            if (cursor.moveToFirst()) {
                do {
                    columnIndex = cursor.getColumnIndex("ProductId");
                    data = cursor.getString(columnIndex);
                } while (cursor.moveToNext());
            }
            cursor.close();
            return data;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getProductQuantity(String productId) {
        String[] columns = {"ProductQuantity"};
        String selection = "ProductId=?";
        String[] selectionArgs = {productId};
        Cursor cursor = getReadableDatabase().query("product", columns, selection, selectionArgs, null, null, null, null);
        try {
            // The quantity is stored as text; a missing product gives "", a failure gives null.
            String data = "";
            int columnIndex = -1;
            if (cursor.moveToFirst()) {
                do {
                    columnIndex = cursor.getColumnIndex("ProductQuantity");
                    data = cursor.getString(columnIndex);
                } while (cursor.moveToNext());
            }
            cursor.close();
            return data;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public List<DBProduct> getAllProducts() {
        List<DBProduct> productList = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        try {
            // Builds one DBProduct per row. An empty table gives an empty list but any failure
            // gives null, so callers must handle both; a missing column makes getColumnIndex
            // return -1, and getString then throws.
            Cursor cursor = db.query("product", null, null, null, null, null, null, null);
            if (cursor.moveToFirst()) {
                do {
                    DBProduct product = new DBProduct();
                    // ProductId fills both setiD and setProductID.
                    product.setiD(cursor.getString(cursor.getColumnIndex("ProductId")));
                    product.setProductQuantity(cursor.getString(cursor.getColumnIndex("ProductQuantity")));
                    product.setProductName(cursor.getString(cursor.getColumnIndex("ProductName")));
                    product.setProductImage(cursor.getString(cursor.getColumnIndex("ProductImage")));
                    product.setProductID(cursor.getString(cursor.getColumnIndex("ProductId")));
                    product.setProductPrice(cursor.getString(cursor.getColumnIndex("ProductPrice")));
                    product.setProductCurrency(cursor.getString(cursor.getColumnIndex("ProductCurrency")));
                    product.setProductAdded(cursor.getString(cursor.getColumnIndex("ProductAdded")));
                    product.setProductRangeName(cursor.getString(cursor.getColumnIndex("RangeName")));
                    product.setProductRefNo(cursor.getString(cursor.getColumnIndex("RefNo")));
                    product.setPictureDocumentReference(cursor.getString(cursor.getColumnIndex("PictureDocId")));
                    productList.add(product);
                } while (cursor.moveToNext());
            }
            cursor.close();
            return productList;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void clearProductTable() {
        SQLiteDatabase db = getWritableDatabase();
        try {
            ProductTable.clearTable(db);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearVelroviaProductTable() {
        SQLiteDatabase db = getWritableDatabase();
        try {
            // The table cleared here is the one that resetTables calls VelroviaProductTable.
            VelroviaProductTable.clearTable(db);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String findStoredValue(String key) {
        return null;
    }

    // ========================================
    // AsyncTask for profile updates
    // ========================================

    public static class ProfileUpdateTask extends AsyncTask<Void, Void, Void> {
        /**
         * Set once by the constructor; doInBackground reads only its profile percentage, so the
         * profile and its user must be non-null.
         */
        public ProfileData profile = null;

        public ProfileUpdateTask(ProfileData profileData) {
            profile = profileData;
        }

        @Override
        public Void doInBackground(Void... strings) {
            RetailDatabaseHelper.getInstance().updateProfilePercentage(profile.getUser().getProfileUpdatePercentage());
            return null;
        }
    }
}
