/*
 * Pairs a piece of text with an ordered list of span factories that style it. A Builder collects
 * the factories, and build or copyStyles hands that list over; text sets the string. PrettyText
 * reads getText for offsets, then calls applySpans over the piece's range. Static members supply
 * ready-made factories.
 */
package lanrarex;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;

import java.util.ArrayList;
import java.util.List;

import lanrarex.effect.ShadowSpan;
import lanrarex.span.SpanFactory;

public class DecoratedText {
    private String text;
    private List<SpanFactory> styles = new ArrayList<SpanFactory>();

    public DecoratedText() {

    }

    public DecoratedText(Builder builder) {
        // Keeps the builder's own list, not a copy, so styles added to the builder after build
        // also apply here, and texts built from one builder share one list.
        styles = builder.styles;
    }

    public DecoratedText text(String plainText) {
        text = plainText;
        return this;
    }

    /**
     * Asks every factory for a span on each call, since one span object can sit at only one place
     * in a Spannable. The end is exclusive: 2 and 5 cover characters 2 to 4.
     */
    protected void applySpans(SpannableString spannable, int start, int end) {
        for (SpanFactory spanFactory : styles) {
            spannable.setSpan(spanFactory.createStyle(), start, end,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Null until text is called; PrettyText calls length on this result.
     */
    protected String getText() {
        return text;
    }

    public void copyStyles(Builder builder) {
        styles = builder.styles;
    }

    public static class Builder {
        private ArrayList<SpanFactory> styles = new ArrayList<SpanFactory>();

        public Builder() {

        }

        public Builder addStyle(SpanFactory style) {
            styles.add(style);
            return this;
        }

        /**
         * Removes the first equal entry. The anonymous factories here compare by identity, so a
         * second shadow or color call with the same arguments gives a new object that removes
         * nothing.
         */
        public Builder removeStyle(SpanFactory style) {
            styles.remove(style);
            return this;
        }

        public DecoratedText build() {
            return new DecoratedText(this);
        }
    }

    public static final SpanFactory underline = new SpanFactory() {
        @Override
        public CharacterStyle createStyle() {
            return new UnderlineSpan();
        }
    };

    public static final SpanFactory strikethrough = new SpanFactory() {
        @Override
        public CharacterStyle createStyle() {
            return new StrikethroughSpan();
        }
    };

    public static final SpanFactory bold = new SpanFactory() {
        @Override
        public CharacterStyle createStyle() {
            return new StyleSpan(Typeface.BOLD);
        }
    };

    public static final SpanFactory italic = new SpanFactory() {
        @Override
        public CharacterStyle createStyle() {
            return new StyleSpan(Typeface.ITALIC);
        }
    };

    /**
     * Takes the x and y offsets, then the blur radius. The values are captured, so every span this
     * factory creates has the same offsets, radius and color.
     */
    public static SpanFactory shadow(final float dx, final float dy, final float radius, final int color) {
        return new SpanFactory() {
            @Override
            public CharacterStyle createStyle() {
                return new ShadowSpan(radius, dx, dy, color);
            }
        };
    }

    public static SpanFactory color(final int color) {
        return new SpanFactory() {
            @Override
            public CharacterStyle createStyle() {
                return new ForegroundColorSpan(color);
            }
        };
    }
}
