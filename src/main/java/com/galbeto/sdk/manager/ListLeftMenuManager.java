/*
 * Builds the left menu as a ListView. The rows are the left_menu_items strings, with an optional
 * header from createHeaderView and the widget factory's side banner as a footer when there is one.
 * A tap becomes an index into left_menu_items, and open maps that index to a FragmentMediator
 * screen, so the order of the array must match the switch.
 */
package com.galbeto.sdk.manager;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.R;
import com.galbeto.sdk.ui.FragmentMediator;
import com.galbeto.sdk.ui.widget.banner.SideBanner;

/** A left menu that lists the left_menu_items entries under a header; each entry opens its screen. */
public class ListLeftMenuManager extends LeftMenuManager {

    protected final DatingApplication application;

    public ListLeftMenuManager(Context context) {
        // Works from any Context of the app, because it always goes through the application
        // context.
        application = (DatingApplication) context.getApplicationContext();
    }

    /**
     * Subclasses override this to add a header; null adds none.
     */
    protected View createHeaderView() {
        return null;
    }

    @Override
    public View createMenuView(Context context) {
        ListView list = new ListView(context);
        View header = createHeaderView();
        if (header != null) {
            list.addHeaderView(header);
        }
        // The banner is a footer, so it scrolls with the entries and has a list position of its
        // own.
        SideBanner banner = application.getWidgetFactory().createSideBanner();
        if (banner != null) {
            list.addFooterView(banner);
        }
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1,
                context.getResources().getStringArray(R.array.left_menu_items)));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions count header rows. With one header, the first entry is at position 1
                // and becomes index 0. A footer tap gives an index equal to the entry count.
                open(position - ((ListView) parent).getHeaderViewsCount());
            }
        });
        return list;
    }

    /** Opens the screen of the entry at this index of left_menu_items. */
    protected void open(int index) {
        FragmentMediator mediator = application.getFragmentMediator();
        // Any index outside 0 to 7, including negative ones, falls to default and opens nothing.
        switch (index) {
            case 0:
                mediator.showSearch();
                break;
            case 1:
                mediator.showPrivateChats();
                break;
            case 2:
                mediator.showChatRooms();
                break;
            case 3:
                mediator.showLikeOrNot();
                break;
            case 4:
                mediator.showActivities();
                break;
            case 5:
                mediator.showMatches();
                break;
            case 6:
                mediator.showFriends();
                break;
            case 7:
                mediator.showSettings();
                break;
            default:
                break;
        }
    }
}
