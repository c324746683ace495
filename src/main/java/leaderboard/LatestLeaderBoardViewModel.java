/*
 * Holds the leaderboard sorted as latest, as LiveData for observers. fetchLatestBoards sends the
 * stored access token with the sort value latest and reads the whole body as text. It parses that
 * text with Gson through LatestLeaderBoardListType and publishes the list, which observers get
 * through getLatestBoards.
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

import java.lang.reflect.Type;
import java.util.List;

public final class LatestLeaderBoardViewModel extends ViewModel {

    private MutableLiveData<List<SELeaderBoardResponse>> latestBoards;

    /**
     * Sent as the sort argument of every request, so this model always asks for the latest
     * ordering.
     */
    private final String sort = "latest";

    public LatestLeaderBoardViewModel() {
        latestBoards = new MutableLiveData<>();
    }

    public MutableLiveData<List<SELeaderBoardResponse>> getLatestBoards() {
        return latestBoards;
    }

    /**
     * Getting data from server to populate LeaderBoards
     */
    public void fetchLatestBoards() {
        String accessToken = RetailDatabaseHelper.getInstance().getAccessToken();
        Call<ResponseBody> call = RetailApi.getInstance().getDiscussionLeaders(accessToken, sort);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    ResponseBody apiResponse = response.body();
                    // A missing body becomes null text, which Gson turns into a null list, so
                    // observers can receive null.
                    String model = apiResponse != null ? apiResponse.string() : null;
                    Type listType = new LatestLeaderBoardListType().getType();
                    List<SELeaderBoardResponse> leaders = new GsonBuilder().create().fromJson(model, listType);
                    // setValue requires the main thread, which holds because Retrofit on Android
                    // delivers its callbacks there.
                    latestBoards.setValue(leaders);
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
