/*
 * Drives Google Play in-app updates for one activity. checkForUpdate asks Play for update info;
 * when an update is available, checkVersionRequired fetches version data through RetailApi, and
 * startUpdate launches an immediate flow if that data calls for it or a flexible one otherwise.
 * installListener reports progress to the host through handler messages: 144 when a download is
 * ready to install, 145 when a flexible flow is cancelled, while a cancelled immediate flow
 * finishes the activity. The host must pass its activity results to onActivityResult.
 */
package app.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import app.api2.RetailApi;
import okhttp3.ResponseBody;
import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InAppUpdateManager {
    /**
     * Fields are public and shared by every callback; updateType holds the type of the most recent
     * flow that actually started and decides how a cancel is handled.
     */
    public AppUpdateManager updateManager;
    public Activity activity;
    public int updateType = AppUpdateType.FLEXIBLE;
    public Handler handler = null;

    public InAppUpdateManager(Activity activity) {
        this.activity = activity;
        updateManager = AppUpdateManagerFactory.create(activity);
        // installListener is a field initializer, so it is already set when the constructor body
        // registers it; states from any flow started later reach it.
        updateManager.registerListener(installListener);
    }

    /**
     * Lazily creates one shared instance; later calls ignore their activity argument, so
     * setActivity must be used to point it at a newer activity.
     */
    public static InAppUpdateManager getInstance(Activity activity) {
        if (instance == null) {
            instance = new InAppUpdateManager(activity);
        }
        return instance;
    }

    private void handleUpdateInfo(AppUpdateInfo appUpdateInfo) {
        if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
            try {
                checkVersionRequired(appUpdateInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
            // When no update is offered but an earlier download is complete, the host is told
            // again that it can be installed.
            notifyOnUiThread();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 101 is the request code passed in startUpdate; RESULT_OK needs no action because the
        // install listener follows the progress.
        if (requestCode == 101) {
            if (resultCode == Activity.RESULT_OK) {
            } else if (resultCode == Activity.RESULT_CANCELED) {
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (updateType == AppUpdateType.IMMEDIATE) {
                                activity.finish();
                            } else if (handler != null) {
                                handler.sendEmptyMessage(145);
                            }
                        }
                    });
                }
            }
        }
    }

    public void checkForUpdate() {
        // Only success is handled; if Play cannot return update info, nothing happens and no flow
        // starts.
        updateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> handleUpdateInfo(appUpdateInfo));
    }

    public final void checkVersionRequired(final AppUpdateInfo info) {
        // A one-element array lets the anonymous callback change the value, since captured locals
        // must be effectively final; it starts as FLEXIBLE.
        final int[] forceUpdate = {AppUpdateType.FLEXIBLE};
        RetailApi.getInstance().fetchAppVersion().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {
                        JSONObject jsonObjectWrapper = new JSONObject(response.body().string());
                        if (jsonObjectWrapper.has("forceUpdate")) {
                            String version = jsonObjectWrapper.getString("forceUpdate");
                            // The value is the update object; isUpdateAvailable reads it as JSON.
                            if (RetailUtils.isUpdateAvailable(new JSONObject(version))) {
                                // Example: a body whose "forceUpdate" object makes
                                // isUpdateAvailable return true yields IMMEDIATE; a missing key,
                                // failed response or parse error leaves FLEXIBLE.
                                forceUpdate[0] = AppUpdateType.IMMEDIATE;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Running in finally means a flow still starts after any read or parse
                    // exception.
                    startUpdate(forceUpdate[0], info);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                startUpdate(AppUpdateType.FLEXIBLE, info);
            }
        });
    }

    public InstallStateUpdatedListener installListener = new InstallStateUpdatedListener() {
        @Override
        public void onStateUpdate(InstallState installState) {
            // Only DOWNLOADED, INSTALLED and CANCELED cause work; the other states are ignored.
            switch (installState.installStatus()) {
                case InstallStatus.DOWNLOADING:
                    break;
                case InstallStatus.DOWNLOADED:
                    notifyOnUiThread();
                    break;
                case InstallStatus.INSTALLING:
                    break;
                case InstallStatus.INSTALLED:
                    if (updateManager != null) {
                        // Once installed, the listener is removed, so this instance stops
                        // receiving state updates.
                        updateManager.unregisterListener(installListener);
                    }
                    break;
                case InstallStatus.FAILED:
                    break;
                case InstallStatus.CANCELED:
                    if (activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (updateType == AppUpdateType.IMMEDIATE) {
                                    activity.finish();
                                } else if (handler != null) {
                                    handler.sendEmptyMessage(145);
                                }
                            }
                        });
                    }
                    break;
            }
        }
    };

    public final void notifyOnUiThread() {
        // activity must be non-null here, unlike the cancel paths, which check it first.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sendUpdateMessage();
            }
        });
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    private void sendUpdateMessage() {
        if (handler != null) {
            handler.sendEmptyMessage(144);
        }
    }

    public void showDownloadSnackbar(View view) {
        try {
            // completeUpdate asks Play to install the downloaded flexible update, which restarts
            // the app; errors while building the snackbar are only logged.
            Snackbar snackbar = Snackbar.make(view, activity.getString(R.string.download_msg_str), Snackbar.LENGTH_LONG);
            snackbar.setAction(activity.getText(R.string.install_str), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (updateManager != null) {
                        updateManager.completeUpdate();
                    }
                }
            });
            snackbar.getView().setBackgroundColor(activity.getResources().getColor(R.color.white));
            snackbar.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shared instance returned by getInstance; it keeps whatever activity it was last given.
     */
    public static InAppUpdateManager instance;

    // appUpdateType is the AppUpdateType: IMMEDIATE or FLEXIBLE
    public final void startUpdate(int appUpdateType, AppUpdateInfo appUpdateInfo) {
        try {
            int code = appUpdateInfo.installStatus();
            // No new flow starts while a download or install is running or pending, so repeated
            // checks do not stack flows; updateType changes only when a flow starts.
            if (code != InstallStatus.DOWNLOADING && code != InstallStatus.INSTALLING && code != InstallStatus.PENDING) {
                updateType = appUpdateType;
                updateManager.startUpdateFlowForResult(appUpdateInfo, appUpdateType, activity, 101);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
