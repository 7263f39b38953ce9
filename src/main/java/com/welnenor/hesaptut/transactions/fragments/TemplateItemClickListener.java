/*
 * Opens the editor for a tapped template. It reads the row's id, loads that template record and
 * passes the record's kind and id to the fragment's openEditor.
 */
package com.welnenor.hesaptut.transactions.fragments;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.welnenor.hesaptut.R;
import com.welnenor.hesaptut.transactions.Transaction;
import com.welnenor.hesaptut.transactions.tasks.TransactionLoader;

class TemplateItemClickListener implements AdapterView.OnItemClickListener {
    final TransactionsTemplateFragment f;

    TemplateItemClickListener(TransactionsTemplateFragment f) {
        this.f = f;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        int templateId = Integer.parseInt(((TextView) view.findViewById(R.id.ID)).getText().toString());

        // The full record is loaded because the row supplies only the id, while openEditor also
        // needs the kind.
        TransactionLoader tLoader = new TransactionLoader();
        tLoader.setContext(f.getActivity());
        tLoader.setTransactionId(templateId);
        tLoader.loadTransaction();
        Transaction template = (Transaction) tLoader.getPayload();

        f.openEditor(template.getKind(), template.getId());
    }
}
