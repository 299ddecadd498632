/*
 * Shows the email and password form and checks that both fields are filled before asking the
 * network manager to log in. A login result either opens the home screen or puts the server's
 * error into the form's error text.
 */
package com.galbeto.sdk.module.auth.ui.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galbeto.sdk.R;
import com.galbeto.sdk.ui.fragment.AuthFragment;

import tn.phoenix.api.actions.LoginAction;

/** The auth screen with the email and password form. */
public class AuthFragmentImpl extends AuthFragment {

    @Override
    protected void showForm() {
        final View view = getView();
        view.findViewById(R.id.auth_form).setVisibility(View.VISIBLE);
        view.findViewById(R.id.auth_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = ((EditText) view.findViewById(R.id.auth_email)).getText().toString().trim();
                String password = ((EditText) view.findViewById(R.id.auth_password)).getText().toString();
                if (TextUtils.isEmpty(email) || TextUtils.isEmpty(password)) {
                    showError(getString(R.string.auth_fill_in));
                } else {
                    // A null text hides the error view, so an earlier error disappears while the
                    // login request runs.
                    showError(null);
                    getApp().getNetworkManager().login(email, password);
                }
            }
        });
    }

    private void onServerAction(LoginAction action) {
        if (action.isSuccess()) {
            getFragmentMediator().showHome();
        } else {
            showError(action.getError());
        }
    }

    private void showError(String text) {
        TextView error = (TextView) getView().findViewById(R.id.auth_error);
        error.setText(text);
        // Null hides the view entirely; any other text, even an empty one, makes it visible.
        error.setVisibility(text == null ? View.GONE : View.VISIBLE);
    }
}
