// Stand-in for the ir.apend image slider library (Slide), written for this app's calls.
package ir.apend.slider.model;

public final class Slide {

    private final int id;
    private final String imageUrl;

    /** imageCorner is accepted for the callers; this stand-in draws square corners. */
    public Slide(int id, String imageUrl, int imageCorner) {
        this.id = id;
        this.imageUrl = imageUrl;
    }

    public int getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
