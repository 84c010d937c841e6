package lanrarex;

/**
 * Holds the style of one DecoratedText piece for PrettyText.
 */
class StyledRange {
    private DecoratedText style;

    // Only the style is kept; the indices are not stored.
    public StyledRange(int[] indices, DecoratedText style) {
        this.style = style;
    }

    public DecoratedText getStyle() {
        return style;
    }
}
