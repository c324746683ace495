// Stand-in for the app's REST backend, written from the app's callers (app/api2/RetailerApi.java,
// RetailApi, TalveViaApi and the screens that read the answers). Not part of the app.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static backend.Store.str;

/**
 * A survey's questions (getSurveyQuestions) and the user's answers to it (submitSurveyFeedback),
 * as SECustomSurveyActivity calls them, or an NPS survey's score (npsFeedback.rating) as
 * SESurveyActivity sends it; HomeArea answers the pending-survey GET.
 */
public class SurveyArea implements Area {

    @Override
    public void register(Router r, Store store) {
        r.get("api/v3.7/user/survey-details/{survey_id}", req -> {
            store.authUser(req);
            return new Reply(find(store, req.params.get("survey_id")));
        });
        r.post("api/v3.7/user/survey", req -> {
            JsonObject u = store.authUser(req);
            JsonObject body = req.json();
            JsonObject survey = find(store, str(body, "surveyId"));
            JsonArray answered = store.list(u, "surveysAnswered");
            for (JsonElement e : answered) {
                if (str(e.getAsJsonObject(), "surveyId").equals(str(survey, "_id"))) {
                    throw new ApiError(400, "Survey already answered");
                }
            }
            JsonArray feedback = body.has("generalFeedback") && body.get("generalFeedback").isJsonArray()
                    ? body.getAsJsonArray("generalFeedback") : new JsonArray();
            if (feedback.size() != survey.getAsJsonArray("generalQuestions").size()) {
                throw new ApiError(400, "Every question must be answered");
            }
            if (!str(survey, "surveyType").equalsIgnoreCase(str(body, "surveyType"))) {
                throw new ApiError(400, "This is not a " + str(body, "surveyType") + " survey");
            }
            JsonObject nps = body.has("npsFeedback") && body.get("npsFeedback").isJsonObject() ? body.getAsJsonObject("npsFeedback") : null;
            if ("nps".equalsIgnoreCase(str(survey, "surveyType")) && (nps == null || str(nps, "rating") == null)) {
                throw new ApiError(400, "A score must be given");
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("surveyId", str(survey, "_id"));
            answer.add("generalFeedback", feedback);
            answer.add("npsFeedback", nps);
            answered.add(answer);
            return Reply.success("Survey submitted");
        });
    }

    private static JsonObject find(Store store, String id) {
        for (JsonElement e : store.seed("surveys").getAsJsonArray()) {
            if (str(e.getAsJsonObject(), "_id").equals(id)) return e.getAsJsonObject();
        }
        throw new ApiError(404, "Survey not found");
    }
}
