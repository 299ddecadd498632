/*
 * Wires the children once inflation finishes: the field, the photo, stickers and send buttons, and
 * the sticker panel, filled with one tappable TextView per entry of chat_stickers. A single
 * onClick handles them all by id; stickers are recognised because their parent is the panel. Send
 * trims the text and, if it is non-empty and a provider is set, passes it on and clears the field.
 * Photo and sticker taps also go to the provider. The layout must contain every id looked up here.
 */
package com.galbeto.sdk.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galbeto.sdk.R;
import com.galbeto.sdk.provider.ChatListProvider;

/**
 * The input of a chat: a text field with a send button, a photo button and a row of stickers.
 * What the user gives goes to the chat's ChatListProvider. Photos the chat doesn't allow yet
 * are shown dimmed; the provider decides what a tap then does.
 */
public class SenderSection extends LinearLayout implements View.OnClickListener {
    /**
     * Null until setChatListProvider; onClick checks for null first, so taps before then do
     * nothing and typed text stays in the field.
     */
    protected ChatListProvider provider;
    private EditText editText;
    private View photoButton;
    private View stickersButton;
    private LinearLayout stickerPanel;

    public SenderSection(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        // Children are looked up here rather than in the constructor because they exist only once
        // the XML children have been inflated.
        super.onFinishInflate();
        editText = (EditText) findViewById(R.id.sender_edit_text);
        photoButton = findViewById(R.id.sender_photos_button);
        stickersButton = findViewById(R.id.sender_smiles_button);
        stickerPanel = (LinearLayout) findViewById(R.id.sticker);
        photoButton.setOnClickListener(this);
        stickersButton.setOnClickListener(this);
        findViewById(R.id.sender_send_message_button).setOnClickListener(this);
        for (String sticker : getResources().getStringArray(R.array.chat_stickers)) {
            TextView view = new TextView(getContext());
            view.setText(sticker);
            // The text size is in sp, while the padding below is in raw pixels.
            view.setTextSize(32);
            view.setPadding(16, 8, 16, 8);
            // Sticker views have no id, so onClick identifies them by their parent instead.
            view.setOnClickListener(this);
            stickerPanel.addView(view);
        }
    }

    public void setChatListProvider(ChatListProvider provider) {
        this.provider = provider;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.sender_send_message_button) {
            String text = editText.getText().toString().trim();
            // Text of only whitespace counts as empty and is neither sent nor cleared.
            if (!text.isEmpty() && provider != null) {
                provider.sendText(text);
                editText.setText("");
            }
        } else if (id == R.id.sender_photos_button) {
            if (provider != null) {
                provider.pickPhoto();
            }
        } else if (id == R.id.sender_smiles_button) {
            stickerPanel.setVisibility(stickerPanel.getVisibility() == VISIBLE ? GONE : VISIBLE);
        } else if (v.getParent() == stickerPanel && provider != null) {
            stickerPanel.setVisibility(GONE);
            provider.sendSticker(((TextView) v).getText().toString());
        }
    }

    /** Closes the stickers and the keyboard. */
    public void stop() {
        stickerPanel.setVisibility(GONE);
        // Hides the keyboard for the field's window; a null input manager is skipped.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    public void enable() {
        // Enables only this container and the field; the buttons keep whatever state they have.
        setEnabled(true);
        editText.setEnabled(true);
    }

    /** Puts the text at the cursor. */
    public void insertText(String text) {
        // getSelectionStart is -1 when the field has no selection, so the text then goes at the
        // start.
        int at = Math.max(0, editText.getSelectionStart());
        editText.getText().insert(at, text);
        editText.requestFocus();
    }

    public void setPhotoAvailable(boolean available) {
        // When unavailable the button is dimmed to 40% but stays clickable, and the tap still
        // reaches the provider.
        photoButton.setAlpha(available ? 1f : 0.4f);
    }

    public void setStickersAvailable(boolean available) {
        stickersButton.setVisibility(available ? VISIBLE : GONE);
        // Also closes an open panel, because with its button gone it could not otherwise be
        // toggled shut.
        if (!available) {
            stickerPanel.setVisibility(GONE);
        }
    }
}
