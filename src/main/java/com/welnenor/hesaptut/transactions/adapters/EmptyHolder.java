/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.welnenor.hesaptut.transactions.adapters;

class EmptyHolder {
}
