/*
 * Declares an empty package-private class with no members.
 */
package com.welnenor.hesaptut.common.adapters;

class EmptyPlaceholder {
}
