/*
 * Builds the navigation drawer's rows as DrawerMenuItem objects, numbers them by list index and,
 * when a ListView is given, binds them through a DrawerAdapter. The one-argument constructor marks
 * the builder headless and builds nothing, so items stays null until buildMenu is called. The
 * two-argument constructor builds and binds at once. The find methods scan the built list, and
 * selectItem flags one row and refreshes the adapter. The default page index comes from the
 * "options" preferences, stored as a string.
 */
package com.welnenor.hesaptut.common.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.ListView;

import com.welnenor.hesaptut.R;
import com.welnenor.hesaptut.common.adapters.DrawerAdapter;
import com.welnenor.hesaptut.common.currency.DrawerMenuItem;
import com.welnenor.hesaptut.common.navigation.ScreenNames;

import java.util.ArrayList;

public class DrawerMenuBuilder {
    private Context context;
    /**
     * True only after the one-argument constructor. In that mode listView is null, so buildMenu
     * skips creating and binding the adapter.
     */
    private boolean headless = false;
    /**
     * Raw list of DrawerMenuItem. It is null until buildMenu runs, which each find method checks
     * for.
     */
    private ArrayList items;
    private ListView listView;
    DrawerAdapter drawerAdapter;

    private int defaultPageIndex;
    SharedPreferences preferences;

    public DrawerMenuBuilder(Context context) {
        this.context = context;
        this.headless = true;

        preferences = context.getSharedPreferences("options", Context.MODE_PRIVATE);
        // The preference is kept as a string. A missing key gives 0, and a stored value that is
        // not an integer makes parseInt throw NumberFormatException.
        defaultPageIndex = Integer.parseInt(preferences.getString("defaultPageIndex", "0"));
    }

    public DrawerMenuBuilder(Context context, ListView listView) {
        this.context = context;
        // listView must be set before buildMenu, since buildMenu binds the adapter to it in
        // non-headless mode.
        this.listView = listView;

        preferences = context.getSharedPreferences("options", Context.MODE_PRIVATE);
        buildMenu();
        defaultPageIndex = Integer.parseInt(preferences.getString("defaultPageIndex", "0"));
    }

    /**
     * Sets each row's position to its index, so position and index agree; for example, the reports
     * row gets position 7.
     */
    private void updatePositions() {
        if (this.items != null) {
            for (int i = 0; i < this.items.size(); i++) {
                DrawerMenuItem item = (DrawerMenuItem) this.items.get(i);
                item.setPosition(i);
            }
        }
    }

