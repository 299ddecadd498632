/*
 * Lists the entries of the settings_items string array in a simple list. A tap opens a
 * TermsHostFragment through the fragment mediator, with arguments that flag the section for that
 * entry and ask for a toolbar.
 */
package com.galbeto.sdk.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.galbeto.sdk.R;

/** Settings: the pages a user can read (terms, privacy policy, safe dating), each opened in TermsHostFragment. */
public class SettingsFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /** The TermsAndPolicyFragment section key of each entry of settings_items. */
    private static final String[] SECTION_KEYS = {"key_terms_section", "key_privacy_section", "key_safe_dating"};

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_settings_list;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ListView list = (ListView) view.findViewById(R.id.settings_list);
        list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.settings_items)));
        list.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle args = new Bundle();
        // The position indexes SECTION_KEYS directly, so settings_items must keep the same order
        // and hold at most three entries. For example, position 1 sets key_privacy_section to
        // true.
        args.putBoolean(SECTION_KEYS[position], true);
        args.putBoolean("key_show_toolbar", true);
        TermsHostFragment fragment = new TermsHostFragment();
        fragment.setArguments(args);
        getFragmentMediator().showFragment(fragment, true);
    }
}
