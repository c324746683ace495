/*
 * Shows the profile kept in the local database at once, then fetches it from the server on each
 * resume and redraws. profileData is the one shared state. bindProfile reads it to fill the header
 * and rebuild every row through buildProfileItems. A picked picture is uploaded by a
 * FileUploadTask with this fragment as listener. The returned name is written into profileData,
 * the whole profile is sent back, and on success it is reloaded. The certificate is downloaded by
 * a service, and pdfStatusReceiver opens the file when the service broadcasts success.
 */
package app.profile;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.components.profilemanagement.EditProfileFragment;
import com.welvibex.retailexperienceapp.components.profilemanagement.SEBadgesAndCertificatesActivity;
import com.welvibex.retailexperienceapp.components.profilemanagement.models.ProfileData;
import com.welvibex.retailexperienceapp.components.profilemanagement.models.ProfilePhoto;
import com.welvibex.retailexperienceapp.components.profilemanagement.models.UserInformation;
import com.welvibex.retailexperienceapp.helpers.FileUploadTask;
import com.welvibex.retailexperienceapp.products.SEDownloadPdfService;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.api2.RetailApi;
import app.common.CircleTransform;
import app.common.PrefsHelper;
import app.database.RetailDatabaseHelper;
import app.dialogs.DialogUtils;
import app.imageloader.NetworkImageLoader;
import app.listeners.FileUploadListener;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Read-only profile screen of an electrician: header with picture, name and user level, and the
 * profile rows (ProfileAdapter). The edit icon of SEProfileActivity opens EditProfileFragment, a
 * picked picture is uploaded here, and the badge row opens the badges screen.
 */
public class ProfileFragment extends Fragment implements FileUploadListener {

    /**
     * These values are set only through the two-argument constructor. With empty strings the level
     * text is blank and no level icon is loaded.
     */
    public String level = "";
    public String icon = "";
    public ProfileData profileData;
    /**
     * This list is replaced, not edited, on every bindProfile.
     */
    public ArrayList<ProfileItemModel> profileItems = new ArrayList<>();
    public RecyclerView profileList;
    public ImageView profileImage, levelIcon;
    public TextView nameView, levelView;
    public ProgressBar progressBar;

