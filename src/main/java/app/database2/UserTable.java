/*
 * Maps the signed-in user onto the user_table row: insertUser writes the basic identity fields,
 * the token and percentage helpers each patch one column, and updateProfile copies a ProfileData
 * into many columns at once. Personal fields go through SecureStringHelper.encrypt and are stored
 * as byte arrays in BLOB columns, while tokens, role, badge and similar values are stored as plain
 * text. Every update selects rows by UserID, so it has effect only once a row with that id exists.
 * For the IND country code, updateProfile also copies two of the user's verification fields into
 * the application object.
 */
package app.database2;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.welvibex.retailexperienceapp.application.SERetailApp;
import com.welvibex.retailexperienceapp.components.profilemanagement.models.ProfileData;
import com.welvibex.retailexperienceapp.database.model.User;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import app.common.CountryCodeProvider;
import app.common.SecureStringHelper;

import com.google.gson.Gson;

public class UserTable {
    public static void clearTable(SQLiteDatabase db) {
        // Deletes every user row.
        db.delete("user_table", null, null);
    }

    public static String createTableSql() {
        // Column types follow how values are written: BLOB for encrypted fields, TEXT for plain
        // ones, INTEGER for flags and the percentage. IF NOT EXISTS makes rerunning the statement
        // a no-op when the table is already there.
        return "CREATE TABLE IF NOT EXISTS user_table (UserID TEXT ,name BLOB ,firstName BLOB ,secondName BLOB ,Email BLOB , Locale BLOB ,MobileNumber BLOB , newmobile BLOB , JWT_Token TEXT ,access_Token TEXT ,refresh_token TEXT ,electrician_type TEXT ,badge TEXT ,certificate TEXT ,membership TEXT ,ProfileImage BLOB , Role TEXT , Address BLOB ,latitude BLOB ,longitude BLOB ,Address2 BLOB ,Landmark BLOB ,city BLOB ,state BLOB ,district BLOB ,pincode BLOB ,country BLOB ,Location BLOB , Rewards BLOB , Version INTEGER , Is_remembered INTEGER , Rating TEXT, dateOfBirth BLOB , companyname BLOB , taxnumber BLOB , aboutcompany BLOB , isMobileNumberVerified INTEGER , isNewMobileNumberVerified INTEGER , profilepercentage INTEGER , areaoffocus TEXT , areaofinterest TEXT, idProofs TEXT, upiId TEXT, natureOfWork TEXT)";
    }

