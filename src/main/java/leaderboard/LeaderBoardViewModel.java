/*
 * Holds the discussion leaderboard as LiveData for observers. fetchLeaderBoards sends the stored
 * access token without a sort value and reads the whole body as text. It parses that text with
 * Gson through LeaderBoardListType and publishes the list through the LiveData that
 * getLeaderBoards returns.
 */
package leaderboard;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.api2.RetailApi;
import app.database.RetailDatabaseHelper;

import com.welvibex.retailexperienceapp.components.talvevia.models.SELeaderBoardResponse;

import com.google.gson.GsonBuilder;

import kotlin.NotImplementedError;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import kotlin.jvm.internal.Reflection;

import java.lang.reflect.Type;
import java.util.List;

public final class LeaderBoardViewModel extends ViewModel {

    private MutableLiveData<List<SELeaderBoardResponse>> leaderBoards;

    public LeaderBoardViewModel(){
        // The looked-up value is not used.
        Reflection.getOrCreateKotlinClass(LeaderBoardViewModel.class).getSimpleName();
        // Created once per model, so observers that subscribe before a fetch see no value until
        // the first response arrives.
        leaderBoards = new MutableLiveData<>();
    }

    public MutableLiveData<List<SELeaderBoardResponse>> getLeaderBoards() {
        return leaderBoards;
    }

    /**
     * Getting data from server to populate LeaderBoards
     */
    public void fetchLeaderBoards() {
        String accessToken = RetailDatabaseHelper.getInstance().getAccessToken();
        Call<ResponseBody> call = RetailApi.getInstance().getDiscussionLeaderboard(accessToken);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    ResponseBody apiResponse = response.body();
                    // A missing body becomes null text, which Gson turns into a null list, so
                    // observers can receive null.
                    String model = apiResponse != null ? apiResponse.string() : null;
                    Type listType = new LeaderBoardListType().getType();
                    List<SELeaderBoardResponse> leaders = new GsonBuilder().create().fromJson(model,listType);
                    // setValue requires the main thread, which holds because Retrofit on Android
                    // delivers its callbacks there.
                    leaderBoards.setValue(leaders);
                } catch (Throwable thrown) {
                    // Any read or parse error escapes onResponse and leaves the LiveData
                    // unchanged.
                    throw rethrow(thrown);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                throw new NotImplementedError("An operation is not implemented: Not yet implemented");
            }

            // Rethrows checked exceptions from reading the body without declaring them.
            @SuppressWarnings("unchecked")
            private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        });
    }

}
