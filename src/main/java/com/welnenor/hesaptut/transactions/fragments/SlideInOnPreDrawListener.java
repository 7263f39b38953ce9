package com.welnenor.hesaptut.transactions.fragments;

import android.view.ViewTreeObserver;

class SlideInOnPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final TransactionsFragment f;

    SlideInOnPreDrawListener(TransactionsFragment f) {
        this.f = f;
    }

    // Runs once: shifts the list down by its own height before it is drawn.
    @Override
    public boolean onPreDraw() {
        // Removed first so later draws never apply the shift again.
        f.listController.getFilterComponent().getViewTreeObserver().removeOnPreDrawListener(this);
        f.listController.getFilterComponent().setTranslationY(f.listController.getFilterComponent().getHeight());
        // Returning true lets the current draw proceed with the shift applied.
        return true;
    }
}
