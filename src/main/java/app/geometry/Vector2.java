/*
 * A mutable two-dimensional float vector. The static helpers normalized, angleBetween and subtract
 * build new instances and leave their arguments unchanged. add and set change this instance in
 * place and return it, so calls can be chained.
 */
package app.geometry;

public class Vector2 {
    private float x;
    private float y;

    public Vector2() {
    }

    public Vector2(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public Vector2(Vector2 vector) {
        x = vector.x;
        y = vector.y;
    }

    public static Vector2 normalized(Vector2 vector) {
        float len = vector.length();
        // A zero-length vector gives a zero vector here instead of dividing by zero.
        if (len == 0) {
            return new Vector2();
        }
        return new Vector2(vector.x / len, vector.y / len);
    }

    public static float angleBetween(Vector2 first, Vector2 second) {
        Vector2 v1 = normalized(first);
        Vector2 v2 = normalized(second);
        // Gives the signed difference of the two directions in radians, not wrapped into a range.
        // For example, first (1,0) and second (0,1) give π/2 - 0 = π/2, while first (0,1) and
        // second (1,0) give -π/2.
        return (float) (Math.atan2(v2.y, v2.x) - Math.atan2(v1.y, v1.x));
    }

    public static Vector2 subtract(Vector2 first, Vector2 second) {
        return new Vector2(first.x - second.x, first.y - second.y);
    }

    public Vector2 add(Vector2 vector) {
        x += vector.getX();
        y += vector.getY();
        return this;
    }

    public float length() {
        return (float) Math.sqrt(x * x + y * y);
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public Vector2 set(float x, float y) {
        this.x = x;
        this.y = y;
        return this;
    }

    public Vector2 set(Vector2 other) {
        this.x = other.getX();
        this.y = other.getY();
        return this;
    }

    @Override
    public String toString() {
        // String.format without a Locale uses the default locale, so the decimal separator can be
        // a comma.
        return String.format("(%.4f, %.4f)", x, y);
    }
}
