/*
 * Builds one list row for a stored card: the constructor nests a padded, clickable TextView inside
 * a SwipeLayout, and bind fills that text from the card and keeps the card both in a field and as
 * the view's tag. The static setSelectedCard walks a container's children and sets the selected
 * state on rows whose bound card matches, so rows are expected to be bound first; an unbound row
 * holds a null card. Subclasses add their own children through the protected swipe layout and text
 * fields.
 */
package com.valmelia.booking.lib.ui.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valmelia.booking.lib.model.CreditCard;
import com.valmelia.booking.lib.utils.format.FormatUtilities;

import org.apache.commons.lang3.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

import ru.rambler.libs.swipe_layout.SwipeLayout;

/**
 * One stored payment card in a list: its type, last four digits and expiry. The row can be marked
 * as the selected card of its list.
 */
public class CreditCardItemView extends FrameLayout {

    protected final SwipeLayout swipeLayout;
    protected final TextView cardText;

    private CreditCard creditCard;

    public CreditCardItemView(Context context) {
        super(context);
        swipeLayout = new SwipeLayout(context);
        cardText = new TextView(context);
        cardText.setClickable(true);
        // 16 dp turned into pixels; at density 2.0 this gives 32 px on each side.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        cardText.setPadding(padding, padding, padding, padding);
        swipeLayout.addView(cardText, new SwipeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(swipeLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void bind(CreditCard card) {
        this.creditCard = card;
        // The same card can also be read back from the view with getTag.
        setTag(card);
        String number = StringUtils.defaultString(card.getNumber());
        // right keeps the last four characters, or the whole string when it is shorter; a null
        // number was already turned into an empty string.
        String lastFour = StringUtils.right(number, 4);
        // Locale.US keeps the digits in the same form whatever the device locale; a card with no
        // date leaves the expiry empty.
        String expiry = card.getExpirationDate() == null ? ""
                : new SimpleDateFormat("MM/yy", Locale.US).format(card.getExpirationDate());
        String type = StringUtils.defaultString(FormatUtilities.getCardTypeName(card.getType()));
        // normalizeSpace trims the ends and collapses runs of spaces left by empty parts: an empty
        // type, digits ending 1234 and no expiry give "•••• 1234".
        cardText.setText(StringUtils.normalizeSpace(type + " \u2022\u2022\u2022\u2022 " + lastFour + " " + expiry));
    }

    public CreditCard getCreditCard() {
        return creditCard;
    }

    public View getClickableView() {
        return cardText;
    }

    public SwipeLayout getSwipeLayout() {
        return swipeLayout;
    }

    /**
     * Marks the row of the given card (by CreditCard.isSameCreditCards) and unmarks all others; null
     * unmarks every row.
     */
    public static void setSelectedCard(ViewGroup container, CreditCard selected) {
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            // Children that are not card rows are left as they are.
            if (child instanceof CreditCardItemView) {
                CreditCard card = ((CreditCardItemView) child).getCreditCard();
                child.setSelected(selected != null && CreditCard.isSameCreditCards(card, selected));
            }
        }
    }
}
