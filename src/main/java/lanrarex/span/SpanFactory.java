/*
 * Supplies the style object DecoratedText attaches to one text range per call.
 */
package lanrarex.span;

public interface SpanFactory<D> {
    D createStyle();
}
