/*
 * A three-position seek bar for picking the search mode. Any progress change, through
 * SearchSeekBarListener, snaps the bar to the nearest mode, marks the matching child of valuesRoot
 * as selected and, once setSearchData has supplied a SearchData, writes the choice into its
 * online, only-new and search-all flags.
 */
package com.galbeto.sdk.module.search.params;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.galbeto.sdk.LayoutResources;
import com.galbeto.sdk.ResourceIds;
import com.galbeto.sdk.binding.SearchDataBindable;
import com.galbeto.sdk.model.SearchData;

public class SearchOnlineSelectorSeekbar extends RelativeLayout implements SearchDataBindable {

    private SearchData searchData;
    private SeekBar seekBar;

    private final int maxValue = 100;
    /**
     * 100 / 2 = 50, giving positions 0, 50 and 100 for the three modes.
     */
    private final int stepValue = maxValue / 2;

    private ViewGroup valuesRoot;
    private View contentView;

    public SearchOnlineSelectorSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);

        contentView = inflate(getContext(), LayoutResources.search_online_mode_selector_layout, this);

        initViews();
    }

    protected void initViews() {
        seekBar = (SeekBar) contentView.findViewById(ResourceIds.seek_bar);
        seekBar.setOnSeekBarChangeListener(seekListener);
        seekBar.setMax(maxValue);
        seekBar.setOnTouchListener(touchListener);

        valuesRoot = (ViewGroup) contentView.findViewById(ResourceIds.values_root);

        // Runs before any SearchData is set, so it only snaps the bar and updates the selected
        // labels.
        updateFromProgress();
    }

    @Override
    public void setSearchData(SearchData searchData) {
        this.searchData = searchData;

        // Online wins over only-new when both flags are set; if neither is set, the mode is ALL.
        if (searchData.isOnline()) {
            selectMode(SearchMode.ONLINE);
        } else if (searchData.isOnlyNew()) {
            selectMode(SearchMode.NEW);
        } else {
            selectMode(SearchMode.ALL);
        }
    }

    final void updateFromProgress() {
        selectMode(getSelectedMode());
    }

    // snaps the current progress to the nearest mode position
    private SearchMode getSelectedMode() {
        // Progress 70 gives 1.4, which rounds to 1 (ONLINE); 80 gives 1.6, which rounds to 2
        // (ALL); 25 gives 0.5, which Math.round takes to 1 (ONLINE).
        float selected = (float) seekBar.getProgress() / stepValue;
        int numberOfMode = Math.round(selected);
        return SearchMode.values()[numberOfMode];
    }

    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returning false leaves touch handling to the SeekBar itself.
            return false;
        }
    };

    private SeekBar.OnSeekBarChangeListener seekListener = new SearchSeekBarListener(this);

    private void selectMode(SearchMode searchMode) {
        for (int i = 0; i < valuesRoot.getChildCount(); i++) {
            // Child index i is selected only when it equals the mode's ordinal, so the label views
            // must be in the same order as SearchMode.
            valuesRoot.getChildAt(i).setSelected(i == searchMode.ordinal());
        }
        // setProgress notifies seekListener, which re-enters through updateFromProgress with the
        // already snapped value.
        seekBar.setProgress(searchMode.ordinal() * stepValue);

        // Exactly one of the three flags ends up true.
        if (searchData != null) {
            searchData.setOnline(searchMode.equals(SearchMode.ONLINE));
            searchData.setOnlyNew(searchMode.equals(SearchMode.NEW));
            searchData.setSearchAll(searchMode.equals(SearchMode.ALL));
        }
    }
}
