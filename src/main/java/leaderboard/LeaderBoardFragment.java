/*
 * Builds a plain list page for one of two leaderboards, chosen by the boolean argument that
 * newInstance stores. onCreateView picks the matching view model, takes its LiveData and asks it
 * to fetch. It then fills the list with one display name per entry each time the data changes.
 */
package leaderboard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import com.welvibex.retailexperienceapp.components.talvevia.models.SELeaderBoardResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * One leaderboard page: the leaders' nicknames (or names) in the order the server ranks them,
 * all time or, with "latest", the last 30 days.
 */
public class LeaderBoardFragment extends Fragment {

    private static final String ARG_LATEST = "latest";

    public static LeaderBoardFragment newInstance(boolean latest) {
        LeaderBoardFragment fragment = new LeaderBoardFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_LATEST, latest);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(inflater.getContext());
        ArrayAdapter<String> adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, new ArrayList<>());
        listView.setAdapter(adapter);

        MutableLiveData<List<SELeaderBoardResponse>> boards;
        // Missing arguments count as the all-time board.
        if (getArguments() != null && getArguments().getBoolean(ARG_LATEST)) {
            LatestLeaderBoardViewModel viewModel = new ViewModelProvider(this).get(LatestLeaderBoardViewModel.class);
            boards = viewModel.getLatestBoards();
            viewModel.fetchLatestBoards();
        } else {
            LeaderBoardViewModel viewModel = new ViewModelProvider(this).get(LeaderBoardViewModel.class);
            boards = viewModel.getLeaderBoards();
            viewModel.fetchLeaderBoards();
        }
        // Observed with the view's lifecycle, so a recreated view registers again and receives the
        // last value at once. Each update clears the adapter first; a null list leaves it empty,
        // and an entry without a nickname shows its name.
        boards.observe(getViewLifecycleOwner(), leaders -> {
            adapter.clear();
            if (leaders != null) {
                for (SELeaderBoardResponse leader : leaders) {
                    adapter.add(leader.getmNickname() != null ? leader.getmNickname() : leader.getmName());
                }
            }
        });
        return listView;
    }
}
