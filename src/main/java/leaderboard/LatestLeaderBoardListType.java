/*
 * Captures the generic type of a list of leaderboard responses so Gson can parse JSON arrays into
 * it.
 */
package leaderboard;

import com.welvibex.retailexperienceapp.components.talvevia.models.SELeaderBoardResponse;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class LatestLeaderBoardListType extends TypeToken<List<? extends SELeaderBoardResponse>> {
}
