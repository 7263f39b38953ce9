/*
 * Plain data holder for one report row, with an integer ID, a display name and a BigDecimal
 * amount, filled by the report tasks and shown by ReportAdapter.
 */
package com.welnenor.hesaptut.reports;

import java.math.BigDecimal;

public class ReportEntry {

    public int id;

    public String name;

    public BigDecimal amount;

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public BigDecimal getAmount() {
        return this.amount;
    }

    public String getName() {
        return this.name;
    }
}