    /**
     * Returns the new row id from SQLite, or -1 if the insert fails. Columns not set here, such as
     * the address, access and refresh tokens, stay null until the update methods fill them.
     */
    public static long insertUser(User user, SQLiteDatabase db, SecureStringHelper secureStringHelper) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("UserID", user.get_id());
        contentValues.put("name", secureStringHelper.encrypt(user.getName()));
        contentValues.put("Email", secureStringHelper.encrypt(user.getEmail()));
        contentValues.put("Locale", secureStringHelper.encrypt(user.getLocale()));
        contentValues.put("MobileNumber", secureStringHelper.encrypt(user.getMobile()));
        contentValues.put("ProfileImage", secureStringHelper.encrypt(user.getProfileImage()));
        // The JWT is stored as plain text, unlike the encrypted personal fields around it.
        contentValues.put("JWT_Token", user.getJwtToken());
        contentValues.put("firstName", secureStringHelper.encrypt(user.getFirstName()));
        contentValues.put("secondName", secureStringHelper.encrypt(user.getLastName()));
        contentValues.put("profilepercentage", Integer.valueOf(user.getProfileUpdatePercentage()));
        // Only the first role is kept; a null or empty role list leaves Role null.
        if (user.getRoles() != null && user.getRoles().size() > 0) {
            contentValues.put("Role", user.getRoles().get(0));
        }
        return db.insert("user_table", null, contentValues);
    }

    /**
     * Changes only access_Token on rows matching userId; if no row matches, update changes nothing
     * and raises no error.
     */
    public static void updateAccessToken(SQLiteDatabase db, String userId, String accessToken, SecureStringHelper secureStringHelper) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("access_Token", accessToken);
        db.update("user_table", contentValues, "UserID =? ", new String[]{userId});
    }

    /**
     * Same single-column update as updateAccessToken, for JWT_Token.
     */
    public static void updateJwtToken(SQLiteDatabase db, String userId, String jwtToken, SecureStringHelper secureStringHelper) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("JWT_Token", jwtToken);
        db.update("user_table", contentValues, "UserID =? ", new String[]{userId});
    }

    /**
     * Stores the percentage as an INTEGER for the matching row.
     */
    public static void updateProfilePercentage(SQLiteDatabase db, String userId, int percentage) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("profilepercentage", Integer.valueOf(percentage));
        db.update("user_table", contentValues, "UserID =? ", new String[]{userId});
    }

    /**
     * Same single-column update, for refresh_token.
     */
    public static void updateRefreshToken(SQLiteDatabase db, String userId, String refreshToken, SecureStringHelper secureStringHelper) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("refresh_token", refreshToken);
        db.update("user_table", contentValues, "UserID =? ", new String[]{userId});
    }

    /**
     * Collects one ContentValues from the profile and applies it with a single update by UserID.
     * Most fields are written only when non-null, so a missing field keeps its stored value;
     * isNewMobileNumberVerified, newmobile, profilepercentage, Rating, electrician_type, badge and
     * certificate are written on each run, absent values becoming a default or null. Any exception
     * is printed and swallowed, and since the update is the last step nothing is written in that
     * case.
     */
    public static void updateProfile(SQLiteDatabase db, String userId, ProfileData profileData, SecureStringHelper secureStringHelper) {
        ContentValues contentValues;
        try {
            contentValues = new ContentValues();
            // A null profile returns before anything is written; a profile with a null user also
            // writes nothing, as every put sits inside the user check.
            if (profileData == null) {
                return;
            }
            if (profileData.getUser() != null) {
                // For IND the user type picks which pair of verification fields goes into the
                // application object's campaign id and pending deep link; other countries skip
                // this.
                if (CountryCodeProvider.getCountryCode().equalsIgnoreCase("IND")) {
                    if (RetailUtils.isElectricianUser()) {
                        SERetailApp.getInstance().setCampaignId(profileData.getUser().getAadharVerification());
                        SERetailApp.getInstance().setPendingDeepLink(profileData.getUser().getPanVerification());
                    } else {
                        SERetailApp.getInstance().setCampaignId(profileData.getUser().getGstVerification());
                        SERetailApp.getInstance().setPendingDeepLink(profileData.getUser().getPanRetailerVerification());
                    }
                }
                // List values are joined with ':' into a single column
                StringBuilder sb = new StringBuilder();
                String natureOfWork;
                int i;
                // Example: ["A","B","C"] becomes "A:B:C" and ["A"] becomes "A"; an empty list
                // gives an empty string, which is not written.
                if (profileData.getUser().getNatureOfWork() != null) {
                    int size = profileData.getUser().getNatureOfWork().size();
                    for (i = 0; i < size; i++) {
                        sb.append(profileData.getUser().getNatureOfWork().get(i));
                        if (size > 1 && i < size - 1) {
                            sb.append(":");
                        }
                    }
                    natureOfWork = sb.toString();
                    if (!natureOfWork.isEmpty()) {
                        // Nature of work is written into its own natureOfWork column.
                        contentValues.put("natureOfWork", natureOfWork);
                    }
                }
                StringBuilder sb2;
                String areaOfFocus;
                // Same join as above, for area of focus; i is reused as the loop counter.
                if (profileData.getUser().getAreaOfFocus() != null) {
                    sb2 = new StringBuilder();
                    int size = profileData.getUser().getAreaOfFocus().size();
                    for (i = 0; i < size; i++) {
                        sb2.append(profileData.getUser().getAreaOfFocus().get(i));
                        if (size > 1 && i < size - 1) {
                            sb2.append(":");
                        }
                    }
                    areaOfFocus = sb2.toString();
                    if (!areaOfFocus.isEmpty()) {
                        contentValues.put("areaoffocus", areaOfFocus);
                    }
                }
                if (profileData.getUser().getMobile() != null) {
                    contentValues.put("MobileNumber", secureStringHelper.encrypt(profileData.getUser().getMobile()));
                }
                if (profileData.getUser().getFirstName() != null) {
                    contentValues.put("firstName", secureStringHelper.encrypt(profileData.getUser().getFirstName()));
                }
                if (profileData.getUser().getSecondName() != null) {
                    contentValues.put("secondName", secureStringHelper.encrypt(profileData.getUser().getSecondName()));
                }
                if (profileData.getUser().getEmail() != null) {
                    contentValues.put("Email", secureStringHelper.encrypt(profileData.getUser().getEmail()));
                }
                // A null mobile-verified flag leaves the stored column unchanged, while a null
                // new-mobile flag resets its column to 0 just below.
                if (profileData.getUser().getMobileVerified() != null) {
                    contentValues.put("isMobileNumberVerified", profileData.getUser().getMobileVerified());
                }
                if (profileData.getUser().getNewMobileVerified() != null) {
                    contentValues.put("isNewMobileNumberVerified", profileData.getUser().getNewMobileVerified());
                } else {
                    contentValues.put("isNewMobileNumberVerified", Integer.valueOf(0));
                }
                // newmobile is written on each run: the encrypted new number when present,
                // otherwise the result of encrypting an empty string.
                if (profileData.getUser().getNewMobile() != null) {
                    contentValues.put("newmobile", secureStringHelper.encrypt(profileData.getUser().getNewMobile()));
                } else {
                    contentValues.put("newmobile", secureStringHelper.encrypt(""));
                }
                if (profileData.getUser().getDateOfBirth() != null) {
                    contentValues.put("dateOfBirth", secureStringHelper.encrypt(profileData.getUser().getDateOfBirth()));
                }
                if (profileData.getUser().getAreaOfInterest() != null) {
                    sb2 = new StringBuilder();
                    int size = profileData.getUser().getAreaOfInterest().size();
                    i = 0;
                    // The size > 0 test is implied by i < size - 1, so separators fall only
                    // between items, as in the loops above.
                    while (i < size) {
                        sb2.append(profileData.getUser().getAreaOfInterest().get(i));
                        if (size > 0 && i < size - 1) {
                            sb2.append(":");
                        }
                        i++;
                    }
                    String areaOfInterest = sb2.toString();
                    if (!areaOfInterest.isEmpty()) {
                        contentValues.put("areaofinterest", areaOfInterest);
                    }
                }
                // The percentage is overwritten on each run, from the profile's user.
                contentValues.put("profilepercentage", Integer.valueOf(profileData.getUser().getProfileUpdatePercentage()));
                if (profileData.getUser().getProfileImage() != null) {
                    contentValues.put("ProfileImage", secureStringHelper.encrypt(profileData.getUser().getProfileImage()));
                }
                if (profileData.getCompanyName() != null) {
                    contentValues.put("companyname", secureStringHelper.encrypt(profileData.getCompanyName()));
                }
                if (profileData.getAboutCompany() != null) {
                    // aboutcompany is stored as given, without encryption, in its BLOB column.
                    contentValues.put("aboutcompany", profileData.getAboutCompany());
                }
                if (profileData.getTaxNumber() != null) {
                    contentValues.put("taxnumber", secureStringHelper.encrypt(profileData.getTaxNumber()));
                }
                // The float average rating goes into the TEXT Rating column, so SQLite stores it
                // as text.
                contentValues.put("Rating", Float.valueOf(profileData.getAvgRating()));
                if (profileData.getAddress() != null) {
                    // Each address part is turned into a string with toString and then encrypted;
                    // only non-null parts are written, so a missing part keeps its old value.
                    if (profileData.getAddress().getAddressLine1() != null) {
                        contentValues.put("Address", secureStringHelper.encrypt(profileData.getAddress().getAddressLine1().toString()));
                    }
                    if (profileData.getAddress().getLandmark() != null) {
                        contentValues.put("Landmark", secureStringHelper.encrypt(profileData.getAddress().getLandmark().toString()));
                    }
                    if (profileData.getAddress().getAddressLine2() != null) {
                        contentValues.put("Address2", secureStringHelper.encrypt(profileData.getAddress().getAddressLine2().toString()));
                    }
                    if (profileData.getAddress().getCity() != null) {
                        contentValues.put("city", secureStringHelper.encrypt(profileData.getAddress().getCity().toString()));
                    }
                    if (profileData.getAddress().getState() != null) {
                        contentValues.put("state", secureStringHelper.encrypt(profileData.getAddress().getState().toString()));
                    }
                    // The district is encrypted like the other address parts and stored in the
                    // district column.
                    if (profileData.getAddress().getmDistrict() != null) {
                        StringBuilder sb4 = new StringBuilder();
                        sb4.append("******DB*address IF******");
                        sb4.append(profileData.getAddress());
                        byte[] encrypt = secureStringHelper.encrypt(profileData.getAddress().getmDistrict().toString());
                        StringBuilder sb5 = new StringBuilder();
                        sb5.append("******districtxDVB*******");
                        sb5.append(profileData.getAddress().getmDistrict());
                        contentValues.put("district", encrypt);
                    }
                    if (profileData.getAddress().getPincode() != null) {
                        contentValues.put("pincode", secureStringHelper.encrypt(profileData.getAddress().getPincode().toString()));
                    }
                    if (profileData.getAddress().getCountry() != null) {
                        contentValues.put("country", secureStringHelper.encrypt(profileData.getAddress().getCountry().toString()));
                    }
                }
                if (profileData.getLocationData() != null) {
                    // Index 0 of the coordinates goes to latitude and index 1 to longitude, each
                    // as its encrypted decimal string.
                    double[] coordinates = profileData.getLocationData().getCoordinates();
                    if (coordinates != null && coordinates.length > 0) {
                        contentValues.put("latitude", secureStringHelper.encrypt(String.valueOf(coordinates[0])));
                        contentValues.put("longitude", secureStringHelper.encrypt(String.valueOf(coordinates[1])));
                    }
                }
                // These three are put even when null, which clears the column.
                contentValues.put("electrician_type", profileData.getElectriciantype());
                contentValues.put("badge", profileData.getBadge());
                contentValues.put("certificate", profileData.getCertificate());
                // Only the membership title is stored.
                if (profileData.getMembership() != null) {
                    contentValues.put("membership", profileData.getMembership().getTitle());
                }
                if (profileData.getUser().getIdProofs() != null && !profileData.getUser().getIdProofs().isEmpty()) {
                    try {
                        // Id proofs are serialized by Gson.toJson and then encrypted; if this throws,
                        // the column is left out and the rest of the update still runs.
                        contentValues.put("idProofs", secureStringHelper.encrypt(new Gson().toJson(profileData.getUser().getIdProofs())));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // With no id proofs the column is overwritten with an encrypted empty string
                    // rather than left unchanged.
                    contentValues.put("idProofs", secureStringHelper.encrypt(""));
                }
                // upiId is written only for IND electrician users, the same two checks used by the
                // verification block above.
                if (CountryCodeProvider.getCountryCode().equalsIgnoreCase("IND") && RetailUtils.isElectricianUser()) {
                    contentValues.put("upiId", secureStringHelper.encrypt(profileData.getmUPI()));
                }
                // One update applies every collected column to rows matching userId; if no row has
                // that id, nothing changes.
                db.update("user_table", contentValues, "UserID =? ", new String[]{userId});
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }
}
