package com.welnenor.hesaptut.common.currency;

import java.math.BigDecimal;

/**
 * Pairs a name with a BigDecimal amount, both set once in the constructor with no null checks and
 * no setters.
 */
public class NamedAmount {
    private String name;
    private BigDecimal amount;

    public NamedAmount(String name, BigDecimal amount) {
        this.name = name;
        this.amount = amount;
    }

    public String getName() {
        return this.name;
    }

    public BigDecimal getAmount() {
        return this.amount;
    }
}
