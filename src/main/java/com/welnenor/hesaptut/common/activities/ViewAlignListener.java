/*
 * Runs before a draw, once layout has placed the views. It stacks the three action button
 * containers onto the main button and stores each vertical distance on MainActivity.
 */
package com.welnenor.hesaptut.common.activities;

import android.view.ViewTreeObserver;

class ViewAlignListener implements ViewTreeObserver.OnPreDrawListener {
    final MainActivity activity;

    ViewAlignListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreDraw() {
        // The listener removes itself first, so the offsets are measured and applied only once and
        // not before every frame.
        activity.fabContainer.getViewTreeObserver().removeOnPreDrawListener(this);
        // For example, if the main container is at y=900 and income is at y=700, the offset is
        // 200, and translating income by 200 places it over the main button.
        activity.fabOffsetIncome = activity.fabMainContainer.getY() - activity.fabAddIncomeContainer.getY();
        activity.fabOffsetTransfer = activity.fabMainContainer.getY() - activity.fabAddTransferContainer.getY();
        activity.fabOffsetExpense = activity.fabMainContainer.getY() - activity.fabAddExpenseContainer.getY();
        activity.fabAddIncomeContainer.setTranslationY(activity.fabOffsetIncome);
        activity.fabAddExpenseContainer.setTranslationY(activity.fabOffsetExpense);
        activity.fabAddTransferContainer.setTranslationY(activity.fabOffsetTransfer);
        return true;
    }
}
