/*
 * Only afterTextChanged does work; the other two callbacks are empty. Each change rebuilds the
 * matches from scratch over main.vList, creates the search adapter the first time, then swaps
 * which list is visible.
 */
package listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.io.File;
import java.util.Locale;

import adapter.SearchAdapter;
import call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.activitymain.activity.activity.HDMXPlayerMainActivity;

/**
 * Filters the folder screen's videos by file name (ignoring case) as the search text changes.
 * Matches go to filterSearchModelList and show in the search list instead of the folders; an
 * empty text brings the folder list back.
 */
public class SearchTextWatcher implements TextWatcher {
    public final HDMXPlayerMainActivity main;

    public SearchTextWatcher(HDMXPlayerMainActivity main) {
        this.main = main;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Lowercasing both the query and each name with the default locale makes matching
        // case-insensitive; for example "Cat" matches "MyCAT.mp4".
        String text = s.toString().toLowerCase(Locale.getDefault());
        // Cleared before the empty check, so an empty query also leaves the shared filter list
        // empty.
        main.filterSearchModelList.clear();
        if (text.isEmpty()) {
            main.searchRecyclerView.setVisibility(View.GONE);
            main.rv_main.setVisibility(View.VISIBLE);
            return;
        }
        for (int i = 0; i < main.vList.size(); i++) {
            // Only the file-name part of the path is compared, so a folder name in the path never
            // counts as a match.
            if (new File(main.vList.get(i).path).getName().toLowerCase(Locale.getDefault()).contains(text)) {
                main.filterSearchModelList.add(main.vList.get(i));
            }
        }
        // The adapter wraps this same filterSearchModelList instance once. Later calls only refill
        // that list and notify, so the list object must not be replaced.
        if (main.searchRecyclerView.getAdapter() == null) {
            main.searchRecyclerView.setLayoutManager(new LinearLayoutManager(main.getActivity()));
            main.searchRecyclerView.setAdapter(new SearchAdapter(main.filterSearchModelList, main));
        }
        main.searchRecyclerView.getAdapter().notifyDataSetChanged();
        main.rv_main.setVisibility(View.GONE);
        main.searchRecyclerView.setVisibility(View.VISIBLE);
    }
}
