/*
 * Adds the retailer's company rows to the profile list that ProfileFragment builds, and sends the
 * edit, image upload and badge actions to the base class's helpers. Editing opens a new
 * ProfileEditFragment, handed over together with the key string "bundle_profiledata".
 */
package app.profile;

import android.net.Uri;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.components.profilemanagement.ProfileEditFragment;

import java.io.File;
import java.util.ArrayList;

/**
 * Read-only profile screen of a retailer: the electrician's screen with the company rows, and
 * ProfileEditFragment as its edit screen.
 */
public class SERetailerProfileFragment extends ProfileFragment {

    public SERetailerProfileFragment() {
    }

    /**
     * Both values go unchanged to ProfileFragment.
     */
    public SERetailerProfileFragment(String level, String icon) {
        super(level, icon);
    }

    @Override
    public void addDetailRows(ArrayList<ProfileItemModel> items) {
        // A row is added only for a non-null, non-empty value, so a blank company name or tax
        // number leaves its row out.
        if (profileData.getCompanyName() != null && !profileData.getCompanyName().isEmpty()) {
            items.add(newItem(getString(R.string.name), profileData.getCompanyName()));
        }
        if (profileData.getTaxNumber() != null && !profileData.getTaxNumber().isEmpty()) {
            ProfileItemModel tax = newItem(getString(R.string.taxNumberTitle), profileData.getTaxNumber());
            // The tax document name rides on the tax number row, so a document without a tax
            // number is shown nowhere.
            if (profileData.getTaxDocument() != null && !profileData.getTaxDocument().isEmpty()) {
                tax.fileName = profileData.getTaxDocument();
            }
            items.add(tax);
        }
    }

    @Override
    public void openEditProfile() {
        openProfileEdit();
    }

    /**
     * The overridden openEditProfile and this public method end in the same call.
     */
    public void openProfileEdit() {
        showEditFragment(new ProfileEditFragment(), "bundle_profiledata");
    }

    public void uploadProfileImage(Uri imageUri, File imageFile) {
        uploadImage(imageUri, imageFile);
    }

    public void showBadges() {
        openBadges();
    }
}
