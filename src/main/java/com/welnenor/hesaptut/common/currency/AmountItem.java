package com.welnenor.hesaptut.common.currency;

import java.math.BigDecimal;

/**
 * Pairs a display label with a BigDecimal amount. Both stay null until set, and the private
 * selected flag starts false.
 */
public class AmountItem {
    private String label;
    private BigDecimal amount;
    private Boolean selected = false;

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return this.label;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public BigDecimal getAmount() {
        return this.amount;
    }
}