    /**
     * Closes the certificate download: DownloadManager.STATUS_SUCCESSFUL opens the saved PDF.
     */
    public BroadcastReceiver pdfStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing pdf_status extra reads as 0 and is ignored, like any status other than
            // success.
            if (intent.getExtras() != null && intent.getExtras().getInt("pdf_status") == DownloadManager.STATUS_SUCCESSFUL) {
                progressBar.setVisibility(View.GONE);
                openCertificate();
            }
        }
    };

    public ProfileFragment() {
    }

    public ProfileFragment(String level, String icon) {
        this.level = level;
        this.icon = icon;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        profileImage = view.findViewById(R.id.profileImage);
        nameView = view.findViewById(R.id.username);
        levelIcon = view.findViewById(R.id.iv_current_level);
        levelView = view.findViewById(R.id.tv_current_level);
        progressBar = view.findViewById(R.id.pb_loading_progress);
        profileList = view.findViewById(R.id.recyclerView);
        profileList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A profile saved earlier fills the screen before the network answers. Without one, the
        // header stays blank until loadProfile succeeds.
        profileData = RetailDatabaseHelper.getInstance().getUserProfile();
        if (profileData != null) {
            bindProfile();
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The receiver is registered only while the fragment is resumed, so a status broadcast
        // that arrives while it is paused is not received.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(pdfStatusReceiver, new IntentFilter("pdf_download_status"));
        // The refresh runs on every resume, including when this fragment comes back from the back
        // stack.
        loadProfile();
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(pdfStatusReceiver);
    }

    /**
     * Fetches the profile, keeps it in the local store and redraws the screen.
     */
    public void loadProfile() {
        progressBar.setVisibility(View.VISIBLE);
        DialogUtils.helper.requestProfile((success, data) -> {
            // The answer can arrive after the fragment is detached, and then getString and the
            // views must not be touched.
            if (!isAdded()) {
                return;
            }
            progressBar.setVisibility(View.GONE);
            // A failed request keeps the profile already on screen. The spinner is hidden in both
            // cases.
            if (success) {
                profileData = (ProfileData) data;
                RetailDatabaseHelper.getInstance().saveProfile(profileData);
                bindProfile();
            }
        });
    }

    public void bindProfile() {
        UserInformation user = profileData.getUser();
        if (user != null) {
            // A null second name leaves the first name followed by a space.
            nameView.setText(user.getFirstName() + " " + (user.getSecondName() == null ? "" : user.getSecondName()));
            if (user.getProfileImage() != null && !user.getProfileImage().isEmpty()) {
                // An empty image name skips the load, and the view keeps its current picture.
                NetworkImageLoader.getInstance(getActivity()).load("https://shop.example/images/users/" + user.getProfileImage())
                        .placeholder(R.drawable.profile_icon).transform(new CircleTransform()).into(profileImage);
            }
        }
        levelView.setText(level);
        if (icon != null && !icon.isEmpty()) {
            NetworkImageLoader.getInstance(getActivity()).load(icon).placeholder(R.drawable.loading_image).into(levelIcon);
        }
        // The badges screen reads the badge and its QR code back from this key.
        if (profileData.getBadgeAndCertificate() != null) {
            // The badge is stored as JSON written by Gson.
            PrefsHelper.commitString(getActivity(), "profileBadgeCert", new Gson().toJson(profileData.getBadgeAndCertificate()));
        }
        profileItems = buildProfileItems();
        // A new adapter is set each time, so every row is rebuilt from the fresh list.
        profileList.setAdapter(new ProfileAdapter(getActivity(), profileItems));
    }

    /**
     * Rows in screen order: warnings on the ID documents, contact details, address, ID documents
     * and the badge.
     */
    public ArrayList<ProfileItemModel> buildProfileItems() {
        ArrayList<ProfileItemModel> items = new ArrayList<>();
        // The helper adds the warning rows to the same list first, so they lead the screen.
        DialogUtils.helper.addProfileWarnings(requireContext(), profileData, items);
        UserInformation user = profileData.getUser();
        if (user != null) {
            ProfileItemModel mobile = newItem(getString(R.string.mobilenumbertitle), user.getMobile());
            // Boolean.TRUE.equals treats a null flag as not verified.
            mobile.isOldNumberVerified = Boolean.TRUE.equals(user.getMobileVerified());
            mobile.newMobileDetails = user.getNewMobile();
            mobile.isNewNumberVerified = Boolean.TRUE.equals(user.getNewMobileVerified());
            items.add(mobile);
            items.add(newItem(getString(R.string.email_str), user.getEmail()));
        }
        if (profileData.getAddress() != null) {
            ProfileItemModel address = newItem(getString(R.string.address_title), profileData.getAddress().getFormedAdress());
            address.itemType = "Address";
            items.add(address);
        }
        addDetailRows(items);
        if (user != null && user.getIdProofs() != null) {
            // Each ID proof adds one row in server order. itemType holds the ID type, and fileName
            // holds its document.
            for (ProfilePhoto proof : user.getIdProofs()) {
                ProfileItemModel proofItem = newItem(proof.getIdType(), proof.getIdNumber());
                proofItem.itemType = proof.getIdType();
                proofItem.fileName = proof.getDocument();
                items.add(proofItem);
            }
        }
        if (profileData.getBadgeAndCertificate() != null) {
            ProfileItemModel badge = newItem(getString(R.string.badges_certificates_string), profileData.getBadgeAndCertificate().getDescription());
            badge.imageUrl = profileData.getBadgeAndCertificate().getIcon();
            badge.subTitle = profileData.getBadgeAndCertificate().getTitle();
            items.add(badge);
        }
        return items;
    }

    /**
     * Rows only one kind of user has; the electrician's is the UPI id.
     */
    public void addDetailRows(ArrayList<ProfileItemModel> items) {
        // This method is not final, so a subclass can add its own rows here, while newItem and
        // showEditFragment are final. A null or empty UPI id adds no row.
        if (profileData.getmUPI() != null && !profileData.getmUPI().isEmpty()) {
            items.add(newItem(getString(R.string.upi_hint), profileData.getmUPI()));
        }
    }

    public final ProfileItemModel newItem(String title, String details) {
        ProfileItemModel item = new ProfileItemModel();
        item.itemTitle = title;
        item.itemDetails = details;
        return item;
    }

    public boolean isProfileComplete() {
        // The profile counts as complete only at 100 percent or more, and a missing profile or
        // user counts as incomplete.
        return profileData != null && profileData.getUser() != null
                && profileData.getUser().getProfileUpdatePercentage() >= 100;
    }

    public void openEditProfile() {
        showEditFragment(new EditProfileFragment(), "bundle_profiledatab");
    }

    public final void showEditFragment(Fragment fragment, String profileKey) {
        // Without a loaded profile the edit fragment gets no arguments.
        if (profileData != null) {
            Bundle args = new Bundle();
            args.putSerializable(profileKey, profileData);
            fragment.setArguments(args);
        }
        FragmentTransaction fragmentTransaction = getParentFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fragmentLayout, fragment);
        // Putting the transaction on the back stack makes back return to this fragment, which then
        // resumes and reloads.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    public void openBadges() {
        Intent intent = new Intent(getActivity(), SEBadgesAndCertificatesActivity.class);
        // The badge row that calls this exists only for a profile with a badge: its icon.
        intent.putExtra("SMALL_ICON", profileData.getBadgeAndCertificate().getIcon());
        startActivity(intent);
    }

    /**
     * Downloads the certificate PDF; pdfStatusReceiver opens it when the download service is done.
     */
    public void downloadCertificate() {
        progressBar.setVisibility(View.VISIBLE);
        Intent intent = new Intent(getActivity(), SEDownloadPdfService.class);
        // The base address comes from the system property when one is set, and the built-in
        // default otherwise.
        intent.putExtra("BUNDLE_PDF_URL", System.getProperty("retail.api.url", "https://app.example/") + "api/v3.9.3/electrician/certificate");
        intent.putExtra("BUNDLE_PDF_NAME", "CERTIFICATE.pdf");
        requireActivity().startService(intent);
    }

    public final void openCertificate() {
        // The file name must match BUNDLE_PDF_NAME given in downloadCertificate. The file is
        // looked up in the app's external Documents directory.
        File file = new File(requireContext().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "CERTIFICATE.pdf");
        try {
            // The authority has to match a FileProvider declared for the app, or getUriForFile
            // throws. The catch also absorbs the case where no app can show a PDF, with only a
            // stack trace as output.
            Uri uri = FileProvider.getUriForFile(requireContext(), "com.welvibex.myschneider_electrician.provider", file);
            Intent openFileIntent = new Intent(Intent.ACTION_VIEW);
            openFileIntent.setDataAndType(uri, "application/pdf");
            // NO_HISTORY keeps the viewer off the back stack, and the read grant lets it open the
            // content URI.
            openFileIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            openFileIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(openFileIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the picked picture at once and uploads it as the new profile image.
     */
    public void uploadImage(Uri imageUri, File imageFile) {
        if (imageUri != null) {
            // The local preview appears before the upload has finished.
            profileImage.setImageURI(imageUri);
        }
        progressBar.setVisibility(View.VISIBLE);
        // The thread-pool executor lets the upload run alongside other AsyncTasks rather than
        // waiting in the serial default queue.
        new FileUploadTask(imageFile, this, getActivity()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://shop.example/api/v3/files?fileType=profile_image");
    }

    @Override
    public void onFileBeginUpload() {
    }

    @Override
    public void onFileUploadProgress(int uploadPercent) {
    }

    /**
     * The upload answers the stored file name; it becomes the user's profile image and the profile
     * is saved.
     */
    @Override
    public void onFileUploadComplete(String response, File uploadedFile) {
        // Nothing is saved if the screen is closing or no user is loaded to receive the image
        // name.
        if (getActivity() == null || getActivity().isFinishing() || profileData == null || profileData.getUser() == null) {
            return;
        }
        profileData.getUser().setProfileImage(response);
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        // The stored access token is sent as the Authorization header value.
        headers.put("Authorization", RetailDatabaseHelper.getInstance().getAccessToken());
        RetailApi.getInstance().updateProfileByMode(headers, profileData).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (!isAdded()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    Toast.makeText(getActivity(), getString(R.string.profileupdatesuccessmessage), Toast.LENGTH_SHORT).show();
                    // Reloading shows the server's copy, including the new image.
                    loadProfile();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (!isAdded()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                Toast.makeText(getActivity(), getString(R.string.something_went_wrong_txt), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onFileUploadFailed(String error) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // The toast and the spinner change are posted to the main thread, whichever thread reports
        // the failure.
        getActivity().runOnUiThread(() -> {
            progressBar.setVisibility(View.GONE);
            Toast.makeText(getActivity(), getString(R.string.something_went_wrong_txt), Toast.LENGTH_SHORT).show();
        });
    }
}
