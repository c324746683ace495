/*
 * Writes a UserInterest's three string lists into a flat three-column table, one value per column
 * per row, with no user key. insertUserInterests only appends rows, so clearTable is what removes
 * earlier ones.
 */
package app.database2;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.welvibex.retailexperienceapp.components.profilemanagement.models.UserInterest;

import java.util.List;

public class UserInterestTable {
    public static void clearTable(SQLiteDatabase db) {
        db.delete("userinterest_table", null, null);
    }

    public static String createTableSql() {
        return "CREATE TABLE IF NOT EXISTS userinterest_table (areaoffocus TEXT ,areaofinterest TEXT,workNature TEXT)";
    }

    public static void insertUserInterests(UserInterest userInterest, SQLiteDatabase db) {
        List<String> areaOfInterestList = userInterest.getAreaOfInterestList();
        List<String> areaOfFocusList = userInterest.getAreaOfFocusList();
        List<String> workList = userInterest.getWorkList();
        // If any one of the three lists is null, nothing is written, not even the lists that are
        // present.
        if (!(areaOfFocusList == null || areaOfInterestList == null || workList == null)) {
            // Interest and focus entries are paired row by row; work entries get rows of their own
            int size = areaOfFocusList.size() > areaOfInterestList.size() ? areaOfFocusList.size() : areaOfInterestList.size();
            // Runs to the longer of the two lists; e.g. 3 interests and 1 focus give 3 rows, the
            // last two with areaoffocus left null.
            for (int i = 0; i < size; i++) {
                ContentValues contentValues = new ContentValues();
                if (i < areaOfInterestList.size()) {
                    contentValues.put("areaofinterest", areaOfInterestList.get(i));
                }
                if (i < areaOfFocusList.size()) {
                    contentValues.put("areaoffocus", areaOfFocusList.get(i));
                }
                // Each row written here has at least one of the two columns set, because i stays
                // below the longer list's size.
                db.insert("userinterest_table", null, contentValues);
            }
            for (int i = 0; i < workList.size(); i++) {
                ContentValues contentValues = new ContentValues();
                // These rows carry only workNature; the other two columns stay null.
                contentValues.put("workNature", workList.get(i));
                db.insert("userinterest_table", null, contentValues);
            }
        }
    }
}