    /**
     * Returns the first row whose stored position matches. After buildMenu this equals
     * items.get(position) for 0 to 14. Any other value, or a list that is not built yet, gives
     * null.
     */
    public DrawerMenuItem findItemByPosition(int position) {
        if (this.items != null) {
            for (Object obj : this.items) {
                DrawerMenuItem item = (DrawerMenuItem) obj;
                if (item.getPosition() == position) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * equals is called on the argument, so divider and header rows, whose target stays null, never
     * match. A null target throws NullPointerException once the list has rows.
     */
    public DrawerMenuItem findItemByTarget(String target) {
        if (this.items != null) {
            for (Object obj : this.items) {
                DrawerMenuItem item = (DrawerMenuItem) obj;
                if (target.equals(item.getTarget())) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * The order of adds fixes each row's position: dashboard 0, divider 1, header 2, accounts 3,
     * categories 4, transactions 5, divider 6, reports 7, templates 8, currencies 9, divider 10,
     * header 11, upgrade 12, settings 13, about 14. Inserting a row shifts every later position.
     */
    public void buildMenu() {
        DrawerMenuItem item;
        // A fresh list replaces any earlier one, so calling buildMenu again drops selection flags
        // and any references to the old rows.
        this.items = new ArrayList();

        item = new DrawerMenuItem();
        item.setTitle(context.getResources().getString(R.string.drawerMenu_dashboard));
        item.setIconRes(R.drawable.ic_menu_dashboard);
        item.setType(DrawerMenuItem.typeItem);
        item.setTarget(ScreenNames.dashboardFragment);
        item.setGroup(DrawerMenuItem.groupMain);
        this.items.add(item);

        item = new DrawerMenuItem();
        item.setType(DrawerMenuItem.typeDivider);
        this.items.add(item);

        item = new DrawerMenuItem();
        item.setTitle(context.getResources().getString(R.string.drawerMenu_entities));
        item.setType(DrawerMenuItem.typeHeader);
        this.items.add(item);

        item = new DrawerMenuItem();
        item.setTitle(context.getResources().getString(R.string.drawerMenu_accounts));
        item.setIconRes(R.drawable.ic_menu_account);
        item.setType(DrawerMenuItem.typeItem);
        item.setTarget(ScreenNames.accountsFragment);
        item.setGroup(DrawerMenuItem.groupMain);
        this.items.add(item);

        item = new DrawerMenuItem();
        item.setTitle(context.getResources().getString(R.string.drawerMenu_categories));
        item.setIconRes(R.drawable.ic_menu_categories);
        item.setType(DrawerMenuItem.typeItem);
        item.setTarget(ScreenNames.categoriesFragment);
        item.setGroup(DrawerMenuItem.groupMain);
        this.items.add(item);

        item = new DrawerMenuItem();
        item.setTitle(context.getResources().getString(R.string.drawerMenu_transactions));
        item.setIconRes(R.drawable.ic_menu_transaction);
        item.setType(DrawerMenuItem.typeItem);
        item.setTarget(ScreenNames.transactionsFragment);
        item.setGroup(DrawerMenuItem.groupMain);
        this.items.add(item);

        item = new DrawerMenuItem();
        item.setType(DrawerMenuItem.typeDivider);
        this.items.add(item);

        item = new DrawerMenuItem();
        item.setTitle(context.getResources().getString(R.string.drawerMenu_reports));
        item.setIconRes(R.drawable.ic_menu_reports);
        item.setType(DrawerMenuItem.typeItem);
        item.setTarget(ScreenNames.reportsFragment);
        item.setGroup(DrawerMenuItem.groupMain);
        this.items.add(item);

        item = new DrawerMenuItem();
        item.setTitle(context.getResources().getString(R.string.drawerMenu_templates));
        item.setIconRes(R.drawable.ic_menu_transaction);
        item.setType(DrawerMenuItem.typeItem);
        item.setTarget(ScreenNames.transactionsTemplateFragment);
        item.setGroup(DrawerMenuItem.groupMain);
        this.items.add(item);

        item = new DrawerMenuItem();
        item.setTitle(context.getResources().getString(R.string.drawerMenu_currencies));
        item.setIconRes(R.drawable.ic_menu_currency);
        item.setType(DrawerMenuItem.typeItem);
        item.setTarget(ScreenNames.currenciesFragment);
        item.setGroup(DrawerMenuItem.groupMain);
        this.items.add(item);

        item = new DrawerMenuItem();
        item.setType(DrawerMenuItem.typeDivider);
        this.items.add(item);

        item = new DrawerMenuItem();
        item.setTitle(context.getResources().getString(R.string.drawerMenu_other));
        item.setType(DrawerMenuItem.typeHeader);
        this.items.add(item);

        item = new DrawerMenuItem();
        // This title is a fixed string, while every other title comes from a string resource.
        item.setTitle("Upgrade to Pro");
        item.setIconRes(R.drawable.ic_menu_currency);
        item.setType(DrawerMenuItem.typeItem);
        item.setTarget(ScreenNames.upgradeToProVersion);
        // Upgrade, settings and about use groupBottom, every other item row uses groupMain, and
        // dividers and headers keep group 0.
        item.setGroup(DrawerMenuItem.groupBottom);
        this.items.add(item);

        item = new DrawerMenuItem();
        item.setTitle(context.getResources().getString(R.string.drawerMenu_settings));
        item.setIconRes(R.drawable.ic_menu_settigns);
        item.setType(DrawerMenuItem.typeItem);
        item.setTarget(ScreenNames.settingsActivity);
        item.setGroup(DrawerMenuItem.groupBottom);
        this.items.add(item);

        item = new DrawerMenuItem();
        item.setTitle(context.getResources().getString(R.string.drawerMenu_about));
        item.setIconRes(R.drawable.ic_menu_about);
        item.setType(DrawerMenuItem.typeItem);
        item.setTarget(ScreenNames.aboutUsActivity);
        item.setGroup(DrawerMenuItem.groupBottom);
        this.items.add(item);

        // Must run after the last add so that stored positions match the final indices the adapter
        // shows.
        updatePositions();

        if (headless == false) {
            drawerAdapter = new DrawerAdapter(this.context, R.layout.line_drawer_navigation, this.items);
            listView.setAdapter(drawerAdapter);
        }
    }

    /**
     * Returns the live list, not a copy; it is null for a headless builder until buildMenu runs.
     */
    public ArrayList getItems() {
        return items;
    }

    /**
     * Clears every row's flag, then sets the row at this list index, so at most one row is
     * selected. An index outside 0 to 14 throws IndexOutOfBoundsException. It then calls
     * drawerAdapter, which exists only when the builder was bound to a ListView, so it needs a
     * bound builder.
     */
    public void selectItem(int position) {
        for (Object obj : this.items) {
            DrawerMenuItem item = (DrawerMenuItem) obj;
            item.setSelected(false);
        }
        DrawerMenuItem item = (DrawerMenuItem) this.items.get(position);
        item.setSelected(true);
        drawerAdapter.notifyDataSetChanged();
    }

    public int getDefaultPageIndex() {
        return defaultPageIndex;
    }
}
