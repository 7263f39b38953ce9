package com.welnenor.hesaptut.transactions.fragments;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.File;

/**
 * Shows the detail screen's receipt image in an image viewer.
 */
class ImageClickListener implements View.OnClickListener {
    final TransactionsDetailFragment f;
    final File photo;

    ImageClickListener(TransactionsDetailFragment f, File photo) {
        this.f = f;
        this.photo = photo;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(photo), "image/*");
        // If no app can view images, startActivity throws ActivityNotFoundException.
        f.startActivity(intent);
    }
}
