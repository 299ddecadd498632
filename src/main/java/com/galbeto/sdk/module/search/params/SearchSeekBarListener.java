/*
 * Forwards seek-bar events to its owning selector, so each progress change and each end of a drag
 * snaps the bar to a mode.
 */
package com.galbeto.sdk.module.search.params;

import android.widget.SeekBar;

class SearchSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final SearchOnlineSelectorSeekbar owner;

    SearchSeekBarListener(SearchOnlineSelectorSeekbar seekbar) {
        this.owner = seekbar;
    }

    /**
     * Fires for programmatic changes too, including the setProgress inside selectMode.
     */
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        owner.updateFromProgress();
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Snaps again when the user lifts the finger, so the thumb settles on a mode position.
     */
    public void onStopTrackingTouch(SeekBar seekBar) {
        owner.updateFromProgress();
    }
}
