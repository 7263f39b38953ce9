/*
 * Hosts the app's main screen: a navigation drawer that swaps fragments into R.id.content_frame,
 * an animated floating action button menu, and an options menu chosen from the class name of the
 * fragment shown in content_frame. onCreate runs a fixed sequence: ads, database setup, a one-time
 * intro redirect, a main-currency check, background alarm scheduling, an optional lock screen, and
 * then the views, drawer menu and first fragment. Drawer taps are deferred: pendingNavItem and
 * pendingNavIndex are set first and acted on by MainDrawerToggle once the drawer has closed.
 * Helper listener classes in this package read and write the package-private fields (drawerOpen,
 * fabMenuOpen, pendingNavItem) directly.
 */
package com.welnenor.hesaptut.common.activities;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.welnenor.hesaptut.R;
import com.welnenor.hesaptut.accounts.activities.AddAccountActivity;
import com.welnenor.hesaptut.accounts.fragments.AccountDetailFragment;
import com.welnenor.hesaptut.accounts.fragments.AccountsFragment;
import com.welnenor.hesaptut.category.activities.AddCategoryActivity;
import com.welnenor.hesaptut.category.fragments.CategoriesFragment;
import com.welnenor.hesaptut.common.currency.DrawerMenuItem;
import com.welnenor.hesaptut.common.database.DatabaseMigration;
import com.welnenor.hesaptut.common.database.DrawerMenuBuilder;
import com.welnenor.hesaptut.common.navigation.ScreenNames;
import com.welnenor.hesaptut.common.util.AdManager;
import com.welnenor.hesaptut.common.util.AppPrefs;
import com.welnenor.hesaptut.common.util.CurrencyUtils;
import com.welnenor.hesaptut.common.util.ResultStringUtils;
import com.welnenor.hesaptut.common.util.Utils;
import com.welnenor.hesaptut.currencies.fragments.CurrenciesFragment;
import com.welnenor.hesaptut.dashboard.fragments.DashboardFragment;
import com.welnenor.hesaptut.intro.IntroActivity;
import com.welnenor.hesaptut.reports.fragments.CategoryReportsFragment;
import com.welnenor.hesaptut.reports.fragments.ReportsFragment;
import com.welnenor.hesaptut.security.activities.LockScreenActivity;
import com.welnenor.hesaptut.settings.activities.SelectMainCurrencyActivity;
import com.welnenor.hesaptut.tasks.backup.BackupTaskAlarmScheduler;
import com.welnenor.hesaptut.tasks.exchangerates.ExchangeRateAlarmScheduler;
import com.welnenor.hesaptut.tasks.installment.CheckInstallmentsAlarmScheduler;
import com.welnenor.hesaptut.tasks.widget.UpdateWidgetAlarmScheduler;
import com.welnenor.hesaptut.transactions.activities.AddTemplateActivity;
import com.welnenor.hesaptut.transactions.fragments.TransactionsDetailFragment;
import com.welnenor.hesaptut.transactions.fragments.TransactionsFragment;
import com.welnenor.hesaptut.transactions.fragments.TransactionsTemplateFragment;

public class MainActivity extends AppCompatActivity {
    /**
     * Set to the activity itself in onCreate and used as the Context for intents, schedulers,
     * preferences and currency lookups.
     */
    Context appContext;
    //Options
    SharedPreferences preferences;
    //Drawer menu items
    DrawerMenuBuilder drawerMenu;
    /**
     * Filled by DrawerMenuBuilder; its checked row is kept in step with drawerMenu's selected item
     * in selectDrawerItem.
     */
    private ListView drawerList;
    DrawerLayout drawerLayout;
    /**
     * A MainDrawerToggle; onOptionsItemSelected also asks it to handle the home/drawer icon.
     */
    private android.support.v7.app.ActionBarDrawerToggle drawerToggle;
    //FragmentsManager
    FragmentManager fragmentManager;
    //Fab
    ViewGroup fabContainer;
    /**
     * fabMain opens and closes the menu; each child button and its surrounding container get their
     * own click listener in bindViews.
     */
    FloatingActionButton fabMain,fabAddIncome,fabAddExpense,fabAddTransfer;
    LinearLayout fabMainContainer,fabAddIncomeContainer,fabAddExpenseContainer,fabAddTransferContainer,darkOverlay;
    RelativeLayout fabChildrenContainer;
    /**
     * Vertical distances for the three child containers: collapsing moves each one from 0 down to
     * its offset, and expanding moves it from the offset back to 0. While they are still 0, both
     * animations leave the children where they are.
     */
    float fabOffsetIncome,fabOffsetExpense,fabOffsetTransfer;

