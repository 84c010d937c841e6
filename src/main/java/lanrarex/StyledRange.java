package lanrarex;

/**
 * Holds the range and style of one DecoratedText piece for PrettyText.
 */
class StyledRange {
    private int[] indices;
    private DecoratedText style;

    // The piece's start and end in the joined text.
    public StyledRange(int[] indices, DecoratedText style) {
        this.indices = indices;
        this.style = style;
    }

    public int[] getIndices() {
        return indices;
    }

    public DecoratedText getStyle() {
        return style;
    }
}
