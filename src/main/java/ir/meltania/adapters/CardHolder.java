/*
 * Keeps the card row's text view in the row's tag so it is looked up only once.
 */
package ir.meltania.adapters;

import ir.meltania.widgets.PersianTextView;

class CardHolder {
    PersianTextView contentText;
}