    //Defines state of FabMenu
    boolean fabMenuOpen;
    //Defines state of drawer
    boolean drawerOpen;

    //Lock screen not yet shown
    Boolean lockScreenPending = true;
    // Known only inside this process: the lock screen passes it in the "pass" extra once the
    // right password is typed, so a start from outside the app cannot skip the lock.
    public static final String UNLOCK_PASS = java.util.UUID.randomUUID().toString();

    //Ad
    AdManager adManager = null;

    /**
     * Turns the target to 135 degrees over the platform's medium animation time. The animation
     * starts from the current rotation, so an interrupted collapse carries on smoothly.
     */
    private Animator rotateFabIn(final View target) {
        final Animator animator = ObjectAnimator
                .ofPropertyValuesHolder(target, PropertyValuesHolder.ofFloat(View.ROTATION, 135f));
        //noinspection ConstantConditions
        animator.setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime));
        return animator;
    }

    /**
     * Moves the target from translationY 0 to downFactor, so positive values push it down. The
     * start value is fixed at 0, so a view caught mid-animation first jumps back to 0.
     */
    private Animator translateFabOut(final View target, final float downFactor){
        final Animator animator = ObjectAnimator.ofFloat(target, "translationY", 0,downFactor);
        //noinspection ConstantConditions
        animator.setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime));
        return animator;
    }

    /**
     * Returns the rotation to 0 using the shorter platform duration, so collapsing the icon
     * finishes sooner than expanding it.
     */
    private Animator rotateFabOut(final View target) {
        final Animator animator = ObjectAnimator
                .ofPropertyValuesHolder(target, PropertyValuesHolder.ofFloat(View.ROTATION, 0f));
        //noinspection ConstantConditions
        animator.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
        return animator;
    }

    /**
     * Mirror of translateFabOut: the target moves from downFactor back to its laid-out position at
     * 0.
     */
    private Animator translateFabIn(final View target, final float downFactor) {
        final Animator animator = ObjectAnimator.ofFloat(target, "translationY", downFactor, 0);
        //noinspection ConstantConditions
        animator.setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime));
        return animator;
    }

    /**
     * Called from onCreate only after the intro and main-currency checks pass. Each scheduler is
     * built with appContext and scheduled only when its isScheduled() reports false.
     */
    private void runStartupTasks(){

        // Start installment check task
        CheckInstallmentsAlarmScheduler checkScheduler = new CheckInstallmentsAlarmScheduler(appContext);
        if (!checkScheduler.isScheduled()){
            checkScheduler.schedule();
        }

        //Called again regardless of alarm existence
        checkScheduler.schedule();

        // Start widget update task
        UpdateWidgetAlarmScheduler updScheduler = new UpdateWidgetAlarmScheduler(appContext);
        if (!updScheduler.isScheduled()){
            updScheduler.schedule();
        }

        // Start exchange rate task
        ExchangeRateAlarmScheduler erScheduler = new ExchangeRateAlarmScheduler(appContext);
        if (!erScheduler.isScheduled()){
            erScheduler.schedule();
        }

        // Start auto backup task if enabled
        String optionAutoDb = preferences.getString("autodb", "false");

        BackupTaskAlarmScheduler bkpScheduler = new BackupTaskAlarmScheduler(appContext);
        if (!bkpScheduler.isScheduled() && optionAutoDb.equals("true")){
            bkpScheduler.schedule();
        }
    }

    /**
     * Marks the drawer's default page as selected and adds the matching fragment by comparing the
     * default index with the positions of five known targets. For example, if the default index is
     * 2 and the categories item sits at position 2, CategoriesFragment is added. If no target
     * matches, the transaction is committed with no fragment and content_frame stays empty.
     */
    private void showInitialFragment(){
        int dflt = drawerMenu.getDefaultPageIndex();
        ((DrawerMenuItem) drawerMenu.getItems().get(dflt)).setSelected(true);

        FragmentTransaction transaction = fragmentManager.beginTransaction();

        //Determine which fragment is selected first
        if (dflt == drawerMenu.findItemByTarget(ScreenNames.dashboardFragment).getPosition()){
            transaction.add(R.id.content_frame,new DashboardFragment());
        } else if (dflt == drawerMenu.findItemByTarget(ScreenNames.accountsFragment).getPosition()){
            transaction.add(R.id.content_frame,new AccountsFragment());
        } else if (dflt == drawerMenu.findItemByTarget(ScreenNames.categoriesFragment).getPosition()){
            transaction.add(R.id.content_frame,new CategoriesFragment());
        } else if (dflt == drawerMenu.findItemByTarget(ScreenNames.transactionsFragment).getPosition()){
            transaction.add(R.id.content_frame,new TransactionsFragment());
        } else if (dflt == drawerMenu.findItemByTarget(ScreenNames.reportsFragment).getPosition()){
            transaction.add(R.id.content_frame,new ReportsFragment());
        }

        //Transaction Animation
        Utils.playFadeIn(transaction, 1);

        // This single back stack entry is what onBackPressed counts: with exactly one entry on the
        // default page, back finishes the activity.
        transaction.addToBackStack(null);
        //Change fragment and show
        transaction.commit();
    }

    /**
     * Must run after setContentView, since every lookup reads the inflated layout, and before
     * DrawerMenuBuilder is created, which needs drawerList.
     */
    private void bindViews(){
        fabContainer = (ViewGroup) findViewById(R.id.mainActivityFabContainer);
        fabMain = (FloatingActionButton) findViewById(R.id.fabMain);
        fabAddIncome = (FloatingActionButton) findViewById(R.id.fabAddIncome);
        fabAddExpense = (FloatingActionButton) findViewById(R.id.fabAddExpense);
        fabAddTransfer = (FloatingActionButton) findViewById(R.id.fabAddTransfer);
        fabMainContainer = (LinearLayout) findViewById(R.id.fabMainContainer);
        fabAddIncomeContainer = (LinearLayout) findViewById(R.id.fabAddIncomeContainer);
        fabAddExpenseContainer = (LinearLayout) findViewById(R.id.fabAddExpenseContainer);
        fabAddTransferContainer = (LinearLayout) findViewById(R.id.fabAddTransferContainer);
        darkOverlay = (LinearLayout) findViewById(R.id.darkyElement);
        fabChildrenContainer = (RelativeLayout) findViewById(R.id.fabChildrenContainer);

        drawerList = (ListView) findViewById(R.id.left_drawer_list);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        // ActionBarDrawerToggle ties together the the proper interactions
        // between the sliding drawer and the action bar app icon
        drawerToggle = new MainDrawerToggle(this,this,drawerLayout,R.string.drawer_open,R.string.drawer_close);
        drawerToggle.setDrawerIndicatorEnabled(true);
        // Drawer open, close and state events go to MainDrawerToggle, which keeps drawerOpen
        // current and runs deferred navigation.
        drawerLayout.setDrawerListener(drawerToggle);

        //Listen(s)
        drawerList.setOnItemClickListener(new NavItemClickListener(this));
        // A child button and its surrounding container each get their own listener instance, so
        // taps on either are handled.
        fabAddIncomeContainer.setOnClickListener(new IncomeClickListener(this));
        fabAddIncome.setOnClickListener(new IncomeFabListener(this));
        fabAddExpenseContainer.setOnClickListener(new ExpenseClickListener(this));
        fabAddExpense.setOnClickListener(new ExpenseFabListener(this));
        fabAddTransferContainer.setOnClickListener(new TransferClickListener(this));
        fabAddTransfer.setOnClickListener(new TransferFabListener(this));
        fabMain.setOnClickListener(new ToolbarActionListener(this));
        // The overlay is only visible while the menu is expanded, so this listener fires only in
        // that state.
        darkOverlay.setOnClickListener(new FabCollapseClickListener(this));
        // A pre-draw listener runs after layout, when view sizes are known, and before each frame
        // of fabContainer is drawn.
        fabContainer.getViewTreeObserver().addOnPreDrawListener(new ViewAlignListener(this));
    }

    /**
     * Starts the main button's icon animation only when its drawable is Animatable; other
     * drawables are left as they are. Both expand and collapse call this.
     */
    private void startFabIconAnimation(){
        Drawable icon = fabMain.getDrawable();

        if (icon instanceof Animatable) {
            ((Animatable) icon).start();
        }
    }

    //Navigation Drawer implementation
    //Called in MainDrawerToggle
    DrawerMenuItem pendingNavItem = null;
    /**
     * Paired with pendingNavItem. MainDrawerToggle passes it to selectDrawerItem once the drawer
     * closes, then clears pendingNavItem but leaves this index unchanged.
     */
    int pendingNavIndex = 0;

    /**
     * Expects pendingNavItem to be non-null, which MainDrawerToggle checks before calling.
     * Main-group items with a target become the selected row and show a fragment named by the
     * target class. Bottom-group items name an activity class that is started with request code 1,
     * so returning from it triggers the refresh in onActivityResult. Other item types, or blank
     * targets, only show an ad.
     */
    public void selectDrawerItem(int position) {
        adManager.showAd();

        if (DrawerMenuItem.typeItem == pendingNavItem.getType()) {
            if (ResultStringUtils.isBlank(pendingNavItem.getTarget()) == false &&
                    DrawerMenuItem.groupMain == pendingNavItem.getGroup()) {
                drawerMenu.selectItem(position);
                drawerList.setItemChecked(position, true);
                showFragment(pendingNavItem.getTarget(), null);

            } else if (ResultStringUtils.isBlank(pendingNavItem.getTarget()) == false &&
                    DrawerMenuItem.groupBottom == pendingNavItem.getGroup()) {
                //Open the target activity
                Intent intent = null;
                try {
                    // The target must be a fully qualified class name that can be loaded in this
                    // process.
                    intent = new Intent(appContext, Class.forName(pendingNavItem.getTarget()));
                    startActivityForResult(intent, 1);

                } catch (ClassNotFoundException e) {
                    // If the class can't be loaded, the error is only logged and nothing opens.
                    e.printStackTrace();
                }
            }
        }

    }

    //Called in selectDrawerItem
    public void showFragment(String name, Bundle bundle) {
        // Clears the whole back stack first, so each drawer navigation starts a fresh history of
        // at most one entry, which the one-entry branch in onBackPressed relies on.
        FragmentManager fm = getSupportFragmentManager();
        //Clear the back stack
        fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

        try {
            //Instantiate fragment from class name
            Fragment fragment = (Fragment) Class.forName(name).newInstance();
            //Set Bundle as parameter
            fragment.setArguments(bundle);
            //Change fragment and show
            FragmentTransaction transaction = fm.beginTransaction();

            //Transaction Animation
            Utils.playFadeIn(transaction, 1);

            // The class name doubles as the fragment tag, so findFragmentByTag can look the screen
            // up by name.
            transaction.replace(R.id.content_frame, fragment, name);

            // popBackStack above is queued rather than run at once, so this lookup still sees the
            // fragments as they were before the pop. A back stack entry is added only when no
            // fragment with this tag is found.
            if (fm.findFragmentByTag(name) == null) {
                transaction.addToBackStack(name);
            }

            transaction.commit();

            // Running the queued transactions now means that currentFragmentName(), used by
            // onPrepareOptionsMenu after invalidateOptionsMenu, already sees the new fragment.
            fm.executePendingTransactions();
            invalidateOptionsMenu();
            adManager.showAd();

        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            // The drawer is closed whether or not the fragment could be created.
            drawerLayout.closeDrawer(Gravity.START);

        }
    }


    //Collapses the Fab menu
    public void collapseFabMenu(){
        // The flag is cleared first, so a later back press goes on to fragment navigation. The
        // overlay and children are hidden before the slide starts, so the children are never seen
        // moving down. Callers such as the drawer toggle call this even when the menu is already
        // collapsed, and the animation then runs again on hidden views.
        fabMenuOpen = false;

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                translateFabOut(fabAddIncomeContainer,fabOffsetIncome),
                translateFabOut(fabAddExpenseContainer,fabOffsetExpense),
                translateFabOut(fabAddTransferContainer,fabOffsetTransfer),
                rotateFabOut(fabMain)
        );
        darkOverlay.setVisibility(View.INVISIBLE);
        fabChildrenContainer.setVisibility(View.INVISIBLE);
        animatorSet.start();
        startFabIconAnimation();
    }

    //Expands the Fab menu
    public void expandFabMenu(){
        // Showing the dark overlay lets taps outside the buttons reach FabCollapseClickListener
        // and close the menu.
        fabMenuOpen = true;

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                translateFabIn(fabAddIncomeContainer,fabOffsetIncome),
                translateFabIn(fabAddExpenseContainer,fabOffsetExpense),
                translateFabIn(fabAddTransferContainer,fabOffsetTransfer),
                rotateFabIn(fabMain)
        );
        darkOverlay.setVisibility(View.VISIBLE);
        fabChildrenContainer.setVisibility(View.VISIBLE);
        animatorSet.start();
        startFabIconAnimation();
    }

    //Use to read class name of current fragment
    public String currentFragmentName(){
        // Returns the fully qualified class name of the fragment in content_frame, or "" when
        // there is no fragment manager, no fragment list, or an empty container. Callers compare
        // the result with ScreenNames constants, so those constants must be class names.
        String fragName = "";

        if (fragmentManager == null || fragmentManager.getFragments() == null){
            fragName = "";
        } else {
            Fragment topFrag = fragmentManager.findFragmentById(R.id.content_frame);
            if (topFrag != null) {
                fragName = topFrag.getClass().getName();
            }
        }
        return fragName;

    }

    /**
     * The request and result codes are ignored: any returning activity triggers a main-currency
     * check and a refresh of the visible screen. For example, after adding an account from the
     * accounts screen, AccountsFragment.refreshAccounts reloads the list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        adManager.showAd();

        String mainCurrency = CurrencyUtils.getStoredMainCurrency(appContext);
        // If no main currency is stored any more, currency selection starts instead and this
        // activity closes without refreshing anything.
        if (ResultStringUtils.isBlank(mainCurrency)){
            startActivity(new Intent(this, SelectMainCurrencyActivity.class));
            finish();
            return;
        }

        Fragment topFrag = fragmentManager.findFragmentById(R.id.content_frame);
        // A class-name match guarantees that each cast below succeeds. Screens not listed here are
        // not refreshed.
        String fragName = topFrag != null ? topFrag.getClass().getName() : "";

        if (ScreenNames.accountsFragment.equals(fragName)){
            AccountsFragment accFrag = (AccountsFragment)topFrag;
            accFrag.refreshAccounts();

        } else if (ScreenNames.categoriesFragment.equals(fragName)){
            CategoriesFragment catFrag = (CategoriesFragment)topFrag;
            catFrag.refresh();

        } else if (ScreenNames.dashboardFragment.equals(fragName)){
            DashboardFragment fragment = (DashboardFragment) topFrag;
            fragment.loadDashboardData();

        } else if (ScreenNames.transactionsFragment.equals(fragName)){
            TransactionsFragment fragment = (TransactionsFragment) topFrag;
            fragment.getListController().refreshFilters();

        } else if (ScreenNames.reportsFragment.equals(fragName)){
            ReportsFragment fragment = (ReportsFragment) topFrag;
            fragment.refreshData();

        } else if (ScreenNames.categoryReportsFragment.equals(fragName)){
            CategoryReportsFragment fragment = (CategoryReportsFragment) topFrag;
            fragment.refreshData();

        } else if (ScreenNames.accountDetailFragment.equals(fragName)){
            AccountDetailFragment fragment = (AccountDetailFragment) topFrag;
            fragment.refreshData();

        } else if (ScreenNames.transactionsTemplateFragment.equals(fragName)){
            TransactionsTemplateFragment fragment = (TransactionsTemplateFragment) topFrag;
            fragment.loadTemplates();
        }

    }

    //Used to check current fragment in order to determine
    // to perform back action or to finish
    @SuppressWarnings("ConstantConditions")
    @Override
    public void onBackPressed() {

        // Back is handled in priority order: close the drawer, collapse the action-button menu,
        // let categories move up a level, collapse the transactions filter, pop the back stack,
        // switch to the default page, and only then leave.
        if (drawerOpen) {
            drawerLayout.closeDrawers();

        } else if (fabMenuOpen) {
            collapseFabMenu();

        } else {
            if (currentFragmentName().equals(ScreenNames.categoriesFragment)) {

                Fragment topFrag = fragmentManager.findFragmentById(R.id.content_frame);
                CategoriesFragment catFrag = (CategoriesFragment)topFrag;
                // Returns true when the categories view moved up a level, in which case that step
                // alone consumes the back press.
                boolean navIsUp = catFrag.navigateUp();

                //Check is hierarchy navigated one level up and do not finish e.g.
                if (navIsUp){
                    return;
                }

            }

            if (currentFragmentName().equals(ScreenNames.transactionsFragment)){
                Fragment topFrag = fragmentManager.findFragmentById(R.id.content_frame);
                TransactionsFragment txFragment = (TransactionsFragment) topFrag;

                // An expanded filter panel is closed first, and the screen stays put.
                if (txFragment.getListController().getExpanded()){
                    txFragment.getListController().toggle();
                    return;
                }
            }

            // More than one entry means a screen was pushed on top of the drawer screen's single
            // entry, so one level is popped.
            if (fragmentManager.getBackStackEntryCount() > 1) {
                fragmentManager.popBackStack();
                invalidateOptionsMenu();

            } else if (fragmentManager.getBackStackEntryCount() > 0) {
                //When come back to initial selected page
                int defaultMainPageIndex = drawerMenu.getDefaultPageIndex();
                // With exactly one entry: on the default page, back closes the activity; on any
                // other drawer page, a simulated tap on the default row goes through the normal
                // drawer click path. For example, with the dashboard as default, back from
                // accounts shows the dashboard, and a second back finishes.
                DrawerMenuItem defMenuItem = drawerMenu.findItemByPosition(defaultMainPageIndex);

                if (defMenuItem.getTarget().equals(currentFragmentName())){
                    finish();

                }else{
                    // getView with null arguments builds a throwaway row view only to satisfy
                    // performItemClick's signature.
                    drawerList.performItemClick(
                            drawerList.getAdapter().getView(defaultMainPageIndex, null, null),
                            defaultMainPageIndex, 0
                    );
                }

            } else {
                // An empty back stack, such as after the initial fragment failed to match, falls
                // back to the platform's default back behaviour.
                super.onBackPressed();
            }
        }
    }

    /**
     * The toggle has to see configuration changes to keep its icon in step with the new
     * configuration.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggles
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These three fields are set before super.onCreate, so they are already available if
        // anything reads them during restoration.
        appContext = this;
        fragmentManager = getSupportFragmentManager();
        // The same "options" file supplies the auto-backup flag in runStartupTasks and the stored
        // password checked below.
        preferences = getSharedPreferences("options", MODE_PRIVATE); // Context.MODE_PRIVATE
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        adManager = new AdManager(appContext);
        // Called again in selectDrawerItem, showFragment and onActivityResult on every navigation
        // or return.
        adManager.showAd();

        // Database initialization
        DatabaseMigration.initialize(appContext);

        // 1. We should initially send user to Intro Activity
        boolean isFirstAccess = AppPrefs.getBoolean(appContext, AppPrefs.KEY_FIRST_ACCESS);
        // The flag is turned off before the intro starts, so the intro is shown only once. The
        // return skips the rest of setup because this instance is closing.
        if (isFirstAccess){
            AppPrefs.putBoolean(appContext, AppPrefs.KEY_FIRST_ACCESS, false);

            Intent intent = new Intent(this, IntroActivity.class);
            startActivity(intent);
            finish();
            return;
        }

        // 2. Select Main Currency
        String mainCurrency = CurrencyUtils.getStoredMainCurrency(appContext);
        // Without a main currency nothing else is built; selection runs first and this instance
        // closes.
        if (ResultStringUtils.isBlank(mainCurrency)){
            startActivity(new Intent(this, SelectMainCurrencyActivity.class));
            finish();
            return;
        }

        // Alarms are checked on every creation that gets past the two redirects above.
        runStartupTasks();

        //Lock app
        //Open password screen if password exists
        if (!UNLOCK_PASS.equals(getIntent().getStringExtra("pass")) &&
                !preferences.getString("pass","").equals("") &&
                lockScreenPending) {
            // The lock screen opens only when the intent carries no matching pass, a non-empty
            // password is stored, and this instance hasn't already sent the user to the lock.
            Intent intent = new Intent(this,LockScreenActivity.class);
            intent.putExtra("wherefrom", "Main");

            startActivity(intent);
            finish();
            // The flag belongs to this instance and a new MainActivity starts with it set to true
            // again, so skipping the lock on the next launch depends on the pass extra.
            lockScreenPending = false;
        }

        //Set Status bar color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }

        //Action bar home button setup
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // Must come before DrawerMenuBuilder, which fills the drawerList found here.
        bindViews();

        //Builds the drawer menu
        drawerMenu = new DrawerMenuBuilder(appContext,drawerList);

        //Show the default page on first creation
        if (savedInstanceState == null) {
            // After a recreation the fragment manager restores content_frame itself, so adding the
            // initial fragment again would stack a duplicate.
            showInitialFragment();
        }

        // set activity title
        if (drawerMenu.getItems() != null && drawerMenu.getItems().size() > 0){
            // The title comes from item 0, whatever the default page index is.
            DrawerMenuItem item = (DrawerMenuItem) drawerMenu.getItems().get(0);
            getSupportActionBar().setTitle(item.getTitle());
        }

    }

    /**
     * Returning true keeps the menu enabled; its contents are built in onPrepareOptionsMenu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //Do nothing    -    Inflate inside OnPrepareOptionsMenu
        return true;
    }

    //Entry point for menu items
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each menu item is inflated only for one fragment type in onPrepareOptionsMenu, so the
        // casts below match the fragment shown. The request codes 1 to 3 are not told apart in
        // onActivityResult.
        Fragment topFrag = fragmentManager.findFragmentById(R.id.content_frame);

        Intent intent;

        // With an empty content_frame nothing can handle the item, so a toast is shown and the
        // item is reported as not handled.
        if (topFrag == null){
            Toast.makeText(this,"currentFragment is null. Please check.",Toast.LENGTH_LONG).show();
            return false;
        }

        String fragName = topFrag.getClass().getName();

        // Add new item
        if (item.getItemId() == R.id.actionbar_add) {
            if (ScreenNames.accountsFragment.equals(fragName)){
                intent = new Intent(appContext, AddAccountActivity.class);
                startActivityForResult(intent, 1);

            } else if (ScreenNames.categoriesFragment.equals(fragName)){
                intent = new Intent(appContext, AddCategoryActivity.class);
                startActivityForResult(intent, 2);

            } else if (ScreenNames.transactionsTemplateFragment.equals(fragName)){
                intent = new Intent(appContext, AddTemplateActivity.class);
                startActivityForResult(intent, 3);
            }

        } else if (item.getItemId() == R.id.pieChartMenuItem){
            ReportsFragment frag = (ReportsFragment)topFrag;
            frag.setChartMode(ReportsFragment.chartPie);

        } else if (item.getItemId() == R.id.radarChartMenuItem){
            ReportsFragment frag = (ReportsFragment)topFrag;
            frag.setChartMode(ReportsFragment.chartRadar);

        } else if (item.getItemId() == R.id.lineChartMenuItem){
            CategoryReportsFragment frag = (CategoryReportsFragment) topFrag;
            frag.setChartMode(CategoryReportsFragment.chartLine);

        } else if (item.getItemId() == R.id.hBarChartMenuItem){
            CategoryReportsFragment frag = (CategoryReportsFragment) topFrag;
            frag.setChartMode(CategoryReportsFragment.chartBar);

        } else if (item.getItemId() == R.id.deleteTransactionMenu){
            TransactionsDetailFragment frag = (TransactionsDetailFragment) topFrag;
            frag.showDeleteDialog();

        } else if (item.getItemId() == R.id.editTransactionMenu){
            TransactionsDetailFragment frag = (TransactionsDetailFragment) topFrag;
            frag.openEditScreen();

        } else if (item.getItemId() == R.id.getNow) {
            TransactionsDetailFragment frag = (TransactionsDetailFragment) topFrag;
            frag.openUpcomingEditScreen();

        } else if (item.getItemId() == R.id.transactionFilterToggle) {
            TransactionsFragment frag = (TransactionsFragment) topFrag;
            frag.getListController().toggle();

            // Opening or closing the filter also closes the action-button menu and the drawer, so
            // neither overlaps the filter panel.
            collapseFabMenu();
            drawerLayout.closeDrawers();

        } else if (item.getItemId() == R.id.transactionExport){
            TransactionsFragment frag = (TransactionsFragment) topFrag;
            frag.showExportDialog();

        } else if (item.getItemId() == R.id.deleteAccountMenu){
            AccountDetailFragment frag = (AccountDetailFragment)topFrag;
            frag.deleteAccount();

        } else if (item.getItemId() == R.id.editAccountMenu){
            AccountDetailFragment frag = (AccountDetailFragment)topFrag;
            frag.editAccount();

        } else if (drawerToggle.onOptionsItemSelected(item)) {
            return true;

        } else if (item.getItemId() == R.id.exchangeRefresh){
            CurrenciesFragment frag = (CurrenciesFragment) topFrag;
            frag.fetchRates();

        } else if (item.getItemId() == R.id.addNewCurrency){
            CurrenciesFragment frag = (CurrenciesFragment) topFrag;
            frag.showAddCurrencyDialog();
        }

        // Every other path reports false, even when an item was acted on.
        return false;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        drawerToggle.syncState();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The menu is cleared and rebuilt each time invalidateOptionsMenu runs, for example after
        // navigation or when the drawer opens or closes.
        boolean retVal = false;
        menu.clear();

        // The current fragment name will be used to determine which menu to inflate
        String fragName = currentFragmentName();
        MenuInflater inflater = getMenuInflater();

        // Inflate menu
        if (fragName.equals(ScreenNames.accountsFragment)){
            inflater.inflate(R.menu.actionbar_add, menu);
            retVal = true;

        } else if (fragName.equals(ScreenNames.categoriesFragment)){
            inflater.inflate(R.menu.actionbar_add, menu);
            retVal = true;

        } else if (fragName.equals(ScreenNames.reportsFragment)){
            //No menu for reports

        } else if (fragName.equals(ScreenNames.categoryReportsFragment)){
            inflater.inflate(R.menu.menu_report_category_fragment, menu);
            retVal = true;

        } else if (fragName.equals(ScreenNames.accountDetailFragment)){
            inflater.inflate(R.menu.menu_account_detail_fragment, menu);
            retVal = true;

        } else if (fragName.equals(ScreenNames.transactionsFragment)){
            inflater.inflate(R.menu.menu_transactionlist_fragment, menu);
            retVal = true;

        } else if (fragName.equals(ScreenNames.transactionsDetailFragment)){
            // The detail screen supplies its own menu resource, which decides which of the delete,
            // edit and get-now items appear.
            TransactionsDetailFragment frag = (TransactionsDetailFragment) fragmentManager.findFragmentById(R.id.content_frame);
            inflater.inflate(frag.getMenuResource(), menu);
            retVal = true;

        } else if (fragName.equals(ScreenNames.transactionsTemplateFragment)){
            inflater.inflate(R.menu.menu_transaction_template_fragment, menu);
            retVal = true;

        } else if (fragName.equals(ScreenNames.currenciesFragment)){
            inflater.inflate(R.menu.menu_currencies_fragment, menu);
            retVal = true;
        }
        return retVal;
    }

}
